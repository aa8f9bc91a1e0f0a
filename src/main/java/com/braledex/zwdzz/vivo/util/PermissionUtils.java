/*
 * Runtime permission helpers for a fixed list of two permissions: phone state and external storage
 * writes. Checks and requests run only on API 23 and later; below that the helpers treat
 * everything as granted, and requesting does nothing. hasAllPermissions decides whether to ask,
 * getDeniedPermissions picks what to ask for, and requestPermissions sends the request. Its result
 * arrives in the activity's onRequestPermissionsResult.
 */
package com.braledex.zwdzz.vivo.util;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 权限
 */
public final class PermissionUtils {
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Unmodifiable view, so callers cannot change the required set.
     */
    public static final List<String> PERMISSION_LIST = Collections.unmodifiableList(Arrays.asList(REQUIRED_PERMISSIONS));
    @TargetApi(Build.VERSION_CODES.M)
    public static String[] getDeniedPermissions(Activity activity, List<String> permissions) {
        // Returns null, not an empty array, for a null activity, an empty list, a pre-23 device or
        // when nothing is denied. The permissions argument itself must not be null.
        if (activity == null || permissions.size() == 0 || !isMarshmallowOrLater()) {
            return null;
        }
        List<String> requiredPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(permission)) {
                requiredPermissions.add(permission);
            }
        }
        if (requiredPermissions.isEmpty()) {
            return null;
        }
        return requiredPermissions.toArray(new String[requiredPermissions.size()]);
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasAllPermissions(Activity activity, List<String> permissions) {
        // Unlike getDeniedPermissions, this counts a null activity as missing permissions, while
        // an empty list or a pre-23 device counts as fully granted.
        if (activity == null) {
            return false;
        }
        if (permissions.size() == 0 || !isMarshmallowOrLater()) {
            return true;
        }
        for (String permission : permissions) {
            if (PackageManager.PERMISSION_DENIED == activity.checkSelfPermission(permission)) {
                return false;
            }
        }
        return true;
    }
    @TargetApi(Build.VERSION_CODES.M)
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Below API 23 no request is made, so no result callback follows.
        if (isMarshmallowOrLater()) {
            activity.requestPermissions(permissions, requestCode);
        }
    }
    private static boolean isMarshmallowOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
