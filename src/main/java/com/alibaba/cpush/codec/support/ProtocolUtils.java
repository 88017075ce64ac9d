package com.alibaba.cpush.codec.support;

import java.nio.charset.Charset;

/**
 * Field encodings of the channel protocol. A number is a variable-length unsigned value, 7 bits a
 * byte, low bits first, the high bit set on every byte but the last. A string is its UTF-8 length
 * as such a number followed by the UTF-8 bytes; null (and "") is written as length 0, which reads
 * back as null.
 */
public class ProtocolUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static byte[] encodeVariableNumber(long number) {
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(10);
        encodeVariableNumber(buffer, number);
        return buffer.array();
    }

    public static void encodeVariableNumber(DynamicByteBuffer buffer, long number) {
        long value = number;
        do {
            byte b = (byte) (value & 0x7F);
            value >>>= 7;
            if (value != 0) {
                b |= 0x80;
            }
            buffer.put(b);
        } while (value != 0);
    }

    public static long decodeVariableNumber(DynamicByteBuffer buffer) {
        long value = 0;
        int shift = 0;
        byte b;
        do {
            b = buffer.get();
            value |= (long) (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    public static byte[] encodeString(String string) {
        byte[] data = string == null ? new byte[0] : string.getBytes(UTF_8);
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(data.length + 2);
        encodeVariableNumber(buffer, data.length);
        buffer.put(data);
        return buffer.array();
    }

    public static String decodeString(DynamicByteBuffer buffer) {
        int length = (int) decodeVariableNumber(buffer);
        if (length == 0) {
            return null;
        }
        byte[] data = new byte[length];
        buffer.get(data);
        return new String(data, UTF_8);
    }
}
