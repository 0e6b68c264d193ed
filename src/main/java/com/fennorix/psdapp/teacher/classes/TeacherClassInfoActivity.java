/*
 * Lists the teacher's classes and opens a class homepage when a row is tapped.
 * TeacherClassInfoPresenter loads the list in initViews, and loads it again on pull-to-refresh, on
 * the empty view's retry button, and when a child activity returns result code 300. A successful
 * load replaces the adapter data and shows the list. A failed load switches MEmptyView to its
 * error state. When the isMyInfoIntent extra is set, the break button is shown and the back key
 * finishes this screen directly.
 */
package com.fennorix.psdapp.teacher.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.login.JoinClassActivity;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassInfoActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener, LoadMoreListView.OnLoadMoreListener,
        TeacherClassInfoView {
    private RefreshListViewL classListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theacher_class_info);
        initViews();
    }
    private MEmptyView emptyView;

    private void initViews() {
        if (getIntent().getBooleanExtra("isMyInfoIntent",false)) {
            setVisibilityById(R.id.bt_break, View.VISIBLE);
        }else {
            setVisibilityById(R.id.bt_break, View.GONE);
        }
        setTextById(R.id.tv_title, "我的班级");

        ((Button) findViewById(R.id.but_select_object)).setBackgroundResource(R.drawable.class_add);
        setClickListenerById(R.id.but_select_object, this);
        // The empty view is bound to the list so it can swap between the list, a loading state and
        // an error state. Its button shows loading and then repeats the same load as
        // pull-to-refresh.
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        classListView = (RefreshListViewL) findViewById(R.id.lv_class);
        classListView.setOnItemClickListener(this);
        classListView.setOnRefreshListener(this);
        classListView.setOnLoadMoreListener(this);
        emptyView.setBindView(classListView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                onRefresh();
            }
        });

        // The adapter starts with an empty list. Rows appear only after the presenter calls
        // showClasses.
        classList = new ArrayList<MyClassInfo>();
        classAdapter = new TeacherClassAdapter(this, classList);
        classListView.setAdapter(classAdapter);

        presenter = new TeacherClassInfoPresenter(this);
        presenter.loadClassList();
    }

    @Override
    public void onClick(View v) {
        // Only the add button is handled. It opens JoinClassActivity with type 2 under request
        // code 1003.
        Intent intent = new Intent(this, JoinClassActivity.class);

        switch (v.getId()) {
            case R.id.but_select_object:
                intent.putExtra("type", 2);
                startActivityForResult(intent, 1003);
                break;
        }
    }

    private TeacherClassInfoPresenter presenter;
    private List<MyClassInfo> classList;
    private TeacherClassAdapter classAdapter;

    /**
     * Stops the refresh spinner and shows the list whatever the list holds, so an empty result
     * shows an empty list rather than the error state.
     */
    @Override
    public void showClasses(List<MyClassInfo> classes) {
        classAdapter.setData(classes);
        classListView.stopRefresh();
        emptyView.showBindView();
    }

    @Override
    public void showEmpty() {
        emptyView.showError();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final MyClassInfo info = classAdapter.getItem(position);
        Intent intent = new Intent(this, TeacherClassHomepageActivity.class);
        intent.putExtra("classId", info.getClassId());
        intent.putExtra("className",info.getClassName());
        startActivityForResult(intent, 1002);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1002 comes from the class homepage and 1003 from joining a class. A result of
        // 300 from either one means the class list has changed, so it is reloaded.
        if ((requestCode == 1002) && (300 == resultCode)) {
            presenter.loadClassList();
        } else if((requestCode == 1003) && (300 == resultCode)) {
            presenter.loadClassList();
        }
    }

    @Override
    public void onRefresh() {
        presenter.loadClassList();
    }

    /**
     * Paging is not supported, so a load-more request is completed immediately.
     */
    @Override
    public void onLoadMore() {
        classListView.onLoadMoreComplete();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With isMyInfoIntent set, a back press finishes this screen.
        if (getIntent().getBooleanExtra("isMyInfoIntent",false) && keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
           return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
