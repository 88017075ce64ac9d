package com.alibaba.cconsole.rpc.model.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message type of a message-center entry: its numeric type code (as text) and its name. It is
 * parcelable because the list travels to MessageActivity in an intent.
 */
public class MessageTypeEntity implements Parcelable {
    public String type;
    public String name;

    public MessageTypeEntity() {
    }

    protected MessageTypeEntity(Parcel in) {
        type = in.readString();
        name = in.readString();
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
    }

    public static final Creator<MessageTypeEntity> CREATOR = new Creator<MessageTypeEntity>() {
        @Override
        public MessageTypeEntity createFromParcel(Parcel in) {
            return new MessageTypeEntity(in);
        }

        @Override
        public MessageTypeEntity[] newArray(int size) {
            return new MessageTypeEntity[size];
        }
    };
}
