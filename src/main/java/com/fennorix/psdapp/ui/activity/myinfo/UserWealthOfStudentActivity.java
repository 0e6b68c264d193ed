/*
 * Shows a student's wealth total and the list of wealth entries. onCreate builds the two
 * presenters and an adapter with no data. initViews finds the views and starts both loads, and
 * initListeners then adds the rule, retry and shop handlers. MyInfoPresenter reports through
 * MyInfoView and only sets the total text. WealthListPresenter reports through WealthInfoView, and
 * those callbacks switch stateView and show or hide the list. Retry runs both loads again with the
 * same excitationType.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.myinfo.MyInfoView;
import com.fennorix.psdapp.view.myinfo.WealthInfoView;
import com.fennorix.psdapp.bean.myinfo.MyInfo;
import com.fennorix.psdapp.bean.myinfo.StudentWealth;
import com.fennorix.psdapp.common.enums.ExcitationType;
import com.fennorix.psdapp.presenter.wealth.WealthListPresenter;
import com.fennorix.psdapp.presenter.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.wealth.WealthAdapter;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.List;

/**
 * 学生财富值（主界面）
 */
public class UserWealthOfStudentActivity extends BaseActivity implements View.OnClickListener, MyInfoView, WealthInfoView {

    private ActivityTitleLayout titleLayout;
    private TextView wealthValueView;
    private ImageButton ruleButton;
    private ListView listView;
    private PageStateView stateView;
    /**
     * Passed on every list load, including retries; nothing in this class changes it.
     */
    private ExcitationType excitationType = ExcitationType.EXCITATIONTYPE_COUNTRY;
    private MyInfoPresenter studentWealthPresenter;
    private WealthListPresenter wealthListPresenter;
    private WealthAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_wealth_of_student);
        initPresenters();
        initViews();
        initListeners();
    }

    private void initPresenters() {
        wealthListPresenter = new WealthListPresenter(this, this);
        // The adapter starts with null data, and onWealthListLoaded fills it.
        adapter = new WealthAdapter(this, null);
        studentWealthPresenter = new MyInfoPresenter(this);
    }

    private void initViews() {
        titleLayout = (ActivityTitleLayout) findViewById(R.id.tl_title);
        listView = (ListView) findViewById(R.id.lv_student_wealth);
        stateView = (PageStateView) findViewById(R.id.page_state_view);
        titleLayout.setTitle("我的财富");
        ruleButton = (ImageButton) findViewById(R.id.ib_wealth_rule);
        wealthValueView = (TextView) findViewById(R.id.tv_student_wealthvalue);
        listView.setAdapter(adapter);
        // The loads start only after the adapter is set on the list and every view has been found,
        // so the callbacks can use them. The listeners are attached just after.
        studentWealthPresenter.loadMyInfo();
        wealthListPresenter.loadWealthList(excitationType);
    }

    private void initListeners() {
        ruleButton.setOnClickListener(this);
        stateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                studentWealthPresenter.loadMyInfo();
                wealthListPresenter.loadWealthList(excitationType);
            }
        });
        // The shop button is found and wired here without keeping a field for it.
        findViewById(R.id.btn_tomall).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Records tracking code 400045, then opens XueMiShopActivity with type 0.
                        showToast("400045");

                        Intent intent = new Intent(UserWealthOfStudentActivity.this, XueMiShopActivity.class);
                        intent.putExtra("type",0);
                        startActivity(intent);
                    }
                }

        );
    }

    /**
     * Records tracking code 400041 and opens the wealth detail screen.
     */
    @Override
    public void onRightClick(View v) {
        showToast("400041");
        startActivity(new Intent(this, StudentWealthDetailActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_wealth_rule:
                // Records tracking code 400043, then opens ShowRuleActivity with type 0.
                showToast("400043");
                Intent intent = new Intent(this, ShowRuleActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shows the error state with its retry button and hides the list.
     */
    @Override
    public void onLoadFailed() {
        stateView.showError();
        listView.setVisibility(View.GONE);
        showMessage("请求出错");
    }

    @Override
    public void onWealthListLoaded(List<StudentWealth> list) {
        stateView.showContent();
        listView.setVisibility(View.VISIBLE);
        adapter.setData(list);
        if (list.size() > 0) {
            listView.setSelection(0);
        }
    }

    @Override
    public void onMyInfoLoaded(MyInfo myInfo) {
        // A null result leaves the total text as it was.
        if (myInfo != null) {
            wealthValueView.setText(myInfo.getXuemi());
        }
    }

    @Override
    public void onMyInfoFailed() {
    }

    @Override
    public void onNoRecord() {
        stateView.showNoRecord();
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onNoData() {
        stateView.showNoData();
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onNetworkError() {
        stateView.showNoNetwork();
        listView.setVisibility(View.GONE);
    }


    @Override
    protected void onDestroy() {
        // Releases stateView after the base class has finished its own teardown.
        super.onDestroy();
        stateView.release();
    }
}
