/*
 * Drives the Me screen through its inherited helpers. It checks that the agreement, privacy, about
 * and help entries open the expected activities, titles and URLs. It also checks that
 * deregistering asks first, that cancelling keeps the account, and that confirming logs out and
 * leaves the old login refused.
 */
package com.valtevio.car.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.valtevio.car.AboutActivity;
import com.valtevio.car.CommonBaseWebActivity;
import com.valtevio.car.CommonWebActivity;
import com.valtevio.car.HelpActivity;
import com.valtevio.car.LoginActivity;
import com.valtevio.car.R;
import com.valtevio.car.ToMeActivity;
import com.valtevio.car.util.SharedPreferencesUtil;
import com.valtevio.car.util.Utils;

import org.junit.Test;

public class AboutAndDeregisterTest extends MeScreenTest {

    /**
     * Joins the title text and the WebView's last loaded URL with a space, so one assert checks
     * both.
     */
    private String page(Activity web) {
        return ((TextView) web.findViewById(R.id.tv_title)).getText() + " "
                + shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    /**
     * Asserts the class, so later steps act on the right screen.
     */
    private Activity openAbout() {
        clickMe(R.id.ll_about);
        Activity about = nextFromMe();
        assertEquals(AboutActivity.class, about.getClass());
        return about;
    }

    @Test
    public void readAboutAgreementPrivacyAndHelp() {
        openMe("user");
        clickMe(R.id.tv_agreement);
        assertEquals("《服务协议》 file:///android_asset/agreement.html", page(nextFromMe()));
        clickMe(R.id.tv_policy);
        assertEquals("《隐私政策》 file:///android_asset/privacy.html", page(nextFromMe()));

        Activity about = openAbout();
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().toString().startsWith("版本号:"));
        click(about, R.id.ll_server);
        assertEquals(CommonWebActivity.class, next(about).getClass());
        click(about, R.id.ll_privacy);
        assertEquals("《隐私政策》 file:///android_asset/privacy.html", page(next(about)));
        click(about, R.id.ll_about);
        assertEquals(ToMeActivity.class, next(about).getClass());

        clickMe(R.id.ll_help);
        Activity help = nextFromMe();
        assertEquals(HelpActivity.class, help.getClass());
        click(help, R.id.btn_question);
        Activity faq = next(help);
        assertEquals(CommonBaseWebActivity.class, faq.getClass());
        assertEquals("常见问题 https://help.example/faq", page(faq));
        click(help, R.id.btn_manual);
        assertEquals("使用手册 https://help.example/manual", page(next(help)));
    }

    @Test
    public void deregisterMyAccountAfterConfirming() {
        openMe("user");
        Activity about = openAbout();
        click(about, R.id.ll_journal);
        assertTrue(dialogText().contains("确定要注销此用户嘛"));
        // Closing the confirmation cancels: the stored account is unchanged.
        clickDialog(R.id.close);
        assertEquals("user", Utils.readOAuth(app).account);

        click(about, R.id.ll_journal);
        clickDialog(R.id.tv_ok);
        assertEquals("退出成功", toast());
        // Confirming starts the login screen and clears both the stored OAuth record and the saved
        // token.
        Intent started = shadowOf(about).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertNull(Utils.readOAuth(app));
        assertEquals("", SharedPreferencesUtil.getString("token"));

        // Logging in again with the old credentials is refused, so the account is gone on the
        // server as well as on the device.
        Activity login = launch(LoginActivity.class);
        type(login, R.id.et_account, "user");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", toast());
    }
}
