/*
 * Carries one daily points task as four strings: rule id, rule name, completed count and limit. It
 * can be passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must handle the fields in the same order (id_rule, ruleName, count, limit), or the
 * values land in the wrong fields when the object is rebuilt.
 */
package com.fennorix.psdapp.bean.more.points;

import android.os.Parcel;
import android.os.Parcelable;

public class TodayTask implements Parcelable {
    private String id_rule;
    private String ruleName;
    private String count;// 已完成次数:str
    private String limit;// 完成限度:str

    public TodayTask() {
    }

    /**
     * Rebuilds a task from a Parcel written by writeToParcel, so the reads must stay in the write
     * order.
     */
    protected TodayTask(Parcel in) {
        id_rule = in.readString();
        ruleName = in.readString();
        count = in.readString();
        limit = in.readString();
    }

    /**
     * Lets Parcel consumers rebuild single tasks and allocate typed arrays of them.
     */
    public static final Creator<TodayTask> CREATOR = new Creator<TodayTask>() {
        @Override
        public TodayTask createFromParcel(Parcel in) {
            return new TodayTask(in);
        }

        @Override
        public TodayTask[] newArray(int size) {
            return new TodayTask[size];
        }
    };

    public String getId_rule() {
        return id_rule;
    }

    public void setId_rule(String id_rule) {
        this.id_rule = id_rule;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    @Override
    public String toString() {
        return "TodayTask{" +
                "id_rule='" + id_rule + '\'' +
                ", ruleName='" + ruleName + '\'' +
                ", count='" + count + '\'' +
                ", limit='" + limit + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, so a new field must go at the
        // same position in both.
        dest.writeString(id_rule);
        dest.writeString(ruleName);
        dest.writeString(count);
        dest.writeString(limit);
    }
}
