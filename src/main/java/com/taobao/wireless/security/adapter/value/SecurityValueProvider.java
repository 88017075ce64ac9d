/*
 * Fetches named values from native code through JNICLibrary and decodes the returned bytes as
 * UTF-8. Each call passes context arguments built from the stored Context and a refresh flag of 1
 * or 0. In both getters, a null or empty name returns null without a native call, and a null byte
 * result also yields null. SecExceptions and runtime exceptions are rethrown, small SecException
 * codes renumbered first; any other checked exception is swallowed and yields null.
 */
package com.taobao.wireless.security.adapter.value;

import android.content.Context;

import com.alibaba.wireless.security.open.SecException;
import com.taobao.wireless.security.adapter.JNICLibrary;
import com.taobao.wireless.security.adapter.context.ContextArgs;

public final class SecurityValueProvider {

    private Context context;
    private JNICLibrary jniLibrary;

    public SecurityValueProvider(Context context) {
        this.jniLibrary = JNICLibrary.getInstance();
        this.context = context;
    }

    // Native error codes 1..99 are shifted by 400 and rethrown
    private static void rethrowSecException(Exception e)
            throws com.alibaba.wireless.security.open.SecException {
        if (e instanceof SecException) {
            SecException secException = (SecException) e;
            int code = secException.getErrorCode();
            // Example: code 7 becomes 407 with the same message and cause; 0, negatives and codes
            // above 99 return normally so the caller rethrows the original.
            if (code > 0 && code <= 99) {
                code = 400 + code;
                throw new com.alibaba.wireless.security.open.SecException(e.getMessage(), e.getCause(),
                        code);
            }
        }
    }

    public final String getDynamicValue(String name, boolean refresh)
            throws com.alibaba.wireless.security.open.SecException {

        String resultStr = null;

        if (null != name && name.length() > 0) {
            String[] contextArgs = ContextArgs.build(context);
            try {
                byte[] result = jniLibrary.getDynamicValueNative(name,
                        contextArgs, refresh?1:0);
                if (null != result) {
                    resultStr = new String(result, "UTF-8");
                }

            } catch (Exception e) {

                rethrowSecException(e);
                // Reached only when no renumbered exception was thrown; a checked exception other
                // than SecException falls through, and null is returned.
                if (e instanceof SecException) throw (SecException) e;
                if (e instanceof RuntimeException) throw (RuntimeException) e;

            }
        }
        return resultStr;
    }

    public final String getOrgValue(String name, boolean refresh)
            throws com.alibaba.wireless.security.open.SecException {
        String resultStr = null;

        if (null != name && name.length() > 0) {
            String[] contextArgs = ContextArgs.build(context);

            try {

                byte[] result = jniLibrary
                        .getOrgValueNative(name, contextArgs, refresh?1:0);

                if (null != result) {
                    resultStr = new String(result, "UTF-8");
                }

            } catch (Exception e) {

                rethrowSecException(e);
                // Same handling as getDynamicValue: codes 1..99 are renumbered, other
                // SecExceptions and runtime exceptions pass through.
                if (e instanceof SecException) throw (SecException) e;
                if (e instanceof RuntimeException) throw (RuntimeException) e;

            }
        }
        return resultStr;
    }
}
