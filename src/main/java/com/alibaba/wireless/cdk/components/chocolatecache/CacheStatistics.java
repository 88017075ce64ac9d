package com.alibaba.wireless.cdk.components.chocolatecache;

/**
 * Statistics callbacks for the cache.
 */
public interface CacheStatistics {

    void hitProportion(boolean hit);

    void readPerformace(long times);

    void writePerformace(long stream, long time);
}
