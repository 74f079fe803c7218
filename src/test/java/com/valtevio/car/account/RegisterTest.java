/*
 * Registers a company through RegisterActivity with an SMS code from AccountRoutes.lastCode for
 * PHONE and the "register" purpose, then logs in as the new account. fill() types every form
 * field, and its code parameter lets a test pass the real code or the wrong "000000". The other
 * tests cover the order of the checks, a refusal from the server, and the code button staying
 * locked during its countdown.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import com.valtevio.car.AppTest;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.RegisterActivity;
import com.valtevio.car.util.Utils;
import com.valtevio.stub.AccountRoutes;

import org.junit.Test;

public class RegisterTest extends AppTest {

    /**
     * The test registers this number successfully, so it belongs to no seeded account.
     */
    private static final String PHONE = "13900000009";

    private Activity openRegister() {
        Activity login = launch(LoginActivity.class);
        click(login, R.id.tv_register);
        Activity register = next(login);
        assertEquals(RegisterActivity.class, register.getClass());
        return register;
    }

    /**
     * abc123 is six characters and passes both the length and the simple-password checks. Tests
     * that need a failure overwrite only edit_password_again.
     */
    private void fill(Activity a, String code) {
        type(a, R.id.edit_company, "远航物流");
        type(a, R.id.edit_car, "20");
        type(a, R.id.edit_account, "yuanhang");
        type(a, R.id.edit_password, "abc123");
        type(a, R.id.edit_password_again, "abc123");
        type(a, R.id.edit_phone, PHONE);
        type(a, R.id.edit_code, code);
    }

    @Test
    public void registerCompanyWithSmsCodeThenLogInAsIt() {
        Activity register = openRegister();
        type(register, R.id.edit_phone, PHONE);
        click(register, R.id.tv_code);
        assertEquals("获取成功", toast());

        // The code is read after the tv_code click, because it is the one the stub sent for that
        // request.
        fill(register, AccountRoutes.lastCode(PHONE, "register"));
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.tv_register);
        assertEquals("注册成功", toast());
        assertTrue(register.isFinishing());

        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "yuanhang");
        type(login, R.id.et_password, "abc123");
        click(login, R.id.btn_login);
        assertEquals("yuanhang", Utils.readOAuth(app).account);
        // companyName in the stored OAuth comes from the registration, which shows the new company
        // really exists on the server.
        assertEquals("远航物流", Utils.readOAuth(app).companyName);
    }

    @Test
    public void fieldsAreCheckedInOrderAndServerRefusalIsShown() {
        Activity register = openRegister();
        click(register, R.id.tv_code);
        assertEquals("手机号不能为空", toast());
        // A seven-digit number passes the empty check but fails the format check.
        type(register, R.id.edit_phone, "1390000");
        click(register, R.id.tv_code);
        assertEquals("请输入正确的手机号", toast());

        // The agreement checkbox is checked before any field, so even an empty form first shows
        // the agreement message.
        click(register, R.id.tv_register);
        assertEquals("请先勾选《服务协议》和《隐私政策》", toast());
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.tv_register);
        assertEquals("企业名称不能为空", toast());

        fill(register, "000000");
        // A too-short confirmation is refused before the two passwords are compared.
        type(register, R.id.edit_password_again, "abc");
        click(register, R.id.tv_register);
        assertEquals("您的密码太短了", toast());
        type(register, R.id.edit_password_again, "abc124");
        click(register, R.id.tv_register);
        assertEquals("密码输入与上次不符", toast());

        // no code was sent to this phone: the server refuses and the page stays open
        type(register, R.id.edit_password_again, "abc123");
        click(register, R.id.tv_register);
        // The code has no local check, so 000000 reaches the server, which refuses it because no
        // code was sent.
        assertEquals("验证码错误", toast());
        assertTrue(!register.isFinishing());
    }

    @Test
    public void refusedRegistrationDuringTheCountdownKeepsTheCodeButtonLocked() {
        Activity register = openRegister();
        type(register, R.id.edit_phone, PHONE);
        click(register, R.id.tv_code);
        assertEquals("获取成功", toast());
        fill(register, "000000");
        ((CheckBox) register.findViewById(R.id.checkbox)).setChecked(true);
        click(register, R.id.tv_register);
        assertEquals("验证码错误", toast());
        // A code was sent here, so its countdown keeps tv_code locked even after the server
        // refuses.
        assertFalse(register.findViewById(R.id.tv_code).isClickable());
    }
}
