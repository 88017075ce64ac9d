package com.alibaba.cconsole.rpc.model.plugins;

/**
 * Plain holder for one plugin of a user. All fields are public and may be null.
 */
public class PluginEntity {

    /**
     * User ID
     */
    public String uid;

    /**
     * Plugin's id ex: ecs,ots,rds
     */
    public String pluginId;

    /**
     * Name of service role
     */
    public String name;

    /**
     * plugin's name
     */
    public String title;

    /**
     * URL of plugin's icon
     */
    public String icon;
}
