// Stand-in for XXPermissions (com.hjq.permissions) IPermissionInterceptor: hooks around a request.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    /** All asked permissions granted (all) or some of them. */
    default void grantedPermissions(Activity activity, List<String> allPermissions, List<String> granted,
                                    boolean all, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onGranted(granted, all);
        }
    }

    /** Some permissions refused; never = refused for good (not declared in the manifest). */
    default void deniedPermissions(Activity activity, List<String> allPermissions, List<String> denied,
                                   boolean never, OnPermissionCallback callback) {
        if (callback != null) {
            callback.onDenied(denied, never);
        }
    }
}
