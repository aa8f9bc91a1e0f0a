package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.open.parameters.ExtraParameters;

/**
 * 用户插件: the channel's account side, created by PluginFactory as plug-in 1.
 */
public abstract class FusionPluginUserHelper {
    public abstract boolean isSupportMethod(String methodName);

    public abstract void init();

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void submitExtraData(ExtraParameters params);
}
