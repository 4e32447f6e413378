/* Stand-in for the CSJ ad SDK: see TTAdSdk. */
package com.bytedance.sdk.openadsdk;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A loaded splash ad: its text and a skip button that closes it. */
public class CSJSplashAd {
    /** Close type when the viewer skips the ad. */
    public static final int CLOSE_SKIP = 1;

    public interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    private final String text;
    private SplashAdListener listener;

    public CSJSplashAd(String text) {
        this.text = text;
    }

    public void setSplashAdListener(SplashAdListener listener) {
        this.listener = listener;
    }

    public void showSplashView(ViewGroup container) {
        TextView adView = new TextView(container.getContext());
        adView.setText(text);
        adView.setTextColor(Color.WHITE);
        adView.setBackgroundColor(Color.DKGRAY);
        adView.setGravity(Gravity.CENTER);
        container.addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button skip = new Button(container.getContext());
        skip.setText("跳过");
        skip.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSplashAdClose(this, CLOSE_SKIP);
            }
        });
        container.addView(skip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        skip.requestFocus();
        if (listener != null) {
            listener.onSplashAdShow(this);
        }
    }
}
