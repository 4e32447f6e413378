package app.yyds.library_network.bean;

/**
 * Play address of one episode and the user agent to fetch it with.
 */
public class PlayerUrlBean {
    private String url;
    /**
     * A null or blank value gives no User-Agent header in PlayerHeaderUtils.parsePlayerHeaders.
     */
    private String userAgent;

    public String getUrl() {
        return url;
    }

    public String getUserAgent() {
        return userAgent;
    }
}
