/*
 * Renders each mall row: icon, price label, quantity stepper, and help and exchange buttons.
 * Before calling the listener on a help or exchange click, it stores that row's index in position,
 * which the activity reads through getPosition to find the item. The price label updates live as
 * the stepper count changes.
 */
package com.fennorix.psdapp.student.pk.mall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;

public class AthleticMallAdapter extends CommonAdapter<AthleticMall> {

/**
 * Index of the row whose help or exchange button was last clicked. It is 0 until the first click.
 */
private int position = 0;
private AthleticMallListener listener;


public AthleticMallAdapter(Context c) {
    // Starts with no data. The activity supplies the list later through setData.
    super(c, null, R.layout.item_athletic_mall);
}

@Override
public void convert(final int position, final ViewHolder vh, final AthleticMall athleticMall) {
    ImageView shopIv = vh.getView(R.id.iv_shop_img);
    final TextView tvHDDuiHuan = vh.getView(R.id.tv_duihuan_count);

    tvHDDuiHuan.setText(athleticMall.getPriceStr());
    shopIv.setImageResource(athleticMall.getProductImg());
    final AthleticMallBuyView buyView = vh.getView(R.id.ll_buy);
    // Rows are recycled, so each bind resets the stepper to this item's stored count and replaces
    // its listener.
    buyView.setAthleticMall(athleticMall);
    buyView.setAthleticMallListener(new AthleticMallBuyView.AthleticMallListener() {
        @Override
        public void onCountChanged(int count) {
            // For example, price 20 with the stepper at 3 shows 60.
            tvHDDuiHuan.setText(StringUtil.valueOf(athleticMall.getPrice() * count));
        }
    });
    vh.getView(R.id.iv_help).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                AthleticMallAdapter.this.position = position;
                listener.onHelpClick();
            }
        }
    });
    vh.getView(R.id.rl_shop_exchange).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                AthleticMallAdapter.this.position = position;
                // The stepper count is copied into the item only at exchange time, so the
                // presenter sends it. Until then the item keeps its old count, and rebinding
                // resets the stepper to that count.
                athleticMall.setExChangeCount(buyView.getCurrentBuyCount());
                listener.onExchangeClick();
            }
        }
    });
}

public void setAthleticMallListener(AthleticMallListener listener) {
    this.listener = listener;
}

public int getPosition() {
    return position;
}

public interface AthleticMallListener {
    void onHelpClick();

    void onExchangeClick();
}
}
