/*
 * Builds and sends one synchronous update-check request, and returns the network layer's ANContent
 * response unchanged. doInBackground is the entry point and hands straight to requestUpdate.
 * requestUpdate fills a string map with the OS level, network status, the group, the ttid, the
 * client version and the MD5 of the installed package file. It then adds any non-empty values from
 * the ParamStore, turns the map into a data string and sends it as an mtop call. Only sdkVersion
 * is shared across instances, and it is fixed once at class load.
 */
package com.alibaba.android.update4mtl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.ANContent;
import com.alibaba.android.anynetwork.core.ANRequest;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update.IUpdateCallback;
import com.alibaba.android.update.IUpdateDelegate;
import com.alibaba.android.update.UpdateUtils;
import com.alibaba.android.update4mtl.service.UtilService;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker implements IUpdateDelegate {

    /**
     * Set once by the static initializer to Build.VERSION.SDK_INT as a decimal string; API level
     * 30, for example, gives "30".
     */
    private static String sdkVersion;

    private ILogger logger;

    /**
     * Sent unchanged as the "group" request parameter.
     */
    private String group = "";

    /**
     * Optional source of extra request parameters; when null, addParams adds nothing.
     */
    private ParamStore paramStore;

    public UpdateChecker(String group, ParamStore store) {
        if (logger == null) {
            logger = (ILogger) ServiceProxyFactory.getProxy().getService("common_logger");
        }
        this.group = group;
        this.paramStore = store;
    }

    @Override
    public void execute(Context context, IUpdateCallback callback) {

    }

    @Override
    public Object doInBackground(Context context, Object... arg1) {
        // The extra arguments are ignored; the result is whatever syncRequest returns for the
        // built request.
        return requestUpdate(context);
    }

    private ANContent requestUpdate(Context context) {
        Map<String, String> param = new HashMap<String, String>();
        ApplicationInfo info = getAppInfo(context);
        String path = info.sourceDir;
        NetworkType type = NetworkType.getCurrentNetworkType(context);
        // 0 is sent when the current network type can't be determined.
        int netSt = type != null ? type.getValue() : 0;
        ANConfig config = AnyNetworkManager.getConfig();
        // The mtop ttid from the global config goes out as "name", or an empty string when no
        // config is set.
        String name = config != null ? config.getNetworkMtopTtid() : "";

        param.put("androidVersion", sdkVersion);
        param.put("netStatus", new Integer(netSt).toString());
        param.put("group", group);
        param.put("name", name);

        UtilService service = null;
        ServiceProxy proxy = ServiceProxyFactory.getProxy("proxy_update4mtl");
        if (proxy != null) {
            service = (UtilService)proxy.getService("update4mtl_util_service");
        }

        // A UtilService registered under "proxy_update4mtl" supplies the version when present;
        // otherwise RequestUtil reads it from the context.
        if (service == null) {
            param.put("version", RequestUtil.getClientVersion(context));
        } else {
            param.put("version", service.getClientVersion(context));
        }
        // Hash of the package file at sourceDir, so the server can identify the exact installed
        // build.
        param.put("md5", UpdateUtils.getMD5(path));

        // Runs after the fixed keys are set; the keys it writes differ from them, so nothing is
        // overwritten.
        addParams(param);

        ANRequest request = new ANRequest();
        request.setNetworkHttpMethod(2).setBaseType("mtop")
                .setNetworkMtopApiName("mtop.atlas.getBaseUpdateList")
                .setNetworkMtopApiVersion("1.0").setNetworkMtopNeedEcode(false)
                .setNetworkMtopDataJsonString(RequestUtil.converMapToDataStr(param));

        return AnyNetworkManager.getGlobalAnyNetwork().syncRequest(request);
    }

    private static ApplicationInfo getAppInfo(Context context) {
        ApplicationInfo info = null;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                // A failed lookup or a null context leaves info null; the stack trace is printed
                // rather than rethrown.
                info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * Each store value is copied only when non-empty, and the stored "param_locale" is sent under
     * the key "local".
     */
    private void addParams(Map<String, String> commmon) {
        if (paramStore != null) {
            String userid = paramStore.get("param_user_id");
            if (!TextUtils.isEmpty(userid)) {
                commmon.put("userId", userid);
            }

            String brand = paramStore.get("param_brand");
            if (!TextUtils.isEmpty(brand)) {
                commmon.put("brand", brand);
            }

            String city = paramStore.get("param_city");
            if (!TextUtils.isEmpty(city)) {
                commmon.put("city", city);
            }

            String local = paramStore.get("param_locale");
            if (!TextUtils.isEmpty(local)) {
                commmon.put("local", local);
            }

            String model = paramStore.get("param_model");
            if (!TextUtils.isEmpty(model)) {
                commmon.put("model", model);
            }
        }
    }

    static {
        // Runs once at class load, before any instance builds a request.
        int sdkVersionTemp = Build.VERSION.SDK_INT;
        sdkVersion = new Integer(sdkVersionTemp).toString();
    }
}
