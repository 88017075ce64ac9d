/*
 * Acknowledgement kinds, each tied to a byte value. Each constant answers isOpen, isReceive and
 * isDelete, with at most one of them true. valueOf(byte) maps a wire byte back to a constant and
 * falls back to UNKNOW.
 */
package com.alibaba.cpush.codec.enums;

/**
 * @desc: ACK（反馈）类型
 *
 */
public enum AckType {
    /**
     * UNKNOW holds -1 (0xFF) and answers false to all three checks. Because it is also the
     * fallback for unmatched bytes, a received 0xFF cannot be told apart from an unrecognised
     * byte.
     */
    UNKNOW((byte)-1){
        @Override
        public boolean isOpen() {
            return false;
        }

        @Override
        public boolean isReceive() {
            return false;
        }

        @Override
        public boolean isDelete() {
            return false;
        }
    },
    OPEN((byte)0x04){

        @Override
        public boolean isOpen() {
            return true;
        }

        @Override
        public boolean isReceive() {
            return false;
        }

        @Override
        public boolean isDelete() {
            return false;
        }
    },
    DELETED((byte) 0x08){

        @Override
        public boolean isOpen() {
            return false;
        }

        @Override
        public boolean isReceive() {
            return false;
        }

        @Override
        public boolean isDelete() {
            return true;
        }
    },

    /**
     * Declaration order does not matter to valueOf, since it matches on value and all values are
     * distinct.
     */
    RECEIVED((byte)0x03){

        @Override
        public boolean isOpen() {
            return false;
        }

        @Override
        public boolean isReceive() {
            return true;
        }

        @Override
        public boolean isDelete() {
            return false;
        }
    },
    ;
    AckType(byte value) {
        this.value = value;
    }

    private byte value;

    public byte getValue() {
        return value;
    }

    /**
     * Overloads the built-in valueOf(String) with a linear scan; for example, 0x08 gives DELETED
     * and 0x05 gives UNKNOW. It never returns null.
     */
    public static AckType valueOf(byte b){
        for(AckType type : AckType.values()){
            if(type.value == b)
                return type;
        }
        return UNKNOW;
    }

    public abstract boolean isOpen();

    public abstract boolean isReceive();

    public abstract boolean isDelete();
}
