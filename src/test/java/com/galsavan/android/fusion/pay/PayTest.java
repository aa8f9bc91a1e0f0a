/*
 * Runs whole pay flows through FusionSDK from a started, logged-in AppActivity, with FusionServer
 * answering on the local port. VivoUnionSDK records what it is asked to pay, and its answer is
 * chosen with setPayAnswer. Each test reads outcomes in four places: the form FusionServer last
 * received, the VivoPayInfo handed to the union SDK, the bridge scripts sent since mark, and the
 * pay failures in the FusionSDKListener log. loggedIn resets the answer, creates a fresh order id
 * and takes the mark before every test, so eventSince sees only that test's events.
 */
package com.galsavan.android.fusion.pay;

import com.galsavan.android.fusion.FusionSDK;
import com.galsavan.android.fusion.customize.signing.SignatureHelper;
import com.galsavan.android.fusion.open.helper.PurchaseHelper;
import com.galsavan.android.fusion.open.parameters.PaymentParameters;
import com.galsavan.android.fusion.platform.VivoSDK;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import fusionserver.FusionServer;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameTestSupport;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.cocos2dx.javascript.GameTestSupport.awaitEvent;
import static org.cocos2dx.javascript.GameTestSupport.awaitTrue;
import static org.cocos2dx.javascript.GameTestSupport.eventSince;
import static org.cocos2dx.javascript.GameTestSupport.scriptCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pay jobs, each from AppActivity after init and a verified login. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * The extension text JD_ON_PAY_RESULT carries in every paid case below; it ends in code 0 in
     * parentheses.
     */
    private static final String PAID = "\u652f\u4ed8\u6210\u529f(0)";
    private AppActivity activity;
    private String id;
    /**
     * Script count taken after login, so events from setup are never matched.
     */
    private int mark;

    @Before
    public void loggedIn() throws Exception {
        // -1 with false is the answer used unless a test sets another; the first test shows it
        // yields one failure ending in (-1) and no paid event.
        VivoUnionSDK.setPayAnswer(-1, false);
        activity = GameTestSupport.loggedIn();
        // A random id per test, because awaitUnionPay matches by a product name built from it and
        // must not pick up an earlier test's order.
        id = "cp-" + UUID.randomUUID();
        mark = scriptCount();
    }

    @Test
    public void payOpensAFusionOrderAndHandsASignedOrderToVivo() throws Exception {
        // Taken before pay so the order form's time field can be bounded on both sides.
        long before = System.currentTimeMillis();
        FusionSDK.getInstance().pay(order(id, 600));
        VivoPayInfo info = awaitUnionPay(id);
        Map<String, String> form = FusionServer.lastForm("order");
        assertEquals(id, form.get("cpOrderId"));
        assertEquals(FusionSDK.getInstance().getFusionToken().getUKey(), form.get("uKey"));
        long time = Long.parseLong(form.get("time"));
        assertTrue(time >= before && time <= System.currentTimeMillis());
        // The union SDK gets an F-and-digits order number, not the game's cpOrderId.
        assertTrue(info.getCpOrderNo(), info.getCpOrderNo().matches("F\\d+"));
        assertEquals("600", info.getOrderAmount());
        assertEquals("desc " + id, info.getProductDesc());
        assertEquals("http://127.0.0.1:" + GameTestSupport.SERVER_PORT + "/fusion/notify", info.getNotifyUrl());

        // Rebuilds the signing fields from the order and the pay info. cpOrderNumber and extInfo
        // both carry the order number, and balance, vip and level come from order(). The signature
        // handed over must equal the one computed with this fixed 32-hex-digit key.
        Map<String, String> fields = new HashMap<>();
        fields.put("appId", "105000001");
        fields.put("cpOrderNumber", info.getCpOrderNo());
        fields.put("extInfo", info.getCpOrderNo());
        fields.put("notifyUrl", info.getNotifyUrl());
        fields.put("orderAmount", "600");
        fields.put("productName", "gems " + id);
        fields.put("productDesc", "desc " + id);
        fields.put("balance", "50");
        fields.put("vip", "3");
        fields.put("level", "12");
        fields.put("roleId", "r1");
        fields.put("roleName", "Hero");
        fields.put("serverName", "Server 1");
        assertEquals(SignatureHelper.createSignature(fields, "0123456789abcdef0123456789abcdef"),
                info.getVivoSignature());
        assertEquals(1, payFails().size());
        assertEquals("\u53d6\u6d88\u652f\u4ed8(-1)", payFails().get(0));
        // A cancelled payment is reported only through the listener; no pay result event reaches
        // the game.
        assertNull(eventSince(mark, "JD_ON_PAY_RESULT"));
    }

    @Test
    public void paidOrderReachesTheGameAndIsCompleted() throws Exception {
        // With code 0 the order is paid: the game must get the paid event, and the union SDK must
        // mark the order completed.
        VivoUnionSDK.setPayAnswer(0, true);
        FusionSDK.getInstance().pay(order(id, 100));
        String vivoOrder = awaitUnionPay(id).getCpOrderNo();
        assertEquals(PAID, new JSONObject(awaitEvent(mark, "JD_ON_PAY_RESULT")).getString("extension"));
        assertTrue(VivoUnionSDK.isCompleted(vivoOrder));
    }

    @Test
    public void orderThatNeedsQueryCountsOnlyWhenPaid() throws Exception {
        // With -100 the result depends on the second argument. With true the order counts as paid,
        // so the event and completion follow; with false, further down, neither happens.
        VivoUnionSDK.setPayAnswer(-100, true);
        FusionSDK.getInstance().pay(order(id, 100));
        String paid = awaitUnionPay(id).getCpOrderNo();
        assertEquals(PAID, new JSONObject(awaitEvent(mark, "JD_ON_PAY_RESULT")).getString("extension"));
        assertTrue(VivoUnionSDK.isCompleted(paid));

        VivoUnionSDK.setPayAnswer(-100, false);
        // Mark taken again so the first order's paid event is not counted for the second.
        mark = scriptCount();
        FusionSDK.getInstance().pay(order(id + "b", 100));
        String unpaid = awaitUnionPay(id + "b").getCpOrderNo();
        // Idling for zero time runs only tasks already due. The unpaid order must then show no
        // event and no failure, and must stay uncompleted.
        GameTestSupport.idle(0);
        assertNull(eventSince(mark, "JD_ON_PAY_RESULT"));
        assertTrue(payFails().isEmpty());
        assertFalse(VivoUnionSDK.isCompleted(unpaid));
    }

    @Test
    public void missedPaidOrderIsQueriedReportedAndCompleted() throws Exception {
        FusionSDK.getInstance().pay(order(id, 100));
        String vivoOrder = awaitUnionPay(id).getCpOrderNo();
        assertNull(eventSince(mark, "JD_ON_PAY_RESULT"));
        // The default answer leaves the order unreported. Marking it paid afterwards must still
        // lead to the event and completion, which awaitEvent waits for while it runs the main
        // looper.
        VivoUnionSDK.markPaid(vivoOrder);
        assertEquals(PAID, new JSONObject(awaitEvent(mark, "JD_ON_PAY_RESULT")).getString("extension"));
        assertTrue(VivoUnionSDK.isCompleted(vivoOrder));
    }

    @Test
    public void refusedPaymentsReachTheGameAsFailures() throws Exception {
        // Calling the channel directly with an extension that is not JSON fails while the pay
        // parameters are built. awaitFail counts failures, so each step below expects exactly one
        // more than the one before.
        VivoSDK.getInstance().pay(activity, "F1", "100", "not json", id, "1", order(id, 100));
        assertEquals("\u6784\u5efa\u652f\u4ed8\u53c2\u6570\u9519\u8bef!", awaitFail(1));

        // A zero price comes back as the failure "invalid order<2>".
        FusionSDK.getInstance().pay(order(id, 0));
        assertEquals("invalid order<2>", awaitFail(2));

        // With the server stopped, the failure message ends in <1>. The finally restarts the
        // server on the same port so later steps and tests can reach it.
        FusionServer.stop();
        try {
            FusionSDK.getInstance().pay(order(id, 100));
            assertTrue(awaitFail(3).endsWith("<1>"));
        } finally {
            FusionServer.start(GameTestSupport.SERVER_PORT);
        }

        // A PurchaseHelper without a delegate fails on sign content before any order is sent. The
        // last assertion confirms this: the last order form still holds the plain id, not id+"n".
        new PurchaseHelper().payPrepar(activity, "RMB", order(id + "n", 100));
        assertEquals("\u7b7e\u540d\u5185\u5bb9\u9519\u8bef", awaitFail(4));

        // After signOut the next pay fails with a message about authorization, and nothing reaches
        // the game.
        VivoUnionSDK.signOut(1);
        FusionSDK.getInstance().pay(order(id, 100));
        assertEquals("\u6388\u6743\u4fe1\u606f\u65e0\u6548", awaitFail(5));
        assertNull(eventSince(mark, "JD_ON_PAY_RESULT"));
        assertEquals("no order without a delegate", id, FusionServer.lastForm("order").get("cpOrderId"));
    }

    @Test
    public void secondPayCancelsTheFirstOnesRequests() throws Exception {
        FusionSDK.getInstance().pay(order(id + "a", 100));
        FusionSDK.getInstance().pay(order(id + "b", 100));
        awaitUnionPay(id + "b");
        // Keeps the looper running for 400 ms after the second order reaches the union SDK. Any
        // late answer to the first order would show up here, so it must not replace the last pay
        // info or add a second failure.
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            GameTestSupport.idle(10);
            Thread.sleep(10);
        }
        assertEquals("gems " + id + "b", VivoUnionSDK.getLastPayInfo().getProductName());
        assertEquals(1, payFails().size());
    }

    @Test
    public void purchaseHelperSendsTheDelegatesSignContent() throws Exception {
        PurchaseHelper helper = new PurchaseHelper();
        // The delegate's return value must arrive as the order form's sign field.
        helper.setDelegate(params -> "sign:" + params.getCpOrderId());
        helper.payPrepar(activity, "RMB", order(id, 300));
        assertEquals("300", awaitUnionPay(id).getOrderAmount());
        assertEquals("sign:" + id, FusionServer.lastForm("order").get("sign"));
    }

    /**
     * The product name and description embed the id, so awaitUnionPay can find the order and the
     * signature test can rebuild its fields.
     */
    private static PaymentParameters order(String id, int price) {
        PaymentParameters params = new PaymentParameters();
        params.setCpOrderId(id);
        params.setPrice(price);
        params.setProductId("p1");
        params.setProductName("gems " + id);
        params.setProductDesc("desc " + id);
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setRoleLevel("12");
        params.setRoleVip("3");
        params.setRoleCoinNum("50");
        params.setServerId("s1");
        params.setServerName("Server 1");
        return params;
    }

    /** The order the union stand-in was last asked to pay, once it is this game order's. */
    private static VivoPayInfo awaitUnionPay(String id) throws Exception {
        // Runs the main looper until the last pay info is this id's, and fails after awaitTrue's
        // five-second limit.
        awaitTrue(() -> VivoUnionSDK.getLastPayInfo() != null
                && ("gems " + id).equals(VivoUnionSDK.getLastPayInfo().getProductName()));
        return VivoUnionSDK.getLastPayInfo();
    }

    /** The messages of code 11, as FusionSDKListener logs them. */
    private static List<String> payFails() {
        List<String> fails = new ArrayList<>();
        // Strips the fixed prefix, so each entry is the bare message the assertions compare.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FusionSDKListener")) {
            if (item.msg.startsWith("# >>> pay fail: ")) {
                fails.add(item.msg.substring("# >>> pay fail: ".length()));
            }
        }
        return fails;
    }

    /**
     * Waits for at least count failures and then requires exactly count, so an extra failure fails
     * the test; returns the newest one.
     */
    private static String awaitFail(int count) throws Exception {
        awaitTrue(() -> payFails().size() >= count);
        assertEquals(count, payFails().size());
        return payFails().get(count - 1);
    }
}
