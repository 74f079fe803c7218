/*
 * Opens the 我的 tab for an account and checks the profile shown on PersonActivity and the logout
 * path. Logout removes the JPush alias, blanks the token, clears the OAuth record and userBean,
 * starts LoginActivity with isOut=true and finishes the main screen. Per LoginTest, isOut is the
 * extra that stops fingerprint quick login right after a logout.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.valtevio.car.DWApplication;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.PersonActivity;
import com.valtevio.car.R;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

public class ProfileAndLogoutTest extends MeScreenTest {

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void viewMyProfile() {
        openMe("admin");
        assertEquals("张管理", ((TextView) me.getView().findViewById(R.id.tv_name)).getText().toString());
        clickMe(R.id.ll_personal);
        Activity person = nextFromMe();
        assertEquals(PersonActivity.class, person.getClass());
        assertEquals("admin", text(person, R.id.tv_account));
        assertEquals("张管理", text(person, R.id.name));
        assertEquals("13800000001", text(person, R.id.phone));
        // The company and department are only checked to be non-empty.
        assertTrue(text(person, R.id.tv_firm).length() > 0);
        assertTrue(text(person, R.id.dep).length() > 0);
    }

    @Test
    public void logOutRemovesAliasAndTokenAndGoesToLogin() {
        openMe("driver");
        // Logging in sets the JPush alias to the account name.
        assertEquals("driver", JPushInterface.currentAlias());
        clickMe(R.id.ll_out);

        assertEquals("退出成功", toast());
        assertNull(JPushInterface.currentAlias());
        // The token reads back as an empty string, not null.
        assertEquals("", SharedPreferencesUtil.getString("token"));
        assertNull(Utils.readOAuth(app));
        assertNull(DWApplication.userBean);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // isOut tells the login screen not to log straight back in with the fingerprint.
        assertTrue(started.getBooleanExtra("isOut", false));
        assertTrue(host.isFinishing());
    }
}
