/*
 * Gates app start on the privacy agreement: onCreate reads two stored flags and either forwards
 * straight to SplashActivity or shows ProtocolDialog, with this activity as both its callback and
 * decline listener. Agreeing leads to a runtime permission check. Once the permissions are present
 * or the request returns, control passes to SplashActivity and this activity finishes. Disagreeing
 * or declining only finishes the activity. The flags live in PrefsStore, and the dialog writes
 * them before it calls back here.
 */
package com.braledex.zwdzz.vivo.protocol;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.braledex.zwdzz.vivo.SplashActivity;
import com.braledex.zwdzz.vivo.resource.ResourceIds;
import com.braledex.zwdzz.vivo.util.PermissionUtils;
import com.braledex.zwdzz.vivo.util.PrefsStore;

/**
 * 协议界面活动
 */
public class ProtocolActivity extends Activity implements DeclineListener, ProtocolDialog.Callback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkProtocol();
    }

    /**
     * 检测协议
     */
    private void checkProtocol() {
        PrefsStore store = PrefsStore.getInstance(this);
        // The dialog is skipped only when both flags are true, so accepting without ticking the
        // no-tips box shows it again on the next launch.
        if (store.isProtocolAccepted() && store.isNoTipsEnabled()) {
            goToSplash();
        } else {
            showProtocolDialog();
        }
    }

    /**
     * Reached after onAgree. ProtocolDialog has already stored the accepted flag by then, so this
     * normally goes to the splash screen.
     */
    private void verifyProtocolAccepted() {
        PrefsStore store = PrefsStore.getInstance(this);
        if (!store.isProtocolAccepted()) {
            // 显示隐私政策弹窗
            showProtocolDialog();
        } else {
            goToSplash();
        }
    }
    /**
     * 显示协议对话框
     */
    private void showProtocolDialog() {
        View view = LayoutInflater.from(this).inflate(ResourceIds.LayoutIds.protocol_dialog_content, null);
        ProtocolDialog dialog = new ProtocolDialog(this, getString(ResourceIds.StringIds.protocol_title), view);
        dialog.setCallback(this);
        dialog.setDeclineListener(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 显示开屏activity
     */
    private void goToSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this activity from the back stack, so going back from the splash
        // screen does not return here.
        finish();
    }

    @Override
    public void onAgree(boolean noTips) {
        // The dialog has already saved noTips, so only the permission step remains.
        checkPermissions();
    }

    @Override
    public void onDisagree() {
        finish();
    }

    @Override
    public void onDecline() {
        finish();
    }

    private void checkPermissions() {
        if (PermissionUtils.hasAllPermissions(this, PermissionUtils.PERMISSION_LIST)) {
            // 所有权限都有,如果隐私弹窗被拒绝则再次显示隐私弹窗
            verifyProtocolAccepted();
        } else { // 申请权限
            // 检测被拒权限
            String[] deniedPermissions = PermissionUtils.getDeniedPermissions(this, PermissionUtils.PERMISSION_LIST);
            // getDeniedPermissions returns null instead of an empty array when nothing is denied
            // or the API level is below 23; in that case this branch just closes the activity.
            if (deniedPermissions == null || deniedPermissions.length == 0) {
                finish();
                return;
            }
            // Request code 0 must match the check in onRequestPermissionsResult.
            PermissionUtils.requestPermissions(this, deniedPermissions, 0);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 权限申请完毕，关闭当前隐私窗
        if (requestCode == 0) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
        // Finishes for every request code, so an unexpected code closes the activity without
        // opening the splash screen.
        finish();
    }
}
