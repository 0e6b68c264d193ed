/*
 * Binds each StudentHomeworkNew to a row of item_exercise_homework and opens the matching homework
 * screen when the row is tapped. convert fills the date header, the required or optional icon, the
 * subject and type labels, the question count, the deadline and the completion state. The
 * completion state and the gray styling depend on the level read from the hosting
 * ExerciseBookActivity, so all rows share it. Taps go through openHomework, which picks an
 * activity by homework type code and starts it for result with request code 1002. Both methods
 * cast context, so the adapter must be created with an ExerciseBookActivity.
 */
package com.fennorix.psdapp.cbusiness.exercisebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Log;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.AudioHomeWorkInfoActivity;
import com.fennorix.psdapp.student.homework.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.student.homework.DoVideoHomeworkActivity;
import com.fennorix.psdapp.student.homework.HomeWorkInfoActivity;
import com.fennorix.psdapp.student.homework.studenthomeworkrecord.StudentHomeworkNew;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 作业列表Adapter.
 */
public class ExerciseHomeworkAdapter extends CommonAdapter<StudentHomeworkNew> {
    /**
     * 默认构造方法.
     *
     * @param context  Context
     * @param datas    List数据
     */
    public ExerciseHomeworkAdapter (Context context, List<StudentHomeworkNew> datas) {
        super(context, datas, R.layout.item_exercise_homework);
    }

    @Override
    public void convert(int position, ViewHolder holder, final StudentHomeworkNew item) {
        // 布局
        RelativeLayout rlAll = (RelativeLayout) holder.getView(R.id.rl_all);
        // 时间
        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
        // 状态：必做、选做
        ImageView ivState = (ImageView) holder.getView(R.id.iv_state);
        // 科目
        TextView tvSubject = (TextView) holder.getView(R.id.tv_subject);
        // 类型
        TextView tvType = (TextView) holder.getView(R.id.tv_type);
        // 题目数量
        TextView tvCount = (TextView) holder.getView(R.id.tv_count);
        // 截止时间
        TextView tvDeadlineTime = (TextView) holder.getView(R.id.tv_deadline_time);
        // 完成状态
        TextView tvFinishState = (TextView) holder.getView(R.id.tv_finish_state);
        // 已完成图标
        ImageView ivCompleted = (ImageView) holder.getView(R.id.iv_completed);


        // 根据location判断是否显示时间
        if (item.getLocation() == 0) {
            // 月日
            tvTime.setText(formatMonthDay(Util.parseTime(item.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
            // 显示数据
            tvTime.setVisibility(View.VISIBLE);
        } else {
            // Rows whose location is anything other than 0 hide the date completely.
            tvTime.setVisibility(View.GONE);
        }

        // 根据level判断是否置灰
        String level = ((ExerciseBookActivity) context).getLevel();

        // 根据creator判断是必做还是选做，level为1时图标置灰
        String creatore = item.getCreator();
        // An empty creator, or a numeric creator above 10000, selects the first icon pair; any
        // value up to 10000 selects the second. Example: creator "20001" gets the first pair and
        // "500" gets the second. Level 1 picks the gray variant of either pair.
        if (TextUtils.isEmpty(creatore) || Long.parseLong(creatore) > 10000) {
            if (Util.toInteger(level).intValue() == 1) {
                ivState.setImageResource(R.drawable.img_exercisebook_bizuo_gray);
            } else {
                ivState.setImageResource(R.drawable.img_exercisebook_bizuo);
            }
        } else {
            if (Util.toInteger(level).intValue() == 1) {
                ivState.setImageResource(R.drawable.img_exercisebook_xuanzuo_gray);
            } else {
                ivState.setImageResource(R.drawable.img_exercisebook_xuanzuo);
            }
        }

        // 作业类型，2242100：微课作业，2240100和2240000：线下作业
        if (Util.toInteger(item.getHomeworkType()).intValue() == 2242100) {
            // Micro-course homework gets fixed labels and no question count.
            tvSubject.setText("微课作业");
            tvType.setText("视频课程");
            tvCount.setVisibility(View.GONE);
        } else if (Util.toInteger(item.getHomeworkType()).intValue() == 2240100 || Util.toInteger(item.getHomeworkType()).intValue() == 2240000) {
            // Both offline type codes share fixed labels and no question count.
            tvSubject.setText("线下作业");
            tvType.setText("自定义作业");
            tvCount.setVisibility(View.GONE);
        } else {
            // All other types build the subject label from the subject name and show the type name
            // the server provides.
            tvSubject.setText(item.getSubjectName() + "作业");
            // Turns back on the views that the fixed-label branches hide.
            tvCount.setVisibility(View.VISIBLE);
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(item.getHomeworkTypeName());
            // A count of zero hides the count. Otherwise the count is shown as text, so 5
            // questions renders as "：共5题".
            if (item.getQuestionNum() == 0) {
                tvCount.setVisibility(View.GONE);
            } else {
                tvCount.setText("：共" + item.getQuestionNum() + "题");
            }
        }

        // 截止时间
        tvDeadlineTime.setText(formatMonthDay(Util.parseTime(item.getDeadlineTime(), "yyyy-MM-dd HH:mm:ss")));

        // 显示是否完成
        switch (Util.toInteger(level)) {
            // Level 1 shows the expired label, a gray date background and gray subject text.
            case 1:
                tvFinishState.setVisibility(View.VISIBLE);
                ivCompleted.setVisibility(View.GONE);
                tvFinishState.setText("已过期");
                tvTime.setBackgroundResource(R.drawable.img_exercisebook_time_bg_gray);
                tvSubject.setTextColor(context.getResources().getColor(R.color.color_b3b3b3));
                break;
            // Level 2 shows the completed icon instead of a text label, with normal colours.
            case 2:
                tvFinishState.setVisibility(View.GONE);
                ivCompleted.setVisibility(View.VISIBLE);
                tvTime.setBackgroundResource(R.drawable.img_exercisebook_time_bg);
                tvSubject.setTextColor(context.getResources().getColor(R.color.color_222222));
                break;
            // Level 3 shows the not-finished label, with normal colours.
            case 3:
                tvFinishState.setVisibility(View.VISIBLE);
                ivCompleted.setVisibility(View.GONE);
                tvFinishState.setText("未完成");
                tvTime.setBackgroundResource(R.drawable.img_exercisebook_time_bg);
                tvSubject.setTextColor(context.getResources().getColor(R.color.color_222222));
                break;
            // Any other level leaves these views as they were.
            default:
                break;
        }

        // The listener captures the item from this bind, so a tap opens the item currently shown
        // in the row.
        rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHomework(item);
            }
        });
    }

    /**
     * 格式化时间为：MM月dd日
     */
    public static String formatMonthDay(long time) {
        // Builds a new formatter on each call, using the default locale and time zone. The output
        // is a zero-padded month and day, each followed by its Chinese unit character.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日");
        String date = simpleDateFormat.format(time);
        return date;
    }

    /**
     * Chooses the target activity from the integer homework type. Each case starts it with request
     * code 1002, so results return to the host activity's onActivityResult. Codes without a case,
     * including 2240000, fall to default and nothing opens.
     */
    private void openHomework(StudentHomeworkNew shn){
        Log.d("item",shn.toString());
        switch (Util.toInteger(shn.getHomeworkType())){
            case 2240100:
            {
                Intent answerintent = new Intent(context, DoPaperHomeworkAndAnswerActivity.class);
                // Only this screen takes the id under the key HOMEWORK_ID; the other screens use
                // relId.
                answerintent.putExtra("HOMEWORK_ID", shn.getRelId());
                ((Activity) context).startActivityForResult(answerintent, 1002);
            }
            break;
            case 2241000:
            case 2241100:
            case 2241110:
            case 2241111:
            case 2241120:
            case 2241151:
            {
                Intent answerintent = new Intent(context, HomeWorkInfoActivity.class);
                answerintent.putExtra("relId", shn.getRelId());
                ((Activity) context).startActivityForResult(answerintent, 1002);
            }
            break;
            case 2241121:
            case 2241122:
            {
                // Both audio code groups open the same activity with the same extras.
                Intent intent = new Intent(context, AudioHomeWorkInfoActivity.class);
                intent.putExtra("relId", shn.getRelId());
                ((Activity) context).startActivityForResult(intent, 1002);
            }
            break;
            case 2241130:
            case 2241141:
            case 2241142:
            case 2241143:
            {
                Intent intent = new Intent(context, AudioHomeWorkInfoActivity.class);
                intent.putExtra("relId", shn.getRelId());
                ((Activity) context).startActivityForResult(intent, 1002);
            }
            break;
            case 2242100:// 微课作业
            {
                Intent testintent = new Intent(context, DoVideoHomeworkActivity.class);
                // isDone is "1" when the level is "3" and "2" for every other level.
                if ("3".equals(((ExerciseBookActivity) context).getLevel()))
                    testintent.putExtra("isDone", "1");
                else
                    testintent.putExtra("isDone", "2");
                // Here relId is converted with Long.valueOf, while the other branches pass
                // getRelId() as returned.
                testintent.putExtra("relId", Long.valueOf(shn.getRelId()));
                testintent.putExtra("homeworkAnswerID", shn.getHomeworkAnswerID());
                ((Activity) context).startActivityForResult(testintent, 1002);
            }
            break;
            default:
                break;
        }
    }
}
