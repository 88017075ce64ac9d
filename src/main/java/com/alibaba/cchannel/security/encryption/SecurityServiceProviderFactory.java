package com.alibaba.cchannel.security.encryption;

/**
 * Makes a {@link SecurityServiceProvider}.
 */
public interface SecurityServiceProviderFactory {

    SecurityServiceProvider create();
}
