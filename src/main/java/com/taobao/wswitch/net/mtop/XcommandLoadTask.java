/*
 * Applies a list of pushed command files on an AsyncTask background thread. For each file, content
 * is downloaded from the location getR() gives and parsed into key-values. The result is merged
 * into the group's ConfigEntry unless the local copy has a matching or unset remote id and is not
 * older. Receipts are sent per file, changed entries are set in ConfigManager and written to disk
 * in one batch, and then each file's group and version is dequeued.
 */
package com.taobao.wswitch.net.mtop;

import android.os.AsyncTask;

import com.taobao.wswitch.core.ConfigManager;
import com.taobao.wswitch.util.CdnDownloader;
import com.taobao.wswitch.util.ConfigParser;
import com.taobao.wswitch.util.ConfigQueue;
import com.taobao.wswitch.util.Logger;
import com.taobao.wswitch.util.StringUtil;
import com.taobao.wswitch.model.ConfigEntry;
import com.taobao.wswitch.model.ConfigKeyValue;
import com.taobao.wswitch.model.XcommandFile;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载资源.
 * <p>
 */
public class XcommandLoadTask extends AsyncTask<Object, Object, Object> {

    /**
     * xcommand files
     */
    private final List<XcommandFile> xcommandFiles;

    /**
     * constructor
     *
     * @param xcommandFiles XCommandFiles
     */
    public XcommandLoadTask(List<XcommandFile> xcommandFiles) {
        this.xcommandFiles = xcommandFiles;
    }

    /**
     * Download xcommand resources.
     *
     * @param objs params
     * @return null
     */
    @Override
    protected Object doInBackground(Object... objs) {
        if (null != xcommandFiles && !xcommandFiles.isEmpty()) {
            // updated configs by config name key
            Map<String, ConfigEntry> map = new ConcurrentHashMap<>();
            for (XcommandFile xcommandFile : xcommandFiles) {
                int status = xcommandFile.getS();
                String data = CdnDownloader.syncCdnResource(xcommandFile.getR(), "SyncXcommandFromCdn");
                // A failed download sends a failure receipt and skips the file, but its group is
                // still dequeued at the end.
                if (data == null) {
                    ReceiptHelper.doReceipt(xcommandFile, "CDN_FILE_DOWNLOAD_FAILED");
                    continue;
                }
                // Empty but non-null content is skipped without any receipt.
                if (!StringUtil.isEmpty(data)) {
                    if (ConfigParser.isDefaultDecryptionNeeded(status)) {
                        // need decrypt
                        Logger.Logd("ConfigContainer", "invoke security to decryption");
                    }
                    // parse config key-values
                    Map<String, ConfigKeyValue> m = ConfigParser.getConfigKeyValueDetailByJson(data);
                    // Unparseable content is logged with the file's group, version and reference,
                    // and reported by receipt.
                    if (m == null) {
                        Logger.Loge("ConfigContainer", "content map is empty!"
                                + "groupName:" +  xcommandFile.getG()+ "," +
                                "version:" +  xcommandFile.getV() + ","+
                                "uri:" + xcommandFile.getR()
                        );
                        ReceiptHelper.doReceipt(xcommandFile, "CDN_FILE_PARSE_FAILED");
                        continue;
                    }
                    // Without a valid local entry, a new one named after getG() is created, and
                    // the file is always applied.
                    ConfigEntry item = ConfigManager.getInstance().getValidConfigByGroupName(xcommandFile.getG());
                    if (item == null) {
                        item = new ConfigEntry();
                        item.setConfigName(xcommandFile.getG());
                    }else {
                        // remote id is zero or equals to local id,
                        // and local version is not older, continue it.
                        if ((xcommandFile.getI() == 0L || xcommandFile.getI() == item.getId().longValue())
                                && item.getVersion() >= Long.valueOf(xcommandFile.getV())) {
                            continue;
                        }
                    }
                    ReceiptHelper.doReceipt(xcommandFile, null);

                    // Every field, including id, is overwritten from the file, so a differing
                    // remote id replaces the local one.
                    item.setKcfgWithTimerMap(m);//Contains the entire configuration entry information
                    item.setLastUpdateTime(System.currentTimeMillis());
                    item.setVersion(Long.valueOf(xcommandFile.getV()));
                    item.setStatus(xcommandFile.getS());
                    item.setId(xcommandFile.getI());
                    // An empty key drops the entry after its success receipt was already sent.
                    String key = ConfigParser.getConfigNameKey(null, item.getConfigName());
                    if (StringUtil.isEmpty(key)) {
                        continue;
                    }
                    map.put(key, item);

                }
            }

            // Memory is updated before disk, and only when at least one file produced an entry.
            if (!map.isEmpty()) {
                ConfigManager.getInstance().setConfigs(map);
                ConfigManager.getInstance().saveConfigs2disk(map);

            }
            // Dequeuing, regardless of the results
            dequeueGroups();
        }
        return null;
    }

    /**
     * dequeue groups.
     */
    private void dequeueGroups() {
        if (xcommandFiles != null && xcommandFiles.size() > 0) {
            for (XcommandFile xc : xcommandFiles) {
                // Each file is dequeued by group and version, unlike ConfigCallback, which
                // dequeues by group names only.
                ConfigQueue.dequeue(null, xc.getG(), xc.getV());
            }
        }
    }
}
