/*
 * Shows a paged, pull-to-refresh list of a student's exams, each row listing its subjects as
 * tappable tags. initview builds the views and a NewExamPresenter, then asks for page 1. Refresh,
 * load-more, a subject picked in ExamTypeActivity and a tap in the class drop-down each reset or
 * advance currPage, then call loadAllExamInfo with the current subjectId. The presenter answers
 * through fillData, which replaces the rows on page 1 and appends them on later pages. Tapping a
 * row opens ExamInfoActivity, and tapping a subject tag opens SubjectDetailsActivity, each with
 * the item's ids packed into the Intent.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class NewExamActivity extends FatActivity implements NewExamView<NewExamBean>, RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener, View.OnClickListener {
    private RefreshListView listView;
    private NewExamPresenter presenter = null;
    private ExamAdapter adapter;
    /**
     * One-based page number sent with every request; fillData reads it to choose between replacing
     * and appending, so it must be set before each load call.
     */
    private int currPage = 1;
    private GridAdapter gridAdapter;
    private Button btn_search_bysubject;
    /**
     * Request code for ExamTypeActivity, matched again in onActivityResult.
     */
    private int SEARCH_SUBJECT = 100;
    private LinearLayout title_name;
    private TextView tv_commonTitle;
    private ImageView iv_arrow;
    private ListView lv_classes;
    private CommonAdapter classesAdapter;
    /**
     * Whether the class drop-down lv_classes is visible; flipped by the title tap and by picking a
     * class.
     */
    private boolean isShow = false;
    /**
     * Subject filter sent with every load; empty until a subject comes back from ExamTypeActivity
     * or a subject tag is tapped.
     */
    private String subjectId = "";
    private String examName = "";
    /**
     * Entries of the class drop-down, rebuilt on each first-page result.
     */
    private ArrayList<String> classNames = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_exam);
        initview();
    }

    public void initview() {
        title_name = (LinearLayout) findViewById(R.id.title_name);
        title_name.setOnClickListener(this);
        tv_commonTitle = (TextView) findViewById(R.id.tv_commonTitle);
        iv_arrow = (ImageView) findViewById(R.id.arrow);
        lv_classes = (ListView) findViewById(R.id.lv_classes);
        listView = (RefreshListView) findViewById(R.id.listView);
        adapter = new ExamAdapter();
        listView.setAdapter(adapter);
        listView.setOnLoadMoreListener(this);
        listView.setOnRefreshListener(this);
        // Set to 1 before the first request so that fillData treats the reply as a fresh first
        // page.
        currPage = 1;
        // Shown by the list while the adapter holds no rows.
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        presenter = new NewExamPresenter(this, this);
        presenter.loadAllExamInfo(currPage, subjectId);
        setOnClickListener(R.id.btn_search_bysubject, this);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request, so currPage already names the page the reply belongs to; a
        // second load-more before the first reply moves it again.
        ++currPage;
        presenter.loadAllExamInfo(currPage, subjectId);

    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes fillData clear the old rows instead of appending.
        currPage = 1;
        presenter.loadAllExamInfo(currPage, subjectId);


    }

    @Override
    public void fillData(List<NewExamBean> datas) {
        // Both list indicators are closed on every reply; a null list passes true to
        // onLoadMoreComplete, and a non-null list, even an empty one, passes false.
        listView.onRefreshComplete();
        if (datas == null) listView.onLoadMoreComplete(true);
        else listView.onLoadMoreComplete(false);
        // On page 1 the drop-down is rebuilt from the first exam's class name only: if that name
        // is "3A", the drop-down holds just "3A" and the title becomes "3A"; a blank or missing
        // name leaves the drop-down empty and the title unchanged.
        if (currPage == 1) {
            adapter.clearData();
            adapter.setData(datas);
            classNames.clear();
            if (datas!=null&&!datas.isEmpty()&&datas.get(0) != null) {
                String className = datas.get(0).getClassName();
                if (!"".equals(className) && className != null) {
                    classNames.add(className);
                    tv_commonTitle.setText(className);
                }
            }
            // A new adapter is made each time so the drop-down shows the freshly filled
            // classNames.
            classesAdapter = new classesAdapter(getApplication(), classNames, R.layout.item_class);
            lv_classes.setAdapter(classesAdapter);
        } else {
            // Pages after the first are appended to the rows already shown.
            adapter.addData(datas);

        }
    }

    /**
     * Row adapter for the main list; it starts with no data and receives rows from fillData.
     */
    public class ExamAdapter extends CommonAdapter<NewExamBean> {
        public ExamAdapter() {
            super(NewExamActivity.this, null, R.layout.item_student_exam);
        }

        @Override
        public void convert(int position, ViewHolder helper, final NewExamBean item) {
            // A missing or empty exam name falls back to a fixed placeholder text.
            examName = item.getExamName();
            if (examName != null && !"".equals(examName)) {
                helper.setText(R.id.tv_examName, examName);

            } else {
                helper.setText(R.id.tv_examName, "暂无考试名称");
            }
            // The listener is set on every bind, so a reused row view always opens its current
            // item; with no network it shows a toast and opens nothing.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ABAppUtil.isNetworkAvailable(NewExamActivity.this)) {
                        Toast.makeText(context, "手机没有连接网络", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(context, ExamInfoActivity.class);
                        intent.putExtra("Examid", item.getExamID());
                        intent.putExtra("ExamName", item.getExamName());
                        intent.putExtra("TotalScore", item.getTotalScore());
                        intent.putExtra("classID", item.getClassId());

                        startActivity(intent);
                    }

                }
            });
            // The time view is hidden when there is no time, so a reused row does not keep an old
            // value.
            String examTime = item.getExamTime();
            if (examTime != null && !"".equals(examTime)) {
                helper.setText(R.id.tv_createTime, examTime);
                helper.getView(R.id.tv_createTime).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_createTime).setVisibility(View.GONE);
            }

            ArrayList<SubjectBean> arrayList = (ArrayList<SubjectBean>) item.getSubList();
            NewTagsGridView tgv_exam = (NewTagsGridView) helper.getView(R.id.tgv_exam);

            // A new GridAdapter is built for each bound row and given that row's exam name, which
            // SubjectDetailsActivity then receives as "examname".
            if (arrayList != null && arrayList.size() > 0) {
                tgv_exam.setVisibility(View.VISIBLE);

                gridAdapter = new GridAdapter(getApplication(), arrayList, R.layout.item_subject);
                gridAdapter.rowExamName = item.getExamName();
                tgv_exam.setAdapter(gridAdapter);
            } else {
                tgv_exam.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Tag adapter for one exam row's subjects; rowExamName is set after construction and must be
     * set before any tag is clicked.
     */
    private class GridAdapter extends CommonAdapter<SubjectBean> {
        private String rowExamName;

        public GridAdapter(Context context, List<SubjectBean> mDatas,
                           int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, final SubjectBean item) {
            helper.setText(R.id.btn_subject, item.getSubjectName());
            helper.getView(R.id.btn_subject).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the tapped subject into the activity's subjectId, so later refreshes
                    // and pages of the exam list are filtered by it as well.
                    subjectId = item.getSubjectID();

                    Intent intent = new Intent(NewExamActivity.this, SubjectDetailsActivity.class);
                    intent.putExtra("examsubid", item.getExamsubid());
                    intent.putExtra("subjectid",subjectId);
                    intent.putExtra("examname", rowExamName);
                    Log.d("aaaa",rowExamName+"--------"+item.getExamsubid()+"examsubid");
                    startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // The search button opens the subject picker for a result; a tap on the title shows or
        // hides the class drop-down.
        switch (v.getId()) {
            case R.id.btn_search_bysubject:
                Intent intent = new Intent(NewExamActivity.this, ExamTypeActivity.class);
                startActivityForResult(intent, SEARCH_SUBJECT);
                break;
            case R.id.title_name:
                if (isShow) {
                    lv_classes.setVisibility(View.GONE);

                } else {
                    lv_classes.setVisibility(View.VISIBLE);
                }
                isShow = !isShow;
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the subject picker reloads the list, starting again at page 1 and
        // filtered by the returned "subjectId".
        if (requestCode == SEARCH_SUBJECT && resultCode == RESULT_OK) {
            String sub = data.getExtras().getString("subjectId");
            subjectId = sub;
            currPage = 1;
            presenter.loadAllExamInfo(currPage, subjectId);
        }

    }

    /**
     * Drop-down adapter for class names. Picking a class sets the title and the arrow icon,
     * reloads page 1 with the current subjectId, and hides the list.
     */
    public class classesAdapter extends CommonAdapter<String> {
        public classesAdapter(Context context, List<String> mDatas,
                              int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, final String item) {
            helper.setText(R.id.tv_classname_forstudent, item);
            helper.getView(R.id.tv_classname_forstudent).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_arrow.setImageResource(R.drawable.arrow_right_exam);
                    tv_commonTitle.setText(item);
                    currPage = 1;
                    presenter.loadAllExamInfo(currPage, subjectId);
                    lv_classes.setVisibility(View.GONE);
                    // The flag is flipped rather than set. The drop-down can only be tapped while
                    // it is shown, so the flip brings isShow back to false.
                    isShow = !isShow;
                }
            });
        }
    }
}
