package app.yyds.library_network;

/**
 * Where the video API lives and what the app tells it about itself.
 */
public final class Host {
    /**
     * Base URL of the video API; a setting, pointed at the server this build talks to.
     */
    public static String BASE_URL = "http://127.0.0.1:8091/";
    /**
     * AES key the API encrypts each answer's payload with.
     */
    public static final String SECRET_KEY = "LuDengTvKey2024!";
    /**
     * Sent as a header with UUID on every request. It is read per request, so a later change
     * reaches an already built client.
     */
    public static String APP_VERSION = "";
    /**
     * This install's id, made once and kept in MMKV.
     */
    public static String UUID = "";

    private Host() {
    }
}
