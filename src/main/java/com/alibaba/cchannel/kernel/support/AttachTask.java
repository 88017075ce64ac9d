/*
 * Plain bean for one attached app. Every field is 0 or null until it is set, and nothing here
 * checks the values or ties them to each other.
 */
package com.alibaba.cchannel.kernel.support;

/**
 * An app attached to the channel: its uid, the appID the server gave it, its package and account.
 */
public class AttachTask {

    private int uid;
    private int appID;
    private String packageName;
    private String account;
    /**
     * Stored and returned as given; this class gives status no meaning of its own.
     */
    private int status;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
