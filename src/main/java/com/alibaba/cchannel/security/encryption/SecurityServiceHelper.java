/*
 * Chooses between a standard and a black-box security provider, then builds each lazily and caches
 * it. The three-argument form holds the full rule: a version at or below the threshold gives
 * standard. Above the threshold, Platform.TAOBAO or any dpa other than general gives the black
 * box, otherwise standard. The shorter overloads apply the same tests to whichever inputs they
 * receive. Providers come from inner factories that load the private key file when a path is set,
 * so setPrivateKeyPath must be called before a provider is first requested.
 */
package com.alibaba.cchannel.security.encryption;

import com.alibaba.cchannel.security.constants.Dpa;
import com.alibaba.cchannel.Platform;
import com.alibaba.cchannel.security.encryption.blackbox.BlockBoxSecurityServiceProvider;
import com.alibaba.cchannel.security.encryption.standard.StandardSecurityServiceProvider;

import java.io.File;

/***
 * 安全服务工具类
 */
public class SecurityServiceHelper {

    // 通讯版本号大于该阈值时使用blackBox
    private static byte conVersionThreshold = 10;
    /**
     * Created on the first getInstance() call; the synchronized method keeps concurrent first
     * calls from making two.
     */
    private static SecurityServiceHelper instance;
    private volatile SecurityServiceProvider standardProvider;
    private volatile SecurityServiceProvider blockBoxProvider;
    private volatile SecurityServiceProviderFactory standardFactory;
    private volatile SecurityServiceProviderFactory blockBoxFactory;
    /**
     * Both factories read this only when creating a provider, so changing it later does not affect
     * providers already cached.
     */
    private String privateKeyPath;


    public static synchronized SecurityServiceHelper getInstance() {
        if (instance == null)
            instance = new SecurityServiceHelper();
        return instance;
    }

    public void setPrivateKeyPath(String path) {
        this.privateKeyPath = path;
    }

    public SecurityServiceProvider getSecurityServiceProvider(byte conVersion) {
        // For example, version 11 exceeds the threshold of 10 and gets the black box, while
        // version 10 gets standard.
        return conVersion > conVersionThreshold ? getBlackBoxSecurityServiceProvider() : getStandardSecurityServiceProvider();
    }

    public SecurityServiceProvider getSecurityServiceProvider(int platformId, Integer dpaId) {
        // 淘宝平台直接使用blackBox
        if (Platform.TAOBAO.code() == platformId) {
            return getBlackBoxSecurityServiceProvider();
        } else {
            // 非淘宝平台中的普通dpa可以使用standard
            return dpaId != null && Dpa.general.code() == dpaId ? getStandardSecurityServiceProvider() : getBlackBoxSecurityServiceProvider();
        }
    }

    public SecurityServiceProvider getSecurityServiceProvider(byte conVersion, Integer dpaId) {
        // 普通dpa可以使用standard
        if (conVersion > conVersionThreshold) {
            return dpaId != null && Dpa.general.code() == dpaId ? getStandardSecurityServiceProvider() : getBlackBoxSecurityServiceProvider();
        } else {
            return getStandardSecurityServiceProvider();
        }
    }

    /**
     * A null dpa id selects the black box, the same as any id other than general.
     */
    public SecurityServiceProvider getSecurityServiceProvider(Integer dpaId) {
        // 普通dpa可以使用standard,其余使用blackBox
        return dpaId != null && Dpa.general.code() == dpaId ?
                getStandardSecurityServiceProvider() :
                getBlackBoxSecurityServiceProvider();
    }

    public SecurityServiceProvider getSecurityServiceProvider(byte conVersion, int platformId, Integer dpaId) {
        // Version 10 or less gives standard regardless of platform or dpa. Version 11 on a
        // platform other than Platform.TAOBAO with the general dpa also gets standard.
        if (conVersion > conVersionThreshold) {
            // 淘宝平台直接使用blackBox
            if (Platform.TAOBAO.code() == platformId) {
                return getBlackBoxSecurityServiceProvider();
            } else {
                // 非淘宝平台中的普通dpa可以使用standard
                return dpaId != null && Dpa.general.code() == dpaId ? getStandardSecurityServiceProvider() : getBlackBoxSecurityServiceProvider();
            }
        } else {
            return getStandardSecurityServiceProvider();
        }
    }

    public SecurityServiceProvider getBlackBoxSecurityServiceProvider() {
        // This check takes no lock; the volatile fields make a provider set by one thread visible
        // to others.
        if (blockBoxProvider == null) {
            if (blockBoxFactory == null) {
                blockBoxFactory = new BlockBoxSecurityServiceProviderFactory();
            }
            blockBoxProvider = blockBoxFactory.create();
        }
        return blockBoxProvider;
    }

    public SecurityServiceProvider getStandardSecurityServiceProvider() {
        if (standardProvider == null) {
            if (standardFactory == null) {
                standardFactory = new StandardSecurityServiceProviderFactory();
            }
            standardProvider = standardFactory.create();
        }
        return standardProvider;
    }

    class StandardSecurityServiceProviderFactory implements SecurityServiceProviderFactory {

        @Override
        public SecurityServiceProvider create() {
            SecurityServiceProvider provider = new StandardSecurityServiceProvider();
            // Without a path, the provider is returned with no private key loaded.
            if (privateKeyPath != null) {
                provider.initPrivateKey(new File(privateKeyPath));
            }
            return provider;
        }
    }

    class BlockBoxSecurityServiceProviderFactory implements SecurityServiceProviderFactory {

        @Override
        public SecurityServiceProvider create() {
            SecurityServiceProvider provider = new BlockBoxSecurityServiceProvider();
            if (privateKeyPath != null) {
                provider.initPrivateKey(new File(privateKeyPath));
            }
            return provider;
        }
    }
}
