/*
 * Runs a two-step payment. payPrepar cancels pending pay-group requests, stores the currency and
 * asks the server for its time. On success, it posts a PayTask to the main thread, which runs
 * doPay with that time. doPay needs a valid FusionToken and a delegate set through setDelegate. It
 * builds a PayRequest from app, channel, order, role, zone and screen data, sends it, and passes
 * the server's order reply to FusionSDK.dispatchPay. A failure at any step reports code 11, and
 * network errors end with "<1>" for the time step or "<2>" for the order step.
 */
package com.galsavan.android.fusion.pay;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.net.PayNetwork;
import com.galsavan.android.fusion.net.model.OrderInfo;
import com.galsavan.android.fusion.net.model.PayOrderResult;
import com.galsavan.android.fusion.net.request.PayRequest;
import com.galsavan.android.fusion.open.helper.PurchaseHelper;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.utils.LazyDevice;

public class PayService {
    private static final String TAG = "PayService";
    /**
     * Shared with doPay, which reads it only when the PayTask runs, so it holds the currency from
     * the latest payPrepar call.
     */
    private String currency = "RMB";//币种

    /**
     * Stays null until setDelegate is called, and in that state doPay reports code 11 without
     * sending an order.
     */
    private PurchaseHelper.IPurchaseHelperDelegate delegate = null;

    /**
     * Carries the caller's context, the server time and the parameters to the main thread, because
     * doPay runs later than payPrepar's network callback.
     */
    private class PayTask implements Runnable {
        private Context context = null;
        private long serverTime = 0;
        private PaymentParameters params = null;

        PayTask(Context context, long serverTime, PaymentParameters params) {
            this.context = context;
            this.serverTime = serverTime;
            this.params = params;
        }

        @Override
        public void run() {
            doPay(context, serverTime, params);
        }
    }

    /**
     * 执行支付流程【请在UI线程中调用】
     */
    private void doPay(final Context context, final long serverTime, final PaymentParameters params) {
        // Both steps use the application context for network calls, while the original context is
        // still what reaches dispatchPay.
        Context application = context.getApplicationContext();
        if (null == application) {
            FusionSDK.getInstance().onPayResult(11, "Context\u83b7\u53d6\u9519\u8bef");
            return;
        }

        FusionToken fusionToken = FusionSDK.getInstance().getFusionToken();

		/* 授权通过,进入支付 */
        if (fusionToken != null && fusionToken.isSuccess()) {
            String tempSign = "";
            if (delegate != null) {
                // The delegate builds the sign content from the payment parameters, and it is sent
                // unchanged as the request's sign.
                tempSign = this.delegate.getSignContent(params);
            } else {
                FusionSDK.getInstance().onPayResult(11, "\u7b7e\u540d\u5185\u5bb9\u9519\u8bef");
                return;
            }

            PayRequest payRequest = new PayRequest();
            // Concatenating with "" turns the value into its string form for the request.
            payRequest.setAppId("" + FusionSDK.getInstance().getAppId());
            payRequest.setAppKey(FusionSDK.getInstance().getAppKey());
            payRequest.setChannelId("" + FusionSDK.getInstance().getChannelId());
            // Uses the time from the server response in payPrepar, not the device clock.
            payRequest.setTime(serverTime);
            payRequest.setUKey(fusionToken.getUKey());
            payRequest.setCpOrderId(params.getCpOrderId());
            payRequest.setCurrency(currency);
            payRequest.setPrice(params.getPrice());
            payRequest.setRoleId(params.getRoleId());
            payRequest.setRoleName(params.getRoleName());
            payRequest.setServerId("" + params.getServerId());
            payRequest.setServerName(params.getServerName());
            payRequest.setNotifyUrl(params.getNotifyUrl());
            payRequest.setProductId(params.getProductId());
            payRequest.setProductName(params.getProductName());
            payRequest.setProductDesc(params.getProductDesc());
            // Subject reuses the product name.
            payRequest.setSubject(params.getProductName());
            payRequest.setExtension(params.getExtension());
            payRequest.setSign(tempSign);
            payRequest.setFixedPayments(params.isFixedPayments());

            int versionCode = FusionSDK.versionCode();

            String zoneDesc = "";
            // From SDK version code 1013 on, the zone id comes from FusionSDK, converted to a
            // number with -1 given as the fallback, together with its description. Below that, the
            // id is -1 and the description is left empty.
            if (versionCode >= 1013) {
                payRequest.setZoneId(Numeric.convertToNumber("" + FusionSDK.getInstance().getZoneId(), -1));
                zoneDesc = FusionSDK.getInstance().getZoneDesc();
            } else {
                payRequest.setZoneId(-1);
            }
            payRequest.setZoneDesc(zoneDesc);

            payRequest.setSdkVersion("" + versionCode);
            payRequest.setAccessSdkVersion(FusionSDK.getInstance().getAccessSdkVersionCode());
            // Screen metrics from LazyDevice are sent with every order request.
            payRequest.setWidthPixels(LazyDevice.getInstance().getWidthPixels());
            payRequest.setHeightPixels(LazyDevice.getInstance().getHeightPixels());
            payRequest.setDensity(LazyDevice.getInstance().getDensity());
            payRequest.setDensityDpi(LazyDevice.getInstance().getDensityDpi());
            payRequest.setScaledDensity(LazyDevice.getInstance().getScaledDensity());

            PayNetwork.requestPayOrder(application, SequenceNumber.getInstance().getSequenceNumber(), payRequest, new NetworkListener() {
                // This is a typed overload rather than an override, and it is reached through
                // onFinish below.
                public void onSuccess(int sequenceNumber, PayOrderResult result, Bundle extras) {
                    // The sequence number is released on both success and error, so each request's
                    // number is removed exactly once.
                    SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                    Log.i(TAG, "#* II: GO");
                    // The order id, notify URL, user id and other fields come from the server
                    // reply, while params is the caller's original object.
                    forwardPay(context, result.getTn(), result.getOrderId(), result.getCpOrderId(), result.getNotifyUrl(), result.getUserId(), result.getTime(), result.getUpAlipayPrivateRsa(), result.getProduct(), params);
                }

                @Override
                public void onError(int sequenceNumber, int code, String info, Bundle extras) {
                    SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                    Log.w(TAG, "#* WW: \u4e0b\u5355\u5931\u8d25(Code: 2): " + info + "(" + code + ")");
                    // "<2>" marks a failure in the order step, separate from "<1>" for the time
                    // step.
                    FusionSDK.getInstance().onPayResult(11, info + "<2>");
                }

                @Override
                public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                    // The generic result is cast to PayOrderResult, so a result of another type
                    // would throw ClassCastException here.
                    onSuccess(sequenceNumber, (PayOrderResult) result, extras);
                }
            });
        } else {
            Log.e(TAG, "## EE: \u6388\u6743\u4fe1\u606f\u65e0\u6548,\u4e0d\u80fd\u8fdb\u884c\u652f\u4ed8");
            FusionSDK.getInstance().onPayResult(
					11, "\u6388\u6743\u4fe1\u606f\u65e0\u6548");
        }
    }

    // 转发支付
    private void forwardPay(Context context, final String tn, final String orderId, final String cpOrderId, String notifyUrl, String userId, String time, String upAlipayPrivateRsa, String product, PaymentParameters params) {
        // Passes every argument straight to FusionSDK.dispatchPay, which does the actual payment.
        FusionSDK.dispatchPay(context, tn, orderId, cpOrderId, notifyUrl, userId, time, upAlipayPrivateRsa, product, params);
    }

    public void setDelegate(PurchaseHelper.IPurchaseHelperDelegate delegate) {
        this.delegate = delegate;
    }

    @KeepIt
    public void payPrepar(final Context context, String currency, final PaymentParameters params) {
        // Cancels any outstanding pay-group requests first, so an earlier payPrepar that is still
        // waiting does not carry on.
        SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_PAY_REQUEST);

        // The currency is stored before the context check, so it changes even when this call fails
        // right away.
        this.currency = currency;
        Context application = context.getApplicationContext();
        if (null == application) {
            FusionSDK.getInstance().onPayResult(11, "Context\u83b7\u53d6\u9519\u8bef");
            return;
        }

        PayNetwork.requestServerTime(application, SequenceNumber.getInstance().getSequenceNumber(), new NetworkListener() {

            public void onSuccess(int sequenceNumber, final OrderInfo result, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);

                //进入线程开始支付
                FusionSDK.getInstance().runOnMainThread(new PayTask(context, result.getTime(), params));

            }

            @Override
            public void onError(int sequenceNumber, int code, String info, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                Log.w(TAG, "#* WW: \u4e0b\u5355\u5931\u8d25(Code: 1): " + info + "(" + code + ")");
                // "<1>" marks a failure in the server-time step.
                FusionSDK.getInstance().onPayResult(11, info + "<1>");
            }

            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                // The result is cast to OrderInfo, which is what ServerTimeCallback produces.
                onSuccess(sequenceNumber, (OrderInfo) result, extras);
            }
        });

    }

}
