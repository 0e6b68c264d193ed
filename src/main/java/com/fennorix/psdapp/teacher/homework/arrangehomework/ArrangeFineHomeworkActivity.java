/*
 * Lets a teacher assign one homework to one or more classes with a deadline each, an optional
 * parent-signature flag and at most one recorded voice comment. The class list arrives through
 * showClasses and is shown by ClassListViewAdapter, where tapping a row toggles its selection and
 * tapping its time text opens the shared DatePickerDialog. selectedPosition links the picker to
 * that row. On submit the selected sendable classes (isSend "0") and their deadlines are turned
 * into a JSON array string and passed to SettinghomeworkPresenter. The presenter answers through
 * onPublished or enableSubmit, which move on from the screen or re-enable the submit button.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.RecordActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.SpeechPlayAdapter;
import com.fennorix.psdapp.teacher.lottery.LotteryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ArrangeFineHomeworkActivity extends BaseActivity implements View.OnClickListener, IClassListView<FenpeiClassList> {
	private Button                                submitButton;       // 提交按钮
	private ListViewforScrollView                 classListView;      // 班级列表
	private TextView                              homeworkNameView;   // 当前作业名
	private ClassListViewAdapter                  classAdapter;       // 班级列表适配器
	private List<Speech>                          speechList;         // 录音列表
	private NoScrollGridView                      voiceGridView;      // 播放录音控建
	private SpeechPlayAdapter                     speechAdapter;      // 播放录音适配器
	/**
	 * Only visible when homeworkType is 1. For type 0 it is forced unchecked before submitting, so
	 * the sign flag sent is then false.
	 */
	@Bind(R.id.ck_sign_nature)
	CheckBox                                      mCkSignNature;      // 签字
	private SettinghomeworkPresenter              presenter;          // 布置作业控驭器
	private DatePickerDialog                      deadlinePicker;     // 系统日期选择器对话框
	private int                                   deadlineYear;       // 截至日期年
	private int                                   deadlineMonth;      // 截至日期月
	private int                                   deadlineDay;        // 截至日期日
	/**
	 * Rebuilt on each submit from the adapter rows, for example
	 * [{"classID":"7","deadlineTime":"Y-3-9"}] with one class.
	 */
	private String                                classJson    = "";
	/**
	 * Index of the adapter row whose deadline text was last tapped. -1 means none yet, and picked
	 * dates then only update deadlineText.
	 */
	private int                                   selectedPosition = -1;
	private String                                homeworkId   = "";
	private String                                homeworkName = "";
	/**
	 * Read from the "isP" extra and used only to choose which function statistic code is recorded
	 * on submit.
	 */
	boolean                                       isParentSign = false;
	/**
	 * Only used in initViews to seed the picker and the default deadline with today's date.
	 */
	private Calendar                              calendar     = Calendar.getInstance(Locale.CHINA);
	private String                                deadlineText = "";//截至时间文本

	/**
	 * 日期选择对话框事件侦听器
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// Rejects any date before today with a toast and keeps the old deadline. Today or later is
		// accepted. The checks compare year, then month, then day. For example, in the current
		// year and month with today being day 10, picking day 9 toasts and picking day 10 is
		// stored.
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			final Calendar now          = Calendar.getInstance();
			int            currentYeay  = now.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based like monthOfYear, so both sides get +1 before
			// comparing. A picker value of 4 matches a currentMonth of 5.
			int            currentMonth = now.get(Calendar.MONTH) + 1;
			int            currentDay   = now.get(Calendar.DAY_OF_MONTH);
			if (year < currentYeay) {
				showToast("截至时间不能早于当前时间哦");
			} else if (year == currentYeay) {
				if ((monthOfYear + 1) < currentMonth) {
					showToast("截至时间不能早于当前时间哦");
				} else if ((monthOfYear + 1) == currentMonth) {
					if (dayOfMonth < currentDay) {
						showToast("截至时间不能早于当前时间哦");
					} else {
						// The zero-based month is stored, because the picker and
						// updateDeadlineText both expect that.
						deadlineYear = year;
						deadlineMonth = monthOfYear;
						deadlineDay = dayOfMonth;
						updateDeadlineText();
					}
				} else {
					deadlineYear = year;
					deadlineMonth = monthOfYear;
					deadlineDay = dayOfMonth;
					updateDeadlineText();
				}
			} else {
				deadlineYear = year;
				deadlineMonth = monthOfYear;
				deadlineDay = dayOfMonth;
				updateDeadlineText();
			}
		}

		/**
		 * 更新截至时间
		 */
		private void updateDeadlineText() {
			// Month becomes one-based and nothing is zero-padded, so year Y, monthOfYear 0 and day
			// 5 give "Y-1-5".
			deadlineText = deadlineYear + "-" + (deadlineMonth + 1) + "-" + deadlineDay;
			// Without a tapped row the text is only kept in deadlineText. Otherwise it is written
			// into that row and the list is redrawn so the row shows "…截止".
			if (selectedPosition >= 0) {
				classAdapter.getData().get(selectedPosition).setDeadlineTime(deadlineText);
				classAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settinghomework);
		// Both extras fall back to "" when absent, so the title still renders and the detail load
		// is called with an empty id.
		if (getIntent().hasExtra("homeworkId")) {
			homeworkId = getIntent().getStringExtra("homeworkId");
		}
		if (getIntent().hasExtra("homeworkName")) {
			homeworkName = getIntent().getStringExtra("homeworkName");
		}
		// Must be read before initViews, because updateSignVisibility there depends on it.
		homeworkType = getIntent().getIntExtra("homeworkType", 0);
		isParentSign = getIntent().getBooleanExtra("isP", false);
		initViews();
		// The presenter gets this activity as its IClassListView, so its results come back through
		// showClasses, onPublished and enableSubmit.
		presenter = new SettinghomeworkPresenter(this);
		presenter.loadHomeworkDetail(homeworkId);
	}

	/**
	 * 初始化页面控建
	 */
	private void initViews() {
		submitButton = (Button) findViewById(R.id.but_submit);
		classListView = (ListViewforScrollView) findViewById(R.id.id_class);
		homeworkNameView = (TextView) findViewById(R.id.homework_name);
		homeworkNameView.setText("当前作业:" + homeworkName);
		submitButton.setOnClickListener(this);
		setClickListenerById(R.id.btn_mouse, this);
		classAdapter = new ClassListViewAdapter(this);
		classListView.setAdapter(classAdapter);
		speechList = new ArrayList<>();
		voiceGridView = (NoScrollGridView) findViewById(R.id.gd_voice);
		speechAdapter = new SpeechPlayAdapter(ArrangeFineHomeworkActivity.this, speechList);
		voiceGridView.setAdapter(speechAdapter);
		// The picker opens on today's date the first time it is shown. deadlineText starts as
		// today in the same unpadded form as updateDeadlineText.
		calendar.setTime(new Date());
		deadlineYear = calendar.get(Calendar.YEAR);
		deadlineMonth = calendar.get(Calendar.MONTH);
		deadlineDay = calendar.get(Calendar.DAY_OF_MONTH);
		deadlineText = deadlineYear + "-" + (deadlineMonth + 1) + "-" + deadlineDay;
		deadlinePicker = new DatePickerDialog(ArrangeFineHomeworkActivity.this, dateSetListener, deadlineYear, deadlineMonth, deadlineDay);
		// A touch outside the dialog does not dismiss it.
		deadlinePicker.setCanceledOnTouchOutside(false);
		updateSignVisibility();
	}

	private int homeworkType = 0;

	/**
	 * Type 1 shows the signature checkbox. Type 0 and every other value hide it.
	 */
	public void updateSignVisibility() {
		switch (homeworkType) {
		case 1://签字
			mCkSignNature.setVisibility(View.VISIBLE);
			break;
		case 0:
		default:
			mCkSignNature.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * The submit button and voice area end up visible if any class has isSend "0" (the loop
	 * returns at the first one). They end up hidden if the list is non-empty and none does. An
	 * empty list leaves them as they were.
	 */
	public void updateSubmitVisibility(List<FenpeiClassList> fenpeiClassList) {
		for (int i = 0; i < fenpeiClassList.size(); i++) {
			if (fenpeiClassList.get(i).getIsSend().equals("0")) {//班级可以使用
				setVisibilityById(R.id.voice_layout, View.VISIBLE);
				setVisibilityById(R.id.but_submit, View.VISIBLE);
				return;
			} else {
				setVisibilityById(R.id.voice_layout, View.GONE);
				setVisibilityById(R.id.but_submit, View.GONE);
			}
		}
	}

	/**
	 * 展现班级列表
	 */
	@Override
	public void showClasses(List<FenpeiClassList> classlsit) {
		// The adapter holds this same list object, so the row click handlers and the date picker
		// change the objects read later at submit.
		classAdapter.setData(classlsit);
		updateSubmitVisibility(classlsit);
	}

	/**
	 * 判断是否所有已选的可用班级都已有截至时间
	 */
	private boolean isAllDeadlinesSet() {
		// Null or empty data gives false. Otherwise only rows that are both sendable ("0") and
		// selected are checked. A missing, empty or placeholder "选择截止时间" deadline fails the check.
		if (classAdapter.getData() != null && classAdapter.getData().size() > 0) {
			for (FenpeiClassList item : classAdapter.getData()) {
				if ("0".equals(item.getIsSend()) && item.isSelect()) {
					if (item.getDeadlineTime() == null || "".equals(item.getDeadlineTime()) || "选择截止时间".equals(item.getDeadlineTime())) {
						return false;
					}
				}
			}
			// Also reached when no row is selected. That case is caught later, when the JSON array
			// turns out empty.
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_submit://提交般级数据  布置作业
			// Disabled first so repeated taps cannot send twice. Each early return below
			// re-enables it. After the presenter call, only onPublished's failure branch or
			// enableSubmit does.
			submitButton.setEnabled(false);
			if (!isAllDeadlinesSet()) {
				showToast("信息不完整,无法布置作业");
				submitButton.setEnabled(true);
				return;
			}
			if (isParentSign) {
				recordFunctionStat("100303");//自动统计　签字点评
			} else {
				recordFunctionStat("100006");//自动统计
			}
			// The JSON is assembled by hand. Each selected sendable row with a non-empty deadline
			// adds {"classID":"…","deadlineTime":"…"} followed by a comma.
			StringBuffer sb = new StringBuffer();
			sb.append("[");
			List<FenpeiClassList> classListDatas = classAdapter.getData();
			for (FenpeiClassList item : classListDatas) {
				if ("0".equals(item.getIsSend()) && item.isSelect() && !Util.isEmpty(item.getDeadlineTime())) {
					sb.append("{").append("\"classID\"").append(":").append("\"" + item.getClassID() + "\"").append(",").append("\"deadlineTime\"").append(":").append("\"" + item.getDeadlineTime() + "\"").append("}").append(",");
				}
			}
			// A length over 1 means at least one object follows "[". The trailing comma is then
			// replaced by "]", giving for example [{…},{…}] for two classes.
			if (sb.length() > 1) {
				sb.deleteCharAt(sb.length() - 1);
				sb.append("]");
				classJson = sb.toString();
			} else {
				showToast("请选择班级");
				submitButton.setEnabled(true);
				return;
			}
			// The checkbox is hidden for type 0, so it is cleared here to make sure no sign
			// request goes out with that type.
			if (homeworkType == 0)
				mCkSignNature.setChecked(false);
			// Sends whatever speeches the voice adapter currently holds, which may be none.
			presenter.collectHomeworkWithVoice(homeworkId, classJson, speechAdapter.getData(), mCkSignNature.isChecked());
			break;
		case R.id.btn_mouse://布置语音评语
			// Allows at most one voice comment. The count is read from speechList, the list given
			// to speechAdapter in initViews.
			if (speechList.size() >= 1) {
				showToast("最多只能有一条评语,不能再多了");
				break;
			}
			Intent speechintent = new Intent(this, RecordActivity.class);
			// Request code 1003 is matched in onActivityResult to pick up the recorded file path.
			startActivityForResult(speechintent, 1003);
			break;
		}
	}

	/**
	 * 发布作业结果
	 */
	@Override
	public void onPublished(boolean successful, boolean signRequired, String homeworkId, int isLottery) {
		// The screen view and user id are reported on every callback, whether or not publishing
		// succeeded.
		Tracker tracker = ((PsdApplication) getApplication()).getTracker();
		tracker.trackScreenView("ActionCode", "102");
		tracker.setUserId(Token.getUserId());
		if (successful) {
			// The share screen opens only when the server asks for a signature and this is a type
			// 1 homework. Every other success returns RESULT_OK to the caller and closes.
			if (signRequired && homeworkType == 1) {
				Intent intent = new Intent(this, ParentSignShareActivity.class);
				intent.putExtra("homeworkId", homeworkId);
				intent.putExtra("homeworkName", homeworkName);
				startIntent(intent);
			} else {
				setResult(RESULT_OK);
				finish();
			}
		} else {
			// 未成功 设置提交按钮可点击
			submitButton.setEnabled(true);
		}
		// Checked separately from success, so the lottery screen starts even after finish() or
		// after a failed publish.
		if (isLottery == 1) {
			Intent intent = new Intent(this, LotteryActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 设置提交可点击
	 */
	@Override
	public void enableSubmit() {
		submitButton.setEnabled(true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 录音页面返回录音文件路径
		if (requestCode == 1003 && resultCode == 302 && data != null) {
			// Only reached for request 1003 with result code 302 and non-null data. The returned
			// "recordPath" becomes the URL of a new Speech in the voice grid.
			String audioUrl = data.getStringExtra("recordPath");
			Speech newSpeech = new Speech();
			newSpeech.setUrl(audioUrl);
			speechAdapter.addData(newSpeech);
		}
	}

	/**
	 * Starts with null data and is filled by showClasses. Each row shows the class name, its
	 * deadline state and a selection icon.
	 */
	class ClassListViewAdapter extends CommonAdapter<FenpeiClassList> {
		public ClassListViewAdapter(Context context) {
			super(context, null, R.layout.item_class_select);
		}

		@Override
		public void bindItem(final int position, ViewHolder holder, final FenpeiClassList item) {//添加截止时间
			holder.setText(R.id.tv_title, item.getClassName());
			TextView tv = (TextView) holder.getView(R.id.tv_time);
			// Three exclusive cases set the time text: a sendable row without a deadline shows the
			// blue placeholder, and a row with a deadline shows "…截止", grey when isSend is "1" and
			// blue when it is "0". A row matching none of them, such as an empty deadline with
			// isSend "1", gets no text here.
			if (Util.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
				tv.setText("选择截止时间");
				tv.setTextColor(Color.parseColor("#0099ff"));
			}
			if (!Util.isEmpty(item.getDeadlineTime()) && "1".equals(item.getIsSend())) {
				tv.setText(item.getDeadlineTime() + "截止");
				tv.setTextColor(Color.parseColor("#cccccc"));
			}
			if (!Util.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
				tv.setText(item.getDeadlineTime() + "截止");
				tv.setTextColor(Color.parseColor("#0099ff"));
			}
			// Only sendable rows show the checked or unchecked state. Any other isSend value shows
			// the "no" icon whatever isSelect holds.
			if ("0".equals(item.getIsSend())) {
				//布置到当前班级
				if (item.isSelect()) {
					holder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_ok);
				} else {
					holder.setImageResource(R.id.btn_classselect, R.drawable.icon_unchecked);
				}
			} else {
				holder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_no);
			}

			// Sets the row for dateSetListener before the picker opens. This listener is attached
			// on every row, including rows that are not sendable.
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedPosition = position;
					deadlinePicker.show();
				}
			});

			// Toggles isSelect on any row and redraws. Only rows with isSend "0" are counted at
			// submit.
			holder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!item.isSelect()) {
						item.setIsSelect(true);
					} else {
						item.setIsSelect(false);
					}
					notifyDataSetChanged();
				}
			});
		}
	}
}
