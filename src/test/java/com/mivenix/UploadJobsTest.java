/*
 * Robolectric tests for the national and Shandong uploads, SDK init and logout. Before each test,
 * host() points the app at a platform server through the shandong.baseUrl system property and
 * gives it a package signature, an Android ID and a GPS fix. A Shandong upload is a channel call
 * that starts LocationShandongService. DartSide.deliverStartedService hands that intent to the
 * controller kept in the service field, and the platform server records the points it receives.
 * Failure tests swap in a local HttpServer or a second platform server by resetting the same
 * property.
 */
package com.mivenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.Signature;
import android.os.Handler;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.mivenix.example.DartSide;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartExecutor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import platform.ShandongPlatformServer;

/** National and Shandong platform uploads, SDK init and logout. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest extends ChannelTestBase {
    /** One platform server for the whole run, as the app keeps its token between calls. */
    private static ShandongPlatformServer platform;
    /**
     * Kept between Shandong calls so that each started intent reaches the same service instance;
     * setting it to null starts afresh.
     */
    private ServiceController<LocationShandongService> service;

    @Before
    public void host() throws IOException {
        // Started lazily in the first test and never stopped, so points stored by earlier tests
        // remain, and tests compare against a count taken first.
        if (platform == null) {
            platform = new ShandongPlatformServer(0);
            platform.start();
        }
        // Reset before every test because failure tests point it elsewhere.
        System.setProperty("shandong.baseUrl", platform.getBaseUrl());
        // The app reads this signature, the Android ID and the fix below; the start point must
        // carry latitude 36.651216.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[]{new Signature("3082")};
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        LocationJobsTest.giveFix(activity, 36.651216, 117.120098);
    }

    /**
     * Sends a national upload of the given type and returns the answer's result string.
     */
    private String national(String type, String waybillNo) {
        return answer(call("viewUpload", "{\"type\":\"" + type + "\",\"waybillNo\":\"" + waybillNo + "\"}")).get("result").getAsString();
    }

    /** Sends a Shandong upload and, as the host, delivers the started service intent to the service. */
    private DartExecutor.Reply shandong(String type) {
        return shandong(type, "SD001");
    }

    private DartExecutor.Reply shandong(String type, String shipmentNo) {
        DartExecutor.Reply reply = call("viewUpload", "{\"mode\":\"shandong\",\"type\":\"" + type + "\",\"authInfo\":{\"environment\":\"release\",\"channelCode\":\"C1\"},"
                + "\"waybillInfo\":{\"shipmentNo\":\"" + shipmentNo + "\",\"plateNo\":\"LU-A12345\",\"driverIDNo\":\"370101199001011234\"}}");
        // The field is reused as input and replaced by the controller that deliverStartedService
        // returns.
        service = DartSide.deliverStartedService(activity, service);
        return reply;
    }

    @Test
    public void nationalUploadStartsSendsAndStops() {
        // Each national test initialises the SDK before uploading.
        call("commandInitSdk", "{}");
        assertEquals("success", national("viewStartUpload", "W100"));
        assertEquals("success", national("viewSendUpload", "W100"));
        assertEquals("success", national("viewStopUpload", "W100"));
    }

    @Test
    public void nationalRefusalsAnswerCodeAndMessage() {
        call("commandInitSdk", "{}");
        // A refusal answers its code and message joined by a comma. The cases are a send or stop
        // before start, an empty waybill number, and a second start of the same waybill.
        assertEquals("100004,运单未开始", national("viewSendUpload", "W200"));
        assertEquals("100002,运单号不能为空", national("viewStartUpload", ""));
        national("viewStartUpload", "W200");
        assertEquals("100003,运单已开始", national("viewStartUpload", "W200"));
        assertEquals("100004,运单未开始", national("viewStopUpload", "W201"));
    }

    @Test
    public void shandongUploadReachesThePlatformEncrypted() {
        int stored = platform.getPoints().size();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Standard output is captured during the three uploads for the log checks, and it is
        // restored in finally even if an assertion fails.
        System.setOut(new PrintStream(log, true));
        try {
            assertTrue(answer(shandong("viewStartUpload")).get("result").getAsString().contains("上报成功"));
            assertTrue(answer(shandong("viewSendUpload")).get("result").getAsString().contains("上报成功"));
            assertTrue(answer(shandong("viewStopUpload")).get("result").getAsString().contains("上报成功"));
        } finally {
            System.setOut(out);
        }
        // Neither the plain point nor the token (the SM4 key) reaches the log.
        assertFalse(log.toString().contains("370101199001011234"));
        assertFalse(Pattern.compile("(?<![0-9a-f])[0-9a-f]{32}(?![0-9a-f])").matcher(log.toString()).find());
        List<JsonObject> points = platform.getPoints();
        // Each upload adds one point in call order, so start comes first and stop last.
        assertEquals(stored + 3, points.size());
        JsonObject start = points.get(stored);
        assertEquals("start", start.get("type").getAsString());
        assertEquals("SD001", start.get("shipmentNo").getAsString());
        assertEquals(36.651216, start.get("sdkLat").getAsDouble(), 1e-9);
        assertEquals("stop", points.get(stored + 2).get("type").getAsString());
    }

    @Test
    public void shandongRestartSendsTheNewShipmentOncePerPeriod() throws InterruptedException {
        answer(shandong("viewStartUpload", "SD001"));
        answer(shandong("viewStopUpload", "SD001"));
        answer(shandong("viewStartUpload", "SD002"));
        answer(shandong("viewSendUpload", "SD002"));
        List<JsonObject> points = platform.getPoints();
        assertEquals("SD002", points.get(points.size() - 1).get("shipmentNo").getAsString());

        // Reads the service's private handler field and advances its looper by ten minutes to run
        // the periodic send.
        Handler handler = ReflectionHelpers.getField(service.get(), "handler");
        shadowOf(handler.getLooper()).idleFor(Duration.ofMinutes(10));
        // Waits up to about a second for a second extra point to appear, then requires exactly
        // one, so the period sends the new shipment once.
        for (int i = 0; i < 100 && platform.getPoints().size() < points.size() + 2; i++) {
            Thread.sleep(10);
        }
        assertEquals(points.size() + 1, platform.getPoints().size());
    }

    @Test
    public void shandongFailuresAnswerTheCallerAndFetchANewToken() throws IOException {
        // Held in an array so that the handler lambda sees later changes to the token answer.
        String[] tokenAnswer = {"{\"state\":\"success\",\"body\":{\"token\":\"00112233445566778899aabbccddeeff\",\"expiresIn\":7200}}"};
        AtomicInteger tokenRequests = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Requests to the token path get the token answer; every other path fails with errCode
        // 02000.
        server.createContext("/", exchange -> {
            boolean token = exchange.getRequestURI().getPath().endsWith("/api/token/generate");
            if (token) {
                tokenRequests.incrementAndGet();
            }
            byte[] body = (token ? tokenAnswer[0] : "{\"state\":\"fail\",\"errCode\":\"02000\",\"errMsg\":\"busy\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("shandong.baseUrl", "http://127.0.0.1:" + server.getAddress().getPort());

        // A platform failure answers its errCode.
        assertEquals("02000", answer(shandong("viewStartUpload")).get("result").getAsString());
        int before = tokenRequests.get();
        // An empty token answer makes the next start answer an empty result, after exactly one new
        // token request.
        tokenAnswer[0] = "{}";
        assertEquals("", answer(shandong("viewStartUpload")).get("result").getAsString());
        assertEquals(before + 1, tokenRequests.get());
        // With the server gone, the call still answers, with an empty result.
        server.stop(0);
        assertEquals("", answer(shandong("viewStartUpload")).get("result").getAsString());
    }

    @Test
    public void logoutStopsTheServiceAndAPlatformThatDidNotIssueTheTokenRefuses() throws IOException {
        answer(shandong("viewStartUpload"));
        // Logout stops LocationShandongService. commandInitSdk afterwards leaves one unbound
        // service connection, and national uploads work again.
        call("commandLogout", "{}");
        assertEquals(LocationShandongService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        call("commandInitSdk", "{}");
        assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
        assertEquals("success", national("viewStartUpload", "W300"));

        // A second platform server that did not issue the token the app holds. Service is reset so
        // that a fresh instance handles the call, which answers 01000.
        ShandongPlatformServer other = new ShandongPlatformServer(0);
        other.start();
        System.setProperty("shandong.baseUrl", other.getBaseUrl());
        service = null;
        try {
            assertEquals("01000", answer(shandong("viewStartUpload")).get("result").getAsString());
        } finally {
            other.stop();
        }
    }
}
