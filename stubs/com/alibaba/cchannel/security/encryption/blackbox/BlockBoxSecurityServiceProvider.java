package com.alibaba.cchannel.security.encryption.blackbox;

import com.alibaba.cchannel.security.encryption.standard.StandardSecurityServiceProvider;

/**
 * Stand-in for the security guard's black-box cipher provider (closed native code): it uses the
 * standard AES and RSA ciphers.
 */
public class BlockBoxSecurityServiceProvider extends StandardSecurityServiceProvider {
}
