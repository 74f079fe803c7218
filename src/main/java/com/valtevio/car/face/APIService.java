/*
 * Singleton front for the online face interface. init keeps an application context, and setGroupId
 * stores the face group. reg2, reg and verify each pass their file and uid to request, which logs
 * the call and answers through the listener's onError: it sends an access token error while
 * accessToken is null and a service error otherwise. initAccessTokenWithAkSk also reports through
 * onError, using the token error when either key is missing.
 */
package com.valtevio.car.face;

import android.content.Context;

import com.valtevio.car.face.model.AccessToken;
import com.valtevio.car.face.model.RegResult;
import com.valtevio.car.face.parser.FaceError;
import com.valtevio.car.util.LogDog;

import java.io.File;

/**
 * 百度人脸在线接口（注册、识别）。接口需要 Config 中的 apiKey/secretKey 换取 access token，
 * 未配置密钥时所有请求都以错误返回。
 */
public class APIService {

    private static APIService instance;

    private Context context;
    private String groupId;
    private String accessToken;

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized APIService getInstance() {
        if (instance == null) {
            instance = new APIService();
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context so that the long-lived singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 用 ak，sk 获取 access token
     */
    public void initAccessTokenWithAkSk(OnResultListener<AccessToken> listener, Context context, String ak, String sk) {
        // Null keys and empty keys are both treated as missing.
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            listener.onError(new FaceError(FaceError.ACCESS_TOKEN_ERROR, "未配置人脸识别密钥"));
            return;
        }
        listener.onError(new FaceError(FaceError.SERVICE_ERROR, "人脸识别服务不可用"));
    }

    /**
     * 注册人脸（可替换已有的人脸）
     */
    public void reg2(OnResultListener<RegResult> listener, File file, String uid, String userInfo, String actionType) {
        request(listener, file, uid);
    }

    /**
     * 普通注册
     */
    public void reg(OnResultListener listener, File file, String uid, String userInfo) {
        request(listener, file, uid);
    }

    /**
     * 1:N 识别
     */
    public void verify(OnResultListener<RegResult> listener, File file, String uid) {
        request(listener, file, uid);
    }

    private void request(OnResultListener listener, File file, String uid) {
        LogDog.i("人脸接口: group=" + groupId + " uid=" + uid + " file=" + file);
        if (accessToken == null) {
            listener.onError(new FaceError(FaceError.ACCESS_TOKEN_ERROR, "未获取到access token"));
            return;
        }
        listener.onError(new FaceError(FaceError.SERVICE_ERROR, "人脸识别服务不可用"));
    }
}
