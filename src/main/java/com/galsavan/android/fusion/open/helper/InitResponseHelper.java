package com.galsavan.android.fusion.open.helper;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.open.response.InitResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化结果构建
 */
public class InitResponseHelper {

    /**
     * An InitResponse whose extension is a JSON object; with zone it carries the zone id and text
     * that the fusion server gave.
     */
    public static InitResponse ZoneInitResponseFactory(boolean zone) throws JSONException {
        JSONObject json = new JSONObject();
        if (zone) {
            json.put("zoneid", FusionSDK.getInstance().getZoneId());
            json.put("zonedesc", FusionSDK.getInstance().getZoneDesc());
        }
        return new InitResponse(json.toString());
    }
}
