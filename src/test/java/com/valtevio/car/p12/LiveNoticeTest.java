package com.valtevio.car.p12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.R;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.stub.MainRoutes;
import com.valtevio.stub.WsServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Job 6: a notice created while the app is open arrives over the WebSocket and pops up with a sound. */
public class LiveNoticeTest extends AppTest {

    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private CarMainActivity main;

    @Before
    public void recordPlayers() {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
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

    private void openMainAs(String account) {
        loginAs(account);
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_SET_FINGERPRINT, true);
        // The main screen opens this user's socket (each test starts without one). Closing and reopening it here
        // would leave the server counting the closing socket as this user's for a moment, and notices would go to it.
        main = launch(CarMainActivity.class);
        int userId = DWApplication.userBean.userId;
        await(() -> WsServer.authenticated(userId));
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

    @Test
    public void newNoticePopsUpWithASound() {
        openMainAs("admin");
        MainRoutes.addNotice(1, 1, 1, "用车申请待审批", "王员工提交的用车申请待您审批");
        await(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("王员工提交的用车申请待您审批"), popupRows());
        assertEquals(R.raw.ding, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // A company notice shows its title, added to the open popup; OK closes it.
        MainRoutes.addNotice(1, 0, 0, "系统升级通知", "今晚 22:00 系统升级");
        await(() -> popupRows().size() == 2);
        assertEquals("系统升级通知", popupRows().get(1));
        popup().getContentView().findViewById(R.id.btn_ok).performClick();
        assertFalse(popup().isShowing());
    }

    @Test
    public void otherUsersNoticesAndUnknownTypesDoNotPopUp() {
        openMainAs("driver");
        MainRoutes.addNotice(1, 1, 1, "用车申请待审批", "只给管理员");
        MainRoutes.addNotice(1, 0, 3, "其他", "未知类型");
        MainRoutes.addNotice(1, 2, 6, "超速告警", "京A12345 超速");
        await(() -> popup() != null && popup().isShowing());
        assertEquals(List.of("京A12345 超速"), popupRows());
        assertTrue(players.size() == 1);
    }
}
