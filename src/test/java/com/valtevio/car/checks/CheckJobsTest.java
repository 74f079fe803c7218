/*
 * Exercises the car safety checks and their rectifications against the stub Store's checks and
 * checkSolves tables. Tests seed rows with seedCheck and seedSolve from ChecksBase, open
 * CheckListActivity and move through the list, add, detail and edit screens. Asserts made after an
 * edit read the same map the Store returned earlier, so they rely on the Store updating that row
 * in place. Adding and editing finish asynchronously, so each submit is followed by waitFor on the
 * screen finishing.
 */
package com.valtevio.car.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtevio.car.AddCarCheck;
import com.valtevio.car.AddMendActivity;
import com.valtevio.car.CarCheckDetailActivity;
import com.valtevio.car.CheckListActivity;
import com.valtevio.car.ImageLookActivity;
import com.valtevio.car.MendDetailActivity;
import com.valtevio.car.MendListActivity;
import com.valtevio.car.R;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.paidanbean.SysCarSafeCheck;
import com.valtevio.car.paidanbean.SysCheckSolveDetail;
import com.valtevio.stub.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The six jobs of the car safety checks, started from the work menu tile 安全检查. */
public class CheckJobsTest extends ChecksBase {

    /**
     * Each test starts logged in as admin.
     */
    @Before
    public void login() {
        loginAs("admin");
    }

    /**
     * The list rows are SysCarSafeCheck objects, and a row's plate is its vehicle name.
     */
    private static String plate(Object row) {
        return ((SysCarSafeCheck) row).getVehicleName();
    }

    /**
     * This takes the most recent popup, so it must follow the iv_more click that opened it.
     */
    private void popupItem(int id) {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        p.getContentView().findViewById(id).performClick();
    }

    @Test
    public void listsChecksByStateWithDateAndCarFilters() {
        // The first argument picks the car. As the asserts below show, 1 is 京A12345, 2 is 京B67890
        // and 3 is 京C24680. The last argument names the failed status field, and null means every
        // item passed.
        seedCheck(1, day(0), "tyreStatus");                      // 待整改
        seedCheck(2, day(-3), "lightStatus");                    // 待整改, older
        Map<String, Object> fixed = seedCheck(3, day(-1), "brakeStatus");
        seedSolve(fixed.get("checkId"), "李司机", day(0));          // 已整改
        seedCheck(1, day(-2), null);                             // 检查通过

        CheckListActivity list = openCheckList();
        List<Object> rows = rows(list, R.id.listview);
        // The two pending rows are sorted newest first: the car 1 row from today comes before the
        // car 2 row from three days ago.
        assertEquals(2, rows.size());
        assertEquals("京A12345", plate(rows.get(0)));
        assertTrue(rowText(list, R.id.listview, 0).contains("检查结果:异常"));

        tapText(list, "已整改");
        assertEquals("京C24680", plate(rows(list, R.id.listview).get(0)));
        tapText(list, "检查通过");
        rows = rows(list, R.id.listview);
        assertEquals(1, rows.size());
        assertTrue(rowText(list, R.id.listview, 0).contains("检查结果:正常"));

        // date filter: 自定义区间 today..today on 待整改
        tapText(list, "待整改");
        list.findViewById(R.id.tv_time).performClick();
        settle();
        pickInDialog("自定义区间");
        confirmPicker();
        // the range picker's preset is not always today (on 2/28 and 2/29 the screen presets the day before)
        turnWheels(day(0));
        // A range of today to today keeps only the car 1 check made today. The car 2 check from
        // three days ago falls outside it.
        confirmPicker();
        rows = rows(list, R.id.listview);
        assertEquals(1, rows.size());
        assertEquals("京A12345", plate(rows.get(0)));

        // 全部 dates, then the car picker: 运输部 → 京B67890 has no check waiting
        list.findViewById(R.id.tv_time).performClick();
        settle();
        confirmPicker();
        // The two pending checks come back once no date range applies.
        assertEquals(2, rows(list, R.id.listview).size());
        list.findViewById(R.id.tv_state).performClick();
        settle();
        // The car picker goes from department to group to plate. Only the car 2 check from three
        // days ago remains.
        chooseCar("运输部", "车队一组", "京B67890");
        rows = rows(list, R.id.listview);
        assertEquals(1, rows.size());
        assertEquals("京B67890", plate(rows.get(0)));
    }

    /** Turns the shown range picker's wheels (year, start month/day, end month/day) to one day, "yyyy-MM-dd". */
    private static void turnWheels(String day) {
        // The wheels are collected in layout order and the first five are assumed to be year,
        // start month, start day, end month and end day. The month and day of the given day fill
        // both the start and the end, so the range covers that one day. parseInt turns a two-digit
        // "03" into the wheel value 3.
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
        String[] ymd = day.split("-");
        int[] values = {Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]),
            Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2])};
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(values[i]);
        }
    }

    /**
     * NumberPicker is itself a ViewGroup, so testing it first stops the walk from descending into
     * the picker's own child views.
     */
    private static void wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void recordsACheckWithPhotosAndEditsIt() throws Exception {
        CheckListActivity list = openCheckList();
        click(list, R.id.xinzen);
        AddCarCheck add = (AddCarCheck) next(list);

        click(add, R.id.tv_zhiding_car);
        // Picking the car also fills its model into tv_end_address.
        chooseCar("运输部", "京C24680");
        assertEquals("京C24680", ((TextView) add.findViewById(R.id.tv_zhiding_car)).getText().toString());
        assertEquals("福特全顺", ((TextView) add.findViewById(R.id.tv_end_address)).getText().toString());
        type(add, R.id.tv_per_address, "周检查");
        click(add, R.id.tv_depart_date);
        confirmDate();
        type(add, R.id.edit_lichen, "56120");
        // For each item in RADIOS this selects the button ending in 1, except tyre, which gets
        // rb_tyre2. The asserts below show that choice counts as abnormal: tyreStatus "1" and
        // ifException 1, and the ll3 section for the description and photos appears.
        for (String item : RADIOS) {
            int id = add.getResources().getIdentifier("rb_" + item + (item.equals("tyre") ? "2" : "1"), "id",
                    add.getPackageName());
            ((RadioButton) add.findViewById(id)).setChecked(true);
        }
        assertEquals(View.VISIBLE, add.findViewById(R.id.ll3).getVisibility());
        type(add, R.id.et_depict, "左前轮胎磨损");
        pickPhotos(add, R.id.btn_photo, photos(2));
        // The counter shows the photos picked out of a limit of 10.
        assertEquals("2/10", ((TextView) add.findViewById(R.id.tv_photo)).getText().toString());
        submit(add);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());

        List<Map<String, Object>> checks = Store.get().table("checks");
        assertEquals(1, checks.size());
        Map<String, Object> c = checks.get(0);
        assertEquals("1", c.get("tyreStatus"));
        assertEquals(1, c.get("ifException"));
        // Two photos give two comma-separated file ids.
        assertEquals(2, Store.text(c.get("failureImageFileIds")).split(",").length);

        // edit: the tyre was fine after all
        Intent edit = new Intent(app, AddCarCheck.class).putExtra("checkId", Store.intOf(c.get("checkId"), 0));
        AddCarCheck form = launch(AddCarCheck.class, edit);
        assertEquals("修改安全检查记录", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("京C24680", ((TextView) form.findViewById(R.id.tv_zhiding_car)).getText().toString());
        assertEquals(2, count(((GridView) form.findViewById(R.id.gridView_photo)).getAdapter()));
        ((RadioButton) form.findViewById(R.id.rb_tyre1)).setChecked(true);
        assertEquals(View.GONE, form.findViewById(R.id.ll3).getVisibility());
        submit(form);
        waitFor(form::isFinishing);
        assertEquals("0", c.get("tyreStatus"));
        assertEquals(0, c.get("ifException"));
        assertEquals(2, Store.text(c.get("failureImageFileIds")).split(",").length);
    }

    @Test
    public void viewsEditsAndDeletesACheck() throws Exception {
        Map<String, Object> c = seedCheck(2, day(-1), "megaphoneStatus");
        CheckListActivity list = openCheckList();
        tapRow(list, R.id.listview, 0);
        CarCheckDetailActivity detail = (CarCheckDetailActivity) next(list);
        assertEquals("京B67890", ((TextView) detail.findViewById(R.id.tv_zhiding_car)).getText().toString());
        assertEquals("车队一组", ((TextView) detail.findViewById(R.id.tv_dept)).getText().toString());
        // Only the megaphone status was failed when seeding, so only the horn row shows ×.
        assertEquals("√", ((TextView) detail.findViewById(R.id.rb_engine)).getText().toString());
        assertEquals("×", ((TextView) detail.findViewById(R.id.rb_horn)).getText().toString());
        assertEquals("√", ((TextView) detail.findViewById(R.id.rb_wiper)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll3).getVisibility());
        assertEquals("轮胎磨损严重", ((TextView) detail.findViewById(R.id.et_depict)).getText().toString());

        click(detail, R.id.iv_more);
        popupItem(R.id.ll_update);
        // peek leaves the intent queued, so next() can still start it, and it is kept to deliver
        // the result later.
        Intent editIntent = shadowOf(detail).peekNextStartedActivity();
        AddCarCheck form = (AddCarCheck) next(detail);
        assertEquals(Store.intOf(c.get("checkId"), 0), editIntent.getIntExtra("checkId", 0));
        type(form, R.id.et_note, "复查喇叭");
        pickPhotos(form, R.id.btn_photo, photos(1));
        submit(form);
        waitFor(form::isFinishing);
        assertEquals("复查喇叭", c.get("remark"));
        assertEquals(2, Store.text(c.get("failureImageFileIds")).split(",").length);
        // Delivering RESULT_OK for the edit makes the detail screen finish, and the row is then
        // reopened from the list.
        shadowOf(detail).receiveResult(editIntent, Activity.RESULT_OK, null);
        assertTrue(detail.isFinishing());

        tapRow(list, R.id.listview, 0);
        detail = (CarCheckDetailActivity) next(list);
        // The reopened detail shows the two photo ids now stored as 2/10.
        assertEquals("2/10", ((TextView) detail.findViewById(R.id.tv_photo)).getText().toString());
        click(detail, R.id.iv_more);
        popupItem(R.id.ll_delete);
        assertTrue(dialogText().contains("是否确认删除安全检查信息?"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNullCheck(c);
    }

    private static void assertNullCheck(Map<String, Object> c) {
        // A deleted check can no longer be found by its checkId.
        assertEquals(null, Store.get().find("checks", "checkId", c.get("checkId")));
    }

    @Test
    public void listsTheRectificationsOfACheck() {
        Map<String, Object> c = seedCheck(1, day(-5), "tyreStatus");
        seedSolve(c.get("checkId"), "李司机", day(-4));
        seedSolve(c.get("checkId"), "赵司机", day(-2));
        CheckListActivity list = openCheckList();
        tapText(list, "已整改");
        rowButton(list, 0);
        MendListActivity mends = (MendListActivity) next(list);
        List<Object> rows = rows(mends, R.id.listview);
        assertEquals(2, rows.size());
        // Rectifications are listed newest first: 赵司机, two days ago, comes before 李司机, four days
        // ago.
        assertEquals("赵司机", ((SysCheckSolveDetail) rows.get(0)).getSolveBy());
        assertTrue(rowText(mends, R.id.listview, 1).contains("整改人:李司机"));
    }

    @Test
    public void pagesTheRectificationsOfACheck() {
        Map<String, Object> c = seedCheck(1, day(-20), "tyreStatus");
        // Twelve rectifications are seeded, one for each day from 12 days ago to yesterday.
        for (int i = 12; i >= 1; i--) {
            seedSolve(c.get("checkId"), "李司机", day(-i));
        }
        CheckListActivity list = openCheckList();
        tapText(list, "已整改");
        rowButton(list, 0);
        MendListActivity mends = (MendListActivity) next(list);
        // The first page holds 10 rows, and loadMore appends the remaining 2.
        assertEquals(10, rows(mends, R.id.listview).size());
        ((CustomListView) mends.findViewById(R.id.listview)).loadMore();
        settle();
        List<Object> rows = rows(mends, R.id.listview);
        assertEquals(12, rows.size());
        // The last row is the oldest, 12 days ago, which shows the newest-first order holds across
        // pages.
        assertEquals(day(-12), ((SysCheckSolveDetail) rows.get(11)).getSolveTime());
    }

    /** Taps the 整改 button of a check row. */
    private static void rowButton(Activity list, int index) {
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter. The row
        // is built from the wrapped adapter, which means the click relies on the listener set in
        // getView rather than on an on-screen row.
        android.widget.ListView lv = list.findViewById(R.id.listview);
        View row = ((android.widget.HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(index, null, lv);
        row.findViewById(R.id.btn_dispatch).performClick();
        settle();
    }

    @Test
    public void recordsARectificationWithPhotosAndEditsIt() throws Exception {
        Map<String, Object> c = seedCheck(1, day(-1), "tyreStatus");
        CheckListActivity list = openCheckList();
        rowButton(list, 0);
        MendListActivity mends = (MendListActivity) next(list);
        // A fresh check has no rectifications yet.
        assertEquals(0, rows(mends, R.id.listview).size());
        click(mends, R.id.xinzen);
        AddMendActivity add = (AddMendActivity) next(mends);
        type(add, R.id.tv_end_address, "更换左前轮胎");
        type(add, R.id.tv_per_address, "李司机");
        click(add, R.id.tv_depart_date);
        confirmDate();
        pickPhotos(add, R.id.btn_photo, photos(3));
        // Rectifications allow 5 photos, where checks allow 10.
        assertEquals("3/5", ((TextView) add.findViewById(R.id.tv_photo)).getText().toString());
        submit(add);
        waitFor(add::isFinishing);
        assertEquals("提交成功", toast());
        // find returns the first rectification row whose checkId matches.
        Map<String, Object> s = Store.get().find("checkSolves", "checkId", c.get("checkId"));
        assertEquals("更换左前轮胎", s.get("solveSituation"));
        assertEquals(3, Store.text(s.get("sceneImageFileIds")).split(",").length);

        // back on the list: the row is there; edit it through its detail
        shadowOf(mends).receiveResult(new Intent(mends, AddMendActivity.class), Activity.RESULT_OK, null);
        settle();
        assertEquals(1, rows(mends, R.id.listview).size());
        tapRow(mends, R.id.listview, 0);
        MendDetailActivity detail = (MendDetailActivity) next(mends);
        click(detail, R.id.iv_more);
        popupItem(R.id.ll_update);
        AddMendActivity form = (AddMendActivity) next(detail);
        assertEquals("修改整改明细", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        // The edit form loads the three saved photos.
        assertEquals("3/5", ((TextView) form.findViewById(R.id.tv_photo)).getText().toString());
        type(form, R.id.tv_end_address, "更换左前轮胎并做四轮定位");
        submit(form);
        waitFor(form::isFinishing);
        assertEquals("更换左前轮胎并做四轮定位", s.get("solveSituation"));
        assertEquals(3, Store.text(s.get("sceneImageFileIds")).split(",").length);
    }

    @Test
    public void viewsEditsAndDeletesARectification() throws Exception {
        Map<String, Object> c = seedCheck(3, day(-2), "lightStatus");
        CheckListActivity list = openCheckList();
        rowButton(list, 0);
        MendListActivity mends = (MendListActivity) next(list);
        click(mends, R.id.xinzen);
        AddMendActivity add = (AddMendActivity) next(mends);
        type(add, R.id.tv_end_address, "更换大灯灯泡");
        type(add, R.id.tv_per_address, "王员工");
        click(add, R.id.tv_depart_date);
        confirmDate();
        pickPhotos(add, R.id.btn_photo, photos(1));
        submit(add);
        waitFor(add::isFinishing);

        shadowOf(mends).receiveResult(new Intent(mends, AddMendActivity.class), Activity.RESULT_OK, null);
        settle();
        tapRow(mends, R.id.listview, 0);
        MendDetailActivity detail = (MendDetailActivity) next(mends);
        assertEquals("更换大灯灯泡", ((TextView) detail.findViewById(R.id.tv_end_address)).getText().toString());
        assertEquals("王员工", ((TextView) detail.findViewById(R.id.tv_per_address)).getText().toString());
        assertEquals("1/5", ((TextView) detail.findViewById(R.id.tv_photo)).getText().toString());
        GridView grid = detail.findViewById(R.id.gridView_photo);
        // Clicking a photo in the grid opens ImageLookActivity with that photo's path.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent look = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageLookActivity.class.getName(), look.getComponent().getClassName());
        assertNotNull(look.getStringExtra("path"));

        click(detail, R.id.iv_more);
        popupItem(R.id.ll_update);
        // The edit entry is only checked to start AddMendActivity, and getNextStartedActivity
        // removes that intent from the queue.
        assertEquals(AddMendActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        click(detail, R.id.iv_more);
        popupItem(R.id.ll_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("删除成功", toast());
        assertTrue(detail.isFinishing());
        // Deleting the rectification removes its row, while the check it belongs to stays in the
        // Store.
        assertTrue(Store.get().where("checkSolves", "checkId", c.get("checkId")).isEmpty());
        assertFalse(Store.get().table("checks").isEmpty());
    }
}
