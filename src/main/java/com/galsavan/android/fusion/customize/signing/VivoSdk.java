package com.galsavan.android.fusion.customize.signing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

/**
 * The billing calls into the vivo union SDK.
 */
public class VivoSdk {
    private static final String TAG = "VivoSdk";

    /**
     * Initialises the union SDK with the vivo app id (SDK parameter APP_ID).
     */
    public static void init(Application application, boolean debug) {
        String appId = FusionSDK.getInstance().getSDKParameter("APP_ID");
        Log.i(TAG, "# >>> init: " + appId);
        VivoUnionSDK.init(application, appId, debug);
    }

    /**
     * The handler receives orders paid but not yet completed.
     */
    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        VivoUnionSDK.registerOrderResultEventHandler(handler);
    }

    public static void queryOrder(String cpOrderNumber, String transNo, String productPrice,
                                  QueryOrderCallback callback) {
        VivoUnionSDK.queryOrder(cpOrderNumber, transNo, productPrice, callback);
    }

    /**
     * Tells the union SDK the order is done.
     */
    public static void completeOrder(OrderResultInfo orderResultInfo) {
        Log.i(TAG, "# >>> completeOrder: " + orderResultInfo.getTransNo());
        VivoUnionSDK.completeOrder(orderResultInfo.getTransNo());
    }

    /**
     * Same as {@link #completeOrder(OrderResultInfo)}.
     */
    public static void confirmOrder(OrderResultInfo orderResultInfo) {
        completeOrder(orderResultInfo);
    }

    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        VivoUnionSDK.pay(activity, payInfo, callback);
    }
}
