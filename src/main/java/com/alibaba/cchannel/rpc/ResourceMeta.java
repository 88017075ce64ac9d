/*
 * Singleton that looks up registry Resource metadata for a request by domain, resource and
 * version, through a ResourceInfoManager backed by a file in the cache directory.
 */
package com.alibaba.cchannel.rpc;

import android.content.Context;

import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.registry.util.ResourceInfoManager;
import com.alibaba.cchannel.rpc.utils.FileUtils;

import java.io.File;
import java.io.IOException;

public class ResourceMeta {
	public ResourceInfoManager resourceInfoManager;
	
	private static ResourceMeta instance = new ResourceMeta();
	
	public static ResourceMeta getInstance(){
		return instance;
	}
	
	/**
	 * Returns null until enableMagicRPC has run.
	 */
	public Resource getResourceMeta(ServiceRequest request){
		if(resourceInfoManager == null){
			return null;
		}
		
		return resourceInfoManager.findResource(new Domain(request.getDomain()), request.getResource(), request.getVersion());
	}
	
	/**
	 * Creates the backing file if absent; if creation fails it throws IllegalStateException and
	 * any earlier manager stays in place.
	 */
	public void enableMagicRPC(Context context){
		File resourceMetaFile = new File(FileUtils.getCacheDir(context),"resource_meta_infos.db");
		if(!resourceMetaFile.exists()){
			try {
				resourceMetaFile.createNewFile();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		
		resourceInfoManager = ResourceInfoManager.getInstance(resourceMetaFile);
	}
}
