package phone;

import app.data.ShareRegion;
import app.data.NightscoutApi;
import app.syvador.sync.SourceType;

/** The login the phone app uses, as the phone sends it for copying into the watch's settings. */
public final class PhoneConfig {
    public SourceType source;
    public String username;
    public String password;
    public ShareRegion region;
    public String nightscoutUrl;
    public String nightscoutToken;
    public NightscoutApi nightscoutApi;
}
