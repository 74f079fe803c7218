package com.valtevio.car.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.NewAddOilInfo;
import com.valtevio.car.OilInfoActivity;
import com.valtevio.car.R;
import com.valtevio.car.bean.MainInfoBean;
import com.valtevio.car.data.OilInfo;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the fuel tests: the refuel list as the work tile opens it, its rows, the form's server-made rows. */
abstract class FuelBase extends AppTest {

    /** Logs in, opens the main screen and taps the work tile 加油记录. */
    OilInfoActivity openFromTile(String account) {
        loginAs(account);
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        CarMainActivity main = launch(CarMainActivity.class);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the main screen started on its own
        }
        GridView grid = main.findViewById(R.id.data_gridview);
        ListAdapter a = grid.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            if ("加油记录".equals(((MainInfoBean) a.getItem(i)).getTitles())) {
                grid.performItemClick(null, i, i);
                return (OilInfoActivity) next(main);
            }
        }
        throw new AssertionError("no tile 加油记录");
    }

    /** Grants what the refuel form asks for (location, camera, storage). */
    void grant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static List<OilInfo> rows(Activity list) {
        ListAdapter ad = ((ListView) list.findViewById(R.id.list_oilInfo)).getAdapter();
        List<OilInfo> out = new ArrayList<>();
        if (ad == null) {
            return out;
        }
        if (ad instanceof HeaderViewListAdapter) {
            ad = ((HeaderViewListAdapter) ad).getWrappedAdapter();
        }
        for (int i = 0; i < ad.getCount(); i++) {
            out.add((OilInfo) ad.getItem(i));
        }
        return out;
    }

    static List<String> plates(Activity list) {
        List<String> out = new ArrayList<>();
        for (OilInfo o : rows(list)) {
            out.add(o.getLicensePlateNumber() + " " + o.getOilPrice());
        }
        return out;
    }

    /** Taps row i as a finger would (the pull-to-refresh header is position 0). */
    static void tapRow(Activity list, int i) {
        ListView lv = list.findViewById(R.id.list_oilInfo);
        lv.performItemClick(null, i + 1, i + 1);
        settle();
    }

    /** The form row made for a field (rows carry their fieldName as tag). */
    static View field(Activity form, String fieldName) {
        LinearLayout rows = form.findViewById(R.id.ll_info_add);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (fieldName.equals(rows.getChildAt(i).getTag())) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + fieldName);
    }

    /** Types into a number row (oilPrice, oilAmount, dashboardMileage, oilCardBalance). */
    static void number(Activity form, String fieldName, String text) {
        ((EditText) field(form, fieldName).findViewById(R.id.et_licheng)).setText(text);
    }

    static String value(Activity form, String fieldName) {
        return ((TextView) field(form, fieldName).findViewById(R.id.tv_value)).getText().toString();
    }

    static boolean shown(View v) {
        for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
            if (x.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return true;
    }

    /**
     * Taps the photo button of a photo row and answers the camera screen's request the way the camera does on a
     * phone: RESULT_OK with the path of a picture it saved in DCIM/JCamera (the form uploads only storage paths).
     */
    void shoot(Activity form, String fieldName) {
        field(form, fieldName).findViewById(R.id.btn_ago_oil_phote).performClick();
        settle();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals("com.valtevio.car.NewCameraActivity", started.getComponent().getClassName());
        File pic = new File(android.os.Environment.getExternalStoragePublicDirectory("DCIM/JCamera"), System.nanoTime() + ".jpg");
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        TextView count = field(form, fieldName).findViewById(R.id.tv_ago_photo);
        String before = count.getText().toString();
        shadowOf(form).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("path", pic.getPath()));
        waitFor(() -> !count.getText().toString().equals(before));
    }

    /** Settles until the condition holds (the form submits from a thread of its own). */
    static void waitFor(java.util.function.BooleanSupplier done) {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            settle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        settle();
        assertTrue("condition not reached", done.getAsBoolean());
    }

    /** Taps submit and waits until the form is done (closed, or a message shown). */
    static void submit(Activity form) {
        String before = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        shown(form.getWindow().getDecorView(), R.id.btn_oil_submit).performClick();
        waitFor(() -> form.isFinishing() || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != before);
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

    /** The refuel form as the list's 新增 opens it. */
    NewAddOilInfo openForm(OilInfoActivity list) {
        click(list, R.id.tv_add);
        return (NewAddOilInfo) next(list);
    }

    /** Hands the form's result back to the list that opened it for result. */
    void backTo(OilInfoActivity list, Activity form) {
        Intent started = new Intent(list, NewAddOilInfo.class);
        shadowOf(list).receiveResult(started, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        settle();
    }

    static OilInfo row(Activity list, int oilId, int dataFrom) {
        for (OilInfo o : rows(list)) {
            if (o.getOilId() == oilId && o.getDataFrom() == dataFrom) {
                return o;
            }
        }
        return null;
    }

    /** Opens the oil card picker of the form, searches a card number part and takes the first card found. */
    static void pickCard(Activity form, String numberPart) {
        field(form, "oilCardId").findViewById(R.id.tv_value).performClick();
        settle();
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edit)).setText(numberPart);
        d.findViewById(R.id.btn_query).performClick();
        ListView cards = d.findViewById(R.id.singselect_list);
        cards.performItemClick(cards.getAdapter().getView(0, null, cards), 0, 0);
        d.findViewById(R.id.single_select_sure_btn).performClick();
        settle();
    }
}
