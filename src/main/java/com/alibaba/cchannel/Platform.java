/*
 * Lists the platforms with fixed integer codes and maps a code back to its constant through a
 * table filled once when the enum class loads.
 */
package com.alibaba.cchannel;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台定义
 */
public enum Platform {

    CCP(0),
    TAOBAO(1),
    ALIYUN(2),
    ALIPAY(3);

    private static Map<Integer, Platform> map = new HashMap<Integer, Platform>();

    private int                           code;

    Platform(int code){
        this.code = code;
    }

    static {
        for (Platform p : Platform.values()) {
            map.put(p.code, p);
        }
    }

    /**
     * Unknown codes, such as 7, return null.
     */
    public static Platform from(int code) {
        return map.get(code);
    }

    public int code() {
        return this.code;
    }
}
