/*
 * Builds the discovery index request, which has no parameters: only the shared DOMAIN, a resource
 * name and a version constant.
 */
package com.alibaba.cconsole.rpc.api;

import com.alibaba.cchannel.rpc.ServiceRequest;
import com.alibaba.cconsole.rpc.constant.ServiceConstants;

public class DiscoveryApi extends ApiBase{

    public ServiceRequest getExplorerList() {
        return new ServiceRequest()
                .setDomain(DOMAIN)
                .setResource("discovery_index")
                .setVersion(ServiceConstants.DISCOVERY_INDEX_VERSION);
    }
}
