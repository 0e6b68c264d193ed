/*
 * Describes one student's ranking entry: avatar URL, user ID, rank number, name, correct rate and
 * answer ID, all held as strings, plus a list of StudentAnswerInfo reached through getData and
 * setData. The six strings travel through a Parcel in a fixed order, and the protected constructor
 * reads them back in that same order. The question list is not parceled, so it is null in any
 * instance rebuilt by CREATOR.
 */
package com.fennorix.psdapp.student.homework.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.fennorix.psdapp.common.annotation.NotProguard;

import java.io.Serializable;
import java.util.List;

@NotProguard
public class StudentLevelInfo implements Parcelable, Serializable {

    private String headImgUrl;
    private String userID;
    private String rankNum;
    private String userName;
    private String correctRate;
    private String homeworkAnswerID;
	/**
	 * Exposed under the name data through getData and setData. Because it is not written to the
	 * Parcel, it does not survive parceling.
	 */
	private List<StudentAnswerInfo> questionList;
    public StudentLevelInfo() {

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.headImgUrl);
        dest.writeString(this.userID);
        dest.writeString(this.rankNum);
        dest.writeString(this.userName);
        dest.writeString(this.correctRate);
        dest.writeString(this.homeworkAnswerID);
    }

    /**
     * Being protected, a subclass can reuse this read sequence through super(in).
     */
    protected StudentLevelInfo(Parcel in) {
        this.headImgUrl = in.readString();
        this.userID = in.readString();
        this.rankNum = in.readString();
        this.userName = in.readString();
        this.correctRate = in.readString();
        this.homeworkAnswerID = in.readString();
    }

    public static final Parcelable.Creator<StudentLevelInfo> CREATOR = new Parcelable.Creator<StudentLevelInfo>() {
        @Override
        public StudentLevelInfo createFromParcel(Parcel source) {
            return new StudentLevelInfo(source);
        }

        @Override
        public StudentLevelInfo[] newArray(int size) {
            return new StudentLevelInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

	public List<StudentAnswerInfo> getData() {
		return questionList;
	}

	public void setData(List<StudentAnswerInfo> data) {
		this.questionList = data;
	}

    public void setHeadImgUrl(String headImgUrl) {
		this.headImgUrl = headImgUrl;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setRankNum(String rankNum) {
		this.rankNum = rankNum;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadImgUrl() {

		return headImgUrl;
	}

	public String getUserID() {
		return userID;
	}

	public String getRankNum() {
		return rankNum;
	}

	public String getUserName() {
		return userName;
	}

	public String getCorrectRate() {
		return correctRate;
	}

	public void setCorrectRate(String correctRate) {
		this.correctRate = correctRate;
	}

    public String getHomeworkAnswerID() {
        return homeworkAnswerID;
    }

    public void setHomeworkAnswerID(String homeworkAnswerID) {
        this.homeworkAnswerID = homeworkAnswerID;
    }

	@Override
	public String toString() {
		// Unlike the Parcel layout, this includes the question list, printed through the list's
		// own toString.
		return "StudentLevelInfo{" +
				"headImgUrl='" + headImgUrl + '\'' +
				", userID='" + userID + '\'' +
				", rankNum='" + rankNum + '\'' +
				", userName='" + userName + '\'' +
				", correctRate='" + correctRate + '\'' +
				", homeworkAnswerID='" + homeworkAnswerID + '\'' +
				", data=" + questionList +
				'}';
	}
}
