/*
 * Robolectric tests that fill in and submit each report form the way a user would, then read back
 * what the stub server stored. Every test logs in first, because the bound car and the preset
 * approver depend on who is signed in. Then it opens a form and drives its rows through the
 * FormBase tap, type, pick and choose helpers. It submits, treats the latest toast as the failure
 * message for finishedOk, and checks the stored report and its approval flow through Store and
 * FlowRoutes. Both are shared, and some tests change stored reports before opening them.
 */
package com.valtevio.car.reports.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.valtevio.car.R;
import com.valtevio.car.paidanbean.ApplyMaintenance;
import com.valtevio.car.reported.AddAccidentActivity;
import com.valtevio.car.reported.AddAnnualActivity;
import com.valtevio.car.reported.AddBaoXianActivity;
import com.valtevio.car.reported.AddMaintainActivity;
import com.valtevio.car.reported.AddRepairActivity;
import com.valtevio.car.reported.AddServiceActivity;
import com.valtevio.car.reported.AddViolationActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import com.valtevio.stub.FlowRoutes;
import com.valtevio.stub.Store;

import org.junit.Test;

import java.util.Map;

/** Report forms: one test per job, opened as the report menu and the report list open them. */
@SuppressWarnings("unchecked")
public class ReportFormJobsTest extends FormBase {

    /** File an accident report for the bound car; the approver of the flow is preset. */
    @Test
    public void filesAnAccidentReport() {
        loginAs("driver");
        AddAccidentActivity form = openNew(AddAccidentActivity.class);
        assertEquals("事故上报", text(form, R.id.tv_title));
        assertEquals("京A12345", text(form, R.id.et_oil_carNumber2));
        // The preset approver's name must already appear on screen before anything is filled in,
        // so the flow was loaded when the form opened.
        assertTrue(screen(form), screen(form).contains("张管理"));
        tapRow(form, "happenTime");
        confirmPicker();
        typeRow(form, "happenAddress", "北京市海淀区中关村大街");
        typeRow(form, "accidentDescription", "倒车时刮蹭路边护栏");
        typeRow(form, "compensateMoney", "800");
        tapRow(form, "accidentType");
        choose("剐蹭");
        submit(form);
        // The toast is passed as the assertion message, so a refused submit reports the server's
        // or the form's reason instead of a bare failure.
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals("剐蹭", r.get("accidentType"));
        assertEquals(800, Store.intOf(r.get("compensateMoney"), 0));
        // Each job is checked against its own bizType: 7 here, 1 for annual, 2 for insurance, 3
        // for upkeep, 4 for repair and 6 for violation.
        assertEquals(7, Store.intOf(r.get("bizType"), 0));
        assertEquals("北京市海淀区中关村大街", r.get("happenAddress"));
        assertEquals(1, Store.intOf(r.get("approveStatus"), 0));
        // The submitted report must have started an approval flow under its receiptCode that can
        // be acted on at step 1.
        assertTrue(FlowRoutes.canAct(Store.text(r.get("receiptCode")), 1));
    }

    /** File an annual-inspection report: inspection and expiry dates, fee, number. */
    @Test
    public void filesAnAnnualInspectionReport() {
        loginAs("driver");
        AddAnnualActivity form = newAnnual();
        assertEquals("年检上报", text(form, R.id.tv_title));
        typeRow(form, "inspectionNumber", "NJ-0001");
        // Only the inspection number is typed here, so the dates and the 300 fee asserted below
        // come from newAnnual's setup or from the form itself.
        submit(form);
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals(1, Store.intOf(r.get("bizType"), 0));
        assertEquals("2026-12-01", r.get("inspectionDate"));
        assertEquals("2027-12-01", r.get("expireDate"));
        assertEquals(300, Store.intOf(r.get("inspectionFree"), 0));
        assertEquals("NJ-0001", r.get("inspectionNumber"));
    }

    /** File an insurance report with its items; the expiry follows the start date by 12 months. */
    @Test
    public void filesAnInsuranceReport() {
        loginAs("driver");
        AddBaoXianActivity form = openNew(AddBaoXianActivity.class);
        assertEquals("保险上报", text(form, R.id.tv_title));
        fillInsurance(form);
        // The expiry is derived before submit: a start date of 2026-12-05 plus 12 months gives
        // 2027-12-05.
        assertEquals("2027-12-05", valueLL(form, "expireDate"));
        submit(form);
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals(2, Store.intOf(r.get("bizType"), 0));
        assertEquals("2027-12-05", r.get("expireDate"));
        assertEquals("平安保险", r.get("company"));
        List<Map<String, Object>> items = (List<Map<String, Object>>) r.get("insuranceReportDetailList");
        assertEquals(1, items.size());
        assertEquals("交强险", items.get(0).get("insuranceType"));
        assertEquals(950, Store.intOf(items.get(0).get("premium"), 0));
    }

    /** The 抄送人 picked in the insurance report's flow goes out with the report. */
    @Test
    public void anInsuranceReportSendsThePickedCopyRecipient() {
        loginAs("driver");
        AddBaoXianActivity form = openNew(AddBaoXianActivity.class);
        fillInsurance(form);
        // Picks 王员工 as copy recipient on flow node 1; the assertion below reads node index 1 of
        // the stored flow.
        addCopy(form, 1, "王员工");
        submit(form);
        assertTrue(toast(), finishedOk(form));
        List<Map<String, Object>> nodes = (List<Map<String, Object>>) FlowRoutes.apply(Store.text(lastReport().get("receiptCode"))).get("nodes");
        // The recipient travels as a user-id string, "3", not as the shown name.
        assertEquals("3", nodes.get(1).get("userIds"));
    }

    /** Start date 2026-12-05, company, one 交强险 line of 950 and the cost. */
    private void fillInsurance(AddBaoXianActivity form) {
        tapLL(form, "insuranceDate");
        pickDate(2026, 12, 5);
        typeLL(form, "company", "平安保险");
        // Tapping the list row's view adds an empty line, and settle lets it lay out before child
        // 0 is read.
        llRow(form, "insuranceReportDetailList").findViewById(R.id.view).performClick();
        settle();
        View line = lines(form, "insuranceReportDetailList").getChildAt(0);
        // On an insurance line the edit_number field opens the type chooser, which is why
        // choose("交强险") follows it.
        line.findViewById(R.id.edit_number).performClick();
        settle();
        choose("交强险");
        typeIn(line, R.id.edit_price, "950");
        typeIn(line, R.id.edit_sum, "200000");
        typeLL(form, "insuranceCost", "950");
    }

    /** File an upkeep report: cycle config sets the next date, parts and labour lines, linked application. */
    @Test
    public void filesAnUpkeepReport() {
        loginAs("driver");
        AddMaintainActivity form = openNew(AddMaintainActivity.class);
        assertEquals("保养上报", text(form, R.id.tv_title));
        tapLL(form, "upkeepTime");
        pickDate(2026, 12, 1);
        tapLL(form, "upkeepProject");
        // Choosing 一级保养 fills the cycle fields: next date 2026-12-01 plus six months gives
        // 2027-06-01, and the mileage cycle becomes 5000.
        tickInPopup("一级保养");
        assertEquals("2027-06-01", valueLL(form, "nextDate"));
        assertEquals("5000", ((android.widget.TextView) llRow(form, "mileageCycle").findViewById(R.id.et_licheng)).getText().toString());
        tapLL(form, "wbReceiptCode");
        tickInPopup("WB202612040004");
        assertEquals("WB202612040004", valueLL(form, "wbReceiptCode"));
        llRow(form, "sysUpkeepReportPartList").findViewById(R.id.view).performClick();
        settle();
        View part = lines(form, "sysUpkeepReportPartList").getChildAt(0);
        part.findViewById(R.id.edit_name).performClick();
        settle();
        choose("机油");
        typeIn(part, R.id.edit_number, "2");
        typeIn(part, R.id.edit_price, "150");
        // The line sums itself: 2 × 150 = 300.
        assertEquals("300", ((android.widget.TextView) part.findViewById(R.id.edit_sum)).getText().toString());
        typeIn(part, R.id.edit_dis, "0.1");
        // A discount rate of 0.1 on 300 gives 30 off, leaving 270 as the amount paid.
        assertEquals("30", ((android.widget.TextView) part.findViewById(R.id.edit_discounts)).getText().toString());
        assertEquals("270", ((android.widget.TextView) part.findViewById(R.id.edit_receipts)).getText().toString());
        llRow(form, "sysUpkeepReportItemList").findViewById(R.id.view).performClick();
        settle();
        View labour = lines(form, "sysUpkeepReportItemList").getChildAt(0);
        typeIn(labour, R.id.edit_name, "更换机油工时");
        typeIn(labour, R.id.edit_number, "1");
        typeIn(labour, R.id.edit_price, "80");
        typeIn(labour, R.id.edit_dis, "0");
        // The cost typed is the parts' 270 plus the labour's 1 × 80 with no discount, so 350.
        typeLL(form, "upkeepCost", "350");
        submit(form);
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals(3, Store.intOf(r.get("bizType"), 0));
        assertEquals("一级保养", r.get("upkeepProject"));
        assertEquals("2027-06-01", r.get("nextDate"));
        assertEquals("WB202612040004", r.get("wbReceiptCode"));
        List<Map<String, Object>> parts = (List<Map<String, Object>>) r.get("sysUpkeepReportPartList");
        assertEquals("机油", parts.get(0).get("partName"));
        // payMoney is the discounted amount, 270, not the gross 300.
        assertEquals(270, Store.intOf(parts.get(0).get("payMoney"), 0));
        List<Map<String, Object>> items = (List<Map<String, Object>>) r.get("sysUpkeepReportItemList");
        assertEquals("更换机油工时", items.get(0).get("itemName"));
        assertEquals(350, Store.intOf(r.get("cost"), 0));
    }

    /** A stored upkeep report with labour lines but no parts shows its labour under 工时明细 only. */
    @Test
    public void anUpkeepReportWithoutPartsShowsItsLabourOnce() {
        loginAs("driver");
        // The stored report 5 is given an empty part list before the form opens it, so only its
        // labour lines can be shown.
        report(5).put("sysUpkeepReportPartList", new java.util.ArrayList<>());
        AddMaintainActivity form = openReport(AddMaintainActivity.class, 5, 3, 2);
        // No part lines must appear at all, so labour lines are not copied into the parts section.
        assertEquals(0, lines(form, "sysUpkeepReportPartList").getChildCount());
        assertEquals(1, lines(form, "sysUpkeepReportItemList").getChildCount());
    }

    /** File a repair report with a part line and a labour line. */
    @Test
    public void filesARepairReport() {
        loginAs("driver");
        AddRepairActivity form = openNew(AddRepairActivity.class);
        assertEquals("维修上报", text(form, R.id.tv_title));
        tapLL(form, "maintainTime");
        pickDate(2026, 12, 2);
        typeLL(form, "factory", "城西汽修厂");
        typeLL(form, "projectName", "更换刹车片");
        tapLL(form, "wbReceiptCode");
        tickInPopup("WB202612040004");
        llRow(form, "maintainReportPartList").findViewById(R.id.view).performClick();
        settle();
        View part = lines(form, "maintainReportPartList").getChildAt(0);
        part.findViewById(R.id.edit_name).performClick();
        settle();
        choose("刹车片");
        typeIn(part, R.id.edit_number, "4");
        typeIn(part, R.id.edit_price, "120");
        // 4 × 120 = 480 before any discount.
        assertEquals("480", ((android.widget.TextView) part.findViewById(R.id.edit_sum)).getText().toString());
        typeIn(part, R.id.edit_dis, "0");
        llRow(form, "maintainReportItemList").findViewById(R.id.view).performClick();
        settle();
        View labour = lines(form, "maintainReportItemList").getChildAt(0);
        typeIn(labour, R.id.edit_name, "拆装工时");
        typeIn(labour, R.id.edit_number, "2");
        typeIn(labour, R.id.edit_price, "60");
        typeIn(labour, R.id.edit_dis, "0");
        // The 600 total is the part's 480 plus the labour's 2 × 60 = 120.
        typeLL(form, "maintainCost", "600");
        submit(form);
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals(4, Store.intOf(r.get("bizType"), 0));
        assertEquals("城西汽修厂", r.get("factory"));
        assertEquals("WB202612040004", r.get("wbReceiptCode"));
        assertEquals(600, Store.intOf(r.get("cost"), 0));
        List<Map<String, Object>> parts = (List<Map<String, Object>>) r.get("maintainReportPartList");
        assertEquals(1, parts.size());
        assertEquals("刹车片", parts.get(0).get("partsName"));
        assertEquals(480, Store.intOf(parts.get(0).get("payMoney"), 0));
        List<Map<String, Object>> items = (List<Map<String, Object>>) r.get("maintainReportItemList");
        assertEquals(1, items.size());
        // The labour line's payMoney is 2 × 60 with a discount of 0, so 120.
        assertEquals(120, Store.intOf(items.get(0).get("payMoney"), 0));
    }

    /** A camera voucher photo of under 100 KB is kept on the repair report. */
    @Test
    public void aSmallCameraPhotoBecomesTheRepairVoucher() throws Exception {
        loginAs("driver");
        AddRepairActivity form = openNew(AddRepairActivity.class);
        // Both permissions are granted before the tap, so the voucher button goes straight to the
        // camera intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        llRow(form, "voucherFileId").findViewById(R.id.btn_ago_oil_phote).performClick();
        settle();
        Intent camera = shadowOf(form).getNextStartedActivity();
        java.io.File photo = file("DCIM/Camera/IMG_0003.jpg");
        // This guards the precondition that the fixture photo is under 100 KB, the size this test
        // is about.
        assertTrue(photo.length() < 100 * 1024);
        // The camera result returns the photo's path in the "path" extra, the way the form reads
        // it back.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("path", photo.getAbsolutePath()));
        // The counter is polled because the photo is handled asynchronously; "1/1" means one
        // voucher kept out of a limit of one.
        waitFor(() -> "1/1".equals(text(llRow(form, "voucherFileId"), R.id.tv_ago_photo)));
    }

    /** The older repair form opened with an approved maintenance application fills from it, however late its form comes. */
    @Test
    public void theOlderRepairFormFillsFromTheApplicationWhenItsFormComesLate() {
        loginAs("user");
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // Serializing the stored application with Gson and parsing it back builds a typed
        // ApplyMaintenance that the intent can carry.
        ApplyMaintenance application = gson.fromJson(gson.toJson(Store.get().find("maintainApplies", "id", 2)), ApplyMaintenance.class);
        Intent i = new Intent(app, AddServiceActivity.class).putExtra("ApplyMaintenance", application);
        AddServiceActivity form;
        // Any code that synchronizes on the Store instance waits until this block ends, so setup
        // and two seconds of main-looper time pass before it can run.
        synchronized (Store.get()) { // the server answers only after two seconds
            form = org.robolectric.Robolectric.buildActivity(AddServiceActivity.class, i).setup().get();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        // After the lock is released, settle lets the held-back answers arrive, and the fields
        // must still hold the application's values afterwards.
        settle();
        // The car plate is taken from the application passed in the intent.
        assertEquals("京C24680", field(form, "information_key").getValue());
        assertEquals("WB202612020002", field(form, "wbReceiptCode").getValue());
    }

    /** The older repair form submitted before its approval flow has come back is filed, the server starting the flow. */
    @Test
    public void theOlderRepairFormIsFiledBeforeItsApprovalFlowComes() {
        loginAs("driver");
        // Opened with a bare intent and no application, so every value is typed in below.
        AddServiceActivity form = launch(AddServiceActivity.class, new Intent(app, AddServiceActivity.class));
        tapRow(form, "maintainTime");
        pickDate(2026, 12, 2);
        typeRow(form, "factory", "城西汽修厂");
        typeRow(form, "projectName", "更换刹车片");
        typeRow(form, "maintainCost", "600");
        // Submits with the button on the approve_key row itself, while the flow may not have
        // arrived yet.
        rowView(form, "approve_key").findViewById(R.id.btn_oil_submit).performClick();
        settle();
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals("城西汽修厂", r.get("factory"));
        // The stored report still gets a flow that is actionable at step 1, started on the server
        // side.
        assertTrue(FlowRoutes.canAct(Store.text(r.get("receiptCode")), 1));
    }

    /** File a violation report: time, place, behaviour, fine; 已处理 asks for the handling time too. */
    @Test
    public void filesAViolationReport() {
        loginAs("driver");
        AddViolationActivity form = openNew(AddViolationActivity.class);
        assertEquals("违章上报", text(form, R.id.tv_title));
        tapRow(form, "violationTime");
        confirmPicker(-1);
        typeRow(form, "violationAddress", "长安街与西单路口");
        typeRow(form, "violationBehavior", "闯红灯");
        typeRow(form, "fineMoney", "200");
        View points = rowView(form, "deductPoints"); // 扣分 0 → 3 with its plus
        for (int i = 0; i < 3; i++) {
            points.findViewById(R.id.goods_add_plus).performClick();
        }
        // The counter is read back from a fresh lookup of the row after the three plus clicks.
        assertEquals("3", ((TextView) rowView(form, "deductPoints").findViewById(R.id.goods_add_value)).getText().toString());
        tapRow(form, "dealStatus");
        choose("已处理");
        // Choosing 已处理 switches the dealTime row's show flag to 1, so it can be picked next.
        assertEquals(1, field(form, "dealTime").getShowFlag());
        tapRow(form, "dealTime");
        confirmPicker();
        submit(form);
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = lastReport();
        assertEquals(6, Store.intOf(r.get("bizType"), 0));
        assertEquals("闯红灯", r.get("violationBehavior"));
        assertEquals("已处理", r.get("dealStatus"));
        assertEquals(200, Store.intOf(r.get("fineMoney"), 0));
        assertEquals(3, Store.intOf(r.get("deductPoints"), 0));
        // The handling time is compared with whatever the picker put in the field, since
        // confirmPicker chooses no fixed date.
        assertEquals(field(form, "dealTime").getValue(), r.get("dealTime"));
    }

    /** Resubmit a rejected report as the list's 重新提交 opens it: add a photo and a file, remove the photo. */
    @Test
    public void resubmitsARejectedReportWithPhotoAndFileChanges() throws Exception {
        loginAs("driver");
        java.io.File photo = file("DCIM/Camera/IMG_0001.jpg");
        java.io.File pdf = file("Download/罚单.pdf");
        AddViolationActivity form = openReport(AddViolationActivity.class, 4, 6, 1);
        assertEquals("违章上报", text(form, R.id.tv_title));
        // A reopened report shows its flow's approver just as a new one does.
        assertTrue(screen(form), screen(form).contains("张管理"));
        assertEquals("违规停车", field(form, "violationBehavior").getValue());
        View files = rowView(form, "pictureFileIds");
        addPhotos(form, files, photo);
        // The upload finishes asynchronously, so the test waits for exactly one stored file id
        // before adding the PDF.
        waitFor(() -> field(form, "pictureFileIds").getAddOilAgoPathsFileIds() != null
                && field(form, "pictureFileIds").getAddOilAgoPathsFileIds().size() == 1);
        addFiles(form, rowView(form, "pictureFileIds"), pdf);
        waitFor(() -> field(form, "pictureFileIds").getAddOilAgoPathsFileIds().size() == 2);
        // One photo plus one PDF gives 2 of the row's limit of 10.
        assertEquals("2/10", text(rowView(form, "pictureFileIds"), R.id.tv_ago_photo));
        // remove the photo again (its delete mark in the file grid)
        android.widget.GridView grid = rowView(form, "pictureFileIds").findViewById(R.id.gridView_ago_photo);
        // The grid's first cell is the photo added first; its delete mark drops the count back to
        // 1/10.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_delete).performClick();
        settle();
        assertEquals("1/10", text(rowView(form, "pictureFileIds"), R.id.tv_ago_photo));
        typeRow(form, "violationAddress", "西单北大街");
        submit(form);
        assertTrue(toast(), finishedOk(form));
        Map<String, Object> r = report(4);
        assertEquals("西单北大街", r.get("violationAddress"));
        // Resubmitting sets approveStatus back to 1 on the same stored report 4, not on a new one.
        assertEquals("resubmitted for approval", 1, Store.intOf(r.get("approveStatus"), 0));
        assertTrue(FlowRoutes.canAct("WZ202612010001", 1));
        // Only one file id survives the delete.
        String[] kept = Store.text(r.get("pictureFileIds")).split(",");
        assertEquals(1, kept.length);
        // The remaining URL ends in .pdf, so the deleted entry was the photo and the PDF was kept.
        assertTrue(Store.text(r.get("pictureFileUrls")), Store.text(r.get("pictureFileUrls")).endsWith(".pdf"));
    }
}
