/*
 * Tests the player screen, opened either from the home screen or directly with
 * `TvPlayerActivity.createIntent`, against the stub server's catalogue. Assertions cover the
 * detail texts, the source, episode and range chips, and the URL and headers the activity passes
 * to `CurrentAliyunVideoView`. Those last two are read by reflection from its private fields.
 * Further tests cover saved-position resume, auto-advance on a COMPLETED event published through
 * the shared `PlayerEventBus`, fullscreen remote keys, the top bar entries, and the status
 * messages for bad ids and failed requests.
 */
package me.talratec.video.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.aliyun.playerkit.data.PlayerState;
import com.aliyun.playerkit.event.PlayerEventBus;
import com.aliyun.playerkit.event.PlayerEvents;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.Map;

import me.talratec.video.R;
import me.talratec.video.TvAppTest;
import me.talratec.video.TvMainActivity;
import me.talratec.video.TvRemote;
import me.talratec.video.TvSearchActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class TvPlayerTest extends TvAppTest {
    /**
     * The expected User-Agent for each source: source index 0 plays "lz" URLs with `UA_LZ`, and
     * index 1 plays "ff" URLs with `UA_FF`.
     */
    private static final String UA_LZ = "LuDengPlayer/3.6 (Android TV)";
    private static final String UA_FF = "Mozilla/5.0 (Linux; Android 12; TV) AppleWebKit/537.36";

    /**
     * Replaces the inherited `remote` with one launched straight on the player intent. `vodId` may
     * be null, and the other two intent arguments are always null here.
     */
    private TvPlayerActivity open(String vodId) {
        remote = TvRemote.launch(TvPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), vodId, null, null));
        return remote.top(TvPlayerActivity.class);
    }

    /** What the activity handed to the video view: its URL and request headers. */
    private static Object handed(TvPlayerActivity player, String field) throws Exception {
        // Reads a private field of the video view, such as `pendingUrl` or
        // `pendingRequestHeaders`, so the test sees exactly what was handed over for playback.
        Field f = CurrentAliyunVideoView.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.get(player.findViewById(R.id.video_view));
    }

    private static String url(String vod, String source, int episode) {
        return "https://media.ludeng.invalid/" + vod + "/" + source + "/" + episode + ".m3u8";
    }

    private static CurrentAliyunVideoView video(TvPlayerActivity player) {
        return player.findViewById(R.id.video_view);
    }

    @Test
    public void homeOpensPlayerThatFillsTheDetailAndPlaysTheFirstEpisode() throws Exception {
        launchHome();
        remote.press("ENTER");
        TvPlayerActivity player = remote.top(TvPlayerActivity.class);

        assertEquals("长河落日", text(R.id.tv_player_title));
        assertEquals("类型：剧情 / 大陆 / 2024", text(R.id.tv_player_meta));
        assertEquals("主演：林远, 苏青", text(R.id.tv_player_cast));
        assertEquals("一条大河边三代人的悲欢离合。", text(R.id.tv_player_desc));
        assertEquals("选集 / 更新至23集", text(R.id.tv_episode_header));
        assertEquals("量子线路,非凡线路", texts(player, R.id.rv_sources, R.id.tv_chip));
        assertEquals(23, count(player, R.id.rv_episodes));
        // 23 episodes are grouped ten to a chip: 1-10, 11-20, and a short last range 21-23.
        assertEquals("1-10,11-20,21-23", texts(player, R.id.rv_episode_ranges, R.id.tv_chip));
        assertEquals(url("101", "lz", 1), handed(player, "pendingUrl"));
        // The header map must hold only the User-Agent, since `singletonMap` equality fails on any
        // extra entry.
        assertEquals(Collections.singletonMap("User-Agent", UA_LZ), handed(player, "pendingRequestHeaders"));
        assertTrue(video(player).isPlaying());
    }

    @Test
    public void choosingASourceEpisodeOrRangeRequestsAndHandsOnItsPlayUrl() throws Exception {
        TvPlayerActivity player = open("101");
        remote.click(item(player, R.id.rv_sources, 1));
        assertEquals(url("101", "ff", 1), handed(player, "pendingUrl"));
        assertEquals(UA_FF, ((Map<?, ?>) handed(player, "pendingRequestHeaders")).get("User-Agent"));

        remote.click(item(player, R.id.rv_episodes, 2));
        assertEquals(url("101", "ff", 3), handed(player, "pendingUrl"));
        assertTrue(item(player, R.id.rv_episodes, 2).isSelected());

        // The third range chip, 21-23, moves focus to episode index 20.
        remote.click(item(player, R.id.rv_episode_ranges, 2));
        assertTrue(item(player, R.id.rv_episodes, 20).hasFocus());
    }

    @Test
    public void episodesThatArriveAfterTheFirstFrameTakeFocusFromTheSources() throws Exception {
        launchHome();
        // Over a slow network the player is first laid out with empty rows, then the detail fills them.
        server.setLatency(300);
        remote.press("ENTER");
        TvPlayerActivity player = remote.top(TvPlayerActivity.class);
        // Polls for up to 50 × 20 ms = 1 s, settling each time so the late detail response is
        // applied, until episode rows exist.
        for (int i = 0; i < 50 && count(player, R.id.rv_episodes) == 0; i++) {
            Thread.sleep(20);
            remote.settle();
        }
        // Two DOWN presses from the initial focus must land on the first episode, not stay among
        // the source chips.
        remote.press("DOWN");
        remote.press("DOWN");
        assertTrue(item(player, R.id.rv_episodes, 0).hasFocus());
    }

    @Test
    public void savedPositionResumesOnlyOnTheSameSourceAndEpisode() throws Exception {
        TvPlayerActivity player = open("101");
        remote.click(item(player, R.id.rv_episodes, 2));
        video(player).requestFocus();
        // ENTER on the focused video goes fullscreen. Each RIGHT seeks 15 s, as the fullscreen
        // test shows, so the saved position is 30 s.
        remote.press("ENTER");
        remote.press("RIGHT");
        remote.press("RIGHT");
        // Closing the activity is what leaves a saved position for the next open of 101.
        remote.close();

        player = open("101");
        assertTrue(item(player, R.id.rv_episodes, 2).isSelected());
        assertEquals(url("101", "lz", 3), handed(player, "pendingUrl"));
        // 30000 ms is the two 15-second seeks made before closing.
        assertEquals(30000L, video(player).getCurrentPosition());

        // The position is kept only for the saved source-and-episode pair. Changing the source, or
        // then the episode, starts at 0.
        remote.click(item(player, R.id.rv_sources, 1));
        assertEquals(url("101", "ff", 3), handed(player, "pendingUrl"));
        assertEquals(0L, video(player).getCurrentPosition());
        remote.click(item(player, R.id.rv_episodes, 3));
        assertEquals(0L, video(player).getCurrentPosition());
    }

    @Test
    public void completedEpisodePlaysTheNextUntilTheLast() throws Exception {
        // A one-slot array lets the lambda record the id of the player that last reached PLAYING.
        // That id is then used to publish a COMPLETED event the view accepts.
        String[] playerId = new String[1];
        PlayerEventBus.EventListener<PlayerEvents.StateChanged> listener = event -> {
            if (event.newState == PlayerState.PLAYING) {
                playerId[0] = event.playerId;
            }
        };
        PlayerEventBus.getInstance().subscribe(PlayerEvents.StateChanged.class, listener);
        try {
            TvPlayerActivity player = open("102");
            // Taken off the window and put back, the view still hears the player it starts next.
            CurrentAliyunVideoView view = video(player);
            ViewGroup parent = (ViewGroup) view.getParent();
            // Keeps the child index so the view goes back into the same place in its parent.
            int index = parent.indexOfChild(view);
            parent.removeView(view);
            parent.addView(view, index);
            remote.click(item(player, R.id.rv_episodes, 0));
            // Completing episode 1 must start episode 2, index 1.
            PlayerEventBus.getInstance().publish(new PlayerEvents.StateChanged(playerId[0], PlayerState.PLAYING, PlayerState.COMPLETED));
            remote.settle();
            assertEquals(url("102", "lz", 2), handed(player, "pendingUrl"));
            assertTrue(item(player, R.id.rv_episodes, 1).isSelected());

            // Index 11 is taken as the last episode of 102. Completing it must send no new
            // play-URL request and show the placeholder instead.
            remote.click(item(player, R.id.rv_episodes, 11));
            int requests = server.hits("/api/play/url");
            PlayerEventBus.getInstance().publish(new PlayerEvents.StateChanged(playerId[0], PlayerState.PLAYING, PlayerState.COMPLETED));
            remote.settle();
            assertEquals(requests, server.hits("/api/play/url"));
            assertEquals(View.VISIBLE, player.findViewById(R.id.iv_player_placeholder).getVisibility());
        } finally {
            // The bus is a process-wide instance, so the listener is removed even when an
            // assertion fails, or it would outlive this test.
            PlayerEventBus.getInstance().unsubscribe(PlayerEvents.StateChanged.class, listener);
        }
    }

    @Test
    public void fullscreenKeysSeekPauseAndLeave() throws Exception {
        TvPlayerActivity player = open("101");
        video(player).requestFocus();
        remote.press("ENTER");
        assertEquals(View.GONE, player.findViewById(R.id.layout_top_bar).getVisibility());
        assertEquals("长河落日   第1集", text(R.id.tv_player_overlay_title));
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_player_download_hint).getVisibility());
        // The download hint counts down from 30 s; one second of waiting shows 29.
        assertEquals("30秒后关闭", text(R.id.tv_player_download_countdown));
        remote.waitFor(Duration.ofMillis(1000));
        assertEquals("29秒后关闭", text(R.id.tv_player_download_countdown));

        remote.press("RIGHT");
        assertEquals("00:15", text(R.id.tv_player_current_time));
        // Two LEFT presses from 00:15 end at 00:00, so seeking back does not go below zero.
        remote.press("LEFT");
        remote.press("LEFT");
        assertEquals("00:00", text(R.id.tv_player_current_time));

        // In fullscreen, ENTER toggles between pause and play.
        remote.press("ENTER");
        assertFalse(video(player).isPlaying());
        remote.press("ENTER");
        assertTrue(video(player).isPlaying());

        // BACK leaves fullscreen instead of the activity, restores the top bar, hides the hint and
        // returns focus to the fullscreen button.
        remote.press("BACK");
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_top_bar).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.layout_player_download_hint).getVisibility());
        assertTrue(player.findViewById(R.id.tv_action_fullscreen).hasFocus());
    }

    @Test
    public void topBarEntriesOpenHomeAndSearch() {
        launchHome();
        remote.press("ENTER");
        remote.click(remote.top().findViewById(R.id.entry_home_player));
        assertTrue(remote.top() instanceof TvMainActivity);

        remote.press("BACK");
        remote.press("ENTER");
        remote.click(remote.top().findViewById(R.id.entry_search_player));
        assertTrue(remote.top() instanceof TvSearchActivity);
        remote.press("BACK");
        assertTrue(remote.top() instanceof TvMainActivity);
    }

    @Test
    public void missingIdNoSourcesEmptyUrlAndFailedRequestsShowTheirMessages() {
        // A null id is reported as an invalid title without loading anything.
        open(null);
        assertEquals("无效的影片", text(R.id.tv_status));
        remote.close();

        open("204");
        assertEquals("暂无播放线路", text(R.id.tv_status));
        assertEquals("暂无播放线路", remote.toast());
        remote.close();

        // On 203 the first source's play address is empty; choosing the second source plays it and
        // hides the loading layout.
        TvPlayerActivity player = open("203");
        assertEquals("播放地址为空", text(R.id.tv_status));
        // A source that has a URL plays, and the message goes.
        remote.click(item(player, R.id.rv_sources, 1));
        assertEquals(View.GONE, player.findViewById(R.id.layout_loading).getVisibility());
        // The server stays stopped from here on. So the next source request fails, and opening 101
        // afterwards fails to load its detail.
        server.stop();
        remote.click(item(player, R.id.rv_sources, 0));
        assertEquals("获取播放地址失败", text(R.id.tv_status));
        remote.close();

        open("101");
        assertEquals("加载失败，请稍后重试", text(R.id.tv_status));
    }
}
