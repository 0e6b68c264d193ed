/*
 * Shows the result of a finished practice set: a header with its name, completion time and number
 * of correct answers, an answer card of objective questions coloured by correctness, and a
 * question panel that renders stem, options, correct answer and analysis as HTML. initview starts
 * two presenters. HomeWorkFinishPresenter answers through laodsucceed or loadfail with the
 * finished-question list. ExercisePresenter answers through loadFinish with the ordered topic
 * statuses, then through onBeforeLoad, onLoadSuc or onLoadHomeworkFailed for each question detail.
 * mIndex is the shared cursor: the previous and next buttons move it, loadHomework draws from the
 * homeworks cache or requests the detail, and showHomework draws only when the response's index
 * still equals mIndex.
 */
package com.fennorix.psdapp.bus.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.IAnswerCardView;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.SelectData;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.teacher.homework.lookhomework.TouchLayoutView;
import com.fennorix.psdapp.student.homework.bean.HomeWorkFinish;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishPresenter;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishView;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements both presenter callback interfaces, so a single instance receives the summary list,
 * the topic status list and each question detail, and it handles every button click in onClick.
 */
public class PracticeInfoActivity extends BanhaiActivity implements HomeWorkFinishView,IAnswerCardView,View.OnClickListener {
    private LoaderImage loaderImage=null;
    /**
     * Maps a zero-based option index to its letter, so 0 gives "A" and 3 gives "D". It holds
     * eleven letters, so index 11 or higher throws ArrayIndexOutOfBoundsException. Where a try
     * block surrounds the lookup in showHomework, the catch falls back to the raw answer text.
     */
    public static final String[] UISTR = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J","K"};
    //对错
    public static final String[] WRONG = {"对", "错"};
    /**
     * tv_hw_name shows the practice name from the intent, and tv_hw_time shows the completion time
     * passed to laodsucceed.
     */
    private TextView tv_hw_name,tv_hw_time,tv_no_data_tishi;
    /**
     * 答对题数，题目数量
     */
    private TextView tv_hw_answer_num,tv_question_num;
    /**
     * gv_objectives is the answer card for objective questions (show types 1, 2 and 9).
     * laodsucceed sets its height explicitly from countLines.
     */
    private NewTagsGridView gv_objectives,gv_subjectivity,gv_forum_aimg;
    private GridAdapter gridAdapter;
    /**
     * Counts finished questions whose correctResult is "1". It starts at 0 and laodsucceed adds to
     * it.
     */
    private int answernum=0;
    private RelativeLayout relativeLayout_answer,relativeLayout_analysis;
    /**
     * The callbacks overwrite it: laodsucceed sets the first finished item's id, loadFinish sets
     * the first status's id, and navigation sets statusList[mIndex]. Whichever runs last decides
     * which question a load request asks for.
     */
    private String questionId;//查看解析和答案使用
    private Button but_analysis,but_submit;
    /**
     * True while the summary panel (relativeLayout_answer) is visible. Both the submit button and
     * the analysis button flip it.
     */
    private boolean isshowanswer=true;
    private ExercisePresenter cardpresenter;
    /**
     * Stays 1 until the first switch to the analysis panel and becomes 2 afterwards, so only that
     * first switch sends a detail request.
     */
    private int index=1;
    private HomeWorkFinishPresenter presenter = null;

    /**
     * finishs holds the full list from laodsucceed. objfinish gets show types 1, 2 and 9 and
     * resfinish gets every other type, with order kept within each list.
     */
    private List<HomeWorkFinish> finishs = new ArrayList<>();
    private List<HomeWorkFinish> objfinish = new ArrayList<>();
    private List<HomeWorkFinish> resfinish = new ArrayList<>();
    /**
     * mWidth is one fifth of the screen width, matching the five cells per row assumed by
     * countLines. lineHeight is the row height taken from a dimension resource.
     */
    private int mWidth,lineHeight;
    private LinearLayout.LayoutParams kParams,params,zParams;
    private ResAdapter resadapter;
    private ObjAdapter objAdapter;
    private int wWidth, itemWidth4, itemWidth5;
    private List<SelectData> selectDatas;
    private TextView tv_current_topic, tv_total_topic, tv_homework_name, tv_useranswer;
    private ImageView img_faceorerror;
    private TextView tv_hint;
    /**
     * Caches question details by zero-based position. onLoadSuc fills it and loadHomework reads
     * it, so returning to a question already loaded draws it without another request.
     */
    private Map<Integer, HomeWorkInfo> homeworks = new HashMap<>();
    private List<TopicStatus> datasz, datask;
    private LinearLayout linearLayout;
    private HomeWorkInfo homeWorkInfo;
    private TouchLayoutView webLayoutView;
    private Button next,pre;
    private WebView webView;
    /**
     * The ordered topic statuses from loadFinish. Its size sets the upper bound showBtn allows for
     * mIndex. It starts empty, so any showBtn call before loadFinish disables next.
     */
    private List<TopicStatus> statusList = new ArrayList<>();
    /**
     * Zero-based position of the displayed question. tv_current_topic shows mIndex + 1, so
     * position 0 reads "1".
     */
    private int mIndex = 0;
    private int topicSum = 0;
    /**
     * Set true by onLoadSuc. onBeforeLoad and onLoadHomeworkFailed set it false.
     */
    private boolean isLoad = false;
    private String homeworkname = "";
    private String questionTeamID = "";

    /**
     * countSelect is the option count reported by the question detail. sumSelect is the number of
     * option entries actually built: countSelect, or the seleList size, or 4 when the reported
     * count is 0.
     */
    private int countSelect,sumSelect;
    private String noteid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before initview, because initview looks up every view by id from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice_info);
        initview();
    }
    private void initview(){
        // The three intent extras name the set and select the data both presenters fetch. An extra
        // that is missing reads as null.
        homeworkname = getIntent().getStringExtra("homeworkname");
        questionTeamID = getIntent().getStringExtra("QUESTION_TIME_ID");
        noteid = getIntent().getStringExtra("noteid");
        tv_hw_name = (TextView) findViewById(R.id.tv_hw_name);
        tv_hw_name.setText("练一练:"+homeworkname);
        tv_hw_time = (TextView) findViewById(R.id.tv_hw_time);
        tv_no_data_tishi = (TextView) findViewById(R.id.tv_no_data_tishi);
        tv_hw_answer_num = (TextView) findViewById(R.id.tv_hw_answer_num);
        tv_question_num = (TextView) findViewById(R.id.tv_question_num);
        but_analysis = (Button) findViewById(R.id.but_analysis);
        but_submit = (Button) findViewById(R.id.but_submit);
        but_analysis.setOnClickListener(this);
        but_submit.setOnClickListener(this);
        gv_objectives = (NewTagsGridView) findViewById(R.id.gv_objectives);
        gv_subjectivity = (NewTagsGridView) findViewById(R.id.gv_subjectivity);
        gv_forum_aimg = (NewTagsGridView) findViewById(R.id.gv_forum_aimg);
        relativeLayout_answer = (RelativeLayout) findViewById(R.id.relativeLayout_answer);
        relativeLayout_analysis = (RelativeLayout) findViewById(R.id.relativeLayout_analysis);
        loaderImage=new LoaderImage(getApplication());
        // Starts the summary request. The result arrives in laodsucceed, or a toast is shown
        // through loadfail.
        presenter = new HomeWorkFinishPresenter(this, this);
        presenter.queryQuesInfoForAnswerBase(questionTeamID, noteid);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide display gives mWidth 216, wWidth 1080, itemWidth4 270 and
        // itemWidth5 216.
        mWidth = dm.widthPixels / 5;
        lineHeight = (int) getResources().getDimension(R.dimen.DIMEN_80PX);
        wWidth = dm.widthPixels;
        params = new LinearLayout.LayoutParams(wWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        itemWidth4 = wWidth / 4;
        itemWidth5 = wWidth / 5;
        selectDatas = new ArrayList<>();
        tv_current_topic = (TextView) findViewById(R.id.tv_current_topic);
        tv_total_topic = (TextView) findViewById(R.id.tv_total_topic);
        tv_homework_name = (TextView) findViewById(R.id.tv_homework_name);
        tv_homework_name.setText(homeworkname);

        img_faceorerror = (ImageView) findViewById(R.id.img_faceorerror);
        tv_useranswer = (TextView) findViewById(R.id.tv_useranswer);
        tv_hint = (TextView) findViewById(R.id.tv_hint);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout8);
        datasz = new ArrayList<>();
        datask = new ArrayList<>();
        // The ExercisePresenter request is sent only after every view it calls back into has been
        // looked up, so a callback arriving at any point finds webView, tv_current_topic and the
        // buttons bound.
        cardpresenter = new ExercisePresenter(this);
        setOnClickListener(R.id.tv_answer_card, this);
        webLayoutView = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);
        next = (Button) findViewById(R.id.btn_next_homework);
        next.setOnClickListener(this);
        pre = (Button) findViewById(R.id.btn_previous_homework);
        pre.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);

        cardpresenter.queryQuesInfoForAnswerBase(questionTeamID, noteid);

        // Both navigation buttons start disabled. showBtn enables them only after the first detail
        // load succeeds or fails.
        pre.setEnabled(false);
        next.setEnabled(false);
    }

    /**
     * Receives the finished questions. It numbers them 1-based, counts correct ones, splits them
     * into objective and other lists, fills the header, and binds the objective answer card. It
     * expects at least one item, because finishs.get(0) throws IndexOutOfBoundsException on an
     * empty list.
     */
    @Override
    public void laodsucceed(String objQuesNum, String answerTime, String[] imageUrls, String resQuesNum, List<HomeWorkFinish> finishs) {
        for (int i = 0; i < finishs.size(); i++) {
            HomeWorkFinish finish = finishs.get(i);
            // The 1-based position is stored as a string ("1", "2", …) and later used as the cell
            // label by both adapters.
            finish.setIndex(Util.toString(i + 1));
            //答对题数
            if ("1".equals(finish.getCorrectResult())) {
                answernum++;
            }

            //对题分类客观题和主观题型
            if ("1".equals(finish.getShowTypeId()) || "2".equals(finish.getShowTypeId()) || "9".equals(finish.getShowTypeId())) {
                // Show types 1, 2 and 9 are the objective ones here. showHomework treats them as
                // single choice, multiple choice and true/false.
                objfinish.add(finish);
            } else {
                resfinish.add(finish);
            }
        }
        // Only the field is replaced. objfinish and resfinish keep any entries added by an earlier
        // call.
        this.finishs=finishs;
        // The correct count goes in tv_hw_answer_num and this view shows the total after it, so
        // with 8 of 10 correct the header reads 8 and then the total of 10.
        tv_question_num.setText(Util.toString("道/" + finishs.size() + " 道"));
        tv_hw_time.setText("完成时间:" + answerTime);
        tv_hw_answer_num.setText(Util.toString(answernum));
        questionId = finishs.get(0).getQuestionId();//查看解析和答案使用
        //设置选择题
        gv_objectives.setVerticalSpacing(20);
        gv_objectives.setColumnWidth(mWidth);
        gv_objectives.setSelector(new ColorDrawable(0));
        // Height is (lineHeight + 20) times the number of rows, where 20 matches the vertical
        // spacing set above. With lineHeight 80 px and 12 objective items, countLines gives 3, so
        // the height is 300 px.
        kParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ((lineHeight + 20) * countLines(objfinish)));
        gv_objectives.setLayoutParams(kParams);
        objAdapter = new ObjAdapter(this, objfinish);
        gv_objectives.setAdapter(objAdapter);

    }
    //每行5个，计算行数
    private int countLines(List<HomeWorkFinish> data) {
        // Ceiling of size / 5: 10 items give 2 rows, 11 give 3, and an empty list gives 0, which
        // makes the grid height 0.
        return (data.size() % 5) == 0 ? (data.size() / 5) : (data.size() / 5) + 1;
    }
    @Override
    public void loadfail() {
        // Only a toast is shown. The header and answer card keep whatever they displayed before.
        showToastMessage("加载失败，请稍后重试");
    }

    @Override
    public void onClick(View v) {
        // but_submit and but_analysis run the same toggle. btn_previous_homework and
        // btn_next_homework both move mIndex and then redraw.
        switch (v.getId()) {
            case R.id.but_submit:
                if(isshowanswer)
                {
                    // The first switch to the analysis panel replaces cardpresenter and requests
                    // questionId at position 0. The response passes through onBeforeLoad and
                    // onLoadSuc, is cached, and is drawn if mIndex is still 0.
                    if(index==1)
                    {
                        cardpresenter = new ExercisePresenter(this);
                        cardpresenter.loadHomeWorkInfoData(questionId, 0);
                        index++;
                    }
                    relativeLayout_answer.setVisibility(View.GONE);
                    relativeLayout_analysis.setVisibility(View.VISIBLE);
                    isshowanswer=false;
                }
                else {
                    relativeLayout_answer.setVisibility(View.VISIBLE);
                    relativeLayout_analysis.setVisibility(View.GONE);
                    isshowanswer=true;
                }
                break;
            case R.id.btn_previous_homework:
                // pre is enabled only while mIndex > 0, so after the decrement mIndex is still at
                // least 0 and statusList.get is within range.
                mIndex--;
                tv_current_topic.setText("" + (mIndex + 1));
                questionId = statusList.get(mIndex).getQuestionId();

                // showBtn runs before loadHomework, so the buttons reflect the new position even
                // while a request is pending.
                showBtn();
                loadHomework();
                break;
            case R.id.btn_next_homework:
                // next is enabled only while mIndex < statusList.size() - 1, so after the
                // increment the get stays in range.
                mIndex++;
                tv_current_topic.setText("" + (mIndex + 1));
                questionId = statusList.get(mIndex).getQuestionId();

                showBtn();
                loadHomework();
                break;
            case R.id.but_analysis:
                if(isshowanswer)
                {
                    if(index==1)
                    {
                        cardpresenter = new ExercisePresenter(this);
                        cardpresenter.loadHomeWorkInfoData(questionId, 0);
                        index++;
                    }
                    relativeLayout_answer.setVisibility(View.GONE);
                    relativeLayout_analysis.setVisibility(View.VISIBLE);
                    isshowanswer=false;
                }
                else {
                    relativeLayout_answer.setVisibility(View.VISIBLE);
                    relativeLayout_analysis.setVisibility(View.GONE);
                    isshowanswer=true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Answer-card cell for non-objective questions. A correctResult of "1" uses shape_error, "2"
     * uses shape_half, "3" uses shape_face, and any other value uses the grey default card.
     */
    private class ResAdapter extends CommonAdapter<HomeWorkFinish> {
        public ResAdapter(Context context, List<HomeWorkFinish> datas) {
            super(context, datas, R.layout.item_answer_card);
        }

        @Override
        public void convert(int position, ViewHolder helper, HomeWorkFinish item) {
            // Objective types return before the label text or colours are set, so their cell keeps
            // whatever the inflated or recycled view already showed.
            TextView tv_anwser = (TextView) helper.getView(R.id.tv_anwser);
            //只处理主观题
            if ("1".equals(item.getShowTypeId())||"2".equals(item.getShowTypeId())||"9".equals(item.getShowTypeId())) {
                return;
            }
            if ("1".equals(item.getCorrectResult())) {
                tv_anwser.setTextColor(getResources().getColor(R.color.white));
                tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_error));
            } else if ("2".equals(item.getCorrectResult())) {
                tv_anwser.setTextColor(getResources().getColor(R.color.white));
                tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_half));
            } else if ("3".equals(item.getCorrectResult())) {
                tv_anwser.setTextColor(getResources().getColor(R.color.white));
                tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_face));
            }else {
                tv_anwser.setTextColor(getResources().getColor(R.color.color_777));
                tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_answer_card));
            }

            tv_anwser.setText(item.getIndex());
        }
    }

    /**
     * Labels and colours only show types 1, 2 and 9. Any other type hides the label. A
     * correctResult of "0" uses shape_error and "1" uses shape_face. Other values leave the cell's
     * current colours unchanged.
     */
    private class ObjAdapter extends CommonAdapter<HomeWorkFinish> {
        /**
         * Binds each objective entry to the item_answer layout. The label text is the 1-based
         * index set in laodsucceed.
         */
        public ObjAdapter(Context context, List<HomeWorkFinish> datas) {
            super(context, datas, R.layout.item_answer);
        }

        @Override
        public void convert(int position, ViewHolder helper, HomeWorkFinish item) {
            TextView tv_anwser = (TextView) helper.getView(R.id.tv_anwser);
            if ("1".equals(item.getShowTypeId())||"2".equals(item.getShowTypeId())||"9".equals(item.getShowTypeId())) {
                if ("0".equals(item.getCorrectResult())) {
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_error));
                } else if ("1".equals(item.getCorrectResult())) {
                    tv_anwser.setTextColor(getResources().getColor(R.color.white));
                    tv_anwser.setBackground(getResources().getDrawable(R.drawable.shape_face));
                }
                tv_anwser.setText(item.getIndex());
            } else {
                // Hides only the label inside the cell. The grid still allots the cell its
                // position.
                tv_anwser.setVisibility(View.GONE);
            }

        }
    }



    /**
     * Image thumbnail grid. Each cell is made square from the grid's measured width, and tapping a
     * cell opens ZoomImageActivity with every image in strarrays, starting at the tapped position.
     */
    private class GridAdapter extends CommonAdapter<String> {
        RelativeLayout.LayoutParams params;
        String[] strarrays;

        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId,String[] strarray) {
            super(context, mDatas, itemLayoutId);
            strarrays=strarray;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView gv = (GridView) parent;
            int horizontalSpacing = (int)getResources(). getDimension(R.dimen.DIMEN_10PX);
            int numColumns = gv.getNumColumns();
            //设置获取项的宽度
            int itemWidth = (gv.getWidth() - (numColumns - 1) * horizontalSpacing - gv.getPaddingLeft() - gv.getPaddingRight()) / numColumns;
            // params is assigned before delegating to super.getView, so convert, which reads it,
            // gets the size computed for this grid.
            params = new  RelativeLayout.LayoutParams(itemWidth, itemWidth);

            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, final ViewHolder helper, final String item) {

            final ImageView imageView = (ImageView) helper.getView(R.id.iv_imageContent);
            imageView.setLayoutParams(params);
            // Thumbnails are requested with the false flag and the zoom list with true. A
            // placeholder image shows while loading and another on failure.
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    ((ImageView) view).setImageResource(R.drawable.img_loading);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ((ImageView) view).setImageResource(R.drawable.img_load_fail);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PracticeInfoActivity.this, ZoomImageActivity.class);
                    // The URL array is rebuilt from strarrays on every tap, so the zoom view
                    // always receives the full set and not only the tapped image.
                    String[] urls = new String[strarrays.length];
                    for (int i = 0; i < strarrays.length; i++) {
                        urls[i] = ResBox.appServiceResource(strarrays[i], true);
                    }
                    intent.putExtra("urls", urls);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }


    }

    /**
     * Stores the statuses, shows the total as "/N", and requests the first question using mIndex,
     * which is 0 unless navigation already moved it. A null or empty list only shows a toast,
     * leaving both navigation buttons disabled.
     */
    @Override
    public void loadFinish(List<TopicStatus> data) {
        if (data != null && data.size() > 0) {
            statusList = data;
            tv_total_topic.setText("/" + data.size());
            questionId = data.get(0).getQuestionId();
            tv_current_topic.setText("" + (mIndex + 1));
            cardpresenter.loadHomeWorkInfoData(questionId, mIndex);
        } else {
            showToastMessage("无作业数据");
        }
    }

    /**
     * Replaces the question area with a failure message in the plain WebView. showBtn then runs so
     * the user can still move to another question.
     */
    @Override
    public void onLoadHomeworkFailed(int index) {
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        isLoad = false;
        showBtn();
    }

    @Override
    public void loadHomeName(String name) {

    }

    /**
     * The detail is cached before drawing. A response for a position the user has already left is
     * therefore kept for a later visit, even though showHomework skips drawing it now.
     */
    @Override
    public void onLoadSuc(HomeWorkInfo homeworkDetailInfo, int index) {
        homeworks.put(index, homeworkDetailInfo);
        isLoad = true;
        showBtn();
        showHomework(homeworkDetailInfo, index);
    }

    /**
     * Shows a loading message in the plain WebView and hides the split view until onLoadSuc or
     * onLoadHomeworkFailed replaces it.
     */
    @Override
    public void onBeforeLoad(int index) {
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        isLoad = false;
        webView.loadData("<h3>亲，正在加载。。。</h3>", "text/html;charset=UTF-8", null);
    }
    @Override
    public void upLoadingStatus(boolean isSucceed) {

    }
    /**
     * Draws one question detail. It picks the correct/wrong icon and builds the "my answer" text
     * according to show type. It then builds the HTML as stem, option rows, correct-answer section
     * and analysis section ("暂无解析" when the analysis is empty). That HTML goes into the split
     * TouchLayoutView when shared material (getCContent) exists, and into the plain WebView
     * otherwise.
     */
    private void showHomework(HomeWorkInfo homeWorkInfo, int mIndex) {
        // Skips drawing when the response's position differs from the current mIndex, so a slow
        // response cannot overwrite the question now shown.
        if (this.mIndex== mIndex) {
            this.homeWorkInfo = homeWorkInfo;
            String[] answer = null;
            StringBuilder selectContent = new StringBuilder("");
            String answercontent = "";

            String url = MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(homeWorkInfo.getHContent()));
            String Analytical = MyWebUtils.fixImagePaths(homeWorkInfo.getHAnalytical());
            String UserAnswerOption = MyWebUtils.fixImagePaths(homeWorkInfo.gethUserAnswerOption());
            String AnswerContent = MyWebUtils.fixImagePaths(homeWorkInfo.getHAnswerContent());//答案
            // Single choice: correctResult "0" shows the mistake icon and "1" the success icon.
            // Any other value leaves the icon from the previous question.
            if ("1".equals(homeWorkInfo.getHShowTypeId())) {//单选
                if ("0".equals(homeWorkInfo.gethCorrectResult())) {
                    img_faceorerror.setBackground(getResources().getDrawable(R.drawable.btn_homework_mistake));
                } else if ("1".equals(homeWorkInfo.gethCorrectResult())) {
                    img_faceorerror.setBackground(getResources().getDrawable(R.drawable.btn_homework_succeed));
                }
                try {
                    if ("".equals(UserAnswerOption)) {
                        tv_useranswer.setText("我的答案: 无");
                    } else {
                        // A stored option index becomes its letter, so "2" shows "C". If the
                        // lookup throws, the outer catch shows the raw text instead.
                        tv_useranswer.setText("我的答案:" + UISTR[Util.toInteger(UserAnswerOption)]);
                    }
                    //答案
                    try {
                        // A separate try means a correct answer that cannot be mapped falls back
                        // to its raw text without changing the user-answer line already set.
                        answercontent = UISTR[Util.toInteger(AnswerContent)];
                    } catch (Exception e) {
                        answercontent = AnswerContent;
                    }
                } catch (Exception e) {
                    tv_useranswer.setText("我的答案:" + UserAnswerOption);
                }
                tv_hint.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else if ("9".equals(homeWorkInfo.getHShowTypeId())) {//判断
                //维护图片
                if ("0".equals(homeWorkInfo.gethCorrectResult())) {
                    img_faceorerror.setBackground(getResources().getDrawable(R.drawable.btn_homework_mistake));
                } else if ("1".equals(homeWorkInfo.gethCorrectResult())) {
                    img_faceorerror.setBackground(getResources().getDrawable(R.drawable.btn_homework_succeed));
                }
                try {
                    // True/false: index 0 maps to "对" and 1 to "错". If either lookup throws, both
                    // the correct answer and the user's answer fall back to their raw text.
                    answercontent = WRONG[Util.toInteger(AnswerContent)];
                    tv_useranswer.setText("我的答案:" + WRONG[Util.toInteger(UserAnswerOption)]);
                } catch (Exception e) {
                    answercontent = AnswerContent;
                    tv_useranswer.setText("我的答案:" + UserAnswerOption);
                }
                tv_hint.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
            } else if ("2".equals(homeWorkInfo.getHShowTypeId())) {//多选题
                // Multiple choice uses the success icon for every correctResult other than "0".
                if ("0".equals(homeWorkInfo.gethCorrectResult())) {
                    img_faceorerror.setBackground(getResources().getDrawable(R.drawable.btn_homework_mistake));
                } else {
                    img_faceorerror.setBackground(getResources().getDrawable(R.drawable.btn_homework_succeed));
                }
                // Comma-separated index lists. For example, "0,2,3" splits into three elements and
                // is rendered as "A,C,D".
                String[] data = AnswerContent.split(",");
                String[] UserAnswer = UserAnswerOption.split(",");
                StringBuffer sbdata = new StringBuffer();
                StringBuffer sbuseranswer = new StringBuffer();

                // Only lists with more than one element take the letter-joining path. A single
                // index such as "1" is handled below like a single choice.
                if (data.length > 1) {
                    try {
                        if (Integer.valueOf(data[0]) > 0 || Integer.valueOf(data[0]) < 9) {
                            for (int i = 0; i < data.length; i++) {
                                if (Integer.valueOf(data[i]) > 0 || Integer.valueOf(data[i]) < 9) {
                                    sbdata.append(UISTR[Integer.valueOf(data[i])] + ",");
                                }
                            }
                            //去掉最后一个","
                            sbdata.deleteCharAt(sbdata.length() - 1);
                            answercontent = sbdata.toString();
                        }
                    } catch (Exception e) {
                        answercontent = AnswerContent;
                    }
                    try {
                        // If parsing fails partway, UserAnswerOption keeps its raw value. For
                        // example, an empty answer splits into [""], Integer.valueOf throws, the
                        // raw "" remains, and the check below turns it into the "none" label.
                        for (int i = 0; i < UserAnswer.length; i++) {
                            if (Integer.valueOf(UserAnswer[i]) > 0 || Integer.valueOf(UserAnswer[i]) < 9) {
                                sbuseranswer.append(UISTR[Integer.valueOf(UserAnswer[i])] + ",");
                            }
                        }
                        //去掉最后一个","
                        sbuseranswer.deleteCharAt(sbuseranswer.length() - 1);
                        UserAnswerOption = sbuseranswer.toString();
                    } catch (Exception e) {
                        //解析失败时显示原始答案
                    }
                    if ("".equals(UserAnswerOption)) {
                        UserAnswerOption = "无";
                    }
                    tv_useranswer.setText("我的答案:" + UserAnswerOption);
                    tv_hint.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    try {
                        // With no user answer, answercontent is not mapped here and stays "", so
                        // the check after the branches replaces it with the "略" placeholder.
                        if ("".equals(UserAnswerOption)) {
                            tv_useranswer.setText("我的答案: 无");
                        } else {
                            answercontent = UISTR[Util.toInteger(AnswerContent)];
                            tv_useranswer.setText("我的答案:" + UISTR[Util.toInteger(UserAnswerOption)]);
                        }
                    } catch (Exception e) {
                        tv_useranswer.setText("我的答案:" + UserAnswerOption);
                    }
                    tv_hint.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                }
            } else { //主观题
                // Other show types are treated as subjective: the correct answer is used as-is,
                // the hint is shown and the option row is hidden.
                answercontent = AnswerContent;
                tv_hint.setVisibility(View.VISIBLE);
                linearLayout.setVisibility(View.GONE);
            }
            // An empty correct answer is shown as "略" so the correct-answer section is never
            // blank.
            if ("".equals(answercontent)) {
                answercontent = "略";
            }
            //我的答案
            if (!"-1".equals(homeWorkInfo.getAnswerOption()) && homeWorkInfo.getAnswerOption().length() > 0) {
                answer = homeWorkInfo.getAnswerOption().split(",");
            }
            if (homeWorkInfo.getSeleList() != null && homeWorkInfo.getSeleList().size() > 0) {
                List<ExamSelect> list = homeWorkInfo.getSeleList();
                for (int i = 0; i < list.size(); i++) {
                    // Each option's id is parsed as a zero-based index, so id "1" gets the label
                    // "B", and its content becomes one table row appended to the option HTML.
                    String Contents = MyWebUtils.buildTableRow(UISTR[Integer.valueOf(list.get(i).getId())], MyWebUtils.fixImagePaths(list.get(i).getContent()));

                    selectContent.append(Contents);
                }
            }
            countSelect = Util.toInteger(homeWorkInfo.getHAnswerOptCnt());
            sumSelect = countSelect;
            if ("1".equals(homeWorkInfo.getHShowTypeId())) {//单选
                // selectDatas is rebuilt for each question. When the reported option count is 0,
                // the seleList size is used, or 4 when there is no seleList. For example, a count
                // of 0 with five options builds A through E.
                selectDatas.clear();
                for (int i = 0; i < countSelect; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    selectData.setText(UISTR[i]);
                    selectDatas.add(selectData);
                }
                if (countSelect == 0) {
                    if (homeWorkInfo.getSeleList() != null) {
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for (int i = 0; i < homeWorkInfo.getSeleList().size(); i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (int i = 0; i < 4; i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);

                        }
                    }
                }
                // Shared material goes to the split view as the topic, with the question HTML as
                // the little topic. Without shared material, the plain WebView loads the same HTML
                // with a fixed base URL so relative paths inside it resolve.
                if (!"".equals(homeWorkInfo.getCContent()) && homeWorkInfo.getCContent().length() > 0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(url + selectContent + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.edu-portal.example/", url + selectContent + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical), "text/html", "UTF-8", null);
                }

                if (answer != null && answer.length > 0) {
                    for (int j = 0; j < answer.length; j++) {
                        int index = Util.toInteger(answer[0]);
                        selectDatas.get(index).setIselect(true);
                    }
                }
            } else if ("2".equals(homeWorkInfo.getHShowTypeId())) {//多选
                // Multiple choice builds its option entries the same way as single choice, but
                // marks the selection before rendering the HTML.
                selectDatas.clear();
                for (int i = 0; i < countSelect; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    selectData.setText(UISTR[i]);
                    selectDatas.add(selectData);
                }
                if (countSelect == 0) {
                    if (homeWorkInfo.getSeleList() != null) {
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for (int i = 0; i < homeWorkInfo.getSeleList().size(); i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (int i = 0; i < 4; i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    }
                }
                if (answer != null && answer.length > 0) {
                    for (int j = 0; j < answer.length; j++) {
                        int index = Util.toInteger(answer[0]);
                        selectDatas.get(index).setIselect(true);
                    }
                }
                if (!"".equals(homeWorkInfo.getCContent()) && homeWorkInfo.getCContent().length() > 0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(url + selectContent + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.edu-portal.example/", url + selectContent + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical), "text/html", "UTF-8", null);
                }
            } else {
                // Show types other than 1 and 2 build no option entries and set countSelect to 0.
                // They render the same HTML layout.
                countSelect = 0;
                if (!"".equals(homeWorkInfo.getCContent()) && homeWorkInfo.getCContent().length() > 0) {
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    webLayoutView.setWebLittleTopic(url + selectContent + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical));
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    webView.loadDataWithBaseURL("http://www.edu-portal.example/", url + selectContent + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>" + answercontent + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>" + (Util.isEmpty(Analytical) ? "暂无解析" : Analytical), "text/html", "UTF-8", null);
                }
            }
        }
    }

    /**
     * On a cache hit the question is drawn immediately. On a miss the presenter is asked for
     * questionId at mIndex, and the response arrives through onBeforeLoad and then onLoadSuc or
     * onLoadHomeworkFailed.
     */
    private void loadHomework() {
        homeWorkInfo = homeworks.get(mIndex);
        if (null == homeWorkInfo) {
            cardpresenter.loadHomeWorkInfoData(questionId, mIndex);
        } else {
            showHomework(homeWorkInfo, mIndex);
        }
    }

    /**
     * pre is enabled after the first position and next before the last. With 5 statuses, mIndex 4
     * disables next. An empty statusList gives a last index of −1, so next is disabled.
     */
    private void showBtn() {
        if (mIndex > 0) {
            pre.setEnabled(true);
        } else {
            pre.setEnabled(false);
        }
        if (mIndex < (statusList.size() - 1)) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

}
