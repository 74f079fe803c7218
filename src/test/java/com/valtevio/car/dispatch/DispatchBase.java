package com.valtevio.car.dispatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.car.PaiDanManager;
import com.valtevio.car.R;
import com.valtevio.stub.Reply;
import com.valtevio.stub.Store;
import com.valtevio.stub.TripRoutes;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the dispatch tests: the dispatch list as the work tiles open it, its rows and tabs, dialogs, popups. */
abstract class DispatchBase extends AppTest {

    /** PaiDanManager as the tiles open it: 派车调度 (type 0) and 我的派单 (type 1, order acceptance from the settings). */
    PaiDanManager openList(int type) {
        Intent intent = new Intent(app, PaiDanManager.class);
        intent.putExtra("type", type);
        if (type == 1) {
            intent.putExtra("isOnOffCarConfirmStatus", Boolean.TRUE.equals(
                    Store.get().table("pdSettings").get(0).get("isOrderAcceptStatus")));
        }
        return launch(PaiDanManager.class, intent);
    }

    static Map<String, Object> trip(Object id) {
        return Store.get().find("trips", "tripID", id);
    }

    /** Dispatches application applyId (or a plain trip when null) to a driver and car, as the server keeps it. */
    static Map<String, Object> dispatched(Object applyId, int driver, int vehicle) {
        Map<String, Object> apply = applyId == null ? null : Store.get().find("useCarApplies", "id", applyId);
        List<Map<String, Object>> legs = new ArrayList<>();
        legs.add(TripRoutes.leg(0, driver, null, null, vehicle));
        return TripRoutes.createTrip(apply, Store.get().find("users", "account", "admin"), legs,
                Reply.map("startings", "公司总部", "ending", "首都机场T3"));
    }

    static ListAdapter rowsAdapter(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int rowCount(Activity a) {
        return rowsAdapter(a, R.id.listview).getCount();
    }

    /** Texts of a row as the list shows it. */
    static String rowText(Activity a, int listId, int index) {
        ListView lv = a.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        texts(rowsAdapter(a, listId).getView(index, null, lv), sb);
        return sb.toString();
    }

    /** Visible texts under v, one a line. */
    static void texts(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static String rowText(Activity a, int index) {
        return rowText(a, R.id.listview, index);
    }

    static List<String> rows(Activity a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rowCount(a); i++) {
            out.add(rowText(a, i));
        }
        return out;
    }

    /** Index of the first row containing text, or -1. */
    static int rowOf(Activity a, String text) {
        List<String> r = rows(a);
        for (int i = 0; i < r.size(); i++) {
            if (r.get(i).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps a row as a finger would (the pull-to-refresh header counts as position 0). */
    static void tapRow(Activity a, int index) {
        ListView lv = a.findViewById(R.id.listview);
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        settle();
    }

    /** A view inside row index, built as the list builds it (its listeners are live). */
    static View rowView(Activity a, int index) {
        ListView lv = a.findViewById(R.id.listview);
        return rowsAdapter(a, R.id.listview).getView(index, null, lv);
    }

    /** Taps tab index of the list's tab strip. */
    static void tab(Activity a, int index) {
        ViewGroup strip = a.findViewById(R.id.mYPKTabLayoutView);
        strip.getChildAt(index).performClick();
        settle();
    }

    /** Badge text, or null when hidden. */
    static String badge(Activity a, int id) {
        TextView tv = a.findViewById(id);
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", d);
        return d;
    }

    static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
        settle();
    }

    static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup is shown", p);
        return p;
    }

    static void clickIn(PopupWindow p, int id) {
        p.getContentView().findViewById(id).performClick();
        settle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The intent the activity started last (without starting it). */
    Intent started(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertTrue("an activity was started", i != null);
        return i;
    }
}
