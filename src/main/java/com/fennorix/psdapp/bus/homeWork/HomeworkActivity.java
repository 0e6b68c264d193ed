/*
 * Shows the student's homework list with pull-to-refresh, paging and a subject filter, loading
 * each page through StudentHomeWorkPresent, which reports back through the StudentHomeWorkView
 * callbacks such as loadhomeworksucceed. currPage and subjectId are the shared query state:
 * refresh, resume, choosing a subject and a session broadcast of type 507001 all reset to page 1,
 * while load-more increments the page. Tapping a row opens one of three screens depending on the
 * homework's get type and done flag, and a RESULT_OK reply marks that row done locally. The
 * broadcast receiver registered in onCreate is unregistered in onDestroy.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.bus.adapter.HomeworkStudentAdapter;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.NewStudentHomeWork;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishActivity;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.entity.Homework;


import java.util.ArrayList;
import java.util.List;

/**
 * 学生作业列表
 */
public class HomeworkActivity extends MainTabActivity implements RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener, AdapterView.OnItemClickListener,StudentHomeWorkView, View.OnClickListener {
    public static final String TAG = "HomeworkActivity";
    /**
     * Page sent with the next request; page 1 replaces the list, higher pages are appended to it.
     */
    private int currPage = 1;
    private RefreshListView listView = null;
    private HomeworkStudentAdapter adapter = null;
    private NewMessageBroadcastReceiver newHomeworkReceiver = null;
    /**
     * Backing list shared with the adapter; loadhomeworksucceed clears and fills it in place and
     * then notifies the adapter, so the adapter keeps seeing the same list object.
     */
    private List<Homework> datas = new ArrayList<Homework>();
    public static final int CONN_ERR = 1001;
    private StudentHomeWorkPresent workPresent;
    private MEmptyView empty_view;
    private static final int TO_UPLOAD_HOME = 1002;
    /**
     * Row index remembered from the last tap so onActivityResult can update that row.
     */
    private int CHANGE_POSITION;
    /**
     * Starts equal to the id given to the 全部 entry added in onCreate, and is sent with every page
     * request.
     */
    private String subjectId = "";
    /**
     * Subject filter choices; onCreate puts the 全部 entry at index 0, ahead of SubjectData's
     * subjects.
     */
    private List<HomeworkSubject> mExamSubjects = new ArrayList<>();
    private Button but_submit;
    private RelativeLayout rel_vis;
    private ListView listview;
    private SubListAdapter subListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        adapter = new HomeworkStudentAdapter(getApplicationContext(), datas);
        listView = (RefreshListView) findViewById(R.id.listView);
        listView.setDivider(getResources().getDrawable(R.color.divider_grey));
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);//上拉加载注册
        listView.setOnRefreshListener(this);//下拉刷新注册
        listView.setOnItemClickListener(this);//item注册
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));//空背景
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_view.showLoading();
                present();
            }
        });
        currPage = 1;
        newHomeworkReceiver = new NewMessageBroadcastReceiver();
        workPresent = new StudentHomeWorkPresent(this, this);
        // onResume runs after onCreate and loads page 1 again, so opening the screen sends two
        // page-1 requests.
        present();
        IntentFilter intentFilter = new IntentFilter();
        // The priority only matters for ordered broadcasts of this action, where it decides this
        // receiver's place among the others.
        intentFilter.setPriority(100);
        intentFilter.addAction("com.edu.action.broadcast.session");
        registerReceiver(newHomeworkReceiver, intentFilter);
        rel_vis = (RelativeLayout) findViewById(R.id.rel_vis);
        listview = (ListView) findViewById(R.id.listview);
        mExamSubjects.addAll(SubjectData.getSubjectList());
        final HomeworkSubject mExamSubject = new HomeworkSubject();
        mExamSubject.setSubjectId("");
        mExamSubject.setSubjectName("全部");
        mExamSubjects.add(0, mExamSubject);
        subListAdapter = new SubListAdapter(this, mExamSubjects);
        listview.setAdapter(subListAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a subject hides the dropdown, shows the subject's name on the toggle
                // button, and reloads from page 1 with the new subjectId.
                rel_vis.setVisibility(View.GONE);
                HomeworkSubject examSubject = subListAdapter.getItem(position);
                subjectId = examSubject.getSubjectId();
                but_submit.setText(examSubject.getSubjectName());
                currPage = 1;
                workPresent.loadDataFromServer(currPage,subjectId);
            }
        });
    }

    private void present() {
        workPresent.loadDataFromServer(currPage,subjectId);
    }
    /**
     * EventBus
     *
     * @param eduEvent
     */
    public void onEventMainThread(EduEvent eduEvent) {
        // Only event code 12003 triggers a page-1 reload; all other codes are ignored.
        if (eduEvent.getCode() == 12003) {
            onRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including the one after returning from a homework screen, resets to page 1
        // with the current subject.
        if (workPresent != null) {
            currPage = 1;
            workPresent.loadDataFromServer(currPage, subjectId);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position includes the list's header views, so they are subtracted to get the index into
        // the adapter's data.
        Homework homework = adapter.getmDatas()
                .get(position - listView.getHeaderViewsCount());
        Intent intent;
        // Get type 1 opens NewStudentHomeWork when isDone is "1" and HomeWorkFinishActivity
        // otherwise, passing the name and recording a stat; any other type opens
        // HomeworkDetailOfStudentActivity without the name. All three receive HOMEWORK_ID.
        if (homework.getGetType() == 1) {
            if ("1".equals(homework.getIsDone())) {
                intent = new Intent(this, NewStudentHomeWork.class);
                intent.putExtra("homeworkname", homework.getName());
            } else {
                intent = new Intent(this, HomeWorkFinishActivity.class);
                intent.putExtra("homeworkname", homework.getName());
            }
            recordFunctionStat("100000");
        } else {
            intent = new Intent(this, HomeworkDetailOfStudentActivity.class);
        }
        // Saved as position minus one, and onActivityResult later passes this value to
        // adapter.getItem.
        CHANGE_POSITION = position - 1;
        intent.putExtra("HOMEWORK_ID", homework.getId());
        startActivityForResult(intent, TO_UPLOAD_HOME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_UPLOAD_HOME) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK reply to this request sets the row's done flag to "2" in place;
                // onResume then follows and reloads page 1 anyway.
                adapter.getItem(CHANGE_POSITION).setIsDone("2");
                adapter.notifyDataSetChanged();
            }
        }
    }

    public class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage msg = (ChatMessage) intent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
            // Only session messages of type 507001 refresh the list; other types are ignored.
            if (msg.getType() == 507001) {
                HomeworkActivity.this.onRefresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the receiver registered in onCreate; BaseActivity registers and unregisters EventBus.
        unregisterReceiver(newHomeworkReceiver);
    }

    @Override
    public void onLoadMore() {
        // Loads the next page with the same subject; loadhomeworksucceed appends it because
        // currPage is no longer 1.
        currPage++;
        workPresent.loadDataFromServer(currPage, subjectId);
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        workPresent.loadDataFromServer(currPage, subjectId);
    }

    @Override
    public void loadhomeworksucceed(List<Homework> homeworks) {
        empty_view.showBindView();
        listView.onLoadMoreComplete(false);
        // Page 1 replaces the list, and an empty first page switches to the empty view.
        if (currPage == 1) {
            datas.clear();
            if (homeworks.size() == 0) {
                empty_view.showEmpty();
            }
        }
        // Fewer than 10 results is treated as the final page, so onLoadMoreComplete is called
        // again, this time with true; 7 results ends paging, while 10 leaves it as it was.
        if (homeworks.size() < 10) {
            listView.onLoadMoreComplete(true);
        }
        datas.addAll(homeworks);
        adapter.notifyDataSetChanged();
        listView.onRefreshComplete();
    }

    @Override
    public void loadfail() {
        // Failure and timeout both end the refresh and show the error view, whose button calls
        // present() to retry with the current page and subject.
        listView.onRefreshComplete();
        empty_view.showError();
    }

    @Override
    public void loadtimeout() {
        listView.onRefreshComplete();
        empty_view.showError();
    }

    @Override
    public void loadfirstnodata() {
        listView.onRefreshComplete();
        empty_view.showEmpty();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit: {
                // The toggle button shows or hides the subject dropdown panel.
                if (rel_vis.getVisibility() == View.VISIBLE) {
                    rel_vis.setVisibility(View.GONE);
                } else {
                    rel_vis.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * 自定义适配器
     */
    private class SubListAdapter extends CommonAdapter<HomeworkSubject> {
        /**
         * Each subject row uses item_choice_subject and shows only the subject name.
         */
        public SubListAdapter(Context mContext, List<HomeworkSubject> mDatas) {
            super(mContext, mDatas, R.layout.item_choice_subject);
        }
        @Override
        public void convert(int position, ViewHolder helper, HomeworkSubject item) {
            TextView textView=(TextView) helper.getView(R.id.tv_subject);
            textView.setText(item.getSubjectName());
        }
    }
}
