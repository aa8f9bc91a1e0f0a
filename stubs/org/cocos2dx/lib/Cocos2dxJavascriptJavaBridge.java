/*
 * Stand-in for the Cocos2d-x engine's JavaScript bridge (no script engine runs here): evalString
 * logs the script it is given and keeps it, so what the game would run can be read back.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    private static final String TAG = "Cocos2dxJsBridge";
    private static final List<String> scripts = new ArrayList<>();

    public static synchronized void evalString(String script) {
        Log.i(TAG, script);
        scripts.add(script);
    }

    public static synchronized List<String> getScripts() {
        return new ArrayList<>(scripts);
    }
}
