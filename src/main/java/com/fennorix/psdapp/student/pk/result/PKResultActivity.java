/*
 * Shows the outcome of a PK match. The launching intent supplies both players' PKMatch records,
 * the points earned, the winner's user id and the level data, and readIntentExtras stores these in
 * fields. showResult fills in heads, correct counts and times for the current user (left) and the
 * rival (right). It then picks a win or lose style by comparing the main user id with the winner
 * id and applies it through applyResultStyle and setAllLayoutsBackground. The again and cancel
 * buttons relaunch PKMatchActivity when the user may still PK and otherwise open the commodity
 * dialog; close and back post an event and finish. The @BindView fields are filled by
 * PKResultActivity_ViewBinding and must be bound before showResult reads them.
 */
package com.fennorix.psdapp.student.pk.result;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.PKUserInfoConstant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.pk.mall.CommodityChangeDialog;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;
import com.fennorix.psdapp.student.pk.process.PKMatch;
import com.fennorix.psdapp.student.pk.process.PKMatchActivity;

/**
 * 结果界面,显示输赢界面
 */
public class PKResultActivity extends BaseActivity implements View.OnClickListener{

	@BindView(R.id.tv_pkresult_correct_left) 	HKFontTextView mTvCorrectLeft;//正确数
	@BindView(R.id.iv_pkresult_points_left)		ImageView 	   mIvPointsLeft;
	@BindView(R.id.tv_pkresult_points_left) 	HKFontTextView mTvPointsLeft;//积分
	@BindView(R.id.ll_1)                        LinearLayout mLl1;
	@BindView(R.id.ll_2)                        LinearLayout mLl2;
	@BindView(R.id.ll_3)                        LinearLayout mLl3;
	@BindView(R.id.ll_4)                        LinearLayout mLl4;
	@BindView(R.id.ll_5)                        LinearLayout mLl5;
	@BindView(R.id.ll_6)                        LinearLayout mLl6;
	@BindView(R.id.iv_pkresult_again)	 		ImageView mBtnPkAgain;//再来一次按钮
	@BindView(R.id.iv_pkresult_cancel)	 		ImageView mBtnPkCancel;//取消(返回)按钮
	@BindView(R.id.iv_pkresult_close)	 		ImageView mIvClose;//关闭按钮
	@BindView(R.id.tv_pkresult_correct_right) 	HKFontTextView mTvCorrectRight;//正确数(右边)
	@BindView(R.id.iv_pkresult_points_right) 	ImageView mIvPointsRight;
	@BindView(R.id.tv_pkresult_points_right) 	HKFontTextView mTvPointsRight;//积分
	@BindView(R.id.ll_pkresult_bg) 				LinearLayout mLlBg;// PK界面的最外层背景
	@BindView(R.id.iv_pkresult_left) 			CircleImageView mIvHeadLeft;//用户头像 左
	@BindView(R.id.iv_pkresult_right) 			CircleImageView mIvHeadRight;//用户头像 右
	@BindView(R.id.iv_left_win) 			    ImageView mIvCrownLeft;//皇冠 左
	@BindView(R.id.iv_right_win) 				ImageView mIvCrownRight;//皇冠 右
	@BindView(R.id.tv_pkresult_time_left) 		HKFontTextView mTvTimeLeft;//PK时间
	@BindView(R.id.tv_pkresult_time_right) 		HKFontTextView mTvTimeRight;//PK时间 敌方

	/**
	 * Data for the rival and the current user, read from the "rival" and "defier" extras;
	 * showResult dereferences both, so both must be present.
	 */
	private PKMatch rivalMatch,defierMatch;
	/**
	 * Points default to 0, and the chapter and level ids default to -1, when those extras are
	 * absent.
	 */
	private int points = 0,chapterId,levelId;//关卡阶段，积分获取
	/**
	 * Kept so the again button can forward every original extra to the next match screen.
	 */
	private Bundle extras;
	private String winUserId;
	private CommodityChangeDialog commodityDialog;
	private ChildLevelBean childLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pkresult);
		readIntentExtras();
		showResult();
		bindClickListeners();
	}


	private void readIntentExtras() {
		Intent intent = getIntent();
		// Assumes the intent carries extras, since the next line dereferences them.
		extras = intent.getExtras();
		rivalMatch = (PKMatch) extras.get("rival");//敌方
		defierMatch = (PKMatch) extras.get("defier");//我方
		points = intent.getIntExtra("jifen",0);
		chapterId = intent.getIntExtra("levelChapterId",-1);
		winUserId = intent.getStringExtra("winUserId");
		levelId = intent.getIntExtra("levelId",-1);
		childLevel=(ChildLevelBean) getIntent().getSerializableExtra("childlevel");
	}

	// 显示数据,根据输赢显示背景及相应控件
	private void showResult() {
		// Created up front so onClick can show it when the user cannot PK.
		commodityDialog=new CommodityChangeDialog(this);
		ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(defierMatch.getUserId() + ""), mIvHeadLeft, LoaderImage.userHeadOptions);
		ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(rivalMatch.getUserId() + ""), mIvHeadRight, LoaderImage.userHeadOptions);
		mTvCorrectLeft.setText(defierMatch.getCorrectSum() + "");
		mTvCorrectRight.setText(rivalMatch.getCorrectSum() + "");
		mTvTimeLeft.setText(defierMatch.getTimeDesc() + "");
		mTvTimeRight.setText(rivalMatch.getTimeDesc() + "");
		int crownVisLeft,crownVisRight,pointsBg,againBg,cancelBg,pointsImg,resultBg;
		// A null winUserId takes the lose branch, because equals returns false for null.
		if (Token.getMainUserId().equals(winUserId)) {//判断胜负
			// 赢
			crownVisLeft = 0;
			// Visibility values: 0 is View.VISIBLE and 4 is View.INVISIBLE, so only the winner's
			// crown shows and the hidden crown keeps its space.
			crownVisRight = 4;
			pointsBg = R.drawable.icon_pk_points;
			pointsImg = R.drawable.icon_pk_points_default;
			resultBg = R.drawable.bg_pkresult_win;
			againBg = R.drawable.icon_pkresult_win_again;
			cancelBg = R.drawable.icon_pkresult_win_cancel;
			// Points go to the winner's side. With points 15, a win shows "+15" left and "+0"
			// right, and a loss shows "+0" left and "+15" right; the head border colors swap sides
			// the same way.
			applyResultStyle(crownVisLeft, crownVisRight, pointsBg, pointsImg, "+" + points,
				"+0", R.color.pk_points_win_inner_text, R.color.white, 
				R.color.pk_points_lose_inner_text, R.color.pk_points_lose_out_text,
					R.color.dimidiate,
					R.color.white);
			// A win puts the orange rounded background on all six rows; a loss uses the blue one.
			setAllLayoutsBackground(R.drawable.shape_pkresult_orange_30);
		} else {
			// 输
			crownVisLeft = 4;
			crownVisRight = 0;
			pointsBg = R.drawable.icon_pk_points_default;
			pointsImg = R.drawable.icon_pk_points;
			resultBg = R.drawable.bg_pkresult_lose;
			againBg = R.drawable.icon_pkresult_lose_again;
			cancelBg = R.drawable.icon_pkresult_lose_cancel;

			applyResultStyle(crownVisLeft, crownVisRight, pointsBg, pointsImg, "+0",
				"+" + points, R.color.pk_points_lose_inner_text,
				R.color.pk_points_lose_out_text, R.color.pk_points_win_inner_text,
					R.color.white, R.color.white, R.color.dimidiate);
			setAllLayoutsBackground(R.drawable.shape_pkresult_blue_30);
		}
		mLlBg.setBackgroundResource(resultBg);
		mBtnPkAgain.setImageResource(againBg);
		mBtnPkCancel.setImageResource(cancelBg);
	}

	// 设置点击事件
	private void bindClickListeners() {
		mIvClose.setOnClickListener(this);
		mBtnPkAgain.setOnClickListener(this);
		mBtnPkCancel.setOnClickListener(this);
	}

	/**
	 * Applies one outcome's style as left/right pairs; each color argument is a resource id
	 * resolved here, not a color value.
	 */
	private void applyResultStyle(int crownVisLeft, int crownVisRight, int pointsBg, int pointsImg, 
		String pointsTextLeft, String pointsTextRight, int pointsTextBgLeft, int pointsTextStrokeLeft,
		int pointsTextBgRight, int pointsTextStrokeRight, int headColorLeft, int headColorRight){

		mIvCrownLeft.setVisibility(crownVisLeft);
		mIvCrownRight.setVisibility(crownVisRight);
		mIvPointsLeft.setImageResource(pointsBg);
		mIvPointsRight.setImageResource(pointsImg);

		mTvPointsLeft.setColors(getResources().getColor(pointsTextBgLeft), 
			getResources().getColor(pointsTextStrokeLeft));
		mTvPointsRight.setColors(getResources().getColor(pointsTextBgRight),
			getResources().getColor(pointsTextStrokeRight));

		mTvPointsLeft.setText(pointsTextLeft);
		mTvPointsRight.setText(pointsTextRight);

		mIvHeadLeft.setBorderColor(getResources().getColor(headColorLeft));
		mIvHeadRight.setBorderColor(getResources().getColor(headColorRight));
	}

	private void setAllLayoutsBackground(int backgroundRes){
		mLl1.setBackgroundResource(backgroundRes);
		mLl2.setBackgroundResource(backgroundRes);
		mLl3.setBackgroundResource(backgroundRes);
		mLl4.setBackgroundResource(backgroundRes);
		mLl5.setBackgroundResource(backgroundRes);
		mLl6.setBackgroundResource(backgroundRes);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 关闭界面
			case R.id.iv_pkresult_close:
				exitWithEvent();
				break;
			// 再pk一次
			case R.id.iv_pkresult_again:
				// With no user-info business object loaded, the button does nothing and the screen
				// stays open.
				if(PKUserInfoConstant.getUserInfoBusiness()==null){
					break;
				}
				if(PKUserInfoConstant.getUserInfoBusiness().isCanPk()){
					Intent intentAgain = new Intent(this,
							PKMatchActivity.class);
					// Re-sends all original extras, then overrides the chapter and level, adds
					// type 1 and passes the child level, so the next screen gets rival, defier and
					// the rest again along with the replay flag.
					intentAgain.putExtras(extras);
					intentAgain.putExtra("levelChapterId", chapterId);
					intentAgain.putExtra("type",1); //再一次标志
					intentAgain.putExtra("levelId",levelId);
					intentAgain.putExtra("childlevel",childLevel);
					startActivity(intentAgain);
					// Calling finish after startActivity drops this result screen from the back
					// stack.
					finish();
				}
				else{
					commodityDialog.showFor("fight");
				}
				break;
			// pk回关卡
			case R.id.iv_pkresult_cancel:
				if(PKUserInfoConstant.getUserInfoBusiness()==null){
					break;
				}
				if(PKUserInfoConstant.getUserInfoBusiness().isCanPk()){
					Intent intentCancel = new Intent(this,
							PKMatchActivity.class);
					// Unlike the again path, this intent carries only the level data, without the
					// original extras or the type flag.
					intentCancel.putExtra("levelChapterId",chapterId);
					intentCancel.putExtra("levelId",levelId);
					intentCancel.putExtra("childlevel",childLevel);
					startActivity(intentCancel);
					finish();
					break;
				}
				else{
					// Both button paths fall back to this dialog, passing "fight", when isCanPk is
					// false.
					commodityDialog.showFor("fight");
				}
				break;
			default:
				break;
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (the method returns true) so it closes through exitWithEvent, just like
		// the close button, instead of using the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitWithEvent();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}



	private void exitWithEvent(){
		// The event is posted first, and then the activity finishes.
		EduEvent event=new EduEvent(12068);//pk竞赛界面已关闭
		EventBus.getDefault().post(event);
		finish();
	}
}
