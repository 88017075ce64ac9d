/*
 * Holds one push message's display and tap settings, filled by convert from a JSON payload plus
 * the message and app ids supplied by the caller.
 */
package com.alibaba.cchannel.push.receiver.entity;

import com.alibaba.cchannel.utils.JSONUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity {

    /**
     * Bit values: VIBRATE_SOUND is VIBRATE | SOUND, 1 | 2 = 3.
     */
    public static final int NOTIFY_TYPE_SOUND = 2;
    public static final int NOTIFY_TYPE_VIBRATE = 1;
    public static final int NOTIFY_TYPE_VIBRATE_SOUND = 3;
    /**
     * Named values for the clear field.
     */
    public static final boolean NO_CLEAR = true;
    public static final boolean CLEAR = false;
    public static final int OPEN_APP = 1;
    public static final int OPEN_ACTIVITY = 2;
    public static final int OPEN_WEB = 3;

    public int openType;
    public String openUrl;
    public String sound;
    public String summary;
    public String title;
    public boolean clear;
    public long messageId;
    public int appId;
    public String contentText;

    public Map<String, String> extraMap;


    public int notifyType;

    /**
     * Not filled by convert, like the play_ flags below, which keep their defaults.
     */
    public String largeIcon;
    public String smallIcon;

    public boolean play_vibrate = true;

    //默认true
    public boolean play_sound = true;

    //默认false
    public boolean play_lights = false;

    /**
     * Missing keys fall back to defaults: notifyType 2 (sound), openType 1 (open app), clear
     * false, strings null. Parsing errors surface as JSONException.
     */
    public static PushEntity convert(JSONObject object, long messageId, int appId) throws JSONException{
        PushEntity entity = new PushEntity();
        entity.notifyType = JSONUtils.getInt(object,"notifyType",NOTIFY_TYPE_SOUND);
        entity.openType = JSONUtils.getInt(object, "openType", PushEntity.OPEN_APP);
        entity.openUrl = JSONUtils.getString(object, "openUrl", null);
        entity.sound = JSONUtils.getString(object, "sound", null);
        entity.title = JSONUtils.getString(object, "title", null);
        entity.summary = JSONUtils.getString(object, "summary", null);
        entity.clear = JSONUtils.getBoolean(object, "clear",false);
        entity.contentText = JSONUtils.getString(object, "contentText", null);
        entity.messageId = messageId;
        entity.appId = appId;

        JSONObject extraObj = JSONUtils.getJSONObject(object, "extraMap",null);
        // extraMap stays null when the key is missing or the object is empty, so readers must
        // check for null.
        if (extraObj != null && extraObj.length() > 0) {
            entity.extraMap = JSONUtils.toMap(extraObj);
        }

        return entity;
    }


}
