package org.cocos2dx.javascript;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Hands SDK events to the game's script on the engine's thread, as calls of
 * SDKBridge.onEvent(name, json) and SDKBridge.onReport(name, values).
 */
class SDKBridge {
    private static final SDKBridge INSTANCE = new SDKBridge();

    static SDKBridge getInstance() {
        return INSTANCE;
    }

    void sendJsonToCocos2dx(String event, String json) {
        evalOnGLThread("SDKBridge.onEvent(" + JSONObject.quote(event) + ", " + JSONObject.quote(json) + ");");
    }

    /**
     * 数据上报: the report's name and up to five values, null ones included.
     */
    void JD_AFReport(String name, String value1, String value2, String value3, String value4, String value5) {
        JSONArray values = new JSONArray();
        values.put(value1 == null ? JSONObject.NULL : value1);
        values.put(value2 == null ? JSONObject.NULL : value2);
        values.put(value3 == null ? JSONObject.NULL : value3);
        values.put(value4 == null ? JSONObject.NULL : value4);
        values.put(value5 == null ? JSONObject.NULL : value5);
        evalOnGLThread("SDKBridge.onReport(" + JSONObject.quote(name) + ", " + values + ");");
    }

    private void evalOnGLThread(final String script) {
        Cocos2dxActivity.getContext().runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }
}
