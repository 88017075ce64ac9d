package standin.push;

import com.alibaba.cchannel.push.receiver.CPushMessageCodec;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cpush.client.socket.MessagePacketReader;
import com.alibaba.cpush.client.socket.MessageSendUtils;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.AttachExtAuth;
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
import com.alibaba.cpush.codec.ProtocolMessageFactory;
import com.alibaba.cpush.codec.Push;
import com.alibaba.cpush.codec.PushACK;
import com.alibaba.cpush.codec.StatusCode;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import naga.NIOServerSocket;
import naga.NIOService;
import naga.NIOSocket;
import naga.ServerSocketObserverAdapter;
import naga.SocketObserverAdapter;

/**
 * Stand-in for the channel's push server (TCP, on 127.0.0.1). It speaks the channel protocol with
 * the project's own codec (FixedHeader, ProtocolMessageFactory, the message classes,
 * MessagePacketReader and MessageSendUtils) over naga, as the client does:
 * <ul>
 * <li>ConnectExtAuth is answered with a successful ConnectACK carrying the appID of the package
 * (one per package name, from 1) and no connection token, so every new socket connects afresh;</li>
 * <li>PingRequest with PingRequestACK; AttachExtAuth (bind/unbind of an account) with AttachACK
 * of the same sequence; Detach with DetachACK; InnerRequest with an InnerResponse "{}";</li>
 * <li>PushACKs are kept; Disconnect closes the socket.</li>
 * </ul>
 * {@link #pushNotification(String, String)} sends a notification push to the devices connected
 * for a package, {@link #dropConnections()} closes every client socket.
 * <p>
 * Run by hand: {@code java standin.push.PushServer [port]} (or -Dchannel.push.port); it prints its
 * address, which the channel gateway stand-in hands out with -Dchannel.push.servers=&lt;address&gt;.
 * Each line typed then, {@code <package> <notification JSON>}, is pushed to that package.
 */
public class PushServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<NIOSocket, ConnectExtAuth> sessions = new ConcurrentHashMap<NIOSocket, ConnectExtAuth>();
    private final Map<String, Integer> appIds = new ConcurrentHashMap<String, Integer>();
    private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();
    private final List<PushACK> pushAcks = new CopyOnWriteArrayList<PushACK>();
    private final List<InnerRequest> innerRequests = new CopyOnWriteArrayList<InnerRequest>();
    private final AtomicInteger connects = new AtomicInteger();
    private final AtomicInteger pings = new AtomicInteger();
    private final AtomicLong messageIds = new AtomicLong(1000);

    private NIOService service;
    private NIOServerSocket serverSocket;
    private Thread selector;
    private volatile ConnectExtAuth lastConnect;

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     * @return the bound port
     * @throws IllegalStateException if the port cannot be bound
     */
    public synchronized int start(int port) {
        try {
            service = new NIOService();
            serverSocket = service.openServerSocket(new InetSocketAddress("127.0.0.1", port), 50);
        } catch (IOException e) {
            throw new IllegalStateException("fail to start the push server on port " + port, e);
        }
        serverSocket.listen(new ServerSocketObserverAdapter() {
            @Override
            public void newConnection(NIOSocket socket) {
                socket.setPacketReader(new MessagePacketReader());
                socket.listen(clientObserver);
            }
        });
        final NIOService selecting = service;
        selector = new Thread(new Runnable() {
            @Override
            public void run() {
                while (selecting.isOpen()) {
                    try {
                        selecting.selectBlocking();
                    } catch (Throwable e) {
                        break;
                    }
                }
            }
        }, "push-server");
        selector.setDaemon(true);
        selector.start();
        return serverSocket.socket().getLocalPort();
    }

    public synchronized void stop() {
        if (service != null) {
            service.close();
            service = null;
            sessions.clear();
        }
    }

    /**
     * @return "127.0.0.1:&lt;port&gt;", the form of the config's "servers"
     */
    public String address() {
        return "127.0.0.1:" + serverSocket.socket().getLocalPort();
    }

    /**
     * Sends a notification push (CPushMessageCodec type notification, UTF-8) to every device
     * connected for the package.
     *
     * @param notificationJson title, summary, notifyType, openType, openUrl, sound, clear, extraMap
     * @return the push's message id
     * @throws IllegalStateException if no device of the package is connected
     */
    public long pushNotification(String packageName, String notificationJson) {
        Push push = new Push();
        push.messageID = messageIds.incrementAndGet();
        push.appID = appIdOf(packageName);
        push.content = CPushMessageCodec.encodeNotication(notificationJson.getBytes(UTF8), CPushMessageCodec.CHAR_SET_UTF8);
        int sent = 0;
        for (Map.Entry<NIOSocket, ConnectExtAuth> session : sessions.entrySet()) {
            if (packageName.equals(session.getValue().packageName) && send(session.getKey(), push)) {
                sent++;
            }
        }
        if (sent == 0) {
            throw new IllegalStateException("no device of " + packageName + " is connected");
        }
        return push.messageID;
    }

    /**
     * Closes every client socket, as a server restart or a network cut does.
     */
    public void dropConnections() {
        for (NIOSocket socket : new ArrayList<NIOSocket>(sessions.keySet())) {
            sessions.remove(socket);
            socket.close();
        }
    }

    public boolean isConnected(String packageName) {
        for (ConnectExtAuth connect : sessions.values()) {
            if (packageName.equals(connect.packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return how many connects were accepted
     */
    public int getConnectCount() {
        return connects.get();
    }

    /**
     * @return the last connect accepted, null before any
     */
    public ConnectExtAuth getLastConnect() {
        return lastConnect;
    }

    /**
     * @return how many heartbeats were answered
     */
    public int getPingCount() {
        return pings.get();
    }

    /**
     * @return the account the package bound last ("" after an unbind), null if it never bound
     */
    public String getAccount(String packageName) {
        return accounts.get(packageName);
    }

    public List<PushACK> getPushAcks() {
        return pushAcks;
    }

    public List<InnerRequest> getInnerRequests() {
        return innerRequests;
    }

    private int appIdOf(String packageName) {
        Integer appId = appIds.get(String.valueOf(packageName));
        if (appId == null) {
            appIds.putIfAbsent(String.valueOf(packageName), appIds.size() + 1);
            appId = appIds.get(String.valueOf(packageName));
        }
        return appId;
    }

    private boolean send(NIOSocket socket, MessagePacket message) {
        try {
            MessageSendUtils.sendMessage(socket, message, null);
            return true;
        } catch (ChannelException e) {
            System.err.println("push server: " + e.getMessage());
            return false;
        }
    }

    private final SocketObserverAdapter clientObserver = new SocketObserverAdapter() {

        @Override
        public void connectionBroken(NIOSocket socket, Exception exception) {
            sessions.remove(socket);
        }

        @Override
        public void packetReceived(NIOSocket socket, byte[] packet) {
            DynamicByteBuffer buffer = new DynamicByteBuffer(packet);
            try {
                FixedHeader header = new FixedHeader(buffer);
                MessagePacket message = ProtocolMessageFactory.createMessagePacket(header);
                if (message == null || header.encrypted) {
                    // no session key is ever agreed with this server
                    System.err.println("push server: dropped " + header);
                    return;
                }
                message.decodeBody(buffer);
                answer(socket, message);
            } catch (InvalidDataPacket e) {
                System.err.println("push server: invalid packet " + e.getMessage());
            }
        }
    };

    private void answer(NIOSocket socket, MessagePacket message) {
        if (message instanceof ConnectExtAuth) {
            ConnectExtAuth connect = (ConnectExtAuth) message;
            sessions.put(socket, connect);
            lastConnect = connect;
            connects.incrementAndGet();
            if (connect.appAccount != null) {
                accounts.put(connect.packageName, connect.appAccount);
            }
            ConnectACK ack = new ConnectACK();
            ack.sequenceID = connect.sequenceID;
            ack.statusCode = StatusCode.success;
            ack.appID = appIdOf(connect.packageName);
            send(socket, ack);
        } else if (message instanceof PingRequest) {
            pings.incrementAndGet();
            send(socket, new PingRequestACK());
        } else if (message instanceof AttachExtAuth) {
            AttachExtAuth attach = (AttachExtAuth) message;
            accounts.put(String.valueOf(attach.packageName), attach.appAccount != null ? attach.appAccount : "");
            AttachACK ack = new AttachACK();
            ack.sequenceID = attach.sequenceID;
            ack.statusCode = StatusCode.success;
            ack.appID = appIdOf(attach.packageName);
            send(socket, ack);
        } else if (message instanceof Detach) {
            Detach detach = (Detach) message;
            DetachACK ack = new DetachACK();
            ack.sequenceID = detach.sequenceID;
            ack.statusCode = StatusCode.success;
            ack.appID = detach.appID;
            send(socket, ack);
        } else if (message instanceof InnerRequest) {
            InnerRequest request = (InnerRequest) message;
            innerRequests.add(request);
            InnerResponse response = new InnerResponse();
            response.sequenceID = request.sequenceID;
            response.responseBody = "{}";
            send(socket, response);
        } else if (message instanceof PushACK) {
            pushAcks.add((PushACK) message);
        } else if (message instanceof Disconnect) {
            sessions.remove(socket);
            socket.close();
        } else {
            System.err.println("push server: not answered " + message);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("channel.push.port", 0);
        PushServer server = new PushServer();
        server.start(port);
        System.out.println("push server on " + server.address());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF8));
        String line;
        while ((line = in.readLine()) != null) {
            int space = line.indexOf(' ');
            if (space > 0) {
                try {
                    long id = server.pushNotification(line.substring(0, space), line.substring(space + 1).trim());
                    System.out.println("pushed message " + id);
                } catch (IllegalStateException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
        Thread.currentThread().join();
    }
}
