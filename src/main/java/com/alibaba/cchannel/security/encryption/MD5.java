package com.alibaba.cchannel.security.encryption;

import java.security.MessageDigest;

/**
 * MD5 digests as hex text.
 */
public class MD5 {

    private static final MD5 instance = new MD5();

    public static MD5 getInstance() {
        return instance;
    }

    /**
     * @return the MD5 of the UTF-8 text as 32 lower-case hex digits
     */
    public String md5_32(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return CipherUtils.bytesToHexString(digest.digest(text.getBytes("UTF-8")));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the middle 16 digits of {@link #md5_32(String)}
     */
    public String md5_16(String text) {
        return md5_32(text).substring(8, 24);
    }
}
