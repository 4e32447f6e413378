/*
 * Loads one CSJ splash ad at a time and passes it to a Callback only after the SDK has both loaded
 * and rendered it. load checks the code id and SDK readiness through TTAdManagerHolder, then
 * claims the class-wide LOADING guard. It builds an AdSlot sized to the full display and hands the
 * SDK a listener whose two load callbacks release the guard. TTAdManagerHolder.init must have
 * succeeded first, or each call fails at once with code -1.
 */
package com.elbeto.qige.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.yyds.module_base.utils.LogUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * CSJ 开屏广告适配器。
 */
public final class CsjSplashAdLoader {

    /**
     * Shared by all activities, so a second load while one is in flight fails at once with "splash
     * ad is loading" and is not queued; set by the compareAndSet in load, cleared when adNative is
     * null and in both load callbacks.
     */
    private static final AtomicBoolean LOADING = new AtomicBoolean(false);

    /**
     * 加载开屏广告。
     */
    public static void load(@NonNull Activity activity, @NonNull String codeId, @NonNull Callback callback) {
        // These two checks run before the guard is taken, so failing them never leaves it set.
        if (TextUtils.isEmpty(codeId)) {
            callback.onFail(-1, "empty splash codeId");
            return;
        }

        if (!TTAdManagerHolder.isReady()) {
            callback.onFail(-1, "CSJ SDK not ready");
            return;
        }

        if (!LOADING.compareAndSet(false, true)) {
            callback.onFail(-1, "splash ad is loading");
            return;
        }

        TTAdNative adNative = TTAdManagerHolder.createAdNative(activity);
        if (adNative == null) {
            // The guard is already claimed here, so it is released before failing, or every later
            // load would be refused.
            LOADING.set(false);
            callback.onFail(-1, "adNative is null");
            return;
        }

        LogUtils.i("CSJ splash load start, codeId=" + codeId);

        AdSlot slot = buildAdSlot(activity, codeId);

        adNative.loadSplashAd(slot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(@Nullable CSJSplashAd ad) {
                LOADING.set(false);
                if (ad == null) {
                    callback.onFail(-1, "splash ad is null");
                    return;
                }
                LogUtils.i("CSJ splash load success, codeId=" + codeId);
            }

            @Override
            public void onSplashLoadFail(@Nullable CSJAdError error) {
                LOADING.set(false);
                // A missing error becomes code -1 with message "unknown", and a null message from
                // the SDK is passed on as "", so onFail always gets a non-null string.
                int code = error == null ? -1 : error.getCode();
                String message = error == null ? "unknown" : error.getMsg();
                LogUtils.i("CSJ splash load fail, codeId=" + codeId + ", code=" + code + ", message=" + message);
                callback.onFail(code, message == null ? "" : message);
            }

            // A loaded ad is handed on only once it has rendered, so the caller never shows an ad
            // that cannot be shown; a render failure is reported as a failure.
            @Override
            public void onSplashRenderSuccess(@Nullable CSJSplashAd ad) {
                LogUtils.i("CSJ splash render success, codeId=" + codeId);
                callback.onSuccess(ad);
            }

            @Override
            public void onSplashRenderFail(@Nullable CSJSplashAd ad, @Nullable CSJAdError error) {
                // Render failures do not touch the guard, which the load callback already released.
                int code = error == null ? -1 : error.getCode();
                String message = error == null ? "unknown" : error.getMsg();
                LogUtils.i("CSJ splash render fail, codeId=" + codeId + ", code=" + code + ", message=" + message);
                callback.onFail(code, message == null ? "" : message);
            }
        }, 3000);
    }

    @NonNull
    private static AdSlot buildAdSlot(@NonNull Activity activity, @NonNull String codeId) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics reports the whole physical display, including the areas under system
        // bars. The express size below is in dp: a 1080x2400 px screen at density 3.0 gives
        // 360x800, while the image size stays in raw pixels.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        return new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(
                        metrics.widthPixels / metrics.density,
                        metrics.heightPixels / metrics.density
                )
                .setImageAcceptedSize(metrics.widthPixels, metrics.heightPixels)
                .build();
    }

    private CsjSplashAdLoader() {
    }

    /**
     * Both methods are called from the SDK listener; onFail gets -1 for the local checks in load
     * and the SDK's own code otherwise.
     */
    public interface Callback {
        void onSuccess(@NonNull CSJSplashAd ad);

        void onFail(int code, @NonNull String message);
    }
}
