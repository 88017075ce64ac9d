/*
 * Converts between bytes and standard Base64 text without line breaks. encode walks the input
 * three bytes at a time, and encodeBlock and getChar turn each block into four characters. decode
 * counts the trailing '=' to size its output, then getValue turns each group of four characters
 * into up to three bytes.
 */
package com.alibaba.cchannel.security.encryption;

/**
 * base64的编解码工具类
 */
public class Base64Utils {

    /**
     * 将字节数组编码为Base64字符串，每3个字节编码为4个字符，不足时以等号=补齐。
     * 字符与值的对照表如下所示：
     * 0-25 => A-Z
     * 26-51 => a-z
     * 52-61 => 0-9
     * 62 => +
     * 63 => /
     */
    public static String encode(byte[] data) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < data.length; i += 3) {
            buf.append(encodeBlock(data, i));
        }
        return buf.toString();
    }

    /**
     * Encodes a block of 3 bytes into 4 Base64 characters. This method also
     * handles the case where the block has only 1 or 2 bytes left.
     */
    protected static char[] encodeBlock(byte[] data, int offset) {
        // rem counts the bytes after offset, and step caps the block at 3 bytes. For "M" (77): rem
        // is 0 and value is 77<<16, so the six-bit groups 19, 16, 0, 0 give "TQ". Both padding
        // slots then become '=', so the result is "TQ==".
        int rem = data.length - offset - 1;
        int step = rem >= 2 ? 2 : rem;

        int value = 0;
        for (int i = 0; i <= step; i++) {
            int k = data[offset + i];
            // Java bytes are signed, so a value such as -1 becomes 255 before being shifted into
            // place.
            if (k < 0) k = 256 + k;
            value += (k << ((2 - i) * 8));
        }

        char[] chars = new char[4];

        for (int i = 0; i < 4; i++) {
            int index = value >>> (3 - i) * 6 & 0x3F;
            chars[i] = getChar(index);
        }
        if (rem < 1) {
            chars[2] = '=';
        }
        if (rem < 2) {
            chars[3] = '=';
        }
        return chars;
    }

    /**
     * Gets the Base64 character for a number between 0 and 63.
     */
    protected static char getChar(int i) {
        char c;
        if (i >= 0 && i <= 25) c = (char) (65 + i);
        else if (i >= 26 && i <= 51) c = (char) (97 + (i - 26));
        else if (i >= 52 && i <= 61) c = (char) (48 + (i - 52));
        else if (i == 62) c = '+';
        else if (i == 63) c = '/';
        else c = '?';
        return c;
    }

    /**
     * Decodes a Base64 String into a byte array.
     */
    public static byte[] decode(String data) {

        int i = data.length() - 1;
        int count = 0;
        while (data.charAt(i) == '=') {
            --i;
            ++count;
        }
        // The output size is length*6/8 minus the padding count, so "TQ==" gives 4*6/8-2 = 1 byte.
        // Expects a non-empty string whose length is a multiple of 4.
        byte[] bytes = new byte[data.length() * 6 / 8 - count];

        int step = 0;

        for (i = 0; i < data.length(); i += 4) {
            int value = getValue(data.charAt(i)) << 18;
            value += getValue(data.charAt(i + 1)) << 12;
            value += getValue(data.charAt(i + 2)) << 6;
            value += getValue(data.charAt(i + 3));
            for (int k = 0; k < 3; k++) {
                // The bounds check drops the zero bytes that padding characters decode to.
                if ((step + k) < bytes.length) {
                    bytes[step + k] = (byte) ((value >> ((2 - k) * 8)) & 0xFF);
                }
            }
            step += 3;
        }

        return bytes;
    }

    /**
     * Gets the value of a Base64 character (eg. A=0 . . Z=25, a=26 . . z=51,
     * 0=52 . . 9=61, +=62, /=63)
     */
    protected static int getValue(char c) {
        int i;
        if (c >= 'A' && c <= 'Z') i = (int) c - 65;
        else if (c >= 'a' && c <= 'z') i = (int) c - 97 + 26;
        else if (c >= '0' && c <= '9') i = (int) c - 48 + 52;
        else if (c == '+') i = 62;
        else if (c == '/') i = 63;
        else if (c == '=') i = 0;
        else i = -1;
        return i;
    }
}
