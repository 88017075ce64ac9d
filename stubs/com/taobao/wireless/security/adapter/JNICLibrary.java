package com.taobao.wireless.security.adapter;

import com.alibaba.wireless.security.open.SecException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Stand-in for the security guard's native library. Its values come with the app's security
 * image, which this host has not: it holds the values of values.json (name to value, on the class
 * path beside it), and asking for any other name fails with error code {@link #ERROR_NO_VALUE}.
 */
public class JNICLibrary {

    public static final int ERROR_NO_VALUE = 2;

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private static final JNICLibrary INSTANCE = new JNICLibrary();

    private final JsonObject mValues = JsonParser.parseReader(
            new InputStreamReader(JNICLibrary.class.getResourceAsStream("values.json"), UTF8)).getAsJsonObject();

    public static JNICLibrary getInstance() {
        return INSTANCE;
    }

    public byte[] getDynamicValueNative(String name, String[] contextArgs, int refresh) throws SecException {
        if (!mValues.has(name)) {
            throw new SecException("no dynamic value " + name, null, ERROR_NO_VALUE);
        }
        return mValues.get(name).getAsString().getBytes(UTF8);
    }

    public byte[] getOrgValueNative(String name, String[] contextArgs, int refresh) throws SecException {
        if (!mValues.has(name)) {
            throw new SecException("no value " + name, null, ERROR_NO_VALUE);
        }
        return mValues.get(name).getAsString().getBytes(UTF8);
    }
}
