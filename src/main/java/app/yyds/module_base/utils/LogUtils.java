package app.yyds.module_base.utils;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public final class LogUtils {
    /**
     * The splash tests count lines under this tag by their message text.
     */
    public static final String TAG = "LuDeng";

    private LogUtils() {
    }

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
