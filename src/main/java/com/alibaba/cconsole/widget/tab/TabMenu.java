/*
 * Three tabs, each holding a title string resource and an integer that the tab fragment sets as
 * the tab view's id so that a click maps back to its entry.
 */
package com.alibaba.cconsole.widget.tab;

import com.alibaba.cconsole.R;

public enum TabMenu {

    INSTANCE_MONITOR(R.string.instance_monitor, 0x11011),
    INSTANCE_INFO(R.string.instance_info, 0x11012),
    DISC_INFO(R.string.disc_info, 0x11013)
    ;

    public int titleRes;
    /**
     * The constructor never assigns this field, so it keeps the int default of 0.
     */
    public int iconRes;
    public Integer id;

    TabMenu(int titleRes, Integer id) {
        this.titleRes = titleRes;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Linear scan in declaration order that returns null when no tab holds the id.
     */
    public static TabMenu getMenuCategoryById(int id) {
        TabMenu menuCategory = null;
        for (TabMenu item : TabMenu.values()) {
            if (item.getId() == id) {
                menuCategory = item;
                break;
            }
        }
        return menuCategory;
    }
}
