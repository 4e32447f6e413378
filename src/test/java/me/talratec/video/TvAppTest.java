/*
 * Base for the TV screen tests. Before each test it starts a stub API server on a free port with
 * the default catalogue and points Host.BASE_URL at it. After each test it closes any TvRemote and
 * then stops the server. The static helpers read RecyclerView items, counts and texts from a given
 * activity.
 */
package me.talratec.video;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.yyds.library_network.Host;
import app.yyds.server.StubApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Runs the app on a TV-sized screen against the stand-in API server, started per test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
public abstract class TvAppTest {
    protected StubApiServer server;
    protected TvRemote remote;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so the real address is read back from
        // baseUrl().
        server = StubApiServer.start(0, StubApiServer.DEFAULT_CATALOGUE);
        // This has to be set before any activity launches so that the app's requests reach this
        // test's server.
        Host.BASE_URL = server.baseUrl();
    }

    @After
    public void tearDown() {
        // remote stays null when a test fails before launching anything.
        if (remote != null) {
            // Closing destroys every activity on the stack before the server they talk to is
            // stopped.
            remote.close();
        }
        server.stop();
    }

    /** The app from its launcher to home, with the download guide it shows there closed. */
    protected TvMainActivity launchHome() {
        remote = TvRemote.launch(TvSplashActivity.class);
        remote.press("BACK");
        return remote.top(TvMainActivity.class);
    }

    protected String text(int id) {
        return ((TextView) remote.top().findViewById(id)).getText().toString();
    }

    protected static View item(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        // Returns null for any position the layout manager has not laid out on screen.
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static int count(Activity activity, int listId) {
        return ((RecyclerView) activity.findViewById(listId)).getAdapter().getItemCount();
    }

    /** The texts of a list's items, in order. */
    protected static String texts(Activity activity, int listId, int textId) {
        RecyclerView list = activity.findViewById(listId);
        StringBuilder out = new StringBuilder();
        // Walks only the attached child views, so items scrolled off screen are left out even
        // though the adapter counts them.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
        return out.toString();
    }
}
