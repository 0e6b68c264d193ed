/*
 * Screen that turns the user's collected likes into xuemi, drawing the counts with rolling digit
 * animations. onCreate builds the layout and creates a presenter, then attaches it and asks it to
 * load the user's record. showUserRecord stores the exchangeable like count and fills the texts. A
 * tap on the exchange button checks a 50-like minimum, sends the whole count to the presenter and
 * disables the button. A successful exchange resets the rolling numbers and reloads the record; a
 * failed one shows a toast. onDestroy detaches the presenter so late responses are ignored.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.exchangexuemi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailypunch.UserRecordEntity;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.yy.mobile.rollingtextview.RollingTextView;
import com.yy.mobile.rollingtextview.strategy.Strategy;

import java.util.Arrays;
import java.util.List;

public class ExchangeXueMiActivity extends BaseActivity implements ExchangeXueMiView {


    @BindView(R.id.lottie_view)
    LottieAnimationView mLottieView;
    @BindView(R.id.tv_exchange_xuemi)
    TextView mTvExchangeXueMi;
    @BindView(R.id.tv_exchange_num)
    TextView mTvExchangeNum;
    @BindView(R.id.iv_praise)
    ImageView mIvPraise;
    @BindView(R.id.rtv_praise_num)
    RollingTextView mPraiseNum;
    @BindView(R.id.iv_xue_mi)
    ImageView mIvXueMi;
    @BindView(R.id.rtv_xuemi_num)
    RollingTextView mXueMiNum;
    @BindView(R.id.iv_exchange)
    ImageView mIvExchange;
    private ExchangeXueMiPresenter presenter;
    /**
     * Number of likes that can still be exchanged; only showUserRecord sets it, so until the first
     * record arrives it is 0 and any tap hits the under-50 branch.
     */
    private int likeNum;
    /**
     * Two-element lists built by showUserRecord and read only at index 0 by resetRollingNumbers;
     * that only runs after a successful exchange, which needs a loaded record, so they are set by
     * then.
     */
    List<String> xueMiTexts;
    List<String> praiseTexts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.color_e2413e));
        setContentView(R.layout.activity_exchange_xue_mi);
        // initData starts mLottieView, so it runs after setContentView has built the layout.
        initData();

    }

    private void initData() {
        presenter = new ExchangeXueMiPresenter(this);
        // Attaching before loading makes getView() non-null when the response callback runs.
        presenter.attachView(this);
        presenter.loadUserRecord();
        mLottieView.playAnimation();


    }

    /**
     * 兑换学米
     */
    @OnClick(R.id.iv_exchange)
    void toExchange() {
        // With 49 likes only the toast appears; with 50 or more the entire likeNum is sent, not
        // just 50.
        if(likeNum < 50) {
            showToast2("集赞数未达到50个哦, 快去多多集赞吧!");
        }else {
            presenter.exchangeLikes(likeNum);
            // Disabling stops repeat taps while the request is pending; nothing in this class
            // enables the button again.
            mIvExchange.setEnabled(false);
            mIvExchange.setImageResource(R.drawable.icon_exchange_btn);
        }

    }

    @Override
    public void onExchangeSuccess(ExchangeXueMiEntity entity) {
        // Reloading after the reset calls showUserRecord again, which refreshes likeNum and both
        // texts with the post-exchange counts.
        resetRollingNumbers();
        presenter.loadUserRecord();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showUserRecord(UserRecordEntity entity) {
        likeNum = entity.getLikeNum();
        int totalLikeNum = entity.getTotalLikeNum();
        // For likeNum 80, xueMiTexts becomes ["80","0"] and praiseTexts becomes ["0","80"].
        xueMiTexts = Arrays.asList(new String[] {StringUtil.valueOf(likeNum),"0"});
        praiseTexts = Arrays.asList(new String[]{"0",StringUtil.valueOf(likeNum)});
        // 50 to 100 likes roll for 5 s, more than 100 for 8 s, and fewer than 50 keep the view's
        // current duration.
        if(likeNum >=50 && likeNum <=100) {
            mPraiseNum.setAnimationDuration(5000L);
            mXueMiNum.setAnimationDuration(5000L);
        }else if(likeNum >100) {
            mPraiseNum.setAnimationDuration(8000L);
            mXueMiNum.setAnimationDuration(8000L);
        }
        mPraiseNum.setText(StringUtil.valueOf(likeNum));
        mTvExchangeXueMi.setText("当前可兑换" + likeNum + "学米");
        // Exchanged likes are derived as total minus available; a total of 120 with 80 available
        // shows 40 exchanged.
        mTvExchangeNum.setText("总集赞数" + totalLikeNum + "个, " + "已兑换" + (totalLikeNum - likeNum) + "个");
    }

    @Override
    public void onExchangeFailed() {
        showToast2("兑换学米失败");
    }
    private void resetRollingNumbers() {
        // The digit order lets each digit roll through 0 to 9 when the text changes.
        mPraiseNum.addCharOrder("0123456789");
        mPraiseNum.setCharStrategy(Strategy.NormalAnimation());
        // Index 0 % size is always 0, so the praise count rolls to "0" and the xuemi count to the
        // likeNum held before the exchange.
        mPraiseNum.setText(praiseTexts.get(0 % praiseTexts.size()));
        mXueMiNum.addCharOrder("0123456789");
        mXueMiNum.setCharStrategy(Strategy.NormalAnimation());
        mXueMiNum.setText(xueMiTexts.get(0 % xueMiTexts.size()));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, presenter callbacks find getView() null and drop their results.
        presenter.detachView();
        if(mLottieView != null) {
            mLottieView.cancelAnimation();
        }
    }

}
