/* Stand-in for the CSJ ad SDK: see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

/** Loads ads. */
public class TTAdNative {

    public interface CSJSplashAdListener {
        void onSplashLoadSuccess(CSJSplashAd ad);

        void onSplashLoadFail(CSJAdError error);

        void onSplashRenderSuccess(CSJSplashAd ad);

        void onSplashRenderFail(CSJSplashAd ad, CSJAdError error);
    }

    /**
     * The slot and timeout are ignored here; the SDK uses both.
     */
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeoutMs) {
        TTAdSdk.answerSplash(listener);
    }
}
