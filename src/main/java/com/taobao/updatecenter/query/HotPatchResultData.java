package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The data of a hot patch query reply: whether patches are offered to this client ("true"), and
 * the patch on offer, if any.
 */
public class HotPatchResultData implements IMTOPDataObject {
    private String useSupport;
    private HotPatchInfo updateInfo;

    public String getUseSupport() {
        return useSupport;
    }

    public HotPatchInfo getUpdateInfo() {
        return updateInfo;
    }
}
