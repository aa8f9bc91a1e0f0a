package com.galsavan.android.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads the channel ids that ship with the app: one in a file packed beside the classes
 * (META-INF/fusion_channel), one in the assets (fusion/channel). A missing one gives "".
 */
class ADHelper {
    private static final String CHANNEL_FILE = "META-INF/fusion_channel";
    private static final String CHANNEL_ASSET = "fusion/channel";

    static String getChannelIdFormFile(Context context) {
        try {
            return read(ADHelper.class.getClassLoader().getResourceAsStream(CHANNEL_FILE));
        } catch (Exception e) {
            return "";
        }
    }

    static String getChannelFromAsset(Context context) {
        try {
            return read(context.getAssets().open(CHANNEL_ASSET));
        } catch (Exception e) {
            return "";
        }
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[256];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8").trim();
        } finally {
            in.close();
        }
    }
}
