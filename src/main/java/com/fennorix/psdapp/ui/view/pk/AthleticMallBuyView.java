/*
 * Builds a horizontal quantity picker of a minus button, a count text and a plus button, with the
 * count starting at 1 and bounded by minBuyCount and maxBuyCount. A button is enabled by attaching
 * this view as its click listener and disabled by clearing the listener and swapping its drawable,
 * so the listener state doubles as the enabled flag. onClick adjusts the count and both buttons,
 * then reports the new count to the registered listener; the setters change only part of that
 * state and report nothing.
 */
package com.fennorix.psdapp.ui.view.pk;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.more.wake.WakeCard;
import com.fennorix.psdapp.bean.pk.AthleticMall;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;

/**
 * 商城购买view
 */
public class AthleticMallBuyView extends LinearLayout implements View.OnClickListener {
    /**
     * 加Image
     */
    private ImageView addButton;
    /**
     * 减Image
     */
    private ImageView lessButton;

    /**
     * 读取的数量Text
     */
    private HKFontTextView countText;

    /**
     * 当前购买个数
     */
    private int currentBuyCount = 1;
    /**
     * 最大可购买数
     */
    private int maxBuyCount = 10;
    /**
     * The lower bound is fixed at 1; no setter changes it.
     */
    private int minBuyCount = 1;

    /**
     * 购买数量变化的监听
     */
    private OnBuyCountChangeListener listener;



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
        setMaxBuyCount(10);
        // athleticMall must be non-null, since getExChangeCount is called on it without a check,
        // unlike setWakeCard which ignores null.
        setCurrentBuyCount(athleticMall.getExChangeCount());
    }


    public void setWakeCard(WakeCard wakeCard){
        if( wakeCard != null ) {
            setMaxBuyCount(10);
            setCurrentBuyCount(wakeCard.getExChangeCount());
        }
    }
    //初始化view
    private void initViews(){
        addButton = new ImageView(getContext());
        lessButton = new ImageView(getContext());
        countText = new HKFontTextView(getContext(), getResources().getColor(R.color.athletic_mall_test), getResources().getColor(R.color.white), 4, true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels and separate the count from the buttons on each side.
        layoutParams.setMargins(15,0,15,0);
        countText.setLayoutParams(layoutParams);
        //设置加号缺省状态
        addButton.setBackgroundResource(R.drawable.icon_item_add_can_buy);
        addButton.setId(R.id.item_athletic_add);
        lessButton.setId(R.id.item_athletic_less);
        countText.setGravity(Gravity.CENTER);//水平垂直居中
        countText.setBackgroundResource(R.drawable.icon_item_shop_buy_bg);
        countText.setText(String.valueOf(currentBuyCount));//设置缺省状态
        //设置减号缺省状态
        lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
        //添加点击事件
        addButton.setOnClickListener(this);
        // The minus button starts disabled, with a null listener, because the initial count of 1
        // equals the minimum.
        lessButton.setOnClickListener(null);
        //添加到linearLayout中
        addView(lessButton);
        addView(countText);
        // Children are added minus, count, plus, giving that left-to-right order in the default
        // horizontal LinearLayout.
        addView(addButton);
    }
    //Button
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_athletic_add:
                // This branch runs when plus is still enabled at the maximum, as after
                // setMaxBuyCount re-enables it; the click only disables the button and returns
                // before the listener is told, so no change is reported.
                if( currentBuyCount >= maxBuyCount){
                    addButton.setOnClickListener(null);
                    addButton.setBackgroundResource(R.drawable.icon_item_add_nocan_buy);
                    return;
                }
                currentBuyCount ++;
                countText.setText(String.valueOf(currentBuyCount));
                // The plus disables as soon as the max is reached: from 9 with max 10 the count
                // becomes 10 and the button greys out in the same click.
                if( currentBuyCount >= maxBuyCount){
                    addButton.setOnClickListener(null);
                    addButton.setBackgroundResource(R.drawable.icon_item_add_nocan_buy);
                }
                // Any increment lifts the count above the minimum of 1, so minus is re-enabled
                // here.
                if( currentBuyCount > minBuyCount ){
                    lessButton.setOnClickListener(this);
                    lessButton.setBackgroundResource(R.drawable.icon_item_less_can_buy);
                }
                break;
            case R.id.item_athletic_less:
                // Mirrors the add case: a click at the minimum only disables minus and reports
                // nothing.
                if( currentBuyCount <= minBuyCount ){
                    lessButton.setOnClickListener(null);
                    lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
                    return;
                }
                currentBuyCount --;
                countText.setText(String.valueOf(currentBuyCount));
                if( currentBuyCount <= minBuyCount){
                    lessButton.setOnClickListener(null);
                    lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
                }
                if( currentBuyCount < maxBuyCount ){
                    addButton.setOnClickListener(this);
                    addButton.setBackgroundResource(R.drawable.icon_item_add_can_buy);
                }
                break;
        }
        // Listeners hear only about counts changed by clicks; setCurrentBuyCount and
        // setMaxBuyCount do not notify.
        if( listener != null ){
            listener.onBuyCountChanged(currentBuyCount);
        }
    }

    public int getCurrentBuyCount() {
        return currentBuyCount;
    }

    /**
     * The minus button is enabled here only when the count is above the minimum, and disabled
     * otherwise. The plus button is left as it was.
     */
    public void setCurrentBuyCount(int currentBuyCount) {
        // The value is not clamped to minBuyCount or maxBuyCount, so a count of 15 with max 10 is
        // shown as given.
        this.currentBuyCount = currentBuyCount;
        countText.setText(String.valueOf(currentBuyCount));
        if( currentBuyCount > minBuyCount ){
            lessButton.setOnClickListener(this);
            lessButton.setBackgroundResource(R.drawable.icon_item_less_can_buy);
        }else{
            lessButton.setOnClickListener(null);
            lessButton.setBackgroundResource(R.drawable.icon_item_less_nocan_buy);
        }
    }

    public int getMaxBuyCount() {
        return maxBuyCount;
    }

    public void setMaxBuyCount(int maxBuyCount) {
        // when max is one , add will not click
        if( maxBuyCount == 1){
            addButton.setOnClickListener(null);
            addButton.setBackgroundResource(R.drawable.icon_item_add_nocan_buy);
        }else{
            addButton.setOnClickListener(this);
            addButton.setBackgroundResource(R.drawable.icon_item_add_can_buy);
        }

        this.maxBuyCount = maxBuyCount;
    }

    public void setAthleticMallListener(OnBuyCountChangeListener listener){
        this.listener = listener;
    }

    public interface OnBuyCountChangeListener{
        void onBuyCountChanged(int currentBuyCount);
    }
}
