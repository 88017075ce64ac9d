/*
 * Turns string-keyed header maps into a compact byte form and parses them back. encodeHeaders
 * joins one encodeHeader record per entry and ends with a zero byte. decodeHeaders calls
 * decodeHeader repeatedly until it returns null, which happens on the terminator, an exhausted
 * buffer or a malformed record. Values may be Integer, Boolean or String; the byte after the key
 * tells which.
 */
package com.alibaba.cpush.codec.support;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class HeaderUtils {
    private static String charset = "UTF-8";
    public static byte[] encodeHeaders(Map<String, Object> header){
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(8);
        byte[] r = null;
        // A new byte[1] is all zero, so a null map encodes exactly like an empty map: just the
        // terminator.
        if(header == null){ //长度等于1说明没有头部信息
            r = new byte[1];
        }else{
            int totalLength = 0;

            for(Map.Entry<String, Object> entry : header.entrySet()){
                byte[] vArray = encodeHeader(entry);
                // Entries whose encoding fails return null and are left out, so totalLength counts
                // only the bytes actually written.
                if(vArray != null){
                    buffer.put(vArray);
                    totalLength += vArray.length;
                }
            }
            buffer.put( (byte ) 0 );
            // The result is the sum of the record lengths plus one terminator byte, read back from
            // the start of the buffer.
            r = new byte[totalLength+1];
            buffer.rewind();
            buffer.get(r);
        }
        return r;
    }
    /**
     * Layout: key length (1 byte) + key, then a type/length byte:
     * 251 = int (4 bytes), 252 = boolean (1 byte), otherwise the length of a string value.
     */
    public static byte[] encodeHeader(Map.Entry<String, Object> entry){
        DynamicByteBuffer buffer = DynamicByteBuffer.allocate(8);
        byte[] r = null;
        int length = 0;
        String key = entry.getKey();
        try {
            byte[] array= key.getBytes(charset);
            length = array.length;
            // The key length takes one byte, which the decoder reads as 0–255 using & 0xFF.
            buffer.put((byte)length);
            buffer.put(array);
        } catch (UnsupportedEncodingException e) {
            return r;
        }

        int totalLength = length+1;

        Object value = entry.getValue();
        if(value instanceof Integer){
            buffer.put( (byte) 251);
            // Most significant byte first; for example, 258 is written as 00 00 01 02.
            buffer.put((byte)(((Integer)value & 0xFF000000) >> 24) );
            buffer.put((byte)(( (Integer)value & 0x00FF0000 )  >> 16) );
            buffer.put((byte)( ((Integer)value & 0x0000FF00) >> 8) );
            buffer.put((byte)( (Integer)value & 0x000000FF) );
            // Five bytes: the 251 type marker plus four value bytes.
            totalLength += 5;
        }else if(value instanceof Boolean){
            buffer.put( (byte)  252);
            buffer.put((byte)(((Boolean)value? 1 : 0)));
            totalLength += 2;
        }else{
            try {

                // Any value that is neither Integer nor Boolean is cast to String, and its length
                // byte doubles as the type marker.
                byte[] biFixedString = ((String) value).getBytes(charset);
                length = biFixedString.length;
                buffer.put( (byte)length );
                buffer.put(biFixedString);
                // For example, key "id" with value "ab" gives 02 'i' 'd' 02 'a' 'b', a total of 6
                // bytes.
                totalLength += length + 1 ;
            } catch (UnsupportedEncodingException e) {
                return r;
            }
        }

        r = new byte[totalLength];
        buffer.rewind();
        buffer.get(r);
        return r;
    }

    public static Map<String,Object> decodeHeaders(DynamicByteBuffer buffer){
        Map<String,Object> r = new HashMap<String, Object>();
        // putAll means a later record with the same key overwrites an earlier one.
        while(true){
            Map<String,Object> map = decodeHeader(buffer);
            if(map == null){
                break;
            }
            r.putAll(map);
        }
        return r;
    }

    public static Map<String,Object> decodeHeader(DynamicByteBuffer buffer){
        // A null or empty buffer ends parsing, just as the zero terminator does below.
        if(buffer == null || !buffer.hasRemaining()){
            return null;
        }
        Map<String,Object> r = new HashMap<String, Object>();

        int length = buffer.get() & 0xFF;
        if(length == 0) //长度等于0为终止结束符
            return null;
        // A key length larger than the bytes left stops parsing; the length byte has already been
        // consumed.
        if(length > buffer.remaining()){
            return null;
        }

        byte[] array = new byte[length];
        for(int i = 0; i< length ; i++){
            array[i] = buffer.get();
        }
        String key;
        try {
            key = new String(array,charset);
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        Object value = null;

        // 251 means a four-byte int and 252 a one-byte boolean; any other value is the string's
        // byte length.
        int valueType = buffer.get() & 0xFF;
        switch (valueType){
            case 251:
                value = buffer.getInt();
                break;
            case 252:
                // Any non-zero byte decodes as true, although the encoder writes only 1 or 0.
                value = buffer.get() != 0;
                break;
            default:
                // A string length larger than what remains ends parsing; a length of 0 yields an
                // empty string.
                if(valueType > buffer.remaining()){
                    return null;
                }
                array = new byte[valueType];
                for(int i = 0; i< valueType ; i++){
                    array[i] = buffer.get();
                }
                try {
                    value =  new String(array,charset);
                } catch (UnsupportedEncodingException e) {
                    return null;
                }


        }
        r.put(key,value);
        return r;
    }

}
