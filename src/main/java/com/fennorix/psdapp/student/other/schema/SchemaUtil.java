package com.fennorix.psdapp.student.other.schema;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.classes.ClassNoveltyActivity;
import com.fennorix.psdapp.cbusiness.news.NewsDetailActivity;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;
import com.fennorix.psdapp.student.activities.ActivitiesListActivity;
import com.fennorix.psdapp.student.homework.readaloud.ReadAloudActivity;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeUpClassmatesResultActivity;
import com.fennorix.psdapp.student.pk.home.PkArenaHomeActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;
import com.fennorix.psdapp.student.talkhomework.KeHaiVideoLiveActivity;
import com.fennorix.psdapp.student.talkhomework.StudyReortHomeActivity;

/**
 * Description: 克孩APP路由工具类
 *
 */
public class SchemaUtil {

    /**
     * 路由处理
     *
     * @param context 上下文
     * @param intent  意图
     * @return boolean
     */
    public static boolean routeSchema(Context context, Intent intent, String schemaUrl) {
        // Stays false on every early return and when no host and path pair matches, in which case
        // the intent is left untouched.
        boolean isrouting = false;
        //获取重定向链接
        if (schemaUrl == null || "".equals(schemaUrl)) {

            return isrouting;
        }
        // Uri.parse does not validate its input, so a malformed string simply yields a Uri whose
        // scheme or host fails the checks below.
        Uri uri = Uri.parse(schemaUrl);

        //检查scheme
        String scheme = uri.getScheme();
        if (scheme == null || "".equals(scheme) || !"bhstudent".equals(scheme)) {

            return isrouting;
        }

        //检查path
        String host = uri.getHost();
        String path = uri.getPath();
        if ("pk".equals(host)) {

            intent.setClass(context, PkArenaHomeActivity.class);
            isrouting = true;
        } else if("read-area".equals(host)) {

            intent.setClass(context, ReadAloudActivity.class);
            intent.putExtra("isClass",true);
            isrouting = true;
        } else if("class".equals(host) && "/activity".equals(path)) {

            intent.setClass(context, ActivitiesListActivity.class);
            isrouting = true;
        } else if("class".equals(host) && "/home".equals(path)) {

            intent.setClass(context, ClassNoveltyActivity.class);
            intent.putExtra("isClass",true);
            isrouting = true;
        } else if("wakeup-classmate".equals(host)) {

            intent.setClass(context, WakeUpClassmatesResultActivity.class);
            isrouting = true;
        } else if("study-report".equals(host)) {

            intent.setClass(context, StudyReortHomeActivity.class);
            isrouting = true;
        } else if("studenthome".equals(host) && "/news".equals(path)) {

            String id = uri.getQueryParameter("newsId");
            intent.setClass(context,NewsDetailActivity.class);
            intent.putExtra("newsId",id);
            isrouting = true;
        } else if("studentinfo".equals(host) && "/news".equals(path)) {

            String id = uri.getQueryParameter("postId");
            intent.setClass(context,ArticleInfoActivity.class);
            // Unlike newsId above, the postId value passes through Util.toString before it is
            // stored.
            intent.putExtra("postId", Util.toString(id));
            isrouting = true;
        } else if("kehai".equals(host) && "/dangdang".equals(path)) {

            intent.setClass(context, AmoyclassActivity.class);
            intent.putExtra("isshowback", true);
            isrouting = true;
        } else if("kehai".equals(host) && "/videolive".equals(path)) {

            intent.setClass(context, KeHaiVideoLiveActivity.class);
            intent.putExtra("isshowback", true);
            isrouting = true;
        }

        return isrouting;
    }

}
