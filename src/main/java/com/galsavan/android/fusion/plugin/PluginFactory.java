package com.galsavan.android.fusion.plugin;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;

/**
 * Creates the channel's plug-ins by the class names in the settings: FUSION_PLUGIN_1 is the user
 * plug-in, FUSION_PLUGIN_2 the pay plug-in. Each takes the game activity in its constructor.
 */
public class PluginFactory {
    private static final String TAG = "Fusion_" + PluginFactory.class.getSimpleName();

    private static final PluginFactory INSTANCE = new PluginFactory();

    public static PluginFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the plug-in of the given type, or null when its setting is missing or the class
     * cannot be created.
     */
    public Object initPlugin(int type) {
        String className = FusionSDK.getInstance().getSDKParameter("FUSION_PLUGIN_" + type);
        try {
            return Class.forName(className).getConstructor(Activity.class)
                    .newInstance(FusionSDK.getInstance().getContext());
        } catch (Exception e) {
            Log.e(TAG, "##F EE: plugin [" + type + "] " + className, e);
            return null;
        }
    }
}
