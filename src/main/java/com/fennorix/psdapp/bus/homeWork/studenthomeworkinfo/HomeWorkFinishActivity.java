/*
 * Shows a finished homework in two panels that the user can switch between. The first is an
 * answer-card summary: completion time, correct count, attached images, and grids of question
 * numbers coloured by result. The second is an analysis panel that pages through the questions one
 * at a time in a WebView. initview reads the intent extras, binds the views and starts two
 * presenters: HomeWorkFinishPresenter answers through laodsucceed or loadfail, and
 * AnswerCardPresenter answers through loadFinish, onBeforeLoad, onLoadSuc and
 * onLoadHomeworkFailed. Paging state is shared through mIndex, statusList, questionId and the
 * homeworks cache, and showHomework draws a result only when its index still equals mIndex.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.AnswerCardPresenter;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.IAnswerCardView;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.SelectData;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.teacher.homework.lookhomework.TouchLayoutView;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.student.homework.bean.HomeWorkFinish;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已完成作业状态详情页
 */
public class HomeWorkFinishActivity extends BanhaiActivity implements HomeWorkFinishView, View.OnClickListener, IAnswerCardView {

    /**
     * gv_objectives holds question types 1, 2 and 9, and gv_subjectivity holds every other type;
     * laodsucceed gives both grids an explicit height.
     */
    private NewTagsGridView gv_objectives,gv_subjectivity;
    private LoaderImage loaderImage = null;
    /**
     * Sent with every request; initview replaces a missing or empty extra with "".
     */
    private String homeworkAnswerID = "";   //作业答题id
    /**
     * Taken from the HOMEWORK_ID extra without a null check and passed to both presenters as the
     * homework id.
     */
    private String relid = "";   //关联id
    private String homeworkname = "";  //作业标题
    /**
     * Row height in pixels from a dimension resource; laodsucceed adds 20 to it (the grid's
     * vertical spacing) for each row when sizing the grids.
     */
    private int lineHeight; //行高
    /**
     * zParams and kParams are rebuilt in laodsucceed from the row count of the subjective and
     * objective lists.
     */
    private LinearLayout.LayoutParams params,zParams,kParams;  //布局参数
    private int wWidth; //屏幕宽度
    private TextView tv_hw_name,tv_hw_time,tv_no_data_tishi,tv_hw_answer_num,tv_question_num;  //作业名称,作业完成时间,暂无配图,正确数/做答数,答对数/总题数
    private Button but_analysis,but_submit;  //答题解析,提交订正


    /**
     * setContentView must come before initview, because initview looks up every view by id in this
     * layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_homeworkfinish);
        initview();
    }

    /**
     * Reads the extras, binds the views, then starts the answer-card summary request and the
     * question-list request. Both navigation buttons stay disabled until a question load finishes
     * and showBtn runs.
     */
    private void initview(){
        homeworkAnswerID = getIntent().getStringExtra("homeworkAnswerID");
        // Normalizes null or empty to "" so the presenters always receive a string.
        if(Util.isEmpty(homeworkAnswerID)){
            homeworkAnswerID = "";
        }
        relid = getIntent().getStringExtra("HOMEWORK_ID");
        homeworkname = getIntent().getStringExtra("homeworkname");
        tv_hw_name = (TextView)findViewById(R.id.tv_hw_name);
        // loadHomeName may later replace this text with a name from the server.
        tv_hw_name.setText("作业名称:"+homeworkname);

        tv_hw_time = (TextView)findViewById(R.id.tv_hw_time);

        tv_no_data_tishi = (TextView)findViewById(R.id.tv_no_data_tishi);

        tv_hw_answer_num = (TextView)findViewById(R.id.tv_hw_answer_num);

        tv_question_num = (TextView)findViewById(R.id.tv_question_num);

        but_analysis = (Button)findViewById(R.id.but_analysis);

        but_submit = (Button)findViewById(R.id.but_submit);

        but_analysis.setOnClickListener(this);

        but_submit.setOnClickListener(this);

        gv_objectives = (NewTagsGridView)findViewById(R.id.gv_objectives);  //客观
        gv_subjectivity = (NewTagsGridView)findViewById(R.id.gv_subjectivity); //主观
        // Image grid; it is only given an adapter when laodsucceed receives at least one image
        // URL.
        gv_forum_aimg = (NewTagsGridView)findViewById(R.id.gv_forum_aimg);  //图片

        relativeLayout_answer = (RelativeLayout)findViewById(R.id.relativeLayout_answer);
        relativeLayout_analysis = (RelativeLayout) findViewById(R.id.relativeLayout_analysis);

        // Built once here and used by GridAdapter for every thumbnail.
        loaderImage = new LoaderImage(getApplication()); //图片加载方法
        presenter = new HomeWorkFinishPresenter(this,this);
        // The summary comes back through laodsucceed, or loadfail on error.
        presenter.queryQuesInfoForAnswerBases(relid,homeworkAnswerID);  //根据作业id查询作业题目
        // Screen width sets the grid columns: on a 1080px-wide screen mWidth is 1080/5 = 216px per
        // answer-card cell.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels/5;  //屏幕宽度除以5为item宽度
        lineHeight = (int) getResources().getDimension(R.dimen.DIMEN_80PX);  //转换后高度
        wWidth = dm.widthPixels;
        // Full-width params; the other layout params are created in laodsucceed.
        params = new LinearLayout.LayoutParams(wWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        // Same example: 1080/4 = 270 and 1080/5 = 216.
        itemWidth4 = wWidth/4;  //宽度除以四
        itemWidth5 = wWidth/5;  //宽度除以五
        // Option rows rebuilt by showHomework for choice questions.
        selectDatas = new ArrayList<SelectData>();   //列表初始化
        tv_current_topic = (TextView)findViewById(R.id.tv_current_topic);
        tv_total_topic = (TextView)findViewById(R.id.tv_total_topic);
        tv_homework_name = (TextView)findViewById(R.id.tv_homework_name);
        tv_homework_name.setText(homeworkname);
        tv_useranswer = (TextView)findViewById(R.id.tv_useranswer);
        relativeLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
        datasz = new ArrayList<TopicStatus>();  //列表初始化
        datask = new ArrayList<TopicStatus>();  //列表初始化
        // This presenter drives the analysis panel: loadAnswerCardData answers through loadFinish,
        // which requests the first question's detail.
        cardpresenter = new AnswerCardPresenter(this);   //实例化
        // Registers the answer-card view with this activity's onClick through the base activity
        // helper.
        setOnClickListener(R.id.tv_answer_card, this);
        // Used for questions that have shared stem content (CContent); the plain webView is used
        // otherwise, and the two are never visible at the same time.
        webLayoutView = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);
        next = (Button) findViewById(R.id.btn_next_homework);  //下一题
        next.setOnClickListener(this);
        pre = (Button) findViewById(R.id.btn_previous_homework);  //上一题
        pre.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        cardpresenter.loadAnswerCardData(relid,homeworkAnswerID); //加载答题卡
        // Disabled until the first onLoadSuc or onLoadHomeworkFailed calls showBtn.
        pre.setEnabled(false);
        next.setEnabled(false);

    }

    /**
     *加载答题卡
     */
    @Override
    public void laodsucceed(String objQuesNum,String answerTime,String[] url,String resQuesNum,List<HomeWorkFinish> list) {
        // Fills both answer-card grids and the summary labels from the question list, then sets up
        // the image grid.
        imageUrl = url;
        // Gives each question a 1-based label ("1", "2", ...) for the grid cells, counts results
        // equal to "3" as correct, and splits the list by type.
        for(int i = 0; i < list.size(); i++){
            HomeWorkFinish homeWorkFinish = list.get(i);
            homeWorkFinish.setIndex(Util.toString(i + 1)); //封装题目下标
            if("3".equals(homeWorkFinish.getCorrectResult())){
                answernum++;
            }
            // Types 1, 2 and 9 go to the objective grid; every other type goes to the subjective
            // list.
            if (!"1".equals(homeWorkFinish.getShowTypeId()) && !"2".equals(homeWorkFinish.getShowTypeId())
                    && !"9".equals(homeWorkFinish.getShowTypeId())) {
                resfinish.add(homeWorkFinish);   //主观
            }else {
                objfinish.add(homeWorkFinish);  //客观
            }
        }
        finishs = list;  //赋值
        // Total count text, for example "道/12 道" for 12 questions; the correct count goes in
        // tv_hw_answer_num.
        tv_question_num.setText(Util.toString("道/"+list.size()+" 道"));  //答题情况
        tv_hw_time.setText("完成时间:" + answerTime);  //完成时间
        tv_hw_answer_num.setText(Util.toString(answernum));  //正确数
        // Seeds questionId from the first question, so the list must not be empty here: get(0) on
        // an empty list throws.
        questionId = list.get(0).getQuestionId(); //第一题id
        List<String> lsimage = new ArrayList<>();
        // The URLs are copied into a list for the adapter; the array is also passed so that the
        // zoom viewer gets every image.
        if(url != null && url.length > 0){
            for(int i = 0;i<url.length;i++){
                lsimage.add(url[i]);
            }
            tv_no_data_tishi.setVisibility(View.GONE); //如果有图则不显示"暂无配图"
            gridAdapter = new GridAdapter(this.getApplicationContext(),lsimage,R.layout.item_image,url);
            gv_forum_aimg.setAdapter(gridAdapter);
        }else {
            tv_no_data_tishi.setVisibility(View.VISIBLE); //如果没图则显示"暂无配图"
        }
        gv_subjectivity.setVerticalSpacing(20);  //垂直边距
        gv_subjectivity.setColumnWidth(mWidth);
        // ColorDrawable(0) is a fully transparent colour, so pressing a cell draws no highlight.
        gv_subjectivity.setSelector(new ColorDrawable(0)); //动作默认黑色边框
        // Explicit height = (lineHeight + 20) × rows. With lineHeight 80 and 7 subjective
        // questions, countLines gives 2, so the height is 100 × 2 = 200px.
        zParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lineHeight + 20) * countLines(resfinish));
        gv_subjectivity.setLayoutParams(zParams);  //布局参数
        resadapter = new ResAdapter(this, resfinish);
        gv_subjectivity.setAdapter(resadapter);
        gv_objectives.setVerticalSpacing(20);  //垂直边距
        gv_objectives.setColumnWidth(mWidth);
        gv_objectives.setSelector(new ColorDrawable(0)); //动作默认黑色边框
        kParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (lineHeight + 20) * countLines(objfinish));
        gv_objectives.setLayoutParams(kParams);  //布局参数
        objAdapter = new ObjAdapter(this, objfinish);
        gv_objectives.setAdapter(objAdapter);
    }

    /**
     * Rows needed for a five-column grid. Sizes 10 → 2, 3 → 1, 5 → 1, 7 → 7/5 + 1 = 2, and an
     * empty list → 0, because 0 % 5 == 0.
     */
    private int countLines(List<HomeWorkFinish> resfinish){
        int lines = 0;
        if(resfinish.size() % 5 == 0){
            lines = resfinish.size() / 5;  //5的倍数,每行5个,取整
        }else if(resfinish.size() < 5){
            lines = 1;
        }else if(resfinish.size() > 5){
            lines = resfinish.size() / 5 + 1;
        }
        return lines;
    }

    @Override
    public void loadfail() {
        // Only a toast is shown; the labels and grids keep their layout defaults.
        this.showToastMessage("加载失败，请稍后重试");
    }

    /**
     * but_submit and but_analysis share the same toggle between the summary panel and the analysis
     * panel; but_analysis also sends an action code first. The two page buttons move mIndex by one
     * and reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_submit:  //提交订正
                // isshowanswer true means the summary is showing. The first switch to analysis
                // (index == 1) creates a fresh card presenter and requests the detail for
                // questionId at index 0; index is then incremented, so later toggles only swap
                // visibility.
                if(isshowanswer){  //作业答案显示
                    if(index == 1){
                        cardpresenter = new AnswerCardPresenter(this);
                        cardpresenter.loadHomeWorkInfoData(relid, questionId, 0, homeworkAnswerID);  //加载答案解析
                        index++;
                    }
                    relativeLayout_answer.setVisibility(View.GONE);  //作业答题信息不显示
                    relativeLayout_analysis.setVisibility(View.VISIBLE); //答案解析显示
                    isshowanswer = false;
                }else{
                    relativeLayout_answer.setVisibility(View.VISIBLE); //作业答题信息显示
                    relativeLayout_analysis.setVisibility(View.GONE); //作业答案解析不显示
                    isshowanswer = true;
                }
                break;
            case R.id.btn_previous_homework:    //上一题
                // Stays in range because showBtn disables pre at mIndex 0. The label is 1-based,
                // so mIndex 2 shows "3".
                mIndex--;
                tv_current_topic.setText(""+(mIndex+1));
                questionId = statusList.get(mIndex).getQuestionId();
                showBtn();
                // Buttons are updated before loading; loadHomework draws from the cache or
                // requests the question.
                loadHomework();
                break;
            case R.id.btn_next_homework:    //下一题
                // showBtn disables next at the last topic, which keeps statusList.get in range.
                mIndex++;
                tv_current_topic.setText(""+(mIndex+1));
                questionId = statusList.get(mIndex).getQuestionId();
                showBtn();
                loadHomework();
                break;
            case R.id.but_analysis:   //答题解析
                sendActioncode("100004");
                if(isshowanswer){  //作业答案显示
                    if(index == 1){
                        cardpresenter = new AnswerCardPresenter(this);
                        cardpresenter.loadHomeWorkInfoData(relid, questionId, 0, homeworkAnswerID);  //加载答案解析
                        index++;
                    }
                    relativeLayout_answer.setVisibility(View.GONE);  //作业答题信息不显示
                    relativeLayout_analysis.setVisibility(View.VISIBLE); //答案解析显示
                    isshowanswer = false;
                }else{
                    relativeLayout_answer.setVisibility(View.VISIBLE); //作业答题信息显示
                    relativeLayout_analysis.setVisibility(View.GONE); //作业答案解析不显示
                    isshowanswer = true;
                }
                break;
        }
    }

    /**
     * Receives the paged topic list. It sets the "/N" total, seeds questionId, and requests the
     * first question with mIndex as the tag; mIndex is 0 on the first call, so the tag matches
     * get(0).
     */
    @Override
    public void loadFinish(List<TopicStatus> data) {  //答案解析翻页加载
        // With null or empty data statusList keeps its previous contents (initially empty), so
        // showBtn leaves next disabled.
        if (data != null && data.size() > 0 ) {
            statusList = data;
            tv_total_topic.setText("/"+data.size());
            questionId = data.get(0).getQuestionId();
            tv_current_topic.setText(""+(mIndex+1));
            cardpresenter.loadHomeWorkInfoData(relid,statusList.get(0).getQuestionId(),mIndex,homeworkAnswerID);
        }else {
            this.showToastMessage("无作业数据");
        }
    }

    @Override
    public void onLoadHomeworkFailed(int errCode) {   //加载作业失败
        // Errors are always shown in the plain webView, because webLayoutView is hidden.
        this.webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        isLoad = false;
        // Buttons are re-enabled so the user can move past a failed question. Nothing is cached
        // for it, so revisiting it requests it again.
        showBtn();
    }

    @Override
    public void onLoadSuc(HomeWorkInfo homeworkDetailInfo, int index) {  //加载作业成功
        // Cached by position, so paging back to this question reuses the result instead of
        // requesting it again.
        homeworks.put(index, homeworkDetailInfo);
        isLoad = true;
        showBtn();
        // showHomework ignores the result if the user has already paged to another index.
        showHomework(homeworkDetailInfo,index);
    }

    @Override
    public void onBeforeLoad(int index) { //加载作业前
        // Shows a loading message in the plain webView until onLoadSuc or onLoadHomeworkFailed
        // replaces it.
        this.webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        isLoad = false;
        webView.loadData("<h3>亲，正在加载。。。</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void upLoadingStatus(boolean isSucceed) {
    }

    @Override
    public void loadHomeName(String name) {   //加载作业名称
        homeworkname = name;
        if(tv_hw_name != null)
            tv_hw_name.setText("作业名称:"+homeworkname);
        if(tv_homework_name != null)
            tv_homework_name.setText(homeworkname);
    }

    /**
     *题目解析
     */
    private void showHomework(HomeWorkInfo homeWorkInfo, int index) {
        if(mIndex == index){   //题目下标
            this.homeWorkInfo = homeWorkInfo;
            String[] res = null;
            String anser = "";
            String stringBuilder = MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(homeWorkInfo.getHContent()));
            String hAnalytical = MyWebUtils.fixImagePaths(homeWorkInfo.getHAnalytical());   //答案解析
            String hUserAnswerOption = MyWebUtils.fixImagePaths(homeWorkInfo.gethUserAnswerOption()); //我的答案  下标A,B,C,D
            String hAnswerContent = MyWebUtils.fixImagePaths(homeWorkInfo.getHAnswerContent()); //正确答案  A,B,C,D
            String answerdepict = ""; //答案描述

            // Single choice. Results other than "1" and "3" leave the banner colour from the
            // previous question and add no prefix.
            if("1".equals(homeWorkInfo.getHShowTypeId())){   //获取问题类型(单选)
                if("1".equals(homeWorkInfo.gethCorrectResult())){  //正确结果:1错 2半对 3正确
                    relativeLayout.setBackgroundColor(Color.parseColor("#ff5959")); //设置布局背景颜色
                    answerdepict = "矮油，答错啦! ";
                }else if("3".equals(homeWorkInfo.gethCorrectResult())){
                    relativeLayout.setBackgroundColor(Color.parseColor("#0099ff"));
                    answerdepict = "恭喜，回答正确! ";
                }
                try{
                    // An empty user answer shows "无"; the correct-answer lookup below still runs.
                    if("".equals(hUserAnswerOption)){
                        tv_useranswer.setText(answerdepict + "我的答案: 无");
                    }else
                        tv_useranswer.setText(answerdepict + "我的答案:" + UISTR[Util.toInteger(hUserAnswerOption)]); //A,B,C,D
                    //我的答案解析失败时正确答案保持为空
                    try{
                        // An index past the 11 letters throws here, so the raw correct answer is
                        // used.
                        anser = UISTR[Util.toInteger(hAnswerContent)];  //A,B,C,D
                    }catch(Exception e){
                        anser = hAnswerContent; //别的
                    }
                }catch (Exception e){
                    tv_useranswer.setText(answerdepict + "我的答案:" + hUserAnswerOption); //别的
                }
            }else if("9".equals(homeWorkInfo.getHShowTypeId())){  //判断题
                if("1".equals(homeWorkInfo.gethCorrectResult())){
                    relativeLayout.setBackgroundColor(Color.parseColor("#ff5959"));
                    answerdepict = "矮油，答错啦! ";
                }else if("3".equals(homeWorkInfo.gethCorrectResult())){
                    relativeLayout.setBackgroundColor(Color.parseColor("#0099ff"));
                    answerdepict = "恭喜，回答正确! ";
                }
                try{
                    anser = WRONG[Util.toInteger(hAnswerContent)]; //正确 或 错误
                    tv_useranswer.setText(answerdepict + "我的答案:" + WRONG[Util.toInteger(hUserAnswerOption)]);
                }catch(Exception e){
                    anser = hAnswerContent;  //别的
                    tv_useranswer.setText(answerdepict + "我的答案:" + hUserAnswerOption);
                }
            }else if("2".equals(homeWorkInfo.getHShowTypeId())){
                if("1".equals(homeWorkInfo.gethCorrectResult())){
                    relativeLayout.setBackgroundColor(Color.parseColor("#ff5959"));
                    answerdepict = "矮油，答错啦! ";
                }else if("3".equals(homeWorkInfo.gethCorrectResult())){
                    relativeLayout.setBackgroundColor(Color.parseColor("#0099ff"));
                    answerdepict = "恭喜，回答正确! ";
                }
                // "0,2" splits to ["0","2"] and becomes "A,C" below; the trailing comma is removed
                // with deleteCharAt.
                String[] userArray = hAnswerContent.split(",");
                String[] useranswer = hUserAnswerOption.split(",");
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer userbuffer = new StringBuffer();
                String anserstring = "";
                String userString = "";
                // Only a correct answer with more than one part takes this path; a single index is
                // handled like single choice.
                if(userArray.length > 1){
                    try{
                        if(Integer.valueOf(userArray[0]) > 0||Integer.valueOf(userArray[0]) < 9){
                            for(int i = 0;i<userArray.length;i++){    //生成A,B,C,D数组
                                if(Integer.valueOf(userArray[i]) > 0||Integer.valueOf(userArray[i]) < 9){
                                    stringBuffer.append(UISTR[Integer.valueOf(userArray[i])] + ",");
                                }
                            }
                            stringBuffer.deleteCharAt(stringBuffer.length() -1 );
                              anserstring = stringBuffer.toString(); //转成字符串
                        }
                    }catch (Exception e){
                        anserstring = hAnswerContent; //别的
                    }
                    try{
                        // An empty user answer splits to [""]. Integer.valueOf("") throws, so
                        // userString becomes "" and is then shown as "无".
                        for(int i = 0 ;i < useranswer.length;i++){   //生成A,B,C,D数组
                            if(Integer.valueOf(useranswer[i]) > 0||Integer.valueOf(useranswer[i]) < 9){
                                userbuffer.append(UISTR[Integer.valueOf(useranswer[i])] + ",");
                            }
                        }
                        userbuffer.deleteCharAt(userbuffer.length() - 1);
                        userString = userbuffer.toString();  //转成字符串
                    }catch (Exception e){
                        userString = hUserAnswerOption;
                    }
                    anser = anserstring;
                    if("".equals(userString)){
                        userString = "无";
                    }
                    tv_useranswer.setText(answerdepict + "我的答案:" + userString);
                }else {
                    try{
                        if("".equals(hUserAnswerOption)){
                            tv_useranswer.setText(answerdepict + "我的答案: 无");
                        }else {
                            anser = UISTR[Util.toInteger(hAnswerContent)];
                            tv_useranswer.setText(answerdepict + "我的答案:" + UISTR[Util.toInteger(hUserAnswerOption)]);  //A,B,C,D
                        }
                    }catch (Exception e){
                        tv_useranswer.setText(answerdepict + "我的答案:" + hUserAnswerOption);
                    }
                }
            }else {
                // Subjective: the raw answer goes into the HTML, and the banner sends the user to
                // the answer card.
                anser = hAnswerContent;
                relativeLayout.setBackgroundColor(Color.parseColor("#7ecef4"));
                tv_useranswer.setText("主观题答案，请点击右上角答题卡查看");
            }
            // An empty correct answer is shown as "略".
            if("".equals(anser)){
                anser = "略";
            }
            // "-1" or an empty option string leaves res null, so no option is marked.
            if (!("-1".equals(homeWorkInfo.getAnswerOption())) && homeWorkInfo.getAnswerOption().length()>0) {
                res = homeWorkInfo.getAnswerOption().split(",");
            }
            StringBuilder respectivess = new StringBuilder("");
            // One table row per option, labelled by parsing its id into UISTR: id "1" gives "B".
            if (homeWorkInfo.getSeleList() != null && homeWorkInfo.getSeleList().size() > 0) {
                List<ExamSelect> list = homeWorkInfo.getSeleList();
                for(int j = 0;j<list.size();j++){
                    String Contents = MyWebUtils.buildTableRow(UISTR[Integer.valueOf(list.get(j).getId())], MyWebUtils.fixImagePaths(list.get(j).getContent()));   //生成A,B,C,D
                    respectivess.append(Contents);   //加上题目
                }
            }
            // Number of option rows; when it is 0 it falls back to the size of the option list, or
            // to 4 when there is no list.
            countSelect = Util.toInteger(homeWorkInfo.getHAnswerOptCnt());
            sumSelect = countSelect;
            if("1".equals(homeWorkInfo.getHShowTypeId())){  //单选
                selectDatas.clear();
                for(int i = 0;i<countSelect;i++){
                    SelectData data = new SelectData();
                    data.setIndex(i);
                    data.setText(UISTR[i]);           //生成A,B,C,D
                    selectDatas.add(data);
                }
                if(countSelect == 0){
                    if(homeWorkInfo.getSeleList() != null){
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for(int i = 0;i<homeWorkInfo.getSeleList().size();i++){
                            SelectData data = new SelectData();
                            data.setIndex(i);
                            data.setText(UISTR[i]);
                            selectDatas.add(data);
                        }
                    }else {
                        sumSelect = 4;
                        for(int i = 0;i<4;i++){
                            SelectData data = new SelectData();
                            data.setIndex(i);
                            data.setText(UISTR[i]);
                            selectDatas.add(data);
                        }
                    }
                }
                // Shared-stem layout: the stem goes to the top part and the sub-question HTML to
                // the lower part of webLayoutView.
                if( (!"".equals(homeWorkInfo.getCContent())) && homeWorkInfo.getCContent().length() > 0){
                    this.webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(stringBuilder + respectivess + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + anser + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(hAnalytical)? "暂无解析" : hAnalytical));
                }else {
                    this.webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    // Loaded with a fixed base URL, so relative links in the HTML resolve against
                    // it.
                    webView.loadDataWithBaseURL("http://www.homework.example/", stringBuilder + respectivess + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + anser + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(hAnalytical)? "暂无解析" : hAnalytical), "text/html", "UTF-8", null);
                }
                // Marks the option at the index given by the first entry of res; that index must
                // be below the size of selectDatas or get throws.
                if(res != null && res.length > 0){
                    for(int i =0;i<res.length;i++){
                        int selectID = Util.toInteger(res[0]);
                        selectDatas.get(selectID).setIselect(true);  //生成数据
                    }
                }
            }else if("2".equals(homeWorkInfo.getHShowTypeId())){ //多选
                // Multiple choice builds the same option rows as single choice, but marks the
                // selection before loading the HTML.
                selectDatas.clear();
                for(int i = 0;i<countSelect;i++){
                    SelectData data = new SelectData();
                    data.setIndex(i);
                    data.setText(UISTR[i]);
                    selectDatas.add(data);
                }
                if(countSelect == 0){
                    if(homeWorkInfo.getSeleList() != null){
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for(int i = 0;i<homeWorkInfo.getSeleList().size();i++){
                            SelectData data = new SelectData();
                            data.setIndex(i);
                            data.setText(UISTR[i]);
                            selectDatas.add(data);
                        }
                    }else {
                        sumSelect = 4;
                        for(int i = 0;i<4;i++){
                            SelectData data = new SelectData();
                            data.setIndex(i);
                            data.setText(UISTR[i]);
                            selectDatas.add(data);
                        }
                    }
                }
                if(res != null && res.length > 0){
                    for(int i =0;i<res.length;i++){
                        int selectID = Util.toInteger(res[0]);
                        selectDatas.get(selectID).setIselect(true);  //生成数据
                    }
                }
                if( (!"".equals(homeWorkInfo.getCContent())) && homeWorkInfo.getCContent().length() > 0 ){
                    this.webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(stringBuilder + respectivess + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + anser +  "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(hAnalytical)? "暂无解析" : hAnalytical));
                }else {
                    this.webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.homework.example/", stringBuilder + respectivess +"<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + anser +  "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(hAnalytical)? "暂无解析" : hAnalytical), "text/html", "UTF-8", null);
                }
            }else {
                // Subjective questions have no option rows, so countSelect is reset to 0.
                countSelect = 0; //主观
                if((!"".equals(homeWorkInfo.getCContent())) &&homeWorkInfo.getCContent().length()>0){
                    this.webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(stringBuilder + respectivess + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + anser +  "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(hAnalytical)? "暂无解析" : hAnalytical));
                }else {
                    this.webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.homework.example/", stringBuilder + respectivess + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + anser +"<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(hAnalytical)? "暂无解析" : hAnalytical), "text/html", "UTF-8", null);
                }
            }
        }
    }

    /**
     * Draws from the cache when this position has been loaded; otherwise requests it tagged with
     * mIndex, so that onLoadSuc caches it and draws it.
     */
    private void loadHomework(){
        homeWorkInfo = homeworks.get(mIndex);
        if(homeWorkInfo == null){
            cardpresenter.loadHomeWorkInfoData(relid,questionId,mIndex,homeworkAnswerID);  //加载作业内容
        }else {
            showHomework(homeWorkInfo,mIndex);
        }
    }

    /**
     * Enables pre only past the first topic and next only before the last. With 5 topics: mIndex 0
     * → pre off, next on; mIndex 4 → next off. An empty list gives size − 1 = −1, so next stays
     * off.
     */
    private void showBtn(){
        if(mIndex>0){
            pre.setEnabled(true);
        }else {
            pre.setEnabled(false);
        }
        if(mIndex < statusList.size() -1){
            next.setEnabled(true);
        }else {
            next.setEnabled(false);
        }
    }

    /**
     * Subjective grid cells. Types "1" and "2" leave the cell untouched; other types are coloured
     * by result (1 error, 2 half, 3 correct, anything else neutral) and labelled with the question
     * number.
     */
    private  class ResAdapter extends CommonAdapter<HomeWorkFinish> {   //主观适配器

        public ResAdapter(Context context, List<HomeWorkFinish> datas) {
            super(context, datas, R.layout.item_answer_card);
        }

        @Override
        public void convert(int i, ViewHolder helper, HomeWorkFinish homeWorkFinish) {
            TextView tv_anwser = helper.getView(R.id.tv_anwser);
            if("1".equals(homeWorkFinish.getShowTypeId()) || "2".equals(homeWorkFinish.getShowTypeId())){  //单选  多选
            }else {
                if("1".equals(homeWorkFinish.getCorrectResult())){
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_error));
                }else if("2".equals(homeWorkFinish.getCorrectResult())){
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_half));
                }else if("3".equals(homeWorkFinish.getCorrectResult())){
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_face));
                }else{
                    tv_anwser.setTextColor(getResources().getColor(R.color.color_777));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_answer_card));
                }
                tv_anwser.setText(homeWorkFinish.getIndex()); //主观答题情况
            }
        }
    }

    /**
     * Objective grid cells for types 1, 2 and 9, coloured the same way as the subjective grid.
     * Cells of any other type are hidden.
     */
    private  class ObjAdapter extends CommonAdapter<HomeWorkFinish> {   //客观适配器

        public ObjAdapter(Context context, List<HomeWorkFinish> datas) {
            super(context, datas, R.layout.item_answer);
        }

        @Override
        public void convert(int i, ViewHolder helper, HomeWorkFinish homeWorkFinish) {
            TextView tv_anwser = helper.getView(R.id.tv_anwser);
            if("1".equals(homeWorkFinish.getShowTypeId()) || "2".equals(homeWorkFinish.getShowTypeId()) || "9".equals(homeWorkFinish.getShowTypeId())){  //单选  多选  判断
                if("1".equals(homeWorkFinish.getCorrectResult())){
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_error));
                }else if("2".equals(homeWorkFinish.getCorrectResult())){
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_half));
                }else if("3".equals(homeWorkFinish.getCorrectResult())){
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_face));
                }else{
                    tv_anwser.setTextColor(getResources().getColor(R.color.color_777));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_answer_card));
                }
                tv_anwser.setText(homeWorkFinish.getIndex());  //客观答题情况
            }else {
                tv_anwser.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Image thumbnail grid. Each cell is a square sized to the grid's column width, and a tap
     * opens every image in the zoom viewer at the tapped position.
     */
    private class GridAdapter extends CommonAdapter<String> {  //图片适配器

        RelativeLayout.LayoutParams params;
        String[] strarrays;

        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId,String[] strarray) {
            super(context, mDatas, itemLayoutId);
            this.strarrays = strarray;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView gv = (GridView) parent;
            int mHorizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int numColumn = gv.getNumColumns();
            // Width 1000, 3 columns, 10px spacing and no padding give (1000 − 20) / 3 = 326px per
            // cell.
            int itemW = (gv.getWidth() - (numColumn - 1) * mHorizontalSpacing - gv.getPaddingLeft() - gv
                    .getPaddingRight()) / numColumn;    //去掉间距和内边距后按列数平分宽度
            params = new RelativeLayout.LayoutParams(itemW, itemW);   //图片为正方形
            // params must be set before super.getView, because super.getView calls convert, which
            // applies params.
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            ImageView iv_imageContent = helper.getView(R.id.iv_imageContent);
            iv_imageContent.setLayoutParams(params);  //布局传参
            // Thumbnails resolve through appServiceResource with false; the zoom viewer passes
            // true.
            loaderImage.load(helper.<ImageView> getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((ImageView)view).setImageResource(R.drawable.img_loading);  //图片加载时图片
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    ((ImageView) view).setImageResource(R.drawable.img_load_fail);  //图片加载失败图片
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
            iv_imageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HomeWorkFinishActivity.this, ZoomImageActivity.class);  //跳转查看大图
                    // Converts the whole original URL array, not only this cell, so the viewer can
                    // page through every image.
                    String[] newresources = new String[strarrays.length];
                    for(int i = 0;i<strarrays.length;i++){
                        newresources[i] = ResBox.appServiceResource(strarrays[i],true);
                    }
                    intent.putExtra("urls", newresources); //跳转数据
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }
    }

    private NewTagsGridView gv_forum_aimg;  //作业图片
    private int itemWidth4; //计算item宽度等于屏幕宽度除以4
    private int itemWidth5; //计算item宽度等于屏幕宽度除以5
    private List<SelectData> selectDatas;
    private TextView tv_current_topic;  //当前题号
    private TextView tv_total_topic; //总题目数
    private TextView tv_homework_name; //作业名称
    private TextView tv_useranswer;   //我的答案
    private RelativeLayout relativeLayout;  //答题解析正确错误显示布局
    private int countSelect;
    private int sumSelect;
    private List<TopicStatus> datask;
    private List<TopicStatus> datasz;
    private Button next;  //下一题
    private Button pre;  //上一题
    private RelativeLayout relativeLayout_answer; //作业答题信息显示
    private RelativeLayout relativeLayout_analysis; //答案解析显示
    /**
     * 11 option letters, A to K; any index from 11 up throws ArrayIndexOutOfBoundsException, which
     * the callers catch.
     */
    public static final String[] UISTR = new String[]{"A", "B", "C","D","E","F","G","H","I","J","K"};  //客观题答案
    /**
     * True/false labels indexed by answer value: 0 → "错误", 1 → "正确".
     */
    public static final String[] WRONG = new String[]{"错误", "正确"};  //判断题答案
    /**
     * Counts list entries whose result is "3"; laodsucceed increments it without resetting.
     */
    private int answernum = 0;  //正确数
    /**
     * true while the summary panel is visible; each submit or analysis click flips it.
     */
    private boolean isshowanswer = true;  //作业答案默认显示
    /**
     * 1 until the first switch to the analysis panel requests question detail; then 2.
     */
    private int index = 1;  //首次加载答案解析标记
    private HomeWorkFinishPresenter presenter = null;
    private List<HomeWorkFinish> finishs = new ArrayList<HomeWorkFinish>();   //作业对象
    private List<HomeWorkFinish> objfinish = new ArrayList<HomeWorkFinish>();  //客观对象
    private List<HomeWorkFinish> resfinish = new ArrayList<HomeWorkFinish>();  //主观对象
    private GridAdapter gridAdapter = null; //图片适配器
    private ResAdapter resadapter = null;  //主观适配器
    private ObjAdapter objAdapter = null; //客观适配器
    private AnswerCardPresenter cardpresenter;  //答题卡控制器
    private WebView webView;
    /**
     * Question detail by topic position, filled by onLoadSuc and read by loadHomework.
     */
    private Map<Integer,HomeWorkInfo> homeworks=new HashMap<>();
    /**
     * Paged topic list from loadFinish; its size bounds mIndex in showBtn.
     */
    private List<TopicStatus> statusList = new ArrayList<>(); //题目数据
    private HomeWorkInfo homeWorkInfo;
    private int mWidth;   //item宽度
    /**
     * 0-based position in statusList; the label shows mIndex + 1.
     */
    private int mIndex = 0;  //题目下标
    private int topicSum = 0;   //题目数
    private boolean isLoad = false; //加载作业
    private TouchLayoutView webLayoutView;  //答题布局
    /**
     * Id of the current question; it is set from the first question and then changed on every page
     * move.
     */
    private String questionId;   //题目id
    private String[] imageUrl = new String[0];
}
