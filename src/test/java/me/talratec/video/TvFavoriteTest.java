/*
 * Checks the favourite button in the player and the favourites list. Each toggle must change the
 * button text and show a matching toast. The list shows favourites newest first, drops one as soon
 * as it is removed and the list resumes, and shows its empty text once none are left.
 */
package me.talratec.video;

import static org.junit.Assert.assertEquals;

import android.view.View;

import me.talratec.video.player.TvPlayerActivity;

import org.junit.Test;

public class TvFavoriteTest extends TvAppTest {

    private void toggleIn(String vodId, String expected) {
        remote.open(TvPlayerActivity.createIntent(remote.top(), vodId, null, null));
        remote.click(remote.top().findViewById(R.id.tv_action_favorite));
        assertEquals(expected, text(R.id.tv_action_favorite));
        // Adding shows the toast "已收藏" and removing shows "已取消收藏", whatever the button reads.
        assertEquals(expected.equals("已收藏") ? "已收藏" : "已取消收藏", remote.toast());
        remote.press("BACK");
    }

    @Test
    public void playerTogglesFavouritesAndTheListShowsThemNewestFirstRefreshingOnResume() throws Exception {
        launchHome();
        toggleIn("101", "已收藏");
        // The short sleep makes sure the two favourites are saved at different times, so the
        // newest-first order is well defined.
        Thread.sleep(5);
        toggleIn("102", "已收藏");
        // Returning to home shows the download guide again; this Back closes it.
        remote.press("BACK");
        remote.click(remote.top().findViewById(R.id.entry_favorite));
        TvFavoriteActivity favourites = remote.top(TvFavoriteActivity.class);
        // 102 was saved last and comes first.
        assertEquals("山海小镇,长河落日", texts(favourites, R.id.rv_favorite_results, R.id.tv_name));

        // RIGHT moves focus from the first item to the second, 长河落日, and ENTER opens its player.
        remote.press("RIGHT");
        remote.press("ENTER");
        remote.click(remote.top().findViewById(R.id.tv_action_favorite));
        assertEquals("收藏", text(R.id.tv_action_favorite));
        remote.press("BACK");
        // Back resumes the list, which must reload without the removed favourite.
        assertEquals("山海小镇", texts(favourites, R.id.rv_favorite_results, R.id.tv_name));

        remote.press("ENTER");
        remote.click(remote.top().findViewById(R.id.tv_action_favorite));
        remote.press("BACK");
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.tv_empty).getVisibility());
        assertEquals("暂无收藏", text(R.id.tv_empty));
    }
}
