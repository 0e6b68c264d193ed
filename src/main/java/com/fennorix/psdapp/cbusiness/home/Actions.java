/*
 * A home-screen entry stored through LitePal, holding an action code, display name, picture
 * reference, owning user identity, group tag and two flags. It turns its code into an Android
 * Intent. HomeNewPresenter first fills these rows from the server. After their images download, it
 * points picUrl at the local file, marks picType, and saves the list. Later, getIntentActivity is
 * called with a Context to build the navigation Intent for a tapped entry. The setters are plain
 * assignments, so the persisted values are only as valid as what callers put in.
 */
package com.fennorix.psdapp.cbusiness.home;

import com.fennorix.psdapp.teacher.homework.correcthomework.UnCorrectedHomeworkAvtivity;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeacherFineHomeworkActivity;
import com.fennorix.psdapp.teacher.homework.lookhomework.TeacherHomeworkListActivity;
import com.fennorix.psdapp.teacher.homework.videohomework.ArrangeVideoHomeworkActivity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fennorix.android.util.Log;
import com.fennorix.psdapp.cbusiness.classes.ClassNoveltyActivity;
import com.fennorix.psdapp.teacher.TeacherMessageListActivity;
import com.fennorix.psdapp.teacher.message.send.NewTeacherMesageActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassEventActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.NewQuestionActivity;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.InformationListActivity;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentUnFinishedHomeworkListActivity;
import com.fennorix.psdapp.student.message.SSchoolNoticeActivity;
import com.fennorix.psdapp.student.myinfo.more.SAddressBookActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;
import com.fennorix.psdapp.student.talkhomework.DoTalkingHomeworkActivity;
import com.fennorix.psdapp.student.talkhomework.KeHaiVideoLiveActivity;
import com.fennorix.psdapp.student.talkhomework.StudyReorActivity;
import com.fennorix.psdapp.student.talkhomework.StudyReortHomeActivity;

import org.litepal.crud.DataSupport;

@NotProguard
public class Actions extends DataSupport{
    public boolean isHasNewInfo() {
        return hasNewInfo;
    }

    public void setHasNewInfo(boolean hasNewInfo) {
        this.hasNewInfo = hasNewInfo;
    }

    public boolean isWeek() {
        return isWeek;
    }

    public void setWeek(boolean week) {
        isWeek = week;
    }

    /**
     * Compared as a string in HomeNewPresenter's delete queries against Token.getUserIdentity()
     * plus "", so it holds the numeric identity as text.
     */
    private String userIdentity;

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    private String actionCode;

    public String getActionCode() {
        return actionCode;
    }

    public String getActionsBeanType() {
        return actionsBeanType;
    }

    public void setActionsBeanType(String actionsBeanType) {
        this.actionsBeanType = actionsBeanType;
    }

    /**
     * Group tag matched by HomeNewPresenter's deletes as "activity" or "common". This keeps the
     * two entry lists separate in one table; the empty default matches neither.
     */
    private String actionsBeanType="";
    /**
     * Defaults to false. Only the accessors above read or change it.
     */
    private boolean isWeek = false;//设置海报周报
    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Holds the remote image address until HomeNewPresenter's download finishes, then the
     * downloaded file entry for the same position.
     */
    private String picUrl;
    /**
     * Empty until the picture is downloaded, then set to "sd" alongside the local picUrl, so
     * readers can tell a local file from a remote address.
     */
    private String picType = "";//未下载无类型，下载后sd

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicType() {
        return picType;
    }

    public void setPicType(String picType) {
        this.picType = picType;
    }

    /**
     * Includes only the code, name and picture, leaving out identity, group and flags.
     */
    @Override
    public String toString() {
        return "Actions{" +
                "actionCode='" + actionCode + '\'' +
                ", displayName='" + displayName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                '}';
    }

    /**
     * Defaults to false. Only isHasNewInfo and setHasNewInfo touch it.
     */
    private boolean hasNewInfo=false;//是否有新消息

    /**
     * Builds a new Intent per call, and the caller is expected to start it. A null or empty
     * actionCode returns null instead of an Intent, so callers must check for null. A code with no
     * case, such as 22, returns an Intent with no target class set.
     */
    public Intent getIntentActivity(Context context){
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(actionCode)) {
            Log.debug("首页跳转","跳转码"+actionCode);
            // The code is stored as text and parsed here, so a non-numeric value such as "abc"
            // throws NumberFormatException out of this method.
            switch (Integer.parseInt(actionCode)){
                case 10:
                    intent.setClass(context,TeacherFineHomeworkActivity.class);
                    break;
                case 11:
                    intent.setClass(context,UnCorrectedHomeworkAvtivity.class);
                    break;
                case 12:
                    intent.setClass(context,ArrangeVideoHomeworkActivity.class);
                    break;
                case 25:
                    intent.setClass(context,TeacherHomeworkListActivity.class);
                    break;
                case 13:
                    intent.setClass(context,NewTeacherMesageActivity.class);
                    break;
                case 26:
                    intent.setClass(context,TeacherMessageListActivity.class);
                    break;
                case 14:
                    intent.setClass(context,InformationListActivity.class);
                    break;
                case 15:
                    intent.setClass(context,SAddressBookActivity.class);
                    // Opens the address book with the string extra "type" set to "4"; the other
                    // cases pass only booleans or a URL.
                    intent.putExtra("type","4");
                    break;
                case 16:
                    intent.setClass(context,ClassEventActivity.class);
                    break;
                case 17:
                    intent.setClass(context,MyInfoActivity.class);
                    break;
                case 18:
                    intent.setClass(context,StudentUnFinishedHomeworkListActivity.class);
                    break;
                case 19:
                    intent.setClass(context,AmoyclassActivity.class);
                    intent.putExtra("isshowback",true);
                    break;
                case 20:
                    intent.setClass(context,NewQuestionActivity.class);
                    break;
                case 21:
                    intent.setClass(context,SSchoolNoticeActivity.class);
                    break;
                case 23:
                    intent.setClass(context,ClassNoveltyActivity.class);
                    intent.putExtra("isClass",true);
                    break;
                case 24:
                    intent.setClass(context,ReadAloudActivity.class);
                    intent.putExtra("isClass",true);
                    break;
                case 27:
                    intent.setClass(context,StudyReortHomeActivity.class);
                    break;
                case 28:
                    intent.setClass(context,DoTalkingHomeworkActivity.class);
                    break;
                case 29:
                    intent.setClass(context,StudyReorActivity.class);
                    // Passes the learning-report address from ResBox so the opened screen knows
                    // what to load.
                    intent.putExtra("url", ResBox.getInstance().learningReport());
                    break;
                case 30:
                    intent.setClass(context,KeHaiVideoLiveActivity.class);
                    intent.putExtra("isshowback",true);
                    break;
            }
        }else{
            // Signals "no target" to the caller rather than handing back an Intent that opens
            // nothing.
            intent=null;
        }
        return  intent;


    }

}
