/*
 * Matches the player against a rival for one level and moves on to PKLoadingActivity once a rival
 * is ready, with a pulsing wave and a bouncing image shown meanwhile. Intent extras decide at
 * start whether to wait for a rival who must accept or to ask PKMatchPresenter for a match. The
 * presenter reports back through the PKMatchView callbacks, which set state and call
 * updateStateView to show or hide the views. The waiting path and the match-found path both post a
 * message delayed by 2000 ms, and handler then launches the loading screen with that message's
 * bundle. The loading screen's result code either shows the no-rival state or closes this screen.
 */
package com.fennorix.psdapp.ui.activity.pk;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.pk.PKMatchView;
import com.fennorix.psdapp.bean.pk.ChildLevelBean;
import com.fennorix.psdapp.bean.pk.PKMatch;
import com.fennorix.psdapp.presenter.pk.PKMatchPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.pk.PKMatchWaveView;

/**
 * PK战匹配界面
 * 匹配失败或者无对手时：提示用户对手匹配失败或者无对手，选择重试或者更换关卡；
 * 对手正在匹配中：显示波状view和跳动的imageview
 */

public class PKMatchActivity extends BaseActivity implements View.OnClickListener, PKMatchView {

    @Bind(R.id.tv_pkmatch_state)
    TextView mTvState;
    @Bind(R.id.tv_pkmatch_match)
    TextView mTvMatch;
    @Bind(R.id.tv_pkmatch_care)
    TextView mTvStill;
    @Bind(R.id.fl_pkmatch_state)
    FrameLayout mFlState;
    @Bind(R.id.iv_pkmatch_change)
    ImageView mIvChange;
    @Bind(R.id.iv_pkmatch_reload)
    ImageView mIvReload;
    @Bind(R.id.pk_loading)
    PKMatchWaveView mPkWave;
    @Bind(R.id.image)
    ImageView mImg;
    private PKMatchPresenter presenter;
    private ChildLevelBean childLevel;
    /**
     * Only updateStateView reads these codes; state stays STATE_NO_RIVAL until waitForRival or a
     * presenter callback changes it.
     */
    private final int STATE_NO_RIVAL = 1;
    private final int STATE_NETWORK_ERROR = 2;
    private final int STATE_MATCHING = 3;
    private final int STATE_WAITING_RIVAL = 4;
    private int state = STATE_NO_RIVAL;
    /**
     * Both ids fall back to -1 when the launching intent lacks them, and they are passed on
     * unchanged to matchRival and the loading screen.
     */
    private int levelChapterId;
    private int levelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pkmatch);
        // initData may already call waitForRival, which updates views, so it runs after
        // setContentView.
        initData();
        initWaveView();
        bindListeners();
    }

    private void initData() {
        presenter = new PKMatchPresenter(this, this);
        levelChapterId = getIntent().getIntExtra("levelChapterId", -1);
        levelId = getIntent().getIntExtra("levelId", -1);
        childLevel = (ChildLevelBean) getIntent().getSerializableExtra("childlevel");
        // A type of 1 means this player waits for a rival to answer; any other value, including
        // the default 0, asks the presenter for a match on levelId right away.
        if (getIntent().getIntExtra("type", 0) == 1) {
            waitForRival();
        } else {
            presenter.matchRival(levelId);
        }
    }

    private void initWaveView() {
        mPkWave.setInitialRadius(50);
        mPkWave.setSpeed(300);//  光圈传播的速度控制
        mPkWave.setStyle(Paint.Style.STROKE);
        mPkWave.setColor(getResources().getColor(R.color.white));
        // The wave and the bounce start at once, whichever path initData took, and keep running
        // until a result stops them.
        mPkWave.start();
        onPracticeClick();
    }


    private void bindListeners() {
        mIvReload.setOnClickListener(this);
        mIvChange.setOnClickListener(this);
    }

    private void startLoadingActivity(Bundle extras) {
        // Both animations are stopped before leaving. extras is either the launch intent's extras
        // or the rival and defier bundle, and the level data is added to it; request code 10001 is
        // what onActivityResult checks for.
        mPkWave.stop();
        mImg.clearAnimation();
        Intent intent = new Intent(this, PKLoadingActivity.class);
        intent.putExtras(extras);
        intent.putExtra("childlevel", childLevel);
        intent.putExtra("levelChapterId", levelChapterId);
        intent.putExtra("levelId", levelId);
        startActivityForResult(intent, 10001);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the player cannot leave while matching; other
        // keys return false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 屏蔽掉Android返回键
            return true;
        }
        return false;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pkmatch_change:
                // Closes this screen so the player can pick another level.
                finish();
                break;
            case R.id.iv_pkmatch_reload:
                // Asks for a new match and restarts the wave and bounce that onMatchFailed
                // stopped.
                presenter.matchRival(levelId);
                mPkWave.start();
                onPracticeClick();
                break;
        }
    }


    public void waitForRival() {
        state = STATE_WAITING_RIVAL;
        updateStateView();
        Bundle extras = getIntent().getExtras();
        Message msg = new Message();
        msg.setData(extras);
        // The launch extras are forwarded whole: launched with type 1, the player sees the waiting
        // text, and 2 s later the loading screen receives those extras plus the level data.
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void onMatchFound(PKMatch rival, PKMatch defier) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putSerializable("rival", rival);
        bundle.putSerializable("defier", defier);
        msg.setData(bundle);
        // state is left unchanged here; after 2 s the loading screen receives rival and defier
        // under the keys rival and defier.
        handler.sendMessageDelayed(msg, 2000);
    }

    @Override
    public void onMatchFailed() {
        // Stops both animations and shows only the reload button.
        mPkWave.stop();
        mImg.clearAnimation();
        state = STATE_NETWORK_ERROR;
        updateStateView();
    }

    @Override
    public void onNoRivalFound() {
        // Only the bounce stops; the wave keeps running and only the change button is shown.
        mImg.clearAnimation();
        state = STATE_NO_RIVAL;
        updateStateView();
    }

    @Override
    public void onMatchPending() {
        state = STATE_MATCHING;
        updateStateView();
    }

    @Override
    protected void onDestroy() {
        // The mPkWave check runs the stops only when views are bound. Removing every message with
        // a null token keeps a pending delayed message from opening the loading screen after this
        // screen is gone.
        super.onDestroy();
        if (mPkWave != null) {
            mPkWave.stop();
            mImg.clearAnimation();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 根据当前状态更新各view的显示
     * mFlState只有在取后两种状态的时候才不可见
     */
    private void updateStateView() {
        // The last two states never touch mIvChange or mIvReload, so those keep whatever
        // visibility the previous state gave them.
        switch (state) {
            case STATE_NO_RIVAL:
                mFlState.setVisibility(View.VISIBLE);
                mIvChange.setVisibility(View.VISIBLE);
                mIvReload.setVisibility(View.GONE);
                mTvStill.setVisibility(View.INVISIBLE);
                mTvState.setVisibility(View.VISIBLE);
                mTvMatch.setText("");
                mTvState.setText("没有对手敢应战，换个关卡试试吧！");
                break;
            case STATE_NETWORK_ERROR:
                mTvMatch.setText("正在匹配对手...");
                mFlState.setVisibility(View.VISIBLE);
                mIvChange.setVisibility(View.GONE);
                mIvReload.setVisibility(View.VISIBLE);
                mTvStill.setVisibility(View.INVISIBLE);
                mTvState.setVisibility(View.VISIBLE);
                mTvState.setText("对不起你的网络出小差了！");
                break;
            case STATE_MATCHING:
                mTvMatch.setText("正在匹配对手...");
                mTvStill.setVisibility(View.VISIBLE);
                mFlState.setVisibility(View.INVISIBLE);
                mTvState.setVisibility(View.INVISIBLE);
                break;
            case STATE_WAITING_RIVAL:
                mTvMatch.setText("正在等待对手应战...");
                mTvStill.setVisibility(View.VISIBLE);
                mFlState.setVisibility(View.INVISIBLE);
                mTvState.setVisibility(View.INVISIBLE);
                mTvStill.setText("正在等待对手应战，请勿离开！");
                break;
        }
    }

    private void onPracticeClick() {
        // Moves the image from 0 to -30 pixels on the y axis over 1000 ms; a repeat count of -1
        // repeats forever and repeat mode 2 reverses each pass, so it rises and falls.
        TranslateAnimation mylivtaction = new TranslateAnimation(
                0, 0,
                0, -30);
        mylivtaction.setDuration(1000);
        mylivtaction.setRepeatCount(-1);
        mylivtaction.setRepeatMode(2);
        mylivtaction.setInterpolator(new ElasticInterpolator());
        mImg.startAnimation(mylivtaction);

    }

    public class ElasticInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float input) {
            // Computes 2^(-10t)·sin((t − p/4)·2π/p) + 1 with p = 0.4. At t = 0 it gives
            // 1·sin(−π/2) + 1 = 0, and at t = 1 it gives about 0.001·1 + 1 ≈ 1.001, so it swings
            // past the target and settles near 1.
            double exponentialValue = Math.pow(2, -10 * input);
            float period = 0.4f;
            float s = period / 4;
            double sinusoidalValue = Math.sin((input - s) * (2 * Math.PI) / period);
            return (float) (exponentialValue * sinusoidalValue + 1);
        }
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the activity and runs the callback there; every message it receives starts the loading
     * screen with that message's data.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            startLoadingActivity(bundle);
            return true;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 10002 shows the no-rival state and 10003 closes this screen; any other result for
        // request 10001 is ignored.
        if (requestCode == 10001) {
            if (resultCode == 10002) {
                onNoRivalFound();
            } else if (resultCode == 10003) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
