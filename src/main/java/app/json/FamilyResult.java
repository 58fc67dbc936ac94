package app.json;

import java.util.List;

/** A font provider's answer: resultCode 0 with one FontInfo[] per request, or a failure status. */
public final class FamilyResult {
    public final int resultCode;
    public final List families;

    public FamilyResult(int resultCode, List families) {
        this.resultCode = resultCode;
        this.families = families;
    }
}
