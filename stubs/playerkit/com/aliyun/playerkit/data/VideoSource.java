/* Stand-in for Aliyun's player kit: see com.aliyun.playerkit.AliPlayerKit. */
package com.aliyun.playerkit.data;

import java.util.Map;

/** What to play: a URL and the headers to fetch it with. */
public final class VideoSource {
    public final String url;
    public final Map<String, String> headers;

    VideoSource(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
    }
}
