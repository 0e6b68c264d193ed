/*
 * Centered full-screen dialog for buying wake cards. Construction inflates the layout and wires up
 * the close button, the count selector and the exchange button; loadAndShow then fetches the
 * good's info and shows the dialog. The first item of the returned list becomes the shared
 * wakeCard, which drives the price label and the buy view, and the exchange button posts the
 * chosen count. Both requests report their start and end through the optional
 * CommodityChangeListener, so set it before calling loadAndShow if you want the loading calls.
 */
package com.fennorix.psdapp.student.myinfo.more.wake;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.pk.mall.AthleticMallBuyView;

import java.util.List;

public class ChangeWakeCardDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until the info request succeeds; the count and exchange handlers do nothing while it is
     * null.
     */
    private WakeCard wakeCard;
    private AthleticMallBuyView buyView;
    private TextView priceView;
    private CommodityChangeListener listener;

    /**
     * onLoading is called when a request starts and onFinished when it ends, whatever the outcome;
     * onExchanged is called only after a successful exchange.
     */
    public interface CommodityChangeListener {
        void onExchanged();

        void onLoading(String msg);

        void onFinished();
    }

    public ChangeWakeCardDialog(@NonNull Context context) {
        super(context, R.style.FullScreenDialog);
        setupWindow();
    }

    /**
     * Runs from the constructor, so the content view and its child views exist as soon as the
     * dialog is built, and callers can look up views inside it right away.
     */
    public void setupWindow() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        initView("wakeup");
    }

    private void loadGoodInfo(String goodCode) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(getContext(), ResBox.getInstance().getWakeGoodInfo(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                // Loading is ended before the list is checked, so the loading state is cleared
                // even when the list turns out to be empty.
                if (listener != null) {
                    listener.onFinished();
                }
                List<WakeCard> wakeCards = response.getAsList("list", WakeCard.class);
                // An empty or absent list is handled like a failed request: show a toast and
                // close.
                if (Util.isEmpty(wakeCards)) {
                    ToastUtil.showToast(getContext(), "商品信息获取失败");
                    dismiss();
                } else {
                    wakeCard = wakeCards.get(0);
                    buyView.setWakeCard(wakeCard);
                    priceView.setText(StringUtil.formatNumber(wakeCard.getPrice()));
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                ToastUtil.showToast(getContext(), "商品信息获取失败");
                if (listener != null) {
                    listener.onFinished();
                }
                dismiss();
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onLoading("正在加载...");
                }
            }
        });
    }

    /**
     * The request runs asynchronously, so the dialog appears first and the price is filled in when
     * the response arrives.
     */
    public void loadAndShow(String goodCode) {
        loadGoodInfo(goodCode);
        show();
    }

    public void initView(String type) {
        switch (type) {
            case "wakeup":
                setContentView(R.layout.to_buy_wake_card);
                findViewById(R.id.iv_close).setOnClickListener(this);
                priceView = (TextView) findViewById(R.id.tv_duihuan_count);
                buyView = (AthleticMallBuyView) findViewById(R.id.ll_buy);
                buyView.setAthleticMallListener(new AthleticMallBuyView.AthleticMallListener() {
                    @Override
                    public void onCountChanged(int count) {
                        //更新价格
                        if (wakeCard != null) {
                            // Unit price times the chosen count; for example, a price of 20 and a
                            // count of 3 shows 60.
                            priceView.setText(StringUtil.formatNumber(wakeCard.getPrice() * count));
                        }
                    }
                });
                findViewById(R.id.rl_shop_exchange).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //执行购买
                        if (wakeCard != null) {
                            // The count from the buy view is copied into the card so that
                            // exchangeWakeCard can send it.
                            wakeCard.setExChangeCount(buyView.getCurrentBuyCount());
                            exchangeWakeCard();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Expects wakeCard to be set; the exchange button only calls this when it is.
     */
    public void exchangeWakeCard() {
        OKRequestParams param = ResBox.commonMapRequestParams();
        param.put("goodCode", wakeCard.getGoodCode());
        // changeValue is the chosen count, sent as a string.
        param.put("changeValue", Util.toString(wakeCard.getExChangeCount()));
        OkHttp3Utils.post(getContext(), ResBox.getInstance().changeWakeCard(), param, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                dismiss();
                ToastUtil.showToast(getContext(), "兑换成功");
                if (listener != null) {
                    listener.onFinished();
                }
                // Adds the exchanged count to the shared wake-card total, then resets the count to
                // 1 and rebinds the buy view so the next opening starts fresh. onExchanged runs
                // after this, so listeners read the new total.
                WakeUserInfoConstant.getInstance().addWakeCard(wakeCard.getExChangeCount());
                wakeCard.setExChangeCount(1);
                buyView.setWakeCard(wakeCard);
                if (listener != null) {
                    listener.onExchanged();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The server's message is shown and the dialog stays open, so the user can try
                // again.
                ToastUtil.showToast(getContext(), response.getResMsg());
                if (listener != null) {
                    listener.onFinished();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (listener != null) {
                    listener.onLoading("兑换中...");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    public void setChangeListener(CommodityChangeListener listener) {
        this.listener = listener;
    }
}
