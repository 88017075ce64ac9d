/*
 * Splits integers into big-endian bytes, high byte first.
 */
package com.alibaba.motu.crashreporter.utils;

/**
 * 整数转字节（大端序）
 */
public class ByteUtils {
    public static byte[] getIntBytes(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /**
     * Keeps only the low 16 bits: 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] getShortBytes(int value) {
        return new byte[] {(byte) (value >>> 8), (byte) value};
    }
}
