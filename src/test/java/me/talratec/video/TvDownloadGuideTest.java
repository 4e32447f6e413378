/*
 * Checks the download guide dialog. Home shows it each time it resumes, counting down and closing
 * itself after six seconds. The player's share action shows it with a manual-close text, leaves it
 * open past that time, shows no second copy while it is up, and after Back the highlight text's
 * shader stops moving.
 */
package me.talratec.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.widget.TextView;

import java.time.Duration;

import me.talratec.video.player.TvPlayerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class TvDownloadGuideTest extends TvAppTest {

    private static String tip(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tv_tip)).getText().toString();
    }

    @Test
    public void homeShowsTheGuideOnResumeCountingDownAndClosingAfterSixSeconds() {
        remote = TvRemote.launch(TvSplashActivity.class);
        // Back closes the guide that home shows first; opening history and coming back resumes
        // home, which must show the guide again.
        remote.press("BACK");
        remote.click(remote.top().findViewById(R.id.entry_history));
        remote.press("BACK");

        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        assertEquals("扫码下载手机版，随时随地看", ((TextView) guide.findViewById(R.id.tv_highlight)).getText().toString());
        // Either 5 or 6 is accepted because the countdown may already have ticked once while the
        // screen settled.
        assertTrue(tip(guide), tip(guide).matches("[56]秒后自动关闭"));
        remote.waitFor(Duration.ofSeconds(4));
        assertTrue(guide.isShowing());
        // After four more seconds only one or two seconds may remain.
        assertTrue(tip(guide), tip(guide).matches("[12]秒后自动关闭"));
        remote.waitFor(Duration.ofSeconds(2));
        // Two more seconds bring the total to about six, by which time the guide must have closed
        // itself.
        assertFalse(guide.isShowing());
    }

    @Test
    public void playerShareShowsTheGuideWithTheManualCloseTextOnlyOnce() {
        remote = TvRemote.launch(TvPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "101", null, null));
        // The count taken before sharing lets the test prove that a second click adds no new
        // dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        remote.click(remote.top().findViewById(R.id.tv_action_share));
        Dialog guide = ShadowDialog.getLatestDialog();
        assertEquals("按返回键关闭", tip(guide));
        // Seven seconds is longer than home's six-second countdown, yet this guide must stay open
        // with its text unchanged.
        remote.waitFor(Duration.ofSeconds(7));
        assertTrue(guide.isShowing());
        assertEquals("按返回键关闭", tip(guide));

        remote.click(remote.top().findViewById(R.id.tv_action_share));
        // The second click came while the guide was still showing, so only the first click's
        // dialog was added.
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        remote.press("BACK");
        assertFalse(guide.isShowing());
        // Back closes only the dialog; the player stays on top.
        assertTrue(remote.top() instanceof TvPlayerActivity);

        // Shown again and closed by Back at once, its highlight stops scrolling.
        remote.click(remote.top().findViewById(R.id.tv_action_share));
        remote.press("BACK");
        Shader shader = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_highlight)).getPaint().getShader();
        Matrix closed = new Matrix();
        Matrix later = new Matrix();
        shader.getLocalMatrix(closed);
        remote.waitFor(Duration.ofMillis(500));
        shader.getLocalMatrix(later);
        // Equal local matrices before and after 500 ms mean the shader was no longer being moved
        // once the guide closed.
        assertEquals(closed, later);
    }
}
