package app.data;

/** A started SyvaDor sign-in: what the redirect is checked against and what the code exchange sends. */
public final class SyvaDorSession {
    public final String country;
    public final String clientId;
    public final String redirect;
    public final String tokenUrl;
    public final String verifier;
    public final String state;
    public final String url;
    public final long startedAt;

    public SyvaDorSession(String country, String clientId, String redirect, String tokenUrl, String verifier, String state, String url, long startedAt) {
        this.country = country;
        this.clientId = clientId;
        this.redirect = redirect;
        this.tokenUrl = tokenUrl;
        this.verifier = verifier;
        this.state = state;
        this.url = url;
        this.startedAt = startedAt;
    }
}
