/* Stand-in for the CSJ ad SDK: see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

/** Why an ad did not load or render. */
public class CSJAdError {
    private final int code;
    private final String msg;

    public CSJAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
