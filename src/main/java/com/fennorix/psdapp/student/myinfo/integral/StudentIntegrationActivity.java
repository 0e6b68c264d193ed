/*
 * Shows the student's points ranking together with their level, total points and points bar. Two
 * filter headers share one overlay list: the date header fills it with time-period options
 * (DateAdapter), the type header with scope options (TypeAdapter), and selectedFilter records
 * which set is open. Picking an option checks it, relabels its header, stores its type in
 * dateRange or rankType, closes the overlay and calls loadData. Rank results come back through
 * showLoading, showRankList, showEmptyList, showNoNetwork or showLoadFailed, and each of these
 * switches the PageStateView.
 */
package com.fennorix.psdapp.student.myinfo.integral;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.GradeInfo;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfo;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationAdapter;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationCircleView;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserIntegrationProgressBar;
import com.fennorix.psdapp.cbusiness.myinfo.integral.UserPointsDetailActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.ShowRuleActivity;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.myinfo.more.vip.VipWebViewActivity;

import java.util.List;

public class StudentIntegrationActivity extends BaseActivity implements
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        MyInfoView,StudentIntegrationView {

    @BindView(R.id.tl_title)
    ActivityTitleLayout mTlTitle;
    @BindView(R.id.lv_integral)
    ListView mLvIntegral;
    @BindView(R.id.page_state_view)
    PageStateView mStateView;
    //规则
    @BindView(R.id.ib_integral_rule)
    ImageButton mIbIntegralRule;
    //盾牌
    @BindView(R.id.pb_filker)
    UserIntegrationProgressBar mPbFilker;
    //花
    @BindView(R.id.user_integral_view)
    UserIntegrationCircleView mIntegralView;
    //等级
    @BindView(R.id.tv_integral_level)
    TextView mTvLevel;
    //vip
    @BindView(R.id.iv_vip)
    ImageView mIvVip;
    //选择按钮
    @BindView(R.id.ll_checkbox)
    LinearLayout mLlCheckBox;
    @BindView(R.id.ll_check_date)
    LinearLayout mLlCheckDate;
    @BindView(R.id.ll_check_type)
    LinearLayout mLlCheckType;
    @BindView(R.id.framelayout)
    RelativeLayout mFrameLayout;
    @BindView(R.id.lv_articletype)
    ListViewforScrollView mLvReadinType;
    @BindView(R.id.tv_check_state)
    TextView mTvCheckState;
    @BindView(R.id.tv_check_subject)
    TextView mTvCheckSubject;
    @BindView(R.id.iv_check_subject)
    ImageView mIvCheckSubject;
    @BindView(R.id.iv_check_state)
    ImageView mIvCheckState;

    private MyInfoPresenter myInfoPresenter;
    private StudentIntegrationPresenter integrationPresenter;

    /**
     * Stays 0 until a filter header is first tapped. After that it holds stateFilterCode (date
     * options) or subjectFilterCode (scope options), and onItemClick uses it to know which list a
     * tapped position belongs to.
     */
    private int selectedFilter = 0;
    private DateAdapter dateAdapter;
    private TypeAdapter typeAdapter;
    private UserIntegrationAdapter integralAdapter;

    /**
     * These are compile-time constants, which lets them serve as case labels in the switch
     * statements below.
     */
    private final int stateFilterCode = 111;
    private final int subjectFilterCode = 222;

    /**
     * "3" and "this-week" are the types StudentIntegrationModel marks checked at start;
     * onItemClick replaces them with the picked option's type.
     */
    private String rankType = "3";
    private String dateRange = "this-week";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_integration);
        // initComponents must run before initViews, because initViews sets integralAdapter on the
        // list and loadData uses both presenters.
        initComponents();
        initViews();
        showAdError();
    }

    private void initComponents() {
        integrationPresenter = new StudentIntegrationPresenter(this, this);
        myInfoPresenter = new MyInfoPresenter(this);
        integralAdapter = new UserIntegrationAdapter(this, null);
        // Date options come from the presenter's secondary ranks and type options from its primary
        // ranks. onItemClick indexes getSecondaryRanks and getPrimaryRanks by the tapped position,
        // so each adapter's rows must line up with those lists.
        dateAdapter = new DateAdapter(this, integrationPresenter.getSecondaryRanks());
        typeAdapter = new TypeAdapter(this, integrationPresenter.getPrimaryRanks());
    }

    private void initViews() {
        mTlTitle.setTitle("我的积分");
        mLvIntegral.setAdapter(integralAdapter);
        loadData();
    }

    /**
     * Wires click handling. Retry from the state view reloads with the current filters, onSkip
     * does nothing, header, overlay, rule and VIP clicks go to onClick, and option picks go to
     * onItemClick.
     */
    private void showAdError() {
        mIbIntegralRule.setOnClickListener(this);
        mStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                StudentIntegrationActivity.this.loadData();
            }

            @Override
            public void onSkip() {

            }
        });
        mLlCheckDate.setOnClickListener(this);
        mLlCheckType.setOnClickListener(this);
        mLvReadinType.setOnItemClickListener(this);
        mFrameLayout.setOnClickListener(this);
        mIvVip.setOnClickListener(this);

    }

    /**
     * Sends both requests with the current rankType and dateRange; this runs at start, on retry
     * and after every option pick.
     */
    private void loadData() {
        integrationPresenter.loadIntegrationRanks(rankType, dateRange);
        myInfoPresenter.loadCachedInfo();
    }

    @Override
    public void onRightClick(View v) {
        recordFunctionStat("400015");
        Intent intent = new Intent(this, UserPointsDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_vip:
                Intent intent = new Intent(this, VipWebViewActivity.class);
                startActivity(intent);
                break;
            // Tapping the overlay closes it and resets the arrow of whichever header
            // selectedFilter names; the header's text colour is left as it was.
            case R.id.framelayout:
                mFrameLayout.setVisibility(View.GONE);
                switch (selectedFilter) {
                    case stateFilterCode:
                        mIvCheckState.setImageResource(R.drawable.icon_arrow_down_true);
                        break;
                    case subjectFilterCode:
                        mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_true);
                        break;
                }
                break;
            case R.id.ib_integral_rule:
                recordFunctionStat("400040");
                Intent intent2 = new Intent(this, ShowRuleActivity.class);
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.ll_check_date:
                // Going from the scope list to the date list keeps the overlay open.
                // updateFilterSelection(0) highlights the date header and greys the scope header,
                // then the list's adapter is swapped.
                if (selectedFilter == subjectFilterCode) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    updateFilterSelection(0);
                    mLvReadinType.setAdapter(dateAdapter);
                    selectedFilter = stateFilterCode;
                } else {
                    // Starting from no filter or the date filter, a tap toggles the overlay:
                    // opening highlights the date header with an up arrow, and closing greys it
                    // with a down arrow.
                    selectedFilter = stateFilterCode;
                    if (mFrameLayout.getVisibility() == View.GONE) {
                        mFrameLayout.setVisibility(View.VISIBLE);
                        mLvReadinType.setAdapter(dateAdapter);
                        mIvCheckState.setImageResource(R.drawable.icon_arrow_up_true);
                        mTvCheckState.setTextColor(getResources().getColor(R.color.theme_main_blue));
                    } else {
                        mIvCheckState.setImageResource(R.drawable.icon_arrow_down_false);
                        mTvCheckState.setTextColor(getResources().getColor(R.color.color_text_content));
                        mFrameLayout.setVisibility(View.GONE);
                    }
                }
                break;

            case R.id.ll_check_type:      //统计对象选择
                // Mirrors the date case with the roles swapped: coming from the date list swaps in
                // typeAdapter and calls updateFilterSelection(1); otherwise the tap toggles the
                // overlay.
                if (selectedFilter == stateFilterCode) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    selectedFilter = subjectFilterCode;
                    mLvReadinType.setAdapter(typeAdapter);
                    updateFilterSelection(1);
                } else {
                    selectedFilter = subjectFilterCode;
                    if (mFrameLayout.getVisibility() == View.GONE) {
                        mFrameLayout.setVisibility(View.VISIBLE);
                        mLvReadinType.setAdapter(typeAdapter);
                        mIvCheckSubject.setImageResource(R.drawable.icon_arrow_up_true);
                        mTvCheckSubject.setTextColor(getResources().getColor(R.color.theme_main_blue));
                    } else {
                        mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_false);
                        mTvCheckSubject.setTextColor(getResources().getColor(R.color.color_text_content));
                        mFrameLayout.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    /**
     * Highlights the pair (blue text, up arrow) when i equals id and greys it (down arrow)
     * otherwise. For example, updateFilterSelection(1) greys id 0 and highlights id 1.
     */
    private void updateFilterItem(int i, int id, TextView tv, ImageView iv) {
        int colorTrue = getResources().getColor(R.color.theme_main_blue);
        int colorFalse = getResources().getColor(R.color.color_text_content);
        if (i == id) {
            tv.setTextColor(colorTrue);
            iv.setImageResource(R.drawable.icon_arrow_up_true);
        } else {
            tv.setTextColor(colorFalse);
            iv.setImageResource(R.drawable.icon_arrow_down_false);
        }
    }


    /**
     * i is 0 for the date header and 1 for the scope header, so exactly one of the two pairs ends
     * up highlighted.
     */
    private void updateFilterSelection(int i) {
        updateFilterItem(i, 0, mTvCheckState, mIvCheckState);
        updateFilterItem(i, 1, mTvCheckSubject, mIvCheckSubject);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With selectedFilter still 0, neither case runs, yet the overlay is still hidden and the
        // data is reloaded.
        switch (selectedFilter) {
            case stateFilterCode:
                // Clearing every option before checking the tapped one keeps at most one time
                // option checked.
                for (StudentPointsRank popVo : integrationPresenter.getSecondaryRanks()) {
                    popVo.setChecked(false);
                }
                integrationPresenter.getSecondaryRanks().get(position).setChecked(true);
                //在列表中显示为选中的状态
                dateAdapter.notifyDataSetChanged();
                mTvCheckState.setText(integrationPresenter.getSecondaryRanks().get(position).getName());
                // down_true marks the header as closed with a chosen value, unlike the grey
                // down_false used when the header is closed by toggling.
                mIvCheckState.setImageResource(R.drawable.icon_arrow_down_true);
                dateRange = integrationPresenter.getSecondaryRanks().get(position).getType();
                break;
            case subjectFilterCode:
                for (StudentPointsRank popVo : integrationPresenter.getPrimaryRanks()) {
                    popVo.setChecked(false);
                }
                integrationPresenter.getPrimaryRanks().get(position).setChecked(true);
                //在列表中显示为选中的状态
                typeAdapter.notifyDataSetChanged();
                mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_true);
                mTvCheckSubject.setText(integrationPresenter.getPrimaryRanks().get(position).getName());
                rankType = integrationPresenter.getPrimaryRanks().get(position).getType();
                break;
        }
        mFrameLayout.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Besides the error state, this shows a toast; the state view's retry then calls loadData
     * again.
     */
    @Override
    public void showLoadFailed() {
        mStateView.showError();
        mLvIntegral.setVisibility(View.GONE);
        showToast2("请求出错");
    }

    @Override
    public void showRankList(List<UserIntegration> list) {
        mStateView.showSuccess();
        mLvIntegral.setVisibility(View.VISIBLE);
        integralAdapter.setData(list);
        if(list.size() > 0){
            mLvIntegral.setSelection(0);
        }
    }
    @Override
    public void showEmptyList() {
        mStateView.showEmpty();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetwork() {
        mStateView.showNetError();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void showMyInfo(MyInfo myInfo) {
        if (myInfo != null) {
            GradeInfo grade = myInfo.getIncentiveGrade();
            mTvLevel.setText(grade.getGradeName());
            mPbFilker.setProgress(Integer.parseInt(myInfo.getTotalPoints()),(int)grade.getEndPoints());
            mIntegralView.setDisplayNum(Integer.parseInt(myInfo.getTotalPoints()));
        }
    }

    @Override
    public void showLoadFailed2() {

    }


    /**
     * TypeAdapter and DateAdapter draw rows the same way: the checked option in theme blue with
     * its tick image visible, every other option in color_555 with the tick hidden. They differ
     * only in the list they are given.
     */
    class TypeAdapter extends CommonAdapter<StudentPointsRank> {
        public TypeAdapter(Context context, List<StudentPointsRank> tests) {
            super(context, tests, R.layout.item_article_type);
        }
        @Override
        public void convert(int position, ViewHolder holder, StudentPointsRank item) {
            TextView textView = (TextView) holder.getView(R.id.tv_article_name);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_article_checked);
            if(item.isChecked()){
                textView.setTextColor(StudentIntegrationActivity.this.getResources().getColor(R.color.theme_main_blue));
                imageView.setVisibility(View.VISIBLE);
            }else{
                textView.setTextColor(StudentIntegrationActivity.this.getResources().getColor(R.color.color_555));
                imageView.setVisibility(View.GONE);
            }
            textView.setText(item.getName());
        }
    }
    class DateAdapter extends CommonAdapter<StudentPointsRank> {
        public DateAdapter(Context context, List<StudentPointsRank> tests) {
            super(context, tests, R.layout.item_article_type);
        }
        @Override
        public void convert(int position, ViewHolder holder, StudentPointsRank item) {
            TextView textView = (TextView) holder.getView(R.id.tv_article_name);
            ImageView imageView = (ImageView) holder.getView(R.id.iv_article_checked);
            if(item.isChecked()){
                textView.setTextColor(StudentIntegrationActivity.this.getResources().getColor(R.color.theme_main_blue));
                imageView.setVisibility(View.VISIBLE);
            }else{
                textView.setTextColor(StudentIntegrationActivity.this.getResources().getColor(R.color.color_555));
                imageView.setVisibility(View.GONE);
            }
            textView.setText(item.getName());
        }
    }
}
