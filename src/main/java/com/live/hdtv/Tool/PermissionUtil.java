/*
 * Helpers for runtime permissions. checkPermission asks only for the permissions still missing.
 * The answer arrives later in the activity's onRequestPermissionsResult, and checkGrant tests the
 * grantResults passed there.
 */
package com.live.hdtv.Tool;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {

    //申请尚未授予的权限
    public static void checkPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When everything is already granted, nothing is requested and no result callback follows.
        if (!missing.isEmpty()) {
            activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        }
    }

    //全部授予时返回true
    public static boolean checkGrant(int[] grantResults) {
        // An empty array makes the loop do nothing, so it returns true.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
