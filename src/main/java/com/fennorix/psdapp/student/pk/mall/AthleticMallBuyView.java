/*
 * Horizontal minus / count / plus stepper built in code, keeping a count between minCount and
 * maxCount. A button is enabled by attaching this view as its click listener and disabled by
 * removing it, with its drawable swapped to match. Callers set the maximum before the count, as
 * setAthleticMall and setWakeCard do. Each click that changes the count is reported to the
 * listener.
 */
package com.fennorix.psdapp.student.pk.mall;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.student.myinfo.more.wake.WakeCard;

public class AthleticMallBuyView extends LinearLayout implements View.OnClickListener{

private ImageView addButton;
private ImageView lessButton;
private HKFontTextView countText;
/**
 * Defaults: the count starts at the minimum of 1, so minus starts disabled in initViews. The
 * maximum is 10.
 */
private int currentCount = 1;
private int maxCount = 10;
private int minCount = 1;
private AthleticMallListener listener;

public AthleticMallBuyView(Context context) {
    super(context);
    initViews();
}

public AthleticMallBuyView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
}

public AthleticMallBuyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
}

public void setAthleticMall(AthleticMall athleticMall){
    // Every item gets the same maximum of 10; then the stepper takes the item's stored count.
    setMaxBuyCount(10);
    setCurrentBuyCount(athleticMall.getExChangeCount());
}

public void setWakeCard(WakeCard wakeCard) {
    // A null card leaves the stepper as it was.
    if (wakeCard != null) {
        setMaxBuyCount(10);
        setCurrentBuyCount(wakeCard.getExChangeCount());
    }
}

private void initViews() {
    addButton = new ImageView(getContext());
    lessButton = new ImageView(getContext());
    countText = new HKFontTextView(getContext(), getResources().getColor(R.color.athletic_mall_test), getResources().getColor(R.color.white), 4.0F, true);
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    // LayoutParams margins are in pixels, so this spacing does not scale with screen density.
    params.setMargins(15, 0, 15, 0);
    countText.setLayoutParams(params);
    addButton.setBackgroundResource(R.drawable.icon_item_add_can_buy);
    // The ids let onClick tell the two buttons apart.
    addButton.setId(R.id.item_athletic_add);
    lessButton.setId(R.id.item_athletic_less);
    countText.setGravity(Gravity.CENTER);
    countText.setBackgroundResource(R.drawable.icon_item_shop_buy_bg);
    countText.setText(String.valueOf(currentCount));
    lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
    addButton.setOnClickListener(this);
    lessButton.setOnClickListener(null);
    addView(lessButton);
    addView(countText);
    addView(addButton);
}

/**
 * 当前购买商品个数变化
 */
@Override
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.item_athletic_add: {
            // This branch can still be reached while plus is enabled. For example, after
            // setMaxBuyCount(10) then setCurrentBuyCount(10), the first plus click lands here,
            // disables plus and returns without notifying the listener.
            if (currentCount >= maxCount) {
                addButton.setOnClickListener(null);
                addButton.setBackgroundResource(R.drawable.icon_item_add_nocan_buy);
                return;
            } else {
                // For example, going from 9 to 10 shows 10, disables plus and enables minus.
                currentCount++;
                countText.setText(String.valueOf(currentCount));
                if (currentCount >= maxCount) {
                    addButton.setOnClickListener(null);
                    addButton.setBackgroundResource(R.drawable.icon_item_add_nocan_buy);
                }
                if (currentCount > minCount) {
                    lessButton.setOnClickListener(this);
                    lessButton.setBackgroundResource(R.drawable.icon_item_less_can_buy);
                }
            }
            break;
        }
        case R.id.item_athletic_less: {
            // Mirrors the plus guard: a click at or below the minimum only disables minus and
            // returns without notifying.
            if (currentCount <= minCount) {
                lessButton.setOnClickListener(null);
                lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
                return;
            } else {
                // For example, going from 2 to 1 shows 1, disables minus and enables plus.
                currentCount--;
                countText.setText(String.valueOf(currentCount));
                if (currentCount <= minCount) {
                    lessButton.setOnClickListener(null);
                    lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
                }
                if (currentCount < maxCount) {
                    addButton.setOnClickListener(this);
                    addButton.setBackgroundResource(R.drawable.icon_item_add_can_buy);
                }
            }
            break;
        }
    }
    // Reached only after the count changed, because both guard branches return early.
    if (listener != null) {
        listener.onCountChanged(currentCount);
    }
}

public int getCurrentBuyCount() {
    return currentCount;
}

/**
 * Enables minus only when the count is above the minimum, and disables it otherwise.
 * Plus is not touched here, so setMaxBuyCount is called first.
 */
public void setCurrentBuyCount(int count) {
    // Stored and shown as given, with no check against minCount or maxCount. For example, 0 shows
    // 0 and disables minus.
    this.currentCount = count;
    countText.setText(String.valueOf(count));
    if (count > minCount) {
        lessButton.setOnClickListener(this);
        lessButton.setBackgroundResource(R.drawable.icon_item_less_can_buy);
    } else {
        lessButton.setOnClickListener(null);
        lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
    }
}

public int getMaxBuyCount() {
    return maxCount;
}

public void setMaxBuyCount(int count) {
    // Only a maximum of exactly 1 disables plus. Any other value enables it, whatever the current
    // count is.
    if (count == 1) {
        addButton.setOnClickListener(null);
        addButton.setBackgroundResource(R.drawable.icon_item_add_nocan_buy);
    } else {
        addButton.setOnClickListener(this);
        addButton.setBackgroundResource(R.drawable.icon_item_add_can_buy);
    }
    this.maxCount = count;
}

public void setAthleticMallListener(AthleticMallListener listener) {
    this.listener = listener;
}

public interface AthleticMallListener {
    void onCountChanged(int count);
}
}
