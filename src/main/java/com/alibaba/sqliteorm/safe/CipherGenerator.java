package com.alibaba.sqliteorm.safe;

/**
 * Makes the password of an encrypted database.
 */
public interface CipherGenerator {

    String generate();
}
