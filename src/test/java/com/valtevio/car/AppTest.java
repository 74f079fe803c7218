package com.valtevio.car;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketState;
import com.squareup.picasso.PicassoProvider;
import com.valtevio.car.util.Constants;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.WebSocketManager;
import com.valtevio.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Shared test support: starts the stand-in server, logs in through the login screen, and lets the
 * main looper and the HTTP threads settle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    @Before
    public void startServer() {
        String url = StubServer.start();
        System.setProperty("server.url", url);
        Constants.URL_SERVER2 = url;
        app = RuntimeEnvironment.getApplication();
        phone(app);
        // SharedPreferencesUtil keeps the first application's preferences in a static field: point it at this test's.
        try {
            java.lang.reflect.Field util = SharedPreferencesUtil.class.getDeclaredField("util");
            util.setAccessible(true);
            util.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SharedPreferencesUtil.getInstance(app, "car");
        // BaseActivity keeps one socket and one notice popup for the whole process: start each test without them.
        // A socket still connecting ignores disconnect(): let it open first, so that it really closes (and the reset
        // below ends its server side) instead of joining this test later with this test's token.
        try {
            java.lang.reflect.Field socket = BaseActivity.class.getDeclaredField("webSocketManager");
            socket.setAccessible(true);
            if (socket.get(null) != null) {
                java.lang.reflect.Field ws = WebSocketManager.class.getDeclaredField("mWebSocket");
                ws.setAccessible(true);
                WebSocket w = (WebSocket) ws.get(socket.get(null));
                long end = System.currentTimeMillis() + 5000;
                while (w != null && (w.getState() == WebSocketState.CREATED || w.getState() == WebSocketState.CONNECTING)
                        && System.currentTimeMillis() < end) {
                    Thread.sleep(5);
                }
                ((WebSocketManager) socket.get(null)).disconnect();
                socket.set(null, null);
            }
            java.lang.reflect.Field popup = BaseActivity.class.getDeclaredField("popupWindow");
            popup.setAccessible(true);
            popup.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
        StubServer.reset();
        // Robolectric's MediaPlayer needs to be told about a data source before create() returns one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // The manifest's providers are not started by Robolectric: Picasso.get() needs its provider's context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * The phone's side of the host, for the tests and the start alike: its shared storage (external storage, its
     * public directories, the app's external files) lies under a path holding storage/emulated/0 as on a device,
     * and AndroidUtilCode knows the application, as its provider tells it on a phone.
     */
    public static void phone(Application app) {
        java.io.File sd = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").resolve("emulated/0").toFile();
        sd.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(sd.toPath());
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.blankj.utilcode.util.Utils.init(app);
    }

    /** The calls a test's last steps made are answered within it, not later inside the next test. */
    @After
    public void answerLastCalls() {
        settle();
    }

    /** Logs in with the seeded password through LoginActivity, as a person would. */
    protected void loginAs(String account) {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper until no HTTP call is in flight and nothing is due. */
    public static void settle() {
        int quiet = 0;
        for (int i = 0; i < 1000 && quiet < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (AbHttpUtil.inFlight() == 0) {
                quiet++;
            } else {
                quiet = 0;
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    protected <T extends Activity> T launch(Class<T> c) {
        return launch(c, new Intent(app, c));
    }

    protected <T extends Activity> T launch(Class<T> c, Intent intent) {
        T activity = Robolectric.buildActivity(c, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity that the app asked for last, with its intent. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("no activity started from " + from.getClass().getSimpleName());
        }
        try {
            Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return launch(c, intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void click(Activity a, int id) {
        shown(a.getWindow().getDecorView(), id).performClick();
        settle();
    }

    /** The first shown view of that id (list rows may hold hidden views of the same id), else the first one. */
    public static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = shown(g.getChildAt(i), id);
                if (v != null && v.isShown()) {
                    return v;
                }
            }
        }
        return root.getParent() instanceof ViewGroup ? null : root.findViewById(id);
    }

    protected void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps + 添加 on approval node index of the form's flow grid, searches the person and ticks them, then 确定. */
    protected static void addCopy(Activity form, int node, String name) {
        android.widget.GridView grid = form.findViewById(R.id.gridView);
        grid.getAdapter().getView(node, null, grid).findViewById(R.id.iv_add).performClick();
        settle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) d.findViewById(R.id.et)).setText(name);
        d.findViewById(R.id.btn_search).performClick();
        settle();
        android.widget.ListView found = d.findViewById(R.id.lv_dept_select_search);
        found.performItemClick(found.getAdapter().getView(0, null, found), 0, 0);
        d.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    /** The texts of the latest dialog shown, joined by newlines. */
    protected String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        StringBuilder sb = new StringBuilder();
        if (dialog != null && dialog.getWindow() != null) {
            texts(dialog.getWindow().getDecorView(), sb);
        }
        return sb.toString();
    }

    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), sb);
            }
        }
    }
}
