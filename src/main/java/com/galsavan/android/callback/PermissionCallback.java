package com.galsavan.android.callback;

/**
 * 权限申请结果回调
 */
public interface PermissionCallback {
    /**
     * 已授予的权限
     */
    void onGranted(String... permissions);

    /**
     * 被拒绝的权限
     */
    void onDenied(String... permissions);

    /**
     * Called last, once per check, whatever was granted.
     */
    void onCheckFinished();
}
