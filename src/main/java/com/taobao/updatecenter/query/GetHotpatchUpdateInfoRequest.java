package com.taobao.updatecenter.query;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The hot patch query: the app's version, the loaded patch version, the patch group and the
 * device (API level, brand, model, "10" on Wi-Fi else "1").
 */
public class GetHotpatchUpdateInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.hotpatch.getUpdateInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    private String mainVersion;
    private String apiLevel;
    private String patchVersion;
    private String group;
    private String brand;
    private String model;
    private String netStatus;

    public void setMainVersion(String mainVersion) {
        this.mainVersion = mainVersion;
    }

    public void setApiLevel(String apiLevel) {
        this.apiLevel = apiLevel;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }
}
