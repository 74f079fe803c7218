package com.valtevio.car.reports;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valtevio.car.AppTest;
import com.valtevio.car.R;

import org.robolectric.shadows.ShadowDialog;
import com.valtevio.stub.Store;

import java.util.Map;

/** Helpers of the report tests: seeded reports (stubs/server/seed-reports.json), list rows and their texts. */
abstract class ReportsBase extends AppTest {
    /** Seeded reports: 1 事故 审批中 · 2 年检 通过/核实中 · 3 加油 no flow/核实中 · 4 违章 不通过 · 5 保养 审批中. */
    static final int ACCIDENT = 1, ANNUAL = 2, OIL = 3, VIOLATION = 4, UPKEEP = 5;

    static Map<String, Object> report(int reportId) {
        return Store.get().find("reports", "reportId", reportId);
    }

    static int approveStatus(int reportId) {
        return Store.intOf(report(reportId).get("approveStatus"), -1);
    }

    static int verifyStatus(int reportId) {
        return Store.intOf(report(reportId).get("verifyStatus"), -1);
    }

    /** A detail screen as the approval list opens it (approval = true; status = the tab, 1 待审批). */
    Intent detail(Class<?> c, int reportId, int bizType, int status, boolean approval) {
        Intent i = new Intent(app, c);
        i.putExtra("reportId", reportId);
        i.putExtra("bizType", bizType);
        i.putExtra("status", status);
        i.putExtra("approval", approval);
        return i;
    }

    /** A screen as its work tile starts it (extras type 0 and the tile's title). */
    <T extends Activity> T openTile(Class<T> c, String title) {
        Intent intent = new Intent().setClassName(app, c.getName());
        intent.putExtra("type", 0);
        intent.putExtra("titles", title);
        return launch(c, intent);
    }

    static ListView listOf(Activity a) {
        return a.findViewById(R.id.listview);
    }

    static ListAdapter rowsAdapter(Activity a) {
        ListAdapter ad = listOf(a).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int rowCount(Activity a) {
        return rowsAdapter(a).getCount();
    }

    /** Texts of data row n of the screen's list. */
    static String rowText(Activity a, int n) {
        return text(rowsAdapter(a).getView(n, null, listOf(a)));
    }

    /** Texts of all data rows. */
    static String rowsText(Activity a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rowCount(a); i++) {
            sb.append(rowText(a, i)).append("--\n");
        }
        return sb.toString();
    }

    /** The row showing the receipt code, or -1. */
    static int rowOf(Activity a, String receiptCode) {
        for (int i = 0; i < rowCount(a); i++) {
            if (rowText(a, i).contains("编号:" + receiptCode)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a row as a finger would (the pull-to-refresh header counts as position 0). */
    static void tapRow(Activity a, int n) {
        ListView lv = listOf(a);
        int pos = n + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        settle();
    }

    /** Taps a button of a data row. */
    static void tapRowButton(Activity a, int n, int id) {
        View row = rowsAdapter(a).getView(n, null, listOf(a));
        row.findViewById(id).performClick();
        settle();
    }

    /** Taps the view labelled text (a tab), or its nearest clickable parent. */
    static void tapText(Activity a, String label) {
        View v = viewWithText(a.getWindow().getDecorView(), label);
        assertTrue("no view " + label, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static View viewWithText(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Picks an item of the latest single-choice picker (cn.addapp SinglePicker) and confirms it. */
    static void pick(String item) {
        android.app.AlertDialog d = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ListView lv = firstList(d.getWindow().getDecorView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(lv.getAdapter().getItem(i)))) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                d.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no picker item " + item);
    }

    static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = firstList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Presses the OK of the latest confirm dialog (content_weibao_dialog). */
    static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", d != null && d.isShowing());
        d.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    /** Hands a finished screen's result back to the screen that started it, as the system does. */
    static void returnResult(Activity from, Activity finished, Intent started) {
        shadowOf(from).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** The texts of every row of a list (each row built by its adapter). */
    static String rowsText(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < a.getCount(); i++) {
            sb.append(text(a.getView(i, null, (ViewGroup) list))).append('\n');
        }
        return sb.toString();
    }

    /** Data rows of a list, without a header/footer. */
    static int dataRows(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter().getCount()
                : a.getCount();
    }

    /** The row view of data row n (header rows skipped). */
    static View row(AdapterView<?> list, int n) {
        Adapter a = list.getAdapter();
        int pos = n + (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getHeadersCount() : 0);
        return a.getView(pos, null, (ViewGroup) list);
    }

    /** Texts of the visible views under v, one a line. */
    static String text(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null && ((ViewGroup) v).getChildCount() == 0) {
            sb.append(rowsText((AdapterView<?>) v)); // a list not laid out yet: its rows as the adapter makes them
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
