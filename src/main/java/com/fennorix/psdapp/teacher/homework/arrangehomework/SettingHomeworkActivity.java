/*
 * Lets a teacher assign one homework to the classes that have not yet received it, giving each a
 * deadline, at most one recorded voice comment and, for type 1, a parent-signature option.
 * `onCreate` reads the extras, `initViews` builds the adapters and the presenter, and the
 * presenter then loads the unsent classes and calls back `showClasses`. Tapping a row toggles its
 * selection. Tapping its time opens the one shared date dialog, and `selectedClassPosition` tells
 * that dialog's listener which row to write the date into. Submit checks the rows, builds a JSON
 * string and disables itself; the presenter answers with either `onPublished` or `enableSubmit`.
 */
package com.fennorix.psdapp.teacher.homework.arrangehomework;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.RecordActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.student.homework.SpeechPlayAdapter;
import com.fennorix.psdapp.teacher.lottery.LotteryActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The presenter reaches this screen only through `IClassListView`, calling `showClasses`,
 * `onPublished`, `enableSubmit` and `showToast`.
 */
public class SettingHomeworkActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnDateChangeListener, IClassListView<FenpeiClassList> {

    private Button submitButton;
    private ListViewforScrollView classListView;
    private TextView homeworkNameView; // 设置作业信息

    /**
     * `initViews` reads this through `updateSignVisibility`, so it must already be bound when
     * `initViews` runs.
     */
    @Bind(R.id.ck_sign_nature)
    CheckBox mCkSignNature;

    private ClassListViewAdapter classAdapter; // 为班级列表设配器
    private SettinghomeworkPresenter presenter; //prenter ,用于验证,通过后分配作业
    /**
     * `selectedMonth` is a 0-based `Calendar` month, so it needs +1 whenever it is turned into
     * text.
     */
    private int selectedYear, selectedMonth, selectedDay; //日期选择器选择的年月日

    private DatePickerDialog datePickerDialog; //日期选择器

    /**
     * These empty defaults are kept when the Intent has no extra, so the title and the presenter
     * calls get "" rather than null.
     */
    private String homeworkName = ""; //作业名字
    private String homeworkId = ""; //作业id
    private String deadlineDate = ""; //截止日期
    private String classTimeJson = ""; //班级时间json
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private Date currentDate = new Date();
    /**
     * -1 means no row has opened the date dialog yet, and `updateDeadline` then writes the date to
     * no row.
     */
    private int selectedClassPosition = -1;
    /**
     * 0 hides the signature checkbox and forces it off at submit; 1 shows it and allows the share
     * screen after publishing.
     */
    private int homeworkType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settinghomework);

        if (getIntent().hasExtra("homeworkId")) {
            homeworkId = getIntent().getStringExtra("homeworkId");
        }

        if (getIntent().hasExtra("homeworkName")) {
            homeworkName = getIntent().getStringExtra("homeworkName");
        }

        homeworkType = getIntent().getIntExtra("homeworkType", 0);

        // `initViews` creates the presenter, so it must run before `loadUnsentClasses`.
        initViews();

        presenter.loadUnsentClasses(homeworkId);// 传到 prenter,获取班级列表
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.but_submit);
        classListView = (ListViewforScrollView) findViewById(R.id.id_class);
        classAdapter = new ClassListViewAdapter(this);
        homeworkNameView = (TextView) findViewById(R.id.homework_name);
        // Starts the selection at today. For example, a `Calendar` month of 2 is written as 3 in
        // `deadlineDate`.
        calendar.setTime(currentDate);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);

        homeworkNameView.setText("当前作业:" + homeworkName); // 设置homeworkname(初始化)
        deadlineDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;

        // One dialog serves every row; the row it writes into is chosen by `selectedClassPosition`
        // when the dialog is opened.
        datePickerDialog = new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay); //date选择器
        // Only an outside touch is blocked from closing the dialog; a date is applied only through
        // `dateSetListener`.
        datePickerDialog.setCanceledOnTouchOutside(false); //日期选择器设置

        classListView.setAdapter(classAdapter);

        // The presenter is built after `classAdapter`, because its callback `showClasses` writes
        // into that adapter.
        presenter = new SettinghomeworkPresenter(this);// 为prenter分配view,初始化prenter
        submitButton.setOnClickListener(this);
        setClickListenerById(R.id.btn_mouse, this);
        speechList = new ArrayList<>();

        voiceGridView = (NoScrollGridView) findViewById(R.id.gd_voice);
        speechAdapter = new SpeechPlayAdapter(this, speechList);
        voiceGridView.setAdapter(speechAdapter);
        // Runs only once, because `homeworkType` does not change after `onCreate`.
        updateSignVisibility();
    }

    /**
     * Type 0 hides the checkbox and type 1 shows it; any other value leaves it as the layout set
     * it.
     */
    public void updateSignVisibility() {
        switch (homeworkType) {
            case 0:
                mCkSignNature.setVisibility(View.GONE);
                break;
            case 1:
                mCkSignNature.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 判断是否每一个选中的未发送班级都有截止时间
     */
    private boolean hasAllDeadlines() {
        // With no rows at all this returns false, so nothing can be submitted. When rows exist but
        // none is selected it returns true, and the empty-JSON check in `onClick` then stops the
        // submit. The placeholder text `"填写时间"` counts as a missing deadline, just like null or
        // "".
        if (classAdapter.getData() != null && classAdapter.getData().size() > 0) {
            for (FenpeiClassList classList : classAdapter.getData()) {
                if ("0".equals(classList.getIsSend()) && classList.isSelect()) { // 未发送,选中状态
                    if (classList.getDeadlineTime() == null || "".equals(classList.getDeadlineTime()) || "填写时间".equals(classList.getDeadlineTime())) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.but_submit: {
                // The button is disabled before anything else to stop a double submit. Every local
                // failure below, and the presenter's `enableSubmit` callback, turns it back on.
                submitButton.setEnabled(false);
                //班级分配作业
                if (hasAllDeadlines()) { //验证后,有截止日期.则发布
                    // Builds the JSON by hand. For example, selected unsent rows with IDs a and b
                    // give
                    // `[{"classID":"a","deadlineTime":"d1"},{"classID":"b","deadlineTime":"d2"}]`,
                    // where each object is followed by a comma.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("[");
                    for (FenpeiClassList classList : classAdapter.getData()) {
                        if ("0".equals(classList.getIsSend()) && classList.isSelect() && !Util.isEmpty(classList.getDeadlineTime())) {
                            buffer.append("{").append("\"classID\"").append(":").append("\"" + classList.getClassID() + "\"")
                                    .append(",").append("\"deadlineTime\"").append(":").append("\"" + classList.getDeadlineTime() + "\"")
                                    .append("}").append(",");
                        }
                    }
                    // A length of 1 means only "[" was written, so no row qualified. Otherwise the
                    // trailing comma is removed before the closing bracket is added.
                    if (buffer.length() > 1) {
                        buffer.deleteCharAt(buffer.length() - 1);
                        buffer.append("]");

                        classTimeJson = buffer.toString();
                        //prenter验证-->,分配作业
                        if (homeworkType == 0) {
                            // For type 0 the checkbox is hidden, so it is forced off here so that
                            // no signature flag is sent.
                            mCkSignNature.setChecked(false);
                        }
                        presenter.distributeHomeworkWithVoice(homeworkId, classTimeJson, speechAdapter.getData(), mCkSignNature.isChecked());
                    } else {
                        showToast("请选择班级");
                        submitButton.setEnabled(true);
                    }
                } else {
                    showToast("信息不完整,无法布置作业");
                    submitButton.setEnabled(true);
                }

                break;
            }
            case R.id.btn_mouse:
                // Allows only one recording. Request code 1003 must match the one checked in
                // `onActivityResult`.
                if (speechList.size() >= 1) {
                    showToast("最多只能有一条评语,不能再多了");
                } else {
                    startActivityForResult(new Intent(SettingHomeworkActivity.this, RecordActivity.class), 1003);
                }
                break;
        }
    }

    /**
     * view 层实现，显示班级列表
     */
    @Override
    public void showClasses(List<FenpeiClassList> classLists) {
        classAdapter.setData(classLists);
        updateSubmitVisibility(classLists);
    }

    /**
     * The voice area and the submit button become visible as soon as any row has `isSend` "0".
     * They are hidden only if every row is already sent. An empty list leaves both as they were.
     */
    public void updateSubmitVisibility(List<FenpeiClassList> classLists) {
        for (int i = 0; i < classLists.size(); i++) {
            if (classLists.get(i).getIsSend().equals("0")) {
                setVisibilityById(R.id.voice_layout, View.VISIBLE);
                setVisibilityById(R.id.but_submit, View.VISIBLE);
                break;
            } else {
                setVisibilityById(R.id.voice_layout, View.GONE);
                setVisibilityById(R.id.but_submit, View.GONE);
            }
        }
    }

    /**
     * 布置作业成功
     */
    @Override
    public void onPublished(boolean success, boolean needShare, String homeworkId, int canLottery) {
        // Posts two events in order, reusing one `EduEvent` object and changing its code between
        // the posts.
        if (success) { //布置成功
            EduEvent event = new EduEvent(12020);
            EventBus.getDefault().post(event);
            event.setCode(12021);
            EventBus.getDefault().post(event);

            // The presenter passes the signature flag as `needShare`. The field `homeworkId` is
            // used here because `distributeHomework` reports an empty id in its callback.
            if (needShare && homeworkType == 1) {
                Intent intent = new Intent(this, ParentSignShareActivity.class);
                intent.putExtra("homeworkId", this.homeworkId);
                intent.putExtra("homeworkName", homeworkName);
                startIntent(intent);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        } else {
            submitButton.setEnabled(true);
        }
        // This is checked whether or not publishing succeeded, and it can start even after
        // `finish()` has run.
        if (canLottery == 1) {
            startActivity(new Intent(this, LotteryActivity.class));
        }
    }

    /**
     * 日期改变事件
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        // Compares year, then the 1-based month, then the day against today. For example, a
        // `monthOfYear` of 0 becomes 1 and is compared with `MONTH`+1. An earlier date only shows
        // a toast and leaves both the selection and the row unchanged; today itself is accepted.
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            //判断是否早于当前日期
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

            if (year < currentYear) {
                showToast("截至时间不能早于当前时间哦");
            } else if (year == currentYear) {
                if (monthOfYear + 1 < currentMonth) {
                    showToast("截至时间不能早于当前时间哦");
                } else if (monthOfYear + 1 == currentMonth) {
                    if (dayOfMonth < currentDay) {
                        showToast("截至时间不能早于当前时间哦");
                    } else {
                        selectedYear = year;
                        selectedMonth = monthOfYear;
                        selectedDay = dayOfMonth;
                        updateDeadline();
                    }
                } else {
                    selectedYear = year;
                    selectedMonth = monthOfYear;
                    selectedDay = dayOfMonth;
                    updateDeadline();
                }
            } else {
                selectedYear = year;
                selectedMonth = monthOfYear;
                selectedDay = dayOfMonth;
                updateDeadline();
            }
        }

        // Writes the chosen date only into the row whose time the user tapped, then redraws the
        // list so that row shows "…截止".
        private void updateDeadline() {
            deadlineDate = selectedYear + "-" + (selectedMonth + 1) + "-" + selectedDay;
            if (selectedClassPosition >= 0) {
                classAdapter.getData().get(selectedClassPosition).setDeadlineTime(deadlineDate);
                classAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * These fields are declared here but created in `initViews`.
     */
    private NoScrollGridView voiceGridView;
    private SpeechPlayAdapter speechAdapter;
    private List<Speech> speechList;


    /**
     * 班级列表视图设配器
     */
    class ClassListViewAdapter extends CommonAdapter<FenpeiClassList> {
        public ClassListViewAdapter(Context context) {
            super(context, null, R.layout.item_class_select);
        }

        @Override
        public void convert(int position, ViewHolder holder, FenpeiClassList item) {
            holder.setText(R.id.tv_title, item.getClassName()); // 为班级 名字

            TextView tv_time = (TextView) holder.getView(R.id.tv_time); // 时间选择器
            // There are three cases. An unsent row with no deadline shows a blue prompt. A sent
            // row with a deadline shows it in grey. An unsent row with a deadline shows it in
            // blue.
            if (Util.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {  //   []为空,未填写截至时间
                tv_time.setText("选择截止时间");
                tv_time.setTextColor(Color.parseColor("#0099ff"));
            }
            if (!Util.isEmpty(item.getDeadlineTime()) && "1".equals(item.getIsSend())) { //不为空,作业已发送
                tv_time.setText(item.getDeadlineTime() + "截止");
                tv_time.setTextColor(Color.parseColor("#cccccc"));
            }
            if (!Util.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {  //不为空,未发送
                tv_time.setText(item.getDeadlineTime() + "截止");
                tv_time.setTextColor(Color.parseColor("#0099ff"));
            }

            //isend==0 (未发送),选中状态

            if ("0".equals(item.getIsSend())) {
                if (item.isSelect()) {
                    holder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_ok);
                } else {
                    holder.setImageResource(R.id.btn_classselect, R.drawable.icon_unchecked);
                }
            } else {
                holder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_no);
            }


            // The listeners are set again on every `convert` call because row views are reused;
            // `position` and `item` are captured for this row.
            tv_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("0".equals(item.getIsSend())) {  // 未发送,可以选择
                        selectedClassPosition = position;
                        datePickerDialog.show();
                    }
                }
            });
            // A tap toggles selection on any row, even a sent one, but sent rows are skipped at
            // submit.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击取反选中状态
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static `RecordPlayer` when this screen is destroyed.
        RecordPlayer.release();
    }

    @Override
    public void enableSubmit() {
        // The presenter calls this after a failed upload or request, so the teacher can submit
        // again.
        submitButton.setEnabled(true);
    }

    /**
     * 录音返回结果,添加语音
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A voice comment is added only for request code 1003 with result code 302 and a non-null
        // Intent. The local file path is stored as the `Speech` URL, and the presenter uploads it
        // when the teacher submits.
        if ((requestCode == 1003) && (resultCode == 302) && (data != null)) {
            String path = data.getStringExtra("recordPath");
            Speech speech = new Speech();
            speech.setUrl(path);
            speechAdapter.addData(speech);
        }
    }

}
