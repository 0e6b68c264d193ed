/*
 * Shows the student VIP area as a paged list with pull-to-refresh and load-more. onCreate loads
 * tags for the main user, creates a StudentVipAreaPresenter, attaches this activity as its view,
 * and wires the list and the page state retry button. It then requests page 1 and starts a looping
 * shake on the title's right image. The presenter answers through showList, showEmpty or
 * showError, and each of these ends any running refresh or load-more. pageIndex is the shared
 * cursor: refresh resets it to 1, load-more advances it, and showList uses it to choose between
 * replacing and appending rows. Tags are saved again in onDestroy.
 */
package com.fennorix.psdapp.student.classes;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class StudentVipAreaActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener, StudentVipAreaView {


    @BindView(R.id.lv_student_vip_area)
    RefreshListViewL mLvStudentVipArea;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    @BindView(R.id.title)
    ActivityTitleLayout mTitle;

    private StudentVipAreaAdapter adapter;
    private StudentVipAreaPresenter presenter;
    /**
     * Page to request next: page 1 means the list is replaced, and higher pages are appended.
     */
    private int pageIndex = 1;
    public List<StudentVipArea> vipAreaList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_vip_area);

        // Loads tags for the main user with this fixed type code; onDestroy saves them for the
        // same user.
        TagsUtil.getInstance().loadTags(Token.getMainUserId(), 1001);

        presenter = new StudentVipAreaPresenter(this);
        // attachView comes before the first loadPage, so the presenter already has this view when
        // it reports results.
        presenter.attachView(this);
        adapter = new StudentVipAreaAdapter(this, vipAreaList);
        mLvStudentVipArea.setAdapter(adapter);
        mLvStudentVipArea.setOnRefresh(this);
        mLvStudentVipArea.setOnLoadMoreListener(this);
        presenter.loadPage(pageIndex);
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retry requests the current pageIndex again, not page 1.
                presenter.loadPage(pageIndex);
            }

            @Override
            public void onSkip() {

            }
        });

        mTitle.setRightImgAnimation(createShakeAnimation());
    }

    @Override
    public void onRightClick(View v) {
        startActivityByClass(VipWebViewActivity.class);
    }

    @Override
    public void showList(List<StudentVipArea> areaList) {
        // Example: after a refresh pageIndex is 1 and the rows are replaced; after one load-more
        // it is 2 and the new rows are added below the old ones.
        if (pageIndex == 1) {
            adapter.setData(areaList);
        } else {
            adapter.addData(areaList);
        }
        mLvStudentVipArea.stopRefresh();
        mLvStudentVipArea.onLoadMoreComplete();
        mPageState.showSuccess();
    }

    @Override
    public void showEmpty() {
        // Both indicators are stopped here and in showError, so neither keeps spinning whichever
        // action started the request.
        mLvStudentVipArea.stopRefresh();
        mLvStudentVipArea.onLoadMoreComplete();
        mPageState.showEmpty();
    }

    @Override
    public void showError() {
        mLvStudentVipArea.stopRefresh();
        mLvStudentVipArea.onLoadMoreComplete();
        mPageState.showError();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadPage(pageIndex);
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        presenter.loadPage(pageIndex);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TagsUtil.getInstance().saveTags(Token.getMainUserId());
    }

    /**
     * Elastic curve 2^(-10x)·sin(2π(x−0.1)/0.4)+1, where 0.4/4 gives the 0.1 shift. At x=0 it is
     * 1·sin(−π/2)+1 = 0, and at x=1 it is about 0.00098·sin(4.5π)+1 ≈ 1.001, so the motion
     * overshoots and settles with swings that shrink as x rises.
     */
    public class MyInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float x) {
            return (float) (Math.pow(2.0D, -10.0F * x) * Math.sin(2.0D * Math.PI * (x - 0.4F / 4.0F) / 0.4F) + 1.0D);
        }
    }


    private Animation createShakeAnimation() {
        // Moves the view horizontally from 3 pixels left of its position to 15 pixels right, with
        // no vertical movement. Each 2000 ms pass plays forward and then in reverse, forever.
        TranslateAnimation mShakeAnimation = new TranslateAnimation(-3, 15f, 0, 0);
        mShakeAnimation.setDuration(2000);
        mShakeAnimation.setRepeatCount(Animation.INFINITE);
        mShakeAnimation.setRepeatMode(Animation.REVERSE);
        mShakeAnimation.setInterpolator(new MyInterpolator());
        return mShakeAnimation;
    }
}
