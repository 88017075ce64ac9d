/*
 * Routes by path: /register/h5 gets fixed HTML, and every other path has its JSON body parsed and
 * passed to the synchronized answer, which shares the session and inbox maps with lastSms. Every
 * reply has status 200. A body that fails to parse gets success false, and an unmatched path gets
 * an empty JSON object. Sessions are never removed, but a 3006 result deletes the phone's code, so
 * that code cannot be used again.
 */
package standin.login;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import standin.Http;

/**
 * The register and SMS calls of the login server stand-in ({@link LoginServer} routes /register
 * and /sms here). POST register/preVerify {mobile} opens a register session (token); POST
 * sms/send {token, mobile, biz} "sends" a new 6-digit code to the phone (kept as the phone's last
 * SMS, see {@link #lastSms}); POST register/verify {token, checkCode} answers resultStatus 3006
 * (new phone: token of the password step), 3007 (phone of a known account: h5Url of the web
 * register page, GET register/h5) or 3001/3002 (wrong code / unknown session) with a memo; POST
 * sms/verify {mobile, checkCode} checks the phone's last code.
 */
class RegisterEndpoint implements HttpHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final JsonObject mData;
    private final SecureRandom mRandom = new SecureRandom();
    private final Map<String, String> mSessions = new HashMap<>();
    private final Map<String, String> mInbox = new HashMap<>();
    private long mNextId = 1;

    RegisterEndpoint(JsonObject data) {
        mData = data;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = Http.JSON;
        if (path.equals("/register/h5")) {
            body = "<html><body>该手机号已注册，请使用邮箱注册</body></html>".getBytes(UTF8);
            type = "text/html; charset=utf-8";
        } else {
            JsonObject reply;
            try {
                JsonObject request = Http.readJson(exchange);
                reply = answer(path, request, "http://" + exchange.getRequestHeaders().getFirst("Host"));
            } catch (RuntimeException e) {
                reply = new JsonObject();
                reply.addProperty("success", false);
                reply.addProperty("msg", "请求格式错误");
            }
            body = reply.toString().getBytes(UTF8);
        }
        Http.respond(exchange, 200, type, body);
    }

    synchronized String lastSms(String mobile) {
        return mInbox.get(mobile);
    }

    private synchronized JsonObject answer(String path, JsonObject request, String base) {
        JsonObject reply = new JsonObject();
        if (path.equals("/register/preVerify")) {
            String mobile = text(request, "mobile");
            boolean valid = mobile != null && mobile.matches("1\\d{10}");
            reply.addProperty("success", valid);
            if (valid) {
                String token = "reg-" + (mNextId++);
                mSessions.put(token, mobile);
                reply.addProperty("token", token);
            } else {
                reply.addProperty("memo", "手机号码格式错误");
            }
        } else if (path.equals("/sms/send")) {
            String mobile = text(request, "mobile");
            String token = text(request, "token");
            boolean valid = !"register".equals(text(request, "biz")) || (token != null && mobile != null && mobile.equals(mSessions.get(token)));
            reply.addProperty("success", valid);
            if (valid) {
                mInbox.put(mobile, String.format("%06d", mRandom.nextInt(1000000)));
                reply.addProperty("msg", "验证码已发送");
            } else {
                reply.addProperty("msg", "注册会话已失效");
                reply.addProperty("code", "SESSION_INVALID");
            }
        } else if (path.equals("/sms/verify")) {
            String code = mInbox.get(text(request, "mobile"));
            boolean valid = code != null && code.equals(text(request, "checkCode"));
            reply.addProperty("success", valid);
            reply.addProperty("msg", valid ? "验证成功" : "验证码错误");
        } else if (path.equals("/register/verify")) {
            String token = text(request, "token");
            String mobile = token == null ? null : mSessions.get(token);
            String code = mobile == null ? null : mInbox.get(mobile);
            if (mobile == null) {
                reply.addProperty("resultStatus", 3002);
                reply.addProperty("memo", "注册会话已失效");
            } else if (code == null || !code.equals(text(request, "checkCode"))) {
                reply.addProperty("resultStatus", 3001);
                reply.addProperty("memo", "验证码错误");
            } else if (isRegistered(mobile)) {
                reply.addProperty("resultStatus", 3007);
                reply.addProperty("token", token);
                reply.addProperty("h5Url", base + "/register/h5?token=" + token);
                reply.addProperty("memo", "该手机号已注册");
            } else {
                mInbox.remove(mobile);
                reply.addProperty("resultStatus", 3006);
                reply.addProperty("token", "pwd-" + token);
            }
        }
        return reply;
    }

    private boolean isRegistered(String mobile) {
        for (JsonElement element : mData.getAsJsonArray("accounts")) {
            JsonElement accountMobile = element.getAsJsonObject().get("mobile");
            if (accountMobile != null && accountMobile.getAsString().equals(mobile)) {
                return true;
            }
        }
        return false;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
