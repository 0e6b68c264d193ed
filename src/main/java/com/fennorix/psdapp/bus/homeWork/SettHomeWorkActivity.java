/*
 * Lets the user choose classes and a deadline per class for one homework, then submit them through
 * the presenter. onCreate reads homeworkId, homeworkName and isP from the intent and builds the
 * views and presenter in initView, then asks the presenter for data. Rows arrive through
 * showClassSelectList into the adapter. Tapping a row's time label opens the one shared date
 * dialog, whose listener writes the picked date into the row stored in index. Submit turns the
 * qualifying rows into a JSON array string, and the result comes back through succeed or loadfail.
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
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.IClassListView;
import com.fennorix.psdapp.teacher.homework.arrangehomework.FenpeiClassList;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SettHomeWorkActivity extends BanhaiActivity implements View.OnClickListener, IClassListView<FenpeiClassList>, CalendarView.OnDateChangeListener {

    private ListView listView;
    private Button btnFinish;
    private ClassListViewAdapter adapter;
    private TextView homework_name;
    private String homeworkName = "";
    private String homeworkId = "";
    private String deadlineTime = "";

    private String classList = "";

    /**
     * Both are fixed when the activity is created; initView reads today's year, month and day from
     * them to seed the dialog and the default deadline string.
     */
    private Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
    private Date mydate = new Date(); //获取当前日期Date对象
    /**
     * Shared by initView and the date listener; month is zero-based as in Calendar, so each
     * formatted date adds 1 to it.
     */
    private int year, month, day;
    /**
     * Position of the row whose time label was tapped last; it stays -1 until then, and the
     * listener only writes into a row when it is 0 or more.
     */
    private int index = -1;

    private DatePickerDialog dpd;

    private SettinghomeworkPresenter presenter;

    /**
     * Taken from the isP intent extra; it only decides which of two action codes the submit button
     * sends.
     */
    boolean isP = false;

    /**
     * Created during field initialization, before initView runs, but it reads adapter and index
     * only when a date is set, and by then both exist.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        private void updateDate() {
            // No zero padding: month index 0 and day 5 give a string ending in -1-5.
            deadlineTime = year + "-" + (month + 1) + "-" + day;
            if (index >= 0) {
                // Submit reads each row's own deadline, not the activity field, so a date takes
                // effect only once it is written into a row here.
                adapter.getData().get(index).setDeadlineTime(deadlineTime);
                adapter.notifyDataSetChanged();
            }
        }

        // Accepts a date only if it is today or later, checking the year first, then the month,
        // then the day. monthOfYear is zero-based, so 1 is added to compare it with mMonth.
        // Example: with current month 3 and day 15, month index 1 fails the month test, month
        // index 2 with day 14 fails the day test, and a later year skips both tests. A rejected
        // pick leaves year, month, day and every row unchanged.
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // 获取当前年份
            int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
            int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
            // 解决年，跨年问题
            if (myyear < mYear) {
                showToastMessage("截至时间不能早于当前时间哦");
            } else {
                if (myyear == mYear) {
                    //解决月，跨月问题
                    if (monthOfYear + 1 < mMonth) {
                        showToastMessage("截至时间不能早于当前时间哦");
                    } else if (monthOfYear + 1 == mMonth) {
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

        // When an extra is missing, the empty-string default stays; an empty homeworkId is caught
        // by the check on submit.
        if (getIntent().hasExtra("homeworkId")) {
            homeworkId = getIntent().getStringExtra("homeworkId");
        }

        if (getIntent().hasExtra("homeworkName")) {
            homeworkName = getIntent().getStringExtra("homeworkName");
        }

        isP = getIntent().getBooleanExtra("isP", false);

        // Must come before the presenter call, because initView is what creates presenter.
        initView();

        presenter.getHomeworkPlatformDelailInfo(homeworkId);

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

        deadlineTime = year + "-" + (month + 1) + "-" + day;

        // The dialog opens on today's date, and a touch outside it does not cancel it.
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

                if (isP) {
                    this.sendActioncode("100303");
                } else {
                    this.sendActioncode("100006");
                }



                // Disabled first so repeated taps cannot send twice. Each path that does not reach
                // the presenter enables it again, and so does succeed(false).
                btnFinish.setEnabled(false);
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("[");

                for (FenpeiClassList data : adapter.getData()) {

                    // Only rows that are unsent (isSend "0"), ticked and given a deadline go into
                    // the array; all other rows are skipped silently.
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

                // Always true because "[" is already there. It removes the comma after the last
                // object, or, when no row qualified, the "[" itself, which leaves just "]".
                if (stringBuffer.length() > 0) {
                    stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                }
                stringBuffer.append("]");

                classList = stringBuffer.toString();


                // The length test catches that "]" case, whose length is 1. Example: one row with
                // classID 7 gives [{"classID":"7","deadlineTime":"…"}], which passes.
                if (Util.isEmpty(homeworkId) || Util.isEmpty(classList) || classList.length() <= 2) {
                    showToastMessage("信息不完整,无法布置作业");
                    btnFinish.setEnabled(true);
                } else {
                    presenter.collectHomewokPlatform(homeworkId, classList);
                }

            }
            break;

            default:
                break;
        }
    }

    @Override
    public void showClassSelectList(List<FenpeiClassList> datas) {
        // Replaces the adapter's rows; the positions stored in index refer to this list.
        this.adapter.setData(datas);
    }

    @Override
    public void succeed(boolean isOk) {

        // Records an ActionCode screen view and the current user id before the outcome is handled,
        // whether or not it succeeded.
        Tracker tracker = ((PsdApplication) getApplication()).getTracker();
        tracker.trackScreenView("ActionCode", String.valueOf(102));
        tracker.setUserId(Token.getUserId());

        // On success the caller gets RESULT_OK and the screen closes; otherwise the submit button
        // is enabled again.
        if (isOk) {
            this.setResult(RESULT_OK);
            finish();
        } else {
            btnFinish.setEnabled(true);
        }
    }

    @Override
    public void loadfail() {
        // Only shows a toast; it leaves the submit button as it is.
        showToastMessage("布置失败");
    }

    @Override
    public void onSelectedDayChange(CalendarView calendarView, int year, int month, int dayOfMonth) {

    }

    /**
     * Starts with null data until showClassSelectList supplies rows; each FenpeiClassList is bound
     * to an item_class_select row.
     */
    class ClassListViewAdapter extends CommonAdapter<FenpeiClassList> {

        public ClassListViewAdapter(Context context) {
            super(context, null, R.layout.item_class_select);
        }

        @Override
        public void convert(int position, ViewHolder helper, final FenpeiClassList item) {
            helper.setText(R.id.tv_title, item.getClassName());

            final TextView tv_time = (TextView) helper.getView(R.id.tv_time);

            // The three checks exclude each other; a sent row ("1") with no deadline matches none
            // of them and keeps whatever text the view already had.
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

            // Unsent rows show ticked or unticked according to isSelect; any other isSend value
            // shows icon_checked_no.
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

                    // Records which row the shared dialog serves before showing it, so the date
                    // listener knows where to write.
                    index = position;
                    dpd.show();

                }
            });

            // Toggles selection on any row, sent or not, and redraws; the isSend check on submit
            // still leaves sent rows out.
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
