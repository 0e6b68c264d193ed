/*
 * Matchmaking screen that plays a pulsing wave and a bouncing image while a rival is found. Opened
 * with type 1, it goes straight to the waiting state and forwards its own intent extras. Otherwise
 * it asks the presenter for a rival of levelId. The presenter answers through the PKMatchView
 * callbacks, and each callback sets state and calls showAdError to switch the visible views. A
 * match, or the waiting path, posts a bundle 2 seconds later to openLoading, which starts
 * PKLoadingActivity with request code 10001. The result 10002 returns to the no-rival view, and
 * 10003 closes this screen.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

public class PKMatchActivity extends BaseActivity implements View.OnClickListener,PKMatchView{

	private final int stateNoOpponent = 1;
	private final int stateNetworkError = 2;
	private final int stateMatching = 3;
	private final int stateWaitingReply = 4;

	/**
	 * Selects which views showAdError shows; it starts as stateNoOpponent.
	 */
	private int state = stateNoOpponent; // 1 无用户可以应战 2 网络有问题 3 正在匹配 4 等待对手应战

	private int chapterId;
	private int levelId;
	private ChildLevelBean childLevel;

	private PKMatchPresenter presenter;

	@BindView(R.id.image)
	ImageView mImg;

	@BindView(R.id.iv_pkmatch_change)
	ImageView mIvChange;

	@BindView(R.id.iv_pkmatch_reload)
	ImageView mIvReload;

	@BindView(R.id.pk_loading)
	PKMatchWaveView mPkWave;

	@BindView(R.id.fl_pkmatch_state)
	FrameLayout mFlState;

	@BindView(R.id.tv_pkmatch_state)
	TextView mTvState;

	@BindView(R.id.tv_pkmatch_match)
	TextView mTvMatch;

	@BindView(R.id.tv_pkmatch_care)
	TextView mTvStill;

	/**
	 * Each message carries the bundle for PKLoadingActivity; it is delivered after the 2000 ms
	 * delay that showMatch and enterWaitingState use.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			Bundle bundle = msg
					.getData();
			openLoading(bundle);
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkmatch);
		initData();
		initWave();
		initListeners();
	}

	private void initData() {
		presenter = new PKMatchPresenter(this,this);
		// Missing extras give -1, which is passed unchanged to the presenter and forwarded to
		// PKLoadingActivity.
		chapterId = getIntent().getIntExtra("levelChapterId",-1);
		levelId = getIntent().getIntExtra("levelId", -1);
		childLevel = (ChildLevelBean) getIntent().getSerializableExtra("childlevel");
		// Type 1 skips the rival lookup and waits for the opponent; every other value, including a
		// missing one, starts a search.
		if (getIntent().getIntExtra("type", 0) == 1) {
			enterWaitingState();
		} else {
			presenter.loadRivalMatch(levelId);
		}
	}

	private void initWave() {

		mPkWave.setInitialRadius(50);
		mPkWave.setSpeed(300);
		mPkWave.setStyle(Paint.Style.STROKE);
		mPkWave.setColor(getResources().getColor(R.color.white));
		mPkWave.start();
		startImageBounce();
	}

	private void initListeners() {
		mIvReload.setOnClickListener(this);
		mIvChange.setOnClickListener(this);
	}

	private void openLoading(Bundle bundle) {
		// The wave and bounce stop before the next screen opens; they restart only through the
		// reload button.
		mPkWave.stop();
		mImg.clearAnimation();
		Intent intent = new Intent(this, PKLoadingActivity.class);
		intent.putExtras(bundle);
		// The level, chapter and level ids are added on top of the bundle, so values under the
		// same keys in the bundle are replaced.
		intent.putExtra("childlevel",childLevel);
		intent.putExtra("levelChapterId", chapterId);
		intent.putExtra("levelId", levelId);
		startActivityForResult(intent, 10001);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_pkmatch_change:
				finish();
				break;
			case R.id.iv_pkmatch_reload:
				// Retries the search and restarts both animations; showLoadError had stopped them.
				presenter.loadRivalMatch(levelId);
				mPkWave.start();
				startImageBounce();
				break;
		}
	}

	public void enterWaitingState() {
		state = stateWaitingReply;
		showAdError();
		// Forwards this activity's own extras, including type and childlevel, as the loading
		// bundle.
		Bundle bundle = getIntent()
				.getExtras();
		Message msg = new Message();
		msg.setData(bundle);
		handler.sendMessageDelayed(msg, 2000);
	}

	@Override
	public void showMatch(PKMatch rival, PKMatch defier) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putSerializable("rival", rival);
		bundle.putSerializable("defier", defier);
		msg.setData(bundle);
		// The rival and defier are wrapped in a Bundle and opened after 2 s, so the matching
		// animation stays visible for at least that long.
		handler.sendMessageDelayed(msg, 2000);
	}

	@Override
	public void showLoadError() {
		mPkWave.stop();
		mImg.clearAnimation();
		state = stateNetworkError;
		showAdError();
	}

	@Override
	public void showNoMatch() {
		// The wave keeps running here, unlike in showLoadError; only the bounce stops.
		mImg.clearAnimation();
		state = stateNoOpponent;
		showAdError();
	}

	@Override
	public void showLoading() {
		state = stateMatching;
		showAdError();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mPkWave != null) {
			mPkWave.stop();
			mImg.clearAnimation();
		}
		// Drops a pending 2 s message so PKLoadingActivity is not launched after this screen is
		// destroyed.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
	}

	/**
	 * Each case sets only some of the views, so views a case leaves alone keep whatever the
	 * previous state gave them.
	 */
	private void showAdError() {
		switch (state) {
			case stateNoOpponent:
				mFlState.setVisibility(View.VISIBLE);
				mIvChange.setVisibility(View.VISIBLE);
				mIvReload.setVisibility(View.GONE);
				mTvStill.setVisibility(View.INVISIBLE);
				mTvState.setVisibility(View.VISIBLE);
				mTvMatch.setText("");
				mTvState.setText("没有对手敢应战，换个关卡试试吧！");
				break;
			case stateNetworkError:
				mTvMatch.setText("正在匹配对手...");
				mFlState.setVisibility(View.VISIBLE);
				mIvChange.setVisibility(View.GONE);
				mIvReload.setVisibility(View.VISIBLE);
				mTvStill.setVisibility(View.INVISIBLE);
				mTvState.setVisibility(View.VISIBLE);
				mTvState.setText("对不起你的网络出小差了！");
				break;
			case stateMatching:
				mTvMatch.setText("正在匹配对手...");
				mTvStill.setVisibility(View.VISIBLE);
				mFlState.setVisibility(View.INVISIBLE);
				mTvState.setVisibility(View.INVISIBLE);
				break;
			case stateWaitingReply:
				mTvMatch.setText("正在等待对手应战...");
				mTvStill.setVisibility(View.VISIBLE);
				mFlState.setVisibility(View.INVISIBLE);
				mTvState.setVisibility(View.INVISIBLE);
				mTvStill.setText("正在等待对手应战，请勿离开！");
				break;
		}
	}

	private void startImageBounce() {
		// Moves the image 30 px up and back, forever, reversing each one-second pass.
		TranslateAnimation trans = new TranslateAnimation(0, 0, 0, -30);
		trans.setDuration(1000);
		trans.setRepeatCount(Animation.INFINITE);
		trans.setRepeatMode(Animation.REVERSE);
		trans.setInterpolator(new MyInterpolator());
		mImg.startAnimation(trans);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10002 returns to the no-rival view so another level can be chosen, and 10003 closes this
		// screen as well.
		if (requestCode == 10001){
			if (resultCode == 10002){
				showNoMatch();
			}else if(resultCode == 10003){
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed, so the user can leave only through the change button or a
		// result from the loading screen.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			return true;
		}
		return false;
	}

	/**
	 * 自定义插补器：衰减的弹性效果
	 */
	public class MyInterpolator implements Interpolator
	{

		@Override
		public float getInterpolation(float input)
		{
			// A damped sine: input 0 gives sin(-π/2) + 1 = 0, input 1 gives 2^-10 · sin(4.5π) + 1
			// ≈ 1.001, and in between it swings around 1 with shrinking amplitude.
			return (float) (Math.pow(2, -10 * input) * Math.sin(
					(input - 0.4f / 4) * (2 * Math.PI) / 0.4f) + 1);
		}

	}

}
