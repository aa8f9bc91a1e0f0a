/*
 * Wraps the payment plugin that PluginFactory creates for id 2 and forwards pay requests to it.
 * init must run before pay, and until it yields a non-null plugin, pay does nothing.
 */
package com.galsavan.android.fusion.plugin;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.fusion.open.iface.IPluginPay;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * 支付模块封装
 */
public class PayPlugin {

    public static final String TAG = "Fusion_" + PayPlugin.class.getSimpleName();

    private IPluginPay plugin;
    
    public void init () {
        // The cast result is stored even when null, so a failed init leaves pay a silent no-op.
        // Calling init again replaces the instance.
        plugin = (IPluginPay) PluginFactory.getInstance().initPlugin(2);
        if (plugin == null) {
            Log.e(TAG, "##F EE: init [2] failed!");
        }
    }

    /**
     * 支付
     *
     * @param activity {@link Activity}
     * @param info     {@link PaymentParameters}
     */
    public void pay(Activity activity, PaymentParameters info) {
        if (plugin == null) {
            return;
        }

        // info must be non-null, because it is read here before the request is forwarded.
        Log.i(TAG, "# >>> [F] is fixed: " + info.isFixedPayments());

        plugin.pay(activity, info);
    }

    /**
     * 获取对应的支付插件实例
     *
     * @return {@link IPluginPay}
     */
    public IPluginPay getPlugin() {
        return plugin;
    }
}
