/*
 * Shows the wrong-question book in a WebView, filtered by a tab (all, redo, weak points) and by a
 * subject and month picked in a dialog. Each filter change rebuilds the page URL from
 * questionType, subjectId and selectedMonth through ResBox and loads it, with isAll true only on
 * the all tab. The dialog edits pending copies of subject and month. Confirm commits them, and
 * cancel restores them from the committed values. Load results drive the PageStateView, and the
 * page calls back through the BHWEB bridge to play videos, open a detail screen or ask for
 * relogin.
 */
package com.fennorix.psdapp.cbusiness.Wrongtopicbook;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.view.ViewHelper;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.TimeUtils;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.base.basewebview.BaseWebViewActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.DepartmentSubject;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * 功能： 错题本列表
 */

public class WrongTopicActivity extends BaseWebViewActivity implements View.OnClickListener{
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_unremove)
    TextView tvUnRemove;
    @BindView(R.id.tv_remove)
    TextView tvRemove;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.ll_arranged_state)
    LinearLayout llState;
    @BindView(R.id.iv_arranged_state)
    ImageView ivState;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.webview)
    WebView mWebView;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;

    private TextView tvReset;
    private TextView tvConfirm;
    //选科对话框
    private IntegralDialog integralDialog;
    private SubjectSelectAdapter subjectAdapter;
    //时间选择器
    private List<String> months;             //时间筛选集合
    private MonthSelectAdapter monthAdapter; //时间筛选adapter

    /**
     * Starts at 2, which matches the all tab that filterType starts on; refreshTabs rewrites it on
     * each tab change.
     */
    private int questionType = 2; //1弱知识点、2.错题本 0错题重做

    /**
     * These three must stay final and be initialised from literals. refreshTabs uses them as
     * switch case labels, and Java accepts only constant expressions there.
     */
    private final String removeType = "remove";
    private final String unremoveType = "unremove";
    private final String allType = "all";
    private String filterType = allType;       //当前页面类型,错题重做，弱知识点，全部
    private String selectedMonth = "全部";     //当前选中的月份时间
    /**
     * Committed filters: only these feed the page URL and the title.
     */
    private String subjectId = "";               //当前选中的学科ID
    private String subjectName = "全部";
    /**
     * Pending filters are what the dialog grids highlight and edit. They reach the committed
     * fields only on confirm.
     */
    private String pendingMonth = "全部";  //未定下来的时间
    private String pendingSubjectId = "";        //未定下来的学科ID
    private String pendingSubjectName = "全部";  //未定下的学科名称

    @Override
    public int getLayoutId() {
        return R.layout.activity_wrong_topic;
    }

    @Override
    protected WebView createWebView(int viewId) {
        return mWebView;
    }

    @Override
    public void initData() {
        // Runs first so months exists before the dialog adapter needs it, and the title is set
        // before the first page load.
        onLoadFail();
        setupWebView();
        bindListeners();
    }

    /**
     * 初始化筛选数据
     */
    private void onLoadFail(){
        DepartmentSubject.loadBasicSubjectsWithAll(); //全部学科数据
        months = TimeUtils.getMonthOptions();                //月份筛选数据
        updateTitle();
    }


    /**
     * 初始化webview
     */
    private void setupWebView() {
        settings.setUseWideViewPort(true);
        // Exposes the JavaScript inner class to page scripts as the global BHWEB object.
        mWebView.addJavascriptInterface(new JavaScript(), "BHWEB");
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new WebViewClient(){
            // Set by onReceivedError and cleared at each onPageStarted, so a finished page shows
            // success only if no error arrived since it started.
            private boolean loadFailed;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the question host stay in this WebView. Any other link goes to an
                // external ACTION_VIEW activity, and if no app can handle it the link is only
                // logged.
                if (isQuestionHost(url)) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        Log.info("无法打开链接:", url);
                    }
                }
                // Returning true in both branches tells the WebView this method handled the
                // navigation itself.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!loadFailed) {
                    mStateView.showSuccess();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                mStateView.showError();
            }
        });
        // The URL is built with isAll true to match the all tab, which is filterType's initial
        // value.
        clearWebCookies(this,ResBox.getInstance().weaknessQuestion(questionType, Util.toInteger(subjectId), selectedMonth,true));
        // The first load uses the all tab's isAll flag, for the same reason.
        loadQuestions(true);
    }

    private boolean isQuestionHost(String url) {
        String host = Uri.parse(url).getHost();
        // The reference host comes from the current question URL, so it follows the same ResBox
        // base as loadQuestions. The comparison ignores case, and a URL with no host never counts
        // as in-app.
        String baseHost = Uri.parse(ResBox.getInstance().weaknessQuestion(questionType,
                Util.toInteger(subjectId), selectedMonth, true)).getHost();
        return host != null && host.equalsIgnoreCase(baseHost);
    }

    public static void clearWebCookies(Context context, String url){
        // createInstance must run before the CookieSyncManager.getInstance call at the end, which
        // throws otherwise. sync then flushes the cookie changes.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped first, then a cookie is set for the given URL.
        cookieManager.removeSessionCookie();
        cookieManager.setCookie(url, "");
        CookieSyncManager.getInstance().sync();
    }

    /**
     * 绑定监听
     */
    private void bindListeners() {
        tvAll.setOnClickListener(this);
        tvUnRemove.setOnClickListener(this);
        tvRemove.setOnClickListener( this);
        llState.setOnClickListener(this);
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry reloads with the current tab's filters. isAll is true only on the all tab,
                // matching refreshTabs.
                if(filterType.equals(allType)){ //全部
                    loadQuestions(true);
                }else{   //错题重做和弱知识点
                    loadQuestions(false);
                }
            }
            @Override
            public void onSkip() {

            }
        }); //设置按钮监听
    }

    /**
     * 跳转视频播放器
     */
    private void openVideoPlayer(String videoUrl,String timer){
        // Passes the URL, the start time and the fixed QUE001 tag unchanged to KeHaiIntent.
        KeHaiIntent.getInstance().playVideoWithExtras(this,videoUrl,timer,"QUE001",null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_all:  //点击全部
                // A click on the tab that is already active is ignored, so it causes no reload.
                // filterType must be assigned before refreshTabs, which switches on it.
                if(!filterType.equals(allType)){
                    moveIndicator(allType);
                    filterType = allType;
                    refreshTabs();

                }
                break;
            case R.id.tv_unremove: //点击错题重做
                if(!filterType.equals(unremoveType)){
                    moveIndicator(unremoveType);
                    filterType = unremoveType;
                    refreshTabs();
                }
                break;
            case R.id.tv_remove:   //点击弱知识点
                if(!filterType.equals(removeType)){
                    moveIndicator(removeType);
                    filterType = removeType;
                    refreshTabs();
                }
                break;

            case R.id.ll_arranged_state:  //筛选
                showSubjectDialog();
                break;

            case R.id.tv_confirm: //确定
                // Commits the pending choices. dismiss does not fire the cancel listener, so the
                // committed values are not overwritten afterwards.
                subjectName = pendingSubjectName;
                subjectId  = pendingSubjectId;
                selectedMonth = pendingMonth;
                ivState.setImageResource(R.drawable.img_class_dis);
                updateTitle();
                integralDialog.dismiss();
                // Reloads with the new filters, keeping the tab's isAll flag.
                if(filterType.equals(allType)){
                    loadQuestions(true);
                }else {
                    loadQuestions(false);
                }
                break;
            case R.id.tv_reset:
                // Clears only the pending filters. A later cancel restores them from the committed
                // filters. The list and title only change on confirm.
                pendingSubjectId = "";
                pendingMonth = "全部";
                pendingSubjectName = "全部";
                // Rebinding both grids re-evaluates the highlights against the cleared values and
                // recolours the reset button through showAdError.
                subjectAdapter.notifyDataSetChanged();
                monthAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 显示科目筛选框
     */
    private void showSubjectDialog(){
        ivState.setImageResource(R.drawable.img_class_close);
        // The dialog, its adapters and its button listeners are built only once and then reused.
        // tvReset, subjectAdapter and monthAdapter exist only after the first call, and the
        // confirm and reset cases in onClick rely on that.
        if(integralDialog == null){
            integralDialog = new IntegralDialog(this,43);
            integralDialog.setCanceledOnTouchOutside(false);
            GridView gvSubject = (GridView) integralDialog.findViewById(R.id.gv_subject);  //学科
            subjectAdapter = new SubjectSelectAdapter(this, DepartmentSubject.getSubjects());
            gvSubject.setAdapter(subjectAdapter);
            GridView gvMonth = (GridView) integralDialog.findViewById(R.id.gv_month);  //月份
            monthAdapter = new MonthSelectAdapter(this, months);
            gvMonth.setAdapter(monthAdapter);
            tvConfirm = (TextView) integralDialog.findViewById(R.id.tv_confirm); //确定
            tvConfirm.setOnClickListener(this);
            tvReset = (TextView) integralDialog.findViewById(R.id.tv_reset); //重置
            tvReset.setOnClickListener(this);
            //如果点击对话框消失没有点确定 恢复以前状态
            integralDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling throws away unconfirmed choices by copying the committed filters
                    // back, so the grids show them on the next open.
                    pendingMonth = selectedMonth;
                    pendingSubjectId = subjectId;
                    pendingSubjectName = subjectName;
                    ivState.setImageResource(R.drawable.img_class_dis);
                }
            });
        }
        // The guard avoids calling show again on a dialog that is already visible.
        if(!integralDialog.isShowing()){
            integralDialog.show();
        }
    }

    /**
     * 调整筛选条
     */
    private void moveIndicator(String type){
        if(type.equals(allType)){ //全部
            // Slides the underline under the chosen tab: 0, 70 or 145 dp from the left. These
            // offsets are fixed and do not read the tab positions.
            ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this,0));
        }else if(type.equals(unremoveType)){
            ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this,70));
        }else if(type.equals(removeType)){
            ViewHelper.setTranslationX(line, ScreenUtils.dpToPx(this,145));
        }
    }

    //刷新切换tabs
    private void refreshTabs(){
        switch (filterType){
            case allType:
                tvAll.setTextColor( getResources().getColor(R.color.color_222222));
                tvRemove.setTextColor( getResources().getColor(R.color.color_999));
                tvUnRemove.setTextColor(getResources().getColor(R.color.color_999));
                // Each tab sets its own questionType before loading: all uses 2, unremove uses 0
                // and remove uses 1.
                questionType = 2;
                loadQuestions(true);
                break;
            case unremoveType:
                tvAll.setTextColor( getResources().getColor(R.color.color_999));
                tvRemove.setTextColor( getResources().getColor(R.color.color_999));
                tvUnRemove.setTextColor(getResources().getColor(R.color.color_222222));
                questionType = 0;
                loadQuestions(false);
                break;
            case removeType:
                tvAll.setTextColor( getResources().getColor(R.color.color_999));
                tvRemove.setTextColor( getResources().getColor(R.color.color_222222));
                tvUnRemove.setTextColor(getResources().getColor(R.color.color_999));
                questionType = 1;
                loadQuestions(false);
                break;

        }
    }

    /**
     * 调整恢复按钮颜色
     */
    private void showAdError() {
        // The reset text is grey when both pending filters are 全部 and theme blue otherwise, so its
        // colour shows whether reset would change anything.
        if(pendingMonth.equals("全部") && pendingSubjectName.equals("全部")){
            tvReset.setTextColor(getResources().getColor(R.color.color_999));
        }else{
            tvReset.setTextColor(getResources().getColor(R.color.theme_main_blue));
        }
    }

    //加载页面
    private void loadQuestions(boolean isAll){
        Log.info("请求短板池数据:",ResBox.getInstance().weaknessQuestion(questionType, Util.toInteger(subjectId), selectedMonth, isAll));
        // Subject and month come from the committed fields, not the pending ones, so dialog edits
        // reach the page only after confirm.
        mWebView.loadUrl(ResBox.getInstance().weaknessQuestion(questionType, Util.toInteger(subjectId), selectedMonth, isAll));
    }

    /**
     * 更新标题
     */
    private void updateTitle(){
        String title;
        // Example: month 全部 with subject 全部 gives 近6个月所有学科的错题, and month 5 with subject 数学 gives
        // 5月数学的错题.
        if(selectedMonth.equals("全部")){
            title = "近6个月";
        }else{
            title = selectedMonth+"月";
        }
        if(subjectName.equals("全部")){
            title = title+"所有学科的错题";
        }else{
            title = title+subjectName+"的错题";
        }
        tvContent.setText(title);
    }

    class JavaScript {
        @JavascriptInterface
        public void toPlayVideo(String landVideoUrl) {
            // Passes 0 as the time, where toPlayViedoSpecifiedTime passes the page's seek value.
            openVideoPlayer(landVideoUrl, "0");
        }

        @JavascriptInterface
        public void toPlayViedoSpecifiedTime(String videoId, String videoSeek) {
            openVideoPlayer(videoId, videoSeek);
        }

        @JavascriptInterface
        public void tokenInvalid(){
            showReloginDialog("你的帐号在其他地方登录,请重新登录");
        }
        @JavascriptInterface
        public void toPlayVideoMedia(String videoId, String videoUrl,
                                     String landVideoUrl) {//直接播放
            KeHaiIntent.getInstance().playVideo(WrongTopicActivity.this, videoId, videoUrl,
                    landVideoUrl);
        }
        @JavascriptInterface
        public void toOpenWebWindow(String title, String url){
            // Opens ResoveWrongTopicActivity, passing the page's url and title as extras of the
            // same names.
            Intent intent=new Intent(WrongTopicActivity.this, ResoveWrongTopicActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            startActivity(intent);
        }
    }

    /**
     * Highlights the subject whose name equals pendingSubjectName, so matching is by name, not by
     * ID. A click stores both ID and name as pending and rebinds the grid.
     */
    class SubjectSelectAdapter extends MCommonAdapter<HomeworkSubject> {

        public SubjectSelectAdapter(Context context, List<HomeworkSubject> datas) {
            super(context, datas, R.layout.item_subject_check);
        }

        @Override
        public void bindView(MCommonViewHolder holder, final HomeworkSubject subject) {
            TextView tvSubjectName = (TextView) holder.getView(R.id.tv_subject);
            tvSubjectName.setText(subject.getSubjectName());
            if(subject.getSubjectName().equals(pendingSubjectName)){
                tvSubjectName.setSelected(true);
            }else{
                tvSubjectName.setSelected(false);
            }
            // Runs on every bind, so the reset button colour follows the pending values after a
            // reset or a reopen.
            showAdError();
            //选科点击
            tvSubjectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pendingSubjectId = subject.getSubjectId();
                    pendingSubjectName = subject.getSubjectName();
                    subjectAdapter.notifyDataSetChanged();
                    showAdError();
                }
            });
        }
    }

    /**
     * 月份筛选adapter
     */
    class MonthSelectAdapter  extends  MCommonAdapter<String>{


        /**
         * Month cells reuse the subject item layout and its tv_subject text view.
         */
        public MonthSelectAdapter(Context context, List<String> datas) {
            super(context, datas, R.layout.item_subject_check);
        }

        @Override
        public void bindView(MCommonViewHolder holder, final String month) {
            TextView tvMonth = (TextView) holder.getView(R.id.tv_subject);
            tvMonth.setText(month);
            if(month.equals(pendingMonth)){
                tvMonth.setSelected(true);
            }else{
                tvMonth.setSelected(false);
            }
            showAdError();
            tvMonth.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {  //点击月份
                    // Only pendingMonth changes here; selectedMonth waits for confirm.
                    pendingMonth = month;
                    monthAdapter.notifyDataSetChanged();
                    showAdError();
                }
            });
        }
    }
}
