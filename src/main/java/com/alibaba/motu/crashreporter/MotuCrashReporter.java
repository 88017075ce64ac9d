/*
 * Runs crash reporting as a process-wide singleton. enable builds the configuration, the shared
 * environment, storage, the sender and the optional Java, native and ANR catchers, and every
 * catcher feeds one CrashCatchHandler. When a catcher reports a crash, onCatch tags the type,
 * fills base fields and listener extras, stores the report and may queue it for upload; onScan
 * marks reports found later and may queue them too. Uploads run on a cached thread pool, and the
 * shared sending flag lets only one CrashSendTask do work at a time. Every catcher is given the
 * same crashing flag object.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.params.CrashReportParams;
import com.alibaba.motu.crashreporter.Utdid.UtdidProvider;
import com.alibaba.motu.crashreporter.collector.ActivityMonitorCollector;
import com.alibaba.motu.crashreporter.collector.BasicInfoCollector;
import com.alibaba.motu.crashreporter.collector.DeviceInfoCollector;
import com.alibaba.motu.crashreporter.collector.ExternalCollector;
import com.alibaba.motu.crashreporter.collector.InternalCollector;
import com.alibaba.motu.crashreporter.collector.SystemLogCollector;
import com.alibaba.motu.crashreporter.utils.CpuUtils;
import com.alibaba.motu.crashreporter.utils.FileUtils2;
import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;
import com.alibaba.motu.crashreporter.generateReporter.ReporterJsonUtils;
import com.alibaba.motu.crashreporter.handler.AnrWatchdog;
import com.alibaba.motu.crashreporter.handler.JavaCrashHandler;
import com.alibaba.motu.crashreporter.handler.NativeCrashHandler;
import com.alibaba.motu.crashreporter.utrestapi.UTRestReportSender;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class MotuCrashReporter {
    private static final MotuCrashReporter instance = new MotuCrashReporter();
    /**
     * Set when the singleton is built during class initialization. It goes out in milliseconds as
     * launchedTime in every report.
     */
    private long startupTime = System.currentTimeMillis();
    /**
     * Set to true by the first successful enable. While it stays true, later enable calls return
     * false.
     */
    private AtomicBoolean isEnable = new AtomicBoolean(false);
    /**
     * The same object goes to each catcher created in enable; nothing in this class reads or
     * writes it.
     */
    private AtomicBoolean crashing = new AtomicBoolean(false);
    /**
     * True while a CrashSendTask is running. send and sendAll skip queuing while it is set, and
     * run() does nothing unless it can flip the flag from false to true.
     */
    private AtomicBoolean sending = new AtomicBoolean(false);
    private int crashReporterState = -1;
    private CrashReportStorage crashReportStorage;
    private CrashReportSender crashReportSender;
    private CrashReportHandler crashReportHandler;
    private JavaCrashHandler crashHandler;
    private AnrWatchdog anrHandler;
    private NativeCrashHandler nativeCrashHandler;
    private Context applicationContext;
    private ExecutorService sendPools;
    private CrashEnvironment environment;

    private ReporterConfigure configure;
    /**
     * Listeners added through setCrashCaughtListener. Each one is asked for extra data when a
     * report is built after a Java thread and throwable were recorded.
     */
    List myListenerList = new ArrayList();
    private String strExtraInfo = null;

    /**
     * 内置数据收集器
     */
    private InternalCollectorChain internalDataCollector = new InternalCollectorChain();

    /**
     * 外置数据收集器
     */
    private ExternalCollectorChain externalDataCollector = new ExternalCollectorChain();

    private MotuCrashReporter() {
    }

    public static MotuCrashReporter getInstance() {
        return instance;
    }

    /**
     * 启用崩溃上报，成功时返回 true；已启用或 context、appKey 为空时返回 false
     */

    public boolean enable(Context context, String appKey, String appVersion, String channel, String user, ReporterConfigure reporterConfigure) {
        // The compare-and-set lets only one call run setup at a time; a call with a null context or
        // appKey clears the flag again, and every call after a successful one returns false
        // without touching the existing configuration.
        if (isEnable.compareAndSet(false, true)) {
            //默认配置
            if(reporterConfigure != null) {
                // The configuration is chosen before the null check below, so it is kept even when
                // enable then fails on a null context or appKey.
                configure = reporterConfigure;
            } else {
                configure = new ReporterConfigure();
            }
            /**
             * 参数初始化
             */
            if (null != context && null != appKey) {
                CrashLogger.d("TBCrashReporter4Android start enable. appKey:", appKey);

                applicationContext = context;

                // Storage must exist before any catcher is built, because onCatch stores through
                // it.
                this.crashReportStorage = new CrashReportStorage(context);

                // setUserNick may have fetched the singleton already. Either way, the user
                // argument below overwrites any nick set before enable.
                if (environment == null){
                    environment = CrashEnvironment.getInstance();
                }
                // A throw from any lookup below is only logged. Fields assigned before the throw
                // keep their new values, and the rest keep whatever they held before.
                try {
                    environment.appKey = appKey;
                    environment.appVersion = appVersion;
                    environment.channel = channel;
                    environment.userNick = user;
                    environment.context = context;

                    // A null lookup becomes an empty string. For example, a null IMEI leaves both
                    // imei and deviceId as "".
                    String myImsi = CpuUtils.getImsi(context);
                    if (myImsi != null) {
                        environment.imsi = myImsi;
                    } else {
                        environment.imsi = "";
                    }

                    String myImei = CpuUtils.getImei(context);
                    if (myImei != null) {
                        environment.imei = myImei;
                        environment.deviceId = myImei;
                    } else {
                        environment.imei = "";
                        environment.deviceId = "";
                    }

                    String utdid = UtdidProvider.instance(context).getValue();
                    if (utdid != null) {
                        environment.utdid = utdid;
                    } else {
                        environment.utdid = "";
                    }
                } catch (Throwable e) {
                    CrashLogger.e("enable CrashReporter and set environment", e);
                }

                // The sender and handler are created before the catchers, because each catcher
                // receives crashReportHandler.
                this.crashReportSender = new UTRestReportSender();
                this.crashReportHandler = new CrashCatchHandler();

                // Java crash handler
                if (configure.enableCatchUncaughtException) {
                    // Only the configure flags decide which catchers exist. Each one gets the
                    // shared crashing flag and the same handler.
                    crashHandler = new JavaCrashHandler(crashing, crashReportHandler);
                }
                if (configure.enableCatchNativeException) {
                    nativeCrashHandler = NativeCrashHandler.init(environment.context);
                    // The result of regist only decides whether the success line is logged; enable
                    // goes on either way.
                    if (nativeCrashHandler.regist(crashing, crashReportHandler, configure.enableDebug)) {
                        CrashLogger.d("native crash handler regist succ!");
                    }
                }
                if(configure.enableCatchANRException) {
                    // The timeout interval and the main-thread-only option come straight from
                    // configure.
                    anrHandler = new AnrWatchdog(crashing, crashReportHandler, configure.enabeANRTimeoutInterval, configure.enableANRMainThreadOnly);
                }

                //basic information
                BasicInfoCollector basicInfoCollector =  new BasicInfoCollector();
                // Collectors run in the order they are added: basic info, device info, then the
                // optional activity monitor and the system, events and radio logs.
                internalDataCollector.addCollector(basicInfoCollector);
                //machine information
                DeviceInfoCollector deviceInfoCollector = new DeviceInfoCollector(applicationContext);
                internalDataCollector.addCollector(deviceInfoCollector);
                //add activity
                if (configure.enableActivityMonitor) {
                    ActivityMonitorCollector activityMonitorCollector = new ActivityMonitorCollector(applicationContext);
                    internalDataCollector.addCollector(activityMonitorCollector);
                }
                //add log
                if(configure.enableDumpSysLog) {
                    SystemLogCollector sysLogCollector = new SystemLogCollector(CrashReportField.SYS_LOG);
                    internalDataCollector.addCollector(sysLogCollector);
                }
                if(configure.enableDumpEventsLog) {
                    SystemLogCollector eventsLogCollector = new SystemLogCollector(CrashReportField.EVENTS_LOG);
                    internalDataCollector.addCollector(eventsLogCollector);
                }
                if(configure.enableDumpRadioLog){
                    SystemLogCollector radioLogCollector = new SystemLogCollector(CrashReportField.RADIO_LOG);
                    internalDataCollector.addCollector(radioLogCollector);
                }

                // The pool must exist before sendAll, which queues one task to upload the reports
                // already on disk.
                sendPools = Executors.newCachedThreadPool();
                this.sendAll();
                CrashLogger.d("TBCrashReporter4Android enable succ!");
            } else {
                CrashLogger.d("enable failure. because context or appKey equal to null!");
                isEnable.set(false);
                return false;
            }

            return true;
        }

        return false;
    }

    public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
        // The listener is logged through toString before it is added, so a null listener throws
        // and is never added.
        CrashLogger.d("TBCrashReporter4Android setCrashCaughtListener", listener.toString());
        if (myListenerList != null) {
            myListenerList.add(listener);
        }
    }

    public void setExtraInfo(String extraInfo) {
        // Sent as exaInfo inside extData. It only reaches a report when a Java crash thread and
        // throwable have been recorded.
        strExtraInfo = extraInfo;
    }

    public void setUserNick(String userNick){
        // May run before enable. It fetches the shared environment so the nick can be stored
        // early.
        if (environment == null){
            environment = CrashEnvironment.getInstance();
        }
        environment.userNick = userNick;
    }

    public void setCrashReporterState(int stateCode) {
        crashReporterState = stateCode;
    }

    public int getCrashReporterState() {
        return crashReporterState;
    }

    public Map<CrashReportField, String> getInternalData() {
        // Every call builds a new map from the internal collectors as they are now. A collector
        // that throws an Exception is skipped by the chain.
        Map<CrashReportField, String> crashMap = new EnumMap<CrashReportField, String>(CrashReportField.class);
        this.internalDataCollector.collect(crashMap);
        return crashMap;
    }

    public Map<String, String> getExternalData() {
        Map<String, String> crashMap = new HashMap<String, String>();
        this.externalDataCollector.collect(crashMap);
        return crashMap;
    }

    public ReporterConfigure getReportConfigure() {
        if (configure != null) {
            return configure;
        }
        return null;
    }

    public ReporterConfigure getConfigure() {
        return configure;
    }

    /**
     * External collectors only feed getExternalData. A null collector is ignored by the chain.
     */
    public void addCollector(ExternalCollector collector) {
        this.externalDataCollector.addCollector(collector);
    }

    public void sendAll() {
        // Needs a successful enable first, since sendPools and applicationContext are set there.
        // While a send is running or there is no connection, nothing is queued and the reports
        // stay on disk.
        if (!sending.get() && CpuUtils.isConnectInternet(applicationContext)) {
            CrashSendTask sendTask = new CrashSendTask(true, null);
            sendPools.execute(sendTask);
        }
    }

    private void send(CrashReporterData crashReporterData) {
        // Queues a single report. A null report, a send already in progress or no connection drops
        // the request without an error.
        if (crashReporterData != null && !sending.get() && CpuUtils.isConnectInternet(applicationContext)) {
            CrashSendTask sendTask = new CrashSendTask(false, crashReporterData);
            sendPools.execute(sendTask);
        }
    }

    /**
     * 内置数据收集器
     * InternalCollector的责任链处理器
     *
     */
    final class InternalCollectorChain implements InternalCollector {
        public LinkedList<InternalCollector> collectors = new LinkedList<InternalCollector>();

        public void addCollector(InternalCollector collector) {
            if (collector != null) {
                collectors.add(collector);
            }
        }

        @Override
        public void collect(Map<CrashReportField, String> crashReport) {
            // Every collector writes into the same map in list order, so a later one can overwrite
            // a key set earlier. Only an Exception is caught: it is logged and the remaining
            // collectors still run.
            for (InternalCollector collector : collectors) {
                try {
                    collector.collect(crashReport);
                } catch (Exception e) {
                    CrashLogger.e("Internal collect error.", e);
                }
            }
        }
    }

    /**
     * 外置数据收集器
     * ExternalCollector的责任链处理器
     *
     */
    final class ExternalCollectorChain implements ExternalCollector {
        public LinkedList<ExternalCollector> collectors = new LinkedList<ExternalCollector>();

        public void addCollector(ExternalCollector collector) {
            if (collector != null) {
                collectors.add(collector);
            }
        }

        @Override
        public void collect(Map<String, String> crashReport) {
            // Same rules as the internal chain, applied to string-keyed external fields.
            for (ExternalCollector collector : collectors) {
                try {
                    collector.collect(crashReport);
                } catch (Exception e) {
                    CrashLogger.e("External collect error.", e);
                }
            }
        }
    }

    final class CrashCatchHandler implements CrashReportHandler {
        /**
         * Recorded by setJavaCrashThreadAndThrowable and never cleared here. Once both are set,
         * listener data is added to every later report this handler fills.
         */
        private  Thread javaCrashThread = null;
        private  Throwable javaCrashThrowable = null;

        private void putListenerExtData(CrashReportParams reportParams) {
            Map<String, String> mapExtMsg = new HashMap<String, String>();
            try {
                // Listeners are called in registration order and their values are turned into
                // strings, so a later listener replaces an earlier one's key. A null value throws
                // out of the loop, and the catch below then leaves extData unset.
                for (int i = 0; i < myListenerList.size(); i++) {
                    IUTCrashCaughtListener listener = (IUTCrashCaughtListener) myListenerList.get(i);
                    CrashLogger.d("TBCrashReporter4Android listener is:", listener.toString());
                    Map<String, Object> userExtData = listener.onCrashCaught(javaCrashThread, javaCrashThrowable);
                    if (null != userExtData) {
                        for (Map.Entry<String, Object> entry : userExtData.entrySet()){
                            mapExtMsg.put(entry.getKey(), entry.getValue().toString());
                        }
                    }
                }

                // Written after the listener data, so it replaces any listener key with the same
                // name.
                if (strExtraInfo != null) {
                    // 预留字段上报：exaInfo
                    mapExtMsg.put("exaInfo", strExtraInfo);
                }

                // extData is left out when neither the listeners nor the extra info produced
                // anything. For example, a listener returning {"a":1} with extra info "x" gives
                // the map {"a":"1","exaInfo":"x"}, which is stored as one JSON string.
                if (mapExtMsg.size() > 0) {
                    String jsonStr = ReporterJsonUtils.simpleMapToJsonStr(mapExtMsg);
                    reportParams.resultMap.put("extData", jsonStr);
                }
            } catch (Throwable e) {
                CrashLogger.e("Listener's extraMsg store error.", e);
            }
        }

        private void fillBaseInfo(CrashReportParams reportParams) {
            reportParams.resultMap.put("sdkname", "MOTU");
            reportParams.resultMap.put("sdkVersion", "2.0.0");
            reportParams.resultMap.put("platform", "ANDROID");
            reportParams.resultMap.put("launchedTime", startupTime);
            // These fields rely on the environment that enable sets before any catcher can call
            // in.
            reportParams.resultMap.put("appKey", environment.appKey);
            reportParams.resultMap.put("appVersion", environment.appVersion);
            reportParams.resultMap.put("channel", environment.channel);
            reportParams.resultMap.put("user", environment.userNick);

            // 填充外部参数
            if (javaCrashThrowable != null && javaCrashThread != null && myListenerList != null) {
                //取监听器中的信息，采用了接口回调的方式返回外调参数
                putListenerExtData(reportParams);
            }
        }


        @Override
        public void setJavaCrashThreadAndThrowable(Thread thread, Throwable throwable) {
            this.javaCrashThread = thread;
            this.javaCrashThrowable = throwable;
        }

        @Override
        public void onCatch(CrashReportParams reportParams, CrashReporterData crashReporterData, int type) {
            try {
                // 0: java crash; 1: native crash; 2: ANR
                if(1 == type) {
                    // A type other than 0, 1 or 2 gets no type field, but the report is still
                    // filled, stored and possibly sent.
                    reportParams.resultMap.put("type", "ANDROID_NATIVE");
                } else if (0 == type){
                    reportParams.resultMap.put("type", "ANDROID"); //java类型错误
                } else if(2 == type) {
                    reportParams.resultMap.put("type", "ANDROID_ANR");
                }

                fillBaseInfo(reportParams);

                // mode 1 marks a report built at catch time; onScan sets 0 for reports found
                // later.
                crashReporterData.mode = 1;
                crashReporterData.type = type;
                CrashLogger.d("TBCrashReporter4Android start store crash file!");
                // Storing must come first, because CrashSendTask later moves the stored file with
                // moveWaitSend and deletes it by path.
                crashReportStorage.store(reportParams, crashReporterData);
                // 非 native crash 存储后直接发送
                if (type != 1 && configure.enableSendOnCatch) {
                    send(crashReporterData);
                }
            } catch (Exception e) {
                // An Exception is logged here and never reaches the catcher that called onCatch.
                CrashLogger.e("onCatch error.", e);
            }
        }

        @Override
        public void onScan(CrashReportParams reportParams, CrashReporterData crashReporterData) {
            // Marks the report as found by a scan. When enableSendOnScan is off, the report stays
            // where it is.
            crashReporterData.mode = 0;
            if(configure.enableSendOnScan) {
                send(crashReporterData);
            }
        }
    }

    final class CrashSendTask implements Runnable {
        /**
         * When true, the task uploads every stored report and ignores crashReport.
         */
        private final boolean uploadAll;
        private final CrashReporterData crashReport;

        public CrashSendTask(boolean uploadAll, CrashReporterData crashReport) {
            this.uploadAll = uploadAll;
            this.crashReport = crashReport;
        }

        private void sendCrashReport(CrashReporterData crashReport) {
            // A false result from moveWaitSend skips the upload. The file at crashReport.path is
            // deleted only after the sender returns true, so a failed upload leaves the file in
            // place.
            if (crashReport != null && crashReportStorage.moveWaitSend(crashReport)) {
                CrashLogger.d("TBCrashReporter4Android start send crash file!");
                if (crashReportSender.send(crashReport)) {
                    CrashLogger.d("TBCrashReporter4Android delete crash file!");
                    FileUtils2.delete(crashReport.path);
                } else {
                    CrashLogger.d("TBCrashReporter4Android send file failure!");
                }
            }
        }

        @Override
        public void run() {
            try {
                // A task that finds sending already true returns without doing anything, and the
                // report it carried is not queued again.
                if (sending.compareAndSet(false, true)) {
                    try {
                        if (uploadAll) {
                            // Each stored name is loaded and sent in the order returned, and a
                            // null load is skipped. An exception on one file ends the loop, and
                            // the rest wait for a later run.
                            String[] files = crashReportStorage.findCrashReports();
                            for (String file : files) {
                                CrashLogger.d("TBCrashReporter4Android find file and start send:", file);
                                sendCrashReport(crashReportStorage.load(file));
                            }
                        } else {
                            sendCrashReport(crashReport);
                        }
                    } finally {
                        // Cleared in finally so the flag resets even when a send throws. If it
                        // stayed true, every later send and sendAll would be skipped.
                        sending.compareAndSet(true, false);
                    }
                }
            } catch(Throwable t) {
                // Any Throwable is logged so nothing escapes the pool thread.
                CrashLogger.e("send error.", t);
            }
        }
    }

}
