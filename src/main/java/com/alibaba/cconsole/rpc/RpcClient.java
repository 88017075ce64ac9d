/*
 * Sends service requests with an access token and turns each JSON reply into what the caller's
 * callback receives. call resolves the result type from the callback, and invokeWithToken hands
 * the request to one shared HTTP client together with an RpcResponseCallback. ResponseParseTask
 * runs parseResponse off the UI thread, then calls dispatchResult on the UI thread. Error replies
 * are posted as tasks to the main-looper handler, or, for an expired token, passed to the token
 * provider to resend. init must run before the first request, because it sets the token provider.
 */
package com.alibaba.cconsole.rpc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.cchannel.rpc.RPCServiceClient;
import com.alibaba.cchannel.rpc.ServiceInvokeException;
import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cchannel.rpc.ServiceResponse;
import com.alibaba.cchannel.rpc.impl.HttpRPCSerivceClient;
import com.alibaba.cconsole.rpc.common.CallbackTypeResolver;
import com.alibaba.cconsole.rpc.common.Callback;
import com.alibaba.cconsole.rpc.common.ClassUtils2;
import com.alibaba.cconsole.rpc.common.GenericType;
import com.alibaba.cconsole.rpc.model.MapResultList;
import com.alibaba.cconsole.rpc.spi.RequestServices;
import com.alibaba.cconsole.rpc.token.DefaultTokenProvider;
import com.alibaba.cconsole.rpc.token.OAuthTokenStore;
import com.alibaba.cconsole.rpc.token.RedoTask;
import com.alibaba.cconsole.rpc.token.TokenProvider;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class RpcClient {

    public static final String TAG = RpcClient.class.getSimpleName();

    private static RPCServiceClient rpcClient = new HttpRPCSerivceClient();

    /**
     * Bound to the main looper, so tasks posted from the parsing thread run their callback methods
     * on the UI thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * What parseResponse gives once it has reported an error reply: no result follows.
     */
    static final Object REPORTED = new Object();

    private static AtomicInteger requestCount = new AtomicInteger(0);

    /**
     * Stays null until init runs; invokeWithToken and parseResponse both read it.
     */
    private static TokenProvider tokenProvider;

    /**
     * Must run before the first call, because invokeWithToken reads the access token from the
     * provider set here.
     */
    public static synchronized void init(Context ctx, OAuthTokenStore tokenStore) {
        RequestServices.init();
        tokenProvider = new DefaultTokenProvider(ctx, tokenStore);
    }

    /**
     * Sends the request asynchronously; the result is delivered to the callback,
     * so this always returns null.
     */
    public static <T> T call(ServiceRequest request, Callback<T> callback) {

        try {
            // The callback's generic parameter tells parseResponse what to build from the reply's
            // data.
            GenericType resultType = CallbackTypeResolver.getCallbackGenericType(callback);
            return invokeWithToken(request, resultType, callback);
        } catch (Exception e) {
            // Any exception from resolving the type or sending is only logged here, and call still
            // returns null.
            Log.e("CCP", "", e);
        }
        return null;
    }

    /**
     * internal call invoker
     */
    static <T> T invokeWithToken(ServiceRequest request, GenericType resultType, Callback<T> callback) {
        // add the access token
        request.addStringHeader("accessToken", tokenProvider.getAccessToken());
        // apply the raw request; an ACCESS_TOKEN_TIMEOUT reply resends it once the token is renewed
        rpcClient.call(request, new RpcResponseCallback(resultType, callback, new RedoRequest(request, resultType, callback)));
        return null;
    }

    /**
     * Runs on the UI thread after parsing. Error replies, already reported by parseResponse, give
     * REPORTED and no onSuccess. Exceptions other than ServiceInvokeException are dropped.
     */
    static <T> void dispatchResult(Callback<T> callback, Object result) {
        try {
            if (result instanceof Exception) {
                if (result instanceof ServiceInvokeException) {
                    callback.onServiceException((ServiceInvokeException)result);
                }
            } else if (result != REPORTED) {
                callback.onSuccess((T)result);
            }
        } catch (NullPointerException ex) {
            // Any NullPointerException, including one thrown inside the callback's own methods, is
            // logged and not rethrown; the log text falls back to a fixed string when the
            // exception has no message.
            Log.i("httpServiceClient", ex.getMessage() != null ? ex.getMessage() : "nullpoint non message");
        }
    }

    /**
     * Runs off the UI thread. It returns the converted "data" only for code "200". Every other
     * outcome posts a task to the main handler or starts a token refresh, and then returns
     * REPORTED; a reply without a code gives null.
     */
    static <T> T parseResponse(ServiceResponse originResponse, GenericType resultType, Callback<T> callback, RedoTask redo) {

        T result = null;
        // Elements and single values are converted to the component type, not the raw type.
        Class<?> component = resultType.getComponentType();

        // For a Callback.Singleton component the reply body is never read: no code or bizErrorCode
        // is checked, and the callback gets Callback.Singleton.instance().
        if (Callback.Singleton.class.isAssignableFrom(component)) {

            result = (T)Callback.Singleton.instance();

        } else {

            Class<?> rawType = resultType.getRawType();

            boolean isArray = rawType != null && rawType.isArray();
            boolean isCollection = rawType != null && Collection.class.isAssignableFrom(rawType);

            // The cast needs a JSON object at the top level; any other JSON value makes it throw,
            // and the RuntimeException escapes to ResponseParseTask.
            JSONObject response = (JSONObject)JSON.parse(originResponse.asJSONString());

            if (response == null) {
                throw new JSONException("result is empty.");
            }

            // bizErrorCode is checked before code, so a reply that carries both is reported only
            // as a business error.
            String bizErrorCode = response.getString("bizErrorCode");

            if (!TextUtils.isEmpty(bizErrorCode)) {

                // Posted rather than called directly, because this method runs off the UI thread.
                mainHandler.post(new BizErrorTask(callback, bizErrorCode));
                result = (T)REPORTED;

            } else {

                // An empty or absent code skips every branch below and leaves result null.
                String code = response.getString("code");

                if (!TextUtils.isEmpty(code)) {

                    if ("200".equals(code)) {

                        Object dataResult = response.get("data");

                        // The list branch needs data to be a JSON array. For a collection target
                        // whose data is null or an object, the later branches are tried instead.
                        if (rawType != null && (isArray || isCollection) && dataResult instanceof JSONArray) {

                            result = toObjectList(dataResult, isArray, component);

                        } else if (rawType != null && MapResultList.class.isAssignableFrom(rawType)) {

                            // The whole data object is first converted to the MapResultList type,
                            // and then its map is filled entry by entry.
                            JSONObject dataMap = (JSONObject)dataResult;
                            result = (T)JSONObject.toJavaObject(dataMap, rawType);
                            MapResultList targetMapResultList = (MapResultList)result;

                            Set<Map.Entry<String, Object>> entrySet = dataMap.entrySet();

                            for (Map.Entry<String, Object> entry : entrySet) {
                                String key = entry.getKey();
                                // Each entry's value is read as a JSON array and rebuilt as a list
                                // of the component type; for example, data {"a":[{},{}]} puts key
                                // "a" with a two-element list.
                                List<Object> objectList = (List<Object>)toObjectList(dataMap.getJSONArray(key), false, component);
                                targetMapResultList.map.put(key, objectList);
                            }

                        } else if (rawType != null && Map.class.isAssignableFrom(rawType)) {

                            result = (T)JSONObject.toJavaObject((JSONObject)dataResult, rawType);

                        } else if (dataResult != null) {

                            // Primitives, wrappers and String-compatible types are read from the
                            // text of data. For example, true becomes Boolean.TRUE, and 42 becomes
                            // "42" for a String target or is converted for a numeric target.
                            if (ClassUtils2.isPrimitiveOrWrapper(component) || component.isAssignableFrom(String.class)) {

                                if (component.isAssignableFrom(Boolean.class)) {
                                    // Boolean.valueOf gives true only for the text "true" in any
                                    // letter case, so data 1 becomes false.
                                    result = (T)Boolean.valueOf(dataResult.toString());
                                } else if (component.isAssignableFrom(String.class)) {
                                    result = (T)dataResult.toString();
                                } else {
                                    result = (T)JSON.parseObject(dataResult.toString(), component);
                                }

                            } else {

                                // Any other component is built from data as a JSON object, so a
                                // scalar data value for such a target makes this cast throw.
                                result = (T)JSONObject.toJavaObject((JSONObject)dataResult, component);

                            }
                        }

                    } else if ("SESSION_TIMEOUT".equals(code)) {

                        // As with business errors, the callback is told on the UI thread, and
                        // REPORTED keeps onSuccess from also running.
                        mainHandler.post(new SessionTimeoutTask(callback));
                        result = (T)REPORTED;

                    } else if ("USER_IS_NOT_LOGGED".equals(code)) {

                        mainHandler.post(new SessionLogoutTask(callback));
                        result = (T)REPORTED;

                    } else if ("ACCESS_TOKEN_TIMEOUT".equals(code)) {
                        Log.d(TAG, "ACCESS_TOKEN_TIMEOUT");
                        // No task is posted for this code. The provider resends this reply's request.
                        tokenProvider.onAccessTokenExpired(redo, callback);
                        result = (T)REPORTED;
                    } else {

                        // Any other non-empty code, for example "500", reaches the callback as a
                        // SYSTEM_ERROR service exception.
                        mainHandler.post(new SystemErrorTask(callback));
                        result = (T)REPORTED;

                    }
                }
            }
        }

        // result is the converted data, the singleton, REPORTED, or null when the code is missing
        // or data is null.
        return result;
    }

    private static <T> T toObjectList(Object object, boolean isArray, Class<?> target) {

        Object targetObjectList;

        JSONArray dataArray = (JSONArray)object;
        int count = dataArray.size();

        if (isArray) {
            // Array.newInstance makes an array whose runtime component is target, so the caller
            // gets a typed array rather than Object[]; a count of 0 gives an empty one.
            targetObjectList = Array.newInstance(target, count);
        } else {
            targetObjectList = new ArrayList<T>(count);
        }

        for (int i = 0; i < count; i++) {

            // Each element is read as a JSON object, written back to text and reparsed into
            // target.
            JSONObject dataObject = dataArray.getJSONObject(i);

            if (isArray) {
                Array.set(targetObjectList, i, JSON.parseObject(dataObject.toJSONString(), target));
            } else {
                ((List<T>)targetObjectList).add(JSON.parseObject(dataObject.toJSONString(), target));
            }
        }

        return (T)targetObjectList;
    }

}
