/*
 * Sits between the socket client and the caller's callback, passing every event on unchanged. For
 * the six reply types that answer a request, it first stores the reply under its sequence ID in
 * the map it shares with InternalCloudChannelClient. It then releases the waiter parked there, so
 * the blocked Future returns the reply. When the wrapped callback is null, nothing happens at all,
 * including this matching, so the waiters end only by timing out.
 */
package com.alibaba.cchannel.kernel;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.client.ServerCallback;
import com.alibaba.cpush.codec.AbstractMessage;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.ConnectACK;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.MessagePacket;
import com.alibaba.cpush.codec.PingRequest;
import com.alibaba.cpush.codec.PingRequestACK;
import com.alibaba.cpush.codec.Push;
import com.alibaba.cpush.codec.ReconnectACK;
import com.alibaba.cpush.codec.Response;
import com.alibaba.cpush.codec.UnknownSession;

import java.util.Map;

class ServerCallbackResponseWrapper implements ServerCallback {

	private ServerCallback callback;
	/**
	 * The same instance as the client's responseMapping; keyed by sequence ID, it holds either a
	 * waiting lock or a reply.
	 */
	private Map<Integer, MessagePacket> responseMapping;

	public ServerCallbackResponseWrapper(ServerCallback callback, Map<Integer, MessagePacket> responseMapping) {
		this.callback = callback;
		this.responseMapping = responseMapping;
	}

	@Override
	public void onChannelOpening() {
		if (null != callback) {
			callback.onChannelOpening();
		}
	}

	@Override
	public void onChannelOpened() {
		if (null != callback) {
			callback.onChannelOpened();
		}
	}

	@Override
	public void onChannelBroken(Throwable cause) {
		if (null != callback) {
			callback.onChannelBroken(cause);
		}
	}

	@Override
	public void onSocketTimeout() {
		if (null != callback) {
			callback.onSocketTimeout();
		}
	}

	@Override
	public void onChannelOpenFailed(Exception e) {
		if (null != callback) {
			callback.onChannelOpenFailed(e);
		}
	}

	@Override
	public void onPing(PingRequest pingRequest) {
		if (null != callback) {
			callback.onPing(pingRequest);
		}
	}

	@Override
	public void onPingResponse(PingRequestACK pingACK) {
		if (null != callback) {
			callback.onPingResponse(pingACK);
		}
	}

	@Override
	public void onPush(Push push) {
		if (null != callback) {
			callback.onPush(push);
		}
	}

	@Override
	public void onUnknownSession(UnknownSession session) {
		if (null != callback) {
			callback.onUnknownSession(session);
		}
	}

	@Override
	public void onInvalidDataPacket(InvalidDataPacket idp) {
		if (null != callback) {
			callback.onInvalidDataPacket(idp);
		}
	}

	@Override
	public void onConnect(ConnectACK connectACK) {
		if (null != callback) {
			if (null != responseMapping) {
				// Matching runs first, so the waiting Future is released before the caller's
				// callback runs.
				processResponse(connectACK);
			}
			callback.onConnect(connectACK);
		}
	}

	@Override
	public void onReconnect(ReconnectACK reconnectACK) {
		if (null != callback) {
			if (null != responseMapping) {
				processResponse(reconnectACK);
			}
			callback.onReconnect(reconnectACK);
		}
	}

	@Override
	public void onAttach(AttachACK attachACK) {
		if (null != callback) {
			if (null != responseMapping) {
				processResponse(attachACK);
			}
			callback.onAttach(attachACK);
		}
	}

	@Override
	public void onDetach(DetachACK detachACK) {
		if (null != callback) {
			if (null != responseMapping) {
				processResponse(detachACK);
			}
			callback.onDetach(detachACK);
		}
	}

	@Override
	public void onInnerResponse(InnerResponse response) {
		if (null != callback) {
			if (null != responseMapping) {
				processResponse(response);
			}
			callback.onInnerResponse(response);
		}

	}

	@Override
	public void onResponse(Response response) {
		if (null != callback) {
			if (null != responseMapping) {
				processResponse(response);
			}
			callback.onResponse(response);
		}
	}

	/**
	 * The reply is put before the lock is counted down, because the woken waiter removes the entry
	 * and must find the reply, not its own lock. If no lock is there yet, the reply is simply
	 * stored for the waiter's putIfAbsent to find. If the old entry was an earlier reply, it is
	 * overwritten and nothing is notified.
	 */
	private void processResponse(AbstractMessage message) {
		int sequenceID = message.sequenceID;
		MessagePacket messageLock = responseMapping.get(sequenceID);
		responseMapping.put(sequenceID, message);
		notifyMessageLock(messageLock);
	}

	/**
	 * A null or non-lock entry is ignored; a lock is released with canceled set to false, which
	 * marks it as answered by a real reply.
	 */
	private void notifyMessageLock(MessagePacket messageLock) {
		// 通知监听
		if (messageLock instanceof InternalCloudChannelClient.MessagePacketLock) {
			((InternalCloudChannelClient.MessagePacketLock) messageLock).countDown(false);
		}
	}

}
