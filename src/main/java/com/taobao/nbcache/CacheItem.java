/*
 * Abstract holder for one cache entry: block name, key, value bytes, an overwrite flag and a
 * compress mode, all public and mutable.
 */
package com.taobao.nbcache;

public abstract class CacheItem {
	public String blockName;
	public String key;
	public byte[] value;
	
	public String cacheExtend;	
	public boolean isOverWrite = true;	
	public int compressMode = -1;
	
	public CacheItem(){};
	
	public CacheItem(String blockName, String key, byte[] value, boolean isOverWrite, int compressMode) {
		this.blockName = blockName;
		this.key = key;
		this.value = value;
		this.isOverWrite = isOverWrite;		
		this.compressMode = compressMode;
	}
}
