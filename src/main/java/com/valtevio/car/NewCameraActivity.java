/*
 * Runs a full-screen portrait camera screen that returns either a saved photo or an odometer
 * reading to the caller through the activity result. In OCR mode, a cut preview bitmap is saved to
 * ocrPath and uploaded as base64 by ocrCheck. The reply reaches the UI thread through the handler
 * as MESSAGE_BASE64_CATCH, which fills tv_result; the user may then edit it in the dialog opened
 * from li_layout. captureSuccess returns ocrPath together with whatever tv_result holds at that
 * moment, so the upload, the handler update and any edit must all come before capture for the
 * value to be included.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.valtevio.car.util.ImageToString;
import com.valtevio.car.util.LogDog;
import com.valtevio.jobmanage.library.dialog.CloseDialog;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewCameraActivity extends AppCompatActivity {
    static final int MESSAGE_BITMAP_CATCH = 1;
    static final int MESSAGE_BASE64_CATCH = 2;
    /**
     * Delay in milliseconds (5 * 1000 = 5000) between two cut-bitmap grabs in the repeating
     * MESSAGE_BITMAP_CATCH loop.
     */
    static final int DURATION = 5 * 1000;
    /**
     * Loading dialog shown during the OCR upload; it is null whenever no loading dialog is on
     * screen, which is what showLoading and dismissLoading test.
     */
    private Dialog dialog;
    private JCameraView jCameraView;
    private ImageView ocrImageView;
    private LinearLayout li_layout, li_layout_result;
    private TextView tv_result, tv_title;
    private int left, top, right, bottom;
    private String ocrPath;
    /**
     * Built on the main thread, so messages posted from network callbacks are handled on the UI
     * thread where views may be touched.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MESSAGE_BITMAP_CATCH) {
                //图片回调
                jCameraView.getCutBitmap();
                // Re-posts itself, so once started the grab repeats every 5000 ms until onDestroy
                // clears the queue.
                handler.sendEmptyMessageDelayed(MESSAGE_BITMAP_CATCH, DURATION);
            } else if (msg.what == MESSAGE_BASE64_CATCH) {
                String obj = (String) msg.obj;
                LogDog.i("显示数据=" + obj);
                // Both panels are shown even for unreadable text, so the failure title and the
                // tap-to-edit area still appear.
                li_layout_result.setVisibility(View.VISIBLE);
                li_layout.setVisibility(View.VISIBLE);
                // For example, "1234" goes to the parse branch and shows 1234, while "12.5" or ""
                // lands here and only changes the title.
                if (!isInteger(obj)) {//非数字的情况
                    tv_title.setText("图片中没有清晰的数字，无法识别成功，请重试!");
                } else {

                    tv_title.setText("当前识别里程数为:");
                    try {
                        // Text that passed isInteger can still fail here, for example a value beyond the int range. The
                        // catch then clears the result field, so a later capture returns an empty
                        // ocrValue.
                        int i = Integer.parseInt(obj.trim());
                        tv_result.setText(i + "");
                        System.out.println("转换后的数字为: " + i);
                    } catch (NumberFormatException e) {
                        LogDog.e(e.getLocalizedMessage());
                        tv_result.setText("");
                    }
                }
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //全屏显示
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //强制竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_camera);
        // Extras read here: ocrCheck selects the odometer mode, isUpDataPhoto selects public
        // storage for plain photos, and position is echoed back unchanged in the capture result.
        boolean type = getIntent().getBooleanExtra("ocrCheck", false);
        boolean isUpDataPhoto = getIntent().getBooleanExtra("isUpDataPhoto", false);
        int position = getIntent().getIntExtra("position", 0);
        LogDog.e("position:" + position);
        final boolean ocrCheck = type;
        jCameraView = (JCameraView) findViewById(R.id.jcameraview);
        ocrImageView = (ImageView) findViewById(R.id.imageView);
        li_layout = (LinearLayout) findViewById(R.id.li_layout);
        li_layout_result = (LinearLayout) findViewById(R.id.li_layout_result);
        tv_result = (TextView) findViewById(R.id.tv_result);
        tv_title = (TextView) findViewById(R.id.tv_title);
        //设置视频保存路径
        jCameraView.setSaveVideoPath(Environment.getExternalStorageDirectory().getPath() + File.separator + "JCamera");
        jCameraView.setFeatures(257);
        // Only OCR mode hides the camera switch and shows the cut frame with its hint; plain photo
        // mode keeps the view defaults.
        if (ocrCheck) {
            jCameraView.setTip("里程表识别");
            jCameraView.showSwitchCamera(false);
            jCameraView.showCut(true);
            jCameraView.setCutInfo("请将里程数值对准下面方框");
            LogDog.i("请将里程数值对准下面方框");
        }

        jCameraView.setMediaQuality(1600000);
        // A camera error ends the screen with RESULT_CANCELED, so the caller receives no path.
        jCameraView.setErrorLisenter(new ErrorListener() {
            @Override
            public void onError() {
                //错误监听
                Log.i("JCamera", "camera error");
                Intent intent = new Intent();
                setResult(RESULT_CANCELED, intent);
                finish();
            }

            @Override
            public void AudioPermissionError() {
                Toast.makeText(NewCameraActivity.this, "给点录音权限可以?", Toast.LENGTH_SHORT).show();
            }
        });

        //设置监听视频、图片回调
        jCameraView.setPreviewListener(false, new PreviewListener() {
            @Override
            public void getPreviewBitmap(Bitmap bitmaps, boolean isCut) {
                // The saved file path goes into the shared ocrPath field, which ocrCheck reads for
                // the upload and which both result paths return.
                ocrPath = FileUtil.saveBitmap(bitmaps, NewCameraActivity.this);
                File file = new File(ocrPath);
                // If saving produced no file, no image is shown and no upload starts.
                if (!file.exists()) {
                    return;
                }
                ocrImageView.setVisibility(View.VISIBLE);
                ocrImageView.setImageBitmap(bitmaps);
                ocrCheck(file);
            }
        });

        jCameraView.setJCameraLisenter(new JCameraListener() {

            @Override
            public void captureSuccess(Bitmap bitmap) {
                //获取图片bitmap
                String path = "";
                Intent intent = new Intent();
                // Plain photo mode saves the captured bitmap itself; OCR mode returns the earlier
                // preview file and the text currently in tv_result, which is empty if no reading
                // has arrived yet.
                if (!ocrCheck) {
                    if (isUpDataPhoto) {
                        // The file name is the current time in milliseconds plus ".jpg", so two
                        // captures in the same millisecond would share a name.
                        String filename = System.currentTimeMillis() + ".jpg";
                        path = FileUtil.fileSaveToPublic(NewCameraActivity.this, filename, bitmap);// 保存到公有空间
                    } else {
                        path = FileUtil.saveBitmap(bitmap, NewCameraActivity.this);
                    }
                    Log.e("devlog", "path:" + path);
                    intent.putExtra("path", path);
                } else {
                    intent.putExtra("path", ocrPath);
                    intent.putExtra("ocrValue", tv_result.getText().toString());
                }
                intent.putExtra("position", position);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void recordSuccess(String url, Bitmap firstFrame) {
                //获取视频路径
                String path = FileUtil.saveBitmap(firstFrame);
                Log.i("JCamera", "url = " + url + ", Bitmap = " + path);
                Intent intent = new Intent();
                intent.putExtra("path", path);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        jCameraView.setLeftClickListener(new ClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        jCameraView.setRightClickListener(new ClickListener() {
            @Override
            public void onClick() {
                Toast.makeText(NewCameraActivity.this, "Right", Toast.LENGTH_SHORT).show();
            }
        });

        jCameraView.SetCancelClickListener(new ClickListener() {
            @Override
            public void onClick() {
                LogDog.i("取消了 取消了");
                // 隐藏所有View
                ocrImageView.setVisibility(View.GONE);
                li_layout_result.setVisibility(View.GONE);
                tv_result.setText("");
                li_layout.setVisibility(View.GONE);
            }
        });

        Log.i("JCamera", DeviceUtil.getDeviceModel());

        // 显示文字点击时，可以编辑里程数
        li_layout.setOnClickListener(v -> {
            // Calls the no-argument overload, the editing dialog, not the save or retry prompt.
            showDialog();
        });
    }

    /*判断是否为整数
     * @param str 传入的字符串
     * @return 是整数返回true,否则返回false
     */
    public static boolean isInteger(String str) {
        Boolean temp = false;
        // The pattern accepts only an optional minus sign followed by digits, so "12.5" and "1a2"
        // are rejected. Surrounding spaces are ignored, as the parse trims them too.
        temp = str.trim().matches("-?[0-9]+");
        return temp;
    }

    /**
     * The file argument is not read; the upload encodes the file at ocrPath, so ocrPath must
     * already be set. The loading dialog opened here is closed in both onFailure and onSuccess.
     */
    private void ocrCheck(File file) {
        showLoading();
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // 这里采用 base64 的 字符串传输
        params.put("image", ImageToString.FileToString(ocrPath));
        params.put("apitype", "licheng");
        // The request goes to the "ocr" endpoint under URL_SERVER2 with a 10000 ms timeout.
        mAbHttpUtil.postBase64(com.valtevio.car.util.Constants.URL_SERVER2 + "ocr", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                // 开始执行前
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // 失败，调用
                dismissLoading();
                Log.e("devlog", "onFailure:" + statusCode + ",content:" + content);
                LogDog.i("onFailure:" + statusCode + ",content:" + content);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                LogDog.i(content);
                dismissLoading();
                // Once the activity is finishing or destroyed, the reply is dropped before any
                // view or dialog is touched.
                if (isFinishing() || isDestroyed()) return;
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray jsonArray = jsonObject.getJSONArray("res");
                    // Only the "text" field of the first element of the "res" array is used; an
                    // empty array changes nothing on screen.
                    if (jsonArray.length() > 0) {
                        JSONObject pacakgeInfo = jsonArray.getJSONObject(0);
                        String obj = pacakgeInfo.getString("text");
                        Message msg = Message.obtain();
                        msg.what = MESSAGE_BASE64_CATCH;
                        msg.obj = obj;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 解析不成功时，里程数为空
                    showDialog("");
                    LogDog.e(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFinish() {
                // 完成后调用，失败，成功
            }
        });
    }

    private void showDialog(String value) {

        // This check differs from isInteger: "12.5" passes here but not there, and "-5" passes
        // there but not here; the anchors make find() require the whole string to match.
        boolean valid = false;//非数字的情况
        if (!TextUtils.isEmpty(value)) {
            // 定义正则表达式来匹配数字或小数点
            String regex = "^\\d+(\\.\\d+)?$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(value);
            valid = matcher.find();
        }

        String content = "";
        if (valid) {
            content = "识别您的里程数为" + value + "是否保存？";
        } else { // 识别不成功时，添加提示
            content = "识别您的里程数失败，是否继续？";
        }
        boolean finalValid = valid;
        new AlertDialog.Builder((this)).setTitle("提示").setMessage(content)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only a valid reading is returned from here; otherwise confirming resets
                        // the hint and cancels the current shot so the user can retake.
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
                // Declining still ends with RESULT_OK and the photo path, but with an empty
                // ocrValue.
                Intent intent = new Intent();
                intent.putExtra("path", ocrPath);
                intent.putExtra("ocrValue", "");
                setResult(RESULT_OK, intent);
                finish();
            }
        }).show();
    }

    public void showLoading() {
        // Repeated calls while a dialog exists do nothing, so overlapping uploads never stack
        // loaders.
        if (dialog == null) {
            dialog = new Dialog(this, R.style.CustomDialogStyle);
            View view = LayoutInflater.from(this).inflate(R.layout.loadingview, null);
            AVLoadingIndicatorView pacmanIndicator = view.findViewById(R.id.avi);
            dialog.setContentView(view);
            // The indicator animation starts only once the dialog is actually on screen.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    pacmanIndicator.show();
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    public void dismissLoading() {
        if (dialog != null) {
            dialog.dismiss();
            // Setting the field to null lets the next showLoading build a fresh dialog.
            dialog = null;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //隐藏状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The immersive flags are set again on every start, not just at creation.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view follows the activity lifecycle, being resumed and paused together with
        // it.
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
        // Clears the repeating bitmap grab and any pending reading update, so neither runs against
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null); // 移除所有回调和消息
    }

    /**
     * Editing dialog opened by tapping the result area, prefilled with the current reading.
     */
    private void showDialog() {
        final CloseDialog closeDialog = new CloseDialog(this);
        closeDialog.setCancelable(false);
        closeDialog.setContentView(R.layout.content_camera_dialog);
        EditText content = (EditText) closeDialog.findViewById(R.id.edit);

        TextView cancelView = (TextView) closeDialog.findViewById(R.id.close);
        TextView okView = (TextView) closeDialog.findViewById(R.id.tv_ok);
        content.setText(tv_result.getText().toString());
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog.dismiss();
                String str = content.getText().toString();
                // The typed text is stored without validation and is exactly what captureSuccess
                // will return as ocrValue; cancelling leaves tv_result unchanged.
                tv_result.setText(str);
            }
        });

        closeDialog.show();
    }
}
