package com.alibaba.cconsole.rpc.model.message;

/**
 * Data holder for one message; pushTime is a long, the rest are strings.
 */
public class MessageEntity {
    public String uid;
    public String messageId;
    public String messageType;
    public String bizType;
    public long pushTime;
    public String content;
    public String isRead;
    public String title;
}
