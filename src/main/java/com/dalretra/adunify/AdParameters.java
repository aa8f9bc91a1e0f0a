package com.dalretra.adunify;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Ad settings read from the meta-data of the app's application element in the manifest.
 */
public class AdParameters implements IParametersProvider {
    private static final String TAG = AdParameters.class.getSimpleName();

    /**
     * Empty when the app declares no meta-data or its info cannot be read.
     */
    private Bundle metaData;

    public AdParameters(Application application) {
        Bundle bundle = null;
        try {
            ApplicationInfo info = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(), PackageManager.GET_META_DATA);
            bundle = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "# >>> [A] getApplicationInfo: " + application.getPackageName());
        }
        metaData = (bundle != null) ? bundle : new Bundle();
    }

    /**
     * Numeric and boolean meta-data come back as Integer, Float or Boolean; those are returned
     * as their String.valueOf text.
     */
    @SuppressWarnings("deprecation")
    @Override
    public String getString(String key, String defaultValue) {
        Object value = metaData.get(key);
        if (value == null) {
            return defaultValue;
        }
        return String.valueOf(value);
    }

    /**
     * Only a Boolean value counts; any other value gives defaultValue.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return metaData.getBoolean(key, defaultValue);
    }
}
