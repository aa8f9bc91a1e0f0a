/*
 * Callbacks the SDK calls to report the outcome of each step it runs for the game; most of them
 * pass a result code.
 */
package com.galsavan.android.fusion.open.iface;

import com.galsavan.android.fusion.FusionToken;
import com.galsavan.android.fusion.open.response.InitResponse;

/**
 * The game's receiver of the SDK's results.
 */
public interface IFusionSDKListener {
    void onInitResponse(int resultCode, InitResponse initResponse);

    void onLoginResponse(int resultCode, String resultMessage);

    void onLogoutResponse(int resultCode, String resultMessage);

    void onSwitchAccount();

    /**
     * A refused verification arrives here too; the receiver checks isSuccess and reads the
     * server's message through toString.
     */
    void onAuthResponse(FusionToken fusionToken);

    void onPayResponse(int resultCode, String resultMessage);

    void onExitResponse(int resultCode, String resultMessage);
}
