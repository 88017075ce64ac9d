/*
 * Holds one server's ip and port; equality and hashing use both, so instances can serve as map
 * keys or be deduplicated in sets.
 */
package com.alibaba.cchannel.config;

/**
 * Address of one channel server.
 */
public class ServerInfo {

    public String ip;
    public int port;

    public ServerInfo(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServerInfo)) {
            return false;
        }
        ServerInfo other = (ServerInfo) o;
        // Two null ips count as equal, and the same ip with another port is a different server.
        return port == other.port && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
