// Stand-in for PhotoPicker's PermissionsUtils (me.iwf.photopicker, not served): the storage
// permission check the app calls before saving an image; asks for the permission when missing.
package me.iwf.photopicker.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {

    public static final int REQUEST_EXTERNAL_READ = 1;

    /** True when reading storage is allowed; otherwise asks for it and answers false. */
    public static boolean checkReadStoragePermission(Activity activity) {
        String permission = "android.permission.READ_EXTERNAL_STORAGE";
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_EXTERNAL_READ);
        return false;
    }
}
