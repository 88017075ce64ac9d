/*
 * Builds instance-list requests. getPluginList sends paging values together with APPID. index and
 * more choose a resource and version by a product type string, and fall back to the biz_ecs pair
 * for any unlisted value; more also adds region and paging parameters.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class InstanceListApi extends ApiBase {

    /**
     * 获取用户目前激活的所有插件
     */
    public ServiceRequest getPluginList(long offset,long size){

        // APPID comes from ApiBase and follows setEnvArgs, unlike offset and size, which the
        // caller supplies.
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("plugin_listUserPlugins_V2")
                .setVersion(ServiceConstants.USER_PLUGIN_LIST_ACTIVED_V2_VERSION)
                .addParameters("appId",APPID)
                .addParameters("offset",offset)
                .addParameters("size",size);
    }

    /**
     * 按产品类型获取实例列表，未知类型按ECS处理
     */
    public ServiceRequest index(String productType){
        // The domain is set before the switch, so each branch only adds a resource and a version.
        ServiceRequest request = new ServiceRequest()
                .setDomain(DOMAIN);
        // A null productType makes the switch throw NullPointerException; codes are matched as
        // exact strings, so "3" or " 1" take the default.
        switch (productType){
            case "1":
                request.setResource("biz_ecs_index").setVersion(ServiceConstants.ECS_LIST_VERSION);
                break;
            case "2":
                request.setResource("biz_oss_index").setVersion(ServiceConstants.OSS_LIST_VERSION);
                break;
            case "4":
                request.setResource("biz_rds_index").setVersion(ServiceConstants.RDS_LIST_VERSION);
                break;
            case "5":
                request.setResource("biz_slb_index").setVersion(ServiceConstants.SLB_LIST_VERSION);
                break;
            case "6":
                request.setResource("biz_ocs_index").setVersion(ServiceConstants.OCS_LIST_VERSION);
                break;
            case "7":
                request.setResource("biz_cdn_index").setVersion(ServiceConstants.CDN_LIST_VERSION);
                break;
            // Repeats the "1" case, so an unknown type gets the ECS index.
            default:
                request.setResource("biz_ecs_index").setVersion(ServiceConstants.ECS_LIST_VERSION);
        }
        return request;
    }
    /**
     * 按产品类型分页加载更多实例，未知类型按ECS处理
     */
    public ServiceRequest more(String productType,String regionId,Long pageNum,Long pageSize){
        // Same dispatch as index, but to the list resources with the more version constants.
        ServiceRequest request = new ServiceRequest()
                .setDomain(DOMAIN);
        switch (productType){
            case "1":
                request.setResource("biz_ecs_listInstance").setVersion(ServiceConstants.ECS_MORE_INSTANCE_VERSION);
                break;
            case "2":
                // Here "2" keeps the biz_oss_index resource that index uses, paired with the more
                // version constant.
                request.setResource("biz_oss_index").setVersion(ServiceConstants.OSS_MORE_INSTANCE_VERSION);
                break;
            case "4":
                request.setResource("biz_rds_listInstance").setVersion(ServiceConstants.RDS_MORE_INSTANCE_VERSION);
                break;
            case "5":
                request.setResource("biz_slb_listInstance").setVersion(ServiceConstants.SLB_MORE_INSTANCE_VERSION);
                break;
            case "6":
                request.setResource("biz_ocs_listInstance").setVersion(ServiceConstants.OCS_MORE_INSTANCE_VERSION);
                break;
            case "7":
                request.setResource("biz_cdn_listInstance").setVersion(ServiceConstants.CDN_MORE_INSTANCE_VERSION);
                break;
            default:
                request.setResource("biz_ecs_listInstance").setVersion(ServiceConstants.ECS_MORE_INSTANCE_VERSION);
        }
        // Region and paging parameters are added for every product type, after the resource is
        // chosen.
        return request.addParameters("regionId",regionId)
                .addParameters("pageNum",pageNum).addParameters("pageSize",pageSize);
    }
}
