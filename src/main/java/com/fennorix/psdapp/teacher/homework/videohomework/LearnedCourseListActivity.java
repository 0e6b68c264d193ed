/*
 * Lists the students who have studied the course tied to a homework, taken from the relId extra,
 * under a header that shows their count. onCreate wires the views, title, header and adapter, then
 * calls loadCourseList once. loadCourseList fetches the full list in one request with no page
 * parameter. It maps each returned LearnedCourseBusiness into a display-only LearnedCourse and
 * replaces the adapter's data. Pull-to-refresh repeats that load, and load-more only closes the
 * footer. The loading, empty, error and content states are switched through the
 * BaseLoadingActivity helpers.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;

public class LearnedCourseListActivity extends BaseLoadingActivity implements SwipeRefreshLayout.OnRefreshListener , LoadMoreListView.OnLoadMoreListener{

    @Bind(R.id.rl_course)
    RefreshListViewL mRlCourse;
    @Bind(R.id.empty_view)
    EmptyDataView emptyDataView;
    @Bind(R.id.ll_video)
    LinearLayout llVideo;

    private TextView studyCountView;
    private LearnedCourseAdapter courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learned_course_list);
        // Registers the empty view and the content container for the show*View helpers; it must
        // run before loadCourseList, whose callbacks use those helpers.
        setLoadingViews(emptyDataView, llVideo);
        // The empty view's button retries the same full load.
        emptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCourseList();
            }
        });
        setTextById(R.id.tv_com_title,getHomeworkTitle());
        // The header is inflated without a parent; only its count TextView is kept, so each load
        // can rewrite the count.
        View headeView = LayoutInflater.from(this).inflate(R.layout.head_teacher_learned_course,null,false);
        studyCountView = (TextView) headeView.findViewById(R.id.tv_study_count);
        mRlCourse.setHeadeView(headeView);
        // The adapter starts with no data and is filled by setData once a response arrives.
        courseAdapter = new LearnedCourseAdapter(this,null);
        mRlCourse.setAdapter(courseAdapter);
        mRlCourse.setOnLoadMoreListener(this);
        mRlCourse.setOnRefresh(this);
        loadCourseList();
    }

    public void loadCourseList() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId",getRelId());
        ApiHttpClient.get(this, ResBox.getInstance().getLearnedCourseList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                List<LearnedCourseBusiness> courses = res.getAsList("list", LearnedCourseBusiness.class);
                // A null or empty "list" shows the empty view instead of clearing the adapter.
                if(Util.isEmpty(courses)){
                    showEmptyView();
                }else{
                    List<LearnedCourse> list = new ArrayList<>();
                    for(LearnedCourseBusiness course : courses){
                        // Each server record becomes a row holding the display name, a ready-made
                        // study-time label and an avatar URL; no other fields are carried over.
                        LearnedCourse learnedCourse = new LearnedCourse();
                        learnedCourse.setName(course.getTrueName());
                        // watch duration is given in seconds
                        learnedCourse.setLearingTime("学习时长："+Util.formatDuration(course.getWatchDuration() * 1000));
                        // The avatar URL is built from the numeric user id converted to text.
                        learnedCourse.setHeadUrl(ResBox.getInstance().resourceUserHead(Util.toString(course.getUserId())));
                        list.add(learnedCourse);
                    }
                    // setData replaces the rows rather than appending, so a refresh does not
                    // duplicate students.
                    courseAdapter.setData(list);
                    // The count is the number of mapped rows, e.g. 12 records give "(12)".
                    studyCountView.setText("已学习该周周通课程的学生("+list.size()+")");
                    showContentView();
                    mRlCourse.stopRefresh();
                }
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                // On failure the error view is shown and the pull-to-refresh spinner is stopped.
                showErrorView();
                mRlCourse.stopRefresh();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view is shown when the request starts, before any result.
                showLoadingView();
            }
        });
    }

    @Override
    public void onRefresh() {
        loadCourseList();
    }

    @Override
    public void onLoadMore() {
        // Because all rows arrive in one request, load-more has nothing to fetch and only ends the
        // footer's loading state.
        mRlCourse.onLoadMoreComplete();
    }


    /**
     * Binds each LearnedCourse to the item layout: avatar image, name and the preformatted
     * study-time text.
     */
    private class LearnedCourseAdapter extends MCommonAdapter<LearnedCourse> {

        LearnedCourseAdapter(Context context, List<LearnedCourse> datas) {
            super(context, datas, R.layout.item_learing_course);
        }

        @Override
        public void convert(MCommonViewHolder holder, LearnedCourse data) {
            ((RoundImageView)holder.getView(R.id.iv_head)).loadImage(data.getHeadUrl());
            holder.setText(R.id.tv_name,data.getName());
            holder.setText(R.id.tv_learning_time,data.getLearingTime());
        }
    }


    /**
     * Returns null if the launching intent has no "relId" extra.
     */
    public String getRelId(){
        return getIntent().getStringExtra("relId");
    }

    public String getHomeworkTitle(){
        // A missing "homeworkName" extra is concatenated as the text "null".
        return getIntent().getStringExtra("homeworkName")+"的作业";
    }
}
