/*
 * Payment plugin for the Vivo platform: it lists only "pay" as supported, starts a payment through
 * the inherited payPrepar step with the currency "RMB", and forwards the prepared order fields to
 * the shared VivoSDK singleton.
 */
package com.galsavan.android.fusion.platform;

import android.app.Activity;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.open.helper.FusionPluginPayHelper;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.utils.Arrays;

public class VivoPay extends FusionPluginPayHelper {

    @SuppressWarnings("unused")
    private static final String TAG = "Fusion_" + VivoPay.class.getSimpleName();

    private String[] supportedMethods = new String[] {
            "pay"
    };
    /**
     * Set once in the constructor. The forwarding overload below passes this activity to VivoSDK,
     * not the activity given to the public pay call.
     */
    private Activity activity;


    @KeepIt
    public VivoPay(Activity activity) {
        this.activity = activity;
    }


    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(Activity activity, PaymentParameters params) {
        payPrepar(activity, "RMB", params);
    }


    @Override
    protected void pay(String orderNumber, String orderAmount, String orderTitle,
                          String extraInfo, String gameServer, PaymentParameters params) {
        // Every pay check, the pay-info build and the result reporting happen inside VivoSDK.pay.
        VivoSDK.getInstance().pay(activity, orderNumber, orderAmount, orderTitle, extraInfo, gameServer, params);
    }

    @Override
    protected String getSignContent(PaymentParameters params) {
        return "";
    }

}
