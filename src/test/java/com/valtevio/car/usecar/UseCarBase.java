package com.valtevio.car.usecar;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.car.R;
import com.valtevio.car.YongCheList;
import com.valtevio.car.YongCheManager;
import com.valtevio.stub.Store;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Map;

/** Helpers of the use-car tests: the screens as the work tiles open them, list rows, dialogs. */
abstract class UseCarBase extends AppTest {

    /** 用车申请 tile (vehicleApply). */
    YongCheList openMyList() {
        return launch(YongCheList.class, new Intent(app, YongCheList.class));
    }

    /** 用车审批 tile (vehicleApproval). */
    YongCheManager openApprovals() {
        return launch(YongCheManager.class, new Intent(app, YongCheManager.class));
    }

    static Map<String, Object> apply(Object id) {
        return Store.get().find("useCarApplies", "id", id);
    }

    static Map<String, Object> applyByCode(String code) {
        return Store.get().find("useCarApplies", "receiptCode", code);
    }

    static ListAdapter rowsAdapter(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listview)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int rowCount(Activity a) {
        return rowsAdapter(a).getCount();
    }

    static View rowView(Activity a, int index) {
        return rowsAdapter(a).getView(index, null, a.findViewById(R.id.listview));
    }

    static String rowText(Activity a, int index) {
        StringBuilder sb = new StringBuilder();
        texts(rowView(a, index), sb);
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
    static void tapRow(Activity a, int index) {
        ListView lv = a.findViewById(R.id.listview);
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        settle();
    }

    /** Taps the view with id inside a row. */
    static void tapInRow(Activity a, int index, int id) {
        rowView(a, index).findViewById(id).performClick();
        settle();
    }

    /** Taps the view labelled text (a tab), or its nearest clickable parent. */
    static void tapText(Activity a, String text) {
        View v = viewWithText(a.getWindow().getDecorView(), text);
        assertTrue("no view " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Texts of the shown text views under v, a line each. */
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

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** All shown texts of the screen. */
    static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    /** Taps the view with id in the latest dialog. */
    static void tapInDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        settle();
    }

    /** Moves the clock past the double-tap guards, then taps. */
    static void tapLater(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(id).performClick();
        settle();
    }

    /** Taps the item labelled text in the list of the latest dialog. */
    static void pickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = findList(d.getWindow().getDecorView());
        for (int i = 0; lv != null && i < lv.getAdapter().getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(lv.getAdapter().getView(i, null, lv), sb);
            if (sb.toString().contains(text)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + text + " in " + (lv == null ? "no list" : listText(lv)));
    }

    static String listText(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            texts(lv.getAdapter().getView(i, null, lv), sb);
        }
        return sb.toString();
    }

    static ListView findList(View v) {
        if (v instanceof ListView && v.isShown()) {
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

    /** Picks items of the latest list dialog in turn, then its 确定. */
    static void choose(String... path) {
        for (String step : path) {
            pickInDialog(step);
        }
        tapInDialog(R.id.single_select_sure_btn);
    }

    /** Taps a date field and confirms the day in the date dialog. */
    static void pickDate(Activity a, int id, LocalDate day) {
        click0(a, id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Taps a time field and confirms hour and minute in the time dialog. */
    static void pickTime(Activity a, int id, int hour, int minute) {
        click0(a, id);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        java.util.List<NumberPicker> pickers = new java.util.ArrayList<>();
        pickers(d.getWindow().getDecorView(), pickers);
        pickers.get(0).setValue(hour);
        pickers.get(1).setValue(minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static void pickers(View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                pickers(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    static void click0(Activity a, int id) {
        a.findViewById(id).performClick();
        settle();
    }

    /** Taps the map icon next to a place field, names the place on the map screen and confirms it. */
    void pickPlace(Activity form, int iconId, String name) {
        // the map icons ignore a tap within 1 s of the last one (a static time, kept across tests)
        try {
            java.lang.reflect.Field last = com.valtevio.car.util.DebounceUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        tapLater(form, iconId);
        Intent asked = shadowOf(form).peekNextStartedActivity();
        Activity map = next(form);
        ((EditText) map.findViewById(R.id.et_search)).setText(name);
        settle();
        map.findViewById(R.id.tv_sure).performClick();
        settle();
        shadowOf(form).receiveResult(asked, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        settle();
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + " ");
            }
        }
    }

    /** The application dispatched to a driver and car, as the dispatcher's screens do it on the server. */
    static Map<String, Object> dispatch(Object applyId, int driver, int vehicle) {
        Map<String, Object> a = apply(applyId);
        java.util.List<Map<String, Object>> legs = new java.util.ArrayList<>();
        legs.add(com.valtevio.stub.TripRoutes.leg(null, driver, null, null, vehicle));
        return com.valtevio.stub.TripRoutes.createTrip(a, Store.get().find("users", "userId", 1), legs, null);
    }

    /** Opens 新增申请 from the list and fills places, the day from..to hours, 用车类型, 车型 and the reason. */
    Activity newForm(LocalDate day, int fromHour, int toHour) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        YongCheList list = openMyList();
        click0(list, R.id.xinzen);
        Activity add = next(list);
        pickPlace(add, R.id.iv_start_address, "公司总部");
        pickPlace(add, R.id.iv_end_address, "首都机场T3");
        pickDate(add, R.id.tv_depart_date, day);
        pickTime(add, R.id.tv_depart_time, fromHour, 0);
        pickDate(add, R.id.tv_over_date, day);
        pickTime(add, R.id.tv_over_time, toHour, 0);
        click0(add, R.id.tv_end_time);
        choose("公务用车");
        click0(add, R.id.tv_car_type);
        choose("轿车");
        ((TextView) add.findViewById(R.id.tv_shiyou)).setText("拜访客户");
        return add;
    }

    /** Picks the item labelled text in the latest picker dialog and confirms it. */
    static void pickInPicker(String text) {
        pickInDialog(text);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }
}
