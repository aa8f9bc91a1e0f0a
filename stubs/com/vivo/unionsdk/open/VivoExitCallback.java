/*
 * Stand-in for the vivo union SDK (sign-in and billing): the exit dialog callback.
 * A plain stand-in that lets the project's code run, not the SDK itself.
 */
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
