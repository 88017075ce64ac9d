/*
 * Request object for the auto-login call. Its first four public fields hold the API name, version
 * and two flags, and these are the only ones with accessors. needCookie and the user, token and
 * device fields are read and written directly.
 */
package com.alibaba.cconsole.rpc.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLoginAutoLoginRequest implements IMTOPDataObject {

    /**
     * These defaults are per instance, so a setter changes only this request object.
     */
    public String API_NAME = "com.taobao.mtop.login.autoLogin";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;
    public boolean needCookie = false;

    public String userId;
    public String autoLoginToken;
    public String apdid;
    public String deviceKey;

    public String umidToken;

    /**
     * Referer
     */
    public String apiReferer;

    /**
     * The accessors return the public fields as stored, so a direct field write shows up here too.
     */
    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
