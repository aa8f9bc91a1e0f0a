/*
 * Abstract base for payment plugins: subclasses implement the order-level pay and getSignContent,
 * and call payPrepar to run preparation through a private PayService. The anonymous delegate
 * forwards sign-content requests from that service back to the subclass.
 */
package com.galsavan.android.fusion.open.helper;

import android.app.Activity;
import android.content.Context;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.pay.PayService;
import com.galsavan.android.fusion.open.iface.IPluginPay;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

public abstract class FusionPluginPayHelper implements IPluginPay {

    private static final String tag = "FusionPluginPayHelper";

    private PayService payService = new PayService();

    /**
     * Handed to the PayService in payPrepar, so that service's getSignContent requests reach the
     * concrete subclass.
     */
    private PurchaseHelper.IPurchaseHelperDelegate delegate = new PurchaseHelper.IPurchaseHelperDelegate() {
        @Override
        public String getSignContent(PaymentParameters params) {
            return FusionPluginPayHelper.this.getSignContent(params);
        }
    };

    /**
     * Left empty, so a call through IPluginPay does nothing unless a subclass overrides it.
     */
    @Override
    public void pay(Activity activity, PaymentParameters parameters) {}

    @KeepIt
    protected abstract void pay(String orderNumber, String orderAmount, String orderTitle, String extraInfo, String gameServer, PaymentParameters params);

    @KeepIt
    protected abstract String getSignContent(PaymentParameters params);

    @KeepIt
    protected void payPrepar(Context context, String currency, PaymentParameters parameters) {
        this.payService.setDelegate(this.delegate);
        this.payService.payPrepar(context, currency, parameters);
    }

    @Override
    public abstract boolean isSupportMethod(String method);
}
