/*
 * Holds the arguments, result and flags of a patch host. setArgs also marks the arguments as set,
 * and setResult also turns earlyReturn on. needParse starts true and has no setter here, so only a
 * subclass overriding isNeed_parse can stop HotPatchParser from parsing.
 */
package com.taobao.hotpatch.util;

public abstract class HookParam {
    protected Object lock = new Object();
    private Object[] args;
    private boolean argsSet = false;
    /**
     * Starts as a fresh Object rather than null, so isEarlyReturn, not a null check, tells whether
     * a result was set.
     */
    private Object result = new Object();
    private boolean earlyReturn = false;
    private boolean needParse = true;

    public boolean isSetArgs() {
        return this.argsSet;
    }

    public void setSetArgs(boolean isSetArgs) {
        this.argsSet = isSetArgs;
    }

    public Object[] getArgs() {
        return this.args;
    }

    public void setArgs(Object... args) {
        this.args = args;
        this.argsSet = true;
    }

    public boolean isNeed_parse() {
        return this.needParse;
    }

    public Object getResult() {
        return this.result;
    }

    public void setResult(Object result) {
        this.result = result;
        this.earlyReturn = true;
    }

    public boolean isEarlyReturn() {
        return this.earlyReturn;
    }

    public void setEarlyReturn(boolean early) {
        this.earlyReturn = early;
    }
}
