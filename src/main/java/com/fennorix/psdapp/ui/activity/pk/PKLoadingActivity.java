/*
 * Waiting screen that shows the logged-in user against a rival before a PK round and then moves on
 * to answering. initData reads both PKMatch players and the level ids from the intent, fills the
 * upper and lower cards, and asks PkLoadingPresenter for the questions. When they arrive,
 * onQuestionsLoaded requests the match. The returned answer id starts a chain of animations whose
 * last step opens UserPkAnswerActivity and sets result 10003. A load error or failure instead sets
 * result 10002 and closes the screen, and the back key is swallowed throughout.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.pk.PkLoadingView;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.bean.pk.PKMatch;
import com.fennorix.psdapp.common.core.PkStateManager;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.pk.PkLoadingPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.fragment.points.PointsRankFragment;
import com.fennorix.psdapp.ui.view.common.CircleImageView;
import com.fennorix.psdapp.ui.view.common.HKFontTextView;

import java.util.ArrayList;

/**
 * 用户pk等待页面
 */
public class PKLoadingActivity extends BaseActivity implements PkLoadingView, Animation.AnimationListener {

    @Bind(R.id.rl_up)
    RelativeLayout mRlUp;
    @Bind(R.id.rl_down)
    RelativeLayout mRlDown;
    @Bind(R.id.ll_up)
    LinearLayout mLlUp;
    @Bind(R.id.ll_down)
    LinearLayout mLlDown;
    @Bind(R.id.iv_matchload_up)
    CircleImageView mIvUp;
    @Bind(R.id.iv_matchload_down)
    CircleImageView mIvDown;
    @Bind(R.id.tv_matchload_up_name)
    HKFontTextView mTvUpName;
    @Bind(R.id.tv_matchload_down_name)
    HKFontTextView mTvDownName;
    @Bind(R.id.tv_matchload_up_win)
    HKFontTextView mTvUpWin;
    @Bind(R.id.tv_matchload_down_win)
    HKFontTextView mTvDownWin;
    @Bind(R.id.tv_matchload_up_lose)
    HKFontTextView mTvUpLose;
    @Bind(R.id.tv_matchload_down_lose)
    HKFontTextView mTvDownLose;
    @Bind(R.id.iv_vs)
    ImageView mIvVs;
    @Bind(R.id.tv_matchload_school_up)
    TextView mTvUpSchool;
    @Bind(R.id.tv_matchload_school_down)
    TextView mTvDownSchool;
    @Bind(R.id.iv_matchload_same)
    ImageView mIvSameSchool;

    /**
     * Set in onAnswerIdReceived and read only when the last animation ends; an empty or null value
     * stops navigation.
     */
    private String currentId;

    /**
     * All ten animations are loaded in initData. Only four of them get this activity as their
     * listener and drive the sequence; the rest play alongside those four.
     */
    private Animation slideInLeft;
    private Animation slideOutRight;
    private Animation slideInRight;
    private Animation slideOutLeft;
    private Animation scaleNormal;
    private Animation scaleDisappear;
    private Animation slideOutTop;
    private Animation slideOutBottom;
    private Animation slideInTop;
    private Animation slideInBottom;

    /**
     * rivalMatch fills the lower card and supplies the user id, correct sum and time for
     * requestPk.
     */
    private PKMatch rivalMatch;

    /**
     * The upper card uses this player's avatar and win/loss sums, but its name and school come
     * from Token.
     */
    private PKMatch defierMatch;
    /**
     * 章ID
     */
    private int levelChapterId;
    /**
     * 关卡ID
     */
    private int levelId;
    /**
     * 现在答题的题目列表
     */
    private ArrayList<Question> questions = new ArrayList<Question>();

    private PkLoadingPresenter presenter;

    private ChildLevelBean childLevel;

    /**
     * Kept so every original extra, including "rival" and "defier", can be forwarded to the answer
     * screen.
     */
    private Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkloading);
        initData();
        // Listeners can only be attached after initData has loaded the animations.
        bindAnimationListeners();
    }

    private void initData() {

        presenter = new PkLoadingPresenter(this,this);
        Intent intent = getIntent();
        extras = intent.getExtras();
        rivalMatch = (PKMatch) extras.get("rival");
        defierMatch = (PKMatch) extras.get("defier");
        levelChapterId = intent.getIntExtra("levelChapterId", -1);
        levelId = intent.getIntExtra("levelId", -1);
        childLevel = (ChildLevelBean) getIntent().getSerializableExtra("childlevel");
        if (levelChapterId == -1 || levelId == -1) {
            showToastMessage("加载出错！");
            finish();
        }

        if (null != rivalMatch && null != defierMatch) {

            // Avatars are loaded by user id through ResBox, using the display options shared with
            // PointsRankFragment.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(defierMatch.getUserId())), mIvUp, PointsRankFragment.displayOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(rivalMatch.getUserId())), mIvDown, PointsRankFragment.displayOptions);

            mTvUpName.setText(Token.getTrueName());
            mTvDownName.setText(rivalMatch.getTrueName());

            mTvUpWin.setText(String.valueOf(defierMatch.getWonSum()));
            mTvDownWin.setText(String.valueOf(rivalMatch.getWonSum()));
            mTvUpLose.setText(String.valueOf(defierMatch.getLostSum()));
            mTvDownLose.setText(String.valueOf(rivalMatch.getLostSum()));

            mTvUpSchool.setText(Token.getSchoolName());
            mTvDownSchool.setText(rivalMatch.getSchoolName());

            // The school ids are compared as strings; for example, a Token value of "12" matches a
            // rival school id of 12 and shows the badge. INVISIBLE keeps the badge's space.
            if (Token.getSchoolID().equals(String.valueOf(rivalMatch.getSchoolId()))) {
                mIvSameSchool.setVisibility(View.VISIBLE);
            } else {
                mIvSameSchool.setVisibility(View.INVISIBLE);
            }
            // Questions are requested only when both players are present; the result comes back
            // through onQuestionsLoaded, onLoadError or onLoadFailed.
            presenter.loadQuestions(childLevel);
        } else {
            showToastMessage("加载出错！");
            finish();
        }
        slideInLeft = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        slideOutRight = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        slideInRight = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        slideOutLeft = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
        scaleNormal = AnimationUtils.loadAnimation(this, R.anim.slide_scale_normal);
        scaleDisappear = AnimationUtils.loadAnimation(this, R.anim.slide_scale_dispare);

        slideOutTop = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        slideOutBottom = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        slideInTop = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        slideInBottom = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);

    }

    private void bindAnimationListeners() {
        slideInLeft.setAnimationListener(this);
        slideOutRight.setAnimationListener(this);
        slideInTop.setAnimationListener(this);
        slideOutTop.setAnimationListener(this);
    }

    @Override
    public void onAnimationStart(Animation animation) {

        if (animation == slideInTop) {
            mLlDown.startAnimation(slideInBottom);
        }

        if (animation == slideInLeft) {
            mRlDown.startAnimation(slideInRight);
            mIvVs.startAnimation(scaleNormal);
        }

        if (animation == slideOutRight) {
            mRlDown.startAnimation(slideOutLeft);
            mIvVs.startAnimation(scaleDisappear);
        }

        if (animation == slideOutTop) {
            mLlDown.startAnimation(slideOutBottom);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        if (animation == slideInTop) {
            mRlUp.startAnimation(slideInLeft);
        }

        if (animation == slideInLeft) {
            mRlUp.startAnimation(slideOutRight);
        }

        if (animation == slideOutRight) {
            mLlUp.startAnimation(slideOutTop);
        }

        if (animation == slideOutTop) {
            startAnswerActivity(currentId);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnswerIdReceived(String result) {
        PkStateManager.getInstance().doPk();
        currentId = result;
        startUpAnimation();
    }

    private void startUpAnimation() {
        mLlUp.startAnimation(slideInTop);
    }

    private void startAnswerActivity(String currentId) {
        // With an empty id the screen stays as it is. The individual extras are put after
        // putExtras, so they override any same-named keys from the original intent.
        if (!TextUtils.isEmpty(currentId)) {
            Intent intent = new Intent(PKLoadingActivity.this, UserPkAnswerActivity.class);
            intent.putExtra("list", questions);
            intent.putExtra("currentId", currentId);
            intent.putExtras(extras);
            intent.putExtra("levelChapterId", levelChapterId);
            intent.putExtra("levelId", levelId);
            intent.putExtra("childlevel", childLevel);
            startActivity(intent);
            // The result is set before finish so the calling activity receives 10003.
            setResult(10003);
            finish();
        }
    }

    @Override
    public void onLoadError() {
        showToastMessage("加载出错");
        // Both failure callbacks are handled the same way: toast, result 10002, then finish.
        setResult(10002);
        finish();
    }

    @Override
    public void onLoadFailed() {
        showToastMessage("加载出错");
        setResult(10002);
        finish();
    }

    @Override
    public void onQuestionsLoaded(ArrayList<Question> result) {
        // The list is emptied and refilled before the match request, which uses the rival's boxed
        // user id, correct sum and time converted to primitives.
        questions.clear();
        questions.addAll(result);
        presenter.requestPk(levelId, levelChapterId, rivalMatch.getUserId().longValue(),
                rivalMatch.getCorrectSum().intValue(), rivalMatch.getTime().intValue());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns true and is consumed without closing the screen; other keys return false
        // and skip the superclass.
        return keyCode==KeyEvent.KEYCODE_BACK;
    }

}
