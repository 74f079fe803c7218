package com.valtevio.car.p12;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;

import java.time.Duration;

/** Opens the 消息 tab of the main screen the way a person does, and reads its category lists. */
abstract class MessageScreens extends AppTest {

    protected CarMainActivity main;
    protected Fragment tab;

    protected void openMessages(String account) {
        loginAs(account);
        // No fingerprint prompt over the main screen.
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        main = launch(CarMainActivity.class);
        click(main, R.id.ll_message);
        frame();
        tab = main.getSupportFragmentManager().findFragmentByTag("message");
    }

    protected void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        settle();
    }

    @SuppressWarnings("unchecked")
    protected <F extends Fragment> F page(Class<F> type) {
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (F) f;
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    protected ListView list(Fragment page) {
        return page.getView().findViewById(R.id.lv_remind);
    }

    /** Row i (0 = first message) as the list draws it. */
    protected View row(Fragment page, int i) {
        ListView list = list(page);
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    protected int rows(Fragment page) {
        ListView list = list(page);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    protected void tapRow(Fragment page, int i) {
        ListView list = list(page);
        int position = list.getHeaderViewsCount() + i;
        list.performItemClick(row(page, i), position, position);
        settle();
    }
}
