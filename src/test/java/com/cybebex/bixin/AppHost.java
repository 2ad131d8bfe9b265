package com.cybebex.bixin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (start.sh; not a test: surefire leaves it out by its name). The app runs
 * under Robolectric, so this class does the device's part and no more: it starts the stub server,
 * creates the App, launches the launcher activity, and each time the front activity starts another
 * one creates that one as the system would (and goes back on finish or `back`). After each step it
 * prints the front screen as text and writes a PNG of it. Commands, one per line on standard input:
 * `tap <id name or shown text>`, `type <id name> <text>`, `back`, `wait <ms>`, `screen`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final File shots = new File("app/target/screens");
    private int step;
    private CharSequence lastToast;

    @Test
    public void host() throws Exception {
        startStubServer();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an id (Settings.Secure.ANDROID_ID, sent as the register's deviceToken)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        settle(1500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] w = line.split(" ", 3);
            try {
                switch (w[0]) {
                    case "tap": tap(line.substring(4).trim()); break;
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    case "wait": settle(Long.parseLong(w[1])); break;
                    case "screen": break;
                    default: System.out.println("commands: tap <id|text>, type <id> <text>, back, wait <ms>, screen");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            settle(1200);
            print();
            if (stack.isEmpty()) break;
        }
    }

    /** Starts stubserver.StubServer in this process when the stub server is on the class path. */
    private static void startStubServer() {
        try {
            String port = "" + java.net.URI.create(System.getProperty("bixin.server", "http://localhost:8866/")).getPort();
            Class.forName("stubserver.StubServer").getMethod("main", String[].class).invoke(null, (Object) new String[]{port});
        } catch (ClassNotFoundException e) {
            System.out.println("(no stub server on the class path)");
        } catch (Exception e) {
            System.out.println("(stub server not started: " + e.getCause() + ")");
        }
    }

    private void start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("(leaves the app: " + intent + ")");
            return;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) stack.peek().pause().stop(); // as the system stops a covered activity
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.push(c);
    }

    /** Runs the main looper for about ms of clock and real time, starting and finishing activities. */
    private void settle(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            followActivities();
        }
    }

    private void followActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            start(next);
        }
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c != stack.peek() && c.get().isFinishing()) {
                c.destroy();
                it.remove();
            }
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            ShadowActivity s = shadowOf(done.get());
            done.pause().stop().destroy();
            if (stack.isEmpty()) return;
            Activity under = stack.peek().get();
            shadowOf(under).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
            stack.peek().restart().resume();
        }
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        for (String name : g.getViewRootNames()) roots.add(g.getRootView(name));
        return roots;
    }

    private void tap(String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), what);
            if (v == null) continue;
            if (v instanceof TextView && clickSpan((TextView) v, what)) return;
            while (!v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof android.widget.AdapterView) { // a ListView or GridView row
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int at = list.getPositionForView(v);
                    list.performItemClick(v, at, list.getItemIdAtPosition(at));
                    return;
                }
                v = (View) v.getParent();
            }
            v.performClick();
            return;
        }
        throw new IllegalArgumentException("nothing shown as " + what);
    }

    private static boolean clickSpan(TextView v, String what) {
        if (!(v.getText() instanceof Spanned)) return false;
        Spanned s = (Spanned) v.getText();
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(what)) {
                span.onClick(v);
                return true;
            }
        }
        return false;
    }

    private void type(String id, String text) {
        for (View root : windows()) {
            View v = find(root, id);
            if (v instanceof EditText) {
                ((EditText) v).setText(text);
                return;
            }
        }
        throw new IllegalArgumentException("no field " + id);
    }

    private void back() {
        List<View> roots = windows();
        View top = roots.isEmpty() ? null : roots.get(roots.size() - 1);
        if (top != null && !stack.isEmpty() && top != stack.peek().get().getWindow().getDecorView()) {
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        } else if (!stack.isEmpty()) {
            stack.peek().get().onBackPressed();
        }
    }

    /** The shown view whose id name is what, or whose text is (or, for spans, contains) what. */
    private static View find(View v, String what) {
        if (!v.isShown()) return null;
        if (what.equals(idName(v))) return v;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && (what.equals(t.toString().trim()) || (t instanceof Spanned && t.toString().contains(what)
                    && ((Spanned) t).getSpans(0, t.length(), ClickableSpan.class).length > 0))) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), what);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() throws Exception {
        System.out.println("=== screen " + step + ": " + (stack.isEmpty() ? "(app closed)" : stack.peek().get().getClass().getSimpleName()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        List<View> roots = windows();
        // the front activity's window and the windows above it; those of the activities below stay out
        if (!stack.isEmpty()) roots = roots.subList(Math.max(0, roots.indexOf(stack.peek().get().getWindow().getDecorView())), roots.size());
        for (View root : roots) {
            if (!root.isShown()) continue;
            System.out.println("-- window " + root.getClass().getSimpleName());
            dump(root, "");
        }
        png(roots);
        step++;
    }

    private static void dump(View v, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        String text = v instanceof TextView ? ((TextView) v).getText().toString().replace('\n', ' ') : null;
        boolean named = id != null || (text != null && !text.isEmpty());
        if (named) {
            System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "")
                    + (text != null && !text.isEmpty() ? " \"" + text + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), named ? indent + "  " : indent);
        }
    }

    /** Draws the front activity's window and the windows above it (dialogs, popups) into one PNG. */
    private void png(List<View> roots) throws Exception {
        if (roots.isEmpty()) return;
        View base = roots.get(0);
        for (View r : roots) if (r.getWidth() > base.getWidth()) base = r;
        if (base.getWidth() == 0 || base.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.WHITE);
        for (View r : roots) {
            if (!r.isShown() || r.getWidth() == 0) continue;
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            if (r != base) canvas.drawColor(0x66000000);
            canvas.save();
            canvas.translate(r == base ? 0 : Math.max(at[0], (base.getWidth() - r.getWidth()) / 2f),
                    r == base ? 0 : Math.max(at[1], (base.getHeight() - r.getHeight()) / 2f));
            r.draw(canvas);
            canvas.restore();
        }
        shots.mkdirs();
        File f = new File(shots, "screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + f.getPath());
    }
}
