package com.valtevio.car.reports.forms;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtevio.car.AppTest;
import com.valtevio.car.R;
import com.valtevio.car.car.SysFieldForm;
import com.valtevio.car.reported.AddAnnualActivity;
import com.valtevio.stub.Store;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Helpers of the report form tests: open a form as the report menu or the list does, fill its server-defined rows. */
abstract class FormBase extends AppTest {

    /** A new report, as CarReportedList's type menu starts the form (no extras). */
    <T extends Activity> T openNew(Class<T> form) {
        return looked(launch(form, new Intent(app, form)));
    }

    /** A new annual-inspection report with its dates (2026-12-01 to 2027-12-01) and fee 300 filled in. */
    AddAnnualActivity newAnnual() {
        AddAnnualActivity form = openNew(AddAnnualActivity.class);
        tapRow(form, "inspectionDate");
        pickDate(2026, 12, 1);
        tapRow(form, "expireDate");
        pickDate(2027, 12, 1);
        typeRow(form, "inspectionFree", "300");
        return form;
    }

    /** Some forms load their approvers a moment after the form: the person looks at it for two seconds. */
    static <T extends Activity> T looked(T form) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        settle();
        return form;
    }

    /** An existing report, as CarUpListActivity starts the form: type 2 edit, 1 resubmit. */
    <T extends Activity> T openReport(Class<T> form, int reportId, int bizType, int type) {
        Intent i = new Intent(app, form);
        i.putExtra("bizType", bizType);
        i.putExtra("reportId", reportId);
        i.putExtra("type", type);
        return looked(launch(form, i));
    }

    // ---- list-based forms (accident, annual inspection, violation) ----

    static ListView rows(Activity a) {
        return a.findViewById(R.id.listView);
    }

    static int pos(Activity a, String fieldName) {
        ListAdapter ad = rows(a).getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (fieldName.equals(((SysFieldForm) ad.getItem(i)).getFieldName())) {
                return i;
            }
        }
        throw new AssertionError("no row " + fieldName);
    }

    static SysFieldForm field(Activity a, String fieldName) {
        return (SysFieldForm) rows(a).getAdapter().getItem(pos(a, fieldName));
    }

    static View rowView(Activity a, String fieldName) {
        ListView lv = rows(a);
        return lv.getAdapter().getView(pos(a, fieldName), null, lv);
    }

    /** Types into the row's input, as a person would. */
    static void typeRow(Activity a, String fieldName, String text) {
        EditText e = firstEdit(rowView(a, fieldName));
        assertTrue("no input in " + fieldName, e != null);
        e.setText(text);
        settle();
    }

    /** Taps a row of the list (pickers, selects). */
    static void tapRow(Activity a, String fieldName) {
        ListView lv = rows(a);
        int p = pos(a, fieldName);
        lv.performItemClick(lv.getAdapter().getView(p, null, lv), p, p);
        settle();
    }

    static <V extends View> V firstOf(View v, Class<V> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V c = firstOf(((ViewGroup) v).getChildAt(i), type);
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    static EditText firstEdit(View v) {
        if (v instanceof EditText && v.isEnabled()) {
            return (EditText) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }


    // ---- row-built forms (insurance, upkeep, repair): rows are the children of ll_info_add tagged by field ----

    static View llRow(Activity a, String fieldName) {
        ViewGroup g = a.findViewById(R.id.ll_info_add);
        for (int i = 0; i < g.getChildCount(); i++) {
            if (fieldName.equals(g.getChildAt(i).getTag())) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + fieldName);
    }

    /** Taps the row's tappable part (its value, picker or add icon). */
    static void tapLL(Activity a, String fieldName) {
        View v = firstClickable(llRow(a, fieldName));
        assertTrue("nothing to tap in " + fieldName, v != null);
        v.performClick();
        settle();
    }

    static View firstClickable(View v) {
        if (v.hasOnClickListeners() && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = firstClickable(((ViewGroup) v).getChildAt(i));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    static void typeLL(Activity a, String fieldName, String text) {
        EditText e = firstEdit(llRow(a, fieldName));
        assertTrue("no input in " + fieldName, e != null);
        e.setText(text);
        settle();
    }

    static String valueLL(Activity a, String fieldName) {
        return ((TextView) llRow(a, fieldName).findViewById(R.id.tv_value)).getText().toString();
    }

    /** The detail lines (parts, labour, insurance items) of a list row. */
    static ViewGroup lines(Activity a, String fieldName) {
        return llRow(a, fieldName).findViewById(R.id.layout_add);
    }

    /** Types into a detail line's input: it takes the focus first, as under a finger. */
    static void typeIn(View line, int id, String text) {
        TextView t = line.findViewById(id);
        t.requestFocus();
        t.setText(text);
        settle();
    }

    /** Sets the shown date dialog to the day and confirms it. */
    static void pickDate(int year, int month, int day) {
        android.app.DatePickerDialog d = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(year, month - 1, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    static android.widget.PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the tick of the row showing text in the latest popup list (维保申请单, 保养项目); a tick that takes no tap is the row's. */
    static void tickInPopup(String text) {
        android.widget.PopupWindow p = popup();
        ListView lv = p.getContentView().findViewById(R.id.listview);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            if (textsOf(row).contains(text)) {
                View tick = row.findViewById(R.id.tv_type);
                if (tick.isClickable()) {
                    tick.performClick();
                } else {
                    lv.performItemClick(row, i, i);
                }
                settle();
                return;
            }
        }
        throw new AssertionError("no popup row " + text);
    }

    // ---- dialogs ----

    /** Confirms the shown date-time picker on its preset value (now). */
    static void confirmPicker() {
        confirmPicker(0);
    }

    /** Confirms the shown date-time picker, its year column moved by years. */
    static void confirmPicker(int years) {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.NumberPicker year = firstOf(d.getWindow().getDecorView(), android.widget.NumberPicker.class);
        year.setValue(year.getValue() + years);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Picks an item of the latest select dialog and confirms. */
    static void choose(String item) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView lv = d.findViewById(R.id.singselect_list);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (textsOf(lv.getAdapter().getView(i, null, lv)).contains(item)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                d.findViewById(R.id.single_select_sure_btn).performClick();
                settle();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    // ---- photos and attachments ----

    /** A small file such as the camera (.jpg) or a download leaves in the phone's storage. */
    File file(String path) throws IOException {
        File f = new File(android.os.Environment.getExternalStorageDirectory(), path);
        f.getParentFile().mkdirs();
        if (path.endsWith(".jpg")) {
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", f);
        } else {
            try (FileOutputStream o = new FileOutputStream(f)) {
                o.write("%PDF-1.4\n%%EOF\n".getBytes("UTF-8"));
            }
        }
        return f;
    }

    /** Taps the attachment row's 添加 and in the dialog 选择图片, then picks the photos in the gallery it opened. */
    void addPhotos(Activity form, View fileRow, File... photos) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        fileRow.findViewById(R.id.btn_ago_oil_phote).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_gaode).performClick();
        settle();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : photos) {
            LocalMedia m = LocalMedia.generateLocalMedia(app, f.getAbsolutePath());
            m.setRealPath(f.getAbsolutePath());
            picked.add(m);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
    }

    /** Taps 添加 and 选择文件, ticks the files in the file manager and confirms; the form gets the result. */
    void addFiles(Activity form, View fileRow, File... files) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        fileRow.findViewById(R.id.btn_ago_oil_phote).performClick();
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tengxun).performClick();
        settle();
        Intent started = shadowOf(form).getNextStartedActivity();
        assertTrue("no file manager", started != null);
        Activity picker = launch(com.zp.z_file.ui.ZFileListActivity.class, started);
        for (File f : files) {
            open(picker, f.getParentFile().getName());
            open(picker, f.getName());
        }
        firstOf(picker.getWindow().getDecorView(), android.widget.Button.class).performClick();
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle();
    }

    private static void open(Activity picker, String name) {
        ListView lv = firstOf(picker.getWindow().getDecorView(), ListView.class);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (textsOf(lv.getAdapter().getView(i, null, lv)).startsWith(name)) {
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("no file " + name);
    }

    /** Runs the main looper (and lets the compressor's thread work) until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            settle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    // ---- submit and the stored report ----

    /** Taps 提交 (the double-tap guard runs on the wall clock, so a repeated tap waits it out). */
    static void submit(Activity a) {
        shown(a.getWindow().getDecorView(), R.id.btn_oil_submit).performClick();
        settle();
    }

    static void waitOutDoubleTap() {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The newest report row on the server. */
    static Map<String, Object> lastReport() {
        List<Map<String, Object>> t = Store.get().table("reports");
        Map<String, Object> last = null;
        for (Map<String, Object> r : t) {
            if (last == null || Store.intOf(r.get("reportId"), 0) > Store.intOf(last.get("reportId"), 0)) {
                last = r;
            }
        }
        return last;
    }

    static Map<String, Object> report(int id) {
        return Store.get().find("reports", "reportId", id);
    }

    static boolean finishedOk(Activity a) {
        return a.isFinishing() && shadowOf(a).getResultCode() == Activity.RESULT_OK;
    }

    // ---- texts ----

    static String textsOf(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    static String screen(Activity a) {
        return textsOf(a.getWindow().getDecorView());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
