/*
 * Process-wide address strings filled from the app config; each is empty until then and is lost
 * when the process ends.
 */
package app.yyds.module_base.utils;

/**
 * Addresses from the app config.
 */
public final class Config {
    public static String SHARE_URL = "";
    public static String QQ_URL = "";
    public static String DOWNLOAD_TAG = "";
    public static String PRIVACY_URL = "";
    public static String TV_AUTH_URL = "";

    private Config() {
    }
}
