package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.TwoFragment;
import com.valtevio.stub.Sessions;
import com.valtevio.stub.Store;
import com.valtevio.stub.StubServer;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** The server makes notices of what people do; one online gets it at once, all find it in 消息. */
public class ApprovalNoticeTest extends MessageScreens {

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
        openMainAs("user");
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
