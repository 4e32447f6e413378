/*
 * Checks the play-history screen, which lists what the player saved under the "tv_play_history"
 * preferences. Records must appear newest first, each with its episode and position. Keys that do
 * not qualify and records that cannot be read are skipped, and with none left the screen shows its
 * empty text.
 */
package me.talratec.video;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import me.talratec.video.player.TvPlayerActivity;

import org.junit.Test;

public class TvHistoryTest extends TvAppTest {

    private void watch(String vodId, int episode, int seekPresses) {
        remote.open(TvPlayerActivity.createIntent(remote.top(), vodId, null, null));
        // Episode positions are zero-based, so position 2 is labelled 第3集.
        remote.click(item(remote.top(), R.id.rv_episodes, episode));
        remote.top().findViewById(R.id.video_view).requestFocus();
        remote.press("ENTER");
        // Each RIGHT seeks forward; two presses are expected to land at 00:30.
        for (int i = 0; i < seekPresses; i++) {
            remote.press("RIGHT");
        }
        remote.press("BACK");
        remote.press("BACK");
    }

    @Test
    public void historyShowsWhatThePlayerSavedNewestFirstWithEpisodeAndTime() {
        launchHome();
        watch("101", 2, 2);
        watch("102", 0, 0);
        // The resumed home shows the download guide again, and Back closes it.
        remote.press("BACK");
        remote.click(remote.top().findViewById(R.id.entry_history));

        TvHistoryActivity history = remote.top(TvHistoryActivity.class);
        assertEquals("山海小镇,长河落日", texts(history, R.id.rv_history_results, R.id.tv_name));
        // 102 was watched last from episode index 0 without seeking, giving "第1集 · 00:00"; 101 at
        // index 2 after two seeks gives "第3集 · 00:30".
        assertEquals("第1集 · 00:00,第3集 · 00:30", texts(history, R.id.rv_history_results, R.id.tv_meta_bottom));
    }

    @Test
    public void otherKeysAndBrokenRecordsAreSkippedAndNoneShowsEmpty() {
        launchHome();
        // None of these may show: last_sync is valid JSON under another key, history_7 is not
        // JSON, history_8 has no vodId and history_9 is not a string.
        remote.top().getSharedPreferences("tv_play_history", Context.MODE_PRIVATE).edit()
                .putString("last_sync", "{\"vodId\":\"101\"}")
                .putString("history_7", "not json")
                .putString("history_8", "{\"vodName\":\"无编号\"}")
                .putInt("history_9", 3)
                .commit();
        remote.click(remote.top().findViewById(R.id.entry_history));
        assertEquals("暂无播放历史", text(R.id.tv_empty));
        remote.press("BACK");

        // Added in the same file after the bad records, so it must show while they stay skipped.
        remote.top().getSharedPreferences("tv_play_history", Context.MODE_PRIVATE).edit()
                .putString("history_202", "{\"vodId\":\"202\",\"vodName\":\"夜色追踪\",\"positionMs\":65000}")
                .commit();
        remote.click(remote.top().findViewById(R.id.entry_history));
        assertEquals("夜色追踪", texts(remote.top(), R.id.rv_history_results, R.id.tv_name));
        // With no episode saved, the line reads "观看至" plus the position: 65000 ms is 65 s, shown
        // as 01:05.
        assertEquals("观看至 01:05", texts(remote.top(), R.id.rv_history_results, R.id.tv_meta_bottom));
    }
}
