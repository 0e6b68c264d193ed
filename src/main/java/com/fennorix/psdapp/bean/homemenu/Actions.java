/*
 * Holds one home-menu entry whose fields LitePal can persist through DataSupport, and turns its
 * actionCode into a navigation Intent. Callers fill it through the setters, then call
 * getIntentActivity with a Context. That method parses actionCode as an integer and picks a target
 * activity for codes 10 to 24. For codes 15, 17, 23 and 24 it branches further on
 * Token.getUserIdentity(). Some targets also receive extras such as "type", "isshowback",
 * "isMyInfoIntent" or "isClass". The returned Intent is not started here, so the caller decides
 * whether and how to launch it.
 */
package com.fennorix.psdapp.bean.homemenu;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.classes.StudentClassHomepageActivity;
import com.fennorix.psdapp.ui.activity.homemenu.news.NewsListActivity;
import com.fennorix.psdapp.ui.activity.homemenu.parentattention.ParentAttentionActivity;
import com.fennorix.psdapp.ui.activity.homework.student.ReadAloudActivity;
import com.fennorix.psdapp.ui.activity.homework.student.StudentUnFinishedHomeworkListActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.CreateHomeworkActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.TeacherFineHomeworkActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.TeacherReadingZoneListActivity;
import com.fennorix.psdapp.ui.activity.homework.teacher.UnCorrectedHomeworkAvtivity;
import com.fennorix.psdapp.ui.activity.kehai.AmoyclassActivity;
import com.fennorix.psdapp.ui.activity.message.inform.NewTeacherMesageActivity;
import com.fennorix.psdapp.ui.activity.message.inform.StduentMessageActivity;
import com.fennorix.psdapp.ui.activity.more.OtherActivity;
import com.fennorix.psdapp.ui.activity.more.addressbook.StudentAddressBookActivity;
import com.fennorix.psdapp.ui.activity.more.addressbook.TeacherAddressBookActivity;
import com.fennorix.psdapp.ui.activity.more.classevent.ClassEventActivity;
import com.fennorix.psdapp.ui.activity.more.classinfo.TeacherClassInfoActivity;
import com.fennorix.psdapp.ui.activity.myinfo.MyInfoActivity;
import com.fennorix.psdapp.ui.activity.question.NewQuestionActivity;

import org.litepal.crud.DataSupport;

public class Actions extends DataSupport {
    private String actionCode;
    private String displayName;
    private String picUrl;
    /**
     * picType and actionsBeanType start as empty strings rather than null, so a freshly built
     * entry returns "" from their getters until they are set.
     */
    private String picType = "";
    private String actionsBeanType = "";
    private String userIdentity;
    private boolean isWeek = false;

    public boolean isWeek() {
        return isWeek;
    }

    public void setWeek(boolean week) {
        isWeek = week;
    }

    public String getUserIdentity() {
        return userIdentity;
    }

    public void setUserIdentity(String userIdentity) {
        this.userIdentity = userIdentity;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getActionsBeanType() {
        return actionsBeanType;
    }

    public void setActionsBeanType(String actionsBeanType) {
        this.actionsBeanType = actionsBeanType;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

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
     * Prints only actionCode, displayName and picUrl; picType, actionsBeanType, userIdentity and
     * isWeek are left out of the text.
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
     * 根据跳转码来生成 intent，跳转码为空时返回 null
     */
    public Intent getIntentActivity(Context context) {
        // The Intent is built before the empty check, but it is discarded when actionCode is null
        // or empty, and null is returned instead.
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(actionCode)) {
            Log.e("aaa", "跳转码" + actionCode);
            // actionCode must hold a base-10 integer: a non-numeric value such as "a1" makes
            // Integer.parseInt throw NumberFormatException. A numeric code outside 10 to 24, such
            // as "9", matches no case, and the Intent is returned with no target class set.
            switch (Integer.parseInt(actionCode)) {
                case 10://精批作业
                    intent.setClass(context, TeacherFineHomeworkActivity.class);
                    break;
                case 11://未批作业
                    intent.setClass(context, UnCorrectedHomeworkAvtivity.class);
                    break;
                case 12://布置作业
                    intent.setClass(context, CreateHomeworkActivity.class);
                    break;
                case 13://班级消息
                    intent.setClass(context, NewTeacherMesageActivity.class);
                    break;
                case 14://班级资讯
                    intent.setClass(context, NewsListActivity.class);
                    break;
                case 15://通讯录
                    // Identity 1 gets TeacherAddressBookActivity with no extras; any other value,
                    // including 0 and 3, gets StudentAddressBookActivity plus the extra type "4".
                    if (Token.getUserIdentity() == 1) {
                        intent.setClass(context, TeacherAddressBookActivity.class);
                    } else {
                        intent.setClass(context, StudentAddressBookActivity.class);
                        intent.putExtra("type", "4");
                    }
                    break;
                case 16://班级日程
                    intent.setClass(context, ClassEventActivity.class);
                    break;
                case 17://我的
                    // Only identity 3 is routed to OtherActivity; every other identity opens
                    // MyInfoActivity.
                    if (Token.getUserIdentity() == 3) {
                        intent.setClass(context, OtherActivity.class);
                    } else {
                        intent.setClass(context, MyInfoActivity.class);
                    }
                    break;
                case 18://未做作业
                    intent.setClass(context, StudentUnFinishedHomeworkListActivity.class);
                    break;
                case 19://课嗨
                    intent.setClass(context, AmoyclassActivity.class);
                    // isshowback=true is also passed by DailyTask for this same activity, so both
                    // entry points open it the same way.
                    intent.putExtra("isshowback", true);
                    break;
                case 20://我要提问
                    intent.setClass(context, NewQuestionActivity.class);
                    break;
                case 21://班级通知
                    intent.setClass(context, StduentMessageActivity.class);
                    break;
                case 22://宝贝动态
                    intent.setClass(context, ParentAttentionActivity.class);
                    break;
                case 23: //班级主页
                    // Only identities 1 and 0 are handled; for any other identity neither branch
                    // runs, and the returned Intent has no class and no extras.
                    // Token.getUserIdentity() is read once per comparison, so it is called twice
                    // when the value is not 1.
                    if (Token.getUserIdentity() == 1) {
                        intent.setClass(context, TeacherClassInfoActivity.class);
                        intent.putExtra("isMyInfoIntent", true);
                    } else if (Token.getUserIdentity() == 0) {
                        intent.setClass(context, StudentClassHomepageActivity.class);
                        intent.putExtra("isClass", true);
                    }
                    break;
                case 24://朗读天地
                    // Same identity split as code 23: identity 1 passes isMyInfoIntent, identity 0
                    // passes isClass, and other identities fall through with an empty Intent.
                    if (Token.getUserIdentity() == 1) {
                        intent.setClass(context, TeacherReadingZoneListActivity.class);
                        intent.putExtra("isMyInfoIntent", true);
                    } else if (Token.getUserIdentity() == 0) {
                        intent.setClass(context, ReadAloudActivity.class);
                        intent.putExtra("isClass", true);
                    }
                    break;
            }
        } else {
            return null;
        }
        return intent;
    }


}
