/*
 * Draws the week panel: back and next buttons, the week's date range, and three achieved/maximum
 * xuemi pairs. Clicks on the two buttons go to an OnSelectTimeClickListener and do nothing else;
 * the panel changes only when updateWeek is called. updateWeek applies a BtnStatus to the buttons.
 * Then, for a week with a two-value range, it shows the dates, switches between the loading text
 * and the counts according to Status, and fills the counts from the week's rule list.
 */
package com.fennorix.psdapp.teacher.myinfo.xuemidetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 老师Week学米明细用
 */
public class TeacherWeekFortuneView extends FrameLayout implements View.OnClickListener{

    private Context context;
    /**
     * 回退周期按钮
     */
    private RelativeLayout mBackWeekLayout;
    /**
     * 向前按钮
     */
    private RelativeLayout mNextWeekLayout;

    private TextView timeLimitText;

    private TextView loadingText;

    private LinearLayout currWeekLayout;

    private TextView getDecorateText;
    private TextView allDecorateText;
    private TextView getCorrectingText;
    private TextView allCorrectingText;
    private TextView getPublishedText;
    private TextView allPublishedText;

    private OnSelectTimeClickListener listener;

    public TeacherWeekFortuneView(Context context) {
        this(context, null);
    }

    public TeacherWeekFortuneView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated into this frame before initViews, which looks up its children by
        // id.
        inflate(context, R.layout.layout_teacher_week_fortune, this);
        this.context = context;
        initViews();
    }

    /**
     * 初始化 Views
     */
    private void initViews(){
        mBackWeekLayout = (RelativeLayout) findViewById(R.id.rl_back_week);
        mNextWeekLayout = (RelativeLayout) findViewById(R.id.rl_next_week);
        mBackWeekLayout.setOnClickListener(this);
        mNextWeekLayout.setOnClickListener(this);
        timeLimitText = (TextView) findViewById(R.id.tv_time_limit);
        loadingText = (TextView) findViewById(R.id.tv_loading);
        currWeekLayout = (LinearLayout) findViewById(R.id.ll_currweek_xuemi_number);
        allDecorateText = (TextView) findViewById(R.id.tv_all_decorate_xumi_number);
        getDecorateText = (TextView) findViewById(R.id.tv_get_decorate_xumi_number);
        getCorrectingText = (TextView) findViewById(R.id.tv_get_correcting_xumi_number);
        allCorrectingText = (TextView) findViewById(R.id.tv_all_correcting_xumi_number);
        getPublishedText = (TextView) findViewById(R.id.tv_get_published_xumi_number);
        allPublishedText = (TextView) findViewById(R.id.tv_all_published_xumi_number);
        // The opening state matches INIT_WEEK: back is enabled, and next is dimmed to half opacity
        // and disabled.
        mBackWeekLayout.setAlpha(1.0f);
        mNextWeekLayout.setAlpha(0.5f);
        mBackWeekLayout.setEnabled(true);
        mNextWeekLayout.setEnabled(false);
    }

    /**
     * 显示WeekView 此周内取得学米数和总量
     * @param decorateNum 获得布置学米
     * @param decorateAllNumber 当前周可获取布置学米数
     * @param correctingNum 已批改学米
     * @param correctingAllNumber 当前周可批改学米
     * @param publishedNum 已发布学米
     * @param publishAllNumber 当前周可发布学米
     */
    public void showCounts(int decorateNum, int decorateAllNumber, int correctingNum,
                           int correctingAllNumber, int publishedNum, int publishAllNumber){
        // Achieved values are shown plain and totals with a leading slash, so 3 and 10 read as "3"
        // and "/10" in two separate views.
        getDecorateText.setText("" + decorateNum);
        allDecorateText.setText("/" + decorateAllNumber);
        getCorrectingText.setText("" + correctingNum);
        allCorrectingText.setText("/" + correctingAllNumber);
        getPublishedText.setText("" + publishedNum);
        allPublishedText.setText("/" + publishAllNumber);
    }

    public void setOnSelectTimeClickListener(OnSelectTimeClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are ignored. A disabled button does not deliver clicks, so
        // the BtnStatus set in updateWeek decides which call can happen.
        if(listener != null){
            switch (v.getId()){
                case R.id.rl_back_week:
                    listener.onBackWeekClick();
                    break;
                case R.id.rl_next_week:
                    listener.onNextWeekClick();
                    break;
            }
        }
    }

    /**
     * 更新Week时调用
     */
    public void updateWeek(WeekXueMiDetail week, BtnStatus btnStatus, Status status){
        //设置Button是Enable还是Disable
        switch (btnStatus) {
            // Each case sets both buttons, so no state from an earlier call is left over; a
            // disabled button is also drawn at half opacity.
            case IDIE:
                mBackWeekLayout.setAlpha(1.0f);
                mNextWeekLayout.setAlpha(1.0f);
                mBackWeekLayout.setEnabled(true);
                mNextWeekLayout.setEnabled(true);
                break;
            case BACK_DISABLE:
                mBackWeekLayout.setAlpha(0.5f);
                mNextWeekLayout.setAlpha(1.0f);
                mBackWeekLayout.setEnabled(false);
                mNextWeekLayout.setEnabled(true);
                break;
            case NEXT_DISABLE:
                mBackWeekLayout.setAlpha(1.0f);
                mNextWeekLayout.setAlpha(0.5f);
                mBackWeekLayout.setEnabled(true);
                mNextWeekLayout.setEnabled(false);
                break;
        }

        //设置日期
        long[] limit = week.getTimeLimit();
        // With a missing or wrongly sized range, the dates, the loading state and the counts all
        // keep their previous contents; only the buttons change.
        if(limit != null && limit.length == 2){
            StringBuilder builder = new StringBuilder();
            // Both ends use yyyy/MM/dd and are joined with a dash.
            builder.append(formatDate(limit[0])).append("-").append(formatDate(limit[1]));
            timeLimitText.setText(builder.toString());

            //设置加载时内容显示
            setLoadingStatus(status);
            // Runs after the visibility change. When the week has no rules, the counts show 0.
            showRuleCounts(week);
        }
    }

    /**
     * 取得学米规则明细并显示
     */
    private void showRuleCounts(WeekXueMiDetail week){
        List<WeekRuleXueMiDetail> rules = week.getmRuleDetail();
        if(Util.isEmpty(rules)){
            showCounts(0, 0, 0, 0, 0, 0);
            return;
        }
        int publishedNum = 0, allPublishedNum = 0,
                correctingNum = 0, allCorrectingNum = 0,
                decorateNum = 0, allDecorateNum = 0;
        // Rules are mapped by position: the first to the decorate pair, the second to correcting
        // and the third to published, and any further ones are ignored. With two rules (already 2,
        // max 5) and (1, 3), the panel shows 2/5, 1/3 and 0/0.
        for(int i = 0; i < rules.size(); i++){
            WeekRuleXueMiDetail rule = rules.get(i);
            switch (i){
                case 0: //布置作业学米Max,已取得
                    decorateNum = rule.getAlready();
                    allDecorateNum = rule.getMax();
                    break;
                case 1: //批改作业学米Max,已取得
                    correctingNum = rule.getAlready();
                    allCorrectingNum = rule.getMax();
                    break;
                case 2:
                    publishedNum = rule.getAlready();
                    allPublishedNum = rule.getMax();
                    break;
            }
        }
        showCounts(decorateNum, allDecorateNum, correctingNum, allCorrectingNum,
            publishedNum, allPublishedNum);
    }

    private void setLoadingStatus(Status status){
        switch (status){
            // The loading case rewrites the text because the failure case may have replaced it;
            // the counts are hidden in both.
            case LOADING:
                loadingText.setText("正在加载...");
                currWeekLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                break;
            case LOADING_SUCCESS:
                currWeekLayout.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.GONE);
                break;
            case LOADING_FAILURE:
                currWeekLayout.setVisibility(View.GONE);
                loadingText.setText("加载失败");
                loadingText.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * date is in milliseconds, as Date expects, and is formatted in the default time zone; a new
     * formatter is made on each call.
     */
    private String formatDate(long date){
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        return format.format(new Date(date));
    }

    /**
     * 按钮状态
     */
    public enum BtnStatus{
        /**
         * Names which button updateWeek disables; IDIE enables both.
         */
        IDIE,
        BACK_DISABLE,
        NEXT_DISABLE
    }
    /**
     * Week加载时显示状态
     */
    public enum Status{
        /**
         * LOADING_SUCCESS shows the counts; LOADING and LOADING_FAILURE hide them behind a text.
         */
        LOADING,
        LOADING_SUCCESS,
        LOADING_FAILURE
    }

    /**
     * Implemented by the activity, which forwards each click to the presenter as a BACK_WEEK or
     * NEXT_WEEK move.
     */
    public interface OnSelectTimeClickListener{
        /**
         * 点击前周期时间
         */
        void onBackWeekClick();

        /**
         * 点击后周期时间
         */
        void onNextWeekClick();
    }
}
