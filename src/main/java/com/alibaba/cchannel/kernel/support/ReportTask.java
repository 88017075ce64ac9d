package com.alibaba.cchannel.kernel.support;

import com.alibaba.cpush.client.CloudChannelClient;

/**
 * Reports the state of a push (received, opened, deleted) to the server as a push ACK; kept in
 * SQLite while the channel is down.
 */
public class ReportTask implements OfflineTask {

    private long id;
    private long msgId;
    private byte status;
    private long runCount;
    private int appID;

    @Override
    public void execute(CloudChannelClient channelClient) throws Exception {
        runCount++;
        channelClient.pushAck(msgId, appID, status);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public long getRunCount() {
        return runCount;
    }

    public void setRunCount(long runCount) {
        this.runCount = runCount;
    }

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }
}
