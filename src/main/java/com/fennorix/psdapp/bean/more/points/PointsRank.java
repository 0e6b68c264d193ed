/*
 * Holds one points-ranking row of four string fields and carries it between screens as a
 * Parcelable. writeToParcel and the Parcel constructor are a matched pair: CREATOR rebuilds the
 * object by reading the strings back in exactly the order they were written.
 */
package com.fennorix.psdapp.bean.more.points;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the points ranking, handed to the ranking page in its arguments.
 */
public class PointsRank implements Parcelable {
    private String rank;
    private String userId;
    private String name;
    private String points;

    public PointsRank() {
    }

    /**
     * The read order rank, userId, name, points must match writeToParcel. If the two are swapped
     * or a field is added on one side only, the values shift into the wrong fields.
     */
    protected PointsRank(Parcel in) {
        rank = in.readString();
        userId = in.readString();
        name = in.readString();
        points = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild rows from a Parcel. newArray only allocates the array, and
     * every slot starts as null.
     */
    public static final Creator<PointsRank> CREATOR = new Creator<PointsRank>() {
        @Override
        public PointsRank createFromParcel(Parcel in) {
            return new PointsRank(in);
        }

        @Override
        public PointsRank[] newArray(int size) {
            return new PointsRank[size];
        }
    };

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored. Null fields are written as null strings and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(rank);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(points);
    }
}
