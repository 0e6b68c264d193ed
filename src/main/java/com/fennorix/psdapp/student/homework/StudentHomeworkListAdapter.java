/*
 * Binds each StudentHomeworkNew to a timeline card. A card has a day header when its date differs
 * from the previous item's, styling chosen by the creator id, an expandable body, a done/overdue
 * badge, a voice clip, a parent-signature note and click routing to the screen for its homework
 * type. Expansion is stored on the item (isDis), so toggling flips the flag and calls
 * notifyDataSetChanged rather than changing views directly. The dialog and drop-in animation are
 * built once in the constructor and shared by all rows. Context is cast to Activity to start
 * screens for result with request code 1002.
 */
package com.fennorix.psdapp.student.homework;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.view.CircleImageView;
import com.fennorix.psdapp.cbusiness.common.view.HKFontTextView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.StudentHomeworkNew;

import java.text.SimpleDateFormat;
import java.util.List;

public class StudentHomeworkListAdapter extends MCommonAdapter<StudentHomeworkNew> {

	private LoaderImage imageLoader;
	private AlertDialog.Builder dialogBuilder;
	private Context context;

	private TranslateAnimation translateAnimation;

	public StudentHomeworkListAdapter(Context context, List<StudentHomeworkNew> list) {
		super(context, list, R.layout.item_student_homeworklist);
		// Head images use the TYPE_HEAD loader; convert builds each URL from the creator id.
		imageLoader = new LoaderImage(context, LoaderImage.TYPE_HEAD);
		this.context = context;
		initDialog();
		initAnimation();
	}

	private void initAnimation() {
		// Moves from 80 pixels above to its final place over 800 ms with a bouncing finish, and
		// fillAfter keeps the end position.
		translateAnimation = new TranslateAnimation(0, 0, -80, 0);
		translateAnimation.setDuration(800);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new BounceInterpolator());
	}

	private void initDialog() {
		// The student phone value is read from Token once, when the adapter is built, not each
		// time the dialog is shown.
		String dialogMessage = "您当前使用的是家长账号，需要使用学生账号登录后写作业\n学生账号:" + Token.getStudentPhoneReg();
		dialogBuilder = new AlertDialog.Builder(context);
		// setCancelable(false) means the back key does not close the dialog; the positive button
		// is the only way out.
		dialogBuilder.setMessage(dialogMessage).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
	}

	@Override
	public void convert(MCommonViewHolder viewHolder, final StudentHomeworkNew homework) {
		TextView headDateText = viewHolder.getView(R.id.tv_time);
		LinearLayout headLineLayout = viewHolder.getView(R.id.ll_line);
		final RelativeLayout openLayout = viewHolder.getView(R.id.ll_open);
		ImageView openStateIV = viewHolder.getView(R.id.iv_open);
		CircleImageView headImage = viewHolder.getView(R.id.iv_head);
		TextView headNameText = viewHolder.getView(R.id.tv_teacher);
		ImageView openIsDoneIV = viewHolder.getView(R.id.iv_open_state);
		RelativeLayout closeLayout = viewHolder.getView(R.id.rl_close);
		HKFontTextView subjectText = viewHolder.getView(R.id.tv_homework_type);
		TextView deadTimeText = viewHolder.getView(R.id.tv_deadline_time);
		ImageView closeStateIV = viewHolder.getView(R.id.iv_close);
		ImageView closeIsDoneIV = viewHolder.getView(R.id.iv_state);
		final ImageView priIV = viewHolder.getView(R.id.iv_topic_type);
		final LinearLayout container = viewHolder.getView(R.id.ll_container);
		final LinearLayout linearLayout = viewHolder.getView(R.id.ll_all);
		final LinearLayout containerLine = viewHolder.getView(R.id.ll_container_line);
		TextView titleText = viewHolder.getView(R.id.tv_title);
		LinearLayout voiceLayout = viewHolder.getView(R.id.ll_voice);
		final LinearLayout playButton = viewHolder.getView(R.id.ll_voice_play);
		final ImageView playIV = viewHolder.getView(R.id.iv_voice_play);
		LinearLayout signatureLayout = viewHolder.getView(R.id.ll_signature);
		TextView signatureText = viewHolder.getView(R.id.tv_signature);

		// Views are recycled, so the defaults are reset here on every bind: header hidden,
		// connector line shown. The loop below reverses both for the first row and for rows that
		// start a new day.
		headDateText.setVisibility(View.GONE);
		headDateText.setText(formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
		headLineLayout.setVisibility(View.VISIBLE);

		// The loop finds this item's position by id. At index 0 it always gets a header; at later
		// positions it gets one only if its MM-dd date differs from the previous item's. For dates
		// 03-05, 03-05, 03-06 the headers go on items 0 and 2. The same month and day in different
		// years compare equal, and the scan runs over the whole list on every bind.
		for (int i = 0; i < getData().size(); i++) {
			if (i == 0) {
				if (getData().get(i).getId().equals(homework.getId())) {
					headDateText.setText(formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
					headDateText.setVisibility(View.VISIBLE);
					headLineLayout.setVisibility(View.GONE);
				}
			} else if (homework.getId().equals(getData().get(i).getId())) {
				if (!formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss"))
						.equals(formatDate(Util.parseTime(getData().get(i - 1).getCreateTime(),
								"yyyy-MM-dd HH:mm:ss")))) {
					headDateText.setText(formatDate(Util.parseTime(homework.getCreateTime(), "yyyy-MM-dd HH:mm:ss")));
					headDateText.setVisibility(View.VISIBLE);
					headLineLayout.setVisibility(View.GONE);
				}
			}
		}
		// 搬班的作业特殊标注
		String relTeacherId = homework.getCreator();
		// Creator ids up to 10000 get the alternate drawables, colors and icon that the existing
		// comment marks as special. parseLong throws NumberFormatException for a non-empty id that
		// is not numeric.
		if (!TextUtils.isEmpty(relTeacherId) && Long.parseLong(relTeacherId) <= 10000) {
			closeLayout.setBackgroundResource(R.drawable.shape_homeworklist_banban30);
			linearLayout.setBackgroundResource(R.drawable.shape_homeworklist_container_banban30);
			deadTimeText.setTextColor(Color.parseColor("#ff6500"));
			subjectText.setColors(context.getResources().getColor(R.color.white), Color.parseColor("#db2f00"));
			priIV.setImageResource(R.drawable.img_homework_chosedo);
		} else {
			closeLayout.setBackgroundResource(R.drawable.shape_homeworklist_30);
			linearLayout.setBackgroundResource(R.drawable.shape_homeworklist_container30);
			deadTimeText.setTextColor(Color.parseColor("#6bcf0b"));
			subjectText.setColors(context.getResources().getColor(R.color.white), Color.parseColor("#51b508"));
			priIV.setImageResource(R.drawable.img_homework_needdo);
		}
		// 是否展开
		if (homework.isDis()) {
			openLayout.setVisibility(View.VISIBLE);
			container.setVisibility(View.VISIBLE);
			linearLayout.setVisibility(View.VISIBLE);
			containerLine.setVisibility(View.VISIBLE);
			closeStateIV.setVisibility(View.INVISIBLE);
		} else {
			openLayout.setVisibility(View.GONE);
			container.setVisibility(View.GONE);
			closeStateIV.setVisibility(View.VISIBLE);
		}
		// 头像
		imageLoader.loadImage(headImage, ResBox.getInstance().resourceUserHead(homework.getCreator()));
		headNameText.setText(homework.getCreatorName() + "老师布置");
		// 科目、作业类型
		if (String.valueOf(HomeworkType.VIDEO_ZZT.getSessionCode()).equals(homework.getHomeworkType())) {
			subjectText.setText("周周作业");
		} else {
			subjectText.setText(homework.getSubjectName() + "作业");
		}
		deadTimeText.setText("截止时间：" + formatDate(Util.parseTime(homework.getDeadlineTime(), "yyyy-MM-dd HH:mm:ss")));
		// 关闭
		closeStateIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homework.setDis(!homework.isDis());
				openLayout.setVisibility(View.VISIBLE);
				container.setVisibility(View.INVISIBLE);
				container.startAnimation(translateAnimation);
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						notifyDataSetChanged();
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}
				});
			}
		});
		// 是否完成
		if ("1".equals(homework.getIsDone())) {
			openIsDoneIV.setVisibility(View.VISIBLE);
			closeIsDoneIV.setVisibility(View.VISIBLE);
			if (homework.isDeadline()) {
				openIsDoneIV.setImageResource(R.drawable.img_student_stale);
				closeIsDoneIV.setImageResource(R.drawable.img_student_stale);
			} else {
				openIsDoneIV.setImageResource(R.drawable.img_student_undone);
				closeIsDoneIV.setImageResource(R.drawable.img_student_undone);
			}
		} else if ("2".equals(homework.getIsDone())) {
			openIsDoneIV.setVisibility(View.VISIBLE);
			closeIsDoneIV.setVisibility(View.VISIBLE);
			closeIsDoneIV.setImageResource(R.drawable.img_student_finish);
			openIsDoneIV.setImageResource(R.drawable.img_student_finish);
		} else {
			openIsDoneIV.setVisibility(View.GONE);
			closeIsDoneIV.setVisibility(View.GONE);
		}
		// Collapsing from the expanded card flips isDis and redraws right away, without the
		// animation.
		openStateIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				homework.setDis(!homework.isDis());
				notifyDataSetChanged();
			}
		});
		// 作业标题
		titleText.setText(homework.getName());
		final Speech speech = homework.getSpeech();
		// The voice row appears only when the speech has a file URL. A click hands PlayUtil the
		// MP3 path prefix plus that URL, playIV and the Speech.
		if (!StringUtil.isEmpty(new String[] { speech.getFurl() })) {
			voiceLayout.setVisibility(View.VISIBLE);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PlayUtil.play(ResBox.getInstance().getMp3Path() + speech.getFurl(), playIV, speech);
				}
			});
		} else {
			voiceLayout.setVisibility(View.GONE);
		}
		// A speech that is not playing gets its play icon reset; a playing one keeps the icon the
		// recycled view already has.
		if (!speech.isPlay()) {
			playIV.setImageResource(R.drawable.icon_speech_play);
		}
		// 家长签字
		if ("0".equals(homework.getGetType())) {
			signatureLayout.setVisibility(View.GONE);
		} else if ("0".equals(homework.getSignature())) {
			signatureLayout.setVisibility(View.GONE);
		} else {
			signatureLayout.setVisibility(View.VISIBLE);
			if ("0".equals(homework.getSignatureStatus())) {
				signatureText.setText("要求家长签字");
			} else {
				signatureText.setText("家长已签字");
			}
		}
		// The expanded header, the collapsed card and the body all open the same homework.
		openLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHomework(homework);
			}
		});
		closeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHomework(homework);
			}
		});
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openHomework(homework);
			}
		});
	}

	/**
	 * 打开作业(作业详情页面或者立即去做页面)
	 */
	private void openHomework(final StudentHomeworkNew homework) {
		Intent intent;
		// toInteger turns homeworkType into the switch key; a code not listed falls to default,
		// and the tap does nothing.
		switch (Util.toInteger(homework.getHomeworkType())) {
			// 试卷
		case 2240100:
				// For a paper with isDone "1", identity 3 gets the dialog built in initDialog
				// instead of the paper screen; any other state or identity opens the paper by
				// relId.
				if ("1".equals(homework.getIsDone())&&Token.getUserIdentity()==3){
					dialogBuilder.show();
				}else {
					intent = new Intent(context, DoPaperHomeworkAndAnswerActivity.class);
					intent.putExtra("HOMEWORK_ID", homework.getRelId());
					((Activity) context).startActivityForResult(intent, 1002);
				}
			break;
			// 听说
		case 2241121:
		case 2241122:
			// isDone "2" opens the report by answer id; any other value opens the practice screen
			// by relId.
			if ("2".equals(homework.getIsDone())) {
				// 报告学生跟读画面
				intent = new Intent(context, SpokenHomeworkReportActivity.class);
				intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
				((Activity) context).startActivityForResult(intent, 1002);
			} else {
				// 学生跟读画面
				intent = new Intent(context, DoSpokenHomeworkActivity.class);
				intent.putExtra("relId", homework.getRelId());
				((Activity) context).startActivityForResult(intent, 1002);
			}
			break;
			// 朗读背诵
		case 2241130:
		case 2241141:
		case 2241142:
		case 2241143:
			// 跳转到朗读背诵画面
			if ("1".equals(homework.getIsDone())) {
				// 做朗读背诵页面
				intent = new Intent(context, DoReadingActivity.class);
			} else {
				// 我的朗读页面
				intent = new Intent(context, MineReadingActivity.class);
			}
			// Both reading screens receive relId and answer id; only isDone "1" selects
			// DoReadingActivity.
			intent.putExtra("relId", homework.getRelId());
			intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
			((Activity) context).startActivityForResult(intent, 1002);
			break;
			// 电子
		case 2241000:
		case 2241100:
		case 2241110:
		case 2241111:
		case 2241120:
		case 2241151:
			// isDone "1" shows the dialog to identity 3 and otherwise opens the work screen with
			// the name and with relId under two keys; every other state opens the report.
			if ("1".equals(homework.getIsDone())) {
				if (Token.getUserIdentity()==3){
					dialogBuilder.show();
				}else {
					// 做电子卷作业
					intent = new Intent(context, DoElectronicHomeworkActivity.class);
					intent.putExtra("homeworkName", homework.getName());
					intent.putExtra("relId", homework.getRelId());
					intent.putExtra("HOMEWORK_ID", homework.getRelId());
					((Activity) context).startActivityForResult(intent, 1002);
				}
			} else {
				// 打开学生电子卷作业报告画面
				intent = new Intent(context, ElectronicHomeworkReportActivity.class);
				intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
				intent.putExtra("HOMEWORK_ID", homework.getRelId());
				((Activity) context).startActivityForResult(intent, 1002);
			}
			break;
			// 微课
		case 2242100:
			// 做微课作业
			intent = new Intent(context, DoVideoHomeworkActivity.class);

			intent.putExtra("isDone", homework.getIsDone());
			// Unlike the other branches, relId is passed as a Long here, so Long.valueOf throws
			// NumberFormatException on an id that is not numeric.
			intent.putExtra("relId", Long.valueOf(homework.getRelId()));
			intent.putExtra("homeworkAnswerID", homework.getHomeworkAnswerID());
			((Activity) context).startActivityForResult(intent, 1002);
			break;
		default:
			break;
		}
	}

	/**
	 * Formats epoch milliseconds as a two-digit month, a dash and a two-digit day in the default
	 * time zone, dropping year and time; a new formatter is created on each call.
	 */
	public static String formatDate(long date) {
		SimpleDateFormat format = new SimpleDateFormat("MM-dd");
		return format.format(date);
	}
}
