// Stand-in for XXPermissions (com.hjq.permissions): a permission is granted when the system says it
// is (Context.checkSelfPermission; under Robolectric, a permission the test grants). Missing ones the
// manifest declares are asked of the system through a headless fragment, as the library does, and the
// answer is reported when it comes; one the manifest lacks is reported as refused for good.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private IPermissionInterceptor interceptor;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... names) {
        for (String name : names) {
            if (!permissions.contains(name)) {
                permissions.add(name);
            }
        }
        return this;
    }

    public XXPermissions interceptor(IPermissionInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (!isGranted(activity, p) && declared(activity, p)) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            answer(callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.onAnswer = () -> answer(callback);
        activity.getFragmentManager().beginTransaction().add(fragment, "permissions").commitNow();
        fragment.requestPermissions(missing.toArray(new String[0]), 1025);
    }

    /** Asks the system and hears its answer, as the library's hidden fragment does. */
    public static class PermissionFragment extends Fragment {
        private Runnable onAnswer;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            onAnswer.run();
        }
    }

    private void answer(OnPermissionCallback callback) {
        IPermissionInterceptor hook = interceptor != null ? interceptor : new IPermissionInterceptor() { };
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (isGranted(activity, p)) {
                granted.add(p);
            } else {
                denied.add(p);
            }
        }
        if (denied.isEmpty()) {
            hook.grantedPermissions(activity, permissions, granted, true, callback);
            return;
        }
        if (!granted.isEmpty()) {
            hook.grantedPermissions(activity, permissions, granted, false, callback);
        }
        boolean never = false;
        for (String p : denied) {
            never |= !declared(activity, p);
        }
        hook.deniedPermissions(activity, permissions, denied, never, callback);
    }

    public static boolean isGranted(Context context, String... names) {
        for (String name : names) {
            if (context.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean declared(Context context, String name) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(name);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the app's system settings page so the user can grant the permissions by hand. */
    public static void startPermissionActivity(Activity activity, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
