/*
 * Response wrapper for the mock-login call, holding its payload in data.
 */
package com.alibaba.cconsole.rpc.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopLoginMockLoginResponse extends BaseOutDo {
    private MtopLoginMockLoginResponseData data;

    /**
     * This narrows the inherited getData to the concrete payload type, and it returns null until
     * setData is called.
     */
    @Override
    public MtopLoginMockLoginResponseData getData() {
        return data;
    }

    public void setData(MtopLoginMockLoginResponseData data) {
        this.data = data;
    }
}
