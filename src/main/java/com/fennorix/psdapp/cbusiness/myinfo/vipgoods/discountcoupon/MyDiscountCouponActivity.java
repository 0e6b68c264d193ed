/*
 * Shows the coupon list for the product spec given in the launching intent and returns the coupon
 * the user picks. The presenter loads the goods list; sortCoupons flattens it into coupons with
 * matching ones first, and the adapter draws them. Tapping a coupon for the same spec returns it,
 * with its row position, as the result. The back key and the title bar's left button both return
 * type 1 after a 200 ms delay. An exchange code typed in is posted. The exchange button stays
 * disabled until onExchangeDone, and a successful exchange reloads the list.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.discountcoupon;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.myinfo.vipgoods.buyvipgoods.VipGoodsEntity;
import com.fennorix.psdapp.common.util.StatusBarUtil;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * Description:我的优惠券
 */
public class MyDiscountCouponActivity extends BaseActivity implements MyDiscountCouponAdapter.CouponsListener,
        MyDiscountCouponView {

    @BindView(R.id.ntb_title)
    NavigationTitleBar mNTBTitle;
    @BindView(R.id.tv_exchange)
    TextView mTvExchange;
    @BindView(R.id.edit_text_input)
    EditText mEditTextInput;
    @BindView(R.id.lv_discount_coupon)
    ListView mLvDiscountCoupon;
    @BindView(R.id.page_state)
    PageStateView mPageState;
    private MyDiscountCouponAdapter adapter;
    private MyDiscountCouponPresenter presenter;

    /**
     * Set to 1 by onLoadFail.
     */
    private int loadFailed = 0;
    private String specCode;
    /**
     * Receives the "position" extra, or -1 when there is none, and is passed to the adapter as the
     * row first marked selected.
     */
    private Integer position = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar styling is wrapped so that any exception is only printed and onCreate goes
        // on.
        try {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this, StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_my_discount_coupon);
        position = getIntent().getIntExtra("position", -1);
        // specCode must be present: onCouponClick and the adapter call equals on it.
        specCode = getIntent().getStringExtra("specCode");
        initAdapter();
        initListeners();
    }

    /**
     * The adapter starts with null data and is filled when showCoupons arrives. The presenter
     * starts its first load before attachView, and its callbacks check getView() when they run.
     */
    private void initAdapter() {
        presenter = new MyDiscountCouponPresenter();
        presenter.loadCoupons();
        presenter.attachView(this);
        adapter = new MyDiscountCouponAdapter(this, null, specCode, position);
        adapter.setCouponsListener(this);
        mLvDiscountCoupon.setAdapter(adapter);
    }

    private void initListeners() {
        mNTBTitle.setLeftOnClickListener(new NavigationTitleBar.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // Sets RESULT_OK with type 1 and no coupon, the same result the back key sets in
                // onKeyDown, then finishes 200 ms after updateLoadingDialog("").
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                setResult(RESULT_OK, intent);
                MyDiscountCouponActivity.this.updateLoadingDialog("");
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        MyDiscountCouponActivity.this.finish();
                    }
                }, 200L);
            }
        });
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                presenter.loadCoupons();
            }

            @Override
            public void onSkip() {

            }
        });
        this.mTvExchange.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Empty input only shows a toast. Otherwise the code is posted and the button is
                // disabled, so it can't be sent twice before onExchangeDone re-enables it on
                // success or failure.
                String Code = MyDiscountCouponActivity.this.mEditTextInput.getText().toString();
                if (StringUtil.isEmpty((Object) Code)) {
                    MyDiscountCouponActivity.this.showToast2("请输入兑换码");
                } else {
                    presenter.exchangeCoupon(Code);
                    mTvExchange.setEnabled(false);
                }
            }
        });
    }

    /**
     * Only a coupon whose specCode equals this screen's specCode is returned, with its row
     * position, and the screen closes. Any other coupon shows a toast and the screen stays open.
     */
    @Override
    public void onCouponClick(CouponsEntity couponsEntity, int position) {
        if (specCode.equals(couponsEntity.getSpecCode())) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("coupons", couponsEntity);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            showToast2("优惠券对该商品不可用");
        }
    }

    @Override
    public void showCoupons(List<VipGoodsEntity> dataList) {
        mPageState.showSuccess();
        // Sorting puts coupons for this spec first before the adapter shows them.
        List<CouponsEntity> list = presenter.sortCoupons(dataList, specCode);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key the event is consumed (true is returned) and finish runs after 200 ms;
        // every other key goes to the superclass.
        boolean escape = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //返回键
            Intent intent = new Intent();
            intent.putExtra("type", 1);
            setResult(RESULT_OK, intent);
            this.updateLoadingDialog("");
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    MyDiscountCouponActivity.this.finish();
                }
            }, 200L);
        } else {
            escape = super.onKeyDown(keyCode, event);
        }
        return escape;
    }

    @Override
    public void onLoadFail() {
        loadFailed = 1;
    }

    @Override
    public void onExchangeDone() {
        mTvExchange.setEnabled(true);
    }

    @Override
    protected void onDestroy() {
        // Detaching clears the view, so presenter callbacks that arrive later find none and do
        // nothing.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
