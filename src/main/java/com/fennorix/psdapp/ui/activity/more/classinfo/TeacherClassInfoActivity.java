/*
 * Lists the user's classes with pull-to-refresh, an empty view with a retry button, and an add
 * button. The presenter loads the list in initViews. It reloads on refresh and on retry, and again
 * when a class page (request 1002) or the join page (request 1003) returns result 300. It answers
 * through showClassList or showEmptyState. The isMyInfoIntent extra shows the bt_break view and
 * makes the back key simply finish.
 */
package com.fennorix.psdapp.ui.activity.more.classinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.views.more.myclass.list.TeacherClassInfoView;
import com.fennorix.psdapp.bean.more.myclass.MyClassInfo;
import com.fennorix.psdapp.presenter.more.myclass.TeacherClassInfoPresenter;
import com.fennorix.psdapp.ui.activity.classes.TeacherClassHomepageActivity;
import com.fennorix.psdapp.ui.activity.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.activity.joinclass.JoinClassActivity;
import com.fennorix.psdapp.ui.adapter.more.myclass.TeacherClassInfoAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;

import java.util.ArrayList;
import java.util.List;

/*
* // 老师的班级
*/
public class TeacherClassInfoActivity extends MainTabActivity
         implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,AdapterView.OnItemClickListener , TeacherClassInfoView,LoadMoreListView.OnLoadMoreListener {

    private RefreshListViewL refreshListView;
    private MEmptyView emptyView;
    private TeacherClassInfoAdapter classAdapter;
    private List<MyClassInfo> classList;
    private TeacherClassInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theacher_class_info);
        initViews();
    }

    /*
    * desc: 界面初始化
    * */
    private void initViews() {
        // The same extra is read again in onKeyDown, so the visible bt_break and the back key
        // behaviour follow one launching Intent.
        boolean isTeaMyInfoIntent = getIntent().getBooleanExtra("isMyInfoIntent",false);//我的老师点过来的
        if(isTeaMyInfoIntent){
            setVisibilityById(R.id.bt_break, View.VISIBLE);
        }else{
            setVisibilityById(R.id.bt_break, View.GONE);

        }
        setTextById(R.id.tv_title, "我的班级");
        ((Button) findViewById(R.id.but_select_object)).setBackgroundResource(R.drawable.class_add);
        bindClickListener(R.id.but_select_object, this);
        emptyView = ((MEmptyView) findViewById(R.id.empty_view));
        refreshListView = ((RefreshListViewL) findViewById(R.id.lv_class));
        refreshListView.setOnItemClickListener(this);
        refreshListView.setOnRefreshListener(this);
        refreshListView.setOnLoadMoreListener(this);
        emptyView.setBindView(refreshListView);
        /**空页面 区域的重新加载按钮点击后的操作*/
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state first, then runs the same reload as a pull-down.
                emptyView.showLoading();
                onRefresh();
            }
        });
        // The adapter starts on an empty list; showClassList replaces its rows through refresh.
        classList = new ArrayList<>();
        classAdapter = new TeacherClassInfoAdapter(TeacherClassInfoActivity.this, classList);
        refreshListView.setAdapter(classAdapter);
        presenter = new TeacherClassInfoPresenter(this);
        presenter.loadClassList();
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, JoinClassActivity.class);
        switch (view.getId()) {
            case R.id.but_select_object:
                // Type 2 opens the join page for adding a class; a result of 300 under request
                // 1003 triggers a reload.
                intent.putExtra("type",2);
                startActivityForResult(intent, 1003); //添加新的班级
                break;
        }
    }

    /**
     *  刷新加载班级展示列表
     * @param list  班级列表对象
     */
    @Override
    public void showClassList(List<MyClassInfo> list) {
        // Once rows are in, the pull-down indicator is stopped and the empty view hidden.
        classAdapter.refresh(list);
        refreshListView.stopRefresh();
        emptyView.hide();
    }

    /**
     *  无班级列表时，显示内容
     */
    @Override
    public void showEmptyState() {
        emptyView.showEmpty();
    }
    /**
     * listview 点击后的操作
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's class id and name are passed on; a result of 300 from that page under request
        // 1002 reloads the list.
        MyClassInfo myClassInfo  = classAdapter.getItem(position);
        Intent intent = new Intent(this,TeacherClassHomepageActivity.class);
        intent.putExtra("classId",myClassInfo.getClassId());
        intent.putExtra("className",myClassInfo.getClassName());
        startActivityForResult(intent,1002);
    }
    /**
     * 页面间跳转的接口回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same full reload; any other request or result leaves the
        // list as it is.
        if(requestCode == 1002 && resultCode == 300 ){
            presenter.loadClassList();
        }else if(requestCode == 1003 && resultCode == 300 ){
            presenter.loadClassList();
        }
    }
    /**
     * 重新加载刷新 ，
     */
    @Override
    public void onRefresh() {
        presenter.loadClassList();
    }
    /**
     * 上拉加载更多
     */
    @Override
    public void onLoadMore() {
        // There is no paging: the load-more footer is stopped at once and nothing more is fetched.
        refreshListView.stopLoadMore();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTeaMyInfoIntent = getIntent().getBooleanExtra("isMyInfoIntent",false);//我的老师点过来的
        // With the isMyInfoIntent extra set, back finishes this page and consumes the key;
        // otherwise the superclass handles every key.
        if(isTeaMyInfoIntent && keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
