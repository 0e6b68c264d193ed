/*
 * Renders UnitTestInfo entries as unit-test rows grouped under month headers, reusing rows through
 * a tagged ViewHolder. A row shows its yyyy-MM header and divider when it is the first entry or
 * when its creation month differs from the entry just before it. Creation times are parsed with
 * the pattern yyyy-MM-dd HH:mm:ss and then passed to two static helpers. One helper formats the
 * full time line and the other the month key.
 */
package com.fennorix.psdapp.bus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.entity.UnitTestInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class QuestionTestAdapter extends CommonAdapter<UnitTestInfo> {

    public QuestionTestAdapter(Context context, List<UnitTestInfo> data) {
        super(context, data, R.layout.item_unittest);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UnitTestInfo item = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_unittest, null);

            holder = new ViewHolder();
            holder.tv_testName = (TextView) convertView.findViewById(R.id.tv_testName);
            holder.tv_questionTeamMark = (TextView) convertView.findViewById(R.id.tv_questionTeamMark);
            holder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
            holder.tv_subject = (TextView) convertView.findViewById(R.id.tv_subject);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.img_isanswer = (ImageView) convertView.findViewById(R.id.img_isanswer);
            holder.tv_time_fenduan = (TextView) convertView.findViewById(R.id.tv_month);
            holder.v_line_moth = convertView.findViewById(R.id.lin_month);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (item != null) {
            holder.tv_testName.setText(item.getTestName());
            // An empty team mark hides the view so it takes no space. Otherwise VISIBLE is set
            // explicitly, because a recycled row may have been hidden by an earlier bind.
            if (Util.isEmpty(item.getQuestionTeamMark())) {
                holder.tv_questionTeamMark.setVisibility(View.GONE);
            } else {
                holder.tv_questionTeamMark.setVisibility(View.VISIBLE);
                holder.tv_questionTeamMark.setText(Html.fromHtml(item.getQuestionTeamMark()));
            }
            holder.tv_grade.setText(item.getGradename());
            holder.tv_subject.setText(SubjectData.getSubjectName(item.getSubjectID()));
            holder.tv_time.setText("时间："+dateToMillionTime(Util.parseTime(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss")));

            // Only the exact string "0" selects the not-finished badge; any other value, including
            // null, selects the finished one.
            if ("0".equals(item.getIsAnswered())) {
                holder.img_isanswer.setBackgroundResource(R.drawable.img_homework_finish_no);
            } else {
                holder.img_isanswer.setBackgroundResource(R.drawable.img_homework_finish);
            }

            // The divider is hidden first on every bind, because a recycled row may still carry it
            // from another position. The loop below turns it back on only when a header applies.
            holder.v_line_moth.setVisibility(View.GONE);
            // The loop scans the whole list on every bind, so each row costs time linear in the
            // list size. It finds each position whose notes ID equals this item's ID. If several
            // entries share a notes ID, any one of those matching positions can switch the header
            // on.
            for (int i = 0; i < data.size(); i++) {
                // Position 0 has no predecessor, so a match there always gets a header.
                if (i == 0) {
                    if (data.get(i).getNotesID().equals(item.getNotesID())) {
                        holder.tv_time_fenduan.setText(dateToMillionTime3(Util.parseTime(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss")));
                        holder.v_line_moth.setVisibility(View.VISIBLE);
                    }

                } else {
                    // The header is shown when the months differ. For months A, A, B the rows get
                    // headers at positions 0 and 2, but not at 1.
                    if (item.getNotesID().equals(data.get(i).getNotesID())
                            && !dateToMillionTime3(Util.parseTime(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss")).equals(dateToMillionTime3(Util.parseTime(data.get(i - 1).getCreatetime(), "yyyy-MM-dd HH:mm:ss")))) {
                        holder.tv_time_fenduan.setText(dateToMillionTime3(Util.parseTime(item.getCreatetime(), "yyyy-MM-dd HH:mm:ss")));
                        holder.v_line_moth.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_testName = null;
        private TextView tv_questionTeamMark = null;
        private TextView tv_grade = null;
        private TextView tv_subject = null;
        private TextView tv_time = null;
        private ImageView img_isanswer = null;
        private TextView tv_time_fenduan = null;
        private View v_line_moth = null;
    }

    // 将毫秒值格式化为年月日时分
    public static String dateToMillionTime(long millionTime) {
        // SimpleDateFormat is created on each call, and format receives the long boxed as a Long,
        // which DateFormat treats as epoch milliseconds in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd HH:mm");
        String date = dateFormat.format(millionTime);
        return date;
    }

    // 将毫秒值格式化为年月
    public static String dateToMillionTime3(long millionTime) {
        // This yyyy-MM string is the grouping key compared in getView, so two times match exactly
        // when they fall in the same calendar month in the default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
        String date = dateFormat.format(millionTime);
        return date;
    }
}
