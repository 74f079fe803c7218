package com.valtevio.car.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.valtevio.car.AppTest;
import com.valtevio.car.CarMainActivity;
import com.valtevio.car.R;
import com.valtevio.car.fragment.MyselfFragment;

import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab (MyselfFragment) for the Me/account tests: opened after logging in. */
public abstract class MeScreenTest extends AppTest {

    protected CarMainActivity host;
    protected MyselfFragment me;

    /** Logs in, opens the main screen the login leads to and taps its 我的 tab. */
    protected MyselfFragment openMe(String account) {
        loginAs(account);
        host = launch(CarMainActivity.class);
        click(host, R.id.ll_myself);
        me = (MyselfFragment) host.getSupportFragmentManager().findFragmentByTag("myself");
        return me;
    }

    protected void clickMe(int id) {
        me.getView().findViewById(id).performClick();
        settle();
    }

    /** Starts the activity the 我的 tab started last. */
    protected Activity nextFromMe() {
        return next(host);
    }

    protected void clickDialog(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.findViewById(id);
        v.performClick();
        settle();
    }

    protected void typeDialog(int id, String text) {
        ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(id)).setText(text);
    }
}
