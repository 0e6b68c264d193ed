/*
 * Lists the subjects of one exam and opens the detail screen for the subject the user taps. The
 * exam id comes from the "examId" intent extra. The presenter's LoadAllSubject delivers
 * ExamSubInfo rows through fillData, which hands them to the adapter. A tap copies five values of
 * the tapped row into intent extras, and TeacherExamSubjectDetailActivity reads them under the
 * same keys.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectScoreView;
import com.fennorix.psdapp.entity.ExamSubInfo;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.List;

/**
 * Describe:老师考试科目列表
 */

public class TeacherExamSubjectActivity extends BanhaiActivity implements SubjectScoreView<ExamSubInfo>, AdapterView.OnItemClickListener{
    private ExamtoTeacherPresente presenter=null;
    private String ExamId="";
    private ListView listView;
    private SubjectAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_examsubject);
        initView();
    }
    public void initView() {
        ExamId=getIntent().getStringExtra("examId");
        listView = (ListView) findViewById(R.id.listView);
        // Created with no data and shown empty until fillData supplies the subjects.
        adapter=new SubjectAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The activity is passed as both the context and the view that receives fillData.
        presenter=new ExamtoTeacherPresente(this,this);
        presenter.LoadAllSubject(Util.toString(ExamId));
    }

    @Override
    public void fillData(List<ExamSubInfo> datas) {
        // The list shows whatever rows the latest fillData passed in.
        adapter.setData(datas);
    }
    @Override
    public void submit() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has no header, so position indexes the adapter directly. These extra keys must
        // match what the detail screen reads, and "subScore" is parsed there as the full mark.
        Intent intent = new Intent(this, TeacherExamSubjectDetailActivity.class);
        intent.putExtra("ExamSubid", adapter.getItem(position).getExamSubID());
        intent.putExtra("Classid", adapter.getItem(position).getClassid());//传班级id
        intent.putExtra("ExamSubject", adapter.getItem(position).getSubjectName());//传科目名称
        intent.putExtra("subjectID",adapter.getItem(position).getSubjectID());//传科目id
        intent.putExtra("subScore",adapter.getItem(position).getSubScore());
        startActivity(intent);
    }
    public class SubjectAdapter extends CommonAdapter<ExamSubInfo>{

        public SubjectAdapter() {
            super(TeacherExamSubjectActivity.this, null, R.layout.item_rep_grade_class_list);
        }

        @Override
        public void convert(int position, ViewHolder helper, ExamSubInfo item) {
            // Each row shows only the subject name; the other fields are used only when the row is
            // tapped.
            helper.setText(R.id.item_text,item.getSubjectName());
        }
    }
}
