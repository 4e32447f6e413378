/*
 * Shows a QR-code guide dialog whose headline has a scrolling colour gradient and whose tip text
 * can count down. The window and QR card are sized from the display metrics after show(). With
 * autoClose, a main-thread handler updates the tip every second and dismisses the dialog after
 * AUTO_CLOSE_SECONDS. dismiss() does all cleanup: it removes handler callbacks, cancels the
 * animator and drops the dialog. The cancel listener and the timed runnable both call dismiss(),
 * so every way of closing takes the same path.
 */
package me.talratec.video.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import me.talratec.video.R;

/**
 * TV 下载引导二维码弹窗辅助类。
 *
 * <p>功能：
 * <ul>
 *   <li>弹窗展示应用二维码和扫描提示</li>
 *   <li>提示文案使用滚动的彩色渐变动画</li>
 *   <li>二维码卡片尺寸随屏幕尺寸调整</li>
 *   <li>支持6秒自动关闭倒计时</li>
 *   <li>点击外部可关闭弹窗</li>
 * </ul>
 *
 * <p>使用方法：
 * <pre>
 *   TvDownloadGuideDialogHelper helper = new TvDownloadGuideDialogHelper(activity);
 *   helper.show();
 * </pre>
 */
public class TvDownloadGuideDialogHelper {

    private final Activity activity;
    /**
     * Bound to the main looper, so the countdown and the auto-dismiss touch views on the UI
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private ValueAnimator highlightAnimator;
    private int remainingSeconds = 0;
    private boolean autoCloseEnabled = false;

    // 倒计时关闭时长（6秒）
    private static final int AUTO_CLOSE_SECONDS = 6;

    /**
     * Held in a field so that removeCallbacks can remove exactly this posted instance.
     */
    private final Runnable autoDismissRunnable = this::dismiss;

    private final Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Once the dialog is gone or hidden, the tick does nothing and posts no next tick.
            if (dialog != null && dialog.isShowing()) {
                // Trace from 6: the ticks at 1 s through 6 s show 5, 4, 3, 2, 1 and 0, and no tick
                // is posted after 0.
                remainingSeconds -= 1;
                TextView tipView = dialog.findViewById(R.id.tv_tip);
                if (tipView != null) {
                    tipView.setText(activity.getString(
                            R.string.tv_download_guide_countdown_format,
                            Math.max(0, remainingSeconds)
                    ));
                }
                if (remainingSeconds > 0) {
                    handler.postDelayed(this, 1000);
                }
            }
        }
    };

    /**
     * 构造函数。
     *
     * @param activity 宿主Activity（用于获取Context和Dialog）
     */
    public TvDownloadGuideDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 显示二维码提示弹窗（默认6秒后自动关闭）。
     */
    public void show() {
        show(true);
    }

    /**
     * 显示二维码提示弹窗。
     *
     * @param autoClose true：6秒后自动关闭；false：持续显示直到用户手动关闭
     */
    public void show(boolean autoClose) {
        // Avoids creating a dialog on an activity that is finishing or destroyed.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // A second call while a dialog is visible is ignored, and the first call's autoClose
        // choice stays in effect.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        autoCloseEnabled = autoClose;

        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_tv_download_guide, null, false);

        TextView highlightView = dialogView.findViewById(R.id.tv_highlight);
        TextView tipView = dialogView.findViewById(R.id.tv_tip);
        View qrCard = dialogView.findViewById(R.id.layout_qr_card);
        ImageView qrCode = dialogView.findViewById(R.id.iv_qr_code);

        // 应用提示文案高亮动画
        applyHighlightAnimation(highlightView);
        applyTipText(tipView, autoClose);

        // 创建并配置弹窗
        dialog = new Dialog(activity);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        // Closing by Back or a touch outside stops the countdown and the highlight as dismiss() does.
        dialog.setOnCancelListener(d -> dismiss());
        if (dialog.getWindow() != null) {
            // 使用透明窗口背景
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialog.show();

        // 根据屏幕尺寸调整弹窗大小与卡片尺寸
        applyDialogSize(dialog, qrCard, qrCode);

        // 启动自动关闭倒计时（仅在 autoClose=true 时）
        if (autoClose) {
            startAutoCloseCountdown();
        }
    }

    /**
     * 手动关闭弹窗。
     */
    public void dismiss() {
        // Safe to call more than once, because the callbacks are removed, the animator is nulled
        // and the dialog reference is cleared.
        stopAutoCloseCountdown();
        stopHighlightAnimation();
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * 根据屏幕尺寸动态调整弹窗大小。
     *
     * @param dialog 弹窗实例
     */
    private void applyDialogSize(Dialog dialog, View qrCard, ImageView qrCode) {
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // Example: 1920x1080 gives 1.78, which is at least 1.7, so the window is 1305x626;
        // 1024x768 gives 1.33, so it is 737x522.
        float aspectRatio = (float) screenWidth / screenHeight;

        // 弹窗整体：按屏幕宽高比取占比
        int width = (int) (screenWidth * (aspectRatio >= 1.7f ? 0.68f : 0.72f));
        int height = (int) (screenHeight * (aspectRatio >= 1.7f ? 0.58f : 0.68f));
        dialog.getWindow().setLayout(width, height);

        // 二维码卡片：占弹窗主体区域（减去留白）
        int outerPadding = Math.round(activity.getResources().getDisplayMetrics().density * 20);
        // Example at density 2: the padding is 40 px, so for a 1305x626 window the size is
        // min(626-80, 756-40) = 546, a square card that fits the height.
        int qrCardSize = Math.min(height - outerPadding * 2, (int) (width * 0.58f) - outerPadding);
        ViewGroup.LayoutParams cardParams = qrCard.getLayoutParams();
        cardParams.width = qrCardSize;
        cardParams.height = qrCardSize;
        qrCard.setLayoutParams(cardParams);

        // 二维码本体：铺满卡片
        ViewGroup.LayoutParams qrParams = qrCode.getLayoutParams();
        qrParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        qrParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        qrCode.setLayoutParams(qrParams);
    }

    /**
     * 应用提示文案高亮动画（彩色渐变横向滚动）。
     */
    private void applyHighlightAnimation(TextView highlightView) {
        if (highlightView == null) {
            return;
        }
        stopHighlightAnimation();
        highlightView.setText(R.string.tv_download_guide_highlight);
        // Posted to the view's queue, so the gradient starts after the current setup rather than
        // during inflation.
        highlightView.post(() -> startHighlightAnimation(highlightView));
    }

    private void startHighlightAnimation(TextView highlightView) {
        if (highlightView == null) {
            return;
        }
        String text = highlightView.getText().toString();
        float textWidth = highlightView.getPaint().measureText(text);
        // Empty text measures 0 width, and then no shader or animator is created.
        if (textWidth <= 0) {
            return;
        }

        int[] colors = new int[]{
                Color.parseColor("#FF6B6B"),
                Color.parseColor("#FFD93D"),
                Color.parseColor("#6BCB77"),
                Color.parseColor("#4D96FF"),
                Color.parseColor("#B980F0"),
                Color.parseColor("#FF6B6B")
        };

        // The gradient spans one text width and repeats, and its first and last colours are the
        // same; shifting it by 0 to textWidth in each 2.2 s cycle therefore loops without a
        // visible jump.
        LinearGradient gradient = new LinearGradient(
                0,
                0,
                textWidth,
                0,
                colors,
                null,
                Shader.TileMode.REPEAT
        );
        highlightView.getPaint().setShader(gradient);

        final Matrix matrix = new Matrix();
        highlightAnimator = ValueAnimator.ofFloat(0, textWidth);
        highlightAnimator.setDuration(2200);
        highlightAnimator.setRepeatCount(ValueAnimator.INFINITE);
        highlightAnimator.setInterpolator(new LinearInterpolator());
        highlightAnimator.addUpdateListener(animation -> {
            float dx = (float) animation.getAnimatedValue();
            matrix.setTranslate(dx, 0);
            gradient.setLocalMatrix(matrix);
            highlightView.invalidate();
        });
        highlightAnimator.start();
    }

    private void stopHighlightAnimation() {
        if (highlightAnimator != null) {
            highlightAnimator.cancel();
            highlightAnimator = null;
        }
    }

    /**
     * 启动6秒自动关闭倒计时，在 tipView 中实时显示。
     */
    private void startAutoCloseCountdown() {
        // Clears earlier callbacks first, so repeated starts do not stack ticks or dismiss timers.
        stopAutoCloseCountdown();
        remainingSeconds = AUTO_CLOSE_SECONDS;

        TextView tipView = dialog == null ? null : dialog.findViewById(R.id.tv_tip);
        if (tipView != null) {
            tipView.setText(activity.getString(R.string.tv_download_guide_countdown_initial));
        }
        handler.postDelayed(countdownRunnable, 1000);
        // The dismiss is scheduled on its own at 6000 ms, so it does not depend on the tick chain
        // reaching 0.
        handler.postDelayed(autoDismissRunnable, AUTO_CLOSE_SECONDS * 1000L);
    }

    /**
     * 停止自动关闭倒计时。
     */
    private void stopAutoCloseCountdown() {
        handler.removeCallbacks(countdownRunnable);
        handler.removeCallbacks(autoDismissRunnable);
        // Reset so that a stopped countdown leaves no stale count for the next start.
        remainingSeconds = 0;
    }

    private void applyTipText(TextView tipView, boolean autoClose) {
        if (tipView == null) {
            return;
        }
        // The autoClose text matches the initial text that startAutoCloseCountdown sets later, so
        // the tip does not change when the countdown begins.
        tipView.setText(autoClose
                ? activity.getString(R.string.tv_download_guide_countdown_initial)
                : activity.getString(R.string.tv_download_guide_tip_manual));
    }
}
