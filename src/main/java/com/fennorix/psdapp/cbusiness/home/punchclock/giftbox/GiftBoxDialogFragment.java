/*
 * Shows a gift-claim popup whose text fields are filled from one comma-separated string, with a
 * content block that drops in from above and bounces into place. The caller must call setGiftText
 * before the view is created. The string is also saved with the instance state and read back in
 * onCreate, so a recreated dialog can rebuild its views. A tap on close dismisses the popup, and
 * the other button opens the VIP goods page through the host activity before dismissing.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.giftbox;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.home.HomeActivity;
import com.fennorix.psdapp.common.kehai.KeHaiIntent;

/**
 * 礼物领取弹框
 */
public class GiftBoxDialogFragment  extends DialogFragment implements View.OnClickListener{


    /**
     * Comma-separated display text; parts 0 to 4 go to the day field, the two hour fields and the
     * two minute fields in initViews.
     */
    private String giftText;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A value already set through setGiftText wins over the saved one; the saved copy is used
        // only when the field is still null after recreation.
        if (savedInstanceState != null && giftText == null) {
            giftText = savedInstanceState.getString("giftText");
        }
        // setStyle must run here, before the dialog is built, for the full-screen theme without an
        // action bar to take effect.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_NoActionBar);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("giftText", giftText);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Clearing the window background leaves only the inflated layout's own drawing visible
        // around the popup.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_gift_box, container, false);
        initViews(view);
        return view;
    }

    /**
     * 初始化view
     */
    private void initViews(View view) {
        ConstraintLayout cl_block = (ConstraintLayout) view.findViewById(R.id.cl_block);
        LinearLayout llclose = (LinearLayout) view.findViewById(R.id.ll_close);
        ImageView ivGoLook = (ImageView) view.findViewById(R.id.iv_go_look);
        TextView tv_day = (TextView) view.findViewById(R.id.tv_day);
        TextView tv_hour = (TextView) view.findViewById(R.id.tv_hour);
        TextView tv_hour1 = (TextView) view.findViewById(R.id.tv_hour1);
        TextView tv_minute = (TextView) view.findViewById(R.id.tv_minute);
        TextView tv_minute1 = (TextView) view.findViewById(R.id.tv_minute1);
        // Precondition: giftText is non-null and splits into at least five parts, otherwise split
        // or the indexes below throw; for "a,b,c,d,e" each letter lands in one field, in order.
        String[] split = giftText.split(",");
        tv_day.setText(split[0]);
        tv_hour.setText(split[1]);
        tv_hour1.setText(split[2]);
        tv_minute.setText(split[3]);
        tv_minute1.setText(split[4]);
        llclose.setOnClickListener(this);
        ivGoLook.setOnClickListener(this);
        startBounceAnimation(cl_block);  //开启动画
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close: //关闭
                dismiss();
                break;
            case R.id.iv_go_look: //进入界面
                // The cast assumes the host is HomeActivity; any other host throws
                // ClassCastException.
                HomeActivity activity = (HomeActivity) getActivity();
                KeHaiIntent.getInstance().openVipGoods(activity);
                dismiss();
                break;
        }
    }

    /**
     * 弹跳动画
     *
     * @param view
     */
    private void startBounceAnimation(View view) {
        // Y moves from -1.0 of the view's own height (one full height above) to 0, so the block
        // falls into its laid-out spot while X stays put.
        TranslateAnimation anim = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
        anim.setDuration(1200L);
        //interpolator为动画的补间器，即速率随时间变化的速率
        anim.setInterpolator(new BounceInterpolator());
        // setAnimation lets the animation begin on the view's next draw, which here is the
        // dialog's first show.
        view.setAnimation(anim);
    }

    public void setGiftText(String giftText) {
        this.giftText = giftText;
    }

}
