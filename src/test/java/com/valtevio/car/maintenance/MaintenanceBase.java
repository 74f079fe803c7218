package com.valtevio.car.maintenance;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtevio.car.AppTest;
import com.valtevio.car.R;
import com.valtevio.car.WeiBaoManager;
import com.valtevio.stub.Store;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;

/** Helpers of the maintenance tests: the list as the work tiles open it, list rows, dialogs, the gallery's pick. */
abstract class MaintenanceBase extends AppTest {

    /** WeiBaoManager as the tiles 维保申请 (type 0) and 维保审批 (type 1) start it. */
    WeiBaoManager openList(int type) {
        Intent intent = new Intent().setClassName(app, "com.valtevio.car.WeiBaoManager");
        intent.putExtra("type", type);
        return launch(WeiBaoManager.class, intent);
    }

    static Map<String, Object> apply(Object id) {
        return Store.get().find("maintainApplies", "id", id);
    }

    static ListAdapter rowsAdapter(Activity a) {
        ListAdapter ad = ((ListView) a.findViewById(R.id.listview)).getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    static int rowCount(Activity a) {
        return rowsAdapter(a).getCount();
    }

    /** Texts of a row as the list shows it. */
    static String rowText(Activity a, int index) {
        ListView lv = a.findViewById(R.id.listview);
        StringBuilder sb = new StringBuilder();
        texts(rowsAdapter(a).getView(index, null, lv), sb);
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

    /** Taps the action button of a row (撤销 / 重新提交 / 作废). */
    static void tapRowButton(Activity a, int index) {
        ListView lv = a.findViewById(R.id.listview);
        View row = rowsAdapter(a).getView(index, null, lv);
        row.findViewById(R.id.ll_click).performClick();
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
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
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

    static boolean shown(Activity a, int id) {
        return a.findViewById(id).isShown();
    }

    /** Taps the view with id in the latest dialog (e.g. 确定 tv_ok). */
    static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    /** Taps the item labelled text in the list of the latest dialog. */
    static void pickInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = findList(d.getWindow().getDecorView());
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            texts(lv.getAdapter().getView(i, null, lv), sb);
            if (sb.toString().contains(text)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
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

    /** Confirms the date dialog on its preset day (today for an empty field). */
    static void confirmDate() {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** A small picture file such as the camera leaves on the phone's storage. */
    File photo() throws IOException {
        File dir = new File(app.getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        File f = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        }
        return f;
    }

    /** Taps 添加照片 and picks the files in the gallery the tap opened. */
    void pickPhotos(Activity a, File... files) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gallery ignores a second opening within 600 ms of (fake) clock time, across tests too
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(R.id.btn_photo).performClick();
        settle();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = LocalMedia.generateLocalMedia(app, f.getAbsolutePath());
            m.setRealPath(f.getAbsolutePath());
            picked.add(m);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        AdapterView<?> grid = a.findViewById(R.id.gridView_photo);
        for (int i = 0; i < 400 && (grid.getAdapter() == null || grid.getAdapter().getCount() < files.length); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
    }

    /** Taps 提交: the button ignores a tap within 1.5 s of the last one, so the clock moves on first. */
    static void submit(Activity a) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        a.findViewById(R.id.btn_inform).performClick();
        settle();
    }

    /** The class name of the activity a started last, with its intent. */
    static Intent started(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertTrue("nothing started", i != null);
        return i;
    }
}
