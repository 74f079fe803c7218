// Stand-in for the andbase library (com.ab, app-modified fork): dialogs around app views.
package com.ab.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ab.fragment.AbAlertDialogFragment.AbDialogOnClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Shows app views in dialogs owned by the view's activity. removeDialog closes the open dialogs of
 * the given activity, or all open dialogs when given a non-activity context.
 */
public class AbDialogUtil {
    private static final List<Dialog> shown = new ArrayList<>();

    /** Shows the view as the whole content of a dialog without title. */
    public static void showDialog(View view) {
        Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        detach(view);
        dialog.setContentView(view);
        show(dialog);
    }

    /** Shows the view under the title with confirm and cancel buttons. */
    public static void showAlertDialog(String title, View view, final AbDialogOnClickListener listener) {
        detach(view);
        AlertDialog dialog = new AlertDialog.Builder(view.getContext())
                .setTitle(title)
                .setView(view)
                .setPositiveButton("确认", (d, which) -> {
                    if (listener != null) {
                        listener.onPositiveClick();
                    }
                })
                .setNegativeButton("取消", (d, which) -> {
                    if (listener != null) {
                        listener.onNegativeClick();
                    }
                })
                .create();
        show(dialog);
    }

    public static void removeDialog(Context context) {
        Activity activity = activityOf(context);
        Iterator<Dialog> it = shown.iterator();
        while (it.hasNext()) {
            Dialog dialog = it.next();
            if (activity == null || activityOf(dialog.getContext()) == activity) {
                it.remove();
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

    private static void show(Dialog dialog) {
        shown.add(dialog);
        dialog.setOnDismissListener(d -> shown.remove(dialog));
        dialog.show();
    }

    /** A view shown before is taken out of its old dialog. */
    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
