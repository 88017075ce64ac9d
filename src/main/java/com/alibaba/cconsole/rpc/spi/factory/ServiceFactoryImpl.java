/*
 * Keeps one instance for each ApiBase subclass in a concurrent map keyed by its fully qualified
 * class name, and creates it with the public no-argument constructor the first time it is
 * requested.
 */
package com.alibaba.cconsole.rpc.spi.factory;

import android.util.Log;

import com.alibaba.cconsole.rpc.api.ApiBase;
import com.alibaba.cconsole.rpc.spi.RequestFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ServiceFactoryImpl implements RequestFactory {

    private Map<String, Object> services = new ConcurrentHashMap<String, Object>();

    @Override
    public <T extends ApiBase> T getService(Class<T> cls) {
        // After logging, this stays null when reflective construction throws, for example when the
        // class has no public no-argument constructor.
        T service = null;
        String serviceName = cls.getName();
        Object impl = services.get(serviceName);
        if (impl != null) {
            service = cls.cast(impl);
        } else {
            try {
                Object object = cls.getConstructor().newInstance();
                services.put(serviceName, object);
                service = cls.cast(object);
            } catch (Exception e) {
                Log.e(ServiceFactoryImpl.class.getName(),
                        "Faile to create service instance.", e);
            }
        }

        return service;
    }
}
