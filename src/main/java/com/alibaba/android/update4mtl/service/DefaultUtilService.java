/*
 * Adds nothing to UtilService; UpdateServiceProvider creates this class.
 */
package com.alibaba.android.update4mtl.service;

public class DefaultUtilService extends UtilService {
}
