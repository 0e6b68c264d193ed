/*
 * A full-size panel that offers to download and install a companion APK, shows its progress, and
 * installs it when done. Construction inflates dialog_kehai_install, binds views, registers the
 * panel as an UpdateAppManager observer, and replays any download the manager already tracks for
 * appBean. Tapping install does one of three things: fetches a JSON descriptor over OkHttp to
 * learn the download URL, retries a failed download, or installs a finished one. Starting a
 * download off Wi-Fi asks for confirmation first. The manager then calls onDownloadState and
 * onDownloadProgress, which match beans by id and update the button, progress bar and marker.
 */
package com.fennorix.psdapp.student.talkhomework.khinstall;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.annotation.NotProguard;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.talkhomework.CommonProgressBar;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class KHInstallLayout extends RelativeLayout implements View.OnClickListener ,UpdateAppManager.DownloadObserver{

    private View installView;

    private LinearLayout progressLayout;
    private ImageView progressImage;
    private CommonProgressBar progressBar;
    private ImageButton installButton;
    private Button closeButton;
    private TextView promptText;

    /**
     * Pixel length the progress marker travels: screen width minus 120dp. For example, 1080px at
     * density 3 gives 1080 - 360 = 720.
     */
    private int progressTrackWidth;
    private IntegralDialog dialog;
    /**
     * Bean waiting for the off-Wi-Fi confirmation; null means appBean is the one downloaded.
     */
    private UpdateAppBean pendingBean;

    private String className = this.getClass().getSimpleName().toString();
    private final int defaultId = 10;
    /**
     * Lookup key for this APK in UpdateAppManager; callbacks carrying any other id are ignored.
     */
    UpdateAppBean appBean;
    private String downloadUrl;
    Context context;

    public KHInstallLayout(Context context) {
        this(context, null);
    }

    public KHInstallLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KHInstallLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    /**
     * Order matters. Views must be bound before initData, which may call onDownloadState on them,
     * and the inflated tree is added as a child only at the end.
     */
    private void initView() {
        installView = View.inflate(context, R.layout.dialog_kehai_install, null);
        bindViews();
        registerListeners();
        initData();

        addView(installView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private void bindViews() {
        progressLayout = (LinearLayout) installView.findViewById(R.id.ll_install_progress);
        progressImage = (ImageView) installView.findViewById(R.id.iv_progress);
        progressBar = (CommonProgressBar) installView.findViewById(R.id.pb_install);
        installButton = (ImageButton) installView.findViewById(R.id.ib_install);
        promptText = (TextView) installView.findViewById(R.id.tv_prompt);
        closeButton = (Button) installView.findViewById(R.id.btn_close);

        RelativeLayout rlInstall = (RelativeLayout) installView.findViewById(R.id.rl_install);
        // Sizes the install area from the screen width, with integer division truncating. For
        // example, (1080 - 120) * 9 / 10 = 864px at 1080px and density 3, and that width becomes
        // the height in rl_install's existing params.
        int width = (ScreenUtils.getScreenWidth(context)-ScreenUtils.dpToPx(context,40.0f))*9/10;
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) rlInstall.getLayoutParams();
        layoutParams.height=width;
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    private void initData() {
        setTvPrompt(getResources().getString(R.string.kehai_install_vip_text));
        downloadUrl = "http://cdn.example/uploads/download-apk.json";

        progressTrackWidth = ScreenUtils.getScreenWidth(context) - dpToPx(120);
        // Progress runs from 0 to 100, matching the percentages computed in the callbacks.
        progressBar.setProgress(0.0f);
        progressBar.setMaxProgress(100L);

        createAppBean();
        //初始化时，如果已下载就显示其状态
        UpdateAppBean updateAppBean = UpdateAppManager.getInstance().getDownloadBean(appBean);
        // Replays a known download, such as one still running when the panel is rebuilt, so the
        // button and progress match it.
        if (updateAppBean != null)
            onDownloadState(updateAppBean);
    }

    private void registerListeners() {
        //注册监听器。使该类可用来监听下载
        UpdateAppManager.getInstance().addObserver(this);

        installButton.setOnClickListener(this);

        /** 安装部分close按钮点击事件监听  **/
        closeButton.setOnClickListener(this);

        /** 安装部分安装按钮点击事件监听 **/
        installButton.setOnClickListener(this);
    }

    /**
     * Registered on attach and removed on detach so a panel off screen gets no callbacks. The
     * constructor has already registered once.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UpdateAppManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时注销监听，重新显示时再注册
        UpdateAppManager.getInstance().removeObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * Builds the lookup key: path 课海.apk under UpdateAppManager.downloadDir, with size, state and
     * length 0. The id ends as 0 after the second setId.
     */
    private void createAppBean() {
        appBean = new UpdateAppBean();
        appBean.setId(defaultId);
        appBean.setPath(UpdateAppManager.downloadDir + "/" + "课海.apk");
        appBean.setId(0);
        appBean.setSize(0L);
        appBean.setState(0);
        appBean.setCurrentLength(0L);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // Hides the panel but keeps its layout space; it can be shown again in its current
                // state.
                setVisibility(INVISIBLE);
                break;
            case R.id.ib_install:
                // final so the anonymous callback can read it.
                final UpdateAppBean updateAppBean = UpdateAppManager.getInstance().getDownloadBean(appBean);
                // With no tracked download, fetch the descriptor JSON and then start one. Because
                // updateAppBean is null on this path, the URL lands on appBean and
                // startDownload(null) makes downloadApp use appBean.
                if (updateAppBean == null) {
                    //从服务器获取下载地址
                    OkHttpUtils
                            .get()
                            .url(downloadUrl)
                            .build()
                            .execute(new JsonInfoCallback() {
                                @Override
                                public void onResponse(JsonInfo response,int id) {
                                    onJsonInfoReceived(response,id);
                                }

                                @Override
                                public JsonInfo parseNetworkResponse(Response response,int id) throws Exception {
                                    return parseJsonInfo(response,id);
                                }
                                public JsonInfo parseJsonInfo(Response response,int id) throws Exception {
                                    // Gson maps JSON keys onto JsonInfo fields by name; keys that
                                    // are absent leave their fields null.
                                    String jsonStr = response.body().string();
                                    Gson gson = new Gson();
                                    JsonInfo jsonInfo = gson.fromJson(jsonStr, JsonInfo.class);
                                    return jsonInfo;
                                }

                                @Override
                                public void onError(Call call, Response response, Exception e, int id) {
                                    // A failed fetch only shows a toast and changes no state, so
                                    // another tap retries.
                                    ToastUtil.showToast(context, "请检查网络后重试！");
                                }

                                public void onJsonInfoReceived(JsonInfo jsonInfo, int id) {
                                    if(updateAppBean == null){
                                        appBean.setDownloadUrl(jsonInfo.kehaiStudent);
                                    }else{
                                        updateAppBean.setDownloadUrl(jsonInfo.kehaiStudent);
                                    }
                                    startDownload(updateAppBean);
                                }
                            });
                } else {
                    // 4：下载失败，3：下载完成
                    if (updateAppBean.getState() == 4) {
                        startDownload(updateAppBean);
                    } else if (updateAppBean.getState() == 3) {
                        // Installs the finished file and hides the panel. A tap in any state other
                        // than 3 or 4, such as 1 while downloading, does nothing.
                        UpdateAppManager.getInstance().install(updateAppBean);
                        setVisibility(INVISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog is created once and reused. Its confirm button downloads whatever pendingBean
     * holds at click time, so callers set pendingBean first.
     */
    private void showConfirmDialog() {
        if (dialog == null) {
            dialog = new IntegralDialog(context, R.style.FullScreenDialog, 34);
            dialog.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    downloadApp(pendingBean);
                }
            });
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Downloads at once on Wi-Fi. Otherwise it parks the bean in pendingBean and waits for the
     * dialog's confirm.
     */
    final void startDownload(UpdateAppBean updateAppBean) {
        if (!ABAppUtil.isWifiConnected(context)) {
            pendingBean = updateAppBean;
            showConfirmDialog();
        } else {
            downloadApp(updateAppBean);
        }
    }

    private void downloadApp(UpdateAppBean updateAppBean) {
        if (updateAppBean == null) {
            UpdateAppManager.getInstance().download(appBean);
        } else {
            UpdateAppManager.getInstance().download(updateAppBean);
        }
    }

    /**
     * 下载状态改变
     */
    @Override
    public void onDownloadState(UpdateAppBean updateAppBean) {
        // Events whose id differs from appBean's are dropped.
        if (appBean == null || appBean.getId() != updateAppBean.getId())
            return;
        switch (updateAppBean.getState()) {
            case 1: // 下载中
                installButton.setVisibility(GONE);
                progressLayout.setVisibility(VISIBLE);
                float currentLength = updateAppBean.getCurrentLength();
                float size = updateAppBean.getSize();
                // Percent of bytes done: 512000 of 2048000 gives 25.0. Because this is float math,
                // a size of 0 yields NaN or Infinity instead of throwing.
                float progress = (currentLength * 100)/size;
                progressBar.setProgress(progress);
                break;
            case 3: // 下载完成
                // On completion the button is restored and the whole panel hidden; the next
                // install tap then sees state 3 and installs.
                installButton.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                setVisibility(INVISIBLE);
                break;
            case 4: // 下载失败
                ToastUtil.showToast(context, "下载出错了，请重新下载！");
                // Brings back the install button so a tap retries through onClick's state-4
                // branch.
                installButton.setVisibility(VISIBLE);
                progressLayout.setVisibility(INVISIBLE);
                break;
            default:break;
        }


    }

    /**
     * 下载进度改变
     */
    @Override
    public void onDownloadProgress(UpdateAppBean updateAppBean) {
        if (appBean == null || appBean.getId() != updateAppBean.getId())
            return;
        // Progress may arrive while the progress row is INVISIBLE; in that case it replaces the
        // button.
        if (progressLayout.getVisibility() == INVISIBLE) {
            progressLayout.setVisibility(VISIBLE);
            installButton.setVisibility(GONE);
        }
        float currentLength = updateAppBean.getCurrentLength();
        float size = updateAppBean.getSize();
        float progress = (currentLength * 100)/size;
        progressBar.setProgress(progress);
        // Marker x is the fraction of the track plus a 9dp offset. For example, 25% of 720px plus
        // 27px at density 3 gives 207px.
        progressImage.setX(progress/100*progressTrackWidth + dpToPx(9));
    }

    /**
     * Rounds to the nearest pixel: 9dp at density 1.5 is 13.5 + 0.5, truncated to 14.
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }


    public void setTvPrompt(String text) {
        promptText.setText(highlightPrompt(text));
    }
    /**
     * Colors yellow the text after the last 得 and before the last 积, so for ...得20积分 it colors 20.
     * The text must contain 积 after 得, because setSpan rejects an end below the start.
     */
    private SpannableString highlightPrompt(String text){
        int firstIndex = text.lastIndexOf("得");
        int secondIndex = text.lastIndexOf("积");
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#FFFF00"));
        ss.setSpan(fcs, firstIndex+1, secondIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ss;
    }

    /**
     * Fixes Callback's type parameter to JsonInfo for the anonymous callback in onClick.
     */
    public abstract class JsonInfoCallback extends Callback<JsonInfo> {

    }
    /**
     * jsonObject替换，混淆可能会失效 使用@NotProguard
     */
    @NotProguard
    class JsonInfo {
        public String banhaiTeacher;
        public String banhaiStudent;
        /**
         * The only field onClick reads: the APK download URL.
         */
        public String kehaiStudent;

        @Override
        public String toString() {
            return "JsonInfo{" +
                    "banhaiTeacher='" + banhaiTeacher + '\'' +
                    ", banhaiStudent='" + banhaiStudent + '\'' +
                    ", kehaiStudent='" + kehaiStudent + '\'' +
                    '}';
        }
    }
}
