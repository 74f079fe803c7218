/*
 * Hooks into the permission library's request flow only when permissions are denied. It logs the
 * denied list, marks permanent refusals, and then defers to the interface's default handling with
 * the same arguments.
 */
package com.valtevio.car.util;

import android.app.Activity;

import com.hjq.permissions.IPermissionInterceptor;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 权限申请拦截器：记录结果后交给页面的回调（页面自己提示用户）。
 */
public class PermissionInterceptor implements IPermissionInterceptor {

    @Override
    public void deniedPermissions(Activity activity, List<String> allPermissions, List<String> denied,
                                  boolean never, OnPermissionCallback callback) {
        LogDog.i("权限被拒绝:" + denied + (never ? "（永久）" : ""));
        IPermissionInterceptor.super.deniedPermissions(activity, allPermissions, denied, never, callback);
    }
}
