package com.valtevio.car.statistics;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.robolectric.shadows.ShadowDialog;

/** Support for the statistics tests: opens a report from the 报表 tab as a person would, reads the report tables. */
abstract class StatisticsBase extends AppTest {

    /** Logs in, opens the main screen, the 报表 tab, taps the entry with this title and opens its screen. */
    Activity openReport(String account, String title) {
        loginAs(account);
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        CarMainActivity main = launch(CarMainActivity.class);
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        click(main, R.id.ll_statement);
        ListView menu = main.findViewById(R.id.lv);
        ListAdapter a = menu.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            titles.add(((MainInfoBean) a.getItem(i)).getTitles());
        }
        int i = titles.indexOf(title);
        assertTrue(title + " in " + titles, i >= 0);
        menu.performItemClick(null, i, i);
        return next(main);
    }

    /** The rows of a report table (row 0 is the header), as the adapter holds them: name=value pairs. */
    @SuppressWarnings("unchecked")
    static List<List<BasicNameValuePair>> rows(Activity a) {
        ListAdapter adapter = table(a);
        List<List<BasicNameValuePair>> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add((List<BasicNameValuePair>) adapter.getItem(i));
        }
        return out;
    }

    /** The table adapter behind the list (the list wraps it for its header and footer rows). */
    static ListAdapter table(Activity a) {
        ListAdapter adapter = ((ListView) a.findViewById(R.id.lv)).getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The value of a named column in a row. */
    static String cell(List<BasicNameValuePair> row, String name) {
        for (BasicNameValuePair p : row) {
            if (p.getName().equals(name)) {
                return p.getValue();
            }
        }
        throw new AssertionError(name + " not in " + row);
    }

    /** A column of all data rows. */
    static List<String> column(Activity a, String name) {
        List<String> out = new ArrayList<>();
        List<List<BasicNameValuePair>> rows = rows(a);
        for (int i = 1; i < rows.size(); i++) {
            out.add(cell(rows.get(i), name));
        }
        return out;
    }

    /** The row view of a table position, as the list would show it. */
    static View rowView(Activity a, int position) {
        ListView lv = a.findViewById(R.id.lv);
        return table(a).getView(position, null, lv);
    }

    /** Taps a cell (by id) of a table row, as the list shows it. */
    static void tapCell(Activity a, int position, int cellId) {
        rowView(a, position).findViewById(cellId).performClick();
        settle();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Visible texts under a view. */
    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Picks a row of the latest picker dialog and confirms it. */
    static void pick(int index) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = findList(d.getWindow().getDecorView());
        list.performItemClick(null, index, index);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}
