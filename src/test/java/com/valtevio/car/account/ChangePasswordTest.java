/*
 * Changes the password from the Me screen. A valid change logs the user out, clears the session
 * and lets the new password log in. Empty fields, mismatched or unchanged new passwords and a
 * wrong old password are each refused with their own toast.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valtevio.car.DWApplication;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.UpdataPasswordActivity;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import org.junit.Test;

public class ChangePasswordTest extends MeScreenTest {

    private Activity openChange() {
        openMe("user");
        clickMe(R.id.ll_password);
        Activity change = nextFromMe();
        assertEquals(UpdataPasswordActivity.class, change.getClass());
        return change;
    }

    @Test
    public void changePasswordLogsOutAndTheNewOneWorks() {
        Activity change = openChange();
        // The field with id tv_account takes the current password, 123456.
        type(change, R.id.tv_account, "123456");
        type(change, R.id.tv_password, "newpass1");
        type(change, R.id.tv_password_angin, "newpass1");
        click(change, R.id.tv_ok);

        assertEquals("退出成功", toast());
        Intent started = shadowOf(change).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // Logging out clears the token, the stored OAuth record and the in-memory user.
        assertEquals("", SharedPreferencesUtil.getString("token"));
        assertNull(Utils.readOAuth(app));
        assertNull(DWApplication.userBean);

        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "user");
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_login);
        assertEquals("user", Utils.readOAuth(app).account);
    }

    @Test
    public void emptyMismatchSameAndWrongOldPasswordAreRefused() {
        // The cases run in order on one screen, each correcting the previous error, so each click
        // meets exactly one refusal.
        Activity change = openChange();
        click(change, R.id.tv_ok);
        assertEquals("不能为空", toast());
        type(change, R.id.tv_account, "123456");
        type(change, R.id.tv_password, "newpass1");
        type(change, R.id.tv_password_angin, "newpass2");
        click(change, R.id.tv_ok);
        assertEquals("两次输入的密码不一样,请重新输入", toast());
        type(change, R.id.tv_password, "123456");
        type(change, R.id.tv_password_angin, "123456");
        click(change, R.id.tv_ok);
        assertEquals("新密码不能与旧密码一样,请重新输入", toast());

        // Every local check now passes, so the refusal comes from the server; the session stays,
        // as the last assert shows.
        type(change, R.id.tv_account, "wrong1");
        type(change, R.id.tv_password, "newpass1");
        type(change, R.id.tv_password_angin, "newpass1");
        click(change, R.id.tv_ok);
        assertEquals("修改密码失败，旧密码错误", toast());
        assertEquals("user", Utils.readOAuth(app).account);
    }
}
