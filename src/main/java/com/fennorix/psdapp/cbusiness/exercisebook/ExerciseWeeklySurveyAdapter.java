/*
 * Binds weekly test items to rows of item_exercise_weeklysurvey and opens a report screen when a
 * row is tapped. convert sets the subject icon, a title built from the subject name, the creator,
 * and the post and deadline times. It also sets a state area chosen by the level from the hosting
 * ExerciseBookActivity: expired, a score or an uncorrected mark, or not submitted. The adapter
 * remembers the last tapped item in selectedItem and redraws the list so that row's title is
 * dimmed.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.wheel.SXTextView;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;
import com.fennorix.psdapp.student.weeklyexam.weeklyexamreport.WeeklyExamReportActivity;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 周测列表Adapter.
 */
public class ExerciseWeeklySurveyAdapter extends CommonAdapter<StudentHomeworkNew> {
    /**
     * Holds the last tapped item, matched by reference and not by value. It stays set until
     * another row is tapped, so replacing the list with new objects drops the highlight.
     */
    private StudentHomeworkNew selectedItem;

    /**
     * 默认构造方法.
     *
     * @param context  Context
     * @param datas    List数据
     */
    public ExerciseWeeklySurveyAdapter (Context context, List<StudentHomeworkNew> datas) {
        super(context, datas, R.layout.item_exercise_weeklysurvey);
    }

    @Override
    public void convert(int position, ViewHolder holder, final StudentHomeworkNew item) {
        // 布局
        RelativeLayout rlAll = (RelativeLayout) holder.getView(R.id.rl_all);
        // 科目图标
        ImageView ivSubject = (ImageView) holder.getView(R.id.iv_subject);
        // 标题
        TextView tvTitle = (TextView) holder.getView(R.id.tv_title);
        // 出题人
        TextView tvCreator = (TextView) holder.getView(R.id.tv_creator);
        // 发布时间
        TextView tvPostTime = (TextView) holder.getView(R.id.tv_post_time);
        // 截止时间
        TextView tvDeadlineTime = (TextView) holder.getView(R.id.tv_deadline_time);
        // 是否完成
        TextView tvFinishState = (TextView) holder.getView(R.id.tv_finish_state);
        // 分数
        LinearLayout llScore = (LinearLayout) holder.getView(R.id.ll_score);
        SXTextView scoreTextView = (SXTextView) holder.getView(R.id.tv_score);
        // 未批改
        TextView tvUncorrect = (TextView) holder.getView(R.id.tv_uncorrct);
        // 线
        View line = holder.getView(R.id.line);

        // Only the last row shows the divider; getCount() gives the adapter's current item count.
        if (position == getCount() - 1) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }

        // 科目图标
        ivSubject.setVisibility(View.VISIBLE);
        // Subject ids are compared as strings. Ids with no case use INVISIBLE rather than GONE, so
        // the icon's space stays and the title keeps its position.
        switch (item.getSubjectId()) {
            case "10010":
                ivSubject.setImageResource(R.drawable.icon_subjects_chinese);
                break;
            case "10011":
                ivSubject.setImageResource(R.drawable.icon_subjects_math);
                break;
            case "10012":
                ivSubject.setImageResource(R.drawable.icon_subjects_english);
                break;
            case "10014":
                ivSubject.setImageResource(R.drawable.icon_subjects_physical);
                break;
            case "10015":
                ivSubject.setImageResource(R.drawable.icon_subjects_chemical);
                break;
            default:
                ivSubject.setVisibility(View.INVISIBLE);
                break;
        }

        // 是否点击
        if (selectedItem != null && item == selectedItem) {
            // Identity check: only the exact object tapped last is dimmed.
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_999));
        } else {
            tvTitle.setTextColor(context.getResources().getColor(R.color.color_222222));
        }
        // 标题
        tvTitle.setText("学科能力测试卷（" + item.getSubjectName()
                + "）");
        // 出题人
        tvCreator.setText(item.getCreatorName() + "老师");
        // 发布时间
        tvPostTime.setText(formatDateTime(Util.parseTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
        // 截止时间
        tvDeadlineTime.setText(formatDateTime(Util.parseTime(item.getDeadlineTime(), "yyyy-MM-dd HH:mm:ss")));

        // 根据level判断是否置灰
        String level = ((ExerciseBookActivity) context).getLevel();

        // The level is parsed to an Integer and unboxed by the switch. Values other than 1 to 3
        // leave the state views as they were.
        switch (Util.toInteger(level)) {
            case 1:
                tvFinishState.setVisibility(View.VISIBLE);
                llScore.setVisibility(View.GONE);
                tvUncorrect.setVisibility(View.GONE);
                tvFinishState.setText("已过期");
                break;
            case 2:
                tvFinishState.setVisibility(View.GONE);
                // An isCheck of "1" shows the score; any other value shows the uncorrected label
                // instead.
                if(item.getIsCheck().equals("1")){
                    llScore.setVisibility(View.VISIBLE);
                    tvUncorrect.setVisibility(View.GONE);
                    Log.d("分数",Util.toString(item.getScore()));
                    // Shows the same Util.toString value that the line above logs.
                    scoreTextView.setText(Util.toString(item.getScore()));
                }else {
                    llScore.setVisibility(View.GONE);
                    tvUncorrect.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                tvFinishState.setVisibility(View.VISIBLE);
                llScore.setVisibility(View.GONE);
                tvUncorrect.setVisibility(View.GONE);
                tvFinishState.setText("未交卷");
                break;
            default:
                break;
        }

        // Opens the report first, then records the selection and calls notifyDataSetChanged. Every
        // visible row then rebinds, and the highlight moves to this row.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openReport(item);
                selectedItem = item;
                ExerciseWeeklySurveyAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Started with startActivity, not for result, so nothing returns to the host.
     */
    private void openReport(StudentHomeworkNew shn){
        Intent intent = new Intent(context, WeeklyExamReportActivity.class);
        intent.putExtra("relId", shn.getRelId());
        context.startActivity(intent);
    }

    /**
     * 格式化时间为：12月18日 21:22
     */
    public static String formatDateTime(long time) {
        // Works like formatMonthDay in the homework adapter but adds the hour and minute on a
        // 24-hour clock. A new formatter is built on each call, using the default locale and time
        // zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
        String date = simpleDateFormat.format(time);
        return date;
    }
}
