package com.alibaba.android.common;

/**
 * Stand-in for the common SDK's service lookup: hands out a service by its name.
 */
public interface ServiceProxy {

    Object getService(String name);
}
