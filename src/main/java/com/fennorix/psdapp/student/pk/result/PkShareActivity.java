/*
 * Shows the result of a pk challenge and shares a snapshot of it to a WeChat or QQ target.
 * onCreate binds views, and initViews fills the header from the signed-in user and the intent
 * extras. It also picks success or failure from the "level" extra and shows the score rows, and a
 * VIP lookup then decides whether bonus rows appear. A share tap disables the four share buttons,
 * asks for storage permission, draws relResultsShareBg into an image file and passes that path to
 * OnekeyShare. Any share callback, or onResume, re-enables the buttons, and the callback also
 * deletes the file named by sharePicPath.
 */
package com.fennorix.psdapp.student.pk.result;

import android.Manifest;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;

public class PkShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Path of the latest captured share image. The permission callback writes it, doShare reads
     * it, and onShareFinished deletes the file it names.
     */
    private String sharePicPath;
    private LoaderImage imageLoader;

    @BindView(R.id.iv_share_bg)
    ImageView ivShareBg;
    @BindView(R.id.activity_pk_share)
    RelativeLayout activityPkShare;
    @BindView(R.id.rel_results_share_bg)
    RelativeLayout relResultsShareBg;
    @BindView(R.id.riv_user_head_image)
    RoundImageView rivUserHeadImage;
    @BindView(R.id.iv_dialog_head)
    ImageView ivDialogHead;
    @BindView(R.id.ll_wechat_friend)
    LinearLayout llWechatFriend;
    @BindView(R.id.textView3)
    TextView textView3;
    @BindView(R.id.ll_wechat_circle)
    LinearLayout llWechatCircle;
    @BindView(R.id.textView5)
    TextView textView5;
    @BindView(R.id.ll_qq_friend)
    LinearLayout llQqFriend;
    @BindView(R.id.ll_qq_zone)
    LinearLayout llQqZone;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.rel_head)
    RelativeLayout relHead;
    @BindView(R.id.rel_share_title)
    RelativeLayout relShareTitle;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.tv_results_title)
    TextView tvResultsTitle;
    @BindView(R.id.rel_number_time)
    RelativeLayout relNumberTime;
    @BindView(R.id.tv_level_description)
    TextView tvLevelDescription;
    @BindView(R.id.iv_banhai_icon)
    ImageView ivBanhaiIcon;

    //pk挑战成功布局
    private RelativeLayout pkSuccessLayout;
    private TextView successAnswerSucceed;
    private TextView successAnswerTime;
    private RelativeLayout successIntegralLayout;
    private TextView successIntegralValue;
    private RelativeLayout successXuemiLayout;
    private TextView successXuemiValue;
    //pk挑战失败布局
    private RelativeLayout pkFailureLayout;
    private TextView failureCorrectAnswer;
    private TextView failureAnswerTime;
    private TextView integralValue;
    private RelativeLayout integralLayout;
    //开通vip之后显示的赠送布局
    private RelativeLayout vipRewardsLayout;
    private TextView vipXuemiValue;
    private TextView vipIntegralValue;
    private RelativeLayout vipIntegralLayout;
    private RelativeLayout vipXuemiLayout;
    //动画
    private AnimationDrawable bgAnimation;
    private Unbinder unbinder;
    /**
     * Reward extras are kept in fields so that the VIP callback can read them when it runs. A
     * value of 0 means the extra was absent or zero.
     */
    private int integral;
    private int xuemi;
    /**
     * Only setLevelBackground sets this. It stays false for level 0 and for any level outside 0 to
     * 3.
     */
    private boolean isSucceed;
    private int backStar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_share);
        unbinder = ButterKnife.bind(this);
        initViews();
    }

    /**
     * Order matters here. setLevelBackground must run before showResult, which branches on
     * isSucceed, and both bind methods must run before showResult touches their views.
     */
    private void initViews() {
        //动画启动
        startBackgroundAnimation();
        //根据用户ID加载用户头像
        loadUserHead();
        //加载显示用户名称
        setUserName();
        //显示闯关结果标题(科目名)
        showAdError();
        //闯关关卡描述
        setLevelDescription();
        //根据level设置过关或未过关的背景图片
        setLevelBackground();
        bindVipViews();
        bindResultViews();
        //显示结果
        showResult();
    }

    /**
     * These views are found with findViewById rather than with annotations, so unbind does not
     * clear these fields or those set in bindResultViews.
     */
    private void bindVipViews() {
        vipRewardsLayout = (RelativeLayout) findViewById(R.id.rel_vip_rewards);//根据当前user是否是VIP来判断是否显示奖励信息
        vipXuemiValue = (TextView) findViewById(R.id.tv_vip_xuemi_value);
        vipIntegralValue = (TextView) findViewById(R.id.tv_vip_integral_value);
        vipIntegralLayout = (RelativeLayout) findViewById(R.id.rel_vip_integral);
        vipXuemiLayout = (RelativeLayout) findViewById(R.id.rel_vip_xuemi);
    }

    private void bindResultViews() {
        pkFailureLayout = (RelativeLayout) findViewById(R.id.rel_pk_failur);
        failureCorrectAnswer = (TextView) findViewById(R.id.tv_pkfailur_correct_answer);
        failureAnswerTime = (TextView) findViewById(R.id.tv_pkfailur_answer_time);
        integralValue = (TextView) findViewById(R.id.tv_integral);
        integralLayout = (RelativeLayout) findViewById(R.id.rel_integral);
        pkSuccessLayout = (RelativeLayout) findViewById(R.id.rel_pk_success);
        successAnswerSucceed = (TextView) findViewById(R.id.tv_pksuccess_answer_succeed);
        successAnswerTime = (TextView) findViewById(R.id.tv_pksuccess_answer_time);
        successIntegralLayout = (RelativeLayout) findViewById(R.id.rel_success_integral);
        successIntegralValue = (TextView) findViewById(R.id.tv_success_integral);
        successXuemiLayout = (RelativeLayout) findViewById(R.id.rel_success_xuemi);
        successXuemiValue = (TextView) findViewById(R.id.tv_success_xuemi);
    }

    private void startBackgroundAnimation() {
        // The cast needs the image view's background to be an AnimationDrawable. A null background
        // skips start.
        bgAnimation = (AnimationDrawable) ivShareBg.getBackground();
        if (bgAnimation != null) {
            bgAnimation.start();
        }
    }

    @Override
    @OnClick({ R.id.ll_wechat_friend, R.id.ll_wechat_circle, R.id.ll_qq_friend,
            R.id.ll_qq_zone, R.id.btn_cancel })
    public void onClick(View v) {
        // Each share case looks up the ShareSDK platform name and passes it on. shareToPlatform
        // makes the four share buttons unclickable until the share finishes or the screen resumes.
        switch (v.getId()) {
            case R.id.ll_wechat_friend:
                String weChatDoShare = ShareSDK.getPlatform(Wechat.NAME).getName();
                shareToPlatform(weChatDoShare);
                break;
            case R.id.ll_wechat_circle:
                String weChatCircleDoShare = ShareSDK.getPlatform(WechatMoments.NAME).getName();
                shareToPlatform(weChatCircleDoShare);
                break;
            case R.id.ll_qq_friend:
                String qqDoShare = ShareSDK.getPlatform(QQ.NAME).getName();
                shareToPlatform(qqDoShare);
                break;
            case R.id.ll_qq_zone:
                String qqZoneDoShare = ShareSDK.getPlatform(QZone.NAME).getName();
                shareToPlatform(qqZoneDoShare);
                break;
            // Cancel closes the screen without sharing.
            case R.id.btn_cancel:
                finish();
                break;
        }

    }


    /**
     * 根据传入的level设置过关或未过关的背景图片
     */
    private void setLevelBackground() {
        // Example: level 2 takes the succeed background and sets isSucceed true. Level 5 matches
        // no case, so the background keeps its layout value and isSucceed stays false.
        int level = getIntent().getIntExtra("level",0);
        switch (level) {
            case 0:
                relNumberTime.setBackgroundResource(R.drawable.ic_pk_share_emigrated_failure);
                isSucceed = false;
                break;
            case 1:
                relNumberTime.setBackgroundResource(R.drawable.ic_pk_share_emigrated_succeed);
                isSucceed = true;
                break;
            case 2:
                relNumberTime.setBackgroundResource(R.drawable.ic_pk_share_emigrated_succeed);
                isSucceed = true;
                break;
            case 3:
                relNumberTime.setBackgroundResource(R.drawable.ic_pk_share_emigrated_succeed);
                isSucceed = true;
                break;
        }
    }

    /**
     * 根据传入的数据，显示通关还是失败的信息
     */
    public void showResult() {
        // answerNumber and answerTime are shown as given. A missing extra yields null, which
        // setText shows as empty text.
        String answerNumber = getIntent().getStringExtra("answerNumber");
        String answerTime = getIntent().getStringExtra("answerTime");
        integral = getIntent().getIntExtra("integral",0);
        xuemi = getIntent().getIntExtra("xuemi",0);
        backStar = getIntent().getIntExtra("backStar",0);
        if (isSucceed) {//通关
            pkSuccessLayout.setVisibility(View.VISIBLE);
            pkFailureLayout.setVisibility(View.GONE);
            successAnswerSucceed.setText(answerNumber);
            successAnswerTime.setText(answerTime);
            // A zero reward hides its row. Otherwise the row shows the value with a plus sign, so
            // an integral of 15 is shown as +15.
            if (integral == 0) {
                successIntegralLayout.setVisibility(View.GONE);
            } else {
                successIntegralValue.setText("+" + integral);
            }
            if (xuemi == 0) {
                successXuemiLayout.setVisibility(View.GONE);
            } else {
                successXuemiValue.setText("+" + xuemi);
            }
        } else {//未通关
            pkFailureLayout.setVisibility(View.VISIBLE);
            pkSuccessLayout.setVisibility(View.GONE);
            failureCorrectAnswer.setText(answerNumber);
            failureAnswerTime.setText(answerTime);
            // The failure branch has no xuemi row, so only the score row is shown or hidden.
            if (integral== 0) {
                integralLayout.setVisibility(View.GONE);
            } else {
                integralValue.setText("+" + integral);
            }
        }
        //加载VIP奖励信息
        loadVipRewards(20, 5);
    }

    /**
     * 加载VIP奖励信息
     * 显示VIP奖励
     */
    private void loadVipRewards(final int vipIntegral, final int vipXuemi) {
        //查询该用户是否为VIP用户,如果是则显示赠送,如果不是则不显示
        UserVip.getInstance().fetchVipInfoWithCallback(this, Token.getMainUserId(), new UserVip.VipInfoCallBack() {
            // Runs when UserVip reports the status. It reads integral, xuemi and isSucceed from
            // the fields, which showResult filled before it started this lookup.
            @Override
            public void onVipStatus(boolean isVip, int level) {
                //是VIP且有积分时显示赠送，否则隐藏并直接return
                if (!isVip || integral <= 0) {
                    // INVISIBLE rather than GONE keeps the space of the rewards area in the
                    // layout.
                    vipRewardsLayout.setVisibility(View.INVISIBLE);
                    return;
                }
                vipRewardsLayout.setVisibility(View.VISIBLE);
                //判断赠送的学币与个数
                if (vipIntegral == 0) {//是否赠送积分
                    vipIntegralLayout.setVisibility(View.GONE);
                } else {
                    vipIntegralLayout.setVisibility(View.VISIBLE);
                    vipIntegralValue.setText("+" + vipIntegral);
                }
                // The bonus xuemi row needs a nonzero bonus, a passed challenge and nonzero earned
                // xuemi. With the arguments 20 and 5, a VIP who passed with integral 10 and xuemi
                // 3 sees +20 and +5, while a VIP who failed with integral 10 sees only +20.
                if(vipXuemi == 0 || !isSucceed || xuemi == 0){
                    vipXuemiLayout.setVisibility(View.GONE);
                }else{
                    vipXuemiLayout.setVisibility(View.VISIBLE);
                    vipXuemiValue.setText("+" + vipXuemi);
                }
            }

            // An expired or failed lookup makes no change to the rewards layout.
            @Override
            public void onVipExpired() {
            }

            @Override
            public void onVipError() {

            }
        });
    }

    //显示闯关结果标题(科目名)
    private void showAdError() {
        // With subjectName 数学 the title reads 闯关结果(数学). A name that Util.isEmpty reports as empty
        // leaves the title's layout text in place.
        String name = getIntent().getStringExtra("subjectName");
        if (!Util.isEmpty(name)) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("闯关结果(").append(name).append(")");
            tvResultsTitle.setText(stringBuffer);
        }
    }

    /**
     * 加载用户头像
     */
    private void loadUserHead() {
        // The head image is looked up with Token.getUserId, while the name shown beside it comes
        // from Token.getMainUserName.
        imageLoader = new LoaderImage(getApplicationContext(), LoaderImage.userHeadOptions);
        imageLoader.displayImageDefault(rivUserHeadImage, ResBox.getInstance().resourceUserHead(Token.getUserId()));
    }

    //加载显示用户名称
    private void setUserName() {
        tvUserName.setText(Token.getMainUserName());
    }

    //闯关关卡描述
    private void setLevelDescription() {
        // Both extras must be non-empty. Otherwise the description keeps its layout text.
        String subjectLevelName = getIntent().getStringExtra("levelName");
        String subjectName = getIntent().getStringExtra("name");
        if (Util.isEmpty(subjectLevelName) || Util.isEmpty(subjectName)) {
            return;
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("在").append(subjectName).append("-").append(subjectLevelName).append("中");
        SpannableString spannableStr = new SpannableString(stringBuffer);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // The span runs from index 1 to length minus 1, so the first and last characters stay
        // plain. For 数学 and 第一关 the text 在数学-第一关中 has length 8, and bold covers indexes 1 to 6,
        // which is 数学-第一关.
        spannableStr.setSpan(styleSpan, 1, stringBuffer.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A relative size of 1 keeps the text at its normal size.
        spannableStr.setSpan(new RelativeSizeSpan(1f), 1,
                stringBuffer.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLevelDescription.setText(spannableStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the annotation-bound fields and throws if it is called twice. The animation
        // is stopped through its own field, which unbind does not clear.
        unbinder.unbind();
        if (bgAnimation != null) {
            bgAnimation.stop();
        }
    }

    private void shareToPlatform(final String shareType) {
        // The icon is made visible before captureShareImage draws relResultsShareBg, and that
        // drawing happens only after permission is granted.
        ivBanhaiIcon.setVisibility(View.VISIBLE); // make appicon visible
        showLoadingDialog("正在分享...");
        disableShareButtons();
        // Capture and share run only inside onGranted. The dialog and the disabled buttons set
        // above are cleared by onShareFinished or by the next onResume.
        AndPermission.with(this)//动态权限申请
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action() {
                    @Override
                    public void onAction(List<String> list) {
                        // The snapshot is written only once storage may be written. Each share
                        // overwrites sharePicPath. onShareFinished deletes whatever file this path
                        // names at that moment.
                        sharePicPath = captureShareImage();
                        doShare(shareType);
                    }
                }).start();
    }

    public String captureShareImage() {
        String filePath = AddImageUtils.newJpgPath();
        // createBitmap rejects a zero width or height, so the layout must already be measured.
        // This method runs from a button tap, after layout. RGB_565 stores no alpha channel.
        Bitmap saveBmp = Bitmap.createBitmap(relResultsShareBg.getWidth(), relResultsShareBg.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(saveBmp);
        relResultsShareBg.draw(c);
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the stream could not be opened, nothing is written, but the path from newJpgPath is
        // still returned.
        if (null != fos) {
            try {
                /* 写数据 */
                saveBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception e) {
            }
        }
        return filePath;
    }


    private void doShare(final String shareType) {
        showLoadingDialog("正在分享...");
        // An empty path returns here, before the share UI opens.
        if (TextUtils.isEmpty(sharePicPath)) {
            return;
        }
        OnekeyShare share = new OnekeyShare();
        // A null shareType skips setPlatform.
        if (shareType != null) {
            share.setPlatform(shareType);
        }
        share.disableSSOWhenAuthorize();
        share.setImagePath(sharePicPath);
        share.setSite(getString(R.string.app_name));
        // Completion, error and cancel all go to onShareFinished, so however the share ends, the
        // image is deleted and the buttons are restored.
        share.setCallback(new PlatformActionListener() {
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
        share.show(this);
    }


    private void onShareFinished() {
        dismissLoadingDialog();
        enableShareButtons();
        // The file to delete is read from sharePicPath at the time this runs. If a newer capture
        // has replaced the path, the newer file is the one removed.
        File file = new File(sharePicPath);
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
        super.onResume();
        // Each time the screen returns to the foreground, this dismisses the share dialog and
        // re-enables the share buttons.
        dismissLoadingDialog();
        enableShareButtons();
    }
}
