/*
 * Checks how home loads from the stub API server. The splash must lead to home with four
 * categories, a first-category grid that mixes single-span videos with a two-span banner, and a
 * clock. Switching categories loads each one once and reuses it later. An error answer, a stopped
 * server and an empty category list each show their status, and a category that failed loads again
 * when chosen again. startHome swaps in a server with another catalogue when a test needs one.
 */
package me.talratec.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.yyds.library_network.Host;
import app.yyds.server.StubApiServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.talratec.video.home.TvVodAdapter;

import org.junit.Test;

public class TvHomeTest extends TvAppTest {

    private TvMainActivity startHome(Path catalogue) throws Exception {
        // Only a catalogue other than the default replaces the server started in @Before, and
        // BASE_URL must follow the new port before the splash launches.
        if (catalogue != StubApiServer.DEFAULT_CATALOGUE) {
            server.stop();
            server = StubApiServer.start(0, catalogue);
            Host.BASE_URL = server.baseUrl();
        }
        remote = TvRemote.launch(TvSplashActivity.class);
        return remote.top(TvMainActivity.class);
    }

    private static Path catalogue(String json) throws Exception {
        Path file = Files.createTempFile("catalogue", ".json");
        // The JSON is written as UTF-8 so the Chinese category names reach the server unchanged.
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void splashLandsOnHomeWithCategoriesFirstGridAndClock() throws Exception {
        TvMainActivity home = startHome(StubApiServer.DEFAULT_CATALOGUE);

        RecyclerView categories = home.findViewById(R.id.rv_categories);
        assertEquals(4, categories.getAdapter().getItemCount());
        String screen = remote.screen();
        assertTrue(screen, screen.contains("电视剧") && screen.contains("电影") && screen.contains("综艺") && screen.contains("动漫"));

        RecyclerView vods = home.findViewById(R.id.rv_vods);
        TvVodAdapter adapter = (TvVodAdapter) vods.getAdapter();
        // 热播推荐 (the leading banner) is left out: 最新电视剧 4, 独家策划 banner 1, 经典好剧 2.
        assertEquals(7, adapter.getItemCount());
        assertFalse(adapter.isBannerAt(0));
        assertTrue(adapter.isBannerAt(4));
        GridLayoutManager grid = (GridLayoutManager) vods.getLayoutManager();
        // The banner at index 4 takes two spans while an ordinary video takes one.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(4));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(3));
        // screen() joins an item's texts with " · ", so the name and its update note must sit in
        // the same item.
        assertTrue(screen, screen.contains("长河落日 · 更新至23集"));

        TextView clock = home.findViewById(R.id.tv_clock);
        // The clock shows two-digit hours and minutes.
        assertTrue(clock.getText().toString().matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void anotherCategoryShowsItsVideosAndALoadedOneShowsAgainWithoutARequest() throws Exception {
        TvMainActivity home = startHome(StubApiServer.DEFAULT_CATALOGUE);
        RecyclerView categories = home.findViewById(R.id.rv_categories);
        RecyclerView vods = home.findViewById(R.id.rv_vods);

        remote.click(categories.getLayoutManager().findViewByPosition(1));
        assertEquals(5, vods.getAdapter().getItemCount());
        assertTrue(remote.screen().contains("深海行动"));
        // Two detail requests: one for the first category while home loaded, one for category 1.
        assertEquals(2, server.hits("/api/home/category/detail"));

        remote.click(categories.getLayoutManager().findViewByPosition(0));
        assertEquals(7, vods.getAdapter().getItemCount());
        assertTrue(remote.screen().contains("山海小镇"));
        // Returning to category 0 shows its 7 items again with no new request, so the count stays
        // 2.
        assertEquals(2, server.hits("/api/home/category/detail"));
    }

    @Test
    public void errorAnswerAndServerDownShowLoadFailed() throws Exception {
        // A catalogue whose only category has no videos must end in the load-failed status with an
        // empty grid.
        TvMainActivity home = startHome(catalogue("{\"categories\":[{\"typeId\":7,\"typeName\":\"下线分类\"}],\"videos\":[]}"));
        assertStatus(home, R.string.tv_load_failed);
        assertEquals(0, count(home, R.id.rv_vods));
        // Closing first lets the next launch start a fresh activity stack.
        remote.close();

        // With the server stopped, the next launch's requests fail, so home must again show load
        // failed.
        server.stop();
        remote = TvRemote.launch(TvSplashActivity.class);
        assertStatus(remote.top(TvMainActivity.class), R.string.tv_load_failed);
    }

    @Test
    public void aCategoryThatFailedLoadsWhenChosenAgain() throws Exception {
        TvMainActivity home = startHome(StubApiServer.DEFAULT_CATALOGUE);
        RecyclerView categories = home.findViewById(R.id.rv_categories);
        // Stopping the server after home has loaded makes the switch to category 1 fail.
        server.stop();
        remote.click(categories.getLayoutManager().findViewByPosition(1));
        assertStatus(home, R.string.tv_load_failed);

        // The new server gets a new port, so BASE_URL has to be repointed before retrying.
        server = StubApiServer.start(0, StubApiServer.DEFAULT_CATALOGUE);
        Host.BASE_URL = server.baseUrl();
        remote.click(categories.getLayoutManager().findViewByPosition(1));
        // The failed category was not kept as loaded, so choosing it again fetches its 5 videos
        // and hides the loading layout.
        assertEquals(5, count(home, R.id.rv_vods));
        assertEquals(View.GONE, home.findViewById(R.id.layout_loading).getVisibility());
    }

    @Test
    public void emptyCategoryListShowsEmpty() throws Exception {
        TvMainActivity home = startHome(catalogue("{\"categories\":[],\"videos\":[]}"));
        assertStatus(home, R.string.tv_empty);
    }

    private static void assertStatus(TvMainActivity home, int message) {
        // The status text sits in the loading layout, so that layout must be visible for the
        // message to show.
        TextView status = home.findViewById(R.id.tv_status);
        assertEquals(View.VISIBLE, home.findViewById(R.id.layout_loading).getVisibility());
        assertEquals(home.getString(message), status.getText().toString());
    }
}
