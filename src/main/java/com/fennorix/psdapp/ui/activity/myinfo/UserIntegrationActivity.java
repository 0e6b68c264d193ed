/*
 * Shows the user's points page. Three scope tabs (country, school, class) each pick an
 * ExcitationType, and UserIntegrationPresenter loads the list for that type into a ListView
 * through UserIntegrationAdapter. MyInfoPresenter's cached info fills the level name, the progress
 * bar and the circle count. The presenters report back through the UserIntegrationView and
 * MyInfoView callbacks, which switch PageStateView between loading, empty, error, network-error
 * and success, and the list is visible only on success. excitationType is the shared state: a tab
 * click sets it before loading, and the retry button reloads whatever it holds. onCreate must
 * create the presenters and adapter before initViews, because initViews binds the adapter and
 * starts the first load.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoView;
import com.fennorix.psdapp.view.myinfo.UserIntegrationView;
import com.fennorix.psdapp.cbusiness.bean.GradeInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfo;
import com.fennorix.psdapp.student.myinfo.integral.UserIntegration;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.integration.UserIntegrationPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailActivity;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationAdapter;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationCircleView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationProgressBar;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;

import java.util.List;

/**
 * 描述：积分主页
 */
public class UserIntegrationActivity extends BaseActivity implements View.OnClickListener, MyInfoView, UserIntegrationView {

    private ActivityTitleLayout mTlTitle;

    private UserIntegrationPresenter mUserIntegrationPresenter;

    private PageStateView mPageStateView;
    private TextView mTvIntegralCountry;
    private TextView mTvIntegralSchool;
    private TextView mTvIntegralClass;
    private UserIntegrationProgressBar mProgressBar;
    private TextView mTvIntegralLevel;
    private UserIntegrationCircleView mUserIntegralview;
    private MyInfoPresenter myInfoPresenter;
    private ListView mLvIntegral;
    private ImageButton mIbIntegralRule;
    /**
     * Current scope. It starts at country to match the selectTab(0) call in initViews, and
     * loadData reuses it on retry.
     */
    private ExcitationType excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;
    /**
     * Created with no data; onLoadIntegrationSuccess supplies each list through setData.
     */
    private UserIntegrationAdapter userIntegrationAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_integration);
        // Order matters: initViews uses the adapter and both presenters made here and triggers the
        // first load, and bindListeners needs the views found in initViews.
        initPresenters();
        initViews();
        bindListeners();
    }

    /**
     * 功能描述：初始化Presenter
     */
    private void initPresenters() {
        mUserIntegrationPresenter = new UserIntegrationPresenter(this, this);
        myInfoPresenter = new MyInfoPresenter(this);
        userIntegrationAdapter = new UserIntegrationAdapter(this, null);
    }

    /**
     * 功能描述：初始化View
     */
    private void initViews() {
        mTlTitle = (ActivityTitleLayout) findViewById(R.id.tl_title);
        mLvIntegral = (ListView) findViewById(R.id.lv_integral);
        mPageStateView = (PageStateView) findViewById(R.id.page_state_view);

        mTlTitle.setTitle("我的积分");
        mIbIntegralRule = (ImageButton) findViewById(R.id.ib_integral_rule);

        mProgressBar = (UserIntegrationProgressBar) findViewById(R.id.pb_filker);
        mUserIntegralview = (UserIntegrationCircleView) findViewById(R.id.user_integral_view);
        mTvIntegralCountry = (TextView) findViewById(R.id.tv_integral_country);
        mTvIntegralSchool = (TextView) findViewById(R.id.tv_integral_school);
        mTvIntegralClass = (TextView) findViewById(R.id.tv_integral_class);
        // When the identity value is 1 the class tab is hidden, which leaves only the country and
        // school tabs clickable.
        if (Token.getUserIdentity() == 1) {
            mTvIntegralClass.setVisibility(View.GONE);
        }
        mTvIntegralLevel = (TextView) findViewById(R.id.tv_integral_level);

        mLvIntegral.setAdapter(userIntegrationAdapter);
        // The first load uses the default country scope, and the tab highlight is set to match
        // right after.
        loadData();
        selectTab(0);
    }

    /**
     * 功能描述：加载事件监听
     */
    private void bindListeners() {
        mTvIntegralCountry.setOnClickListener(this);
        mTvIntegralSchool.setOnClickListener(this);
        mTvIntegralClass.setOnClickListener(this);
        mIbIntegralRule.setOnClickListener(this);

        // Retry from an error or empty state reloads both the list for the current scope and the
        // cached user info.
        mPageStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                loadData();
            }
        });
    }

    /**
     * 为页面加载数据
     */
    private void loadData() {
        // Passes true here, whereas tab switches pass false; the list requested is for whatever
        // excitationType holds now.
        mUserIntegrationPresenter.loadIntegration(excitationType, true);
        myInfoPresenter.loadCachedInfo();
    }

    @Override
    public void onRightClick(View view) {
        // Records a usage stat before opening the points detail screen.
        recordFunctionStat("400015");
        startActivity(new Intent(this, UserPointsDetailActivity.class));
    }

    /**
     * 功能描述：设置头部Tab经过事件后的样式变换
     * @param type       当前点击的类别
     * @param tabType    对应的类别
     * @param textView   对应的文本框
     */
    private void updateTabStyle(int type, int tabType, TextView textView) {
        // The tab whose index equals type gets white text on the selection shape; every other tab
        // gets theme blue text on a white background.
        int textColor = getResources().getColor(R.color.theme_main_blue);
        int selectedTextColor = getResources().getColor(R.color.white);
        if (type == tabType) {
            textView.setTextColor(selectedTextColor);
            textView.setBackgroundResource(R.drawable.shape_points_text_selection);
        } else {
            textView.setTextColor(textColor);
            textView.setBackgroundResource(R.color.white);
        }
    }

    /**
     * 功能描述：选择Tab
     * @param type 选中的类别
     */
    private void selectTab(int type) {
        // Indexes 0, 1 and 2 map to country, school and class. For example, selectTab(1)
        // highlights school and resets the other two.
        updateTabStyle(type, 0, mTvIntegralCountry);
        updateTabStyle(type, 1, mTvIntegralSchool);
        updateTabStyle(type, 2, mTvIntegralClass);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            //选择全国
            case R.id.tv_integral_country:
                // The scope is stored before loading, so a later retry through loadData asks for
                // this same tab.
                excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;
                selectTab(0);
                mUserIntegrationPresenter.loadIntegration(excitationType, false);
                break;
            //选择学校
            case R.id.tv_integral_school:
                excitationType = ExcitationType.EXCITATIONTYPE_SCHOOL;
                selectTab(1);
                mUserIntegrationPresenter.loadIntegration(excitationType, false);
                break;
            //选择班级
            case R.id.tv_integral_class:
                excitationType = ExcitationType.EXCITATIONTYPE_CLASS;
                selectTab(2);
                mUserIntegrationPresenter.loadIntegration(excitationType, false);
                break;
            //积分规则
            case R.id.ib_integral_rule:
                recordFunctionStat("400040");
                intent = new Intent(this, ShowRuleActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onLoadIntegrationError() {
        // The error state hides the list behind the error page and also shows a toast.
        mPageStateView.showError();
        mLvIntegral.setVisibility(View.GONE);
        showToast("请求出错");
    }

    @Override
    public void onLoadIntegrationSuccess(List<UserIntegration> userIntegrationList) {
        mPageStateView.showSuccess();
        mLvIntegral.setVisibility(View.VISIBLE);
        // The adapter takes the new list. When the list is not empty, the view jumps back to the
        // first row so a scope switch doesn't keep the old scroll position.
        userIntegrationAdapter.setData(userIntegrationList);
        if (userIntegrationList.size() > 0) {
            mLvIntegral.setSelection(0);
        }

    }

    /**
     * The loading, empty and no-network states each hide the list, so that only PageStateView is
     * visible.
     */
    @Override
    public void onIntegrationLoading() {
        mPageStateView.showLoading();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void onIntegrationEmpty() {
        mPageStateView.showEmpty();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void onIntegrationNoNetwork() {
        mPageStateView.showNetError();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops PageStateView's loading animation when the screen is destroyed.
        mPageStateView.stopLoadingAnimation();
    }

    @Override
    public void showLoadFailed2() {

    }

    @Override
    public void showMyInfo(MyInfo myInfo) {
        // A null info is ignored, leaving the header as it was.
        if (myInfo != null) {
            GradeInfo incentive = myInfo.getIncentiveGrade();

            mTvIntegralLevel.setText(incentive.getGradeName());
            // The total points string is parsed as an int and drawn against the grade's end points
            // as the bar's range; for example, a total of "350" with end points 500 gives
            // setProgress(350, 500). The same total sets the circle view's number.
            mProgressBar.setProgress(Integer.parseInt(myInfo.getTotalPoints()),
                    (int) incentive.getEndPoints());
            mUserIntegralview.setDisplayNum(Integer.parseInt(myInfo.getTotalPoints()));
        }
    }
}
