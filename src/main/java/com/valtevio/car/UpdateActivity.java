/*
 * Shows an app update notice whose title and release text come from an UpdateVersionBean passed as
 * the "bean" extra. Tapping the update text returns result code UPDATE (2) to the caller and
 * closes the screen. The back key instead finishes the screen and ends the process, so the notice
 * cannot be dismissed without updating. A Handler maps message codes 1 to 4 to showing a progress
 * dialog, hiding dialogs, or showing a toast.
 */
package com.valtevio.car;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;
import com.valtevio.car.data.UpdateVersionBean;

public class UpdateActivity extends AbActivity{

    private ImageView mIv;
    private TextView mTvTitle;
    private TextView mLlContent;
    private TextView mTvUpadate;
    private UpdateVersionBean mVersionBean;
    private String versionTitle;
    private String versionContent;
    private String versionImg;
    private ProgressDialog pd;
    private int total = 0;
    private static final int UPDATE = 2;
    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        findView();
        init();


    }

    private void findView() {
        mIv = (ImageView) findViewById(R.id.iv);
        mLlContent = (TextView) findViewById(R.id.ll_content);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvUpadate = (TextView) findViewById(R.id.tv_update);

        mTvUpadate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish so that the caller receives code 2 when this
                // screen closes.
                setResult(UPDATE);
                finish();
            }
        });
    }

    private void init(){
        Intent intent = getIntent();
        // The caller must supply the "bean" extra, because the bean's getters are called directly
        // without a check.
        if (intent != null){
            mVersionBean = (UpdateVersionBean) intent.getSerializableExtra("bean");
            versionContent = mVersionBean.getReleaseCont();
            versionTitle = mVersionBean.getTitle();

            mTvTitle.setText(versionTitle);

            mLlContent.setText(versionContent);


        }

    }
    /**
     * The back key is consumed here: returning true stops the default handling, and System.exit(0)
     * ends the whole process rather than going back to the previous screen.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            System.exit(0);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Code 1 shows a non-cancelable dialog with msg.obj as its text. Code 2 hides that
            // dialog and then falls into code 3, which dismisses pd if it is showing. Code 4 shows
            // msg.obj as a toast.
            switch (msg.what) {
                case 1:
                    showProgress(false,String.valueOf(msg.obj));
                    break;
                case 2:
                    hideProgress();
                    // falls through
                case 3:
                    if (pd != null && pd.isShowing()) {
                        pd.dismiss();
                    }
                    break;
                case 4:
                    AbToastUtil.showToastInThread(getApplicationContext(),
                            (String) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * One dialog is reused, and a call made while it is showing returns early. For example, a
     * second message 1 with new text during a download leaves the first text on screen.
     */
    private void showProgress(boolean cancelable, String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
        }
        if (mProgressDialog.isShowing()) {
            return;
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setCanceledOnTouchOutside(cancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }
    private void hideProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // The reference is dropped after hiding, so the next showProgress creates a new dialog
            // instead of reusing this one.
            mProgressDialog.hide();
            mProgressDialog = null;
        }
    }
}
