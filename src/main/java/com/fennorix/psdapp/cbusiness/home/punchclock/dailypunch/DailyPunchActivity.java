/*
 * Shows the daily check-in screen: a header with the signed-in user's streak, target and today's
 * status, and a ranked list of today's check-ins. onCreate creates a DailyPunchPresenter and asks
 * it for the user target. When the target arrives, showUserRecord fills the header, caches the
 * counters and requests today's list, which reaches the adapter through showTodayRecords.
 * Depending on isSign, the punch button either checks preconditions before opening the check-in
 * screen or opens today's detail. A successful check-in reloads both requests.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.home.punchclock.cardrecord.CardRecordActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.personalcardrecord.PersonalCardRecordActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock.PunchTheClockActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

public class DailyPunchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        LoadMoreListView.OnLoadMoreListener, DailyPunchAdapter.DailyCardDetailsCallBack, DailyPunchView,
        NavigationTitleBar.OnRightClickListener {

    @BindView(R.id.ntb_title)
    NavigationTitleBar mNTBTitle;
    @BindView(R.id.rl_block)
    RelativeLayout mRlBlock;
    @BindView(R.id.iv_daily_punch_img)
    RoundImageView mIvDailyPunchImg;
    @BindView(R.id.tv_is_punch)
    TextView mTvIsPunch;
    @BindView(R.id.tv_punch_day)
    TextView mTvPunchDay;
    @BindView(R.id.iv_punch_or_check)
    ImageView mIvPunchOrCheck;
    @BindView(R.id.tv_punch_content)
    TextView mTvPunchContent;
    @BindView(R.id.lv_daily_punch_record)
    RefreshListViewL mLvDailyPunchRecord;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    /**
     * Today's check-in flag from the last user target; 0 means not yet checked in. It stays 0
     * until the first response, so a tap on the punch button before then goes to the precondition
     * check.
     */
    private int isSign;
    private DailyPunchAdapter adapter;
    private DailyPunchPresenter presenter;
    private LoaderImage imageLoader;
    /**
     * Last non-empty user target, null until the first response; the click handlers test it for
     * that reason before navigating.
     */
    private UserRecordEntity userRecord;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A failure while styling the status bar is only logged, so the screen still opens.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // initData and initListeners use the layout's views, so they must run after
        // setContentView.
        setContentView(R.layout.activity_daily_punch);
        initData();
        initListeners();
    }

    private void initData() {
        // The header background follows today's weekday string as returned by TimeUitl.getWeekDay.
        String weekOfDate = TimeUitl.getWeekDay(System.currentTimeMillis());
        setWeekdayBackground(weekOfDate);
        imageLoader = new LoaderImage(this, LoaderImage.userHeadOptions);
        presenter = new DailyPunchPresenter(this);
        presenter.attachView(this);
        // Only the user target is requested here; showUserRecord requests today's list once the
        // target arrives.
        presenter.loadUserTarget();
        // The adapter has no data until showTodayRecords supplies the list.
        adapter = new DailyPunchAdapter(this, null);
        mLvDailyPunchRecord.setAdapter(adapter);
    }

    /**
     * Must run after initData, because it registers on the adapter created there.
     */
    private void initListeners() {
        mNTBTitle.setRightOnClickListener(this);
        adapter.setCallBack(this);
        mLvDailyPunchRecord.setOnRefresh(this);
        mLvDailyPunchRecord.setOnLoadMoreListener(this);
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onSkip() {

            }

            // The retry button on the error or empty page reloads both the user target and today's
            // list.
            @Override
            public void onRefresh() {
                presenter.loadUserTarget();
                DailyPunchActivity.this.onRefresh();
            }
        });
    }

    /**
     * Opens the personal record screen with a header built from the cached target and the
     * signed-in user's identity; does nothing before the target has loaded.
     */
    @Override
    public void onRightClick() {
        if (!StringUtil.isEmpty(userRecord)) {
            PersonalCardRecordActivity.start(this, presenter.buildTitleEntity(userRecord));
        }
    }

    /**
     * If the user has not checked in (isSign 0), this fetches the preconditions, and the answer
     * arrives in showPreconditions. Otherwise it opens the user's own check-in detail for today,
     * built from the cached target.
     */
    @OnClick(R.id.iv_punch_or_check)
    void toPunchRecord() {
        if (isSign == 0) {
            presenter.loadPreconditions();
        } else {
            if (!StringUtil.isEmpty(userRecord)) {
                DailyCardDetailActivity.start(this, presenter.buildDetailFromUser(userRecord));
            }
        }
    }

    @OnClick(R.id.iv_clock_more)
    void toClockMore() {
        if (!StringUtil.isEmpty(userRecord)) {
            CardRecordActivity.start(this, userRecord);
        }

    }

    /**
     * The user may check in if at least one precondition has status 1; otherwise a dialog about
     * the tasks to do first is shown. For statuses 0, 1, 0 the flag is set on the second entry and
     * the check-in screen opens. Request code 99 is matched in onActivityResult.
     */
    @Override
    public void showPreconditions(List<PreconditionEntity> list) {
        boolean isEligible = false;
        if (list != null)
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getStatus() == 1) {
                    isEligible = true;
                }
            }
        if (!isEligible) {
            new PunchCardBeforeTaskDialogFragment().show(getSupportFragmentManager(), "PunchCardBeforeTask");
        } else {
            startActivityForResultByClass(PunchTheClockActivity.class, 99);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showUserRecord(UserRecordEntity userRecordEntity) {
        // Today's list is requested first, so it is reloaded on every target load, including after
        // a check-in.
        presenter.loadTodayRecords();
        mPageState.showSuccess();
        if (!StringUtil.isEmpty(userRecordEntity)) {
            this.userRecord = userRecordEntity;
        }
        imageLoader.displayImageDefault(mIvDailyPunchImg, ResBox.getInstance().resourceUserHead(StringUtil.valueOf(userRecordEntity.getUserId())));
        Integer days = userRecordEntity.getDays();
        Integer targetDays = userRecordEntity.getTargetDays();
        mTvPunchDay.setText(StringUtil.valueOf(days));
        // The remaining days decide the message. With a target of 21 and 15 days done, 6 days
        // remain and the countdown text is shown; when the two values are equal, 0 remain and the
        // completion text is shown.
        int remainDays = targetDays - days;
        if (remainDays == 0)
            mTvPunchContent.setText("恭喜完成本期目标 ( " + targetDays + " 天) ! 继续加油! ");
        else {
            mTvPunchContent.setText("距离下一目标 ( " + targetDays + "天 ) 还有" + remainDays + "天, 继续加油! ");
        }
        // 放入缓存
        PreferencesCache.getInstance().saveObject(Token.getMainUserId() + "days", days);
        // Each key is the main user id followed by a fixed suffix, so each signed-in user gets
        // separate cached counters.
        PreferencesCache.getInstance().saveObject(Token.getMainUserId() + "likeNum", userRecordEntity.getLikeNum());
        PreferencesCache.getInstance().saveObject(Token.getMainUserId() + "totalLikeNum", userRecordEntity.getTotalLikeNum());
        PreferencesCache.getInstance().saveObject(Token.getMainUserId() + "totalEncouragementNum", userRecordEntity.getTotalEncouragementNum());

        // Stored for toPunchRecord, which branches on it; the button image switches between the
        // check-in drawable and the view-detail drawable.
        isSign = userRecordEntity.getIsSign();
        if (userRecordEntity.getIsSign() == 0) {
            mTvIsPunch.setText("今日未打卡");
            mIvPunchOrCheck.setImageResource(R.drawable.img_clockin_daka);
        } else {
            mTvIsPunch.setText("今日已打卡");
            mIvPunchOrCheck.setImageResource(R.drawable.img_clockin_chakan);
        }

    }

    @Override
    public void showTodayRecords(List<TodayRecordEntity> todayRecords) {
        // Stopping the pull-to-refresh spinner here and in showEmpty ends the refresh started by
        // onRefresh.
        mLvDailyPunchRecord.stopRefresh();
        mPageState.showSuccess();
        adapter.setData(todayRecords);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError() {
        mPageState.showError();
    }

    @Override
    public void showEmpty() {
        mLvDailyPunchRecord.stopRefresh();
        // An empty list for today replaces the page with the no-record state instead of showing an
        // empty list.
        mPageState.showNoCardRecord();
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    /**
     * Called by the adapter when a row is tapped; opens that record's detail as an existing
     * record.
     */
    @Override
    public void onDailyCardClick(TodayRecordEntity entity) {
        DailyCardDetailActivity.start(this, presenter.buildDetailFromRecord(entity));
    }

    /**
     * Used by pull-to-refresh, the retry button and onActivityResult; it reloads only today's
     * list.
     */
    @Override
    public void onRefresh() {
        presenter.loadTodayRecords();
        mLvDailyPunchRecord.setRefreshing(true);
    }

    /**
     * The list is not paged, so load-more is completed at once.
     */
    @Override
    public void onLoadMore() {
        mLvDailyPunchRecord.onLoadMoreComplete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is the request code used in showPreconditions. Only a successful check-in reloads the
        // target and the list, which switches the header to the checked-in state.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            presenter.loadUserTarget();
            onRefresh();
        }
    }

    /**
     * Each of the seven weekday strings maps to its own background image; any other string falls
     * back to the Monday image.
     */
    private void setWeekdayBackground(String weekOfDate) {
        switch (weekOfDate) {
            case "星期日":
                mRlBlock.setBackgroundResource(R.drawable.img_small_sunday);
                break;
            case "星期一":
                mRlBlock.setBackgroundResource(R.drawable.img_small_monday);
                break;
            case "星期二":
                mRlBlock.setBackgroundResource(R.drawable.img_small_tuesday);
                break;
            case "星期三":
                mRlBlock.setBackgroundResource(R.drawable.img_small_wednesday);
                break;
            case "星期四":
                mRlBlock.setBackgroundResource(R.drawable.img_small_thursday);
                break;
            case "星期五":
                mRlBlock.setBackgroundResource(R.drawable.img_small_friday);
                break;
            case "星期六":
                mRlBlock.setBackgroundResource(R.drawable.img_small_saturday);
                break;
            default:
                mRlBlock.setBackgroundResource(R.drawable.img_small_monday);
                break;
        }
    }

    /**
     * Detaches the view attached in initData; the presenter's callbacks check getView() for null
     * before touching the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }
}
