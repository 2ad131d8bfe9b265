/*
 * Drives the app by hand under Robolectric: host reads commands from standard input, and after
 * each one settle pumps the main looper in 50 ms slices while followActivities turns every intent
 * the app starts into a built activity on the stack and download serves queued DownloadManager
 * requests. The stack deque holds the activity controllers with the front one at its head, and
 * windows, tap, type, back and print all read that head to decide which window roots count as
 * shown. DeviceServices, installed as a shadow through @Config, keeps the app's own services in
 * static maps and posts their lifecycle calls to the main looper, so they run during settle. Each
 * print writes a text dump and a PNG numbered by step.
 */
package com.cybebex.bixin;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host (start.sh; not a test: surefire leaves it out by its name). The app runs
 * under Robolectric, so this class does the device's part and no more: it starts the stub server,
 * creates the App, launches the launcher activity, and each time the front activity starts another
 * one creates that one as the system would (and goes back on finish or `back`). It runs the app's
 * services (DeviceServices), allows the permissions the app asks for, carries out its downloads and
 * plays its sounds. The device keeps China's time. After each step it prints the front screen as
 * text and writes a PNG of it. Commands, one per line on standard input: `tap <id name or shown text>`
 * (a finger's tap at the view's centre), `type <id name> <text>`, `back`, `wait <ms>`, `screen`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppHost.DeviceServices.class)
public class AppHost {
    /**
     * The extra under which a permission request intent carries its permission names; allow reads
     * the names from it and puts the same names back into the result.
     */
    private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    /**
     * Activity controllers with the front activity at the head (push, peek, pop); host's loop ends
     * once a command leaves it empty.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Relative to the working directory; png creates it on first use.
     */
    private final File shots = new File("app/target/screens");
    /**
     * Counts printed screens and numbers both the header and the PNG file, so screen-0.png is the
     * launch screen.
     */
    private int step;
    /**
     * The toast printed last, so print shows a toast only when ShadowToast's latest text differs
     * from it; the same text shown twice in a row is printed once.
     */
    private CharSequence lastToast;
    private long downloaded = -1; // the id of the download manager's last request carried out (ids start at 0)

    @Test
    public void host() throws Exception {
        // Set before the launcher activity starts, so the dates the app shows follow this zone and
        // not the JVM's own.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        // An empty MediaInfo is returned for every source, so any sound the app prepares is
        // accepted and this line is its only trace.
        ShadowMediaPlayer.setMediaInfoProvider(source -> { // the device plays the app's sounds
            System.out.println("(plays a sound)");
            return new ShadowMediaPlayer.MediaInfo();
        });
        // Started before the launch so the app's first requests have something to answer them;
        // when it can't start, the host still runs.
        startStubServer();
        Application app = RuntimeEnvironment.getApplication();
        // a device has an id (Settings.Secure.ANDROID_ID, sent as the register's deviceToken)
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The launcher intent goes through start like any other, so it becomes the stack's first
        // entry.
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Lets the launch screen's posted work run before the first screen is printed.
        settle(1500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input; each command is echoed with "> " so the transcript shows which
        // command produced each screen.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            // At most three parts, so type's text keeps its spaces: "type name Ann Lee" gives
            // ["type", "name", "Ann Lee"]. tap takes the whole rest of the line instead, so shown
            // text with spaces matches too.
            String[] w = line.split(" ", 3);
            try {
                switch (w[0]) {
                    // A bare "tap" makes substring(4) throw, which the catch below prints like any
                    // other failure.
                    case "tap": tap(line.substring(4).trim()); break;
                    // A bare "type" throws on w[1] and is caught below; a missing text types an
                    // empty string, which clears the field.
                    case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "back": back(); break;
                    // The wait comes on top of the 1200 ms settle that follows every command.
                    case "wait": settle(Long.parseLong(w[1])); break;
                    case "screen": break;
                    default: System.out.println("commands: tap <id|text>, type <id> <text>, back, wait <ms>, screen");
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            // Every command, even an unknown one or "screen", is followed by a settle and a print,
            // so "screen" just reprints after 1200 ms.
            settle(1200);
            print();
            // When the last activity finishes (for example after back on the first screen), the
            // session ends right after its "(app closed)" screen.
            if (stack.isEmpty()) break;
        }
    }

    /** Starts stubserver.StubServer in this process when the stub server is on the class path. */
    private static void startStubServer() {
        try {
            // Only the port of bixin.server is passed: the default URL gives 8866, and a URL
            // without a port gives -1.
            String port = "" + java.net.URI.create(System.getProperty("bixin.server", "http://localhost:8866/")).getPort();
            // Called by reflection so the host compiles and runs without the stub server; main
            // receives the port as its only argument.
            Class.forName("stubserver.StubServer").getMethod("main", String[].class).invoke(null, (Object) new String[]{port});
        } catch (ClassNotFoundException e) {
            System.out.println("(no stub server on the class path)");
        } catch (Exception e) {
            // invoke wraps the server's own failure, so its cause is what gets printed.
            System.out.println("(stub server not started: " + e.getCause() + ")");
        }
    }

    /**
     * Handles one started intent: a permission request is answered at once, an intent with no
     * component is only reported, and an app activity is built through setup (create, start,
     * resume) after the one it covers is paused and stopped.
     */
    private void start(Intent intent) throws Exception {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            allow(intent);
            return;
        }
        if (intent.getComponent() == null) {
            System.out.println("(leaves the app: " + intent + ")");
            return;
        }
        // Fails when the component's class is missing or is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The covered activity stays on the stack, not destroyed; followActivities restarts and
        // resumes it when the one above finishes.
        if (!stack.isEmpty()) stack.peek().pause().stop(); // as the system stops a covered activity
        ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
        stack.push(c);
    }

    /** Answers a runtime permission request as a user who allows it. */
    private void allow(Intent request) {
        // The names are taken from the request itself, so exactly what the app asked for is
        // granted.
        String[] names = request.getStringArrayExtra(PERMISSION_NAMES);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] granted = new int[names.length]; // PERMISSION_GRANTED is 0
        System.out.println("(allowed: " + String.join(", ", names) + ")");
        // The result goes to the front activity as though from the system's permission screen,
        // with one 0 in granted for each name, in the same order.
        shadowOf(stack.peek().get()).receiveResult(request, Activity.RESULT_OK,
                new Intent().putExtra(PERMISSION_NAMES, names).putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted));
    }

    /** Runs the main looper for about ms of clock and real time, starting and finishing activities. */
    private void settle(long ms) throws Exception {
        // For ms = 1200 the loop runs 24 slices: 1200 ms of looper clock and about 480 ms of real
        // sleep, plus the work each slice does. ms = 0 runs no slice.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives other threads, such as network callbacks, time to post their
            // results before the next slice.
            Thread.sleep(20);
            // Activities and downloads are checked after each slice, so an activity started in one
            // slice is on the stack before the next slice's looper work.
            followActivities();
            download();
        }
    }

    /** As the download manager: fetches each enqueued download into its destination, then tells the app. */
    private void download() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Requests are taken in id order, starting just after the last one served; the loop stops
        // at the first id with no request, so a request is served once.
        for (DownloadManager.Request r; (r = manager.getRequest(downloaded + 1)) != null; ) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(r);
            // The destination URI's path is used as a local file path.
            File to = new File(request.getDestination().getPath());
            // Fetched synchronously on this thread through java.net.URL, so the stub server or any
            // reachable host can answer it.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                to.getParentFile().mkdirs();
                // Files.copy returns the number of bytes copied, which becomes both the total and
                // the bytes so far, as a finished download reports.
                request.setTotalSize(Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING));
                request.setBytesSoFar(request.getTotalSize());
                request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            } catch (Exception e) {
                request.setStatus(DownloadManager.STATUS_FAILED);
            }
            System.out.println("(downloaded " + request.getUri() + " to " + to + ": "
                    + (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL ? "done" : "failed") + ")");
            // The broadcast carries the request's id and is sent whether the download succeeded or
            // failed; the prefix increment also records that id as served.
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ++downloaded));
        }
    }

    /**
     * Brings the stack in line with what the app did: starts each intent it launched, in order,
     * drops finished activities below the front, then pops finished front activities, handing each
     * one's result to the activity beneath it and bringing that one back.
     */
    private void followActivities() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity consumes each intent, so every intent is started only once.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            start(next);
        }
        for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            // A finished activity under the front is destroyed without passing on a result; only a
            // finished front activity delivers one.
            if (c != stack.peek() && c.get().isFinishing()) {
                c.destroy();
                it.remove();
            }
        }
        // A loop, so an activity that finishes in onActivityResult after the one above it returned
        // is popped in the same pass.
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            ShadowActivity s = shadowOf(done.get());
            // The shadow s is read before this, so the result code and data survive the destroy.
            done.pause().stop().destroy();
            if (stack.isEmpty()) return;
            Activity under = stack.peek().get();
            shadowOf(under).receiveResult(done.getIntent(), s.getResultCode(), s.getResultIntent());
            // The activity below was stopped in start; restart and resume bring it back to the
            // front.
            stack.peek().restart().resume();
        }
    }

    /**
     * The front activity's windows, its own first, then its dialogs and popups (also those opened
     * before its own window was added) and the app's other windows above it.
     */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        // Every root view WindowManagerGlobal holds, in the order it lists them, covered
        // activities' windows included.
        for (String name : g.getViewRootNames()) roots.add(g.getRootView(name));
        // With no activity left, every window is returned.
        if (stack.isEmpty()) return roots;
        Activity front = stack.peek().get();
        View decor = front.getWindow().getDecorView();
        // -1 when the front's decor is not among the roots, e.g. before its window is added; then
        // every window with no activity owner counts, since each i is greater than -1.
        int base = roots.indexOf(decor);
        List<View> shown = new ArrayList<>();
        if (base >= 0) shown.add(decor);
        for (int i = 0; i < roots.size(); i++) {
            Activity owner = activityOf(roots.get(i).getContext());
            // Kept: windows whose context leads to the front activity, wherever they sit in the
            // list, and ownerless windows listed after its decor. Example: roots [A decor, B
            // decor, B dialog, toast] with B in front give base = 1 and [B decor, B dialog,
            // toast].
            if (i != base && (owner == front || (owner == null && i > base))) shown.add(roots.get(i));
        }
        return shown;
    }

    private static Activity activityOf(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /**
     * Searches the windows from the topmost down, so a dialog's match wins over one in the
     * activity beneath it. On the first window with a match it tries a clickable span whose text
     * contains what, then a touch event, then a ListView or GridView row click, then performClick
     * on the nearest clickable ancestor.
     */
    private void tap(String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), what, View.class);
            if (v == null) continue;
            // The span comes first, because a touch at the TextView's centre need not land on the
            // span's text.
            if (v instanceof TextView && clickSpan((TextView) v, what)) return;
            if (touch(roots.get(i), v)) return;
            // Reached only when the view can't be touched (zero size, or centre outside the
            // window).
            while (!v.isClickable() && v.getParent() instanceof View) {
                if (v.getParent() instanceof android.widget.AdapterView) { // a ListView or GridView row
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                    int at = list.getPositionForView(v);
                    // performItemClick runs the list's OnItemClickListener with the row's position
                    // and id.
                    list.performItemClick(v, at, list.getItemIdAtPosition(at));
                    return;
                }
                v = (View) v.getParent();
            }
            // If no ancestor is clickable, this clicks the topmost view reached.
            v.performClick();
            return;
        }
        // Also thrown when no window is shown at all.
        throw new IllegalArgumentException("nothing shown as " + what);
    }

    /** A finger's tap at the view's centre (scrolled into sight first), given to its window; false when it can't be reached. */
    private static boolean touch(View root, View v) {
        // Asks the scrolling parents to bring the whole view into sight, immediately (true),
        // before its position is read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates of the centre: a 200×100 view at (40, 300) is tapped at (140, 350).
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        // The root's own size bounds the window, so a view that is still outside it after
        // scrolling, or has zero size, is unreachable and tap falls back to clicks.
        if (v.getWidth() == 0 || v.getHeight() == 0 || x >= root.getWidth() || y >= root.getHeight() || x < 0 || y < 0) return false;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events share one timestamp and metaState 0, so down then up at the same point
            // is a tap, not a long press.
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
        }
        return true;
    }

    /**
     * Runs onClick of the span chosen by span; true when one was found.
     */
    private static boolean clickSpan(TextView v, String what) {
        ClickableSpan span = span(v.getText(), what);
        if (span != null) span.onClick(v);
        return span != null;
    }

    /** The clickable span of the text whose own text contains what, or null. */
    private static ClickableSpan span(CharSequence t, String what) {
        if (!(t instanceof Spanned)) return null;
        Spanned s = (Spanned) t;
        // The first span, in the order getSpans returns them, whose covered text contains what
        // wins, so "Terms" matches a span over "the Terms of Use".
        for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
            if (s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)).toString().contains(what)) return span;
        }
        return null;
    }

    /**
     * Searches the windows from the bottom up, unlike tap, so the front activity's own window is
     * tried first. Only EditText views match, by id name or also by their current text.
     */
    private void type(String id, String text) {
        for (View root : windows()) {
            View v = find(root, id, EditText.class);
            if (v != null) {
                ((EditText) v).setText(text);
                return;
            }
        }
        throw new IllegalArgumentException("no field " + id);
    }

    /**
     * A window above the front activity's own (a dialog or popup) gets a BACK down/up pair so it
     * handles dismissal itself; otherwise the activity's onBackPressed runs, and any finish it
     * causes is picked up by followActivities during the next settle.
     */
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

    /** The shown view of the kind whose id name is what, or whose text is what, or one of whose clickable spans' text contains what. */
    private static View find(View v, String what, Class<? extends View> kind) {
        // A view that isn't shown hides its whole subtree, so only what is on screen can match.
        if (!v.isShown()) return null;
        // Within a view the id name is checked first, then the trimmed text, then clickable span
        // text; children are searched depth-first only when the view itself fails, so the first
        // match in layout order is returned.
        if (kind.isInstance(v) && what.equals(idName(v))) return v;
        if (kind.isInstance(v) && v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && (what.equals(t.toString().trim()) || span(t, what) != null)) return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), what, kind);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static String idName(View v) {
        // Ids below 0x01000000 have package byte 0, so they can't be resource ids
        // (View.generateViewId values, for one) and are skipped without a lookup.
        if (v.getId() == View.NO_ID || v.getId() < 0x01000000) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void print() throws Exception {
        // The header names the front activity's class, or "(app closed)" once the stack is empty.
        System.out.println("=== screen " + step + ": " + (stack.isEmpty() ? "(app closed)" : stack.peek().get().getClass().getSimpleName()));
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        List<View> roots = windows();
        for (View root : roots) {
            // Hidden windows are not dumped here but still go to png, which skips them itself.
            if (!root.isShown()) continue;
            System.out.println("-- window " + root.getClass().getSimpleName());
            dump(root, "");
        }
        // png draws the windows over one another in this list's order.
        png(roots);
        step++;
    }

    /**
     * Prints a line only for shown views with an id name or non-empty text; an unnamed container
     * adds no indent, so its children appear at its parent's depth.
     */
    private static void dump(View v, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        // Newlines are flattened so each view stays on one output line.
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
        // The widest window sets the canvas size; the first wins ties, so with equal widths it is
        // the front activity's own window.
        View base = roots.get(0);
        for (View r : roots) if (r.getWidth() > base.getWidth()) base = r;
        if (base.getWidth() == 0 || base.getHeight() == 0) return;
        Bitmap bmp = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // White underneath, so areas the windows leave transparent come out white rather than
        // transparent.
        canvas.drawColor(Color.WHITE);
        for (View r : roots) {
            if (!r.isShown() || r.getWidth() == 0) continue;
            int[] at = new int[2];
            r.getLocationOnScreen(at);
            // Each window drawn over the base first dims everything drawn so far, so two dialogs
            // dim the base twice.
            if (r != base) canvas.drawColor(0x66000000);
            canvas.save();
            // Other windows go to their screen position, but no further up or left than centred: a
            // 600-wide dialog on a 1080-wide base gets x = max(at[0], 240).
            canvas.translate(r == base ? 0 : Math.max(at[0], (base.getWidth() - r.getWidth()) / 2f),
                    r == base ? 0 : Math.max(at[1], (base.getHeight() - r.getHeight()) / 2f));
            r.draw(canvas);
            canvas.restore();
        }
        shots.mkdirs();
        File f = new File(shots, "screen-" + step + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The quality value has no effect on lossless PNG.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + f.getPath());
    }

    /**
     * The device's part for the app's own services: a started or bound service is created once (onCreate)
     * on the main thread, each start runs onStartCommand, a bind hands onBind's binder to the
     * ServiceConnection, and a service is destroyed once it is stopped (or was never started) and
     * nothing is bound to it. Other services go to Robolectric's default.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class DeviceServices extends ShadowContextImpl {
        /**
         * One controller per created service, from its first start or bind until destroyIfUnused
         * destroys it.
         */
        private static final Map<ComponentName, ServiceController<? extends Service>> running = new HashMap<>();
        /**
         * onBind's binder is kept per service, so later binds reuse it without calling onBind
         * again.
         */
        private static final Map<ComponentName, IBinder> binders = new HashMap<>();
        /**
         * Services started and not yet stopped; repeated starts keep one entry, so one stopService
         * clears it.
         */
        private static final Set<ComponentName> started = new HashSet<>();
        /**
         * Each connection maps to one service; binding the same connection again replaces its
         * target.
         */
        private static final Map<ServiceConnection, ComponentName> bound = new HashMap<>();
        /**
         * Shared by all services, so start ids count up across them: 1, 2, 3.
         */
        private static int startId;

        @Implementation
        protected ComponentName startService(Intent intent) {
            ComponentName name = own(intent);
            // An intent that doesn't resolve to one of the app's own services goes to
            // Robolectric's default handling.
            if (name == null) return super.startService(intent);
            post(() -> {
                started.add(name);
                service(name, intent).onStartCommand(intent, 0, ++startId);
            });
            return name;
        }

        @Implementation
        protected boolean stopService(Intent intent) {
            ComponentName name = own(intent);
            if (name == null) return super.stopService(intent);
            // Removed at once, so the return value tells whether it was started, while the destroy
            // waits for the looper.
            boolean wasStarted = started.remove(name);
            post(() -> destroyIfUnused(name));
            return wasStarted;
        }

        @Implementation
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            ComponentName name = own(intent);
            if (name == null) return super.bindService(intent, connection, flags);
            // Recorded at once, so an unbindService before the posted connect cancels it.
            bound.put(connection, name);
            post(() -> {
                if (bound.get(connection) != name) return; // unbound before it connected
                IBinder binder = binders.get(name);
                // Only the first bind to a service calls onBind, creating the service if no start
                // has.
                if (binder == null) binders.put(name, binder = service(name, intent).onBind(intent));
                connection.onServiceConnected(name, binder);
            });
            return true;
        }

        @Implementation
        protected void unbindService(ServiceConnection connection) {
            // A connection this shadow never bound falls through to the default.
            ComponentName name = bound.remove(connection);
            if (name == null) {
                super.unbindService(connection);
                return;
            }
            post(() -> destroyIfUnused(name));
        }

        /** The app's own service that the intent names, or null. */
        private static ComponentName own(Intent intent) {
            // Goes through the package manager, so the service must be declared for this package;
            // the component uses the declared class name.
            Application app = RuntimeEnvironment.getApplication();
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            if (info == null || info.serviceInfo == null || !app.getPackageName().equals(info.serviceInfo.packageName)) return null;
            return new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
        }

        /**
         * Creates the service through its controller on first use and reuses it afterwards; a
         * missing class becomes an IllegalStateException inside the posted task.
         */
        private static Service service(ComponentName name, Intent intent) {
            ServiceController<? extends Service> c = running.get(name);
            if (c == null) {
                try {
                    c = Robolectric.buildService(Class.forName(name.getClassName()).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                running.put(name, c);
            }
            return c.get();
        }

        private static void destroyIfUnused(ComponentName name) {
            // Kept while started or while any connection is bound to it; nothing happens if it was
            // already destroyed.
            if (started.contains(name) || bound.containsValue(name) || !running.containsKey(name)) return;
            binders.remove(name);
            // Dropping the binder together with the service means a later bind creates a new
            // service and calls onBind again.
            running.remove(name).destroy();
        }

        private static void post(Runnable r) {
            // Posted tasks run in post order when the main looper is idled, for example in
            // AppHost.settle.
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
