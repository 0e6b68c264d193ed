/*
 * Assigns one homework to classes the user ticks, each with its own deadline. onCreate reads
 * homeworkId and homeworkName from the intent and runs initView, which creates the presenter, then
 * asks the presenter for the class list. The presenter is given this activity and calls back
 * showClassSelectList, succeed and loadfail. A single date dialog serves every row: a tap on a
 * time label sets index, and the dialog listener validates the picked date and stores it in that
 * row. Submit builds a JSON array string from the chosen rows and passes it to distributeHomework.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.IClassListView;
import com.fennorix.psdapp.teacher.homework.arrangehomework.FenpeiClassList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettinghomeworkActivity extends BanhaiActivity  implements View.OnClickListener , IClassListView<FenpeiClassList>, CalendarView.OnDateChangeListener  {

    private ListView listView;
    private Button btnFinish;
    private ClassListViewAdapter adapter;
    private TextView homework_name;
    private String homeworkName = "";
    private String homeworkId = "";
    private String deadlineTime = "";

    private String classList = "";

    /**
     * Captured when the activity is constructed; initView copies today's year, month and day out
     * of them.
     */
    private Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
    private Date mydate = new Date(); //获取当前日期Date对象
    /**
     * Written by initView and by the date listener; month keeps Calendar's zero-based numbering,
     * so the formatted string adds 1.
     */
    private int year, month, day;
    /**
     * -1 until the user taps a time label, and the listener updates no row while it is negative.
     */
    private int index = -1;

    private DatePickerDialog dpd;

    private SettinghomeworkPresenter presenter;

    /**
     * Built as a field initializer, before adapter exists, which works because adapter and index
     * are only read when a date is set.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        private void updateDate() {
            // Unpadded year-month-day, e.g. month index 9 and day 3 end in -10-3.
            deadlineTime = year + "-" + (month + 1) + "-" + day;
            if (index >= 0) {
                // The chosen date lands in the tapped row; submit reads only row deadlines, never
                // this field.
                adapter.getData().get(index).setDeadlineTime(deadlineTime);
                adapter.notifyDataSetChanged();
            }
        }

        // Rejects any date before today by checking the year, then the month, then the day, and
        // adds 1 to the zero-based monthOfYear before comparing it with mMonth. Example: with
        // current month 6 and day 20, month index 4 fails the month test, month index 5 with day
        // 19 fails the day test, and month index 6 is accepted at once. On rejection only a toast
        // appears.
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            Calendar c=Calendar.getInstance();
            int mYear= c.get(Calendar.YEAR); // 获取当前年份
            int mMonth=c.get(Calendar.MONTH)+1;// 获取当前月份
            int mDay=c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
            // 解决年，跨年问题
            if (myyear < mYear) {
                showToastMessage("截至时间不能早于当前时间哦");
            } else {
                if (myyear == mYear) {
                    //解决月，跨月问题
                    if (monthOfYear+1 < mMonth) {
                        showToastMessage("截至时间不能早于当前时间哦");
                    } else if (monthOfYear+1 == mMonth) {
                        //解决日
                        if (dayOfMonth < mDay) {
                            showToastMessage("截至时间不能早于当前时间哦");
                        } else {
                            year = myyear;
                            month = monthOfYear;
                            day = dayOfMonth;
                            updateDate();
                        }
                    } else {
                        year = myyear;
                        month = monthOfYear;
                        day = dayOfMonth;
                        updateDate();
                    }
                } else {
                    year = myyear;
                    month = monthOfYear;
                    day = dayOfMonth;
                    updateDate();
                }
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinghomework);

        // Without the extra, homeworkId stays empty, and the submit check refuses to send it.
        if (getIntent().hasExtra("homeworkId")) {
            homeworkId = getIntent().getStringExtra("homeworkId");
        }

        if (getIntent().hasExtra("homeworkName")) {
            homeworkName = getIntent().getStringExtra("homeworkName");
        }

        // Has to run first, because presenter is created inside initView.
        initView();

        presenter.locaUserClassList(homeworkId);

    }

    private void initView() {
        btnFinish = (Button) this.findViewById(R.id.but_submit);
        listView = (ListView) this.findViewById(R.id.id_class);

        adapter = new ClassListViewAdapter(this);

        homework_name = (TextView) this.findViewById(R.id.homework_name);

        mycalendar.setTime(mydate);

        year = mycalendar.get(Calendar.YEAR);

        month = mycalendar.get(Calendar.MONTH);

        day = mycalendar.get(Calendar.DAY_OF_MONTH);

        homework_name.setText("当前作业:" + homeworkName);

        deadlineTime =  year + "-" + (month + 1) + "-" + day;

        // Starts on today's date; touching outside the dialog does not dismiss it.
        dpd = new DatePickerDialog(this, Datelistener, year, month, day);
        dpd.setCanceledOnTouchOutside(false);
        listView.setAdapter(adapter);
        presenter = new SettinghomeworkPresenter(this);
        btnFinish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_submit: {
                // Blocks further taps while a request is pending; the toast path and
                // succeed(false) enable it again.
                btnFinish.setEnabled(false);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");

                for (FenpeiClassList data : adapter.getData()) {

                    // A row is sent only when it is unsent ("0"), selected and has a deadline.
                    if ("0".equals(data.getIsSend()) && data.isSelect() && !Util.isEmpty(data.getDeadlineTime())) {
                        stringBuffer
                                .append("{")
                                .append("\"classID\"")
                                .append(":")
                                .append("\"" + data.getClassID() + "\"")
                                .append(",")
                                .append("\"deadlineTime\"")
                                .append(":")
                                .append("\"" + data.getDeadlineTime() + "\"")
                                .append("}")
                                .append(",");
                    }
                }

                // The buffer always holds at least "[", so this runs every time: it drops the
                // trailing comma, or the "[" when nothing was added, which makes the result "]".
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                stringBuffer.append("]");

                classList = stringBuffer.toString();


                // The length check rejects that single "]". Two qualifying rows give [{…},{…}] and
                // go on to the presenter.
                if (Util.isEmpty(homeworkId) || Util.isEmpty(classList) || classList.length() <= 2) {
                    showToastMessage("信息不完整,无法布置作业");
                    btnFinish.setEnabled(true);
                } else {
                    presenter.distributeHomework(homeworkId, classList);
                }

            }
            break;

            default:
                break;
        }
    }

    @Override
    public void showClassSelectList(List<FenpeiClassList> datas) {
        // Swaps in the presenter's rows; index values refer to positions in this list.
        this.adapter.setData(datas);
    }

    @Override
    public void succeed(boolean isOk) {
        // Success returns RESULT_OK to the caller and closes; failure re-enables submit.
        if (isOk) {
            this.setResult(RESULT_OK);
            finish();
        } else {
            btnFinish.setEnabled(true);
        }
    }

    @Override
    public void loadfail() {
        // Shows a toast only; the submit button keeps its current state.
        showToastMessage("布置失败");
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {

    }

    /**
     * Created with null data, which showClassSelectList replaces later; it binds each row to
     * item_class_select.
     */
    class ClassListViewAdapter extends CommonAdapter<FenpeiClassList> {

        public ClassListViewAdapter(Context context) {
            super(context, null, R.layout.item_class_select);
        }

        @Override
        public void convert(int position, ViewHolder helper, final FenpeiClassList item) {
            helper.setText(R.id.tv_title, item.getClassName());

            final TextView tv_time = (TextView) helper.getView(R.id.tv_time);

            // Blue "填写时间" for unsent rows without a deadline, grey text for sent rows, and blue
            // text for unsent rows with a deadline. A sent row without a deadline keeps its
            // previous text.
            if (Util.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
                tv_time.setText("填写时间");
                tv_time.setTextColor(Color.parseColor("#0099ff"));
            }
            if (!Util.isEmpty(item.getDeadlineTime()) && "1".equals(item.getIsSend())) {
                tv_time.setText(item.getDeadlineTime() + "截止");
                tv_time.setTextColor(Color.parseColor("#cccccc"));
            }
            if (!Util.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
                tv_time.setText(item.getDeadlineTime() + "截止");
                tv_time.setTextColor(Color.parseColor("#0099ff"));
            }

            // The tick icon follows isSelect only for unsent rows; rows with another isSend value
            // always show icon_checked_no.
            if ("0".equals(item.getIsSend())) {
                if (item.isSelect()) {
                    helper.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_ok);
                } else {
                    helper.setImageResource(R.id.btn_classselect, R.drawable.icon_unchecked);
                }
            } else {
                helper.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_no);
            }


            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Ties the shared dialog to this row, so the listener updates the right item.
                    index = position;
                    dpd.show();

                }
            });

            // Flips isSelect for any row and redraws; sent rows are still filtered out by isSend
            // on submit.
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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
