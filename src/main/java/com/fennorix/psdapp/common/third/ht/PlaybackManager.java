/*
 * Gates and launches video playback. play() stores the request, and a VIP lookup then decides
 * whether to show a remaining-count dialog, show a VIP dialog or start playback at once.
 * startPlayback() either fetches an access token for the video id, or first resolves a homework's
 * video id and then fetches the token, and the flow ends in PlaybackNativeActivity. On exit,
 * onPlaybackExit() posts an event and uploads a record built from the same fields. All steps share
 * the singleton's state, so play() must run first, and each new play() replaces the previous
 * request.
 */
package com.fennorix.psdapp.common.third.ht;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.KeHaiVip;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.third.ht.activity.PlaybackNativeActivity;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.homework.bean.QuestionVideo;

import java.util.List;

public class PlaybackManager implements OnActivityFinishedListener {

    /**
     * Any mode value other than MODE_VIDEO is treated as homework by startPlayback() and
     * buildRecordContent().
     */
    public static int MODE_VIDEO = 0;// 视频类型
    public static int MODE_HOMEWORK = 1;// 作业类型

    /**
     * One instance serves every screen; the context and request fields below belong to the most
     * recent play() call.
     */
    private static PlaybackManager instance;
    private Context context;
    private IntegralDialog integralDialog;

    private String startTimePoint = "0";// 播放的时间点，默认为0即从头开始播放
    /**
     * Each play() resets this to empty. Only the trial button in the VIP dialog sets it, to "90",
     * before starting playback.
     */
    private String tryDuration = "";// 试听时长
    private long targetId = 0;// 跳转内容id
    private int mode = MODE_VIDEO;// 跳转模式，默认课嗨视频
    private String mediaEntityJson = "";// 上传课嗨服务器的json数据
    private Gson gson = new Gson();
    /**
     * Set only in homework mode, from the first question's video; buildRecordContent() uploads it
     * in place of targetId.
     */
    private long videoId = 0;// 视频ID

    /**
     * The second null check inside the class lock keeps two threads from both creating an
     * instance; later calls skip the lock.
     */
    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 播放
     *
     * @param context
     * @param targetId         跳转视频时此处为视频id，跳转作业时此处为平台作业id
     * @param mode             跳转模式，默认跳转视频
     * @param startTimePoint   播放时间点，默认0
     * @param mediaEntityJson  上传课嗨服务器的json数据
     */
    public void play(Context context, long targetId, int mode,
                     String startTimePoint, String mediaEntityJson) {
        // The context must be a BaseActivity. It is cast for the loading dialog and reused by
        // every later step, including the exit upload.
        this.context = context;
        if (TextUtils.isEmpty(startTimePoint)) {
            this.startTimePoint = "0";
        } else {
            this.startTimePoint = startTimePoint;
        }
        this.targetId = targetId;
        this.mode = mode;
        // Clears a trial duration left from an earlier play(), so the player gets an empty trial
        // value unless the VIP dialog's trial is chosen again.
        this.tryDuration = "";
        this.mediaEntityJson = mediaEntityJson;

        Log.debug("PlaybackManager", targetId + ":" + mode + ":" + startTimePoint + ":" + mediaEntityJson);

        ((BaseActivity) context).updateLoadingDialog("准备中...");

        fetchVipInfo();
    }

    /**
     * 获取VIP信息
     */
    private void fetchVipInfo() {
        // Each branch posts its work to the UI thread because it dismisses and shows dialogs.
        UserVip.getInstance().fetchVipInfoWithVipCallback(context, Token.getMainUserId(), new UserVip.VipCallBack() {
            @Override
            public void onVipResult(final boolean isSuccess, final long count, KeHaiVip keHaiVip) {
                if (isSuccess) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).dismissLoadingDialog();
                            // A count of 7 shows the dialog with "7次", while 8 opens playback at
                            // once. The dialog's button still starts playback, so a low count only
                            // warns.
                            if (count <= 7) {// 视频剩余次数不足时显示对话框
                                showIntegralDialog(count);
                            } else {// 视频剩余次数充足，直接打开播放器
                                startPlayback();
                            }
                        }
                    });
                } else {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((BaseActivity) context).dismissLoadingDialog();
                            // A failed lookup does not end the flow; the VIP dialog offers buying
                            // VIP or a trial that plays with tryDuration "90".
                            showVipDialog();
                        }
                    });
                }
            }
        });
    }

    /**
     * 播放，依据mode进行跳转
     */
    private void startPlayback() {
        // In video mode targetId is the video id; otherwise it is the platform homework id, which
        // must first be turned into a video id.
        if (mode == MODE_VIDEO) {
            requestAccessToken(targetId);
        } else {
            requestHomeworkVideo(targetId);
        }
    }

    /**
     * 请求Token，针对课嗨内部视频
     *
     * @param videoId 视频id
     */
    private void requestAccessToken(final long videoId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("videoId", Util.toString(videoId));
        OkHttp3Utils.post(context, ResBox.getInstance().accessVideo(),
                params, new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        Log.debug("PlaybackManagertoken", httpResponse.getJson());
                        String accessToken = httpResponse.getString("accessToken");
                        // An empty token ends the flow quietly: the loading dialog closes with no
                        // toast, unlike the request-failure path.
                        if (Util.isEmpty(accessToken)) {
                            // 无accessToken
                            ((BaseActivity)context).dismissLoadingDialog();
                        } else {
                            // 打开原生播放器
                            openPlayer(accessToken);
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        // A failed token request shows the server's message and closes the loading
                        // dialog.
                        Log.debug("PlaybackManagertoken", httpResponse.getResStatus() + ":" + httpResponse.getResCode());
                        ToastUtil.showToast(context, httpResponse.getResMsg());
                        ((BaseActivity)context).dismissLoadingDialog();
                    }

                });
    }

    /**
     * 根据platformHomeworkId获取视频信息，针对题目内的视频
     * 此类视频只针对视频个数为1的情况，如果题目中有多个视频此方法不可用。
     */
    private void requestHomeworkVideo(final long platformHomeworkId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("homeworkPlatformId", Util.toString(platformHomeworkId));
        OkHttp3Utils.get(context,
                ResBox.getInstance().getHomeworkPlatformVideoInfo(), params,
                new OkHttpDefaultHttpResponseHander() {

                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        Log.debug("PlaybackManager转换",httpResponse.getJson());
                        // Cleared before reading the response, so an empty question list leaves 0
                        // rather than a previous play's video id.
                        videoId = 0;
                        List<QuestionVideo> questions = httpResponse
                                .getAsList("questions", QuestionVideo.class);
                        if (Util.isEmpty(questions)) {
                            // 无视频
                            ToastUtil.showToast(context, "此作业没有视频！");
                            ((BaseActivity) context).dismissLoadingDialog();
                        } else {
                            // Only the first question's video is used, and a video id of 0 is
                            // handled the same as an empty list.
                            QuestionVideo questionVideo = questions.get(0);
                            videoId = questionVideo.getVideoId();
                            if (videoId == 0) {
                                // 无视频
                                ToastUtil.showToast(context, "此作业没有视频！");
                                ((BaseActivity)context).dismissLoadingDialog();
                            } else {
                                // 获取accessToken并请求播放器
                                requestAccessToken(videoId);
                            }
                        }
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        // Unlike the token request, this failure also runs the default handler
                        // before showing the message.
                        super.onRequestFail(httpResponse);
                        ToastUtil.showToast(context, httpResponse.getResMsg());
                        ((BaseActivity)context).dismissLoadingDialog();
                    }

                });

    }

    /**
     * 打开原生播放器
     *
     * @param accessToken
     */
    private void openPlayer(final String accessToken) {
        ((BaseActivity)context).dismissLoadingDialog();
        // The player gets the token, the start point and the trial duration as strings, plus the
        // launch time in milliseconds.
        Intent intent = new Intent(context, PlaybackNativeActivity.class);
        intent.putExtra("token", accessToken);// 视频token
        intent.putExtra("startTimePoint", startTimePoint);// 播放起点时间点
        intent.putExtra("tryDuration", tryDuration);// 试听时长
        intent.putExtra("enterTime", System.currentTimeMillis());// 进入播放界面时间
        // Started from the stored context, so the player opens over the activity that called
        // play().
        context.startActivity(intent);
    }

    /**
     * 显示剩余次数提示对话框
     *
     * @param times 剩余次数
     */
    private void showIntegralDialog(long times) {
        // A new dialog replaces any earlier one in integralDialog, and the click handlers dismiss
        // whatever dialog the field holds when clicked.
        integralDialog = new IntegralDialog(context, 45);
        TextView tvEndTimes = (TextView) integralDialog.findViewById(R.id.tv_end_times);
        tvEndTimes.setText(times + "次");
        // cancel操作实际为跳转播放视频
        integralDialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (integralDialog != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            integralDialog.dismiss();
                        }
                    });
                }

                startPlayback();
            }
        });
        if (!integralDialog.isShowing()) {
            integralDialog.setCancelable(true);
            integralDialog.setCanceledOnTouchOutside(true);
            // showVipDialog() does not set these.
            integralDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            integralDialog.show();
        }
    }

    /**
     * 显示VIP对话框
     */
    private void showVipDialog() {
        integralDialog = new IntegralDialog(context, 39);
        // 开通VIP操作
        integralDialog.findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (integralDialog != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            integralDialog.dismiss();
                        }
                    });
                }
                // Buying VIP opens the goods screen and does not start playback.
                KeHaiIntent.getInstance().openVipGoods(context);
            }
        });
        // 试听操作
        integralDialog.findViewById(R.id.btn_tiyan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (integralDialog != null) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            integralDialog.dismiss();
                        }
                    });
                }
                // The trial value stays set until the next play() resets it, and it reaches the
                // player as the tryDuration extra.
                tryDuration = "90";
                startPlayback();
            }
        });
        if (!integralDialog.isShowing()) {
            integralDialog.show();
        }
    }

    /**
     * 播放退出时回调此方法
     * <p>
     * beginTime  开始播放时间
     * endTime    结束播放时间
     * duration   播放时长
     */
    public void onPlaybackExit(final long beginTime,
                               final long endTime,
                               final long duration) {
        Log.debug("PlaybackManager播放退出", beginTime + ":" + endTime + ":" + duration);
        // The event text carries the duration times 1000, so 95 seconds becomes "95000", the same
        // milliseconds as in the uploaded record.
        EduEvent eduEvent = new EduEvent(12080);
        eduEvent.setText(Util.toString(duration * 1000));
        // 发送事件通知
        EventBus.getDefault().post(eduEvent);
        // 上传播放记录
        uploadPlaybackRecord(beginTime, endTime, duration);
    }

    /**
     * 上传播放记录
     */
    private void uploadPlaybackRecord(final long beginTime,
                                      final long endTime,
                                      final long duration) {
        // The upload uses the context of the latest play(); on failure it shows a toast and closes
        // the loading dialog on that activity.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("actionType", Util.toString(10));
        params.put("actionContent", buildRecordContent(beginTime, endTime, duration));
        OkHttp3Utils.post(context, ResBox.getInstance().uploadVideoRecord(),
                params, new OkHttpDefaultHttpResponseHander() {
                    @Override
                    public void onRequestSuccess(HttpResponse httpResponse) {
                        Log.debug("PlaybackManager上传视频记录", httpResponse.getJson());
                    }

                    @Override
                    public void onRequestFail(HttpResponse httpResponse) {
                        super.onRequestFail(httpResponse);
                        ToastUtil.showToast(context, httpResponse.getResMsg());
                        ((BaseActivity)context).dismissLoadingDialog();
                    }

                });
    }

    /**
     * 建立上传的Json数据
     */
    private String buildRecordContent(long beginTime,
                                      long endTime,
                                      long duration) {
        PlayVideoEntity playVideoEntity = new PlayVideoEntity();
        // The caller's JSON is parsed and then serialized again, so only keys that match the
        // entity's fields survive, with defaults for missing ones.
        PlayVideoMediaEntity mediaEntity = gson.fromJson(mediaEntityJson, PlayVideoMediaEntity.class);
        if (mode == MODE_VIDEO) {
            playVideoEntity.setVideoId(targetId);
        } else {
            // 作业视频：videoId为题目视频id，平台作业id写入source
            playVideoEntity.setVideoId(videoId);
            // In homework mode targetId overwrites whatever homeworkPlatformId the caller's JSON
            // held.
            mediaEntity.setHomeworkPlatformId(Util.toString(targetId));
        }
        playVideoEntity.setSource(gson.toJson(mediaEntity));
        // Begin and end times pass through unchanged; only the duration is scaled from seconds to
        // milliseconds, so 95 becomes 95000.
        playVideoEntity.setBeginTime(beginTime);
        playVideoEntity.setDuration(duration * 1000);// 长度为毫秒
        playVideoEntity.setEndTime(endTime);
        Log.debug("PlaybackManager上传", gson.toJson(playVideoEntity));
        return gson.toJson(playVideoEntity);
    }

}
