package com.alibaba.cchannel.push.downloader.cache.memory;

/**
 * Decoded images kept in memory.
 */
public interface MemoryCache<K, V> {

    V get(K key);

    void put(K key, V value);
}
