package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the common SDK's base service proxy: creates each named service once through
 * {@link #createService} and keeps it; names it does not create are asked of the parent proxy.
 */
public abstract class AbstractServiceProxy implements ServiceProxy {

    private final ServiceProxy mParent;
    private final Map<String, Object> mServices = new HashMap<String, Object>();
    private Context mApplicationContext;

    public AbstractServiceProxy(ServiceProxy parent) {
        mParent = parent;
    }

    public void setApplicationContext(Context context) {
        mApplicationContext = context;
    }

    public Context getApplicationContext() {
        return mApplicationContext;
    }

    protected abstract Object createService(String name);

    @Override
    public synchronized Object getService(String name) {
        Object service = mServices.get(name);
        if (service == null) {
            service = createService(name);
            if (service != null) {
                mServices.put(name, service);
            } else if (mParent != null) {
                service = mParent.getService(name);
            }
        }
        return service;
    }
}
