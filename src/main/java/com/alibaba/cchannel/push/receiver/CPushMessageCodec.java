/*
 * Packs and unpacks the push wire format: one header byte with the charset in the high nibble and
 * the type in the low nibble, followed by the payload. Notifications carry only a body. Messages
 * add a length byte holding the title length plus one, then the title and the body. decodeMessage
 * returns a PushMessage, which is Serializable so BaseBroadcastReceiver can put it in an intent
 * extra.
 */
package com.alibaba.cchannel.push.receiver;

import java.io.Serializable;
import java.nio.ByteBuffer;

/**
 *
 * message 处理
 *
 */
public class CPushMessageCodec {
    /**
     * Type codes fit the low nibble of the header byte and charset codes fit the high nibble.
     */
    public static final int NOTIFCATION = 0;
    public static final int MESSAGE = 1;
    public static final int SYSTEM_MESSAGE = 2;
    public static final int CHAR_SET_UTF8 = 0;
    public static final int CHAR_SET_GBK = 1;
    public static final String UTF8 = "utf-8";
    public static final String GBK = "gbk";

    /**
     * 处理通知类型 ,
     * 首字节: 高4位为字符集, 低4位为类型
     * 其后为通知内容
     */
    public static byte [] encodeNotication(byte [] data , int charSet){
        // 参数 检查
        checkParam(charSet,NOTIFCATION);
        // 容量
        ByteBuffer bb = ByteBuffer.allocate(data.length +1);
        // E.g. GBK (1) gives (1 << 4) | 0 = 0x10.
        byte tmp = (byte) ((charSet << 4)| NOTIFCATION);
        bb.put(tmp);
        bb.put(data);
        return bb.array();
    }

    /**
     * 处理消息类型 ,
     * 首字节: 高4位为字符集, 低4位为类型
     * 第二字节: 标题长度 + 1
     * 其后为标题和内容
     */
    public static byte [] encodeMessage(byte [] titleData , byte [] bodyData, int charSet){
        // 参数 检查
        checkParam(charSet,MESSAGE);
        // 254 is the largest title that keeps the title length plus one within an unsigned byte,
        // which decode reads back with & 0xff.
        if(titleData.length > 254){
            throw new IllegalArgumentException("title length must not exceed 254 bytes: " + titleData.length);
        }
        // 容量
        ByteBuffer bb = ByteBuffer.allocate(titleData.length + bodyData.length + 3 );
        byte tmp = (byte) ((charSet << 4)| MESSAGE);
        bb.put(tmp);
        // E.g. a 3-byte title and a 5-byte body give an 11-byte array: the header, length byte 4,
        // the title, the body, and one trailing zero byte from the extra capacity.
        byte titleLength = (byte)(1 + titleData.length);
        bb.put(titleLength);
        bb.put(titleData);
        bb.put(bodyData);
        return bb.array();
    }
    /**
     * byte[] 反解析成PushMessage
     */
    public static PushMessage decodeMessage(byte [] data){
        // Throws BufferUnderflowException when data is shorter than its header or declared
        // lengths, and a title length byte of 0 makes the title array size negative. Unknown types
        // get only charset and type set.
        PushMessage pm = new PushMessage();
        ByteBuffer bb = ByteBuffer.wrap(data);
        byte head = bb.get();
        pm.setCharSet(head >> 4);
        pm.setMsgType(head & 0x0f);
        if(MESSAGE == (head & 0x0f) || SYSTEM_MESSAGE == (head & 0x0f)){
            int titleLength = bb.get() & 0xff;
            byte [] title = new byte[titleLength - 1];
            bb.get(title);
            // The body size is capacity minus titleLength minus 2, so the trailing byte from
            // encodeMessage is skipped; for the 11-byte example, 11 - 4 - 2 = 5.
            byte [] body = new byte[bb.capacity() - titleLength -2];
            bb.get(body);
            pm.setTitle(title);
            pm.setContextBody(body);
        }else if(NOTIFCATION == (head & 0x0f)){
            byte [] body = new byte [bb.capacity() - 1];
            bb.get(body);
            pm.setContextBody(body);
        }
        return pm;
    }

    /**
     * Only the notification and message types, in UTF-8 or GBK, can be encoded; SYSTEM_MESSAGE can
     * only be decoded here.
     */
    private static void checkParam(int charSet,int messageType){
        if(NOTIFCATION != messageType && MESSAGE != messageType){
            throw new IllegalArgumentException("messageType only suppor two type now, please check it" + messageType);
        }
        if(CHAR_SET_GBK != charSet &&  CHAR_SET_UTF8 != charSet){
            throw new IllegalArgumentException("messageType only suppor two charSet now, please check it" + charSet);
        }

    }

    public static class PushMessage implements Serializable{

        private byte [] title;
        public byte[] getTitle() {
            return title;
        }

        public void setTitle(byte[] title) {
            this.title = title;
        }


        private int msgType;

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        private int charSet;

        public int getCharSet() {
            return charSet;
        }

        public void setCharSet(int charSet) {
            this.charSet = charSet;
        }

        private byte [] contextBody;

        public byte[] getContextBody() {
            return contextBody;
        }

        public void setContextBody(byte[] contextBody) {
            this.contextBody = contextBody;
        }
    }

}
