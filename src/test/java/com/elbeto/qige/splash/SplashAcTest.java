/*
 * Robolectric tests of the splash flow on top of TvAppTest, whose server field is the API server
 * and whose remote drives activities, presses keys and records each started activity. Most tests
 * launch SplashAc and check one path: the config copied into the app, TvMainActivity started
 * exactly once whatever the config or ad outcome, the UUID kept in MMKV, the ad handed to
 * SplashAdsAc and the rate-limit block. The last two call the ad SDK holder and the splash loader
 * directly, and newProcess also runs inside tests to simulate a relaunch.
 */
package com.elbeto.qige.splash;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.yyds.library_network.Host;
import app.yyds.module_base.utils.AdsConfig;
import app.yyds.module_base.utils.Config;
import app.yyds.module_base.utils.LogUtils;
import app.yyds.server.StubApiServer;

import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.elbeto.qige.ads.CsjSplashAdCache;
import com.elbeto.qige.ads.CsjSplashAdLoader;
import com.elbeto.qige.ads.TTAdManagerHolder;
import com.elbeto.qige.config.AppConfigHolder;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.talratec.video.TvAppTest;
import me.talratec.video.TvMainActivity;
import me.talratec.video.TvRemote;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class SplashAcTest extends TvAppTest {
    private static final String MAIN = TvMainActivity.class.getName();

    /** A new app process: what lives in memory starts over, what is in the app's files stays. */
    @Before
    public void newProcess() throws Exception {
        set(SplashAc.class, "splashRequestConsumedInProcess", false);
        ((AtomicBoolean) get(TTAdManagerHolder.class, "INIT_STARTED")).set(false);
        set(TTAdManagerHolder.class, "sdkReady", false);
        ((AtomicBoolean) get(CsjSplashAdLoader.class, "LOADING")).set(false);
        set(TTAdSdk.class, "ready", false);
        // Dropping the held config and the in-memory UUID makes the next launch fetch the config
        // again and read the UUID from MMKV or make a new one.
        AppConfigHolder.set(null);
        Host.UUID = "";
        MMKV.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Static fields only, since the receiver is null; setAccessible reaches the private flags of
     * the classes under test.
     */
    private static Object get(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static void set(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Counts log lines under the app tag that contain the fragment; newProcess leaves the log
     * alone, so counts span every launch in a test.
     */
    private static long logged(String part) {
        return ShadowLog.getLogsForTag(LogUtils.TAG).stream().filter(item -> item.msg.contains(part)).count();
    }

    private void launchSplash() {
        remote = TvRemote.launch(SplashAc.class);
    }

    @Test
    public void servedConfigIsAppliedAndWithNoAdMainOpensOnce() {
        launchSplash();

        // Both runtime permissions must be among those the splash requested.
        assertTrue(remote.permissionsAsked.containsAll(List.of(
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // Values from the server's config, checked after being copied into AdsConfig and Config.
        assertEquals("5400001", AdsConfig.APP_ADS_ID);
        assertEquals("887000001", AdsConfig.APP_SPLASH_ADS_ID);
        assertTrue(AdsConfig.APP_SPLASH_ADS_STATUS);
        assertEquals(30, AdsConfig.FULL_VIDEO_PB);
        assertFalse(AdsConfig.APP_FULL_INSERT_ADS_STATUS);
        assertTrue(AdsConfig.APP_HOME_INSERT_ADS_STATUS);
        assertEquals("https://share.ludeng.invalid/app", Config.SHARE_URL);
        assertEquals("https://qq.ludeng.invalid/group/10086", Config.QQ_URL);
        assertEquals("https://www.ludeng.invalid/privacy.html", Config.PRIVACY_URL);
        assertEquals("https://tv.ludeng.invalid/auth", Config.TV_AUTH_URL);
        // The parsed config is also held whole, and its app id is the one the ad SDK holder
        // started with.
        assertEquals("5400001", AppConfigHolder.get().getAds().getAppId());
        assertEquals("5400001", TTAdManagerHolder.getCurrentAppId());
        // The home prefetch, then the home screen itself.
        assertEquals(2, server.hits("/api/home/category/list"));

        // In this setup the splash request fails with code 20001, yet main is still started
        // exactly once and ends on top.
        assertEquals(1, logged("CSJ splash request failed in SplashAc, code=20001"));
        assertEquals(1, Collections.frequency(remote.started, MAIN));
        assertTrue(remote.top() instanceof TvMainActivity);
        // The splash finished on its way out: Back from home leaves the app.
        remote.press("BACK");
        remote.press("BACK");
        assertNull(remote.top());
    }

    @Test
    public void configErrorAndAConfigThatNeverAnswersEachOpenMainOnce() throws Exception {
        // A server started on a catalogue with no config answers the config call with an error,
        // which the splash logs.
        server.stop();
        Path noConfig = Files.createTempFile("catalogue", ".json");
        Files.write(noConfig, "{\"categories\":[],\"videos\":[]}".getBytes(StandardCharsets.UTF_8));
        server = StubApiServer.start(0, noConfig);
        // Port 0 lets the new server take a free port, so BASE_URL is repointed; HttpHelper
        // rebuilds its service when the URL changes.
        Host.BASE_URL = server.baseUrl();
        launchSplash();
        assertEquals(1, logged("Splash config failed: 配置不存在"));
        assertEquals(1, Collections.frequency(remote.started, MAIN));
        remote.close();

        newProcess();
        // With 2000 ms of latency the config answer is still pending when the splash times out,
        // which the 5 s wait shows.
        server.setLatency(2000);
        launchSplash();
        assertTrue(remote.top() instanceof SplashAc);
        remote.waitFor(Duration.ofSeconds(5));
        assertEquals(1, logged("Splash timeout"));
        assertEquals(1, Collections.frequency(remote.started, MAIN));
        // Letting the late answer arrive after the timeout must not open main a second time.
        server.setLatency(0);
        Thread.sleep(2100);
        remote.settle();
        assertEquals(1, Collections.frequency(remote.started, MAIN));
    }

    @Test
    public void anAdRequestThatNeverAnswersOpensMainAtTheTimeout() {
        // The next splash request is held unanswered, so only the timeout moves the splash on.
        TTAdSdk.holdNextSplash();
        launchSplash();
        assertEquals(1, logged("CSJ splash load start"));
        assertTrue(remote.top() instanceof SplashAc);
        remote.waitFor(Duration.ofSeconds(5));
        assertEquals(1, logged("Splash timeout"));
        assertEquals(1, Collections.frequency(remote.started, MAIN));
        assertTrue(remote.top() instanceof TvMainActivity);
    }

    @Test
    public void uuidIsMadeOnceAndReusedOnTheNextLaunch() throws Exception {
        launchSplash();
        String uuid = Host.UUID;
        // 36 characters of lowercase hex and dashes, the text shape of a UUID; the message shows
        // the value on failure.
        assertTrue(uuid, uuid.matches("[0-9a-f-]{36}"));
        remote.close();

        // Only memory is reset, so the UUID read back from MMKV must equal the first one.
        newProcess();
        launchSplash();
        assertEquals(uuid, Host.UUID);
    }

    @Test
    public void handedAdIsShownAndItsCloseOpensMainOnlyWhenAsked() {
        // An answered ad makes the splash cache it and open SplashAdsAc; main is already counted
        // once while the ad is up.
        TTAdSdk.answerNextSplash(new CSJSplashAd("新片《长河落日》全网首播"));
        launchSplash();
        assertTrue(remote.top() instanceof SplashAdsAc);
        assertTrue(remote.screen(), remote.screen().contains("新片《长河落日》全网首播"));
        assertEquals(1, Collections.frequency(remote.started, MAIN));

        // ENTER closes the ad; without the extra SplashAdsAc only finishes, so main returns to the
        // top with no second start.
        remote.press("ENTER");
        assertTrue(remote.top() instanceof TvMainActivity);
        assertEquals(1, Collections.frequency(remote.started, MAIN));

        // A second ad opened with the extra set starts main again on close, making two starts.
        CsjSplashAdCache.put(new CSJSplashAd("第二条广告"));
        remote.open(new Intent(remote.top(), SplashAdsAc.class).putExtra("extra_open_main_on_close", true));
        remote.press("ENTER");
        assertEquals(2, Collections.frequency(remote.started, MAIN));
    }

    @Test
    public void splashRequestIsRetriedWhileTheSdkIsNotReady() {
        // A failed SDK start leaves it not ready, so every splash request fails.
        TTAdSdk.failNextStart(new CSJAdError(4000, "start failed"));
        launchSplash();
        // Six retries 600 ms apart take 3.6 s after the first request, inside the 4 s wait.
        remote.waitFor(Duration.ofSeconds(4));
        // The first request and six retries, 600 ms apart, then main.
        assertEquals(7, logged("message=CSJ SDK not ready"));
        assertEquals(1, Collections.frequency(remote.started, MAIN));
    }

    @Test
    public void rateLimitAnswerBlocksSplashRequestsAcrossLaunches() throws Exception {
        // A rate-limit error makes the splash store a block-until time in MMKV.
        TTAdSdk.answerNextSplash(new CSJAdError(20001, "20001_112 request too frequent"));
        launchSplash();
        long blockedUntil = MMKV.defaultMMKV().decodeLong("mmkv_key_splash_block_until", 0L);
        // At least 29 minutes ahead, so the block still holds at the next launch.
        assertTrue(blockedUntil > System.currentTimeMillis() + 29 * 60 * 1000L);
        remote.close();

        newProcess();
        launchSplash();
        assertEquals(1, logged("blocked by rate limit"));
        // The log spans both launches, so one load-start line means the second launch sent no
        // request.
        assertEquals(1, logged("CSJ splash load start"));
        assertTrue(remote.top() instanceof TvMainActivity);
    }

    @Test
    public void adManagerInitIsIdempotentAndRetriedAfterAFailedStart() {
        Context app = RuntimeEnvironment.getApplication();
        // An empty app id skips init without starting the SDK.
        TTAdManagerHolder.init(app, "");
        assertEquals(1, logged("CSJ init skipped"));

        // The first start fails, so the SDK stays unready and the next init tries again; once it
        // is ready, a third init is ignored, giving two start lines and one ignored line.
        TTAdSdk.failNextStart(new CSJAdError(4000, "start failed"));
        TTAdManagerHolder.init(app, "5400001");
        assertFalse(TTAdManagerHolder.isReady());
        TTAdManagerHolder.init(app, "5400001");
        assertTrue(TTAdManagerHolder.isReady());
        TTAdManagerHolder.init(app, "5400001");
        assertEquals(2, logged("CSJ init start"));
        assertEquals(1, logged("CSJ init ignored, already started"));
    }

    @Test
    public void loaderRejectsAnEmptyCodeIdAnUnreadySdkAndASecondLoadWhileOneRuns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new ArrayList<>();
        List<CSJSplashAd> loaded = new ArrayList<>();
        CsjSplashAdLoader.Callback callback = new CsjSplashAdLoader.Callback() {
            @Override
            public void onSuccess(CSJSplashAd ad) {
                loaded.add(ad);
            }

            @Override
            public void onFail(int code, String message) {
                failures.add(message);
            }
        };

        // In order: empty code id, SDK not yet initialised, then two back-to-back loads where the
        // second finds the first running; all three failures arrive before the looper runs.
        CsjSplashAdLoader.load(activity, "", callback);
        CsjSplashAdLoader.load(activity, "887000001", callback);
        TTAdManagerHolder.init(activity, "5400001");
        TTAdSdk.answerNextSplash(new CSJSplashAd("广告"));
        CsjSplashAdLoader.load(activity, "887000001", callback);
        CsjSplashAdLoader.load(activity, "887000001", callback);
        assertEquals(List.of("empty splash codeId", "CSJ SDK not ready", "splash ad is loading"), failures);

        // Idling the main looper delivers the one queued ad.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, loaded.size());
        // Nothing is queued for the next answer, so this load fails with the no-fill message as
        // the fourth failure.
        CsjSplashAdLoader.load(activity, "887000001", callback);
        shadowOf(getMainLooper()).idle();
        assertEquals("no ad to fill the slot", failures.get(3));
    }
}
