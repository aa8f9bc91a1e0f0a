/*
 * Stand-in for the vivo union SDK (sign-in and billing): the SDK's static entry points. It signs
 * in one fixed account, keeps the reported role, and keeps the orders it has been asked to pay in
 * memory. Every answer is delivered synchronously on the calling thread. A plain stand-in that
 * lets the project's code run, not the SDK itself; the set/mark/signOut/is/get members are test
 * hooks.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VivoUnionSDK {
    private static final String TAG = "VivoUnionSDK";

    private static final String ACCOUNT_NAME = "vivo_player";
    private static final String ACCOUNT_UID = "10001";

    private static String appId;
    private static boolean debug;

    private static VivoAccountCallback accountCallback;
    private static boolean loginCancelled;
    private static boolean exitCancelled;
    private static VivoRoleInfo reportedRole;

    private static int payAnswerCode = -1;
    private static boolean payAnswerPaid;
    private static int transCount;
    /** Orders seen, by trans no, in the order they were made. */
    private static Map<String, Order> orders = new LinkedHashMap<String, Order>();
    private static OrderResultEventHandler orderHandler;
    private static VivoPayInfo lastPayInfo;

    private static class Order {
        String cpOrderNumber;
        String transNo;
        String price;
        boolean paid;
        boolean completed;

        OrderResultInfo toInfo(int code) {
            return new OrderResultInfo(cpOrderNumber, transNo, price, code);
        }
    }

    // ---- sign-in ----

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        accountCallback = callback;
    }

    /**
     * Signs in the stand-in's account with a fresh token, or cancels when a test asked for it.
     */
    public static void login(Activity activity) {
        if (accountCallback == null) {
            Log.w(TAG, "login: no account callback registered");
            return;
        }
        if (loginCancelled) {
            accountCallback.onVivoAccountLoginCancel();
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            accountCallback.onVivoAccountLogin(ACCOUNT_NAME, ACCOUNT_UID, token);
        }
    }

    /**
     * Confirms the exit, or cancels when a test asked for it.
     */
    public static void exit(Activity activity, VivoExitCallback callback) {
        if (exitCancelled) {
            callback.onExitCancel();
        } else {
            callback.onExitConfirm();
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        reportedRole = roleInfo;
    }

    // ---- billing ----

    public static void init(Application application, String id, boolean debugMode) {
        appId = id;
        debug = debugMode;
        Log.i(TAG, "init: appId=" + appId + ", debug=" + debug);
    }

    /**
     * Records the order and answers with the current pay answer (-1, unpaid, unless a test set
     * another).
     */
    public static void pay(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        lastPayInfo = payInfo;
        Order order = new Order();
        order.cpOrderNumber = payInfo.getCpOrderNo();
        order.transNo = "T" + System.currentTimeMillis() + "_" + (++transCount);
        order.price = payInfo.getOrderAmount();
        order.paid = payAnswerCode == 0 || payAnswerPaid;
        orders.put(order.transNo, order);
        Log.i(TAG, "pay: " + order.cpOrderNumber + " -> " + payAnswerCode);
        callback.onVivoPayResult(payAnswerCode, order.toInfo(payAnswerCode));
    }

    /**
     * Answers 0 with the order when it is paid, -1 otherwise.
     */
    public static void queryOrder(String cpOrderNumber, String transNo, String price,
                                  QueryOrderCallback callback) {
        Order order = orders.get(transNo);
        if (order == null) {
            order = findByCpOrder(cpOrderNumber);
        }
        if (order != null && order.paid) {
            callback.onResult(0, order.toInfo(0));
        } else {
            callback.onResult(-1, new OrderResultInfo(cpOrderNumber, transNo, price, -1));
        }
    }

    public static void completeOrder(String transNo) {
        Order order = orders.get(transNo);
        if (order != null) {
            order.completed = true;
        }
    }

    /**
     * The handler gets every paid order not yet completed, now and whenever one is marked paid.
     */
    public static void registerOrderResultEventHandler(OrderResultEventHandler handler) {
        orderHandler = handler;
        for (Order order : new ArrayList<Order>(orders.values())) {
            if (order.paid && !order.completed) {
                handler.process(order.toInfo(0));
            }
        }
    }

    // ---- test hooks ----

    public static void setLoginCancelled(boolean cancelled) {
        loginCancelled = cancelled;
    }

    /**
     * Signs the account out through the registered callback.
     */
    public static void signOut(int reason) {
        if (accountCallback != null) {
            accountCallback.onVivoAccountLogout(reason);
        }
    }

    public static void setExitCancelled(boolean cancelled) {
        exitCancelled = cancelled;
    }

    /**
     * The last role reported, or null.
     */
    public static VivoRoleInfo getReportedRole() {
        return reportedRole;
    }

    /**
     * The last order asked to be paid, or null.
     */
    public static VivoPayInfo getLastPayInfo() {
        return lastPayInfo;
    }

    /**
     * Sets what pay answers from now on: 0 = paid, -1 = unpaid, -100 = needs query with the order
     * paid or not as given.
     */
    public static void setPayAnswer(int code, boolean paid) {
        payAnswerCode = code;
        payAnswerPaid = paid;
    }

    /**
     * Records a payment finished outside the app for the latest order with this number.
     */
    public static void markPaid(String cpOrderNumber) {
        Order order = findByCpOrder(cpOrderNumber);
        if (order == null) {
            return;
        }
        order.paid = true;
        if (orderHandler != null && !order.completed) {
            orderHandler.process(order.toInfo(0));
        }
    }

    /**
     * Whether the latest order with this number was completed.
     */
    public static boolean isCompleted(String cpOrderNumber) {
        Order order = findByCpOrder(cpOrderNumber);
        return order != null && order.completed;
    }

    private static Order findByCpOrder(String cpOrderNumber) {
        Order found = null;
        for (Order order : orders.values()) {
            if (order.cpOrderNumber != null && order.cpOrderNumber.equals(cpOrderNumber)) {
                found = order;
            }
        }
        return found;
    }
}
