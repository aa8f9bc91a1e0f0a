/*
 * Connects the vivo channel SDK to the app lifecycle. onCreate starts the SDK with the application
 * object from FusionSDK and registers a handler for order results. For each reported order, the
 * handler queries the order again by CP order number, transaction number and price. When that
 * query returns code 0, it reports a successful payment to FusionSDK with code 10 and then
 * completes the order. The other lifecycle callbacks are empty.
 */
package com.galsavan.android.fusion.customize;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.galsavan.android.common.annotation.KeepIt;
import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.customize.signing.VivoSdk;
import com.galsavan.android.fusion.open.iface.IApplicationListener;
import com.vivo.unionsdk.open.OrderResultEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;

@KeepIt
public class VivoApplication implements IApplicationListener {
    private static final String TAG = "VivoApplication";

    @Override
    public void attachBaseContext(Context base) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onCreate() {
        // This must run before the handler registration below, because it sets up the SDK with the
        // application context taken from FusionSDK.
        VivoSdk.init(FusionSDK.getInstance().getApplication(),false);

        // 注册VivoPaySDK服务，处理支付结果，查询订单
        VivoSdk.registerOrderResultEventHandler(new OrderResultEventHandler() {
            @Override
            public void process(OrderResultInfo orderResultInfo) {
                // Logs the whole OrderResultInfo from the SDK before it is checked again by the
                // query below.
                Log.i(TAG, "# >>> process: " + orderResultInfo.toString());

                // 查询订单逻辑实现
                VivoSdk.queryOrder(orderResultInfo.getCpOrderNumber(),
                          orderResultInfo.getTransNo(),
                          orderResultInfo.getProductPrice(),
                          new QueryOrderCallback() {
                    @Override
                    public void onResult(int code, OrderResultInfo result) {
                        // Only code 0 counts as success, and any other code ends here with no pay
                        // result sent to FusionSDK.
                        if (code == 0) {
                            // 支付成功
                            FusionSDK.getInstance().onPayResult(10, "\u652f\u4ed8\u6210\u529f(" + result.getResultCode() + ")");

                            // The order is completed only after FusionSDK has been told the
                            // payment succeeded, using the result from the query rather than the
                            // first notification.
                            VivoSdk.completeOrder(result);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onTerminate() {

    }
}
