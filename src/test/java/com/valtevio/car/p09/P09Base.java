package com.valtevio.car.p09;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.stub.Store;

import java.util.Map;

/** Helpers of the P09 tests: seeded reports (stubs/server/seed-p09.json), list rows and their texts. */
abstract class P09Base extends AppTest {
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
