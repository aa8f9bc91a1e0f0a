/*
 * Splash screen: it shows the splash layout and starts the permission check inherited from
 * PermissionActivity. When that check reports finished, it opens the game activity and closes
 * itself.
 */
package com.braledex.zwdzz.vivo;

import android.content.Intent;
import android.util.Log;

import com.braledex.zwdzz.vivo.resource.ResourceIds;
import com.galsavan.android.fusion.options.PermissionActivity;

import org.cocos2dx.javascript.AppActivity;

/**
 * 开屏活动：显示开屏图，检测权限后进入游戏
 */
public class SplashActivity extends PermissionActivity {
    private static final String TAG = "SplashActivity";

    @Override
    protected void initView() {
        setContentView(ResourceIds.LayoutIds.activity_advice);
        doCheckPermissions();
    }

    @Override
    protected void checkPermissionsFinished() {
        Log.i(TAG, "permissions checked, start game");
        Intent intent = new Intent(this, AppActivity.class);
        startActivity(intent);
        // Finishing takes the splash off the back stack, so Back from the game does not return
        // here.
        finish();
    }
}
