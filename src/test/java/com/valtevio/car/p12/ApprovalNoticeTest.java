package com.valtevio.car.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valtevio.car.CarMainActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.R;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.car_manage.TwoFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.Sessions;
import com.valtevio.stub.Store;
import com.valtevio.stub.StubServer;
import com.valtevio.stub.WsServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;

/** Issue 9 job 8: the server makes notices of what people do; one online gets it at once, all find it in 消息. */
public class ApprovalNoticeTest extends MessageScreens {

    @After
    public void closeSocket() {
        if (main != null) {
            main.disconnect();
        }
        if (popup() != null && popup().isShowing()) {
            popup().dismiss();
        }
    }

    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    private List<String> popupRows() {
        ListView list = popup().getContentView().findViewById(R.id.lv1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    /** A call of another person's phone (the account's own session). */
    private static String call(String account, String path) throws Exception {
        String token = Sessions.create(Store.get().find("users", "account", account));
        java.net.CookieHandler cookies = java.net.CookieHandler.getDefault(); // this phone's session stays here
        java.net.CookieHandler.setDefault(null);
        try (InputStream in = new URL(StubServer.url() + path + "&token=" + token).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            java.net.CookieHandler.setDefault(cookies);
        }
    }

    @Test
    public void theApplicantOnlineHearsOfTheRejectionAndFindsItUnderReminders() throws Exception {
        loginAs("user");
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        main = launch(CarMainActivity.class);
        int me = DWApplication.userBean.userId;
        await(() -> WsServer.authenticated(me));
        // the approver rejects the user's maintenance application on his phone
        String reply = call("admin", "api/system/maintain/delApprove?applyId=1&delflag=2&reason="
                + URLEncoder.encode("请先确认保修期", "UTF-8"));
        assertTrue(reply, reply.contains("审批成功"));
        await(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("您提交的维保申请未通过审批：请先确认保修期。"), popupRows());
        popup().getContentView().findViewById(R.id.btn_ok).performClick();

        click(main, R.id.ll_message);
        frame();
        tab = main.getSupportFragmentManager().findFragmentByTag("message");
        assertEquals("维保申请未通过", ((TextView) row(page(TwoFragment.class), 0).findViewById(R.id.warningtitle)).getText());
        assertEquals(2, rows(page(TwoFragment.class)));
    }
}
