package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The reply of the hot patch query.
 */
public class HotPatchInfoResponse extends BaseOutDo {
    private HotPatchResultData data;

    @Override
    public HotPatchResultData getData() {
        return data;
    }
}
