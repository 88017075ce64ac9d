/*
 * Keeps one process-wide SecurityBox in a static field. init sets it only while none is held, so
 * the first box stored wins. getSecurityBox(int) creates a DefaultSecurityBox when none is held,
 * while the no-argument form throws IllegalStateException until one exists.
 */
package com.alibaba.cchannel.security.encryption;

import com.alibaba.cchannel.security.encryption.impl.DefaultSecurityBox;

public class SecurityBoxHolder {

    private static SecurityBox securityBox;

    public static void init(SecurityBox securityBox) {
        if (null == SecurityBoxHolder.securityBox)
            SecurityBoxHolder.securityBox = securityBox;
    }

    /**
     * 获取安全盒，未初始化时创建默认实现
     *
     * @param platformCode 平台码，@see {@link com.alibaba.cchannel.security.constants.Platform#code()}
     */
    public static SecurityBox getSecurityBox(int platformCode) {
        if (null == securityBox) securityBox = new DefaultSecurityBox();
        return securityBox;
    }

    public static SecurityBox getSecurityBox() {
        if (null == securityBox) throw new IllegalStateException("securityBox isn't inited!");
        return securityBox;
    }
}
