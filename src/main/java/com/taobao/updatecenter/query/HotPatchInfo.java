package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A hot patch on offer: where to download it, its size in bytes and its patch version.
 */
public class HotPatchInfo implements IMTOPDataObject {
    private String packageUrl;
    private String size;
    private String version;

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getSize() {
        return size;
    }

    public String getVersion() {
        return version;
    }
}
