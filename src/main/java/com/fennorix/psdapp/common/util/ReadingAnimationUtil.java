/*
 * Drives the reading screen's small effects: frame animations on ImageViews, a shake that reveals
 * a second view, a bounce grow and shrink pair, and an icon flown along a quadratic Bézier curve.
 * Each start method loads an animation-list resource into the view and keeps its AnimationDrawable
 * in a field, so resetAnimationState can later stop the last one started for a type and restore a
 * still image. flyRecordIcon chains into shakeAndShowView, which then starts the local-record
 * animation, so one call runs fly, shake and reveal in order.
 */
package com.fennorix.psdapp.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.fennorix.psdapp.R;

public class ReadingAnimationUtil {

    private AnimationDrawable userAudioAnimation;
    private static ReadingAnimationUtil instance;

    /**
     * Creates the shared instance on first call, so every caller reaches the same remembered
     * drawables.
     */
    public static ReadingAnimationUtil getInstance() {
        if (instance == null) {
            instance = new ReadingAnimationUtil();
        }
        return instance;
    }

/*
 * 机器播放动画
 */
    private static AnimationDrawable speechPlayAnimation;
    /**
     * The cast requires the resource to be an animation-list; each call overwrites the kept
     * reference, so resetAnimationState(type 1) can stop only the most recently started one.
     */
    public void startSpeechPlayAnimation(ImageView stopPlay){
        stopPlay.setImageResource(R.drawable.animotion_reading_speech_play);
        speechPlayAnimation = (AnimationDrawable) stopPlay.getDrawable();
        speechPlayAnimation.start();
    }

/*
* 本地录音动画
*/
    private static AnimationDrawable localRecordAnimation;
    /**
     * Kept for resetAnimationState(type 2); shakeAndShowView also calls this on the view it
     * reveals.
     */
    public void startLocalRecordAnimation(ImageView localRecord){
        localRecord.setImageResource(R.drawable.animotion_reading_local_record);
        localRecordAnimation = (AnimationDrawable) localRecord.getDrawable();
        localRecordAnimation.start();
    }

    /**
     * 抖动view后显示另一个view
     * @param shakeView
     * @param showView
     */
    public void shakeAndShowView(final ImageView shakeView, final ImageView showView){
        //旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(-15f, 15f, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(false);
        rotateAnimation.setDuration(100);
        // A 100 ms swing repeated twice runs three times, about 300 ms, before onAnimationEnd;
        // fillAfter false returns the view to its unrotated pose.
        rotateAnimation.setRepeatCount(2);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second view appears only after the whole shake, and its image is then
                // replaced by the recording animation.
                showView.setVisibility(View.VISIBLE);
                startLocalRecordAnimation(showView);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shakeView.startAnimation(rotateAnimation);
    }

    /**
     * 在窗口最外层添加一个图片, 从startView飞向endView, 结束后移除此图片并抖动endView
     * @param activity
     * @param startView
     * @param endView
     * @param hiddenView
     */
    public void flyRecordIcon(final Context activity, ImageView startView, final ImageView endView,final ImageView hiddenView) {
        // The context must be an Activity, since it is cast to reach the window's decor view; the
        // temporary icon is added there so it draws over the screen content while it moves.
        final ImageView flyImage = new ImageView(activity);
        flyImage.setImageResource(R.drawable.icon_record);
        flyImage.setScaleType(ImageView.ScaleType.MATRIX);
        //将图片加入到该Activity的最外层
        ((ViewGroup) ((Activity) activity).getWindow().getDecorView()).addView(flyImage);// 绘制flyIcon

        //数组表示了view在window界面上的x,y
        int[] start_location = new int[2];
        int[] end_location = new int[2];

        //startView在window界面上的位置，数组中为[left, top]的值
        startView.getLocationInWindow(start_location);

        // Both locations are window coordinates read at call time, so both views must already be
        // laid out.
        endView.getLocationInWindow(end_location);

        //数据点1， 起点
        final Point point_1 = new Point(start_location[0] + startView.getWidth() -30, start_location[1]
                + startView.getHeight()/2 -30);
        //数据点2， 终点
        Point point_2 = new Point(end_location[0], end_location[1]-endView.getHeight()/2 +30);
        // 数据点3, 控制点
        Point point_3 = new Point((point_1.x+point_2.x)/2, point_1.y-100);


        // 生成动画, 两点之间的运动采用BizierEvaluator2————贝塞尔曲线
        ValueAnimator anim = ValueAnimator.ofObject(new BizierEvaluator2(point_3), point_1, point_2);
        // Example: startView at [50, 400], 80×60, gives point_1 (100, 400); endView at [300, 600],
        // 60 high, gives point_2 (300, 600); the control point is (200, 300), 100 px above the
        // start, so the icon arcs upward before dropping onto endView over 500 ms.
        anim.setDuration(500);
        anim.start();

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame places the icon's top-left corner at the interpolated point.
                Point point = (Point) animation.getAnimatedValue();
                flyImage.setX(point.x);
                flyImage.setY(point.y);
            }
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // 在移动之后移除最外层的飞行图片
                ((ViewGroup) ((Activity) activity).getWindow().getDecorView()).removeView(flyImage);
                shakeAndShowView(endView, hiddenView);
            }
        });
    }

    /**
     * 放大view的缩放效果
     * @param noteUserTickImage
     */
    public void growView(ImageView noteUserTickImage){
        // Grows to 110% about the horizontal centre and bottom edge (pivot y 1.0), so the view
        // swells upward; fillAfter keeps it enlarged until another animation such as shrinkView
        // replaces it.
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        animation.setInterpolator(new BounceInterpolator());//设置反弹效果
        animation.setFillAfter(true);
        noteUserTickImage.startAnimation(animation);
    }

    /**
     * 本地播放录音动画
     * @param localPlay
     */
    private static AnimationDrawable localPlayAnimation;
    public void startLocalPlayAnimation(ImageView localPlay){
        localPlay.setImageResource(R.drawable.animotion_reading_local_play);
        localPlayAnimation = (AnimationDrawable) localPlay.getDrawable();
        localPlayAnimation.start();
    }

    /**
     * 用户语音动画
     * @param userAudioView
     */
    public void startUserAudioAnimation(ImageView userAudioView){
        userAudioView.setImageResource(R.drawable.animation_user_audio);
        // Kept for resetAnimationState(type 5); unlike the other three drawables this is an
        // instance field, which behaves the same through the single shared instance.
        userAudioAnimation = (AnimationDrawable) userAudioView.getDrawable();
        userAudioAnimation.start();
    }

    /**
     * 停止动画后进行状态恢复
     * @param imageView
     * @param type 笔记播放按钮 1, 本地录制按钮 2, 本地播放按钮 4, 用户语音 5
     */
    public void resetAnimationState(ImageView imageView, int type) {
        // Types 2 and 4 restore the same idle image; any other type, such as 3, changes nothing.
        // The view passed in need not be the one the animation was started on.
        switch (type) {
            case 1:
                if (speechPlayAnimation != null) {
                    speechPlayAnimation.stop();
                }
                imageView.setImageResource(R.drawable.btn_reading_voice_stop);
                break;
            case 2:
                if (localRecordAnimation != null) {
                  localRecordAnimation.stop();
                }
                imageView.setImageResource(R.drawable.img_my_record_04);
                break;
            case 4:
                if (localPlayAnimation != null) {
               localPlayAnimation.stop();
                }
                imageView.setImageResource(R.drawable.img_my_record_04);
                break;
            case 5:
                if (userAudioAnimation != null) {
                    userAudioAnimation.stop();
                }
                imageView.setImageResource(R.drawable.icon_normal_user_audio);
                break;
        }
    }

    public void shrinkView(ImageView shrinkView){
        // Mirror of growView: starts at 110% and settles back to normal size with the same pivot
        // and bounce.
        ScaleAnimation animation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(500);
        animation.setInterpolator(new BounceInterpolator());
        animation.setFillAfter(true);
        shrinkView.startAnimation(animation);
    }


    public void shrinkViewThenCallback(ImageView shrinkView,final AnimationCallBack callBack){
        // A 200 ms shrink with no bounce and no fillAfter; work that must follow the visible
        // shrink belongs in onComplete, which runs only at the end.
        ScaleAnimation animation = new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        animation.setDuration(200);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(callBack != null)
                    callBack.onComplete();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        shrinkView.startAnimation(animation);
    }
/**
 * 因为动画是异步执行的，所以动画之后的方法必须在动画结束监听方法中调用，否则会还在动画执行，动画后方法就已经执行了
 */
    public interface AnimationCallBack{
        void onComplete();
    }


    /**
     * 自定义动画用到的BizierEvaluator2, 主要是用于生成动画执行路径
     */
    public class BizierEvaluator2 implements TypeEvaluator{

        // 控制点
        private Point controlPoint;

        public BizierEvaluator2(Point point){
            this.controlPoint = point;
        }

        @Override
        public Object evaluate(float time, Object startValue, Object endValue) {
            // The casts require the animator's values to be Points, as flyRecordIcon supplies.
            return interpolateBezier(time, (Point) startValue, (Point) endValue);
        }

        /**
         * 该方法仅作用：采集这条贝塞尔曲线的每个时间点的xy坐标，采集点是均匀的，每个点之间的时间间隔相同
         * 根据二次贝塞尔曲线的公式, B(t) = P0 *(1-t)^2 + 2 *P1 * t * (1-t) + P2 * t^2, t∈[0, 1]
         * @param bezier ：[0, 1]之间的float型小数，可以看做时间
         * @param startPoint
         * @param endPoint
         * @return
         */
        public Point interpolateBezier(float bezier,Point startPoint,Point endPoint){

            // Example: start (100, 400), control (200, 300), end (300, 600) at t = 0.5 gives x =
            // 25 + 100 + 75 = 200 and y = 100 + 150 + 150 = 400; t = 0 and t = 1 give the start
            // and end. The int cast truncates.
            int x = (int) ((1-bezier)*(1-bezier)*startPoint.x+2*bezier*(1-bezier)*controlPoint.x
                    +bezier*bezier*endPoint.x);
            int y=(int)((1-bezier)*(1-bezier)*startPoint.y+2*bezier*(1-bezier)*controlPoint.y
                    +bezier*bezier*endPoint.y);

            return new Point(x, y);
        }
    }

}
