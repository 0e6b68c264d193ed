/*
 * Launches other screens and a separate student app from this one, and hands video requests to the
 * PlaybackManager singleton. The student app is started by explicit package and activity name.
 * When that app is missing, a caller-supplied install layout is shown, or a web download page is
 * opened. Before showing the install layout, the deep-link URL the app would have received is
 * URL-encoded and posted to a server endpoint. The class keeps no state besides its singleton;
 * each method works only from its arguments and the main user id held by Token.
 */
package com.fennorix.psdapp.common.kehai;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods.VipGoodsActivity;
import com.fennorix.psdapp.common.constant.KeHaiConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.ht.PlayVideoMediaEntity;
import com.fennorix.psdapp.common.third.ht.PlaybackManager;
import com.fennorix.psdapp.student.talkhomework.khinstall.KHInstallLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 此类封装课还Intent的调用
 *
 */
public class KeHaiIntent {
    private static KeHaiIntent instance;

    /**
     * Creates the single instance on first call; the second null check inside the lock stops two
     * threads that both saw null from building two instances.
     */
    public static KeHaiIntent getInstance() {
        if (instance == null) {
            synchronized (KeHaiIntent.class) {
                if (instance == null) {
                    instance = new KeHaiIntent();
                }
            }
        }
        return instance;
    }

    /**
     * 打开课还首页的zzt页面，未安装时显示安装引导
     *
     * @param context        activity
     * @param khInstallLayout 安装引导框
     */
    public void openZztHome(Context context, KHInstallLayout khInstallLayout) {
        Intent launcherIntent = buildLauncherIntent();

        launcherIntent.putExtra("intentType", "home_zzthome");

        // The scheme URL with the userId query is used only when the student app is absent, and
        // then it is encoded and reported rather than opened; when the app is installed only the
        // launcher intent, with its intentType extra, is used.
        startAppOrInstall(context, launcherIntent, khInstallLayout, KeHaiConstant.getSchemeUrl("home_zzthome")
                + "?userId=" + Token.getMainUserId());
    }

    public void openVipGoods(Context context) {
        Intent intent = new Intent(context, VipGoodsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Copies only the homeworkId, relId, questionId, kid and homeworkPlatformId entries of extras
     * into the media entity and skips any other key. When Util.isEmpty reports the map empty, only
     * the channel code is set. Gson turns the entity into the JSON extra string that
     * PlaybackManager receives.
     */
    public void playVideoWithExtras(Context context, String videoId, String videoName, String channelCode, Map<String, String> extras) {
        PlayVideoMediaEntity videoMediaEntity = new PlayVideoMediaEntity();
        videoMediaEntity.setChannelCode(channelCode);
        if (!Util.isEmpty(extras)) {
            for (String key : extras.keySet()) {
                switch (key) {
                    case "homeworkId":
                        videoMediaEntity.setHomeworkId(extras.get(key));
                        break;
                    case "relId":
                        videoMediaEntity.setRelId(extras.get(key));
                        break;
                    case "questionId":
                        videoMediaEntity.setQuestionId(extras.get(key));
                        break;
                    case "kid":
                        videoMediaEntity.setKid(extras.get(key));
                        break;
                    case "homeworkPlatformId":
                        videoMediaEntity.setHomeworkPlatformId(extras.get(key));
                        break;
                }
            }
        }
        Gson gson = new Gson();
        PlaybackManager.getInstance().play(context, Util.toLong(videoId).longValue(),
                PlaybackManager.MODE_VIDEO, videoName, gson.toJson(videoMediaEntity));
    }

    /**
     * 视频播放数据接口层
     *
     * @param context   上下文管理器
     * @param videoId   视频ID
     * @param videoName 视频名称
     * @param extra     视频可能需要携带的参数extra
     */
    public void playVideo(Context context, String videoId, String videoName, String extra) {
        // Unlike playVideoWithExtras, the extra string reaches PlaybackManager exactly as given,
        // so its format is up to the caller.
        PlaybackManager playbackManager = PlaybackManager.getInstance();
        playbackManager.play(context, Util.toLong(videoId).longValue(),
                PlaybackManager.MODE_VIDEO, videoName, extra);
    }

    /**
     * 播放BWK频道的作业视频
     */
    public void playBwkVideo(Context context, String hcode, long timePoint) {
        // hcode serves twice: as the homework platform id inside the JSON and, converted to a
        // long, as the id PlaybackManager plays in homework mode; the video name passed is the
        // fixed string "0".
        PlayVideoMediaEntity videoMediaEntity = new PlayVideoMediaEntity();
        videoMediaEntity.setChannelCode("BWK001");
        videoMediaEntity.setHomeworkPlatformId(hcode);
        // timePoint travels as a decimal string, e.g. 1500 becomes "1500".
        videoMediaEntity.setRelId(timePoint + "");
        Gson gson = new Gson();
        PlaybackManager.getInstance().play(context, Util.toLong(hcode).longValue(),
                PlaybackManager.MODE_HOMEWORK, "0", gson.toJson(videoMediaEntity));
    }

    /**
     * Starts the intent when the student app package is installed; otherwise it shows the install
     * layout and reports the URL instead of launching anything. The URL is percent-encoded as
     * UTF-8 first, so "?userId=7" becomes "%3FuserId%3D7" and the whole value fits in one request
     * parameter.
     */
    private void startAppOrInstall(Context context, Intent intent, KHInstallLayout KHInstallLayout, String url) {
        boolean isInstallNep = ABAppUtil.isAppInstalled(context, "com.fennorix.nep.student");
        if (isInstallNep) {
            context.startActivity(intent);
        } else {
            KHInstallLayout.setVisibility(View.VISIBLE);
            try {
                String encodeUrl = URLEncoder.encode(url, "UTF-8");
                reportInstallParams(context, encodeUrl);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the common request parameters plus the encoded URL under "uri" to the uriCache
     * address; a successful response is only logged, so nothing here waits on or reacts to the
     * result.
     */
    private void reportInstallParams(Context context, String url) {
        OKRequestParams requestParams = ResBox.commonMapRequestParams();
        requestParams.put("uri", url);

        OkHttp3Utils.post(context, ResBox.getInstance().uriCache(),
                requestParams, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        Log.debug("安装传参", httpResponse.getJson());
                    }
                });
    }

    /**
     * 隐式调用打开URL
     *
     * @param context 上下文管理类
     * @param url     目标URL
     */
    public void openUrl(Context context, String url) {
        // The implicit ACTION_VIEW intent lets the system pick an app that handles the URL;
        // startActivity throws ActivityNotFoundException when none does, and this method does not
        // catch it.
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    /**
     * 构建启动学生端的Intent
     */
    public Intent buildLauncherIntent() {
        // Only builds an explicit intent for the student app's splash activity with the main user
        // id as an extra; nothing is started or checked, so the caller decides whether the package
        // is installed.
        Intent intent = null;
        try {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName("com.fennorix.nep.student",
                    "com.fennorix.nep.student.business.pageandlogin.defaultpage.FormalSplashActivity"));
            intent.putExtra("userId", Token.getMainUserId());
        } catch (ActivityNotFoundException e) {
            e.getMessage();
            intent = null;
        }
        return intent;
    }


    /**
     * 启动学生端，未安装时打开下载页
     */
    public void launchStudentApp(Context context) {

        // Checking installation first sends a missing app to the download page instead of a failed
        // launch; the catch below swallows ActivityNotFoundException from either branch, including
        // when no app can open the download link.
        boolean isInstallNep = ABAppUtil.isAppInstalled(context, "com.fennorix.nep.student");
        try {
            if (isInstallNep) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.putExtra("status","status");
                intent.setClassName("com.fennorix.nep.student",
                        "com.fennorix.nep.student.business.pageandlogin.defaultpage.FormalSplashActivity");
                context.startActivity(intent);
            } else {
                String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fennorix.nep.student";
                openUrl(context, url);
            }
        } catch (ActivityNotFoundException e) {
            e.getMessage();
        }
    }

}
