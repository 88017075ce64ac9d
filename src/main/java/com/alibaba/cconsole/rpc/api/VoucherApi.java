/*
 * Builds one paged request for GET_VOUCHER_LIST and passes status, pageNum and pageSize unchanged
 * as parameters. It names its page parameter pageNum where PromotionApi uses pageNo.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class VoucherApi extends ApiBase {

    public ServiceRequest getPluginListActived(long status, long pageNum, long pageSize) {
        return new ServiceRequest().setDomain(DOMAIN).setResource(ServiceConstants.GET_VOUCHER_LIST)
            .setVersion(ServiceConstants.GET_VOUCHER_LIST_VERSION).addParameters("status", status)
            .addParameters("pageNum", pageNum).addParameters("pageSize", pageSize);
    }
}
