/*
 * Shows a single-choice list for one profile field, chosen by the choice_type extra, and saves the
 * tapped item through the presenter. It then hands the choice back to its caller. Gender (100) and
 * department (102) use fixed choices. Subject (101) and textbook version (103) wait for the
 * presenter to load rows and call showOptions. dataNames and dataIds are parallel lists: index i
 * in each holds the label and the id of the same row. Only after the server accepts the change
 * does onSaveSuccess return label, id and type with result code 300 and close the screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCommonListActivity extends BaseActivity implements AdapterView.OnItemClickListener, UserCommonListView {
    private ListView listView;
    private MyAdapter adapter;
    /**
     * Row labels. convert reads this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<String> dataNames = new ArrayList<>();
    /**
     * Server ids, index-aligned with dataNames.
     */
    private List<String> dataIds = new ArrayList<>();
    private TextView titleView;
    private UserCommonListPresenter presenter;
    /**
     * Which field is edited: 100 gender, 101 subject, 102 department, 103 textbook version. It is
     * 0 when the extra is absent; 0 matches no case and leaves the list empty.
     */
    private int choiceType;
    /**
     * Label and id of the last tapped row, kept until onSaveSuccess returns them to the caller.
     */
    private String choiceData;
    private String choicedId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_common_list);
        initViews();
        initData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.lv_userinfo);
        titleView = (TextView) findViewById(R.id.tv_com_title);
    }

    private void initData() {
        presenter = new UserCommonListPresenter(this);
        Intent intent = getIntent();
        choiceType = intent.getIntExtra("choice_type", 0);
        switch (choiceType) {
            case 100://性别
                dataNames.add("男");
                dataNames.add("女");
                dataIds.add("1");
                dataIds.add("2");
                titleView.setText("性别");
                break;
            case 101://学科
                titleView.setText("学科选择");
                String departmentId = intent.getStringExtra("departmentId");
                // With a missing or empty departmentId no request is made, so the subject list
                // stays empty.
                if (!TextUtils.isEmpty(departmentId)) {
                    presenter.loadSubjects(departmentId);
                }
                break;
            case 102://学段
                titleView.setText("学段");
                dataNames.add("小学部");
                dataNames.add("初中部");
                dataNames.add("高中部");
                dataIds.add("20201");
                dataIds.add("20202");
                dataIds.add("20203");
                break;
            case 103:
                titleView.setText("教材版本选择");
                String subjectId = intent.getStringExtra("subjectId");
                String textbookVersionId = intent.getStringExtra("versionId");
                // Versions are requested only when both extras are non-empty.
                if (!TextUtils.isEmpty(textbookVersionId) && !TextUtils.isEmpty(subjectId)) {
                    presenter.loadBookVersions(textbookVersionId, subjectId);
                }
                break;
        }

        // The adapter is attached after the switch; rows that load later appear through
        // showOptions.
        adapter = new MyAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // position indexes both lists at once, which relies on them keeping the same length and
        // order.
        choiceData = dataNames.get(position);
        choicedId = dataIds.get(position);
        switch (choiceType) {
            case 100://性别
                // An empty gender id is sent as "0"; the fixed ids here are "1" and "2".
                if (TextUtils.isEmpty(choicedId)) {
                    choicedId = "0";
                }
                presenter.modifyGender(choicedId);
                break;
            case 101://学科
                presenter.modifySubject(choicedId);
                break;
            case 102://学段
                presenter.modifyDepartment(choicedId);
                break;
            case 103://版本选择
                presenter.modifyTextbookVersion(choicedId);
                break;
        }
    }

    @Override
    public void onSaveSuccess() {
        Intent intent = new Intent();
        intent.putExtra("choice_data", choiceData);
        intent.putExtra("choiced_id", choicedId);
        intent.putExtra("choice_type", choiceType);
        // UserInfoNewActivity applies the choice only for this result code 300 together with its
        // request code 200.
        setResult(300, intent);
        finish();
    }

    @Override
    public void onSaveFail() {
        showToast2("修改失败");
    }

    @Override
    public void showOptions(List<String> options, List<String> ids) {
        // If either list is null, the current rows stay as they are.
        if (options != null && ids != null) {
            dataNames.clear();
            dataIds.clear();
            dataNames.addAll(options);
            dataIds.addAll(ids);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadFail() {
        showToast2("加载数据失败");
    }

    @Override
    public void showEmpty() {
        showToast2("没有数据");
    }

    class MyAdapter extends CommonAdapter<String> {


        public MyAdapter() {
            super(getApplicationContext(), dataNames, R.layout.item_userinfo_choice);
        }

        @Override
        public void convert(int position, ViewHolder holder, String item) {
            ((TextView) holder.getView(R.id.tv_listView)).setText(dataNames.get(position));
        }
    }
}
