/*
 * Shows the outcome of a PK round passed in through the starting intent and lets the user share a
 * snapshot of it. onCreate inflates the layout and initViews fills it in a fixed order:
 * setResultBackground decides isSucceed from the level extra, and the two init methods look up
 * views that are not bound. showResult then copies the score extras into fields that the
 * asynchronous VIP callback in loadReward reads again later. A tap on a share row draws
 * relResultsShareBg into a temporary PNG, makes the four rows unclickable and hands the file path
 * to OneKeyShare. The complete, error and cancel callbacks each re-enable the rows and delete the
 * file.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.vip.VipStatusChecker;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OneKeyShare;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 描述：PK分享页面
 */
public class PkShareActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_wechat_friend)
    LinearLayout llWechatFriend;
    @Bind(R.id.ll_wechat_circle)
    LinearLayout llWechatCircle;
    @Bind(R.id.ll_qq_friend)
    LinearLayout llQqFriend;
    @Bind(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @Bind(R.id.iv_banhai_icon)
    ImageView ivBanhaiIcon;
    @Bind(R.id.rel_results_share_bg)
    RelativeLayout relResultsShareBg;
    @Bind(R.id.iv_share_bg)
    ImageView ivShareBg;
    @Bind(R.id.activity_pk_share)
    RelativeLayout activityPkShare;
    @Bind(R.id.rel_share_title)
    RelativeLayout relShareTitle;
    @Bind(R.id.iv_dialog_head)
    ImageView ivDialogHead;
    @Bind(R.id.tv_results_title)
    TextView tvResultsTitle;
    @Bind(R.id.rel_number_time)
    RelativeLayout relNumberTime;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.riv_user_head_image)
    RoundImageView rivUserHeadImage;
    @Bind(R.id.tv_user_name)
    TextView tvUserName;
    @Bind(R.id.tv_level_description)
    TextView tvLevelDescription;
    @Bind(R.id.rel_head)
    RelativeLayout relHead;

    private ImageLoader2 imageLoader;
    /**
     * Held so onDestroy can stop the animation started on the background of ivShareBg; it is null
     * when that view has no background.
     */
    private AnimationDrawable bgAnimation;
    /**
     * Set only by setResultBackground. It is false for level 0 and also stays false for any level
     * outside 0 to 3. Both showResult and the VIP callback read it.
     */
    private boolean isSucceed;
    private RelativeLayout relVipRewards;
    private TextView tvVipXuemiValue;
    private TextView tvVipIntegralValue;
    private RelativeLayout relVipIntegral;
    private RelativeLayout relVipXuemi;
    private RelativeLayout relPkFailure;
    private TextView tvPkFailureCorrectAnswer;
    private TextView tvPkFailureAnswerTime;
    private TextView tvIntegral;
    private RelativeLayout relIntegral;
    private RelativeLayout relPkSuccess;
    private TextView tvPkSuccessAnswerSucceed;
    private TextView tvPkSuccessAnswerTime;
    private RelativeLayout relSuccessIntegral;
    private TextView tvSuccessIntegral;
    private RelativeLayout relSuccessXuemi;
    private TextView tvSuccessXuemi;
    /**
     * Copied from intent extras in showResult. The VIP callback reads integral and xuemi later, so
     * they must be assigned before loadReward is called, which showResult does as its last step.
     */
    private int integral;
    private int xuemi;
    private int backStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_share);
        initViews();
    }

    /**
     * The order matters here. showResult reads isSucceed, which setResultBackground sets, and it
     * uses the views found by initVipViews and initPkResultViews, so all three must run before it.
     */
    private void initViews() {
        // 开始背景动画
        startBackgroundAnimation();

        // 加载用户头像
        onPracticeClick();

        // 用户昵称
        setUserName();

        // 标题显示
        setResultTitle();

        // 描述信息
        setLevelDescription();

        // 设置用户成功失败的背景
        setResultBackground();

        // 获取vip特权金币 学米Id
        initVipViews();

        // 初始化控件
        initPkResultViews();

        // 显示数值信息
        showResult();
    }

    /**
     * These views carry no Bind annotation, so they are looked up here and are not cleared by
     * ButterKnife.unbind.
     */
    private void initVipViews() {
        relVipRewards = (RelativeLayout) findViewById(R.id.rel_vip_rewards);
        tvVipXuemiValue = (TextView) findViewById(R.id.tv_vip_xuemi_value);
        tvVipIntegralValue = (TextView) findViewById(R.id.tv_vip_integral_value);
        relVipIntegral = (RelativeLayout) findViewById(R.id.rel_vip_integral);
        relVipXuemi = (RelativeLayout) findViewById(R.id.rel_vip_xuemi);
    }

    private void initPkResultViews() {
        relPkFailure = (RelativeLayout) findViewById(R.id.rel_pk_failur);
        tvPkFailureCorrectAnswer = (TextView) findViewById(R.id.tv_pkfailur_correct_answer);
        tvPkFailureAnswerTime = (TextView) findViewById(R.id.tv_pkfailur_answer_time);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);
        relIntegral = (RelativeLayout) findViewById(R.id.rel_integral);
        relPkSuccess = (RelativeLayout) findViewById(R.id.rel_pk_success);
        tvPkSuccessAnswerSucceed = (TextView) findViewById(R.id.tv_pksuccess_answer_succeed);
        tvPkSuccessAnswerTime = (TextView) findViewById(R.id.tv_pksuccess_answer_time);
        relSuccessIntegral = (RelativeLayout) findViewById(R.id.rel_success_integral);
        tvSuccessIntegral = (TextView) findViewById(R.id.tv_success_integral);
        relSuccessXuemi = (RelativeLayout) findViewById(R.id.rel_success_xuemi);
        tvSuccessXuemi = (TextView) findViewById(R.id.tv_success_xuemi);
    }

    // 背景动画
    private void startBackgroundAnimation() {
        // The cast assumes the background of ivShareBg is an AnimationDrawable or absent; any
        // other drawable type throws ClassCastException here.
        bgAnimation = (AnimationDrawable) ivShareBg.getBackground();
        if (null != bgAnimation) bgAnimation.start();
    }

    @OnClick({R.id.btn_cancel, R.id.ll_wechat_friend, R.id.ll_wechat_circle, R.id.ll_qq_friend, R.id.ll_qq_zone})
    @Override
    public void onClick(View v) {
        // Each share case gets the platform from ShareSDK by its NAME constant and passes that
        // platform's getName() to shareTo, which forwards it to OneKeyShare.setPlatform. The
        // cancel case closes the activity.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.ll_wechat_friend:
                Platform wechat = ShareSDK.getPlatform(
                        Wechat.NAME);
                shareTo(wechat.getName());
                break;
            case R.id.ll_wechat_circle:
                Platform wechatCircle = ShareSDK.getPlatform(
                        WechatMoments.NAME);
                shareTo(wechatCircle.getName());
                break;
            case R.id.ll_qq_friend:
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                shareTo(qq.getName());
                break;
            case R.id.ll_qq_zone:
                Platform qZone = ShareSDK.getPlatform(QZone.NAME);
                shareTo(qZone.getName());
                break;
        }
    }

    private void setResultBackground() {
        // A missing level extra defaults to 0 and so reads as failure. Values outside 0 to 3
        // change neither the background of relNumberTime nor isSucceed.
        switch (getIntent().getIntExtra("level", 0)) {
            case 0:// 失败
                relNumberTime.setBackgroundResource(R.drawable.ic_pk_share_emigrated_failure);
                isSucceed = false;
                break;
            case 1:// 一級战胜
            case 2:// 二级战胜
            case 3:// 三级战胜
                relNumberTime.setBackgroundResource(R.drawable.ic_pk_share_emigrated_succeed);
                isSucceed = true;
                break;
        }
    }

    // 显示结果
    public void showResult() {

        // Either string extra may be missing; a null passed to TextView.setText shows as empty
        // text.
        String answerNumber = getIntent().getStringExtra("answerNumber");
        String answerTime = getIntent().getStringExtra("answerTime");
        integral = getIntent().getIntExtra("integral", 0);
        xuemi = getIntent().getIntExtra("xuemi", 0);
        backStar = getIntent().getIntExtra("backStar", 0);

        if (isSucceed) {// 成功
            relPkSuccess.setVisibility(View.VISIBLE);
            relPkFailure.setVisibility(View.GONE);
            tvPkSuccessAnswerSucceed.setText(answerNumber);
            tvPkSuccessAnswerTime.setText(answerTime);
            // A zero amount hides its whole row instead of showing +0. Otherwise the value gets a
            // plus sign, so an integral of 15 reads +15.
            if (integral == 0) {//成功-积分
                relSuccessIntegral.setVisibility(View.GONE);
            } else {
                tvSuccessIntegral.setText("+" + integral);
            }
            if (xuemi == 0) {//成功-学米
                relSuccessXuemi.setVisibility(View.GONE);
            } else {
                tvSuccessXuemi.setText("+" + xuemi);
            }
        } else {// 失败
            // The failure panel has no xuemi row, so on failure xuemi only affects the VIP
            // section.
            relPkFailure.setVisibility(View.VISIBLE);
            relPkSuccess.setVisibility(View.GONE);
            tvPkFailureCorrectAnswer.setText(answerNumber);
            tvPkFailureAnswerTime.setText(answerTime);
            if (integral == 0) {//失败-积分
                relIntegral.setVisibility(View.GONE);
            } else {
                tvIntegral.setText("+" + integral);
            }
        }
        loadReward(20, 5);// 固定的VIP奖励数值
    }

    private void loadReward(final int integralReward, final int xuemiReward) {
        // The check is asynchronous. The callback sets visibility from the VIP flag and from the
        // integral, xuemi and isSucceed fields set earlier, and it ignores status.
        VipStatusChecker.getInstance().checkReward(this, Token.getMainUserId(), new VipStatusChecker.RewardCallback() {
            @Override
            public void onResult(boolean isVip, int status) {
                // The whole VIP panel needs a positive integral. For example, a VIP who failed
                // with integral 10 sees the panel with +20, but the xuemi row stays hidden because
                // isSucceed is false. A non-VIP, or a user whose integral is not positive, gets
                // INVISIBLE, which keeps the panel's space in the layout.
                if (isVip && integral > 0) {
                    relVipRewards.setVisibility(View.VISIBLE);

                    if (integralReward == 0) {
                        relVipIntegral.setVisibility(View.GONE);
                    } else {
                        relVipIntegral.setVisibility(View.VISIBLE);
                        tvVipIntegralValue.setText("+" + integralReward);
                    }

                    if (xuemiReward == 0 || isSucceed == false || xuemi == 0) {
                        relVipXuemi.setVisibility(View.GONE);
                    } else {
                        relVipXuemi.setVisibility(View.VISIBLE);
                        tvVipXuemiValue.setText("+" + xuemiReward);
                    }
                } else {
                    relVipRewards.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void setResultTitle() {
        // With subject X the title becomes 闯关结果(X); an empty or missing subject leaves the
        // layout's title text as it is.
        String subjectName = getIntent().getStringExtra("subjectName");
        if (!StringUtils.isEmpty(subjectName)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("闯关结果(").append(subjectName).append(")");
            tvResultsTitle.setText(buffer);
        }
    }

    private void onPracticeClick() {
        // 加载用户头像
        imageLoader = new ImageLoader2(getApplicationContext(), ImageLoader2.DEFAULT_STYLE);
        // The avatar resource comes from ResBox for Token.getUserId(). The loader is built on the
        // application context, not the activity, and a new one is made on each call.
        imageLoader.display(rivUserHeadImage, ResBox.getInstance().resourceUserHead(Token.getUserId()));
    }

    // 用户昵称
    private void setUserName() {
        tvUserName.setText(Token.getMainUserName());
    }

    private void setLevelDescription() {
        /**在 name-levelName 中，中间部分加粗*/
        String levelName = getIntent().getStringExtra("levelName");
        String name = getIntent().getStringExtra("name");
        // Both extras must be non-empty, or the description keeps its layout text.
        if (!StringUtils.isEmpty(levelName) && !StringUtils.isEmpty(name)) {
            StringBuffer buffer = new StringBuffer();
            buffer.append("在").append(name).append("-").append(levelName).append("中");
            SpannableString styledText = new SpannableString(buffer);
            // Both spans run from index 1 to length - 1, which skips the first and last character.
            // For name AB and levelName C the text is 在AB-C中 with length 6, so indices 1 to 5
            // cover AB-C. The RelativeSizeSpan of 1f leaves the size unchanged.
            styledText.setSpan(new StyleSpan(Typeface.BOLD), 1, buffer.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new RelativeSizeSpan(1f), 1, buffer.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvLevelDescription.setText(styledText);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding nulls only the bound views. bgAnimation is a separate reference held by the
        // activity, so it can still be stopped afterwards.
        ButterKnife.unbind(this);
        if (bgAnimation != null) {
            bgAnimation.stop();
        }
    }

    /**
     * Path of the most recent captured image. shareTo writes it before doShare reads it, and
     * onShareFinished later uses it to delete the file.
     */
    private String sharePath;

    /**
     * 分享按钮
     */
    private void shareTo(String name) {
        // The icon is made visible before the capture below, and nothing in this class hides it
        // again. The rows stay unclickable until onShareFinished or onResume restores them.
        ivBanhaiIcon.setVisibility(View.VISIBLE);
        showSharingLoading("正在分享...");
        disableShareButtons();
        sharePath = captureShareImage();
        doShare(name);
    }

    public String captureShareImage() {
        String imagePath = ImageUploader.createTempFilePath();
        // relResultsShareBg must already be laid out, because Bitmap.createBitmap rejects a width
        // or height of 0. RGB_565 has no alpha channel, so transparent parts of the view are not
        // kept in the saved PNG.
        Bitmap b = Bitmap.createBitmap(relResultsShareBg.getWidth(),
                relResultsShareBg.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        relResultsShareBg.draw(canvas);
        FileOutputStream fos = null;
        File file = new File(imagePath);
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The path is returned whether or not writing succeeded. A failure to open the file is
        // only printed, and a failure while writing is ignored.
        if (null != fos) {
            try {
                b.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {

            }
        }
        return imagePath;
    }

    private void doShare(String name) {
        showSharingLoading("正在分享...");
        // With an empty path no share UI is shown and no callback fires, so the loading prompt and
        // the unclickable rows remain until onResume.
        if (!TextUtils.isEmpty(sharePath)) {
            OneKeyShare oneKeyShare = new OneKeyShare();
            // A null name leaves OneKeyShare without a fixed platform.
            if (null != name) {
                oneKeyShare.setPlatform(name);
            }
            oneKeyShare.setDefaults();
            oneKeyShare.setImagePath(sharePath);
            oneKeyShare.setTitle(getString(R.string.app_name));
            oneKeyShare.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    onShareFinished();
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    onShareFinished();
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    onShareFinished();
                }
            });
            oneKeyShare.show(this);
        }
    }

    /**
     * This runs for completion, error and cancel alike, so every outcome re-enables the rows and
     * removes the temporary image.
     */
    private void onShareFinished() {
        hideLoading();
        enableShareButtons();
        File file = new File(sharePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void disableShareButtons() {
        llWechatFriend.setClickable(false);
        llWechatCircle.setClickable(false);
        llQqFriend.setClickable(false);
        llQqZone.setClickable(false);
    }

    private void enableShareButtons() {
        llWechatFriend.setClickable(true);
        llWechatCircle.setClickable(true);
        llQqFriend.setClickable(true);
        llQqZone.setClickable(true);
    }

    @Override
    protected void onResume() {
        // onResume also runs when the activity first appears, so the rows start out clickable.
        super.onResume();
        // 返回页面时隐藏提示框并恢复分享按钮可点
        hideLoading();
        enableShareButtons();
    }
}
