/*
 * Receives the fusion SDK's callbacks for init, login, auth, logout, pay, account switch and exit,
 * and relays most of them to the Cocos2d-x side. It does this by building a small JSON string and
 * passing it, with an event name, to SDKBridge.sendJsonToCocos2dx. Each callback picks its branch
 * from a numeric result code and ignores any code it doesn't list. Init outcomes are also reported
 * through JD_AFReport. The shared state is the Activity weak reference, used on the exit path, and
 * the switch-account flag, which onSwitchAccount sets and onLoginResponse clears.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.iface.IFusionSDKListener;
import com.galsavan.android.fusion.open.response.InitResponse;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class FusionSDKListener implements IFusionSDKListener {

    private final static String TAG = "FusionSDKListener";

    private boolean mIsSwitchAccount = false;
    /**
     * Starts as an empty reference so getActivity would return null rather than throw; the
     * constructor always replaces it.
     */
    private WeakReference<Activity> mActivityWeakRef = new WeakReference<Activity>(null);

    /**
     * Holds the activity only weakly, so this listener does not by itself keep the Activity alive;
     * getActivity returns null once it has been collected.
     */
    public FusionSDKListener(Activity activity) {
        mActivityWeakRef = new WeakReference<Activity>(activity);
    }

    private Activity getActivity() {
        return mActivityWeakRef.get();
    }

    /**
     * SDK初始化返回
     */
    @Override
    public void onInitResponse(int resultCode, InitResponse initResponse) {
        String resultExtension = "";
        //初始化失败
        if(resultCode != 1) {
            Log.i(TAG, "# >>> sdk init fail");
            SDKBridge.getInstance().JD_AFReport("sdk_init_fail", null, null, null, null, null);
        } else {
            //初始化成功
            Log.i(TAG, "# >>> sdk init success");
            //初始化返回extension
            resultExtension = initResponse.getExtension();

            SDKBridge.getInstance().JD_AFReport("sdk_init_success", null, null, null, null, null);
            // The SDK's extension string is forwarded as it is, not wrapped in JSON like the other
            // events.
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_RESULT", resultExtension);
        }
    }

    /**
     * 登录返回结果
     */
    @Override
    public void onLoginResponse(int resultCode, String resultMessage) {
        // Cleared on every login response, whatever the code, so a switch marked by
        // onSwitchAccount lasts only until the next login callback.
        mIsSwitchAccount = false;
        // Only code 5 is handled here; any other login code is ignored.
        switch (resultCode) {
            //登录失败
            case 5:
                Log.i(TAG, "# >>> login fail: " + resultMessage);
                String resultStr = "";
                // If building the JSON throws, resultStr stays empty and that empty string is
                // still sent to the game below.
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("suc", false);
                    jsonObj.put("msg", resultMessage);
                    resultStr = jsonObj.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT", resultStr);
                break;
            default:
                break;
        }
    }

    /**
     * 登出返回结果
     */
    @Override
    public void onLogoutResponse(int resultCode, String resultMessage) {
        // Codes 8 and 9 both send JD_ON_LOGOUT with the same fields, differing only in the suc
        // flag and the code value, so the game tells success from failure by those fields.
        switch (resultCode) {
            //登出成功
            case 8:
                String resultStr = "";
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("suc", true);
                    jsonObj.put("code", resultCode);
                    jsonObj.put("msg", resultMessage);
                    resultStr = jsonObj.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_LOGOUT", resultStr);
                break;
            //登出失败
            case 9:
                Log.i(TAG, "# >>> logout fail");
                String resultStrFail = "";
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("suc", false);
                    jsonObj.put("code", resultCode);
                    jsonObj.put("msg", resultMessage);
                    resultStrFail = jsonObj.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_LOGOUT", resultStrFail);
                break;
            default:
                break;
        }
    }

    /**
     * 切换账号并登录成功后回调
     */
    @Override
    public void onSwitchAccount() {
        mIsSwitchAccount = true;
        Log.i(TAG, "# >>> SDK 切换帐号并登录成功");
    }

    /**
     * 登录认证结果
     * @param fusionToken fusiontoken对象
     */
    @Override
    public void onAuthResponse(FusionToken fusionToken) {
        if (fusionToken.isSuccess()) {
            Log.i(TAG, "# >>> 登录认证的数据获取成功");

            final String ukey = fusionToken.getUKey();
            final String sdktoken = fusionToken.getToken();
            Log.i(TAG, "# >>> 登录认证的数据 uKey: " + fusionToken.getUKey());
            // Only whether a token exists is logged, masked as ***, while the uKey above is logged
            // in full.
            Log.i(TAG, "# >>> 登录认证的数据 Token: " + (sdktoken != null ? "***" : "null"));

            String resultStr = "";
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("suc", true);
                jsonObj.put("msg", "");
                // The single uKey fills all four user ID and name fields.
                jsonObj.put("userID", ukey);      //游戏中的用户ID
                jsonObj.put("sdkUserID", ukey);   //SDK中的用户ID
                jsonObj.put("userName", ukey);    //用户昵称
                jsonObj.put("sdkUserName", ukey); //SDK中的用户昵称
                jsonObj.put("sdkCID", FusionSDK.getInstance().getChannelId()); //SDK渠道ID
                jsonObj.put("token", sdktoken);   //SDK中用户token
                jsonObj.put("sdkExtArgs", "");    //SDK附加信息
                jsonObj.put("switch", false);     //是否是切号的回调
                jsonObj.put("sandBox", false);        // 是否是沙盒渠道(true: 沙盒渠道， false: 正式渠道)
                resultStr = jsonObj.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT", resultStr);
        } else {
            Log.i(TAG, "# >>> login fail: " + fusionToken);
            String resultStr = "";
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("suc", false);
                // The whole FusionToken object is stored as msg, not a string taken from it.
                jsonObj.put("msg", fusionToken);
                resultStr = jsonObj.toString();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_AUTH_RESULT", resultStr);
        }
    }

    /**
     * 支付结果
     */
    @Override
    public void onPayResponse(int resultCode, String resultMessage) {
        // Only code 10 reaches the game, with the SDK message wrapped under extension; code 11 is
        // only logged and other codes are ignored.
        switch (resultCode) {
            //支付成功
            case 10:
                String resultStr = "";
                try {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("extension", resultMessage);
                    resultStr = jsonObj.toString();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_PAY_RESULT", resultStr);
                break;
            case 11:
                //支付失败
                Log.i(TAG, "# >>> pay fail: " + resultMessage);
                break;
            default:
                break;
        }
    }

    /**
     * 退出游戏的返回回调
     */
    @Override
    public void onExitResponse(int resultCode, String resultMessage) {
        Log.i(TAG, "# >>> onExitResult: " + resultMessage);
        switch (resultCode) {
            // Code 601 first tells the game it is exiting, then after a 650 ms delay finishes the
            // Activity and kills the process.
            case 601:
                SDKBridge.getInstance().sendJsonToCocos2dx("JD_ON_EXIT_GAME", "{}");
                //延迟650毫秒后结束Activity并结束进程
                FusionSDK.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The Activity may have been collected by now, so finish is skipped when
                        // the weak reference is empty; the process is killed either way.
                        final Activity activity = getActivity();
                        if(activity != null) {
                            activity.finish();
                        }
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 650);
                break;
            // Code 602 is only logged, so the game keeps running.
            case 602:
                Log.i(TAG, "# >>> exit cancel");
                break;
            default:
                break;
        }
    }
}
