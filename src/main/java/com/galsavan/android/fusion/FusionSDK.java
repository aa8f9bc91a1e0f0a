/*
 * Process-wide singleton that links the game to the channel. The Application forwards its
 * lifecycle first: onAppAttachBaseContext loads the manifest meta-data and creates the channel's
 * IApplicationListener by reflection, and the later lifecycle calls go to that listener. The game
 * activity then calls init, which stores the activity and the game listener, requests the zone
 * from the fusion server, and starts the pay and user plug-ins. User actions reach the user
 * plug-in only when it reports the method supported. The plug-ins report back through the
 * on...Result methods, which forward to the game listener. A login with code 4 also starts server
 * verification, and its verdict is kept as fusionToken.
 */
package com.galsavan.android.fusion;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.fusion.net.FusionNetwork;
import com.galsavan.android.fusion.net.model.ZoneResult;
import com.galsavan.android.fusion.open.helper.ActivityCallbackHelper;
import com.galsavan.android.fusion.open.helper.FusionPluginPayHelper;
import com.galsavan.android.fusion.open.helper.FusionPluginUserHelper;
import com.galsavan.android.fusion.open.iface.IApplicationListener;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.open.parameters.FusionParameters;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.open.response.InitResponse;
import com.galsavan.android.fusion.plugin.PayPlugin;
import com.galsavan.android.fusion.plugin.PluginFactory;
import com.galsavan.android.utils.LazyDevice;

import java.lang.reflect.Method;

/**
 * 融合SDK: the game's single entry to the channel. It reads the settings (the manifest's
 * application meta-data), drives the channel's application listener and plug-ins, talks to the
 * fusion server, and hands every result to the game's IFusionSDKListener.
 */
public class FusionSDK {
    private static final String TAG = "Fusion_" + FusionSDK.class.getSimpleName();
    private static final int VERSION_CODE = 1013;

    private Application application;
    /**
     * Starts empty, so lookups made before attach, or when the manifest has no meta-data, return
     * null instead of throwing.
     */
    private Bundle metaData = new Bundle();
    private IApplicationListener applicationListener;
    /**
     * Set by init; until then pay passes a null activity and getContext returns null.
     */
    private Activity context;
    private IFusionSDKListener listener;
    private ActivityCallbackHelper activityCallback;
    private FusionPluginUserHelper userPlugin;
    private PayPlugin payPlugin;
    private FusionToken fusionToken;
    /**
     * Stays empty until the zone request succeeds, and stays empty if that request fails.
     */
    private String zoneId = "";
    private String zoneDesc = "";
    private String accessSdkVersionCode = "";
    /**
     * Main-looper handler used by runOnMainThread and postDelayed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private FusionSDK() {
    }

    public static FusionSDK getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static int versionCode() {
        return VERSION_CODE;
    }

    /*----------------------------------------------------------------------------------------------
     * Application
     *---------------------------------------------------------------------------------------------*/

    /**
     * Reads the settings and creates the application listener named by FUSION_APPLICATION.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        this.application = application;
        try {
            Bundle values = base.getPackageManager()
                    .getApplicationInfo(base.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (values != null) {
                // If the package manager returns null metaData, the empty Bundle is kept.
                metaData = values;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "##F EE: no meta-data", e);
        }
        try {
            // FUSION_APPLICATION names the listener class, which needs a public no-argument
            // constructor. A missing key makes Class.forName throw; the catch then leaves
            // applicationListener null, and the later onApp... calls do nothing.
            applicationListener = (IApplicationListener) Class.forName(getSDKParameter("FUSION_APPLICATION")).newInstance();
            applicationListener.attachBaseContext(base);
        } catch (Exception e) {
            Log.e(TAG, "##F EE: application listener", e);
        }
    }

    public void onAppCreate() {
        if (applicationListener != null) {
            applicationListener.onCreate();
        }
    }

    public void onAppConfigurationChanged(Configuration newConfig) {
        if (applicationListener != null) {
            applicationListener.onConfigurationChanged(newConfig);
        }
    }

    public void onAppTerminate() {
        if (applicationListener != null) {
            applicationListener.onTerminate();
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Game calls
     *---------------------------------------------------------------------------------------------*/

    /**
     * Starts the SDK for the game activity: device info, the zone from the fusion server, and the
     * plug-ins. The listener gets onInitResponse once the channel is ready.
     */
    public void init(Activity activity, IFusionSDKListener listener) {
        this.context = activity;
        this.listener = listener;
        LazyDevice.getInstance().initialize(activity);
        // The zone request is asynchronous and init does not wait for it, so getZoneId can still
        // be empty right after init.
        requestZone();
        // The plug-in for id 1 is cast to the user helper. If it is null, every user call is
        // dropped through supports.
        userPlugin = (FusionPluginUserHelper) PluginFactory.getInstance().initPlugin(1);
        payPlugin = new PayPlugin();
        // The pay plug-in is created on every init, whether or not a user plug-in exists.
        payPlugin.init();
        if (userPlugin != null) {
            userPlugin.init();
        }
    }

    public void login() {
        if (supports("login")) {
            userPlugin.login();
        }
    }

    public void logout() {
        if (supports("logout")) {
            userPlugin.logout();
        }
    }

    public void submitExtraData(ExtraParameters params) {
        if (supports("submitExtraData")) {
            userPlugin.submitExtraData(params);
        }
    }

    public void exit() {
        if (supports("exit")) {
            userPlugin.exit();
        }
    }

    public void pay(PaymentParameters params) {
        payPlugin.pay(context, params);
    }

    public void onCreate() {
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    private boolean supports(String method) {
        // Guards every user call. With no plug-in, or with a method name the plug-in does not
        // support, the call is dropped without any callback.
        return userPlugin != null && userPlugin.isSupportMethod(method);
    }

    /**
     * Hands a fusion order to the pay plug-in's protected pay(...): the order number, the amount,
     * the server's order data (tn, a JSON object carrying notify_url), the game's order id and the
     * game server.
     */
    public static void dispatchPay(Context context, String tn, String orderId, String cpOrderId, String notifyUrl,
                                   String userId, String time, String upAlipayPrivateRsa, String product,
                                   PaymentParameters params) {
        try {
            // The method is found by its exact six-parameter signature (five Strings, then
            // PaymentParameters) and made accessible because it is not public. A changed signature
            // gives NoSuchMethodException and takes the failure path.
            Method pay = FusionPluginPayHelper.class.getDeclaredMethod("pay", String.class, String.class,
                    String.class, String.class, String.class, PaymentParameters.class);
            pay.setAccessible(true);
            // The arguments are, in order: the order number, the price as text, tn, the game order
            // id, the server id as text, and params. For example, a price of 600 is passed as
            // "600".
            pay.invoke(getInstance().payPlugin.getPlugin(), orderId, "" + params.getPrice(), tn, cpOrderId,
                    "" + params.getServerId(), params);
        } catch (Exception e) {
            Log.e(TAG, "##F EE: dispatchPay", e);
            // Any failure is reported to the game as pay result 11. This includes a failed lookup,
            // a null plug-in, or an exception thrown inside pay (wrapped in
            // InvocationTargetException).
            getInstance().onPayResult(11, "\u652f\u4ed8\u5206\u53d1\u5931\u8d25");
        }
    }

    /*----------------------------------------------------------------------------------------------
     * Results from the plug-ins
     *---------------------------------------------------------------------------------------------*/

    public void onInitResponse(int resultCode, InitResponse response) {
        // The game listener is set only by init, so init must run before a plug-in reports any
        // result.
        listener.onInitResponse(resultCode, response);
    }

    /**
     * Code 4 carries the channel login (uid|token), which the fusion server verifies; the verdict
     * reaches the listener as onAuthResponse.
     */
    public void onLoginResult(int resultCode, String message) {
        // The login result reaches the game first. For code 4, onAuthResponse arrives later, once
        // the server answers.
        listener.onLoginResponse(resultCode, message);
        if (resultCode == 4) {
            verifyToken(message);
        }
    }

    public void onLogout(int resultCode, String message) {
        // With the token cleared, getFusionToken returns null until the next verification
        // finishes.
        fusionToken = null;
        listener.onLogoutResponse(resultCode, message);
    }

    public void onExitResult(boolean confirmed) {
        // Example: confirmed true gives onExitResponse(601, "exit"), and false gives
        // onExitResponse(602, "cancel").
        listener.onExitResponse(confirmed ? 601 : 602, confirmed ? "exit" : "cancel");
    }

    public void onPayResult(int resultCode, String message) {
        listener.onPayResponse(resultCode, message);
    }

    private void requestZone() {
        FusionNetwork.requestZone(SequenceNumber.getInstance().getSequenceNumber(), new NetworkListener() {
            @Override
            public void onError(int sequenceNumber, int code, String info, Bundle extras) {
                // Each callback releases its sequence number, since it has already been delivered.
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                Log.w(TAG, "#* WW: zone: " + info + "(" + code + ")");
            }

            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                // Both zone fields update together on success; an error leaves their previous
                // values in place.
                zoneId = ((ZoneResult) result).getZoneId();
                zoneDesc = ((ZoneResult) result).getZoneDesc();
            }
        });
    }

    private void verifyToken(String extension) {
        FusionNetwork.verifyToken(SequenceNumber.getInstance().getSequenceNumber(), extension, new NetworkListener() {
            @Override
            public void onError(int sequenceNumber, int code, String info, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                // A failed verification still produces a token: false, two nulls, and the text
                // info(code). A network failure from CommonCallback gives, for example,
                // timeout(-1).
                fusionToken = new FusionToken(false, null, null, info + "(" + code + ")");
                listener.onAuthResponse(fusionToken);
            }

            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                SequenceNumber.getInstance().removeSequenceNumber(sequenceNumber);
                fusionToken = (FusionToken) result;
                listener.onAuthResponse(fusionToken);
            }
        });
    }

    /*----------------------------------------------------------------------------------------------
     * State and settings
     *---------------------------------------------------------------------------------------------*/

    public Application getApplication() {
        return application;
    }

    public Activity getContext() {
        return context;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public FusionParameters getSDKParams() {
        // A new FusionParameters is built from metaData on each call.
        return new FusionParameters(metaData);
    }

    /**
     * The setting as text; numbers and booleans in the manifest come back as their text.
     */
    public String getSDKParameter(String key) {
        Object value = metaData.get(key);
        // Example: integer meta-data 1001 comes back as "1001", and a missing key comes back as
        // null.
        return value == null ? null : String.valueOf(value);
    }

    public int getAppId() {
        // A missing or non-numeric FUSION_APP_ID returns 0, Numeric's default.
        return Numeric.convertToNumber(getSDKParameter("FUSION_APP_ID"), 0);
    }

    public String getAppKey() {
        return getSDKParameter("FUSION_APP_KEY");
    }

    public int getChannelId() {
        return Numeric.convertToNumber(getSDKParameter("FUSION_CHANNEL_ID"), 0);
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getZoneDesc() {
        return zoneDesc;
    }

    public String getAccessSdkVersionCode() {
        return accessSdkVersionCode;
    }

    public void setAccessSdkVersionCode(String accessSdkVersionCode) {
        this.accessSdkVersionCode = accessSdkVersionCode;
    }

    public FusionToken getFusionToken() {
        return fusionToken;
    }

    public void setActivityCallback(ActivityCallbackHelper activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void runOnMainThread(Runnable action) {
        // On the main thread the action runs at once, before this method returns. From any other
        // thread it is queued and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            handler.post(action);
        }
    }

    public void postDelayed(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    private static class InstanceHolder {
        /**
         * Created lazily on the first getInstance call, once, under the class-initialisation lock.
         */
        private static final FusionSDK INSTANCE = new FusionSDK();
    }
}
