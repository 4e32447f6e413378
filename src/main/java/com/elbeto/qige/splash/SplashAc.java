/*
 * Drives app startup. Runtime permissions are requested first, and either outcome starts the
 * remote config load under a 5 second timeout. A config result writes ad IDs and flags into the
 * static AdsConfig fields, starts the ad SDK and home prefetch, then may request one splash ad
 * before handing off to TvMainActivity. Several paths can end startup: timeout, config error, ad
 * skip, ad failure or ad success. All of them go through openMain, whose hasNavigated flag lets
 * only the first one start a screen. Shared handler callbacks are cancelled on navigation and in
 * onDestroy.
 */
package com.elbeto.qige.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import app.yyds.library_network.Host;
import app.yyds.library_network.bean.ConfigBean;
import app.yyds.module_base.base.BaseAc;
import app.yyds.module_base.utils.AdsConfig;
import app.yyds.module_base.utils.Config;
import app.yyds.module_base.utils.LogUtils;
import app.yyds.module_base.utils.MmkvKey;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.elbeto.qige.ads.CsjSplashAdCache;
import com.elbeto.qige.ads.CsjSplashAdLoader;
import com.elbeto.qige.ads.TTAdManagerHolder;
import com.elbeto.qige.config.AppConfigHolder;
import com.elbeto.qige.home.HomeStartupPrefetcher;
import com.tencent.mmkv.MMKV;
import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.talratec.video.R;
import me.talratec.video.TvMainActivity;
import me.talratec.video.databinding.ActivitySplashBinding;

public class SplashAc extends BaseAc {
    private static final long STARTUP_TIMEOUT_MS = 5000L;
    private static final long SPLASH_RETRY_DELAY_MS = 600L;
    private static final int SPLASH_RETRY_MAX_COUNT = 6;
    private static final String MMKV_KEY_SPLASH_BLOCK_UNTIL = "mmkv_key_splash_block_until";
    private static final long SPLASH_RATE_LIMIT_BACKOFF_MS = 30L * 60L * 1000L;
    /**
     * Static, so it outlives this activity and lasts for the whole process. A recreated SplashAc
     * in the same process skips the ad request instead of asking again. It is cleared only before
     * an SDK-not-ready retry.
     */
    private static boolean splashRequestConsumedInProcess = false;

    private SplashViewModel viewModel;
    private ActivitySplashBinding binding;
    private MMKV mmkv;
    private final Handler startupHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted in initData. It is cancelled only by a null config, a config error, ad success,
     * navigation or destroy. A config that leads to a slow ad request or retries therefore still
     * ends in Main after 5000 ms.
     */
    private final Runnable startupTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.i("Splash timeout, continue without config");
            openMain(null);
        }
    };

    /**
     * Set by the first openMain call and never cleared. Later callers, such as a timeout racing an
     * ad callback, become no-ops.
     */
    private boolean hasNavigated = false;
    /**
     * Kept so the delayed retry can call maybeLoadSplashAd again with the same config.
     */
    private ConfigBean pendingConfigBean = null;
    private int splashRetryCount = 0;
    /**
     * Runs 600 ms after a failure reported as SDK not ready. It does nothing once the activity is
     * finishing or destroyed.
     */
    private final Runnable retrySplashRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            LogUtils.i("CSJ splash retry run in SplashAc, count=" + splashRetryCount
                    + ", sdkReady=" + TTAdManagerHolder.isReady());
            maybeLoadSplashAd(pendingConfigBean);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
        // The theme is applied before setContentView, so the layout is inflated with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            setTheme(R.style.Theme_LuDengVideo);
        }

        // The content view is bound before super.onCreate, so binding is already set when the base
        // class runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {
        mmkv = MMKV.defaultMMKV();

        initUUID();

        Host.APP_VERSION = "3.6.1";
        // Both the grant and the denial callbacks call initData, so startup never depends on the
        // user's answer.
        requestPermissions(buildRuntimePermissions());

        UMConfigure.init(SplashAc.this, "YOUR_UMENG_APP_KEY", "TK", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private String[] buildRuntimePermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

        // On API 33 and later, granular media permissions replace READ_EXTERNAL_STORAGE.
        // WRITE_EXTERNAL_STORAGE is requested only up to API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add(Manifest.permission.READ_MEDIA_IMAGES);
            permissions.add(Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

        return permissions.toArray(new String[0]);
    }

    /**
     * The first launch stores a random UUID in MMKV. Later launches reuse it, so Host.UUID stays
     * stable across runs.
     */
    private void initUUID() {
        String uuidData = mmkv.decodeString(MmkvKey.UUID_DATA);
        if (uuidData == null) {
            UUID uuid = UUID.randomUUID();
            mmkv.encode(MmkvKey.UUID_DATA, uuid.toString());
            Host.UUID = String.valueOf(uuid);
        } else {
            Host.UUID = uuidData;
        }
    }

    @Override
    public void getPermissionSuccess() {
        super.getPermissionSuccess();
        initData();
    }

    @Override
    public void getPermissionFailured() {
        super.getPermissionFailured();
        initData();
    }

    private void initData() {
        if (binding != null) {
            binding.llDebugView.setVisibility(View.GONE);
        }
        LogUtils.i("Splash start loadAppConfig");
        // Removing first keeps only one pending timeout if initData runs more than once.
        startupHandler.removeCallbacks(startupTimeoutRunnable);
        startupHandler.postDelayed(startupTimeoutRunnable, STARTUP_TIMEOUT_MS);
        viewModel.loadAppConfig();
    }

    @Override
    public void initEvents() {
        //接收配置信息
        viewModel.configData.observe(this, bean -> {
            // A null bean cancels the timeout and goes to Main without config. With a config the
            // timeout keeps running through the ad request, so a stalled request still ends in Main.
            if (bean == null) {
                startupHandler.removeCallbacks(startupTimeoutRunnable);
                LogUtils.i("Splash configData returned null, continue without config");
                openMain(null);
                return;
            }
            //CSJ配置
            applyAdsConfig(bean);
            AppConfigHolder.set(bean);
            LogUtils.i("CSJ config ready, appId=" + AdsConfig.APP_ADS_ID
                    + ", splashId=" + AdsConfig.APP_SPLASH_ADS_ID
                    + ", splashStatus=" + AdsConfig.APP_SPLASH_ADS_STATUS
                    + ", insertId=" + AdsConfig.APP_HOME_INSERT_ADS_ID
                    + ", insertStatus=" + AdsConfig.APP_HOME_INSERT_ADS_STATUS);
            //分享地址
            if (bean.getMessage() != null) {
                Config.SHARE_URL = bean.getMessage().getShareUrl();
                Config.QQ_URL = bean.getMessage().getQq();
            }
            //隐私协议
            if (bean.getIosConfig() != null) {
                Config.DOWNLOAD_TAG = bean.getIosConfig().getAndroidDownload();
                Config.PRIVACY_URL = bean.getIosConfig().getPrivacy();
                Config.TV_AUTH_URL = bean.getIosConfig().getTvAuthUrl();
            }
            HomeStartupPrefetcher.startPrefetch();
            TTAdManagerHolder.init(getApplicationContext(), AdsConfig.APP_ADS_ID);
            maybeLoadSplashAd(bean);
        });

        // An empty error string is ignored, so only a real message ends startup early.
        viewModel.configError.observe(this, error -> {
            if (TextUtils.isEmpty(error)) {
                return;
            }
            startupHandler.removeCallbacks(startupTimeoutRunnable);
            LogUtils.i("Splash config failed: " + error);
            openMain(null);
        });
    }

    /**
     * Three checks can skip the ad: the splash switch is off or the code ID is empty; a request
     * was already made in this process; or the stored block time is still in the future. Each skip
     * goes straight to Main with interstitials enabled. The consumed flag is set before the load
     * call, so a second call cannot start a parallel request.
     */
    private void maybeLoadSplashAd(ConfigBean configBean) {
        pendingConfigBean = configBean;
        if (!AdsConfig.APP_SPLASH_ADS_STATUS || TextUtils.isEmpty(AdsConfig.APP_SPLASH_ADS_ID)) {
            LogUtils.i("CSJ splash skipped in SplashAc, status=" + AdsConfig.APP_SPLASH_ADS_STATUS
                    + ", codeId=" + AdsConfig.APP_SPLASH_ADS_ID);
            openMain(configBean);
            return;
        }

        if (splashRequestConsumedInProcess) {
            LogUtils.i("CSJ splash skipped in SplashAc, already consumed in process");
            openMain(configBean);
            return;
        }
        long now = System.currentTimeMillis();
        // A missing key reads as 0, which is never after now, so the ad is not blocked.
        long blockUntil = mmkv != null ? mmkv.decodeLong(MMKV_KEY_SPLASH_BLOCK_UNTIL, 0L) : 0L;
        if (blockUntil > now) {
            LogUtils.i("CSJ splash skipped in SplashAc, blocked by rate limit. remainMs=" + (blockUntil - now));
            openMain(configBean);
            return;
        }
        splashRequestConsumedInProcess = true;

        CsjSplashAdLoader.load(this, AdsConfig.APP_SPLASH_ADS_ID, new CsjSplashAdLoader.Callback() {
            @Override
            public void onSuccess(CSJSplashAd splashAd) {
                startupHandler.removeCallbacks(startupTimeoutRunnable);
                startupHandler.removeCallbacks(retrySplashRunnable);
                splashRetryCount = 0;
                CsjSplashAdCache.put(splashAd);
                LogUtils.i("CSJ splash ready in SplashAc, open ad page. codeId=" + AdsConfig.APP_SPLASH_ADS_ID);

                // Main starts first with the home interstitial turned off. The ad page then opens
                // on top, told not to open Main itself when it closes, since Main is already
                // started.
                openMain(configBean, false);
                Intent adsIntent = new Intent(SplashAc.this, SplashAdsAc.class);
                adsIntent.putExtra("extra_open_main_on_close", false);
                if (configBean != null) {
                    adsIntent.putExtra("extra_config_bean", configBean);
                }
                startActivity(adsIntent);
                finish();
            }

            @Override
            public void onFail(int code, String message) {
                LogUtils.i("CSJ splash request failed in SplashAc, code=" + code + ", message=" + message);
                // Retries happen at most 6 times, 600 ms apart, and only for this exact message.
                // The consumed flag is cleared so the retry passes the in-process check. The
                // startup timeout keeps running, so if retries and loads pass 5000 ms, the timeout
                // opens Main first.
                if ("CSJ SDK not ready".equals(message) && splashRetryCount < SPLASH_RETRY_MAX_COUNT) {
                    splashRetryCount++;
                    splashRequestConsumedInProcess = false;
                    startupHandler.removeCallbacks(retrySplashRunnable);
                    startupHandler.postDelayed(retrySplashRunnable, SPLASH_RETRY_DELAY_MS);
                    return;
                }
                if (isSplashRateLimited(code, message) && mmkv != null) {
                    // Blocks splash requests for 30 min (1,800,000 ms). The stored time survives
                    // restarts, so later launches skip the ad until it passes.
                    mmkv.encode(MMKV_KEY_SPLASH_BLOCK_UNTIL, System.currentTimeMillis() + SPLASH_RATE_LIMIT_BACKOFF_MS);
                }
                openMain(configBean);
            }
        });
    }

    /**
     * Matches either the combined token anywhere in the message, or code 20001 with "112" anywhere
     * in the message. For example, code 20001 with message "err 112" returns true, and code 40000
     * with "20001_112" also returns true.
     */
    private boolean isSplashRateLimited(int code, String message) {
        if (!TextUtils.isEmpty(message) && message.contains("20001_112")) {
            return true;
        }
        return code == 20001 && !TextUtils.isEmpty(message) && message.contains("112");
    }

    /**
     * Used by every path except ad success. It enables the home interstitial and closes the splash
     * screen.
     */
    private void openMain(ConfigBean configBean) {
        openMain(configBean, true);
        finish();
    }

    private void openMain(ConfigBean configBean, boolean triggerHomeInterstitial) {
        if (hasNavigated) {
            return;
        }
        hasNavigated = true;
        // Cancelling both callbacks stops a late timeout or retry from running after hand-off.
        startupHandler.removeCallbacks(startupTimeoutRunnable);
        startupHandler.removeCallbacks(retrySplashRunnable);
        Intent intent = new Intent(SplashAc.this, TvMainActivity.class);
        if (configBean != null) {
            intent.putExtra("configBean", configBean);
        }
        intent.putExtra("extra_trigger_home_interstitial", triggerHomeInterstitial);
        startActivity(intent);
    }

    /**
     * Only sections present in the config overwrite AdsConfig; missing sections keep their earlier
     * static values. A null isShow counts as false. With a null ads block nothing changes, and the
     * splash check in maybeLoadSplashAd reads whatever values were there before.
     */
    private void applyAdsConfig(ConfigBean bean) {
        ConfigBean.AdsDTO ads = bean.getAds();
        if (ads == null) {
            return;
        }

        AdsConfig.APP_ADS_ID = ads.getAppId();
        if (ads.getLaunch() != null) {
            AdsConfig.APP_SPLASH_ADS_ID = ads.getLaunch().getId();
            AdsConfig.APP_SPLASH_ADS_STATUS = Boolean.TRUE.equals(ads.getLaunch().getIsShow());
        }
        if (ads.getBanner() != null) {
            AdsConfig.APP_BANNER_ADS_ID = ads.getBanner().getId();
            AdsConfig.APP_BANNER_ADS_STATUS = Boolean.TRUE.equals(ads.getBanner().getIsShow());
        }
        if (ads.getFullscreen() != null) {
            AdsConfig.APP_FULL_INSERT_ADS_ID = ads.getFullscreen().getId();
            AdsConfig.APP_FULL_INSERT_ADS_STATUS = Boolean.TRUE.equals(ads.getFullscreen().getIsShow());
            // A null pb keeps the current FULL_VIDEO_PB value instead of clearing it.
            if (ads.getFullscreen().getPb() != null) {
                AdsConfig.FULL_VIDEO_PB = ads.getFullscreen().getPb();
            }
        }
        if (ads.getInsert() != null) {
            AdsConfig.APP_HOME_INSERT_ADS_ID = ads.getInsert().getId();
            AdsConfig.APP_HOME_INSERT_ADS_STATUS = Boolean.TRUE.equals(ads.getInsert().getIsShow());
        }
        if (ads.getFlow() != null) {
            AdsConfig.APP_FLOW_ADS_ID = ads.getFlow().getId();
            AdsConfig.APP_FLOW_ADS_STATUS = Boolean.TRUE.equals(ads.getFlow().getIsShow());
        }
        if (ads.getRewarded() != null) {
            AdsConfig.APP_REWARDED_ADS_ID = ads.getRewarded().getId();
            AdsConfig.APP_REWARDED_ADS_STATUS = Boolean.TRUE.equals(ads.getRewarded().getIsShow());
        }
    }

    @Override
    protected void onDestroy() {
        // Removing both callbacks stops a queued timeout or retry from touching this activity
        // after it is destroyed.
        startupHandler.removeCallbacks(startupTimeoutRunnable);
        startupHandler.removeCallbacks(retrySplashRunnable);
        super.onDestroy();
    }
}
