package com.valtevio.car;

import android.content.Intent;

/**
 * 服务协议（type=1）与隐私政策（type=2），内容在 assets 中
 */
public class CommonWebActivity extends CommonBaseWebActivity {

    public static final String AGREEMENT_URL = "file:///android_asset/agreement.html";
    public static final String PRIVACY_URL = "file:///android_asset/privacy.html";

    @Override
    protected void getIntentData() {
        Intent intent = getIntent();
        int type = intent.getIntExtra("type", 1);
        if (type == 2) {
            load(getString(R.string.privacy_policy), PRIVACY_URL);
        } else {
            load(getString(R.string.server_agreement), AGREEMENT_URL);
        }
    }
}
