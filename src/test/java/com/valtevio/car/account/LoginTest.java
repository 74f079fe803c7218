/*
 * Covers the start and login screens: WelcomeActivity sends the user to LoginActivity or
 * CarMainActivity depending on whether a user is stored. A login writes the OAuth record,
 * DWApplication.userBean and the token. The tests also check the order of the input checks,
 * fingerprint quick login and the expired-session dialog. started() is how each test reads where a
 * screen went next.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.WeiBaoXiangqing;
import com.valtevio.car.WelcomeActivity;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import com.valtevio.stub.Sessions;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTest {

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so each call sees the
     * next start. It returns null when nothing was started.
     */
    private String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void openAppRoutesToLoginWithoutUserAndToMainWithOne() {
        Activity welcome = launch(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), started(welcome));

        // After loginAs stores a user, a fresh WelcomeActivity routes to the main screen instead.
        loginAs("driver");
        welcome = launch(WelcomeActivity.class);
        assertEquals(CarMainActivity.class.getName(), started(welcome));
    }

    @Test
    public void loginStoresTokenAndUserAndOpensMain() {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "admin");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);

        assertEquals(CarMainActivity.class.getName(), started(login));
        assertEquals("admin", Utils.readOAuth(app).account);
        assertEquals("admin", DWApplication.userBean.account);
        assertNotNull(SharedPreferencesUtil.getString("token"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldsAreRefused() {
        Activity login = launch(LoginActivity.class);
        // The account is checked before the password, and both are checked before anything reaches
        // the server.
        click(login, R.id.btn_login);
        assertEquals("请输入账号", toast());

        type(login, R.id.et_account, "admin");
        click(login, R.id.btn_login);
        assertEquals("请输入密码", toast());

        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", toast());
        assertNull(started(login));
        assertNull(Utils.readOAuth(app));
    }

    @Test
    public void fingerprintQuickLoginUsesTheSavedAccountUnlessJustLoggedOut() {
        // The preferences are seeded as the fingerprint switch leaves them after it is enabled.
        SharedPreferencesUtil.putBoolean(MyselfFragment.SP_FINGERPRINT, true);
        SharedPreferencesUtil.putString(MyselfFragment.SP_ACCOUNT, "driver");
        SharedPreferencesUtil.putString(MyselfFragment.SP_PASSWORD, "123456");

        // isOut=true (the extra logout sets) suppresses quick login. A plain launch logs in as the
        // saved driver without any input.
        Activity out = launch(LoginActivity.class, new Intent(app, LoginActivity.class).putExtra("isOut", true));
        assertNull(started(out));

        Activity login = launch(LoginActivity.class);
        assertEquals(CarMainActivity.class.getName(), started(login));
        assertEquals("driver", DWApplication.userBean.account);
    }

    /** A reply carrying TKMSG shows the server's text in a dialog whose OK opens the login screen. */
    @Test
    public void expiredSessionShowsTheDialogThatLeadsToLogin() {
        loginAs("user");
        Intent intent = new Intent(app, WeiBaoXiangqing.class).putExtra("applyNum", "WB202612010001")
                .putExtra("tripID", 1).putExtra("type", 0);
        Activity detail = launch(WeiBaoXiangqing.class, intent);
        // Ending the user's sessions on the stub makes the next request come back with the
        // expired-session reply.
        Sessions.endAll(DWApplication.userBean.userId);

        // leaving the cost field reloads the approvers
        View cost = detail.findViewById(R.id.tv_shiyou);
        // The focus listener is called directly because nothing holds real focus in the test.
        cost.getOnFocusChangeListener().onFocusChange(cost, false);
        settle();
        assertTrue(dialogText().contains("登录已过期，请重新登录"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // CLEAR_TASK means the login screen replaces the whole back stack.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
