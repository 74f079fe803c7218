/*
 * Exercises the main screen after login: switching among the four tabs, the work menu chosen by
 * role and cached for an offline start, tile taps and their pending counts, and the order settings
 * passed to order screens. Further tests cover the update prompt and APK download, the push alias
 * and tag, and the one-time fingerprint guide. openMain logs in, marks the fingerprint guide as
 * seen, launches CarMainActivity, then drains the started activities so each test sees only what
 * its own taps start. Tiles are read from the grid adapters as MainInfoBean titles. Push state is
 * reset before every test, so the alias and tags read later come from that test's own start.
 */
package com.valtevio.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.FingerprintHintActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.fragment.NewWorkFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;
import com.valtevio.stub.Reply;
import com.valtevio.stub.Sessions;
import com.valtevio.stub.Store;
import com.valtevio.stub.StubServer;
import com.valtevio.stub.TodoCounts;
import com.xuexiang.xupdate.UpdateManager;
import com.xuexiang.xupdate._XUpdate;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipFile;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Main screen: the four tabs, the work menu by role, tiles, counts, settings, update, push, fingerprint guide. */
public class MainScreenTest extends AppTest {

    @Before
    public void clearPush() {
        JPushInterface.reset();
    }

    /** Logs in and opens the main screen the way the login does; the fingerprint guide is marked as seen. */
    private CarMainActivity openMain(String account) {
        loginAs(account);
        // Without this flag a start opens the fingerprint guide, as the first-run test below
        // shows.
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        CarMainActivity main = launch(CarMainActivity.class);
        // Draining here discards whatever the launch itself started.
        started();
        return main;
    }

    /** Class names of the activities started since the last call. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        Intent i;
        while ((i = shadowOf(app).getNextStartedActivity()) != null) {
            // An intent with no component is recorded by its action instead of a class name.
            names.add(i.getComponent() == null ? i.getAction() : i.getComponent().getClassName());
        }
        return names;
    }

    private static List<String> titles(GridView grid) {
        List<String> t = new ArrayList<>();
        ListAdapter a = grid.getAdapter();
        // A null adapter gives an empty list instead of failing, so a grid that was never filled
        // reads as having no tiles.
        for (int i = 0; a != null && i < a.getCount(); i++) {
            t.add(((MainInfoBean) a.getItem(i)).getTitles());
        }
        return t;
    }

    private static void tap(GridView grid, String title) {
        int i = titles(grid).indexOf(title);
        // The message names the missing title and the titles present, so a failed tap shows the
        // menu it searched.
        assertTrue(title + " in " + titles(grid), i >= 0);
        grid.performItemClick(null, i, i);
    }

    private Fragment tab(CarMainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void switchBetweenTheFourTabs() {
        CarMainActivity main = openMain("admin");
        // The work tab is shown first; each tab click below shows its own tab and hides the one
        // shown before.
        assertFalse(tab(main, "work").isHidden());

        click(main, R.id.ll_message);
        assertFalse(tab(main, "message").isHidden());
        assertTrue(tab(main, "work").isHidden());
        click(main, R.id.ll_statement);
        assertFalse(tab(main, "statement").isHidden());
        // The admin's report tab lists 11 rows.
        assertEquals(11, ((android.widget.ListView) main.findViewById(R.id.lv)).getAdapter().getCount());
        click(main, R.id.ll_myself);
        assertFalse(tab(main, "myself").isHidden());
        assertTrue(tab(main, "message").isHidden());
        click(main, R.id.ll_work);
        assertFalse(tab(main, "work").isHidden());
        assertTrue(tab(main, "myself").isHidden());
    }

    @Test
    public void reportTabIsHiddenWhenTheReportMenuIsEmpty() {
        CarMainActivity main = openMain("driver");
        // The driver's report menu is empty, so the report tab is gone while the message tab
        // stays.
        assertEquals(View.GONE, main.findViewById(R.id.ll_statement).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_message).getVisibility());
    }

    @Test
    public void workMenuFollowsTheRoleAndIsCachedForTheNextStart() {
        CarMainActivity main = openMain("driver");
        GridView user = main.findViewById(R.id.data_gridview);
        // The driver's user grid holds these nine tiles in this order.
        assertEquals(Arrays.asList("用车申请", "用车订单", "维保申请", "出车收车", "我的派单", "车辆上报", "加油记录", "安全检查", "工作记录"),
                titles(user));
        // The admin section is hidden for the driver.
        assertEquals(View.GONE, main.findViewById(R.id.ll_admin).getVisibility());
        String cached = SharedPreferencesUtil.getString(NewWorkFragment.SP_HOME_CONFIG_DATA);
        // The fetched menu is cached in preferences; the start below, with the server stopped,
        // shows the same titles.
        assertTrue(cached, cached.contains("orderTake"));

        main.finish();
        StubServer.stop(); // the next start cannot reach the server: the cached menu is shown
        CarMainActivity offline = launch(CarMainActivity.class);
        assertEquals(titles(user), titles(offline.findViewById(R.id.data_gridview)));

        StubServer.start();
        // The server is started, reset and its current URL set again before the admin logs in.
        StubServer.reset();
        com.valtevio.car.util.Constants.URL_SERVER2 = StubServer.url();
        offline.finish();
        CarMainActivity admin = openMain("admin");
        // The admin gets 10 car tiles including 派车调度 and a shown admin section, and the admin's
        // user grid has no 我的派单.
        assertEquals(10, titles(admin.findViewById(R.id.car_gridview)).size());
        assertTrue(titles(admin.findViewById(R.id.car_gridview)).contains("派车调度"));
        assertEquals(View.VISIBLE, admin.findViewById(R.id.ll_admin).getVisibility());
        assertFalse(titles(admin.findViewById(R.id.data_gridview)).contains("我的派单"));
    }

    @Test
    public void anExpiredSessionsReplyDoesNotReplaceTheCachedWorkMenu() {
        CarMainActivity main = openMain("driver");
        List<String> menu = titles(main.findViewById(R.id.data_gridview));
        main.finish();
        Sessions.endAll(Utils.readOAuth(app).userId); // the server answers the menu with its 401 reply
        // This start gets the 401 reply; the offline start below still shows the menu cached
        // before, so that reply did not overwrite the cache.
        launch(CarMainActivity.class).finish();

        StubServer.stop(); // the next start cannot reach the server
        CarMainActivity offline = launch(CarMainActivity.class);
        assertEquals(menu, titles(offline.findViewById(R.id.data_gridview)));
    }

    @Test
    public void tapATileOpensItsScreenAndAnUnknownKeyAsksForAnUpdate() {
        // Adds a user tile with key fleetChat for the driver role, which the driver then sees.
        Store.get().insert("menus", Reply.map("group", "user", "key", "fleetChat", "name", "车队群聊",
                "roles", Collections.singletonList("driver")));
        CarMainActivity main = openMain("driver");
        GridView user = main.findViewById(R.id.data_gridview);

        tap(user, "用车申请");
        // Each known tile starts exactly one screen.
        assertEquals(Collections.singletonList("com.valtevio.car.YongCheList"), started());
        tap(user, "安全检查");
        assertEquals(Collections.singletonList("com.valtevio.car.CheckListActivity"), started());
        tap(user, "车队群聊");
        // The fleetChat tile starts nothing and only asks for an app update.
        assertEquals(Collections.emptyList(), started());
        assertEquals("新功能请升级APP使用", toast());
    }

    @Test
    public void pendingCountsShowOnTheirTiles() {
        // Each set returns a Runnable kept in restore, and all of them run in finally whether or
        // not the checks pass.
        List<Runnable> restore = Arrays.asList(TodoCounts.set("toDispatchOrderCount", 3),
                TodoCounts.set("vehicleNotApproved", 120), TodoCounts.set("tripNotDrivingCar", 2),
                TodoCounts.set("maintenanceNotApproved", 0));
        try {
            CarMainActivity main = openMain("admin");
            GridView admin = main.findViewById(R.id.car_gridview);
            assertEquals("3", count(admin, "派车调度"));
            // A count of 120 shows as 99+, and a count of 0 leaves the badge hidden, which count
            // returns as null.
            assertEquals("99+", count(admin, "用车审批"));
            assertNull(count(admin, "维保审批"));
        } finally {
            for (Runnable r : restore) {
                r.run();
            }
        }
    }

    private static String count(GridView grid, String title) {
        int i = titles(grid).indexOf(title);
        // The tile view is built through the adapter's getView, so the badge is read as the
        // adapter draws it at that position.
        View row = grid.getAdapter().getView(i, null, grid);
        TextView tv = row.findViewById(R.id.tv_count);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    @Test
    public void orderAcceptSettingIsHandedToTheOrderScreens() {
        CarMainActivity main = openMain("driver");
        GridView user = main.findViewById(R.id.data_gridview);
        tap(user, "用车订单");
        Intent orders = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valtevio.car.MyOrderManagerListActivity", orders.getComponent().getClassName());
        // With the seeded pdSettings the order list gets isOnOffCarConfirmStatus true.
        assertTrue(orders.getBooleanExtra("isOnOffCarConfirmStatus", false));

        // isOrderAcceptStatus is turned off in the first pdSettings row, and the main screen is
        // opened again so the new setting is read.
        Store.get().table("pdSettings").get(0).put("isOrderAcceptStatus", false);
        main.finish();
        main = openMain("driver");
        tap((GridView) main.findViewById(R.id.data_gridview), "我的派单");
        Intent trips = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valtevio.car.PaiDanManager", trips.getComponent().getClassName());
        // The default passed is true, so this check passes only if the extra is present and false.
        assertFalse(trips.getBooleanExtra("isOnOffCarConfirmStatus", true));
        assertEquals(1, trips.getIntExtra("type", -1));
    }

    private void newVersion(int force) {
        // With this row stored a start prompts an update, and without it none appears, as the
        // non-forced test shows.
        Store.get().insert("versions", Reply.map("terminal", 2, "versionNo", 54, "versionNumber", "1.5.9",
                "integrity", StubServer.url() + "app/apk/car-1.5.9.apk", "title", "发现新版本1.5.9",
                "content", "1.新增消息通知", "isForceUpdate", force));
    }

    @Test
    public void newerVersionPromptsAForcedUpdateAndDownloadsTheApk() throws Exception {
        newVersion(1);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openMain("driver");
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(dialogText(), dialogText().contains("发现新版本1.5.9"));
        assertTrue(dialogText().contains("1.新增消息通知"));
        // A forced update gives a prompt that cannot be cancelled.
        assertFalse(shadowOf(prompt).isCancelable());

        prompt.findViewById(R.id.tv_update).performClick();
        // The loop idles the main looper every 5 ms until UpdateManager reports no download in
        // flight, so callbacks posted to the main thread can run.
        while (UpdateManager.inFlight() > 0) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        settle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(_XUpdate.APK_MIME, install.getType());
        // The install intent's data path names the downloaded file car-1.5.9.apk.
        File apk = new File(install.getData().getPath());
        assertEquals("car-1.5.9.apk", apk.getName());
        try (ZipFile zip = new ZipFile(apk)) {
            // The download is read as a zip and must contain assets/version.txt.
            assertNotNull(zip.getEntry("assets/version.txt"));
        }
    }

    @Test
    public void aNonForcedUpdateCanBeDismissedAndNoPromptWhenUpToDate() {
        openMain("driver");
        // Without a stored version row no update prompt appears.
        assertFalse(dialogText().contains("发现新版本"));

        newVersion(0);
        openMain("driver");
        assertTrue(dialogText().contains("发现新版本1.5.9"));
        // A non-forced update gives a prompt that can be cancelled.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void pushAliasIsTheAccountAndTheTagTheCompany() {
        openMain("driver");
        // The push alias is the login account and the only tag is the company id 1.
        assertEquals("driver", JPushInterface.currentAlias());
        assertEquals(Collections.singleton("1"), JPushInterface.currentTags());
    }

    @Test
    public void firstRunOpensTheFingerprintGuideOnce() {
        loginAs("driver");
        launch(CarMainActivity.class);
        // Without the fingerprint flag the first start opens the guide; once the flag is set, the
        // next start does not.
        assertTrue(started().contains(FingerprintHintActivity.class.getName()));

        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        launch(CarMainActivity.class);
        assertFalse(started().contains(FingerprintHintActivity.class.getName()));
    }
}
