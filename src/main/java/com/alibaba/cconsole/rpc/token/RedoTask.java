/*
 * An action that can be replayed once a fresh access token exists.
 */
package com.alibaba.cconsole.rpc.token;

public interface RedoTask {

    public abstract void redo();

}
