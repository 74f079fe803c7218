/*
 * Drives the message tab through the shared helpers: a row is tapped, the page it opens is read
 * back through the WebView shadow, and the stub store's read records show whether the server
 * marked the notice read. Two tests cover timing. In one, the screen is torn down while its
 * request is still held up. In the other, a tap lands while a pull-to-refresh is still waiting for
 * its reply; nothing may open then, and the row count must not change.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.valtevio.car.CarMainActivity;
import com.valtevio.car.NewWebViewActivity;
import com.valtevio.car.R;
import com.valtevio.car.WebViewActivity;
import com.valtevio.car.car_manage.FourFragment;
import com.valtevio.car.car_manage.OneFragment;
import com.valtevio.car.car_manage.ThreeFragment;
import com.valtevio.car.car_manage.TwoFragment;
import com.valtevio.car.chat.view.CustomListView;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.Sessions;
import com.valtevio.stub.Store;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Opening a message shows its text and marks it read on the server and in the list. */
public class OpenMessageTest extends MessageScreens {

    /**
     * Returns the HTML handed to the WebView's last loadDataWithBaseURL call, so a page counts as
     * shown only if it rendered its message through that call.
     */
    private static String shown(android.app.Activity a) {
        WebView web = a.findViewById(R.id.webview);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Scans every noticeReads row in the stub store for one that pairs this notice id with user id
     * 1; reads by any other user do not count.
     */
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
        // Index 1 is the second reminder, which carries an unread dot in the category listing.
        tapRow(reminders, 1);
        NewWebViewActivity page = (NewWebViewActivity) next(main);
        String html = shown(page);
        assertTrue(html, html.contains("<p>王员工提交的用车申请待您审批。</p>"));
        assertTrue(html.startsWith("<!DOCTYPE html>"));
        assertTrue(readOnServer(1211));
        // The row is drawn again from the adapter, so a GONE dot proves the list's data changed,
        // not just the old view.
        assertEquals(View.GONE, row(reminders, 1).findViewById(R.id.iv_angle).getVisibility());
        page.findViewById(R.id.btn_v_details_back).performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * Expiry messages open WebViewActivity rather than NewWebViewActivity, still with text fetched
     * from the server.
     */
    @Test
    public void expiryOpensItsTextInTheMessagePage() {
        openMessages("admin");
        tapRow(page(ThreeFragment.class), 1);
        WebViewActivity page = (WebViewActivity) next(main);
        assertTrue(shown(page).contains("<p>京A12345 年检将于 2026-12-31 到期。</p>"));
        assertTrue(readOnServer(1221));
    }

    @Test
    public void leavingBeforeTheExpiryTextArrivesOpensNothing() {
        loginAs("admin");
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        // Built through a controller instead of the shared helper so the test can pause, stop and
        // destroy the main screen itself.
        ActivityController<CarMainActivity> shown = Robolectric.buildActivity(CarMainActivity.class).setup();
        settle();
        main = shown.get();
        click(main, R.id.ll_message);
        frame();
        tab = main.getSupportFragmentManager().findFragmentByTag("message");
        ThreeFragment expiry = page(ThreeFragment.class);
        // Header count plus one is the list position of the second message; it is passed as both
        // position and id.
        int position = list(expiry).getHeaderViewsCount() + 1;
        // a slow network: the person taps the message and leaves the app before its text arrives
        synchronized (Sessions.class) {
            // The tap and the teardown both run while this thread holds the Sessions.class
            // monitor, so any stub code synchronized on that class waits until the activity is
            // destroyed. The reply only lands during the settle that follows.
            list(expiry).performItemClick(row(expiry, 1), position, position);
            shown.pause().stop().destroy();
        }
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Repeated for each of the four category pages, each using its own row count from before the
     * refresh.
     */
    @Test
    public void aTapWhileTheListRefreshesOpensNothing() {
        openMessages("admin");
        for (Class<? extends Fragment> type : Arrays.asList(
                OneFragment.class, TwoFragment.class, ThreeFragment.class, FourFragment.class)) {
            Fragment page = page(type);
            ListView list = list(page);
            int count = rows(page);
            // getChildAt indexes attached children, which match adapter positions only while the
            // list shows its first item at the top, as it does right after opening.
            View second = list.getChildAt(list.getHeaderViewsCount() + 1);
            // The tap point is in list coordinates: the row's horizontal middle, assuming the row
            // starts at x 0, and its vertical middle from its top.
            float x = second.getWidth() / 2f;
            float y = second.getTop() + second.getHeight() / 2f;
            ((CustomListView) list).refresh(); // pulled down and let go
            // the finger lands on the second row before the list's reply is in
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            // A DOWN and then an UP at the same point 50 ms apart make a tap, not a scroll.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
            settle();
            assertNull(type.getSimpleName(), shadowOf(main).getNextStartedActivity());
            assertEquals(type.getSimpleName(), count, rows(page));
        }
    }
}
