/*
 * Ad page built on a bare FrameLayout with no layout file; it takes the ad out of
 * CsjSplashAdCache, draws it into that frame, and routes both exits, no ad and the ad's close
 * callback, through close().
 */
package com.elbeto.qige.splash;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.yyds.module_base.utils.LogUtils;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.elbeto.qige.ads.CsjSplashAdCache;

import me.talratec.video.TvMainActivity;

/**
 * Shows the splash ad that SplashAc cached. When the ad closes the page finishes, opening the main
 * screen first only when extra_open_main_on_close is true.
 */
public class SplashAdsAc extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        // take() empties the cache, so if this activity is recreated its second onCreate finds no
        // ad and closes at once.
        CSJSplashAd splashAd = CsjSplashAdCache.take();
        if (splashAd == null) {
            LogUtils.i("CSJ splash page has no ad, close");
            close();
            return;
        }
        splashAd.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
            @Override
            public void onSplashAdShow(CSJSplashAd ad) {
                LogUtils.i("CSJ splash ad show");
            }

            @Override
            public void onSplashAdClose(CSJSplashAd ad, int closeType) {
                LogUtils.i("CSJ splash ad close, type=" + closeType);
                close();
            }
        });
        splashAd.showSplashView(container);
    }

    private void close() {
        // Defaults to false, so without the extra the page only finishes and the screen below
        // comes back.
        if (getIntent().getBooleanExtra("extra_open_main_on_close", false)) {
            // Started before finish so the main screen is already launched when this page goes.
            startActivity(new Intent(this, TvMainActivity.class));
        }
        finish();
    }
}
