/*
 * Shows the result panel for a finished PK round and plays its reward animations. setResult turns
 * a result code from 0 to 3 into an image, a title, button labels and click routing to the
 * listener. setXueMi and setTvIntegral each show a reward row through a two-stage animation, and
 * when that animation ends it calls showVipReward. For a cached VIP user, showVipReward shows the
 * dialog built at construction, and 2.5 s later a thread posts message 0 to handleMessage, which
 * plays the "+N" bonus animation and dismisses the dialog. success and the two counts carry state
 * between these steps, so setResult should run before the reward setters.
 */
package com.fennorix.psdapp.student.pk.process;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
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

import com.fennorix.android.mvp.WeakRefHandler;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.Token;

/**
 * Implements Handler.Callback so that the delayed message from the timer thread in showVipReward
 * arrives at handleMessage.
 */
public class PkResultsView extends FrameLayout implements Handler.Callback{

    private Button btnRefresh;
    private Button btnNext;
    private TextView tvResultsTitle;
    private ImageView ivResults;
    private TextView tvLookParsing;
    private TextView tvCorrectNumber;
    private TextView tvAnswerTime;
    private View relIntegral;
    private TextView tvIntegral;
    private ImageView ivIntegral;
    private View relXueMi;
    private TextView tvXueMi;
    private ImageView ivXueMi;
    private TextView tvAddIntegral;
    private TextView tvAddXueMi;

    /**
     * Base reward amounts from the last setXueMi and setTvIntegral calls, with 0 meaning that row
     * is hidden; playNumberAnim adds the bonus to these to get the totals.
     */
    private int xueMiCount;
    private int integralCount;

    private SetResultsBtnOnClickListener listener;

    /**
     * Cast to Activity in showVipReward and handleMessage, so this view has to be inflated with an
     * Activity context.
     */
    private android.content.Context context;

    /**
     * Set by setTvResultsTitle (false for result 0, true for 1 to 3) and read by showVipReward; it
     * stays false until setResult is called.
     */
    boolean success;

    /**
     * Built in initVipDialog and set to null by dismissDialog; the star, row and text fields below
     * all point into this dialog.
     */
    private IntegralDialog integralDialog;
    private ImageView ivVipSmallStar;
    private ImageView ivOneStar;
    private ImageView ivTwoStar;
    private ImageView ivThreeStar;
    private ImageView ivFourStar;
    private RelativeLayout relVipXueMi;
    private TextView tvVipXueMi;
    private RelativeLayout relVipIntegral;
    private TextView tvVipIntegral;

    private WeakRefHandler handler;

    /**
     * XML inflation goes through this two-argument constructor, which builds the child views and
     * the VIP dialog straight away.
     */
    public PkResultsView(android.content.Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(android.content.Context context) {
        this.context = context;
        // Attaches the layout's children to this FrameLayout; every findViewById after this
        // depends on it.
        inflate(context, R.layout.results_pkanswer, this);
        this.ivResults = (ImageView) findViewById(R.id.iv_results);
        this.tvResultsTitle = (TextView) findViewById(R.id.tv_results_title);
        this.btnRefresh = (Button) findViewById(R.id.btn_refresh);
        this.btnNext = (Button) findViewById(R.id.btn_next);
        this.tvLookParsing = (TextView) findViewById(R.id.tv_look_parsing);
        this.tvCorrectNumber = (TextView) findViewById(R.id.tv_correct_number);
        this.tvAnswerTime = (TextView) findViewById(R.id.tv_answer_time);
        this.relIntegral = findViewById(R.id.rel_integral);
        this.tvIntegral = (TextView) findViewById(R.id.tv_integral);
        this.ivIntegral = (ImageView) findViewById(R.id.iv_integral);
        this.relXueMi = findViewById(R.id.rel_xuemi);
        this.tvXueMi = (TextView) findViewById(R.id.tv_xuemi);
        this.ivXueMi = (ImageView) findViewById(R.id.iv_xuemi);
        this.tvAddIntegral = (TextView) findViewById(R.id.tv_add_integral);
        this.tvAddXueMi = (TextView) findViewById(R.id.tv_add_xuemi);

        // Handler whose messages are dispatched to this view's handleMessage.
        this.handler = new WeakRefHandler(this);

       initVipDialog();
    }

    /**
     * Builds the VIP reward dialog, then looks up its views by id. Each star gets a blink with its
     * own duration (500, 1000, 900, 800, 700 ms), so the stars pulse out of step.
     */
    public void initVipDialog(){
        integralDialog = new IntegralDialog(getContext(), R.style.ZZVIPDialog,4);
        ivVipSmallStar = (ImageView) integralDialog.findViewById(R.id.iv_vip_small_start);
        startBlinkAnim(ivVipSmallStar,500);

        ivOneStar = (ImageView) integralDialog.findViewById(R.id.iv_one_star);
        ivTwoStar = (ImageView) integralDialog.findViewById(R.id.iv_two_star);
        ivThreeStar = (ImageView) integralDialog.findViewById(R.id.iv_three_star);
        ivFourStar = (ImageView) integralDialog.findViewById(R.id.iv_four_star);

        startBlinkAnim(ivOneStar, 1000);
        startBlinkAnim(ivTwoStar, 900);
        startBlinkAnim(ivThreeStar,800);
        startBlinkAnim(ivFourStar,700);

        relVipXueMi = (RelativeLayout) integralDialog.findViewById(R.id.rel_vip_xuemi);
        relVipIntegral = (RelativeLayout) integralDialog.findViewById(R.id.rel_vip_integral);

        tvVipIntegral = (TextView) integralDialog.findViewById(R.id.tv_vip_integral);
        tvVipXueMi = (TextView) integralDialog.findViewById(R.id.tv_vip_xuemi);
    }

    /**
     * The xueMi row shows only when numXueMi is non-zero, the round succeeded and a base xueMi was
     * set; the integral row depends only on numIntegral. Example: showVipReward(5, 20) after a won
     * round with xueMiCount 3 shows "+5" and "+20"; after a lost round only the "+20" row shows.
     */
    public void showVipReward(int numXueMi ,int numIntegral){
        if(numXueMi == 0 || !success || xueMiCount == 0){
            relVipXueMi.setVisibility(GONE);
        }else{
            relVipXueMi.setVisibility(VISIBLE);
            tvVipXueMi.setText("学米 +" + numXueMi);
        }

        if(numIntegral == 0){
            relVipIntegral.setVisibility(GONE);
        }else{
            relVipIntegral.setVisibility(VISIBLE);
            tvVipIntegral.setText("积分 +" + numIntegral);
        }

        // Acts only when vipStatus is true; the expired and error callbacks do nothing, so a
        // non-VIP user never sees the dialog.
        UserVip.getInstance().loadVipFromCache(getContext(), Token.getMainUserId(), new UserVip.VipInfoCallBack() {
            @Override
            public void onVipStatus(boolean vipStatus, int level) {
                if (vipStatus) {
                    // The isShowing check matters because each reward row's animation calls
                    // showVipReward, so a second call must not show the dialog again.
                    if(integralDialog != null && !((Activity) context).isFinishing() && !integralDialog.isShowing()){
                        integralDialog.show();
                    }
                    // dismiss the dialog after a short delay via the handler
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2500);
                                handler.sendEmptyMessage(0);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onVipExpired() {

            }

            @Override
            public void onVipError() {

            }
        });
    }

    /**
     * 0 means failure and 1 to 3 mean success; any other value matches no case in any switch, so
     * the image, title, buttons and success keep their earlier values.
     */
    public void setResult(int result,String correctNumber,String time){
        setIvResultsBackground(result);
        setTvResultsTitle(result);
        setButton(result);
        setTvLookParsing(result);
        setCorrectNumberAndTime(correctNumber,time);
    }
    private void setCorrectNumberAndTime(String correctNumber,String time){
        tvCorrectNumber.setText(correctNumber);
        tvAnswerTime.setText(time);
    }
    /**
     * The success level picks the image: 1, 2 or 3.
     */
    private void setIvResultsBackground(int result){
        switch (result){
            case 0:
                ivResults.setBackgroundResource(R.drawable.icon_to_confirm_failure);
                break;
            case 1:
                ivResults.setBackgroundResource(R.drawable.icon_to_confirm_success_one_level);
                break;
            case 2:
                ivResults.setBackgroundResource(R.drawable.icon_to_confirm_success_two_level);
                break;
            case 3:
                ivResults.setBackgroundResource(R.drawable.icon_to_confirm_success_three_level);
                break;
        }
    }

    private void setTvResultsTitle(int result){
        switch (result){
            case 0:
                tvResultsTitle.setText("闯关失败");
                success = false;
                tvResultsTitle.setTextColor(getResources().getColor(R.color.theme_main_blue));
                break;
            case 1:
            case 2:
            case 3:
                success = true;
                tvResultsTitle.setText("闯关成功");
                tvResultsTitle.setTextColor(getResources().getColor(R.color.tomato));
                break;
        }
    }

    /**
     * The two buttons swap roles. On failure btnRefresh opens the parsing and btnNext retries; on
     * success btnRefresh retries and btnNext goes on. Each call replaces the click listeners, and
     * with no listener set, clicks are ignored.
     */
    private void setButton(int result){
        switch (result){
            case 0:
                btnRefresh.setText("查看解析");
                btnNext.setText("重新闯关");
                btnNext.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onRetryClick();
                        }
                    }
                });
                btnRefresh.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onParseClick();
                        }
                    }
                });
                break;

            case 1:
            case 2:
            case 3:
                btnRefresh.setText("重新闯关");
                btnNext.setText("下一关");
                btnRefresh.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onRetryClick();
                        }
                    }
                });
                btnNext.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onNextClick();
                        }
                    }
                });
                break;
        }
    }
    /**
     * The parsing link is offered only on success, because on failure btnRefresh already opens the
     * parsing.
     */
    private void setTvLookParsing(int result){
        switch (result){
            case 0:
                tvLookParsing.setVisibility(View.GONE);
                break;

            case 1:
            case 2:
            case 3:
                tvLookParsing.setVisibility(View.VISIBLE);
                tvLookParsing.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null){
                            listener.onParseClick();
                        }
                    }
                });
                break;
        }
    }

    public void show(){
        this.setVisibility(VISIBLE);
    }
    /**
     * INVISIBLE keeps the panel's layout space, unlike GONE.
     */
    public void hide(){
        this.setVisibility(INVISIBLE);
    }

    public void setListener(SetResultsBtnOnClickListener listener){
        this.listener = listener;
    }

    /**
     * Resets the "+N" labels and stores the base count. With 0 the row is hidden and no animation
     * runs, so this row never leads to the VIP dialog.
     */
    public void setXueMi(int number){
        hideAddRewards();
        if(number == 0){
            xueMiCount = 0;
            relXueMi.setVisibility(INVISIBLE);
        }else{
            xueMiCount = number;
            relXueMi.setVisibility(VISIBLE);
            tvXueMi.setText("学米 +" + number);
            playRewardAnim(ivXueMi,tvXueMi);
        }
    }

    /**
     * Same flow as setXueMi, but for the integral row and integralCount.
     */
    public void setTvIntegral(int number){
        hideAddRewards();
        if(number == 0){
            integralCount = 0;
            relIntegral.setVisibility(INVISIBLE);
        }else{
            integralCount = number;
            relIntegral.setVisibility(VISIBLE);
            tvIntegral.setText("积分 +" + number);
            playRewardAnim(ivIntegral,tvIntegral);
        }
    }

    private void hideAddRewards(){
        tvAddIntegral.setVisibility(INVISIBLE);
        tvAddXueMi.setVisibility(INVISIBLE);
    }
    private void showAddRewards(){
        tvAddIntegral.setVisibility(VISIBLE);
        tvAddXueMi.setVisibility(VISIBLE);
    }

    /**
     * Attaches a 500 ms show animation to one "+N" label; when it ends, both totals are rewritten
     * as base plus bonus. Example: xueMiCount 3 and xueMiAdd 5 give "学米 +8". playAddRewardAnim
     * calls this for both labels, so the totals are written twice with the same values.
     */
    private void playNumberAnim(final View view, final int xueMiAdd, final int integralAdd){
        Animation showAnim = AnimationUtils.loadAnimation(getContext(),R.anim.animation_pk_add_show);
        showAnim.setDuration(500);
        view.setAnimation(showAnim);
        showAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvXueMi.setText("学米 +" + (xueMiAdd + xueMiCount));
                tvIntegral.setText("积分 +" + (integralAdd + integralCount));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Writes the bonus amounts into the "+N" labels, which showAddRewards made visible when the
     * reward animation ended, then animates each label.
     */
    public void playAddRewardAnim(int xueMiAdd, int integralAdd){
        tvAddIntegral.setText("  +" + integralAdd);
        tvAddXueMi.setText("  +" + xueMiAdd);
        playNumberAnim(tvAddIntegral,xueMiAdd,integralAdd);
        playNumberAnim(tvAddXueMi,xueMiAdd,integralAdd);
    }

    /**
     * Fades the view from fully opaque to transparent over animTime; a repeat count of -1 repeats
     * it without end, and setAnimation starts it when the view is next drawn.
     */
    private void startBlinkAnim(View view, long animTime){
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(animTime);
        alphaAnimation.setRepeatCount(-1);
        alphaAnimation.setRepeatMode(-1);

        alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        view.setAnimation(alphaAnimation);
    }

    /**
     * Two stages from the same animation resource, 750 ms each. First the icon becomes visible and
     * animates; when it ends, the count label gets the second animation and becomes visible as it
     * starts. When the label's animation ends, the "+N" labels appear and the VIP dialog is
     * offered with 5 and 20.
     */
    private void playRewardAnim(final View view, final View countView){
        view.setVisibility(INVISIBLE);
        countView.setVisibility(INVISIBLE);
        final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation_pk_jf_show);
        animation.setDuration(750);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                countView.setVisibility(VISIBLE);


            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showAddRewards();
                showVipReward(5,20);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        final Animation alphaAnimation = AnimationUtils.loadAnimation(getContext(),R.anim.animation_pk_jf_show);
        alphaAnimation.setDuration(750);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                countView.setAnimation(animation);
            }

            @Override
            public void onAnimationRepeat(Animation anim) {

            }
        });
        view.setAnimation(alphaAnimation);
    }

    /**
     * Does nothing once the host Activity is finishing, or, on API 17 and up, destroyed, because
     * isDestroyed exists only from that level. Every path returns false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Activity activity = (Activity) context;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            if(activity == null || activity.isDestroyed() || activity.isFinishing()){
                return false;
            }
        }else {
            if(activity == null || activity.isFinishing()){
                return false;
            }
        }
        switch (msg.what){
            case 0:
                if(integralDialog != null && integralDialog.isShowing()){
                    // Plays the same 5 and 20 bonus that showVipReward displayed, and only while
                    // the dialog is still showing.
                    playAddRewardAnim(5,20);
                    integralDialog.dismiss();
                }
                break;
        }
        return false;
    }

    /**
     * After this, showVipReward and handleMessage both skip the dialog, since they check it for
     * null.
     */
    public void dismissDialog() {
       if(integralDialog != null){
           integralDialog.dismiss();
           integralDialog = null;
       }
    }
}
