/*
 * Static helpers that read device identifiers, build and OS data, and network state from Android
 * system services. Most lookups wrap the service call in a try block and return null, or
 * "0-UNKNOWN" for the network type, when it fails. getModel is the only method that passes its
 * value through encrypt, which runs DES with the CipherKeys backup key and IV and maps an empty
 * result to "". getImei falls back to the ANDROID_ID setting when the telephony service returns no
 * id.
 */
package com.galsavan.android.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.fusion.net.cipher.CipherKeys;

/**
 * 设备信息装置类
 */
public class DeviceInfo {

    /**
     * Model string.
     *
     * @return the string
     */
    public static String getModel() {
        String model = Build.MODEL;
        // A null or empty Build.MODEL yields "" without encryption. Otherwise the encrypted form
        // is returned, never the plain model.
        if (!TextUtils.isEmpty(model)) {
            return encrypt(model);
        }

        return "";
    }

    /**
     * Get android id string.
     *
     * @param context the context
     * @return the string
     */
    public static String getAndroidId(Context context) {
        String androidId = null;
        try {
            // Returns null when the lookup throws. The failure is only printed.
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return androidId;
    }

    /**
     * Encrypt string.
     *
     * @param input the input
     * @return the string
     */
    static String encrypt(String input) {
        String cryptString = CipherDES.encrypt(input,
                CipherKeys.KEY_BACKUP,
                CipherKeys.IV_BACKUP);
        // A null or empty cipher result becomes "", so callers always get a non-null string.
        if (TextUtils.isEmpty(cryptString)) {
            cryptString = "";
        }
        return cryptString;
    }

    /**
     * Get sdk version int.
     *
     * @return the int
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Get imei string.
     *
     * @param context the context
     * @return the string
     */
    public static String getImei(Context context) {
        String deviceId = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without a telephony service, null is returned and the ANDROID_ID fallback below is
            // skipped. The same holds when getDeviceId throws.
            if (manager == null) {
                return deviceId;
            }

            deviceId = manager.getDeviceId();
        } catch (Exception e) {
            return deviceId;
        }

        // Only a null device id triggers the fallback, and an empty string is returned as is.
        // Errors in the fallback are swallowed, which leaves null.
        if (deviceId == null) {
            try {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception e) {
            }
        }

        return deviceId;
    }

    /**
     * Get os version string.
     *
     * @return the string
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get imsi string.
     *
     * @param context the context
     * @return the string
     */
    public static String getImsi(Context context) {
        String subscriberId = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                subscriberId = manager.getSubscriberId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return subscriberId;
    }

    /**
     * Gets phone number.
     *
     * @param context the context
     * @return the phone number
     */
    public static String getPhoneNumber(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                return manager.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getWifiMacAddress(Context context) {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A missing WifiManager or connection info gives null, as does any exception.
            WifiInfo wifiInfo = (manager == null) ? null : manager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getNetworkType(Context context) {
        try {
            // Any exception from the lookup is printed and mapped to "0-UNKNOWN".
            return getNetworkDetail(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "0-UNKNOWN";
    }

    private static String getNetworkDetail(Context context) {

        // Result format: "1-WIFI" for Wi-Fi. For mobile it is "0-" plus the subtype code and name,
        // e.g. subtype 13 named LTE gives "0-13-LTE". A null context, manager or active network,
        // or any other type, gives "0-UNKNOWN".
        if(context != null){
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) return "0-UNKNOWN";

            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null) return "0-UNKNOWN";

            switch (info.getType()) {
                case ConnectivityManager.TYPE_WIFI:
                    return "1-WIFI";
                case ConnectivityManager.TYPE_MOBILE:
                    return "0-" + info.getSubtype() + "-" + info.getSubtypeName();
            }
        }

        return "0-UNKNOWN";
    }
}
