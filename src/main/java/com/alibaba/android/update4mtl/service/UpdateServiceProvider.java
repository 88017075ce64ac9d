/*
 * Service proxy that creates a new DefaultUtilService for the name "update4mtl_util_service" and
 * returns null for any other name. The given context is stored as its application context.
 */
package com.alibaba.android.update4mtl.service;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.AbstractServiceProxy;

public class UpdateServiceProvider extends AbstractServiceProxy {

    public UpdateServiceProvider(Context context) {
        super(null);
        setApplicationContext(context);
    }

    @Override
    protected Object createService(String name) {
        if (TextUtils.equals(name, "update4mtl_util_service")) {
            return new DefaultUtilService();
        }
        return null;
    }

}
