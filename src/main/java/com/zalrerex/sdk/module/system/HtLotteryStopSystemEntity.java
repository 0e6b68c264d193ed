/*
 * Carries a lottery-stop system message with a winner nickname, a prize name, an xid and a
 * broadcast time, and can be passed between Android components as a Parcelable.
 */
package com.zalrerex.sdk.module.system;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalrerex.sdk.module.HtBaseMessageEntity;

public class HtLotteryStopSystemEntity extends HtBaseMessageEntity implements Parcelable {

    // 中奖者昵称
    private String nickname;
    // 奖项名称
    private String launchName;
    private String xid;
    //广播时间
    private String time;

    public HtLotteryStopSystemEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: xid, time, launchName,
     * nickname. Changing one order without the other shifts each value into the wrong field.
     */
    protected HtLotteryStopSystemEntity(Parcel in) {
        xid = in.readString();
        time = in.readString();
        launchName = in.readString();
        nickname = in.readString();
    }

    /**
     * Lets Android rebuild instances and arrays of this type from a Parcel through the protected
     * constructor.
     */
    public static final Creator<HtLotteryStopSystemEntity> CREATOR = new Creator<HtLotteryStopSystemEntity>() {
        @Override
        public HtLotteryStopSystemEntity createFromParcel(Parcel in) {
            return new HtLotteryStopSystemEntity(in);
        }

        @Override
        public HtLotteryStopSystemEntity[] newArray(int size) {
            return new HtLotteryStopSystemEntity[size];
        }
    };

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLaunchName() {
        return launchName;
    }

    public void setLaunchName(String launchName) {
        this.launchName = launchName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * No pool is kept for this type, so releasing does nothing.
     */
    @Override
    public void release() {

    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xid);
        dest.writeString(time);
        dest.writeString(launchName);
        dest.writeString(nickname);
    }
}
