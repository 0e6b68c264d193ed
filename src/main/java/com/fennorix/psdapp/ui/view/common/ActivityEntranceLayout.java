/*
 * Shows an entrance banner that can collapse into a small animated icon and expand again. The
 * constructor inflates the layout, wires the clicks and starts two frame animations. It then
 * builds four tween animations and registers this view as their listener, in that order because
 * the listeners need the animations to exist. Tapping the collapse button folds and fades the
 * banner out while the icon fades in. Tapping the icon grows the banner back in while the icon
 * fades out, and onAnimationEnd sets the faded-out side GONE once a transition ends.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.activities.ActivitiesListActivity;
import com.fennorix.psdapp.student.pk.process.UIMarqueeTextView;

/**
 * Package:com.fennorix.psdapp.ui.view.common
 * <p/>
 *
 * @Description: 活动入口页layout
 */
public class ActivityEntranceLayout extends RelativeLayout implements View.OnClickListener, Animation.AnimationListener {
    /**
     * Kept from the constructor so onClick can start ActivitiesListActivity with it.
     */
    private Context context;
    /**
     * Expanded banner, visible at start and set GONE when the collapse animations end.
     */
    private RelativeLayout containerLayout;
    /**
     * Collapsed icon holder; it starts GONE and tapping it expands the banner again.
     */
    private FrameLayout imageLayout;
    private ImageView controlImage;
    private ImageView frameImage;
    private ImageView backgroundImage;
    private UIMarqueeTextView titleView;
    /**
     * Built once in initAnimations and reused on every click; onAnimationEnd tells them apart by
     * reference.
     */
    private AnimationSet retractAnimation, showImageSetAnimation;
    private Animation hideImageAnimation, showImageAnimation;
    private AnimationDrawable backgroundAnimation;
    private AnimationDrawable frameAnimation;
    private LinearLayout allLayout;


    /**
     * Inflation-time constructor; defStyle 0 means no default style is applied.
     */
    public ActivityEntranceLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: setAnimationListeners dereferences the animation fields that initAnimations
     * creates, so swapping those two calls would throw NullPointerException.
     */
    public ActivityEntranceLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initAnimations();
        setAnimationListeners();
    }

    private void initView(Context context) {
        this.context = context;
        // Inflated without a parent and added as a child at the end of initView, so it gets
        // default layout params.
        View mView = View.inflate(context, R.layout.layout_activity_entrance, null);

        backgroundImage = (ImageView) mView.findViewById(R.id.iv_bg);
        ImageView toActivityImage = (ImageView) mView.findViewById(R.id.iv_toactivity);
        ImageView toHonorImage = (ImageView) mView.findViewById(R.id.iv_tohonour);
        ImageView retractImage = (ImageView) mView.findViewById(R.id.iv_retract);
        allLayout = (LinearLayout) mView.findViewById(R.id.ll_all);
        LinearLayout textLayout = (LinearLayout) mView.findViewById(R.id.ll_text);
        titleView = (UIMarqueeTextView) mView.findViewById(R.id.tv_title);
        containerLayout = (RelativeLayout) mView.findViewById(R.id.rl_container);
        imageLayout = (FrameLayout) mView.findViewById(R.id.fl_img);

        frameImage = (ImageView) mView.findViewById(R.id.iv_frame);
        controlImage = (ImageView) mView.findViewById(R.id.iv_control);

        // Starts expanded, with the icon hidden and the banner shown.
        imageLayout.setVisibility(GONE);
        containerLayout.setVisibility(VISIBLE);

        toActivityImage.setOnClickListener(this);
        toHonorImage.setOnClickListener(this);
        retractImage.setOnClickListener(this);
        titleView.setOnClickListener(this);
        textLayout.setOnClickListener(this);
        imageLayout.setOnClickListener(this);

        // Both frame animations start before the view is attached, and this class never stops
        // them.
        startBackgroundAnimation();
        startFrameAnimation();
        addView(mView);
    }

    private void initAnimations() {
        createShowSetAnimation();
        createRetractAnimation();
        createShowImageAnimation();
        createHideImageAnimation();
    }

    // set animation listeners
    private void setAnimationListeners() {
        showImageAnimation.setAnimationListener(this);
        retractAnimation.setAnimationListener(this);
        showImageSetAnimation.setAnimationListener(this);
    }

    /**
     * Only replaces the field; the passed view is not added to this layout and gets no click
     * listener.
     */
    public void setTvTitle(UIMarqueeTextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onClick(View v) {
        // Four ids open the activities list, the retract button collapses the banner and the icon
        // frame expands it.
        switch (v.getId()) {
            case R.id.tv_title://文字
            case R.id.ll_text://文字
            case R.id.iv_toactivity://托举
            case R.id.iv_tohonour://荣耀榜
                context.startActivity(new Intent(context, ActivitiesListActivity.class)
                );
                break;
            case R.id.iv_retract://收缩按钮
                // Collapse: the banner folds toward its left edge and fades while the icon is made
                // visible and fades in over the same 500 ms; onAnimationEnd then sets the banner
                // GONE.
                containerLayout.startAnimation(retractAnimation);
                imageLayout.setVisibility(VISIBLE);
                controlImage.setVisibility(VISIBLE);
                frameImage.setVisibility(VISIBLE);
                imageLayout.startAnimation(showImageAnimation);
                break;
            case R.id.fl_img://全部内容
                // Expand: the banner was GONE after the collapse, so it must be VISIBLE again or
                // its animation would not show.
                containerLayout.setVisibility(VISIBLE);
                containerLayout.startAnimation(showImageSetAnimation);
                imageLayout.startAnimation(hideImageAnimation);
                break;
            default:
                break;
        }
    }

    private void startBackgroundAnimation() {
        backgroundImage.setImageResource(R.drawable.animotion_activity_entrance);
        // The cast needs the drawable resource to be a frame animation list; any other drawable
        // type throws ClassCastException here.
        backgroundAnimation = (AnimationDrawable) backgroundImage.getDrawable();
        backgroundAnimation.start();
    }

    private void createRetractAnimation() {
        // Width goes from 1 to 0 while height stays 1, pivoting on the left edge (x 0) at mid
        // height (y 0.5), so the banner folds toward its left side.
        ScaleAnimation sca = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);

        // With false, each child keeps its own interpolator; setDuration on the set gives both
        // children 500 ms.
        retractAnimation = new AnimationSet(false);
        // Keeps the folded, transparent end state until onAnimationEnd hides the banner, so it
        // does not flash back to full size.
        retractAnimation.setFillAfter(true);
        retractAnimation.setDuration(500);
        retractAnimation.addAnimation(aa);
        retractAnimation.addAnimation(sca);
    }

    private void createShowImageAnimation() {
        showImageAnimation = new AlphaAnimation(0.0f, 1.0f);
        showImageAnimation.setDuration(500);
        // No fill, so after the fade the icon keeps its normal full opacity.
        showImageAnimation.setFillAfter(false);

    }

    private void startFrameAnimation() {
        frameImage.setImageResource(R.drawable.animotion_entrance_btn);
        frameAnimation = (AnimationDrawable) frameImage.getDrawable();
        frameAnimation.start();
    }

    private void createShowSetAnimation() {
        // Width grows from 20% to full from the left edge, mirroring the collapse, while the
        // banner fades in.
        ScaleAnimation sca = new ScaleAnimation(0.2f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, .5f);
        AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
        showImageSetAnimation = new AnimationSet(false);
        showImageSetAnimation.setFillAfter(true);
        showImageSetAnimation.setDuration(500);
        showImageSetAnimation.addAnimation(sca);
        showImageSetAnimation.addAnimation(aa);
    }

    private void createHideImageAnimation() {
        hideImageAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideImageAnimation.setDuration(500);
        hideImageAnimation.setFillAfter(false);

    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == hideImageAnimation) {
            imageLayout.setVisibility(GONE);
            frameImage.setVisibility(GONE);
            controlImage.setVisibility(GONE);
        }
        // The end of the expand animation hides the icon layout and both of its images.
        if (animation == showImageSetAnimation) {
            imageLayout.setVisibility(GONE);
            frameImage.setVisibility(GONE);
            controlImage.setVisibility(GONE);
        }
        // Either collapse animation ending hides the banner; both last 500 ms and start on the
        // same click.
        if (animation == showImageAnimation) {
            containerLayout.setVisibility(GONE);
        }
        if (animation == retractAnimation) {
            containerLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
