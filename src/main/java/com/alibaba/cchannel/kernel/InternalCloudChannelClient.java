/*
 * Turns each outgoing channel request into a Future that blocks until the server's matching reply
 * arrives. A request method stamps the message with a fresh sequence ID, sends it through the
 * socket client, and submits a MessageResponseCallable to a shared thread pool. That callable
 * parks a MessagePacketLock in responseMapping under the same ID. ServerCallbackResponseWrapper
 * shares that map; it replaces the lock with the incoming reply and releases it, so the waiter
 * returns the reply. A wait ends after 15 seconds, or early when cancel() releases every parked
 * lock, which openChannel, closeChannel and disconnect call first.
 */
package com.alibaba.cchannel.kernel;

import android.util.Log;

import com.alibaba.cchannel.config.ServerInfo;
import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.rpc.utils.ThreadPoolFactory;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cpush.client.CloudChannelClient;
import com.alibaba.cpush.client.ServerCallback;
import com.alibaba.cpush.client.socket.CloudChannelSocketClient;
import com.alibaba.cpush.codec.AbstractMessage;
import com.alibaba.cpush.codec.Attach;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.AttachExtAuth;
import com.alibaba.cpush.codec.Connect;
import com.alibaba.cpush.codec.ConnectACK;
import com.alibaba.cpush.codec.ConnectExtAuth;
import com.alibaba.cpush.codec.Detach;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.Disconnect;
import com.alibaba.cpush.codec.FixedHeader;
import com.alibaba.cpush.codec.InnerRequest;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.MessagePacket;
import com.alibaba.cpush.codec.PingRequest;
import com.alibaba.cpush.codec.PingRequestACK;
import com.alibaba.cpush.codec.PushACK;
import com.alibaba.cpush.codec.Reconnect;
import com.alibaba.cpush.codec.ReconnectACK;
import com.alibaba.cpush.codec.Request;
import com.alibaba.cpush.codec.Response;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 阻塞调用Cloud Channel
 * 
 */
class InternalCloudChannelClient implements CloudChannelClient {

	private static final String       TAG                  = "CCP:ICCC";

	/**
	 * Created once in the constructor with the wrapped callback, so every reply it decodes is
	 * matched against waiting futures before the caller's callback sees it.
	 */
	private CloudChannelSocketClient  socketClient;
	/** 当前序列号 */
	private AtomicInteger             currentSequenceID    = new AtomicInteger(-1);
	/** 消息与序列号对应关系 */
	private ConcurrentMap<Integer, MessagePacket>       responseMapping      = new ConcurrentHashMap<Integer, MessagePacket>();
	/**
	 * Holds the wrapper, not the caller's callback; waiters report timeouts through it, and the
	 * wrapper passes them on only when the caller's callback is non-null.
	 */
	private ServerCallback            callback;

	public InternalCloudChannelClient(ServerCallback callback, ServerInfo... serverInfos) {
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "serverInfos:" + Arrays.asList(serverInfos));
		}
		// The wrapper and this client share the same responseMapping instance, which is how
		// replies from the socket reach the futures waiting in the thread pool.
		this.callback = new ServerCallbackResponseWrapper(callback, responseMapping);
		socketClient = new CloudChannelSocketClient(this.callback, serverInfos);
	}

	@Override
	public void openChannel() throws ChannelException {
		// Releases futures still waiting from the previous channel, so they return null at once
		// instead of running out their 15-second timeout.
		cancel();
		socketClient.openChannel();
	}

	@Override
	public void closeChannel() throws ChannelException {

		// Pending waiters are released as canceled before the socket closes, so none of them later
		// reports a socket timeout.
		cancel();
		socketClient.closeChannel();
	}

	@Deprecated
	@Override
	public Future<ConnectACK> connect(byte version, byte network, int appID, String appKey, String appAccount, String packageName)
			throws ChannelException {

		Connect connect = new Connect();
		connect.sequenceID = generateSequenceID();
		connect.appID = appID;
		connect.appKey = appKey;
		connect.network = network;
		connect.version = version;
		connect.appAccount = appAccount;
		connect.packageName = packageName;
		socketClient.sendMessage(connect);

		// The waiter is registered only after the message is sent, so a reply can arrive before
		// the lock is parked; the wrapper then stores the reply itself, and the callable's
		// putIfAbsent finds it and returns it directly.
		FutureTask<ConnectACK> futureTask = new FutureTask<ConnectACK>(new MessageResponseCallable(callback, responseMapping, connect));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		// get() on this Future yields the ACK, or null when the wait timed out or was canceled, so
		// callers must handle null.
		return futureTask;

	}

	@Override
	public Future<ConnectACK> connectWithSID(byte version, byte network, int platformId, String sid, String appAccount, String packageName)
			throws ChannelException {

		ConnectExtAuth connect = new ConnectExtAuth();
		connect.sequenceID = generateSequenceID();
		connect.network = network;
		connect.version = version;
		connect.platformId = platformId;
		connect.sid = sid;
		connect.appAccount = appAccount;
		connect.packageName = packageName;
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "send ConnectExtAuth:" + connect);
		}
		socketClient.sendMessage(connect);

		FutureTask<ConnectACK> futureTask = new FutureTask<ConnectACK>(new MessageResponseCallable<ConnectACK>(callback, responseMapping, connect));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public Future<ReconnectACK> reconnect(byte version, byte network, String deviceID, String connectionToken, boolean ipSwitch)
			throws ChannelException {
		Reconnect reconnect = new Reconnect();
		reconnect.version = version;
		reconnect.sequenceID = generateSequenceID();
		reconnect.network = network;
		reconnect.deviceID = deviceID;
		reconnect.connectionToken = connectionToken;
		// The boolean is carried as a byte flag: true becomes 1 and false becomes 0.
		reconnect.ipSwitch = (byte)(ipSwitch ? 1 : 0);
		reconnect.encryptPayload(null);
		if (Log.isLoggable(TAG, Log.INFO)) {
			Log.i(TAG, "send reconnect:" + reconnect);
		}
		socketClient.sendMessage(reconnect);

		FutureTask<ReconnectACK> futureTask = new FutureTask<ReconnectACK>(new MessageResponseCallable<ReconnectACK>(callback, responseMapping, reconnect));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public void disconnect() throws ChannelException {

		// Waiters are canceled before the Disconnect is sent, so they return null quietly instead
		// of reporting a socket timeout once the channel is gone.
		cancel();
		socketClient.sendMessage(new Disconnect());
		socketClient.closeChannel();
	}

	@Override
	public boolean isConnected() {
		// Reports false rather than failing when no socket client exists.
		return null != socketClient ? socketClient.isConnected() : false;
	}

	@Deprecated
	@Override
	public Future<AttachACK> attach(byte version, int appID, String appSecret, String appAccount, String packageName) throws ChannelException {
		Attach attach = new Attach();
		attach.sequenceID = generateSequenceID();
		attach.version = version;
		attach.appID = appID;
		attach.appSecret = appSecret;
		attach.appAccount = appAccount;
		attach.packageName = packageName;
		socketClient.sendMessage(attach);

		FutureTask<AttachACK> futureTask = new FutureTask<AttachACK>(new MessageResponseCallable<AttachACK>(callback, responseMapping, attach));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public Future<AttachACK> attachWithSID(byte version, int platformId, String sid, String appAccount, String packageName) throws ChannelException {
		AttachExtAuth attach = new AttachExtAuth();
		attach.sequenceID = generateSequenceID();
		attach.version = version;
		attach.platformId = platformId;
		attach.sid = sid;
		attach.appAccount = appAccount;
		attach.packageName = packageName;
		socketClient.sendMessage(attach);

		FutureTask<AttachACK> futureTask = new FutureTask<AttachACK>(new MessageResponseCallable<AttachACK>(callback, responseMapping, attach));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public Future<DetachACK> detach(int appID) throws ChannelException {
		Detach detach = new Detach();
		detach.sequenceID = generateSequenceID();
		detach.appID = appID;
		socketClient.sendMessage(detach);

		FutureTask<DetachACK> futureTask = new FutureTask<DetachACK>(new MessageResponseCallable<DetachACK>(callback, responseMapping, detach));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public void ping() throws ChannelException {
		// Ping, pong and push acknowledgements are sent without a sequence ID; nothing is parked
		// in responseMapping and no reply is awaited.
		socketClient.sendMessage(new PingRequest());
	}

	@Override
	public void pong() throws ChannelException {
		socketClient.sendMessage(new PingRequestACK());
	}

	@Override
	public void pushAck(long messageID, int appID, byte type) throws ChannelException {
		PushACK pushAck = new PushACK();
		pushAck.messageID = messageID;
		pushAck.appID = appID;
		pushAck.type = type;
		// The acknowledgement names the push by messageID and appID; it is fire-and-forget like
		// ping.
		socketClient.sendMessage(pushAck);
	}

	@Override
	public Future<InnerResponse> innerRequest(String url, String requestBody) throws ChannelException {
		InnerRequest request = new InnerRequest();
		request.sequenceID = generateSequenceID();
		request.url = url;
		request.requestBody = requestBody;
		socketClient.sendMessage(request);

		// Resolves to the InnerResponse the server sends back under the same sequence ID.
		FutureTask<InnerResponse> futureTask = new FutureTask<InnerResponse>(new MessageResponseCallable<InnerResponse>(callback, responseMapping, request));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public Future<Response> request(byte version, int platformId, String sid, byte[] content) throws ChannelException {
		Request request = new Request();
		request.sequenceID = generateSequenceID();
		request.version = version;
		request.platformId = platformId;
		request.sid = sid;
		request.payload = content;
		socketClient.sendMessage(request);

		FutureTask<Response> futureTask = new FutureTask<Response>(new MessageResponseCallable<Response>(callback, responseMapping, request));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public Future<Response> request(byte version, int platformId, String sid, String biz, byte[] content) throws ChannelException {
		Request request = new Request();
		request.sequenceID = generateSequenceID();
		request.version = version;
		request.platformId = platformId;
		request.sid = sid;
		request.payload = content;
		// The biz value goes to the socket client alongside the message rather than into a message
		// field.
		socketClient.sendMessage(request, biz);

		FutureTask<Response> futureTask = new FutureTask<Response>(new MessageResponseCallable<Response>(callback, responseMapping, request));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	@Override
	public Future<Response> request(byte version, int platformId, String sid, String biz, byte apiType, byte[] content) throws ChannelException {
		Request request = new Request();
		request.sequenceID = generateSequenceID();
		request.version = version;
		request.platformId = platformId;
		request.sid = sid;
		// Same as the biz overload above, except that apiType is also set on the request.
		request.apiType = apiType;
		request.payload = content;
		socketClient.sendMessage(request, biz);

		FutureTask<Response> futureTask = new FutureTask<Response>(new MessageResponseCallable<Response>(callback, responseMapping, request));
		ThreadPoolFactory.getMultiThreadPool().submit(futureTask);
		return futureTask;
	}

	/**
	 * The counter starts at -1, so the first ID is 0. IDs then rise by one and wrap to 0 when the
	 * increment reaches Integer.MAX_VALUE, so MAX_VALUE itself is never issued. For example, after
	 * MAX_VALUE - 1 is returned, the next call computes MAX_VALUE, resets the counter and returns
	 * 0. Replies are matched by this ID alone.
	 */
	private int generateSequenceID() {
		int ret = currentSequenceID.addAndGet(1);
		if (ret >= Integer.MAX_VALUE) {
			ret = 0;
			currentSequenceID.set(ret);
		}
		return ret;
	}

	/** 等待返回的结果callable */
	public class MessageResponseCallable<T extends AbstractMessage> implements Callable<T> {

		private ServerCallback                            callback;
		private ConcurrentMap<Integer, MessagePacket>     responseMapping;
		/**
		 * Only its sequenceID is read, as the key to wait on in responseMapping.
		 */
		private AbstractMessage               message;

		public MessageResponseCallable(ServerCallback callback, ConcurrentMap<Integer, MessagePacket> responseMapping, AbstractMessage message) {
			this.callback = callback;
			this.responseMapping = responseMapping;
			this.message = message;
		}

		@Override
		public T call() throws Exception {

			AbstractMessage result = null;
			MessagePacketLock messageLock = new MessagePacketLock();
			// The putIfAbsent result picks the path. Null means this callable parked its lock and
			// must wait. A non-null value means the reply was stored first and can be returned
			// straight away.
			AbstractMessage lock = (AbstractMessage) responseMapping.putIfAbsent(message.sequenceID, messageLock);

			boolean isTimeout = false;

			if (null == lock) {// lock success
				// await returns false only when 15 seconds pass without a countDown, so isTimeout
				// is true only in that case.
				isTimeout = !messageLock.await(15 * 1000);// 15 seconds time out
				// Removing the entry frees the sequence ID in every outcome; on success it holds
				// the reply that the wrapper put there before counting down.
				result = (AbstractMessage) responseMapping.remove(message.sequenceID);

					// not modify, return MessageLock, timeout error
					if (null == result || result instanceof MessagePacketLock) {
						// Finding the lock still in the map means no reply came. A cancel before
						// the timeout stays silent; a timeout, or a release with no reply, is
						// reported through onSocketTimeout.
						if (!isTimeout && messageLock.isCanceled()) {
							// socket canceled
						} else {
							callback.onSocketTimeout();
						}
						// Timed-out and canceled calls both make Future.get() return null.
						result = null;
					}
			} else {
				// sequence already mapped, return the existing entry
				responseMapping.remove(message.sequenceID, lock);
				// The two-argument remove deletes the entry only while it still maps to this reply
				// object.
				result = lock;
			}

			// The cast is unchecked, so T must match the reply type the server sends for this
			// request; a mismatch shows up as a ClassCastException where the caller uses the
			// Future's result.
			return (T) result;
		}
	}

	/** 代表序列号获取的锁 */
	public static class MessagePacketLock extends AbstractMessage {
		/**
		 * The latch counts from one, so the first countDown releases the waiter; any later call
		 * only changes the canceled flag.
		 */
		private CountDownLatch countDownLatch = new CountDownLatch(1);
		/**
		 * This flag is written before the latch is released, so the woken waiter reads the value
		 * passed by the call that woke it.
		 */
		private boolean canceled = false;

		public MessagePacketLock() {
			super(null);
		}

		public MessagePacketLock(int sequenceID) {
			super(sequenceID);
		}

		public MessagePacketLock(FixedHeader header) {
			super(header);
		}

		/**
		 * A lock is never encoded, decoded or encrypted. It exists only as a placeholder among the
		 * replies in responseMapping, so these codec methods throw.
		 */
		@Override
		public byte[] encodeBody() {
			throw new UnsupportedOperationException();
		}

		@Override
		public void decodeBody(DynamicByteBuffer dynamicBuffer) throws InvalidDataPacket {
			throw new UnsupportedOperationException();
		}

		@Override
		public EncryptType getEncryptType() {
			throw new UnsupportedOperationException();
		}

		public void countDown(boolean canceled) {
			this.canceled = canceled;
			this.countDownLatch.countDown();
		}

		/**
		 * This method is private, yet MessageResponseCallable may call it because both are nested
		 * in the same outer class.
		 */
		private boolean await(long timeoutMillis) throws InterruptedException {
			return this.countDownLatch.await(timeoutMillis, TimeUnit.MILLISECONDS);
		}

		public boolean isCanceled() {
			return canceled;
		}

	}

	/**
	 * Releases every parked lock with canceled set to true. Replies already stored are left in
	 * place, and each entry is removed by its own waiter, not here.
	 */
	@Override
	public void cancel() {
		for (MessagePacket msgPkt : responseMapping.values()) {
			if (msgPkt instanceof MessagePacketLock) {
				// An exception from one lock is swallowed so that the remaining locks are still
				// released.
				try {
					((MessagePacketLock) msgPkt).countDown(true);
				} catch (Throwable e) {
					// ignore
				}
			}
		}
	}

}
