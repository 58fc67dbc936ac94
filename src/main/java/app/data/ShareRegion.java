package app.data;

/**
 * Share cloud region: base URL of its web services and the application id it expects. The system
 * property torrera.share.url points every region at another server, such as a stand-in on this machine.
 */
public enum ShareRegion {
    OUS("https://shareous1.dexcom.com/ShareWebServices/Services/"),
    US("https://share2.dexcom.com/ShareWebServices/Services/");

    public final String url;
    public final String applicationId = "d89443d2-327c-4a6f-89e5-496bbb0317db";

    ShareRegion(String url) {
        this.url = System.getProperty("torrera.share.url", url);
    }
}
