package com.valtevio.car.location;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.zhy.tree.bean.Node;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Support for the location tests: the admin work menu's tiles, the department tree and car dialogs, the time picker, map access. */
abstract class LocationBase extends AppTest {

    /** Logs in, opens the main screen and taps the admin work tile with this title; returns the screen it opens. */
    Activity openTile(String account, String title) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        loginAs(account);
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        CarMainActivity main = launch(CarMainActivity.class);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        GridView grid = main.findViewById(R.id.car_gridview);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            titles.add(((MainInfoBean) grid.getAdapter().getItem(i)).getTitles());
        }
        int i = titles.indexOf(title);
        assertTrue(title + " in " + titles, i >= 0);
        grid.performItemClick(null, i, i);
        return next(main);
    }

    /** On the fleet map: picks 车队一组 and both its cars, as a person would; the first car's card opens. */
    void showTeamCars(Activity a) {
        click(a, com.valtevio.car.R.id.tv_time);
        pickDept("瓦特运输有限公司", "运输部", "车队一组");
        click(a, com.valtevio.car.R.id.tv_car_type);
        dialogView().findViewById(R.id.checkbox).performClick();
        dialogView().findViewById(R.id.single_select_sure_btn).performClick();
        settle();
    }

    /** Markers of one kind (1 car, 2 station) on a screen's map. */
    static List<com.baidu.mapapi.map.Marker> markers(Activity a, int type) {
        List<com.baidu.mapapi.map.Marker> out = new ArrayList<>();
        for (com.baidu.mapapi.map.Marker m : com.baidu.mapapi.map.MapProbe.markers(map(a))) {
            if (m.getExtraInfo() != null && m.getExtraInfo().getInt("type") == type) {
                out.add(m);
            }
        }
        return out;
    }

    /** The content of the latest dialog. */
    static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d.getWindow().getDecorView();
    }

    /** Picks a department in the tree dialog, opening the path from the top (names as shown). */
    static void pickDept(String... path) {
        ListView lv = dialogView().findViewById(R.id.lv_dept_select);
        for (String name : path) {
            int pos = -1;
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                if (((Node) lv.getAdapter().getItem(i)).getName().equals(name)) {
                    pos = i;
                }
            }
            assertTrue(name + " in the tree", pos >= 0);
            lv.performItemClick(null, pos, pos);
            settle();
        }
    }

    /** Taps a row of a list (by position of its adapter's rows) the way a finger would. */
    static void tapRow(ListView lv, int index) {
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        settle();
    }

    /** Taps a row that handles its own taps (a tick list). */
    static void tick(ListView lv, int index) {
        lv.getAdapter().getView(index + lv.getHeaderViewsCount(), null, lv).performClick();
        settle();
    }

    /** The rows' texts of a list, as its adapter renders them. */
    static List<String> rowTexts(ListView lv) {
        ListAdapter a = lv.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            out.add(texts(a.getView(i, null, lv)));
        }
        return out;
    }

    /** Shown texts under a view, separated by |. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The content of the latest popup window. */
    PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        assertNotNull("a popup is shown", p);
        return p;
    }

    static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /** Sets the latest time picker to c and confirms it. */
    static void pickTime(Calendar c) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> cols = new ArrayList<>();
        pickers(d.getWindow().getDecorView(), cols);
        int[] values = {c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)};
        for (int i = 0; i < values.length; i++) {
            cols.get(i).setValue(values[i]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void pickers(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static Calendar minutesAgo(int minutes) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, -minutes);
        return c;
    }

    /** Hands a finished screen's result to the screen that started it for requestCode. */
    static void deliverResult(Activity from, Activity to, Intent started) {
        shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        settle();
    }
}
