package app.yyds.module_base.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers for the player.
 */
public final class PlayerHeaderUtils {

    private PlayerHeaderUtils() {
    }

    /**
     * The play URL's user agent becomes the User-Agent header; none gives no headers.
     */
    public static Map<String, String> parsePlayerHeaders(String userAgent) {
        // Never null: each call returns a new mutable map.
        Map<String, String> headers = new HashMap<>();
        // isEmpty covers null. The trim check drops values that are only spaces.
        if (!TextUtils.isEmpty(userAgent) && !TextUtils.isEmpty(userAgent.trim())) {
            headers.put("User-Agent", userAgent.trim());
        }
        return headers;
    }
}
