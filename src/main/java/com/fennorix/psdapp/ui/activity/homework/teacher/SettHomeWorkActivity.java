/*
 * Assigns one homework, identified by the "homeworkId" extra, to classes. The presenter loads the
 * classes into ClassSelectAdapter; tapping a row toggles its selection, and tapping its time opens
 * a shared date picker that writes a per-class deadline. One voice comment can be recorded through
 * RecordActivity. Submitting checks the selection, hand-builds a JSON array of classID and
 * deadlineTime for the selected unsent classes and passes it to the presenter with the voice JSON
 * and the sign flag. onSubmitResult then opens the sign-share screen for type 1 with sign checked,
 * or otherwise finishes with RESULT_OK.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.teacher.ClassSelectView;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.teacher.FenpeiClassList;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.SettHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.RecordActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

//布置作业界面
public class SettHomeWorkActivity extends BaseActivity implements View.OnClickListener,ClassSelectView<FenpeiClassList>{
    @Bind(R.id.ck_sign_nature)
    CheckBox mCkSignNature;
    private Button submitButton;
    private ListViewforScrollView classListView;
    private ClassSelectAdapter classAdapter;
    private TextView homeworkNameView;
    private NoScrollGridView voiceGridView;
    private List<Speech> speechList;
    private SpeechAdapter voiceAdapter;
    private SettHomeworkPresenter settHomeworkPresenter;
    //日历
    private Calendar calendar;
    //日历选择
    private DatePickerDialog datePicker;
    /**
     * The last accepted picker date; the month is zero-based, as Calendar gives it.
     */
    private int pickedYear;
    private int pickedMonth;
    private int pickedDay;
    /**
     * Holds "year-month-day" with a one-based month, set to today in initViews and replaced on
     * each accepted pick.
     */
    private String deadlineDate = "";
    //班级Json串
    private String classJson = "";
    //位置
    private int selectedClassIndex = -1;
    //作业id
    private String homeworkId = "";
    private String homeworkName ="";
    /**
     * 0 hides the sign checkbox and forces it unchecked on submit; only 1 with sign checked leads
     * to ParentSignShareActivity.
     */
    private int homeworkType = 0;
    /**
     * From the "isP" extra; it only chooses which tracking code is sent on submit.
     */
    boolean isParent = false;

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {

            Calendar cal = Calendar.getInstance();

            int fixedYear = cal.get(Calendar.YEAR);
            int fixedMonth = cal.get(Calendar.MONTH);
            int fixedDate = cal.get(Calendar.DATE);//当天号数

            // Compares year, then month, then day against today, so any earlier date is refused
            // with a toast and today itself is accepted. For example, in the current year and
            // month, a day one below today's is refused, while today's day is stored.
            if (year < fixedYear) {
                showToast("截至时间不能早于当前时间哦");
            } else if (year == fixedYear) {
                // Adding 1 to both sides leaves the comparison unchanged; it is the plain
                // month-index comparison.
                if (monthOfYear + 1 < fixedMonth + 1) {
                    showToast("截至时间不能早于当前时间哦");
                } else if (monthOfYear + 1 == fixedMonth + 1) {
                    if (dayOfMonth < fixedDate) {
                        showToast("截至时间不能早于当前时间哦");
                    } else {
                        pickedYear = year;
                        pickedMonth = monthOfYear;
                        pickedDay = dayOfMonth;
                        pickedAndUpdate();
                    }
                } else {
                    pickedYear = year;
                    pickedMonth = monthOfYear;
                    pickedDay = dayOfMonth;
                    pickedAndUpdate();
                }
            } else {
                pickedYear = year;
                pickedMonth = monthOfYear;
                pickedDay = dayOfMonth;
                pickedAndUpdate();
            }
        }
        // Month index 2 and day 7 give "year-3-7": the month is made one-based and nothing is
        // zero-padded. The string is written onto the tapped row's model and the list redrawn.
        private void pickedAndUpdate() {
            deadlineDate = pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay;
            if(selectedClassIndex >= 0) {
                ((FenpeiClassList)classAdapter.getData().get(selectedClassIndex)).setDeadlineTime(deadlineDate);
                classAdapter.notifyDataSetChanged();
            }
        }
    };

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
        // Defaults to 0 when the extra is missing, which hides the sign checkbox.
        homeworkType = getIntent().getIntExtra("homeworkType", 0);
        isParent = getIntent().getBooleanExtra("isP", false);

        // Views and classAdapter must exist before loadClasses, since onClassesLoaded writes into
        // classAdapter.
        initViews();
        settHomeworkPresenter = new SettHomeworkPresenter(this);
        settHomeworkPresenter.loadClasses(homeworkId);
    }

    //初始化
    private void initViews() {
        submitButton = (Button) findViewById(R.id.but_submit);
        classListView = (ListViewforScrollView) findViewById(R.id.id_class);
        homeworkNameView = (TextView) findViewById(R.id.homework_name);
        homeworkNameView.setText("当前作业:" + homeworkName);
        submitButton.setOnClickListener(this);
        bindClick(R.id.btn_mouse, this);
        classAdapter = new ClassSelectAdapter(this);
        classListView.setAdapter(classAdapter);

        speechList = new ArrayList<>();
        voiceGridView = (NoScrollGridView) findViewById(R.id.gd_voice);
        voiceAdapter = new SpeechAdapter(SettHomeWorkActivity.this, speechList);
        voiceGridView.setAdapter(voiceAdapter);

        //获取当前日期，若选择的时间早于此时间则不能小于
        calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(new Date());
        pickedYear = calendar.get(Calendar.YEAR);
        pickedMonth = calendar.get(Calendar.MONTH);
        pickedDay = calendar.get(Calendar.DAY_OF_MONTH);
        deadlineDate = pickedYear + "-" + (pickedMonth + 1) + "-" + pickedDay;

        // The single picker opens on today; dateSetListener applies each pick to whichever row set
        // selectedClassIndex last.
        datePicker = new DatePickerDialog(this, dateSetListener, pickedYear, pickedMonth, pickedDay);
        // Only the dialog's buttons can close it.
        datePicker.setCanceledOnTouchOutside(false); // 点击外部不取消

        updateSignVisibility();
    }

    public void updateSignVisibility() {
        // Values other than 0 and 1 leave the checkbox as the layout defines it.
        switch (homeworkType){
            case 0:
                mCkSignNature.setVisibility(View.GONE);
                break;
            case 1:
                mCkSignNature.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the voice area and the submit button if any class has isSend "0", stopping at the
     * first such class. For example, ["1","0"] first hides both, then shows them and breaks. An
     * empty list leaves both unchanged.
     */
    public void updateVoiceVisibility(List<FenpeiClassList> classLists) {
        //判断语音和提交按钮是否显示
        for (int i = 0; i < classLists.size(); i++) {
            if (classLists.get(i).getIsSend().equals("0")) {
                setViewVisibility(R.id.voice_layout, View.VISIBLE);
                setViewVisibility(R.id.but_submit, View.VISIBLE);
                break;
            } else {
                setViewVisibility(R.id.voice_layout, View.GONE);
                setViewVisibility(R.id.but_submit, View.GONE);
            }
        }
    }

    @Override
    public void onClassesLoaded(List<FenpeiClassList> homeworkQuery) {
        classAdapter.setData(homeworkQuery);
        updateVoiceVisibility(homeworkQuery);
    }

    //检测信息完整
    private boolean checkSelectionComplete() {
        // Null or empty data counts as incomplete. Otherwise only selected unsent classes need a
        // deadline, and the placeholder text is treated as missing; with nothing selected this
        // still returns true, and onClick catches that case.
        if (classAdapter.getData() != null && classAdapter.getData().size() > 0) {
            for (FenpeiClassList f : classAdapter.getData()) {
                if ("0".equals(f.getIsSend())
                        && f.isSelect()
                        && (f.getDeadlineTime() == null
                        || "".equals(f.getDeadlineTime())
                        || "选择截止时间".equals(f.getDeadlineTime()))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // Disabled first so repeated taps cannot send twice; every failure path below,
                // onSubmitResult(false) and onSubmitFailed enable it again.
                submitButton.setEnabled(false);
                if (checkSelectionComplete()) {
                    if(isParent){
                        trackEvent("100303");
                    }else{
                        trackEvent("100006");
                    }
                    StringBuffer buf = new StringBuffer();
                    buf.append("[");
                    for (FenpeiClassList f : classAdapter.getData()) {
                        // The same filter as checkSelectionComplete, so each class that passed
                        // that check adds one entry here.
                        if ("0".equals(f.getIsSend()) && f.isSelect() && !StringUtil.isEmpty(f.getDeadlineTime())) {
                            buf.append("{").append("\"classID\"").append(":").append("\"" + f.getClassID() + "\"").append(",")
                                    .append("\"deadlineTime\"").append(":").append("\"" + f.getDeadlineTime() + "\"").append("}").append(",");
                        }
                    }
                    // Length 1 means only "[" was written, so no class qualified. Otherwise the
                    // trailing comma is dropped: two classes give
                    // [{"classID":"a","deadlineTime":"d"},{...}].
                    if (buf.length() > 1) {
                        buf.deleteCharAt(buf.length() - 1);
                        classJson = buf.append("]").toString();
                    } else {
                        showToast("请选择班级");
                        submitButton.setEnabled(true);
                        break;
                    }
                    // For type 0 the checkbox is hidden, so it is cleared to send a false sign
                    // flag.
                    if (homeworkType ==0) {
                        mCkSignNature.setChecked(false);
                    }
                    //提交
                    settHomeworkPresenter.submitHomework(homeworkId, classJson, voiceAdapter.getVoiceJson(), mCkSignNature.isChecked());

                } else {
                    showToast("信息不完整,无法布置作业");
                    submitButton.setEnabled(true);
                }
                break;
            case R.id.btn_mouse:
                // Only one voice comment is allowed; 1003 identifies the recorder's result in
                // onActivityResult.
                if (speechList.size() >= 1) {
                    showToast("最多只能有一条评语,不能再多了");
                } else {
                    startActivityForResult(new Intent(SettHomeWorkActivity.this, RecordActivity.class), 1003);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onSubmitResult(boolean result, boolean sign, String checkeds) {
        //统计布置作业
        Tracker tracker = ((PsdApplication) getApplication()).getTracker();
        tracker.trackScreenView("ActionCode", "102");
        tracker.setUserId(Token.getUserId());
        if (result) {
            if (sign == true && homeworkType == 1) {
                Intent intent = new Intent(SettHomeWorkActivity.this,ParentSignShareActivity.class);
                intent.putExtra("homeworkId",checkeds);
                intent.putExtra("homeworkName",homeworkName);
                launchActivity(intent);
            } else {
                setResult(RESULT_OK);
                finish();
            }
        }else{
            submitButton.setEnabled(true);
        }
    }

    @Override
    public void onSubmitFailed() {
        submitButton.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                // RecordActivity reports a finished recording with result code 302 and a
                // "recordPath" extra; any other code adds no speech.
                if (resultCode == 302) {
                    if (data != null) {
                        String path = data.getStringExtra("recordPath");
                        Speech speech = new Speech();
                        speech.setUrl(path);
                        // The added speech is what voiceAdapter.getVoiceJson() later sends with
                        // the submission.
                        voiceAdapter.addSpeech(speech);
                        break;
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }

    class ClassSelectAdapter extends CommonAdapter<FenpeiClassList> {

        public ClassSelectAdapter(Context context) {
            // Starts with null data; rows appear once onClassesLoaded calls setData.
            super(context, null, R.layout.item_class_select);
        }

        @Override
        public void bindView(final int position, ViewHolder holder, final FenpeiClassList item) {
            holder.setText(R.id.tv_title, item.getClassName());
            TextView timeButton = (TextView) holder.getView(R.id.tv_time);
            // An unsent class with no deadline shows the placeholder in blue, a sent class shows
            // its deadline in grey, and an unsent class with a deadline shows it in blue.
            // checkSelectionComplete also treats the placeholder text as a missing deadline.
            if (StringUtil.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
                timeButton.setText("选择截止时间");
                timeButton.setTextColor(Color.parseColor("#0099ff"));
            }
            if (!StringUtil.isEmpty(item.getDeadlineTime()) && "1".equals(item.getIsSend())) {
                timeButton.setText(item.getDeadlineTime() + "截止");
                timeButton.setTextColor(Color.parseColor("#cccccc"));
            }
            if (!StringUtil.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
                timeButton.setText(item.getDeadlineTime() + "截止");
                timeButton.setTextColor(Color.parseColor("#0099ff"));
            }

            // Only unsent classes show the selectable check state; sent classes always get the
            // fixed icon.
            if ("0".equals(item.getIsSend())) {
                if (item.isSelect()) {
                    holder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_ok);
                } else {
                    holder.setImageResource(R.id.btn_classselect, R.drawable.icon_unchecked);
                }
            } else {
                holder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_no);
            }

            timeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Records which row the picker is for; dateSetListener reads this when a date
                    // is accepted.
                    selectedClassIndex = position;
                    datePicker.show();
                }
            });

            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection on any row, sent or not; sent rows are filtered out again
                    // when the JSON is built on submit.
                    if (!item.isSelect()) {
                        item.setIsSelect(true);
                    } else {
                        item.setIsSelect(false);
                    }
                    ClassSelectAdapter.this.notifyDataSetChanged();
                }
            });
        }

    }


}
