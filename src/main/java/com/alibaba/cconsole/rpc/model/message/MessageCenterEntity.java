/*
 * Message center entry with per-type message lists, plus helpers that turn such a list into JSON
 * and back with Gson.
 */
package com.alibaba.cconsole.rpc.model.message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class MessageCenterEntity {
    public String uid;
    public String icon;
    public String name;
    public String title;
    public String unreadCount;
    public String bizType;
    public String pluginId;
    public String lastestMessageContent;
    public List<MessageTypeEntity> messageTypes;

    /**
     * Built once from an anonymous TypeToken subclass so Gson keeps the list's element type, which
     * erasure would otherwise drop.
     */
    private static final Type MCVL_TYPE = new TypeToken<List<MessageTypeEntity>>() {
    }.getType();

    /**
     * A new Gson is made per call; neither helper reads instance fields.
     */
    public String list2Jsonstr(List<MessageTypeEntity> list) {
        Gson gson = new Gson();
        String json = gson.toJson(list, MCVL_TYPE);
        return json;
    }

    public List<MessageTypeEntity> jsonStr2List(String jsonStr){
        Gson gson = new Gson();
        List<MessageTypeEntity> list = gson.fromJson(jsonStr, MCVL_TYPE);
        return list;
    }
}
