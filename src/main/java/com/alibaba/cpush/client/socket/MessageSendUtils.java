/*
 * Turns a MessagePacket into bytes on an open naga socket. It builds a new header, encrypts the
 * body with AES under the seed key when required, and then writes the header and body as one
 * array.
 */
package com.alibaba.cpush.client.socket;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.SecurityServiceHelper;
import com.alibaba.cpush.client.ChannelException;
import com.alibaba.cpush.codec.AbstractMessage;
import com.alibaba.cpush.codec.FixedHeader;
import com.alibaba.cpush.codec.MessagePacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

import naga.NIOSocket;

/**
 * Writes one message as a frame: header, then the body, AES-encrypted under the seed key when the
 * message asks for it and a key is known (see ProtocolCipherUtils for the reading side).
 */
public class MessageSendUtils {

    public static void sendMessage(NIOSocket socket, MessagePacket message, String seedKey) throws ChannelException {
        // The check happens before encoding, so a closed socket fails fast with a
        // ChannelException.
        if (socket == null || !socket.isOpen()) {
            throw new ChannelException("channel is not open", null);
        }
        byte[] body = message.encodeBody();
        // A fresh header carries over only the type and last-frame flag, so the message's own
        // header is never changed by the encryption and length fields set below.
        FixedHeader header = new FixedHeader(((AbstractMessage) message).getFixedHeader().messageType);
        header.lastFrame = ((AbstractMessage) message).getFixedHeader().lastFrame;
        // An empty body, a null or empty seed key, or any other encrypt type leaves the body in
        // the clear with encrypted false.
        if (message.getEncryptType() == EncryptType.symmetrical && seedKey != null && seedKey.length() > 0
                && body.length > 0) {
            body = SecurityServiceHelper.getInstance().getStandardSecurityServiceProvider().encryptDataWithAES(body, seedKey);
            header.encrypted = true;
        }
        // Set after encryption, because the AES output length is the one the receiver must read.
        header.hasData = body.length > 0;
        header.remainLength = body.length;
        // Six extra bytes hold the header's flag byte plus up to five length bytes; the buffer
        // grows if more are needed.
        DynamicByteBuffer frame = DynamicByteBuffer.allocate(body.length + 6);
        frame.put(header.encode());
        frame.put(body);
        if (!socket.write(frame.array())) {
            throw new ChannelException("fail to write " + message, null);
        }
    }
}
