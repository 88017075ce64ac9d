package com.alibaba.cchannel.registry.util;

import android.util.Log;

import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * The registry of service ids, read from its file: one line "domain;resource;version=id" each.
 */
public class ResourceInfoManager {

    private final Properties resources = new Properties();

    private ResourceInfoManager(File file) {
        try {
            FileInputStream in = new FileInputStream(file);
            try {
                resources.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e("CCP", "fail to read resource infos from " + file, e);
        }
    }

    public static ResourceInfoManager getInstance(File file) {
        return new ResourceInfoManager(file);
    }

    /**
     * @return the service's id, null if the registry does not know it
     */
    public Resource findResource(Domain domain, String resource, String version) {
        String id = resources.getProperty(domain.name() + ";" + resource + ";" + version);
        return id == null ? null : new Resource(Integer.parseInt(id.trim()));
    }
}
