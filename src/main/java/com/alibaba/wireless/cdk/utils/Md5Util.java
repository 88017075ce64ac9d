/*
 * Produces a 16-character MD5 string from one lazily created shared instance: the text's UTF-8
 * bytes are hashed, written as 32 lowercase hex digits, and the middle 16 kept.
 */
package com.alibaba.wireless.cdk.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <p/>
 * Description: MD5 摘要 (16 位即 32 位十六进制串的中间 16 位)
 */
public class Md5Util {
    private static Md5Util instance;

    public static synchronized Md5Util getInstance() {
        if (instance == null) {
            instance = new Md5Util();
        }
        return instance;
    }

    public String md5_16(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Masking each nibble with 0xf stops negative bytes from sign-extending, so every
                // byte yields exactly two digits.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            // Characters 8 to 23 are bytes 4 to 11 of the 16-byte digest.
            return sb.substring(8, 24);
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
