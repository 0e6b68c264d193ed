/*
 * Displays the end-of-challenge screen: a result image, a title, the correct-answer count and
 * time, two buttons and an analysis link, all chosen by a result tag where 0 means failure and 1
 * to 3 mean success. showResult must run before the reward setters, because setTvResultsTitle sets
 * passed, which showRewards later reads. setXueMi and setTvIntegral store their amounts and play a
 * chained fade-in whose end calls showRewards. showRewards asks VipStatusChecker for the user's
 * status and, when it reports active, opens an achievement dialog. A background thread then waits
 * 2.5 seconds and posts message 0 through presenter, and handleMessage for that message animates
 * the extra rewards and closes the dialog.
 */
package com.fennorix.psdapp.ui.view.pk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.mvp.PageLoadHandler;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.callback.pk.PkResultListener;
import com.fennorix.psdapp.common.vip.VipStatusChecker;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;

/**
 * pk结果页面
 */

public class PkResultsView extends FrameLayout implements Handler.Callback {
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * pk结果自定义View的意义
     * 作用：用于显示pk结果的详细信息和解析题目,以及下一关
     * 组成部分：包括学米，积分等数据，以及关卡的结果
     */

    /*****************布局控件**********************/
    /**
     * 闯关结果图片
     */
    private ImageView resultsImage;
    /**
     * 闯关结果标题
     */
    private TextView titleText;
    /**
     * 正确答题数和答题时间的显示
     */
    private TextView correctNumberText, answerTimeText;
    /**
     * 查看解析按钮
     */
    private TextView lookParsingText;
    /*****************PK信息数据**********************/
    private Button refreshButton;
    private Button nextButton;

    /**
     * Integral reward row; setTvIntegral shows it with its amount and hides it, keeping its space,
     * when the amount is 0.
     */
    private View integralLayout;

    private TextView integralText;
    private ImageView integralIcon;

    /**
     * Xuemi reward row; setXueMi handles it the same way as the integral row.
     */
    private View xuemiLayout;
    private TextView xuemiText;
    private ImageView xuemiIcon;

    /**
     * Extra-amount labels beside each row. Every reward setter hides them, the end of a row's
     * fade-in chain shows them, and showAddRewards fills them.
     */
    private TextView addIntegralText;
    private TextView addXuemiText;

    /************************** VIP 业务数据 ************************/
    /**
     * 成就对话框
     */
    private AchieveDialog achieveDialog;

    /**
     * Star images inside the achievement dialog; initDialog gives each an endless fade at its own
     * speed.
     */
    private ImageView vipSmallStar;
    private ImageView vipOneStar;
    private ImageView vipTwoStar;
    private ImageView vipThreeStar;
    private ImageView vipFourStar;

    /**
     * Dialog rows for each reward; showRewards decides whether each is visible.
     */
    private RelativeLayout vipXuemiLayout;
    private RelativeLayout vipIntegralLayout;

    private TextView vipIntegralText;
    private TextView vipXuemiText;

    /**
     * Amounts last passed to setXueMi and setTvIntegral. playXuemiAnimation adds to them to show a
     * total, and a zero xueMi keeps the dialog's xuemi row hidden.
     */
    private int xueMi;
    private int integral;
    /**
     * 结果监听器
     */
    private PkResultListener resultListener;

    /**
     * Set by setTvResultsTitle: true for tags 1 to 3, false for 0, and left unchanged for any
     * other tag.
     */
    boolean passed;
    /**
     * 控制器
     */
    private PageLoadHandler presenter;
    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     */
    public PkResultsView (Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 初始化
     * @param context
     */
    private void init (Context context) {
        this.context = context;
        inflate(context, R.layout.results_pkanswer, this);
        resultsImage = (ImageView) findViewById(R.id.iv_results);
        titleText = (TextView) findViewById(R.id.tv_results_title);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        nextButton = (Button) findViewById(R.id.btn_next);
        lookParsingText = (TextView) findViewById(R.id.tv_look_parsing);
        correctNumberText = (TextView) findViewById(R.id.tv_correct_number);
        answerTimeText = (TextView) findViewById(R.id.tv_answer_time);
        integralLayout = findViewById(R.id.rel_integral);
        integralText = (TextView) findViewById(R.id.tv_integral);
        integralIcon = (ImageView) findViewById(R.id.iv_integral);
        xuemiLayout = findViewById(R.id.rel_xuemi);
        xuemiText = (TextView) findViewById(R.id.tv_xuemi);
        xuemiIcon = (ImageView) findViewById(R.id.iv_xuemi);
        addIntegralText = (TextView) findViewById(R.id.tv_add_integral);
        addXuemiText = (TextView) findViewById(R.id.tv_add_xuemi);
        // Built with this view as its callback. The delay thread in showRewards sends message 0
        // through it, and handleMessage handles that what value.
        presenter = new PageLoadHandler(this);
        // The dialog and its child views are created once here. After dismissDialog releases it,
        // showRewards no longer opens it.
        initDialog();
    }

    /*************************** VIP 业务  ****************************/
    /**
     * 初始化成就对话框
     */
    public void initDialog () {
        achieveDialog = new AchieveDialog(getContext(), R.style.ZZVIPDialog, 8);
        vipSmallStar = (ImageView) achieveDialog.findViewById(R.id.iv_vip_small_start);
        // The small star fades on a 500 ms cycle. The four large stars below use 1000, 900, 800
        // and 700 ms, so they do not fade in step.
        startBlinkAnimation(vipSmallStar, 500);

        vipOneStar = (ImageView) achieveDialog.findViewById(R.id.iv_one_star);
        vipTwoStar = (ImageView) achieveDialog.findViewById(R.id.iv_two_star);
        vipThreeStar = (ImageView) achieveDialog.findViewById(R.id.iv_three_star);
        vipFourStar = (ImageView) achieveDialog.findViewById(R.id.iv_four_star);

        startBlinkAnimation(vipOneStar, 1000);
        startBlinkAnimation(vipTwoStar , 900);
        startBlinkAnimation(vipThreeStar , 800);
        startBlinkAnimation(vipFourStar , 700);

        vipXuemiLayout = (RelativeLayout) achieveDialog.findViewById(R.id.rel_vip_xuemi);
        vipIntegralLayout = (RelativeLayout) achieveDialog.findViewById(R.id.rel_vip_integral);

        vipIntegralText = (TextView) achieveDialog.findViewById(R.id.tv_vip_integral);
        vipXuemiText = (TextView) achieveDialog.findViewById(R.id.tv_vip_xuemi);
    }

    /**
     * Sets up the dialog rows, then asks for the user's VIP status; the dialog appears only if the
     * callback reports active. The end of each reward fade-in chain calls this with (5, 20), so
     * calling both setXueMi and setTvIntegral with nonzero amounts reaches it twice.
     */
    public void showRewards (int xuemi, int integral) {
        // The xuemi row needs three things: a nonzero argument, a passed result and a nonzero
        // stored xueMi. For example, after tag 0 the row stays hidden even for showRewards(5, 20).
        if (xuemi != 0 && passed && this.xueMi != 0) {
            vipXuemiLayout.setVisibility(VISIBLE);
            vipXuemiText.setText("学米 +" + xuemi);
        } else {
            vipXuemiLayout.setVisibility(GONE);
        }

        // The integral row depends only on the argument, so showRewards(5, 20) shows it with +20.
        if (integral == 0) {
            vipIntegralLayout.setVisibility(GONE);
        } else {
            vipIntegralLayout.setVisibility(VISIBLE);
            vipIntegralText.setText("积分 +" + integral);
        }

        // The answer arrives through a callback, so the code below runs later. The int result and
        // onComplete are not used here.
        VipStatusChecker.getInstance().checkVip(getContext(), Token.getMainUserId(), new VipStatusChecker.RewardCallback() {

            @Override
            public void onResult(boolean vipActive, int result) {
                if (vipActive) {
                    // dismissDialog may have released the dialog before the callback arrives. The
                    // timer below still starts, but handleMessage then finds no open dialog.
                    if (achieveDialog != null) {
                        achieveDialog.show();
                    }
                    // 对话框显示一段时间后再发消息收起
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The wait happens on its own thread, so the UI thread is not
                                // blocked. After 2500 ms message 0 is posted through presenter; an
                                // interrupt skips the post and leaves the dialog open.
                                Thread.sleep(2500);
                                presenter.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onComplete() {

            } });
    }

    /**
     * 显示结果的方法
     */
    public void showResult (int resultTag, String correctNumber, String answerTime) {
        setIvResultsBackground(resultTag);
        // Keep this call ahead of any reward setter, because it sets passed, which showRewards
        // reads.
        setTvResultsTitle(resultTag);
        setButton(resultTag);
        setTvLookParsing(resultTag);
        setAnswerInfo(correctNumber, answerTime);
    }

    /**
     * 设置正确答题数和答题时间
     * @param correctNumber
     * @param answerTime
     */
    private void setAnswerInfo (String correctNumber, String answerTime) {
        correctNumberText.setText(correctNumber);
        answerTimeText.setText(answerTime);
    }

    /**
     * 设置成功或失败的图片的方法
     *
     * @param resultTag
     */
    private void setIvResultsBackground (int resultTag) {
        // Tags 1 to 3 pick a one-, two- or three-level success image. Any tag outside 0 to 3
        // leaves the previous image in place.
        switch (resultTag) {
            case 0:
                resultsImage.setBackgroundResource(R.drawable.icon_to_confirm_failure);
                break;
            case 1:
                resultsImage.setBackgroundResource(R.drawable.icon_to_confirm_success_one_level);
                break;
            case 2:
                resultsImage.setBackgroundResource(R.drawable.icon_to_confirm_success_two_level);
                break;
            case 3:
                resultsImage.setBackgroundResource(R.drawable.icon_to_confirm_success_three_level);
                break;
            default:
        }
    }

    private void setTvResultsTitle (int resultStatus) {
        // Besides setting the title text and colour, this sets passed for the later reward checks.
        switch (resultStatus) {
            case 0:
                titleText.setText("闯关失败");
                passed = false;
                titleText.setTextColor(getResources().getColor(R.color.theme_main_blue));
                break;
            case 1:
            case 2:
            case 3:
                passed = true;
                titleText.setText("闯关成功");
                titleText.setTextColor(getResources().getColor(R.color.tomato));
                break;
            default:

        }
    }

    /**
     * 根据结果设置按钮
     *
     * @param resultTag
     */
    private void setButton (int resultTag) {
        // The two buttons swap roles with the result. On failure (0) the refresh button opens the
        // analysis and the next button retries; on success (1 to 3) the refresh button retries and
        // the next button calls onNextLevel. Each click reads resultListener when it happens, so
        // setListener can be called after showResult.
        switch (resultTag) {
            case 0:
                refreshButton.setText("查看解析");
                nextButton.setText("重新闯关");
                nextButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultListener != null) {
                            resultListener.onRetry();
                        }
                    }
                });
                refreshButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultListener != null) {
                            resultListener.onLookParsing();
                        }
                    }
                });
                break;
            case 1:
            case 2:
            case 3:
                refreshButton.setText("重新闯关");
                nextButton.setText("下一关");
                refreshButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultListener != null) {
                            resultListener.onRetry();
                        }
                    }
                });
                nextButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultListener != null) {
                            resultListener.onNextLevel();
                        }
                    }
                });
                break;
            default:
        }
    }

    /**
     * 根据情况设置查看解析按钮
     *
     * @param resultTag
     */
    private void setTvLookParsing (int resultTag) {
        // The separate analysis link shows only on success, because on failure the refresh button
        // already opens the analysis.
        switch (resultTag) {
            case 0:
                lookParsingText.setVisibility(GONE);
                break;
            case 1:
            case 2:
            case 3:
                lookParsingText.setVisibility(VISIBLE);
                lookParsingText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (resultListener != null) {
                            resultListener.onLookParsing();
                        }
                    }
                });
                break;
            default:
        }
    }

    public void show () {
        setVisibility(VISIBLE);
    }

    public void hide () {
        // Uses INVISIBLE rather than GONE, so the view keeps its place in the layout.
        setVisibility(INVISIBLE);
    }

    public void setListener (PkResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Hides both extra-amount labels first. It then either stores 0 and hides the row, or stores
     * the amount, shows it and starts the fade-in chain that ends in showRewards(5, 20).
     */
    public void setXueMi (int xueMi) {
        hideAddValues();
        if (xueMi == 0) {
            this.xueMi = 0;
            xuemiLayout.setVisibility(INVISIBLE);
        } else {
            this.xueMi = xueMi;
            xuemiLayout.setVisibility(VISIBLE);
            xuemiText.setText("学米 +" + xueMi);
            playIntegralAnimation(xuemiIcon, xuemiText);
        }
    }

    /**
     * Follows the same flow as setXueMi, for the integral row and field.
     */
    public void setTvIntegral (int integral) {
        hideAddValues();
        if (integral == 0) {
            this.integral = 0;
            integralLayout.setVisibility(INVISIBLE);
        } else {
            this.integral = integral;
            integralLayout.setVisibility(VISIBLE);
            integralText.setText("积分 +" + integral);
            playIntegralAnimation(integralIcon, integralText);
        }
    }

    private void hideAddValues () {
        addIntegralText.setVisibility(View.INVISIBLE);
        addXuemiText.setVisibility(View.INVISIBLE);
    }

    private void showAddValues () {
        addIntegralText.setVisibility(View.VISIBLE);
        addXuemiText.setVisibility(View.VISIBLE);
    }

    /**
     * Fades in one extra-amount label over 500 ms and, when the fade ends, rewrites both totals as
     * the stored amount plus the extra. For example, with xueMi 10 and integral 30,
     * showAddRewards(5, 20) leaves xuemi at +15 and integral at +50. It runs for both labels, so
     * the totals are written twice with the same values.
     */
    private final void playXuemiAnimation (View view, final int xuemi, final int integral) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_add_show);
        animation.setDuration(500);
        view.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The fields are read when the animation ends, so a setter call made during the
                // animation changes the total shown.
                xuemiText.setText("学米 +" + (xuemi + PkResultsView.this.xueMi));
                integralText.setText("积分 +" + (integral + PkResultsView.this.integral));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Writes each extra amount after two leading spaces, then animates both labels. handleMessage
     * calls this with (5, 20) just before it closes the dialog.
     */
    public void showAddRewards (int xuemi, int integral) {
        addIntegralText.setText("  +" + integral);
        addXuemiText.setText("  +" + xuemi);
        playXuemiAnimation(addIntegralText, xuemi, integral);
        playXuemiAnimation(addXuemiText, xuemi, integral);
    }

    /**
     * Fades the view from fully opaque to fully transparent over the given time and repeats
     * without end. The animation is attached with setAnimation rather than started directly.
     */
    private void startBlinkAnimation (View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(duration);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.INFINITE);
        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(alphaAnimation);
    }

    /**
     * Two 750 ms fades built from the same animation resource run one after the other: first on
     * the icon, then, when that ends, on the amount text. Both views are hidden first, so neither
     * shows before its own fade starts. When the text's fade ends, the extra-amount labels appear
     * and showRewards(5, 20) runs.
     */
    private final void playIntegralAnimation (final View view, final View addText) {
        view.setVisibility(INVISIBLE);
        addText.setVisibility(INVISIBLE);

        final Animation addShow = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_jf_show);
        addShow.setDuration(750);

        addShow.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                addText.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showAddValues();
                showRewards(5, 20);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        Animation viewShowAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_jf_show);
        viewShowAnimation.setDuration(750);
        viewShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Attaching the text's fade only here is what chains it after the icon's fade.
                addText.setAnimation(addShow);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        view.setAnimation(viewShowAnimation);
    }

    @RequiresApi(api = 17)
    @Override
    public boolean handleMessage(Message msg) {
        // The cast requires the view's context to be an Activity. The checks below skip all work
        // once that Activity is finishing or destroyed.
        Activity activity = (Activity) context;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            switch (msg.what) {
                case 0:
                    // Acts only while the dialog is still open, so a message that arrives after
                    // dismissDialog or a manual close does nothing.
                    if (achieveDialog != null && achieveDialog.isShowing()) {
                        showAddRewards(5, 20);
                        achieveDialog.dismiss();
                    }
                    break;
                default:
            }
        }
        // Returning false lets the handler's own handleMessage run as well.
        return false;
    }

    /**
     * Closes the dialog and drops the reference. Afterwards the null checks in showRewards and
     * handleMessage skip it, and a second call does nothing.
     */
    public void dismissDialog () {
        if (achieveDialog != null) {
            achieveDialog.dismiss();
            achieveDialog = null;
        }
    }
}
