/*
 * Shows a student's homework list with pull-to-refresh, load-more paging and a subject filter
 * panel, and opens a write, review or detail screen when an item is tapped. All loading goes
 * through HomeworkPresenter, which answers through onHomeworksLoaded, onHomeworksRefreshed or
 * onLoadFailed. pageIndex and subjectId are the shared state each request reads, so callers reset
 * or advance them before calling loadHomeworks. The intentType extra chooses between the
 * unfinished-homework feed and the full feed, and also sets the title, the back button and
 * back-key handling. Completion is updated in place from the activity result or an ActionEvent, so
 * a finished item normally needs no reload.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.HomeworkSubject;
import com.fennorix.psdapp.bean.homework.student.FamilyHomework;
import com.fennorix.psdapp.contract.view.homework.HomeworkView;
import com.fennorix.psdapp.common.constant.ActionEvent;
import com.fennorix.psdapp.common.constant.SubjectConstant;
import com.fennorix.psdapp.presenter.homework.HomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.adapter.homework.HomeworkAdapter;
import com.fennorix.psdapp.ui.adapter.homework.SubjectAdapter;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.record.RecordPlayer;

import java.util.ArrayList;
import java.util.List;

public class HomeworkOfStudentActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,HomeworkView,LoadMoreListView.OnLoadMoreListener {


    /**
     * Switches between content, empty and error states for homeworkListView, to which it is bound
     * in initHomeworkList; its retry button reloads with refresh type 1003.
     */
    private MEmptyView emptyView;
    /**
     * 科目
     */
    private String subjectId="";
    /**
     * 要编辑的作业
     */
    private FamilyHomework selectedHomework;
    /**
     * 页码
     */
    private int pageIndex=1;
    /**
     * 作业列表
     */
    private RefreshListViewL homeworkListView=null;
    /**
     * 作业适配器
     */
    private HomeworkAdapter homeworkAdapter=null;
    /**
     * 科目列表适配器
     */
    private SubjectAdapter subjectAdapter=null;
    /**
     * 作业presenter
     */
    private HomeworkPresenter homeworkPresenter=null;
    /**
     * 作业对象
     */
    private List<FamilyHomework> homeworks =new ArrayList<>();
    /**
     * 科目对象
     */
    private List<HomeworkSubject> subjects=new ArrayList<>();
    /**
     * 科目选择面板
     */
    private RelativeLayout subjectLayout;
    /**
     * 科目选择按钮
     */
    private Button submitButton;
    /**
     * intent传过来的类型
     */
    private int intentType;

    /**
     * 编辑或者查看作业
     */
    AdapterView.OnItemClickListener homeworkClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears the flag on the previously tapped item so only one row is marked;
            // selectedHomework is kept so onActivityResult can update that same object.
            if(selectedHomework!=null){
                selectedHomework.setIsSelect(false);
            }
            selectedHomework = homeworkAdapter.getList().get(position);
            FamilyHomework homework = homeworkAdapter.getList().get(position);
            homework.setIsSelect(true);
            Intent toHomework;
            // Type 1 items open the write screen when isDone is "1" and the review screen with the
            // answer id otherwise; every other type opens the detail screen.
            if(homework.getGetType()==1){
                if("1".equals(homework.getIsDone())){
                    toHomework = new Intent(HomeworkOfStudentActivity.this, WriteHomeWorkActivity.class);
                    toHomework.putExtra("homeworkName",homework.getName());
                    toHomework.putExtra("relId",homework.getId());
                }else {
                    toHomework = new Intent(HomeworkOfStudentActivity.this, LookAtHomeWorkActivity.class);
                    toHomework.putExtra("homeworkAnswerID",homework.getHomeworkAnswerID());
                }
                recordEvent("100000");
            }else {
                toHomework = new Intent(HomeworkOfStudentActivity.this, HomeworkDetailOfStudentActivity.class);
            }
            // Every branch carries HOMEWORK_ID, and the request code lets onActivityResult
            // recognise this return.
            toHomework.putExtra("HOMEWORK_ID",homework.getId());
            startActivityForResult(toHomework, HOMEWORK_PRACTICE_REQUESTCODE);
        }
    };
    /**
     * 回调
     */
    private static final int HOMEWORK_PRACTICE_REQUESTCODE=1002;
    /**
     * Choosing a subject hides the panel, shows its name on the toggle button, restarts at page 1
     * and loads with refresh type 1004 instead of the 1003 used elsewhere; any playing recording
     * is stopped.
     */
    AdapterView.OnItemClickListener subjectClickListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            emptyView.reset();
            subjectLayout.setVisibility(View.GONE);
            HomeworkSubject subject = (HomeworkSubject) subjectAdapter.getItem(position);
            subjectId=subject.getSubjectId();
            submitButton.setText(subject.getSubjectName());
            pageIndex=1;
            loadHomeworks(1004);
            RecordPlayer.stop();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework);
        initTitleBar();
        initHomeworkList();
        initSubjectView();
        // The presenter is created after the views because loadHomeworks uses it at once and its
        // callbacks touch the list and empty view.
        homeworkPresenter =new HomeworkPresenter(this,this);
        loadHomeworks(1003);

    }
    /**
     * 初始化筛选
     */
    private void initSubjectView() {
        subjectLayout= (RelativeLayout) findViewById(R.id.layout_homework_subject);
        ListView listView= (ListView) findViewById(R.id.lv_subject);
        // The "全部" entry with an empty subjectId goes at position 0, so choosing it sends the same
        // empty filter as the initial subjectId.
        subjects.addAll(SubjectConstant.getSubjects());
        HomeworkSubject h = new HomeworkSubject();
        h.setSubjectId("");
        h.setSubjectName("全部");
        subjects.add(0,h);
        subjectAdapter=new SubjectAdapter(this,subjects);
        listView.setAdapter(subjectAdapter);
        listView.setOnItemClickListener(subjectClickListener);
    }
    /**
     * 初始化作业列表
     */
    private void initHomeworkList() {
        // The adapter wraps the homeworks list itself, so in-place changes to that list followed
        // by notifyDataSetChanged update the rows.
        homeworkAdapter =new HomeworkAdapter(getApplicationContext(),homeworks);
        homeworkListView= (RefreshListViewL) findViewById(R.id.lv_homework);

        homeworkListView.setAdapter(homeworkAdapter);
        homeworkListView.setOnLoadMoreListener(this);
        homeworkListView.setOnRefreshListener(this);
        homeworkListView.setOnItemClickListener(homeworkClickListener);

        emptyView= (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(homeworkListView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                emptyView.reset();
                loadHomeworks(1003);
            }
        });
    }
    /**
     * 初始化标题
     */
    private void initTitleBar() {
        // Read here because onCreate calls initTitleBar before the first loadHomeworks, which
        // branches on this value. In mode 301003 the subject button is hidden and the back button
        // shown.
        intentType = getIntent().getIntExtra("intentType", 0);
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setOnClickListener(this);
        bindClick(R.id.btn_back, this);
        if (intentType==301003){
            submitButton.setVisibility(View.GONE);
            setVisibilityById(R.id.btn_back,View.VISIBLE);
            setTextById(R.id.tv_homework_title,"未完成作业");
        }else {
            submitButton.setVisibility(View.VISIBLE);
            setVisibilityById(R.id.btn_back,View.GONE);
            setTextById(R.id.tv_homework_title,"我的作业");
        }
    }

    /**
     *
     * 加载作业列表
     * @param refreshType 刷新类型
     */
    private void loadHomeworks(int refreshType) {
        if (intentType==301003){
            homeworkPresenter.loadUnfinishedHomeworks(pageIndex,subjectId,refreshType);
        }else {
            homeworkPresenter.loadHomeworks(pageIndex,subjectId,refreshType);
        }
    }

    /**
     * For code 12019, marks the matching item done ("2") in place. If no item's relid equals the
     * event's relId, it reloads page 1 through onRefresh.
     */
    public void onEventMainThread(ActionEvent event) {

        if (event.getCode()==12019) {
            boolean isRefresh = true;
            for (FamilyHomework homework : homeworks) {
                String relid = homework.getRelid();
                if (relid.equals(event.getRelId())){
                    Log.e("aaa","列表中有这个作业直接刷新这条作业");
                    isRefresh = false;
                    homework.setIsDone("2");
                    break;
                }
            }
            if (isRefresh){
                Log.e("aaa","列表中有没有这个作业直接刷新");
                onRefresh();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only when the screen opened from the list returned RESULT_OK with data and an item
        // was selected. Setting isDone to "2" and storing "haID" means a later tap on a type 1
        // item opens the review screen with that answer id.
        if (requestCode==HOMEWORK_PRACTICE_REQUESTCODE
                &&resultCode== Activity.RESULT_OK
                &&null!=data&&null!=selectedHomework){

            selectedHomework.setIsDone("2");
            selectedHomework.setHomeworkAnswerID(data.getStringExtra("haID"));
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHomeworksLoaded(List<FamilyHomework> items) {

        // Page 1 replaces the list and later pages append, so after onLoadMore sets pageIndex to 2
        // the new items land after the first page. The empty state appears only for an empty first
        // page; an empty later page leaves the content shown.
        if (pageIndex==1){
            this.homeworks.clear();
        }
        homeworks.addAll(items);
        emptyView.showContent();
        homeworkListView.onRefreshComplete();
        homeworkListView.onLoadMoreComplete();
        homeworkAdapter.notifyDataSetChanged();
        if (pageIndex==1&&items.size()==0){
            emptyView.showEmpty();
        }
    }

    @Override
    public void onHomeworksRefreshed(List<FamilyHomework> items) {

        // Always replaces the whole list and scrolls back to the top.
        this.homeworks.clear();
        this.homeworks.addAll(items);
        homeworkAdapter.notifyDataSetChanged();
        homeworkListView.setSelection(0);
        if (Util.isEmpty(items)){
            emptyView.showEmpty();
        }else {
            emptyView.showContent();
        }
    }

    @Override
    public void onLoadFailed() {

        // Stops the load-more indicator and shows the error view; its retry button reloads with
        // refresh type 1003.
        homeworkListView.onLoadMoreComplete();
        emptyView.showError();
    }

    //点击事件接口
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_submit:
                // The subject button toggles the filter panel open and closed.
                if (subjectLayout.getVisibility()==View.VISIBLE){
                    subjectLayout.setVisibility(View.GONE);
                }else {
                    subjectLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * 实现下拉刷新接口
     */
    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from page 1 with the current subject filter.
        pageIndex=1;
        loadHomeworks(1003);
        RecordPlayer.stop();
    }
    /**
     * 实现上拉加载更多接口
     */
    @Override
    public void onLoadMore() {
        // Advances the page before loading, so onHomeworksLoaded sees pageIndex above 1 and
        // appends.
        pageIndex++;
        loadHomeworks(1003);
    }

    /**
     * 再按一次退出程序
     */
    private long lastExitTime=0;
    /**
     * In mode 301003 back closes at once. Otherwise a press more than 2000 ms after the last
     * recorded one shows a toast and records the time, and a press within 2000 ms closes. Presses
     * at 0 and 1500 ms close; presses at 0 and 2500 ms show the toast twice. Back is consumed by
     * returning true; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean valueReturn=true;
        if (intentType==301003&&keyCode==KeyEvent.KEYCODE_BACK){
            finish();
        }else if (keyCode==KeyEvent.KEYCODE_BACK){
            if ((System.currentTimeMillis()-lastExitTime)>2000){
                Util.toastMessage(this,"再按一次退出程序");
                lastExitTime=System.currentTimeMillis();
            }else {
                finish();
            }
        }else {
            valueReturn = super.onKeyDown(keyCode, event);
        }
        return valueReturn;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the filter panel and redraws the rows so changes made while another screen was
        // open show.
        if (subjectLayout!=null){
            subjectLayout.setVisibility(View.GONE);
        }
        if (null!=homeworkAdapter){
            homeworkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops recording playback when the screen leaves the foreground.
        RecordPlayer.stop();
    }

}
