/*
 * Contract for a cloud channel client: it opens and closes the channel, sets up a session with
 * connect or attach calls, sends typed requests and exchanges heartbeats and push
 * acknowledgements. Session and request calls return a Future of the matching acknowledgement or
 * response type. The channel lifecycle, disconnect, heartbeat and pushAck calls return nothing.
 * Every method except cancel and isConnected declares ChannelException.
 */
package com.alibaba.cpush.client;

import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.ConnectACK;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.ReconnectACK;
import com.alibaba.cpush.codec.Response;

import java.util.concurrent.Future;

/**
 * Cloud Channel Client.
 */
public interface CloudChannelClient {

    /**
     * Open a channel
     */
    void openChannel() throws ChannelException;

    /**
     * Unlike the open and close calls, this declares no ChannelException.
     */
    void cancel();

    /**
     * Close channel
     */
    void closeChannel() throws ChannelException;

    /**
     * connect with sid
     */
    Future<ConnectACK> connectWithSID(byte clientType,
                                      byte clientVersion,
                                      int apiVersion,
                                      String appKey,
                                      String deviceId,
                                      String sid) throws ChannelException;

    /**
     * attach
     */
    @Deprecated
    Future<AttachACK> attach(byte clientType,
                             int apiVersion,
                             String appKey,
                             String deviceId,
                             String token) throws ChannelException;

    /**
     * Same parameters as the deprecated attach, except that it takes an sid where attach takes a
     * token.
     */
    Future<AttachACK> attachWithSID(byte clientType,
                                    int apiVersion,
                                    String appKey,
                                    String deviceId,
                                    String sid) throws ChannelException;

    /**
     * Sends a body under a type byte and a data API version, and returns a Future that yields the
     * Response.
     */
    Future<Response> request(byte type, int dataApiVersion, String appKey, String deviceId, byte[] body)
            throws ChannelException;

    /**
     * Same as the overload above, with an extra flag byte before the body.
     */
    Future<Response> request(byte type, int dataApiVersion, String appKey, String deviceId, byte flag, byte[] body)
            throws ChannelException;

    /**
     * Form that takes no deviceId.
     */
    Future<Response> request(byte type, int dataApiVersion, String appKey, byte[] body)
            throws ChannelException;

    /**
     * Takes a client type and version byte as connectWithSID does, plus a cache flag, but no sid
     * or token.
     */
    Future<ReconnectACK> reconnect(byte type, byte version, String appKey, String deviceId, boolean cache)
            throws ChannelException;

    /**
     * Takes a url and a path instead of a typed byte body, and answers with an InnerResponse
     * rather than a Response.
     */
    Future<InnerResponse> innerRequest(String url, String path) throws ChannelException;

    /**
     * Declares no ChannelException, so callers can poll it without a try block.
     */
    boolean isConnected();

    /**
     * Detach
     */
    Future<DetachACK> detach(int deviceId) throws ChannelException;

    /**
     * Disconnect
     */
    void disconnect() throws ChannelException;

    /**
     * Heartbeat call paired with pong; neither returns a Future.
     */
    void ping() throws ChannelException;

    void pong() throws ChannelException;

    /**
     * Keyed by a push id and a flag byte, and returns nothing to wait on, unlike the request
     * methods.
     */
    void pushAck(long pushId,
                 int dataApiVersion,
                 byte flag) throws ChannelException;

    /**
     * connect
     */
    @Deprecated
    Future<ConnectACK> connect(byte clientType, byte clientVersion, int apiVersion, String appKey, String deviceId, String token) throws ChannelException;

}
