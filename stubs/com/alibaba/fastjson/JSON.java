package com.alibaba.fastjson;

import com.google.gson.FieldAttributes;
import com.google.gson.ExclusionStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the fastjson entry class: parses and writes JSON with Gson. Objects parse to
 * {@link JSONObject}, arrays to {@link JSONArray}; beans are mapped by their fields, public
 * transient fields included, and text fields take numbers as their text.
 */
public abstract class JSON {

    static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithModifiers(Modifier.STATIC)
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    // fastjson fills public transient fields, but skips hidden ones
                    return f.hasModifier(Modifier.TRANSIENT) && !f.hasModifier(Modifier.PUBLIC);
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    public static Object parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return toValue(JsonParser.parseString(text));
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    /**
     * The result type is taken from the call site, so a {@code Class<?>} may be passed.
     */
    public static <T> T parseObject(String text, Type type) {
        try {
            // Unlike fastjson, which fills a JSONObject target with nested JSONObject and
            // JSONArray values and integer numbers, Gson fills a JSONObject or Object target here
            // with its own maps and lists for nested values and Double for every number; only
            // parse builds the fastjson-like tree.
            return GSON.fromJson(text, type);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseArray(String text, Class<T> clazz) {
        try {
            return (List<T>) GSON.fromJson(text, TypeToken.getParameterized(List.class, clazz).getType());
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public static String toJSONString(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toJavaObject(JSON json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(json), clazz);
        } catch (JsonParseException e) {
            throw new JSONException(e.getMessage(), e);
        }
    }

    public String toJSONString() {
        return GSON.toJson(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    /**
     * Gson tree to plain values: JSONObject, JSONArray, String, Boolean, Integer/Long/BigInteger
     * for whole numbers, BigDecimal otherwise, null.
     */
    static Object toValue(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        if (element.isJsonObject()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, JsonElement> entry : ((JsonObject) element).entrySet()) {
                object.put(entry.getKey(), toValue(entry.getValue()));
            }
            return object;
        }
        if (element.isJsonArray()) {
            JSONArray array = new JSONArray();
            for (JsonElement item : (JsonArray) element) {
                array.add(toValue(item));
            }
            return array;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isBoolean()) {
            return primitive.getAsBoolean();
        }
        if (primitive.isString()) {
            return primitive.getAsString();
        }
        String number = primitive.getAsString();
        if (number.indexOf('.') >= 0 || number.indexOf('e') >= 0 || number.indexOf('E') >= 0) {
            return new BigDecimal(number);
        }
        BigInteger value = new BigInteger(number);
        if (value.bitLength() < 32) {
            return value.intValue();
        }
        if (value.bitLength() < 64) {
            return value.longValue();
        }
        return value;
    }
}
