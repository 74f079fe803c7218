/*
 * Checks Android runtime permissions for storage, camera, microphone, location and phone state,
 * and asks for any that are missing. Each Check method returns true right away below API 23, or
 * when every permission it covers is granted. Otherwise it calls ActivityCompat.requestPermissions
 * on the given activity with one of the request codes below and returns false. The answer comes
 * later in the activity's permission-result callback under that code, so false means a request was
 * started, not that it was refused. delayedMethod is a separate helper that runs a task after a
 * delay.
 */
package com.valtevio.car.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtis {

    /**
     * Request codes passed to requestPermissions and handed back with the result. Code 100 is used
     * by both CheckPermissions and CheckCameraPermissions, so a result under 100 can come from
     * either one.
     */
    public static final int GET_PERMISSION_REQUEST = 100; //权限申请自定义码

    public static final int GET_LOCATION_REQUEST = 101; //权限申请自定义码

    public static final int GET_FILE_REQUEST = 102; //权限申请自定义码

    public static final int GET_PHONE_REQUEST = 103; //权限申请自定义码

    public static final int GET_record_audio_REQUEST = 104; //权限申请自定义码

    public static boolean CheckPermissions(Context mContext, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            // -1 is PackageManager.PERMISSION_DENIED. The checks compare against it, so any other
            // result, such as PERMISSION_GRANTED (0), counts as granted.
            int permission = -1;
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != permission
                    && ContextCompat.checkSelfPermission(mContext,
                            Manifest.permission.CAMERA) != permission) {// 已授权
                return true;
            } else {// 未授权
                // Both permissions are requested even when only one is missing. With storage
                // granted and camera denied, it still asks for both.
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.CAMERA }, GET_PERMISSION_REQUEST);
                return false;
            }
        }
        // Below API 23 permissions are granted at install time, so no check is made.
        return true;
    }

    /**
     *  查询相机权限
     */
    public static boolean CheckCameraPermissions(Context mContext, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = -1;
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.CAMERA) == permission) {// 未授权
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[] { Manifest.permission.CAMERA }, GET_PERMISSION_REQUEST);
                return false;
            } else {// 已授权
                return true;
            }
        }
        return true;
    }

    public static boolean CheckRecordAudioPermissions(Context mContext, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = -1;
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.RECORD_AUDIO) == permission) {// 未授权
                // Its own code 104 lets the result handler tell this request apart from the camera
                // and storage requests.
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[] { Manifest.permission.RECORD_AUDIO }, GET_record_audio_REQUEST);
                return false;
            } else {// 已授权
                return true;
            }
        }
        return true;
    }

    /**
     *  查询位置权限
     */
    public static boolean CheckLocationPermissions(Context mContext, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = -1;
            // Both coarse and fine location must be granted. If only coarse is granted, both are
            // requested again under code 101.
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != permission
                    && ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.ACCESS_FINE_LOCATION) != permission) {// 已授权
                return true;
            } else {// 未授权
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[] { Manifest.permission.ACCESS_COARSE_LOCATION,
                                        Manifest.permission.ACCESS_FINE_LOCATION }, GET_LOCATION_REQUEST);
                return false;
            }
        }
        return true;
    }

    /**
     * 主要是文件读写权限
     */
    public static boolean CheckFilePermissions(Context mContext, Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {
            int permission = -1;
            if (ContextCompat.checkSelfPermission(mContext,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != permission) {
                return true;
            } else {// 未授权
                ActivityCompat
                        .requestPermissions(
                                activity,
                                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE}, GET_FILE_REQUEST);
                return false;
            }
        }
        return true;
    }

    public static boolean CheckPhonePermissions(Context mContext, Activity activity) {
        // API 30 and up checks READ_PHONE_NUMBERS, and API 23 to 29 checks READ_PHONE_STATE. Both
        // branches use code 103, so the result handler does not learn which one was asked.
        if (Build.VERSION.SDK_INT >= 30) {
            int permission = -1;
            if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_PHONE_NUMBERS) != permission) {// 已授权
                return true;
            }else {//未授权
                ActivityCompat.requestPermissions(
                        activity,
                        new String[] { Manifest.permission.READ_PHONE_NUMBERS }, GET_PHONE_REQUEST);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 23) {
            int permission = -1;
            if (ContextCompat.checkSelfPermission(mContext,Manifest.permission.READ_PHONE_STATE) != permission) {// 已授权
                return true;
            }else {//未授权
                ActivityCompat.requestPermissions(
                        activity,
                        new String[] { Manifest.permission.READ_PHONE_STATE}, GET_PHONE_REQUEST);
                return false;
            }
        }
        return true;
    }

    /**
     *  实现延时方法调用
     */
    public static void delayedMethod(final Runnable method, long delayMillis) {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called
        // from a thread that has one, such as the main thread, or the constructor throws. Nothing
        // is returned, so a posted task cannot be cancelled through this helper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                method.run();
            }
        }, delayMillis);
    }
}
