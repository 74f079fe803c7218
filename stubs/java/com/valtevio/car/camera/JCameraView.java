// Stand-in for the JCamera camera view the app embeds (com.valtevio.car.camera.JCameraView). The camera
// is a device: this view shows a plain preview with 拍照/返回 buttons and "takes" a generated picture
// (a bitmap with the time and, in odometer mode, the reading set by the system property
// camera.odometer, default 12345). Odometer mode (showCut(true)): 拍照 hands the framed part to the
// PreviewListener first, then 确定 finishes the capture and 重拍 cancels it.
package com.valtevio.car.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtevio.car.camera.listener.ClickListener;
import com.valtevio.car.camera.listener.ErrorListener;
import com.valtevio.car.camera.listener.JCameraListener;
import com.valtevio.car.camera.listener.PreviewListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JCameraView extends FrameLayout {
    public static final int BUTTON_STATE_ONLY_CAPTURE = 257;
    public static final int BUTTON_STATE_ONLY_RECORDER = 258;
    public static final int BUTTON_STATE_BOTH = 259;

    private final TextView tipView;
    private final TextView cutView;
    private final TextView captureButton;
    private final TextView confirmButton;
    private final TextView retakeButton;
    private JCameraListener jCameraListener;
    private PreviewListener previewListener;
    private ErrorListener errorListener;
    private ClickListener leftClickListener;
    private ClickListener rightClickListener;
    private ClickListener cancelClickListener;
    private boolean showCut;
    private boolean showSwitchCamera = true;
    private int features = BUTTON_STATE_BOTH;
    private int mediaQuality;
    private String saveVideoPath;
    private boolean resumed;
    private Bitmap taken;

    public JCameraView(Context context) {
        this(context, null);
    }

    public JCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF303030);
        tipView = text(context, "");
        addView(tipView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        cutView = text(context, "");
        cutView.setBackgroundColor(0x33FFFFFF);
        cutView.setVisibility(GONE);
        addView(cutView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        TextView back = text(context, "返回");
        back.setOnClickListener(v -> {
            if (leftClickListener != null) {
                leftClickListener.onClick();
            }
        });
        captureButton = text(context, "拍照");
        captureButton.setOnClickListener(v -> capture());
        confirmButton = text(context, "确定");
        confirmButton.setVisibility(GONE);
        confirmButton.setOnClickListener(v -> confirm());
        retakeButton = text(context, "重拍");
        retakeButton.setVisibility(GONE);
        retakeButton.setOnClickListener(v -> cancel());
        for (TextView b : new TextView[]{back, retakeButton, captureButton, confirmButton}) {
            bar.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static TextView text(Context context, String s) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(24, 24, 24, 24);
        return tv;
    }

    /** 按下快门 */
    public void capture() {
        taken = picture();
        if (showCut && previewListener != null) {
            previewListener.getPreviewBitmap(cut(taken), true);
            captureButton.setVisibility(GONE);
            confirmButton.setVisibility(VISIBLE);
            retakeButton.setVisibility(VISIBLE);
        } else if (jCameraListener != null) {
            jCameraListener.captureSuccess(taken);
        }
    }

    private void confirm() {
        if (jCameraListener != null) {
            jCameraListener.captureSuccess(taken != null ? taken : picture());
        }
    }

    /** 放弃这张，回到取景 */
    public void cancel() {
        taken = null;
        captureButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(GONE);
        retakeButton.setVisibility(GONE);
        if (cancelClickListener != null) {
            cancelClickListener.onClick();
        }
    }

    /** 当前取景框内的画面交给预览监听 */
    public void getCutBitmap() {
        if (previewListener != null) {
            previewListener.getPreviewBitmap(cut(picture()), true);
        }
    }

    private Bitmap picture() {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF4A7FB5);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(28);
        canvas.drawText("模拟相机 " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()),
                20, 60, paint);
        if (showCut) {
            paint.setTextSize(96);
            canvas.drawText(odometer(), 60, 360, paint);
        }
        return bitmap;
    }

    private static Bitmap cut(Bitmap full) {
        return Bitmap.createBitmap(full, 0, 240, full.getWidth(), 160);
    }

    /** 里程表上的读数 */
    public static String odometer() {
        return System.getProperty("camera.odometer", "12345");
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void setJCameraLisenter(JCameraListener listener) {
        this.jCameraListener = listener;
    }

    public void setPreviewListener(boolean start, PreviewListener listener) {
        this.previewListener = listener;
    }

    public void setErrorLisenter(ErrorListener listener) {
        this.errorListener = listener;
    }

    public void setLeftClickListener(ClickListener listener) {
        this.leftClickListener = listener;
    }

    public void setRightClickListener(ClickListener listener) {
        this.rightClickListener = listener;
    }

    public void SetCancelClickListener(ClickListener listener) {
        this.cancelClickListener = listener;
    }

    public void setSaveVideoPath(String path) {
        this.saveVideoPath = path;
    }

    public void setFeatures(int state) {
        this.features = state;
    }

    public void setMediaQuality(int quality) {
        this.mediaQuality = quality;
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void showCut(boolean show) {
        this.showCut = show;
        cutView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setCutInfo(String info) {
        cutView.setText(info);
    }

    public void showSwitchCamera(boolean show) {
        this.showSwitchCamera = show;
    }
}
