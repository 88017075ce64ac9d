/*
 * Builds the promotion requests on the inherited DOMAIN, one new ServiceRequest per call. Two of
 * them take a code string: a paged rebate list and a summary. The apply request takes no
 * parameters.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class PromotionApi extends ApiBase {

    /**
     * pageNo and pageSize are passed through unchanged, with no range check, so zero or negative
     * values go out as given.
     */
    public ServiceRequest getPromotionList(String code, long pageNo, long pageSize) {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.PROMOTION_REBATE_LIST)
            .setVersion(ServiceConstants.PROMOTION_REBATE_LIST_VERSION).addParameters("code", code)
            .addParameters("pageNo", pageNo).addParameters("pageSize", pageSize);
    }

    public ServiceRequest getPromotionSummary(String code) {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.PROMOTION_SUMMARY)
            .setVersion(ServiceConstants.PROMOTION_SUMMARY_VERSION).addParameters("code", code);
    }

    public ServiceRequest applyPromotion() {
        return new ServiceRequest().setDomain(DOMAIN)
            .setResource(ServiceConstants.PROMOTION_APPLY)
            .setVersion(ServiceConstants.PROMOTION_APPLY_VERSION);
    }
}
