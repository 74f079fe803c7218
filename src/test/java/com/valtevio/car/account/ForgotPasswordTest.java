/*
 * Walks the forgotten-password flow from LoginActivity to UpDatePasswordActivity (phone and SMS
 * code) and on to SetPasswordActivity (new password), against the stub server. The code is read
 * back with AccountRoutes.lastCode for the phone and the "forgot" purpose. The tests cover the
 * order of the local checks, refusals from the server, the code button staying locked during its
 * countdown, and a resend after the server was unreachable. A successful reset is proved by
 * logging in with the new password.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.valtevio.car.AppTest;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.SetPasswordActivity;
import com.valtevio.car.UpDatePasswordActivity;
import com.valtevio.car.util.Utils;
import com.valtevio.stub.AccountRoutes;
import com.valtevio.stub.StubServer;

import org.junit.Test;

public class ForgotPasswordTest extends AppTest {

    /**
     * A code can only be read with lastCode after tv_code has been clicked for this number.
     */
    private static final String PHONE = "13800000002"; // driver

    private Activity openForgot() {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.tv_forget);
        Activity forgot = next(login);
        assertEquals(UpDatePasswordActivity.class, forgot.getClass());
        return forgot;
    }

    /** The phone's code asked for and typed in: the new-password screen it opens. */
    private Activity verified(Activity forgot) {
        type(forgot, R.id.ed_account, PHONE);
        click(forgot, R.id.tv_code);
        // The code is looked up only after the tv_code click, because it is the one the stub sent
        // for that request.
        type(forgot, R.id.ed_code, AccountRoutes.lastCode(PHONE, "forgot"));
        click(forgot, R.id.btn_process);
        return next(forgot);
    }

    private Activity login(String account, String password) {
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, account);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return login;
    }

    @Test
    public void resetForgottenPasswordBySmsInThreeStepsThenLogIn() {
        Activity forgot = openForgot();
        type(forgot, R.id.ed_account, PHONE);
        click(forgot, R.id.tv_code);
        assertEquals("获取成功", toast());

        type(forgot, R.id.ed_code, AccountRoutes.lastCode(PHONE, "forgot"));
        click(forgot, R.id.btn_process);
        Activity set = next(forgot);
        assertEquals(SetPasswordActivity.class, set.getClass());

        type(set, R.id.ed_pass, "road2024");
        type(set, R.id.ed_pass2, "road2024");
        click(set, R.id.btn_process);
        assertEquals("重置密码成功,请登录", toast());
        assertTrue(set.isFinishing());
        // The reset screen closes with RESULT_OK for its caller.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());

        // The old password 123456 is refused and leaves no OAuth stored. The new one logs in.
        login("driver", "123456");
        assertEquals("用户名或密码错误", toast());
        assertNull(Utils.readOAuth(app));
        login("driver", "road2024");
        assertEquals("driver", Utils.readOAuth(app).account);
    }

    @Test
    public void wrongCaptchaAndSimplePasswordAreRefused() {
        Activity forgot = openForgot();
        // The checks run in order: an empty phone, then an empty code, then a wrong code, which
        // starts no activity.
        click(forgot, R.id.btn_process);
        assertEquals("手机号不能为空", toast());
        type(forgot, R.id.ed_account, PHONE);
        click(forgot, R.id.btn_process);
        assertEquals("验证码不能为空", toast());
        type(forgot, R.id.ed_code, "000000");
        click(forgot, R.id.btn_process);
        assertEquals("验证码错误", toast());
        assertNull(shadowOf(forgot).getNextStartedActivity());

        // An unregistered number is refused as soon as a code is asked for.
        type(forgot, R.id.ed_account, "13999999999");
        click(forgot, R.id.tv_code);
        assertEquals("该手机号未注册", toast());

        // verified() reuses the same screen and retypes PHONE over the unregistered number.
        Activity set = verified(forgot);
        type(set, R.id.ed_pass, "123456");
        type(set, R.id.ed_pass2, "123456");
        click(set, R.id.btn_process);
        assertEquals("您的密码过于简单", toast());
        // Only ed_pass changes, so ed_pass2 still holds 123456. Since the message is "too short"
        // rather than a mismatch, the length check comes before the comparison of the two fields.
        type(set, R.id.ed_pass, "abc");
        click(set, R.id.btn_process);
        assertEquals("您的密码太短了", toast());
    }

    @Test
    public void wrongCaptchaDuringTheCountdownKeepsTheCodeButtonLocked() {
        Activity forgot = openForgot();
        type(forgot, R.id.ed_account, PHONE);
        click(forgot, R.id.tv_code);
        assertEquals("获取成功", toast());
        type(forgot, R.id.ed_code, "000000");
        click(forgot, R.id.btn_process);
        assertEquals("验证码错误", toast());
        // Once a code has been sent, the countdown keeps tv_code unclickable even after the code
        // is refused.
        assertFalse(forgot.findViewById(R.id.tv_code).isClickable());
    }

    @Test
    public void resetCanBeSentAgainAfterTheServerWasUnreachable() {
        Activity forgot = openForgot();
        Activity set = verified(forgot);
        type(set, R.id.ed_pass, "road2024");
        type(set, R.id.ed_pass2, "road2024");
        // With the server stopped, the submit fails to connect. The button must then be clickable
        // again so the reset can be sent once more.
        StubServer.stop();
        click(set, R.id.btn_process);
        assertEquals("无法连接服务器", toast());
        assertTrue(set.findViewById(R.id.btn_process).isClickable());
    }
}
