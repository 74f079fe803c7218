package com.valtevio.car.trips;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.car.util.Constants;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Helpers of the trip tests: permissions, the time source, list rows, texts, dialogs. */
abstract class TripsBase extends AppTest {

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // the network time is read from the stand-in server, never from the internet
        Constants.URL_NET_TIME = Constants.URL_SERVER2;
    }

    /** Index of the server-form row named fieldName in a form list (StartNotes / EndNotes). */
    static int formRow(Activity a, String fieldName) {
        List<Object> rows = rows(a, com.valtevio.car.R.id.listView);
        for (int i = 0; i < rows.size(); i++) {
            if (fieldName.equals(((com.valtevio.car.car.SysFieldForm) rows.get(i)).getFieldName())) {
                return i;
            }
        }
        throw new AssertionError("no form row " + fieldName);
    }

    static com.valtevio.car.car.SysFieldForm formField(Activity a, String fieldName) {
        return (com.valtevio.car.car.SysFieldForm) rows(a, com.valtevio.car.R.id.listView).get(formRow(a, fieldName));
    }

    /** Taps the view id inside the rendered form row of fieldName (e.g. its 拍照 button). */
    static void tapInRow(Activity a, String fieldName, int viewId) {
        ListView lv = a.findViewById(com.valtevio.car.R.id.listView);
        View row = inner(lv).getView(formRow(a, fieldName), null, lv);
        row.findViewById(viewId).performClick();
        settle();
    }

    /**
     * The camera the screen opened for a result: takes the picture (in odometer mode the stand-in recognition
     * reads it first), confirms it and hands the result back to the screen.
     */
    void useCamera(Activity from) {
        org.robolectric.shadows.ShadowActivity.IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        assertTrue("no camera started", req != null);
        Activity cam = launch(com.valtevio.car.NewCameraActivity.class, req.intent);
        tapText(cam, "拍照");
        if (viewWithText(cam.getWindow().getDecorView(), "确定") != null) {
            tapText(cam, "确定");
        }
        shadowOf(from).receiveResult(req.intent, shadowOf(cam).getResultCode(), shadowOf(cam).getResultIntent());
        settle();
    }

    /** Types into the input of the rendered form row of fieldName (its watcher passes the text to the form). */
    static void typeInRow(Activity a, String fieldName, int viewId, String text) {
        ListView lv = a.findViewById(com.valtevio.car.R.id.listView);
        View row = inner(lv).getView(formRow(a, fieldName), null, lv);
        ((TextView) row.findViewById(viewId)).setText(text);
        settle();
    }

    /** The admin's unfinished trip (seeded record 502) opened from the use records. */
    Activity openUnfinishedTrip() {
        loginAs("admin");
        com.valtevio.car.OutNotes notes = launch(com.valtevio.car.OutNotes.class);
        tapRow(notes, com.valtevio.car.R.id.lv_out_notes, 0);
        return next(notes);
    }

    /** Small JPEG files such as the camera leaves on the phone's storage. */
    java.io.File photo() throws java.io.IOException {
        java.io.File dir = new java.io.File(app.getCacheDir(), "DCIM");
        dir.mkdirs();
        java.io.File f = new java.io.File(dir, "IMG_" + System.nanoTime() + ".jpg");
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 64, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream o = new java.io.FileOutputStream(f)) {
            b.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** Lets the gallery open again: it ignores an opening within 600 ms of (fake) clock time, across tests too. */
    static void galleryReady() {
        try {
            java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Picks the files in the gallery the screen just opened. */
    void pickInGallery(java.io.File... files) {
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new java.util.ArrayList<>();
        for (java.io.File f : files) {
            com.luck.picture.lib.entity.LocalMedia m = com.luck.picture.lib.entity.LocalMedia.generateLocalMedia(app, f.getAbsolutePath());
            m.setRealPath(f.getAbsolutePath());
            picked.add(m);
        }
        com.luck.picture.lib.config.SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(picked);
        settle();
    }

    /** Runs the main looper until cond holds (photo work runs on worker threads). */
    static void waitFor(java.util.function.BooleanSupplier cond) {
        for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
        assertTrue("timed out", cond.getAsBoolean());
    }

    /**
     * Two dispatched applications of 王员工 with their trips and orders (as the dispatch screens leave them):
     * 951 to 北京南站, 待接收, driver 李司机 not yet out; 952 to 首都机场T3, 已完成 with record 501.
     */
    @SuppressWarnings("unchecked")
    static void seedOrders() {
        try (java.io.InputStream in = TripsBase.class.getResourceAsStream("/trips/orders.json")) {
            Map<String, Object> m = (Map<String, Object>) com.valtevio.stub.Store.toJava(com.google.gson.JsonParser.parseString(
                    new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)));
            for (Map.Entry<String, Object> e : m.entrySet()) {
                for (Object row : (List<Object>) e.getValue()) {
                    com.valtevio.stub.Store.get().insert(e.getKey(), (Map<String, Object>) row);
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Map<String, Object> done = com.valtevio.stub.Store.get().find("carRecords", "recordId", 501);
        done.put("tripId", 852);
        done.put("applyId", 952);
    }

    /** The 用车订单 tile's way in: passenger view, with the 待接收 tab while orders must be accepted. */
    com.valtevio.car.MyOrderManagerListActivity openOrders() {
        android.content.Intent i = new android.content.Intent(app, com.valtevio.car.MyOrderManagerListActivity.class);
        i.putExtra("type", 1);
        i.putExtra("isOnOffCarConfirmStatus", true);
        return launch(com.valtevio.car.MyOrderManagerListActivity.class, i);
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static ListAdapter inner(ListView lv) {
        ListAdapter ad = lv.getAdapter();
        return ad instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) ad).getWrappedAdapter() : ad;
    }

    /** The rows behind a list (without a pull-to-refresh header). */
    static List<Object> rows(Activity a, int listId) {
        ListView lv = a.findViewById(listId);
        List<Object> out = new ArrayList<>();
        ListAdapter ad = inner(lv);
        for (int i = 0; ad != null && i < ad.getCount(); i++) {
            out.add(ad.getItem(i));
        }
        return out;
    }

    /** Texts of row index as its adapter renders it. */
    static String rowText(Activity a, int listId, int index) {
        ListView lv = a.findViewById(listId);
        StringBuilder sb = new StringBuilder();
        texts(inner(lv).getView(index, null, lv), sb);
        return sb.toString();
    }

    /** Taps row index the way a finger would (a header counts as position 0). */
    static void tapRow(Activity a, int listId, int index) {
        ListView lv = a.findViewById(listId);
        int pos = index + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, lv.getAdapter().getItemId(pos));
        settle();
    }

    /** Shown texts of an activity, a line each. */
    static String screen(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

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

    static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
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

    /** Taps the shown view labelled text (a tab, a button), or its nearest clickable parent. */
    static void tapText(View root, String text) {
        View v = viewWithText(root, text);
        assertTrue("no view " + text, v != null);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static void tapText(Activity a, String text) {
        tapText(a.getWindow().getDecorView(), text);
    }

    /** Texts of every dialog shown so far, a line each. */
    static String dialogsText() {
        StringBuilder sb = new StringBuilder();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.getWindow() != null) {
                texts(d.getWindow().getDecorView(), sb);
            }
        }
        return sb.toString();
    }

    /** A second tap on a button that ignores taps within 1.5 s (wall clock) of its last one. */
    static void tapAgain(Activity a, int id) {
        try {
            Thread.sleep(1600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        a.findViewById(id).performClick();
        settle();
    }

    /** Taps the view labelled text in the latest dialog. */
    static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        tapText(d.getWindow().getDecorView(), text);
    }
}
