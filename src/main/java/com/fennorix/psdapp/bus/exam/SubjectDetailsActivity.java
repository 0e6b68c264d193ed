/*
 * Shows one exam subject as a three-tab host, where each tab runs a child activity: the paper
 * view, the score view and the evaluation view. onCreate reads the exam subject id, subject id and
 * exam name from the launching intent, shows the name as the title and passes the ids on as extras
 * to each child intent. The three text labels serve as the visible tab bar. onClick maps each
 * label to a tab index, and selceted highlights that label and switches the host; the back button
 * finishes the activity.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class SubjectDetailsActivity extends TabActivity implements View.OnClickListener {

    private TabHost tabHost;
    private TextView tv_subject;//科目
    private TextView tv_paper, tv_score, tv_evaluate;//试卷、成绩、评语
    /**
     * Holds the labels in tab order (0 paper, 1 score, 2 evaluate), so selceted can use one index
     * for both the label and the tab.
     */
    private TextView[] textViews;
    private TextView tv_comm_title = null;
    private Button btn_back, but_topbar_fun = null;
    private String examsubId;//考试科目id
    private String subjectid;//科目Id
    private String examName = "";//考试名称

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subjectdetails);
        examsubId = getIntent().getStringExtra("examsubid");
        subjectid = getIntent().getStringExtra("subjectid");
        examName = getIntent().getStringExtra("examname");
        tv_comm_title = (TextView) findViewById(R.id.tv_commonTitle_steudentexam);
        tv_comm_title.setText(examName);
        tv_subject = (TextView) findViewById(R.id.ui_exam_subjects_student);
        tv_paper = (TextView) findViewById(R.id.tv_subject_paper);
        tv_paper.setOnClickListener(this);
        tv_score = (TextView) findViewById(R.id.tv_subject_score);
        tv_score.setOnClickListener(this);
        tv_evaluate = (TextView) findViewById(R.id.tv_subject_evaluate);
        tv_evaluate.setOnClickListener(this);
        // This order must match the order the tabs are added below, or clicking a label would
        // highlight one tab's label and open another tab.
        textViews = new TextView[]{tv_paper, tv_score, tv_evaluate};
        btn_back = (Button) findViewById(R.id.btn_break);
        btn_back.setOnClickListener(this);

        // If any step of the tab setup throws, the stack trace is printed and the activity stays
        // open with only the tabs added before the failure.
        try {
            tabHost = getTabHost();
            Intent onintent = new Intent(this, StudentPaperActivity.class);
            onintent.putExtra("examsubid", examsubId);
            // The score tab is the only child that also receives subjectid; the other two get only
            // examsubid.
            Intent twointent = new Intent(this, SubjectResultsDetilsActivity.class);
            twointent.putExtra("subjectid", subjectid);
            twointent.putExtra("examsubid", examsubId);
            Intent threeintent = new Intent(this, SubjectEvaluateActivity.class);
            threeintent.putExtra("examsubid", examsubId);
            // The order of these addTab calls fixes the tab indexes 0, 1 and 2 that onClick passes
            // to selceted.
            tabHost.addTab(tabHost.newTabSpec("tab_1").
                    setContent(onintent).setIndicator("TAB1"));
            tabHost.addTab(tabHost.newTabSpec("tab_2").
                    setContent(twointent).
                    setIndicator("TAB2"));
            tabHost.addTab(tabHost.newTabSpec("tab_3").
                    setContent(threeintent).
                    setIndicator("TAB3"));
            // Only the tab is set here, not the label colors, so the labels keep their layout
            // colors until the first click.
            tabHost.setCurrentTab(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subject_paper:
                selceted(0);
                break;
            case R.id.tv_subject_score:
                selceted(1);
                break;
            case R.id.tv_subject_evaluate:
                selceted(2);
                break;
            case R.id.btn_break:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Recolors all three labels and switches the tab only for the matching index; for example,
     * position 2 paints the evaluate label with the highlight color and the other two black, while
     * a position outside 0 to 2 paints every label black and leaves the current tab as it is.
     */
    public void selceted(int position) {
        for (int p = 0; p < 3; p++) {
            if (p == position) {
                textViews[p].setTextColor(Color.parseColor("#ff20bdea"));
                tabHost.setCurrentTab(position);
            } else {
                textViews[p].setTextColor(Color.parseColor("#000000"));
            }
        }
    }
}
