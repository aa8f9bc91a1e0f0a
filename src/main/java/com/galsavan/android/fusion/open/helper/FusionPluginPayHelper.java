package com.galsavan.android.fusion.open.helper;

import android.app.Activity;
import android.content.Context;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.pay.PayService;
import com.galsavan.android.fusion.open.iface.IPluginPay;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

public abstract class FusionPluginPayHelper implements IPluginPay {

    private static final String tag = "FusionPluginPayHelper";

    private PayService purchaseDelegate = new PayService();

    /**
     * Forwards sign-content requests from the pay service to this subclass's getSignContent.
     */
    private PurchaseHelper.IPurchaseHelperDelegate delegate = new PurchaseHelper.IPurchaseHelperDelegate() {
        @Override
        public String getSignContent(PaymentParameters params) {
            return FusionPluginPayHelper.this.getSignContent(params);
        }
    };

    @Override
    public void pay(Activity activity, PaymentParameters parameters) {}

    @KeepIt
    protected abstract void pay(String s, String s1, String s2, String s3, String s4, PaymentParameters paramPaymentParameters);

    @KeepIt
    protected abstract String getSignContent(PaymentParameters paramPaymentParameters);

    @KeepIt
    protected void payPrepar(Context context, String host, PaymentParameters parameters) {
        // The delegate is set before payPrepar so the service already has a source for the sign
        // content when preparation starts.
        this.purchaseDelegate.setDelegate(this.delegate);
        this.purchaseDelegate.payPrepar(context, host, parameters);
    }

    @Override
    public abstract boolean isSupportMethod(String method);
}
