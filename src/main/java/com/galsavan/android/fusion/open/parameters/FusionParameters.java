package com.galsavan.android.fusion.open.parameters;

import android.os.Bundle;

/**
 * The SDK's settings: the manifest's application meta-data.
 */
public class FusionParameters {
    private Bundle values;

    public FusionParameters(Bundle values) {
        this.values = values;
    }

    public boolean getBoolean(String key) {
        return values.getBoolean(key);
    }
}
