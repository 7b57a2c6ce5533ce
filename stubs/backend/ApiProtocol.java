/*
 * Stand-in for the server side of the cn.solroto.api protocol (part of the backend stand-in, see
 * BackendServer): it reads requests the way ApiManager writes them.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol ("MCTLS/1.0" outside debug):
 * key = first 16 bytes of SHA-256("cn.solroto.api/" + appId);
 * Client-Info and the body are Base64 of a 12-byte IV followed by AES/GCM/NoPadding cipher text
 * (128-bit tag); X-App-Id, X-Timestamp, X-Nonce and X-Sign (hex HMAC-SHA256 with the key over
 * "appId\ntimestamp\nnonce") sign the request; a nonce is accepted once.
 * In debug (no Protocol header) Client-Info is plain Base64 and the body plain JSON, unsigned.
 * A request that fails any check is answered HTTP 400 {code, message}; accepted ones get
 * {code: 200, message, data}, encrypted (with "Protocol" in the answer) when the request was.
 * POST /track/events stores the events; any other path echoes back what it received.
 * Every accepted answer carries a Device-Info header with the device id assigned to the client.
 */
class ApiProtocol {

    static final int CODE_BAD_CLIENT_INFO = 4001;
    static final int CODE_BAD_SIGN = 4002;
    static final int CODE_BAD_BODY = 4003;

    private final String appId;
    private final byte[] key;
    private final Set<String> nonces = ConcurrentHashMap.newKeySet();

    ApiProtocol(String appId) {
        this.appId = appId;
        try {
            key = java.util.Arrays.copyOf(MessageDigest.getInstance("SHA-256")
                    .digest(("cn.solroto.api/" + appId).getBytes(StandardCharsets.UTF_8)), 16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    byte[] decrypt(String text) throws Exception {
        byte[] raw = Base64.getDecoder().decode(text.trim());
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, raw, 0, 12));
        return c.doFinal(raw, 12, raw.length - 12);
    }

    String encrypt(byte[] data) throws Exception {
        byte[] iv = new byte[12];
        new java.security.SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
        byte[] ct = c.doFinal(data);
        byte[] out = new byte[iv.length + ct.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(ct, 0, out, iv.length, ct.length);
        return Base64.getEncoder().encodeToString(out);
    }

    String sign(String timestamp, String nonce) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        byte[] d = mac.doFinal((appId + "\n" + timestamp + "\n" + nonce).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    void handle(BackendServer server, HttpExchange ex, String path, byte[] body) throws IOException {
        boolean secure = ex.getRequestHeaders().getFirst("Protocol") != null;
        JsonObject clientInfo;
        try {
            String ci = ex.getRequestHeaders().getFirst("Client-Info");
            byte[] plain = secure ? decrypt(ci) : Base64.getDecoder().decode(ci);
            clientInfo = JsonParser.parseString(new String(plain, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            BackendServer.send(ex, 400, BackendServer.envelope(CODE_BAD_CLIENT_INFO, "bad Client-Info", null).toString());
            return;
        }
        if (secure) {
            String ts = ex.getRequestHeaders().getFirst("X-Timestamp");
            String nonce = ex.getRequestHeaders().getFirst("X-Nonce");
            String sign = ex.getRequestHeaders().getFirst("X-Sign");
            boolean ok;
            try {
                ok = appId.equals(ex.getRequestHeaders().getFirst("X-App-Id")) && ts != null && nonce != null
                        && sign != null && sign.equals(sign(ts, nonce)) && nonces.add(nonce);
            } catch (Exception e) {
                ok = false;
            }
            if (!ok) {
                BackendServer.send(ex, 400, BackendServer.envelope(CODE_BAD_SIGN, "bad signature", null).toString());
                return;
            }
        }
        JsonElement payload = null;
        if (body.length > 0) {
            try {
                String text = secure ? new String(decrypt(new String(body, StandardCharsets.UTF_8)), StandardCharsets.UTF_8)
                        : new String(body, StandardCharsets.UTF_8);
                payload = JsonParser.parseString(text);
            } catch (Exception e) {
                BackendServer.send(ex, 400, BackendServer.envelope(CODE_BAD_BODY, "bad body", null).toString());
                return;
            }
        }
        server.clientInfos.add(clientInfo);
        JsonObject data = new JsonObject();
        if ("/track/events".equals(path) && "POST".equals(ex.getRequestMethod())) {
            int n = 0;
            if (payload != null && payload.isJsonArray()) {
                for (JsonElement e : payload.getAsJsonArray()) {
                    if (e.isJsonObject()) {
                        server.trackEvents.add(e.getAsJsonObject());
                        n++;
                    }
                }
            }
            data.addProperty("received", n);
        } else {
            data.addProperty("path", path);
            if (payload != null) data.add("body", payload);
        }
        String deviceId = deviceIdOf(clientInfo);
        String answer = BackendServer.envelope(BackendServer.CODE_OK, "ok", data).toString();
        try {
            JsonObject info = new JsonObject();
            info.addProperty("deviceId", deviceId);
            info.addProperty("bid", "b" + Math.abs(deviceId.hashCode() % 100));
            String infoText = info.toString();
            ex.getResponseHeaders().set("Device-Info", secure ? encrypt(infoText.getBytes(StandardCharsets.UTF_8))
                    : Base64.getEncoder().encodeToString(infoText.getBytes(StandardCharsets.UTF_8)));
            if (secure) {
                ex.getResponseHeaders().set("Protocol", "MCTLS/1.0");
                answer = encrypt(answer.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            BackendServer.send(ex, 500, BackendServer.envelope(500, "stand-in error: " + e, null).toString());
            return;
        }
        BackendServer.send(ex, 200, answer);
    }

    /** The device id the client sent, or one made from its Android id when it has none yet. */
    private static String deviceIdOf(JsonObject clientInfo) {
        JsonObject device = clientInfo.has("device") && clientInfo.get("device").isJsonObject()
                ? clientInfo.getAsJsonObject("device") : new JsonObject();
        for (String k : new String[]{"deviceId", "device_id"}) {
            if (device.has(k) && !device.get(k).isJsonNull()) return device.get(k).getAsString();
        }
        String seed = device.toString();
        return "d" + Integer.toHexString(seed.hashCode());
    }
}
