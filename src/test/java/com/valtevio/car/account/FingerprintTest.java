/*
 * Drives the fingerprint-login switch on the 我的 tab against the FingerManager test double, whose
 * static support and nextOutcome fields decide what the device reports. Turning the switch on
 * opens a password dialog. Only the right password followed by a successful scan stores the flag,
 * account and password in SharedPreferences. A device without enrolled fingers, or a cancelled
 * scan, flips the switch back off.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.Switch;

import com.codersun.fingerprintcompat.FingerManager;
import com.valtevio.car.R;
import com.valtevio.car.fragment.MyselfFragment;
import com.valtevio.car.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;

public class FingerprintTest extends MeScreenTest {

    /**
     * support and nextOutcome are static, so an outcome left at CANCEL or SUPPORT_WITHOUT_DATA
     * would carry into later tests unless it is reset here.
     */
    @After
    public void resetDevice() {
        FingerManager.support = FingerManager.SupportResult.SUPPORT;
        FingerManager.nextOutcome = FingerManager.Outcome.SUCCEED;
    }

    private Switch fingerSwitch() {
        return me.getView().findViewById(R.id.switch_finger);
    }

    /**
     * settle() after checking the switch lets the password dialog appear before its tv_content
     * field is typed into.
     */
    private void switchOnWithPassword(String password) {
        fingerSwitch().setChecked(true);
        settle();
        typeDialog(R.id.tv_content, password);
        clickDialog(R.id.tv_ok);
    }

    @Test
    public void enableFingerprintLoginAfterPasswordCheck() {
        openMe("driver");
        switchOnWithPassword("123456");

        assertEquals("验证成功", toast());
        assertTrue(SharedPreferencesUtil.getBoolean(MyselfFragment.SP_FINGERPRINT, false));
        assertEquals("driver", SharedPreferencesUtil.getString(MyselfFragment.SP_ACCOUNT));
        assertEquals("123456", SharedPreferencesUtil.getString(MyselfFragment.SP_PASSWORD));
    }

    @Test
    public void wrongPasswordNoFingersAndSwitchingOffLeaveItOff() {
        openMe("driver");
        switchOnWithPassword("wrong");
        assertEquals("密码错误", toast());
        assertFalse(SharedPreferencesUtil.getBoolean(MyselfFragment.SP_FINGERPRINT, false));

        // The password dialog is closed here before the next try.
        clickDialog(R.id.close);
        // Here the device has a sensor but no enrolled fingers, so the switch must fall back to
        // off.
        FingerManager.support = FingerManager.SupportResult.SUPPORT_WITHOUT_DATA;
        switchOnWithPassword("123456");
        assertEquals("请在系统录入指纹后再验证", toast());
        assertFalse(fingerSwitch().isChecked());

        FingerManager.support = FingerManager.SupportResult.SUPPORT;
        FingerManager.nextOutcome = FingerManager.Outcome.CANCEL;
        switchOnWithPassword("123456");
        assertEquals("您取消了识别", toast());
        assertFalse(fingerSwitch().isChecked());
        // After a cancelled scan the saved password reads back as an empty string, so nothing from
        // this try is kept.
        assertEquals("", SharedPreferencesUtil.getString(MyselfFragment.SP_PASSWORD));

        FingerManager.nextOutcome = FingerManager.Outcome.SUCCEED;
        switchOnWithPassword("123456");
        assertTrue(SharedPreferencesUtil.getBoolean(MyselfFragment.SP_FINGERPRINT, false));
        // Turning the switch off opens a dialog, and the flag reads false after its close button
        // is clicked.
        fingerSwitch().setChecked(false);
        settle();
        clickDialog(R.id.close);
        assertFalse(SharedPreferencesUtil.getBoolean(MyselfFragment.SP_FINGERPRINT, false));
    }
}
