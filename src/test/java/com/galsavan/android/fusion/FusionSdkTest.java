/*
 * Exercises the fusion SDK under Robolectric: start-up and the zone sent to the game, login
 * verification and its failure paths, role reports, logout, exit, device-info collection with its
 * stored id files, and helpers for ciphers, numbers, JSON and network callbacks. What reached the
 * game's script is found by event name among the scripts evaluated after a mark taken from
 * scriptCount, so each check sees only its own events. VivoUnionSDK's static switches steer login
 * and exit, and each is reset in a finally block so later code sees the default.
 */
package com.galsavan.android.fusion;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.braledex.zwdzz.vivo.protocol.ProtocolActivity;
import com.galsavan.android.base.crypto.CipherDES;
import com.galsavan.android.common.JsonChecker;
import com.galsavan.android.common.Numeric;
import com.galsavan.android.common.network.NetworkListener;
import com.galsavan.android.common.okhttp.listener.DisposeDataHandle;
import com.galsavan.android.event.EventPublisher;
import com.galsavan.android.fusion.net.callback.ZoneCallback;
import com.galsavan.android.fusion.net.cipher.CipherKeys;
import com.galsavan.android.fusion.open.network.SequenceNumber;
import com.galsavan.android.fusion.open.parameters.ExtraParameters;
import com.galsavan.android.fusion.verify.FusionTokenHelper;
import com.galsavan.android.utils.LazyDevice;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.GameTestSupport;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.cocos2dx.javascript.GameTestSupport.awaitEvent;
import static org.cocos2dx.javascript.GameTestSupport.awaitTrue;
import static org.cocos2dx.javascript.GameTestSupport.eventSince;
import static org.cocos2dx.javascript.GameTestSupport.idle;
import static org.cocos2dx.javascript.GameTestSupport.scriptCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FusionSdkTest {

    @Test
    public void initSendsTheServersZoneToTheGame() throws Exception {
        // Taking the mark before starting limits the search to events of this start.
        int mark = scriptCount();
        GameTestSupport.startGame();
        JSONObject extension = new JSONObject(eventSince(mark, "JD_ON_RESULT"));
        String zoneId = FusionSDK.getInstance().getZoneId();
        // The server's zone must lie in 1 to 100, and the game gets it as zoneid with the
        // description "zone " plus the id, e.g. "zone 7".
        assertTrue(Integer.parseInt(zoneId) >= 1 && Integer.parseInt(zoneId) <= 100);
        assertEquals(zoneId, extension.getString("zoneid"));
        assertEquals("zone " + zoneId, extension.getString("zonedesc"));
    }

    @Test
    public void loginIsVerifiedByTheFusionServer() throws Exception {
        int mark = scriptCount();
        GameTestSupport.loggedIn();
        JSONObject auth = new JSONObject(eventSince(mark, "JD_ON_AUTH_RESULT"));
        FusionToken token = FusionSDK.getInstance().getFusionToken();
        assertTrue(auth.getBoolean("suc"));
        assertEquals(token.getUKey(), auth.getString("userID"));
        assertEquals(token.getToken(), auth.getString("token"));
        assertEquals(9, auth.getInt("sdkCID"));
        // The account fields are read through FusionTokenHelper because AccessToken's getters are
        // package-private.
        assertEquals("10001", FusionTokenHelper.getAccessUId(token));
        assertEquals("u10001", FusionTokenHelper.getAccessUserName(token));
        assertEquals("player10001", FusionTokenHelper.getAccessNickname(token));
    }

    @Test
    public void refusedLoginsReachTheGameAsFailures() throws Exception {
        fusionserver.FusionServer.start(GameTestSupport.SERVER_PORT);
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        int mark = scriptCount();
        FusionSDK.getInstance().login();
        // The first login is expected to send no auth event within 700 ms of looper time.
        idle(700);
        assertNull("login before init", eventSince(mark, "JD_ON_AUTH_RESULT"));

        // Reset in finally so an exception from login cannot leave logins cancelled for later
        // tests.
        VivoUnionSDK.setLoginCancelled(true);
        try {
            FusionSDK.getInstance().login();
        } finally {
            VivoUnionSDK.setLoginCancelled(false);
        }
        assertAuthFailed(mark, "onVivoAccountLoginCancel");

        mark = scriptCount();
        // A result with code 4 and the text "10001|" must reach the game as a failed auth and
        // leave a token that reports no success.
        FusionSDK.getInstance().onLoginResult(4, "10001|");
        assertFalse(new JSONObject(awaitEvent(mark, "JD_ON_AUTH_RESULT")).getBoolean("suc"));
        assertFalse(FusionSDK.getInstance().getFusionToken().isSuccess());

        mark = scriptCount();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the next login must fail with the network message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        FusionSDK.getInstance().login();
        assertAuthFailed(mark, "The network now is unavailable");
    }

    private static void assertAuthFailed(int mark, String message) throws Exception {
        JSONObject auth = new JSONObject(eventSince(mark, "JD_ON_AUTH_RESULT"));
        assertFalse(auth.getBoolean("suc"));
        assertEquals(message, auth.getString("msg"));
    }

    @Test
    public void onlyRoleDataOfTypesTwoAndThreeIsReported() throws Exception {
        GameTestSupport.startGame();
        // Type 3 is reported with its fields in order; after a type 1 submit the last reported
        // role is the same object, so nothing was passed on.
        FusionSDK.getInstance().submitExtraData(new ExtraParameters(3, "r1", "12", "Hero", "s1", "Server 1"));
        VivoRoleInfo role = VivoUnionSDK.getReportedRole();
        assertEquals("r1|12|Hero|s1|Server 1", role.getRoleId() + "|" + role.getRoleLevel() + "|"
                + role.getRoleName() + "|" + role.getServerId() + "|" + role.getServerName());
        FusionSDK.getInstance().submitExtraData(new ExtraParameters(1, "r2", "1", "Other", "s2", "Server 2"));
        assertSame(role, VivoUnionSDK.getReportedRole());
    }

    @Test
    public void logoutRestartsTheAppAndSignOutReachesTheGame() throws Exception {
        AppActivity activity = GameTestSupport.loggedIn();
        FusionSDK.getInstance().logout();
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProtocolActivity.class.getName(), restart.getComponent().getClassName());
        // The restart must clear the task, so the logged-out game is not left beneath the protocol
        // screen.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());

        int mark = scriptCount();
        // A sign-out from the union SDK must reach the game as JD_ON_LOGOUT with suc true and code
        // 8, and clear the fusion token.
        VivoUnionSDK.signOut(1);
        JSONObject logout = new JSONObject(eventSince(mark, "JD_ON_LOGOUT"));
        assertTrue(logout.getBoolean("suc"));
        assertEquals(8, logout.getInt("code"));
        assertNull(FusionSDK.getInstance().getFusionToken());
    }

    @Test
    public void exitConfirmedEndsTheGameAndTheBackKeyOpensIt() throws Exception {
        AppActivity activity = GameTestSupport.startGame();
        int mark = scriptCount();
        // With exit cancelled, no exit event may reach the game.
        VivoUnionSDK.setExitCancelled(true);
        try {
            FusionSDK.getInstance().exit();
        } finally {
            VivoUnionSDK.setExitCancelled(false);
        }
        assertNull(eventSince(mark, "JD_ON_EXIT_GAME"));

        // With no ad playing, back goes to the SDK, which sends JD_ON_EXIT_GAME with an empty
        // object; the activity finishes only after the looper advances, here within 650 ms.
        activity.onBackPressed();
        assertEquals("{}", eventSince(mark, "JD_ON_EXIT_GAME"));
        assertFalse(activity.isFinishing());
        idle(650);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deviceInfoIsFilledAndTheIdsStayAcrossStarts() throws Exception {
        final AtomicBoolean channelsLoaded = new AtomicBoolean();
        // The subscriber only flags that event 65281 was published; the wait below relies on it
        // before the channel fields are read.
        EventPublisher.getInstance().subscribe(65281, (event, data) -> channelsLoaded.set(true));
        AppActivity activity = GameTestSupport.startGame();
        awaitTrue(channelsLoaded::get);
        LazyDevice device = LazyDevice.getInstance();
        assertEquals("1001", device.getADFileId());
        assertEquals("2001", device.getADPackageId());
        // Device fields are stored encrypted with the backup key and IV, so expected values are
        // encrypted the same way; the installation id must decrypt to a UUID, as UUID.fromString
        // throws otherwise.
        assertEquals(CipherDES.encrypt(Build.MODEL, CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP), device.getDeviceModel());
        UUID.fromString(CipherDES.decrypt(device.getInstallationId(), CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP));
        assertEquals(Build.VERSION.SDK_INT, device.getAndroidSDKVersion());
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, device.getWidthPixels());
        assertEquals(metrics.density, device.getDensity(), 0f);

        // An id file that exists wins over a fresh computation on the next start.
        File unique = new File(activity.getFilesDir().getParent(), "fusion/files/token_ids_unique_");
        // The ids file written on the first start must already sit beside the unique-id file.
        assertTrue(new File(unique.getParentFile(), "token_ids_os_").isFile());
        FileOutputStream out = new FileOutputStream(unique);
        out.write("kept".getBytes());
        out.close();
        // Initialising again after writing "kept" must return that text as the device UUID.
        device.initialize(activity);
        assertEquals("kept", device.getDeviceUUID());
    }

    @Test
    public void imeiAndImsiLookedUpOnAMissComeEncryptedEveryTime() {
        Context context = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setDeviceId("861234567890123");
        shadowOf(telephony).setSubscriberId("460001234567890");
        LazyDevice device = LazyDevice.getInstance();
        // Clearing both cached entries forces a lookup from TelephonyManager; each second call
        // checks that the cached value is encrypted too.
        device.put(LazyDevice.IMEI, null);
        device.put(LazyDevice.IMSI, null);
        String imei = CipherDES.encrypt("861234567890123", CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP);
        String imsi = CipherDES.encrypt("460001234567890", CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP);
        assertEquals(imei, device.getIMEI(context));
        assertEquals(imei, device.getIMEI(context));
        assertEquals(imsi, device.getIMSI(context));
        assertEquals(imsi, device.getIMSI(context));
    }

    @Test
    public void storedIdsAreReplacedOnlyWhenTheDeviceIdsChange() throws Exception {
        // A fixed ANDROID_ID before start makes the first stored ids known.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        AppActivity activity = GameTestSupport.startGame();
        LazyDevice device = LazyDevice.getInstance();
        File ids = new File(activity.getFilesDir().getParent(), "fusion/files/token_ids_os_");
        // Setting the modification time to 1000 and finding it unchanged after initialize shows
        // the file was not rewritten while the ids stayed the same.
        ids.setLastModified(1000L);
        device.initialize(activity);
        assertEquals(1000L, ids.lastModified());

        // A changed ANDROID_ID must be picked up and written: the file decrypts to JSON whose "ai"
        // holds the new id, encrypted.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f0e1d2c3b4a59687");
        device.initialize(activity);
        String androidId = CipherDES.encrypt("f0e1d2c3b4a59687", CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP);
        assertEquals(androidId, device.getAndroidId());
        String stored = new String(Files.readAllBytes(ids.toPath()));
        JSONObject json = new JSONObject(CipherDES.decrypt(stored, CipherKeys.KEY_BACKUP, CipherKeys.IV_BACKUP));
        assertEquals(androidId, json.getString("ai"));
    }

    @Test
    public void cipherRoundTripsWithTheGivenKeys() {
        String secret = CipherDES.encrypt("型号 X-1", CipherKeys.KEY, CipherKeys.IV);
        assertFalse(secret.contains("X-1"));
        assertEquals("型号 X-1", CipherDES.decrypt(secret, CipherKeys.KEY, CipherKeys.IV));
        // Text that is not cipher text decrypts to null rather than throwing.
        assertNull(CipherDES.decrypt("not cipher text", CipherKeys.KEY, CipherKeys.IV));
    }

    @Test
    public void numbersAndJsonAreRecognised() {
        // The int form trims spaces but gives the default for "1.5" and null; the float form
        // accepts "1.5" and falls back to 0 for "x".
        assertEquals(7, Numeric.convertToNumber(" 7 ", -1));
        assertEquals(-1, Numeric.convertToNumber("1.5", -1));
        assertEquals(-1, Numeric.convertToNumber(null, -1));
        assertEquals(1.5f, Numeric.convertToNumber("1.5", 0f), 0f);
        assertEquals(0f, Numeric.convertToNumber("x", 0f), 0f);
        // JSON objects and arrays pass; truncated JSON and plain text do not.
        assertTrue(JsonChecker.isJsonString("{\"time\":1}"));
        assertTrue(JsonChecker.isJsonString("[1]"));
        assertFalse(JsonChecker.isJsonString("{\"time\":"));
        assertFalse(JsonChecker.isJsonString("plain"));
    }

    @Test
    public void callbacksReportErrorsAndDropCancelledRequests() throws Exception {
        fusionserver.FusionServer.start(GameTestSupport.SERVER_PORT);
        final List<String> heard = new ArrayList<>();
        NetworkListener listener = new NetworkListener() {
            @Override
            public void onError(int sequenceNumber, int code, String info, Bundle extras) {
                heard.add(code + " " + info);
            }

            @Override
            public void onFinish(int sequenceNumber, Object result, Bundle extras) {
                heard.add("finish");
            }
        };
        OkHttpClient client = new OkHttpClient();
        String base = "http://127.0.0.1:" + GameTestSupport.SERVER_PORT + "/fusion/";
        // Three requests: an unknown path, a zone request in the configure group, and a zone
        // request in the verify-token group that is cancelled right after sending.
        send(client, base + "missing", listener, SequenceNumber.GROUP_CONFIGURE_REQUEST);
        send(client, base + "zone", listener, SequenceNumber.GROUP_CONFIGURE_REQUEST);
        send(client, base + "zone", listener, SequenceNumber.GROUP_VERIFY_TOKEN_REQUEST);
        // Cancelling the group must silence that request's callback, leaving two reports.
        SequenceNumber.getInstance().cancelRequest(SequenceNumber.GROUP_VERIFY_TOKEN_REQUEST);
        // Waits for two reports and no running call, then drains the main looper so a late
        // callback would show up as a third entry.
        awaitTrue(() -> heard.size() >= 2 && client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, heard.size());
        // The unknown path reports its HTTP status and reason; a zone request with an empty form
        // reports code 0 with the server's message.
        assertTrue(heard.contains("404 Not Found"));
        assertTrue(heard.contains("0 missing appId or channelId"));
    }

    private static void send(OkHttpClient client, String url, NetworkListener listener, int group) {
        // Each request takes a fresh sequence number registered under its group, which is how
        // cancelRequest finds the requests to drop.
        int number = SequenceNumber.getInstance().getSequenceNumber();
        SequenceNumber.getInstance().addSequenceNumber(number, group);
        Request request = new Request.Builder().url(url).post(new FormBody.Builder().build()).build();
        client.newCall(request).enqueue(new ZoneCallback(number, null, new DisposeDataHandle(listener)));
    }
}
