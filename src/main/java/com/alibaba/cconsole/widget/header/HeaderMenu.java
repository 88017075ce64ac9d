/*
 * Two header menu entries, each holding an integer that the header fragment sets as a tab's view
 * id so that a click maps back to its entry.
 */
package com.alibaba.cconsole.widget.header;

public enum HeaderMenu {

    MY_FOLLOW(0x11011), MY_LIST(0x11012);

    public Integer id;

    HeaderMenu(Integer id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /**
     * Scans the entries in order and returns null for any id that no entry holds.
     */
    public static HeaderMenu getMenuCategoryById(int id) {
        HeaderMenu menuCategory = null;
        for (HeaderMenu item : HeaderMenu.values()) {
            if (item.getId() == id) {
                menuCategory = item;
                break;
            }
        }
        return menuCategory;
    }

    /**
     * Returns the constant names in declaration order: {"MY_FOLLOW", "MY_LIST"}.
     */
    public static String[] toStringArray() {
        String[] values = new String[values().length];
        for (int index = 0; index < values().length; index++) {
            values[index] = values()[index].toString();
        }
        return values;
    }

}
