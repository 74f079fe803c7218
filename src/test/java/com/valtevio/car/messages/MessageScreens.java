package com.valtevio.car.messages;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.R;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.WsServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;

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

    @After
    public void closeSocket() {
        if (main != null) {
            main.disconnect();
        }
        // The popup is shared by all screens: close it, as the person would.
        if (popup() != null && popup().isShowing()) {
            popup().dismiss();
        }
    }

    protected static void await(BooleanSupplier done) {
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

    /** Opens the main screen as that account and waits until its notice socket is signed in. */
    protected void openMainAs(String account) {
        loginAs(account);
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        // The main screen opens this user's socket (each test starts without one). Closing and reopening it here
        // would leave the server counting the closing socket as this user's for a moment, and notices would go to it.
        main = launch(CarMainActivity.class);
        int userId = DWApplication.userBean.userId;
        await(() -> WsServer.authenticated(userId));
    }

    protected PopupWindow popup() {
        return shadowOf(app).getLatestPopupWindow();
    }

    protected List<String> popupRows() {
        ListView list = popup().getContentView().findViewById(R.id.lv1);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }
}
