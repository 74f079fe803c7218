/*
 * Checks the 全部已读 action as the admin, first on a freshly opened screen and then after the
 * activity is recreated. It reads each category page's rows, expecting every unread marker gone,
 * and checks the noticeReads table on the stub server for how many notices were marked and for
 * which users.
 */
package com.valtevio.car.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.car_manage.FourFragment;
import com.valtevio.car.car_manage.OneFragment;
import com.valtevio.car.car_manage.ThreeFragment;
import com.valtevio.car.car_manage.TwoFragment;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** "all read" marks every message of the user read, on the server and in every category. */
public class MarkAllReadTest extends MessageScreens {

    @Test
    public void allReadClearsEveryCategory() {
        openMessages("admin");
        // One click must reach the server and all four pages; the toast confirms the server reply
        // arrived.
        click(main, R.id.tv_clear);
        frame();
        assertEquals("所有消息已标为已读", toast());
        for (Class<? extends Fragment> c : java.util.Arrays.asList(OneFragment.class, TwoFragment.class,
                ThreeFragment.class, FourFragment.class)) {
            Fragment page = page(c);
            // Each row's unread marker, iv_angle, must be hidden.
            for (int i = 0; i < rows(page); i++) {
                assertEquals(c.getSimpleName() + " row " + i, View.GONE,
                        row(page, i).findViewById(R.id.iv_angle).getVisibility());
            }
        }
        // The 到期 list draws its rows again, now read.
        frame();
        ListView expiry = list(page(ThreeFragment.class));
        // Only rows the ListView has laid out count here, so headers and footers are subtracted:
        // two rows are drawn.
        assertEquals(2, expiry.getChildCount() - expiry.getHeaderViewsCount() - expiry.getFooterViewsCount());
        for (int i = 0; i < 2; i++) {
            assertEquals("drawn row " + i, View.GONE,
                    expiry.getChildAt(expiry.getHeaderViewsCount() + i).findViewById(R.id.iv_angle).getVisibility());
        }
        // The admin's 9 visible notices are read; the driver's and the employee's own reminders are not touched.
        assertEquals(9, Store.get().where("noticeReads", "userId", 1).size());
        assertEquals(0, Store.get().where("noticeReads", "userId", 2).size());
    }

    @Test
    public void allReadAfterTheScreenIsRecreated() {
        loginAs("admin");
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        ActivityController<CarMainActivity> screen = Robolectric.buildActivity(CarMainActivity.class).setup();
        settle();
        click(screen.get(), R.id.ll_message);
        frame();
        // turned, as a phone is: the system builds the screen and its pages again from the saved state
        screen.recreate();
        settle();
        main = screen.get();
        // Both references are fetched again from the new activity so later helpers act on the live
        // screen.
        tab = main.getSupportFragmentManager().findFragmentByTag("message");
        click(main, R.id.ll_message);
        frame();
        click(main, R.id.tv_clear);
        frame();
        assertEquals("所有消息已标为已读", toast());
        Fragment reminders = page(TwoFragment.class);
        // At least one row must exist, so the loop below checks something.
        assertTrue(rows(reminders) > 0);
        for (int i = 0; i < rows(reminders); i++) {
            assertEquals("row " + i, View.GONE, row(reminders, i).findViewById(R.id.iv_angle).getVisibility());
        }
    }
}
