/*
 * Shows one student's per-subject results for one exam as a pie chart and a list, and lets the
 * teacher correct a subject score in place. The exam and student ids come from the launching
 * intent, and the presenter fetches the scores with them. The presenter answers through fillData
 * for the list and fillpie for the chart. Confirming an edit sends the new score through the
 * presenter. On success, submit reloads both views. One shared flag allows only one row to be in
 * edit mode at a time.
 */
package com.fennorix.psdapp.bus.teacherexam.teacherallsubject;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.Constant;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.evaluation.userevaluation.UserEvaluationActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.StudentPieChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TeacherAllSubjectActivity extends BanhaiActivity implements View.OnClickListener,TeacherAllSubjectView<TeacherAllSubjectBean> {
    private StudentPieChartView pieview = null;
    private ListView listview = null;
    private AllSubjectAdapter adapter = null;
    private String ExamId = "";
    private String studentId = "";
    private String studentName = "";
    /**
     * Shared by all rows: true means no row is being edited. A row's pencil sets it false, which
     * blocks every other row's pencil until that row is confirmed or cancelled.
     */
    private boolean isedit = true;
    /**
     * Cursor into Constant.pieColors, so the n-th pie entry takes the n-th color.
     */
    private int index = 0;
    private TeacherAllSubjectPresenter presenter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_allsubject);
        initview();
    }
    private void initview()
    {
        // The same three extras are passed unchanged to the evaluation screen, and the ids are
        // passed to the score request.
        ExamId = this.getIntent().getStringExtra("examid");
        studentId = this.getIntent().getStringExtra("studentid");
        studentName = getIntent().getStringExtra("studentname");
        setOnClickListener(R.id.but_evaluation,this);
        setText(R.id.textView, studentName + "学生的成绩总览");
        pieview = (StudentPieChartView)findViewById(R.id.pieChartView);
        pieview.setPieName("科目比例");
        listview = (ListView)findViewById(R.id.listview);
        adapter = new AllSubjectAdapter();
        listview.setAdapter(adapter);
        // The activity is passed as both context and view, so the search results come back through
        // fillData and fillpie.
        presenter = new TeacherAllSubjectPresenter(this,this);
        presenter.searchStudentScore(ExamId, studentId);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.but_evaluation:
                Intent intent = new Intent(TeacherAllSubjectActivity.this,UserEvaluationActivity.class);
                intent.putExtra("examid",ExamId);
                intent.putExtra("studentid",studentId);
                intent.putExtra("studentname",studentName);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void fillData(List<TeacherAllSubjectBean> datas) {
        adapter.setData(datas);
    }

    @Override
    public void submit() {
        Util.toastMessage(this,"考试修改成功");
        presenter.searchStudentScore(ExamId, studentId);
    }

    @Override
    public void fillpie(HashMap<String, String> map,Float total) {
        pieview.setData(initData(map,total));
    }
    /**
     * Each map entry becomes one slice. The slice's number is the score parsed as an int, and its
     * label is the subject key followed by its rounded share of the total. For example, a score of
     * 45 with a total of 150 gives 45/150*100 = 30, printed as "30.0%" because the rounded value
     * is cast back to float.
     */
    public List<StudentPieChartView.PieMember> initData(HashMap<String,String> scores,Float total) {
        List<StudentPieChartView.PieMember> data = new ArrayList<StudentPieChartView.PieMember>(scores.size());
        // colors start from the first entry on every refresh
        index = 0;
        Iterator<Map.Entry<String, String>> ite = scores.entrySet().iterator();
        while(ite.hasNext()) {
            StudentPieChartView.PieMember member = new StudentPieChartView.PieMember();
            Map.Entry<String, String> entry = ite.next();
            String key = entry.getKey();
            String val = entry.getValue();
            member.setNumber(Integer.parseInt(val));
            Float score = Float.parseFloat(val);
            member.setText(key + (float)Math.round(score/total*100)+"%");
            member.setColor(Color.parseColor(Constant.pieColors[index]));
            index++;
            data.add(member);
        }
        return data;
    }
    /**
     * The adapter starts with no data and gets its rows only through fillData.
     */
    class AllSubjectAdapter extends CommonAdapter<TeacherAllSubjectBean>
    {
        public AllSubjectAdapter() {
            super(TeacherAllSubjectActivity.this, null, R.layout.item_user_allsubject);
        }

        @Override
        public void convert(int position, ViewHolder helper, final TeacherAllSubjectBean item) {
            final TextView arrow_exam_tv = (TextView)helper.getView(R.id.arrow_exam_tv);
            final ImageView arrow_exam_img = (ImageView)helper.getView(R.id.arrow_exam_img);
            TextView tv_subject = (TextView)helper.getView(R.id.tv_subjectname);
            final EditText et_score = (EditText)helper.getView(R.id.et_score);
            final ImageView imageview = (ImageView)helper.getView(R.id.iv_score_editor);
            final LinearLayout lay_rightorwrong = (LinearLayout)helper.getView(R.id.lay_rightorwrong);
            LinearLayout linearLayout = (LinearLayout)helper.getView(R.id.linearLayout);
            // Only the first character of the subject name is shown, so the name must be
            // non-empty.
            tv_subject.setText(""+item.getSubjectName().charAt(0));
            et_score.setText(item.getStuSubScore());
            // The rank change arrives as text. A value of -3 shows "3" with the down arrow, while
            // 0 or any positive value shows the up arrow.
            int subRankChange = Util.toInteger(item.getSubRankChange());
            int paiming = Math.abs(subRankChange);
            arrow_exam_tv.setText(Util.toString("" + paiming));
            if(subRankChange >= 0)
            {
                arrow_exam_img.setBackgroundResource(R.drawable.arrow_exam_up);
            }else
            {
                arrow_exam_img.setBackgroundResource(R.drawable.arrow_exam_down);
            }
            // Tapping the row opens the score-history chart for this student and this row's
            // subject id.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherAllSubjectActivity.this,TeacherScoreChartActivity.class);
                    intent.putExtra("studentid", studentId);
                    intent.putExtra("subjectid",item.getSubjectID());
                    startActivity(intent);
                }
            });
            // The pencil turns the score field into an editable box and shows the confirm/cancel
            // pair, but only if no other row is already being edited.
            imageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isedit) {
                        isedit = false;
                        et_score.setBackgroundResource(R.drawable.drawable_edittext);
                        et_score.setEnabled(true);
                        lay_rightorwrong.setVisibility(View.VISIBLE);
                        imageview.setVisibility(View.GONE);
                    } else {
                        Util.toastMessage(TeacherAllSubjectActivity.this, "请先完成其他修改");
                    }
                }
            });
            // Child 0 of the pair confirms. Empty input only shows a toast and sends nothing, but
            // the row still leaves edit mode and the lock is released either way. The request's
            // outcome arrives later through submit.
            lay_rightorwrong.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaaa", "确定");
                    if (et_score.getText().length() == 0) {
                        Util.toastMessage(TeacherAllSubjectActivity.this, "请输入成绩");
                    } else {
                        String score = et_score.getText().toString();
                        presenter.updateData(item.getExamSubID(), score,studentId);
                    }
                    isedit = true;
                    et_score.setBackgroundResource(0);
                    et_score.setEnabled(false);
                    lay_rightorwrong.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
            // Child 1 cancels without sending anything. The refresh rebinds the row from its item,
            // so the typed text is replaced by the stored score.
            lay_rightorwrong.getChildAt(1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaaa", "取消");
                    isedit = true;
                    et_score.setBackgroundResource(0);
                    et_score.setEnabled(false);
                    lay_rightorwrong.setVisibility(View.GONE);
                    imageview.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }
}
