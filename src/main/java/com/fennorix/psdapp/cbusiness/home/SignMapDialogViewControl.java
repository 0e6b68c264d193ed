/*
 * Drives a weekly sign-in map dialog with eight day icons, an avatar head marking how many days
 * are signed, and a sign button whose click is handed to a listener. show must run first, since it
 * builds the dialog and finds every view; setDateText and updateSignState then fill it, and
 * updateSignState opens it with the head placed on the current day. animateHeadMove flies the head
 * along a curve to the next day, and landing on day 4 or 7 first sends a burst of coins. The flow
 * ends in onSignSuccess, which sets signState to 1 so the buttons lead on to the integral dialog.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;

public class SignMapDialogViewControl {

    /**
     * Created on the first show call and reused on later calls; every view field below is looked
     * up from it at that time.
     */
    private IntegralDialog mDialog;

    private HKFontTextView mDateText;

    /**
     * Day icons 0 to 7 are looked up by number through getSignIcon. Days 4 and 7 each have a gold
     * icon that replaces the day icon once that day is reached.
     */
    private ImageView signIcon0;

    private ImageView signIcon1;

    private ImageView signIcon2;

    private ImageView signIcon3;

    private ImageView signIcon4;

    private ImageView signIcon5;

    private ImageView signIcon6;

    private ImageView signIcon7;

    private ImageView goldIcon4;

    private ImageView goldIcon7;

    private ImageView signButton;

    private RelativeLayout headLayout;

    private ImageView headImage;

    private Context context;

    /**
     * Number of days already signed, set by updateSignState; animateHeadMove moves the head from
     * this day to the next.
     */
    private int signDay = 0;

    /**
     * When true, the sign button only dismisses the dialog.
     */
    private boolean signed = false;

    private OnSignBtnCliclkListener clickListener;

    /**
     * 0 means not signed yet, and the sign button calls the listener. 1 means signing finished in
     * this dialog, and both buttons go on to the integral dialog. 2 means already signed when
     * loaded, and neither button does more than dismiss.
     */
    private int signState = 0;

    private ImageView closeButton;

    private ConstraintLayout rootLayout;

    public void setOnSignBtnClickListener(OnSignBtnCliclkListener listener) {
        clickListener = listener;
    }

    /**
     * Only the first call builds the dialog and wires its listeners. Later calls just replace the
     * context field, while the click listeners keep the context captured on that first call. The
     * context must be a HomeActivity for the integral dialog and a BaseActivity for the toast in
     * onSignSuccess.
     */
    public void show(final Context context) {
        this.context = context;
        if (mDialog == null) {
            mDialog = new IntegralDialog(context, 32);
            closeButton = (ImageView) mDialog.findViewById(R.id.iv_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mDialog.dismiss();
                    // State 1 means this dialog just completed a sign, so closing it goes on to
                    // the integral dialog.
                    if (signState == 1) {
                        ((HomeActivity) context).showIntegralDialog();
                    }
                }
            });
            rootLayout = (ConstraintLayout) mDialog.findViewById(R.id
                    .constraintLayout);
            mDateText = (HKFontTextView) mDialog.findViewById(R.id.tv_sign_date);
            signIcon0 = (ImageView) mDialog.findViewById(R.id.iv_sign_0);
            signIcon1 = (ImageView) mDialog.findViewById(R.id.iv_sign_1);
            signIcon2 = (ImageView) mDialog.findViewById(R.id.iv_sign_2);
            signIcon3 = (ImageView) mDialog.findViewById(R.id.iv_sign_3);
            signIcon4 = (ImageView) mDialog.findViewById(R.id.iv_sign_4);
            signIcon5 = (ImageView) mDialog.findViewById(R.id.iv_sign_5);
            signIcon6 = (ImageView) mDialog.findViewById(R.id.iv_sign_6);
            signIcon7 = (ImageView) mDialog.findViewById(R.id.iv_sign_7);
            signButton = (ImageView) mDialog.findViewById(R.id.iv_sign);
            goldIcon4 = (ImageView) mDialog.findViewById(R.id.iv_gold_4);
            goldIcon7 = (ImageView) mDialog.findViewById(R.id.iv_gold_7);
            signButton = (ImageView) mDialog.findViewById(R.id.iv_sign);
            signButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (signed) {
                        mDialog.dismiss();
                    } else {
                        //点击签到按钮
                        if (signState == 0) {
                            if (clickListener != null) {
                                clickListener.onSignClick();
                            }
                        } else if (signState == 1) {
                            mDialog.dismiss();
                            ((HomeActivity) context).showIntegralDialog();
                        }
                    }
                }
            });

            headImage = (ImageView) mDialog.findViewById(R.id.iv_sign_head);
            headLayout = (RelativeLayout) mDialog.findViewById(R.id.rl_sign_head);

            //加载头像
            ImageLoader.getInstance().displayImage(ResBox
                    .getInstance().resourceUserHead(String.valueOf(Token.getMainUserId())), headImage, LoaderImage
                    .headOptions);
        }
    }

    /**
     * Converts the begin and end date-times to millis and shows both formatted dates joined by a
     * dash. It needs show to have run, so that mDateText exists.
     */
    public void setDateText(SignMapBusiness business) {
        long beginTime = TimeUitl.getlongtime(business.getBeginDateTime());
        long endTime = TimeUitl.getlongtime(business.getEndDateTime());
        String beginText = TimeUitl.formatDate(beginTime);
        String endText = TimeUitl.formatDate(endTime);
        mDateText.setText(beginText + "-" + endText);
    }

    /**
     * Sets the button image and signState from signed. Only when the dialog is not yet showing
     * does it place the head on day signedDayNum and show the dialog; a call while it is open
     * updates state but leaves the head and icons as they are.
     */
    public void updateSignState(int signedDayNum, boolean signed) {
        if (!signed) {
            signButton.setImageResource(R.drawable.btn_sign_map);
            signState = 0;
        } else {
            signButton.setImageResource(R.drawable.btn_already_sign_map);
            signState = 2;
        }
        this.signed = signed;
        signDay = signedDayNum;
        if (!mDialog.isShowing()) {
            headLayout.setVisibility(View.VISIBLE);
            positionHead(signedDayNum);
            mDialog.show();
        }
    }

    /**
     * Icon positions are not known until layout, so the head is placed in a global layout
     * listener. A day outside 0 to 7 yields no icon, and then nothing is placed or painted.
     */
    private void positionHead(final int current) {
        final ImageView icon = getSignIcon(current);
        if (icon != null) {
            if (icon.getViewTreeObserver() != null) {
                icon.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Centres the head horizontally over the icon and puts the head's centre
                        // half an icon height above the icon's top. For example, an icon at y 300
                        // with height 40 and a head 80 tall gives head y 240 and head centre 280.
                        headLayout.setX(icon.getX() - (headLayout.getWidth() - icon.getWidth()) / 2);
                        headLayout.setY(icon.getY() - (headLayout.getHeight() + icon.getHeight()) / 2);
                        // Removing the listener makes the placement and updateIcons run once, not
                        // on every later layout pass.
                        icon.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        updateIcons(current);
                    }
                });
            }
        }

    }

    /**
     * Days 1 to current get the signed image, and the rest of days 1, 2, 3, 5 and 6 get the
     * unsigned one. Gold days 4 and 7 pulse until they are reached and are then swapped for their
     * gold icons. Day 0 is never changed, and any value outside 0 to 7 changes nothing.
     */
    private void updateIcons(int current) {
        switch (current) {
            case 0:
                startPulse(4);
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_not_sign);
                signIcon2.setImageResource(R.drawable.img_not_sign);
                signIcon3.setImageResource(R.drawable.img_not_sign);
                signIcon5.setImageResource(R.drawable.img_not_sign);
                signIcon6.setImageResource(R.drawable.img_not_sign);

                break;
            case 1:
                startPulse(4);
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_not_sign);
                signIcon3.setImageResource(R.drawable.img_not_sign);
                signIcon5.setImageResource(R.drawable.img_not_sign);
                signIcon6.setImageResource(R.drawable.img_not_sign);
                break;
            case 2:
                startPulse(4);
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_already_sign);
                signIcon3.setImageResource(R.drawable.img_not_sign);
                signIcon5.setImageResource(R.drawable.img_not_sign);
                signIcon6.setImageResource(R.drawable.img_not_sign);
                break;
            case 3:
                startPulse(4);
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_already_sign);
                signIcon3.setImageResource(R.drawable.img_already_sign);
                signIcon5.setImageResource(R.drawable.img_not_sign);
                signIcon6.setImageResource(R.drawable.img_not_sign);
                break;
            case 4:
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_already_sign);
                signIcon3.setImageResource(R.drawable.img_already_sign);
                signIcon4.setVisibility(View.INVISIBLE);
                goldIcon4.setImageResource(R.drawable.img_sign_map_gold);
                goldIcon4.setVisibility(View.VISIBLE);
                signIcon5.setImageResource(R.drawable.img_not_sign);
                signIcon6.setImageResource(R.drawable.img_not_sign);
                break;
            case 5:
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_already_sign);
                signIcon3.setImageResource(R.drawable.img_already_sign);
                signIcon4.setVisibility(View.INVISIBLE);
                goldIcon4.setVisibility(View.VISIBLE);
                signIcon5.setImageResource(R.drawable.img_already_sign);
                signIcon6.setImageResource(R.drawable.img_not_sign);
                break;
            case 6:
                startPulse(7);
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_already_sign);
                signIcon3.setImageResource(R.drawable.img_already_sign);
                signIcon4.setVisibility(View.INVISIBLE);
                goldIcon4.setVisibility(View.VISIBLE);
                signIcon5.setImageResource(R.drawable.img_already_sign);
                signIcon6.setImageResource(R.drawable.img_already_sign);
                break;
            case 7:
                signIcon1.setImageResource(R.drawable.img_already_sign);
                signIcon2.setImageResource(R.drawable.img_already_sign);
                signIcon3.setImageResource(R.drawable.img_already_sign);
                signIcon4.setVisibility(View.INVISIBLE);
                goldIcon4.setVisibility(View.VISIBLE);
                signIcon5.setImageResource(R.drawable.img_already_sign);
                signIcon6.setImageResource(R.drawable.img_already_sign);
                signIcon7.setVisibility(View.INVISIBLE);
                goldIcon7.setVisibility(View.VISIBLE);
                goldIcon7.setImageResource(R.drawable.img_sign_map_gold);
                break;
        }
    }

    /**
     * Scales the icon about its centre from 1.0 to 1.1 over 500 ms after a 100 ms offset, then
     * reverses, repeating until clearAnimation is called on it.
     */
    private void startPulse(int day) {
        ImageView imageView = getSignIcon(day);
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation
                .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        anim.setStartOffset(100);
        anim.setRepeatMode(Animation.REVERSE);
        //无限循环播放
        anim.setRepeatCount(Animation.INFINITE);
        imageView.startAnimation(anim);
    }

    /**
     * Any number outside 0 to 7 gives null.
     */
    private ImageView getSignIcon(int day) {
        ImageView imageView = null;
        switch (day) {
            case 0:
                imageView = signIcon0;
                break;
            case 1:
                imageView = signIcon1;
                break;
            case 2:
                imageView = signIcon2;
                break;
            case 3:
                imageView = signIcon3;
                break;
            case 4:
                imageView = signIcon4;
                break;
            case 5:
                imageView = signIcon5;
                break;
            case 6:
                imageView = signIcon6;
                break;
            case 7:
                imageView = signIcon7;
                break;
        }
        return imageView;
    }

    /**
     * signDay must be between 0 and 6, because the target icon is the one for signDay + 1.
     */
    public void animateHeadMove() {
        ImageView from = getSignIcon(signDay);
        ImageView to = getSignIcon(signDay + 1);
        moveHeadBetween(from, to);
    }

    /**
     * Both ends come from getViewLocation, so the points are in parent coordinates, offset with
     * the same head-centring formula as positionHead.
     */
    private void moveHeadBetween(ImageView start, ImageView end) {
        int controlX;
        int controlY;
        int[] locationStart = getViewLocation(start);
        int[] locationEnd = getViewLocation(end);
        Point startPoint = new Point(locationStart[0] - (headLayout.getWidth() - start.getWidth()) / 2,
                locationStart[1] - (headLayout.getHeight() + start.getHeight()) / 2);
        Point endPoint = null;
        // For a move onto gold day 4 or 7, the end shifts right by half an icon width plus 15 px.
        // From day 4 it shifts left by the same amount and down by half an icon height minus 15.
        // The start icon's size is used for both ends.
        if (signDay == 3 || signDay == 6) {
            endPoint = new Point(locationEnd[0] - (headLayout.getWidth() - start.getWidth()) / 2 + start.getWidth() / 2 + 15,
                    locationEnd[1] - (headLayout.getHeight() + start.getHeight()) / 2);
        } else {
            if (signDay == 4) {
                endPoint = new Point(locationEnd[0] - (headLayout.getWidth() - start.getWidth()) / 2 - start.getWidth() / 2 + 15,
                        locationEnd[1] - (headLayout.getHeight() + start.getHeight()) / 2 + start.getHeight() / 2 - 15);
            } else {
                endPoint = new Point(locationEnd[0] - (headLayout.getWidth() - start.getWidth()) / 2,
                        locationEnd[1] - (headLayout.getHeight() + start.getHeight()) / 2);
            }
        }

        // From day 1 the control point sits 200 px right of the rightmost end at mid height, so
        // the path bows right. Otherwise it sits midway in x and 100 px above the higher end, so
        // the path arcs upward: start (100, 400) and end (300, 380) give control (200, 280).
        if (signDay == 1) {
            controlY = (startPoint.y + endPoint.y) / 2;
            controlX = Math.max(startPoint.x, endPoint.x) + 200;
        } else {
            int minX = Math.min(startPoint.x, endPoint.x);
            controlX = Math.abs(startPoint.x - endPoint.x) / 2 + minX;
            controlY = Math.min(startPoint.y, endPoint.y) - 100;
        }
        Point controlPoint = new Point(controlX, controlY);

        ValueAnimator animator = ValueAnimator.ofObject(new BizierEvaluator(controlPoint), (Object[]) new Point[]{startPoint, endPoint});

        animator.setDuration(900);

        animator.start();

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                Point pathPoint = (Point) animator.getAnimatedValue();
                headLayout.setX(pathPoint.x);
                headLayout.setY(pathPoint.y);
            }
        });
        // After a move onto a gold day, that day's pulse is stopped and its icon hidden before the
        // coins fly. In that case onSignSuccess runs from the last coin instead of here.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (signDay == 3) {
                    signIcon4.clearAnimation();
                    signIcon4.setVisibility(View.INVISIBLE);
                    flyGold(getSignIcon(signDay + 1), goldIcon4);
                } else if (signDay == 6) {
                    signIcon7.clearAnimation();
                    signIcon7.setVisibility(View.INVISIBLE);
                    flyGold(getSignIcon(signDay + 1), goldIcon7);
                } else {
                    onSignSuccess();
                }
            }
        });
    }

    /**
     * Marks signing as done in this dialog, so both buttons now lead on to the integral dialog.
     * For gold days it replaces the coin-reduce frame animation with the still gold image.
     */
    private void onSignSuccess() {
        signState = 1;
        signButton.setImageResource(R.drawable.btn_already_sign_map);
        ((BaseActivity) context).showToast2("签到成功");

        if (signDay == 3) {
            signIcon4.setVisibility(View.INVISIBLE);
            goldIcon4.setVisibility(View.VISIBLE);
            goldIcon4.setImageResource(R.drawable.img_sign_map_gold);
        } else if (signDay == 6) {
            signIcon7.setVisibility(View.INVISIBLE);
            goldIcon7.setVisibility(View.VISIBLE);
            goldIcon7.setImageResource(R.drawable.img_sign_map_gold);
        }
    }

    /**
     * Quadratic Bezier evaluator between the animator's start and end Points, bent toward
     * controlPoint.
     */
    public class BizierEvaluator implements TypeEvaluator {

        private Point controlPoint;

        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            return bezierPoint(fraction, (Point) startValue, (Point) endValue);
        }

        public BizierEvaluator(Point controlPoint) {
            this.controlPoint = controlPoint;
        }

        /**
         * Computes (1-t)²·start + 2t(1-t)·control + t²·end on each axis and truncates to int. At t
         * 0.5 the weights are 0.25, 0.5 and 0.25, so start x 100, control x 200 and end x 300 give
         * 200.
         */
        public Point bezierPoint(float t, Point start, Point end) {
            int x = (int) ((1 - t) * (1 - t) * start.x + 2 * t * (1 - t) * controlPoint.x +
                    t * t * end.x);
            int y = (int) ((1 - t) * (1 - t) * start.y + 2 * t * (1 - t) * controlPoint.y +
                    t * t * end.y);
            return new Point(x, y);
        }
    }

    /**
     * Starts the coin burst from the start icon's window position and, at the same time, the
     * coin-reduce frame animation on the gold icon.
     */
    private void flyGold(ImageView start, ImageView end) {
        int[] location = new int[2];
        start.getLocationInWindow(location);
        //展开金币
        spawnGoldCoins(location);
        //金币减少动画
        playGoldReduce(end);

    }

    /**
     * Sends 16 coins toward the point at the close button's x plus its width and y minus its
     * height. Each coin starts 120 ms after the previous one, so the last starts at 1800 ms and
     * lands at 2150 ms.
     */
    private void spawnGoldCoins(int[] startLocation) {
        int maxRound = 16;
        int startX;
        int startY;
        int endX;
        int endY;
        startX = startLocation[0];
        startY = startLocation[1];
        int[] endLocation = getViewLocation(closeButton);
        endX = endLocation[0] + closeButton.getWidth() ;
        endY = endLocation[1] - closeButton.getHeight() ;
        Point startPoint = null;

        for (int i = 0; i < maxRound; i++) {
            final ImageView coin = new ImageView(context);
            coin.setImageResource(R.drawable.img_gold_flyoff);
            coin.setScaleType(ImageView.ScaleType.MATRIX);
            coin.setX(startLocation[0]+20);
            coin.setY(startLocation[1]-20);
            coin.setAlpha(0);
            rootLayout.addView(coin);

            startPoint = new Point(startX, startY);
            Point endPoint = new Point(endX, endY);

            // With the control point at the start x and the close button's y, each coin first
            // moves along its start x, then bends toward the target.
            Point controlPoint = new Point(startX, endLocation[1]);
            final ValueAnimator alpha = ValueAnimator.ofFloat(0, 1.0f, 0);

            alpha.setDuration(350);
            alpha.setStartDelay(i * 120);
            alpha.start();
            alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    long playTime = animator.getCurrentPlayTime();
                    // Alpha follows play time over 350 ms. It rises linearly from 0 to 255 during
                    // the first 157.5 ms, holds 255 until 262.5 ms, then follows 255 × (1 −
                    // t/350), which gives 63 at 262.5 ms and 0 at 350 ms.
                    if (playTime <= 350 * 0.45f) {
                        coin.setAlpha((int) (255 * (playTime / (350 * 0.45f))));
                    } else if (playTime < 350 * 0.75f && playTime > 350 * 0.45f) {
                        coin.setAlpha(255);
                    } else {
                        float factor = 1 - (float) playTime / 350;
                        coin.setAlpha((int) (255 * factor));
                    }

                }
            });

            ValueAnimator animator = ValueAnimator.ofObject(new BizierEvaluator(controlPoint), startPoint, endPoint);
            animator.setDuration(350);
            animator.setInterpolator(new AccelerateInterpolator());
            animator.setStartDelay(i * 120);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    Point pathPoint = (Point) animator.getAnimatedValue();
                    coin.setX(pathPoint.x);
                    coin.setY(pathPoint.y);
                }
            });

            final int index = i;
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    rootLayout.removeView(coin);
                    // Index 15 is the last coin to land, since delays grow with the index and
                    // every coin runs 350 ms. It must equal maxRound − 1, or onSignSuccess never
                    // runs or runs too early.
                    if (index == 15) {
                        onSignSuccess();
                    }
                }
            });

        }

    }

    /**
     * The resource must be a frame animation list, since getDrawable is cast to AnimationDrawable
     * before it starts.
     */
    private void playGoldReduce(ImageView end) {
        end.setVisibility(View.VISIBLE);
        end.setImageResource(R.drawable.animotion_gold_reduce);
        AnimationDrawable animationDrawable = (AnimationDrawable) end.getDrawable();
        animationDrawable.start();
    }

    /**
     * Returns x and y relative to the parent, including any translation, not screen or window
     * coordinates.
     */
    private int[] getViewLocation(ImageView imageView) {
        return new int[]{(int) imageView.getX(), (int) imageView.getY()};
    }

    /**
     * Called when the sign button is pressed in state 0; the implementer performs the sign.
     */
    public interface OnSignBtnCliclkListener {
        void onSignClick();
    }

}
