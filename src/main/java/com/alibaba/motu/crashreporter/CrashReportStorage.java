/*
 * Keeps crash reports as UTF-8 JSON files under the app's files directory. store writes the
 * parameter map and records content and path on the CrashReporterData. moveWaitSend relocates that
 * file and updates the path, findCrashReports lists the matching files in both directories, and
 * load rebuilds a data object from one path. The path field is the shared state, so moveWaitSend
 * needs a prior store or load to have set it.
 */
package com.alibaba.motu.crashreporter;

import android.content.Context;

import com.alibaba.motu.crashreporter.generateReporter.CrashReporterData;
import com.alibaba.motu.crashreporter.generateReporter.ReporterJsonUtils;
import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.params.CrashReportParams;
import com.alibaba.motu.crashreporter.utils.CpuUtils;
import com.alibaba.motu.crashreporter.utils.FileUtils2;
import com.alibaba.motu.crashreporter.utils.StringUtils2;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报文存储
 * 捕获到的报文以 JSON 写入 files/motu_crash，发送前移入 files/motu_crash_waitsend，发送成功后由调用方删除。
 * 文件名：进程名哈希（取不到进程名时为 FAILURE）_类型_序号.log，见 ProcessFileFilter。
 */
public class CrashReportStorage {
    Context context;
    private final File storeDir;
    private final File waitSendDir;

    public CrashReportStorage(Context context) {
        this.context = context;
        this.storeDir = new File(context.getFilesDir(), "motu_crash");
        this.waitSendDir = new File(context.getFilesDir(), "motu_crash_waitsend");
    }

    public void store(CrashReportParams reportParams, CrashReporterData crashReporterData) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        // Every value is turned into a string first, so simpleMapToJsonStr receives a flat string
        // map.
        for (Map.Entry<String, Object> entry : reportParams.resultMap.entrySet()) {
            fields.put(entry.getKey(), StringUtils2.convertObjectToString(entry.getValue()));
        }
        String content = ReporterJsonUtils.simpleMapToJsonStr(fields);

        String processName = CpuUtils.getCurProcessName(context);
        // The prefix falls back to FAILURE when the process name cannot be read, which keeps such
        // reports apart from any hash-named ones.
        String prefix = processName == null ? "FAILURE" : Integer.toString(StringUtils2.hashCode(processName));
        storeDir.mkdirs();
        // createTempFile inserts a unique part between prefix and suffix, so reports never
        // overwrite each other. For example, hash 12345 and type 1 give "12345_1_<unique>.log".
        File file = File.createTempFile(prefix + "_" + crashReporterData.type + "_", ".log", storeDir);
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            FileUtils2.close(out);
        }
        // These are set only after the write finished without an exception; a failed write leaves
        // the data object unchanged.
        crashReporterData.content = content;
        crashReporterData.path = file.getAbsolutePath();
    }

    /**
     * 移入待发送目录；报文文件已不存在时返回 false
     */
    public boolean moveWaitSend(CrashReporterData crashReporterData) {
        File file = new File(crashReporterData.path);
        if (!file.exists()) {
            return false;
        }
        // A file already in the waiting directory counts as moved, so calling this twice is
        // harmless.
        if (waitSendDir.equals(file.getParentFile())) {
            return true;
        }
        waitSendDir.mkdirs();
        File target = new File(waitSendDir, file.getName());
        // When renameTo fails, the path keeps pointing to the old file and the caller gets false.
        if (file.renameTo(target)) {
            crashReporterData.path = target.getAbsolutePath();
            return true;
        }
        return false;
    }

    /**
     * 当前进程的全部报文（已存储与待发送）的路径
     */
    public String[] findCrashReports() {
        List<String> reports = new ArrayList<String>();
        for (File dir : new File[] {storeDir, waitSendDir}) {
            // listFiles returns null for a directory that does not exist or cannot be read, hence
            // the null check.
            File[] files = dir.listFiles(new ProcessFileFilter(this));
            if (files != null) {
                for (File file : files) {
                    reports.add(file.getAbsolutePath());
                }
            }
        }
        // Stored reports come first and waiting ones after; the order within each directory is
        // whatever listFiles gives.
        return reports.toArray(new String[reports.size()]);
    }

    /**
     * 读取报文文件；读取或解析失败时返回 null
     */
    public CrashReporterData load(String file) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop stops when read returns -1 at the end of the file.
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            String content = bytes.toString("UTF-8");
            JSONObject json = new JSONObject(content);

            CrashReporterData crashReporterData = new CrashReporterData();
            crashReporterData.mode = 0;
            // The type is the second "_" part of the file name, so "12345_1_678.log" gives 1. A
            // name without that part throws and is caught below.
            crashReporterData.type = Integer.valueOf(new File(file).getName().split("_")[1]);
            crashReporterData.path = file;
            crashReporterData.content = content;
            // With null as the fallback, the field stays null when the JSON has no "stackTrace"
            // key.
            crashReporterData.toUTCrashMsg = json.optString("stackTrace", null);
            return crashReporterData;
        } catch (Exception e) {
            // Read, JSON and name-parsing failures all end here, are logged and give null; the
            // stream is closed in every case.
            CrashLogger.e("load crash file err: " + file, e);
        } finally {
            FileUtils2.close(in);
        }
        return null;
    }
}
