/*
 * Shows the student's own xuemi total together with a national xuemi ranking list. onCreate sets
 * the layout, then builds the presenters and adapter, then finds the views and starts both loads,
 * and last attaches the click listeners. The activity serves two presenters. As MyInfoView it
 * receives cached profile info, whose xuemi fills the total. As UserWealthOfStudentView it
 * receives loading, empty, error, no-network and list states from the wealth presenter. Every
 * non-success state hides the list behind the page state view, and showWealthList shows the list
 * again. The retry button on the page state view repeats both loads.
 */
package com.fennorix.psdapp.student.myinfo.wealth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoView;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.XueMiShopActivity;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;
import com.fennorix.psdapp.student.myinfo.xuemidetail.StudentWealthDetailActivity;

import java.util.List;

public class UserWealthOfStudentActivity extends BaseActivity implements View.OnClickListener, MyInfoView, UserWealthOfStudentView {
    private ActivityTitleLayout titleLayout;
    private ImageButton ruleButton;
    private ListView wealthListView;
    private TextView wealthValueView;
    /**
     * Assigned only through UserWealthOfStudentActivity_ViewBinding; showAdError calls a method on
     * it, so that binding must have run before showAdError.
     */
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    private UserWealthOfStudentAdapter adapter;

    private PageStateView pageStateView;
    private UserWealthOfStudentPresenter presenter;
    private MyInfoPresenter myInfoPresenter;
    /**
     * Never changed here, so every load and every retry asks for the country-wide ranking through
     * the rankType parameter.
     */
    private ExcitationType excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wealth_of_student);
        // Order matters: initViews uses the adapter and presenters built here, and showAdError
        // uses ruleButton and pageStateView found in initViews.
        initPresenters();
        initViews();
        showAdError();
    }

    private void initPresenters() {
        presenter = new UserWealthOfStudentPresenter(this, this);
        // Starts with no data; rows appear only after showWealthList passes the fetched list to
        // setData.
        adapter = new UserWealthOfStudentAdapter(this, null);
        myInfoPresenter = new MyInfoPresenter(this);
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        wealthListView = (ListView) findViewById(R.id.lv_student_wealth);
        pageStateView = (PageStateView) findViewById(R.id.page_state_view);
        titleLayout.setTitle("我的财富");
        ruleButton = (ImageButton) findViewById(R.id.ib_wealth_rule);
        wealthValueView = (TextView) findViewById(R.id.tv_student_wealthvalue);
        wealthListView.setAdapter(adapter);
        // The activity was passed to MyInfoPresenter as its view, and showMyInfo puts the cached
        // xuemi into wealthValueView.
        myInfoPresenter.loadCachedInfo();
        presenter.loadWealthRanks(excitationType);
    }

    /**
     * Despite its name, this method only registers listeners: the rule button and VIP image use
     * this activity's onClick, and the retry button and mall button get their own handlers.
     */
    private void showAdError() {
        ruleButton.setOnClickListener(this);
        mIvVip.setOnClickListener(this);
        // A retry repeats both the cached-info load and the ranking request, so the network check
        // in loadWealthRanks runs again.
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                myInfoPresenter.loadCachedInfo();
                presenter.loadWealthRanks(excitationType);
            }

            @Override
            public void onSkip() {

            }
        });
        findViewById(R.id.btn_tomall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records stat code 400045 before opening the xuemi shop.
                recordFunctionStat("400045");
                Intent intent = new Intent(UserWealthOfStudentActivity.this, XueMiShopActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Hook from BaseActivity that opens the wealth detail screen after recording stat code 400041.
     */
    @Override
    public void onRightClick(View v) {
        recordFunctionStat("400041");
        Intent intent = new Intent(this, StudentWealthDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Only the rule button and mIvVip are registered with this listener, so the switch
            // needs no default case.
            case R.id.ib_wealth_rule:
                recordFunctionStat("400043");
                intent = new Intent(this, ShowRuleActivity.class);
                // Passes type 0 so ShowRuleActivity can tell which rule set to show.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.iv_vip:
                intent = new Intent(this, VipWebViewActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showLoadFailed2() {

    }

    @Override
    public void showLoadError() {
        pageStateView.showError();
        wealthListView.setVisibility(View.GONE);
        showToast2("请求出错");
    }

    @Override
    public void showEmpty() {
        pageStateView.showEmpty();
        wealthListView.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetwork() {
        pageStateView.showNetError();
        wealthListView.setVisibility(View.GONE);
    }

    @Override
    public void showMyInfo(MyInfo myInfo) {
        if (myInfo != null) {
            wealthValueView.setText(myInfo.getXuemi());
        }
    }

    @Override
    public void showLoading() {
        pageStateView.showLoading();
        wealthListView.setVisibility(View.GONE);
    }

    @Override
    public void showWealthList(List<StudentWealth> wealthList) {
        // Reached only with a non-empty list from the presenter. The size check still guards
        // setSelection(0), which scrolls the list back to the first rank after a reload.
        pageStateView.showSuccess();
        wealthListView.setVisibility(View.VISIBLE);
        adapter.setData(wealthList);
        if (wealthList.size() > 0) {
            wealthListView.setSelection(0);
        }
    }


}
