/*
 * Builds message-center requests for listing, read state, unread count, deletion and detail
 * lookup. Each method returns a new ServiceRequest with the shared DOMAIN, a fixed resource name
 * and version constant, and only the parameters it is given. Two method names are overloaded, and
 * in each pair the bizType form limits the action to one business type through its own resource.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class MessageApi extends ApiBase{

    /**
     * 获取消息列表
     */
    public ServiceRequest getMessageList(String messageType, String bizType, long timestamp, long size) {
        // messageType, bizType, timestamp and size are passed on unchanged; no paging defaults are
        // applied here.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_list")
                .setVersion(ServiceConstants.MESSAGE_LIST_VERSION)
                .addParameters("messageType", messageType)
                .addParameters("bizType", bizType)
                .addParameters("timestamp", timestamp)
                .addParameters("size", size);
    }

    /**
     * 设置消息已读
     */
    public ServiceRequest setMessageHasReader(String id) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_setReaded")
                .setVersion(ServiceConstants.MESSAGE_READER_VERSION)
                .addParameters("id", id);
    }

    /**
     * 设置全部消息已读
     */
    public ServiceRequest setAllMessageReaded() {
        // The no-argument form uses message_setAllReaded; the bizType overload below uses
        // message_setMessageReadedByBiz.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_setAllReaded")
                .setVersion(ServiceConstants.MESSAGE_ALL_READER_VERSION);
    }

    /**
     * 按业务设置消息为已读
     */
    public ServiceRequest setAllMessageReaded(String bizType) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_setMessageReadedByBiz")
                .setVersion(ServiceConstants.MESSAGE_ALL_READER_BY_BIZ_VERSION)
                .addParameters("bizType",bizType);
    }

    /**
     * 所有消息未读数量
     */
    public ServiceRequest getUnreadCount(){
        // Sends no parameters, only DOMAIN, resource and version.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_getUnreadMessageCount")
                .setVersion(ServiceConstants.MESSAGE_UNREAD_COUNT_VERSION);
    }

    /**
     * 按ID删除消息
     */
    public ServiceRequest delMessageByIdAndAccount(String id) {
        // Only the id string is sent; no other identifying parameter is added here.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_delMessageByIdAndAccount")
                .setVersion(ServiceConstants.MESSAGE_DELETE_SINGLE_VERSION)
                .addParameters("id", id);
    }

    /**
     * 删除全部消息
     */
    public ServiceRequest delMessageAll() {
        // Without bizType this uses message_delAllMessageByAccount; the overload below sends
        // message_delMessageByBiz with the bizType.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_delAllMessageByAccount")
                .setVersion(ServiceConstants.MESSAGE_DELETE_ALL_VERSION);
    }

    /**
     * 按业务类型删除消息列表
     */
    public ServiceRequest delMessageAll(String bizType) {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_delMessageByBiz")
                .setVersion(ServiceConstants.MESSAGE_DELETE_ALL_BY_BIZ_VERSION)
                .addParameters("bizType",bizType);
    }

    /**
     * 获取消息中心列表
     */
    public ServiceRequest getMessageCenterList(){
        // Like getUnreadCount, a request without parameters.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_index")
                .setVersion(ServiceConstants.MESSAGE_CENTER_LIST_VERSION);
    }

    /**
     * 按pushMessageId获取消息详情
     */
    public ServiceRequest getMessageDetailByMsgId(Long pushMessageId){
        // pushMessageId is a boxed Long and is passed on as is, so a null id reaches addParameters
        // unchanged.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("message_getMessageByPushMessageId")
                .setVersion(ServiceConstants.MESSAGE_GET_MESSAGE_BY_MSGID_VERSION)
                .addParameters("pushMessageId",pushMessageId);
    }

}
