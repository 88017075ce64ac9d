package com.taobao.wswitch.model;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * A config center reply: its data is text (the token, or the JSON list of config files).
 */
public class ConfigMtopResponse extends BaseOutDo {
    private String data;

    @Override
    public String getData() {
        return data;
    }
}
