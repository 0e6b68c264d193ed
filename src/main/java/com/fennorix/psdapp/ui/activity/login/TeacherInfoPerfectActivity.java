/*
 * Lets a teacher pick either a subject or a textbook version from a list, then hands the pick back
 * to the calling screen. The int extra "choice_type" sets the mode: 101 loads subjects for
 * "departmentId", 103 loads book versions for "departmentId" plus "subjectId", and any other value
 * loads nothing. The presenter reports back through showSubjects or showBookVersions. These append
 * names to itemNames, the same list the adapter displays, and keep the full objects so that a
 * clicked row's position can index them. A click puts the chosen name and id into a result Intent
 * and finishes the activity.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.userinfo.choice.ChoiceView;
import com.fennorix.psdapp.bean.homework.student.Subject;
import com.fennorix.psdapp.bean.more.BookVersion;
import com.fennorix.psdapp.presenter.login.ChoicePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：老师信息完善-->学科或者教材版本选择
 */
public class TeacherInfoPerfectActivity extends BaseActivity implements AdapterView.OnItemClickListener,ChoiceView {

    private ListView listView;
    private TextView titleView;

    private ChoicePresenter presenter;
    private List<Subject> subjects;
    private List<BookVersion> bookVersions;
    /**
     * The adapter holds this exact list by reference, so adding names here and calling
     * notifyDataSetChanged is how rows appear; assigning a new list here would leave the adapter
     * showing the old one.
     */
    private List<String> itemNames = new ArrayList<>();
    private ChoiceAdapter adapter;
    /**
     * Read once in initData and used again in onItemClick to decide which list a clicked position
     * refers to; it is 0 when the extra is absent, in which case nothing loads and clicks do
     * nothing.
     */
    private int choiceType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info_perfect);
        initViews();
        initData();
    }

    //初始化视图
    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_userinfo);
        titleView = (TextView) findViewById(R.id.tv_com_title);
    }

    //初始化数据
    private void initData() {
        presenter = new ChoicePresenter(this);
        presenter.attachView(this);
        Intent intent = getIntent();
        choiceType = intent.getIntExtra("choice_type",0);
        switch (choiceType){
            case 101://老师选择学科
                titleView.setText("学科选择");
                final String departmentId = intent.getStringExtra("departmentId");
                // A missing or empty departmentId skips the request, and the list stays empty.
                if (!TextUtils.isEmpty(departmentId)) {
                    presenter.loadSubjects(departmentId);
                }
                break;
            case 103://老师选择教材版本
                titleView.setText("教材版本选择");
                final String departId = intent.getStringExtra("departmentId");
                final String subId = intent.getStringExtra("subjectId");
                // Both ids are required here; if either is empty, no request is made.
                if (!TextUtils.isEmpty(departId) && !TextUtils.isEmpty(subId)) {
                    presenter.loadBookVersions(departId, subId);
                }
        }
        adapter = new ChoiceAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    //点击老师学科或教材版本列表，回传选择结果
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (choiceType){
            case 101://老师选择学科
                // A result is only sent once the list has arrived. Position indexes subjects
                // directly because itemNames was filled from it in the same order, so the row at
                // position 2 returns subjects.get(2).
                if (!StringUtils.isEmpty(subjects)) {
                    Intent intent = new Intent();
                    intent.putExtra("subjectName", subjects.get(position).getSubjectName());
                    intent.putExtra("subjectId", subjects.get(position).getSubjectId());
                    // Result code 0 has the same value as Activity.RESULT_CANCELED; the chosen
                    // values travel in the extras subjectName and subjectId.
                    setResult(0, intent);
                    finish();
                }
                break;
            case 103://老师选择教材版本
                if (!StringUtils.isEmpty(bookVersions)) {
                    Intent intent = new Intent();
                    // Same pattern for versions, returned under the keys bookName and bookId.
                    intent.putExtra("bookName", bookVersions.get(position).getBookVersionName());
                    intent.putExtra("bookId", bookVersions.get(position).getBookVersionId());
                    setResult(0, intent);
                    finish();
                }
                break;
        }

    }

    @Override
    public void showSubjects(List<Subject> subjects) {
        for (int i = 0; i < subjects.size(); i++) {
            itemNames.add(subjects.get(i).getSubjectName());
        }
        this.subjects = subjects;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSubjectsLoadFailed() {
        showToast("加载数据失败");
    }

    @Override
    public void showBookVersions(List<BookVersion> bookVersions) {
        for (int i = 0; i < bookVersions.size(); i++) {
            itemNames.add(bookVersions.get(i).getBookVersionName());
        }
        this.bookVersions = bookVersions;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBookVersionsLoadFailed() {
        showToast("加载数据失败");
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
        }
        super.onDestroy();
    }

    class ChoiceAdapter extends BaseListAdapter<String> {

        public ChoiceAdapter() {
            // The adapter is built on the application context and is handed itemNames itself,
            // which is what lets showSubjects and showBookVersions fill it later.
            super(getApplicationContext(), TeacherInfoPerfectActivity.this.itemNames, R.layout.item_userinfo_choice);
        }

        @Override
        public void convert(int pos, ViewHolder holder, String val) {
            // The row text is read from itemNames by position; the val parameter is not used.
            TextView textView = (TextView) holder.getView(R.id.tv_listView);
            textView.setText(itemNames.get(pos));
        }
    }
}
