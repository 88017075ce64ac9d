package com.alipay.android.monitor.log;

/**
 * Stand-in for one entry of the behaviour log: what the user did, on which view, with which seed.
 */
public class d {

    public BehaviourIdEnum behaviourIdEnum;
    public String viewID;
    public String seed;
}
