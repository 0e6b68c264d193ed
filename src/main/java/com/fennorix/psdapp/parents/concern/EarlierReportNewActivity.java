/*
 * Lets the user pick one week of a month and hands that week to the screen chosen by the type
 * extra. initData reads year, month, type and subject position from the intent and calls
 * loadWeeks, which turns TimeUtils week start times into DateBean labels and shows one radio per
 * week, up to five. The arrows move the month through changeMonth, which reloads the weeks. A
 * checked radio records its index, label and range in shared fields, and the confirm button turns
 * them into extras. position is 100 whenever no week is chosen, and every reload resets it that
 * way through rb_null.
 */
package com.fennorix.psdapp.parents.concern;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fennorix.android.util.TimeUtils;
import com.fennorix.android.util.WeekUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.practice.SelfPracticeActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 新的选择时间
 */
public class EarlierReportNewActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
    //向左的箭头按钮
    private ImageView lastMonthIV;
    //向右的箭头按钮
    private ImageView nextMonthIV;
    //确认按钮
    private Button addBT;
    //月 年 TextView
    private TextView dateTV;
    //返回键
    private Button backBTN;
    //查看的月
    private int month;
    //查看的年
    private int year;
    private RadioGroup rg_earlier_report;
    private RadioButton rb_first;
    private RadioButton rb_second;
    private RadioButton rb_third;
    private RadioButton rb_forth;
    private RadioButton rb_five;
    /**
     * The no-week choice; checking it sets position back to 100.
     */
    private RadioButton rb_null;
    private int type;//1为ParentAttentionActivity，2为SelfPracticeActivity
    private int subjectposition;//科目
    /**
     * One week: weekName is its ordinal label and weekTime its range as month/day-month/day, for
     * example 3/06-3/12.
     */
    class DateBean{
        String weekName;
        String weekTime;
    }
    /**
     * Rebuilt by loadWeeks on every month change; radio indexes 0 to 4 map into it.
     */
    private ArrayList<DateBean> list = new ArrayList<DateBean>();
    /**
     * Label of the chosen week, sent as numWeekend.
     */
    private String numWeekend;
    private int position = 100;//在第几个单选框上面
    /**
     * Range of the chosen week, read on confirm only when position is not 100.
     */
    private String weektime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earlier_report_new);
        initView();
        initData();
        initListener();
    }
    /**
     * 初始化View的方法
     */
    private void initView(){
        lastMonthIV = (ImageView)findViewById(R.id.iv_last_month);
        nextMonthIV = (ImageView)findViewById(R.id.iv_next_month);
        addBT = (Button)findViewById(R.id.btn_confirm);
        dateTV = (TextView)findViewById(R.id.tv_monthandyear);
        backBTN = (Button)findViewById(R.id.btn_back);
        rg_earlier_report = (RadioGroup)findViewById(R.id.rg_earlier_report);
        rb_first= (RadioButton)findViewById(R.id.rb_first);
        rb_second= (RadioButton)findViewById(R.id.rb_second);
        rb_third= (RadioButton)findViewById(R.id.rb_third);
        rb_forth= (RadioButton)findViewById(R.id.rb_forth);
        rb_five= (RadioButton)findViewById(R.id.rb_five);
        rb_null= (RadioButton)findViewById(R.id.rb_null);
    }
    /**
     * 初始化数据
     */
    private void initData(){
        int myear;
        // Missing extras default to 0, including year and month.
        int mmonth = getIntent().getIntExtra("currentMonth", 0);
        myear = getIntent().getIntExtra("currentYear", 0);
        type = getIntent().getIntExtra("type",0);
        subjectposition = getIntent().getIntExtra("subjectPosition",0);
        dateTV.setText(myear+ "年" + mmonth + "月");
        month = mmonth;
        year = myear;
        // Runs before initListener, so the rb_null check inside loadWeeks does not reach
        // onCheckedChanged here; position already starts at 100.
        loadWeeks(myear,mmonth);
    }

    /**
     * 添加监听器的方法
     */
    private void initListener(){
        lastMonthIV.setOnClickListener(this);
        nextMonthIV.setOnClickListener(this);
        addBT.setOnClickListener(this);
        backBTN.setOnClickListener(this);
        rg_earlier_report.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each visible radio maps to its index in list; rb_null clears the choice.
        switch (checkedId){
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
                position = 100;
                break;
        }
    }

    /**
     * The parameter shadows the field, hence this.position. The index stays below list.size(),
     * since radios show only for weeks that exist.
     */
    private void selectWeek(int position){
        numWeekend = list.get(position).weekName;
        weektime = list.get(position).weekTime;
        this.position=position;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back://点击返回
                // Type 1 reopens ParentAttentionActivity and type 2 reopens SelfPracticeActivity,
                // both without extras; other types just close this screen.
                if(type==1){
                    Intent intent = new Intent(this, ParentAttentionActivity.class);
                    startActivity(intent);
                }else if(type==2){
                    Intent intent = new Intent(this, SelfPracticeActivity.class);
                    startActivity(intent);
                }
                EarlierReportNewActivity.this.finish();
                break;
            case R.id.iv_last_month://点击向左的箭头触发此事件
                showLastMonth();

                break;
            case R.id.iv_next_month://点击向右的箭头触发此事件
                showNextMonth();
                break;
            case R.id.btn_confirm:
                // 100 means no week is checked, so nothing is sent.
                if(position==100){
                    Toast.makeText(this, "未选择", Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = null;
                    Bundle bundle = new Bundle();
                    // Type 1 gets the raw range, for example 3/06-3/12.
                    if(type==1){
                        intent = new Intent(this, ParentAttentionActivity.class);
                        bundle.putString("dateDesc", weektime);
                    }else if(type==2){
                        intent = new Intent(this, SelfPracticeActivity.class);
                        // Rebuilds the range with years and two-digit months. For example,
                        // 3/06-3/12 splits into 3 and 06, then 3 and 12, giving 03.06 and 03.12,
                        // so with year Y dateDesc becomes Y.03.06-Y.03.12.
                        String[] split = weektime.split("-");
                        String[] split1 = split[0].split("/");
                        StringBuilder date = new StringBuilder();
                        if(Integer.parseInt(split1[0])<10){
                            date.append("0"+split1[0]).append(".").append(split1[1]);
                        }else{
                            date.append(split1[0]).append(".").append(split1[1]);
                        }
                        StringBuilder date1 = new StringBuilder();
                        String[] split2 = split[1].split("/");
                        if(Integer.parseInt(split2[0])<10){
                            date1.append("0"+split2[0]).append(".").append(split2[1]);
                        }else{
                            date1.append(split2[0]).append(".").append(split2[1]);
                        }
                        // A range whose end month is below its start month crosses into January,
                        // so the end takes the next year: 12/29-1/04 yields Y.12.29-(Y+1).01.04.
                        int endYear = Integer.parseInt(split2[0]) < Integer.parseInt(split1[0]) ? year + 1 : year;
                        bundle.putString("dateDesc", year+"."+date+"-"+endYear+"."+date1);
                        bundle.putInt("subjectPosition",subjectposition);
                    }
                    // Both types also receive the week label, its index, and the displayed month
                    // and year.
                    bundle.putString("numWeekend", numWeekend);
                    bundle.putInt("position", position);
                    bundle.putInt("displayMonth", month);
                    bundle.putInt("displayYear", year);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    EarlierReportNewActivity.this.finish();
                }
                break;
        }
    }

    private void showNextMonth(){
        // The current year and month are the upper bound: moving forward stops when the displayed
        // month equals them, while moving back has no limit.
        int[] date = TimeUtils.getCurrentYearMonth();
        int last_year = date[0];
        int last_month = date[1];
        if (year==last_year&&month==last_month){
            Toast.makeText(this, "超出范围", Toast.LENGTH_SHORT).show();
        } else {
            changeMonth(nextMonthCode);
        }
    }

    private void showLastMonth(){
        changeMonth(lastMonthCode);
    }

    /**
     * Wraps across year ends: going back from month 1 gives 12 of the previous year, and going
     * forward from 12 gives 1 of the next.
     */
    private void changeMonth(int code){
        switch (code){
            case lastMonthCode:
                if(month==1){
                    month=12;
                    year--;
                }else{
                    month--;
                }
                break;
            case nextMonthCode:
                if(month==12){
                    month=1;
                    year++;
                }else{
                    month++;
                }
                break;
        }
        loadWeeks(year, month);
    }

    /**
     * 加载周
     */
    private void loadWeeks(int year,int month){
        // Clears list before filling it, so weeks of the previous month never mix in.
        String title = year +"年"+month +"月";
        dateTV.setText(title);
        list.clear();
        List<Long> dateList = TimeUtils.getWeekStartTimes(year,month);
        SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd");
        for(int i=0;i<dateList.size();i++){
            long mydate1 = dateList.get(i);
            // Formatting as MM/dd keeps a leading zero, so split[1] is a two-digit day such as 06.
            String date1 = sdf1.format(mydate1);
            String[] split = date1.split("/");
            DateBean dateBean = new DateBean();
            dateBean.weekName = "第"+(i+1)+"周";
            // 本周最后一天的月、日
            int[] anotherTime = WeekUtils.getMonthDay(year, month, Integer.parseInt(split[1]) + 6);
            int secondtime = anotherTime[1];
            StringBuilder sb = new StringBuilder();
            String timeString;
            // Pads the end day to two digits, so 5 becomes 05, matching the start day's format.
            if(secondtime <= 9){
                sb.append(0);
                sb.append(secondtime);
                timeString = sb.toString();
            }else {
                timeString = secondtime+"";
            }
            // The start part uses the displayed month without padding, for example 3/30-4/05 when
            // the returned end is month 4, day 5.
            dateBean.weekTime = month+"/"+split[1]+"-"+anotherTime[0]+"/"+timeString;
            list.add(dateBean);
        }
        updateWeekRadios(list);
    }
    /**
     * 改变周单选框数量
     */
    private void updateWeekRadios(ArrayList<DateBean> weekList){
        // Checking rb_null first resets position to 100 through onCheckedChanged once listeners
        // are set, so an index picked in the old month cannot point into the new list.
        rb_null.setChecked(true);
        if (weekList.size() > 0)
            updateRadioVisibility(weekList);
        else
            updateRadioVisibility(null);
    }

    /**
     * 更新rb控件的显示
     */
    private void updateRadioVisibility(ArrayList<DateBean> weekList){
        // Null hides all five week radios. Sizes 1 to 5 show that many radios in order, each
        // labelled with its name and range. A larger size matches no case and leaves the radios as
        // they were.
        if(weekList == null){
            setRadiosVisibility(View.GONE,View.GONE,View.GONE,View.GONE,View.GONE);
        }else {
            switch (weekList.size()){
                case 1:
                    setRadiosVisibility(View.VISIBLE,View.GONE,View.GONE,View.GONE,View.GONE);
                    setRadioText(rb_first, weekList, 0);
                    break;
                case 2:
                    setRadiosVisibility(View.VISIBLE,View.VISIBLE,View.GONE,View.GONE,View.GONE);
                    setRadioText(rb_first, weekList, 0);
                    setRadioText(rb_second,weekList,1);
                    break;
                case 3:
                    setRadiosVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,View.GONE);
                    setRadioText(rb_first, weekList, 0);
                    setRadioText(rb_second,weekList,1);
                    setRadioText(rb_third,weekList,2);
                    break;
                case 4:
                    setRadiosVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE);
                    setRadioText(rb_first, weekList, 0);
                    setRadioText(rb_second,weekList,1);
                    setRadioText(rb_third,weekList,2);
                    setRadioText(rb_forth,weekList,3);
                    break;
                case 5:
                    setRadiosVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE);
                    setRadioText(rb_first, weekList, 0);
                    setRadioText(rb_second,weekList,1);
                    setRadioText(rb_third,weekList,2);
                    setRadioText(rb_forth, weekList, 3);
                    setRadioText(rb_five,weekList,4);
                    break;
            }
        }
    }

    /**
     * 设置rb控件是否显示
     */
    private void setRadiosVisibility(int v1,int v2,int v3,int v4,int v5){
        rb_first.setVisibility(v1);
        rb_second.setVisibility(v2);
        rb_third.setVisibility(v3);
        rb_forth.setVisibility(v4);
        rb_five.setVisibility(v5);
    }

    /**
     * 设置文字
     */
    private void setRadioText(RadioButton rb, ArrayList<DateBean> weekList,int position){
        // Two tabs separate the name from the range.
        rb.setText(weekList.get(position).weekName + "\t\t" + weekList.get(position).weekTime);
    }

    /**
     * Being final with constant initializers, these are constant variables, which is what lets
     * changeMonth use them as case labels.
     */
    private final int lastMonthCode=1;
    private final int nextMonthCode=2;
}
