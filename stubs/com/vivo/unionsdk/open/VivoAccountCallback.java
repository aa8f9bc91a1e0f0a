/*
 * Stand-in for the vivo union SDK (sign-in and billing): the account sign-in callback.
 * A plain stand-in that lets the project's code run, not the SDK itself.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String name, String uid, String token);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int reason);
}
