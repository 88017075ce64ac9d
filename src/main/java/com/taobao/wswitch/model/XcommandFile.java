package com.taobao.wswitch.model;

/**
 * A config change pushed to the client: group (g), version (v), id (i), status (s) and the
 * CDN address of its key-values (r).
 */
public class XcommandFile {
    private int s;
    private String r;
    private String g;
    private String v;
    private long i;

    public int getS() {
        return s;
    }

    public String getR() {
        return r;
    }

    public String getG() {
        return g;
    }

    public String getV() {
        return v;
    }

    public long getI() {
        return i;
    }
}
