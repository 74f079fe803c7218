package com.valtevio.jobmanage.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.valtevio.jobmanage.library.R;

public class CustomDialog extends Dialog {
    private Context context;
    private int resId;
    /**
     * Delegates with the given theme and layout id 0.
     */
    public CustomDialog(Context context, int theme) {
        this(context, theme, 0);
    }

    public CustomDialog(Context context, int theme, int resId) {
        super(context, theme);
        this.context = context;
        this.resId = resId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-zero resId must name a valid layout by the time the dialog is first shown.
        if (resId != 0) {
            setContentView(resId);
        }
    }

    public void setdefaultAnimation(){
        setAnimation(R.style.dialogWindowAnim);
    }

    public void setAnimation(int res){
        getWindow().setWindowAnimations(res);  //添加动画
    }
}
