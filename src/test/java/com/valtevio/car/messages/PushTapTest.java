/*
 * Fakes a tap on a push notification by broadcasting the push library's notification-opened
 * action, with the payload in the "extras" string. It then reads which activity the app started
 * and checks its extras. The payload's "data" field is itself JSON carried as a string, hence the
 * doubled escaping. Each test either signs in first or stays signed out.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import com.valtevio.car.AppTest;
import com.valtevio.car.DWApplication;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.WelcomeActivity;

import org.junit.Test;

/** Tapping a push notification opens the screen its type names, or the login screen when logged out. */
public class PushTapTest extends AppTest {

    /** Taps a notification as the push service reports it, and returns the screen the app opened. */
    private Intent tap(String extras) {
        // setPackage keeps the broadcast within this app's own receivers.
        Intent tap = new Intent(JPushMessageReceiver.ACTION_NOTIFICATION_OPENED).setPackage(app.getPackageName());
        tap.putExtra("title", "车辆管理").putExtra("content", "您有一条新消息").putExtra("extras", extras);
        app.sendBroadcast(tap);
        settle();
        // Returns null when the tap started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void approvalPushOpensTheApplicationForApproval() {
        loginAs("admin");
        // The trip id comes from applyId: 12 becomes tripID 12, status and applyNum are copied,
        // and yongcheType is 1.
        Intent opened = tap("{\"type\":\"user_car_approval\",\"data\":\"{\\\"applyId\\\":12,\\\"status\\\":1,\\\"applyNum\\\":\\\"YC202612001\\\"}\"}");
        assertEquals("com.valtevio.car.YongCheXiangQing", opened.getComponent().getClassName());
        assertEquals(12, opened.getIntExtra("tripID", 0));
        assertEquals(1, opened.getIntExtra("status", 0));
        assertEquals("YC202612001", opened.getStringExtra("applyNum"));
        assertEquals(1, opened.getIntExtra("yongcheType", 0));
        // The activity is started from a broadcast receiver, not from an activity context, so
        // Android requires the new-task flag.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loggedOutTapOpensLogin() {
        // No loginAs here, so there is no user bean and the same payload leads to login instead.
        assertNull(DWApplication.userBean);
        Intent opened = tap("{\"type\":\"user_car_approval\",\"data\":\"{\\\"applyId\\\":12,\\\"status\\\":1}\"}");
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void reportPushesOpenTheDetailOfTheirReportTypeAndApprovalsSayApproval() {
        loginAs("admin");
        // Report type 3 picks the maintenance detail; reportType becomes bizType 3, applyId
        // becomes reportId 7, and no approval extra is set.
        Intent apply = tap("{\"type\":\"car_manage_report_apply\",\"data\":\"{\\\"reportType\\\":3,\\\"applyId\\\":7,\\\"status\\\":1}\"}");
        assertEquals("com.valtevio.car.reported.MaintainDetailActivity", apply.getComponent().getClassName());
        assertEquals(3, apply.getIntExtra("bizType", 0));
        assertEquals(7, apply.getIntExtra("reportId", 0));
        assertTrue(!apply.hasExtra("approval"));

        Intent approval = tap("{\"type\":\"car_manage_report_approval\",\"data\":\"{\\\"reportType\\\":6,\\\"applyId\\\":9}\"}");
        assertEquals("com.valtevio.car.reported.ViolationDetailActivity", approval.getComponent().getClassName());
        assertTrue(approval.getBooleanExtra("approval", false));
        // The payload has no status, yet the extra is present as 0, since the fallback of -1 is
        // not returned.
        assertEquals(0, approval.getIntExtra("status", -1));
    }

    @Test
    public void unknownReportTypeOnlyTellsTheFeatureIsMissing() {
        loginAs("admin");
        // Report type 8 starts nothing and only shows the not-yet-available toast.
        assertNull(tap("{\"type\":\"car_manage_report_apply\",\"data\":\"{\\\"reportType\\\":8,\\\"applyId\\\":7}\"}"));
        assertEquals("该类型上报修改功能暂未开发完成!", toast());
    }

    @Test
    public void tripAndMaintenancePushesCarryTheirIds() {
        loginAs("driver");
        Intent trip = tap("{\"type\":\"trip_add\",\"data\":\"{\\\"tripId\\\":31,\\\"vehicleName\\\":\\\"京A12345\\\",\\\"vehicleAka\\\":1001}\"}");
        assertEquals("com.valtevio.car.StartNotesActivity", trip.getComponent().getClassName());
        assertEquals(31, trip.getIntExtra("tripID", 0));
        // The numeric vehicleAka 1001 arrives as the string extra "vehicleName", and the payload's
        // vehicleName goes into "licenseplate".
        assertEquals("1001", trip.getStringExtra("vehicleName"));
        assertEquals("京A12345", trip.getStringExtra("licenseplate"));

        Intent approve = tap("{\"type\":\"maintenance_approval\",\"data\":\"{\\\"applyId\\\":4,\\\"status\\\":0,\\\"applyStatus\\\":0}\"}");
        assertEquals("com.valtevio.car.WeiBaoApproval", approve.getComponent().getClassName());
        assertTrue(approve.getBooleanExtra("approverBool", false));

        Intent mine = tap("{\"type\":\"maintenance_apply\",\"data\":\"{\\\"applyId\\\":4,\\\"status\\\":3,\\\"applyStatus\\\":2}\"}");
        assertEquals("com.valtevio.car.WeiBaoXiangqing", mine.getComponent().getClassName());
        // A payload status of 3 becomes status extra 1, while applyStatus 2 is passed on unchanged
        // under "ApplyMaintenance.status".
        assertEquals(1, mine.getIntExtra("status", 0));
        assertEquals(2, mine.getIntExtra("ApplyMaintenance.status", 0));
    }

    @Test
    public void malformedPushOpensTheAppAtItsStart() {
        loginAs("admin");
        // A payload with a type but no data falls back to the welcome screen.
        Intent opened = tap("{\"type\":\"trip_add\"}");
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
    }
}
