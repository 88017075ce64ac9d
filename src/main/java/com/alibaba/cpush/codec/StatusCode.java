/*
 * Status codes 0–10 that ReconnectACK, Response and UnknownSession write as a single byte via
 * code() and read back via from. The lookup table is filled once at class load.
 */
package com.alibaba.cpush.codec;

import java.util.HashMap;
import java.util.Map;

public enum  StatusCode {
    success(0),
    //版本不对
    reject_version_mismatch(1),
    //身份错误
    reject_identity_invalid(2),
    //ca证书过期
    reject_ca_expired(3),
    //token错误
    reject_invalid_token(4),

    //非信任数据
    reject_untrust_data(5),

    //token过期
    reject_token_expired(6),

    //未知错误
    reject_unknow_error(7),

    //非法包名
    reject_illega_packageName(8),

    //远程调用失败
    reject_rpc_invoke_fail(9),

    //非法sid
    reject_invalid_sid(10),
    ;
    /**
     * Keys are the numeric codes; all are distinct, so each code maps to exactly one constant.
     */
    private static Map<Integer,StatusCode> map = new HashMap<Integer, StatusCode>();
    static {
        for(StatusCode statusCode : StatusCode.values()){
            map.put(statusCode.code,statusCode);
        }
    }
    private int code;
    StatusCode(int code){
        this.code = code;
    }
    public static StatusCode from(int code){
        // Callers pass a byte, which sign-extends: bytes 0x80–0xFF become negative and, like any
        // code above 10, return null.
        return map.get(code);
    }
    public int code(){
        return code;
    }
}
