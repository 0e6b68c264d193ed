/*
 * Screen listing the student's weak knowledge points in two parts: points added this week, in a
 * list inside the header, and earlier points, paged in the refresh list below. Filter state lives
 * in fields: resolved status, subject, sort order and page index. Each filter tap or
 * pull-to-refresh calls onRefresh, which asks the presenter for both lists, and the presenter
 * answers through the show methods of WeaknessKnowLedgeView. showAdError creates the presenter and
 * adapters, so setListeners has to run after it, and onDestroy detaches the presenter.
 */
package com.fennorix.psdapp.student.weeklyexam.weaknessknowledge;

import android.annotation.SuppressLint;
import java.util.Date;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.Wrongtopicbook.AWrongTopicActivity;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.TimeUtils;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.vipimprovescore.VideoInFoEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SetTextI18n")
public class WeaknessKnowLedgeActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener, SubjectNameAdapter.RecycleViewItemClickListener,
        ThisWeekAddAdapter.ThisWeekAddListener, WeaknessKnowLedgeView {

    @BindView(R.id.rlv_behave)
    RefreshListViewL mRLVBehave;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    @BindView(R.id.wb_all)
    WeaknessButton mWbAll;
    @BindView(R.id.wb_resolved)
    WeaknessButton mWbResolved;
    @BindView(R.id.wb_unresolved)
    WeaknessButton mWbUnResolved;
    @BindView(R.id.rv_subject)
    RecyclerView mRvSubject;

    private TextView emptyView;
    private ThisWeekAddAdapter thisWeekAdapter;
    private ThisWeekAddAdapter behaveAdapter;
    private ListViewforScrollView thisWeekList;
    private RelativeLayout beforeWeekEmptyLayout;
    private TextView timeSortView;
    private TextView wrongNumSortView;


    /**
     * Resolved filter sent to the presenter: null for all points, 1 for resolved, 0 for
     * unresolved, set by the three filter buttons.
     */
    private Integer resolvedFilter = null;
    /**
     * Null means no subject filter; it is set from the subject strip's tag in onItemClick.
     */
    private Integer subjectId = null;
    /**
     * Either "new" (by time) or "quantity" (by wrong count), switched by the two sort labels.
     */
    private String sortType = "new";
    /**
     * Page index last reported by showKnowLedgePage, sent back with each later load.
     */
    private int pageIndex = 0;
    private WeaknessKnowLedgePresenter presenter;
    private SubjectNameAdapter subjectAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling errors are caught and printed so the screen still opens.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this,StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The layout must be in place before showAdError, which uses mRLVBehave and mRvSubject.
        setContentView(R.layout.activity_weakness_know_ledge);
        showAdError();
        setListeners();
    }

    private void showAdError() {
        initHeaderView();
        presenter = new WeaknessKnowLedgePresenter();
        presenter.attachView(this);
        // Subjects come from the presenter here, once, when the screen is built.
        setupSubjectList(presenter.getHomeworkSubjects());
        onRefresh();
        // Both adapters start without data; the show methods fill them later.
        thisWeekAdapter = new ThisWeekAddAdapter(this, null);
        thisWeekList.setAdapter(thisWeekAdapter);
        behaveAdapter = new ThisWeekAddAdapter(this, null);
        mRLVBehave.setAdapter(behaveAdapter);
        mRLVBehave.setdividerHeight(10);
    }

    private void initHeaderView() {
        View headerView = View.inflate(this, R.layout.header_weakness_know_ledge, null);
        emptyView = (TextView) headerView.findViewById(R.id.tv_this_week_no_add);
        beforeWeekEmptyLayout = (RelativeLayout) headerView.findViewById(R.id.rl_before_week_no_add);
        thisWeekList = (ListViewforScrollView) headerView.findViewById(R.id.lv_this_week);
        TextView thisWeekAdd = (TextView) headerView.findViewById(R.id.tv_this_week_add);
        TextView thisWeekBefore = (TextView) headerView.findViewById(R.id.tv_this_week_before);

        // Both section titles include a month and day that TimeUtils derives from today's date.
        thisWeekAdd.setText("本周新增 (" + TimeUtils.getWeekStartMonthDay(new Date()) + "-今) ");

        thisWeekBefore.setText("本周之前 (" + TimeUtils.getSundayMonthDay(new Date()) +
                "及更早) ");

        timeSortView = (TextView) headerView.findViewById(R.id.tv_time);
        wrongNumSortView = (TextView) headerView.findViewById(R.id.tv_wrong_num);
        // The header scrolls with the earlier-points list because it is set as that list's header
        // view.
        mRLVBehave.setHeadeView(headerView);
    }

    private void setListeners() {
        mRLVBehave.setOnRefreshListener(this);
        mRLVBehave.setOnLoadMoreListener(this);
        // Relies on the adapters created in showAdError, so this method must run after it.
        thisWeekAdapter.setListener(this);
        behaveAdapter.setListener(this);
        mWbAll.setOnClickListener(this);
        mWbResolved.setOnClickListener(this);
        mWbUnResolved.setOnClickListener(this);
        timeSortView.setOnClickListener(this);
        wrongNumSortView.setOnClickListener(this);
        // The state view's retry action reruns the same refresh; the skip action does nothing.
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                WeaknessKnowLedgeActivity.this.onRefresh();
            }
            @Override
            public void onSkip() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All toggles its own check mark but always clears resolvedFilter, so it shows every
            // point whether it ends up checked or unchecked, and it unchecks the other two
            // buttons.
            case R.id.wb_all:
                if (mWbAll.isChecked()) {
                    mWbAll.setChecked(false);
                } else {
                    mWbAll.setChecked(true);
                }
                resolvedFilter = null;
                mWbResolved.setChecked(false);
                mWbUnResolved.setChecked(false);
                break;
            // Tapping a checked Resolved button unchecks it and returns to no filter, while
            // tapping it unchecked sets filter 1. At most one of the three buttons stays checked.
            case R.id.wb_resolved:
                if (mWbResolved.isChecked()) {
                    resolvedFilter = null;
                    mWbResolved.setChecked(false);
                } else {
                    resolvedFilter = 1;
                    mWbResolved.setChecked(true);
                }
                mWbAll.setChecked(false);
                mWbUnResolved.setChecked(false);
                break;
            // Same toggle as Resolved, with filter 0.
            case R.id.wb_unresolved:
                if (mWbUnResolved.isChecked()) {
                    resolvedFilter = null;
                    mWbUnResolved.setChecked(false);
                } else {
                    resolvedFilter = 0;
                    mWbUnResolved.setChecked(true);
                }
                mWbAll.setChecked(false);
                mWbResolved.setChecked(false);
                break;
            // The chosen sort label turns dark and the other turns grey.
            case R.id.tv_time:
                sortType = "new";
                timeSortView.setTextColor(getResources().getColor(R.color.color_222222));
                wrongNumSortView.setTextColor(getResources().getColor(R.color.text_color_999999));
                break;
            case R.id.tv_wrong_num:
                sortType = "quantity";
                timeSortView.setTextColor(getResources().getColor(R.color.text_color_999999));
                wrongNumSortView.setTextColor(getResources().getColor(R.color.color_222222));
                break;
        }
        // Every handled tap, filter or sort, reloads both lists with the new state.
        onRefresh();
    }

    private void setupSubjectList(List<HomeworkSubject> subjects) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvSubject.setLayoutManager(layoutManager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mRvSubject.setNestedScrollingEnabled(false);
        }
        // Each subject gets 35 pixels of space on its right, including the last one.
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(35);
        mRvSubject.addItemDecoration(spaceItemDecoration);
        subjectAdapter = new SubjectNameAdapter(this, subjects);
        mRvSubject.setAdapter(subjectAdapter);
        subjectAdapter.setOnItemClickListener(this);

    }

    class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right offset is set; left, top and bottom stay 0.
            outRect.right = spacing;
        }
    }

    @Override
    public void onRefresh() {
        // The this-week request takes no page or sort; only the earlier list gets pageIndex and
        // sortType.
        presenter.loadWeekKnowLedges("refresh", resolvedFilter, subjectId);
        presenter.loadBeforeKnowLedges(pageIndex, "refresh", resolvedFilter, subjectId, sortType);
    }

    @Override
    public void onLoadMore() {
        // Loads only the earlier list, in "load" mode, starting from the stored pageIndex.
        presenter.loadBeforeKnowLedges(pageIndex, "load", resolvedFilter, subjectId, sortType);
    }


    @Override
    public void showKnowLedges(List<WeaknessKnowLedgeEntity> knowLedgeEntities) {
        mRLVBehave.stopRefresh();
        mStateView.showSuccess();
        thisWeekList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // An empty or null result leaves the adapter's previous rows in place.
        if (!Util.isEmpty(knowLedgeEntities)){
            thisWeekAdapter.setData(knowLedgeEntities);
            thisWeekAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showKnowLedgePage(int pageIndex, List<WeaknessKnowLedgeEntity> knowLedgeEntities) {
        mRLVBehave.stopRefresh();
        mRLVBehave.onLoadMoreComplete();
        mStateView.showSuccess();
        beforeWeekEmptyLayout.setVisibility(View.GONE);
        // Stored so that the next onLoadMore or onRefresh sends it back.
        this.pageIndex = pageIndex;
        behaveAdapter.setData(knowLedgeEntities);
        behaveAdapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadError() {
        mStateView.showError();
    }

    @Override
    public void showEmpty() {
        // Only the this-week section is swapped for its empty text; the earlier section is left as
        // it is.
        mRLVBehave.stopRefresh();
        mStateView.showSuccess();
        thisWeekList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRefreshEmpty() {
        mRLVBehave.stopRefresh();
        mRLVBehave.onLoadMoreComplete();
        mStateView.showSuccess();
        // Clears the earlier rows and shows that section's empty layout after a refresh with no
        // results.
        behaveAdapter.clearData();
        beforeWeekEmptyLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoMoreData() {
        // Ends the load-more spinner and shows a toast; the existing rows stay.
        mRLVBehave.onLoadMoreComplete();
        mStateView.showSuccess();
        showToast2("没有更多知识点了呦...");
    }

    @Override
    public void showRefreshStart() {
        mStateView.showLoading();
    }

    @Override
    public void onItemClick(View view, int position) {
        // The tag is the subject id that SubjectNameAdapter put on the tapped name view, so "3"
        // becomes 3. Id 0 turns into null, which sends no subject filter.
        subjectId = Util.toInteger(view.getTag().toString());
        if (subjectId == 0) {
            subjectId = null;
        }
        // The adapter already stored the new selected position before calling here; this redraw
        // moves the highlight.
        subjectAdapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before showAdError created the presenter.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onErrorClick(WeaknessKnowLedgeEntity entity) {
        Intent intent= new Intent(this, AWrongTopicActivity.class);
        // The wrong-question screen gets the point's name, and its id as a string, under the
        // extras "kidName" and "kid".
        intent.putExtra("kidName", entity.getKidName());
        intent.putExtra("kid", StringUtil.valueOf(entity.getKid()));
        startActivity(intent);
    }

    @Override
    public void onVideoClick(VideoInFoEntity videoInfoEntity,long kid) {
        // When video info is present, the video plays from its start time point with the point's
        // id in the extras; otherwise a toast says there is no related video.
        if (!StringUtil.isEmpty(videoInfoEntity)) {
            Map<String, String> map = new HashMap<>();
            map.put("kid", Util.toString(kid));
            KeHaiIntent.getInstance().playVideoWithExtras(this,StringUtil.valueOf(videoInfoEntity.getVideoId()),
                    videoInfoEntity.getStartTimePoint(), "KNO001", map);
        } else {
            showToast2("没有相关视频！");
        }
    }
}
