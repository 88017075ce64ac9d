/*
 * Computes the CRC32 of a whole byte array as an int; values above Integer.MAX_VALUE come back
 * negative.
 */
package com.alibaba.motu.crashreporter.utrestapi;

import java.util.zip.CRC32;

/**
 * 上传数据头部的 4 字节校验码（CRC32）
 */
public class Checksum {
	public static int getValue(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data, 0, data.length);
		return (int) crc.getValue();
	}
}
