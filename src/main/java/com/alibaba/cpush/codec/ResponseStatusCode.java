/*
 * Lists the outcomes of a service call, each with an integer code from 1 to 5. from maps a code
 * back to its constant through a table built once when the enum class loads.
 */
package com.alibaba.cpush.codec;

import java.util.HashMap;
import java.util.Map;

public enum  ResponseStatusCode {
    success(1),
    // 找不到服务
    service_notfound(2),
    // 服务不可用
    service_unavailable(3),
    // 服务执行超时
    service_timeout(4),
    //未经服务注册的sid
    service_invalid_sid(5)
    ;
    /**
     * The static block runs after all constants exist, so every constant is in the table before
     * from can be called.
     */
    private static Map<Integer,ResponseStatusCode> map = new HashMap<Integer, ResponseStatusCode>();
    static {
        for(ResponseStatusCode statusCode : ResponseStatusCode.values()){
            map.put(statusCode.code,statusCode);
        }
    }
    private int code;
    ResponseStatusCode(int code){
        this.code = code;
    }
    public static ResponseStatusCode from(int code){
        // Codes outside 1–5 return null rather than throwing.
        return map.get(code);
    }
    public int code(){
        return code;
    }
}
