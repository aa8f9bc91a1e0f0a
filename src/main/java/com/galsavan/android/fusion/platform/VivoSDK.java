/*
 * Wraps VivoUnionSDK behind one process-wide instance and reports every outcome back through
 * FusionSDK with numeric result codes. init applies parameters, then finishes on the main-thread
 * handler in two delayed steps: account callbacks are registered after 100 ms, and about 500 ms
 * later the state becomes STATE_INITED and success is reported. login and pay refuse to run until
 * that state is reached. The account callback records the uid that pay later sends with each
 * order. buildOrder stores the current order number and amount, and the pay callback only logs
 * them.
 */
package com.galsavan.android.fusion.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.customize.VivoPayHelper;
import com.galsavan.android.fusion.customize.model.GameRole;
import com.galsavan.android.fusion.customize.model.VivoOrder;
import com.galsavan.android.fusion.open.helper.ActivityCallbackHelper;
import com.galsavan.android.fusion.open.helper.InitResponseHelper;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.FusionParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;
import com.galsavan.android.fusion.open.utils.FusionAider;
import com.galsavan.android.fusion.open.utils.FusionTools;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.QueryOrderCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoSDK {

    @SuppressWarnings("unused")
    private static final String TAG = "Fusion_" + VivoSDK.class.getSimpleName();

    /**
     * The holder class is loaded on the first getInstance call, so the instance is created then,
     * once, by JVM class initialization.
     */
    private static class SingletonHolder {
        private static final VivoSDK INSTANCE = new VivoSDK();
    }

    private VivoSDK() {
        accountId = "";
        // A handler on the main looper means every delayed init step runs on the UI thread,
        // whatever thread init was called from.
        handler = new Handler(Looper.getMainLooper());
    }

    public static VivoSDK getInstance() {
        return SingletonHolder.INSTANCE;
    }


    private String accountId = "";
    /**
     * Field initializers run before the constructor body, so the handler set in the constructor
     * replaces this null.
     */
    private Handler handler = null;

    /**
     * Written by buildOrder on each payment and read only for logging in payCallback, so a second
     * pay before the first result overwrites them.
     */
    private String cpOrderNumber;
    private String cpOrderAmount;

    /**
     * Checks compare ordinals, so the declaration order of State matters: STATE_INITED and every
     * later state count as initialized.
     */
    private State state = State.STATE_DEFAULT;

    private boolean debugMode = false;


    public void init(Activity activity, FusionParameters params) {
        // apply parameters
        try {
            // A parameter failure is only logged, and SDK initialization still runs.
            applyParameters(params);
        } catch (Exception e) {
            Log.e(TAG, "# >>> [P] parameters parse failed!");
        }

        // init sdk
        initSdk(activity);
    }

    public void login(Activity activity) {
        // Before STATE_INITED the call is only logged, and no login result is sent.
        if (state.ordinal() < State.STATE_INITED.ordinal()) {
            Log.w(TAG, "# >>> [P] init first");
        } else if (FusionTools.isNetworkAvailable(activity)) {
            // do login
            state = State.STATE_LOGIN;
            Log.i(TAG, "# >>> [P] login");
            startLogin(activity);
        } else {
            Log.i(TAG, "# >>> [P] login network unavailable");
            FusionSDK.getInstance().onLoginResult(5, "The network now is unavailable");
        }
    }

    public void submitExtraData(Activity activity, ExtraParameters params) {
        Log.d(TAG, "# >>> [P] Extra Data: " + params.getDataType() + " - " + params.toString());
        // Only data types 2 and 3 report role info to the SDK. Every other type is logged and
        // ignored.
        switch (params.getDataType()) {
            case 2:
            case 3: {
                // 创建角色信息
                VivoRoleInfo roleInfo = new VivoRoleInfo(
                        params.getRoleId(),
                        params.getRoleLevel(),
                        params.getRoleName(),
                        params.getServerId(),
                        params.getServerName()
                );
                // 角色上报接口
                try {
                    // A failure while reporting is swallowed, so the caller never sees it.
                    VivoUnionSDK.reportRoleInfo(roleInfo);
                } catch (Exception ex) {
                }
                break;
            }
        }
    }

    public void pay(Activity activity, String orderNumber, String orderAmount,
                    String orderTitle, String extraInfo, String gameServer, PaymentParameters params) {
        // The checks run in order: initialized, network, then pay-info build. Each failure reports
        // code 11 and stops, so at most one result is sent before startPayment.
        if (!isInited()) {
            FusionSDK.getInstance().onPayResult(11, "SDK未初始化！");
            return;
        }

        if (!FusionTools.isNetworkAvailable(activity)) {
            FusionSDK.getInstance().onPayResult(11, "网络不可用！");
            return;
        }

        // build pay info
        VivoPayInfo payInfo = buildPayInfo(orderNumber,orderAmount,orderTitle,extraInfo,gameServer,params);
        if (payInfo == null) {
            FusionSDK.getInstance().onPayResult(11, "构建支付参数错误!");
        } else {
            // start pay
            startPayment(activity, payInfo);
        }
    }

    public void logout(Activity activity) {
        Log.d(TAG, "# >>> [P] logout");
        try {
            // Logout restarts the app through FusionAider rather than calling a logout on
            // VivoUnionSDK. Any exception is printed and dropped.
            restartApp(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInited() {
        return state.ordinal() >= State.STATE_INITED.ordinal();
    }

    public void exit(Activity activity) {
        // Confirming the exit dialog reports true and cancelling reports false. Nothing else
        // happens here.
        VivoUnionSDK.exit(activity, new VivoExitCallback() {
            @Override
            public void onExitConfirm() {
                FusionSDK.getInstance().onExitResult(true);
            }

            @Override
            public void onExitCancel() {
                FusionSDK.getInstance().onExitResult(false);
            }
        });
    }


    // 购买
    private void startPayment(Activity activity, VivoPayInfo payInfo) {
        // The payment goes through the signing VivoSdk wrapper, with payCallback handling every
        // result.
        com.galsavan.android.fusion.customize.signing.VivoSdk.pay(activity, payInfo, payCallback);
    }

    // 初始化参数
    private void applyParameters(FusionParameters params) {
        // SDK version code comes from the "vivo_union_sdk" metadata entry, defaulting to an empty
        // value when the entry is absent.
        debugMode = params.getBoolean("fusion_debug_mode");
        String vivoSdkVersion = FusionSDK.getInstance().getMetaData().getString("vivo_union_sdk", "");
        FusionSDK.getInstance().setAccessSdkVersionCode(vivoSdkVersion);
    }

    private void removeCallback(Runnable action) {
        if (handler != null) {
            handler.removeCallbacks(action);
        } else {
            Log.e(TAG, "# >>> [P] handler is null");
        }
    }

    private void postCallback(Runnable action, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(action, delayMillis);
        } else {
            Log.e(TAG, "# >>> [P] handler is null");
        }
    }

    // 构建支付参数
    private VivoPayInfo buildPayInfo(String orderNumber, String orderAmount,
                                     String orderTitle, String extraInfo, String gameServer, PaymentParameters params) {
        VivoPayInfo payInfo = null;
        try {
            // Any exception here, including a JSONException from buildOrder, makes the method
            // return null. If the helper returns null, the getProductName log line throws and the
            // result is also null.
            payInfo = VivoPayHelper.buildPayInfo(
                    accountId,
                    buildOrder(
                            orderNumber,
                            orderAmount,
                            orderTitle,
                            extraInfo,
                            gameServer,
                            params
                    )
            );

            Log.i(TAG, "# >>> [P] productName: " + payInfo.getProductName());
            Log.i(TAG, "# >>> [P] productDesc: " + payInfo.getProductDesc());
            Log.i(TAG, "# >>> [P] orderAmount: " + payInfo.getOrderAmount());
        } catch (Exception e) {
            e.printStackTrace();
            payInfo = null;
        }
        return payInfo;
    }

    // init process
    private void initSdk(Activity activity) {
        // STATE_INITING counts as not initialized, so login and pay are still refused until
        // initRunnable runs.
        state = State.STATE_INITING;
        FusionSDK.getInstance().setActivityCallback(new ActivityCallbackHelper() {
            @Override
            public void onCreate() {
                super.onCreate();
            }

            @Override
            public void onBackPressed() {
                super.onBackPressed();
                // The back key triggers the exit dialog only when the app id is 1037. For other
                // ids it just keeps the default behaviour.
                if (FusionSDK.getInstance().getAppId() == 1037) {
                    VivoSDK.this.exit(FusionSDK.getInstance().getContext());
                }
            }
        });
        // Registration runs 100 ms later on the main thread, using the activity FusionSDK holds at
        // that moment rather than the one passed in.
        postCallback(new Runnable() {
            @Override
            public void run() {
                registerCallbacks(FusionSDK.getInstance().getContext());
            }
        }, 100);
    }

    /**
     * One shared instance, so removeCallbacks can find and cancel a pending post of it.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            state = State.STATE_INITED;
            Log.i(TAG, "# >>> [P] 初始化成功");
            try {
                // Any exception while building or sending the init response is swallowed, but the
                // state has already become STATE_INITED.
                InitResponse zoneResponse = InitResponseHelper.ZoneInitResponseFactory(true);
                FusionSDK.getInstance().onInitResponse(1, zoneResponse);
            } catch (Exception e) { }
        }
    };

    private void startLogin(Activity activity) {
        VivoUnionSDK.login(activity);
    }

    private void restartApp(Activity activity) {
        FusionAider.restartApp(activity);
    }

    private void registerCallbacks(Activity activity) {
        // 账号登录接口回调
        VivoUnionSDK.registerAccountCallback(activity, accountCallback);

        // Removing first means a repeated registration pushes the one pending init report back by
        // 500 ms instead of queuing a second report.
        removeCallback(initRunnable);
        postCallback(initRunnable, 500);
    }

    private VivoAccountCallback accountCallback = new VivoAccountCallback() {
        @Override
        public void onVivoAccountLogin(String name, String uid, String token) {
            state = State.STATE_LOGINED;
            accountId = uid;
            // The login result carries uid and token joined by "|", for example uid "u1" and token
            // "t9" give "u1|t9".
            String extensions = accountId + "|" + token;
            Log.i(TAG, "# >>> [P] extension: " + extensions);
            FusionSDK.getInstance().onLoginResult(4, extensions);
        }

        @Override
        public void onVivoAccountLoginCancel() {
            // Cancel and logout clear the uid but leave state unchanged, so isInited stays true.
            accountId = "";
            FusionSDK.getInstance().onLoginResult(5, "onVivoAccountLoginCancel");
        }

        @Override
        public void onVivoAccountLogout(int code) {
            accountId = "";
            FusionSDK.getInstance().onLogout(8, "onVivoAccountLogout(" + code + ")");
        }
    };

    private VivoPayCallback payCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int code, OrderResultInfo resultInfo) {
            // resultInfo is read before the code is checked, so every branch expects a non-null
            // result object.
            Log.i(TAG, "# >>> [P] onVivoPayResult: " + resultInfo.getTransNo());
            Log.i(TAG, "# >>> [P] CpOrderNumber: " + cpOrderNumber);
            Log.i(TAG, "# >>> [P] CpOrderAmount: " + cpOrderAmount);
            Log.i(TAG, "# >>> [P] OrderResultInfo CpOrderNumber: " + resultInfo.getCpOrderNumber());
            Log.i(TAG, "# >>> [P] OrderResultInfo ProductPrice: " + resultInfo.getProductPrice());
            // 支付
            if (code == 0) {
                // 支付成功
                FusionSDK.getInstance().onPayResult(10, "支付成功(" + resultInfo.getResultCode() + ")");
                // The order is confirmed only after success has been reported.
                com.galsavan.android.fusion.customize.signing.VivoSdk.confirmOrder(resultInfo);
            } else if (code == -1) {
                // 取消支付
                FusionSDK.getInstance().onPayResult(11, "取消支付(" + resultInfo.getResultCode() + ")");
            } else if (code == -100) {
                // 需要查询订单状态
                com.galsavan.android.fusion.customize.signing.VivoSdk.queryOrder(
                        resultInfo.getCpOrderNumber(),
                        resultInfo.getTransNo(),
                        resultInfo.getProductPrice(),
                        new QueryOrderCallback() {
                        @Override
                        public void onResult(int orderStatus, OrderResultInfo orderResultInfo) {
                            if (orderStatus == 0) {
                                FusionSDK.getInstance().onPayResult(10, "支付成功(" + orderResultInfo.getResultCode() + ")");
                                com.galsavan.android.fusion.customize.signing.VivoSdk.confirmOrder(orderResultInfo);
                            }
                        }
                    }
                );
            } else {
                // Any code other than 0, -1 or -100 is reported as a failure with code 11.
                FusionSDK.getInstance().onPayResult(11, "支付失败(" + resultInfo.getResultCode() + ")");
            }
        }
    };


    public VivoOrder buildOrder(String orderNumber, String orderPrice, String orderTitle,
                                String extraInfo, String gameServer, PaymentParameters params)
            throws JSONException {
        // orderTitle must be a JSON object. Anything else throws
        // JSONException, and buildPayInfo then returns null.
        JSONObject json = new JSONObject(orderTitle);
        Log.i(TAG, "# >>> [P] particular: " + orderTitle);
        Log.i(TAG, "# >>> [P] response: " + extraInfo);

        // The order number is used twice in the VivoOrder below and is also kept for the
        // pay-callback log.
        cpOrderNumber = orderNumber;
        String notify = json.optString("notify_url", "");
        Log.i(TAG, "# >>> [P] notify: " + notify);
        // An empty notify_url is only logged, and the order is still built with it.
        if (TextUtils.isEmpty(notify)) {
            Log.e(TAG, "# >>> [P] notify cann't be empty!");
        }
        // The price is converted to text by string concatenation, for example a price of 6 gives
        // "6".
        cpOrderAmount = "" + params.getPrice();

        return new VivoOrder(
                orderNumber,
                orderNumber,
                notify,
                cpOrderAmount,
                params.getProductName(),
                params.getProductDesc(),
                buildRoleInfo(params)
        );
    }

    /**
     * Role fields are copied from the payment parameters as they are, except the coin count, which
     * is converted to text, and the vocation, which is always empty.
     */
    public GameRole buildRoleInfo(PaymentParameters params) {
        String coin_num = "" + params.getRoleCoinNum();
        String level_id = params.getRoleVip();
        String role_grade = params.getRoleLevel();
        String role_vocation = "";
        String role_id = params.getRoleId();
        String role_name = params.getRoleName();
        String server_name = params.getServerName();
        return new GameRole(
                coin_num,
                level_id,
                role_grade,
                role_vocation,
                role_id,
                role_name,
                server_name
        );
    }

    enum State {
        STATE_DEFAULT,
        STATE_INITING,
        STATE_INITED,
        STATE_LOGIN,
        STATE_LOGINED,
    }
}
