/*
 * Subject menu for exam scores: a grid of nine fixed subjects, each drawn on a colored round view,
 * plus three buttons. onCreate calls initView, which builds the grid adapter from getSubjectData
 * and wires the click handlers. Tapping a subject opens ExamListBySubjectActivity with that
 * subject's ID and name. The buttons open the score list, the chart analysis and the
 * unfinished-exam screens. When Token.getUserIdentity() returns 1, the chart button is hidden.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamUnfinished;
import com.fennorix.psdapp.entity.Subject;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.RoundView;

import java.util.ArrayList;
import java.util.List;

public class ExamActivity extends BanhaiActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
    private GridView subjectGridView = null;
    private CommonAdapter<Subject> adapter = null;
    private Button bt_Exam,bt_chart,but_unfinished;
    private ExamUnfinished examUnfinished;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        initView();
    }

    private void initView() {
        examUnfinished = new ExamUnfinished();
        subjectGridView = (GridView) findViewById(R.id.subjectGridView);
        //科目圆形背景色，按科目在列表中的位置取色
        final int[] colors = new int[]{
                Color.parseColor("#58c5bf"),
                Color.parseColor("#60c7e4"),
                Color.parseColor("#85d075"),
                Color.parseColor("#e87e90"),
                Color.parseColor("#dbad71"),
                Color.parseColor("#889ba8"),
                Color.parseColor("#50998c"),
                Color.parseColor("#5e5099"),
                Color.parseColor("#99508e"),
                Color.parseColor("#e87e90"),
                Color.parseColor("#dbad71"),
                Color.parseColor("#889ba8")
        };
        subjectGridView.setOnItemClickListener(this);
        // The adapter receives the subject list once, and convert runs for each visible grid cell
        // to set its color and name.
        adapter = new CommonAdapter<Subject>
                (getApplicationContext(), getSubjectData(), R.layout.item_score_subject) {
            @Override
            public void convert(int position, ViewHolder helper, Subject item) {
                RoundView roundView = (RoundView) helper.getView(R.id.roundView);
                // position indexes colors directly, so the subject list can hold at most twelve
                // entries. With the nine subjects from getSubjectData, positions 0 to 8 take the
                // first nine colors.
                roundView.setBgColor(colors[position]);
                helper.setText(R.id.tv_subject, item.getName());
            }
        };
        subjectGridView.setAdapter(adapter);

        bt_Exam = (Button)findViewById(R.id.but_findByExam);
        bt_chart = (Button)findViewById(R.id.but_findBychart);
        but_unfinished = (Button)findViewById(R.id.but_unfinished);

        bt_chart.setOnClickListener(this);
        bt_Exam.setOnClickListener(this);
        but_unfinished.setOnClickListener(this);
        // Only the value 1 hides the chart button; any other identity value leaves it visible.
        if(Token.getUserIdentity()==1){
            bt_chart.setVisibility(View.GONE);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any exception from reading the item or starting the activity is printed, and the tap
        // does nothing else.
        try {

            Subject subject = adapter.getItem(position);
            Intent intent = new Intent(this, ExamListBySubjectActivity.class);
            // The extras carry the subject's ID string and display name. For example, tapping the
            // first cell sends "10010" and "语文".
            intent.putExtra("SUBJECT_ID", subject.getId());
            intent.putExtra("SUBJECT_NAME", subject.getName());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the three buttons registered in initView reach this switch; any other view ID
        // matches no case and does nothing.
        switch (v.getId()){
            case R.id.but_findByExam://成绩查询界面
                Intent intent = new Intent(this,ExamListActivity.class);
                startActivity(intent);
                break;
            case R.id.but_findBychart://图表分析
                Intent intent1 = new Intent(this,ExamChartOfStudentActivity.class);
                startActivity(intent1);
                break;
            case R.id.but_unfinished://未完成考试
                ExamUnfinished exam = new ExamUnfinished();
                Intent intent2 = new Intent(this,ExamUnfinshedActivity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 获取测试科目
     *
     * @return List<Subject>
     */
    private List<Subject> getSubjectData() {
        // List order sets each subject's grid position and so its color. The IDs are not in
        // numeric order (物理 is 10014 and comes before 生物, which is 10013), so keep each ID paired
        // with its name when reordering.
        List<Subject> data = new ArrayList<>();
        Subject subject = new Subject();
        subject.setId("10010");
        subject.setName("语文");
        data.add(subject);

        Subject subject2 = new Subject();
        subject2.setId("10011");
        subject2.setName("数学");
        data.add(subject2);

        Subject subject3 = new Subject();
        subject3.setId("10012");
        subject3.setName("英语");
        data.add(subject3);

        Subject subject4 = new Subject();
        subject4.setId("10014");
        subject4.setName("物理");
        data.add(subject4);

        Subject subject5 = new Subject();
        subject5.setId("10013");
        subject5.setName("生物");
        data.add(subject5);

        Subject subject6 = new Subject();
        subject6.setId("10016");
        subject6.setName("地理");
        data.add(subject6);

        Subject subject7 = new Subject();
        subject7.setId("10015");
        subject7.setName("化学");
        data.add(subject7);

        Subject subject8 = new Subject();
        subject8.setId("10018");
        subject8.setName("政治");
        data.add(subject8);

        Subject subject9 = new Subject();
        subject9.setId("10017");
        subject9.setName("历史");
        data.add(subject9);

        return data;
    }
}
