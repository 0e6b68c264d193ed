/*
 * Shows one weekly exam report for the relId passed in the intent. On creation it attaches a
 * presenter and starts two independent requests: homework info, which fills the paper details and
 * chapter list, and the answer card, which fills the score and check status. Because either
 * response can arrive first, both paths can set the creator label and the page state, and the
 * later callback decides what is finally shown. The start-answer and check-report buttons open
 * other screens, using relId and the answer id taken from the card.
 */
package com.fennorix.psdapp.student.weeklyexam.weeklyexamreport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.wheel.SXTextView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.bean.AllHomeworkInfo;
import com.fennorix.psdapp.student.homework.bean.ChapterEntity;
import com.fennorix.psdapp.student.homework.bean.HomeWorkCardInfo;
import com.fennorix.psdapp.student.homework.bean.WeekExamScoreEntity;
import com.fennorix.psdapp.student.weektest.activity.NewWeekTestAnswerActivity;
import com.fennorix.psdapp.student.weektest.activity.NewWeekTestReportActivity;

import java.util.Collections;
import java.util.List;

/**
 * @解决的问题：个人周考 - 周考报告
 */
@SuppressLint("SetTextI18n")
public class WeeklyExamReportActivity extends BaseActivity implements WeeklyExamReportView {
    @BindView(R.id.tv_create_time)
    TextView mTvCreateTime;
    @BindView(R.id.tv_homework_name)
    TextView mTvHomeWorkName;
    @BindView(R.id.tv_create_name)
    TextView mTvCreateName;
    @BindView(R.id.tv_weekly_score)
    SXTextView mTvWeeklyScore;
    @BindView(R.id.tv_weekly_no_check)
    TextView mtvnoCheck;
    @BindView(R.id.ll_weekly)
    LinearLayout mLlWeekly;
    @BindView(R.id.ll_score)
    LinearLayout mLlScore;
    @BindView(R.id.ll_actual_time)
    LinearLayout mLlActualTime;
    @BindView(R.id.tv_topic_num)
    TextView mTvTopicNum;
    @BindView(R.id.tv_score)
    SXTextView mTvScore;
    @BindView(R.id.tv_use_time)
    TextView mTvUseTime;
    @BindView(R.id.tv_actual_use_time)
    TextView mTvActualUseTime;
    @BindView(R.id.tv_error_count)
    TextView mTvErrorCount;
    @BindView(R.id.tv_knowledge_num)
    TextView mTvKnowLedgeNum;
    @BindView(R.id.lv_chapter_name)
    ListViewforScrollView mLvChapterName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_start_answer)
    ImageView mIvStartAnswer;
    @BindView(R.id.iv_check_report)
    ImageView mIvCheckReport;
    @BindView(R.id.iv_un_correct)
    ImageView mIvUnCorrect;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    private WeeklyExamReportPresenter presenter;
    private ChapterNameAdapter chapterAdapter;
    /**
     * Identifies the exam for both requests and for the answer screen.
     */
    private String relId = "";
    /**
     * Stays empty until an answer card arrives with an id. While empty, the creator label reads as
     * setter rather than marker, and the report screen receives an empty id.
     */
    private String homeworkAnswerId = "";
    /**
     * Kept so that showCheckStatus can rebuild the marker label when the card arrives after the
     * homework info.
     */
    private String creatorName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure while styling the status bar is printed and ignored, so the screen still
        // opens.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_weekly_exam_report);
        // getStringExtra returns null when the extra is missing, which replaces the empty default.
        relId = getIntent().getStringExtra("relId");
        initViews();
        initPageState();
    }

    private void initViews() {
        mTvWeeklyScore.getPaint().setFakeBoldText(true);
        mTvScore.getPaint().setFakeBoldText(true);
        presenter = new WeeklyExamReportPresenter(this);
        // Attaches the view before loading, because every presenter callback skips its work when
        // getView() is null.
        presenter.attachView(this);
        loadData();
        chapterAdapter = new ChapterNameAdapter(this, null);
        mLvChapterName.setAdapter(chapterAdapter);
    }

    private void initPageState() {
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // A retry from the error page repeats both requests.
                loadData();
            }

            @Override
            public void onSkip() {

            }
        });
    }

    private void loadData() {
        presenter.loadHomeworkInfo(relId);
        presenter.loadAnswerCard(relId);
    }


    /**
     * @解决的问题：开始作答
     */
    @OnClick(R.id.iv_start_answer)
    void toStartAnswer() {
        Intent intent = new Intent(this, NewWeekTestAnswerActivity.class);
        intent.putExtra("relId", relId);
        startActivity(intent);
    }

    /**
     * @解决的问题：查看报告
     */
    @OnClick(R.id.iv_check_report)
    void toCheckReport() {
        Intent intent = new Intent(this, NewWeekTestReportActivity.class);
        // The id is still empty if the card has not arrived or had no answer id.
        intent.putExtra("homeworkAnswerID", homeworkAnswerId);
        startActivity(intent);
    }

    @Override
    public void showHomeworkInfo(AllHomeworkInfo allHomeworkInfo) {
        // The info, its teacher part and its creator must all be present before the presenter's
        // check runs. isHomeworkInfoValid dereferences the last two without null checks.
        if (StringUtil.isEmpty(allHomeworkInfo)
                || StringUtil.isEmpty(allHomeworkInfo.getHomeworkTeacher())
                || StringUtil.isEmpty(allHomeworkInfo.getCreator())) {
            mPageState.showError();
            return;
        }
        // When a field is missing, the method returns without changing the page state.
        if (!presenter.isHomeworkInfoValid(allHomeworkInfo)) {
            return;
        }
        //发布时间
        String creatTime = TimeUtils.formatDateTime(TimeUtils.parseDateTime(allHomeworkInfo.getCreateTime()));
        String subjectName = SubjectData.getSubjectName(StringUtil.valueOf(allHomeworkInfo.getHomeworkTeacher().getSubjectId()));
        // The time is in milliseconds and is truncated to whole minutes; for example, 5,430,000 ms
        // gives 90.5, which shows as 90.
        String times = StringUtil.valueOf((int) (allHomeworkInfo.getHomeworkTeacher().getTimes() / 1000f / 60));
        String score = StringUtil.valueOf(allHomeworkInfo.getHomeworkTeacher().getScore());
        creatorName = allHomeworkInfo.getCreator().getTrueName();
        mTvCreateTime.setText(creatTime);
        // The label reads as marker once an answer id is known and as setter otherwise, since the
        // card may already have arrived.
        mTvCreateName.setText((homeworkAnswerId.isEmpty() ? "出卷人: " : "判卷人: ") + creatorName + "老师");
        mTvHomeWorkName.setText("学科能力测试卷 (" + subjectName + ")");
        mTvTopicNum.setText(allHomeworkInfo.getHomeworkTeacher().getQuestionNum() + "题(" + score + "分)");
        mTvUseTime.setText(times + "分钟");

        List<ChapterEntity> chapterName = allHomeworkInfo.getHomeworkTeacher().getChapters();
        if (!Util.isEmpty(chapterName)) {
            // Reverses the list in place before handing it to the adapter, so the rows show in the
            // opposite order from the response.
            Collections.reverse(chapterName);
            chapterAdapter.setData(chapterName);
            chapterAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showAnswerCard(HomeWorkCardInfo homeWorkCardInfo) {
        // Marks the page a success even when the card is empty, which can override an error shown
        // earlier by the homework-info callback.
        mPageState.showSuccess();
        if (!StringUtil.isEmpty(homeWorkCardInfo)) {
            WeekExamScoreEntity entity = homeWorkCardInfo.getUserWeekExamScore();
            // The score fields are filled only when all four values are present. The two score
            // views share one value.
            if (presenter.isScoreValid(entity)) {
                String score = StringUtil.valueOf(entity.getScore());
                String times = StringUtil.valueOf((int) (entity.getTimes() / 1000f / 60));
                mTvWeeklyScore.setText(score);
                mTvScore.setText(score);
                mTvActualUseTime.setText(times);
                mTvErrorCount.setText(StringUtil.valueOf(entity.getErrorQuestionNum()));
                mTvKnowLedgeNum.setText(StringUtil.valueOf(entity.getErrorKidNum()));
            }
            // Without both an answer id and a check flag, the unanswered layout stays and the
            // answer id stays empty.
            if (StringUtil.isEmpty(homeWorkCardInfo.getHomeworkAnswerID()) || StringUtil.isEmpty(homeWorkCardInfo.getIsCheck())) {
                return;
            }
            homeworkAnswerId = homeWorkCardInfo.getHomeworkAnswerID();
            int weeklyStatus = homeWorkCardInfo.getIsCheck();
            showCheckStatus(weeklyStatus);
        }
    }

    @Override
    public void showError(String msg) {
        showToast2(msg);
    }

    @Override
    public void showLoadError() {
        mPageState.showError();
    }


    /**
     * Only the one listed event code closes this screen; every other code is ignored.
     */
    public void onEventMainThread(EduEvent event) {
        switch (event.getCode()) {
            case 12019:
                finish();
                break;
        }
    }

    /**
     * @param weeklyStatus 判卷状态，为 1 时显示分数
     */
    private void showCheckStatus(int weeklyStatus) {
        // The label is set only if the homework info has already supplied a name; otherwise
        // showHomeworkInfo sets it later from the answer id.
        if (creatorName != null) {
            mTvCreateName.setText("判卷人: " + creatorName + "老师");
        }
        mLlWeekly.setVisibility(View.VISIBLE);
        // A value of 1 shows the score; any other value shows the not-checked text instead.
        if (weeklyStatus == 1) {
            mTvWeeklyScore.setVisibility(View.VISIBLE);
        } else {
            mtvnoCheck.setVisibility(View.VISIBLE);
        }
        // Switches from the unanswered layout to the answered one: hides the start button and
        // hint, and shows the report button and result rows.
        mIvUnCorrect.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);
        mIvStartAnswer.setVisibility(View.GONE);
        mIvCheckReport.setVisibility(View.VISIBLE);
        mLlScore.setVisibility(View.VISIBLE);
        mLlActualTime.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching makes late responses skip the view.
        presenter.detachView();
    }

    /**
     * Shows one chapter name per row from the list set in showHomeworkInfo.
     */
    class ChapterNameAdapter extends CommonAdapter<ChapterEntity> {

        ChapterNameAdapter(Context context, List<ChapterEntity> data) {
            super(context, data, R.layout.item_chapter_name);
        }

        @Override
        public void convert(int i, ViewHolder vh, ChapterEntity item) {
            vh.setText(R.id.tv_chapter_name, item.getName());
        }
    }
}
