/*
 * Checks the main screen's message tab for a driver with three notices seeded, two of which count
 * as unread for this account. The unread count must reach the bottom bar, the JPush launcher
 * badge, the tab header and the dots on the sub-tabs. Opening one warning lowers the count by one,
 * and "mark all read" brings it to zero and hides the dots. frame() lets the tab switch finish
 * before the test reads the tab's views.
 */
package com.valtevio.car.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.flyco.tablayout.SlidingTabLayout;
import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.WebViewActivity;
import com.valtevio.car.car_manage.OneFragment;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.MainRoutes;

import java.time.Duration;

import org.junit.Test;

/** The 消息 tab the main screen hosts: unread counts relayed to the bottom bar and the tab dots, lists, read, all read. */
public class MessageTabTest extends AppTest {

    /**
     * Advances the main looper's clock by 50 ms so delayed tasks posted by the tab switch run,
     * then settles whatever they released.
     */
    private void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    @Test
    public void unreadCountsReachTheBottomBarAndTheTabsAndReadingClearsThem() {
        com.valtevio.stub.Store.get().table("notices").clear(); // only this test's notices (seed-messages.json has more)
        // Three notices go in, but the badge below expects 2, so the one whose text says only
        // admins see it is not counted for this driver.
        MainRoutes.addNotice(1, 2, 6, "京A12345已出车", "车辆京A12345已出车");
        MainRoutes.addNotice(1, 0, 0, "系统升级通知", "今晚系统升级");
        MainRoutes.addNotice(1, 1, 5, "年检到期", "仅管理员可见");
        loginAs("driver");
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        CarMainActivity main = launch(CarMainActivity.class);
        // The activity's own count and the launcher badge must agree on the same number.
        assertEquals(2, main.getMessageBadgeNumber());
        assertEquals(2, JPushInterface.currentBadgeNumber());

        click(main, R.id.ll_message);
        // The fragment transaction from the click is only committed once the looper runs, so the
        // tag lookup below needs this frame first.
        frame();
        Fragment tab = main.getSupportFragmentManager().findFragmentByTag("message");
        View v = tab.getView();
        assertEquals("(2)", ((TextView) v.findViewById(R.id.tv_message)).getText().toString());
        SlidingTabLayout tabs = v.findViewById(R.id.orderListTab);
        // Of the four sub-tabs, only 告警 (index 0) and index 3 carry unread notices, so only their
        // dots show.
        assertEquals(4, tabs.getTabCount());
        assertEquals("告警", tabs.getTitleView(0).getText().toString());
        assertEquals(View.VISIBLE, tabs.getMsgView(0).getVisibility());
        assertEquals(View.GONE, tabs.getMsgView(1).getVisibility());
        assertEquals(View.GONE, tabs.getMsgView(2).getVisibility());
        assertEquals(View.VISIBLE, tabs.getMsgView(3).getVisibility());

        OneFragment warnings = null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof OneFragment) {
                warnings = (OneFragment) f;
            }
        }
        ListView list = warnings.getView().findViewById(R.id.lv_remind);
        // Header and footer views are part of getCount(), so they are subtracted to leave the one
        // data row.
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The position is shifted past the headers so the click lands on the first data row, not
        // on a header.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        settle();
        // Reading the warning opens it in a WebViewActivity and marks it read, so the count drops
        // from 2 to 1.
        assertTrue(next(main) instanceof WebViewActivity);
        assertEquals(1, main.getMessageBadgeNumber());

        click(main, R.id.tv_clear);
        assertEquals("所有消息已标为已读", toast());
        assertEquals(0, main.getMessageBadgeNumber());
        // The `tabs` reference from before is still live, so this checks that the remaining dot on
        // index 3 was cleared in place.
        assertEquals(View.GONE, tabs.getMsgView(3).getVisibility());
    }
}
