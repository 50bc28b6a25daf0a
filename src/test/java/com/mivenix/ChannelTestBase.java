/*
 * Gives channel tests a started MainActivity before each test and tears it down after. A test
 * sends a call with call, which wraps the request JSON in a "request" object and runs the main
 * looper once. It then waits for the reply with answer, which parses the reply text as a JSON
 * object. answerPermissions stands in for the system when a test grants or denies permissions.
 */
package com.mivenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.embedding.engine.dart.DartExecutor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Launches the app and plays the Dart side of "methodChannel". */
public abstract class ChannelTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void close() {
        // Takes the activity through its closing callbacks, so each test ends with its screen
        // destroyed.
        controller.pause().stop().destroy();
    }

    /**
     * The request string is inserted as raw JSON, so a string value must carry its own quotes,
     * e.g. call("m", "\"x\"") sends {"request":"x"}.
     */
    protected DartExecutor.Reply call(String method, String request) {
        DartExecutor.Reply reply = activity.getFlutterEngine().getDartExecutor()
                .invokeMethod("methodChannel", method, "{\"request\":" + request + "}");
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** The host's part of a permission answer: the request ends, then the activity hears the answer. */
    protected void answerPermissions(int requestCode, String[] permissions, int[] grantResults) {
        // Clearing this private Activity flag ends the pending request, so a later
        // requestPermissions call in the same test is not treated as one still pending.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** Runs the main looper until the call is answered, and reads the answer. */
    protected static JsonObject answer(DartExecutor.Reply reply) {
        // Waits at most 1000 rounds of about 10 ms each, roughly ten seconds plus looper time,
        // before failing with "no answer".
        for (int i = 0; i < 1000 && !reply.answered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!reply.answered) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        assertTrue("no answer", reply.answered);
        // The reply must be a JSON object in string form; any other reply fails here.
        return JsonParser.parseString((String) reply.result).getAsJsonObject();
    }
}
