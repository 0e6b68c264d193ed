/*
 * Shows a student's points screen: a summary with level, progress bar and circle count, a list of
 * point entries, and two drop-down filters for date range and subject type. RankPresenter loads
 * the entries for the current subjectType and dateType and reports back through the
 * IntegrationView callbacks. MyInfoPresenter supplies the summary through showUserInfo. Both
 * filters share one overlay panel and one list view, and selectedFilter records which filter last
 * owned the panel. Header clicks, overlay clicks and item clicks all branch on it, and picking an
 * item stores its type value, closes the panel and reloads both presenters.
 */
package com.fennorix.psdapp.ui.activity.myinfo;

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

import butterknife.Bind;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.userinfo.IntegrationView;
import com.fennorix.psdapp.view.userinfo.MyInfoView;
import com.fennorix.psdapp.bean.myinfo.GradeInfo;
import com.fennorix.psdapp.bean.myinfo.MyInfo;
import com.fennorix.psdapp.bean.myinfo.StudentPointsRank;
import com.fennorix.psdapp.bean.myinfo.UserIntegration;
import com.fennorix.psdapp.presenter.myinfo.RankPresenter;
import com.fennorix.psdapp.presenter.userinfo.MyInfoPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.more.points.UserPointsDetailActivity;
import com.fennorix.psdapp.ui.adapter.points.IntegralAdapter;
import com.fennorix.psdapp.ui.view.UserIntegrationCircleView;
import com.fennorix.psdapp.ui.view.UserIntegrationProgressBar;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.List;

/**
 * 学生积分
 */
public class StudentIntegrationActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,MyInfoView,IntegrationView {

    @Bind(R.id.tl_title)
    ActivityTitleLayout mTlTitle;
    @Bind(R.id.lv_integral) ListView mLvIntegral;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.ib_integral_rule)
    ImageButton mIbIntegralRule;
    @Bind(R.id.pb_filker)
    UserIntegrationProgressBar mPbFilker;
    @Bind(R.id.user_integral_view)
    UserIntegrationCircleView mIntegralView;
    @Bind(R.id.tv_integral_level)
    TextView mTvLevel;
    @Bind(R.id.ll_checkbox)
    LinearLayout mLlCheckBox;
    @Bind(R.id.ll_check_date)
    LinearLayout mLlCheckDate;
    @Bind(R.id.ll_check_type)
    LinearLayout mLlCheckType;
    @Bind(R.id.framelayout)
    RelativeLayout mFrameLayout;
    @Bind(R.id.lv_articletype)
    ListViewforScrollView mLvReadinType;
    @Bind(R.id.tv_check_state) TextView mTvCheckState;
    @Bind(R.id.tv_check_subject)TextView mTvCheckSubject;
    @Bind(R.id.iv_check_subject)
    ImageView mIvCheckSubject;
    @Bind(R.id.iv_check_state)
    ImageView mIvCheckState;
    private RankPresenter rankPresenter;
    private MyInfoPresenter integralPresenter;
    private DateRankAdapter dateAdapter;
    private TypeRankAdapter typeAdapter;
    // 当前展开的筛选项
    private int selectedFilter = 0;
    /**
     * Marker values for selectedFilter. Its start value of 0 matches neither, so the first header
     * tap always takes the toggle branch in onClick.
     */
    private final int stateFilterCode=111;
    private final int subjectFilterCode=222;
    /**
     * Starting filter values for the first load in initViews; onItemClick replaces them with the
     * type of the picked rank.
     */
    private String subjectType = "3";
    private String dateType = "this-week";
    private IntegralAdapter integralAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_integration);

        // Order matters: initViews sets integralAdapter on the list and starts the first load
        // through rankPresenter, so initAdapters has to run before it.
        initAdapters();
        initViews();
        bindListeners();
    }

    private void initAdapters() {
        rankPresenter = new RankPresenter(this,this);
        integralPresenter = new MyInfoPresenter(this);
        // Created with no data; showIntegrationList fills it through setData.
        integralAdapter = new IntegralAdapter(this,null);
        // Each filter adapter is built from the presenter's rank list. onItemClick later flips the
        // checked flags on the items returned by the same getter and then calls
        // notifyDataSetChanged on the adapter.
        dateAdapter = new DateRankAdapter(this, rankPresenter.getDateRanks());
        typeAdapter = new TypeRankAdapter(this, rankPresenter.getTypeRanks());
    }

    private void initViews() {
        mTlTitle.setTitle("我的积分");
        mLvIntegral.setAdapter(integralAdapter);
        onPracticeClick();

    }


    private void bindListeners(){
        mIbIntegralRule.setOnClickListener(this);

        // Retry reruns the same two loads with whatever filter values are currently chosen.
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                onPracticeClick();

            }
        });

        mLlCheckDate.setOnClickListener(this);
        mLlCheckType.setOnClickListener(this);
        mLvReadinType.setOnItemClickListener(this);
        mFrameLayout.setOnClickListener(this);
    }

    /**
     * Reloads the entry list for the current subjectType and dateType, and the summary too. It
     * runs at start, on retry and after every filter pick.
     */
    private void onPracticeClick() {
        rankPresenter.loadIntegrations(subjectType,dateType);
        integralPresenter.loadMyInfo();
    }

    @Override
    public void onRightClick(View v) {
        showToast("400015");
        startActivity(new Intent(this,UserPointsDetailActivity.class));//跳转积分明细
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_integral_rule:
                showToast("400040");
                Intent intent=new Intent(this,ShowRuleActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;

            case R.id.ll_check_date:
                if (selectedFilter == subjectFilterCode) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    // 切换不同的过滤器时需要重置颜色切换为默认状态
                    updateFilterViews(stateFilterCode);
                    mLvReadinType.setAdapter(dateAdapter);
                    selectedFilter = stateFilterCode;
                } else {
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
            case R.id.ll_check_type:
                if (selectedFilter == stateFilterCode) {
                    mFrameLayout.setVisibility(View.VISIBLE);
                    selectedFilter = subjectFilterCode;
                    mLvReadinType.setAdapter(typeAdapter);
                    updateFilterViews(subjectFilterCode);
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
            case R.id.framelayout:
                // A tap on the overlay outside the list hides the panel and turns the active
                // filter's arrow back down. Its text colour and selectedFilter stay unchanged, so
                // the next tap on the same header reopens the panel through the toggle branch.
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
        }
    }

    /**
     * Styles one filter header: the theme colour with an up arrow when filterType equals
     * targetFilterType, otherwise the normal text colour with the plain down arrow.
     */
    private void updateFilterView(int filterType, int targetFilterType, TextView textView, ImageView imageView) {
        int selectedColor = getResources().getColor(R.color.theme_main_blue);
        int normalColor = getResources().getColor(R.color.color_text_content);
        if (filterType == targetFilterType) {
            textView.setTextColor(selectedColor);
            imageView.setImageResource(R.drawable.icon_arrow_up_true);
        } else {
            textView.setTextColor(normalColor);
            imageView.setImageResource(R.drawable.icon_arrow_down_false);
        }
    }

    /**
     * Called with one of the two codes, it highlights that header and resets the other, so exactly
     * one header looks active.
     */
    private void updateFilterViews(int filterType) {
        updateFilterView(filterType, stateFilterCode, mTvCheckState, mIvCheckState);
        updateFilterView(filterType, subjectFilterCode, mTvCheckSubject, mIvCheckSubject);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (selectedFilter){
            case stateFilterCode:

                for(StudentPointsRank rank : rankPresenter.getDateRanks()){
                    rank.setChecked(false);
                }
                rankPresenter.getDateRanks().get(position).setChecked(true);
                dateAdapter.notifyDataSetChanged();
                mTvCheckState.setText(rankPresenter.getDateRanks().get(position).getName());
                mIvCheckState.setImageResource(R.drawable.icon_arrow_down_true);
                dateType=rankPresenter.getDateRanks().get(position).getType();
                break;

            case subjectFilterCode:
                for(StudentPointsRank rank : rankPresenter.getTypeRanks()){
                    rank.setChecked(false);
                }
                rankPresenter.getTypeRanks().get(position).setChecked(true);
                typeAdapter.notifyDataSetChanged();
                mIvCheckSubject.setImageResource(R.drawable.icon_arrow_down_true);
                mTvCheckSubject.setText(rankPresenter.getTypeRanks().get(position).getName());
                subjectType=rankPresenter.getTypeRanks().get(position).getType();
                break;

        }
        mFrameLayout.setVisibility(View.GONE);
        onPracticeClick();

    }

    @Override
    public void showLoadError() {
        mStateView.showError();
        mLvIntegral.setVisibility(View.GONE);
        showMessage("请求出错");
    }

    @Override
    public void showIntegrationList(List<UserIntegration> list) {
        //显示数据，并让lv选中第一项
        mStateView.showContent();
        mLvIntegral.setVisibility(View.VISIBLE);
        integralAdapter.setData(list);
        // The jump to the first row runs only when the list has entries, so an empty result skips
        // setSelection.
        if (list.size()>0){
            mLvIntegral.setSelection(0);
        }
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetwork() {
        mStateView.showNoNetwork();
        mLvIntegral.setVisibility(View.GONE);
    }

    @Override
    public void onLoadComplete() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
            mStateView.release();
    }

    @Override
    public void showUserInfo(MyInfo info) {
        if (info!=null){
            final GradeInfo incentiveGrade = info.getIncentiveGrade();
            mTvLevel.setText(incentiveGrade.getGradeName());
            mPbFilker.updateProgress(Integer.parseInt(info.getTotalPoints()), (int) incentiveGrade.getEndPoints());
            mIntegralView.setDisplayNum(Integer.parseInt(info.getTotalPoints()));


        }
    }


    /**
     * Draws one date-filter row from item_article_type. The checked rank gets the theme colour and
     * a visible tick; any other rank gets the color_555 text colour with the tick hidden. Both
     * branches set colour and tick, so clearing a check shows after notifyDataSetChanged.
     */
    class DateRankAdapter extends BaseListAdapter<StudentPointsRank>{
        public DateRankAdapter(Context context, List<StudentPointsRank> realList) {
            super(context, realList, R.layout.item_article_type);
        }

        @Override
        public void convert(int position, ViewHolder holder, StudentPointsRank date) {
            TextView tv=holder.getView(R.id.tv_article_name);
            ImageView iv=holder.getView(R.id.iv_article_checked);
            if (date.isChecked()){
                tv.setTextColor(getResources().getColor(R.color.theme_main_blue));
                iv.setVisibility(View.VISIBLE);
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_555));
                iv.setVisibility(View.GONE);
            }
            tv.setText(date.getName());
        }
    }

    /**
     * Same row drawing as DateRankAdapter, applied to the subject-type ranks.
     */
    class TypeRankAdapter extends BaseListAdapter<StudentPointsRank> {
        public TypeRankAdapter(Context context, List<StudentPointsRank> realList) {
            super(context, realList, R.layout.item_article_type);
        }

        @Override
        public void convert(int position, ViewHolder holder, StudentPointsRank rank) {
            TextView tv = holder.getView(R.id.tv_article_name);
            ImageView iv = holder.getView(R.id.iv_article_checked);
            if (rank.isChecked()){
                tv.setTextColor(getResources().getColor(R.color.theme_main_blue));
                iv.setVisibility(View.VISIBLE);
            }else{
                tv.setTextColor(getResources().getColor(R.color.color_555));
                iv.setVisibility(View.GONE);
            }
            tv.setText(rank.getName());
        }
    }

}
