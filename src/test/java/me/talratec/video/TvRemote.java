package me.talratec.video;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as Android and a TV remote would: starts the activities the app asks for, keeps
 * their back stack and lifecycle, sends keys to the focused window and reads what the screen shows.
 */
public final class TvRemote {
    /**
     * Bottom first; the last controller is the activity on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The toast count last seen, to notice when a new toast appears.
     */
    private int toastCount;
    private boolean grantPermissions = true;
    /** Every activity the app started, by class name, and every permission it asked for. */
    public final List<String> started = new ArrayList<>();
    public final List<String> permissionsAsked = new ArrayList<>();
    /**
     * The request already answered, so each request is answered only once.
     */
    private ShadowActivity.PermissionsRequest answered;
    private long toastShownAt;

    public static TvRemote launch(Class<? extends Activity> activityClass) {
        return launch(new Intent(RuntimeEnvironment.getApplication(), activityClass));
    }

    public static TvRemote launch(Intent intent) {
        // Frames, and the animations they drive, come as the clock reaches them, as on a device;
        // unpaused, Robolectric moves the clock on by itself to play each animation out.
        ShadowChoreographer.setPaused(true);
        TvRemote remote = new TvRemote();
        remote.start(intent);
        remote.settle();
        return remote;
    }

    /** Starts an activity from the one on top, as the app's own screens do. */
    public void open(Intent intent) {
        top().startActivity(intent);
        settle();
    }

    /** The activity on top, or null once the app's last screen has closed. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Activity> T top(Class<T> type) {
        // Unchecked: a wrong type fails with ClassCastException at the caller.
        return (T) top();
    }

    /** Runs the main looper, with real time for network answers, until the screen stops changing. */
    public void settle() {
        String last = null;
        int stable = 0;
        // At most 400 rounds: up to 8 s of looper clock at 20 ms a round, and about 6 s of real
        // sleep. Ten unchanged rounds in a row (200 ms of clock) count as settled; an empty stack
        // means the app has closed.
        for (int i = 0; i < 400 && stable < 10 && !stack.isEmpty(); i++) {
            // Moves the looper clock, so timers the app posted run on during settle() too.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            follow();
            try {
                // Real time, so network threads can answer.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // Keep the interrupt for the caller and stop waiting.
                Thread.currentThread().interrupt();
                return;
            }
            String now = screen();
            // A list's item animation shows old and new views of the same items until it ends.
            boolean animating = top() != null && animating(top().getWindow().getDecorView());
            // Any change or running animation starts the count over.
            stable = now.equals(last) && !animating ? stable + 1 : 0;
            last = now;
        }
    }

    private static boolean animating(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).isAnimating()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (animating(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the main looper's clock run on, as a person waiting would. */
    public void waitFor(Duration duration) {
        // settle() then moves the clock on a little further.
        shadowOf(getMainLooper()).idleFor(duration);
        settle();
    }

    /**
     * UP, DOWN, LEFT, RIGHT, ENTER or BACK, sent to the window in front (a showing dialog, else the
     * top activity). An arrow key the window leaves unhandled moves focus, as ViewRootImpl does.
     */
    public void press(String key) {
        int code;
        int direction = 0;
        // Locale.ROOT keeps the key names matching under any default locale.
        switch (key.toUpperCase(Locale.ROOT)) {
            case "UP": code = KeyEvent.KEYCODE_DPAD_UP; direction = View.FOCUS_UP; break;
            case "DOWN": code = KeyEvent.KEYCODE_DPAD_DOWN; direction = View.FOCUS_DOWN; break;
            case "LEFT": code = KeyEvent.KEYCODE_DPAD_LEFT; direction = View.FOCUS_LEFT; break;
            case "RIGHT": code = KeyEvent.KEYCODE_DPAD_RIGHT; direction = View.FOCUS_RIGHT; break;
            case "ENTER": code = KeyEvent.KEYCODE_ENTER; break;
            case "BACK": code = KeyEvent.KEYCODE_BACK; break;
            default: throw new IllegalArgumentException("unknown key " + key);
        }
        // Picked once, so both down and up go to the same window even if the down closes it.
        Dialog dialog = frontDialog();
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, code);
            Activity activity = top();
            // Robolectric answers getCurrentFocus() from a field of its own; keep it the window's.
            shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(event) : activity.dispatchKeyEvent(event);
            // Only an arrow key whose down event went unhandled moves focus; Enter and Back never
            // do.
            if (!handled && action == KeyEvent.ACTION_DOWN && direction != 0) {
                View decor = (dialog != null ? dialog.getWindow() : activity.getWindow()).getDecorView();
                View focused = decor.findFocus();
                View next = focused == null ? null : focused.focusSearch(direction);
                if (focused == null) {
                    // With nothing focused, focus returns to the window's default view.
                    decor.restoreDefaultFocus();
                } else if (next != null) {
                    // With no view in that direction, focus stays where it is.
                    next.requestFocus(direction);
                }
            }
            // The key comes up a moment later; what the press posted runs in between.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        settle();
    }

    /** Types text into the focused field, as the on-screen keyboard commits it. */
    public void type(String text) {
        View focus = top().getWindow().getCurrentFocus();
        if (!(focus instanceof EditText)) {
            throw new IllegalStateException("no text field has focus");
        }
        EditText field = (EditText) focus;
        // getSelectionEnd() is -1 with no cursor; the text is then inserted at the start.
        field.getText().insert(Math.max(0, field.getSelectionEnd()), text);
        settle();
    }

    public void click(View view) {
        view.performClick();
        settle();
    }

    /** The visible texts in layout order, a list item a line; '>' marks focus and '+' selection. */
    public String screen() {
        StringBuilder out = new StringBuilder();
        if (top() == null) {
            return "== (the app has closed)\n";
        }
        out.append("== ").append(top().getClass().getSimpleName()).append('\n');
        collect(top().getWindow().getDecorView(), out);
        Dialog dialog = frontDialog();
        if (dialog != null) {
            out.append("== dialog\n");
            collect(dialog.getWindow().getDecorView(), out);
        }
        String toast = toast();
        if (toast != null) {
            out.append("== toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    /** The text of the toast on screen, if one is (a short toast stays two seconds). */
    public String toast() {
        // The time is taken when this method first notices a new toast, not when the toast was
        // shown.
        if (ShadowToast.shownToastCount() != toastCount) {
            toastCount = ShadowToast.shownToastCount();
            toastShownAt = SystemClock.uptimeMillis();
        }
        Toast toast = ShadowToast.getLatestToast();
        // Two seconds after it was noticed, the toast counts as gone.
        if (toast == null || SystemClock.uptimeMillis() - toastShownAt >= 2000) {
            return null;
        }
        // utilcodex shows its text in a view of its own.
        TextView message = toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    public void close() {
        while (!stack.isEmpty()) {
            // Closes from the top down, each through pause, stop and destroy.
            stack.remove(stack.size() - 1).pause().stop().destroy();
        }
    }

    /** The newest dialog showing over the top activity; those of activities below are hidden. */
    private Dialog frontDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Dialog dialog = dialogs.get(i);
            Context context = dialog.getContext();
            // A dialog's context may wrap its activity; unwrap until the activity is reached.
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            // getShownDialogs() also keeps dialogs that have since been dismissed.
            if (dialog.isShowing() && context == top()) {
                return dialog;
            }
        }
        return null;
    }

    private void collect(View view, StringBuilder out) {
        // A hidden view is skipped together with its children.
        if (!view.isShown()) {
            return;
        }
        // A list item becomes one line, its texts joined by " · ".
        if (view.getParent() instanceof RecyclerView) {
            List<String> texts = new ArrayList<>();
            texts(view, texts);
            if (!texts.isEmpty()) {
                out.append(mark(view)).append(String.join(" · ", texts)).append('\n');
            }
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            if (view instanceof EditText) {
                // An empty field shows its hint in brackets.
                out.append(mark(view)).append('[').append(text.isEmpty() ? textView.getHint() : text).append("]\n");
            } else if (!text.trim().isEmpty()) {
                out.append(mark(view)).append(text).append('\n');
            }
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void texts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), texts);
            }
        }
    }

    private static String mark(View view) {
        return (view.hasFocus() ? ">" : " ") + (view.isSelected() ? "+" : " ") + " ";
    }

    private void push(ActivityController<? extends Activity> controller) {
        if (!stack.isEmpty()) {
            // As Android does: the old top pauses, the new one is created and resumed, then the
            // old one stops.
            stack.get(stack.size() - 1).pause();
        }
        controller.setup();
        // A TV has no touch screen: its windows are never in touch mode, so views take focus.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        if (stack.size() > 0) {
            stack.get(stack.size() - 1).stop();
        }
        stack.add(controller);
    }

    /** Starts what the app asked for and drops what finished, resuming what is then on top. */
    private void follow() {
        Application application = RuntimeEnvironment.getApplication();
        boolean changed = true;
        // Starting or finishing one screen may start or finish another, so this repeats until a
        // round changes nothing.
        while (changed) {
            changed = false;
            answerPermissionRequest();
            // Robolectric hands out the newest start first; Android starts them in order.
            List<Intent> intents = new ArrayList<>();
            for (Intent next; (next = shadowOf(application).getNextStartedActivity()) != null; ) {
                // Inserting at index 0 reverses the newest-first order.
                intents.add(0, next);
            }
            for (Intent next : intents) {
                changed = true;
                start(next);
            }
            // Walks from the top down, so a removal never shifts an entry not yet visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    changed = true;
                    boolean wasTop = i == stack.size() - 1;
                    ActivityController<? extends Activity> gone = stack.remove(i);
                    // Only when the top finishes does the one beneath resume.
                    if (wasTop) {
                        gone.pause().stop().destroy();
                        if (!stack.isEmpty()) {
                            stack.get(stack.size() - 1).restart().resume().topActivityResumed(true);
                        }
                    } else {
                        // A finished activity below the top is already stopped.
                        gone.destroy();
                    }
                }
            }
        }
    }

    /**
     * Answers the system's permission dialog for the top activity as a viewer who allows all,
     * unless denyPermissions() was called.
     */
    private void answerPermissionRequest() {
        Activity activity = top();
        if (activity == null) {
            return;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return;
        }
        answered = request;
        permissionsAsked.addAll(Arrays.asList(request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in a request gets the same answer.
        Arrays.fill(results, grantPermissions ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grantPermissions) {
            // Granted on the application too, so later permission checks see them granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    public void denyPermissions() {
        grantPermissions = false;
    }

    private void start(Intent intent) {
        if (intent.getComponent() == null) {
            // Another app's screen, such as the system's permission dialog: not followed here.
            return;
        }
        String className = intent.getComponent().getClassName();
        started.add(className);
        // With FLAG_ACTIVITY_CLEAR_TOP and an instance already on the stack, the screens above it
        // close and it receives the new intent; otherwise a new instance starts.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass().getName().equals(className)) {
                    // The top pauses before the screens above the target are stopped and
                    // destroyed.
                    stack.get(stack.size() - 1).pause();
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).stop().destroy();
                    }
                    stack.get(i).newIntent(intent).restart().resume().topActivityResumed(true);
                    return;
                }
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
            push(Robolectric.buildActivity(type, intent));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
