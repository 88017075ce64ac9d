package com.ali.user.mobile.security.ui;

/**
 * Stand-in for the login SDK's resource class: its register layouts and views are the app's
 * resources (res/layout/alimember_register.xml, alimember_smssend.xml), so each id is the app's.
 */
public final class R {

    public static final class layout {
        public static final int alimember_register = com.alibaba.cconsole.R.layout.alimember_register;
        public static final int alimember_smssend = com.alibaba.cconsole.R.layout.alimember_smssend;
    }

    public static final class id {
        public static final int choiceRegionTableView = com.alibaba.cconsole.R.id.choiceRegionTableView;
        public static final int taobao_protocol = com.alibaba.cconsole.R.id.taobao_protocol;
        public static final int bindConfirm = com.alibaba.cconsole.R.id.bindConfirm;
        public static final int register_CheckboxWithLinkText = com.alibaba.cconsole.R.id.register_CheckboxWithLinkText;
        public static final int register_title = com.alibaba.cconsole.R.id.register_title;
        public static final int phoneInputBox = com.alibaba.cconsole.R.id.phoneInputBox;
        public static final int aliuser_register = com.alibaba.cconsole.R.id.aliuser_register;
        public static final int registerCheckCodeGetter = com.alibaba.cconsole.R.id.registerCheckCodeGetter;
        public static final int smssend_title = com.alibaba.cconsole.R.id.smssend_title;
        public static final int checkCodeSend = com.alibaba.cconsole.R.id.checkCodeSend;
        public static final int nextStep = com.alibaba.cconsole.R.id.nextStep;
        public static final int smsForMobile = com.alibaba.cconsole.R.id.smsForMobile;
    }
}
