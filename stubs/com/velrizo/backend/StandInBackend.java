// Stand-in for the SDK maker's backend (sign-in and billing service), on 127.0.0.1: the SDK's protocol
// (public key + RSA handshake, 3DES bodies, MD5 X-SIGNATURE, {code, message, data} envelope), own crypto.
package com.velrizo.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.velrizo.sdk.common.DomainSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class StandInBackend {
    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private final Map<String, Call> calls = new ConcurrentHashMap<>();
    private final Map<String, String> keys = new ConcurrentHashMap<>();      // token -> random key
    private final Map<String, String> sessions = new ConcurrentHashMap<>();  // token -> signed-in user id
    private final KeyPair keyPair;

    private StandInBackend() throws IOException, GeneralSecurityException {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keyPair = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        on("/v1/basic/publickey", call -> map("key", Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded())));
        on("/v1/basic/handshake", call -> {
            String randkey = call.params.get("randkey");
            if (randkey == null || randkey.isEmpty()) {
                throw new Refusal(1010, "handshake refused");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            keys.put(token, randkey);
            try {
                return des3(Cipher.ENCRYPT_MODE, GSON.toJson(map("token", token)), randkey);
            } catch (GeneralSecurityException e) {
                throw new Refusal(1010, "handshake key not usable");
            }
        });
    }

    private String previousHost;    // the host setting before start(), put back by stop()

    public static StandInBackend start() {
        try {
            StandInBackend backend = new StandInBackend();
            backend.reset();
            backend.server.start();
            backend.previousHost = System.getProperty(DomainSettings.HOST_PROPERTY);
            System.setProperty(DomainSettings.HOST_PROPERTY, backend.baseUrl());
            return backend;
        } catch (IOException | GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Back to what start() leaves, on the same port: the default routes, no calls, keys or sessions. */
    public void reset() {
        calls.clear();
        keys.clear();
        sessions.clear();
        new BasicEndpoints().install(this);
        new LogEndpoints().install(this);
        new AdvEndpoints().install(this);
        AccountEndpoints accounts = new AccountEndpoints();
        accounts.install(this);
        new AfterLoginEndpoints(accounts).install(this);
        new PayEndpoints().install(this);
        new DeleteAccountEndpoints(accounts).install(this);
        new QrEndpoints().install(this);
    }

    public void stop() {
        if (baseUrl().equals(System.getProperty(DomainSettings.HOST_PROPERTY))) {
            if (previousHost == null) {
                System.clearProperty(DomainSettings.HOST_PROPERTY);
            } else {
                System.setProperty(DomainSettings.HOST_PROPERTY, previousHost);
            }
        }
        server.stop(0);
        pool.shutdownNow();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Call lastCall(String path) {
        return calls.get(path);
    }

    boolean knows(String token) {
        return token != null && keys.containsKey(token);
    }

    String userOf(String token) {
        return token == null ? null : sessions.get(token);
    }

    void signOut(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String token = exchange.getRequestHeaders().getFirst("X-TOKEN");
        String key = null;    // set when the request came through postSecurity: the answer is encrypted
        Map<String, Object> envelope = new LinkedHashMap<>();
        String raw = null;    // an answer sent as the whole body, outside the envelope
        byte[] png = null;    // a picture, sent as the whole body
        try {
            Map<String, String> params = new TreeMap<>();
            Refusal refusal = null;
            try {
                key = parse(exchange, path, token, params);
            } catch (Refusal r) {
                refusal = r;
            }
            Call call = new Call(this, path, params, exchange.getRequestHeaders());
            calls.put(path, call);
            if (refusal != null) {
                throw refusal;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                throw new Refusal(404, "no such route: " + path);
            }
            Object answer = endpoint.answer(call);
            if (answer instanceof RawAnswer) {
                raw = ((RawAnswer) answer).body;
            }
            if (answer instanceof byte[]) {
                png = (byte[]) answer;
            }
            String data = answer == null || png != null ? "" : answer instanceof String ? (String) answer : GSON.toJson(answer);
            if (key != null) {
                signIn(token, data);
                data = des3(Cipher.ENCRYPT_MODE, data, key);
            }
            envelope.put("code", "0");
            envelope.put("message", "");
            envelope.put("data", data);
        } catch (Refusal r) {
            envelope.put("code", String.valueOf(r.code));
            envelope.put("message", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            envelope.put("code", "500");
            envelope.put("message", String.valueOf(e));
        }
        byte[] out = png != null ? png : (raw != null ? raw : GSON.toJson(envelope)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", png != null ? "image/png"
                : raw != null && raw.startsWith("<") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * Fills params from the query, the JSON body, the RSA handshake body, a 3DES body (checked against
     * X-SIGNATURE) or a plain form body; returns the random key when the body was 3DES.
     */
    private String parse(HttpExchange exchange, String path, String token, Map<String, String> params) throws Refusal {
        String body = read(exchange.getRequestBody());
        if ("GET".equals(exchange.getRequestMethod())) {
            form(exchange.getRequestURI().getRawQuery(), params);
        } else if (body.startsWith("{") || body.startsWith("[")) {
            params.put("body", body);
        } else if (path.equals("/v1/basic/handshake")) {
            try {
                form(rsaDecrypt(body), params);
            } catch (GeneralSecurityException | IllegalArgumentException e) {
                throw new Refusal(1010, "handshake not readable");
            }
        } else if (isCipher(body) && !isEmpty(exchange.getRequestHeaders().getFirst("X-SIGNATURE"))) {
            String key = token == null ? null : keys.get(token);
            if (key == null) {
                throw new Refusal(18, "token expired");
            }
            try {
                form(des3(Cipher.DECRYPT_MODE, body, key), params);
            } catch (GeneralSecurityException e) {
                throw new Refusal(27, "body not readable with the session key");
            }
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                signed.append(signed.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
            if (!md5((signed + key).toLowerCase()).equalsIgnoreCase(exchange.getRequestHeaders().getFirst("X-SIGNATURE"))) {
                throw new Refusal(16, "bad signature");
            }
            return key;
        } else {
            form(body, params);
        }
        return null;
    }

    /** A login answer (one carrying a userid) signs its token in. */
    private void signIn(String token, String data) {
        try {
            JsonElement userid = JsonParser.parseString(data).getAsJsonObject().get("userid");
            if (userid != null && userid.isJsonPrimitive() && !userid.getAsString().isEmpty()) {
                sessions.put(token, userid.getAsString());
            }
        } catch (RuntimeException ignored) {
            // not a JSON object: no sign-in
        }
    }

    private static void form(String text, Map<String, String> params) {
        if (isEmpty(text)) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                params.put(name, value);
            }
        }
    }

    /** A 3DES body: strict Base64 of whole 8-byte blocks. */
    private static boolean isCipher(String body) {
        try {
            int n = Base64.getDecoder().decode(body).length;
            return n > 0 && n % 8 == 0;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static String read(InputStream in) throws Refusal {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            throw new Refusal(400, "body not read");
        }
    }

    private static String des3(int mode, String text, String key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 24), "DESede"));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        }
        return new String(cipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
    }

    private String rsaDecrypt(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        byte[] in = Base64.getDecoder().decode(text);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += 128) {
            byte[] block = cipher.doFinal(in, i, Math.min(128, in.length - i));
            out.write(block, 0, block.length);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
