/*
 * Shows the two players before a PK match, loads the level's questions, registers the match on the
 * server, and then plays an animation chain before opening the answer screen. onCreate reads the
 * extras and asks the presenter for questions. When they arrive, onQuestionsLoaded asks the
 * presenter to create the PK account, and its success comes back as onMatchReady with a current
 * id. That id is stored and the animation chain starts. The end of the last animation opens
 * UserPkAnswerActivity and closes this screen with result 10003, while any load or match failure
 * closes it with result 10002.
 */
package com.fennorix.psdapp.student.pk.process;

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

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.ArrayList;

public class PKLoadingActivity extends BaseActivity implements Animation.AnimationListener, PKLoadingView {
    @BindView(R.id.rl_up)
    RelativeLayout mRlUp;
    @BindView(R.id.rl_down)
    RelativeLayout mRlDown;
    @BindView(R.id.ll_up)
    LinearLayout mLlUp;
    @BindView(R.id.ll_down)
    LinearLayout mLlDown;
    @BindView(R.id.iv_matchload_up)
    CircleImageView mIvUp;
    @BindView(R.id.iv_matchload_down)
    CircleImageView mIvDown;
    @BindView(R.id.tv_matchload_up_name)
    HKFontTextView mTvUpName;
    @BindView(R.id.tv_matchload_down_name)
    HKFontTextView mTvDownName;
    @BindView(R.id.tv_matchload_up_win)
    HKFontTextView mTvUpWin;
    @BindView(R.id.tv_matchload_down_win)
    HKFontTextView mTvDownWin;
    @BindView(R.id.tv_matchload_up_lose)
    HKFontTextView mTvUpLose;
    @BindView(R.id.tv_matchload_down_lose)
    HKFontTextView mTvDownLose;
    @BindView(R.id.iv_vs)
    ImageView mIvVs;
    @BindView(R.id.tv_matchload_school_up)
    TextView mTvUpSchool;
    @BindView(R.id.tv_matchload_school_down)
    TextView mTvDownSchool;
    @BindView(R.id.iv_matchload_same)
    ImageView mIvSameSchool;
    /**
     * Match records for the lower (rival) and upper (defier) halves of the screen, read from the
     * launching intent's "rival" and "defier" extras.
     */
    private PKMatch rivalMatch;
    private PKMatch defierMatch;

    private PKLoadingPresenter presenter;
    /**
     * Kept whole so that every original extra, including both match records, is passed on to the
     * answer screen.
     */
    private Bundle extras;
    private int chapterId;
    private int levelId;
    /**
     * Set by onMatchReady and read only when the final exit animation ends.
     */
    private String currentId;
    private ChildLevelBean childLevel;
    /**
     * Filled by onQuestionsLoaded; it is cleared first so a repeated callback replaces the list
     * rather than appending to it.
     */
    private ArrayList<Question> questions = new ArrayList<>();

    /**
     * Each animation runs on one fixed view group; the order in which they run is driven by the
     * listener callbacks below.
     */
    private Animation slideInLeftAnim;
    private Animation slideOutRightAnim;
    private Animation slideInRightAnim;
    private Animation slideOutLeftAnim;
    private Animation scaleNormalAnim;
    private Animation scaleDisappearAnim;
    private Animation slideOutTopAnim;
    private Animation slideOutBottomAnim;
    private Animation slideInTopAnim;
    private Animation slideInBottomAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkloading);
        initData();
        registerAnimationListeners();
    }

    private void initData() {
        presenter = new PKLoadingPresenter(this, this);
        Intent intent = getIntent();
        extras = intent.getExtras();
        // The extras are read without a null check, so the launching intent must carry extras.
        rivalMatch = (PKMatch) extras.get("rival");
        defierMatch = (PKMatch) extras.get("defier");
        chapterId = intent.getIntExtra("levelChapterId", -1);
        levelId = intent.getIntExtra("levelId", -1);
        childLevel = (ChildLevelBean) getIntent().getSerializableExtra("childlevel");
        if (chapterId == -1 || levelId == -1) {
            showToast2("加载出错！");
            finish();
        }
        if (rivalMatch == null || defierMatch == null) {
            showToast2("加载出错！");
            finish();
        } else {
            //异步加载头像
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(defierMatch.getUserId() + ""), mIvUp, LoaderImage.userOptions);
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(rivalMatch.getUserId() + ""), mIvDown, LoaderImage.userOptions);

            // The upper half shows the logged-in user's name and school from Token, but the win
            // and loss counts from defierMatch.
            mTvUpName.setText(com.fennorix.psdapp.common.http.Token.getTrueName());
            mTvDownName.setText(rivalMatch.getTrueName());
            mTvUpWin.setText(defierMatch.getWonSum() + "");
            mTvDownWin.setText(rivalMatch.getWonSum() + "");
            mTvUpLose.setText(defierMatch.getLostSum() + "");
            mTvDownLose.setText(rivalMatch.getLostSum() + "");
            mTvUpSchool.setText(com.fennorix.psdapp.common.http.Token.getSchoolName());
            mTvDownSchool.setText(rivalMatch.getSchoolName());
            // The rival's numeric school id is turned into a string so it can be compared with the
            // stored school id. INVISIBLE rather than GONE keeps the icon's space, so the layout
            // does not shift.
            if (com.fennorix.psdapp.common.http.Token.getSchoolID().equals(rivalMatch.getSchoolId() + "")) {
                mIvSameSchool.setVisibility(View.VISIBLE);
            } else {
                mIvSameSchool.setVisibility(View.INVISIBLE);
            }
            // Starts the load chain; the account is only created after the questions arrive.
            presenter.loadLevelQuestions(childLevel);
        }

        slideInLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_left);
        slideOutRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_right);
        slideInRightAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_right);
        slideOutLeftAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_left);
        scaleNormalAnim = AnimationUtils.loadAnimation(this, R.anim.slide_scale_normal);
        scaleDisappearAnim = AnimationUtils.loadAnimation(this, R.anim.slide_scale_dispare);
        slideOutTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_top);
        slideOutBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_out_to_bottom);
        slideInTopAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        slideInBottomAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);
    }

    /**
     * Only four of the ten animations get this listener. Their partner animations are started from
     * onAnimationStart, so each pair runs side by side without being observed itself.
     */
    private void registerAnimationListeners() {
        slideInLeftAnim.setAnimationListener(this);
        slideOutRightAnim.setAnimationListener(this);
        slideInTopAnim.setAnimationListener(this);
        slideOutTopAnim.setAnimationListener(this);
    }

    /**
     * Starts the partner animation for the lower view, and for the VS icon, at the same moment as
     * each observed animation on the upper view.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        if (animation == slideInTopAnim) {
            mLlDown.startAnimation(slideInBottomAnim);
        }
        if (animation == slideInLeftAnim) {
            mRlDown.startAnimation(slideInRightAnim);
            mIvVs.startAnimation(scaleNormalAnim);
        }
        if (animation == slideOutRightAnim) {
            mRlDown.startAnimation(slideOutLeftAnim);
            mIvVs.startAnimation(scaleDisappearAnim);
        }
        if (animation == slideOutTopAnim) {
            mLlDown.startAnimation(slideOutBottomAnim);
        }
    }

    /**
     * Moves the chain forward: slide in from top, then slide in from left, then slide out to
     * right, then slide out to top. The end of the last one opens the answer screen.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == slideInTopAnim) {
            mRlUp.startAnimation(slideInLeftAnim);
        }
        if (animation == slideInLeftAnim) {
            mRlUp.startAnimation(slideOutRightAnim);
        }
        if (animation == slideOutRightAnim) {
            mLlUp.startAnimation(slideOutTopAnim);
        }
        if (animation == slideOutTopAnim) {
            startAnswerActivity(currentId);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Called once the server returns a non-empty current id; the stored id is what
     * startAnswerActivity sends on when the animation chain ends.
     */
    @Override
    public void onMatchReady(String currentId) {
        PKUserInfoConstant.getUserInfoBusiness().doPk();
        this.currentId = currentId;
        startEntranceAnimation();
    }

    private void startEntranceAnimation() {
        mLlUp.startAnimation(slideInTopAnim);
    }

    /**
     * If currentId is empty, no answer screen is started and this screen stays open.
     */
    private void startAnswerActivity(String currentId) {
        if (!TextUtils.isEmpty(currentId)) {
            Intent intent = new Intent(this, UserPkAnswerActivity.class);
            intent.putExtra("list", questions);
            intent.putExtra("currentId", currentId);
            // Copies all original extras after "list" and "currentId" have been put, so any keys
            // of the same name in the extras replace them; the level keys are put again
            // afterwards.
            intent.putExtras(extras);
            intent.putExtra("levelChapterId", chapterId);
            intent.putExtra("levelId", levelId);
            intent.putExtra("childlevel", childLevel);
            startActivity(intent);
            // The result is set before finish so the caller receives 10003 on a successful
            // hand-off.
            setResult(10003);
            finish();
        }
    }

    @Override
    public void onMatchFailed() {
        showToast2("加载出错");
        setResult(10002);
        finish();
    }

    @Override
    public void onLoadFailed() {
        showToast2("加载出错");
        setResult(10002);
        finish();
    }

    @Override
    public void onQuestionsLoaded(ArrayList<Question> questions) {
        this.questions.clear();
        this.questions.addAll(questions);
        // The rival's recorded correct count and time go into the new PK account.
        presenter.createPkAccount(levelId, chapterId, rivalMatch.getUserId(), rivalMatch.getCorrectSum(), rivalMatch.getTime());
    }

    /**
     * Returning true for the back key consumes it, so the user cannot leave this screen with back
     * while loading and animating.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
