/*
 * Checks that MessagePacketReader rebuilds whole frames from a ByteBuffer that is filled a piece
 * at a time. The test encodes a Push frame and a one-byte PingRequestACK frame with the local
 * frame helper. It feeds the reader the push frame in three slices, and the last slice also
 * carries the ping ack. The first frame returned is decoded back through FixedHeader and
 * ProtocolMessageFactory to show its bytes came through whole. The buffer follows the usual read
 * cycle: flip before each nextPacket call, and compact before appending more bytes.
 */
package com.alibaba.cchannel.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.cpush.client.socket.MessagePacketReader;
import com.alibaba.cpush.codec.AbstractMessage;
import com.alibaba.cpush.codec.FixedHeader;
import com.alibaba.cpush.codec.MessagePacket;
import com.alibaba.cpush.codec.PingRequestACK;
import com.alibaba.cpush.codec.ProtocolMessageFactory;
import com.alibaba.cpush.codec.Push;
import com.alibaba.cpush.codec.support.DynamicByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;

/**
 * The socket stream is cut into frames whatever the reads deliver: a frame split across reads
 * (inside its length, inside its body) waits for the rest, and two frames in one read come out
 * one after the other.
 */
@RunWith(RobolectricTestRunner.class)
public class FrameReaderTest {

    @Test
    public void splitAndJoinedFramesComeOutWhole() throws Exception {
        Push push = new Push();
        push.sequenceID = 7;
        push.messageID = 300;
        push.appID = 2;
        push.content = new byte[200];
        push.content[199] = 42;
        byte[] pushFrame = frame(push);
        byte[] pingAck = frame(new PingRequestACK());
        // The assert fixes the ping ack frame at a single byte, so it can trail the push frame
        // inside the same read.
        assertEquals(1, pingAck.length);

        MessagePacketReader reader = new MessagePacketReader();
        ByteBuffer stream = ByteBuffer.allocate(1024);
        // the header's two-byte length split between reads
        stream.put(pushFrame, 0, 2).flip();
        // With only two bytes available, the reader returns null and leaves the position at 0, so
        // compact keeps the partial header for the next read.
        assertNull(reader.nextPacket(stream));
        assertEquals(0, stream.position());
        // compact moves the two unread bytes to the start and reopens the buffer for writing. The
        // 100 bytes appended still end inside a body that holds at least the 200 content bytes, so
        // no frame comes out yet.
        stream.compact().put(pushFrame, 2, 100).flip();
        assertNull(reader.nextPacket(stream));
        // The rest of the push frame and the whole ping ack arrive in one read, so the next two
        // calls must return them in that order.
        stream.compact().put(pushFrame, 102, pushFrame.length - 102).put(pingAck).flip();

        byte[] first = reader.nextPacket(stream);
        assertArrayEquals(pushFrame, first);
        DynamicByteBuffer buffer = new DynamicByteBuffer(first);
        MessagePacket decoded = ProtocolMessageFactory.createMessagePacket(new FixedHeader(buffer));
        decoded.decodeBody(buffer);
        assertEquals(300, ((Push) decoded).messageID);
        assertEquals(42, ((Push) decoded).content[199]);
        assertArrayEquals(pingAck, reader.nextPacket(stream));
        // Both frames have been consumed and nothing is left, so the reader returns null again.
        assertNull(reader.nextPacket(stream));
    }

    /** The frame MessageSendUtils writes for an unencrypted message. */
    private static byte[] frame(MessagePacket message) {
        byte[] body = message.encodeBody();
        FixedHeader header = new FixedHeader(((AbstractMessage) message).getFixedHeader().messageType);
        // hasData is set only for a non-empty body; the ping ack's body is empty, so its header
        // goes out without it.
        header.hasData = body.length > 0;
        header.remainLength = body.length;
        // The buffer is sized at the body length plus six bytes of room for the encoded header.
        DynamicByteBuffer frame = DynamicByteBuffer.allocate(body.length + 6);
        frame.put(header.encode()).put(body);
        return frame.array();
    }
}
