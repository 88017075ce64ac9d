/*
 * Keeps one NIO socket connection to the first configured server, turns incoming frames into
 * protocol messages for a ServerCallback, and sends outgoing packets with the current seed key.
 * openChannel closes any old socket, reuses or creates an NIOService, and opens a socket to
 * serverInfos[0]. It attaches a MessagePacketReader to cut the stream into frames and starts a
 * selector thread that drives all I/O, so socketObserver runs on that thread. The connected flag
 * is shared: set when the socket opens or a ConnectACK or ReconnectACK arrives, and cleared on
 * breakage or closeChannel. seedKey is captured when a Connect is sent and later used to
 * AES-decrypt symmetric replies.
 */
package com.alibaba.cpush.client.socket;

import com.alibaba.cchannel.config.ServerInfo;
import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.SecurityServiceHelper;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cpush.client.ServerCallback;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.Connect;
import com.alibaba.cpush.codec.ConnectACK;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.FixedHeader;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.MessagePacket;
import com.alibaba.cpush.codec.PingRequest;
import com.alibaba.cpush.codec.PingRequestACK;
import com.alibaba.cpush.codec.ProtocolMessageFactory;
import com.alibaba.cpush.codec.Push;
import com.alibaba.cpush.codec.ReconnectACK;
import com.alibaba.cpush.codec.Response;
import com.alibaba.cpush.codec.UnknownSession;
import com.alibaba.cpush.codec.encryption.ProtocolCipherUtils;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

import java.io.EOFException;
import java.io.File;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import naga.ExceptionObserver;
import naga.NIOService;
import naga.NIOSocket;
import naga.SocketObserverAdapter;

/**
 * 通道客户端连接实现
 */
public class CloudChannelSocketClient {

    //message source
    NIOService nioService = null;
    //native socket client
    private NIOSocket clientSocket = null;
    //stand for current client is connected successful or not, callback by socketObserver listener
    AtomicBoolean connected = new AtomicBoolean(false);
    //socket消息回调
    ServerCallback callback;
    //all servers info for connect
    private ServerInfo[] serverInfos;
    // socket收包观察者
    private SocketObserverAdapter socketObserver = new SocketObserverAdapter() {

        // Sets the flag before notifying, so isConnected already returns true inside
        // onChannelOpened.
        @Override
        public void connectionOpened(NIOSocket nioSocket) {
            connected.set(true);
            if (callback != null) {
                callback.onChannelOpened();
            }
        }

        // Clears the flag first, then picks a callback by exception type: a refused connect
        // (ConnectException) counts as an open failure, a timeout gets its own callback, and EOF
        // or any other exception counts as a broken channel.
        @Override
        public void connectionBroken(NIOSocket nioSocket, Exception exception) {
            connected.set(false);
            if (callback != null) {
                if (exception instanceof EOFException) {
                    callback.onChannelBroken(exception);
                } else if (exception instanceof ConnectException) {
                    callback.onChannelOpenFailed(exception);
                } else if (exception instanceof SocketTimeoutException) {
                    callback.onSocketTimeout();
                } else {
                    callback.onChannelBroken(exception);
                }
            }
        }

        @Override
        public void packetSent(NIOSocket nioSocket, Object callBack) {
        }

        //收包处理
        public void packetReceived(NIOSocket socketChannel, byte[] packet) {
            // Each packet is one whole frame, header included, as cut by MessagePacketReader. The
            // header is parsed again here, the factory picks the message class from it, and the
            // body is decoded by that message's encryption type: RSA, AES with seedKey, or plain.
            DynamicByteBuffer buffer = new DynamicByteBuffer(packet);
            MessagePacket messageRev = null;
            try {
                FixedHeader fixedHeader = new FixedHeader(buffer);
                messageRev = ProtocolMessageFactory.createMessagePacket(fixedHeader);
                // A header type the factory does not know becomes InvalidDataPacket, so it reaches
                // onInvalidDataPacket through the catch below.
                if (messageRev == null) {
                    throw new InvalidDataPacket("unknown_messageType");
                } else {
                    EncryptType encryptType = messageRev.getEncryptType();
                    if (encryptType == EncryptType.asymmetrical) {
                        byte[] payload = ProtocolCipherUtils.decryptMessageBodyByRSA(fixedHeader, buffer);
                        messageRev.decodeBody(payload);
                    } else if (encryptType == EncryptType.symmetrical) {
                        // Uses the seed key of the most recent Connect sent through
                        // sendMessage(MessagePacket).
                        byte[] payload = ProtocolCipherUtils.decryptMessageBodyByAES(fixedHeader, buffer, seedKey);
                        messageRev.decodeBody(payload);
                    } else {
                        messageRev.decodeBody(buffer);
                    }
                }

                // Decoding happens even with no callback. A message matching none of these types
                // is dropped without notice. ConnectACK and ReconnectACK also mark the client
                // connected.
                if (callback != null) {
                    if (messageRev instanceof ConnectACK) {
                        connected.set(true);
                        callback.onConnect((ConnectACK) messageRev);
                    } else if (messageRev instanceof ReconnectACK) {
                        connected.set(true);
                        callback.onReconnect((ReconnectACK) messageRev);
                    } else if (messageRev instanceof AttachACK) {
                        callback.onAttach((AttachACK) messageRev);
                    } else if (messageRev instanceof DetachACK) {
                        callback.onDetach((DetachACK) messageRev);
                    } else if (messageRev instanceof PingRequestACK) {
                        callback.onPingResponse((PingRequestACK) messageRev);
                    } else if (messageRev instanceof UnknownSession) {
                        callback.onUnknownSession((UnknownSession) messageRev);
                    } else if (messageRev instanceof Push) {
                        callback.onPush((Push) messageRev);
                    } else if (messageRev instanceof Response) {
                        callback.onResponse((Response) messageRev);
                    } else if (messageRev instanceof InnerResponse) {
                        callback.onInnerResponse((InnerResponse) messageRev);
                    } else if (messageRev instanceof PingRequest) {
                        callback.onPing((PingRequest) messageRev);
                    }
                }
            } catch (InvalidDataPacket invalidDataPacket) {
                // Header, factory and body decode failures are reported here instead of being
                // thrown, so one bad frame does not stop the selector loop.
                if (callback != null) {
                    callback.onInvalidDataPacket(invalidDataPacket);
                }
            }
        }
    };
    /**
     * Selector thread for the current service. It is replaced only when openChannel creates a new
     * service or the old thread has ended.
     */
    Thread socketThread;
    /**
     * Written by sendMessage on the caller's thread and read by packetReceived on the selector
     * thread.
     */
    String seedKey;

    /**
     * @param callback    通道回调
     * @param serverInfos 通道服务提供者
     */
    public CloudChannelSocketClient(ServerCallback callback, ServerInfo... serverInfos) {
        // The array is kept as given. Only element 0 is ever used to connect.
        this.serverInfos = serverInfos;
        this.callback = callback;
    }

    /**
     * @param publicKey   公钥
     * @param callback    通道回调
     * @param serverInfos 通道服务提供者
     */
    public CloudChannelSocketClient(File publicKey, ServerCallback callback, ServerInfo... serverInfos) {
        this.serverInfos = serverInfos;
        this.callback = callback;
        // Loads the public key into the shared black-box security provider, so it affects every
        // user of that provider, not just this client.
        SecurityServiceHelper.getInstance().getBlackBoxSecurityServiceProvider().initPublicKey(publicKey);
    }

    /* 打开通道链接方法 */
    public void openChannel() throws ChannelException {
        // Fires before any socket work, even if opening then fails.
        if (callback != null) {
            callback.onChannelOpening();
        }

        if (clientSocket != null && clientSocket.isOpen()) {
            // Keeps at most one open socket per client before a new one is made.
            clientSocket.close();
        }

        // Remembered so that later steps can tell whether the service, and possibly its running
        // selector thread, is being reused.
        NIOService previousService = nioService;
        try {
            // A new service is needed on the first call and after closeChannel. Its exception
            // observer maps errors to the same callbacks as the socket observer.
            if (nioService == null || !nioService.isOpen()) {
                nioService = new NIOService();
                nioService.setExceptionObserver(new ExceptionObserver() {
                    public void notifyExceptionThrown(Throwable e) {
                        if (callback != null) {
                            if (e instanceof SocketTimeoutException) {
                                callback.onSocketTimeout();
                            } else if (e instanceof ConnectException) {
                                callback.onChannelOpenFailed(new Exception(e));
                            } else {
                                callback.onChannelBroken(e);
                            }
                        }
                    }
                });
            }

            // An empty or null array throws here, is caught below, and is reported as
            // onChannelOpenFailed.
            ServerInfo serverInfo = serverInfos[0];
            clientSocket = nioService.openSocket(serverInfo.ip, serverInfo.port);
        } catch (Throwable e) {
            if (callback != null) {
                // Here connect and socket errors are reported as onSocketTimeout, unlike in the
                // observers. The method then returns without starting a selector thread.
                if (e instanceof ConnectException || e instanceof SocketException) {
                    callback.onSocketTimeout();
                } else {
                    callback.onChannelOpenFailed(new Exception(e));
                }
            }
            return;
        }

        // The reader is set before listen so that framing applies from the very first bytes.
        clientSocket.setPacketReader(new MessagePacketReader());
        clientSocket.listen(socketObserver);

        // A successful openChannel starts a new selector thread unless one still runs on the reused
        // service. Its loop ends when its own service closes or selectBlocking throws.
        if (nioService == previousService && socketThread != null && socketThread.isAlive()) {
            return;
        }
        // A final local is used so the thread keeps watching its own service even if a later
        // openChannel replaces the nioService field.
        final NIOService service = nioService;
        socketThread = new Thread(new Runnable() {
            public void run() {
                while (service.isOpen()) {
                    try {
                        service.selectBlocking();
                    } catch (Throwable e) {
                        // The first error from the selector is reported unless the thread was
                        // interrupted. The break then ends the loop, so a new openChannel is
                        // needed to resume I/O.
                        if (callback != null && !socketThread.isInterrupted()) {
                            if (e instanceof SocketTimeoutException) {
                                callback.onSocketTimeout();
                            } else {
                                callback.onChannelBroken(e);
                            }
                        }
                        break;
                    }
                }
            }
        }, "CloudChannelSocket-Thread");
        socketThread.setPriority(Thread.NORM_PRIORITY);
        socketThread.start();
    }

    /**
     * Reflects the last update from the socket observer, a connect acknowledgment, or
     * closeChannel.
     */
    public boolean isConnected() {
        return connected.get();
    }

    public void closeChannel() {
        // Cleared before closing, so isConnected is false at once. Closing the service ends the
        // selector loop, whose condition is service.isOpen().
        connected.set(false);
        if (nioService != null && nioService.isOpen()) {
            nioService.close();
        }
    }

    // 默认加密的发送
    public void sendMessage(MessagePacket message) throws ChannelException {
        // The key is stored before sending, so replies to this Connect can be AES-decrypted and
        // later sends reuse it.
        if (message instanceof Connect) {
            seedKey = ((Connect) message).seedKey;
        }
        MessageSendUtils.sendMessage(clientSocket, message, seedKey);
    }

    public void sendMessage(MessagePacket message, String seedKey) throws ChannelException {
        // A null or empty argument falls back to the stored key. This overload never updates the
        // stored key, even for a Connect.
        if (seedKey == null || "".equals(seedKey)) {
            seedKey = this.seedKey;
        }
        MessageSendUtils.sendMessage(clientSocket, message, seedKey);
    }

    public void changeServerInfos(ServerInfo... serverInfos) {
        // Takes effect only on the next openChannel. An already open socket stays connected to the
        // old server.
        this.serverInfos = serverInfos;
    }
}
