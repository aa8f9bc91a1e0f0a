/*
 * Connects the app's lifecycle to the fusion SDK and the ad layer. Each Application callback is
 * forwarded to FusionSDK. onCreate also publishes the instance through AppHolder and names the ad
 * manager class before AdUnifyManager starts.
 */
package com.braledex.zwdzz.vivo;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.braledex.zwdzz.vivo.util.AppHolder;
import com.dalretra.adunify.AdUnifyManager;
import com.dalretra.adunify.vivo.VIVOAdManager;
import com.galsavan.android.fusion.FusionSDK;

/**
 * 游戏Application: hands itself to the fusion SDK, whose channel listener it drives, and starts
 * the ad layer with the vivo ad manager.
 */
public class GameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // FusionSDK loads the manifest meta-data and creates the channel's application listener
        // here. This must happen before onCreate forwards to that listener.
        FusionSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppHolder.setApplication(this);
        FusionSDK.getInstance().onAppCreate();
        // The ad manager class is given by name, and it is set before onApplicationCreate runs.
        AdUnifyManager.setAdClassName(VIVOAdManager.class.getName());
        AdUnifyManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        FusionSDK.getInstance().onAppConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        // The SDK's teardown runs before the framework's own onTerminate.
        FusionSDK.getInstance().onAppTerminate();
        super.onTerminate();
    }
}
