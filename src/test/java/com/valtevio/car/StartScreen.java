package com.valtevio.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;
import com.valtevio.car.util.Constants;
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

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a phone would, against the stand-in server, and runs the steps of
 * -Dscript="type ID TEXT; click ID|"text"; item ID N; back; wait; shot FILE.png; open CLASS k=v; broadcast ACTION k=v"
 * (or -Dscript=@FILE). Values in open/broadcast are strings; write k:i=5 for an int, k:b=true for a boolean.
 * Run with: mvn -q test -Pstart -Dscript="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreen {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Integer> requestCodes = new ArrayList<>();
    private Application app;

    @Test
    public void run() throws Exception {
        String url = StubServer.start();
        System.setProperty("server.url", url);
        Constants.URL_SERVER2 = url;
        app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The manifest's providers are not started by Robolectric: Picasso.get() needs its provider's context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        push(launch, -1);
        report("start");
        String script = System.getProperty("script", "");
        if (script.startsWith("@")) {
            script = new String(Files.readAllBytes(Paths.get(script.substring(1))), StandardCharsets.UTF_8);
        }
        for (String step : script.split("[;\n]")) {
            step = step.trim();
            if (!step.isEmpty()) {
                try {
                    step(step);
                } catch (RuntimeException | ReflectiveOperationException e) {
                    System.out.println("step failed: " + e);
                }
                report(step);
            }
        }
    }

    private void step(String step) throws Exception {
        String[] w = step.split("\\s+", 3);
        Activity top = top();
        switch (w[0]) {
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                View v = step.contains("\"") ? findText(step.substring(step.indexOf('"') + 1, step.lastIndexOf('"'))) : find(w[1]);
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v == null) {
                    throw new IllegalArgumentException("nothing to click: " + step);
                }
                v.performClick();
                break;
            case "item":
                View list = find(w[1]);
                int n = Integer.parseInt(w[2]);
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView.performClick();
                } else {
                    AdapterView<?> av = (AdapterView<?>) list;
                    View child = av.getChildAt(n - av.getFirstVisiblePosition());
                    av.performItemClick(child, n, av.getAdapter().getItemId(n));
                }
                break;
            case "back":
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    d.onBackPressed();
                } else {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
                break;
            case "shot":
                View root = top.getWindow().getDecorView();
                Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(b));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    b.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            case "open":
                Intent open = extras(new Intent(app, Class.forName(w[1].contains(".") ? w[1] : "com.valtevio.car." + w[1])), w);
                push(open, -1);
                break;
            case "broadcast":
                app.sendBroadcast(extras(new Intent(w[1]), w));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        settle();
    }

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
        for (int round = 0; round < 20; round++) {
            AppTest.settle();
            boolean changed = false;
            ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                if ((next.intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                    for (ActivityController<? extends Activity> c : stack) {
                        c.get().finish();
                    }
                }
                push(next.intent, next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (a.isFinishing() || a.isDestroyed()) {
                    ShadowActivity sa = shadowOf(a);
                    int code = requestCodes.get(i);
                    try {
                        stack.get(i).pause().stop().destroy();
                    } catch (RuntimeException alreadyGone) {
                        // finished during its own start: nothing left to tear down
                    }
                    stack.remove(i);
                    requestCodes.remove(i);
                    if (i > 0 && i == stack.size()) {
                        Activity below = stack.get(i - 1).get();
                        if (code >= 0) {
                            shadowOf(below).receiveResult(new Intent(), sa.getResultCode(), sa.getResultIntent());
                        }
                        stack.get(i - 1).restart().resume();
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

    private void push(Intent intent, int requestCode) throws Exception {
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(c, intent).setup();
        stack.add(controller);
        requestCodes.add(requestCode);
        settle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            roots.add(d.getWindow().getDecorView());
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            roots.add(p.getContentView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return v;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    private View findText(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void report(String step) {
        System.out.println("== " + step);
        if (stack.isEmpty()) {
            return;
        }
        System.out.println("activity: " + top().getClass().getName());
        StringBuilder sb = new StringBuilder();
        AppTest.texts(top().getWindow().getDecorView(), sb);
        System.out.println("texts: " + sb.toString().trim().replace("\n", " | "));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            StringBuilder ds = new StringBuilder();
            AppTest.texts(d.getWindow().getDecorView(), ds);
            System.out.println("dialog: " + ds.toString().trim().replace("\n", " | "));
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null) {
            StringBuilder ps = new StringBuilder();
            AppTest.texts(p.getContentView(), ps);
            System.out.println("popup: " + ps.toString().trim().replace("\n", " | "));
        }
    }
}
