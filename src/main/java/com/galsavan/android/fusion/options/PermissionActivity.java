/*
 * Base activity that runs a permission check before handing control to the subclass, and keeps the
 * navigation buttons hidden. onCreate reads whether checking is enabled and calls initView; the
 * subclass then calls doCheckPermissions, and each path through it reaches
 * checkPermissionsFinished, either at once or, on the request path, when the callback's
 * onCheckFinished runs. Permission results from the system are forwarded to PermissionHelper.
 */
package com.galsavan.android.fusion.options;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.callback.PermissionCallback;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.utils.HideVirtualButtonUtil;
import com.galsavan.android.utils.permission.PermissionHelper;
import com.galsavan.android.utils.permission.request.PermissionRequest;

import java.util.Arrays;

public abstract class PermissionActivity extends Activity {
    private static final String TAG = "PermissionActivity";
    /**
     * Set in onCreate from the CHECK_PERMISSIONS extra; defaults to true when the extra or the
     * intent is absent.
     */
    private boolean checkPermissionsEnabled = false;
    /**
     * Last focus state reported by onWindowFocusChanged; starts false, so an onResume before focus
     * hides the buttons only once.
     */
    private boolean hasFocus = false;

    @KeepIt
    protected abstract void checkPermissionsFinished();

    @KeepIt
    protected abstract void initView();

    @KeepIt
    protected void doCheckPermissions() {
        if (this.checkPermissionsEnabled) {
            checkPermissions(this);
        } else {
            Log.i(TAG, "# >>> [F] skip settings");
            checkPermissionsFinished();
        }
        // This can log before checkPermissionsFinished runs, since on the request path that call
        // comes from a callback.
        Log.i(TAG, "# >>> [F] checkPermissions After");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "# >>> [F] onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            this.checkPermissionsEnabled = intent.getBooleanExtra("CHECK_PERMISSIONS", true);
        } else {
            this.checkPermissionsEnabled = true;
        }
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides unconditionally on resume, then again if the window already has focus.
        HideVirtualButtonUtil.hide(this);
        hideVirtualButtonWhenFocused();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "# >>> [F] onWindowFocusChanged() hasFocus=" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        this.hasFocus = hasFocus;
        // Re-hides whenever focus is regained; losing focus does nothing.
        hideVirtualButtonWhenFocused();
    }

    private void hideVirtualButtonWhenFocused() {
        if (this.hasFocus) {
            HideVirtualButtonUtil.hide(this);
        }
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "# >>> [F] onDestroy");
        super.onDestroy();
    }

    private void checkPermissions(Activity activity) {
        Log.i(TAG, "# >>> [F] checkPermissions In");
        // Below KitKat no request is made and the check counts as finished.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.i(TAG, "# >>> [F] skip");
            checkPermissionsFinished();
        } else if (PermissionHelper.hasCheckSelfPermission()) {
            // Grant and denial only log here; the subclass continues solely through
            // onCheckFinished, whatever was granted.
            PermissionHelper.requestPermissions(activity, new PermissionRequest(new PermissionCallback() {

                @Override
                public void onGranted(String... permissions) {
                    Log.i(PermissionActivity.TAG, "# >>> [F] Necessary Permissions Granted: " + Arrays.toString(permissions));
                }

                @Override
                public void onDenied(String... permissions) {
                    Log.e(PermissionActivity.TAG, "##F EE: Necessary Permissions Denied: " + Arrays.toString(permissions));
                }

                @Override
                public void onCheckFinished() {
                    Log.i(PermissionActivity.TAG, "# >>> [F] CheckPermissions Done");
                    PermissionActivity.this.checkPermissionsFinished();
                }
            }));
        } else {
            Log.i(TAG, "# >>> [F] don't hasCheckSelfPermission");
            checkPermissionsFinished();
        }
        Log.i(TAG, "# >>> [F] checkPermissions Out");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system's result to PermissionHelper, which received the request started in
        // checkPermissions.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
