package com.galsavan.android.fusion;

import com.galsavan.android.fusion.open.network.SequenceNumber;

import org.cocos2dx.javascript.GameTestSupport;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.cocos2dx.javascript.GameTestSupport.eventSince;
import static org.cocos2dx.javascript.GameTestSupport.scriptCount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FusionSdkTest {

    @Test
    public void initSendsTheServersZoneToTheGame() throws Exception {
        int mark = scriptCount();
        GameTestSupport.startGame();
        JSONObject extension = new JSONObject(eventSince(mark, "JD_ON_RESULT"));
        String zoneId = FusionSDK.getInstance().getZoneId();
        assertTrue(Integer.parseInt(zoneId) >= 1 && Integer.parseInt(zoneId) <= 100);
        assertEquals(zoneId, extension.getString("zoneid"));
        assertEquals("zone " + zoneId, extension.getString("zonedesc"));
    }
}
