/*
 * A base activity for screens to extend. Each time it comes to the foreground it reloads the
 * stored user record with Utils.readOAuth. It offers shortcuts to start another activity, with or
 * without extras. It also keeps at most one progress dialog, created lazily by showProgressDialog
 * and released by cancelProgressDialog, so the next show builds a fresh one.
 */
package com.valtevio.car.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.valtevio.car.DWApplication;
import com.valtevio.car.data.UserBean;
import com.valtevio.car.util.Utils;

public class BaseActivity extends AbActivity {
	protected static final int SIGNAL_REFRESH_LIST = 0x1001;
	protected static final int SIGNAL_SHOW_TOAST = 0x1002;
	protected static final int SIGNAL_SHOW_PROGRESS = 0x1003;
	private UserBean mUserBean;
	private UserBean muUserBean;

	private ProgressDialog mProgressDialog;

	@Override
	protected void onResume() {
		super.onResume();
		DWApplication app = (DWApplication) getApplication();
		// Read again on every resume, so a login change saved while this screen was paused is
		// picked up when it returns.
		mUserBean = Utils.readOAuth(getApplicationContext());
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void openActivity(Class<?> cls) {
		openActivity(cls, null);
	}
	
	/**
	 * A null bundle starts the target activity with no extras attached.
	 */
	protected void openActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}


	/**
	 * Reuses the dialog already held, so repeated calls change its message and cancelability
	 * rather than stacking new dialogs.
	 */
	protected void showProgressDialog(String message, boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setCanceledOnTouchOutside(cancelable);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	/**
	 * Clearing the reference after dismiss makes the next showProgressDialog create a new dialog;
	 * with no dialog held the call does nothing.
	 */
	protected void cancelProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
	}
}
