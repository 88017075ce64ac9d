/*
 * Produces a device fingerprint by hashing five Build properties with MD5. generate() delegates to
 * md5Fingerprint, which builds "model/abi/board/hardware/device", digests it, and hex-encodes the
 * 16-byte result as 32 lowercase characters. The same inputs give the same string on each call,
 * and an empty string comes back if MD5 cannot be obtained.
 */
package com.alibaba.sqliteorm.safe;

import android.annotation.TargetApi;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 根据设备信息生成设备指纹密钥
 * @hide
 */
public class DeviceFingerprintCipherGenerator implements CipherGenerator {

	@Override
	public String generate() {
		return md5Fingerprint();
	}
	
	/**
	 * 计算md5指纹，将硬件相关的字串通过md5生成一个32字节HEX(16进制数字）字串(LOWER CASE)
	 */
	private static String md5Fingerprint() {
		String deviceInfo = buildDeviceInfo();
		String fingerprint = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// The text is encoded with the platform default charset before hashing.
			md.update(deviceInfo.getBytes());
			byte[] md5sum = md.digest();
			fingerprint = toHexString(md5sum);
		} catch (NoSuchAlgorithmException e) {
			/* ignore */
		}
		return fingerprint;
	}

	/**
	 * The five values are joined in a fixed order with "/" between them; changing the order or the
	 * separator changes every fingerprint this class produces.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static String buildDeviceInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(Build.MODEL).append("/");
		sb.append(Build.CPU_ABI).append("/");
		sb.append(Build.BOARD).append("/");
		sb.append(Build.HARDWARE).append("/");
		sb.append(Build.DEVICE);
		return sb.toString();
	}

	private static String toHexString(byte[] bs) {
		String hexStr = "";
		if (bs != null && bs.length > 0) {
			StringBuilder str = new StringBuilder(bs.length * 2);
			for (byte b : bs) {
				// The mask maps the signed byte into 0..255, so negative bytes print as two hex
				// digits rather than as a negative number.
				int i = b & 0xFF;
				// A zero is prepended for values below 16, so byte 0x05 yields "05" instead of
				// "5".
				if (i < 0x10)
					str.append('0');
				str.append(Integer.toHexString(i));
			}
			hexStr = str.toString();
		}
		return hexStr;
	}
}
