/*
 * Shows a teacher one class's homework as a paged, pull-to-refresh list, with three tabs that
 * filter all, electronic or paper work. Tab clicks, pull-down, empty-view retry and load-more each
 * call TeacherClassPresent with the class id, a type filter string, a page number and a SET_DATA
 * or ADD_DATA mode. Results come back through the TeacherClassView methods this activity
 * implements. Both setData and addData go through mothShowJudge, which appends rows to the
 * teacherClasses list shared with the row adapter and marks where a month header starts. A row can
 * expand to fetch its submitted and missing students into two nested grids, and tapping a
 * submitted student's avatar opens a submission screen.
 */
package com.fennorix.psdapp.bus.homeWork.teacherclasshomework;

import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkZInfoActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 老师班级作业列表
 */
public class TeacherClassActivity extends BanhaiActivity implements View.OnClickListener ,TeacherClassView,AdapterView.OnItemClickListener {
    /**
     * Request modes passed to the presenter: SET_DATA is used for every first-page load (tab
     * switch, pull-down, retry) and ADD_DATA only for next-page loads from the list footer.
     */
    public static final int SET_DATA = 1001;//重置数据
    public static final int ADD_DATA = 1002;//添加数据

    private ImageButton but_img_submit = null;//提交按钮
    private TextView tv_title = null;//title
    private TextView tv_allhomework = null;//全部作业
    private TextView tv_electron = null;//电子作业
    private TextView tv_paper = null;//纸质作业
    /**
     * Pull-to-refresh list whose refresh and load-more callbacks drive paging; onRefreshFinish
     * must be called after each result or failure so its indicator stops.
     */
    private RefreshListView listView = null;//listview
    private MEmptyView empty_view;
    /**
     * Created near the end of initview, after the listeners that use it are registered; those
     * listeners only run later, so they always see it set.
     */
    private TeacherClassPresent present = null;//presenter
    /**
     * Row adapter built over teacherClasses itself, so code that changes that list must call
     * notifyDataSetChanged to redraw.
     */
    private CommonAdapter<TeacherClass> adapter = null;
    /**
     * Backing list owned by this activity and shared with the adapter; setData clears it and
     * mothShowJudge appends to it, never replacing the reference.
     */
    private List<TeacherClass> teacherClasses  = new ArrayList<>();//班级作业对象
    private String classid = "";//班级id
    private String classname = "";//班级名称
    /**
     * 1-based page index; every first-page load resets it to 1 and load-more adds one before
     * requesting, so the second page sent is 2.
     */
    private int currpage = 1;//第几页
    /**
     * Selected tab, set only in onClick; together with currpage it decides the filter string sent
     * on refresh, retry and load-more.
     */
    private int tabtype = 0;//请求的数据类型 0：全部 1:电子  2：纸质
    private LoaderImage loaderImage = null;//图片加载

    /**
     * Inflates the layout before initview, because initview looks up every view by id in that
     * layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_classshomework);
        initview();
    }

    private void initview() {
        // Both extras come from the launching Intent; a missing className would make the title
        // read "null的作业".
        classid = getIntent().getStringExtra("classId");
        classname = getIntent().getStringExtra("className");
        but_img_submit = (ImageButton) findViewById(R.id.but_img_submit);
        but_img_submit.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_com_title);
        tv_title.setText(classname + "的作业");
        // The three tabs reuse views with subject ids: tv_subject_paper is "all", tv_subject_score
        // is electronic and tv_subject_evaluate is paper; onClick switches on these same ids.
        tv_allhomework = (TextView) findViewById(R.id.tv_subject_paper);
        tv_allhomework.setText("全部");
        tv_electron = (TextView) findViewById(R.id.tv_subject_score);
        tv_electron.setText("电子作业");
        tv_paper = (TextView) findViewById(R.id.tv_subject_evaluate);
        tv_paper.setText("纸质作业");
        tv_allhomework.setOnClickListener(this);
        tv_electron.setOnClickListener(this);
        tv_paper.setOnClickListener(this);
        loaderImage = new LoaderImage(getApplication());
        listView = (RefreshListView) findViewById(R.id.listView);
        // The adapter gets the teacherClasses reference, not a copy, so mothShowJudge and setData
        // show up in the list after notifyDataSetChanged.
        adapter = new TeacherClassAdapter(this, teacherClasses);
        listView.setAdapter(adapter);
        // Enables both the pull-down header and the load-more footer, which fire onPullDownRefresh
        // and onLoadMoring below.
        listView.setHeadAndFoot(true, true);

        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                //刷新
                currpage = 1;
                // Same tab-to-filter mapping as presentertype; a pull-down always replaces the
                // list with page 1 of the current tab.
                switch (tabtype){
                    case 0:
                        present.loadHomeworkTeaClass(classid,"",currpage,SET_DATA);
                        break;
                    case 1:
                        present.loadHomeworkTeaClass(classid,"1",currpage,SET_DATA);
                        break;
                    case 2:
                        present.loadHomeworkTeaClass(classid,"0",currpage,SET_DATA);
                        break;
                }
            }

            @Override
            public void onLoadMoring() {
                //加载更多
                currpage++;
                switch (tabtype){
                    case 0:
                        present.loadHomeworkTeaClass(classid,"",currpage,ADD_DATA);
                        break;
                    case 1:
                        present.loadHomeworkTeaClass(classid,"1",currpage,ADD_DATA);
                        break;
                    case 2:
                        present.loadHomeworkTeaClass(classid,"0",currpage,ADD_DATA);
                        break;
                }
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listView.setOnItemClickListener(this);
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        // Binding the list lets the empty view switch between the list, the loading, empty and
        // error states that the callbacks below choose.
        empty_view.setBindView(listView);
        // Retry from the empty or error state shows loading, then reloads page 1 of the current
        // tab.
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empty_view.showLoading();
                presentertype();
            }
        });
        present = new TeacherClassPresent(this,this);
        // First load at startup; tabtype is still 0 here, so it fetches all homework with an empty
        // type filter.
        presentertype();
    }

    /**
     * 根据条件 加载presenter
     */
    private void presentertype(){
        // Tab-to-filter mapping: 0 (all) sends "", 1 (electronic) sends "1", 2 (paper) sends "0".
        // "1" is the same value the row adapter treats as electronic. currpage is reset to 1, so
        // an empty-view retry reloads the list from the first page with SET_DATA.
        currpage = 1;
        if(tabtype == 0){
            present.loadHomeworkTeaClass(classid,"",currpage,SET_DATA);
        }else if(tabtype == 1){
            present.loadHomeworkTeaClass(classid,"1",currpage,SET_DATA);
        }else if(tabtype == 2){
            present.loadHomeworkTeaClass(classid,"0",currpage,SET_DATA);
        }
    }

    /**
     * 恢复所有状态到初始化
     */
    private void clean(){
        // Resets all three tab labels to gray so onClick can then highlight only the tapped one.
        tv_allhomework.setTextColor(getResources().getColor(R.color.gray));
        tv_electron.setTextColor(getResources().getColor(R.color.gray));
        tv_paper.setTextColor(getResources().getColor(R.color.gray));
    }

    @Override
    public void onClick(View v) {
        clean();
        // Each tab click resets the page to 1 and reloads with SET_DATA, even when the tab was
        // already selected.
        switch (v.getId()){
            case R.id.tv_subject_evaluate://纸质作业
                tv_paper.setTextColor(getResources().getColor(R.color.theme_main_blue));
                currpage = 1;
                tabtype = 2;
                present.loadHomeworkTeaClass(classid,"0",currpage,SET_DATA);
                break;
            case  R.id.tv_subject_paper://全部作业
                tv_allhomework.setTextColor(getResources().getColor(R.color.theme_main_blue));
                currpage = 1;
                tabtype = 0;
                present.loadHomeworkTeaClass(classid,"",currpage,SET_DATA);
                break;
            case R.id.tv_subject_score://电子作业
                tv_electron.setTextColor(getResources().getColor(R.color.theme_main_blue));
                currpage = 1;
                tabtype = 1;
                present.loadHomeworkTeaClass(classid,"1",currpage,SET_DATA);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * 是否显示月份
     * @param homeworks
     */
    private void mothShowJudge(List<TeacherClass> homeworks) {
        // Each new row is compared with the row added just before it, which may be an earlier row
        // from this same batch, because every row is appended inside the loop. Example: last shown
        // month 5 and incoming months 5, 5, 4 give header flags false, false, true.
        for (int i = 0; i < homeworks.size(); i++) {
            TeacherClass currHomework = homeworks.get(i);//当前的作业
            // The first row of an empty list always starts a month header.
            if(teacherClasses.size() == 0) {
                currHomework.setIsShowTime(true);
            }else{

                final TeacherClass homeworksLast = teacherClasses.get(teacherClasses.size() - 1);//最后一条作业数据
                if (currHomework.getMonth() != homeworksLast.getMonth()) {
                    currHomework.setIsShowTime(true);
                } else {
                    currHomework.setIsShowTime(false);
                }
            }
            teacherClasses.add(currHomework);
        }
        // One redraw after the whole batch rather than one per row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<TeacherClass> data) {
        // Stops the load-more footer indicator before the rows are handled.
        listView.onRefreshFinish();
        // An empty page means the end of the list was reached, so the rows already shown stay as
        // they are.
        if(data.size() > 0) {
           empty_view.showBindView();
           mothShowJudge(data);
        }else{
            //没有更多了
            listView.showNoMoreData();
        }
    }

    @Override
    public void setData(List<TeacherClass> data) {
        // Ends the pull-down indicator, whichever load triggered this.
        listView.onRefreshFinish();
        // An empty first page clears any rows already shown and then shows the empty state.
        if(data.size() == 0){
            teacherClasses.clear();
            adapter.notifyDataSetChanged();
            // The empty state is shown only when the adapter reports no rows after clearing.
            if(adapter!=null&&adapter.getData()!=null&&adapter.getData().size()==0){
                empty_view.showEmpty();
            }
        }else{
            empty_view.showBindView();
            // The list is cleared before mothShowJudge so the first new row gets a month header
            // and old rows don't decide the header flags.
            teacherClasses.clear();
            mothShowJudge(data);
        }
    }

    @Override
    public void loadfail() {
        // A failed load and a timeout are handled the same way: stop the indicator and show the
        // error view, whose retry button calls presentertype.
        listView.onRefreshFinish();
        empty_view.showError();
    }

    @Override
    public void loadtimeout() {
        listView.onRefreshFinish();
        empty_view.showError();
    }

    @Override
    public void loadnomore() {
        // Marks the footer as finished so no further pages are requested from it.
        listView.showNoMoreData();
    }

    @Override
    public void loadnodata() {
        // Replaces the list with the empty state without changing teacherClasses.
        empty_view.showEmpty();
    }

    /**
     * 已提交学生适配器
     */
    private  class YesGridAdapter extends CommonAdapter<StudentAnswerList>{
        /**
         * Same list the grid shows; it is passed whole to the detail screen so it can show every
         * submitted student, not only the tapped one.
         */
        private ArrayList<StudentAnswerList> datas;
        private String relid = "";
        private String type = "";

        /**
         * relid and type come from the expanded homework row; type chooses which submission screen
         * an avatar tap opens.
         */
        public YesGridAdapter(Context context, ArrayList<StudentAnswerList> datas,String relid,String type) {
            super(context, datas, R.layout.item_item_teacherclasshomework);
            this.relid=relid;
            this.type = type;
            this.datas = datas;
        }

        @Override
        public void convert(int position,ViewHolder helper, final StudentAnswerList item) {
            UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.ui_avatar_forum);
            // The default head image is set when loading starts and again on failure, so a reused
            // cell never keeps another student's avatar while its own loads or when it can't load.
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getUserID()), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            userHeadImage.invalidate();
            helper.setText(R.id.tv_username,item.getUserName());
            // Tapping a submitted student's avatar opens that student's submission, passing the
            // full list, the tapped student's userID under "headImage" and the homework relId.
            userHeadImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "1" is the electronic-homework type (the row adapter uses the same test),
                    // which opens SubmitHomeWorkInfoActivity and also passes the type. Any other
                    // type opens SubmitHomeWorkZInfoActivity without it.
                    if ("1".equals(type)) {
                        Intent intent = new Intent(TeacherClassActivity.this, SubmitHomeWorkInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list", datas);
                        bundle.putString("headImage", item.getUserID());
                        bundle.putString("relId", relid);
                        bundle.putString("type", type);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(TeacherClassActivity.this, SubmitHomeWorkZInfoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("list", datas);
                        bundle.putString("headImage", item.getUserID());
                        bundle.putString("relId", relid);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            });
        }
    }

    /**
     * 未提交学生适配器
     */
    private  class NoGridAdapter extends CommonAdapter<StudentAnswerList>{

        /**
         * Grid for students who have not submitted; it shows only avatar and name and sets no
         * click handler.
         */
        public NoGridAdapter(Context context, List<StudentAnswerList> datas) {
            super(context, datas, R.layout.item_item_teacherclasshomework);
        }

        @Override
        public void convert(int position,ViewHolder helper, final StudentAnswerList item) {
            UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.ui_avatar_forum);
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getUserID()), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
            userHeadImage.invalidate();
            helper.setText(R.id.tv_username,item.getUserName());
        }
    }

    /**
     * 适配器
     */
    private class TeacherClassAdapter extends CommonAdapter<TeacherClass> {

        /**
         * Binds one homework row: month header, type icon, deadline status and the expandable
         * student panel, whose open state is kept on the TeacherClass item so it survives redraws.
         */
        public TeacherClassAdapter(Context context, List<TeacherClass> datas) {
            super(context, datas, R.layout.item_teacherclasshomework_new);
        }

        @Override
        public void convert(int position, ViewHolder helper, final TeacherClass item) {
            final LinearLayout lin_month = (LinearLayout) helper.getView(R.id.lin_month);
            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.linearLayout);
            final LinearLayout  lin_submit_yes = (LinearLayout) helper.getView(R.id.lin_submit_yes);
            final LinearLayout  lin_submit_no = (LinearLayout) helper.getView(R.id.lin_submit_no);
            final TextView tv_submit_yes = (TextView) helper.getView(R.id.tv_submit_yes);
            final TextView tv_submit_no = (TextView) helper.getView(R.id.tv_submit_no);
            final NoScrollGridView yesgridView = (NoScrollGridView) helper.getView(R.id.gd_submit_yes);
            final NoScrollGridView nogridview = (NoScrollGridView) helper.getView(R.id.gd_submit_no);
            final RelativeLayout rl_vis = (RelativeLayout) helper.getView(R.id.rel_vis);
            final TextView tv_isdeadline = (TextView) helper.getView(R.id.tv_isdeadline);
            final TextView tv_submitnum = (TextView) helper.getView(R.id.tv_submitnum);
            final TextView img_look_homework = (TextView) helper.getView(R.id.img_look_homework);
            final ImageButton img_look_yes = (ImageButton) helper.getView(R.id.img_look_yes);
            final ImageButton img_look_no = (ImageButton) helper.getView(R.id.img_look_no);
            final ImageView img_home_type = (ImageView) helper.getView(R.id.img_home_type);
            final View  rel_submitnum_frame = helper.getView(R.id.rel_submitnum_frame);


            // The flag was set by mothShowJudge when the row was added, so headers appear only
            // where the month changes.
            if(item.isShowTime()){
                lin_month.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_month,item.getMonth()+"月");
            }else{
                lin_month.setVisibility(View.GONE);
            }
            helper.setText(R.id.tv_time,item.getCreateTime());
            // "1" marks electronic homework and anything else paper; only the icon differs between
            // the two branches.
            if(item.getGetType().equals("1")){
                //电子作业
                helper.setText(R.id.tv_homeworkname,item.getName());
                img_home_type.setBackgroundResource(R.drawable.icon_dian_homewoek);
            }else{
                //纸质作业
                helper.setText(R.id.tv_homeworkname,item.getName());
                img_home_type.setBackgroundResource(R.drawable.icon_paper_homework_new);
            }
            final boolean isdeadlinetime;//是否在已经截止时间
            // The deadline string is converted to epoch milliseconds and compared with now. A
            // deadline still in the future hides the submission-count frame and shows the deadline
            // itself; a past one shows the frame.
            if(TimeUitl.getlongtime(item.getDeadlineTime())>System.currentTimeMillis()) {
                //未截止
                rel_submitnum_frame.setVisibility(View.GONE);
                tv_isdeadline.setTextColor(getResources().getColor(R.color.gray));
                tv_submitnum.setTextColor(getResources().getColor(R.color.gray));
                tv_isdeadline.setText("未截止");
                tv_submitnum.setText("截止时间："+item.getDeadlineTime());
                isdeadlinetime = false;
            }else{
                rel_submitnum_frame.setVisibility(View.VISIBLE);
                // After the deadline, zero missing students gives the green "all on time" frame.
                // Otherwise the orange frame shows the count, e.g. 3 gives "3人未按时提交".
                if(item.getNoUploadAnswerNum() == 0){                                                                                       //全部按时提交
                    tv_isdeadline.setText("已截止");
                    tv_isdeadline.setTextColor(getResources().getColor(R.color.gray)); //灰色
                    tv_submitnum.setText("全部按时提交");                                                                                    //全部按时提交
                    tv_submitnum.setTextColor(Color.parseColor("#2cc8a1"));       //绿色
                    rel_submitnum_frame.setBackgroundResource(R.drawable.shape_green_kuang);
                }else{
                    tv_isdeadline.setText("已截止");
                    tv_isdeadline.setTextColor(getResources().getColor(R.color.gray));                                         //灰色
                    tv_submitnum.setText(item.getNoUploadAnswerNum() + "人未按时提交");                                         //有p人未按时提交
                    tv_submitnum.setTextColor(getResources().getColor(R.color.orange));                      //框写字橙色
                    rel_submitnum_frame.setBackgroundResource(R.drawable.shape_juhuang_kuang);                               //橙色框
                }
                isdeadlinetime = true;
            }
            // The counts come from the row's own data, so they show before the student lists are
            // fetched.
            tv_submit_yes.setText("已提交学生(" + item.getUploadAnswerNum() + ")人");
            tv_submit_no.setText("未提交学生(" + item.getNoUploadAnswerNum() + ")人");
            // Fresh lists for each bind; the request callback below fills them and builds the grid
            // adapters from them.
            final List<StudentAnswerList>  nostudentlist = new ArrayList<>();
            final ArrayList<StudentAnswerList> yesstudentlist = new ArrayList<>();
            // The expanded panel is shown from the item flag, not from the view, so a reused row
            // view matches its item.
            if(item.isShowrel()) {
                rl_vis.setVisibility(View.VISIBLE);
            }else {
                rl_vis.setVisibility(View.GONE);
            }
            // Toggles the student panel. Collapsing only clears the flag; expanding sets the flag
            // and fetches the student lists for this homework from the server.
            img_look_homework.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(item.isShowrel()){
                        item.setIsShowrel(false);
                    }else {
                        item.setIsShowrel(true);
                        // The request carries the homework relId and the login token.
                        final RequestParams params = new RequestParams();
                        params.put("relId", item.getRelId());
                        params.put("token", Token.getTokenJson());
                        Log.d("aaaa", ResBox.getStudentAnswerList() + "?relId=" + item.getRelId());
                        params.put("relId", item.getRelId());
                        // The response arrives later, so it fills the lists and grid views
                        // captured from this bind rather than looking the row up again.
                        BusinessClient.post(ResBox.getStudentAnswerList(), params, new FastHttpResponseHandler() {
                            private List<Map<String, String>> nodata = new ArrayList<>();
                            private List<Map<String, String>> data = new ArrayList<>();
                            List<StudentAnswerList> nostudents = new ArrayList<>();
                            List<StudentAnswerList> yesstudents = new ArrayList<>();
                            @Override
                            public void onResponse(Response response) {
                                // Failure collapses only this row again and leaves the list shown.
                                if (!response.isSucceed()) {
                                    item.setIsShowrel(false);
                                    TeacherClassActivity.this.adapter.notifyDataSetChanged();
                                } else {
                                    // Reads the missing and submitted arrays from the response,
                                    // then turns each entry into a StudentAnswerList from its
                                    // headImgUrl, homeworkAnswerID, userID and userName fields.
                                    nodata = response.getListData("noUploadAnswerList");
                                    data = response.getListData("uploadAnswerList");
                                    for (Map<String, String> map : data) {
                                        StudentAnswerList answerList = new StudentAnswerList();
                                        answerList.setHeadImgUrl(map.get("headImgUrl"));
                                        answerList.setHomeworkAnswerID(map.get("homeworkAnswerID"));
                                        answerList.setUserID(map.get("userID"));
                                        answerList.setUserName(map.get("userName"));
                                        yesstudents.add(answerList);
                                    }
                                    yesstudentlist.addAll(yesstudents);

                                    for (Map<String, String> map : nodata) {
                                        StudentAnswerList answerList = new StudentAnswerList();
                                        answerList.setHeadImgUrl(map.get("headImgUrl"));
                                        answerList.setHomeworkAnswerID(map.get("homeworkAnswerID"));
                                        answerList.setUserID(map.get("userID"));
                                        answerList.setUserName(map.get("userName"));
                                        nostudents.add(answerList);
                                    }
                                    nostudentlist.addAll(nostudents);

                                    // New grid adapters are set on every successful expand. The
                                    // submitted grid also receives the row's relId and type for
                                    // the avatar tap.
                                    CommonAdapter<StudentAnswerList> noStudentListAdapter = new NoGridAdapter(TeacherClassActivity.this, nostudentlist);
                                    nogridview.setAdapter(noStudentListAdapter);
                                    noStudentListAdapter.notifyDataSetChanged();

                                    CommonAdapter<StudentAnswerList> yesStudentListAdapter = new YesGridAdapter(TeacherClassActivity.this, yesstudentlist, item.getRelId(), item.getGetType());
                                    yesgridView.setAdapter(yesStudentListAdapter);
                                    yesStudentListAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                    }
                // Redraws the whole list right after the toggle, before any response arrives, so
                // the panel opens or closes at once.
                TeacherClassActivity.this.adapter.notifyDataSetChanged();

                }
            });

            img_look_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The two arrow buttons only show or hide their grid view; the state isn't
                    // kept on the item, so a redraw of a reused view keeps whatever visibility
                    // that view had.
                    if(nogridview.getVisibility()==View.VISIBLE){
                        nogridview.setVisibility(View.GONE);
                    }else {
                        nogridview.setVisibility(View.VISIBLE);
                    }
                }
            });

            img_look_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(yesgridView.getVisibility()==View.VISIBLE){
                        yesgridView.setVisibility(View.GONE);
                    }else {
                        yesgridView.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Tapping the row body opens the homework detail with its relId, type and whether the
            // deadline has passed, as worked out above for this bind.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TeacherClassActivity.this, ClassHomeworkInfoActivity.class);
                    intent.putExtra("relId", item.getRelId());
                    intent.putExtra("type", item.getGetType());
                    intent.putExtra("deadlinetime",isdeadlinetime);
                    startActivity(intent);
                }
            });

        }
    }
}
