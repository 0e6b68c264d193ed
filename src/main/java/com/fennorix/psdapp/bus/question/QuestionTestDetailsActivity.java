/*
 * Shows a question team one question per page and gathers the student's option choices for
 * submission. onCreate asks QuestionTestPresenter for page 1. Each reply reaches onLoadSuc, is
 * cached in questiontests under its 1-based index, and is drawn by showHomework only while that
 * page is still current. The datas list backs the option grid and is copied into the current
 * question on every click, so choices survive paging and reach answerQuestionTeam. Submitting
 * checks that every page was loaded and answered, asks for confirmation otherwise, and closes with
 * RESULT_OK on success.
 */
package com.fennorix.psdapp.bus.question;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.HoweworkAnswerAdapter;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.entity.AnswerUi;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class QuestionTestDetailsActivity extends BanhaiActivity implements View.OnClickListener, QuestionTestView {
    //查看大图
    public static final int TO_OPENIMAGE = 0x146;
    /**
     * Letter printed before an option, indexed by the option id: id 0 prints A and id 3 prints D,
     * so ids must lie between 0 and 10.
     */
    public static final String[] UISTR={"A","B","C","D","E","F","G","H","I","J","K",};
    private Button btn_next;
    private Button btn_over_answer;
    private Button btn_pre;
    private HoweworkAnswerAdapter adapter;
    private WebView webView;
    private GridView gridView;
    private String questionTeamID=null;
    private String noteid=null;
    private String isanswer="";
    /**
     * 1-based page number of the shown question; it is sent as currPage and is also the key in
     * questiontests.
     */
    private int currIndex = 1;
    private int countQuestion =0;
    /**
     * Options shown by the grid adapter; showHomework rebuilds it for each page and onClick saves
     * it into question.
     */
    private List<AnswerUi> datas = new ArrayList<>();
    /**
     * Page currently shown; loadHomework sets it to null while a page is being fetched, and then
     * onClick skips saving options and submit closes the screen.
     */
    private QuestionTest question = new QuestionTest();
    /**
     * Every page fetched so far, keyed by page number; its values are exactly the questions that
     * get submitted.
     */
    private Map<Integer,QuestionTest> questiontests = new HashMap<Integer, QuestionTest>();
    private int wWidth = 0;
    private int itemWidth4;
    private int itemWidth5;
    private LayoutParams params;
    /**
     * Built during field initialisation with this activity as both context and view, so every
     * presenter callback lands in this class.
     */
    private QuestionTestPresenter presenter = new QuestionTestPresenter(this,this);
    private AnswerUi mAnswerUi;
    private LinearLayout ll_imags;
    private LoaderImage loaderImage;
    private ScrollView scrollView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testdetail);
        loaderImage = new LoaderImage(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        ll_imags = (LinearLayout) findViewById(R.id.ll_imags);
        questionTeamID = getIntent().getStringExtra("QUESTION_TIME_ID");
        noteid = getIntent().getStringExtra("noteid");
        isanswer = getIntent().getStringExtra("isanswer");
        // Must run first because showBtn and the load callbacks use the buttons, grid and WebView
        // it looks up.
        initview();
        // currIndex is 1 here, so previous starts disabled; next is recomputed in onLoadSuc once
        // countSize is known.
        showBtn();
        presenter.loadQuestionFromService(questionTeamID,noteid,currIndex);
        // The bridge name must match window.imagelistner in the injected script; pages are only
        // loaded later, from onLoadSuc.
        webView.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
        // A WebView keeps one client, so this replaces the one set in initview: navigation still
        // stays inside the view, and image taps are hooked after each load.
        webView.setWebViewClient(new WebViewClient() {
            // 重写这个方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 加载url链接
                return true;
            }

            // WebViewClient帮助WebView去处理一些页面控制和请求通知
            @Override
            public void onPageFinished(WebView view, String url) {
                view.getSettings().setJavaScriptEnabled(true);
                super.onPageFinished(view, url);
                // Runs after every finished load, so images in each newly shown question get their
                // own tap handlers.
                addImageClickListner();
            }
        });
    }
    // 注入js函数监听
    private void addImageClickListner() {
        // 这段js函数的功能就是，遍历所有的img几点，并添加onclick函数，在还是执行的时候调用本地接口传递url过去
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "    objs[i].onclick=function()  " +
                "    {      " +
                "    window.imagelistner.openImage(this.src);  " +
                "    }  " +
                "}" +
                "})()");
    }

    private void initview() {
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wWidth = dm.widthPixels;
        params = new LayoutParams(wWidth, LayoutParams.MATCH_PARENT);
        // Column widths for the option grid: on a 1080-pixel screen these are 270 and 216.
        itemWidth4 = wWidth/4;
        itemWidth5 = wWidth/5;
        webView = (WebView) findViewById(R.id.webView);
        //用WebView去阻止重定向,不会走系统的浏览器
        webView.setWebViewClient(new WebViewClient() {
            // 重写这个方法
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url); // 加载url链接
                return true;
            }
        });
        //滚动条样式，不占位的样式
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        //获取webview的设置对象
        WebSettings settings = webView.getSettings();
        //设置支持JS
        settings.setJavaScriptEnabled(true);
        // 字符集编码
        settings.setDefaultTextEncodingName("UTF-8");
        btn_next = (Button) findViewById(R.id.btn_next_homework);
        btn_pre = (Button) findViewById(R.id.btn_previous_homework);
        btn_over_answer = (Button) findViewById(R.id.btn_over_answer);
        btn_next.setOnClickListener(this);
        btn_pre.setOnClickListener(this);
        btn_over_answer.setOnClickListener(this);
        //判断用户是以前做过的题目显示相关的按钮,如果是练一练隐藏提交按钮
        if(isanswer.equals("1")){
            btn_over_answer.setVisibility(View.GONE);
        }else{
            btn_over_answer.setVisibility(View.VISIBLE);
        }
        gridView = (GridView) findViewById(R.id.grid);
        // NO_STRETCH keeps the column width that showGridView sets instead of spreading columns
        // over the grid.
        gridView.setStretchMode(GridView.NO_STRETCH);
        // The adapter holds datas itself, so later clears and additions show once
        // notifyDataSetChanged is called.
        adapter = new HoweworkAnswerAdapter(this,datas);
        gridView.setLayoutParams(params);
        gridView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        // 保存当前题目的选项状态
        if(question != null) {
            // Runs before any button action, so the current page's options, taps included, are
            // stored in its cached QuestionTest.
            question.getAnswerUiList().clear();
            question.getAnswerUiList().addAll(datas);
        }
        switch (v.getId()) {
            case R.id.btn_over_answer:
                if(question != null) {
                    //判断是都存在未做的题
                    boolean isDone = true;
                    // Unvisited pages are missing from the map: with countSize 5 and three pages
                    // seen, the team is unfinished, and so is any page with nothing selected.
                    if(questiontests.values().size() == question.getCountSize()) {
                        for (QuestionTest detailInfo : questiontests.values()) {
                            boolean isAn = false;
                            for (AnswerUi answerUi : detailInfo.getAnswerUiList()) {
                                if (answerUi.isSelected()) {
                                    isAn = true;
                                    break;
                                }
                            }
                            if (!isAn) {
                                isDone = false;
                                break;
                            }
                        }
                    }else{
                        isDone = false;
                    }
                    //如果不存在未做的题直接提交
                    if(!isDone){
                        // Confirm submits the cached pages anyway; cancel keeps the student on the
                        // current page.
                        ConfirmDailog.newInstance("提示","亲,还有未完成的题是否提交?", new ConfirmDailog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                presenter.answerQuestionTeam(questionTeamID, noteid, questiontests.values());
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "con2");

                    }else{
                        presenter.answerQuestionTeam(questionTeamID, noteid, questiontests.values());
                    }
                }else{
                    // Reached when the current page was never filled in by a load, for example
                    // after a cache miss whose fetch is pending or failed.
                    showToastMessage("练一练加载失败,不能正常提交作业");
                    finish();
                }
                break;
            case R.id.btn_previous_homework:
                // There is no lower bound here; showBtn disables previous at page 1, which keeps
                // the index at 1 or above.
                currIndex--;
                showBtn();
                loadHomework();
                break;
            case R.id.btn_next_homework:
                currIndex++;
                showBtn();
                loadHomework();
                break;
            default:
                break;
        }
    }
    //决定上一个按钮及下一个按钮的状态
    private void showBtn() {
        if(currIndex > 1) {
            btn_pre.setEnabled(true);
        }else{
            btn_pre.setEnabled(false);
        }

        if(question == null) {
            btn_next.setEnabled(false);
        }else if(currIndex < question.getCountSize()) {
            btn_next.setEnabled(true);
        }else{
            btn_next.setEnabled(false);
        }
    }
    //加载题目
    private void loadHomework() {
        // A cache miss leaves question null and starts a fetch; onLoadSuc then draws the page when
        // its reply arrives.
        question = questiontests.get(currIndex);
        if(question == null) {
            presenter.loadQuestionFromService(questionTeamID, noteid, currIndex);
        }else{
            showHomework(question);

        }
    }
    @Override
    public void onLoadQuestionFailed(int index) {
    }
    @Override
    public void onLoadSuc(QuestionTest questionTestinfo, int index) {
        // Every reply is cached, but stale ones are not drawn: after two quick taps on next, page
        // 2's reply arrives while currIndex is 3 and is only stored.
        questiontests.put(index,questionTestinfo);
        if(index != currIndex) {
            return;
        }
        question = questionTestinfo;
        showBtn();
        showHomework(questionTestinfo);

    }

    private void showHomework(QuestionTest questionTestinfo) {

        // Content starting with /uploads is a comma-separated list of image paths. For example,
        // two paths give two images, and tapping the second opens the zoom screen at index 1 with
        // both URLs.
        if (questionTestinfo.getContent().startsWith("/uploads")) {
            scrollView.setVisibility(View.VISIBLE);
            ll_imags.removeAllViews();
            webView.setVisibility(View.GONE);
            String[] imgs = questionTestinfo.getContent().split(",");
            final String[] urls = new String[imgs.length];
            for(int i=0; i<urls.length; i++) {
                urls[i] = ResBox.appServiceResource(imgs[i], false);
                View view = getLayoutInflater().inflate(R.layout.item_img,null);
                ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
                // Each click handler captures its own copy of the loop index.
                final int finalI = i;
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(QuestionTestDetailsActivity.this, ZoomImageActivity.class);
                        intent.putExtra("urls",urls);
                        intent.putExtra("index", finalI);
                        startActivity(intent);
                    }
                });
                ll_imags.addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                loaderImage.load(imageView,urls[i]);
            }
        }else{
            scrollView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            StringBuilder selectContent=new StringBuilder();
            if (questionTestinfo.getExamSelects()!=null&&questionTestinfo.getExamSelects().size()>0){
                List<ExamSelect> list = questionTestinfo.getExamSelects();
                for (int i=0;i<list.size();i++){
                    // Each option becomes one paragraph headed by its letter; opening p tags are
                    // removed from the option text so the letter and the text sit together.
                    selectContent.append("<p>"+UISTR[Integer.valueOf(list.get(i).getId())]+"    "+list.get(i).getContent().replace("<p>","")+"</p>");
                }
            }
            // A fixed base URL lets relative links in the question resolve; the options are
            // appended after the question HTML.
            webView.loadDataWithBaseURL("http://www.edu-portal.example/", questionTestinfo.getContent()+selectContent.toString(), "text/html", "UTF-8", null);
        }
        datas.clear();
        // showTypeId 1 or less marks a choice question. For other types datas stays empty, no grid
        // items show, and the page is submitted with an empty answer.
        if(Util.toInteger(questionTestinfo.getShowTypeId())<=1) {
            // On a first visit four blank options, A to D, are created; on later visits the list
            // saved by onClick is reused instead.
            if(questionTestinfo.getAnswerUiList().size() == 0) {
                //ABCD四个选项
                for(int i=0; i<4; i++) {
                    AnswerUi ui = new AnswerUi();
                    ui.setType(0);
                    ui.setIndex(i);
                    datas.add(ui);
                }

                //已做的题目加上学生作业,判断是否做对
                if(Util.toInteger(isanswer)>0){
                    String selectPotionStr = questionTestinfo.getStuAnswer();
                    String [] selects = selectPotionStr.split(",");
                    if(selects !=null && selects.length>0){
                        for (String s : selects) {
                            AnswerUi ui = datas.get(Util.toInteger(s));
                            if(ui!=null) {
                                ui.setSelected(true);
                                if(questionTestinfo.getIsright().equals("1")){
                                    ui.setColor(1);
                                }else{
                                    ui.setColor(2);
                                }
                            }
                        }
                    }
                    //标准答案
                    String [] rightStr = questionTestinfo.getAnswerContent().split(",");
                    // Correct options are then selected and coloured 1, overriding the student's
                    // colour where they coincide. A wrong pick of 2 with answer 0 leaves option 2
                    // coloured 2 and option 0 coloured 1.
                    if(rightStr!=null && rightStr.length>0){
                        for (String s : rightStr) {
                            AnswerUi ui = datas.get(Util.toInteger(s));
                            if(ui!=null) {
                                ui.setSelected(true);
                            }
                            ui.setColor(1);
                        }
                    }
                }
            }else{
                // Reusing the saved objects brings back earlier taps and review colours as they
                // were.
                datas.addAll(questionTestinfo.getAnswerUiList());
            }
        }
        showGridView();
        adapter.notifyDataSetChanged();
    }
    private void showGridView() {
        // Up to four options share the screen width, for example 4 columns of 270 on 1080 pixels.
        // Six options make the grid 6 × 216 = 1296 pixels wide, so it runs past the screen.
        if(datas.size() <= 4) {
            params.width = wWidth;
            gridView.setColumnWidth(itemWidth4);
        }else{
            params.width = itemWidth5*datas.size();
            gridView.setColumnWidth(itemWidth5);
        }
        // One column per option keeps all options in a single row.
        gridView.setNumColumns(datas.size());
    }
    @Override
    public void onBeforeLoad(int index) {
    }

    @Override
    public void answerSuc() {
        // Lets the calling screen know that the answers were accepted.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void answerFailed() {

    }
    //接口
    public class JavascriptInterface {
        private Context context;
        public JavascriptInterface(Context context) {
            this.context = context;
        }
        //被js调用,用于打开大图查看
        @android.webkit.JavascriptInterface
        public void openImage(String img) {
            // Opens the zoom screen with only the tapped image, at position 0; the annotation
            // above is what lets page script call this method.
            Intent intent = new Intent();
            intent.putExtra("urls",new String []{img});
            intent.putExtra("index",0);
            intent.setClass(context, ZoomImageActivity.class);
            context.startActivity(intent);
            System.out.println(img);
        }
    }

}
