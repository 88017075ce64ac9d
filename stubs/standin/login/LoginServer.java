package standin.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;

import standin.Http;

/**
 * Stand-in for the account login server the login SDK signs in with: an HTTP server on 127.0.0.1
 * whose {@code /login} path takes {"loginId","password"} and checks them against the accounts of
 * accounts.json (on the class path). A match answers {"success":true,"model":{userId, sid, nick,
 * ecode, havanaId, autoLoginToken, loginTime, expires}} with a new session id; anything else
 * {"success":false,"message":...}. Point the app at it with the system property
 * {@code cconsole.login.server} = {@link #url()}. The register and SMS calls of the login SDK's
 * register screens are answered under /register and /sms ({@link RegisterEndpoint}).
 */
public class LoginServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final JsonObject mData;
    private final RegisterEndpoint mRegister;
    private HttpServer mServer;
    private long mNextId = 1;

    public LoginServer() {
        InputStream in = LoginServer.class.getResourceAsStream("accounts.json");
        if (in == null) {
            throw new IllegalStateException("accounts.json is not on the class path");
        }
        mData = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        mRegister = new RegisterEndpoint(mData);
    }

    /**
     * @param port the port, or 0 for any free one
     * @return the port it listens on
     */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/login", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String reply;
                try {
                    JsonObject request = Http.readJson(exchange);
                    reply = login(text(request, "loginId"), text(request, "password")).toString();
                } catch (RuntimeException e) {
                    reply = failure("请求格式错误").toString();
                }
                Http.respond(exchange, 200, Http.JSON, reply.getBytes(UTF8));
            }
        });
        mServer.createContext("/register/", mRegister);
        mServer.createContext("/sms/", mRegister);
        mServer.start();
        return mServer.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/login";
    }

    /**
     * The last SMS code sent to the phone (register and SMS calls, see {@link RegisterEndpoint}).
     */
    public String lastSms(String mobile) {
        return mRegister.lastSms(mobile);
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
            mServer = null;
        }
    }

    synchronized JsonObject login(String loginId, String password) {
        for (JsonElement element : mData.getAsJsonArray("accounts")) {
            JsonObject account = element.getAsJsonObject();
            if (account.get("loginId").getAsString().equals(loginId)) {
                if (!account.get("password").getAsString().equals(password)) {
                    return failure("账号或密码错误");
                }
                long now = System.currentTimeMillis() / 1000;
                JsonObject model = new JsonObject();
                model.addProperty("userId", account.get("userId").getAsString());
                model.addProperty("sid", "sid-" + account.get("userId").getAsString() + "-login-" + (mNextId++));
                model.addProperty("nick", account.get("nick").getAsString());
                model.addProperty("ecode", account.get("ecode").getAsString());
                model.addProperty("havanaId", account.get("havanaId").getAsLong());
                model.addProperty("autoLoginToken", account.get("autoLoginToken").getAsString());
                model.addProperty("loginTime", now);
                model.addProperty("expires", now + account.get("expires").getAsLong());
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                reply.add("model", model);
                return reply;
            }
        }
        return failure("账号或密码错误");
    }

    private static JsonObject failure(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", false);
        reply.addProperty("message", message);
        return reply;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
