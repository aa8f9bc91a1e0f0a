package org.cocos2dx.javascript;

import android.os.Looper;

import com.galsavan.android.fusion.FusionSDK;

import fusionserver.FusionServer;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game as the app does (the fusion server stand-in on the port the settings name, then
 * AppActivity) and reads what reached the engine stand-in.
 */
public final class GameTestSupport {
    public static final int SERVER_PORT = 18801;

    private GameTestSupport() {
    }

    /** AppActivity after the SDK's init answer (zone received, then the channel's 600 ms). */
    public static AppActivity startGame() throws Exception {
        FusionServer.start(SERVER_PORT);
        final int mark = scriptCount();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !FusionSDK.getInstance().getZoneId().isEmpty();
            }
        });
        idle(700);
        if (eventSince(mark, "JD_ON_RESULT") == null) {
            fail("no init answer");
        }
        return activity;
    }

    /** startGame, then a login that the fusion server verified. */
    public static AppActivity loggedIn() throws Exception {
        AppActivity activity = startGame();
        int mark = scriptCount();
        FusionSDK.getInstance().login();
        awaitEvent(mark, "JD_ON_AUTH_RESULT");
        return activity;
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void awaitTrue(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    public static String awaitEvent(final int mark, final String event) throws Exception {
        awaitTrue(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return eventSince(mark, event) != null;
            }
        });
        return eventSince(mark, event);
    }

    public static int scriptCount() {
        return Cocos2dxJavascriptJavaBridge.getScripts().size();
    }

    /** The JSON of the last SDKBridge.onEvent(event, json) script since the mark, or null. */
    public static String eventSince(int mark, String event) {
        List<String> scripts = Cocos2dxJavascriptJavaBridge.getScripts();
        String found = null;
        for (String script : scripts.subList(mark, scripts.size())) {
            String prefix = "SDKBridge.onEvent(\"" + event + "\", ";
            if (script.startsWith(prefix)) {
                try {
                    found = new JSONArray("[" + script.substring(prefix.length(), script.length() - 2) + "]").getString(0);
                } catch (Exception e) {
                    throw new AssertionError(script, e);
                }
            }
        }
        return found;
    }
}
