/*
 * Teacher points screen: a ranking list switchable between country, school and class scopes, under
 * a header with the user's level, total points and progress toward the grade's end points.
 * Rankings come from TeacherIntegrationPresenter through the StudentIntegrationView callbacks,
 * which move a PageStateView between loading, error, empty, no-network and success states. The
 * header comes from MyInfoPresenter's cached info through showMyInfo. The excitationType field
 * remembers the selected scope, so the retry button reloads the right list. Start-up and retry
 * force a server load past the presenter's per-scope cache, while tab taps may reuse it.
 */
package com.fennorix.psdapp.teacher.myinfo.integral;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.GradeInfo;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationAdapter;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationCircleView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationProgressBar;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.myinfo.integral.StudentIntegrationView;
import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;

import java.util.List;

/**
 * <p>我的积分</p>
 *
 */

public class TeacherIntegrationActivity extends BaseActivity implements View.OnClickListener,
        MyInfoView, StudentIntegrationView {

    private ActivityTitleLayout titleLayout;
    private ListView integralListView;
    private ImageButton ruleButton;
    private UserIntegrationCircleView circleView;
    /**
     * Tab labels indexed 0, 1 and 2 by selectTab; each also has a click handler that loads its
     * scope.
     */
    private TextView countryIntegralView;
    private TextView schoolIntegralView;
    private TextView classIntegralView;
    private TextView levelView;

    /**
     * Created with null data and filled by showRankList.
     */
    private UserIntegrationAdapter adapter;

    private PageStateView pageStateView;
    /**
     * Supplies ranking lists per scope and keeps its own cache, so switching back to a tab can
     * skip the network.
     */
    private TeacherIntegrationPresenter presenter;

    /**
     * Starts at country scope, matching selectTab(0) in initViews; updated on each tab tap and
     * read by loadData on retry.
     */
    private ExcitationType excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;
    private UserIntegrationProgressBar progressBar;
    /**
     * Separate presenter for the header; only its cached info is requested here.
     */
    private MyInfoPresenter myInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_integration);
        // Presenters and adapter must exist before initViews runs, since initViews sets the
        // adapter on the list and calls loadData.
        initPresenters();
        initViews();
        bindListeners();
    }

    private void initPresenters() {
        presenter = new TeacherIntegrationPresenter(this, this);
        myInfoPresenter = new MyInfoPresenter(this);
        adapter = new UserIntegrationAdapter(this, null);
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        integralListView = (ListView) findViewById(R.id.lv_integral);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        titleLayout.setTitle("我的积分");
        ruleButton = (ImageButton) findViewById(R.id.ib_integral_rule);
        progressBar = (UserIntegrationProgressBar) findViewById(R.id.pb_filker);
        circleView = (UserIntegrationCircleView) findViewById(R.id.user_integral_view);
        countryIntegralView = (TextView) findViewById(R.id.tv_integral_country);
        schoolIntegralView = (TextView) findViewById(R.id.tv_integral_school);
        classIntegralView = (TextView) findViewById(R.id.tv_integral_class);
        // When the user identity value is 1, the class tab is hidden and only country and school
        // remain.
        if(Token.getUserIdentity() == 1) {
            classIntegralView.setVisibility(View.GONE);
        }
        levelView = (TextView) findViewById(R.id.tv_integral_level);
        integralListView.setAdapter(adapter);
        loadData();
        selectTab(0);
    }

    private void bindListeners() {
        countryIntegralView.setOnClickListener(this);
        schoolIntegralView.setOnClickListener(this);
        classIntegralView.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        // Retry from the error or no-network page repeats the forced load for the currently
        // selected scope and reads the header info again.
        pageStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                loadData();
            }
        });
    }

    /**
     * isForce true skips the presenter's cache, so start-up and retry always request from the
     * server when the network is up.
     */
    private void loadData() {
        presenter.loadIntegration(excitationType, true);
        myInfoPresenter.loadCachedInfo();
    }

    @Override
    public void onRightClick(View v) {
        recordFunctionStat("400015");
        startActivity(new Intent(this, UserPointsDetailActivity.class));
    }

    /**
     * Styles one tab: if its number equals the selected one it gets white text on the selection
     * shape, otherwise theme-blue text on white. For example selectTab(1) styles school as
     * selected and country and class as plain.
     */
    private void updateTabStyle(int selected, int tabNum, TextView textView) {
        int mainColor = getResources().getColor(R.color.theme_main_blue);
        int whiteColor = getResources().getColor(R.color.white);
        if(selected == tabNum) {
            textView.setTextColor(whiteColor);
            textView.setBackgroundResource(R.drawable.shape_points_text_selection);
        } else {
            textView.setTextColor(mainColor);
            textView.setBackgroundResource(R.color.white);
        }
    }

    private void selectTab (int selectedTab) {
        updateTabStyle(selectedTab, 0, countryIntegralView);
        updateTabStyle(selectedTab, 1, schoolIntegralView);
        updateTabStyle(selectedTab, 2, classIntegralView);
    }

    @Override
    public void onClick(View v) {
        // Each tab tap sets the scope before loading, because the retry button reads it later;
        // isForce false lets a cached list for that scope be shown without a request.
        switch (v.getId()) {
            case R.id.ib_integral_rule:
                recordFunctionStat("400040");
                Intent intent = new Intent(this, ShowRuleActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_integral_country:
                excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;
                selectTab(0);
                presenter.loadIntegration(excitationType, false);
                break;
            case R.id.tv_integral_school:
                excitationType = ExcitationType.EXCITATIONTYPE_SCHOOL;
                selectTab(1);
                presenter.loadIntegration(excitationType, false);
                break;
            case R.id.tv_integral_class:
                excitationType = ExcitationType.EXCITATIONTYPE_CLASS;
                selectTab(2);
                presenter.loadIntegration(excitationType, false);
                break;
        }
    }

    @Override
    public void showLoadFailed() {
        // The error state hides the list and also shows a toast, unlike the empty and no-network
        // states.
        pageStateView.showError();
        integralListView.setVisibility(View.GONE);
        showToast("请求出错");
    }

    @Override
    public void showRankList(List<UserIntegration> dataList) {
        // dataList must be non-null since size() is read; a non-empty list is scrolled back to its
        // first row, so a newly chosen scope never starts mid-list.
        pageStateView.showSuccess();
        integralListView.setVisibility(View.VISIBLE);
        adapter.setData(dataList);
        if(dataList.size() > 0) {
            integralListView.setSelection(0);
        }
    }

    @Override
    public void showEmptyList() {
        pageStateView.showEmpty();
        integralListView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetwork() {
        pageStateView.showNetError();
        integralListView.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        pageStateView.showLoading();
        integralListView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the page state view's loading animation, which showLoading may have left running.
        pageStateView.stopLoadingAnimation();
    }

    @Override
    public void showMyInfo(MyInfo info) {
        // A null info leaves the header untouched. Otherwise totalPoints must be a decimal integer
        // string, or Integer.parseInt throws NumberFormatException. The progress bar gets those
        // points against the grade's end points cut to int, so 350 points in a grade ending at 500
        // gives setProgress(350, 500).
        if(info != null) {
            GradeInfo grade = info.getIncentiveGrade();
            levelView.setText(grade.getGradeName());
            progressBar.setProgress(Integer.parseInt(info.getTotalPoints()), (int) grade.getEndPoints());
            circleView.setDisplayNum(Integer.parseInt(info.getTotalPoints()));
        }
    }

    /**
     * A failed cached-info load is ignored, so the level, progress bar and circle keep their
     * previous or initial values.
     */
    @Override
        public void showLoadFailed2() {

        }
}
