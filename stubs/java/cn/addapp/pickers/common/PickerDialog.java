// Stand-in for AndroidPicker (cn.addapp.pickers): the shared dialog of its pickers. Instead of wheels
// it shows plain choice widgets in a dialog with 取消/确定 and hands the pick back on 确定.
package cn.addapp.pickers.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

public abstract class PickerDialog {
    protected final Activity activity;
    protected AlertDialog dialog;
    protected String titleText;
    protected int gravity = Gravity.CENTER;
    protected int selectedTextColor = Color.BLACK;
    protected int unSelectedTextColor = Color.GRAY;
    protected LineConfig lineConfig = new LineConfig();
    protected boolean topLineVisible = true;
    protected boolean outerLabelEnable = true;
    protected boolean actionButtonTop = true;

    protected PickerDialog(Activity activity) {
        this.activity = activity;
    }

    /** The choice widgets of this picker. */
    protected abstract View makeContentView();

    /** Called when 确定 is tapped. */
    protected abstract void onSubmit();

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setView(makeContentView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> onSubmit());
        if (titleText != null) {
            builder.setTitle(titleText);
        }
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(gravity);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void setTitleText(CharSequence titleText) { this.titleText = titleText == null ? null : titleText.toString(); }
    public void setGravity(int gravity) { this.gravity = gravity; }
    /**
     * These setters only store values: nothing in this stub reads selectedTextColor,
     * unSelectedTextColor, lineConfig, topLineVisible, outerLabelEnable or actionButtonTop, while
     * the library's pickers draw with them.
     */
    public void setSelectedTextColor(int color) { this.selectedTextColor = color; }
    public void setUnSelectedTextColor(int color) { this.unSelectedTextColor = color; }
    public void setLineConfig(LineConfig config) { this.lineConfig = config; }
    public void setLineColor(int color) { this.lineConfig.setColor(color); }
    public void setLineVisible(boolean visible) { this.lineConfig.setVisible(visible); }
    public void setTopLineVisible(boolean visible) { this.topLineVisible = visible; }
    public void setOuterLabelEnable(boolean enable) { this.outerLabelEnable = enable; }
    public void setActionButtonTop(boolean top) { this.actionButtonTop = top; }

    /** A number column min..max showing two-digit values; id names it for scripts (the app's R.id.picker_*). */
    protected NumberPicker column(int id, int min, int max, int value) {
        NumberPicker p = new NumberPicker(activity);
        p.setId(id);
        p.setMinValue(min);
        p.setMaxValue(Math.max(min, max));
        p.setValue(Math.max(min, Math.min(max, value)));
        p.setFormatter(PickerDialog::fillZero);
        p.setWrapSelectorWheel(false);
        return p;
    }

    protected LinearLayout row(View... views) {
        LinearLayout l = new LinearLayout(activity);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(Gravity.CENTER);
        for (View v : views) {
            l.addView(v, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        return l;
    }

    public static String fillZero(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }
}
