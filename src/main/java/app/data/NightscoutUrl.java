package app.data;

/** A Nightscout address split into its base URL and the token it carried, if any. */
public final class NightscoutUrl {
    public final String baseUrl;
    public final String token;

    public NightscoutUrl(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }
}
