/*
 * Shows the user's points in two parts: a ranking list filtered by a country, school or class tab,
 * and a header with level, progress bar and points circle. IntegrationPresenter loads the list and
 * reports back through onLoading, onIntegralLoaded, onEmpty, onNetError and onRequestError, each
 * of which sets the page state and list visibility. MyInfoPresenter loads the user info for the
 * header through onMyInfoLoaded. excitationType holds the selected tab and is reused by the
 * initial load and by retry. The presenters and adapter are created before the views, because
 * initViews binds the adapter and starts the first loads.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.iview.myinfo.IntegralView;
import com.fennorix.psdapp.iview.myinfo.MyInfoView;
import com.fennorix.psdapp.bean.myinfo.GradeInfo;
import com.fennorix.psdapp.bean.myinfo.MyInfo;
import com.fennorix.psdapp.bean.myinfo.UserIntegration;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.incentive.IntegrationPresenter;
import com.fennorix.psdapp.presenter.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.more.points.UserPointsDetailActivity;
import com.fennorix.psdapp.ui.adapter.myinfo.IntegralAdapter;
import com.fennorix.psdapp.ui.view.UserIntegrationCircleView;
import com.fennorix.psdapp.ui.view.UserIntegrationProgressBar;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.List;

/**
 * 教师积分 Activity
 */
public class TeacherIntegrationActivity extends BaseActivity implements View.OnClickListener,MyInfoView,IntegralView{

    private ActivityTitleLayout titleLayout;

    private TextView countryText;
    private TextView schoolText;
    private TextView classText;
    private TextView levelText;


    private UserIntegrationProgressBar progressBar;
    private UserIntegrationCircleView circleView;

    private ListView integralList; //积分列表
    private IntegralAdapter adapter; //积分列表适配器

    private PageStateView pageStateView;
    private ImageButton ruleButton;

    private IntegrationPresenter presenter;
    private MyInfoPresenter pointsPresenter;

    /**
     * The default country scope matches the selectTab(0) call in initViews. The tab clicks change
     * it, and retry reloads with whatever it currently holds.
     */
    private ExcitationType excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY; //当前的tab

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_integration);

        // Order matters: initPresenters creates the adapter and presenters that initViews binds
        // and uses to start loading, and bindListeners needs the views found by initViews.
        initPresenters();
        initViews();
        bindListeners();
    }

    private void initPresenters() {
        presenter = new IntegrationPresenter(this, this);
        pointsPresenter = new MyInfoPresenter(this);
        // The adapter starts with no data; onIntegralLoaded supplies the list through setData.
        adapter = new IntegralAdapter(this, null);
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        integralList = (ListView) findViewById(R.id.lv_integral);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);

        titleLayout.setTitle("我的积分");
        ruleButton = (ImageButton) findViewById(R.id.ib_integral_rule);
        progressBar = (UserIntegrationProgressBar) findViewById(R.id.pb_filker);
        circleView= (UserIntegrationCircleView) findViewById(R.id.user_integral_view);
        countryText = (TextView) findViewById(R.id.tv_integral_country);
        schoolText = (TextView) findViewById(R.id.tv_integral_school);
        classText = (TextView) findViewById(R.id.tv_integral_class);

        // When Token.getUserIdentity() returns 1, the class tab is hidden and only the country and
        // school tabs remain.
        if (Token.getUserIdentity() == 1) {
            classText.setVisibility(View.GONE);
        }

        levelText= (TextView) findViewById(R.id.tv_integral_level);


        integralList.setAdapter(adapter);
        // The initial load and retry pass true to loadIntegration, while tab clicks pass false.
        onPracticeClick();//默认加载积分列表
        selectTab(0);
    }

    private void bindListeners() {
        countryText.setOnClickListener(this);
        schoolText.setOnClickListener(this);
        classText.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        pageStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                onPracticeClick();
            }
        });
    }


    /**
     * 加载积分列表和用户信息
     */
    private void onPracticeClick() {
        presenter.loadIntegration(excitationType, true);
        pointsPresenter.loadMyInfo();
    }

    /**
     * 去积分明细界面
     * @param v
     */
    @Override
    public void onRightClick(View v) {
        showToast("400015");
        startActivity(new Intent(TeacherIntegrationActivity.this, UserPointsDetailActivity.class));
    }

    /**
     * 设置选中状态
     */
    private void styleTab(int curTabIndex, int destTabIndex, TextView tab) {
        // The tab whose index matches gets white text on the selection shape; every other tab gets
        // blue text on a white background. For example, selectTab(1) highlights only the school
        // tab.
        Resources resource = getResources();
        int blueColor = resource.getColor(R.color.theme_main_blue);
        int whiteColor = resource.getColor(R.color.white);
        if (curTabIndex == destTabIndex) {
            tab.setTextColor(whiteColor);
            tab.setBackgroundResource(R.drawable.shape_points_text_selection);
        } else {
            tab.setTextColor(blueColor);
            tab.setBackgroundResource(R.color.white);
        }
    }

    /**
     * 选中TAB
     */
    private void selectTab(int tabIndex) {
        styleTab(tabIndex, 0, countryText);
        styleTab(tabIndex, 1, schoolText);
        styleTab(tabIndex, 2, classText);
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View v) {
        // Each tab stores its scope before it highlights and loads, so a later retry uses the
        // newly chosen scope.
        switch (v.getId()) {
            case R.id.tv_integral_country: //国家
                excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;
                selectTab(0);
                presenter.loadIntegration(excitationType, false);
                break;

            case R.id.tv_integral_school: //学校
                excitationType = ExcitationType.EXCITATIONTYPE_SCHOOL;
                selectTab(1);
                presenter.loadIntegration(excitationType, false);
                break;

            case R.id.tv_integral_class: //班级
                excitationType = ExcitationType.EXCITATIONTYPE_CLASS;
                selectTab(2);
                presenter.loadIntegration(excitationType, false);
                break;

            case R.id.ib_integral_rule:
                showToast("400040");
                Intent i=new Intent(this,ShowRuleActivity.class);
                // The rule screen opens with type 1.
                i.putExtra("type",1);
                startActivity(i);
                break;
        }
    }

    /**
     * 网络请求错误
     */
    @Override
    public void onRequestError() {
        // Errors hide the list behind the page state view and also show a message.
        pageStateView.showError();
        integralList.setVisibility(View.GONE);
        showMessage("请求出错");
    }

    /**
     * 加载到积分列表
     */
    @Override
    public void onIntegralLoaded(List<UserIntegration> list) {
        // list must be non-null, because setData and size are called on it. A non-empty list is
        // scrolled back to the first row, so a tab switch starts at the top.
        pageStateView.showSuccess();
        integralList.setVisibility(View.VISIBLE);
        adapter.setData(list);
        if (list.size() > 0) {
            integralList.setSelection(0);
        }
    }

    /**
     * 加载到空数据
     */
    @Override
    public void onEmpty() {
        pageStateView.showNoData();
        integralList.setVisibility(View.GONE);
    }

    /**
     * 网络请求失败
     */
    @Override
    public void onNetError() {
        pageStateView.showNetError();
        integralList.setVisibility(View.GONE);
    }

    /**
     * 加载中
     */
    @Override
    public void onLoading() {
        pageStateView.showLoading();
        integralList.setVisibility(View.GONE);
    }

    @Override
    public void onDataCleared() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the page state view once the activity is destroyed.
        pageStateView.release();
    }


    @Override
    public void onMyInfoLoaded(MyInfo myInfo) {
        // A null result is ignored. The incentive grade must be non-null, and getTotalPoints must
        // hold a decimal integer, or Integer.parseInt throws NumberFormatException.
        if (myInfo!=null){
            GradeInfo grade=myInfo.getIncentiveGrade();
            levelText.setText(grade.getGradeName());
            // The grade's end points are cast to int, which drops any fraction. For example, total
            // "350" and end points 500.0 give setPoints(350, 500).
            progressBar.setPoints(Integer.parseInt(myInfo.getTotalPoints()),(int)grade.getEndPoints());
            circleView.setDisplayNum(Integer.parseInt(myInfo.getTotalPoints()));
        }
    }
}
