/*
 * Checks D-pad focus on home. DOWN from any top entry goes to the selected category. In the video
 * grid, LEFT does not leave the first column and UP leaves only from the first row. A key pressed
 * while nothing has focus brings focus back to the last focused video.
 */
package me.talratec.video;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;

public class TvHomeNavigationTest extends TvAppTest {

    private View focused() {
        return remote.top().getWindow().getCurrentFocus();
    }

    @Test
    public void downFromTheTopEntriesGoesToTheSelectedCategory() {
        TvMainActivity home = launchHome();
        // Category 2 is selected so that DOWN must go to it and not to whichever category is
        // nearest.
        remote.click(item(home, R.id.rv_categories, 2));
        for (int entry : new int[]{R.id.entry_search, R.id.entry_history, R.id.entry_favorite}) {
            home.findViewById(entry).requestFocus();
            remote.press("DOWN");
            assertSame(item(home, R.id.rv_categories, 2), focused());
        }
    }

    @Test
    public void upLeavesTheGridOnlyFromItsFirstRowAndLeftStopsAtTheFirstColumn() {
        TvMainActivity home = launchHome();
        // Row 0 holds videos 0-3; the banner at 4 takes two spans, so row 1 starts with it.
        item(home, R.id.rv_vods, 4).requestFocus();
        remote.press("LEFT");
        // The banner starts row 1, so it is in the first column and LEFT keeps focus on it.
        assertSame(item(home, R.id.rv_vods, 4), focused());
        remote.press("UP");
        View rowZero = focused();
        // UP from row 1 must stay inside the grid rather than jump to the categories.
        assertTrue(rowZero.getParent() == home.findViewById(R.id.rv_vods));

        item(home, R.id.rv_vods, 0).requestFocus();
        remote.press("LEFT");
        assertSame(item(home, R.id.rv_vods, 0), focused());

        item(home, R.id.rv_vods, 3).requestFocus();
        remote.press("UP");
        // Item 3 is in row 0, so UP leaves the grid for the selected category, which is still the
        // first one.
        assertSame(item(home, R.id.rv_categories, 0), focused());
    }

    @Test
    public void aKeyWithNothingFocusedBringsFocusBackToTheLastFocusedVideo() {
        TvMainActivity home = launchHome();
        remote.press("RIGHT");
        remote.press("RIGHT");
        // From the first video, two RIGHT presses focus video 2.
        View last = focused();
        // Take focus away with nowhere for it to go.
        ViewGroup decor = (ViewGroup) home.getWindow().getDecorView();
        // Without blocking, clearFocus would hand focus straight to another focusable view and the
        // window would not end up with nothing focused.
        decor.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        last.clearFocus();
        decor.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        assertSame(null, focused());

        remote.press("DOWN");
        // DOWN with nothing focused must land on video 2, the last one focused, rather than on the
        // window's default focus.
        assertSame(item(home, R.id.rv_vods, 2), focused());
    }
}
