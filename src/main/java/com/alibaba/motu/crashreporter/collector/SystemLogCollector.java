/*
 * Runs logcat for one buffer, chosen from the field given at construction, and stores the captured
 * text under that same field. The line cap is read from the shared configuration on each collect
 * call. Any failure is logged and leaves the field unset.
 */
package com.alibaba.motu.crashreporter.collector;

import com.alibaba.motu.crashreporter.CrashReportField;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.crashreporter.log.CrashLogger;
import com.alibaba.motu.crashreporter.utils.FileUtils2;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 通过 logcat 导出 main/events/radio 日志；行数上限取自 ReporterConfigure，为 0 时不采集
 */
public class SystemLogCollector implements InternalCollector {
    private final CrashReportField field;

    public SystemLogCollector(CrashReportField field) {
        this.field = field;
    }

    @Override
    public void collect(Map<CrashReportField, String> crashReport) {
        ReporterConfigure configure = MotuCrashReporter.getInstance().getConfigure();
        int maxLines = 0;
        if (configure != null) {
            // SYS_LOG uses the main cap, 500 by default; every other field uses the events/radio
            // cap, 100 by default.
            maxLines = field == CrashReportField.SYS_LOG ? configure.enableSysLogcatMaxCount : configure.enableSysLogcatLinkMaxCount;
        }
        if (maxLines <= 0) {
            return;
        }
        // Any field other than EVENTS_LOG or RADIO_LOG reads the main buffer.
        String buffer = field == CrashReportField.EVENTS_LOG ? "events" : field == CrashReportField.RADIO_LOG ? "radio" : "main";
        BufferedReader reader = null;
        try {
            // -d dumps and exits instead of following the log, -t keeps only the last maxLines
            // lines, and -v time prefixes each line with a timestamp.
            Process process = Runtime.getRuntime().exec(new String[] {"logcat", "-d", "-v", "time", "-b", buffer, "-t", Integer.toString(maxLines)});
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
            // Stored only after the stream ends, so a read that throws partway writes nothing.
            crashReport.put(field, sb.toString());
        } catch (Exception e) {
            CrashLogger.e("dump " + buffer + " log err.", e);
        } finally {
            FileUtils2.close(reader);
        }
    }
}
