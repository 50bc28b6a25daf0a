package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.mmkv.MMKV;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ChannelTestBase {
    @Test
    public void storedValueComesBackOnceThenEmpty() {
        MMKV.defaultMMKV().putString("token", "abc");
        assertEquals("abc", answer(call("commandGetValue", "{\"key\":\"token\"}")).get("result").getAsString());
        assertEquals("", answer(call("commandGetValue", "{\"key\":\"token\"}")).get("result").getAsString());
    }

    @Test
    public void emptyOrMissingKeyGetsNoAnswer() {
        assertFalse(call("commandGetValue", "{\"key\":\"\"}").answered);
        assertFalse(call("commandGetValue", "{}").answered);
    }
}
