/*
 * Shows the user's points: a round progress bar with the level, today's and remaining points, and
 * a pager with a rank page and a today-task page. onCreate finds the views, sets up the empty
 * pager, then starts the presenter. With a "sign_type" extra of 1 it first checks sign-in status,
 * and the result callbacks toggle the sign area and then load points. Otherwise it hides the sign
 * area and loads points at once. showPoints fills the header and creates both pager fragments, and
 * tab clicks or swipes keep the tab styling in step.
 */
package com.fennorix.psdapp.ui.activity.more.points;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.more.points.PointsView;
import com.fennorix.psdapp.bean.more.points.PointsRank;
import com.fennorix.psdapp.bean.more.points.TodayTask;
import com.fennorix.psdapp.bean.more.points.UserPoints;
import com.fennorix.psdapp.presenter.more.points.PointsPresenter;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.parents.concern.ParentAttentionPagerAdapter;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.fragment.points.TodayTaskFragment;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailActivity;
import com.fennorix.psdapp.ui.view.other.points.RoundProgressBar;

import java.util.ArrayList;

/**
 * 我的积分
 */
public class UserPointsActivity extends BaseActivity implements View.OnClickListener,PointsView {
    private TextView titleView;
    private Button backButton;
    private TextView todayPointsText,availablePointsText;
    private TextView rankText,todayTaskText;
    private RoundProgressBar progressView;
    private PointsPresenter presenter;
    private LinearLayout signLayout;
    private ViewPager viewPager;
    private ParentAttentionPagerAdapter pagerAdapter;
    /**
     * Backing list for the pager. It stays empty until showPoints adds the rank fragment at index
     * 0 and the task fragment at index 1, and the tab clicks and selectTab rely on that order.
     */
    private ArrayList<Fragment> fragments=new ArrayList<Fragment>();
    private Button mallButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_points);

        // Order matters: initPager needs the views found by initViews, and initPresenter starts
        // the load whose callbacks fill the pager, so the pager must already be set up.
        initViews();
        initPager();
        initPresenter();
    }



    private void initViews() {
        titleView=(TextView)findViewById(R.id.tv_com_title);
        backButton=(Button)findViewById(R.id.btn_back);

        //进度条
        progressView=(RoundProgressBar)findViewById(R.id.roundprogress_points);
        //当日增加积分
        todayPointsText=(TextView)findViewById(R.id.tv_today_points);
        //目前剩余积分
        availablePointsText=(TextView)findViewById(R.id.tv_available_points);
        //积分排行
        rankText=(TextView) findViewById(R.id.tv_points_rank);
        //今日任务
        todayTaskText=(TextView)findViewById(R.id.tv_points_todaytask);
        viewPager=(ViewPager)findViewById(R.id.points_viewpager);
        //签到按钮
        signLayout=(LinearLayout)findViewById(R.id.ll_points_sign);
        mallButton = (Button) findViewById(R.id.btn_tomall);
        setTextById(R.id.but_submit,getResources().getString(R.string.points_detail));

        setClickListenerById(R.id.but_submit, this);
    }

    private void initPresenter() {
        presenter=new PointsPresenter(this,this);
        // A missing extra defaults to 0, and only 1 leads to the sign-in check.
        int type=getIntent().getIntExtra("sign_type",0);
        if(type==1){
            //每次请求接口是否显示签到按钮
            presenter.checkSignStatus();
        }else {
            signLayout.setVisibility(View.GONE);
            //每次请求接口
            presenter.loadPoints();
        }

        titleView.setText("我的积分");
    }

    private void initPager() {
        pagerAdapter=new ParentAttentionPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        rankText.setOnClickListener(this);
        todayTaskText.setOnClickListener(this);
        mallButton.setOnClickListener(this);

        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;
            case R.id.but_submit:
                //查看积分明细
                showToast("400015");
                startActivity(new Intent(UserPointsActivity.this,UserPointsDetailActivity.class));
                break;
            //积分排行
            case R.id.tv_points_rank:
                showToast("400016");
                // Fragments exist only after points have loaded, so a tab click before that does
                // not switch pages.
                if(fragments.size()>0){
                    viewPager.setCurrentItem(0);
                }

                break;
            case R.id.tv_points_todaytask:
                // Index 1 is the today-task fragment, added second in showPoints.
                if(fragments.size()>0){
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.btn_tomall:
                startActivity(new Intent(UserPointsActivity.this,PointsMallActivity.class));
                break;
        }
    }

    /**
     * 选中的page、左右滑动后会触发
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the tab highlight in step with swipes, not only with tab clicks.
            selectTab(position);
        }
    };

    //带参数、设置选中状态
    private void setTabStyle(int position,int which,TextView tabText) {
        // Highlights tabText when position equals its tab index which: white text on the selection
        // shape, otherwise blue text on white. For example, selectTab(1) gives the rank tab blue
        // on white and the task tab white on the shape.
        int blueTheme = getResources().getColor(R.color.theme_main_blue);
        int textWhite = getResources().getColor(R.color.white);
        if(position==which){
            tabText.setTextColor(textWhite);
            tabText.setBackgroundResource(R.drawable.shape_points_text_selection);
        }else {
            tabText.setTextColor(blueTheme);
            tabText.setBackgroundResource(R.color.white);
        }
    }

    private void selectTab(int position) {
        // Tab index 0 is the rank tab and 1 is the task tab, matching the fragment order in
        // showPoints.
        setTabStyle(position,0, rankText);
        setTabStyle(position,1,todayTaskText);
    }

    /**
     * 请求页面成功后
     */
    @Override
    public void showPoints(UserPoints points, ArrayList<PointsRank> pointsRank, ArrayList<TodayTask> todayTask) {
        // The progress value is the total converted to an int by StringUtil.toInt.
        progressView.setProgress(StringUtil.toInt(points.getTotal()));
        progressView.setPrecent(points.getLvPercent());
        //设置等级
        if(!TextUtils.isEmpty(points.getLv())){
            progressView.setGradeText(points.getLv());
        }else {
            // An empty level shows the placeholder "无" instead of a blank.
            progressView.setGradeText("无");
        }

        //设置今日增加，剩余积分
        todayPointsText.setText(points.getToday());
        if(!TextUtils.isEmpty(points.getLeft())){
            availablePointsText.setText(points.getLeft());
        }else {
            // Empty remaining points are shown as "0".
            availablePointsText.setText("0");
        }

        // Each list goes to its fragment as a parcelable arguments bundle, under the keys
        // "pointsrank" and "todaytask".
        Bundle bundlerank = new Bundle();
        bundlerank.putParcelableArrayList("pointsrank", pointsRank);

        Bundle bundletoday=new Bundle();
        bundletoday.putParcelableArrayList("todaytask",todayTask);
        PointsRankFragment rankFragment=new PointsRankFragment();
        rankFragment.setArguments(bundlerank);

        TodayTaskFragment taskFragment=new TodayTaskFragment();
        taskFragment.setArguments(bundletoday);

        // The fragments are appended in this order, so index 0 is the rank page and index 1 is the
        // task page.
        fragments.add(rankFragment);
        fragments.add(taskFragment);
        pagerAdapter.notifyDataSetChanged();

        //默认选中积分排行
        selectTab(0);
    }


    @Override
    public void showEmpty() {
        Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadError() {
        Toast.makeText(this, "请求不到数据", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSignButton() {
        // Shows the sign-in area, then loads points. hideSignButton does the same but hides the
        // area.
        signLayout.setVisibility(View.VISIBLE);
        presenter.loadPoints();
    }

    @Override
    public void hideSignButton() {
        signLayout.setVisibility(View.GONE);
        presenter.loadPoints();
    }
}
