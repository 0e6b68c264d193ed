/*
 * Shows the outcome of one PK match with the challenger (defier) in the left column and the
 * opponent (rival) in the right. getData reads both match records, the winner id and the point
 * award from the launching intent. initViews then fills both columns and picks a win or lose
 * colour scheme, depending on whether the signed-in user is the winner. getData must run before
 * initViews, because initViews dereferences the matches and winUserId. The buttons either start
 * PKMatchActivity when PkStateManager allows a match or show a tip, and closing posts an EventBus
 * message before finishing.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.bean.pk.PKMatch;
import com.fennorix.psdapp.common.core.EventMessage;
import com.fennorix.psdapp.common.core.PkStateManager;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;
import com.fennorix.psdapp.ui.view.pk.PkTipDialog;

public class PKResultActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Read from the "jifen" extra and shown only on the winner's side. It stays 0 when the extra
     * is absent, which displays as "+0".
     */
    private int points = 0;
    private PkTipDialog tipHelper;
    private PKMatch rivalMatch;
    private PKMatch defierMatch;
    /**
     * Kept whole so the play-again button can forward every original extra, including both match
     * records, to the next match screen.
     */
    private Bundle extras;
    /**
     * levelChapterId and levelId default to -1 when missing and are passed on unchanged to
     * PKMatchActivity.
     */
    private int levelChapterId;
    /**
     * Compared with the main user's id to choose the scheme. If the extra is missing this stays
     * null, equals returns false, and the lose scheme is shown.
     */
    private String winUserId;
    private int levelId;
    private ChildLevelBean childLevel;
    @Bind(R.id.ll_pkresult_bg) LinearLayout mLlBg;
    @Bind(R.id.iv_pkresult_close) ImageView mIvClose;
    @Bind(R.id.iv_pkresult_again) ImageView mBtnPkAgain;
    @Bind(R.id.iv_pkresult_cancel) ImageView mBtnPkCancel;
    @Bind(R.id.iv_pkresult_left) CircleImageView mIvHeadLeft;
    @Bind(R.id.iv_pkresult_right) CircleImageView mIvHeadRight;
    @Bind(R.id.iv_left_win) ImageView mIvCrownLeft;
    @Bind(R.id.iv_right_win) ImageView mIvCrownRight;
    @Bind(R.id.tv_pkresult_correct_left) HKFontTextView mTvCorrectLeft;
    @Bind(R.id.tv_pkresult_correct_right) HKFontTextView mTvCorrectRight;
    @Bind(R.id.tv_pkresult_time_left) HKFontTextView mTvTimeLeft;
    @Bind(R.id.tv_pkresult_time_right) HKFontTextView mTvTimeRight;
    @Bind(R.id.tv_pkresult_points_left) HKFontTextView mTvPointsLeft;
    @Bind(R.id.tv_pkresult_points_right) HKFontTextView mTvPointsRight;
    @Bind(R.id.iv_pkresult_points_left) ImageView mIvPointsLeft;
    @Bind(R.id.iv_pkresult_points_right) ImageView mIvPointsRight;
    @Bind(R.id.ll_1) LinearLayout mLl1;
    @Bind(R.id.ll_2) LinearLayout mLl2;
    @Bind(R.id.ll_3) LinearLayout mLl3;
    @Bind(R.id.ll_4) LinearLayout mLl4;
    @Bind(R.id.ll_5) LinearLayout mLl5;
    @Bind(R.id.ll_6) LinearLayout mLl6;

    private void initViews() {
        tipHelper = new PkTipDialog(this);
        // 显示头像
        ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(defierMatch.getUserId())), mIvHeadLeft, PointsRankFragment.displayOptions);
        ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(rivalMatch.getUserId())), mIvHeadRight, PointsRankFragment.displayOptions);
        mTvCorrectLeft.setText(String.valueOf(defierMatch.getCorrectSum()));
        mTvCorrectRight.setText(String.valueOf(rivalMatch.getCorrectSum()));
        mTvTimeLeft.setText(String.valueOf(defierMatch.getTimeDesc()));
        mTvTimeRight.setText(String.valueOf(rivalMatch.getTimeDesc()));
        // For example, if the main user id is "42" and winUserId is "42", isWin is true. The left
        // (defier) column then gets the crown and the points, and the screen uses the orange
        // scheme.
        boolean isWin = Token.getMainUserId().equals(winUserId);
        int icPkClose, icPkAgain, icPkBg;
        if (isWin) {
            // 0 and 4 are View.VISIBLE and View.INVISIBLE, so only the left crown shows. With
            // points = 20 the labels read "+20" on the left and "+0" on the right. INVISIBLE keeps
            // the hidden crown's space, so the layout does not shift.
            setView(0, 4, R.drawable.icon_pk_points, R.drawable.icon_pk_points_default, "+" + points, "+0",
                    R.color.pk_points_win_inner_text, R.color.white, R.color.pk_points_lose_inner_text, R.color.pk_points_lose_out_text,
                    R.color.dimidiate, R.color.white);
            setLlBackground(R.drawable.shape_pkresult_orange_30);
            icPkClose = R.drawable.icon_pkresult_win_cancel;
            icPkAgain = R.drawable.icon_pkresult_win_again;
            icPkBg = R.drawable.bg_pkresult_win;
        } else {
            // This is the mirror of the win call. The right column gets the crown, the highlighted
            // points icon and "+points", and the left is greyed with "+0".
            setView(4, 0, R.drawable.icon_pk_points_default, R.drawable.icon_pk_points, "+0", "+" + points,
                    R.color.pk_points_lose_inner_text, R.color.pk_points_lose_out_text, R.color.pk_points_win_inner_text, R.color.white,
                    R.color.white, R.color.dimidiate);
            setLlBackground(R.drawable.shape_pkresult_blue_30);
            icPkClose = R.drawable.icon_pkresult_lose_cancel;
            icPkAgain = R.drawable.icon_pkresult_lose_again;
            icPkBg = R.drawable.bg_pkresult_lose;
        }
        // The outer background and both button images are set once after the branch. They take
        // whichever resources the chosen branch assigned.
        mLlBg.setBackgroundResource(icPkBg);
        mBtnPkAgain.setImageResource(icPkAgain);
        mBtnPkCancel.setImageResource(icPkClose);
    }

    private void bindEvents() {
        mIvClose.setOnClickListener(this);
        mBtnPkAgain.setOnClickListener(this);
        mBtnPkCancel.setOnClickListener(this);
    }

    /**
     * k1 and k2 are raw visibility values for the left and right crowns. Each resX1/resX2 pair
     * holds colour resource ids that are resolved and passed together to the label's setColors.
     * resLeftColor and resRightColor colour the avatar borders.
     */
    private void setView(int k1, int k2, int drawableLeft, int drawableRight, String textLeft, String textRight,
                         int resLeft1, int resLeft2, int resRight1, int resRight2,
                         int resLeftColor, int resRightColor) {
        mIvCrownLeft.setVisibility(k1);
        mIvCrownRight.setVisibility(k2);
        mIvPointsLeft.setImageResource(drawableLeft);
        mIvPointsRight.setImageResource(drawableRight);
        mTvPointsLeft.setColors(getResources().getColor(resLeft1), getResources().getColor(resLeft2));
        mTvPointsRight.setColors(getResources().getColor(resRight1), getResources().getColor(resRight2));
        mTvPointsLeft.setText(textLeft);
        mTvPointsRight.setText(textRight);
        mIvHeadLeft.setBorderColor(getResources().getColor(resLeftColor));
        mIvHeadRight.setBorderColor(getResources().getColor(resRightColor));
    }
    /**
     * Applies one background resource to all six containers, so they always match each other.
     */
    private void setLlBackground(int resId){
        mLl1.setBackgroundResource(resId);
        mLl2.setBackgroundResource(resId);
        mLl3.setBackgroundResource(resId);
        mLl4.setBackgroundResource(resId);
        mLl5.setBackgroundResource(resId);
        mLl6.setBackgroundResource(resId);
    }

    /**
     * setContentView has to come before initViews and bindEvents, since both touch views from
     * activity_pkresult.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkresult);
        getData();
        initViews();
        bindEvents();
    }

    /**
     * The launching intent must carry extras containing "rival" and "defier" PKMatch objects.
     * Otherwise extras or the match fields are null and initViews fails when it reads them.
     */
    private void getData() {
        Intent intent = getIntent();
        extras = intent.getExtras();
        rivalMatch = (PKMatch)extras.get("rival");
        defierMatch = (PKMatch)(extras.get("defier"));
        points = intent.getIntExtra("jifen", 0);
        levelChapterId=intent.getIntExtra("levelChapterId",-1);
        winUserId = intent.getStringExtra("winUserId");
        levelId = intent.getIntExtra("levelId", -1);
        // This reads the same intent again, so childlevel comes from the same extras bundle as the
        // other values.
        childLevel= (ChildLevelBean) getIntent().getSerializableExtra("childlevel");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Play again passes on the full original extras plus type 1, and then finishes this
            // screen so back does not return to it. levelChapterId, levelId and childlevel are put
            // again explicitly, overwriting any same-named keys.
            case R.id.iv_pkresult_again:
                if(PkStateManager.getInstance().isCanPk()){
                    intent = new Intent(PKResultActivity.this, PKMatchActivity.class);
                    intent.putExtras(extras);
                    intent.putExtra("levelChapterId", levelChapterId);
                    intent.putExtra("type",1);
                    intent.putExtra("levelId", levelId);
                    intent.putExtra("childlevel", childLevel);
                    startActivity(intent);
                    finish();
                }else{
                    // When PkStateManager reports that a match is not allowed, the user stays here
                    // and sees the "fight" tip.
                    tipHelper.show("fight");
                }

                break;
            // This starts PKMatchActivity without the original extras or the type flag, so the
            // next screen gets only the level ids and childlevel.
            case R.id.iv_pkresult_cancel:
                if(PkStateManager.getInstance().isCanPk()){
                    intent = new Intent(PKResultActivity.this, PKMatchActivity.class);
                    intent.putExtra("levelChapterId", levelChapterId);
                    intent.putExtra("levelId", levelId);
                    intent.putExtra("childlevel", childLevel);
                    startActivity(intent);
                    finish();
                }else{
                    tipHelper.show("fight");
                }
                break;
            case R.id.iv_pkresult_close:
               exitPkResult();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        // Back is routed through exitPkResult, so it posts the same event as the close icon.
        // Returning true stops the default back handling from also running.
        if(paramInt == KeyEvent.KEYCODE_BACK){
           exitPkResult();
            return true;
        }else{
            return super.onKeyDown(paramInt, paramKeyEvent);
        }
    }

    private void exitPkResult() {
        // Posts an EventMessage with code 12068 to the default EventBus before finishing, so any
        // subscriber learns that this result screen has closed.
        EventMessage message = new EventMessage(12068);
        EventBus.getDefault().post(message);
        finish();
    }
}
