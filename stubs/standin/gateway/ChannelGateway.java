package standin.gateway;

import com.alibaba.cpush.codec.support.DynamicByteBuffer;
import com.alibaba.cpush.codec.support.HeaderUtils;
import com.alibaba.cpush.codec.support.ProtocolUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import standin.Http;

/**
 * Stand-in for the channel gateway (HTTP, on 127.0.0.1): the config fetch ({@value #CONFIG_PATH}),
 * the sid fetch ({@value #SID_PATH}) and the RPC gateway ({@value #RPC_PATH}).
 * <p>
 * At start it makes an RSA key pair and a self-signed X.509 certificate, which the config fetch
 * hands out. The sid fetch decrypts the client's seed key with the private key, then the data
 * with AES under that seed, and answers a new sid encrypted the same way. {@code /g} finds the
 * session by the "sid" header (HTTP 401 if unknown), decrypts the request with the session's seed,
 * decodes resource, version, headers and JSON parameters, asks the {@link RpcHandler} and answers
 * the encrypted ServiceResponse payload: status (variable number), headers, JSON body.
 * AES is AES/ECB/PKCS5Padding under the MD5 of the seed text (the seed's lower-case hex).
 * <p>
 * Run by hand: {@code java standin.gateway.ChannelGateway [port]} (or -Dchannel.gateway.port);
 * -Dchannel.gateway.handler=&lt;class&gt; picks the RpcHandler (default: echo).
 */
public class ChannelGateway {

    public static final String CONFIG_PATH = "/config.html";
    public static final String SID_PATH = "/getsid.html";
    public static final String RPC_PATH = "/g";

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");

    private final RpcHandler handler;
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Integer> appIds = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> deviceIds = new ConcurrentHashMap<String, String>();
    private final AtomicBoolean rejectNextRpc = new AtomicBoolean();
    private final AtomicInteger sidFetches = new AtomicInteger();
    private final AtomicInteger rpcCalls = new AtomicInteger();
    private final SecureRandom random = new SecureRandom();

    private HttpServer server;
    private ExecutorService executor;
    private KeyPair keyPair;
    private String certificatePem;
    private String servers = System.getProperty("channel.push.servers");

    /**
     * @param handler answers the RPC calls; null answers each call with an echo of it
     */
    public ChannelGateway(RpcHandler handler) {
        this.handler = handler != null ? handler : new EchoHandler();
    }

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     * @return the bound port
     * @throws IllegalStateException if the port cannot be bound
     */
    public synchronized int start(int port) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024, random);
            keyPair = generator.generateKeyPair();
            certificatePem = selfSignedCertificate(keyPair);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (Exception e) {
            throw new IllegalStateException("fail to start the channel gateway on port " + port, e);
        }
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "channel-gateway");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext(CONFIG_PATH, new Endpoint() {
            @Override
            void serve(HttpExchange exchange) throws Exception {
                serveConfig(exchange);
            }
        });
        server.createContext(SID_PATH, new Endpoint() {
            @Override
            void serve(HttpExchange exchange) throws Exception {
                serveSid(exchange);
            }
        });
        server.createContext(RPC_PATH, new Endpoint() {
            @Override
            void serve(HttpExchange exchange) throws Exception {
                serveRpc(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /**
     * @return "http://127.0.0.1:&lt;port&gt;"
     */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * Sets the push servers the config fetch names ("host:port[;host:port]"). Default: the setting
     * channel.push.servers, else this gateway's own address.
     */
    public void setServers(String servers) {
        this.servers = servers;
    }

    /**
     * Makes the next call to /g answer HTTP 401 (as for an expired session).
     */
    public void rejectNextRpc() {
        rejectNextRpc.set(true);
    }

    /**
     * @return how many sids the gateway has handed out
     */
    public int getSidFetchCount() {
        return sidFetches.get();
    }

    /**
     * @return how many requests reached /g, 401s included
     */
    public int getRpcCount() {
        return rpcCalls.get();
    }

    private void serveConfig(HttpExchange exchange) throws IOException {
        Map<String, String> params = queryParameters(exchange);
        String appKey = String.valueOf(params.get("appKey"));
        Integer appId = appIds.get(appKey);
        if (appId == null) {
            appIds.putIfAbsent(appKey, appIds.size() + 1);
            appId = appIds.get(appKey);
        }
        String device = String.valueOf(params.get("utdid"));
        if (!deviceIds.containsKey(device)) {
            deviceIds.putIfAbsent(device, "dev" + randomHex(8));
        }
        JsonObject config = new JsonObject();
        config.addProperty("appId", appId);
        config.addProperty("servers", servers != null ? servers : "127.0.0.1:" + server.getAddress().getPort());
        config.addProperty("pubkey", certificatePem);
        config.addProperty("deviceId", deviceIds.get(device));
        Http.respond(exchange, 200, null, config.toString().getBytes(UTF8));
    }

    private void serveSid(HttpExchange exchange) throws Exception {
        Map<String, String> params = queryParameters(exchange);
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        String seed = hex(rsa.doFinal(Base64.getDecoder().decode(params.get("seedKey"))));
        String data = new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(params.get("data")), seed), UTF8);
        if (!"sid".equals(JsonParser.parseString(data).getAsJsonObject().get("type").getAsString())) {
            Http.respond(exchange, 400, null, new byte[0]);
            return;
        }
        String sid = randomHex(16);
        sessions.put(sid, seed);
        sidFetches.incrementAndGet();
        JsonObject reply = new JsonObject();
        reply.addProperty("sid", Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, sid.getBytes(LATIN1), seed)));
        Http.respond(exchange, 200, null, reply.toString().getBytes(UTF8));
    }

    private void serveRpc(HttpExchange exchange) throws Exception {
        rpcCalls.incrementAndGet();
        String sid = exchange.getRequestHeaders().getFirst("sid");
        String seed = sid == null ? null : sessions.get(sid);
        byte[] body = Http.readAll(exchange.getRequestBody());
        if (seed == null || rejectNextRpc.getAndSet(false)) {
            Http.respond(exchange, 401, null, new byte[0]);
            return;
        }
        byte[] request;
        try {
            request = aes(Cipher.DECRYPT_MODE, body, seed);
        } catch (Exception e) {
            Http.respond(exchange, 400, null, new byte[0]);
            return;
        }
        DynamicByteBuffer in = new DynamicByteBuffer(request);
        int status = 200;
        String reply;
        byte apiType = in.get();
        if (apiType == 0) {
            // a service id from the registry: the gateway knows no ids
            ProtocolUtils.decodeVariableNumber(in);
            status = 404;
            reply = "{\"message\":\"unknown resource id\"}";
        } else {
            String[] name = ProtocolUtils.decodeString(in).split(";");
            String resource = apiType == 2 && name.length == 3 ? name[1] : name[0];
            String version = apiType == 2 && name.length == 3 ? name[2] : "";
            in.get(); // serializer type: JSON, or form text for plain-HTTP resources
            Map<String, Object> headers = HeaderUtils.decodeHeaders(in);
            byte[] params = new byte[in.remaining()];
            in.get(params);
            try {
                reply = handler.handle(resource, version, headers, new String(params, UTF8));
            } catch (RuntimeException e) {
                status = 503;
                reply = "{\"message\":" + new Gson().toJson(String.valueOf(e)) + "}";
            }
        }
        DynamicByteBuffer out = DynamicByteBuffer.allocate(256);
        ProtocolUtils.encodeVariableNumber(out, status);
        out.put(HeaderUtils.encodeHeaders(new HashMap<String, Object>()));
        out.put(reply.getBytes(UTF8));
        Http.respond(exchange, 200, null, aes(Cipher.ENCRYPT_MODE, out.array(), seed));
    }

    private static byte[] aes(int mode, byte[] data, String seed) throws Exception {
        byte[] key = MessageDigest.getInstance("MD5").digest(seed.getBytes(UTF8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }

    private static Map<String, String> queryParameters(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                               URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    /**
     * A version 1 X.509 certificate for the key pair, issued to and by "CN=channel gateway
     * stand-in", signed with SHA256withRSA, valid for a year; in PEM.
     */
    private static String selfSignedCertificate(KeyPair keyPair) throws Exception {
        byte[] algorithm = der(0x30, new byte[] { 0x06, 0x09, 0x2A, (byte) 0x86, 0x48, (byte) 0x86, (byte) 0xF7, 0x0D,
                0x01, 0x01, 0x0B }, new byte[] { 0x05, 0x00 });
        byte[] cn = der(0x0C, "channel gateway stand-in".getBytes(UTF8));
        byte[] name = der(0x30, der(0x31, der(0x30, new byte[] { 0x06, 0x03, 0x55, 0x04, 0x03 }, cn)));
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] validity = der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(LATIN1)),
                              der(0x17, utc.format(new Date(now + 365 * 86400000L)).getBytes(LATIN1)));
        byte[] serial = der(0x02, BigInteger.valueOf(now).toByteArray());
        byte[] tbs = der(0x30, serial, algorithm, name, validity, name, keyPair.getPublic().getEncoded());
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(keyPair.getPrivate());
        signature.update(tbs);
        byte[] signed = signature.sign();
        byte[] bits = new byte[signed.length + 1];
        System.arraycopy(signed, 0, bits, 1, signed.length);
        byte[] certificate = der(0x30, tbs, algorithm, der(0x03, bits));
        return "-----BEGIN CERTIFICATE-----\n" + Base64.getMimeEncoder(64, new byte[] { '\n' }).encodeToString(certificate)
               + "\n-----END CERTIFICATE-----\n";
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            content.write(part, 0, part.length);
        }
        int length = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (length < 128) {
            out.write(length);
        } else {
            int bytes = length < 256 ? 1 : length < 65536 ? 2 : 3;
            out.write(0x80 | bytes);
            for (int i = bytes - 1; i >= 0; i--) {
                out.write(length >> (8 * i));
            }
        }
        byte[] c = content.toByteArray();
        out.write(c, 0, c.length);
        return out.toByteArray();
    }

    /**
     * Base of the three endpoints: a failure answers HTTP 500.
     */
    private abstract static class Endpoint implements HttpHandler {

        abstract void serve(HttpExchange exchange) throws Exception;

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                serve(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                Http.respond(exchange, 500, null, new byte[0]);
            } finally {
                exchange.close();
            }
        }
    }

    /**
     * Answers {"code":"200","data":{resource, version, headers, params}}, params as sent.
     */
    static class EchoHandler implements RpcHandler {

        @Override
        public String handle(String resource, String version, Map<String, Object> headers, String jsonBody) {
            Gson gson = new Gson();
            JsonObject data = new JsonObject();
            data.addProperty("resource", resource);
            data.addProperty("version", version);
            data.add("headers", gson.toJsonTree(headers));
            data.add("params", jsonBody.isEmpty() ? null : JsonParser.parseString(jsonBody));
            JsonObject reply = new JsonObject();
            reply.addProperty("code", "200");
            reply.add("data", data);
            return reply.toString();
        }
    }

    /**
     * Starts the gateway and prints where it listens: args[0] or -Dchannel.gateway.port gives the
     * port (0 or none: any free one); -Dchannel.gateway.handler the RpcHandler class.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("channel.gateway.port", "0"));
        String handlerClass = System.getProperty("channel.gateway.handler");
        RpcHandler handler = handlerClass == null ? null
                : (RpcHandler) Class.forName(handlerClass).getDeclaredConstructor().newInstance();
        ChannelGateway gateway = new ChannelGateway(handler);
        gateway.start(port);
        System.out.println("channel gateway stand-in on " + gateway.baseUrl() + " (CONFIG_FETCH_URL " + gateway.baseUrl()
                           + CONFIG_PATH + ", SID_FETCH_URL " + gateway.baseUrl() + SID_PATH + ", RPC_HTTP_GATEWAY "
                           + gateway.baseUrl() + RPC_PATH + "); handler " + gateway.handler.getClass().getName());
        Thread.currentThread().join();
    }
}
