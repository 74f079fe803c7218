package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.valtevio.car.NewWebViewActivity;
import com.valtevio.car.R;
import com.valtevio.car.WebViewActivity;
import com.valtevio.car.car_manage.ThreeFragment;
import com.valtevio.car.car_manage.TwoFragment;
import com.valtevio.stub.Store;

import org.junit.Test;

/** Opening a message shows its text and marks it read on the server and in the list. */
public class OpenMessageTest extends MessageScreens {

    private static String shown(android.app.Activity a) {
        WebView web = a.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    private boolean readOnServer(int noticeId) {
        for (java.util.Map<String, Object> r : Store.get().table("noticeReads")) {
            if (Store.same(r.get("noticeId"), noticeId) && Store.same(r.get("userId"), 1)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void reminderOpensItsPageFromTheServerAndIsRead() {
        openMessages("admin");
        TwoFragment reminders = page(TwoFragment.class);
        tapRow(reminders, 1);
        NewWebViewActivity page = (NewWebViewActivity) next(main);
        String html = shown(page);
        assertTrue(html, html.contains("<p>王员工提交的用车申请待您审批。</p>"));
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(readOnServer(1211));
        assertEquals(View.GONE, row(reminders, 1).findViewById(R.id.iv_angle).getVisibility());
        page.findViewById(R.id.btn_v_details_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void expiryOpensItsTextInTheMessagePage() {
        openMessages("admin");
        tapRow(page(ThreeFragment.class), 1);
        WebViewActivity page = (WebViewActivity) next(main);
        assertTrue(shown(page).contains("<p>京A12345 年检将于 2026-12-31 到期。</p>"));
        assertTrue(readOnServer(1221));
    }
}
