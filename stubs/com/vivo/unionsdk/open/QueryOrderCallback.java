/*
 * Stand-in for the vivo union SDK (sign-in and billing): the answer to an order query.
 * A plain stand-in that lets the project's code run, not the SDK itself.
 */
package com.vivo.unionsdk.open;

public interface QueryOrderCallback {
    void onResult(int code, OrderResultInfo orderResultInfo);
}
