/*
 * Drives the car-check form and the rectification form through the ChecksBase helpers, then checks
 * the toast each refusal shows and the rows the stub Store holds. Every test first logs in as
 * admin. The validation tests tap 提交 again after filling one more field each time, so the toasts
 * follow the order in which the form checks its fields. The server test seeds a check for the same
 * car on the same day. The resend tests then change the form and count the photo ids that get
 * stored.
 */
package com.valtevio.car.checks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valtevio.car.AddCarCheck;
import com.valtevio.car.AddMendActivity;
import com.valtevio.car.R;
import com.valtevio.stub.Store;

import org.junit.Before;
import org.junit.Test;

import java.util.Map;

/** The checks the two forms make before they submit, and a refusal of the server as the form shows it. */
public class CheckRulesTest extends ChecksBase {

    @Before
    public void login() {
        loginAs("admin");
    }

    /**
     * Fills every field but the photos, answering each item with its rb_<item>1 radio; for example
     * "engine" resolves to rb_engine1. With answerAll false the brake item stays unanswered, so
     * the form stops at the brake toast.
     */
    private AddCarCheck filledCheckForm(boolean answerAll) {
        AddCarCheck add = launch(AddCarCheck.class);
        click(add, R.id.tv_zhiding_car);
        chooseCar("运输部", "京C24680");
        type(add, R.id.tv_per_address, "周检查");
        click(add, R.id.tv_depart_date);
        confirmDate();
        type(add, R.id.edit_lichen, "56120");
        for (String item : RADIOS) {
            if (answerAll || !item.equals("brake")) {
                int id = add.getResources().getIdentifier("rb_" + item + "1", "id", add.getPackageName());
                ((RadioButton) add.findViewById(id)).setChecked(true);
            }
        }
        return add;
    }

    @Test
    public void checkFormRefusesMissingFieldsItemsDescriptionAndPhotos() throws Exception {
        AddCarCheck add = launch(AddCarCheck.class);
        // Repeated submit calls on one activity wait about 1.6 s between taps, because the button
        // ignores quick second taps.
        submit(add);
        assertEquals("车牌号不能为空", toast());

        add = filledCheckForm(false);
        submit(add);
        assertEquals("制动液不能为空", toast());

        ((RadioButton) add.findViewById(R.id.rb_brake2)).setChecked(true);
        // Checking rb_brake2 makes the form require a hidden-danger description before it asks for
        // photos.
        submit(add);
        assertEquals("发现问题隐患描不能为空", toast());

        type(add, R.id.et_depict, "刹车油不足");
        submit(add);
        assertEquals("车辆检查照片不能为空!", toast());

        // Clearing the mileage brings its toast back rather than the photo one, which shows the
        // mileage is checked before the photos.
        type(add, R.id.edit_lichen, "");
        submit(add);
        assertEquals("当前仪表盘里程不能为空", toast());
        // A refusal keeps the form open and stores nothing.
        assertFalse(add.isFinishing());
        assertTrue(Store.get().table("checks").isEmpty());
    }

    @Test
    public void serverRefusesASecondCheckOfTheCarOnTheSameDay() throws Exception {
        // The check form later chooses 京C24680, and this seeded check for vehicle 3 falls on
        // today, so the server refuses the new one.
        seedCheck(3, day(0), null);
        AddCarCheck add = filledCheckForm(true);
        pickPhotos(add, R.id.btn_photo, photos(1));
        submit(add);
        waitFor(() -> toast() != null && toast().contains("已有安全检查记录"));
        // day(0) is yyyy-MM-dd, so the message reads 该车辆, then today's date, then 已有安全检查记录.
        assertEquals("该车辆" + day(0) + "已有安全检查记录", toast());
        assertFalse(add.isFinishing());
        assertEquals(1, Store.get().table("checks").size());
    }

    @Test
    public void aRefusedCheckIsSentAgainWithoutThePhotoTheUserRemoved() throws Exception {
        seedCheck(3, day(0), null);
        AddCarCheck add = filledCheckForm(true);
        pickPhotos(add, R.id.btn_photo, photos(2));
        submit(add);
        waitFor(() -> toast() != null && toast().contains("已有安全检查记录"));
        // another car, and one photo less
        removePhoto(add, 0);
        // One of the two photos remains, so the counter reads 1/10.
        assertEquals("1/10", ((TextView) add.findViewById(R.id.tv_photo)).getText().toString());
        click(add, R.id.tv_zhiding_car);
        chooseCar("运输部", "车队一组", "京B67890");
        submit(add);
        waitFor(add::isFinishing);
        // Vehicle 2 is the car 京B67890 chosen above, so its check can only come from the resend.
        Map<String, Object> c = Store.get().find("checks", "vehicleId", 2);
        // Counting the comma-separated ids shows that the removed photo was not uploaded.
        assertEquals(1, Store.text(c.get("failureImageFileIds")).split(",").length);
    }

    @Test
    public void aRectificationIsSentWithoutThePhotoTheUserRemoved() throws Exception {
        Map<String, Object> c = seedCheck(1, day(-1), "tyreStatus");
        // The form reads checkId as an int; Store.intOf gives 0 when the seeded id is missing.
        Intent intent = new Intent(app, AddMendActivity.class).putExtra("checkId", Store.intOf(c.get("checkId"), 0))
                .putExtra("checkDate", day(-1));
        AddMendActivity add = launch(AddMendActivity.class, intent);
        type(add, R.id.tv_end_address, "更换轮胎");
        type(add, R.id.tv_per_address, "李司机");
        click(add, R.id.tv_depart_date);
        confirmDate();
        pickPhotos(add, R.id.btn_photo, photos(2));
        removePhoto(add, 1);
        assertEquals("1/5", ((TextView) add.findViewById(R.id.tv_photo)).getText().toString());
        submit(add);
        waitFor(add::isFinishing);
        // The solve row is found by the seeded check's id, which ties it to that check.
        Map<String, Object> s = Store.get().find("checkSolves", "checkId", c.get("checkId"));
        assertEquals(1, Store.text(s.get("sceneImageFileIds")).split(",").length);
    }

    @Test
    public void rectificationFormRefusesMissingFieldsAndPhotos() {
        Map<String, Object> c = seedCheck(1, day(-1), "tyreStatus");
        Intent intent = new Intent(app, AddMendActivity.class).putExtra("checkId", Store.intOf(c.get("checkId"), 0))
                .putExtra("checkDate", day(-1));
        AddMendActivity add = launch(AddMendActivity.class, intent);
        // Each submit names the next empty field: situation, then person, then time, then photos.
        submit(add);
        assertEquals("整改情况不能为空", toast());
        type(add, R.id.tv_end_address, "更换轮胎");
        submit(add);
        assertEquals("整改人不能为空", toast());
        type(add, R.id.tv_per_address, "李司机");
        submit(add);
        assertEquals("整改时间不能为空", toast());
        click(add, R.id.tv_depart_date);
        confirmDate();
        submit(add);
        assertEquals("现场照片不能为空", toast());
        assertTrue(Store.get().table("checkSolves").isEmpty());
    }
}
