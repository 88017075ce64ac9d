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

    public boolean isSessionInvalid() {
        return "FAIL_SYS_SESSION_EXPIRED".equals(retCode);
    }

    /**
     * A fault of the gateway or of the service behind it.
     */
    public boolean isSystemError() {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public boolean isNetworkError() {
        return "ANDROID_SYS_NETWORK_ERROR".equals(retCode);
    }

    public boolean isExpiredRequest() {
        return "FAIL_SYS_REQUEST_EXPIRED".equals(retCode);
    }

    /**
     * The gateway asked the user to be checked before the call is let through.
     */
    public boolean is41XResult() {
        return "FAIL_SYS_USER_VALIDATE".equals(retCode);
    }

    public boolean isApiLockedResult() {
        return "FAIL_SYS_API_LOCKED".equals(retCode);
    }

    /**
     * A fault of the client before or after the call (no gateway, no reply).
     */
    public boolean isMtopSdkError() {
        return retCode != null && retCode.startsWith("ANDROID_SYS_");
    }
}
