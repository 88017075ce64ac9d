/*
 * Sends each call as one unsigned JSON POST to the URL in a system property, and gives an error
 * reply when that property is unset; the Mtop SDK's builder instead signs each call and sends it
 * to the Mtop gateway of its environment or custom domain.
 */
package mtopsdk.mtop.b;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the Mtop request builder. syncRequest posts
 * {@code {"api","v","ttid","data":{request fields}}} as JSON to the URL in the system property
 * {@code cconsole.mtop.gateway} and reads the reply {@code {"api","v","ret":["CODE::msg"],"data"}}.
 */
public class b {

    public static final String GATEWAY_PROPERTY = "cconsole.mtop.gateway";

    private static final String TAG = "mtopsdk.b";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Gson GSON = new Gson();

    private final IMTOPDataObject mRequest;
    private final String mTtid;
    private String mCustomDomain;
    private MethodEnum mMethod = MethodEnum.GET;

    b(IMTOPDataObject request, String ttid) {
        mRequest = request;
        mTtid = ttid;
    }

    /**
     * A custom domain the reply is asked from; this stand-in always posts to the gateway of its
     * setting, whatever the domain.
     */
    public b setCustomDomain(String domain) {
        mCustomDomain = domain;
        return this;
    }

    /**
     * The HTTP method; this stand-in always posts its JSON to the gateway, whatever the method.
     */
    public b reqMethod(MethodEnum method) {
        mMethod = method;
        return this;
    }

    public MtopResponse syncRequest() {
        try {
            return post(fieldText("API_NAME"), fieldText("VERSION"), mTtid, requestData());
        } catch (IllegalAccessException e) {
            return new MtopResponse("ANDROID_SYS_NETWORK_ERROR", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Posts one call to the gateway of the {@link #GATEWAY_PROPERTY} setting and reads its reply.
     */
    public static MtopResponse post(String api, String version, String ttid, JsonObject fields) {
        String gateway = System.getProperty(GATEWAY_PROPERTY);
        if (gateway == null || gateway.length() == 0) {
            return new MtopResponse("ANDROID_SYS_NETWORK_ERROR", "no gateway");
        }
        HttpURLConnection connection = null;
        try {
            JsonObject body = new JsonObject();
            body.addProperty("api", api);
            body.addProperty("v", version);
            body.addProperty("ttid", ttid);
            body.add("data", fields);
            connection = (HttpURLConnection) new URL(gateway).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes(UTF8));
            out.close();
            if (connection.getResponseCode() != 200) {
                return new MtopResponse("ANDROID_SYS_NETWORK_ERROR",
                        "status " + connection.getResponseCode());
            }
            byte[] data = readAll(connection.getInputStream());
            JsonElement reply = JsonParser.parseString(new String(data, UTF8));
            String retCode = "FAIL_SYS_SERVICE_INNER_FAULT";
            String retMsg = "";
            if (reply.isJsonObject() && reply.getAsJsonObject().get("ret") instanceof JsonArray
                    && reply.getAsJsonObject().getAsJsonArray("ret").size() > 0) {
                String ret = reply.getAsJsonObject().getAsJsonArray("ret").get(0).getAsString();
                int split = ret.indexOf("::");
                retCode = split >= 0 ? ret.substring(0, split) : ret;
                retMsg = split >= 0 ? ret.substring(split + 2) : "";
            }
            MtopResponse response = new MtopResponse(retCode, retMsg);
            response.setBytedata(data);
            return response;
        } catch (Exception e) {
            Log.e(TAG, "mtop request failed: " + api, e);
            return new MtopResponse("ANDROID_SYS_NETWORK_ERROR", String.valueOf(e.getMessage()));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The request object's instance fields, without the API name, version and flags.
     */
    private JsonObject requestData() throws IllegalAccessException {
        JsonObject data = new JsonObject();
        for (Class<?> c = mRequest.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                String name = field.getName();
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || "API_NAME".equals(name)
                        || "VERSION".equals(name) || "NEED_ECODE".equals(name) || "NEED_SESSION".equals(name)) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(mRequest);
                if (value != null) {
                    data.add(name, GSON.toJsonTree(value));
                }
            }
        }
        return data;
    }

    private String fieldText(String name) {
        for (Class<?> c = mRequest.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(mRequest);
                return value == null ? null : value.toString();
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                return null;
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
