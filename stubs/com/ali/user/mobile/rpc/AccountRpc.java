package com.ali.user.mobile.rpc;

import com.ali.user.mobile.rpc.exception.RpcException;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

/**
 * Stand-in for the login SDK's RPC transport: posts a JSON request to a path of the login server
 * named by the system property cconsole.login.server (the path replaces the last part of that
 * address; an empty path is the address itself) and reads the JSON answer into the given type. No
 * answer is a {@link RpcException}.
 */
public class AccountRpc {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    public static <T> T call(String path, JsonObject request, Class<T> type) {
        HttpURLConnection connection = null;
        try {
            String server = System.getProperty("cconsole.login.server");
            if (server == null) {
                throw new IllegalStateException("cconsole.login.server is not set");
            }
            connection = (HttpURLConnection) new URL(new URL(server), path).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(request.toString().getBytes(UTF8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            in.close();
            return GSON.fromJson(new String(body.toByteArray(), UTF8), type);
        } catch (Exception e) {
            throw new RpcException("rpc " + path + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
