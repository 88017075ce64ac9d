/*
 * Holds one pushed message in four plain fields with setters and getters; nothing is checked, so a
 * field whose setter is skipped stays at its default of 0 or null.
 */
package com.alibaba.cchannel.push.receiver;

/**
 * A pushed message (not a notification), as handed to {@link BaseBroadcastReceiver#onMessage}.
 */
public class CPushMessage {

    private long messageId;
    private int appId;
    /**
     * The array reference is stored and returned as is, so changes to it show through both.
     */
    private byte[] content;
    private String title;

    public long getMessageId() {
        return messageId;
    }

    public void setMessageId(long messageId) {
        this.messageId = messageId;
    }

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public byte[] getContent() {
        return content;
    }

    public void setContent(byte[] content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
