/*
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here): the activity base
 * of the game, which knows the current game activity and runs work on the engine's thread. With no
 * GL view, the engine's thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    private static Cocos2dxActivity current;

    public static Cocos2dxActivity getContext() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
