package com.valtevio.car.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.zhy.tree.bean.Node;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Support for the video tests: the admin work tiles, the department tree, the car picker, the time picker, the video page. */
abstract class VideoBase extends AppTest {

    /** Logs in as admin, opens the main screen and taps the work tile with this title; returns the screen it opens. */
    Activity openTile(String title) {
        loginAs("admin");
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

    static View dialogView() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d.getWindow().getDecorView();
    }

    /** Picks a department in the tree dialog, opening the path from the top. */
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

    /** In the car picker (department tree with cars): searches the plate, taps the hit and confirms. */
    static void pickCar(String plate) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edit)).setText(plate);
        d.findViewById(R.id.btn_query).performClick();
        settle();
        ListView lv = d.findViewById(R.id.singselect_list);
        assertTrue("a car matches " + plate, lv.getAdapter().getCount() > 0);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        d.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
    }

    /** Taps a row of a list by its data index (header rows skipped), the way a finger would. */
    static void tapRow(ListView lv, int index) {
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        settle();
    }

    /** The rows' texts of a list or grid, as its adapter renders them. */
    static List<String> rowTexts(android.widget.AbsListView lv) {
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

    /** Opens a date-time field and sets year/month/day/hour/minute, then 确定. */
    static void pickTime(Activity a, int id, Calendar c) {
        a.findViewById(id).performClick();
        settle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> p = new ArrayList<>();
        pickers(d.getWindow().getDecorView(), p);
        p.get(0).setValue(c.get(Calendar.YEAR));
        p.get(1).setValue(c.get(Calendar.MONTH) + 1);
        p.get(2).setValue(c.get(Calendar.DAY_OF_MONTH));
        p.get(3).setValue(c.get(Calendar.HOUR_OF_DAY));
        p.get(4).setValue(c.get(Calendar.MINUTE));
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

    /** Picks a line of the latest single-choice picker by its text, then 确定. */
    static void choose(String item) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = findList(d.getWindow().getDecorView());
        int pos = -1;
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                pos = i;
            }
        }
        assertTrue(item + " offered", pos >= 0);
        lv.performItemClick(null, pos, pos);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static List<String> choices() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = findList(d.getWindow().getDecorView());
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            out.add(String.valueOf(lv.getAdapter().getItem(i)));
        }
        return out;
    }

    private static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView lv = findList(((ViewGroup) v).getChildAt(i));
                if (lv != null) {
                    return lv;
                }
            }
        }
        return null;
    }

    /** Day offset from today at hour:00. */
    static Calendar day(int offset, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, 0);
        return c;
    }

    /** Lets the screen's delayed page calls (1 s) run. */
    static void waitPage() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        settle();
    }

    static ShadowWebView page(Activity a) {
        WebView w = a.findViewById(R.id.WebView);
        return shadowOf(w);
    }

    /** The video page asset's text (the page the screens load). */
    String pageSource() throws java.io.IOException {
        try (java.io.InputStream in = app.getAssets().open("rtvsdemo.html")) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
