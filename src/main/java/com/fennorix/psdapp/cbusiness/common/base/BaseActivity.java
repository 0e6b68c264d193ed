/*
 * Base screen for the app's activities: it swaps plain layout tags for AutoLayout views, binds
 * ButterKnife after each setContentView, registers with EventBus, and wraps analytics, crash
 * reporting and a storage permission prompt around resume and pause. Loading and blocking progress
 * dialogs sit in static fields, so all activities share one of each. When the app goes to the
 * background, onStop saves the time under "endTime", and that instance's next onResume restarts at
 * LaunchActivity once more than sessionTimeoutMillis has passed. A ResumeLog event makes the
 * resumed activity, if the token is valid, log the user out and send them back to LoginActivity.
 */
package com.fennorix.psdapp.cbusiness.common.base;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bugtags.library.Bugtags;
import com.fennorix.android.mvp.IBaseView;
import de.greenrobot.event.EventBus;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.SPUtils;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.LaunchActivity;
import com.fennorix.psdapp.cbusiness.login.AppUser;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.login.LoginActivity;
import com.fennorix.psdapp.cbusiness.news.Advert;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.ResumeLog;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.PlayerManager;
import com.fennorix.psdapp.common.service.receiver.FineHomeworkRemindReceiver;
import com.fennorix.psdapp.common.service.receiver.HomeworkRemindReceiver;
import com.fennorix.psdapp.common.service.receiver.NetWorkReceiver;
import com.fennorix.psdapp.common.util.AudioFocusUtil;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.fennorix.psdapp.common.util.SHDiskCache;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.SupportRenderScriptBlur;
import com.fennorix.psdapp.student.homework.RequestAudioFocus;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import eightbitlab.com.blurview.BlurView;

import java.util.List;

import org.litepal.crud.DataSupport;

public class BaseActivity extends FragmentActivity implements IBaseView, NetWorkReceiver.NetEvent, RequestAudioFocus {
    /**
     * Overwritten in every onCreate, so it refers to the most recently created BaseActivity, not
     * necessarily the one in front.
     */
    public static NetWorkReceiver.NetEvent netEventListener;
    /**
     * 会话有效期10分钟
     */
    public static long sessionTimeoutMillis = 10 * 60 * 1000;
    private static final String tag = BaseActivity.class.getSimpleName();
    // 加载弹出框
    private static ProgressDialog progressDialog = null;
    /**
     * True between onResume and onPause; showReloginDialog checks it so that only the foreground
     * activity reacts.
     */
    private boolean isResumed;
    /**
     * True on a new instance and again after a background onStop; onResume runs the session check
     * only while it is set and then clears it. Being public, a subclass can clear it before
     * onResume to skip the check.
     */
    public boolean shouldCheckSession = true;
    /**
     * Stays 0 until this instance sees onStop while the app is in the background; the session
     * check needs it to be non-zero, so a freshly created activity is not restarted by the check.
     */
    private long stopTime = 0;

    /**
     * A separate static slot from progressDialog, so the blocking and loading dialogs are tracked
     * independently.
     */
    private static ProgressDialog blockingDialog = null;
    /**
     * Null until initAudioManager runs; the focus methods pass it on unchanged.
     */
    private AudioManager audioManager;      //音効焦点



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate; any exception from StatusBarUtil is only printed inside
        // setStatusBarColor.
        setStatusBarColor(); // 设置系统状态栏颜色
        super.onCreate(savedInstanceState);
        Log.info("开始执行Activity", getClass().getSimpleName());
        Token.setContext(getApplicationContext());
        // This registration lets onEventMainThread(ResumeLog) receive events; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        netEventListener = this;

        // Screen tracking and the tracker's user id are set only when Token.getUserId() is not the
        // empty string.
        if (!"".equals(Token.getUserId())) {
            Tracker tracker = ((PsdApplication) getApplication()).getTracker();
            tracker.trackScreenView("Activity", getClass().getSimpleName());
            tracker.setUserId(Token.getUserId());
        }

    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        // Only these exact short tag names match; a layout that writes a fully qualified class
        // name, or any other view, falls through to the superclass.
        if (name.equals("FrameLayout"))
            view = new AutoFrameLayout(context, attrs);
        if (name.equals("LinearLayout"))
            view = new AutoLinearLayout(context, attrs);
        if (name.equals("RelativeLayout"))
            view = new AutoRelativeLayout(context, attrs);
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    /**
     * 沉浸式状态栏
     */
    public void setStatusBarColor() {
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.theme_main_blue));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化audioManajer
     */
    public void initAudioManager(Activity activity) {
        // Call this before grabAudioFocus, abandonAudioFocus or requestFocus, because they all
        // hand this field to AudioFocusUtil.
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取音频焦点
     */
    public void grabAudioFocus() {
        // Passes audioFocusListener so that abandonAudioFocus later releases the request with the
        // same listener object.
        AudioFocusUtil.requestFocus(audioManager, audioFocusListener);
    }

    /**
     * 取消音频焦点
     */
    public void abandonAudioFocus() {
        AudioFocusUtil.abandonFocus(audioManager, audioFocusListener);
    }

    /**
     * 音频焦点监听器
     */
    AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        // Only logs the four focus states it checks and changes no playback; any other code is
        // ignored.
        public void onAudioFocusChange(int focusChange) {
            Log.debug("aaa", "当前焦点状态");
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Log.debug("aaa", "我没焦点了");
            } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Log.debug("aaa", "我获得焦点了");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Log.debug("aaa", "释放资源在播放");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Log.debug("aaa", "被允许低音量播放");
            }
        }
    };


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Binding runs after super.setContentView so the annotated views already exist; the two
        // overloads below follow the same order.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消本界面的所有请求（返回）
        ApiHttpClient.cancelRequests(this, true);
        // Removes every sticky event on the default bus, not only those this activity posted.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
        abandonAudioFocus();
        // blockingDialog is static, so destroying any activity dismisses whichever blocking dialog
        // is up; the loading dialog is not touched here.
        if (blockingDialog != null) {
            blockingDialog.dismiss();
            blockingDialog = null;
        }
    }

    /**
     * EventBus delivers this on the main thread to every registered BaseActivity, but
     * showReloginDialog acts only in the resumed one; type 12018 picks the class-change message
     * and any other type picks the logged-in-elsewhere message.
     */
    public void onEventMainThread(ResumeLog resumeLog) {
        if (resumeLog.getType() == 12018) {
            showReloginDialog("您班级信息改变，请重新登录");
        } else {
            showReloginDialog("你的帐号在其他地方登录,请重新登录");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so tapping empty
        // space hides the keyboard.
        ABAppUtil.hideSoftInput(this);
        return super.onTouchEvent(event);
    }


    /**
     * 返回
     */
    public void back(View view) {
        finish();
    }

    /**
     * 右上角实现事件
     */
    public void onRightClick(View view) {

    }

    /**
     * 对中间绑定的接口
     */
    public void setClickListenerById(int id, View.OnClickListener listener) {
        // A missing id is only logged, so a layout without this view does not crash the screen.
        View view = findViewById(id);
        if (view == null) {
            Log.warn(tag, "没有找到这个控件:");
            return;
        }
        view.setOnClickListener(listener);
    }

    /**
     * 功能按钮点击统计
     *
     * @param idStr
     *            ："100001"
     */
    protected void recordFunctionStat(String idStr) {
        FunctionStatistics.trackFunctionAction(idStr, this);
    }

    /**
     * set text to textview
     */
    public void setTextById(int viewId, String text) {
        View view1 = findViewById(viewId);
        // Any view that is not a TextView, including null for a missing id, is only logged;
        // Buttons and EditTexts pass because they extend TextView.
        if (view1 instanceof TextView) {
            ((TextView) view1).setText(text);
        } else {
            Log.warn(tag, "不确定的类型");
        }
    }

    /**
     * set image resource to ImageView
     */
    public void setImageById(int viewId, int drawableId) {
        View view1 = findViewById(viewId);
        if (view1 instanceof ImageView) {
            ((ImageView) view1).setImageResource(drawableId);
        } else {
            Log.warn(tag, "不确定的类型");
        }
    }

    public void setVisibilityById(int viewId, int vsi) {
        // Only View.VISIBLE (0), INVISIBLE (4) and GONE (8) pass; any other int, such as 1, is
        // logged and ignored before the view is looked up.
        if ((vsi != View.GONE) && (vsi != View.VISIBLE) && (vsi != View.INVISIBLE)) {
            Log.warn(tag, "参数错误， visibility:" + vsi);
            return;
        }
        View view = findViewById(viewId);
        if (view == null) {
            Log.warn(tag, "没有找到这个控件:" + view);
            return;
        }
        view.setVisibility(vsi);
    }

    /**
     * showToast, showMessage and showToastMessage, like showToast2, all end in the same
     * Util.toastMessage call.
     */
    @Override
    public void showToast(String msg) {
        Util.toastMessage(this, msg);
    }

    // Shown here rather than through showToast, which a screen may give another job
    // (DoPaperHomeworkAndAnswerActivity adds a question page with it).
    @Override
    public void showToast2(String msg) {
        Util.toastMessage(this, msg);
    }

    @Override
    public void showMessage(String msg) {
        Util.toastMessage(this, msg);
    }

    @Override
    public void showToastMessage(String msg) {
        Util.toastMessage(this, msg);
    }

    @Override
    public void showLoadingDialog(String msg) {
        try {
            // Clearing the current dialog first makes a second call replace the message instead of
            // stacking dialogs; nothing new is shown while this activity is finishing or
            // destroyed.
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg))
                msg = "正在加载...";
            if (progressDialog == null && isActivityAlive(this)) {
                // Not cancelable (fourth argument false), so the key listener below is the user's
                // only way to close it.
                progressDialog = ProgressDialog.show(this, null, msg, false, false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        // Only the first back press, not key repeats, closes it; it then cancels
                        // every pending request in ApiHttpClient, not just this screen's, and
                        // consumes the key.
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dismissLoadingDialog();
                            ApiHttpClient.cancelAllRequests(true);
                            handled = true;
                        }
                        return handled;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateLoadingDialog(String message) {
        try {
            // Creates the dialog the way showLoadingDialog does, but with no default text; when
            // one exists, only its message is swapped and the same dialog stays on screen.
            if (progressDialog == null && isActivityAlive(this)) {
                progressDialog = ProgressDialog.show(this, null, message, false, false);
                progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dismissLoadingDialog();
                            ApiHttpClient.cancelAllRequests(true);
                            handled = true;
                        }
                        return handled;
                    }
                });
            } else {
                progressDialog.setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 防止重复提交
     */
    public void showBlockingDialog(String msg) {
        // Follows showLoadingDialog but stores the dialog in blockingDialog; the loading dialog is
        // closed first, and an existing blocking dialog is kept, so a repeated call does not
        // change its text.
        try {
            dismissLoadingDialog();
            if (TextUtils.isEmpty(msg))
                msg = "正在加载...";
            if (blockingDialog == null && isActivityAlive(this)) {
                blockingDialog = ProgressDialog.show(this, null, msg, false, false);
                blockingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean handled = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                            dismissBlockingDialog();
                            ApiHttpClient.cancelAllRequests(true);
                            handled = true;
                        }
                        return handled;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissBlockingDialog() {
        // Does nothing once this activity is finishing or destroyed, which leaves the field set;
        // otherwise the field is cleared even if the dialog was already hidden, and dismiss errors
        // are swallowed.
        if (blockingDialog != null && isActivityAlive(this)) {
            if (blockingDialog.isShowing()) {
                try {
                    blockingDialog.dismiss();
                } catch (Exception e) {
                }
            }
            blockingDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The storage permissions are requested on every resume; a grant does nothing further and
        // a denial only shows a toast, so the screen carries on either way.
        AndPermission.with(this)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> list) {

                    }
                })
                .onDenied(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        BaseActivity.this.showToast("拒绝读写文件的权限，可能会影响到您的语音朗读等方面的功能！");
                    }
                })
                .start();
        isResumed = true;

        if (shouldCheckSession) {
            // Example: with sessionTimeoutMillis at 600000, a background stop at time T and a
            // resume at T+660000 gives 660000 > 600000, so the app restarts from LaunchActivity on
            // a cleared task; a resume at T+300000 does not.
            if ((System.currentTimeMillis()) - SPUtils.getLong(this, "endTime") > sessionTimeoutMillis
                    && stopTime != 0) {
                LoaderImage.clearCache();
                Intent intent2 = new Intent(this, LaunchActivity.class);
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent2);
                finish();
            }
            // Cleared after one check, so later resumes skip it until the next background onStop
            // sets it again.
            shouldCheckSession = false;
        }
        // tencent analysis
        StatService.onResume(this);
        // Each analytics call here is paired with its counterpart in onPause.
        Bugtags.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // tencent analysis
        StatService.onPause(this);
        Bugtags.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Only a stop that leaves the app in the background records endTime, so moving between the
        // app's own screens does not re-arm the check.
        if (ABAppUtil.isAppInBackground(this)) {
            stopTime = System.currentTimeMillis();
            SPUtils.putLong(this, "endTime", stopTime);
            shouldCheckSession = true;
        }
    }

    // 关闭加载弹出框
    @Override
    public void dismissLoadingDialog() {
        // Same rule as dismissBlockingDialog: no effect while this activity is finishing or
        // destroyed.
        if (progressDialog != null && isActivityAlive(this)) {
            if (progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                }
            }
            progressDialog = null;
        }
    }

    /**
     * bugtags dispatchTouchEvent
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Bugtags sees the event before dispatch; an exception thrown during dispatch is swallowed
        // and the event is reported as not handled.
        Bugtags.onDispatchTouchEvent(this, event);
        boolean result = false;
        try {
            result = super.dispatchTouchEvent(event);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Empty NetWorkReceiver.NetEvent hooks for subclasses to override.
     */
    @Override
    public void onStateChanged(int connectState, int costTime) {
    }

    @Override
    public void onConnectionChanged(boolean isConnected) {

    }

    public void showReloginDialog(String msg) {
        // Acts only with a valid token in the resumed activity; cached user info and the token are
        // cleared before the dialog appears, so the user is already logged out before choosing a
        // button.
        if (Token.tokenValid() && isResumed) {
            PreferencesCache.getInstance().remove2(Token.getMainUserId() + "userInfo");
            Token.logout(getApplicationContext());
            showAdError();
            // Both buttons call goToLogin and the dialog cannot be cancelled, so the user cannot
            // stay on this screen.
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    goToLogin();
                }

            }).setNegativeButton("重新登录", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    goToLogin();
                }
            }).show();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Stops all playback and posts EduEvent 12015 before opening LoginActivity on a cleared task.
     */
    public void goToLogin() {
        PlayerManager.getInstance().stopAll();
        EventBus.getDefault().post(new EduEvent(12015));
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void showAdError() {
        Intent intent = new Intent();
        // Sent through sendBroadcast with no target package, so any receiver registered for this
        // action gets it.
        intent.setAction("com.edu.action.broadcast.logout");
        getApplicationContext().sendBroadcast(intent);
    }

    public String getStringById(int stringId) {
        String str = getResources().getString(stringId);
        return str;
    }

    /**
     * 判断Activity是否退出
     *
     * @return true：Activity存活 false：Activity退出
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private boolean isActivityAlive(Context context) {
        // The cast needs an Activity; it is only called with this. Below API 17 isDestroyed does
        // not exist, so the activity counts as alive.
        Activity activity = (Activity) context;
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1
                || (!activity.isDestroyed() && !activity.isFinishing());
    }

    public boolean isDestroyedCompat() {

        // From API 17 the activity's own flags are used; on older versions the support fragment
        // manager's destroyed flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return this == null || isDestroyed() || isFinishing();

        } else {
            return getSupportFragmentManager().isDestroyed();
        }
    }

    public void dialPhone(String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in, for example "tel:123", and
        // places no call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Activity界面跳转，当前Activity
     */
    public void startActivityAndFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }

    /**
     * Activity界面跳转
     */
    public void startActivityByClass(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Activity界面跳转，当前Activity
     */
    public void startActivityForResultByClass(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Activity界面跳转
     */
    public void startIntentAndFinish(Intent intent) {
        startActivity(intent);
        finish();

    }

    public void startIntent(Intent intent) {
        startActivity(intent);
    }

    public void openUrl(String url) {
        // startActivity throws ActivityNotFoundException if no installed app handles the parsed
        // URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(intent);
    }


    /**
     * 注销方法
     */
    public void logout() {
        // 删除用户信息本地缓存
        PreferencesCache.getInstance().remove2(Token.getMainUserId() + "userInfo");
        // 删除首页轮播图缓存
        DataSupport.deleteAll(Advert.class);
        //删除token等信息
        Token.logout(getApplicationContext());
        // 注销回到登录页面
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // finish() does not end this method, so the cleanup below still runs after LoginActivity
        // has been started.
        finish();
        showAdError();
        // 注销点击统计
        recordFunctionStat("400006");
        // 取消作业提醒
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent2 = new Intent(this, HomeworkRemindReceiver.class);
        intent2.setAction("com.edu.action.broadcast.homework.remind");
        // AlarmManager.cancel removes only an alarm whose PendingIntent matches this one, with the
        // same receiver class, action and request code 0, so these values have to match those used
        // when the reminder was set.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this,
                0, intent2, 0);
        alarmManager.cancel(pendingIntent);

        // 取消优作提醒
        AlarmManager alarmManager2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent intent3 = new Intent(this, FineHomeworkRemindReceiver.class);
        intent3.setAction("com.edu.action.broadcast.homework.finework");
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(this,
                0, intent3, 0);
        alarmManager2.cancel(pendingIntent2);

        //我的页面缓存
        SHDiskCache.getInstance().remove(Token.getMainUserId() + "MyInfoCache");
        SHDiskCache.getInstance().remove(Token.getMainUserId() + "KeHaiVipCache");
        LoaderImage.clearCache();
        XGPushManager.registerPush(getApplicationContext(), "*");//取消账号绑定
        AppUserConstant.reset();
        PreferencesCache.getInstance().removeByClass(AppUser.class);
    }

    public void setupBlur(ViewGroup group, BlurView blurView) {
        // The window's background drawable is given to the blur builder along with the group to
        // blur, and the radius is fixed at 25.
        Drawable windowBackground = getWindow().getDecorView().getBackground();
        blurView.setupWith(group)
                .windowBackground(windowBackground)
                .blurAlgorithm(new SupportRenderScriptBlur(this))
                .blurRadius(25f);
    }

    @Override
    public void requestFocus() {
        // Implements RequestAudioFocus through grabAudioFocus, so initAudioManager has to run
        // first.
        grabAudioFocus();
    }
}
