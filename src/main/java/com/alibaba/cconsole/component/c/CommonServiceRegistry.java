/*
 * Service proxy that builds services on demand by name: only "common_logger" yields a new
 * AndroidLogger, and any other name yields null.
 */
package com.alibaba.cconsole.component.c;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.AbstractServiceProxy;
import com.alibaba.cconsole.component.a.AndroidLogger;

public class CommonServiceRegistry extends AbstractServiceProxy {

    public CommonServiceRegistry(Context context) {
        super(null);
        setApplicationContext(context);
    }

    @Override
    protected Object createService(String serviceName) {
        if (TextUtils.equals(serviceName, "common_logger")) {
            // Each request for the logger name constructs a fresh AndroidLogger, which starts with
            // logging disabled.
            return new AndroidLogger();
        }
        return null;
    }
}
