/*
 * A channel's payment plug-in, asked to pay an order on the given activity.
 */
package com.galsavan.android.fusion.open.iface;

import android.app.Activity;

import com.galsavan.android.fusion.open.parameters.PaymentParameters;

/**
 * 支付插件
 */
public interface IPluginPay {
    void pay(Activity activity, PaymentParameters params);

    boolean isSupportMethod(String methodName);
}
