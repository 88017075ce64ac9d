/*
 * Serves as an in-memory RPC handler: handle parses the JSON body, checks the accessToken header
 * against the public resources and the data file's session table, loads the caller's data into
 * mUser, and dispatches on the resource name in answer, which reads or edits that user's JSON tree
 * and wraps the result with ok, bizError or code. Results are turned into strings at once, and
 * state-changing calls edit the loaded JSON in place, so changes last only as long as the process.
 * handle and handleMtop are synchronized because both touch mData, mUsers and mNextId, and answer
 * relies on mUser being set just before it. main puts the backend behind a ChannelGateway and an
 * MtopEndpoint and then blocks.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.gateway.ChannelGateway;
import standin.gateway.RpcHandler;

/**
 * Stand-in for the console backend behind the channel gateway's {@code /g}: answers every RPC
 * resource the app calls from the data file it ships (console-data.json) and keeps the changes the
 * calls make (instance status, read and deleted messages, followed metrics, renewed sessions,
 * invite codes). It answers for the user the session names ({@code sid-<userId>-...}, as the
 * login server and the auto-login give them out): the data file's own data belong to its account,
 * any other user starts with an empty account (newUser).
 * Replies are {@code {"code":"200","data":...}}, {@code {"bizErrorCode":...}} or an error code.
 * It also answers the Mtop update check and auto-login call (see {@link MtopEndpoint}).
 */
public class ConsoleBackend implements RpcHandler {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Flat pairs of plugin id then product name, read two at a time by product(), e.g. "4" maps to
     * "rds"; entries must stay paired in this order.
     */
    private static final String[] PRODUCTS = {"1", "ecs", "2", "oss", "4", "rds", "5", "slb", "6", "ocs", "7", "cdn"};

    /**
     * The whole parsed data file; it is also the data tree of the file's own account, so that
     * user's changes edit it directly, while shared tables (sessions, promotions, regions,
     * monitor, newUser, messageCenter) are read from it for every user.
     */
    private final JsonObject mData;
    /**
     * User id to that user's data tree, filled lazily by user() and never shrunk.
     */
    private final Map<String, JsonObject> mUsers = new HashMap<String, JsonObject>();
    /** The data of the user whose session the request being answered carries. */
    private JsonObject mUser;
    /**
     * One counter for all generated ids (H5 tokens, session ids, follow ids); it is only bumped
     * under this object's lock, so ids do not repeat within a process.
     */
    private long mNextId = 1000;

    /**
     * Loads the shipped data file from the class path.
     */
    public ConsoleBackend() {
        // Looked up relative to this class's package, so the file must sit beside the class on the
        // class path.
        InputStream in = ConsoleBackend.class.getResourceAsStream("console-data.json");
        if (in == null) {
            throw new IllegalStateException("console-data.json is not on the class path");
        }
        mData = JsonParser.parseReader(new InputStreamReader(in, UTF8)).getAsJsonObject();
        // Registers the file's account under its userId, so a session named sid-<thatId>-...
        // resolves to mData itself.
        mUsers.put(mData.getAsJsonObject("account").get("userId").getAsString(), mData);
    }

    @Override
    public synchronized String handle(String resource, String version, Map<String, Object> headers, String jsonBody) {
        // A blank body becomes an empty params object, so text() and number() just see missing
        // keys; a body that is not a JSON object throws here, before the try below.
        JsonObject params = jsonBody == null || jsonBody.trim().length() == 0
                ? new JsonObject() : JsonParser.parseString(jsonBody).getAsJsonObject();
        // A missing token is treated as the empty string, which sessionError turns into
        // USER_IS_NOT_LOGGED unless the resource is public.
        Object token = headers == null ? null : headers.get("accessToken");
        String sessionError = sessionError(resource, token == null ? "" : token.toString());
        if (sessionError != null) {
            return code(sessionError);
        }
        // Set before answer runs, since messages(), instances() and withUid read it. A public call
        // without a token splits "" into no id, so such calls share one account keyed by the empty
        // id.
        mUser = user(token == null ? "" : token.toString());
        // Any RuntimeException in answer, such as a missing JSON key, a bad number or a wrong
        // element type, becomes a SYSTEM_ERROR reply.
        try {
            return answer(resource, params);
        } catch (RuntimeException e) {
            return code("SYSTEM_ERROR");
        }
    }

    /**
     * Null for a usable session; else the code that tells why not. Any token the backend has not
     * marked as expired or timed out belongs to the signed-in user it names.
     */
    private String sessionError(String resource, String token) {
        // A public resource skips the token check entirely, even when a token is sent.
        for (JsonElement open : mData.getAsJsonArray("publicResources")) {
            if (open.getAsString().equals(resource)) {
                return null;
            }
        }
        if (token.length() == 0) {
            return "USER_IS_NOT_LOGGED";
        }
        JsonElement state = mData.getAsJsonObject("sessions").get(token);
        // The stored value is sent back verbatim as the reply code.
        return state == null ? null : state.getAsString();
    }

    private String answer(String resource, JsonObject p) {
        // This is the live account object inside the user's tree, so edits to it, such as
        // promotionCode below, persist.
        JsonObject account = mUser.getAsJsonObject("account");
        switch (resource) {
            case "account_get": {
                JsonObject result = account.deepCopy();
                // The copy leaves the stored account unchanged; alarmCount is the number of the
                // user's alarms whose alarmState is ALARM, as a string, e.g. "2" for two.
                result.addProperty("alarmCount", String.valueOf(filter(mUser.getAsJsonArray("alarms"), "alarmState", "ALARM").size()));
                return ok(result);
            }
            // These cases read the shared data file directly and answer the same for every user.
            case "opt_tipsInHome":
                return ok(mData.get("homeTips"));
            case "session_isMfaBinded":
                return ok(mData.getAsJsonObject("mfa").get("binded"));
            case "session_checkMfaDeviceCode":
                // True only when the code param equals the file's fixed MFA code; a missing param
                // gives null and so false.
                return ok(new JsonPrimitive(mData.getAsJsonObject("mfa").get("code").getAsString().equals(text(p, "code"))));
            case "session_getH5Token": {
                JsonObject apps = mData.getAsJsonObject("h5Apps");
                String appId = text(p, "callback");
                JsonObject token = new JsonObject();
                // The token embeds the user id and a fresh counter value, e.g. h5-42-1000; the URL
                // falls back to the "default" entry for a missing or unknown callback.
                token.addProperty("token", "h5-" + account.get("userId").getAsString() + "-" + (mNextId++));
                token.addProperty("url", (appId != null && apps.has(appId) ? apps.get(appId) : apps.get("default")).getAsString());
                return ok(token);
            }
            case "sys_codeConversion_loadAllConversions":
                return ok(mData.get("codeConversions"));
            case "upgrade_isNeed":
                return ok(mData.get("upgradeNeeded"));
            case "biz_huijin_listBill":
                return ok(withUid(mUser.getAsJsonArray("bills")));
            case "biz_huijin_listCoupons":
                // A missing status param gives null, which filter never matches, so the list is
                // then empty.
                return ok(page(withUid(filter(mUser.getAsJsonArray("vouchers"), "status", text(p, "status"))),
                        number(p, "pageNum"), number(p, "pageSize")));
            case "biz_promotion_queryRebateList": {
                // Promotions live in the shared table, looked up by code; an unknown or missing
                // code gives an empty page here but InvalidPromotionCode in getRebateSummary.
                JsonObject promotion = promotion(text(p, "code"));
                JsonArray list = promotion == null ? new JsonArray() : promotion.getAsJsonArray("list");
                return ok(page(withUid(list), number(p, "pageNo"), number(p, "pageSize")));
            }
            case "biz_promotion_getRebateSummary": {
                JsonObject promotion = promotion(text(p, "code"));
                return promotion == null ? bizError("InvalidPromotionCode") : ok(withUid(promotion.getAsJsonObject("summary")));
            }
            case "biz_promotion_apply":
                // an account without a code gets its own, with a promotion entry of no rebates yet
                if (account.get("promotionCode").getAsString().length() == 0) {
                    // Deep-copied from the newPromotion template, so each applicant gets its own
                    // summary object.
                    JsonObject promotion = mData.getAsJsonObject("newPromotion").deepCopy();
                    promotion.getAsJsonObject("summary").add("aliuid", account.get("userId"));
                    // The code is PROMO plus the user id, e.g. PROMO42, stored in the shared
                    // promotions table so the two rebate queries find it.
                    account.addProperty("promotionCode", "PROMO" + account.get("userId").getAsString());
                    mData.getAsJsonObject("promotions").add(account.get("promotionCode").getAsString(), promotion);
                }
                return ok(new JsonPrimitive(true));
            case "discovery_index":
                return ok(withUid(mData.getAsJsonArray("explorers")));
            case "plugin_listUserPlugins_V2": {
                JsonArray plugins = withUid(mData.getAsJsonArray("plugins"));
                // Plugins are shared file data; slice starts at offset and takes at most size
                // items, a size of 0 or none giving everything from the offset.
                long offset = number(p, "offset");
                long size = number(p, "size");
                return ok(slice(plugins, offset, size));
            }
            case "biz_cms_alarm_listByAlarmState":
                return ok(page(filter(mUser.getAsJsonArray("alarms"), "alarmState", text(p, "alarmState")),
                        number(p, "pageNum"), number(p, "pageSize")));
            case "biz_cms_alarm_listByInstance": {
                // Rules are narrowed by pluginId and then by the instanceId inside the dimensions
                // JSON string; either one missing gives null and so no rules.
                JsonArray rules = filter(mUser.getAsJsonArray("alarmRules"), "pluginId", text(p, "pluginId"));
                rules = filter(rules, "instanceId", dimensionInstance(p));
                return ok(page(rules, number(p, "pageNum"), number(p, "pageSize")));
            }
            // An instance changes only from the expected status: start needs Stopped and gives
            // Running, reboot needs Running and leaves it Running.
            case "biz_ecs_startInstance":
                return ecsAction(text(p, "instanceId"), "Stopped", "Running");
            case "biz_ecs_stopInstance":
            case "biz_ecs_forceStopInstance":
                return ecsAction(text(p, "instanceId"), "Running", "Stopped");
            case "biz_ecs_rebootInstance":
            case "biz_ecs_forceRebootInstance":
                return ecsAction(text(p, "instanceId"), "Running", "Running");
            case "biz_ecs_detail": {
                JsonObject instance = find(instances("ecs"), "instanceId", text(p, "instanceId"));
                if (instance == null) {
                    return bizError("InvalidInstanceId.NotFound");
                }
                // withUid deep-copies, so removing detail here leaves the stored instance whole;
                // an instance without a detail object throws below and ends as SYSTEM_ERROR.
                JsonObject detail = withUid(instance);
                detail.remove("detail");
                // Keys of the nested detail object are lifted to the top level, overwriting
                // same-named keys, and status mirrors instanceStatus.
                for (Map.Entry<String, JsonElement> entry : instance.getAsJsonObject("detail").entrySet()) {
                    detail.add(entry.getKey(), entry.getValue());
                }
                detail.add("status", instance.get("instanceStatus"));
                return ok(detail);
            }
            case "biz_ecs_index":
            case "biz_rds_index":
            case "biz_slb_index":
            case "biz_ocs_index":
            case "biz_cdn_index":
                // Characters 4 to 6 of the resource name are the product, e.g. biz_rds_index gives
                // "rds"; this relies on every product name here having three letters.
                return ok(regionIndex(resource.substring(4, 7)));
            case "biz_oss_index":
                // OSS has no region grouping here: its index is the flat list of instances without
                // detail.
                return ok(listed(instances("oss")));
            case "biz_ecs_listInstance":
            case "biz_rds_listInstance":
            case "biz_slb_listInstance":
            case "biz_ocs_listInstance":
            case "biz_cdn_listInstance": {
                JsonArray all = instances(resource.substring(4, 7));
                String regionId = text(p, "regionId");
                // A missing or empty regionId lists instances of every region.
                JsonArray inRegion = regionId == null || regionId.length() == 0 ? all : filter(all, "regionId", regionId);
                return ok(page(listed(inRegion), number(p, "pageNum"), number(p, "pageSize")));
            }
            case "biz_cms_listInstance": {
                JsonArray common = new JsonArray();
                // Only id, name and region of each instance of the plugin's product; an unknown
                // pluginId maps to no product and so to an empty list.
                for (JsonElement e : instances(product(text(p, "pluginId")))) {
                    JsonObject instance = new JsonObject();
                    for (String key : new String[] {"instanceId", "instanceName", "regionId"}) {
                        instance.add(key, e.getAsJsonObject().get(key));
                    }
                    common.add(instance);
                }
                return ok(withUid(common));
            }
            case "biz_cms_metric_instance":
                // The instance's index among the user's instances of that product shifts where the
                // series starts, so two instances show different values for one metric.
                return ok(series(text(p, "metric"), position(text(p, "pluginId"), dimensionInstance(p)),
                        number(p, "startTime"), number(p, "endTime")));
            case "biz_cms_userMetric_index":
                return ok(filter(mUser.getAsJsonArray("follows"), "pluginId", text(p, "pluginId")));
            case "biz_cms_metric_index": {
                // Follow ids are stored as numbers but filter compares text, so the param "1003"
                // matches the follow added with id 1003.
                JsonObject follow = find(mUser.getAsJsonArray("follows"), "id", text(p, "userMetricId"));
                if (follow == null) {
                    return bizError("InvalidUserMetricId.NotFound");
                }
                long now = System.currentTimeMillis();
                int shift = position(follow.get("pluginId").getAsString(), follow.get("instanceId").getAsString());
                // A followed metric always covers the last hour ending now, from now - 3600000 ms
                // to now, with the same per-instance shift as biz_cms_metric_instance.
                return ok(series(follow.get("metric").getAsString(), shift, now - 3600000L, now));
            }
            case "biz_cms_userMetric_add":
                return addFollows(text(p, "pluginId"), text(p, "metric"), text(p, "dimensions"));
            case "biz_cms_userMetric_del": {
                JsonObject follow = find(mUser.getAsJsonArray("follows"), "id", text(p, "id"));
                if (follow == null) {
                    return bizError("InvalidUserMetricId.NotFound");
                }
                // JsonArray.remove takes out the first element equal to this one, which is the
                // stored follow itself.
                mUser.getAsJsonArray("follows").remove(follow);
                return ok(new JsonPrimitive(true));
            }
            case "message_list":
                return ok(messageList(text(p, "messageType"), text(p, "bizType"), number(p, "timestamp"), number(p, "size")));
            case "message_index":
                return ok(messageCenter());
            case "message_getMessageByPushMessageId": {
                JsonObject message = find(messages(), "messageId", text(p, "pushMessageId"));
                return message == null ? bizError("InvalidMessageId.NotFound") : ok(withUid(message));
            }
            case "message_getUnreadMessageCount":
                // Compares text, so a boolean false and the string "false" both count as unread.
                return ok(new JsonPrimitive(filter(messages(), "isRead", "false").size()));
            case "message_setReaded":
                // filter returns the stored message objects themselves, so setting isRead on them
                // changes the user's data.
                for (JsonElement e : filter(messages(), "messageId", text(p, "id"))) {
                    e.getAsJsonObject().addProperty("isRead", "true");
                }
                return ok(new JsonPrimitive(true));
            case "message_setAllReaded":
            case "message_setMessageReadedByBiz":
                // Both resources are scoped by the bizType param; without it nothing matches and
                // nothing changes.
                for (JsonElement e : filter(messages(), "bizType", text(p, "bizType"))) {
                    e.getAsJsonObject().addProperty("isRead", "true");
                }
                return ok(new JsonPrimitive(true));
            case "message_delMessageByIdAndAccount":
                // removeAll works because filter hands back the stored elements, which
                // JsonArray.remove then finds by equality.
                removeAll(messages(), filter(messages(), "messageId", text(p, "id")));
                return ok(new JsonPrimitive(true));
            case "message_delAllMessageByAccount":
            case "message_delMessageByBiz":
                removeAll(messages(), filter(messages(), "bizType", text(p, "bizType")));
                return ok(new JsonPrimitive(true));
            // A resource with no case here gets SERVICE_NOT_FOUND as its reply code.
            default:
                return code("SERVICE_NOT_FOUND");
        }
    }

    /**
     * Answers one Mtop call: the update check (the newest version, appUpdate, for an app version
     * older than it; none for the same) and auto-login. The account's auto-login token gives a fresh
     * session id, any other token a failure.
     */
    public synchronized String handleMtop(String api, String version, JsonObject data) {
        // The reply follows the Mtop envelope: api, v and a ret list of entries made of a code,
        // "::" and a message.
        JsonObject reply = new JsonObject();
        reply.addProperty("api", api);
        reply.addProperty("v", version);
        JsonArray ret = new JsonArray();
        reply.add("ret", ret);
        if ("mtop.atlas.getBaseUpdateList".equals(api)) {
            JsonObject update = mData.getAsJsonObject("appUpdate");
            // Compared part by part as numbers, e.g. app 1.2 against update 1.10 counts as older;
            // updateInfo is sent only then.
            boolean older = compareVersions(data.get("version").getAsString(), update.get("version").getAsString()) < 0;
            JsonObject result = new JsonObject();
            result.addProperty("hasAvailableUpdate", older);
            if (older) {
                result.add("updateInfo", update);
            }
            ret.add("SUCCESS::调用成功");
            reply.add("data", result);
            return reply.toString();
        }
        // Any API other than these two gets FAIL_SYS_API_NOT_FOUNDED and no data.
        if (!"com.taobao.mtop.login.autoLogin".equals(api)) {
            ret.add("FAIL_SYS_API_NOT_FOUNDED::API不存在");
            return reply.toString();
        }
        // Auto-login always acts on the data file's own account, whatever user any earlier session
        // named.
        JsonObject account = mData.getAsJsonObject("account");
        JsonElement token = data == null ? null : data.get("autoLoginToken");
        // A missing, null or different token fails; the match is exact string equality.
        if (token == null || token.isJsonNull() || !account.get("autoLoginToken").getAsString().equals(token.getAsString())) {
            ret.add("FAIL_BIZ_LOGIN_FAILED::登录失败");
            return reply.toString();
        }
        long now = System.currentTimeMillis();
        JsonObject model = new JsonObject();
        // The new sid has the sid-<userId>-<n> form that user() parses, so later RPCs with it
        // resolve to the file's account; nothing here adds it to the sessions table, so
        // sessionError accepts it.
        model.addProperty("sid", "sid-" + account.get("userId").getAsString() + "-" + (mNextId++));
        model.addProperty("autoLoginToken", account.get("autoLoginToken").getAsString());
        model.addProperty("userId", account.get("userId").getAsString());
        model.addProperty("nick", account.get("nick").getAsString());
        model.addProperty("ecode", account.get("ecode").getAsString());
        model.addProperty("havanaId", account.get("havanaId").getAsLong());
        model.addProperty("loginTime", now / 1000);
        // Times are epoch seconds; expires is loginTime plus the account's expires value, e.g.
        // 1000 and 86400 give 87400.
        model.addProperty("expires", now / 1000 + account.get("expires").getAsLong());
        JsonObject result = new JsonObject();
        result.add("model", model);
        ret.add("SUCCESS::调用成功");
        reply.add("data", result);
        return reply.toString();
    }

    /**
     * Starts the channel gateway with this backend behind /g, and the Mtop endpoint, and prints
     * the settings that point the app at them. args[0] / -Dchannel.gateway.port and args[1] /
     * -Dcconsole.mtop.port give the ports (0 or none: any free one).
     */
    public static void main(String[] args) throws Exception {
        // A command-line argument wins over the system property; 0 lets the server take any free
        // port.
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("channel.gateway.port", "0"));
        int mtopPort = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("cconsole.mtop.port", "0"));
        ConsoleBackend backend = new ConsoleBackend();
        ChannelGateway gateway = new ChannelGateway(backend);
        gateway.start(port);
        MtopEndpoint mtop = new MtopEndpoint(backend);
        mtop.start(mtopPort);
        System.out.println("console backend behind the channel gateway on " + gateway.baseUrl()
                + " (RPC_HTTP_GATEWAY " + gateway.baseUrl() + ChannelGateway.RPC_PATH + "); Mtop: -D"
                + "cconsole.mtop.gateway=" + mtop.url());
        // Joining the current thread never returns, so the process keeps serving until it is
        // killed.
        Thread.currentThread().join();
    }

    private String ecsAction(String instanceId, String fromStatus, String toStatus) {
        // Looks the instance up among the caller's ecs instances and changes its instanceStatus in
        // place.
        JsonObject instance = find(instances("ecs"), "instanceId", instanceId);
        if (instance == null) {
            return bizError("InvalidInstanceId.NotFound");
        }
        if (!fromStatus.equals(instance.get("instanceStatus").getAsString())) {
            return bizError("IncorrectInstanceStatus");
        }
        instance.addProperty("instanceStatus", toStatus);
        return ok(new JsonPrimitive(true));
    }

    /**
     * One follow per instance in dimensions, a JSON list of {instanceId}.
     */
    private String addFollows(String pluginId, String metric, String dimensions) {
        // dimensions must be a JSON array string; null or other JSON throws, and handle turns that
        // into SYSTEM_ERROR.
        JsonArray chosen = JsonParser.parseString(dimensions).getAsJsonArray();
        JsonArray follows = mUser.getAsJsonArray("follows");
        for (JsonElement e : chosen) {
            String instanceId = e.getAsJsonObject().get("instanceId").getAsString();
            // Each chosen instance must be one of the caller's instances of the plugin's product.
            JsonObject instance = find(instances(product(pluginId)), "instanceId", instanceId);
            if (instance == null) {
                return bizError("InvalidInstanceId.NotFound");
            }
            JsonObject follow = new JsonObject();
            follow.addProperty("id", mNextId++);
            follow.addProperty("pluginId", pluginId);
            follow.addProperty("instanceId", instanceId);
            follow.addProperty("metric", metric);
            follow.add("instanceType", instance.get("instanceType"));
            follow.add("imageId", instance.get("imageId"));
            // sortId is the list's new length as text, e.g. "3" when two follows already exist.
            follow.addProperty("sortId", String.valueOf(follows.size() + 1));
            follows.add(follow);
        }
        return ok(new JsonPrimitive(true));
    }

    /**
     * The regions holding instances of the product, each with its instances.
     */
    private JsonArray regionIndex(String product) {
        JsonArray result = new JsonArray();
        // Regions come from the shared table in file order, and a region with none of the caller's
        // instances of the product is left out.
        for (JsonElement region : mData.getAsJsonArray("regions")) {
            String regionId = region.getAsJsonObject().get("regionId").getAsString();
            JsonArray inRegion = filter(instances(product), "regionId", regionId);
            if (inRegion.size() > 0) {
                JsonObject entry = withUid(region.getAsJsonObject());
                entry.add("instances", listed(inRegion));
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * data of a MapResultList: legend -> points {t: epoch seconds, v} spread over the window, the
     * values taken from the given place on (see {@link #position}).
     */
    private JsonObject series(String metric, int shift, long startTime, long endTime) {
        JsonObject monitor = mData.getAsJsonObject("monitor");
        // A metric without its own series falls back to the monitor's default values under one
        // legend named after the metric.
        JsonObject legends = monitor.getAsJsonObject("series").getAsJsonObject(metric);
        if (legends == null) {
            legends = new JsonObject();
            legends.add(metric == null ? "value" : metric, monitor.get("default"));
        }
        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> legend : legends.entrySet()) {
            JsonArray values = legend.getValue().getAsJsonArray();
            // The window is split evenly over the points: 5 values over 0 to 3600000 ms give a
            // step of 900000 ms, so t is 0, 900, 1800, 2700, 3600 seconds; a single value gets
            // step 0 and sits at startTime.
            long step = values.size() > 1 ? (endTime - startTime) / (values.size() - 1) : 0;
            JsonArray points = new JsonArray();
            for (int i = 0; i < values.size(); i++) {
                JsonObject point = new JsonObject();
                point.addProperty("t", String.valueOf((startTime + i * step) / 1000));
                // Values start at index shift and wrap, e.g. shift 2 over [a, b, c] gives c, a, b.
                point.addProperty("v", values.get((i + shift) % values.size()).getAsString());
                points.add(point);
            }
            result.add(legend.getKey(), points);
        }
        return result;
    }

    /**
     * Newest first, filtered by type and business, older than the cursor when one is given.
     */
    private JsonArray messageList(String messageType, String bizType, long timestamp, long size) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : messages()) {
            JsonObject message = e.getAsJsonObject();
            // A null or empty type or business applies no filter on that field; a timestamp above
            // 0 keeps only messages pushed strictly before it, so passing the oldest pushTime of
            // one page gives the next page.
            if ((messageType == null || messageType.length() == 0 || messageType.equals(message.get("messageType").getAsString()))
                    && (bizType == null || bizType.length() == 0 || bizType.equals(message.get("bizType").getAsString()))
                    && (timestamp <= 0 || message.get("pushTime").getAsLong() < timestamp)) {
                list.add(message);
            }
        }
        // Newest first by pushTime; equal times keep their stored order, since Collections.sort is
        // stable.
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(b.get("pushTime").getAsLong(), a.get("pushTime").getAsLong());
            }
        });
        JsonArray result = new JsonArray();
        for (JsonObject message : list) {
            // A size of 0 or less means no limit.
            if (size > 0 && result.size() >= size) {
                break;
            }
            result.add(withUid(message));
        }
        return result;
    }

    /**
     * Each business with its unread count and newest message, as the messages stand now.
     */
    private JsonArray messageCenter() {
        JsonArray result = new JsonArray();
        // Entries come from the shared messageCenter table, but counts and newest content come
        // from the caller's messages, so they follow reads and deletions.
        for (JsonElement e : mData.getAsJsonArray("messageCenter")) {
            JsonObject entry = withUid(e.getAsJsonObject());
            String bizType = entry.get("bizType").getAsString();
            JsonArray ofBiz = filter(messages(), "bizType", bizType);
            entry.addProperty("unreadCount", String.valueOf(filter(ofBiz, "isRead", "false").size()));
            // With size 1 this is the newest message of the business; a business with none gets
            // empty content.
            JsonArray newest = messageList(null, bizType, 0, 1);
            entry.addProperty("lastestMessageContent", newest.size() > 0
                    ? newest.get(0).getAsJsonObject().get("content").getAsString() : "");
            result.add(entry);
        }
        return result;
    }

    private JsonObject promotion(String code) {
        // A null code returns null without touching the table.
        JsonElement promotion = code == null ? null : mData.getAsJsonObject("promotions").get(code);
        return promotion == null ? null : promotion.getAsJsonObject();
    }

    /**
     * The instance's place among the user's instances of the plugin's product (0 when it is none of
     * them), so that each instance has its own series of a metric.
     */
    private int position(String pluginId, String instanceId) {
        JsonArray instances = instances(product(pluginId));
        for (int i = 0; i < instances.size(); i++) {
            if (instances.get(i).getAsJsonObject().get("instanceId").getAsString().equals(instanceId)) {
                return i;
            }
        }
        // Also the index of the first instance, so an unknown instance shares the first one's
        // series.
        return 0;
    }

    /**
     * The data of the user the session id names; a user the data file holds nothing of gets an
     * empty account (newUser), kept from then on.
     */
    private JsonObject user(String token) {
        // Splits sid-<userId>-<n> on '-', so the second part is the id, e.g. sid-42-1003 gives 42;
        // a token without '-' gives the empty id.
        String[] parts = token.split("-");
        String userId = parts.length > 1 ? parts[1] : "";
        JsonObject user = mUsers.get(userId);
        if (user == null) {
            // Deep-copied so each new user gets independent lists; the account's userId is set so
            // withUid and account_get report the parsed id.
            user = mData.getAsJsonObject("newUser").deepCopy();
            user.getAsJsonObject("account").addProperty("userId", userId);
            mUsers.put(userId, user);
        }
        return user;
    }

    private String dimensionInstance(JsonObject p) {
        // dimensions is a JSON object string; a missing param or key gives null, and a string that
        // is no object throws.
        String dimensions = text(p, "dimensions");
        if (dimensions == null) {
            return null;
        }
        JsonElement instanceId = JsonParser.parseString(dimensions).getAsJsonObject().get("instanceId");
        return instanceId == null ? null : instanceId.getAsString();
    }

    private JsonArray messages() {
        return mUser.getAsJsonArray("messages");
    }

    private JsonArray instances(String product) {
        // A null or unknown product, or a user without that list, gives a fresh empty array that
        // is not stored, so callers can iterate without checks.
        JsonArray instances = product == null ? null : mUser.getAsJsonObject("instances").getAsJsonArray(product);
        return instances == null ? new JsonArray() : instances;
    }

    /**
     * Plugin id ("1", "2", "4".."7") to product name.
     */
    private static String product(String pluginId) {
        for (int i = 0; i < PRODUCTS.length; i += 2) {
            if (PRODUCTS[i].equals(pluginId)) {
                return PRODUCTS[i + 1];
            }
        }
        return null;
    }

    /**
     * Instances as lists show them: without their detail part.
     */
    private JsonArray listed(JsonArray instances) {
        // Copies first, so removing detail leaves the stored instances whole.
        JsonArray result = withUid(instances);
        for (JsonElement e : result) {
            e.getAsJsonObject().remove("detail");
        }
        return result;
    }

    private JsonObject withUid(JsonObject source) {
        // The uid tag goes on a deep copy only, so it is not written into the stored data.
        JsonObject copy = source.deepCopy();
        copy.add("uid", mUser.getAsJsonObject("account").get("userId"));
        return copy;
    }

    private JsonArray withUid(JsonArray source) {
        JsonArray copy = new JsonArray();
        // Every element must be a JSON object, else getAsJsonObject throws.
        for (JsonElement e : source) {
            copy.add(withUid(e.getAsJsonObject()));
        }
        return copy;
    }

    /**
     * Dotted version numbers compared part by part: "1.0" before "1.0.1" before "1.1".
     */
    private static int compareVersions(String a, String b) {
        // Missing parts count as 0, so "1.0" equals "1"; a part that is not a number, such as
        // "0-beta", throws NumberFormatException.
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * Compares each element's field as text, so numbers and booleans match their text, and a null
     * value matches nothing; the result holds the original elements, not copies, so changing them
     * changes the stored data.
     */
    private static JsonArray filter(JsonArray source, String key, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement e : source) {
            JsonElement field = e.getAsJsonObject().get(key);
            if (field != null && !field.isJsonNull() && field.getAsString().equals(value)) {
                result.add(e);
            }
        }
        return result;
    }

    private static JsonObject find(JsonArray source, String key, String value) {
        JsonArray found = filter(source, key, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static void removeAll(JsonArray from, JsonArray items) {
        for (JsonElement e : items) {
            from.remove(e);
        }
    }

    /**
     * Page pageNum (from 1) of pageSize items; a page size of 0 gives everything.
     */
    private static JsonArray page(JsonArray source, long pageNum, long pageSize) {
        // e.g. pageNum 2 with pageSize 10 gives items 10 to 19; a pageNum of 0 or none counts as
        // page 1, and a size of 0 returns the source array itself.
        if (pageSize <= 0) {
            return source;
        }
        return slice(source, Math.max(pageNum - 1, 0) * pageSize, pageSize);
    }

    private static JsonArray slice(JsonArray source, long offset, long size) {
        JsonArray result = new JsonArray();
        // The offset is clamped at 0, and the loop stops at the end of the source or after size
        // items, a size of 0 or less meaning all the rest.
        for (long i = Math.max(offset, 0); i < source.size() && (size <= 0 || result.size() < size); i++) {
            result.add(source.get((int) i));
        }
        return result;
    }

    private static String text(JsonObject p, String key) {
        JsonElement value = p.get(key);
        // A missing key or JSON null gives null; a number comes back as its text, e.g. 10 gives
        // "10", while an object or array throws.
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static long number(JsonObject p, String key) {
        String value = text(p, key);
        // Missing, null or empty text gives 0; text that is no whole number throws
        // NumberFormatException, which handle turns into SYSTEM_ERROR.
        return value == null || value.length() == 0 ? 0 : Long.parseLong(value);
    }

    private static String ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", "200");
        // A null data, e.g. a key missing from the data file, is sent as "data":null.
        reply.add("data", data == null ? JsonNull.INSTANCE : data);
        return reply.toString();
    }

    private static String code(String code) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        return reply.toString();
    }

    private static String bizError(String bizErrorCode) {
        JsonObject reply = new JsonObject();
        reply.addProperty("bizErrorCode", bizErrorCode);
        return reply.toString();
    }
}
