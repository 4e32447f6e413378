/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** Makes video sources. */
public final class VideoSourceFactory {

    private VideoSourceFactory() {
    }

    public static VideoSource createUrlSource(String url, Map<String, String> headers) {
        return new VideoSource(url, headers == null
                ? Collections.emptyMap()
                : Collections.unmodifiableMap(new LinkedHashMap<>(headers)));
    }
}
