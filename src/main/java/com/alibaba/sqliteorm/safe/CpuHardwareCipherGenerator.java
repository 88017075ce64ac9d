/*
 * Derives a fingerprint string from the device's CPU ABI and hardware name. It joins the two
 * values as "abi/hardware", hashes that text with MD5, and returns the digest as 32 lowercase hex
 * characters. If MD5 is unavailable, the result is an empty string.
 */
package com.alibaba.sqliteorm.safe;

import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 根据cpu指令集和硬件生成密钥
 * @hide
 */
public class CpuHardwareCipherGenerator implements CipherGenerator {

	@Override
	public String generate() {
		String deviceInfo = buildDeviceInfo();
		String fingerprint = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the digest depends on it as well as
			// on the two Build values.
			md.update(deviceInfo.getBytes());
			byte[] md5sum = md.digest();
			fingerprint = toHexString(md5sum);
		} catch (NoSuchAlgorithmException e) {
			/* ignore */
		}
		return fingerprint;
	}

	private static String buildDeviceInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(Build.CPU_ABI).append("/");
		sb.append(Build.HARDWARE);
		return sb.toString();
	}

	/**
	 * Converts each byte to two lowercase hex digits; a null or empty array gives "".
	 */
	private static String toHexString(byte[] bs) {
		String hexStr = "";
		if (bs != null && bs.length > 0) {
			StringBuilder str = new StringBuilder(bs.length * 2);
			for (byte b : bs) {
				// Masking turns the signed byte into 0..255; for example, byte -1 becomes 255,
				// which prints as "ff".
				int i = b & 0xFF;
				// Integer.toHexString drops leading zeros, so a value such as 0x0A would print as
				// "a"; the padding makes it "0a" and keeps every byte two characters wide.
				if (i < 0x10)
					str.append('0');
				str.append(Integer.toHexString(i));
			}
			hexStr = str.toString();
		}
		return hexStr;
	}
}
