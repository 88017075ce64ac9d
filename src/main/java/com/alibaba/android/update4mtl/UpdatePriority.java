package com.alibaba.android.update4mtl;

/**
 * The priority an update is offered with; the update server sends the value in updateInfo.pri.
 */
public enum UpdatePriority {
    NOT_DISTURB_A_TYPE("0"),
    PRI_NORMAL_TYPE("1"),
    FORCE_TYPE("2"),
    SILENT_TYPE("3"),
    NOT_DISTURB_B_TYPE("4"),
    SILENT_A_TYPE("5"),
    SILENT_B_TYPE("6"),
    FORCE_WHEN_WIFI_TYPE("7");

    private final String value;

    UpdatePriority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
