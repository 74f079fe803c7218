/*
 * Screen with two buttons. Back finishes without setting a result, which Android reports to the
 * caller as RESULT_CANCELED. Capture writes a gray bitmap sized to the preview into FILE_NAME
 * through ImageSaveUtil, then finishes with RESULT_OK.
 */
package com.valtevio.car.face;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.valtevio.car.BaseActivity;
import com.valtevio.car.R;

/**
 * 人脸采集：把脸对准取景框后采集一张图片，保存为 head_tmp.jpg 并返回 RESULT_OK，
 * 由调用方（MyselfFragment）读取后注册或识别。
 */
public class FaceDetectActivity extends BaseActivity {

    /**
     * Each capture overwrites this one file in the app's files directory.
     */
    public static final String FILE_NAME = "head_tmp.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_detect);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
    }

    /**
     * 采集取景框中的画面
     */
    private void capture() {
        View preview = findViewById(R.id.face_preview);
        // At least 1 pixel each way, since createBitmap rejects a zero width or height, which a
        // view reports before layout.
        int w = Math.max(preview.getWidth(), 1);
        int h = Math.max(preview.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        ImageSaveUtil.saveCameraBitmap(this, bitmap, FILE_NAME);
        setResult(RESULT_OK);
        finish();
    }
}
