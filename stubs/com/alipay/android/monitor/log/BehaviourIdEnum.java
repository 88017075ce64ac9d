package com.alipay.android.monitor.log;

/**
 * Stand-in for the behaviour log's kinds of user action.
 */
public enum BehaviourIdEnum {
    CLICKED
}
