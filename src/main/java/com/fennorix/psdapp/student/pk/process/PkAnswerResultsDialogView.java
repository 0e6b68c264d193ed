/*
 * Shows a short feedback banner after an answer. showResult sets the image, text and colour for a
 * result type. playShowAnimation then brings the banner in, and the hide animation starts by
 * itself as soon as the show animation ends. The view starts invisible and becomes visible when
 * the show animation begins. Callers learn that the banner has gone only through the listener
 * passed to setmHidAnimationListener.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * 以动画显示答题结果
 */
public class PkAnswerResultsDialogView extends FrameLayout {
    private ImageView bhResultsImage;
    private ImageView judgeImage;
    private TextView resultText;
    private View resultBackground;
    private Animation showAnimation, hideAnimation;

    public PkAnswerResultsDialogView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initViews();
    }


    private void initViews() {
        // Inflates into this FrameLayout itself, so the lookups below find the inflated children.
        inflate(getContext(), R.layout.dialog_pkanswerresults, this);
        bhResultsImage = (ImageView) findViewById(R.id.iv_bh_results);
        judgeImage = (ImageView) findViewById(R.id.iv_results_judge);
        resultText = (TextView) findViewById(R.id.tv_results);
        resultBackground = findViewById(R.id.rel_results_bg);
        // 初始化显示动画
        showAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.animation_pk_results_show);
        // These durations replace those of the animation resources; with the 500 ms start offset
        // on the hide animation, the banner stays about half a second between a 300 ms show and a
        // 300 ms hide.
        showAnimation.setDuration(300);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Chains the hide animation directly, so one playShowAnimation call runs the whole
                // show, pause and hide sequence.
                playHideAnimation();
            }
        });
        // 初始化隐藏动画
        hideAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.animation_pk_results_hid);
        hideAnimation.setDuration(300);
        hideAnimation.setStartOffset(500);
        // Hidden until the first show animation starts.
        setVisibility(View.INVISIBLE);
    }

    /**
     * 设置隐藏动画的监听器
     *
     * @param animationListener
     */
    public void setmHidAnimationListener(Animation.AnimationListener animationListener) {
        // Replaces any earlier listener on the hide animation; the show animation keeps its own
        // listener.
        hideAnimation.setAnimationListener(animationListener);
    }

    /**
     * 选择结果类型
     *
     * @param type 1 回答正确 2 回答半对   3 回答错误 4 连击
     */
    public void showResult(int type) {
        // Types outside 1 to 4 leave the previous image, text and colour in place.
        switch (type) {
            case 1:
                bhResultsImage.setBackgroundResource(R.drawable.ic_bh_correct);
                resultText.setText("恭喜，回答正确！");
                judgeImage.setBackgroundResource(R.drawable.icon_look_homework_correct);
                resultBackground.setBackgroundColor(getResources().getColor(R.color.parent));
                break;

            case 2:
                bhResultsImage.setBackgroundResource(R.drawable.ic_bh_half_correct);
                resultText.setText("咿呀，半对哈！");
                judgeImage.setBackgroundResource(R.drawable.icon_look_homework_half);
                resultBackground.setBackgroundColor(getResources().getColor(R.color.half));
                break;

            case 3:
                bhResultsImage.setBackgroundResource(R.drawable.ic_bh_wrong);
                resultText.setText("矮油，答错啦！");
                judgeImage.setBackgroundResource(R.drawable.icon_look_homework_error);
                resultBackground.setBackgroundColor(getResources().getColor(R.color.red_error));
                break;

            case 4:
                bhResultsImage.setBackgroundResource(R.drawable.ic_bh_continuous_correct);
                resultText.setText("好酷，连击喔！");
                judgeImage.setBackgroundResource(R.drawable.icon_look_homework_correct);
                resultBackground.setBackgroundColor(Color.parseColor("#35cafb"));
                break;
            default:
                break;
        }
    }

    /**
     * 播放显示动画
     */
    public void playShowAnimation() {
        // Animates whatever content is already set, so showResult should come first.
        startAnimation(showAnimation);
    }

    /**
     * 播放隐藏动画
     */
    public void playHideAnimation() {
        startAnimation(hideAnimation);
    }
}
