/*
 * Keeps app id, sid, seed key, server public key and custom states in fields, and routes its
 * cipher work through StandardSecurityServiceProvider. getEncryptedSeedKey creates the 16-byte
 * seed key and its hex text, which the payload methods then use as their default AES key.
 * setPublicKey must run before any RSA encryption. Signatures are MD5 hex digests of the content
 * followed by the secret.
 */
package com.alibaba.cchannel.security.encryption.impl;

import com.alibaba.cchannel.security.encryption.CipherUtils;
import com.alibaba.cchannel.security.encryption.InvalidDataPacket;
import com.alibaba.cchannel.security.encryption.MD5;
import com.alibaba.cchannel.security.encryption.SecurityBox;
import com.alibaba.cchannel.security.encryption.standard.StandardSecurityServiceProvider;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The security box used when the app installs none: it keeps its state in memory only, for the
 * life of the process.
 */
public class DefaultSecurityBox implements SecurityBox {

    private final StandardSecurityServiceProvider provider = new StandardSecurityServiceProvider();
    /**
     * A concurrent map, so states may be read and stored from several threads; it cannot hold null
     * values.
     */
    private final Map<String, Object> customStates = new ConcurrentHashMap<String, Object>();
    /**
     * Raw seed key bytes; seedKeyStr is their hex text and is always replaced together with them.
     */
    private byte[] seedKey;
    private String seedKeyStr = "";
    private PublicKey publicKey;
    private String sid = "";
    private int appID;

    @Override
    public String getAppSecret() {
        return "";
    }

    @Override
    public String getDeviceID(boolean forceUnique) {
        return "";
    }

    @Override
    public int getPlatformId() {
        Integer platform = readCustomState("platformKey", Integer.class);
        // A missing or non-Integer state gives 0.
        return platform == null ? 0 : platform;
    }

    @Override
    public String getAppKey() {
        return "";
    }

    @Override
    public int getAppID() {
        return appID;
    }

    @Override
    public void storeAppID(int appID) {
        this.appID = appID;
    }

    @Override
    public String generateSign(Map<String, String> reqParams, String appSecret) {
        // Keys are sorted so the signed string does not depend on map order; e.g. {b=2, a=1} with
        // secret "s" signs the MD5 of "a1b2s".
        List<String> keys = new ArrayList<String>(reqParams.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            sb.append(key).append(reqParams.get(key));
        }
        return generateSign(sb.toString(), appSecret);
    }

    @Override
    public String generateSign(String content, String appSecret) {
        return MD5.getInstance().md5_32(content + appSecret);
    }

    @Override
    public String getSID() {
        return sid;
    }

    @Override
    public void storeSID(String sid) {
        this.sid = sid;
    }

    @Override
    public byte[] encryptPayload(byte[] data) {
        return encryptPayload(data, seedKeyStr);
    }

    @Override
    public byte[] encryptPayload(byte[] data, String key) {
        // A null key falls back to the seed key text.
        return provider.encryptDataWithAES(data, key == null ? seedKeyStr : key);
    }

    @Override
    public byte[] decryptPayload(byte[] data) {
        return decryptPayload(data, seedKeyStr);
    }

    @Override
    public byte[] decryptPayload(byte[] data, String key) {
        try {
            return provider.decryptDataWithAES(data, key == null ? seedKeyStr : key);
        } catch (InvalidDataPacket e) {
            // The checked InvalidDataPacket is rethrown unchecked, so callers see an
            // IllegalStateException for undecryptable data.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] getEncryptedSeedKey(boolean forceUnique) {
        // A seed key is made once and reused until forceUnique asks for a new one; either way the
        // current key is returned RSA-encrypted.
        if (forceUnique || seedKey == null) {
            seedKey = new byte[16];
            new SecureRandom().nextBytes(seedKey);
            // 16 bytes give 32 lower-case hex characters, the text used as the AES key.
            seedKeyStr = CipherUtils.bytesToHexString(seedKey);
        }
        return encryptWithRSA(seedKey);
    }

    @Override
    public String generateTempSeedKey(String tempSeedKey) {
        byte[] key = new byte[16];
        new SecureRandom().nextBytes(key);
        return CipherUtils.bytesToHexString(key);
    }

    @Override
    public String getSeedKey() {
        return seedKeyStr;
    }

    @Override
    public byte[] encryptWithRSA(byte[] data) {
        try {
            // Needs a key from setPublicKey; without one, or on any cipher failure, the error
            // surfaces as IllegalStateException.
            return CipherUtils.rsaEncrypt(data, publicKey);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public byte[] decryptWithRSA(byte[] data) {
        throw new UnsupportedOperationException("method unsupported at client side.");
    }

    @Override
    public <T> T readCustomState(String key, Class<T> clazz) {
        Object value = customStates.get(key);
        // A value of another type reads as null, just like a missing one.
        return clazz.isInstance(value) ? clazz.cast(value) : null;
    }

    @Override
    public void storeCustomState(String key, Object value) {
        // Null is skipped, so storing null leaves any earlier value in place.
        if (value != null) {
            customStates.put(key, value);
        }
    }

    @Override
    public void setPublicKey(String publicKey) {
        try {
            // ISO-8859-1 maps each char to one byte, so certificate text or binary passes through
            // unchanged; a bad certificate becomes IllegalStateException.
            this.publicKey = CertificateFactory.getInstance("X.509")
                    .generateCertificate(new ByteArrayInputStream(publicKey.getBytes("ISO-8859-1"))).getPublicKey();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
