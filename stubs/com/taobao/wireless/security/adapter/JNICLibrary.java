package com.taobao.wireless.security.adapter;

import com.alibaba.wireless.security.open.SecException;

/**
 * Stand-in for the security guard's native library. Its values come with the app's security
 * image, which this host has not: it holds no value, and asking for one fails with error code
 * {@link #ERROR_NO_VALUE}.
 */
public class JNICLibrary {

    public static final int ERROR_NO_VALUE = 2;

    private static final JNICLibrary INSTANCE = new JNICLibrary();

    public static JNICLibrary getInstance() {
        return INSTANCE;
    }

    public byte[] getDynamicValueNative(String name, String[] contextArgs, int refresh) throws SecException {
        throw new SecException("no dynamic value " + name, null, ERROR_NO_VALUE);
    }

    public byte[] getOrgValueNative(String name, String[] contextArgs, int refresh) throws SecException {
        throw new SecException("no value " + name, null, ERROR_NO_VALUE);
    }
}
