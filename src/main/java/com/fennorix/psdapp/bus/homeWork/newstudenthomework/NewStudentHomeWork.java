/*
 * Runs a student's homework-answering screen. AnswerCardPresenter supplies the list of topics, and
 * the screen splits it into objective topics (show types 1, 2 and 9) and subjective ones, each
 * with its own numbered answer-card grid. Previous and next buttons step through the topics one at
 * a time. Each topic's detail is fetched through the presenter, cached by position and shown in a
 * WebView or a TouchLayoutView. For objective topics, taps on an option grid write a
 * comma-separated answer back into the cached HomeWorkInfo, while subjective answers are photos
 * gathered through AddImageActivity and EditImageActivity. On submit the photos are uploaded
 * first, then the returned path is sent with the objective answers, and success opens
 * HomeWorkFinishActivity.
 */
package com.fennorix.psdapp.bus.homeWork.newstudenthomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishActivity;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.SelectData;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.teacher.homework.lookhomework.TouchLayoutView;
import com.fennorix.psdapp.student.homework.bean.TopicStatus;
import com.fennorix.psdapp.student.homework.bean.HomeWorkInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.io.File;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

/**
 * Activity that is also the IAnswerCardView handed to AnswerCardPresenter, so loadFinish,
 * onBeforeLoad, onLoadSuc, onLoadHomeworkFailed, upLoadingStatus and loadHomeName are the entry
 * points through which presenter results reach the screen.
 */
public class NewStudentHomeWork extends BanhaiActivity implements View.OnClickListener,IAnswerCardView {
    /**
     * Option labels for the answer grid and the option table. An option's id or position is used
     * directly as the index into this array, which holds 11 labels, A to K.
     */
    public static final String[] UISTR = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    private String relI,topicName,ImageKey;//作业id
    private TouchLayoutView webLayoutView;
    private Button next, pre,button;
    private WebView webView;
    private TextView tv_current_topic, tv_total_topic,tv_topic_name,tv_answer_card_topic_name;
    private GvAdapter adapterk, adapterz;
    private GvAnswerCardAdapter cardAdapter;
    /**
     * Cache of loaded topic details keyed by position in topicStatuses. Submit iterates this map,
     * so only topics whose detail was loaded produce answers.
     */
    private Map<Integer, HomeWorkInfo> homeworks = new LinkedHashMap<>();
    /**
     * topicStatuses holds every topic in server order and is what mIndex indexes. datask and
     * datasz are its objective and subjective subsets, shown in the two answer-card grids.
     */
    private List<TopicStatus> topicStatuses = new ArrayList<>(), datasz, datask;
    /**
     * mIndex is the zero-based position in topicStatuses of the topic on screen. countSelect is
     * the option count the topic declares, and sumSelect is the number of option cells actually
     * built, which sets the grid width. itemWidth4 and itemWidth5 are a quarter and a fifth of the
     * screen width.
     */
    private int mIndex = 0, topicSum = 0, countSelect, sumSelect, wWidth, itemWidth4, itemWidth5;//当前题号
    private boolean isLoad = false;//是否加载成功
    private String questionId;//题id
    private TextView tv_answer_type, tx_answer;//上方选择题类型
    private View rel__answer_type, rel_zhu_answer;//上方选择题类型
    private List<SelectData> selectDatas;
    private GridView gvAnswerCard, gv_k_answercard, gv_z_answercard;
    private LinearLayout.LayoutParams params, kParams, zParams;
    private int lineHeight;//gridview每行高度
    private AnswerCardPresenter presenter;
    private HomeWorkInfo  homeWorkInfo;
    /**
     * Starts with headImageInfo, the add-picture placeholder (type 0, id 1L), and new photos are
     * appended after it. onActivityResult caps the real photos at six.
     */
    private List<ImageInfo> dataImgs = new ArrayList<>();//主观题答题板大图数据
    private ImageInfo headImageInfo, tempImageInfo;//主观题答题卡
    private CommonAdapter<ImageInfo> answerAdapter = null;
    private GridView gv_homework_aimg = null;//图片区域
    private LoaderImage loaderImage = null;
    /**
     * Request code for picking new photos; 1001 is the request code for editing an existing one.
     */
    private static final int TO_PHOTO = 1002;//主观题答题卡
    private View addHome;//主观题答题卡
    /**
     * Set by loadFinish when at least one topic came back. The previous and next buttons do
     * nothing while it is false.
     */
    private boolean haveHomeWork=false;
    private String homeworkAnswerID = "";//作业id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_student_home_work);
        // The answer-record id, the homework id and the homework name all come from the launching
        // intent.
        homeworkAnswerID = getIntent().getStringExtra("homeworkAnswerID");
        relI = getIntent().getStringExtra("HOMEWORK_ID");
        topicName=getIntent().getStringExtra("homeworkname");
        tv_topic_name= (TextView) findViewById(R.id.tv_topic_name);
        tv_answer_card_topic_name= (TextView) findViewById(R.id.tv_answer_card_topic_name);
        button= (Button) findViewById(R.id.but_submit);
        button.setOnClickListener(this);
        initAnswer();
        init();
    }
    /**
     * Measures the screen and wires up the option grid, topic counters, navigation buttons and web
     * views, then requests the topic list. Both navigation buttons stay disabled until showBtn
     * runs after the first topic result.
     */
    private void initAnswer(){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        wWidth = dm.widthPixels;
        // Kept as a field so showGridView can later widen the option grid past the screen when
        // there are more than four options.
        params = new LinearLayout.LayoutParams(wWidth,LinearLayout.LayoutParams.MATCH_PARENT);
        itemWidth4 = wWidth / 4;
        itemWidth5 = wWidth / 5;
        tx_answer = (TextView) findViewById(R.id.tx_answer);
        selectDatas = new ArrayList<>();
        tv_answer_type = (TextView) findViewById(R.id.tv_answer_type);
        rel__answer_type = findViewById(R.id.rel__answer_type);
        gvAnswerCard = (GridView) findViewById(R.id.grid);
        // A transparent selector means a tapped cell shows only the colours set in convert.
        gvAnswerCard.setSelector(new ColorDrawable(0));
        gvAnswerCard.setLayoutParams(params);
        cardAdapter=new GvAnswerCardAdapter(this);
        gvAnswerCard.setAdapter(cardAdapter);
        tv_current_topic = (TextView) findViewById(R.id.tv_current_topic);
        tv_total_topic = (TextView) findViewById(R.id.tv_total_topic);
        datasz=new ArrayList<>();
        datask=new ArrayList<>();
        presenter = new AnswerCardPresenter(this);
        setOnClickListener(R.id.tv_answer_card, this);
        webLayoutView = (TouchLayoutView) findViewById(R.id.webview_have_little_topic);
        next = (Button) findViewById(R.id.btn_next_homework);
        next.setOnClickListener(this);
        pre = (Button) findViewById(R.id.btn_previous_homework);
        pre.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webView);
        // Requests the topics for this homework and answer record; loadFinish is the callback that
        // receives a topic list.
        presenter.loadAnswerCardData(relI,homeworkAnswerID);
        pre.setEnabled(false);
        next.setEnabled(false);
    }
    /**
     * Sets up the photo area and the two answer-card grids. The lists created here replace the
     * ones made in initAnswer and are the instances handed to adapterk and adapterz, so loadFinish
     * must fill these same lists.
     */
    private void init(){
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Column width is one fifth of the screen, matching the five cells per row that countLines
        // assumes.
        int mWidth = dm.widthPixels/5;
        setOnClickListener(R.id.bt_close_casr, this);
        // Height of one answer-card row. loadFinish adds 20 to it for the vertical spacing set
        // below.
        lineHeight = (int) getResources().getDimension(R.dimen.DIMEN_90PX);
        datasz=new ArrayList<>();
        datask=new ArrayList<>();

        //主观题答题区域
        addHome = findViewById(R.id.layout_add_homework);
        addHome.setOnClickListener(this);
        rel_zhu_answer = findViewById(R.id.rel_zhu_answer);
        gv_homework_aimg = (GridView) findViewById(R.id.gv_homework_aimg);
        loaderImage = new LoaderImage(getApplicationContext(), 90, 65);
        answerAdapter = new AnswerGridAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        gv_homework_aimg.setAdapter(answerAdapter);
        headImageInfo = new ImageInfo();
        headImageInfo.setType(0);
        headImageInfo.setResource(R.drawable.icon_add_picture);
        headImageInfo.setId(1L);
        // The placeholder goes into dataImgs here, but the adapter only receives the list in
        // onActivityResult. Until then the separate add-homework view is shown instead.
        dataImgs.add(headImageInfo);
        gv_homework_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageInfo imageInfo = answerAdapter.getItem(position);
                tempImageInfo = imageInfo;
                // id 1L marks the placeholder, and tapping it opens the picker with the remaining
                // allowance: placeholder plus two photos gives 7 - 3 = 4. Tapping a photo opens
                // the editor, and tempImageInfo records which entry the result belongs to.
                if(imageInfo.getId() == 1L){
                    Intent intent = new Intent(NewStudentHomeWork.this, AddImageActivity.class);
                    intent.putExtra("count", 7-dataImgs.size());// 最多可以上传的图片张数
                    startActivityForResult(intent, TO_PHOTO);
                }else{
                    Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                    intent.putExtra("url", imageInfo.getUrl());
                    startActivityForResult(intent, 1001);
                }

            }
        });
        //答题卡
        gv_k_answercard = (GridView) findViewById(R.id.gv_k_answercard);
        gv_k_answercard.setVerticalSpacing(20);
        gv_k_answercard.setColumnWidth(mWidth);
        adapterk=new GvAdapter(this);
        gv_k_answercard.setAdapter(adapterk);
        gv_z_answercard = (GridView) findViewById(R.id.gv_z_answercard);
        gv_z_answercard.setVerticalSpacing(20);
        gv_z_answercard.setColumnWidth(mWidth);
        adapterz=new GvAdapter(this);
        gv_z_answercard.setAdapter(adapterz);
        gv_z_answercard.setSelector(new ColorDrawable(0));
        gv_k_answercard.setSelector(new ColorDrawable(0));
        adapterk.setData(datask);
        adapterz.setData(datasz);

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_homework:
                Intent intent1 = new Intent(this, AddImageActivity.class);
                intent1.putExtra("count", 7 - dataImgs.size());// 最多可以上传的图片张数
                startActivityForResult(intent1, TO_PHOTO);
                break;

            // Submit builds one Daan per cached objective topic. A stored answer of "-1" means
            // nothing was selected, so it is sent as an empty string and the homework counts as
            // unfinished.
            case R.id.but_submit:
                sendActioncode("100001");
                boolean isFinish = true;
                final List<Daan> daans = new ArrayList<Daan>();
                // Only topics whose detail was loaded are visited here. Subjective topics are
                // answered by the uploaded photos instead.
                for (Map.Entry<Integer, HomeWorkInfo> entry : homeworks.entrySet()) {
                    //客观题答案提交
                    if("1".equals(entry.getValue().getHShowTypeId())
                            ||"2".equals(entry.getValue().getHShowTypeId())
                            ||"9".equals( entry.getValue().getHShowTypeId())) {
                        Daan daan = new Daan();
                            daan.setMainQusId(entry.getValue().getCQuestionId());

                    if ("-1".equals(entry.getValue().getAnswerOption())) {
                        isFinish = false;
                        daan.setAnswerOption("");
                    } else
                        daan.setAnswerOption(entry.getValue().getAnswerOption());
                    daan.setQuestionId(entry.getValue().getHQuestionId());
                    daans.add(daan);
                    }
                }
                // An objective topic never loaded has no Daan, so fewer collected answers than
                // objective topics counts as unfinished.
                if(daans.size()<datask.size()){
                    isFinish = false;
                }

                    // Both branches show a confirmation and submit the same list on confirm; only
                    // the prompt differs, warning the student when answers are missing. Cancel
                    // does nothing.
                    if (!isFinish) {
                        ConfirmDailog.newInstance("提示", "亲，你还有作业未完成是否提交作业？", new ConfirmDailog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                submitHomeWork(daans);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "123");
                    } else {
                        ConfirmDailog.newInstance("提示", "是否提交作业？", new ConfirmDailog.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                submitHomeWork(daans);
                            }

                            @Override
                            public void onCancel() {

                            }
                        }).show(getFragmentManager(), "123");
                    }
                break;

            // Previous and next shift mIndex by one, refresh the counter and questionId, update
            // the buttons, then show the topic from cache or load it. mIndex stays in range
            // because showBtn disables previous at 0 and next at the last topic.
            case R.id.btn_previous_homework:
                if(haveHomeWork){
                    mIndex--;
                    tv_current_topic.setText(mIndex + 1 + "");
                    questionId = topicStatuses.get(mIndex).getQuestionId();
                    showBtn();
                    /*查询题答案*/
                    loadHomework();
                }

                break;
            case R.id.btn_next_homework:
                if(haveHomeWork){
                    mIndex++;
                    tv_current_topic.setText(mIndex + 1 + "");
                    questionId = topicStatuses.get(mIndex).getQuestionId();
                    showBtn();
                    /*查询题答案*/
                    loadHomework();
                }

                break;
            // Swaps the answer area for the full answer card; bt_close_casr swaps it back.
            case R.id.tv_answer_card:
                findViewById(R.id.rel_answer).setVisibility(View.GONE);
                findViewById(R.id.rel_answer_card).setVisibility(View.VISIBLE);
                break;

            case R.id.bt_close_casr:
                findViewById(R.id.rel_answer).setVisibility(View.VISIBLE);
                findViewById(R.id.rel_answer_card).setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
    /**
     * Disables the submit button while submitting. It is re-enabled on upload failure here, or by
     * upLoadingStatus(false). If dataImgs holds more than one entry, the photos are uploaded first
     * and the returned path becomes the image key; otherwise the answers go straight to the
     * presenter with an empty key.
     */
    private void submitHomeWork(final List<Daan> daans) {
        button.setText("正在提交作业...");
        button.setEnabled(false);
        if(dataImgs.size()>1){
            // One slot per dataImgs entry, with the placeholder's slot (type 0) left null. For
            // example, placeholder plus two photos gives {null, path1, path2}.
            String[] images = new String[dataImgs.size()];
            for (int i = 0; i < images.length; i++) {
                ImageInfo image = dataImgs.get(i);
                if (image.getType()!=0) {
                    images[i] = image.getUrl();
                }
            }
            AddImageUtils.uploadImages(new FastHttpResponseHandler() {
                @Override
                public void onResponse(Response response) {
                    // On a failed response the button is restored. On success the server's "path"
                    // value is kept in ImageKey and sent along with the answers.
                    if(!response.isSucceed()){
                        showToastMessage("作业上传失败");
                        button.setText("交卷并查看结果");
                        button.setEnabled(true);
                    }else if (response.isSucceed()) {
                        ImageKey=response.getString("path");
                        presenter.uploadHomeworkAnswerQuestion(relI, daans, ImageKey);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                    if (throwable instanceof HttpHostConnectException) {
                        showToastMessage("网络连不上服务器请检查网络");
                    } else if (throwable instanceof SocketTimeoutException) {
                        showToastMessage("网速不给力,超时了,请重新上传");
                    } else {
                        if (statusCode == 0) {
                            showToastMessage("手机网络不可用");
                        } else if (statusCode == 404) {
                            showToastMessage("没有找到服务");
                        } else
                            showToastMessage("您的手机网络有点问题 ~ ");
                    }
                    button.setText("交卷并查看结果");
                    button.setEnabled(true);
                }
            }, images);
        }else {
            presenter.uploadHomeworkAnswerQuestion(relI, daans, "");
        }
    }


    @Override
    public void loadFinish(List<TopicStatus> data) {

        //题号
        int index=0;
        topicStatuses.clear();
        if (data != null && data.size() > 0) {
            haveHomeWork=true;
            for (TopicStatus ts : data) {
                topicStatuses.add(ts);
                index++;
                if("1".equals(ts.getShowTypeId())
                        ||"2".equals(ts.getShowTypeId())
                        ||"9".equals( ts.getShowTypeId())){
                    ts.setIndex(index);
                    datask.add(ts);
                }
                else {
                    ts.setIndex(index);
                    datasz.add(ts);
                }
            }
            // Each section swaps its grid for a "none" message when it has no topics.
            if(datasz.size()<=0){
                rel_zhu_answer.setVisibility(View.GONE);
                findViewById(R.id.tv_no_zhu).setVisibility(View.VISIBLE);
            }else {
                rel_zhu_answer.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_no_zhu).setVisibility(View.GONE);
            }
            if(datask.size()<=0){
                gv_k_answercard.setVisibility(View.GONE);
                findViewById(R.id.tv_no_ke).setVisibility(View.VISIBLE);
            }else {
                gv_k_answercard.setVisibility(View.VISIBLE);
                findViewById(R.id.tv_no_ke).setVisibility(View.GONE);
            }
            topicSum = datask.size()+datasz.size();
            tv_total_topic.setText("/" + topicSum);
            // Grid heights are set from the row count. For example, 7 objective topics give
            // countLines 2, so the height is 2 × (lineHeight + 20).
            kParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,(lineHeight + 20)
                    * countLines(datask));
            gv_k_answercard.setLayoutParams(kParams);
            zParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,(lineHeight + 20)
                    * countLines(datasz));
            gv_z_answercard.setLayoutParams(zParams);
            // Shows the first topic: questionId and the counter come from position 0. mIndex is
            // passed as the position under which the detail is later cached and shown.
            questionId = topicStatuses.get(0).getQuestionId();
            tv_current_topic.setText(mIndex + 1 + "");
            presenter.loadHomeWorkInfoData(relI, topicStatuses.get(0).getQuestionId(), mIndex,homeworkAnswerID);
        }else {
            haveHomeWork=false;
            showToastMessage("无作业数据");
        }
    }

    @Override
    public void onLoadHomeworkFailed(int index) {
        /*********普通作业试题出错处理**********/
        showBtn();
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        webView.loadData("<h3>亲，加载失败....</h3>", "text/html;charset=UTF-8", null);
        gvAnswerCard.setVisibility(View.GONE);
        isLoad = false;
    }

    @Override
    public void onLoadSuc(HomeWorkInfo data, int index) {
        homeworks.put(index, data);
        isLoad = true;
        showBtn();
        showHomework(data, index);
        gvAnswerCard.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBeforeLoad(int index) {
        webView.setVisibility(View.VISIBLE);
        webLayoutView.setVisibility(View.GONE);
        isLoad = false;
        webView.loadData("<h3>亲，正在加载....</h3>", "text/html;charset=UTF-8", null);
    }

    @Override
    public void upLoadingStatus(boolean isSucceed) {
        if (isSucceed) {
            Tracker tracker = ((PsdApplication) getApplication()).getTracker();
            tracker.trackScreenView("ActionCode", "103");
            tracker.setUserId(Token.getUserId());
            setResult(RESULT_OK);
            Intent intent = new Intent(this, HomeWorkFinishActivity.class);
            intent.putExtra("HOMEWORK_ID", relI);
            intent.putExtra("homeworkname", topicName);
            startActivity(intent);
            finish();
        } else {
            button.setText("交卷并查看结果");
            button.setEnabled(true);
        }
    }

    @Override
    public void loadHomeName(String name) {
        topicName=name;
        tv_answer_card_topic_name.setText(topicName);
        tv_topic_name.setText(topicName);
    }

    /**
     * Renders one option cell per SelectData: grey when unselected, white on the filled shape when
     * selected. A tap changes the current homeWorkInfo's answer: types 1 and 9 select only the
     * tapped cell, while other types toggle it. The stored answer is the selected indices joined
     * by commas, zero-based, so B and D give "1,3".
     */
    private class GvAnswerCardAdapter  extends CommonAdapter<SelectData> {

        public GvAnswerCardAdapter(Context context) {
            super(context, null, R.layout.item_answer_card_new);
        }
        @Override
        public void convert(final int position, ViewHolder helper, final SelectData item) {
            TextView tvTopic = helper.getView(R.id.tv_anwser);
            tvTopic.setText(item.getText());
            if (!item.iselect()) {
                tvTopic.setTextColor(Color.parseColor("#777777"));
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                tvTopic.setTextColor(Color.WHITE);
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a topic detail has been shown.
                    if (homeWorkInfo != null) {
                        // Single choice selects the tapped option and clears the rest, so one
                        // index is stored and the topic's card is marked answered.
                        if ("1".equals(homeWorkInfo.getHShowTypeId())) {
                            for (int i = 0; i < cardAdapter.getData().size(); i++) {
                                if (cardAdapter.getData().get(i).getIndex() == item.getIndex()) {
                                    cardAdapter.getData().get(i).setIselect(true);
                                } else {
                                    cardAdapter.getData().get(i).setIselect(false);
                                }
                            }
                            cardAdapter.notifyDataSetChanged();
                            StringBuffer anwser = new StringBuffer("");
                            for (SelectData data : selectDatas) {
                                if (data.iselect()) {
                                    anwser.append(data.getIndex() + ",");
                                }
                            }
                            if (anwser.toString().length() > 0) {
                                anwser.deleteCharAt(anwser.length() - 1);
                                upDataAnswerCard(mIndex, true);
                                homeWorkInfo.setAnswerOption( anwser.toString());
                            } else {
                                upDataAnswerCard(mIndex, false);
                            }
                        } else if ("9".equals(homeWorkInfo.getHShowTypeId())) {
                            for (int i = 0; i < cardAdapter.getData().size(); i++) {
                                if (cardAdapter.getData().get(i).getIndex() == item.getIndex()) {
                                    cardAdapter.getData().get(i).setIselect(true);
                                } else {
                                    cardAdapter.getData().get(i).setIselect(false);
                                }
                            }
                            cardAdapter.notifyDataSetChanged();
                            StringBuffer anwser = new StringBuffer("");
                            for (SelectData data : selectDatas) {
                                if (data.iselect()) {
                                    anwser.append(data.getIndex() + ",");
                                }
                            }
                            if (anwser.toString().length() > 0) {
                                anwser.deleteCharAt(anwser.length() - 1);
                                upDataAnswerCard(mIndex, true);
                                homeWorkInfo.setAnswerOption( anwser.toString());
                            } else {
                                upDataAnswerCard(mIndex, false);
                            }
                        }
                        else {
                            // Multiple choice and other types toggle the tapped option. When the
                            // last selected option is cleared, the answer becomes "-1", so submit
                            // treats the topic as unanswered and its card is unmarked.
                            for (int i = 0; i < cardAdapter.getData().size(); i++) {
                                if (cardAdapter.getData().get(i).getIndex() == item.getIndex()) {
                                    if (item.iselect()) {
                                        cardAdapter.getData().get(i).setIselect(false);
                                    } else {
                                        cardAdapter.getData().get(i).setIselect(true);
                                    }
                                }
                            }

                            StringBuffer anwser = new StringBuffer("");
                            for (SelectData data : selectDatas) {
                                if (data.iselect()) {
                                    anwser.append(data.getIndex() + ",");
                                }
                            }
                            if (anwser.toString().length() > 0) {
                                anwser.deleteCharAt(anwser.length() - 1);
                                upDataAnswerCard(mIndex, true);
                                homeWorkInfo.setAnswerOption( anwser.toString());
                            } else {
                                homeWorkInfo.setAnswerOption("-1");
                                upDataAnswerCard(mIndex, false);
                            }
                            cardAdapter.notifyDataSetChanged();
                        }
                    }
                }

            });
        }
    }

    /**
     * Answer-card cell showing a topic's overall number. The isSelect flag, set by
     * upDataAnswerCard, colours answered topics.
     */
    private class GvAdapter extends CommonAdapter<TopicStatus> {

        public GvAdapter(Context context) {
            super(context, null, R.layout.item_answer_card);
        }

        @Override
        public void convert(final int position, ViewHolder helper, final TopicStatus item) {
            TextView tvTopic = helper.getView(R.id.tv_anwser);
            tvTopic.setText(item.getIndex()+"");
            if (!item.isSelect()) {
                tvTopic.setTextColor(Color.parseColor("#777777"));
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card);
            } else {
                tvTopic.setTextColor(Color.WHITE);
                tvTopic.setBackgroundResource(R.drawable.shape_answer_card_ok);
            }
        }
    }
    /**
     * Finds the objective card whose question id matches the topic at the given position and sets
     * its answered flag. Topics missing from adapterk's data are left unchanged.
     */
    private void upDataAnswerCard(int mIndex,boolean isSelect){
        for(int i=0;i<adapterk.getData().size();i++){
            if(topicStatuses.get(mIndex).getQuestionId().equals(adapterk.getData().get(i).getQuestionId())){
                adapterk.getData().get(i).setIsSelect(isSelect);
                adapterk.notifyDataSetChanged();
            }
        }
    }
    /**
     * Renders a topic only when the given position equals the current mIndex. It builds the option
     * HTML table, creates the selectable cells, restores the saved answer, and shows the stem in
     * the TouchLayoutView when a parent passage (CContent) exists, or in the plain WebView
     * otherwise.
     */
    private void showHomework(HomeWorkInfo homeWorkInfo, int mIndex) {
        if (this.mIndex == mIndex) {//当前题
            this.homeWorkInfo = homeWorkInfo;
            if ("1".equals(homeWorkInfo.getHShowTypeId())) {
                tx_answer.setText("答题区(单选)");
            } else if ("2".equals(homeWorkInfo.getHShowTypeId())) {
                tx_answer.setText("答题区(多选)");
            }else if ("9".equals(homeWorkInfo.getHShowTypeId())) {
                tx_answer.setText("答题区(判断)");
            }  else {
                tx_answer.setText("答题区");
            }

            String[] answer = null;
            // A stored answer of "-1" or an empty string means there is nothing to restore.
            // Otherwise it is split on commas into option indices.
            if (!"-1".equals(homeWorkInfo.getAnswerOption())&&homeWorkInfo.getAnswerOption().length()>0) {
                answer =homeWorkInfo.getAnswerOption().split(",");

            }

            StringBuilder selectContent=new StringBuilder("");
            if(homeWorkInfo.getSeleList()!=null&&homeWorkInfo.getSeleList().size()>0){
                List<ExamSelect> list = homeWorkInfo.getSeleList();
                for(int i=0;i<list.size();i++){
                    // Each option row is labelled with the letter at the option's numeric id.
                    selectContent.append(MyWebUtils.buildTableRow(UISTR[Integer.valueOf(list.get(i).getId()).intValue()],MyWebUtils.fixImagePaths(list.get(i).getContent())));
                }
            }
            // The declared option count decides how many cells to build. Zero falls back to the
            // option list's size, or to four when there is no list; count 0 with three options
            // builds A, B and C.
            countSelect = Util.toInteger(homeWorkInfo.getHAnswerOptCnt());
            sumSelect = countSelect;

            if ("1".equals(homeWorkInfo.getHShowTypeId())) {
                //单选题
                selectDatas.clear();
                int i = 0;
                for (i = 0; i < countSelect; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    selectData.setText(UISTR[i]);
                    selectDatas.add(selectData);
                }
                if (countSelect == 0) {
                    if (homeWorkInfo.getSeleList() != null) {
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for (i = 0; i < homeWorkInfo.getSeleList().size(); i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (i = 0; i < 4; i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    }
                }
                rel__answer_type.setVisibility(View.GONE);
                gvAnswerCard.setVisibility(View.VISIBLE);
                // A non-empty CContent means this is a sub-question of a passage. The passage goes
                // to the upper pane, and the sub-question with its options goes to the lower pane.
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    // 有小题 展示
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    // 加载大题题目
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    //小题题目+选择
                    String url=MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url)+selectContent);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url=MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school-site.example/",MyWebUtils.wrapHtml(url)+ selectContent, "text/html", "UTF-8",null);
                }
                // Marks the cell matching the saved answer so the selection survives navigation
                // between topics.
                if (answer != null && answer.length > 0) {
                    for (int j = 0; j < answer.length; j++) {
                        int index= Util.toInteger(answer[0]);
                        selectDatas.get(index).setIselect( true);
                    }
                }
                cardAdapter.setData(selectDatas);

            } else if ("2".equals(homeWorkInfo.getHShowTypeId())) {
                //多选题
                selectDatas.clear();
                int i = 0;
                for (i = 0; i < countSelect; i++) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    selectData.setText(UISTR[i]);
                    selectDatas.add(selectData);
                }
                if (countSelect == 0) {
                    if (homeWorkInfo.getSeleList() != null) {
                        sumSelect = homeWorkInfo.getSeleList().size();
                        for (i = 0; i < homeWorkInfo.getSeleList().size(); i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    } else {
                        sumSelect = 4;
                        for (i = 0; i < 4; i++) {
                            SelectData selectData = new SelectData();
                            selectData.setIndex(i);
                            selectData.setText(UISTR[i]);
                            selectDatas.add(selectData);
                        }
                    }
                }

                // Each comma-separated index is marked, so "0,2" selects A and C.
                if (answer != null && answer.length > 0) {
                    for (int j = 0; j < answer.length; j++) {
                        int index= Util.toInteger(answer[j]);
                        selectDatas.get(index).setIselect( true);
                    }
                }
                cardAdapter.setData(selectDatas);
                rel__answer_type.setVisibility(View.GONE);
                gvAnswerCard.setVisibility(View.VISIBLE);
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    // 有小题 展示
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    // 加载大题题目
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    //小题题目+选择
                    String url=MyWebUtils.fixImagePaths( homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url)+selectContent.toString());
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url=MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school-site.example/",MyWebUtils.wrapHtml(url)+ selectContent.toString(), "text/html", "UTF-8",null);
                }
            }else  if ("9".equals(homeWorkInfo.getHShowTypeId())) {
                //判断题
                selectDatas.clear();
                // Builds two cells in the order index 1 then index 0, so position 0 holds index 1.
                // The saved answer is mapped back accordingly: "0" selects position 1 and "1"
                // selects position 0.
                sumSelect = 2;
                for (int i=1; i>=0; i--) {
                    SelectData selectData = new SelectData();
                    selectData.setIndex(i);
                    if( i==0){
                        selectData.setText("错误");
                    }else {
                        selectData.setText("正确");
                    }
                    selectDatas.add(selectData);
                }
                rel__answer_type.setVisibility(View.GONE);
                gvAnswerCard.setVisibility(View.VISIBLE);
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    // 有小题 展示
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    // 加载大题题目
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    //小题题目+选择
                    String url=MyWebUtils.fixImagePaths( homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url)+selectContent.toString());
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url=MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school-site.example/",MyWebUtils.wrapHtml(url)+ selectContent.toString(), "text/html", "UTF-8",null);
                }
                if (answer != null && answer.length > 0) {
                    for (int j = 0; j < answer.length; j++) {
                        int index= Util.toInteger(answer[0]);
                        if(index==0){
                            selectDatas.get(1).setIselect( true);
                        }
                        if(index==1){
                            selectDatas.get(0).setIselect( true);
                        }

                    }
                }
                cardAdapter.setData(selectDatas);
            } else {
                // Subjective topics get no option grid. The answer-type bar is shown instead, and
                // their answers come from the photos.
                countSelect = 0;
                rel__answer_type.setVisibility(View.VISIBLE);
                gvAnswerCard.setVisibility(View.GONE);
                if (!"".equals(homeWorkInfo.getCContent())&&homeWorkInfo.getCContent().length()>0) {
                    // 有小题 展示
                    webView.setVisibility(View.GONE);
                    webLayoutView.setVisibility(View.VISIBLE);
                    // 加载大题题目
                    webLayoutView.setWebTopic(homeWorkInfo.getCContent());
                    //小题题目+选择
                    String url=MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webLayoutView.setWebLittleTopic(MyWebUtils.wrapHtml(url)+selectContent);
                } else {
                    webView.setVisibility(View.VISIBLE);
                    webLayoutView.setVisibility(View.GONE);
                    String url = MyWebUtils.fixImagePaths(homeWorkInfo.getHContent());
                    webView.loadDataWithBaseURL("http://www.school-site.example/",MyWebUtils.wrapHtml(url)+ selectContent.toString(), "text/html", "UTF-8",null);
                }
            }
            // Resizes the option grid to fit the cells just built.
            showGridView();
        }
    }

    /**
     * Renders the cached detail for mIndex at once when present. Otherwise it hides the option
     * grid and asks the presenter, whose reply comes back through the IAnswerCardView callbacks.
     */
    private void loadHomework() {
        homeWorkInfo = homeworks.get(mIndex);
        if (homeWorkInfo == null) {
            gvAnswerCard.setVisibility(View.GONE);
            presenter.loadHomeWorkInfoData(relI, questionId, mIndex,homeworkAnswerID);
        } else {
            showHomework(homeWorkInfo, mIndex);
            gvAnswerCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts all cells in one row. Up to four cells share the screen width at a quarter each; more
     * cells use a fifth each and widen the grid past the screen, so six cells on a 1080-pixel
     * screen give 216-pixel columns and a width of 1296.
     */
    private void showGridView() {
        if (sumSelect <= 4) {
            params.width = wWidth;
            gvAnswerCard.setColumnWidth(itemWidth4);
        } else {
            params.width = itemWidth5 * sumSelect;
            gvAnswerCard.setColumnWidth(itemWidth5);
        }
        gvAnswerCard.setNumColumns(sumSelect);
    }

    /**
     * Enables previous for any position above 0, and next for any position below the last index of
     * topicStatuses.
     */
    private void showBtn() {
        if (mIndex > 0) {
            pre.setEnabled(true);
        } else {
            pre.setEnabled(false);
        }
        if (mIndex < topicStatuses.size() - 1) {
            next.setEnabled(true);
        } else {
            next.setEnabled(false);
        }
    }

    /**
     * Rows needed at five cells per row, rounding up: 10 gives 2, 11 gives 3 and 0 gives 0.
     */
    private int countLines(List<TopicStatus> data) {
        if (data.size() % 5 == 0) {
            return data.size() / 5;
        } else if(data.size() % 5 >0)
            return data.size() / 5 + 1;
        else
            return 0;
     }

    /**
     * Draws the photo grid: type 0 is the add placeholder, type 9 an image loaded from the server
     * by key, and type 1 a newly added local file. Only type 1 shows the delete badge.
     */
    private class AnswerGridAdapter extends CommonAdapter<ImageInfo>{

        public AnswerGridAdapter(Context context, List<ImageInfo> mDatas,
                                 int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final int position, ViewHolder helper,ImageInfo item) {
            ImageView view = (ImageView) helper.getView(R.id.iv_imageContent);
            ImageView img_circle_delete = (ImageView) helper.getView(R.id.img_circle_delete);
            if(item.getType() == 0){//占位
                ImageView img_camera = (ImageView) helper.getView(R.id.iv_imageContent);
                img_camera.setImageResource(item.getResource());
                img_circle_delete.setVisibility(View.GONE);
            }else if(item.getType() == 9){//来自服务器
                loaderImage.loadWithtouCache((ImageView)helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item.getKey(), true));
                img_circle_delete.setVisibility(View.GONE);
            }else if(item.getType() == 1){//新添加的
                loaderImage.loadWithtouCache((ImageView)helper.getView(R.id.iv_imageContent), "file://"+item.getUrl());
                img_circle_delete.setVisibility(View.VISIBLE);
            }
            img_circle_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Removing a photo frees a slot, so the placeholder goes back at the front if
                    // it is not there. For example, six photos minus one leaves five plus the
                    // placeholder.
                    answerAdapter.removeData(position);
                    if(datas.size()<=6){
                        if(datas.get(0).getType() != 0){
                            datas.add(0, headImageInfo);
                        }
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For TO_PHOTO, appends each returned path as a new photo. When the list reaches seven
        // entries, the entry at position 0 (where the placeholder sits while present) is dropped
        // and the rest are ignored. The photo grid then replaces the add view.
        if(requestCode == TO_PHOTO && resultCode==RESULT_OK && data!=null){
            String[] images = data.getExtras().getStringArray("images");
            for (String path : images) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(path);
                dataImgs.add(imageInfo);
                if(dataImgs.size()==7){
                    dataImgs.remove(0);
                    break;
                }
            }
            answerAdapter.setData(dataImgs);
            addHome.setVisibility(View.GONE);
            gv_homework_aimg.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
        }else if(requestCode == 1001 && tempImageInfo!=null){
            // -1 is Activity.RESULT_OK. The entry's previous file is deleted from storage and its
            // URL is replaced with the edited copy's.
            if(-1 == resultCode){
                new File(tempImageInfo.getUrl()).delete();
                tempImageInfo.setUrl(data.getStringExtra("url"));
                answerAdapter.notifyDataSetChanged();
            }else if(301==resultCode){//删除当前选择
                if(dataImgs.size() == 6 && dataImgs.get(0).getType() != 0){
                    dataImgs.add(0,headImageInfo);
                }
                dataImgs.remove(tempImageInfo);
                answerAdapter.notifyDataSetChanged();
            }
        }
    }
}
