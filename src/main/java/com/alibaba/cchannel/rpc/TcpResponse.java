/*
 * Parcelable holder for a channel status byte and an optional payload, written and read back in
 * the same field order.
 */
package com.alibaba.cchannel.rpc;

import android.os.Parcel;
import android.os.Parcelable;

public class TcpResponse implements Parcelable{

	
    public byte channelStatusCode = 0; // 0 成功， 非0 错误

    public byte[] payload;

    public TcpResponse() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(channelStatusCode);
        // A null or empty payload writes nothing after the status byte; the reading constructor
        // detects this case with dataAvail.
        if (payload != null && payload.length > 0) {
            dest.writeInt(payload.length);
            dest.writeByteArray(payload);
        }

    }

    public TcpResponse(Parcel in) {
        this.channelStatusCode = in.readByte();
       
        // When bytes remain, the int written before writeByteArray is read first; a length of zero
        // or less leaves payload null.
        if (in.dataAvail() > 0) {
            int length = in.readInt();
            if (length > 0) {
                payload = new byte[length];
                in.readByteArray(payload);
            }
        }
    }

    public static final Parcelable.Creator<TcpResponse> CREATOR = new Parcelable.Creator<TcpResponse>() {
        @Override
        public TcpResponse createFromParcel(Parcel in) {
            return new TcpResponse(in);
        }

        @Override
        public TcpResponse[] newArray(int size) {
            return new TcpResponse[size];
        }
    };
}
