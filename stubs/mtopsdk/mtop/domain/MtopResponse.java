package mtopsdk.mtop.domain;

/**
 * Stand-in for an Mtop reply: the reply body and its return code ("SUCCESS", the failure code of
 * the first "ret" entry, or a network error code).
 */
public class MtopResponse {

    private final String retCode;
    private final String retMsg;
    private byte[] bytedata;

    public MtopResponse(String retCode, String retMsg) {
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public byte[] getBytedata() {
        return bytedata;
    }

    public void setBytedata(byte[] bytedata) {
        this.bytedata = bytedata;
    }

    public boolean isApiSuccess() {
        return "SUCCESS".equals(retCode);
    }
}
