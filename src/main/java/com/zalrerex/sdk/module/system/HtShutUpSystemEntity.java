/*
 * Holds an xid and a nickname for a shut-up system message and makes them Parcelable, so they can
 * be passed between Android components.
 */
package com.zalrerex.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrerex.sdk.module.HtBaseMessageEntity;

public class HtShutUpSystemEntity extends HtBaseMessageEntity implements Parcelable {

    private String xid;
    private String nickname;

    public HtShutUpSystemEntity() {
    }

    /**
     * Reads xid then nickname, matching the write order in writeToParcel; the two methods must
     * stay in step.
     */
    protected HtShutUpSystemEntity(Parcel in) {
        xid = in.readString();
        nickname = in.readString();
    }

    /**
     * Rebuilds single instances or arrays from a Parcel for Android's Parcelable machinery.
     */
    public static final Creator<HtShutUpSystemEntity> CREATOR = new Creator<HtShutUpSystemEntity>() {
        @Override
        public HtShutUpSystemEntity createFromParcel(Parcel in) {
            return new HtShutUpSystemEntity(in);
        }

        @Override
        public HtShutUpSystemEntity[] newArray(int size) {
            return new HtShutUpSystemEntity[size];
        }
    };

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * No pool backs this type, so release has no work to do.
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
        dest.writeString(xid);
        dest.writeString(nickname);
    }
}
