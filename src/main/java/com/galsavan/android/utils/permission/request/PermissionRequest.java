package com.galsavan.android.utils.permission.request;

import com.galsavan.android.callback.PermissionCallback;

/**
 * 一次权限申请：回调和申请中的权限
 */
public class PermissionRequest {
    private final PermissionCallback callback;
    private String[] permissions;

    public PermissionRequest(PermissionCallback callback) {
        this.callback = callback;
    }

    public PermissionCallback getCallback() {
        return callback;
    }

    /**
     * The permissions asked for, in the order of the grant results. Null until asked.
     */
    public String[] getPermissions() {
        return permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }
}
