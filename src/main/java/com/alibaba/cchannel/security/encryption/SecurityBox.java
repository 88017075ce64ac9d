/*
 * Declares the single object through which the channel code reaches its security operations: app
 * and device identity, request signing, payload and RSA encryption, seed keys, and stored sid and
 * custom state.
 */
package com.alibaba.cchannel.security.encryption;

import java.util.Map;

/**
 * 安全服务中心：负责封装所有和安全计算有关的操作
 */
public interface SecurityBox {

    public String getAppSecret();

    /***
     * 获取设备相关标识
     */
    public String getDeviceID(boolean forceUnique);

    /***
     * 获取平台id
     */
    public int getPlatformId();

    /***
     * 获取应用key
     */
    public String getAppKey();

    /***
     * 获取应用标示
     */
    public int getAppID();

    /**
     * 存储应用标识
     */
    public void storeAppID(int appID);

    /**
     * There are two signing forms, one over a parameter map and one over a plain content string,
     * each keyed by the given app secret.
     */
    public String generateSign(Map<String, String> reqParams, String appSecret);

    public String generateSign(String content, String appSecret);

    /***
     * 获取授权码sid
     */
    public String getSID();

    public void storeSID(String sid);

    public byte[] encryptPayload(byte[] data);

    public byte[] encryptPayload(byte[] data, String key);

    public byte[] decryptPayload(byte[] data);

    public byte[] decryptPayload(byte[] data, String key);

    public byte[] getEncryptedSeedKey(boolean forceUnique);


    /**
     * 生成本次通讯的临时种子密钥
     */
    public String generateTempSeedKey(String tempSeedKey);

    /**
     * 获取种子密钥
     */
    public String getSeedKey();

    /**
     * 使用RSA加密数据
     */
    public byte[] encryptWithRSA(byte[] data);

    public byte[] decryptWithRSA(byte[] data);

    /**
     * Reads a value stored by storeCustomState under the same key, with the caller naming the
     * expected type.
     */
    public <T> T readCustomState(String key, Class<T> clazz);

    public void storeCustomState(String key, Object value);

    public void setPublicKey(String publicKey);

}
