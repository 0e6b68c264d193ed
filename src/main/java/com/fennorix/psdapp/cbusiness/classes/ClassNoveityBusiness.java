/*
 * Holds one class news item: plain data fields plus three display values derived from them.
 * setPrasiserAll builds a one-line summary of who praised the item. setPraised checks whether the
 * logged-in user (Token.getUserId()) is among the praisers. handleData picks a VIP badge drawable
 * and duration label from a grade and an expiry time. The derived values read praises and the
 * grade fields, so they must be recomputed after those change, as ClassNoveltyModel.processList
 * and the activity's updatePraise do.
 */
package com.fennorix.psdapp.cbusiness.classes;

import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.http.Token;

import java.util.List;

@NotProguard
public class ClassNoveityBusiness {

    private String title;
    private String content;
    private String createTime;
    private String eventType;
    private String userName;
    private long userId;
    private long classId;
    private int praiseNum;
    private String configImage;
    private List<ClassNoveityPraiser> praises;
    private long newsId;
    private long indexId;
    private long[] associationId;
    private boolean isPraised = false;
    private boolean isDis = false;
    private int userGrade;
    private long privilegeValue;

    public String getPrasiserAll() {
        return prasiserAll;
    }

    /**
     * Joins each praiser's true name with 、 and appends 等N人觉得很赞, where N is the size of praises,
     * not praiseNum. Two praisers A and B give A、B等2人觉得很赞. It reads praises, so setPraises must
     * run first.
     */
    public void setPrasiserAll() {
        StringBuilder builder = new StringBuilder();
        // When praiseNum is 0 nothing is written, so prasiserAll keeps its earlier value, which is
        // the empty string on a fresh object.
        if (praiseNum != 0) {
            for (int i = 0; i < getPraises().size(); i++) {
                ClassNoveityPraiser classNoveityPraiser = getPraises().get(i);
                if (i == getPraises().size() - 1)
                    builder.append(classNoveityPraiser.getTrueName());
                else
                    builder.append(classNoveityPraiser.getTrueName() + "、");
            }
            builder.append("等").append(getPraises().size()).append("人觉得很赞");
            this.prasiserAll = builder.toString();
            Log.d("点赞长度", prasiserAll);
        }

    }

    private String prasiserAll = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getClassId() {
        return classId;
    }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public String getConfigImage() {
        return configImage;
    }

    public void setConfigImage(String configImage) {
        this.configImage = configImage;
    }

    public List<ClassNoveityPraiser> getPraises() {
        return praises;
    }

    public void setPraises(List<ClassNoveityPraiser> praises) {
        this.praises = praises;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isPraised() {
        return isPraised;
    }

    /**
     * Sets isPraised when any praiser's userId, turned into a string, equals Token.getUserId(); an
     * empty praises list gives false without scanning.
     */
    public void setPraised() {
        if (Util.isEmpty(praises)) {
            this.isPraised = false;
        } else {
            boolean b = false;
            for (ClassNoveityPraiser businesse : praises) {
                // b only ever turns true, so an earlier match is not undone by later praisers that
                // don't match.
                b = Token.getUserId().equals(Util.toString(Long.valueOf(businesse.getUserId()))) ? true : b;
            }
            if (b) {
                this.isPraised = true;
            } else {
                isPraised = false;
            }
        }
    }

    public long getNewsId() {
        return newsId;
    }

    public void setNewsId(long newsId) {
        this.newsId = newsId;
    }

    public long getIndexId() {
        return indexId;
    }

    public void setIndexId(long indexId) {
        this.indexId = indexId;
    }

    public long[] getAssociationId() {
        return associationId;
    }

    public void setAssociationId(long[] associationId) {
        this.associationId = associationId;
    }

    public boolean isDis() {
        return isDis;
    }

    public void setDis(boolean dis) {
        isDis = dis;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public long getPrivilegeValue() {
        return privilegeValue;
    }

    public void setPrivilegeValue(long privilegeValue) {
        this.privilegeValue = privilegeValue;
    }

    public int getHanleUserGrade() {
        return hanleUserGrade;
    }

    /**
     * Maps grade to a badge drawable and duration label, then drops both if the privilege has
     * expired. Below 10 gives no badge, 10–19 vip_common/2天, 20–29 vip_silver/5天, 30–39
     * vip_gold/20天, 40–49 vip_svip/6个月, and 50 and up vip_svip/365天. Example: grade 25 with an
     * expiry one hour ahead gives vip_silver and 5天; the same grade with a past expiry gives 0 and
     * an empty label.
     */
    public void handleData(int grade, long privilegeValue1) {
        String v = "";
        int src = 0;
        if (grade < 10) {
            src = 0;
            v = "";

        } else if (grade >= 10 && grade < 20) {
            src = R.drawable.vip_common;
            v = "2天";


        } else if (grade >= 20 && grade < 30) {
            src = R.drawable.vip_silver;
            v = "5天";

        } else if (grade >= 30 && grade < 40) {
            src = R.drawable.vip_gold;
            v = "20天";

        }

        // The first chain never matches grades of 40 or more, so this second chain covers a
        // separate range.
        if (grade >= 40 && grade < 50) {
            src = R.drawable.vip_svip;
            v = "6个月";

        } else if (grade >= 50) {
            src = R.drawable.vip_svip;
            v = "365天";

        }
        if (src == 0) {
            hanleUserGrade = 0;
            hanleDelayTime = "";
        } else {
            // privilegeValue1 is compared with System.currentTimeMillis(), so it is an epoch time
            // in milliseconds. A time equal to or before now counts as expired and l becomes 0;
            // otherwise l carries src and is only tested against 0.
            long l = privilegeValue1 - System.currentTimeMillis() <= 0 ? 0 : src;
            if (l == 0) {
                hanleUserGrade = 0;
                hanleDelayTime = "";
            } else {
                hanleUserGrade = src;
                hanleDelayTime = v;
            }
        }
    }

    /**
     * Drawable resource id chosen by handleData, or 0 for no badge.
     */
    private int hanleUserGrade = 0;

    /**
     * Starts as "0" until a handleData call overwrites it with a label or an empty string.
     */
    private String hanleDelayTime = "0";

}
