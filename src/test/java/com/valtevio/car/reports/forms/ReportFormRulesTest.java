package com.valtevio.car.reports.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.valtevio.car.R;
import com.valtevio.car.reported.AddAccidentActivity;
import com.valtevio.car.reported.AddAnnualActivity;
import com.valtevio.car.reported.AddBaoXianActivity;
import com.valtevio.car.reported.AddMaintainActivity;
import com.valtevio.car.reported.AddViolationActivity;
import com.valtevio.stub.Store;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The rules the report forms check before they submit, and the server's refusal. */
public class ReportFormRulesTest extends FormBase {

    private static int reports() {
        return Store.get().table("reports").size();
    }

    /** Required rows are checked in form order: an empty 事故时间 stops the accident report. */
    @Test
    public void anEmptyRequiredRowStopsTheSubmit() {
        loginAs("driver");
        int before = reports();
        AddAccidentActivity form = openNew(AddAccidentActivity.class);
        submit(form);
        assertEquals("事故时间为空!", toast());
        tapRow(form, "happenTime");
        confirmPicker();
        waitOutDoubleTap();
        submit(form);
        assertEquals("事故地点为空!", toast());
        assertFalse(form.isFinishing());
        assertEquals(before, reports());
    }

    /** Without a bound or chosen car nothing is sent. */
    @Test
    public void aReportNeedsACar() {
        loginAs("user");
        AddAccidentActivity form = openNew(AddAccidentActivity.class);
        assertEquals("", text(form, R.id.et_oil_carNumber2));
        submit(form);
        assertEquals("车牌号码不能为空!", toast());
        assertFalse(form.isFinishing());
    }

    /** 已处理 makes the handling time visible and required; 未处理 hides it again and clears it. */
    @Test
    public void aHandledViolationNeedsItsHandlingTime() {
        loginAs("driver");
        AddViolationActivity form = openNew(AddViolationActivity.class);
        assertEquals(0, field(form, "dealTime").getShowFlag());
        tapRow(form, "violationTime");
        confirmPicker(-1);
        typeRow(form, "violationAddress", "长安街");
        typeRow(form, "violationBehavior", "压线");
        typeRow(form, "fineMoney", "100");
        tapRow(form, "dealStatus");
        choose("已处理");
        submit(form);
        assertEquals("处理时间为空!", toast());
        assertFalse(form.isFinishing());
        tapRow(form, "dealStatus");
        choose("未处理");
        assertEquals(0, field(form, "dealTime").getShowFlag());
        assertEquals(0, field(form, "dealTime").getRequiredFlag());
    }

    /** 是否结案 offers 已结案 (a new report starts 未结案), which makes the settle time visible and required. */
    @Test
    public void aSettledAccidentNeedsItsSettleTime() {
        loginAs("driver");
        AddAccidentActivity form = openNew(AddAccidentActivity.class);
        assertEquals("未结案", field(form, "settleCase").getValue());
        tapRow(form, "settleCase");
        // both options lie within the list's laid-out height
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.singselect_list);
        View last = options.getChildAt(options.getChildCount() - 1);
        assertTrue(textsOf(options), textsOf(options).contains("未结案") && textsOf(options).contains("已结案")
                && last.getTop() + last.findViewById(R.id.tv1).getBottom() <= options.getHeight());
        choose("已结案");
        assertEquals(1, field(form, "settleTime").getRequiredFlag());
    }

    /** The expiry date cannot be set before the inspection date. */
    @Test
    public void theExpiryCannotPrecedeTheInspection() {
        loginAs("driver");
        AddAnnualActivity form = openNew(AddAnnualActivity.class);
        tapRow(form, "expireDate");
        assertTrue(toast(), toast().contains("请先选择"));
        tapRow(form, "inspectionDate");
        pickDate(2026, 12, 1);
        tapRow(form, "expireDate");
        pickDate(2026, 11, 1);
        assertTrue(toast(), toast().startsWith("选择时间不能小于"));
        assertEquals("", field(form, "expireDate").getValue());
    }

    /** Each insurance item needs its type. */
    @Test
    public void anInsuranceItemNeedsItsType() {
        loginAs("driver");
        AddBaoXianActivity form = openNew(AddBaoXianActivity.class);
        tapLL(form, "insuranceDate");
        pickDate(2026, 12, 5);
        typeLL(form, "company", "人保");
        llRow(form, "insuranceReportDetailList").findViewById(R.id.view).performClick();
        settle();
        View line = lines(form, "insuranceReportDetailList").getChildAt(0);
        typeIn(line, R.id.edit_price, "950");
        typeLL(form, "insuranceCost", "950");
        submit(form);
        assertEquals("保险类型不能为空!", toast());
        assertFalse(form.isFinishing());
    }

    /** A part line of an upkeep report needs all its values. */
    @Test
    public void anUpkeepPartLineNeedsAllItsValues() {
        loginAs("driver");
        AddMaintainActivity form = openNew(AddMaintainActivity.class);
        llRow(form, "sysUpkeepReportPartList").findViewById(R.id.view).performClick();
        settle();
        View part = lines(form, "sysUpkeepReportPartList").getChildAt(0);
        part.findViewById(R.id.edit_name).performClick();
        settle();
        choose("轮胎");
        submit(form);
        assertEquals("配件明细数量不能为空!", toast());
        // 删除 takes the line away again
        part.findViewById(R.id.tv_remove).performClick();
        settle();
        assertEquals(0, lines(form, "sysUpkeepReportPartList").getChildCount());
    }

    /** A report still in approval cannot be edited: the server says so and the form stays open. */
    @Test
    public void theServerRefusesToEditAReportInApproval() {
        loginAs("driver");
        AddAccidentActivity form = openReport(AddAccidentActivity.class, 1, 7, 2);
        assertEquals("追尾", field(form, "accidentType").getValue());
        submit(form);
        assertEquals("审批中的上报不能修改", toast());
        assertFalse(form.isFinishing());
    }

    /** 经办人 is read as a number: a name is refused with the server's message and the form stays open; 3 is filed. */
    @Test
    public void theServerRefusesTextInANumberField() {
        loginAs("driver");
        int before = reports();
        AddAnnualActivity form = newAnnual();
        typeRow(form, "operatorId", "王经办");
        submit(form);
        assertEquals("经办人须为数字", toast());
        assertFalse(form.isFinishing());
        assertEquals(before, reports());
        typeRow(form, "operatorId", "3");
        waitOutDoubleTap();
        submit(form);
        assertTrue(toast(), finishedOk(form));
        assertEquals(3, Store.intOf(lastReport().get("operatorId"), 0));
    }
}
