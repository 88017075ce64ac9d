/*
 * Cuts the socket's byte stream into complete protocol frames. nextPacket parses the fixed header
 * to learn the body length, rewinds, and returns the whole frame with its header only once all of
 * its bytes have arrived. Otherwise it restores the position and returns null so the library waits
 * for more data. The returned bytes go to packetReceived, which parses the header again.
 */
package com.alibaba.cpush.client.socket;

import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cpush.codec.FixedHeader;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import naga.PacketReader;
import naga.exception.ProtocolViolationException;

public class MessagePacketReader implements  PacketReader{

    /*
     * packet reading strategy
     * return null represents an unfinished message in the stream
     */
    public byte[] nextPacket(ByteBuffer source) throws ProtocolViolationException {
        // Uses a mark and reset to return to the frame start. For example, a 2-byte header with
        // remainLength 10 needs 12 remaining bytes: with 11 the position is reset and null is
        // returned, and with 12 all 12 bytes are copied.
        byte[] packet = null;
        if (source.remaining() >= 1 ) {
            ((Buffer) source).mark();
            try {
                int beginPosition = source.position();
                // If only part of a header is available, the parse throws InvalidDataPacket. The
                // catch resets and returns null, treating it as incomplete input.
                FixedHeader fixedHeader = new FixedHeader(new DynamicByteBuffer(source));
                int headerLen = source.position() - beginPosition;
                ((Buffer) source).reset();

                ((Buffer) source).mark();

                //判断是否有数据域
                if ( fixedHeader.hasData) {
                    long remainLength = fixedHeader.remainLength;
                    // Bounding against Integer.MAX_VALUE minus headerLen keeps bodySize plus
                    // headerLen from overflowing an int.
                    if (remainLength < 0 || remainLength > Integer.MAX_VALUE - headerLen) {
                        throw new ProtocolViolationException("invalid remaining length: " + remainLength);
                    }
                    int bodySize = (int) remainLength;
                    //判断这次读到的数据中 是否有完整的一条数据
                    if (source.remaining() >= bodySize + headerLen) {
                        packet = new byte[bodySize+headerLen];
                        source.get(packet);
                    } else {
                        ((Buffer) source).reset();
                    }
                }else {
                    // A frame without data is taken to be exactly one byte, so only that single
                    // byte is consumed.
                    packet = new byte[1];
                    source.get(packet);
                }
            } catch (InvalidDataPacket invalidDataPacket) {
                ((Buffer) source).reset();
            }
        }
        return packet;
    }
}
