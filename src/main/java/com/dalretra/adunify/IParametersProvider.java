package com.dalretra.adunify;

/**
 * Read-only access to the ad settings, each key with a default for when it is absent.
 */
public interface IParametersProvider {

    String getString(String key, String defaultValue);

    boolean getBoolean(String key, boolean defaultValue);
}
