/*
 * Displays one user's punch-in records under a header of name, school, day count and like and
 * encouragement totals, all taken from the entity passed in the start intent. Records load through
 * a presenter in two steps. showRecords receives a page of records, joins their media ids and asks
 * for audio durations, then showAudioDurations fills the adapter or shows the empty state.
 * Pull-to-refresh, load-more and the page-state retry button all call loadCompleteRecords again
 * with the stored page index. Leaving by the back key or the title bar first stops any playing
 * recording, and onDestroy detaches the view from the presenter.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi.ExchangeXueMiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * 功能描述：个人打卡记录
 */
public class PersonalCardRecordActivity extends BaseActivity implements PersonalCardRecordAdapter.DailyCardDetailsCallBack,
        PersonalCardRecordView, NavigationTitleBar.OnLeftClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreListView.OnLoadMoreListener {

    /**
     * Copied from the title entity in onCreate and passed on every record load.
     */
    private long userId;
    private String schoolName;
    private PersonalCardRecordTitleEntity titleEntity;

    private PersonalCardRecordPresenter presenter;
    private PersonalCardRecordAdapter adapter;

    @BindView(R.id.ntb_title)
    NavigationTitleBar mNTBTitle;
    @BindView(R.id.iv_personal_card_record)
    RoundImageView mIvUserHead;
    @BindView(R.id.tv_personal_name)
    TextView mTvPersonalName;
    @BindView(R.id.tv_personal_school_name)
    TextView mTvPersonalSchoolName;
    @BindView(R.id.tv_personal_day)
    TextView mTvPersonalDay;
    @BindView(R.id.iv_exchange)
    ImageView mIvExchange;
    @BindView(R.id.tv_give)
    TextView mTvGive;
    @BindView(R.id.tv_encourage)
    TextView mTvEncourgae;
    @BindView(R.id.lv_personal)
    RefreshListViewL mLvPersonal;
    @BindView(R.id.page_state)
    PageStateView mPageState;

    /**
     * Page index last reported by the presenter through showRecords; starts at 0 and is reused for
     * both refresh and load-more requests.
     */
    private int pageIndex = 0;

    /**
     * Entry point; the entity travels as a Serializable extra under "title_entity", which onCreate
     * reads back.
     */
    public static void start(Context context, PersonalCardRecordTitleEntity titleEntity) {
        Intent intent = new Intent(context, PersonalCardRecordActivity.class);
        intent.putExtra("title_entity", titleEntity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures in status bar styling are only printed, so the screen still opens.
        try {
            //透明状态栏
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            //白天文字和图片设置成深色
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_personal_card_record);
        // Precondition: the intent carries the extra; without it titleEntity is null and the next
        // line throws.
        titleEntity = (PersonalCardRecordTitleEntity) getIntent().getSerializableExtra("title_entity");
        userId = titleEntity.getUserId();
        schoolName = titleEntity.getSchoolName();
        // initViews must run before initListeners, because initListeners registers the callback on
        // the adapter created in initViews.
        initViews();
        initListeners();
    }

    /**
     * 初始化
     */
    private void initViews() {
        if (titleEntity.isShowExchange()) {
            mIvExchange.setVisibility(View.VISIBLE);
        } else {
            mIvExchange.setVisibility(View.GONE);
        }
        presenter = new PersonalCardRecordPresenter(this);
        presenter.attachView(this);
        // Starts the first load in "refresh" mode from page 0, before the header and adapter are
        // set up.
        presenter.loadCompleteRecords(pageIndex, "refresh", userId);

        //给控件赋值
        mTvGive.setText(StringUtil.valueOf(titleEntity.getTotalLikeNum())); //点赞
        mTvEncourgae.setText(StringUtil.valueOf(titleEntity.getTotalEncouragementNum())); //鼓励

        //load head
        final LoaderImage loadocImage = new LoaderImage(this, LoaderImage.userHeadOptions);
        loadocImage.displayImageDefault(mIvUserHead, ResBox.getInstance().resourceUserHead(StringUtil
                .valueOf(userId)));
        mTvPersonalName.setText(titleEntity.getTrueName());
        // Falls back to the logged-in school name from Token when the entity has none.
        if (StringUtil.isEmpty(schoolName)) {
            mTvPersonalSchoolName.setText(Token.getSchoolName());
        } else {
            mTvPersonalSchoolName.setText(schoolName);
        }
        mTvPersonalDay.setText(titleEntity.getDays());

        // Created with no data; rows arrive only through showAudioDurations.
        adapter = new PersonalCardRecordAdapter(this, null);
        mLvPersonal.setAdapter(adapter);
    }

    /**
     * 初始化listener
     */
    private void initListeners() {
        mNTBTitle.setLeftOnClickListener(this);
        adapter.setCallBack(this);
        mLvPersonal.setOnRefresh(this);
        mLvPersonal.setOnLoadMoreListener(this);
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {
            }

            @Override
            public void onRefresh() {
                // Retry from the page-state view takes the same path as pull-to-refresh.
                PersonalCardRecordActivity.this.onRefresh();
            }
        });
    }

    @OnClick(R.id.iv_exchange)
    void toExchange() {
        startActivityByClass(ExchangeXueMiActivity.class);
    }

    /**
     * 加载音频
     */
    @Override
    public void showAudioDurations(List<PersonalCardRecordEntity> entities) {
        mLvPersonal.stopRefresh();
        // A null or empty merged list shows the no-record state and leaves the adapter's current
        // data in place.
        if (Util.isEmpty(entities)) {
            mPageState.showNoCardRecord();
        } else {
            mPageState.showSuccess();
            adapter.setData(entities);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示获取的数据
     */
    @Override
    public void showRecords(int pageIndex, List<PersonalCardRecordEntity> entities) {
        this.pageIndex = pageIndex;
        // Second loading step: the records are not shown yet; their media ids are joined (ids a
        // and b become "a,b") and durations are requested for them.
        String mediaIds = presenter.getModel().joinMediaIds(entities);
        presenter.loadAudioDurations(mediaIds);
    }

    /**
     * 接口错误
     */
    @Override
    public void showError() {
        // Unlike showEmpty, this leaves the refresh indicator as it is.
        mPageState.showError();
    }

    /**
     * 数据为空
     */
    @Override
    public void showEmpty() {
        mLvPersonal.stopRefresh();
        mPageState.showNoCardRecord();
    }

    /**
     * 没有更多数据
     */
    @Override
    public void showNoMoreData() {
        showToast2("没有更多打卡了呦...");
    }

    /**
     * 显示刷新状态
     */
    @Override
    public void showRefreshing() {
        mPageState.showLoading();
    }

    /**
     * 刷新数据
     */
    @Override
    public void onRefresh() {
        presenter.loadCompleteRecords(pageIndex, "refresh", userId);
        // The refresh spinner is turned on after the request is issued and turned off in
        // showAudioDurations or showEmpty.
        mLvPersonal.setRefreshing(true);
    }

    @Override
    public void onLoadMore() {
        presenter.loadCompleteRecords(pageIndex, "load", userId);
        // Load-more completion is signalled right after the request is issued, not when the data
        // arrives.
        mLvPersonal.onLoadMoreComplete();
    }

    @Override
    public void onLeftClick() {
        // Playback is released only while it is running, so the recording does not continue after
        // the screen closes; the back key handler below repeats the same steps.
        if (RecordPlayer.isPlaying()) {
            RecordPlayer.release();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (RecordPlayer.isPlaying()) {
                RecordPlayer.release();
            }
            finish();
            // Returning true consumes the back key, so the default handling does not also run.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onCardClick(PersonalCardRecordEntity entity) {
        // The model converts the row into the detail entity that DailyCardDetailActivity is
        // started with.
        DailyCardDetailActivity.start(this, presenter.getModel().toDetailEntity(entity));
    }
}
