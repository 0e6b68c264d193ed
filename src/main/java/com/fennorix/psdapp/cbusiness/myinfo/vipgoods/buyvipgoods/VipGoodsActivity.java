/*
 * Shows the VIP membership products, lets the user pick one and optionally a coupon, and starts a
 * WeChat payment for it. VipGoodsPresenter does the loading and paying and calls back through the
 * VipGoodsView methods: showVipGoods fills the adapter and selects item 0, showStatistics fills
 * the member avatars, and showWeChatPay hands the order to WXPayUtils. Selection state (specCode,
 * price, couponId, discountAmount, discountText) is shared: applySelectedGoods or onActivityResult
 * writes it, and refreshPrices and the buy actions read it. The payment outcome arrives as an
 * EduEvent, which sets payStatus and shows a result panel whose button either returns to
 * MainActivity or retries the purchase.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon.CouponsEntity;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon.MyDiscountCouponActivity;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.wechat.WXPayUtils;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.myinfo.more.vip.VipInfoDetail;

import java.util.List;

/**
 * 购买Vip商品
 */
@SuppressLint("SetTextI18n")
public class VipGoodsActivity extends BaseActivity implements View.OnClickListener, VipGoodsAdapter.VipGoodsListener, VipGoodsView {
    /**
     * Coupon sent with the purchase; applySelectedGoods resets it to 0 before looking for an
     * activity-type 732002 coupon, so 0 means none was found there.
     */
    private long couponId;
    /**
     * outTradeNo comes from the last payment order and is queried on event 12078; payStatus holds
     * "buySuccess" or "buyFailed" and decides the result panel's look and its button's action.
     */
    private String outTradeNo, specCode, discountText, payStatus;
    /**
     * price is the selected item's full price; onActivityResult subtracts discountAmount from it
     * when a coupon comes back.
     */
    private double discountAmount, price;
    /**
     * Last list from the presenter, passed to filterCoupons to count the coupons usable for
     * specCode.
     */
    private List<VipGoodsEntity> goodsList;

    @BindView(R.id.ll_vip_back)
    LinearLayout mLlVipBack;
    @BindView(R.id.lv_select_type)
    ListViewforScrollView mLvSelect;
    @BindView(R.id.rl_discount_coupon)
    RelativeLayout mRlDiscountCoupon;
    @BindView(R.id.tv_discount_coupon_count)
    TextView mTvCouponsCount;
    @BindView(R.id.riv_vip_student)
    RoundImageView mVipStudent;
    @BindView(R.id.riv_vip_student1)
    RoundImageView mVipStudent1;
    @BindView(R.id.riv_vip_student2)
    RoundImageView mVipStudent2;
    @BindView(R.id.tv_vip_content)
    TextView mTvVipDescribe;
    @BindView(R.id.tv_discounts_money)
    TextView mTvDiscountsMoney;
    @BindView(R.id.tv_vip_money)
    TextView mTvVipMoney;
    @BindView(R.id.tv_go_buy)
    TextView mTvGoBuy;
    @BindView(R.id.tv_text)
    TextView mTvText;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    @BindView(R.id.cl_block)
    ConstraintLayout mClBlock;
    @BindView(R.id.iv_vip_status)
    ImageView mIvVipStatus;
    @BindView(R.id.tv_vip_status)
    TextView mTvVipStatus;
    @BindView(R.id.imageView)
    ImageView mImageView;

    private LoaderImage imageLoader;
    private VipGoodsPresenter presenter;
    private VipGoodsAdapter adapter;
    private WXPayUtils.WXPayBuilder payBuilder;
    /**
     * Set to -1 after a tap on a list item, or to the coupon screen's returned "position" in
     * onActivityResult; sent to the coupon screen as its "position" extra.
     */
    private Integer selectedPosition = null;
    /**
     * Request code for the coupon screen; onActivityResult compares against this.requestCode
     * because its own parameter has the same name.
     */
    private final int requestCode = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure while styling the status bar is only logged, so the page still gets its
        // layout.
        try {
            StatusBarUtil.setStatusBar(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_vip_goods);
        // Both steps use the bound view fields, so they follow setContentView.
        initData();
        initListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        payBuilder = new WXPayUtils.WXPayBuilder();
        imageLoader = new LoaderImage(this, LoaderImage.userHeadOptions);
        presenter = new VipGoodsPresenter();
        // Attached before loadGoods, which goes through the presenter.
        presenter.attachView(this);
        loadGoods();
        adapter = new VipGoodsAdapter(this);
        adapter.setSelectionListener(this);
        mLvSelect.setAdapter(adapter);
    }

    private void initListeners() {
        mLlVipBack.setOnClickListener(this);
        mRlDiscountCoupon.setOnClickListener(this);
        mTvGoBuy.setOnClickListener(this);
        // Refresh on the page-state view retries the goods load; skip does nothing.
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                loadGoods();
            }

            @Override
            public void onSkip() {
            }
        });
    }

    @Override
    public void showVipGoods(List<VipGoodsEntity> vipGoods) {
        goodsList = vipGoods;
        // Chains the member-statistics request; its reply in showStatistics switches the page
        // state to success.
        presenter.loadStatistics();
        adapter.setData(vipGoods);
        // Item 0 becomes the default choice; applySelectedGoods must run before refreshPrices,
        // which reads the specCode, discountText and discountAmount that it sets.
        adapter.setSelectedPosition(0);
        VipGoodsEntity goodsEntity = adapter.getItem(0);
        applySelectedGoods(goodsEntity);
        refreshPrices(goodsEntity);
    }

    @Override
    public void showWeChatPay(WeChatPayEntity data) {
        // Payment starts only for a non-empty reply; outTradeNo is kept so the status query after
        // event 12078 can name this order.
        if (!StringUtil.isEmpty(data)) {
            payBuilder.setAppId(data.getAppid()).setPartnerId(data.getPartnerId())
                    .setPrepayId(data.getPrepayId()).setNonceStr(data.getNonceStr())
                    .setTimeStamp(data.getTimeStamp()).setSign(data.getSign())
                    .build()
                    .pay(this);
            outTradeNo = data.getOutTradeNo();
        }
    }

    @Override
    public void showBuyVipGoodsStatus(int status) {
        // Status 1 shows a paid toast; any other value shows an unpaid toast.
        if (status == 1) {
            ToastUtil.showToast(this, "已支付");
        } else {
            ToastUtil.showToast(this, "未支付");
        }
    }

    @Override
    public void showStatistics(List<VipInfoDetail> vipInfoDetails, Integer number) {
        mPageState.showSuccess();
        // Avatars need at least three entries: each of the first three user ids is turned into a
        // head-image resource. With fewer entries the avatars are left as they are, and a fixed
        // count text is shown instead of number.
        if (vipInfoDetails.size() >= 3) {
            imageLoader.displayImageDefault(mVipStudent, ResBox.getInstance().resourceUserHead(Util.toString(Long.valueOf(vipInfoDetails
                    .get(0).getUserId()))));
            imageLoader.displayImageDefault(mVipStudent1, ResBox.getInstance().resourceUserHead(Util.toString(Long.valueOf(vipInfoDetails
                    .get(1).getUserId()))));
            imageLoader.displayImageDefault(mVipStudent2, ResBox.getInstance().resourceUserHead(Util.toString(Long.valueOf(vipInfoDetails
                    .get(2).getUserId()))));
            mTvVipDescribe.setText("等" + number + "人已经开通星辰VIP会员");
        } else {
            mTvVipDescribe.setText("等2人已经开通星辰VIP会员");
        }
    }

    @Override
    public void hideLoading() {
        mPageState.showSuccess();
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null only if onCreate ended before initData.
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onGoodsSelected(VipGoodsEntity goods) {
        if (!StringUtil.isEmpty(goods)) {
            // A list tap drops any position returned earlier by the coupon screen.
            selectedPosition = -1;
            applySelectedGoods(goods);
            refreshPrices(goods);
        }
    }

    /**
     * Copies the chosen item's spec code and price, then takes its first coupon of activity type
     * 732002 as the automatic discount and hides the manual coupon row. Each coupon of another
     * type shows the row and clears the discount, so for types [A, 732002] the first pass clears
     * and the second applies. With no coupons, or none of that type, the row stays visible and
     * discountAmount is 0.
     */
    private void applySelectedGoods(VipGoodsEntity goodsEntity) {
        couponId = 0;
        specCode = goodsEntity.getSpecCode();
        price = goodsEntity.getPrice();
        List<CouponsEntity> coupons = goodsEntity.getCoupons();
        if (!Util.isEmpty(coupons)) {
            for (CouponsEntity coupon : coupons) {
                switch (coupon.getActivityType()) {
                    case 732002:
                        couponId = coupon.getCouponsId();
                        discountAmount = coupon.getDiscountVal();
                        discountText = StringUtil.formatPrice(coupon.getDiscountVal());
                        mRlDiscountCoupon.setVisibility(View.GONE);
                        // Returns at once, so the row hidden here is not shown again by a later
                        // coupon.
                        return;
                }
                mRlDiscountCoupon.setVisibility(View.VISIBLE);
                discountText = "";
                discountAmount = 0.0;
            }
        } else {
            mRlDiscountCoupon.setVisibility(View.VISIBLE);
            discountText = "";
            discountAmount = 0.0;
        }
    }

    /**
     * 刷新价格
     */
    private void refreshPrices(VipGoodsEntity
                                       goodsEntity) {
        // A non-empty discountText shows the discount value struck through; setFlags replaces
        // every paint flag with strike-through plus anti-alias.
        if (!StringUtil.isEmpty((Object) discountText)) {
            mTvText.setVisibility(View.VISIBLE);
            mTvDiscountsMoney.setVisibility(View.VISIBLE);
            mTvDiscountsMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            mTvDiscountsMoney.getPaint().setAntiAlias(true);// 抗锯齿
            mTvDiscountsMoney.setText("￥" + discountText);
        } else {
            mTvText.setVisibility(View.GONE);
            mTvDiscountsMoney.setVisibility(View.GONE);
        }

        // Count of the coupons the presenter finds for specCode in the loaded list.
        List<CouponsEntity> coupons = presenter.filterCoupons(goodsList, specCode);
        mTvCouponsCount.setText(coupons.size() + "张可用");
        // The charged price is the full price less discountAmount; for example, 198 - 30 gives
        // formatPrice(168).
        mTvVipMoney.setText("￥" + StringUtil.formatPrice(goodsEntity.getPrice() - discountAmount));
    }

    @Override
    protected void onActivityResult(int
                                            requestCode, int resultCode, Intent data) {
        // Only results from the coupon screen that ended with RESULT_OK are handled.
        if (
                requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                // Type 1 asks for the goods list to be reloaded; when showVipGoods later runs, it
                // selects item 0 again and recomputes the coupon state, replacing what is applied
                // below.
                if (data.getIntExtra("type", 0) == 1) {
                    loadGoods();
                }
                selectedPosition = data.getIntExtra("position", -1);
                CouponsEntity coupons = (CouponsEntity) data.getSerializableExtra("coupons");
                // A returned coupon replaces the automatic discount: its id goes with the
                // purchase, and the total is recomputed from price, for example 198 - 30.
                if (!StringUtil.isEmpty(
                        coupons)) {
                    couponId = coupons.getCouponsId();
                    discountAmount = coupons.getDiscountVal();
                    discountText = StringUtil.formatPrice(coupons.getDiscountVal());
                    mTvCouponsCount.setText("已使用了一张优惠券");
                    mTvText.setVisibility(View.VISIBLE);
                    mTvDiscountsMoney.setVisibility(View.VISIBLE);
                    mTvDiscountsMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    mTvDiscountsMoney.getPaint().setAntiAlias(true);// 抗锯齿
                    mTvDiscountsMoney.setText(discountText);
                    mTvVipMoney.setText(StringUtil.formatPrice(price - discountAmount));
                }
            }
        }
    }

    /**
     * 更新数据
     */
    private void loadGoods() {
        presenter.loadVipGoods();
    }

    @Override
    public void onClick(View v) {
        // Back closes the page; the coupon row opens the coupon screen for the current spec; buy
        // sends the spec and coupon to the presenter, whose reply arrives in showWeChatPay.
        switch (v.getId()) {
            case R.id.ll_vip_back:
                finish();
                break;
            case R.id.rl_discount_coupon:
                Intent intent = new Intent(this, MyDiscountCouponActivity.class);
                intent.putExtra("specCode", specCode);
                intent.putExtra("position", selectedPosition);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.tv_go_buy:
                presenter.buyVipGoods(specCode, couponId);
                break;
        }
    }

    public void onEventMainThread(EduEvent event) {
        try {
            // Each event resets the status bar to white in its current mode; failures are only
            // logged.
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        switch (event.getCode()) {
            // 12078 queries the order status and shows the success panel, and 12079 shows the
            // failure panel; other codes change nothing else.
            case 12078:
                presenter.queryBuyVipGoodsStatus(outTradeNo);
                payStatus = "buySuccess";
                updateStatusView();
                break;
            case 12079:
                payStatus = "buyFailed";
                updateStatusView();
                break;
        }
    }

    /**
     * 更新支付页面状态
     */
    private void updateStatusView() {
        // The panel stays visible until a retry in toBuyStatus hides it.
        mClBlock.setVisibility(View.VISIBLE);
        switch (payStatus) {
            case "buySuccess":
                mIvVipStatus.setImageResource(R.drawable.img_vip_success);
                mImageView.setImageResource(R.drawable.icon_go_use);
                mTvVipStatus.setText("购买成功");
                break;
            case "buyFailed":
                mIvVipStatus.setImageResource(R.drawable.img_vip_failed);
                mImageView.setImageResource(R.drawable.icon_again_buy);
                mTvVipStatus.setText("购买失败");
                break;
        }
    }

    @OnClick(R.id.imageView)
    void toBuyStatus() {
        // On success, opens MainActivity with index 2 and closes this page; on failure, buys the
        // same spec and coupon again, hides the panel and restores the status bar.
        switch (payStatus) {
            case "buySuccess":
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                finish();
                break;
            case "buyFailed":
                presenter.buyVipGoods(specCode, couponId);
                mClBlock.setVisibility(View.GONE);
                try {
                    StatusBarUtil.setStatusBar(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
