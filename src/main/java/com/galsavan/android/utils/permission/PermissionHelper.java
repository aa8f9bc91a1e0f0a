package com.galsavan.android.utils.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.braledex.zwdzz.vivo.util.PermissionUtils;
import com.galsavan.android.callback.PermissionCallback;
import com.galsavan.android.utils.permission.request.PermissionRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 运行时权限申请
 */
public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    /**
     * Request code of the permission request. The activity forwards results with it.
     */
    private static final int REQUEST_CODE = 1001;
    /**
     * 等待结果的申请
     */
    private static PermissionRequest pendingRequest;

    /**
     * Runtime permissions exist from API 23.
     */
    public static boolean hasCheckSelfPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Asks for the denied ones of PermissionUtils.PERMISSION_LIST. With none denied the check
     * finishes at once; otherwise the result comes through onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, PermissionRequest request) {
        String[] denied = PermissionUtils.getDeniedPermissions(activity, PermissionUtils.PERMISSION_LIST);
        if (denied == null) {
            Log.i(TAG, "no permission denied");
            request.getCallback().onCheckFinished();
            return;
        }
        Log.i(TAG, "request permissions: " + Arrays.toString(denied));
        request.setPermissions(denied);
        pendingRequest = request;
        PermissionUtils.requestPermissions(activity, denied, REQUEST_CODE);
    }

    /**
     * Reports the pending request's results: onGranted and onDenied when any, then onCheckFinished.
     * Other request codes are ignored.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingRequest == null) {
            return;
        }
        PermissionRequest request = pendingRequest;
        pendingRequest = null;
        String[] permissions = request.getPermissions();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            // An interrupted request gives empty results; those permissions count as denied.
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        PermissionCallback callback = request.getCallback();
        if (!granted.isEmpty()) {
            callback.onGranted(granted.toArray(new String[granted.size()]));
        }
        if (!denied.isEmpty()) {
            callback.onDenied(denied.toArray(new String[denied.size()]));
        }
        callback.onCheckFinished();
    }
}
