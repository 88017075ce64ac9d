/*
 * Receives channel events through one method per event. They cover the channel lifecycle (opening,
 * opened, open failed, broken, socket timeout), acknowledgements for connect, attach, detach and
 * reconnect, responses, pings, pushes, unknown sessions and invalid data packets. Every method
 * returns void, so results pass only as the argument each method receives.
 */
package com.alibaba.cpush.client;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.AttachACK;
import com.alibaba.cpush.codec.ConnectACK;
import com.alibaba.cpush.codec.DetachACK;
import com.alibaba.cpush.codec.InnerResponse;
import com.alibaba.cpush.codec.PingRequest;
import com.alibaba.cpush.codec.PingRequestACK;
import com.alibaba.cpush.codec.Push;
import com.alibaba.cpush.codec.ReconnectACK;
import com.alibaba.cpush.codec.Response;
import com.alibaba.cpush.codec.UnknownSession;

/**
 * Server Callback
 */
public interface ServerCallback {

    /**
     * Receives the Throwable that broke the channel.
     */
    void onChannelBroken(Throwable throwable);

    void onConnect(ConnectACK ack);

    void onAttach(AttachACK ack);

    void onDetach(DetachACK ack);

    void onUnknownSession(UnknownSession session);

    void onPing(PingRequest pingRequest);

    void onResponse(Response response);

    void onInnerResponse(InnerResponse response);

    void onPingResponse(PingRequestACK pingACK);

    void onChannelOpened();

    void onChannelOpening();

    /**
     * Receives an Exception, while onChannelBroken receives any Throwable.
     */
    void onChannelOpenFailed(Exception e);

    void onSocketTimeout();

    void onReconnect(ReconnectACK ack);

    void onPush(Push push);

    void onInvalidDataPacket(InvalidDataPacket dp);
}
