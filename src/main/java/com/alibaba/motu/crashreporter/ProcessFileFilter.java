/*
 * Accepts only the crash report file names that belong to the running process, matched by a prefix
 * taken from the process name's hash.
 */
package com.alibaba.motu.crashreporter;

import com.alibaba.motu.crashreporter.utils.CpuUtils;
import com.alibaba.motu.crashreporter.utils.StringUtils2;

import java.io.File;
import java.io.FilenameFilter;

/**
 * 只接受以当前进程名哈希值开头的文件；取不到进程名时接受以 FAILURE 开头的文件
 */
class ProcessFileFilter implements FilenameFilter {
    final CrashReportStorage storage;

    ProcessFileFilter(CrashReportStorage storage) {
        this.storage = storage;
    }

    @Override
    public boolean accept(File file, String name) {
        String processName = CpuUtils.getCurProcessName(storage.context);
        if (null == processName) {
            return name.startsWith("FAILURE");
        }
        // The match is a plain prefix test. For example, a hash of -42 accepts "-42…" and also
        // "-421…".
        return name.startsWith(Integer.toString(StringUtils2.hashCode(StringUtils2.defaultString(processName, ""))));
    }
}
