/*
 * Starts the CSJ ad SDK once per process and hands out its TTAdManager and TTAdNative only when
 * the SDK is ready. init validates and trims the app id, claims INIT_STARTED, builds a TTAdConfig
 * with a restrictive privacy controller, then calls TTAdSdk.init and TTAdSdk.start. The start
 * callback sets sdkReady, or on failure clears INIT_STARTED so init may be called again. get and
 * createAdNative return null until readiness is reported, which is what CsjSplashAdLoader checks
 * before loading.
 */
package com.elbeto.qige.ads;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.yyds.module_base.utils.LogUtils;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTCustomController;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 穿山甲广告 SDK 初始化管理。
 *
 * <p>特点：
 * <ul>
 *     <li>支持传入 appId 初始化。</li>
 *     <li>避免重复初始化（幂等处理）。</li>
 *     <li>提供统一的广告管理入口，方便业务层获取 TTAdManager / TTAdNative。</li>
 * </ul>
 */
public final class TTAdManagerHolder {

    /**
     * Set by the first init call that passes the parameter check and cleared only by the start
     * failure callback, so after a success every later init is a no-op.
     */
    private static final AtomicBoolean INIT_STARTED = new AtomicBoolean(false);
    /**
     * volatile so that a write from the start callback is visible to readers of isReady on other
     * threads.
     */
    private static volatile boolean sdkReady = false;
    private static String currentAppId = "";

    /**
     * 初始化穿山甲 SDK。
     *
     * @param context 建议传入 Application Context
     * @param appId   当前媒体 AppID。
     */
    public static void init(@NonNull Context context, @NonNull String appId) {
        // The null test covers callers that ignore @NonNull, which is only a lint hint and is not
        // enforced at runtime.
        if (context == null || TextUtils.isEmpty(appId)) {
            LogUtils.i("CSJ init skipped, invalid params. context="
                    + (context != null) + ", appId=" + appId);
            return;
        }

        // Surrounding spaces are dropped, so " 5001 " is passed to the SDK and recorded as "5001".
        final String normalizedAppId = appId.trim();

        // 避免重复初始化
        if (!INIT_STARTED.compareAndSet(false, true)) {
            // A repeated call with a different id is only logged; the id of the first started init
            // stays in use.
            LogUtils.i("CSJ init ignored, already started. appId=" + normalizedAppId +
                    ", ready=" + isReady());
            return;
        }
        // Recorded only once this call starts an init, so getCurrentAppId reports the id the SDK
        // uses and not one from a repeated call that was ignored.
        currentAppId = normalizedAppId;

        LogUtils.i("CSJ init start, appId=" + normalizedAppId);

        String appName = context.getApplicationInfo()
                .loadLabel(context.getPackageManager())
                .toString();

        TTAdConfig config = new TTAdConfig.Builder()
                .appId(normalizedAppId)
                .appName(appName)
                .allowShowNotify(true)
                .supportMultiProcess(false)
                .debug(false)
                .customController(buildCustomController())
                .build();

        // The application context is passed, so an activity given as context is not handed to the
        // SDK. The result is only logged; readiness is decided by the start callback.
        boolean initResult = TTAdSdk.init(context.getApplicationContext(), config);
        LogUtils.i("CSJ TTAdSdk.init result=" + initResult + ", appId=" + normalizedAppId);

        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                sdkReady = true;
                LogUtils.i("CSJ init success, appId=" + normalizedAppId +
                        ", sdkReady=" + TTAdSdk.isSdkReady());
            }

            @Override
            public void fail(int code, String message) {
                sdkReady = false;
                INIT_STARTED.set(false); // 允许失败后重试
                LogUtils.i("CSJ init failed, appId=" + normalizedAppId +
                        ", code=" + code + ", message=" + message);
            }
        });
    }

    /**
     * 当前 SDK 是否初始化成功。
     */
    public static boolean isReady() {
        // Either flag suffices, so readiness reported by the SDK itself counts even before the
        // start callback has set sdkReady.
        return sdkReady || TTAdSdk.isSdkReady();
    }

    /**
     * 获取穿山甲广告管理器（未初始化或未就绪时返回 null）。
     */
    @Nullable
    public static TTAdManager get() {
        if (!isReady()) {
            return null;
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 创建广告加载对象。
     */
    @Nullable
    public static TTAdNative createAdNative(@NonNull Context context) {
        TTAdManager adManager = get();
        return adManager == null ? null : adManager.createAdNative(context);
    }

    /**
     * 获取当前实际初始化使用的 AppID。
     */
    @NonNull
    public static String getCurrentAppId() {
        return currentAppId;
    }

    /**
     * CSJ 自定义隐私控制。
     */
    @NonNull
    private static TTCustomController buildCustomController() {
        // Denies location, phone state and external write access and supplies no OAID, while
        // allowing Wi-Fi state to be read; alist also returns false.
        return new TTCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }

            @Override
            public boolean isCanUsePhoneState() {
                return false;
            }

            @Override
            public String getDevOaid() {
                return null;
            }

            @Override
            public boolean isCanUseWriteExternal() {
                return false;
            }

            @Override
            public boolean isCanUseWifiState() {
                return true;
            }

            @Override
            public boolean alist() {
                return false;
            }
        };
    }

    private TTAdManagerHolder() {
    }
}
