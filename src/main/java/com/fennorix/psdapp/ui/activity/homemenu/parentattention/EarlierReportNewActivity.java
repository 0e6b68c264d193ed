/*
 * Lets the user pick one week of a month and sends that week's date range back to the screen that
 * opened it. readIntent seeds the displayed year and month from the extras, and showMonth rebuilds
 * the weeks list and relabels up to five radio buttons, resetting the choice to rb_null. The arrow
 * buttons shift the month, with the forward arrow stopping at the current month. Checking a week
 * stores its index, title and range; confirm then starts ParentAttentionActivity (type 1) or
 * SelfPracticeActivity (type 2) with these values and closes this screen.
 */
package com.fennorix.psdapp.ui.activity.homemenu.parentattention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.util.CalendarUtils;
import com.fennorix.android.util.DateUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.homework.practice.SelfPracticeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 往期报告：按周选择
 *
 */
public class EarlierReportNewActivity extends BaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private ImageView iv_lastmonth, iv_nextmonth;// 上月 下月
	private Button btn_confirm,btn_back;//  确定,返回
	private TextView tv_monthandyear;
	private int displayMonth;// 显示的月份
	private int displayYear;// 显示的年份
	private RadioGroup rg_earlierreport;// 学习报告
	private RadioButton rb_first, rb_second, rb_third, rb_four, rb_five,
			rb_null;// 显示一个月的第1~5周，rb_null 表示未选
	class WeekItem {
		String title;//  标题,如:第1周
		String dateRange;//  开始日期-结束日期,如12/20-12/26
	}
	/**
	 * Rebuilt by showMonth for each displayed month; indexes match rb_first..rb_five.
	 */
	private ArrayList<WeekItem> weeks = new ArrayList<WeekItem>();// 一个月内的周
	/**
	 * 100 marks no selection; confirm refuses to proceed while it holds this value.
	 */
	private int selectPosition = 100;//  默认无选周
	/**
	 * Range of the chosen week as built in showMonth, e.g. "6/13-6/19".
	 */
	private String dateDesc;//  周日期范围
	private String numWeekend;//  第?周
	private int PREV_MONTH = 1;//  上月
	private int NEXT_MONTH = 2;//  下月
	/**
	 * Caller kind from the "type" extra: 1 goes back to ParentAttentionActivity, 2 to
	 * SelfPracticeActivity.
	 */
	private int identity;
	/**
	 * The "subjectPosition" extra; only forwarded on confirm when identity is 2.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_earlier_report_new);
		bindViews();
		// Must run after bindViews, since it writes the title and relabels the radio buttons, and
		// before bindListeners, so the initial rb_null check fires no listener.
		readIntent();
		bindListeners();
	}

	/**
	 * 	获取控件
	 */
	private void bindViews() {
		iv_lastmonth = (ImageView) findViewById(R.id.iv_last_month);
		iv_nextmonth = (ImageView) findViewById(R.id.iv_next_month);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		tv_monthandyear = (TextView) findViewById(R.id.tv_monthandyear);
		btn_back=(Button) findViewById(R.id.btn_back);

		rg_earlierreport = (RadioGroup) findViewById(R.id.rg_earlier_report);
		rb_first = (RadioButton) findViewById(R.id.rb_first);
		rb_second = (RadioButton) findViewById(R.id.rb_second);
		rb_third = (RadioButton) findViewById(R.id.rb_third);
		rb_four = (RadioButton) findViewById(R.id.rb_forth);
		rb_five = (RadioButton) findViewById(R.id.rb_five);
		rb_null = (RadioButton) findViewById(R.id.rb_null);
	}

	/**
	 * 获取传递值
	 */
	private void readIntent() {
		int localMonth = getIntent().getIntExtra("currentMonth", 0);
		int localYear = getIntent().getIntExtra("currentYear", 0);
		identity=getIntent().getIntExtra("type", 0);
		position=getIntent().getIntExtra("subjectPosition", 0);
		tv_monthandyear.setText(localYear + "年" + localMonth + "月");
		displayMonth = localMonth;
		displayYear = localYear;
		showMonth(localYear, localMonth);
	}

	/**
	 * 设置监听
	 */
	private void bindListeners() {
		iv_lastmonth.setOnClickListener(this);
		iv_nextmonth.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_back.setOnClickListener(this);

		rg_earlierreport.setOnCheckedChangeListener(this);
	}


	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			// Back restarts the caller for identity 1 or 2; any other value just closes this
			// screen.
			if(identity==1){
				Intent  go=new Intent(this,ParentAttentionActivity.class);
				startActivity(go);
			}else if(identity==2){
				Intent  go=new Intent(this,SelfPracticeActivity.class);
				startActivity(go);
			}
			EarlierReportNewActivity.this.finish();
			break;
		case R.id.iv_last_month:// 上月
			goPrevMonth();
			break;
		case R.id.iv_next_month:// 下月
			goNextMonth();
			break;
		case R.id.btn_confirm:// 查询
			if (selectPosition == 100) {
				Toast.makeText(EarlierReportNewActivity.this, "未选择", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent=null;
				Bundle bundle=new Bundle();
				if(identity==1){
					 intent = new Intent(EarlierReportNewActivity.this,ParentAttentionActivity.class);
					 bundle.putString("dateDesc", dateDesc);
				}else if(identity==2){
					 intent = new Intent(EarlierReportNewActivity.this,SelfPracticeActivity.class);
					// For type 2 the range is rewritten with years and zero-padded months, e.g.
					// "6/13-6/19" with displayYear Y becomes "Y.06.13-Y.06.19".
					String[] split = dateDesc.split("-");
					String dateDescStartDate = split[0];
					String dateDescEndDate = split[1];
					String[] split2 = dateDescStartDate.split("/");
					String s1 = split2[0];
					String s2 = split2[1];
					int parseInt = Integer.parseInt(s1);
					String strsubString = "0";
					// Months 1 to 9 get a leading zero; 10 to 12 are kept as they are.
					if (parseInt <= 9) {
						String str = strsubString + s1;
						s1 = str;
					}
					String startDate = s1 + "." + s2;//月份.日期，如 06.13
					String[] split3 = dateDescEndDate.split("/");
					String s3 = split3[0];
					String s4 = split3[1];
					int parseInt3 = Integer.parseInt(s3);
					String strsubString3 = "0";
					if (parseInt3 <= 9) {
						String str = strsubString3 + s3;
						s3 = str;
					}
					String endDate = s3 + "." + s4;

					// An end month smaller than the start month, e.g. 12 then 1, means the week
					// runs into the next year, so the end year is displayYear + 1.
					int endYear = parseInt3 < parseInt ? displayYear + 1 : displayYear;
					bundle.putString("dateDesc", displayYear+"."+startDate+"-"+endYear+"."+endDate);
					bundle.putInt("subjectPosition", position);
				}
				// Both callers receive the week title, its index, and the displayed month and
				// year.
				bundle.putString("numWeekend", numWeekend);
				bundle.putInt("position", selectPosition);
				bundle.putInt("displayMonth", displayMonth);
				bundle.putInt("displayYear", displayYear);
				intent.putExtras(bundle);
				startActivity(intent);
				EarlierReportNewActivity.this.finish();
			}

			break;
		}
	}

	/**
	 * 选择周
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.rb_first:
			selectWeek(0);
			break;
		case R.id.rb_second:
			selectWeek(1);
			break;
		case R.id.rb_third:
			selectWeek(2);
			break;
		case R.id.rb_forth:
			selectWeek(3);
			break;
		case R.id.rb_five:
			selectWeek(4);
			break;
		case R.id.rb_null:
			// Unchecking a week by selecting the hidden button restores the no-selection marker.
			selectPosition = 100;
			break;
		}
	}

	/**
	 * 选择周
	 * @param position 周的下标
     */
	private void selectWeek(int position) {
		// Only buttons for existing weeks are visible, so position stays within weeks.
		numWeekend = weeks.get(position).title;
		dateDesc = weeks.get(position).dateRange;
		selectPosition=position;
	}

	/**
	 * 	下月
	 */
	private void goNextMonth() {
		// Element 0 is the year and element 1 the month; forward moves are refused only when the
		// display equals the current month, while going back has no limit.
		int[] currentDate = DateUtils.getCurrentYearMonth();
		if (displayYear == currentDate[0] && displayMonth == currentDate[1]) {
			Toast.makeText(EarlierReportNewActivity.this, "超出范围", Toast.LENGTH_SHORT).show();
		} else {
			shiftMonth(NEXT_MONTH);
		}
	}

	/**
	 * 	上月
	 */
	private void goPrevMonth() {
		shiftMonth(PREV_MONTH);
	}


	/**
	 * 移动某月
	 * @param shiftMonth 1 上月，2 下月
	 */
	private void shiftMonth(int shiftMonth) {
		// 1 is PREV_MONTH and 2 NEXT_MONTH; any other value leaves the month unchanged but still
		// redraws.
		switch (shiftMonth) {
		case 1:
			// January steps back to December of the previous year, e.g. 1/Y becomes 12/(Y-1).
			if (displayMonth == 1) {// 跳到上一年的12月
				displayMonth = 12;
				displayYear -= 1;
			} else {// 上一个月
				displayMonth -= 1;
			}
			break;

		case 2:
			// December steps forward to January, e.g. 12/Y becomes 1/(Y+1).
			if (displayMonth == 12) {// 跳到下一年的1月
				displayMonth = 1;
				displayYear += 1;
			} else {// 下一个月
				displayMonth += 1;
			}
			break;
		}
		showMonth(displayYear, displayMonth);// 显示该月的各周
	}

	/**
	 * 年、月、周
	 * @param year 年
	 * @param month 月
	 */
	private void showMonth(int year, int month) {
		String title = year + "年" + month + "月";
		tv_monthandyear.setText(title);
		// Cleared first so weeks from the previously shown month do not remain.
		weeks.clear();
		// 该月每周的起始日期
		List<Long> monthDay=DateUtils.getWeekStarts(year,month);
		// With "MM/dd", split[1] is the zero-padded day of each week start, e.g. "05".
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		for(int i=0;i<monthDay.size();i++){
			String[] split = sdf.format(monthDay.get(i)).split("/");
			WeekItem weekItem=new WeekItem();
			weekItem.title="第"+(i+1)+"周";
			// 该周结束日期（月、日）
			int[] j = CalendarUtils.getMonthAndDay(year, month, Integer.parseInt(split[1]) + 6);
			// The start uses the displayed month unpadded and the padded day; the end day is
			// padded below 10, e.g. 4 becomes "04" while 12 stays "12".
			weekItem.dateRange=month+"/"+split[1]+"-"+j[0] + "/" + (j[1]<=9?(0+""+j[1]):j[1]);
			weeks.add(weekItem);
		}
		// 显示周
		showWeeks(weeks);
	}

	/**
	 * 显示周
	 * @param weeks 一个月内的周
	 */
	private void showWeeks(ArrayList<WeekItem> weeks) {
		// 默认选择
		rb_null.setChecked(true);
		// rb_null has just been checked, clearing any week chosen in the previously shown month.
		if (weeks.size() > 0) {
			showWeekButtons(weeks);
		} else {
			showWeekButtons(null);
		}
	}

	/**
	 * 显示周
	 * @param weeks 一个月内的周，为 null 时全部隐藏
	 */
	private void showWeekButtons(ArrayList<WeekItem> weeks) {
		// An empty weeks list reaches here as null and hides all five buttons; a size above 5
		// matches no case and leaves the buttons unchanged.
		if (null == weeks) {
			setButtonsVisibility(View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
		} else {
			switch (weeks.size()) {
			case 1:
				setButtonsVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
				setWeekLabel(rb_first, weeks, 0);
				break;
			case 2:
				setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
				setWeekLabel(rb_first, weeks, 0);
				setWeekLabel(rb_second, weeks, 1);
				break;
			case 3:
				setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
				setWeekLabel(rb_first, weeks, 0);
				setWeekLabel(rb_second, weeks, 1);
				setWeekLabel(rb_third, weeks, 2);
				break;
			case 4:
				setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE);
				setWeekLabel(rb_first, weeks, 0);
				setWeekLabel(rb_second, weeks, 1);
				setWeekLabel(rb_third, weeks, 2);
				setWeekLabel(rb_four, weeks, 3);
				break;
			case 5:
				setButtonsVisibility(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
				setWeekLabel(rb_first, weeks, 0);
				setWeekLabel(rb_second, weeks, 1);
				setWeekLabel(rb_third, weeks, 2);
				setWeekLabel(rb_four, weeks, 3);
				setWeekLabel(rb_five, weeks, 4);
				break;
			}
		}
	}

	/**
	 * 设置各周按钮的可见性
     */
	private void setButtonsVisibility(int first, int second, int third,
			int four, int five) {
		// The five arguments map in order to rb_first through rb_five.
		rb_first.setVisibility(first);
		rb_second.setVisibility(second);
		rb_third.setVisibility(third);
		rb_four.setVisibility(four);
		rb_five.setVisibility(five);
	}

	/** 拼接 */
	private void setWeekLabel(RadioButton rb, ArrayList<WeekItem> weeks,int weekNum) {
		// Label is the title, two tabs, then the range, e.g. "第1周\t\t6/13-6/19".
		rb.setText(weeks.get(weekNum).title + "\t\t"+ weeks.get(weekNum).dateRange);
	}
}
