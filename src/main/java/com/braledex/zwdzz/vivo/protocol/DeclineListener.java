/*
 * Callback an owner implements to react when the user declines.
 */
package com.braledex.zwdzz.vivo.protocol;

public interface DeclineListener {
    /**
     * 拒绝监听
     */
    public void onDecline();
}
