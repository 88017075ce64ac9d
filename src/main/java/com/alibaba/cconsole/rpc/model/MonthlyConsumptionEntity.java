/*
 * Data holder for one month's charge line, with amounts kept as strings, that can be turned into a
 * Base64 string of its Java serialized form and back.
 */
package com.alibaba.cconsole.rpc.model;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MonthlyConsumptionEntity implements Serializable {
    /**
     * Defaults to -1 until a caller sets it; the encode and decode round trip keeps whatever value
     * is set.
     */
    public int offsetAsHead = -1;
    public String cashMoney;
    public String couponMoney;
    public String totalMoney;
    public String chargeType;
    public String oweMoney;
    public String parentCommodityCode;
    public String commodityCode;
    
    /**
     * Joins the three codes with no separator; a null field appears as the text null, so codes A
     * and B with charge type C give ABC.
     */
    public String getKey(){
        return parentCommodityCode + commodityCode + chargeType;
    }

    /**
     * Android's Base64.DEFAULT wraps long output into lines and ends it with a newline; returns
     * null if writing the object fails.
     */
    public static String base64Encoder(MonthlyConsumptionEntity entity) {
        String base64Decoder = null;
        try {
            ByteArrayOutputStream myByteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream myObjectOutputStream = null;
            myObjectOutputStream = new ObjectOutputStream(myByteArrayOutputStream);
            myObjectOutputStream.writeObject(entity);
            base64Decoder = new String(Base64.encodeToString(myByteArrayOutputStream.toByteArray(), Base64.DEFAULT));
            return base64Decoder;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null on any failure, including malformed Base64, bytes that are not a Java
     * serialization stream, or an object of another class.
     */
    public static MonthlyConsumptionEntity base64Decoder(String str) {
        try {
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            ObjectInputStream myObjectInputStream = new ObjectInputStream(byteArrayInputStream);
            MonthlyConsumptionEntity monthlyConsumptionEntity = (MonthlyConsumptionEntity) myObjectInputStream.readObject();
            return monthlyConsumptionEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
