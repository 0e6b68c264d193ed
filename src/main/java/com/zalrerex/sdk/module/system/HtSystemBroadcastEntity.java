/*
 * Holds a system broadcast's message text and its time, and makes them Parcelable so they can be
 * passed between Android components.
 */
package com.zalrerex.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrerex.sdk.module.HtBaseMessageEntity;

public class HtSystemBroadcastEntity extends HtBaseMessageEntity implements Parcelable {

    private String message;
    private String time;

    public HtSystemBroadcastEntity() {
    }

    /**
     * Reads message then time, the same order writeToParcel uses; reordering either side swaps the
     * two strings.
     */
    protected HtSystemBroadcastEntity(Parcel in) {
        message = in.readString();
        time = in.readString();
    }

    /**
     * Rebuilds instances and arrays from a Parcel through the protected constructor.
     */
    public static final Creator<HtSystemBroadcastEntity> CREATOR = new Creator<HtSystemBroadcastEntity>() {
        @Override
        public HtSystemBroadcastEntity createFromParcel(Parcel in) {
            return new HtSystemBroadcastEntity(in);
        }

        @Override
        public HtSystemBroadcastEntity[] newArray(int size) {
            return new HtSystemBroadcastEntity[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Empty, since this entity is not kept in a pool like the chat and question entities.
     */
    @Override
    public void release() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(message);
        dest.writeString(time);
    }
}
