package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.FourFragment;
import com.valtevio.car.car_manage.OneFragment;
import com.valtevio.car.car_manage.ThreeFragment;
import com.valtevio.car.car_manage.TwoFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Each category of the 消息 tab lists only its own kind of message, newest first, unread ones dotted. */
public class MessageCategoriesTest extends MessageScreens {

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.warningtitle)).getText().toString();
    }

    private static boolean dotted(View row) {
        return row.findViewById(R.id.iv_angle).getVisibility() == View.VISIBLE;
    }

    @Test
    public void categoriesListTheirOwnMessagesWithUnreadDots() {
        openMessages("admin");
        // 告警 (type 6) for the whole company.
        assertEquals(3, rows(page(OneFragment.class)));
        assertEquals("未出车告警", title(row(page(OneFragment.class), 0)));
        assertEquals("超速告警", title(row(page(OneFragment.class), 2)));
        // 提醒 (type 1): only the admin's own, the one already read has no dot.
        assertEquals(2, rows(page(TwoFragment.class)));
        assertEquals("维保申请已通过", title(row(page(TwoFragment.class), 0)));
        assertEquals(false, dotted(row(page(TwoFragment.class), 0)));
        assertEquals(true, dotted(row(page(TwoFragment.class), 1)));
        // 到期 (type 5) and 通知 (type 0).
        assertEquals(2, rows(page(ThreeFragment.class)));
        assertEquals("交强险到期提醒", title(row(page(ThreeFragment.class), 0)));
        assertEquals(2, rows(page(FourFragment.class)));
        assertEquals(true, dotted(row(page(FourFragment.class), 1)));
        assertEquals(false, dotted(row(page(FourFragment.class), 0)));
        // Unread in all: 3 + 1 + 2 + 1.
        assertEquals("(7)", ((TextView) tab.getView().findViewById(R.id.tv_message)).getText().toString());
    }

    /** Each category with unread messages shows a dot on its tab, inside the tab beside the title, on a narrow phone too. */
    @Test
    @Config(qualifiers = "w200dp")
    public void unreadCategoriesShowTheirTabDot() {
        openMessages("admin");
        frame();
        for (int i = 0; i < 4; i++) {
            tabDotShown(i);
        }
    }

    private void tabDotShown(int i) {
        SlidingTabLayout tabs = tab.getView().findViewById(R.id.orderListTab);
        View dot = tabs.getMsgView(i);
        TextView title = tabs.getTitleView(i);
        View cell = (View) dot.getParent();
        String where = title.getText() + ": dot " + dot.getLeft() + "," + dot.getTop() + "-" + dot.getRight() + ","
                + dot.getBottom() + " title right " + title.getRight() + " tab " + cell.getWidth() + "x" + cell.getHeight();
        assertTrue(where, dot.isShown() && dot.getWidth() > 0 && dot.getLeft() >= title.getRight()
                && dot.getRight() <= cell.getWidth() && dot.getTop() >= 0 && dot.getBottom() <= cell.getHeight());
        Rect seen = new Rect();
        assertTrue(where, dot.getGlobalVisibleRect(seen) && seen.width() == dot.getWidth());
    }

    @Test
    public void anotherUserSeesOnlyTheCompanysAndOwnReminders() {
        openMessages("driver");
        assertEquals(1, rows(page(TwoFragment.class)));
        assertEquals("派单提醒", title(row(page(TwoFragment.class), 0)));
        assertEquals(3, rows(page(OneFragment.class)));
    }
}
