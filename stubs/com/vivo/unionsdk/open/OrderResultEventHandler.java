/*
 * Stand-in for the vivo union SDK (sign-in and billing): the handler that receives paid orders not yet completed.
 * A plain stand-in that lets the project's code run, not the SDK itself.
 */
package com.vivo.unionsdk.open;

public interface OrderResultEventHandler {
    void process(OrderResultInfo orderResultInfo);
}
