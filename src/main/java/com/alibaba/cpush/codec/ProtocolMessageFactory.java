/*
 * Maps the five-bit type decoded by FixedHeader to the matching message class. Each message is
 * handed the received header, so its flags and remaining length go with it, while the body is
 * still to be decoded.
 */
package com.alibaba.cpush.codec;

/**
 * Picks the message class for a received frame by the type in its header.
 */
public class ProtocolMessageFactory {

    /**
     * @return an empty message of the header's type, null for a type the protocol does not know
     */
    public static MessagePacket createMessagePacket(FixedHeader header) {
        // messageType holds bits 7-3 of the first header byte, so it lies in 0..31. For example,
        // the byte 0x4E gives 78 >> 3 = 9, with hasData and lastFrame set.
        switch (header.messageType) {
            case MessagePacket.CONNECT:
                // Each constructor receives the header object as read, not a copy built from the
                // type. The encrypted flag and remainLength therefore stay available for
                // decrypting and reading the body.
                return new Connect(header);
            case MessagePacket.CONNECT_ACK:
                return new ConnectACK(header);
            case MessagePacket.PUSH:
                return new Push(header);
            case MessagePacket.PUSH_ACK:
                return new PushACK(header);
            case MessagePacket.PINGREQUEST:
                return new PingRequest(header);
            case MessagePacket.PINGREQUEST_ACK:
                return new PingRequestACK(header);
            case MessagePacket.DISCONNECT:
                return new Disconnect(header);
            case MessagePacket.ATTACH:
                return new Attach(header);
            case MessagePacket.ATTACH_ACK:
                return new AttachACK(header);
            case MessagePacket.DETACH:
                return new Detach(header);
            case MessagePacket.DETACH_ACK:
                return new DetachACK(header);
            case MessagePacket.RECONNECT:
                return new Reconnect(header);
            case MessagePacket.RECONNECT_ACK:
                return new ReconnectACK(header);
            case MessagePacket.INNER_REQUEST:
                return new InnerRequest(header);
            case MessagePacket.INNER_RESPONSE:
                return new InnerResponse(header);
            case MessagePacket.UNKNOWN_SESSION:
                return new UnknownSession(header);
            case MessagePacket.REQUEST:
                return new Request(header);
            case MessagePacket.RESPONSE:
                return new Response(header);
            case MessagePacket.CONNECT_EXT_AUTH:
                return new ConnectExtAuth(header);
            case MessagePacket.ATTACH_EXT_AUTH:
                return new AttachExtAuth(header);
            case MessagePacket.FETCH:
                return new Fetch(header);
            case MessagePacket.FETCH_ACK:
                return new FetchAck(header);
            // A type with no case yields null, so the caller has to check for null before decoding
            // a body.
            default:
                return null;
        }
    }
}
