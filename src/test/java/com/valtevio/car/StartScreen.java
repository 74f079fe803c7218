/*
 * Runs the app under Robolectric from its launcher activity through a script of user steps, and
 * prints what the user would see after each one. run points the app at StubServer, registers the
 * map packages and the two content providers, then pushes the launch intent and hands each script
 * step to step. Every step ends in settle, which alternates AppTest.settle with following the
 * activities that were started and finished until nothing changes. stack and starts are kept
 * index-aligned, so that a finished activity's result can reach the one below it. Views are found
 * by nth across the top activity's dialogs, its latest popup and its window, and lists are
 * unfolded so that rows off screen exist.
 */
package com.valtevio.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valtevio.car.util.Constants;
import com.valtevio.stub.AccountRoutes;
import com.valtevio.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Starts the app as a phone would, against the stand-in server, and runs the steps of
 * -Dscript="type ID TEXT; click ID|"text"; item ID N; sms ID PHONE; back; wait; shot FILE.png; open CLASS k=v;
 * broadcast ACTION k=v" (or -Dscript=@FILE). Values in open/broadcast are strings; write k:i=5 for an int, k:b=true
 * for a boolean. ID#N is the Nth shown view of that id. A permission request is allowed as a user would; the
 * gallery holds two generated pictures; the map apps are installed.
 * Run with: mvn -q test -Pstart -Dscript="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    /**
     * Controllers of the live activities, bottom first; the last is the top that steps act on and
     * that top() returns.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The start of each stack entry at the same index; its requestCode decides whether the entry
     * below gets a result when this one finishes, and the launch and open steps pass -1, so they
     * deliver none.
     */
    private final List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
    private Application app;

    @Test
    public void run() throws Exception {
        String url = StubServer.start();
        System.setProperty("server.url", url);
        Constants.URL_SERVER2 = url;
        app = RuntimeEnvironment.getApplication();
        AppTest.phone(app);
        // Each package name is registered as installed with the package manager's shadow, so
        // lookups of these packages find them.
        for (String maps : new String[]{"com.autonavi.minimap", "com.tencent.map", "com.baidu.BaiduMap"}) {
            PackageInfo installed = new PackageInfo();
            installed.packageName = maps; // the navigation apps MapUtil hands a route to
            shadowOf(app.getPackageManager()).installPackage(installed);
        }
        // Every media source gets an empty MediaInfo, so the shadow player accepts any source the
        // app sets.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The manifest's providers are not started by Robolectric: Picasso.get() needs its provider's context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // "media" is the authority that MediaStore URIs use, so the app's image queries and file
        // opens reach Gallery.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Request code -1 marks a plain start: when the launcher activity finishes, no result is
        // delivered.
        push(new ShadowActivity.IntentForResult(launch, -1));
        // Prints the state after launch, before any step.
        report("start");
        String script = System.getProperty("script", "");
        if (script.startsWith("@")) {
            script = new String(Files.readAllBytes(Paths.get(script.substring(1))), StandardCharsets.UTF_8);
        }
        // Steps are split on both ';' and newlines, so a file may hold one step per line; a quoted
        // click text therefore cannot contain ';'.
        for (String step : script.split("[;\n]")) {
            step = step.trim();
            if (!step.isEmpty()) {
                try {
                    step(step);
                } catch (RuntimeException | ReflectiveOperationException e) {
                    System.out.println("step failed: " + e);
                    crash(e);
                }
                report(step);
            }
        }
    }

    /**
     * Splits the step into at most three words: the verb, its target, and the whole rest, so that
     * type's TEXT and the k=v list of open keep their spaces. The top activity is read before
     * acting, and settle runs after any action that does not throw.
     */
    private void step(String step) throws Exception {
        String[] w = step.split("\\s+", 3);
        Activity top = top();
        switch (w[0]) {
            case "type":
                View t = find(w[1]);
                View r = t;
                // Climbs to the highest ancestor that is not a list's child; if that ancestor's
                // parent is a list, the field sits inside a row.
                while (r.getParent() instanceof View && !(r.getParent() instanceof AbsListView)) {
                    r = (View) r.getParent();
                }
                if (r.getParent() instanceof AbsListView) { // a row field: its list is scrolled to the row as by a finger, not typed into the unfolded copy
                    AbsListView l = (AbsListView) r.getParent();
                    int at = l.getPositionForView(r);
                    // requestLayout and idle lay the list out again at its window size, replacing
                    // the full-height layout from unfold, before setSelection brings the row in.
                    l.requestLayout();
                    shadowOf(Looper.getMainLooper()).idle();
                    l.setSelection(at);
                    shadowOf(Looper.getMainLooper()).idle();
                    // The row is now the child at its position minus the first visible one, e.g.
                    // row 7 with row 5 first is child 2; inside that live row the field is looked
                    // up again by its id.
                    t = l.getChildAt(at - l.getFirstVisiblePosition()).findViewById(t.getId());
                }
                if (t instanceof NumberPicker) { // turned to the number as by a finger: its listeners hear of it
                    // setValueInternal with notify true sets the value and calls the change
                    // listener, which the public setValue does not; a TEXT that is not an int
                    // throws NumberFormatException.
                    java.lang.reflect.Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
                    turn.setAccessible(true);
                    turn.invoke(t, Integer.parseInt(w[2]), true);
                } else {
                    t.requestFocus(); // a user taps the field first: it takes the focus, the last one loses it
                    ((TextView) t).setText(w.length > 2 ? w[2] : "");
                }
                break;
            case "sms":
                // the code the server last sent to that phone, as its owner reads it from the SMS
                ((TextView) find(w[1])).setText(AccountRoutes.lastCode(w[2]));
                break;
            case "click":
                // A quoted text wins over an id: the target is the first shown TextView whose text
                // exactly equals what lies between the first and last quote.
                String text = step.contains("\"") ? step.substring(step.indexOf('"') + 1, step.lastIndexOf('"')) : null;
                View v = text != null ? nth(x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()), 1,
                        "nothing to click: " + step) : find(w[1]);
                // Walks up from the matched view to the nearest clickable ancestor, so a tap on a
                // label reaches its clickable container, but never past a list row.
                while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView)) {
                    v = (View) v.getParent();
                }
                if (!v.isClickable() && v.getParent() instanceof AbsListView) {
                    // a tap inside a row is that row's item click
                    AbsListView rows = (AbsListView) v.getParent();
                    // The row's adapter position and id go with the item click, as the list's own
                    // tap handling would pass them.
                    int at = rows.getPositionForView(v);
                    rows.performItemClick(v, at, rows.getItemIdAtPosition(at));
                } else {
                    // Otherwise the view found is clicked, even if no ancestor was clickable.
                    v.performClick();
                }
                break;
            case "item":
                View list = find(w[1]);
                // N is the adapter position, counted from 0.
                int n = Integer.parseInt(w[2]);
                if (list instanceof RecyclerView) {
                    RecyclerView rv = (RecyclerView) list;
                    // A holder exists only for a row that has been laid out; unfolding lays out
                    // every row. If there is still none, the next line throws a
                    // NullPointerException, which run reports as a failed step.
                    if (rv.findViewHolderForAdapterPosition(n) == null) {
                        unfold(rv);
                    }
                    rv.findViewHolderForAdapterPosition(n).itemView.performClick();
                } else {
                    AdapterView<?> av = (AdapterView<?>) list;
                    // The child index is N minus the first visible position, e.g. N 6 with row 4
                    // first is child 2.
                    if (av.getChildAt(n - av.getFirstVisiblePosition()) == null) {
                        unfold(av);
                    }
                    av.performItemClick(av.getChildAt(n - av.getFirstVisiblePosition()), n, av.getAdapter().getItemId(n));
                }
                break;
            case "back":
                // The newest dialog of the top activity takes the press first; without one, a down
                // and up pair goes to the activity, as the hardware key sends them.
                if (!dialogs().isEmpty()) {
                    dialogs().get(0).onBackPressed();
                } else {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                // The real sleep gives other threads time to finish; the looper's clock then moves
                // on by the same 1.5 s, so posts delayed within it run.
                Thread.sleep(1500);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
                break;
            case "shot":
                View root = top.getWindow().getDecorView();
                // Width and height are kept at least 1, because createBitmap rejects 0, which a
                // window that has not been laid out reports.
                Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            case "open":
                // A CLASS with no dot is a simple name in com.valtevio.car: open LoginActivity a=b
                // starts com.valtevio.car.LoginActivity with the string extra a.
                Intent open = extras(new Intent(app, Class.forName(w[1].contains(".") ? w[1] : "com.valtevio.car." + w[1])), w);
                push(new ShadowActivity.IntentForResult(open, -1));
                break;
            case "broadcast":
                app.sendBroadcast(extras(new Intent(w[1]), w));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // Lets the step's effects run, including any activity it started or finished.
        settle();
    }

    /** An exception the app threw (not the start's, its helper's or the server's) crashes it as on a phone: the app's
     * uncaught-exception handler gets it. */
    private static void crash(Exception e) {
        // Decides on the innermost frame in a com.valtevio class alone, after skipping library and
        // platform frames. Only if that frame is in com.valtevio.car and not in this class or
        // AppTest (nested classes included, since this is a prefix match) does the default handler
        // get the exception. A first frame in another com.valtevio package, such as the server's,
        // or no such frame at all, leaves it at the printed message.
        for (StackTraceElement f : e.getStackTrace()) {
            String c = f.getClassName();
            if (c.startsWith("com.valtevio.")) {
                if (c.startsWith("com.valtevio.car.") && !c.startsWith(StartScreen.class.getName()) && !c.startsWith(AppTest.class.getName())) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
                return;
            }
        }
    }

    /**
     * Reads w[2] as space-separated k=v pairs, so a value cannot hold spaces. A key ending in :i
     * or :b loses the suffix and gets an int or a boolean: n:i=5 puts int 5 under n. parseBoolean
     * gives false for anything but true in any case; a bad int throws. A pair with no '=' puts an
     * empty string.
     */
    private Intent extras(Intent intent, String[] w) {
        if (w.length > 2) {
            for (String kv : w[2].split("\\s+")) {
                String[] p = kv.split("=", 2);
                if (p[0].endsWith(":i")) {
                    intent.putExtra(p[0].substring(0, p[0].length() - 2), Integer.parseInt(p[1]));
                } else if (p[0].endsWith(":b")) {
                    intent.putExtra(p[0].substring(0, p[0].length() - 2), Boolean.parseBoolean(p[1]));
                } else {
                    intent.putExtra(p[0], p.length > 1 ? p[1] : "");
                }
            }
        }
        return intent;
    }

    /** Runs the looper and the HTTP calls, then follows started and finished activities. */
    private void settle() throws Exception {
        // Runs at most 20 rounds. Each round follows at most one activity started by the top and
        // sweeps every finished one; it stops early when a round changes nothing or the stack is
        // empty. push calls this again, so a chain of starts is followed as it goes.
        for (int round = 0; round < 20; round++) {
            AppTest.settle();
            boolean changed = false;
            // Only the current top's started intents are read here.
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            // An intent with no component, such as a permission request, goes to handOver instead
            // of being pushed.
            if (next != null && next.intent.getComponent() == null) {
                handOver(next);
                changed = true;
            } else if (next != null) {
                // CLEAR_TASK finishes every activity below first; the sweep then removes them
                // while the new one stays.
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) {
                        c.get().finish();
                    }
                }
                push(next);
                changed = true;
            }
            // Sweeps from the top down, so removing index i leaves the lower indexes valid.
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    ShadowActivity sa = shadowOf(a);
                    // Removing from starts at the same index keeps it aligned with stack.
                    ShadowActivity.IntentForResult start = starts.remove(i);
                    try {
                        stack.get(i).pause().stop().destroy();
                    } catch (RuntimeException alreadyGone) {
                        // finished during its own start: nothing left to tear down
                    }
                    stack.remove(i);
                    // the starter gets the finished one's result (its code and data), and comes back if it was below
                    boolean back = i > 0 && i == stack.size();
                    if (back) {
                        stack.get(i - 1).restart();
                    }
                    // The starter gets the result even when the removed entry was not the top, but
                    // only if it asked with a request code of 0 or more.
                    if (i > 0 && start.requestCode >= 0) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(start.intent, sa.getResultCode(), sa.getResultIntent());
                    }
                    if (back) {
                        stack.get(i - 1).resume();
                    }
                    changed = true;
                }
            }
            if (stack.isEmpty()) {
                System.out.println("== the app has closed");
                return;
            }
            if (!changed) {
                return;
            }
        }
    }

    /**
     * Pauses and stops the current top, then builds the new activity from the intent and records
     * it with its start before settling. The intent must name a component: a null component or an
     * unknown class throws here.
     */
    private void push(ShadowActivity.IntentForResult start) throws Exception {
        Class<? extends Activity> c = Class.forName(start.intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller;
        try {
            // setup runs create, start, post-create, resume and makes the activity visible.
            controller = Robolectric.buildActivity(c, start.intent).setup();
        } catch (RuntimeException crashed) {
            if (!stack.isEmpty()) { // it died starting: the one below comes back
                stack.get(stack.size() - 1).restart().resume();
            }
            // Rethrown so that the step's catch in run still prints it.
            throw crashed;
        }
        stack.add(controller);
        starts.add(start);
        settle();
    }

    /** An intent with no component: a permission request is allowed as a user would; others go to the system's apps. */
    private void handOver(ShadowActivity.IntentForResult next) {
        // Only a permission request that carries its names is answered; any other intent with no
        // component is printed and dropped, and its starter gets no result.
        String[] names = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (!"android.content.pm.action.REQUEST_PERMISSIONS".equals(next.intent.getAction()) || names == null) {
            System.out.println("handed to the system: " + next.intent);
            return;
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the user reads the request first
        shadowOf(app).grantPermissions(names);
        System.out.println("permissions granted: " + String.join(", ", names));
        shadowOf(top()).receiveResult(next.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[names.length]));
    }

    /**
     * After the app has closed this throws, so any later step fails and run prints that failure.
     */
    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * Search order is the top's dialogs newest first, then the latest popup if it is showing on
     * the top, then the top activity's window, so overlay views come first when counting for nth.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        for (Dialog d : dialogs()) {
            roots.add(d.getWindow().getDecorView());
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null && onTop(p.getContentView().getContext())) {
            roots.add(p.getContentView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /** The shown dialogs of the activity on top (those of one below are behind it), the newest first. */
    private List<Dialog> dialogs() {
        List<Dialog> shown = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog is added once even if it is listed again; inserting at the front reverses
            // the order of the list.
            if (d.isShowing() && d.getWindow() != null && !shown.contains(d) && onTop(d.getContext())) {
                shown.add(0, d);
            }
        }
        return shown;
    }

    /**
     * Unwraps ContextWrappers, such as a theme wrapper, down to an activity; a context that leads
     * to no activity, like the application, counts as on top.
     */
    private boolean onTop(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return !(c instanceof Activity) || c == top();
    }

    /**
     * In NAME#N, N is 1-based and defaults to 1. The id is looked up in the app's package first,
     * then in the android package. An unknown name gives id 0, which matches nothing, so nth
     * throws with this message.
     */
    private View find(String name) {
        String[] p = name.split("#");
        int own = app.getResources().getIdentifier(p[0], "id", app.getPackageName());
        int id = own != 0 ? own : app.getResources().getIdentifier(p[0], "id", "android"); // the system's: day, month
        return nth(v -> id != 0 && v.getId() == id, p.length > 1 ? Integer.parseInt(p[1]) : 1, "no view with id " + name);
    }

    /** The Nth shown view that matches, a list's rows counted from its first (a scrolled list is scrolled back to it, as
     * by a finger); lists are scrolled through (laid out whole) when it is below the fold. */
    private View nth(Predicate<View> match, int n, String missing) {
        for (View list : shown(v -> v instanceof AbsListView && ((AbsListView) v).getFirstVisiblePosition() > 0)) {
            ((AbsListView) list).setSelection(0);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Up to three passes: a pass returns the Nth match if enough are found, and otherwise
        // unfolds every shown list before searching again, so lists that unfolding reveals are
        // unfolded on a later pass. For example, with N 3 and two matches, the lists are unfolded
        // and searched again.
        for (int pass = 0; pass < 3; pass++) {
            List<View> found = shown(match);
            if (found.size() >= n) {
                // N is 1-based; an N of 0 makes this get(-1), which throws.
                return found.get(n - 1);
            }
            for (View list : shown(v -> v instanceof AbsListView || v instanceof RecyclerView)) {
                unfold(list);
            }
        }
        throw new IllegalArgumentException(missing);
    }

    /**
     * Collects matches in roots order, and in depth-first order within each root.
     */
    private List<View> shown(Predicate<View> match) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) {
            shown(root, match, found);
        }
        return found;
    }

    /**
     * A view comes before its children. A view that is not VISIBLE hides its whole subtree, but a
     * view with zero size or off screen still counts.
     */
    private void shown(View v, Predicate<View> match, List<View> found) {
        if (v.getVisibility() == View.VISIBLE) {
            if (match.test(v)) {
                found.add(v);
            }
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                shown(((ViewGroup) v).getChildAt(i), match, found);
            }
        }
    }

    /** Lays a list out at its full height, so that every row exists, as scrolling would bring each in. */
    private static void unfold(View list) {
        // Width stays exact; height is at most 100000 px, so the list measures to the height of
        // all its rows while they fit. Layout keeps left, top and right and moves only the bottom.
        list.measure(MeasureSpec.makeMeasureSpec(list.getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(100000, MeasureSpec.AT_MOST));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
    }

    /**
     * Prints the step, and then, while an activity is live, the top's class, its texts joined by "
     * | ", the latest toast, each dialog of the top and its popup; after the app has closed only
     * the step is printed.
     */
    private void report(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) {
            return;
        }
        System.out.println("activity: " + top().getClass().getName());
        StringBuilder sb = new StringBuilder();
        AppTest.texts(top().getWindow().getDecorView(), sb);
        System.out.println("texts: " + sb.toString().trim().replace("\n", " | "));
        // This is the latest toast of the run, so a toast from an earlier step is printed again
        // until a newer one appears.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast == null && ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast().getView() != null) {
            StringBuilder ts = new StringBuilder(); // AndroidUtilCode's ToastUtils puts its text in a view of its own
            AppTest.texts(ShadowToast.getLatestToast().getView(), ts);
            toast = ts.toString().trim();
        }
        System.out.println("toast: " + toast);
        for (Dialog d : dialogs()) {
            StringBuilder ds = new StringBuilder();
            AppTest.texts(d.getWindow().getDecorView(), ds);
            System.out.println("dialog: " + ds.toString().trim().replace("\n", " | "));
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null && onTop(p.getContentView().getContext())) {
            StringBuilder ps = new StringBuilder();
            AppTest.texts(p.getContentView(), ps);
            System.out.println("popup: " + ps.toString().trim().replace("\n", " | "));
        }
    }

    /** The phone's gallery (the host's part): two generated pictures, listed to the app's image pickers. */
    public static class Gallery extends ContentProvider {
        /**
         * Kept in file order: index i has _id i+1, which openFile maps back.
         */
        private final List<File> pictures = new ArrayList<>();

        @Override
        public boolean onCreate() {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            dir.mkdirs();
            // A fixed seed gives the same pixels on every run.
            Random random = new Random(8);
            for (int i = 1; i <= 2; i++) {
                int[] pixels = new int[640 * 480];
                for (int k = 0; k < pixels.length; k++) {
                    // Each pixel is opaque, with a base color that differs per picture, OR'd with
                    // 0 to 63 in the green byte; e.g. 0x25 on the first gives 0xff3065c0.
                    pixels[k] = 0xff000000 | (i == 1 ? 0x3060c0 : 0xc06030) | random.nextInt(0x40) << 8;
                }
                File f = new File(dir, "IMG_000" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(f)) {
                    Bitmap b = Bitmap.createBitmap(pixels, 640, 480, Bitmap.Config.ARGB_8888);
                    b.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    // the native graphics' JNI constants are set up here, on the main thread: set up first by a
                    // picker's loader thread they may fail ("Class not found: java/nio/ShortBuffer") and end the run
                    b.copyPixelsToBuffer(java.nio.ShortBuffer.allocate(640 * 480 * 2));
                } catch (java.io.IOException e) {
                    // A write failure fails the provider's creation.
                    throw new IllegalStateException(e);
                }
                pictures.add(f);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
            // a page from an offset, as PictureSelector asks; both pictures fit in its first page
            Cursor all = query(uri, projection, null, null, null);
            // A page counts as a later one when QUERY_ARG_OFFSET is positive or the SQL limit
            // holds "offset" and a non-zero number, as in "limit 60 offset 60"; such a page is
            // empty, so paging stops. A missing limit becomes "null" and does not match; the match
            // is case-sensitive.
            boolean later = args != null && (args.getInt(ContentResolver.QUERY_ARG_OFFSET) > 0
                    || String.valueOf(args.getString(ContentResolver.QUERY_ARG_SQL_LIMIT)).matches(".*offset 0*[1-9].*"));
            return later ? new MatrixCursor(all.getColumnNames()) : all;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // With no projection, five columns are given. Rows come out in reverse file order, so
            // IMG_0002 comes first.
            String[] cols = projection != null ? projection : new String[]{"_id", "_data", "_display_name", "mime_type", "_size"};
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = pictures.size() - 1; i >= 0; i--) {
                File f = pictures.get(i);
                Object[] row = new Object[cols.length];
                for (int k = 0; k < cols.length; k++) {
                    switch (cols[k]) {
                        // _id is the index plus 1, the number openFile reads back from the URI.
                        case "_id": row[k] = i + 1L; break;
                        case "_data": row[k] = f.getPath(); break;
                        case "_display_name": case "title": row[k] = f.getName(); break;
                        case "mime_type": row[k] = "image/jpeg"; break;
                        case "_size": row[k] = f.length(); break;
                        case "width": row[k] = 640; break;
                        case "height": row[k] = 480; break;
                        // The times add i, so the second picture is the newer one, in line with
                        // the row order.
                        case "date_added": case "date_modified": row[k] = f.lastModified() / 1000 + i; break;
                        case "datetaken": row[k] = f.lastModified() + i; break;
                        case "bucket_id": case "media_type": row[k] = 1; break;
                        case "bucket_display_name": row[k] = "Camera"; break;
                        // Unknown columns are null.
                        default: row[k] = null;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // The last path segment is the _id: .../2 opens IMG_0002. A segment that is not a
            // number or is out of range throws an unchecked exception instead of
            // FileNotFoundException.
            return ParcelFileDescriptor.open(pictures.get((int) Long.parseLong(uri.getLastPathSegment()) - 1),
                    ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as JPEG, whatever it names.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The gallery is read-only: inserts, deletes and updates change nothing.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
