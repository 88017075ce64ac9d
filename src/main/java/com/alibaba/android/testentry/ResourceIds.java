/*
 * Holds the integer layout and view ids that TestEntryActivity and TestGroup pass to
 * setContentView, inflate and findViewById; none of them is computed here.
 */
package com.alibaba.android.testentry;

public final class ResourceIds {

    public static final class LayoutIds{
        public static final int test_layou_defaultcase = 2130903236;
        public static final int test_layout_group = 2130903237;
        public static final int test_layout_main = 2130903238;
    }

    public static final class ViewIds{
        public static final int action_settings = 2131559203;
        public static final int button = 2131558488;
        public static final int caseContainer = 2131559070;
        public static final int container = 2131559068;
        public static final int label = 2131559069;
    }
}
