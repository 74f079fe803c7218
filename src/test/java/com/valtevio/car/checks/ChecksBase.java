package com.valtevio.car.checks;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtevio.car.AppTest;
import com.valtevio.car.CheckListActivity;
import com.valtevio.stub.FileRoutes;
import com.valtevio.stub.Reply;
import com.valtevio.stub.Store;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Helpers of the car-check tests: seeded checks, list rows, pickers, the gallery's pick. */
abstract class ChecksBase extends AppTest {

    static final String[] ITEMS = {"engineStatus", "batteryStatus", "clutchStatus", "brakeStatus", "cisternStatus",
        "filterStatus", "steeringWheelStatus", "instrumentPanelStatus", "safetyBeltStatus", "tyreStatus",
        "rainScraperStatus", "lightStatus", "megaphoneStatus", "certificateMaterialStatus", "carAccessoriesStatus",
        "cleanHygieneStatus", "vehicleEquipmentStatus"};
    static final String[] RADIOS = {"engine", "jar", "clutch", "brake", "cistern", "filter", "steering", "dashboard",
        "safety", "tyre", "wiper", "illumination", "horn", "papers", "tool", "cleaner", "mobile"};

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A photo uploaded earlier (as the forms upload them); returns its file id. */
    static String seedPhoto(String businessKey) {
        return Store.text(FileRoutes.add("IMG_seed.jpg", businessKey, 1, jpeg()).get("fileId"));
    }

    static byte[] jpeg() {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB),
                    "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A check as an earlier inspection left it, with one photo (abnormalItem null = all normal). */
    static Map<String, Object> seedCheck(int vehicleId, String date, String abnormalItem) {
        Map<String, Object> v = Store.get().find("vehicles", "vehicleId", vehicleId);
        Map<String, Object> c = Reply.map("checkId", Store.get().nextIntId("checks"), "companyId", 1, "delFlag", 0,
                "vehicleId", vehicleId, "vehicleName", v.get("vehicleName"), "deptId", v.get("deptId"),
                "deptName", Store.get().find("depts", "deptId", v.get("deptId")).get("deptName"),
                "brandModel", v.get("brand"), "checkUser", "周检查", "checkDate", date, "mileage", 20000,
                "remark", "", "failureImageFileIds", seedPhoto("breakdownImg"), "createName", "张管理");
        for (String item : ITEMS) {
            c.put(item, item.equals(abnormalItem) ? "1" : "0");
        }
        c.put("ifException", abnormalItem == null ? 0 : 1);
        c.put("hiddenDangerDescription", abnormalItem == null ? "" : "轮胎磨损严重");
        return Store.get().insert("checks", c);
    }

    static Map<String, Object> seedSolve(Object checkId, String by, String date) {
        String id = seedPhoto("sloveImg");
        return Store.get().insert("checkSolves", Reply.map("solveId", Store.get().nextIntId("checkSolves"),
                "checkId", checkId, "solveSituation", "已更换轮胎", "solveBy", by, "solveTime", date,
                "sceneImageFileIds", id, "sceneImageFileUrls", Store.get().find("files", "fileId", id).get("url"),
                "delFlag", 0));
    }

    /** The check list as the work menu tile 安全检查 opens it. */
    CheckListActivity openCheckList() {
        Intent intent = new Intent(app, CheckListActivity.class);
        intent.putExtra("type", 0);
        return launch(CheckListActivity.class, intent);
    }

    /** The rows behind a list (without the pull-to-refresh header). */
    static List<Object> rows(Activity a, int listId) {
        ListAdapter ad = ((ListView) a.findViewById(listId)).getAdapter();
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            out.add(ad.getItem(i));
        }
        return out;
    }

    /** Texts of a list's row views (rendered by its adapter). */
    static String rowText(Activity a, int listId, int index) {
        ListView lv = a.findViewById(listId);
        ListAdapter ad = lv.getAdapter();
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        StringBuilder sb = new StringBuilder();
        texts(ad.getView(index, null, lv), sb);
        return sb.toString();
    }

    /** Taps row index of a list the way a finger would (the header counts as position 0). */
    static void tapRow(Activity a, int listId, int index) {
        ListView lv = a.findViewById(listId);
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        settle();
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

    /** Finds a shown view whose text is exactly text under root, or null. */
    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = viewWithText(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the view labelled text (e.g. a tab), or its nearest clickable parent. */
    static void tapText(Activity a, String text) {
        View v = viewWithText(a.getWindow().getDecorView(), text);
        assertTrue("no view " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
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

    /** Chooses a car in the car picker: departments down to the plate, then 确定. */
    static void chooseCar(String... path) {
        for (String step : path) {
            pickInDialog(step);
        }
        ShadowDialog.getLatestDialog().findViewById(com.valtevio.car.R.id.single_select_sure_btn).performClick();
        settle();
    }

    /** Confirms the date dialog on its preset day (today for an empty field). */
    static void confirmDate() {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** 确定 of the latest picker dialog. */
    static void confirmPicker() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Small picture files such as the camera leaves on the phone's storage. */
    File[] photos(int n) throws IOException {
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        File[] out = new File[n];
        for (int i = 0; i < n; i++) {
            out[i] = new File(dir, "IMG_" + System.nanoTime() + "_" + i + ".jpg");
            try (FileOutputStream o = new FileOutputStream(out[i])) {
                o.write(jpeg());
            }
        }
        return out;
    }

    /** Taps 添加照片 and picks the files in the gallery the tap opened. */
    void pickPhotos(Activity a, int buttonId, File... files) {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the gallery ignores a second opening within 600 ms of (fake) clock time, across tests too
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        AdapterView<?> grid = a.findViewById(com.valtevio.car.R.id.gridView_photo);
        int before = count(grid.getAdapter());
        a.findViewById(buttonId).performClick();
        settle();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = LocalMedia.generateLocalMedia(app, f.getAbsolutePath());
            m.setRealPath(f.getAbsolutePath());
            picked.add(m);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        // compression runs on a worker thread; the grid keeps the photos already there and adds the new ones
        waitFor(() -> count(grid.getAdapter()) >= before + files.length);
    }

    /** Taps the delete mark of photo index in a form's grid. */
    static void removePhoto(Activity a, int index) {
        AdapterView<?> grid = a.findViewById(com.valtevio.car.R.id.gridView_photo);
        grid.getAdapter().getView(index, null, grid).findViewById(com.valtevio.car.R.id.iv_delete).performClick();
        settle();
    }

    /** Runs the main looper until cond holds (compression runs on a worker thread). */
    static void waitFor(java.util.function.BooleanSupplier cond) {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
        assertTrue("timed out", cond.getAsBoolean());
    }

    private static final Map<Activity, Long> SUBMITTED = new java.util.WeakHashMap<>();

    /** Taps 提交: the button ignores a tap within 1.5 s (wall clock) of its last one, so a second tap waits. */
    static void submit(Activity a) {
        Long last = SUBMITTED.get(a);
        long wait = last == null ? 0 : last + 1600 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        SUBMITTED.put(a, System.currentTimeMillis());
        a.findViewById(com.valtevio.car.R.id.btn_inform).performClick();
        settle();
    }

    static int count(Adapter a) {
        return a == null ? 0 : a.getCount();
    }
}
