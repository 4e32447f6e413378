package com.elbeto.qige.ads;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

/**
 * Hands a loaded splash ad from the splash screen to the ad page.
 */
public final class CsjSplashAdCache {

    @Nullable
    private static CSJSplashAd splashAd;

    private CsjSplashAdCache() {
    }

    /**
     * Holds one ad. A put replaces any ad not yet taken, and null clears it.
     */
    public static void put(@Nullable CSJSplashAd ad) {
        splashAd = ad;
    }

    /**
     * Returns the cached ad and clears the cache, so an ad is shown once.
     */
    @Nullable
    public static CSJSplashAd take() {
        CSJSplashAd ad = splashAd;
        splashAd = null;
        return ad;
    }
}
