/*
 * Parcelable object carrying a request type, an event type, a success flag, an integer code and
 * three untyped payloads: data, bundle and other. The fields are public and also exposed through
 * getters and setters. The Parcel constructor restores them in the same order writeToParcel emits
 * them.
 */
package com.lp.fgshxa.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LPData implements Parcelable {

    @Override
    public String toString() {
        return "LPData [requestType=" + requestType + ", eventType=" + eventType + ", isSuccess=" + isSuccess
                + ", code=" + code + ", data=" + data + ", bundle=" + bundle + ", other=" + other + "]";
    }

    public LPData() {
    }

    public int requestType;

    public int eventType;

    public boolean isSuccess;

    public int code;

    /**
     * 数据对象
     */

    public Object data;

    public Object bundle;

    /**
     * 其他数据
     */
    public Object other;

    private void printTag() {
        System.out.println("com.lp.fgshxa.bean");
    }

    public int getRequestType() {
        printTag();
        return requestType;
    }

    public void setRequestType(int requestType) {
        printTag();
        this.requestType = requestType;
    }

    public int getEventType() {
        printTag();
        return eventType;
    }

    public void setEventType(int eventType) {
        printTag();
        this.eventType = eventType;
    }

    public boolean isSuccess() {
        printTag();
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        printTag();
        this.code = code;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        printTag();
        this.data = data;
    }

    public Object getBundle() {
        printTag();
        return bundle;
    }

    public void setBundle(Object bundle) {
        printTag();
        this.bundle = bundle;
    }

    public Object getOther() {
        printTag();
        return other;
    }

    public void setOther(Object other) {
        printTag();
        this.other = other;
    }

    @Override
    public int describeContents() {
        printTag();
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        printTag();
        dest.writeInt(requestType);
        dest.writeInt(eventType);
        dest.writeInt(code);
        // The flag is written as a byte, 1 or 0. On reading, any nonzero byte counts as true.
        dest.writeByte((byte) (isSuccess ? 1 : 0));
        // writeValue tags each payload with its type, so data, bundle and other must be types
        // Parcel can encode, such as strings, boxed primitives, Bundles, Parcelables or
        // Serializables. Any other type makes writeValue throw a RuntimeException.
        dest.writeValue(data);
        dest.writeValue(bundle);
        dest.writeValue(other);
    }

    public LPData(Parcel in) {

        requestType = in.readInt();
        eventType = in.readInt();
        code = in.readInt();
        isSuccess = in.readByte() != 0;
        // readValue uses LPData's class loader to find custom Parcelable or Serializable payload
        // classes. A payload written as null reads back as null.
        data = in.readValue(LPData.class.getClassLoader());
        bundle = in.readValue(LPData.class.getClassLoader());
        other = in.readValue(LPData.class.getClassLoader());
    }

    public static final Creator<LPData> CREATOR = new Creator<LPData>() {
        @Override
        public LPData createFromParcel(Parcel in) {
            return new LPData(in);
        }

        @Override
        public LPData[] newArray(int size) {
            return new LPData[size];
        }
    };
}
