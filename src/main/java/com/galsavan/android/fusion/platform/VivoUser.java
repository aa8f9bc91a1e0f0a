/*
 * User plugin for the Vivo platform that passes login, extra-data submission, logout and exit
 * calls to the VivoSDK singleton. init first refreshes the stored activity from FusionSDK and then
 * starts VivoSDK with the FusionSDK parameters. Every later call uses that stored activity.
 */
package com.galsavan.android.fusion.platform;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.helper.FusionPluginUserHelper;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.utils.Arrays;

public class VivoUser extends FusionPluginUserHelper {

    @SuppressWarnings("unused")
    private static final String TAG = "Fusion_" + VivoUser.class.getSimpleName();


    /**
     * init is not in this list, so isSupportMethod("init") returns false even though init is
     * overridden below.
     */
    private String[] supportedMethods = new String[] {
            "login",
            "submitExtraData",
            "logout",
            "exit"
    };
    private Activity activity;

    @KeepIt
    public VivoUser(Activity activity) {
        this.activity = activity;
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void init() {
        //更新Activity Context
        Activity activity = FusionSDK.getInstance().getContext();
        // The activity given to the constructor is replaced when FusionSDK now holds a different
        // one, so later calls use the current activity.
        if (activity != this.activity) {
            this.activity = activity;
            Log.i(TAG, "# >>> [P] reset Activity");
        }

        // Called once per init. VivoSDK stays not initialized until its delayed steps finish, so
        // an early login is refused.
        VivoSDK.getInstance().init(this.activity, FusionSDK.getInstance().getSDKParams());
    }

    @Override
    public void logout() {
        VivoSDK.getInstance().logout(activity);
    }

    @Override
    public void exit() {
        Log.i(TAG, "# >>> [P] exit");
        VivoSDK.getInstance().exit(activity);
    }

    @Override
    public void login() {
        VivoSDK.getInstance().login(activity);
    }

    @Override
    public void submitExtraData(ExtraParameters params) {
        // Any exception, including a null params reaching the log line in VivoSDK, is dropped
        // here.
        try {
            VivoSDK.getInstance().submitExtraData(activity, params);
        } catch (Exception e) { }
    }

}
