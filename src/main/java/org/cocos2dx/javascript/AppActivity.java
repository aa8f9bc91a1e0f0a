package org.cocos2dx.javascript;

import android.os.Bundle;

import com.dalretra.adunify.AdUnifyManager;
import com.galsavan.android.fusion.FusionSDK;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity: starts the fusion SDK with the game's listener and forwards the activity's life
 * to the SDK and the ad layer.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FusionSDK.getInstance().init(this, new FusionSDKListener(this));
        FusionSDK.getInstance().onCreate();
        AdUnifyManager.getInstance().onCreate(this, savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdUnifyManager.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        AdUnifyManager.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        AdUnifyManager.getInstance().onDestroy(this);
        super.onDestroy();
    }

    /**
     * A playing ad takes the back key first; otherwise the SDK decides (it may open the exit).
     */
    @Override
    public void onBackPressed() {
        if (!AdUnifyManager.getInstance().onBackPressed(this)) {
            FusionSDK.getInstance().onBackPressed();
        }
    }
}
