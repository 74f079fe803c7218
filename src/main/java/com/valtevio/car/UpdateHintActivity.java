/*
 * Shows an update prompt with an image that slides on a loop and a close button that finishes the
 * screen. A single progress dialog is created on demand and shared by showProgressDialog,
 * cancelProgressDialog and delayHandler. The handler acts on message codes: 11 sets progress from
 * arg1, 13 dismisses and clears the dialog, 14 shows a non-cancelable "正在加载" dialog, and 15 toasts
 * a String carried in obj.
 */
package com.valtevio.car;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.ab.activity.AbActivity;
import com.ab.util.AbToastUtil;

public class UpdateHintActivity extends AbActivity {

    private ImageView mIvImg;
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_hint);

        mIvImg = (ImageView) this.findViewById(R.id.img);
        startTranslateAnimation(mIvImg);

        findViewById(R.id.tv_look).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.tv_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reuses any existing dialog, so repeated calls update its message and cancel flags instead of
     * stacking new dialogs.
     */
    public void showProgressDialog(Context mContext, String msg, boolean cancelAble) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
        }
        mProgressDialog.setCancelable(cancelAble);
        mProgressDialog.setCanceledOnTouchOutside(cancelAble);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes the next showProgressDialog build a fresh dialog.
            mProgressDialog = null;
        }
    }

    private Handler delayHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 11:
                    // Progress messages that arrive while no dialog exists are ignored.
                    if (mProgressDialog != null) mProgressDialog.setProgress(msg.arg1);
                    break;
                case 13:
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }
                    break;
                case 14:
                    showProgressDialog(getApplicationContext(), "正在加载", false);
                    break;
                case 15:
                    // msg.obj must be a String, or the cast throws.
                    AbToastUtil.showToast(getApplicationContext(), (String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 移动的动画
     */
    public void startTranslateAnimation(ImageView view) {
        // Slides the view from 0 to 600 pixels along x. The y animator moves from 0 to 0, so the
        // view stays level.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0f, 600.0f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "translationY", 0f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        animatorSet.playTogether(animator, animator2); //设置动画
        // The repeat count is set only on the x animator. The set's 2000 ms duration applies to
        // both children, so x plays 101 times, about 202 seconds in total, and jumps back to 0 at
        // the start of each repeat.
        animator.setRepeatCount(100);
        animatorSet.setDuration(2000);
        animatorSet.start();
    }

}
