/*
 * Shows a teacher's exams as a paged, pull-to-refresh list. The list can be filtered by class and
 * subject, and each row opens exam or subject detail screens. The presenter delivers pages through
 * fillData, using the shared fields currPage, classId and subjectId. Every reload sets currPage
 * back to 1, so fillData replaces the rows instead of appending. Class choices arrive through
 * setData from the grade presenter, and subject choices come from SubjectData with a "全部" entry in
 * front. The isClass and isSubject flags track which drop-down menu is open, and pressing either
 * menu button closes the other one.
 */
package com.fennorix.psdapp.bus.teacherexam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.bus.exam.SubjectBean;
import com.fennorix.psdapp.bus.teacherexam.subjectdetail.SubjectScoreView;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.entity.ExamOfTeacherInfo;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.presenter.SelectGradePresenter;
import com.fennorix.psdapp.view.ListViewDialogFragment;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;
import com.fennorix.psdapp.view.SelectGradeView;

import java.util.ArrayList;
import java.util.List;

/*
 * 老师考试页面
 */
@SuppressWarnings("all")
public class TeacherExamActivity extends FatActivity implements SubjectScoreView<ExamOfTeacherInfo>
                                            , RefreshListView.IOnRefreshListener
                                            , RefreshListView.IOnLoadMoreListener
                                            ,View.OnClickListener
                                            ,SelectGradeView{

    private Button btn_sub;
    private ExamtoTeacherPresente presenter = null;
    private SelectGradePresenter selectpresenter = null;
    private RefreshListView listView;
    private TeacherExamAdapter adapter;
    private MEmptyView empty_view;
    /**
     * 1-based page number sent to the presenter. onLoadMore increments it, and every reload sets
     * it back to 1.
     */
    private int currPage = 1;
    private Button but_select_object = null;
    private ListView classList;
    private ClassListAdapter classListAdapter;
    /**
     * True while the class drop-down is visible. It is kept in step with class_menu's visibility.
     */
    boolean isClass;
    private View class_menu;
    /**
     * Class entries taken from setData. The list starts empty, so the class menu shows nothing
     * until the grade presenter answers.
     */
    private List<FunctionItem> functionItems = new ArrayList<FunctionItem>();
    /**
     * Current class filter. An empty string asks for exams of all classes.
     */
    private String classId="";
    private String className="";
    /**
     * Current subject filter, with empty meaning all subjects. The subject menu sets it, but it
     * only reaches the presenter on the next load.
     */
    private String subjectId="";
    private String subjectName="";
    private GridView subjectList;
    private SubjectListAdapter subjectListAdapter;
    private ImageView img_select_subject;
    boolean isSubject;
    private View subject_menu;
    /**
     * Exam-subject id of the subject button tapped last. GridAdapter writes it just before opening
     * the subject detail screen.
     */
    private String examsubid = "";
    private String gradeId="";
    private TextView tv_select_grade=null;
    private List<HomeworkSubject> examSubjects=new ArrayList<HomeworkSubject>();
    /**
     * Replaced each time a row is bound, so it holds the grid adapter of the most recently bound
     * row.
     */
    private CommonAdapter<SubjectBean> gridadapter = null;
    private ListViewDialogFragment dialogFragmentclass = null;
    private ListViewDialogFragment dialogFragmentsubject = null;
    /**
     * Screen width in pixels. Every row's subject grid sizes its columns from it.
     */
    private int wWidth = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_exam);
        DisplayMetrics dm = new DisplayMetrics();
        // 取得窗口属性  
        TeacherExamActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 窗口的宽度
        wWidth = dm.widthPixels;

        // Runs after wWidth is measured, so rows bound later can size their subject grids
        // correctly.
        initview();
    }

    /**
     * Builds the subject choices and wires all views. It then starts two asynchronous loads: the
     * first exam page and the user's class list.
     */
    public void initview(){

        //为考试科目列表赋值
        for(int i=0;i<SubjectData.getSubjectList().size();i++){
            HomeworkSubject examSubject=new HomeworkSubject();
            examSubject.setSubjectId(SubjectData.getSubjectList().get(i).getSubjectId());
            examSubject.setSubjectName(SubjectData.getSubjectList().get(i).getSubjectName());
            examSubjects.add(examSubject);
        }
        // The "全部" entry has an empty id and is pre-checked at index 0. This matches the initial
        // empty subjectId, so the menu opens with "no filter" selected.
        HomeworkSubject ex=new HomeworkSubject();
        ex.setSubjectName("全部");
        ex.setSubjectId("");
        ex.setIscheck(true);
        examSubjects.add(0,ex);

        btn_sub =(Button)findViewById(R.id.btn_sub);
        btn_sub.setOnClickListener(this);
        tv_select_grade=(TextView)findViewById(R.id.tv_select_grade);
        but_select_object =(Button)findViewById(R.id.but_select_object);
        but_select_object.setOnClickListener(this);
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new TeacherExamAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        class_menu = findViewById(R.id.class_menu);
        isClass = false;
        classList=(ListView)findViewById(R.id.class_list);
        classListAdapter=new ClassListAdapter(this);
        classList.setAdapter(classListAdapter);
        findViewById(R.id.btn_subject_select).setOnClickListener(this);
        img_select_subject = (ImageView) findViewById(R.id.img_select_subject);
        isSubject = false;
        subjectList =(GridView)findViewById(R.id.filter_menu);
        subject_menu = findViewById(R.id.list_subject_select);
        subjectListAdapter=new SubjectListAdapter(this);
        subjectListAdapter.setData(examSubjects);
        subjectList.setAdapter(subjectListAdapter);
        currPage = 1;
        presenter = new ExamtoTeacherPresente(this,this);
        // First request: page 1 with no class and no subject filter.
        presenter.loadAllExamInfo(currPage,classId,subjectId);
        selectpresenter=new SelectGradePresenter(this,this);
        // The class list comes back later through setData.
        selectpresenter.locaUserClassList();
        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        // The empty view's button acts as a retry: it shows loading and reloads page 1.
        empty_view.setOnButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                empty_view.showLoading();
                onRefresh();
            }
        });

    }

    @Override
    public void onLoadMore() {
        // The page advances before the request is sent. For example, after pages 1 and 2 the next
        // scroll asks for page 3, and fillData appends it because currPage is not 1.
        currPage ++;
        presenter.loadAllExamInfo(currPage,classId,subjectId);
    }

    @Override
    public void onRefresh() {
        // Reloads from page 1 with the current filters, so the reply replaces the list.
        currPage = 1;
        presenter.loadAllExamInfo(currPage,classId,subjectId);
    }

    @Override
    public void fillData(List<ExamOfTeacherInfo> datas) {
        // A null or empty reply marks the end of paging: the empty view is shown only on page 1,
        // and load-more is closed with true. In both cases the adapter keeps its previous rows.
        listView.onRefreshComplete();
        if (datas == null) {
            if (currPage == 1) {
                empty_view.showEmpty();
            }
            listView.onLoadMoreComplete(true);
        } else if (datas.size() == 0) {
            if (currPage == 1) {
                empty_view.showEmpty();
            }
            listView.onLoadMoreComplete(true);
        } else {
            empty_view.showBindView();
            listView.onLoadMoreComplete(false);
        }
        // Only a non-empty reply touches the adapter. Page 1 replaces the rows and later pages
        // append; for example, 10 rows followed by 10 more gives 20.
        if(datas!=null&&datas.size()>0){
            if (currPage == 1) {
                adapter.setData1(datas);
            } else {
                adapter.addData1(datas);
            }
        }
    }

    /**
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_select_object:
                // Passes the current functionItems each time the menu opens, so a class list that
                // arrived since the last opening is shown.
                showClassSelectList(functionItems);

                if (isSubject) {
                    isSubject = false;
                    subject_menu.setVisibility(View.GONE);
                }


                break;
            case R.id.btn_subject_select:
                showSubjectSelectList();
                if (isClass) {
                    isClass = false;
                    class_menu.setVisibility(View.GONE);
                }

                break;
            // Reapplies the current class and subject filters from page 1. It then toggles the
            // subject menu, which closes it if it was open.
            case R.id.btn_sub:
                currPage = 1;
                presenter.loadAllExamInfo(currPage,classId,subjectId);
                showSubjectSelectList();
                break;
            default:
                break;
        }
    }

    @Override
    public void submit() {

    }

    /**
     * Toggles the subject menu and swaps the arrow icon to match. isSubject always mirrors the
     * menu's visibility.
     */
    private void  showSubjectSelectList(){
        if (!isSubject) {
            subject_menu.setVisibility(View.VISIBLE);
            img_select_subject.setBackgroundResource(R.drawable.icon_select_subject);
            isSubject = true;
        } else {
            subject_menu.setVisibility(View.GONE);
            img_select_subject.setBackgroundResource(R.drawable.icon_select_subject_down);
            isSubject = false;
        }
    }
    /**
     * Loads the adapter only when opening; closing leaves its data as it was.
     */
    public  void showClassSelectList(List<FunctionItem>  datas){
        if (!isClass) {
            class_menu.setVisibility(View.VISIBLE);
            classListAdapter.setData(datas);
            isClass = true;
        } else {
            class_menu.setVisibility(View.GONE);
            isClass = false;
        }
    }

    @Override
    public void setData(List<FunctionItem> datas) {
        // A reply that Util.isEmpty reports as empty leaves the earlier class list in place.
        if(!Util.isEmpty(datas)){
            functionItems = datas;
        }

    }

    @Override
    public void setClassExamSubjectData(List<HomeworkSubject> lists) {

    }

    /**
     * Starts with no data. fillData fills it through setData1 and addData1.
     */
    public class TeacherExamAdapter extends CommonAdapter<ExamOfTeacherInfo>{

        public TeacherExamAdapter(){
            super(TeacherExamActivity.this,null,R.layout.item_teacher_exam);
        }
        /**
         * A null argument is ignored. If the adapter has no list yet, the first batch becomes its
         * list; otherwise the batch is added to the end.
         */
        public void addData1(List<ExamOfTeacherInfo> datas){
            if(datas !=null){
                if(this.datas == null){
                    setData(datas);
                }else{
                    this.datas.addAll(datas);
                }
                notifyDataSetChanged();
            }
        }
        public  void setData1(List<ExamOfTeacherInfo> datas){
            setData(datas);
            notifyDataSetChanged();
        }
        @Override
        public void convert(int position, ViewHolder helper, final ExamOfTeacherInfo item) {
            helper.setText(R.id.tv_examName,item.getExamName());
            helper.setText(R.id.tv_createTime,item.getExamTiem());

            // Tapping a row checks the network first. With a connection it opens the exam's class
            // results, passing the id, name, class score as TotalScore, class id and time.
            final RelativeLayout relativeLayout = helper.getView(R.id.relativeLayout);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /* 判断网络是否可用*/
                    final boolean isNet = ABAppUtil.isNetworkAvailable(TeacherExamActivity.this);
                    if(!isNet){
                        Toast toast = Toast.makeText(TeacherExamActivity.this, "手机没有连接网络", Toast.LENGTH_SHORT);
                        toast.show();
                    }else{
                        Intent intent = new Intent(TeacherExamActivity.this,TeacherExamInfoActivity.class);
                        intent.putExtra("Examid",item.getExamID());
                        intent.putExtra("ExamName",item.getExamName());
                        intent.putExtra("TotalScore",item.getClassScore());
                        intent.putExtra("classID",item.getClassID());
                        intent.putExtra("Examtime",item.getExamTiem());
                        startActivity(intent);
                    }

                }
            });

            GridView forum_aimg = helper.getView(R.id.tgv_exam);
            // Subject names are split without a limit, so trailing empty names are dropped. The
            // other three lists keep trailing empties.
            String[] subjectname = item.getSubjectName().split(",");
            String[] examsubId = item.getExamsubId().split(",", -1);
            String[] subjectId = item.getSubjectID().split(",", -1);
            String[] subScore = item.getSubscore().split(",", -1);

            // The loop is bounded by the number of names, so each of the other three lists needs
            // at least that many entries.
            List<SubjectBean> beans = new ArrayList<SubjectBean>();
            SubjectBean bean;
            for (int i = 0; i < subjectname.length; i++) {
                bean = new SubjectBean();
                bean.setSubjectName(subjectname[i]);
                bean.setExamsubid(examsubId[i]);
                bean.setSubjectID(subjectId[i]);
                bean.setSubscore(subScore[i]);
                beans.add(bean);
            }
            // Each column takes a quarter of the screen plus 6px of spacing. For example, with
            // wWidth 1080 and 3 subjects the grid is (270+6)*3 = 828px wide, which can exceed the
            // screen for 4 or more subjects.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((TeacherExamActivity.this.wWidth/4+6)*beans.size(), LinearLayout.LayoutParams.WRAP_CONTENT);
            forum_aimg.setLayoutParams(params);
            forum_aimg.setNumColumns(beans.size());
            forum_aimg.setColumnWidth(TeacherExamActivity.this.wWidth/4);
            forum_aimg.setHorizontalSpacing(6);
            forum_aimg.setStretchMode(GridView.NO_STRETCH);
            // The grid is shown only when the exam lists at least one subject name; otherwise it
            // is hidden.
            if (item.getSubjectName() != "" && !"".equals(item.getSubjectName())) {
                forum_aimg.setVisibility(View.VISIBLE);
                gridadapter = new TeacherExamActivity.GridAdapter(getApplicationContext(), beans, R.layout.item_subject);
                forum_aimg.setAdapter(gridadapter);
            } else {
                forum_aimg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Single-choice class menu. Picking a class filters the exam list by it, and picking the
     * selected class again clears the filter.
     */
    public class ClassListAdapter extends CommonAdapter<FunctionItem>{
        public ClassListAdapter(Context context){
            super(context,null,R.layout.item_class_list);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void convert(int position, ViewHolder helper, final FunctionItem item) {
            helper.setText(R.id.tv_title,item.getTitle());
            TextView textView = helper.getView(R.id.tv_title);

            if (item.isSelect()) {
                textView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                textView.setTextColor(Color.parseColor("#777777"));
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rows are matched by title. The first row whose title matches marks the
                    // clicked item selected, sets classId and reloads page 1. Every other row is
                    // unselected, and so is the clicked item if it was already selected.
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).getTitle().equals(item.getTitle())
                                && !item.isSelect()) {
                            item.setIsSelect(true);
                            classId=item.getDataId();
                            className=item.getDataName();

                            currPage = 1;
                            presenter.loadAllExamInfo(currPage,classId,subjectId);
                        } else {
                            getData().get(i).setIsSelect(false);
                        }
                    }
                    // The clicked item was selected before the click, so it is now off. The class
                    // filter is cleared and all classes are reloaded.
                    if(!item.isSelect()){
                        classId="";

                        currPage = 1;
                        presenter.loadAllExamInfo(currPage,classId,subjectId);
                    }
                    notifyDataSetChanged();
                    // The menu closes after any pick.
                    isClass = false;
                    class_menu.setVisibility(View.GONE);
                }
            });

        }
    }
    /**
     * Binds one button per subject inside an exam row. Each button opens that subject's detail
     * screen.
     */
    public class GridAdapter extends CommonAdapter<SubjectBean> {
        public GridAdapter(Context context, List<SubjectBean> datas, int itemLayoutId) {
            super(context, datas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, final SubjectBean item) {
            helper.setText(R.id.btn_subject, item.getSubjectName());
            helper.getView(R.id.btn_subject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    examsubid = item.getExamsubid();
                    Intent intent = new Intent(TeacherExamActivity.this, TeacherSubjectDetailsActivity.class);
                    intent.putExtra("examsubId",examsubid);
                    intent.putExtra("Classid",classId);
                    intent.putExtra("ExamSubject",item.getSubjectName());
                    // Passes the activity's subject filter, which is empty when "全部" is chosen,
                    // rather than the tapped bean's own SubjectID.
                    intent.putExtra("Subjectid",subjectId);
                    intent.putExtra("subScore",item.getSubscore());
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Single-choice subject menu. Unlike the class menu, a pick only updates subjectId; the list
     * reloads when btn_sub is pressed.
     */
    public class SubjectListAdapter extends CommonAdapter<HomeworkSubject>{
        public SubjectListAdapter(Context context){
            super(context,null,R.layout.item_class_list);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void convert(int position, ViewHolder helper, final HomeworkSubject item) {
            helper.setText(R.id.tv_title,item.getSubjectName());
            TextView textView = helper.getView(R.id.tv_title);

            if (item.ischeck()) {
                textView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                textView.setTextColor(Color.parseColor("#777777"));
            }

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same title-based toggle as the class menu. The matching row checks the
                    // clicked item and sets subjectId, and every other row is unchecked.
                    for (int i = 0; i < getData().size(); i++) {
                        if (getData().get(i).getSubjectName().equals(item.getSubjectName())
                                && !item.ischeck()) {
                            item.setIscheck(true);
                            subjectId=item.getSubjectId();
                        } else {
                                getData().get(i).setIscheck(false);
                            }
                    }
                    // Tapping the already checked subject unchecks it and clears the filter. "全部"
                    // clears it either way, since its id is empty.
                    if(!item.ischeck()){
                        subjectId="";
                    }
                    notifyDataSetChanged();
                }
            });

        }
    }

}
