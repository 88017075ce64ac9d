package com.alibaba.cchannel.core;

/**
 * Told when the server offers a newer SDK kernel.
 */
public interface VersionListener {

    void onVersionChanged(String downloadUrl);
}
