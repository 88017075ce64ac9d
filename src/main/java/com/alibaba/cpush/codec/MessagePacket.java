/*
 * Shared contract and constants for the message classes. Each type code from 1 to 22 is passed by
 * a message's constructor to AbstractMessage to name its kind. VERSION and DEFAULT_LIMIT supply
 * field defaults. Implementations turn their fields into body bytes and back, and report how they
 * are to be encrypted.
 */
package com.alibaba.cpush.codec;

import com.alibaba.cchannel.security.encryption.EncryptType;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

public interface MessagePacket {
    byte CONNECT = 1;
    byte CONNECT_ACK = 2;
    byte PUSH = 3;
    byte PUSH_ACK = 4;
    byte PINGREQUEST = 5;
    byte PINGREQUEST_ACK = 6;
    byte DISCONNECT = 7;
    byte ATTACH = 8;
    byte ATTACH_ACK = 9;
    byte DETACH = 10;
    byte DETACH_ACK = 11;
    byte RECONNECT = 12;
    byte RECONNECT_ACK = 13;
    byte INNER_REQUEST = 14;
    byte INNER_RESPONSE = 15;
    byte UNKNOWN_SESSION = 16;
    byte REQUEST = 17;
    byte RESPONSE = 18;
    byte CONNECT_EXT_AUTH = 19;
    byte ATTACH_EXT_AUTH = 20;

    byte FETCH = 21;
    byte FETCH_ACK = 22;

    byte RESERVED_0 = 0x00;
    /**
     * 13 is at least the 12 that enables the optional limit and keepAlive fields, and below
     * ConnectExtAuth's encrypted threshold of 19.
     */
    byte VERSION = 13;
    byte DEFAULT_LIMIT = 50;

    byte[] encodeBody();

    void decodeBody(DynamicByteBuffer body) throws InvalidDataPacket;

    void decodeBody(byte[] body) throws InvalidDataPacket;

    EncryptType getEncryptType();
}
