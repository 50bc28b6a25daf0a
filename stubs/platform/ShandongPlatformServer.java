// Replacement for the Shandong platform server that MYLocationUtil2 talks to (not reachable here):
// an HTTP server on this machine. POST /api/token/generate issues a fresh 32-hex-digit token;
// POST /api/sdk/location/data decrypts "encryptedParameters" (SM4, the token in the "token" header
// is the key), stores the point and answers {"state":"success"}, or errCode 01000 for a token it
// did not issue. Run it by itself with: java platform.ShandongPlatformServer PORT
package platform;

import com.android.szzl.locationsdk.gbsm.SM4Utils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShandongPlatformServer {
    static final long TOKEN_EXPIRES_IN_SECONDS = 7200;

    private final HttpServer server;
    private final SecureRandom random = new SecureRandom();
    private final Set<String> tokens = Collections.synchronizedSet(new HashSet<>());
    private final List<JsonObject> points = Collections.synchronizedList(new ArrayList<>());

    public ShandongPlatformServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/token/generate", this::generateToken);
        server.createContext("/api/sdk/location/data", this::locationData);
    }

    public static void main(String[] args) throws IOException {
        ShandongPlatformServer server = new ShandongPlatformServer(Integer.parseInt(args[0]));
        server.start();
        System.out.println("Shandong platform server replacement on " + server.getBaseUrl());
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The decrypted points stored so far. */
    public List<JsonObject> getPoints() {
        return new ArrayList<>(points);
    }

    private void generateToken(HttpExchange exchange) throws IOException {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder token = new StringBuilder();
        for (byte b : bytes) {
            token.append(String.format("%02x", b));
        }
        tokens.add(token.toString());
        JsonObject body = new JsonObject();
        body.addProperty("token", token.toString());
        body.addProperty("expiresIn", TOKEN_EXPIRES_IN_SECONDS);
        JsonObject answer = state("success");
        answer.add("body", body);
        send(exchange, answer);
    }

    private void locationData(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token == null || !tokens.contains(token)) {
            send(exchange, failure("01000", "令牌无效"));
            return;
        }
        try {
            String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            SM4Utils sm4 = new SM4Utils();
            sm4.secretKey = token;
            sm4.hexString = true;
            String encrypted = JsonParser.parseString(request).getAsJsonObject().get("encryptedParameters").getAsString();
            points.add(JsonParser.parseString(sm4.decryptData_ECB(encrypted)).getAsJsonObject());
            send(exchange, state("success"));
        } catch (Exception e) {
            send(exchange, failure("01001", "参数无法解密"));
        }
    }

    private static JsonObject state(String state) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        return answer;
    }

    private static JsonObject failure(String errCode, String errMsg) {
        JsonObject answer = state("fail");
        answer.addProperty("errCode", errCode);
        answer.addProperty("errMsg", errMsg);
        return answer;
    }

    private static void send(HttpExchange exchange, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
