package mtopsdk.mtop.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import java.nio.charset.Charset;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Stand-in for the Mtop converter: maps the JSON reply body onto an output class with Gson, and a
 * request object onto a call.
 */
public class MtopConvert {

    private static final Gson GSON = new Gson();

    /**
     * @return the output object, or null when there is no body or it is no JSON of that shape
     */
    public static BaseOutDo jsonToOutputDO(byte[] jsonData, Class<?> outClass) {
        if (jsonData == null || jsonData.length == 0 || outClass == null) {
            return null;
        }
        try {
            return (BaseOutDo) GSON.fromJson(new String(jsonData, Charset.forName("UTF-8")), outClass);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * The request object as a call: API name and version from its API_NAME and VERSION fields,
     * its other instance fields as the JSON data.
     *
     * @return the call, or null without an input object
     */
    public static MtopRequest inputDoToMtopRequest(Object inputDo) {
        if (inputDo == null) {
            return null;
        }
        MtopRequest request = new MtopRequest();
        JsonObject data = new JsonObject();
        try {
            for (Class<?> c = inputDo.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                        continue;
                    }
                    field.setAccessible(true);
                    Object value = field.get(inputDo);
                    if ("API_NAME".equals(field.getName())) {
                        request.setApiName(value == null ? null : value.toString());
                    } else if ("VERSION".equals(field.getName())) {
                        request.setVersion(value == null ? null : value.toString());
                    } else if (value != null && !"NEED_ECODE".equals(field.getName())
                            && !"NEED_SESSION".equals(field.getName())) {
                        data.add(field.getName(), GSON.toJsonTree(value));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            return null;
        }
        request.setData(data.toString());
        return request;
    }

    public static BaseOutDo mtopResponseToOutputDO(MtopResponse response, Class<?> outClass) {
        if (response == null) {
            return null;
        }
        return jsonToOutputDO(response.getBytedata(), outClass);
    }
}
