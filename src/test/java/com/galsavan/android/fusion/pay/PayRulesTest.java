/*
 * Checks three pieces of the pay path without starting the game. The first is the MD5 signature
 * SignatureHelper builds from a field map and a key. The second is how SequenceNumber cancels the
 * OkHttp calls tied to one request group while leaving other groups alone. The third is how
 * ServerTimeCallback turns a plain or DES-encrypted time body into an OrderInfo or an error.
 * SequenceNumber is a shared singleton, so the group test removes its uncancelled number and
 * timeAnswer removes its number once the callback has answered.
 */
package com.galsavan.android.fusion.pay;

import android.os.Bundle;
import android.os.Looper;

import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.fusion.customize.signing.SignatureHelper;
import com.galsavan.android.fusion.net.callback.ServerTimeCallback;
import com.galsavan.android.fusion.net.cipher.CipherKeys;
import com.galsavan.android.fusion.net.model.OrderInfo;
import com.galsavan.android.fusion.open.network.SequenceNumber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under the pay path: signing, cancelling a request group, reading the server time. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {
    /**
     * Port 1 on the loopback address; calls built from this request are only created and
     * cancelled, or passed to the callback as its request, and are never executed here.
     */
    private static final Request REQUEST = new Request.Builder().url("http://127.0.0.1:1/fusion/time").build();

    @Test
    public void signatureSkipsEmptyValuesAndSignatureKeysAndSortsTheRest() throws Exception {
        // HashMap keeps no order, so the sorted expectation below shows that the signer sorts the
        // keys itself.
        Map<String, String> fields = new HashMap<>();
        fields.put("zone", "3");
        fields.put("amount", "600");
        fields.put("roleId", "r 1");
        fields.put("party", "");
        // A null value must be skipped just like the empty one, rather than signed as "vip=null".
        fields.put("vip", null);
        fields.put("Signature", "old");
        fields.put("SIGNMETHOD", "MD5");
        // Traced: "party" (empty), "vip" (null) and both signature keys are dropped, whatever
        // their case. The rest sort to amount, roleId, zone and are joined as key=value with &,
        // keeping the space in "r 1" as it is. The MD5 hex of "key" is appended and the whole
        // string is hashed again.
        assertEquals(md5("amount=600&roleId=r 1&zone=3&" + md5("key")),
                SignatureHelper.createSignature(fields, "key"));
    }

    @Test
    public void cancellingAGroupCancelsItsNumbersAndCallsOnly() {
        SequenceNumber numbers = SequenceNumber.getInstance();
        int first = numbers.getSequenceNumber();
        int second = numbers.getSequenceNumber();
        int other = numbers.getSequenceNumber();
        numbers.addSequenceNumber(first, SequenceNumber.GROUP_PAY_REQUEST);
        numbers.addSequenceNumber(second, SequenceNumber.GROUP_PAY_REQUEST);
        numbers.addSequenceNumber(other, SequenceNumber.GROUP_VERIFY_TOKEN_REQUEST);
        OkHttpClient client = new OkHttpClient();
        Call firstCall = client.newCall(REQUEST);
        Call secondCall = client.newCall(REQUEST);
        Call otherCall = client.newCall(REQUEST);
        numbers.associationCall(first, firstCall);
        numbers.associationCall(second, secondCall);
        numbers.associationCall(other, otherCall);

        // Cancelling by group must mark both pay numbers cancelled and cancel their calls. The
        // number registered under the token-verify group and its call must stay live.
        numbers.cancelRequest(SequenceNumber.GROUP_PAY_REQUEST);
        try {
            assertTrue(numbers.isCancelledCall(first));
            assertTrue(numbers.isCancelledCall(second));
            assertTrue(firstCall.isCanceled() && secondCall.isCanceled());
            assertFalse(numbers.isCancelledCall(other));
            assertFalse(otherCall.isCanceled());
        } finally {
            // Only the number outside the cancelled group is removed here, so the shared singleton
            // does not carry it into later tests.
            numbers.removeSequenceNumber(other);
        }
    }

    @Test
    public void serverTimeIsReadPlainOrDesEncrypted() {
        // A plain JSON body with a time field gives onFinish with that time. The DES body,
        // encrypted with CipherKeys.KEY and IV, must give the same result. A body without time
        // gives onError with code -1 and info "error".
        assertEquals("time 1700000000001", timeAnswer("{\"time\":1700000000001}"));
        assertEquals("time 1700000000002",
                timeAnswer(CipherDES.encrypt("{\"time\":1700000000002}", CipherKeys.KEY, CipherKeys.IV)));
        assertEquals("error -1 error", timeAnswer("{\"code\":0}"));
    }

    /**
     * Feeds one 200 response straight into ServerTimeCallback.onResponse with a null Call. It then
     * idles the main looper so any listener call posted there runs, requires exactly one answer
     * and returns it as "time N" or "error CODE INFO".
     */
    private static String timeAnswer(String body) {
        final List<String> heard = new ArrayList<>();
        // The number is registered under the pay group before the callback sees it, and removed
        // afterwards so repeated calls leave the singleton as it was.
        int number = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(number, SequenceNumber.GROUP_PAY_REQUEST);
        Response response = new Response.Builder().request(REQUEST).protocol(Protocol.HTTP_1_1)
                .code(200).message("OK").body(ResponseBody.create(MediaType.parse("text/plain"), body)).build();
        new ServerTimeCallback(number, null, new DisposeDataHandle(new NetworkListener() {
            @Override
            public void onError(int sequenceNumber, int code, String info, Bundle extras) {
                heard.add("error " + code + " " + info);
            }

            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                heard.add("time " + ((OrderInfo) result).getTime());
            }
        })).onResponse(null, response);
        // Without this idle, a delivery posted to the main looper would not run, and heard would
        // stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        SequenceNumber.getInstance().removeSequenceNumber(number);
        assertEquals(1, heard.size());
        return heard.get(0);
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger with signum 1 reads the digest as unsigned, and %032x restores the leading
        // zeros toString would drop, giving 32 lowercase hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
