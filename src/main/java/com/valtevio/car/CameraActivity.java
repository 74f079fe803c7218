/*
 * Runs a full-screen, portrait JCameraView that either returns a captured photo or a recording's
 * first frame, or, in OCR mode, reads a mileage value from the preview. When the "ocrCheck" extra
 * is true, camera switching is hidden and a cut frame with a hint is shown. Each preview bitmap
 * from the PreviewListener is saved to a file and posted to a recognition service by ocrCheck, and
 * the returned dataForRtn value is checked and offered in showDialog. Every exit reports back
 * through setResult with a "path" extra and, on the OCR path, an "ocrValue" extra. The handler
 * loop asks for cut bitmaps every DURATION ms until onDestroy removes its messages.
 */
package com.valtevio.car;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.valtevio.car.camera.JCameraView;
import com.valtevio.car.camera.listener.ClickListener;
import com.valtevio.car.camera.listener.ErrorListener;
import com.valtevio.car.camera.listener.JCameraListener;
import com.valtevio.car.camera.listener.PreviewListener;
import com.valtevio.car.camera.util.DeviceUtil;
import com.valtevio.car.camera.util.FileUtil;

import java.io.File;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraActivity extends AppCompatActivity {

    /**
     * Bound in onCreate; the handler, lifecycle forwards and dialog buttons all use it, so none of
     * them may run before onCreate.
     */
    private JCameraView jCameraView;

    /**
     * Message id for the polling loop, and the delay in milliseconds between two cut-bitmap
     * requests.
     */
    static final int MESSAGE_BITMAP_CATCH = 1;
    static final int DURATION = 5000;
    /*预览帧轮询*/
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each MESSAGE_BITMAP_CATCH asks the camera view for a cut bitmap and posts itself
            // again DURATION ms later, so a single message keeps the loop running until onDestroy
            // clears the queue.
            if (msg.what == MESSAGE_BITMAP_CATCH) {
                //触发预览回调
                jCameraView.getCutBitmap();
                handler.sendEmptyMessageDelayed(MESSAGE_BITMAP_CATCH, DURATION);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //设置竖屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera);

        // Defaults to false when the extra is missing, which leaves the plain photo and video
        // camera.
        boolean isOcr = getIntent().getBooleanExtra("ocrCheck", false);

        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        jCameraView.setFeatures(257);
        // OCR mode: hides the switch-camera control, shows the cut frame and sets the tip and the
        // hint text that showDialog restores on retry.
        if (isOcr) {
            jCameraView.setTip("车辆识别");
            jCameraView.showSwitchCamera(false);
            jCameraView.showCut(true);
            jCameraView.setCutInfo("请将里程数值对准下面方框");
        }
        jCameraView.setMediaQuality(1600000);

        // A camera error returns RESULT_CANCELED with an empty Intent and closes; an audio
        // permission error only shows a toast and keeps the screen open.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("CJT", "camera error");
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(CameraActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });
        jCameraView.setPreviewListener(false, new PreviewListener() {
            @Override
            public void getPreviewBitmap(Bitmap bitmap, boolean ishead) {
                // ocrPath is overwritten by each saved preview, so the dialog buttons return the
                // most recent file; if the file does not exist, no request is sent.
                ocrPath = FileUtil.saveBitmap(bitmap);
                File file = new File(ocrPath);
                if (!file.exists()) return;
                ocrCheck(file);
            }
        });
        jCameraView.setJCameraLisenter(new JCameraListener() {
            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = FileUtil.saveBitmap(bitmap);
                Log.e("OcrCamera", "path:" + path);

                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }

            // Only the saved first-frame image path is returned; the video url is written to the
            // log alone.
            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                String path = FileUtil.saveBitmap(firstFrame);
                Log.i("CJT", "url = " + url + ", Bitmap = " + path);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                CameraActivity.this.finish();
            }
        });
        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(CameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });


        Log.i("CJT", DeviceUtil.getDeviceModel());
    }

    /**
     * Path of the last saved preview image, read by both buttons in showDialog.
     */
    private String ocrPath;

    /**
     * Uploads the file as the "uploadFile" parameter and shows the loading dialog until a callback
     * dismisses it.
     */
    private void ocrCheck(File file) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("uploadFile", file);
        String url = "https://ai.recognition.example";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                dismissLoading();
                // The dialog is dismissed first, then a late response for a finishing or destroyed
                // activity is dropped so no alert is shown on a window that is going away.
                if (CameraActivity.this.isFinishing() || CameraActivity.this.isDestroyed())
                    return;
                try {
                    JSONObject object = new JSONObject(content);
                    // Without dataForRtn nothing happens and the camera stays as it is; malformed
                    // JSON opens the failure dialog through showDialog("").
                    if (object.has("dataForRtn")) {
                        String value = object.getString("dataForRtn");
                        jCameraView.setCutInfo(value);
                        showDialog(value);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showDialog("");
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dismissLoading();
                Log.e("OcrCamera", "onFailure:" + statusCode + ",content:" + content);
                if (CameraActivity.this.isFinishing() || CameraActivity.this.isDestroyed())
                    return;
                showDialog("");
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * A value counts as valid only if it is digits with an optional dot-and-digits part: "12345"
     * and "12345.6" pass, while "12,345" and "12." fail. Confirming a valid value returns path and
     * value; confirming after a failure resets the hint and calls cancel to try again; the cancel
     * button always returns RESULT_OK with the path and an empty ocrValue.
     */
    private void showDialog(final String value) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(value)) {
            Pattern compile = Pattern.compile("^\\d+(\\.\\d+)?$");
            isValid = compile.matcher(value).find();
        }

        // A final copy is needed so the anonymous button listener can capture the flag.
        final boolean finalValid = isValid;
        String msg = finalValid ? "识别您的里程数为" + value + "是否保存？" : "识别您的里程数失败，是否继续？";
        new AlertDialog.Builder(this).setTitle("提示").setMessage(msg).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (finalValid) {
                    Intent intent = new Intent();
                    intent.putExtra("path", ocrPath);
                    intent.putExtra("ocrValue", value);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    jCameraView.setCutInfo("请将里程数值对准下面方框");
                    jCameraView.cancel();
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent();
                intent.putExtra("path", ocrPath);
                intent.putExtra("ocrValue", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        }).show();
    }

    /**
     * Non-null only while the loading dialog is showing; showLoading does nothing if it is already
     * set, so repeated calls never stack dialogs.
     */
    private Dialog dialog;

    public void showLoading() {
        if (dialog == null) {
            dialog = new Dialog(this, R.style.CustomDialogStyle);
            View inflate = LayoutInflater.from(this).inflate(R.layout.loadingview, null);
            final AVLoadingIndicatorView pacmanIndicator = (AVLoadingIndicatorView) inflate.findViewById(R.id.avi);
            dialog.setContentView(inflate);
            // The indicator animation is started only once the dialog window is actually shown.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pacmanIndicator.show();
                }
            });
            // Not cancelable, so only dismissLoading closes it; dismissLoading also clears the
            // field so the next showLoading builds a new dialog.
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //全屏显示
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Reapplied on every onStart so the immersive full-screen flags return after the
            // activity comes back; below KITKAT only the plain fullscreen flag is set.
            getWindow().getDecorView().setSystemUiVisibility(0x00001000 | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume and pause so the camera view can start and stop its preview along with
        // the activity.
        jCameraView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        jCameraView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every queued polling message so the handler no longer calls into the camera view
        // after destruction.
        handler.removeCallbacksAndMessages(null);
    }

}
