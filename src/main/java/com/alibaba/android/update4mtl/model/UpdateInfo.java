package com.alibaba.android.update4mtl.model;

/**
 * Sizes and priority are held as strings, so parse them before comparing.
 */
public class UpdateInfo {
    // 包名
    public String name;
    // 版本号
    public String version;
    // 安装包下载地址
    public String url;
    // 补丁包下载地址
    public String patchUrl;
    // 更新包大小
    public String size;
    // 补丁包大小
    public String patchSize;
    // 数字签名
    public String md5; 
    // 升级信息
    public String info;
    // 升级's优先级
    public String pri;
}
