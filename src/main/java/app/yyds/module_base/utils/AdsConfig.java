/*
 * Process-wide mutable ad settings: for each slot a code id and a show flag, plus FULL_VIDEO_PB.
 * Defaults are empty ids, false flags and 0, so every slot reads as off until the config is copied
 * in; nothing here survives a process restart.
 */
package app.yyds.module_base.utils;

/**
 * Ad slots from the app config: each slot's code id and whether it is shown.
 */
public final class AdsConfig {
    public static String APP_ADS_ID = "";
    public static String APP_SPLASH_ADS_ID = "";
    public static boolean APP_SPLASH_ADS_STATUS = false;
    public static String APP_BANNER_ADS_ID = "";
    public static boolean APP_BANNER_ADS_STATUS = false;
    public static String APP_FULL_INSERT_ADS_ID = "";
    public static boolean APP_FULL_INSERT_ADS_STATUS = false;
    public static int FULL_VIDEO_PB = 0;
    public static String APP_HOME_INSERT_ADS_ID = "";
    public static boolean APP_HOME_INSERT_ADS_STATUS = false;
    public static String APP_FLOW_ADS_ID = "";
    public static boolean APP_FLOW_ADS_STATUS = false;
    public static String APP_REWARDED_ADS_ID = "";
    public static boolean APP_REWARDED_ADS_STATUS = false;

    private AdsConfig() {
    }
}
