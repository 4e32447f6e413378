package me.talratec.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import app.yyds.library_network.Host;
import app.yyds.module_base.utils.LogUtils;
import app.yyds.server.StubApiServer;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start on this machine (README): runs the stand-in API server, launches the launcher
 * activity under Robolectric and prints the screen, then sends the remote keys and typed text of
 * -Dkeys one by one, printing the screen after each, and saves target/screen.png.
 *
 * <p>-Dkeys is a comma-separated list of UP, DOWN, LEFT, RIGHT, ENTER, BACK, WAIT (six seconds)
 * and text:WORDS; -Dactivity picks the launcher activity; -Dapi.port the server's port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvStart {

    /**
     * Index of the next log item to print, so each call prints only new lines.
     */
    private int logged;

    /** The app's own log lines since the last call. */
    private void printLog() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag(LogUtils.TAG);
        for (; logged < items.size(); logged++) {
            System.out.println("log: " + items.get(logged).msg);
        }
    }

    @Test
    public void start() throws Exception {
        // The port defaults to 8091 when -Dapi.port is not given.
        StubApiServer server = StubApiServer.start(Integer.getInteger("api.port", 8091), StubApiServer.DEFAULT_CATALOGUE);
        // Set before the launch so the first requests already go to this server.
        Host.BASE_URL = server.baseUrl();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", TvSplashActivity.class.getName()));
        TvRemote remote = TvRemote.launch(launcher);
        try {
            if (!remote.permissionsAsked.isEmpty()) {
                System.out.println("permissions asked (allowed): " + remote.permissionsAsked);
            }
            printLog();
            System.out.println(remote.screen());
            String keys = System.getProperty("keys", "").trim();
            // "".split(",") gives one empty key, so an empty -Dkeys is turned into no keys.
            for (String key : keys.isEmpty() ? new String[0] : keys.split(",")) {
                // Stops when no activity is left, for example after BACK on the last one.
                if (remote.top() == null) {
                    break;
                }
                key = key.trim();
                System.out.println("-- " + key);
                // Text is only typed into a focused EditText; otherwise the key is skipped with a
                // note.
                if (key.startsWith("text:") && !(remote.top().getWindow().getCurrentFocus() instanceof EditText)) {
                    System.out.println("(no text field has focus)");
                } else if (key.startsWith("text:")) {
                    remote.type(key.substring("text:".length()));
                } else if (key.equalsIgnoreCase("WAIT")) {
                    remote.waitFor(Duration.ofSeconds(6));
                } else {
                    remote.press(key);
                }
                printLog();
                System.out.println(remote.screen());
            }
            if (remote.top() == null) {
                return;
            }
            // Real pixels come out only because the class uses the NATIVE graphics mode.
            View decor = remote.top().getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: target/screen.png");
        } finally {
            // Runs on every exit, including the early return and a failed key, so the port is
            // freed.
            remote.close();
            server.stop();
        }
    }
}
