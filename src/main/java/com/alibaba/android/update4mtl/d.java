/*
 * Turns the raw reply bytes into an UpdateResult and never returns null: a null body, an
 * unsuccessful call or a parse exception all give the default empty result.
 */
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.model.UpdateResult;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.Charset;

/**
 * Reads the update server's Mtop reply ({"ret":["SUCCESS::..."],"data":{hasAvailableUpdate,
 * updateInfo}}) into an UpdateResult. A failed call or an unreadable body means no update.
 */
public class d {

    public static UpdateResult byte2Object(byte[] body) {
        UpdateResult result = new UpdateResult();
        if (body == null) {
            return result;
        }
        try {
            JsonObject reply = JsonParser.parseString(new String(body, Charset.forName("UTF-8"))).getAsJsonObject();
            JsonElement ret = reply.get("ret");
            // Success needs a non-empty "ret" array whose first element starts with "SUCCESS"; a
            // reply such as ["FAIL_SYS::..."] keeps the default result.
            boolean success = ret != null && ret.isJsonArray() && ret.getAsJsonArray().size() > 0
                    && ret.getAsJsonArray().get(0).getAsString().startsWith("SUCCESS");
            JsonElement data = reply.get("data");
            if (success && data != null && data.isJsonObject()) {
                UpdateResult parsed = new Gson().fromJson(data, UpdateResult.class);
                // A data object without updateInfo counts as no update, so callers only get a
                // parsed result that carries updateInfo.
                if (parsed != null && parsed.updateInfo != null) {
                    result = parsed;
                }
            }
        } catch (RuntimeException e) {
            // unreadable reply: no update
        }
        return result;
    }
}
