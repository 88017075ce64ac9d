/*
 * Holds the resource names and versions that the API classes pass to setResource and setVersion.
 * Each resource has a companion _VERSION field, and every one of those is set from defaultVersion,
 * so all resources request "1.0.0". The resource strings are compile-time constants copied into
 * callers at compile time, so callers must be recompiled to see a changed value. The version
 * fields are read at run time.
 */
package com.alibaba.cconsole.rpc.constant;

public class ServiceConstants {

    /**
     * Must stay above the version fields, because Java initializes statics in textual order and
     * rejects a simple-name forward reference. Each version field copies this value once, when the
     * class initializes.
     */
    private static String defaultVersion = "1.0.0";

    public static final String DISCOVERY_INDEX = "discovery_index";
    public static final String DISCOVERY_INDEX_VERSION = defaultVersion;

    public static final String MESSAGE_LIST = "message_list";
    public static final String MESSAGE_LIST_VERSION = defaultVersion;

    /**
     * The string does not always echo the constant name, as here, so search by string value when
     * matching a resource to its constant.
     */
    public static final String MESSAGE_READER = "message_setReaded";
    public static final String MESSAGE_READER_VERSION = defaultVersion;

    public static final String MESSAGE_ALL_READER = "message_setAllReaded";
    public static final String MESSAGE_ALL_READER_VERSION = defaultVersion;

    public static final String MESSAGE_UNREAD_COUNT = "message_getUnreadMessageCount";
    public static final String MESSAGE_UNREAD_COUNT_VERSION = defaultVersion;

    public static final String MESSAGE_DELETE_SINGLE = "message_delMessageByIdAndAccount";
    public static final String MESSAGE_DELETE_SINGLE_VERSION = defaultVersion;

    public static final String MESSAGE_DELETE_ALL = "message_delAllMessageByAccount";
    public static final String MESSAGE_DELETE_ALL_VERSION = defaultVersion;

    public static final String MESSAGE_CENTER_LIST = "message_index";
    public static final String MESSAGE_CENTER_LIST_VERSION = defaultVersion;

    /**
     * Used by AccountSessionApi.getUserAccountInfo, which adds no parameters.
     */
    public static final String ALIYUN_USER_ACCOUNT = "account_get";
    public static final String ALIYUN_USER_ACCOUNT_VERSION = defaultVersion;

    public static final String USER_PLUGIN_LIST_ACTIVED_V2 = "plugin_listUserPlugins_V2";
    public static final String USER_PLUGIN_LIST_ACTIVED_V2_VERSION = defaultVersion;

    /**
     * Used by AccountSessionApi.getAccountBill, which adds no parameters.
     */
    public static final String ALIYUN_USER_ACCOUNT_BILL = "biz_huijin_listBill";
    public static final String ALIYUN_USER_ACCOUNT_BILL_VERSION = defaultVersion;

    /**
     * The by-biz variants have their own version fields, so they can move version apart from
     * MESSAGE_DELETE_ALL and MESSAGE_ALL_READER.
     */
    public static final String MESSAGE_DELETE_ALL_BY_BIZ = "message_delMessageByBiz";
    public static final String MESSAGE_DELETE_ALL_BY_BIZ_VERSION = defaultVersion;
    public static final String MESSAGE_ALL_READER_BY_BIZ = "message_setMessageReadedByBiz";
    public static final String MESSAGE_ALL_READER_BY_BIZ_VERSION = defaultVersion;

    public static final String MESSAGE_GET_MESSAGE_BY_MSGID = "message_getMessageByPushMessageId";
    public static final String MESSAGE_GET_MESSAGE_BY_MSGID_VERSION = defaultVersion;

    /**
     * Used by VoucherApi.getPluginListActived with the status, pageNum and pageSize parameters.
     */
    public static final String GET_VOUCHER_LIST = "biz_huijin_listCoupons";
    public static final String GET_VOUCHER_LIST_VERSION = defaultVersion;

    public static final String INTERNAL_UPGRADE = "upgrade_isNeed";
    public static final String INTERNAL_UPGRADE_VERSION = defaultVersion;

    /**
     * Used by AccountSessionApi.getHomeTips, which adds no parameters.
     */
    public static final String TIPS_IN_HOME = "opt_tipsInHome";
    public static final String TIPS_IN_HOME_VERSION = defaultVersion;

    /**
     * These three pairs serve PromotionApi: apply sends no parameters, the rebate list sends code,
     * pageNo and pageSize, and the summary sends only code.
     */
    public static final String PROMOTION_APPLY = "biz_promotion_apply";
    public static final String PROMOTION_APPLY_VERSION = defaultVersion;

    public static final String PROMOTION_REBATE_LIST = "biz_promotion_queryRebateList";
    public static final String PROMOTION_REBATE_LIST_VERSION = defaultVersion;

    public static final String PROMOTION_SUMMARY = "biz_promotion_getRebateSummary";
    public static final String PROMOTION_SUMMARY_VERSION = defaultVersion;

    /**
     * isOpenMFA sends this with no parameters, while CheckMFA sends CHECK_MFA with the caller's
     * "code".
     */
    public static final String IS_OPEN_MFA = "session_isMfaBinded";
    public static final String IS_OPEN_MFA_VERSION = defaultVersion;

    public static final String CHECK_MFA = "session_checkMfaDeviceCode";
    public static final String CHECK_MFA_VERSION = defaultVersion;

    /**
     * AccountSessionApi.getAliyunToken refers to the version field by its exact name, so renaming
     * it means updating that caller.
     */
    public static final String GET_ALIYUN_TOKEN = "session_getH5Token";
    public static final String GET_ALIYUN_TOEN_VERSION = defaultVersion;

    public static final String ALARM_LIST_BY_STATE = "biz_cms_alarm_listByAlarmState";
    public static final String ALARM_LIST_BY_STATE_VERSION = defaultVersion;

    public static final String ALARM_LIST_BY_INSTANCE = "biz_cms_alarm_listByInstance";
    public static final String ALARM_LIST_BY_INSTANCE_VERSION = defaultVersion;

    /**
     * Each product pairs an _index resource with a _listInstance resource, for example
     * "biz_ecs_index" and "biz_ecs_listInstance". RDS, SLB, OSS, OCS and CDN follow the same
     * pattern.
     */
    public static final String ECS_LIST = "biz_ecs_index";
    public static final String ECS_LIST_VERSION = defaultVersion;

    public static final String ECS_MORE_INSTANCE = "biz_ecs_listInstance";
    public static final String ECS_MORE_INSTANCE_VERSION = defaultVersion;

    /**
     * Start, stop and reboot are separate strings from the force variants at the end of the class.
     */
    public static final String ECS_REBOOT_INSRANCE = "biz_ecs_rebootInstance";
    public static final String ECS_REBOOT_INSRANCE_VERSION = defaultVersion;

    public static final String ECS_START_INSTANCE = "biz_ecs_startInstance";
    public static final String ECS_START_INSTANCE_VERSION = defaultVersion;

    public static final String ECS_STOP_INSTANCE = "biz_ecs_stopInstance";
    public static final String ECS_STOP_INSTANCE_VERSION = defaultVersion;

    public static final String ECS_INSTANCE_DETAIL = "biz_ecs_detail";
    public static final String ECS_INSTANCE_DETAIL_VERSION = defaultVersion;

    public static final String RDS_LIST = "biz_rds_index";
    public static final String RDS_LIST_VERSION = defaultVersion;

    public static final String RDS_MORE_INSTANCE = "biz_rds_listInstance";
    public static final String RDS_MORE_INSTANCE_VERSION = defaultVersion;

    public static final String SLB_LIST = "biz_slb_index";
    public static final String SLB_LIST_VERSION = defaultVersion;

    public static final String SLB_MORE_INSTANCE = "biz_slb_listInstance";
    public static final String SLB_MORE_INSTANCE_VERSION = defaultVersion;

    public static final String OSS_LIST = "biz_oss_index";
    public static final String OSS_LIST_VERSION = defaultVersion;

    public static final String OSS_MORE_INSTANCE = "biz_oss_listInstance";
    public static final String OSS_MORE_INSTANCE_VERSION = defaultVersion;

    public static final String OCS_LIST = "biz_ocs_index";
    public static final String OCS_LIST_VERSION = defaultVersion;

    public static final String OCS_MORE_INSTANCE = "biz_ocs_listInstance";
    public static final String OCS_MORE_INSTANCE_VERSION = defaultVersion;

    public static final String CDN_LIST = "biz_cdn_index";
    public static final String CDN_LIST_VERSION = defaultVersion;

    public static final String CDN_MORE_INSTANCE = "biz_cdn_listInstance";
    public static final String CDN_MORE_INSTANCE_VERSION = defaultVersion;

    public static final String MONITOR_NORMAL = "biz_cms_metric_instance";
    public static final String MONITOR_NORMAL_VERSION = defaultVersion;

    /**
     * FOLLOW_LIST, ADD_METRIC_FOLLOW and DEL_FOLLOW_TABLE share the biz_cms_userMetric_ prefix,
     * while FOLLOW_TABLE and MONITOR_NORMAL use biz_cms_metric_. The constant names alone hide
     * this grouping.
     */
    public static final String FOLLOW_LIST = "biz_cms_userMetric_index";
    public static final String FOLLOW_LIST_VERSION = defaultVersion;

    public static final String FOLLOW_TABLE = "biz_cms_metric_index";
    public static final String FOLLOW_TABLE_VERSION = defaultVersion;

    public static final String INSTANCE_LIST_IN_FOLLOW = "biz_cms_listInstance";
    public static final String INSTANCE_LIST_IN_FOLLOW_VERSION = defaultVersion;

    public static final String ADD_METRIC_FOLLOW = "biz_cms_userMetric_add";
    public static final String ADD_METRIC_FOLLOW_VERSION = defaultVersion;

    public static final String DEL_FOLLOW_TABLE = "biz_cms_userMetric_del";
    public static final String DEL_FOLLOW_TABLE_VERSION = defaultVersion;

    /**
     * Used by AccountSessionApi.getConst, which also sends a "version" parameter apart from this
     * request version.
     */
    public static final String GET_STATIC_CONST = "sys_codeConversion_loadAllConversions";
    public static final String GET_STATIC_CONST_VERSION = defaultVersion;

    /**
     * Kept as resource strings distinct from ECS_STOP_INSTANCE and ECS_REBOOT_INSRANCE, each with
     * its own version field.
     */
    public static final String ECS_FORCE_SHUTDOWN = "biz_ecs_forceStopInstance";
    public static final String ECS_FORCE_SHUTDOWN_VERSION = defaultVersion;

    public static final String ECS_FORCE_REBOOT = "biz_ecs_forceRebootInstance";
    public static final String ECS_FORCE_REBOOT_VERSION = defaultVersion;
}
