/*
 * Activity that inflates the exam question info layout, reads the subject id and name from its
 * intent, and prepares a CommonAdapter that binds each ExamUnfinished to an item_score_examlist
 * row.
 */
package com.fennorix.psdapp.bus.exam;

import android.os.Bundle;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamUnfinished;
import com.fennorix.psdapp.service.BanhaiActivity;

public class ExamQuestionInfoActivity extends BanhaiActivity {
    private String subjectId;
    private String subjectName;

    private CommonAdapter<ExamUnfinished> adapter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_question_info);
        loadDataFromServer();
        initView();
        // The extras are read after loadDataFromServer and initView have run, so those two calls
        // cannot see subjectId or subjectName yet.
        subjectId = getIntent().getStringExtra("SUBJECT_ID");
        subjectName = getIntent().getStringExtra("SUBJECT_NAME");
        adapter = new CommonAdapter<ExamUnfinished>(getApplicationContext(),
                null, R.layout.item_score_examlist) {
            @Override
            public void convert(int position, ViewHolder helper, ExamUnfinished item) {
                helper.setText(R.id.tv_examName, item.getExamName());
                helper.setText(R.id.tv_score, item.getExamName());
            }
        };
    }

    private void loadDataFromServer() {

    }

    private void initView() {

    }
}
