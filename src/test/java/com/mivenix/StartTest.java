/*
 * Robolectric tests for the stored-value command and the reply envelope. A value put in MMKV is
 * answered once and then comes back empty. The follow-up fields are echoed back. An unknown
 * method, an empty key or a missing key gets no answer.
 */
package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ChannelTestBase {
    @Test
    public void storedValueComesBackOnceThenEmpty() {
        MMKV.defaultMMKV().putString("token", "abc");
        assertEquals("abc", answer(call("commandGetValue", "{\"key\":\"token\"}")).get("result").getAsString());
        // The first read leaves nothing behind, so the second read answers an empty string.
        assertEquals("", answer(call("commandGetValue", "{\"key\":\"token\"}")).get("result").getAsString());
    }

    @Test
    public void answerEchoesFollowUpAndUnknownMethodGetsNone() {
        MMKV.defaultMMKV().putString("k", "v");
        // Sent directly so that the request is wrapped in an envelope whose nextMethod and
        // nextJsonParams come back unchanged in the answer.
        JsonObject answer = answer(activity.getFlutterEngine().getDartExecutor().invokeMethod("methodChannel", "commandGetValue",
                "{\"request\":{\"key\":\"k\"},\"nextMethod\":\"viewLocation\",\"nextJsonParams\":{\"n\":1,\"list\":[true]}}"));
        assertEquals("viewLocation", answer.get("nextMethod").getAsString());
        assertEquals("{\"n\":1,\"list\":[true]}", answer.get("nextJsonParams").toString());
        assertFalse(call("noSuchMethod", "{}").answered);
    }

    @Test
    public void emptyOrMissingKeyGetsNoAnswer() {
        assertFalse(call("commandGetValue", "{\"key\":\"\"}").answered);
        assertFalse(call("commandGetValue", "{}").answered);
    }
}
