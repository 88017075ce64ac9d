package com.alibaba.android.anynetwork.core;

/**
 * Stand-in for the network SDK's transport plugin: sends one request and waits for its answer.
 */
public interface IAnyNetwork {

    ANContent syncRequest(ANRequest request);
}
