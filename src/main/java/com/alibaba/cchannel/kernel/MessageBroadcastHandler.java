package com.alibaba.cchannel.kernel;

import android.content.Context;
import android.os.Handler;

import com.alibaba.cpush.client.ChannelStatus;
import com.alibaba.cpush.client.CloudChannelClient;
import com.alibaba.cpush.codec.Push;

/**
 * Hands what the channel receives on to the apps: pushes to the app they are for, and the
 * channel's state changes.
 */
public interface MessageBroadcastHandler {

	void onReceivedMessage(Push push, Context context, Handler handler, CloudChannelClient client);

	void onChannelStatusChanged(Context context, Handler handler, ChannelStatus status);
}
