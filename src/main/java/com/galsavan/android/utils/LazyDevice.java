package com.galsavan.android.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;

import com.galsavan.android.common.Numeric;
import com.galsavan.android.event.EventPublisher;
import com.galsavan.android.proguard.annotations.DoNotStrip;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 获取设备的基本信息，独立线程加载
 */
public class LazyDevice {
    /**
     * 声明一个TAG对象
     */
    private static final String TAG = "LazyDevice";
    /**
     * 用于进行缓存的容器
     */
    private SparseArray<String> cache = new SparseArray<>();
    /**
     * 是否有加载渠道
     */
    private AtomicBoolean channelLoaded = new AtomicBoolean(false);
    /**
     * 是否已启动标志
     */
    private AtomicBoolean started = new AtomicBoolean(false);

    /**
     * android_id
     */
    public static final int ANDROID_ID = 1;

    /**
     * IMEI
     */
    public static final int IMEI = 2;

    /**
     * Alias of IMEI, so both names read and write the same cache slot.
     */
    public static final int DEVICE_ID = 2;

    /**
     * Subscriber ID
     */
    public static final int IMSI = 3;

    /**
     * Alias of IMSI, so both names share one cache slot.
     */
    public static final int SUBSCRIBER_ID = 3;

    /**
     * Unique Device Id
     */
    public static final int DEVICE_UUID = 4;

    /**
     * Installation Id
     */
    public static final int INSTALLATION_ID = 5;

    /**
     * Android Sdk Version
     */
    public static final int ANDROID_SDK_VERSION = 12;

    /**
     * Both channel keys are filled by the background loader and stay empty until it finishes.
     */
    public static final int CHANNEL_PACKAGE_ID = 6;

    public static final int CHANNEL_FILE_ID = 7;

    public static final int DEVICE_MODEL = 8;

    public static final int DEVICE_PHONE_NUMBER = 9;

    public static final int DEVICE_WIFI_MAC_ADDRESS = 10;

    public static final int DEVICE_BLUE_TOOTH_MAC_ADDRESS = 11;

    public static final int ANDROID_OS_VERSION = 13;

    public static final int OAID = 15;

    public static final int VAID = 16;

    public static final int AAID = 17;

    /**
     * Display keys 90 to 94 are stored as strings and parsed back by their getters.
     */
    public static final int WIDTH_PIXELS = 90;

    public static final int HEIGHT_PIXELS = 91;

    public static final int DENSITY = 92;

    public static final int DENSITY_DPI = 93;

    public static final int SCALED_DENSITY = 94;

    /**
     * ctor
     */
    @DoNotStrip
    private LazyDevice() {
    }

    /**
     * 进行数据设备信息的填充
     *
     * @param context {@link Activity}
     */
    private void fillDeviceInfo(final Activity context) {
        // TokenIds must be initialised before its getters run, because they copy the fields with
        // new String and would throw on null. I/O failures inside initIds escape as
        // RuntimeException.
        TokenIds.initIds(context);

        LazyDevice.getInstance().put(DEVICE_UUID, TokenIds.getUniqueId());
        LazyDevice.getInstance().put(INSTALLATION_ID, TokenIds.getInstallIdToken());
        LazyDevice.getInstance().put(ANDROID_ID, TokenIds.getAndroidIdToken());
        LazyDevice.getInstance().put(IMEI, TokenIds.getDeviceIdToken());
        LazyDevice.getInstance().put(IMSI, TokenIds.getSubscriberIdToken());
        LazyDevice.getInstance().put(DEVICE_MODEL, DeviceInfo.getModel());
        LazyDevice.getInstance().put(DEVICE_PHONE_NUMBER, DeviceInfo.getPhoneNumber(context));
        LazyDevice.getInstance().put(DEVICE_WIFI_MAC_ADDRESS, DeviceInfo.getWifiMacAddress(context));
        // Numbers are cached as text. For example, SDK level 30 is stored as "30".
        LazyDevice.getInstance().put(ANDROID_SDK_VERSION, "" + DeviceInfo.getSdkVersion());
        LazyDevice.getInstance().put(ANDROID_OS_VERSION, DeviceInfo.getOsVersion());

        DisplayMetrics dm = null;
        // For a non-null Activity this branch is always taken. Width and height come from the
        // default display of its window.
        if (context instanceof Activity) {
            WindowManager windowManager = context.getWindowManager();
            dm = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(dm);
            LazyDevice.getInstance().put(WIDTH_PIXELS, "" + dm.widthPixels);
            LazyDevice.getInstance().put(HEIGHT_PIXELS, "" + dm.heightPixels);
            LazyDevice.getInstance().put(DENSITY, "" + dm.density);
            LazyDevice.getInstance().put(DENSITY_DPI, "" + dm.densityDpi);
            LazyDevice.getInstance().put(SCALED_DENSITY, "" + dm.scaledDensity);
        } else {
            dm = context.getResources().getDisplayMetrics();
            LazyDevice.getInstance().put(WIDTH_PIXELS, "" + dm.widthPixels);
            LazyDevice.getInstance().put(HEIGHT_PIXELS, "" + dm.heightPixels);
            LazyDevice.getInstance().put(DENSITY, "" + dm.density);
            LazyDevice.getInstance().put(DENSITY_DPI, "" + dm.densityDpi);
            LazyDevice.getInstance().put(SCALED_DENSITY, "" + dm.scaledDensity);
        }

        // 启动线程进行渠道加载
        loadChannelAsync(context);
    }

    /**
     * 异步进行加载
     *
     * @param context {@link Context}
     */
    private void loadChannelAsync(final Context context) {
        // Channel lookups read files, so they run off the caller's thread. Readers asking before
        // the load ends get "0" from the channel getters.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String fromADFile = ADHelper.getChannelIdFormFile(context);
                String fromAsset = ADHelper.getChannelFromAsset(context);
                LazyDevice.getInstance().putChannelIds(fromADFile, fromAsset);
                // The flag and both ids are set before the event is published, so listeners can
                // read the ids at once.
                channelLoaded.set(true);

                // The event fires after every load, even when both ids came back empty.
                EventPublisher.getInstance().publish(65281, "");
            }
        };

        // Each initialize call starts a separate unpooled thread and a fresh load.
        Thread thread = new Thread(runnable);
        thread.start();
    }

    /**
     * 填充渠道相关信息
     *
     * @param adFileId {@link String}
     * @param adPkgId  {@link String}
     */
    private void putChannelIds(String adFileId, String adPkgId) {
        LazyDevice.getInstance().put(CHANNEL_FILE_ID, adFileId);
        LazyDevice.getInstance().put(CHANNEL_PACKAGE_ID, adPkgId);
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    @DoNotStrip
    public static LazyDevice getInstance() {
        // Holder idiom: the instance is created once, lazily and thread-safely, when the holder
        // class is first initialised.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Get cached value by key.
     *
     * @return the string
     */
    @DoNotStrip
    public String get(int key) {
        // Reads and writes lock the instance because the channel thread writes concurrently. A
        // missing key returns null.
        synchronized (this) {
            return cache.get(key);
        }
    }

    /**
     * Get android id string.
     *
     * @return the string
     */
    @DoNotStrip
    public String getAndroidId() {
        return get(ANDROID_ID);
    }

    /**
     * Get android sdk version int.
     *
     * @return the int
     */
    @DoNotStrip
    public int getAndroidSDKVersion() {
        // On a cache miss the live SDK level is read and cached. The value is therefore never
        // empty and always numeric.
        String value = get(ANDROID_SDK_VERSION);
        if (TextUtils.isEmpty(value)) {
            value = "" + DeviceInfo.getSdkVersion();
            put(ANDROID_SDK_VERSION, value);
        }

        if (!TextUtils.isEmpty(value)) {
            return Integer.valueOf(value);
        }

        return 0;
    }

    /**
     * Gets ad file id.
     *
     * @return the ad file id
     */
    @DoNotStrip
    public String getADFileId() {
        String value = get(CHANNEL_FILE_ID);
        if (TextUtils.isEmpty(value)) {
            // "0" stands for a missing channel id, including any time before the background load
            // completes.
            return "0";
        }

        return value;
    }

    /**
     * Gets ad package id.
     *
     * @return the ad package id
     */
    @DoNotStrip
    public String getADPackageId() {
        String value = get(CHANNEL_PACKAGE_ID);
        if (TextUtils.isEmpty(value)) {
            return "0";
        }

        return value;
    }

    /**
     * Get device model string.
     *
     * @return the string
     */
    @DoNotStrip
    public String getDeviceModel() {
        // The cache holds the encrypted model. An empty result is looked up again on every call.
        String value = get(DEVICE_MODEL);
        if (TextUtils.isEmpty(value)) {
            value = DeviceInfo.getModel();
            put(DEVICE_MODEL, value);
        }

        return value;
    }

    /**
     * Gets device phone number.
     *
     * @param context the context
     * @return the device phone number
     */
    @DoNotStrip
    public String getDevicePhoneNumber(Context context) {
        String value = get(DEVICE_PHONE_NUMBER);
        // With a null context a missing number stays null.
        if (TextUtils.isEmpty(value) && (context != null)) {
            value = DeviceInfo.getPhoneNumber(context);
            put(DEVICE_PHONE_NUMBER, value);
        }
        return value;
    }

    /**
     * Gets device wifi mac address.
     *
     * @param context the context
     * @return the device wifi mac address
     */
    @DoNotStrip
    public String getWifiMacAddress(Context context) {
        String value = get(DEVICE_WIFI_MAC_ADDRESS);
        if (TextUtils.isEmpty(value) && (context != null)) {
            value = DeviceInfo.getWifiMacAddress(context);
            put(DEVICE_WIFI_MAC_ADDRESS, value);
        }
        return value;
    }

    /**
     * Get android os version string.
     *
     * @return the string
     */
    @DoNotStrip
    public String getAndroidOSVersion() {
        String value = get(ANDROID_OS_VERSION);
        if (TextUtils.isEmpty(value)) {
            value = DeviceInfo.getOsVersion();
            put(ANDROID_OS_VERSION, value);
        }

        return value;
    }

    /**
     * Get imei string.
     *
     * @param context the context
     * @return the string
     */
    @DoNotStrip
    public String getIMEI(Context context) {
        // On a miss the device value is encrypted before it is cached and returned, so every call
        // gives the encrypted form, as the token put by initialize does.
        String value = get(IMEI);
        if (TextUtils.isEmpty(value)) {
            value = DeviceInfo.encrypt(DeviceInfo.getImei(context));
            put(IMEI, value);
        }

        // DeviceInfo.encrypt gives "" for a missing value, so callers get "" instead of null.
        return value;
    }

    /**
     * Get imsi string.
     *
     * @param context the context
     * @return the string
     */
    @DoNotStrip
    public String getIMSI(Context context) {
        // Same miss handling as getIMEI: the encrypted value is cached and returned.
        String value = get(IMSI);
        if (TextUtils.isEmpty(value)) {
            value = DeviceInfo.encrypt(DeviceInfo.getImsi(context));
            put(IMSI, value);
        }

        return value;
    }

    /**
     * Get installation id string.
     *
     * @return the string
     */
    @DoNotStrip
    public String getInstallationId() {
        return get(INSTALLATION_ID);
    }

    /**
     * Gets device uuid.
     *
     * @return the device uuid
     */
    @DoNotStrip
    public String getDeviceUUID() {
        return get(DEVICE_UUID);
    }

    /**
     * Not cached. The network state is queried on every call.
     */
    @DoNotStrip
    public String getNetworkType(Context context) {
        return DeviceInfo.getNetworkType(context);
    }

    /**
     * Returns exactly what getNetworkType returns.
     */
    @DoNotStrip
    @Deprecated
    public String getNetworkTypeName(Context context) {
        return DeviceInfo.getNetworkType(context);
    }

    /**
     * Nothing in this class puts the OAID, VAID or AAID keys, so they are null until some caller
     * puts them.
     */
    @DoNotStrip
    public String getOAID() {
        return get(OAID);
    }

    @DoNotStrip
    public String getVAID() {
        return get(VAID);
    }

    @DoNotStrip
    public String getAAID() {
        return get(AAID);
    }

    @DoNotStrip
    public int getWidthPixels() {
        // A missing or unparsable value becomes 0, the given default.
        String value = get(WIDTH_PIXELS);
        return Numeric.convertToNumber(value, 0);
    }

    @DoNotStrip
    public int getHeightPixels() {
        String value = get(HEIGHT_PIXELS);
        return Numeric.convertToNumber(value, 0);
    }

    @DoNotStrip
    public float getDensity() {
        String value = get(DENSITY);
        return Numeric.convertToNumber(value, 0.0f);
    }

    @DoNotStrip
    public int getDensityDpi() {
        String value = get(DENSITY_DPI);
        return Numeric.convertToNumber(value, 0);
    }

    @DoNotStrip
    public float getScaledDensity() {
        String value = get(SCALED_DENSITY);
        return Numeric.convertToNumber(value, 0.0f);
    }

    /**
     * Init.
     *
     * @param context the context
     */
    @DoNotStrip
    public void initialize(final Activity context) {
        // Blocks while token files are read or written. Only the channel ids are loaded
        // asynchronously.
        fillDeviceInfo(context);
    }

    /**
     * 填充数据
     *
     * @param key   {@link String}
     * @param value {@link String}
     */
    @DoNotStrip
    public void put(int key, String value) {
        // A null value is stored as is, so get cannot tell it apart from a missing key.
        synchronized (this) {
            cache.put(key, value);
        }
    }

    /**
     * 更新屏幕宽高
     *
     * @param context {@link Activity}
     */
    @DoNotStrip
    public void updateDisplayMetrics(Activity context) {
        // Only width and height are refreshed. The density keys keep their values from initialize.
        WindowManager windowManager = context.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);

        LazyDevice.getInstance().put(LazyDevice.WIDTH_PIXELS, "" + dm.widthPixels);
        LazyDevice.getInstance().put(LazyDevice.HEIGHT_PIXELS, "" + dm.heightPixels);
    }

    /**
     * The type Singleton holder.
     */
    private static class SingletonHolder {
        /**
         * The Instance.
         */
        private static final LazyDevice INSTANCE = new LazyDevice();
    }
}
