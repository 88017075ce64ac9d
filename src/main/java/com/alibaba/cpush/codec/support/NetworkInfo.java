package com.alibaba.cpush.codec.support;

/**
 * The device's network as the protocol carries it in one byte: the carrier in the high four bits,
 * the kind of network in the low four.
 */
public class NetworkInfo {

    /**
     * The kind of network the device is on.
     */
    public enum NetworkType {
        UNKNOWN, WIFI, MOBILE_2G, MOBILE_3G, MOBILE_4G
    }

    /**
     * The mobile carrier of the SIM.
     */
    public enum NetworkSP {
        UNKNOWN, CHINA_MOBILE, CHINA_UNICOM, CHINA_TELECOM
    }

    public NetworkSP networkSP;
    public NetworkType networkType;

    public NetworkInfo(NetworkSP networkSP, NetworkType networkType) {
        this.networkSP = networkSP != null ? networkSP : NetworkSP.UNKNOWN;
        this.networkType = networkType != null ? networkType : NetworkType.UNKNOWN;
    }

    public byte toByte() {
        return (byte) ((networkSP.ordinal() << 4) | networkType.ordinal());
    }

    /**
     * @return the network of the byte; a part out of range reads as UNKNOWN
     */
    public static NetworkInfo fromByte(byte b) {
        int sp = (b >> 4) & 0x0F;
        int type = b & 0x0F;
        return new NetworkInfo(sp < NetworkSP.values().length ? NetworkSP.values()[sp] : NetworkSP.UNKNOWN,
                type < NetworkType.values().length ? NetworkType.values()[type] : NetworkType.UNKNOWN);
    }

    @Override
    public String toString() {
        return networkSP + "/" + networkType;
    }
}
