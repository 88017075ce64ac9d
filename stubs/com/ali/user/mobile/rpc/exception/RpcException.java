package com.ali.user.mobile.rpc.exception;

/**
 * Stand-in for the login SDK's RPC failure: the call to the account server did not get an answer.
 */
public class RpcException extends RuntimeException {

    public RpcException(String message, Throwable cause) {
        super(message, cause);
    }
}
