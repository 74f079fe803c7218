/*
 * Dialog whose one-argument constructor applies the library's R.style.closeDialog theme; the
 * two-argument constructor takes any theme instead.
 */
package com.valtevio.jobmanage.library.dialog;

import android.app.Dialog;
import android.content.Context;

import com.valtevio.jobmanage.library.R;

/**
 * 无标题、透明背景的对话框，内容由调用方 setContentView 给出，按钮里自行 dismiss 关闭。
 */
public class CloseDialog extends Dialog {

    public CloseDialog(Context context) {
        this(context, R.style.closeDialog);
    }

    public CloseDialog(Context context, int theme) {
        super(context, theme);
    }
}
