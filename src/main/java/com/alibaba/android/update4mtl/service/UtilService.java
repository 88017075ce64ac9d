package com.alibaba.android.update4mtl.service;

import android.content.Context;

import com.alibaba.android.update4mtl.RequestUtil;

/**
 * The service that supplies the client version of an update check; an app may register its own.
 */
public class UtilService {

    public String getClientVersion(Context context) {
        return RequestUtil.getClientVersion(context);
    }
}
