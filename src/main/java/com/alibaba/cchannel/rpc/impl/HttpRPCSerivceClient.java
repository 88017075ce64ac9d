/*
 * Runs RPC requests over HTTP on a shared pool of daemon threads, offering a blocking call and a
 * callback-based call built on the same Callable. Each task resolves the request's resource meta,
 * posts the request with syncInvokeHttp, validates the reply through ServiceResponseUtils and
 * delivers the outcome; callback results are posted to the main thread's Handler. An INVALID_SID
 * failure triggers one resubmission of the request with the retry flag cleared, while unknown
 * hosts go to networkException instead of onFailed.
 */
package com.alibaba.cchannel.rpc.impl;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.cchannel.CloudChannelConstants;
import com.alibaba.cchannel.registry.metainfo.Resource;
import com.alibaba.cchannel.rpc.AbstractRPCServiceClient;
import com.alibaba.cchannel.rpc.ResourceMeta;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceInvokeException.ServiceInvokeExceptionType;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceRequestCallback;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.ServiceResponseUtils;
import com.alibaba.cchannel.rpc.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HttpRPCSerivceClient extends AbstractRPCServiceClient {
    private static final String TAG = "CCP-HttpRPCClient";

    /**
     * Shared by every instance, so thread names keep counting up across the whole process.
     */
    static AtomicInteger threadCounter = new AtomicInteger();

    /**
     * Bound to the main looper, so callbacks posted through it run on the main thread.
     */
    static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Cached pool: idle threads are reused and new ones are created when all are busy. The threads
     * are daemons, so they do not keep the process alive.
     */
    private static final ExecutorService executorService = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread newThread = new Thread(r, "http-rpc-thread-" + threadCounter.incrementAndGet());
            newThread.setDaemon(true);
            return newThread;
        }
    });

    @Override
    public ServiceResponse call(final ServiceRequest request) throws ServiceInvokeException {
        assembleSid(request, false);
        // No callback is passed, so the task reports only through the Future and its exceptions.
        Future<ServiceResponse> future = executorService.submit(getCallable(request, null));

        ServiceResponse serviceResponse = null;
        try {
            // Waits up to getTimeout milliseconds; a timeout here is wrapped like any other
            // exception rather than passed through createServiceInvokeException.
            serviceResponse = future.get(request.getTimeout(), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            ServiceInvokeException invokeException = null;
            // A ServiceInvokeException thrown inside the task, such as INVALID_SID or a service
            // status error, is unwrapped from ExecutionException so the caller sees its type.
            if (e instanceof ExecutionException
                    && ((ExecutionException) e).getCause() instanceof ServiceInvokeException) {
                invokeException = (ServiceInvokeException) ((ExecutionException) e).getCause();
                throw invokeException;
            } else {
                throw new ServiceInvokeException(e);
            }
        }
        return serviceResponse;
    }

    @Override
    public void call(final ServiceRequest request, final ServiceRequestCallback callback) {
        assembleSid(request, false);
        // The Future is discarded, so results reach the caller only through the callback.
        executorService.submit(getCallable(request, callback));

    }

    private Callable<ServiceResponse> getCallable(final ServiceRequest request,
                                                  final ServiceRequestCallback callback) {
        // Top-level tasks may retry once on INVALID_SID.
        return getCallable(request, callback, true);
    }

    private Callable<ServiceResponse> getCallable(final ServiceRequest request,
                                                  final ServiceRequestCallback callback,
                                                  final boolean retryOnInvalidSid) {
        return new Callable<ServiceResponse>() {

            @Override
            public ServiceResponse call() throws Exception {
                ServiceResponse serviceResponse = null;
                try {
                    // Resource meta is resolved and attached to the request before it is sent.
                    Resource resource = ResourceMeta.getInstance().getResourceMeta(request);
                    request.setResourceMeta(resource);
                    if(Log.isLoggable(TAG, Log.INFO)){
                        Log.i(TAG, "sending request:" + request + " with callback:" + callback +
                                "  to " + ((request.getRegion() != null && !request.getRegion().equals("")) ? request.getRegion():
                                CloudChannelConstants.get_RPC_HTTP_GATEWAY()));
                    }
                    // Passes true for decrypt together with the request's seed key; status errors
                    // thrown here land in the generic catch below.
                    serviceResponse = ServiceResponseUtils.processServiceResponse(
                            syncInvokeHttp(request), true, request.getSeedKey());
                    // When the response carries no resource meta, the request's meta is copied in,
                    // so callers find it whenever the request had one.
                    if (serviceResponse != null && request.getResourceMeta() != null
                            && serviceResponse.getResourceMeta() == null) {
                        serviceResponse.setResourceMeta(request.getResourceMeta());
                    }
                    if(Log.isLoggable(TAG, Log.INFO)) {
                        Log.i(TAG, "receive response:" + serviceResponse + " by request:" + request);
                    }
                    processResult(callback, serviceResponse);
                    return serviceResponse;
                } catch (final UnknownHostException einfo) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.networkException();
                            }
                        });
                    } else {
                        throw einfo;
                    }
                } catch (final Exception e) {
                    // For INVALID_SID, the sid is assembled again with true and the request is
                    // reissued asynchronously once to the same callback. The current task still
                    // rethrows.
                    if (retryOnInvalidSid && e instanceof ServiceInvokeException
                            && ServiceInvokeExceptionType.INVALID_SID
                                    .equals(((ServiceInvokeException) e).getExceptionType())) {

                        try {

                            assembleSid(request, true);
                            assembleSid(request, false);
                            // The reissued task gets retryOnInvalidSid set to false, so a second
                            // INVALID_SID is reported normally and the chain stops after one
                            // retry.
                            executorService.submit(getCallable(request, callback, false));
                            
                        } catch (Exception exception) {
                            if (callback != null) {
                                // Unlike the other callback paths, this onFailed runs directly on
                                // the pool thread rather than through the main-thread Handler.
                                callback.onFailed(new ServiceInvokeException(exception));
                            }
                        }
                    } else if (callback != null) {
                        // Failures other than a retried INVALID_SID reach the callback on the main
                        // thread.
                        handler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                callback.onFailed(new ServiceInvokeException(e));
                                
                            }
                        });
                    }
                    throw e;
                }
                return null;
            }
        };
    }

    /**
     * Posts onSuccess to the main thread; with a null callback the response is only returned from
     * the task.
     */
    static void processResult(final ServiceRequestCallback callback,
                              final ServiceResponse serviceResponse) {

        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(serviceResponse);
                }
            });
        }
    }




    static final ServiceResponse syncInvokeHttp(ServiceRequest request) throws Exception {
        HttpURLConnection connection = null;
        try {
            // A non-empty region is used as the full gateway URL; a null or empty region falls
            // back to the default gateway.
            String httpGateway =  ((request.getRegion() != null && !request.getRegion().equals("")) ? request.getRegion():
                CloudChannelConstants.get_RPC_HTTP_GATEWAY()); 
            connection = (HttpURLConnection) new URL(httpGateway).openConnection();
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(request.getTimeout());
            connection.setReadTimeout(request.getTimeout());
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestProperty("platformId",
                    CloudChannelConstants.getPlatformId() + "");
            connection.setRequestProperty("sid", request.getSid());

            OutputStream outputStream = connection.getOutputStream();
            outputStream.write(request.toBytes(true));
            outputStream.flush();

            int code = -1;
            try {
                code = connection.getResponseCode();
                Log.d("CCP-HttpRPCClient", "responseCode" +  code);
            } catch (IOException e) {
                // The status is read once more after an IOException; a second failure propagates
                // to the task's catch blocks.
                code = connection.getResponseCode();
            }
            if (code == 200) {
                InputStream inputStream = connection.getInputStream();
                int contentLength = connection.getContentLength();
                ByteArrayOutputStream baos = new ByteArrayOutputStream(
                        contentLength <= 0 ? 512 : contentLength);
                FileUtils.copyStream(inputStream, baos, false);
                byte[] data = baos.toByteArray();
                return new ServiceResponse(data);

            } else if (code == 401) { // 401
                // This INVALID_SID is what drives the one-time retry in the task above.
                throw new ServiceInvokeException(ServiceInvokeExceptionType.INVALID_SID);
            } else {
                throw new IOException("status code : " + code);
            }

        } finally {
            if (connection != null) {
                // connection stays null if URL parsing or openConnection fails, hence the check.
                connection.disconnect();
            }
        }

    }

}
