/*
 * Shows the player's fight, star and strength counts over the screen, with a level dialog that
 * showLevel pops in and hideDialog shrinks away. showLevel stores the level and the mode, and the
 * mode picks the start path. Tapping start disables the button, lowers the shown counter by one
 * and flies a copy of the fight or strength icon onto the dialog's type icon. After the 800 ms
 * flight, a frame animation plays and a message is posted 900 ms later. The handler then
 * re-enables start and passes the stored level to onStrengthStart or onFightStart.
 * clearPendingMessages drops a message that has not yet fired.
 */
package com.fennorix.psdapp.student.pk.process;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.pk.mall.AthleticMallActivity;

/**
 * The host context is cast to Activity for finish and the decor view, and to BaseActivity for the
 * mall and toasts, so a ClassCastException follows if it is hosted anywhere else.
 */
public class PKMapDialogView extends RelativeLayout implements View.OnClickListener{

    private Context hostContext;

    private HKFontTextView fightCountText;
    private HKFontTextView starText;
    private HKFontTextView tiliCountText;
    private HKFontTextView titleText;
    private ImageView pkIcon;
    private ImageView tiliIcon;
    private ImageView startTypeIcon;
    private TextView descText;
    private ImageView frameIcon;
    private ImageView startButton;
    private ImageView closeButton;

    private LinearLayout propLayout;
    private RelativeLayout rootLayout;
    private RelativeLayout dialogLayout;

    private ChildLevelBean levelBean;
    private OnStartClickListener startClickListener;
    /**
     * Only showLevel sets this: 0 takes the flyTiliIcon path ending in onStrengthStart, and any
     * other value takes the flyPkIcon path ending in onFightStart.
     */
    private int mode = 0; // 0 tili 1 pk

    /**
     * Built without a Looper argument, so it posts to the looper of the thread that constructs the
     * view, and the listener callbacks run there; what 0 comes from the strength flight and what 1
     * from the fight flight.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            boolean result = true;
            // The start button is re-enabled here rather than in the animation code, so it stays
            // disabled from the tap until the delayed message is handled.
            startButton.setEnabled(true);
            switch (msg.what){
                case 0:
                    if (startClickListener != null){
                        startClickListener.onStrengthStart(levelBean);
                    }
                    break;
                case 1:
                    if (startClickListener != null){
                        startClickListener.onFightStart(levelBean);
                    }
                    break;
                default:
                    ToastUtil.showToast(hostContext,"未知错误");
                    // An unexpected what value shows a toast and reports the message as unhandled;
                    // no listener is called.
                    result = false;
                    break;
            }
            return result;
        }
    });


    public void setStartClickListener(OnStartClickListener startClickListener) {
        this.startClickListener = startClickListener;
    }

    public PKMapDialogView(Context context) {
        this(context, null);
    }

    public PKMapDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKMapDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run first because initStats writes into the views it looks up.
        initView(context);
        initStats();
    }

    private void initView(Context context){
        hostContext = context;
        // Inflated with no parent, then attached as this layout's child at the end of the method.
        View parentView = View.inflate(context, R.layout.view_pkmap_dialog,null);
        rootLayout = (RelativeLayout) parentView.findViewById(R.id.rl_all);
        propLayout = (LinearLayout) parentView.findViewById(R.id.rl_pk_prop);
        starText = (HKFontTextView)parentView.findViewById(R.id.tv_pkmap_star);
        fightCountText = (HKFontTextView)parentView.findViewById(R.id.tv_map_pkcount);
        tiliCountText = (HKFontTextView)parentView.findViewById(R.id.tv_map_tilicount);
        pkIcon = (ImageView) parentView.findViewById(R.id.iv_pkmap_pk);
        tiliIcon = (ImageView) parentView.findViewById(R.id.iv_pkmap_tili);

        dialogLayout = (RelativeLayout) parentView.findViewById(R.id.rl_dialog);
        titleText = (HKFontTextView)parentView.findViewById(R.id.tv_title);
        descText = (TextView)parentView.findViewById(R.id.tv_desc);
        startTypeIcon = (ImageView) parentView.findViewById(R.id.iv_start_type);
        frameIcon = (ImageView)parentView.findViewById(R.id.iv_frame);
        startButton = (ImageView)parentView.findViewById(R.id.iv_img);
        closeButton = (ImageView)parentView.findViewById(R.id.iv_close);

        rootLayout.setOnClickListener(this);
        startButton.setOnClickListener(this);

        parentView.findViewById(R.id.iv_quit).setOnClickListener(this);
        parentView.findViewById(R.id.iv_pk_more).setOnClickListener(this);
        parentView.findViewById(R.id.iv_tili_more).setOnClickListener(this);
        closeButton.setOnClickListener(this);

        addView(parentView);
    }

    private void initStats(){
        if (PKUserInfoConstant.getUserInfoBusiness()!=null) {
            fightCountText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getFight()));
            starText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getStarts()));
            tiliCountText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getStrength()));
        }
        // The dialog starts hidden; only showLevel, through showDialog, makes it visible.
        dialogLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The host context is cast to Activity here, so back-navigation from this button
            // closes the whole host screen.
            case R.id.iv_quit:
                ((Activity)hostContext).finish();
                break;
            case R.id.iv_pk_more:
            case R.id.iv_tili_more:
                openMall();
                break;
            case R.id.iv_close:{
                // Disabled so that further taps during the 800 ms shrink cannot start it again;
                // showDialog re-enables it.
                closeButton.setEnabled(false);
                setBackgroundColor(getResources().getColor(R.color.transparent));
                hideDialog();
                break;
            }
            case R.id.rl_all:
                // A tap on the backdrop never closes the dialog; while the dialog is showing, it
                // only disables the root layout.
                if (dialogLayout.getVisibility() == VISIBLE)
                    rootLayout.setEnabled(false);
                break;
            case R.id.iv_img://开始按钮
            {
                // Disabled first, so a second tap cannot launch a second flight or queue a second
                // start message.
                startButton.setEnabled(false);
                if (mode == 0){//体力
                    flyTiliIcon();
                    // Display only: the stored value is not changed, so strength 5 shows "4" until
                    // refreshStats writes the stored 5 back.
                    if (PKUserInfoConstant.getUserInfoBusiness() != null)
                        tiliCountText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getStrength() - 1));
                }else{
                    flyPkIcon();
                    if (PKUserInfoConstant.getUserInfoBusiness() != null)
                        fightCountText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getFight() - 1));
                }
                break;
            }
        }
    }

    private void openMall() {
        if (PKUserInfoConstant.getUserInfoBusiness() != null) {
            // Request code 100 goes to the host activity's onActivityResult, not to this view.
            Intent intent = new Intent();
            intent.setClass(hostContext, AthleticMallActivity.class);
            ((BaseActivity) hostContext).startActivityForResult(intent, 100);
        } else {
            ((BaseActivity) hostContext).showToast2("没有加载完用户竞技场信息");
        }

    }

    private void flyPkIcon() {

        int[] start_location = new int[2];
        int[] end_location = new int[2];

        // Both positions are window coordinates, and the decor view spans the window, so setX/setY
        // with them place the copy exactly over pkIcon.
        pkIcon.getLocationInWindow(start_location);
        startTypeIcon.getLocationInWindow(end_location);

        final ImageView image = new ImageView(hostContext);
        image.setImageResource(R.drawable.icon_pk_arena_pk);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setX(start_location[0]);
        image.setY(start_location[1]);
        // Added to the decor view rather than to this layout, so the flying copy can cross the
        // dialog's bounds and draw above it.
        ViewGroup root = (ViewGroup) ((Activity)hostContext).getWindow().getDecorView();
        root.addView(image);

        Point startPoint = new Point(start_location[0],start_location[1]);
        // The end point is nudged 8 px left and 2 px up; a type icon at (300, 500) gives an end
        // point of (292, 498).
        Point endPoint = new Point(end_location[0] - 8, end_location[1] - 2);
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(),startPoint,endPoint);
        anim.setDuration(800);
        // Accelerating, so the icon covers only a quarter of the distance at the halfway time
        // (0.5² = 0.25) and speeds up towards the end.
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                image.setX(p.x);
                image.setY(p.y);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                image.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The temporary copy is removed from the decor view, and the real type icon takes
                // its drawable so the hand-off looks seamless.
                ViewGroup root = (ViewGroup) ((Activity)hostContext).getWindow().getDecorView();
                root.removeView(image);
                startTypeIcon.setImageResource(R.drawable.icon_pk_arena_pk);
                showStartAnimation();
                // The start message is sent 900 ms after the 800 ms flight, so the listener fires
                // about 1.7 s after the tap.
                handler.sendEmptyMessageDelayed(1, 900);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Same flight as flyPkIcon, but it starts at the strength icon, uses the strength drawable and
     * posts message 0, which leads to onStrengthStart.
     */
    private void flyTiliIcon(){
        int[] start_location = new int[2];
        int[] end_location = new int[2];

        tiliIcon.getLocationInWindow(start_location);
        startTypeIcon.getLocationInWindow(end_location);

        final ImageView image = new ImageView(hostContext);
        image.setImageResource(R.drawable.icon_pk_arena_tili);
        image.setScaleType(ImageView.ScaleType.MATRIX);
        image.setX(start_location[0]);
        image.setY(start_location[1]);
        ViewGroup root = (ViewGroup) ((Activity)hostContext).getWindow().getDecorView();
        root.addView(image);

        Point startPoint = new Point(start_location[0],start_location[1]);
        Point endPoint = new Point(end_location[0] - 8, end_location[1] - 2);
        ValueAnimator anim = ValueAnimator.ofObject(new PointEvaluator(),startPoint,endPoint);
        anim.setDuration(800);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.start();

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Point p = (Point) animation.getAnimatedValue();
                image.setX(p.x);
                image.setY(p.y);
            }
        });

        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                image.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewGroup root = (ViewGroup) ((Activity)hostContext).getWindow().getDecorView();
                root.removeView(image);
                startTypeIcon.setImageResource(R.drawable.icon_pk_arena_tili);
                showStartAnimation();
                handler.sendEmptyMessageDelayed(0,900);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public class PointEvaluator implements TypeEvaluator{
        @Override
        public Object evaluate(float fraction, Object startValue, Object endValue) {
            Point startPoint = (Point) startValue;
            Point endPoint = (Point) endValue;
            // Linear interpolation truncated to int: from (0, 0) to (292, 498) at fraction 0.25 it
            // gives (73, 124), because 124.5 is truncated.
            int x = (int) (startPoint.x + fraction * (endPoint.x - startPoint.x));
            int y = (int) (startPoint.y + fraction * (endPoint.y - startPoint.y));
            return new Point(x,y);
        }
    }

    private void showStartAnimation(){
        // frameIcon stays visible after the animation; only resetView hides it again.
        frameIcon.setVisibility(VISIBLE);
        // The drawable must be an animation-list for the AnimationDrawable cast below to succeed.
        frameIcon.setImageResource(R.drawable.animotion_pkmap_start);
        ((AnimationDrawable)frameIcon.getDrawable()).start();
    }

    private void showDialog(){
        dialogLayout.setVisibility(VISIBLE);
        closeButton.setEnabled(true);
        ScaleAnimation case1 = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the dialog at full scale after the 800 ms bounce from zero around its
        // centre.
        case1.setFillAfter(true);
        case1.setDuration(800);
        case1.setInterpolator(new BounceInterpolator());
        dialogLayout.startAnimation(case1);
    }

    private void hideDialog(){
        ScaleAnimation case1 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Without fillAfter the view would snap back to full size when the animation ends, which
        // is why onAnimationEnd sets GONE at that moment.
        case1.setFillAfter(false);
        case1.setDuration(800);
        case1.setInterpolator(new AnticipateOvershootInterpolator());
        case1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dialogLayout.setVisibility(GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialogLayout.startAnimation(case1);
    }

    public void refreshStats(){
        if (PKUserInfoConstant.getUserInfoBusiness() != null) {
            // Rewrites all three counters from stored user info, which replaces the one-lower
            // value shown after a start tap; nothing changes if the info is not loaded.
            fightCountText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getFight()));
            starText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getStarts()));
            tiliCountText.setText(String.valueOf(PKUserInfoConstant.getUserInfoBusiness().getStrength()));
        }
    }

    public void showLevel(ChildLevelBean levelBean,int mode){
        // A null level shows a toast and hides the dialog, and the previous levelBean and mode are
        // kept.
        if (levelBean == null){
            ((BaseActivity)hostContext).showToast2("用户竞技场信息不完整，请重试！");
            dialogLayout.setVisibility(GONE);
            return;
        }
        // The backdrop is dimmed before the dialog grows in; closing or resetView makes it
        // transparent again.
        setBackgroundColor(getResources().getColor(R.color.dialogColor));
        showDialog();
        this.levelBean = levelBean;
        this.mode = mode;
        // An order number of 3 gives the title "第3关".
        titleText.setText("第" + levelBean.getOrderNumber() + "关");
        descText.setText(levelBean.getName());
        // Modes other than 0 or 1 leave the previous type icon, although a start tap still treats
        // them as the fight path.
        if (mode == 0) {
            startTypeIcon.setImageResource(R.drawable.img_pkmap_shell);
        } else if (mode == 1){
            startTypeIcon.setImageResource(R.drawable.img_pkmap_card);
        }
    }


    /**
     * Hides the frame animation and the dialog at once, with no shrink animation and without
     * touching mode or levelBean.
     */
    public void resetView() {
        frameIcon.setVisibility(GONE);
        dialogLayout.setVisibility(GONE);
        setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Both methods are called from the view's handler, after the flight and the 900 ms delay, with
     * the level passed to showLevel.
     */
    public interface OnStartClickListener{
        public void onFightStart(ChildLevelBean levelBean);
        public void onStrengthStart(ChildLevelBean levelBean);
    }

    public void clearPendingMessages() {
        // Removes every queued start message, so neither listener method fires and the start
        // button is not re-enabled by the handler.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }
}
