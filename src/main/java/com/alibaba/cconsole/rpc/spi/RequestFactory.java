/*
 * Contract for looking up an implementation of an ApiBase subtype by its class.
 */
package com.alibaba.cconsole.rpc.spi;

import com.alibaba.cconsole.rpc.api.ApiBase;

public interface RequestFactory {

    <T extends ApiBase> T getService(Class<T> clazz);

}
