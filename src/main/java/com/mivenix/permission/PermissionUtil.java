/*
 * Requests runtime permissions in two steps. checkAndRequestPermissionsInActivity asks only for
 * those not yet granted. The activity's permission result is then handed to onPermissionResult,
 * which passes it on unchanged to the album library's helper.
 */
package com.mivenix.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions not yet granted, and reads the answer the same way as the album's
 * permission helper.
 */
public class PermissionUtil {
    /**
     * Extends the library's callback without adding anything, so callers use this type and the
     * library still accepts it.
     */
    public interface PermissionCallBack extends com.huantansheng.easyphotos.utils.permission.PermissionUtil.PermissionCallBack {
    }

    public static void checkAndRequestPermissionsInActivity(Activity activity, int requestCode, String... permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // When everything is already granted, or no permission is passed, no request is made and
        // so no result callback follows.
        if (!needed.isEmpty()) {
            activity.requestPermissions(needed.toArray(new String[0]), requestCode);
        }
    }

    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults, PermissionCallBack callBack) {
        com.huantansheng.easyphotos.utils.permission.PermissionUtil.onPermissionResult(activity, permissions, grantResults, callBack);
    }
}
