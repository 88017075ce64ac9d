/*
 * One escalation step, linked back to an alarm or an alarm rule, that builds lookup keys from that
 * parent and converts to and from a Base64 string of its Java serialized form.
 */
package com.alibaba.cconsole.rpc.model.alarm;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class AlarmEscalationsEntity implements Serializable{
    public AlarmRuleEntity alarmRuleEntity;
    public AlarmEntity alarmEntity;
    public String expression;
    public int times;
    public int level;
    public String tag;

    /**
     * Needs alarmEntity set, as AlarmEntity.convertToEscalationList does; joins plugin, instance,
     * metric and expression with no separator.
     */
    public String getAlarmEntityKey() {
        return alarmEntity.pluginId + alarmEntity.instanceId + alarmEntity.metric + expression;
    }

    /**
     * Needs alarmRuleEntity and its condition to be non-null;
     * AlarmRuleEntity.convertToEscalationList sets the rule.
     */
    public String getAlarmRuleEntityKey() {
        return alarmRuleEntity.project + alarmRuleEntity.condition.metricName + expression;
    }

    /**
     * Also writes the linked parent objects, but not their transient escalation lists;
     * Base64.DEFAULT wraps lines; returns null on IOException.
     */
    public static String base64Encoder(AlarmEscalationsEntity entity) {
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
     * Any failure, from bad Base64 to an object of the wrong class, gives null.
     */
    public static AlarmEscalationsEntity base64Decoder(String str) {
        try {
            byte[] decode = Base64.decode(str, Base64.DEFAULT);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(decode);
            ObjectInputStream myObjectInputStream = new ObjectInputStream(byteArrayInputStream);
            AlarmEscalationsEntity descriptor = (AlarmEscalationsEntity) myObjectInputStream.readObject();
            return descriptor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
