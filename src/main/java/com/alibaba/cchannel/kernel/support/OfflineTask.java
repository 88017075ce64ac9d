package com.alibaba.cchannel.kernel.support;

import com.alibaba.cpush.client.CloudChannelClient;

/**
 * Work on the channel that waits (see OfflineTaskManager) until the channel is ready.
 */
public interface OfflineTask {

    void execute(CloudChannelClient channelClient) throws Exception;
}
