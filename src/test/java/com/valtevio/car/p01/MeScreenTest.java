package com.valtevio.car.p01;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.valtevio.car.AppTest;
import com.valtevio.car.fragment.MyselfFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab (MyselfFragment) for the Me/account tests: opened after logging in. */
public abstract class MeScreenTest extends AppTest {

    protected FragmentActivity host;
    protected MyselfFragment me;

    protected MyselfFragment openMe(String account) {
        loginAs(account);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        me = new MyselfFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        settle();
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
