/*
 * Shows one subject's exams in a refreshable list, with each exam's name and personal score, and
 * opens a detail screen when an exam is tapped. onCreate reads the subject id and name from the
 * launching intent, builds the adapter with no data, wires up the list and creates the presenter.
 * Each onResume asks the presenter for the current page, and the presenter hands the rows back
 * through fillData. A tapped row is looked up in the adapter after removing the list's header rows
 * from its position.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.entity.ExamInfo;
import com.fennorix.psdapp.presenter.ExamScoreInfoPresenter;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

/**
 * 考试列表
 */
public class ExamListBySubjectActivity extends BanhaiActivity implements ISimpleListView<ExamInfo>, AdapterView.OnItemClickListener {

    private RefreshListView listView = null;

    /**
     * Starts with null data; convert fills each row's name and score from one ExamInfo.
     */
    private CommonAdapter<ExamInfo> adapter = null;

    private ExamScoreInfoPresenter presenter = null;

    private String subjectId = null;
    private String subjectName = null;
    /**
     * Starts at 1 and is never changed in this class, so every load asks for the first page.
     */
    private int currPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_examlist);
        subjectId = getIntent().getStringExtra("SUBJECT_ID");
        subjectName = getIntent().getStringExtra("SUBJECT_NAME");

        // Built before initView because initView attaches it to the list.
        adapter = new CommonAdapter<ExamInfo>(getApplicationContext(), null, R.layout.item_score_examlist) {
            @Override
            public void convert(int position, ViewHolder helper, ExamInfo item) {
                helper.setText(R.id.tv_examName, item.getExamName());
                helper.setText(R.id.tv_score, item.getPersonalScore());
            }
        };
        initView();
        // Created after the views exist; it is first used in onResume, which runs after onCreate
        // returns.
        presenter = new ExamScoreInfoPresenter(this);
    }

    private void initView() {
        listView = (RefreshListView) findViewById(R.id.listView);
        TextView tv_comm_title = (TextView) findViewById(R.id.tv_commonTitle);
        // Concatenation turns a missing SUBJECT_NAME extra into the text "null" before the suffix.
        tv_comm_title.setText(subjectName + "成绩");
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        // The empty view shows while the adapter has no rows, including before the first load
        // answers.
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a detail screen reloads the list.
        presenter.loadExamListBySubject(subjectId, currPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list counts its header views in the position. With one header, tapping position 1
        // gives adapter item 0.
        ExamInfo examInfo = adapter.getItem(position - listView.getHeaderViewsCount());
        Intent intent;
        // The identity is turned into a string and compared with "1". Only "1" opens the teacher
        // detail screen; every other value, including null, opens the student one.
        if ("1".equals(String.valueOf(Token.getUserIdentity()))) {
            intent = new Intent(this, ExamDetailOfTeacherActivity.class);
        } else {
            intent = new Intent(this, ExamDetailOfStudentActivity.class);
        }
        // The receiver gets the whole ExamInfo and also its sub id under HOMEWORK_ID.
        intent.putExtra("OBJ_EXAMINFO", examInfo);
        intent.putExtra("HOMEWORK_ID", examInfo.getExamSubID());
        startActivity(intent);
    }

    @Override
    public void fillData(List<ExamInfo> datas) {
        // Replaces the adapter's rows rather than appending to them.
        adapter.setData(datas);
    }
}
