/*
 * Stand-in for the CSJ (Pangle) ad SDK, com.bytedance.sdk.openadsdk, which no registry serves. An
 * ad service is not rebuilt: this only lets the app's code run. Only the members the app calls are
 * here, plus the answers a test's own call may hand it. The SDK starts and reports ready; a splash
 * request is answered with a load failure for want of an ad, unless a test handed it an ad or an
 * error to answer with, or asked it to leave the request unanswered.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class TTAdSdk {
    /** Code of the load failure when there is no ad to fill the slot. */
    public static final int NO_AD = 20001;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static volatile boolean ready;
    private static CSJAdError nextStartError;
    private static CSJSplashAd nextSplashAd;
    private static CSJAdError nextSplashError;
    private static boolean holdNextSplash;

    public interface Callback {
        void success();

        void fail(int code, String message);
    }

    private TTAdSdk() {
    }

    /**
     * Only rejects null arguments and sets nothing up, unlike the SDK, which configures itself
     * from the config.
     */
    public static boolean init(Context context, TTAdConfig config) {
        return context != null && config != null;
    }

    /** Starts at once and reports ready, unless a test asked for the start to fail. */
    public static void start(Callback callback) {
        CSJAdError error = nextStartError;
        nextStartError = null;
        ready = error == null;
        if (error != null) {
            callback.fail(error.getCode(), error.getMsg());
        } else {
            callback.success();
        }
    }

    public static boolean isSdkReady() {
        return ready;
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }

    /** For a test: the next start fails with this error. */
    public static void failNextStart(CSJAdError error) {
        nextStartError = error;
    }

    /** For a test: the next splash request is answered with this ad. */
    public static void answerNextSplash(CSJSplashAd ad) {
        nextSplashAd = ad;
    }

    /** For a test: the next splash request fails with this error. */
    public static void answerNextSplash(CSJAdError error) {
        nextSplashError = error;
    }

    /** For a test: the next splash request is never answered. */
    public static void holdNextSplash() {
        holdNextSplash = true;
    }

    static void answerSplash(TTAdNative.CSJSplashAdListener listener) {
        if (holdNextSplash) {
            holdNextSplash = false;
            return;
        }
        CSJSplashAd ad = nextSplashAd;
        CSJAdError error = nextSplashError;
        nextSplashAd = null;
        nextSplashError = null;
        MAIN.post(() -> {
            if (ad != null) {
                listener.onSplashLoadSuccess(ad);
                listener.onSplashRenderSuccess(ad);
            } else {
                listener.onSplashLoadFail(error != null ? error : new CSJAdError(NO_AD, "no ad to fill the slot"));
            }
        });
    }
}
