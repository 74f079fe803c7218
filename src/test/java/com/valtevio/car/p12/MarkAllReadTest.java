package com.valtevio.car.p12;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valtevio.car.R;
import com.valtevio.car.car_manage.FourFragment;
import com.valtevio.car.car_manage.OneFragment;
import com.valtevio.car.car_manage.ThreeFragment;
import com.valtevio.car.car_manage.TwoFragment;
import com.valtevio.stub.Store;

import org.junit.Test;

/** Job 3: "all read" marks every message of the user read, on the server and in every category. */
public class MarkAllReadTest extends MessageScreens {

    @Test
    public void allReadClearsEveryCategory() {
        openMessages("admin");
        click(main, R.id.tv_clear);
        frame();
        assertEquals("所有消息已标为已读", toast());
        for (Class<? extends Fragment> c : java.util.Arrays.asList(OneFragment.class, TwoFragment.class,
                ThreeFragment.class, FourFragment.class)) {
            Fragment page = page(c);
            for (int i = 0; i < rows(page); i++) {
                assertEquals(c.getSimpleName() + " row " + i, View.GONE,
                        row(page, i).findViewById(R.id.iv_angle).getVisibility());
            }
        }
        // The admin's 9 visible notices are read; the driver's and the employee's own reminders are not touched.
        assertEquals(9, Store.get().where("noticeReads", "userId", 1).size());
        assertEquals(0, Store.get().where("noticeReads", "userId", 2).size());
    }
}
