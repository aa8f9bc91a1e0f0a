/*
 * Wraps its own PayService, exposing payment preparation and delegate registration without the
 * abstract plugin contract.
 */
package com.galsavan.android.fusion.open.helper;

import android.content.Context;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.pay.PayService;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;

@KeepIt
public class PurchaseHelper {

    private static final String TAG = "PurchaseHelper";

    private PayService payService = new PayService();

    public interface IPurchaseHelperDelegate {
        String getSignContent(PaymentParameters params);
    }

    public void payPrepar(Context context, String currency, PaymentParameters parameters) {
        payService.payPrepar(context, currency, parameters);
    }

    /**
     * The delegate goes to the same PayService instance that payPrepar uses, so it only affects
     * preparation run through this PurchaseHelper.
     */
    @KeepIt
    public void setDelegate(IPurchaseHelperDelegate delegate) {
        payService.setDelegate(delegate);
    }
}
