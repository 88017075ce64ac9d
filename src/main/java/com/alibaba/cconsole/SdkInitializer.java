/*
 * A process-wide singleton that runs the app's library setup in a fixed sequence. AppConfig, the
 * local database and the RPC client come first, then the service proxy and the channel and mtop
 * environments. After those come the user login SDK, the cloud channel, analytics, monitoring,
 * crash reporting and the update downloader. AppConfig.init runs first, and the later steps read
 * keys, environments and the TTID from AppConfig. initSDK keeps no flag of its own, so each call
 * repeats the whole sequence.
 */
package com.alibaba.cconsole;

import android.app.Application;
import android.content.Context;

import com.ali.user.mobile.app.common.init.LaunchInit;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update4mtl.UpdateManager;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.core.dataprovider.DefaultAppProvider;
import com.alibaba.cchannel.CloudChannel;
import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.DefaultCloudChannelInitializeProvider;
import com.alibaba.cchannel.Platform;
import com.alibaba.cconsole.biz.login.taobao.TaobaoAppProvider;
import com.alibaba.cconsole.biz.login.taobao.TaobaoLoginCaller;
import com.alibaba.cconsole.biz.login.taobao.TaobaoLoginUiConfig;
import com.alibaba.cconsole.common.AppConfig;
import com.alibaba.cconsole.component.b.LoginTokenStore;
import com.alibaba.cconsole.component.c.CommonServiceRegistry;
import com.alibaba.cconsole.rpc.RpcClient;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.sqliteorm.OrmConfig;
import com.alibaba.wireless.cdk.utils.FileUtil;
import com.alibaba.wireless.cdk.utils.AppInfoUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.UTBaseRequestAuthentication;

public class SdkInitializer {
    private Context context;
    /**
     * Because getInstance is synchronized there is one instance; the Context passed on the first
     * call is kept, and later arguments are ignored.
     */
    private volatile static SdkInitializer instance;

    private SdkInitializer(Context context) {
        this.context = context;
    }

    public static synchronized SdkInitializer getInstance(Context context) {
        if (instance == null) {
            instance = new SdkInitializer(context);
        }
        return instance;
    }

    /**
     * Setting the channel environment constant before initCloudChannel means it is already in
     * place when CloudChannel is initialized and registered.
     */
    public void initSDK() {
        AppConfig.init(context);
        OrmConfig.getInstance().init(context, "aliyun_app.db", true);
        RpcClient.init(context, new LoginTokenStore());
        registerServiceProxy();
        setCloudChannelEnv();
        setupMtop();

        initAliUserSDK();

        initCloudChannel();
        initUTAnalytics();
        initAppMonitor();
        enableCrashReporter();
        initDownloader();
    }

    private void registerServiceProxy() {
        ServiceProxyFactory.registerProxy(new CommonServiceRegistry(context));
    }

    private void setCloudChannelEnv() {
        // This assigns a static field in the channel library, so it applies to the whole process.
        CloudChannelConstants.ENV = AppConfig.CLOUD_CHANNEL_ENV;
    }

    private void setupMtop() {
        // The mtop environment comes from AppConfig.MTOP_ENV, the same value whose env mode is
        // passed to the update downloader.
        mtopsdk.mtop.b.a_2.setAppKeyIndex(0, 2);
        mtopsdk.mtop.b.a_2.instance(context).switchEnvMode(AppConfig.MTOP_ENV);

    }

    private void enableCrashReporter() {
        // Debug is off, and system, radio and event logs plus all thread stacks are dumped. ANRs
        // are caught for the main thread only. Reports carry the app key, version name and TTID.
        ReporterConfigure configure = new ReporterConfigure();
        configure.setEnableDebug(false);
        configure.setEnableDumpSysLog(true);
        configure.setEnableDumpRadioLog(true);
        configure.setEnableDumpEventsLog(true);
        configure.setEnableCatchANRException(true);
        configure.setEnableANRMainThreadOnly(true);
        configure.setEnableDumpAllThread(true);
        MotuCrashReporter.getInstance().enable(this.context, AppConfig.getAppKey(), AppInfoUtils.getVerName(this.context), AppConfig.getPackageTTID(context), null, configure);
    }

    private void initDownloader() {
        // Registers the updater with the app name, the TTID and the mtop env mode, and points
        // downloads at the app's files directory.
        UpdateManager.getInstance()
                .init(context, "cloudconsole_android", AppConfig.getPackageTTID(context), AppConfig.MTOP_ENV.getEnvMode(), "AllInOne", new com.alibaba.android.anynetwork.plugin.allinone.a_2(context))
                .setDownloadDirectory(context, FileUtil.getFilesDir(context).getAbsolutePath());
    }

    public void initAliUserSDK() {
        // The provider, with its app key set, goes to LaunchInit first; then the login caller and
        // the UI config are installed on AliUserLogin.
        DefaultAppProvider appProvider = new TaobaoAppProvider(context);
        appProvider.setAppKey(AppConfig.getAppKey());

        // 初始化passport
        LaunchInit.init(appProvider);
        // 设置登录接口
        AliUserLogin.registOnLoginCaller(context,new TaobaoLoginCaller());
        // 设置登录UI接口
        AliUserLogin.mUIConfig = new TaobaoLoginUiConfig();
    }

    private void initUTAnalytics() {
        // UT初始化
        UTAnalytics.getInstance().setContext(context);
        // The cast relies on getApplicationContext returning the Application, which is
        // MainApplication here.
        UTAnalytics.getInstance().setAppApplicationInstance((Application) context.getApplicationContext());

        // 配置签名
        UTBaseRequestAuthentication authImpl = new UTBaseRequestAuthentication(
                AppConfig.MTOP_APPKEY, AppConfig.MTOP_APPSECRET);
        UTAnalytics.getInstance().setRequestAuthentication(authImpl);

        // 关闭UT的自动异常捕获逻辑
        UTAnalytics.getInstance().turnOffCrashHandler();
    }

    private void initAppMonitor() {
        AppMonitor.init((Application) context.getApplicationContext());
        AppMonitor.setRequestAuthInfo(true, AppConfig.getAppKey(), null);
        AppMonitor.setChannel(AppConfig.getPackageTTID(context));
    }

    private void initCloudChannel() {
        // The DATA_RESPONSE_TIMEOUT option is set to "300000" before init so it is already in
        // place when the channel is configured.
        CloudChannelConstants.setCustomConfig("DATA_RESPONSE_TIMEOUT", "300000");
        // An init failure is only printed. register still runs afterwards, and its outcome reaches
        // CloudChannelInitCallback, which just logs it.
        try {
            CloudChannel.getInstance().init(context, Platform.ALIYUN, new DefaultCloudChannelInitializeProvider(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        CloudChannel.getInstance().register(context, new CloudChannelInitCallback(this));
    }

}
