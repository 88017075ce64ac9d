/*
 * Holds fixed integer resource ids, grouped into view ids and one layout id, so other code can
 * refer to them by name; because each is a static final int constant, its value is inlined
 * wherever it is used.
 */
package com.taobao.nbcache;

public final class ResourceIds {
    public static final class ViewIds {
        public static final int bt_export = 2131558629;
        public static final int bt_start = 2131558623;
        public static final int bt_stop = 2131558624;
        public static final int tv_fail = 2131558627;
        public static final int tv_log = 2131558628;
        public static final int tv_success = 2131558626;
        public static final int tv_total = 2131558625;
    }

    public static final class LayoutIds {
        public static final int activity_main = 2130903082;
    }
}
