package mtopsdk.mtop.common;

import mtopsdk.mtop.domain.MethodEnum;

/**
 * Stand-in for an Mtop call's network settings: the HTTP method.
 */
public class MtopNetworkProp {

    private MethodEnum method = MethodEnum.GET;

    public MethodEnum getMethod() {
        return method;
    }

    public void setMethod(MethodEnum method) {
        this.method = method;
    }
}
