/*
 * Answers four fixed APIs from a JSON resource read once in the constructor: the hot patch call
 * returns the highest patch above the client's patch version for its group and main version, the
 * token call issues counter-numbered tokens it remembers, and the detail call, only for a
 * remembered token, returns config groups newer than the versions the client holds. Receipts from
 * detail and receipt calls are kept in arrival order, and handleMtop, cdnFile and receipts
 * synchronize on the instance so this shared state stays consistent.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Mtop services the SDK modules call, answered from the data file it ships
 * (mtop-data.json): the hot patch query, the config center (token, config details, receipts) and
 * the CDN files their replies point at. It keeps the tokens it issued and the receipts it got.
 * {@link MtopEndpoint} routes the calls here.
 */
public class SdkMtopBackend {

    public static final String API_HOTPATCH = "mtop.hotpatch.getUpdateInfo";
    public static final String API_CONFIG_TOKEN = "mtop.wswitch.config.getToken";
    public static final String API_CONFIG_DETAIL = "mtop.wswitch.config.getDetail";
    public static final String API_CONFIG_RECEIPT = "mtop.wswitch.config.receipt";

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final JsonObject mData;
    private final Set<String> mTokens = new HashSet<String>();
    private final List<JsonObject> mReceipts = new ArrayList<JsonObject>();
    private long mNextToken = 1;

    public SdkMtopBackend() {
        InputStream in = SdkMtopBackend.class.getResourceAsStream("mtop-data.json");
        if (in == null) {
            throw new IllegalStateException("mtop-data.json is not on the class path");
        }
        mData = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
    }

    public boolean handles(String api) {
        return API_HOTPATCH.equals(api) || API_CONFIG_TOKEN.equals(api) || API_CONFIG_DETAIL.equals(api)
                || API_CONFIG_RECEIPT.equals(api);
    }

    /**
     * @param baseUrl the endpoint's address, that the CDN paths of the data file are put after
     */
    public synchronized String handleMtop(String api, String version, JsonObject data, String baseUrl) {
        JsonObject p = data == null ? new JsonObject() : data;
        if (API_HOTPATCH.equals(api)) {
            return reply(api, version, "SUCCESS::调用成功", hotPatch(p, baseUrl));
        } else if (API_CONFIG_TOKEN.equals(api)) {
            String token = "cfg-token-" + (mNextToken++);
            mTokens.add(token);
            JsonObject value = new JsonObject();
            value.addProperty("t", token);
            value.addProperty("l", mData.getAsJsonObject("configCenter").get("tokenCacheTime").getAsString());
            return reply(api, version, "SUCCESS::调用成功", value.toString());
        } else if (API_CONFIG_RECEIPT.equals(api)) {
            keepReceipts(text(p, "receipt"));
            return reply(api, version, "SUCCESS::调用成功", null);
        }
        keepReceipts(text(p, "receipt"));
        if (!mTokens.contains(text(p, "token"))) {
            return reply(api, version, "MC_BIZ_UNREGISTER::token unknown", null);
        }
        JsonArray files = new JsonArray();
        for (JsonElement asked : JsonParser.parseString(text(p, "configDetail")).getAsJsonArray()) {
            JsonObject group = configGroup(text(asked.getAsJsonObject(), "name"));
            String held = text(asked.getAsJsonObject(), "version");
            if (group != null && (held == null || Long.parseLong(held) < group.get("version").getAsLong())) {
                JsonObject file = new JsonObject();
                for (String key : new String[] {"id", "name", "version", "status", "syncPeriod"}) {
                    file.add(key, group.get(key));
                }
                if (group.has("refer")) {
                    file.addProperty("refer", baseUrl + group.get("refer").getAsString());
                } else {
                    file.addProperty("data", group.get("data").toString());
                }
                files.add(file);
            }
        }
        return files.size() == 0 ? reply(api, version, "MC_BIZ_NORESULTS::no config changed", null)
                : reply(api, version, "SUCCESS::调用成功", files.toString());
    }

    /**
     * @return the file of that name under /cdn/, or null
     */
    public synchronized String cdnFile(String name) {
        JsonElement file = mData.getAsJsonObject("cdn").get(name);
        return file == null ? null : file.getAsString();
    }

    /**
     * The receipts the config center sent, oldest first.
     */
    public synchronized List<JsonObject> receipts() {
        return new ArrayList<JsonObject>(mReceipts);
    }

    /**
     * Whether the group takes patches, and its newest patch for the client's app version above
     * the patch version it has.
     */
    private JsonObject hotPatch(JsonObject p, String baseUrl) {
        JsonObject group = mData.getAsJsonObject("hotpatch").getAsJsonObject(String.valueOf(text(p, "group")));
        JsonObject result = new JsonObject();
        result.addProperty("useSupport", group == null ? "false" : group.get("useSupport").getAsString());
        if (group == null) {
            return result;
        }
        String held = text(p, "patchVersion");
        JsonObject newest = null;
        for (JsonElement element : group.getAsJsonArray("patches")) {
            JsonObject patch = element.getAsJsonObject();
            int version = patch.get("version").getAsInt();
            if (patch.get("mainVersion").getAsString().equals(text(p, "mainVersion"))
                    && (held == null || version > Integer.parseInt(held))
                    && (newest == null || version > newest.get("version").getAsInt())) {
                newest = patch;
            }
        }
        if (newest != null) {
            JsonObject info = new JsonObject();
            info.addProperty("packageUrl", baseUrl + newest.get("packageUrl").getAsString());
            info.addProperty("size", String.valueOf(cdnFile(newest.get("packageUrl").getAsString().substring(5))
                    .getBytes(UTF8).length));
            info.addProperty("version", newest.get("version").getAsString());
            result.add("updateInfo", info);
        }
        return result;
    }

    private JsonObject configGroup(String name) {
        for (JsonElement group : mData.getAsJsonObject("configCenter").getAsJsonArray("groups")) {
            if (group.getAsJsonObject().get("name").getAsString().equals(name)) {
                return group.getAsJsonObject();
            }
        }
        return null;
    }

    private void keepReceipts(String receipts) {
        if (receipts != null) {
            for (JsonElement receipt : JsonParser.parseString(receipts).getAsJsonArray()) {
                mReceipts.add(receipt.getAsJsonObject());
            }
        }
    }

    private static String reply(String api, String version, String ret, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("api", api);
        reply.addProperty("v", version);
        JsonArray retList = new JsonArray();
        retList.add(ret);
        reply.add("ret", retList);
        if (data instanceof JsonElement) {
            reply.add("data", (JsonElement) data);
        } else if (data != null) {
            reply.addProperty("data", data.toString());
        }
        return reply.toString();
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
