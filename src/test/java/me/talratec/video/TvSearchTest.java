/*
 * Drives the TV search screen through the shared `remote` and the stub `server` from `TvAppTest`.
 * The search screen is reached from the home screen's search entry. A keyword goes in by typing,
 * by setting the text, or by the keyboard's search action. Each test then checks the number of
 * result rows, the empty-state text, the toast, and how many requests reached
 * `/api/search/record`. It also checks that a slow answer to an earlier search cannot overwrite a
 * later one.
 */
package me.talratec.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import me.talratec.video.player.TvPlayerActivity;

import org.junit.Test;

public class TvSearchTest extends TvAppTest {

    /**
     * Returns the top activity cast to `TvSearchActivity`, so it assumes the home screen's search
     * entry opened that screen.
     */
    private TvSearchActivity openSearch() {
        launchHome();
        remote.click(remote.top().findViewById(R.id.entry_search));
        return remote.top(TvSearchActivity.class);
    }

    /**
     * Sets the field text directly instead of typing it, then clicks the search button, so one
     * call sends one request.
     */
    private void search(TvSearchActivity search, String keyword) {
        EditText field = search.findViewById(R.id.et_keyword);
        field.setText(keyword);
        remote.click(search.findViewById(R.id.tv_do_search));
    }

    @Test
    public void keywordShowsMatchesAndEnterOpensThePlayer() {
        TvSearchActivity search = openSearch();
        // Typed text goes to the focused view, so the field must have focus before `remote.type`
        // runs.
        search.findViewById(R.id.et_keyword).requestFocus();
        remote.type("星河");
        remote.click(search.findViewById(R.id.tv_do_search));
        assertEquals(1, count(search, R.id.rv_search_results));
        // Passing the screen dump as the message prints the whole screen if the row text is not
        // found.
        assertTrue(remote.screen(), remote.screen().contains(">  暂无封面 · VIP · 星河旅人"));

        // ENTER acts on the focused result row and opens the player for that title.
        remote.press("ENTER");
        assertEquals("星河旅人", text(R.id.tv_player_title));
        assertTrue(remote.top() instanceof TvPlayerActivity);
    }

    @Test
    public void keyboardActionSearchesAndBlankKeywordPromptsWithoutARequest() {
        TvSearchActivity search = openSearch();
        EditText field = search.findViewById(R.id.et_keyword);
        field.setText("海");
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Settles so the request started by the editor action is answered before the rows are
        // counted.
        remote.settle();
        assertEquals(2, count(search, R.id.rv_search_results));

        // A keyword of spaces only shows a toast and sends nothing, so the hit count stays at the
        // single "海" request.
        search(search, "   ");
        assertEquals("请输入关键词", remote.toast());
        assertEquals(1, server.hits("/api/search/record"));
    }

    @Test
    public void noMatchAndFailedRequestShowTheirTexts() {
        TvSearchActivity search = openSearch();
        search(search, "不存在的片名");
        assertEquals("没有找到相关内容", text(R.id.tv_empty));
        assertEquals(0, count(search, R.id.rv_search_results));

        search(search, "星");
        assertEquals(1, count(search, R.id.rv_search_results));
        // The keyword "星" matched one row just before, so zero rows after the server stops shows a
        // failed request also clears the earlier results.
        server.stop();
        search(search, "星");
        assertEquals("搜索失败，请稍后重试", text(R.id.tv_empty));
        assertEquals(0, count(search, R.id.rv_search_results));
    }

    @Test
    public void answerToAnOlderSearchIsDropped() throws Exception {
        TvSearchActivity search = openSearch();
        server.setLatency(1500);
        search(search, "星");
        // Waits up to 100 × 10 ms = 1 s for the slow request to reach the server, so the second
        // search starts while the first is still pending.
        for (int i = 0; i < 100 && server.hits("/api/search/record") == 0; i++) {
            Thread.sleep(10);
        }
        server.setLatency(0);
        search(search, "不存在的片名");
        assertEquals("没有找到相关内容", text(R.id.tv_empty));

        // 1600 ms is longer than the 1500 ms latency, so the stale answer has arrived by the time
        // `settle` delivers it.
        Thread.sleep(1600);
        remote.settle();
        assertEquals(0, count(search, R.id.rv_search_results));
        assertEquals("没有找到相关内容", text(R.id.tv_empty));
    }
}
