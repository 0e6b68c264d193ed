/*
 * Lets a teacher assign an existing homework to classes. It reads the homework id, name, type and
 * a private flag from the launching intent, asks HomeworkArrangePresenter for the class list, and
 * shows each class with a select toggle and a deadline label. Tapping a label stores its row in
 * selectedPosition and opens one shared DatePickerDialog, whose listener writes the chosen date
 * back into that row. On submit, the selected classes that are still unsent are turned into a JSON
 * array and passed to the presenter, together with any recorded voice comment and the parent-sign
 * flag. The presenter callbacks then either leave the screen or turn the submit button back on.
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

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.third.piwik.Tracker;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.homework.teacher.HomeworkClassView;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.teacher.FenpeiClassList;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.homework.HomeworkArrangePresenter;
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

/**
 * 普通作业 发送页面
 */
public class ArrangeFineHomeworkActivity extends BaseActivity implements View.OnClickListener, HomeworkClassView<FenpeiClassList> {
    private ListViewforScrollView classListView;
    private ClassSelectAdapter classSelectAdapter;
    /**
     * JSON array of classID/deadlineTime objects, rebuilt on each submit.
     */
    private String classJson = "";
    /**
     * Adapter row whose deadline is being picked. It stays -1 until a deadline label is tapped,
     * and while it is negative updateDeadline writes into no row.
     */
    private int selectedPosition = -1;
    private String homeworkId = "";
    private String homeworkName = "";
    private TextView homeworkNameView;
    private Button submitButton;
    /**
     * Read from the "isP" extra; it only chooses which tracking event a submit records.
     */
    boolean isPrivate = false;
    private List<Speech> speeches;
    private NoScrollGridView voiceGridView;
    private SpeechAdapter speechAdapter;
    private HomeworkArrangePresenter presenter;
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private DatePickerDialog deadlineDialog;
    private String deadlineText = "";
    /**
     * Last accepted deadline. The month is zero-based as in Calendar, so it is written out as
     * month + 1.
     */
    private int year, month, day;
    /**
     * 0 hides the parent-sign checkbox and forces its flag off on submit; 1 shows it and allows
     * the sign-sharing screen after a successful arrange. A missing extra gives 0.
     */
    private int homeworkType=0;

    @Bind(R.id.ck_sign_nature)
    CheckBox mCkSignNature;  //是否需要家长签字布置作业

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settinghomework);
        if (getIntent().hasExtra("homeworkId")) {
            this.homeworkId = getIntent().getStringExtra("homeworkId");
        }
        if (getIntent().hasExtra("homeworkName")) {
            this.homeworkName = getIntent().getStringExtra("homeworkName");
        }
        homeworkType=getIntent().getIntExtra("homeworkType",0);
        this.isPrivate = getIntent().getBooleanExtra("isP", false);
        // initViews must run before the presenter starts loading, because onClassListLoaded writes
        // into the classSelectAdapter created there.
        initViews();
        presenter = new HomeworkArrangePresenter(this);
        presenter.loadClassList(homeworkId);
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.but_submit);
        classListView = (ListViewforScrollView) findViewById(R.id.id_class);
        homeworkNameView = (TextView) findViewById(R.id.homework_name);
        homeworkNameView.setText("当前作业:" + homeworkName);
        submitButton.setOnClickListener(this);
        bindClickListener(R.id.btn_mouse, this);
        classSelectAdapter = new ClassSelectAdapter(this);
        classListView.setAdapter(classSelectAdapter);
        speeches = new ArrayList<>();
        voiceGridView = (NoScrollGridView) findViewById(R.id.gd_voice);
        speechAdapter = new SpeechAdapter(this, speeches);
        voiceGridView.setAdapter(speechAdapter);
        calendar.setTime(new Date());
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Deadline text is year-month-day with no zero padding. The month index is shifted by one
        // because Calendar.MONTH starts at 0, so index 0 is written as 1.
        deadlineText = year + "-" + (month + 1) + "-" + day;
        // The dialog opens on today's date, and this one instance is reused for every class row.
        deadlineDialog = new DatePickerDialog(this, dateSetListener,
                year, month, day);
        deadlineDialog.setCanceledOnTouchOutside(false);

        updateSignNatureVisibility();
    }

    public void updateSignNatureVisibility(){
        // Any value other than 0 or 1 leaves the checkbox with its layout visibility.
        switch (homeworkType){
            case 0:
                mCkSignNature.setVisibility(View.GONE);
                break;
            case 1:
                mCkSignNature.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void updateSubmitVisibility(final List<FenpeiClassList> list) {
        // As soon as one class is still unsent ("0"), the voice area and submit button are shown
        // and the loop stops. If every class is sent, the last pass leaves both hidden. An empty
        // list changes nothing.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsSend().equals("0")) {
                setVisibilityById(R.id.voice_layout, View.VISIBLE);
                setVisibilityById(R.id.but_submit, View.VISIBLE);
                break;
            } else {
                setVisibilityById(R.id.voice_layout, View.GONE);
                setVisibilityById(R.id.but_submit, View.GONE);
            }
        }
    }

    @Override
    public void onClassListLoaded(List<FenpeiClassList> list) {
        classSelectAdapter.setData(list);
        updateSubmitVisibility(list);
    }

    /**
     * Returns false when there are no classes. Otherwise it returns false only if a selected,
     * unsent class has no deadline or still holds the placeholder text. With nothing selected it
     * returns true, and the submit path then reports the missing selection.
     */
    private boolean isInfoComplete() {
        if (classSelectAdapter.getData() != null && classSelectAdapter.getData().size() > 0) {
            for (FenpeiClassList item : classSelectAdapter.getData()) {
                if ("0".equals(item.getIsSend())) {
                    if (item.isSelect()) {
                        if (item.getDeadlineTime() == null || "".equals(item.getDeadlineTime()) || "选择截止时间".equals(item.getDeadlineTime())) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_submit:
                // Disabled first so that repeated taps cannot send twice. Every branch that does
                // not reach the presenter turns it back on, and a failed arrange re-enables it
                // through the callbacks.
                submitButton.setEnabled(false);
                if (isInfoComplete()) {
                    if (isPrivate) {
                        trackEvent("100303");
                    } else {
                        trackEvent("100006");
                    }
                    // Builds the array by hand: one object per selected unsent class, each
                    // followed by a comma. For classes 7 and 9 with deadline D, the buffer becomes
                    // [{"classID":"7","deadlineTime":"D"},{"classID":"9","deadlineTime":"D"},
                    // before the last comma is cut and "]" is added.
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("[");
                    for (FenpeiClassList item : classSelectAdapter.getData()) {
                        if ("0".equals(item.getIsSend())) {
                            if (item.isSelect()) {
                                if (!StringUtils.isEmpty(item.getDeadlineTime())) {
                                    buffer.append("{").append("\"classID\"").append(":").append("\"" + item.getClassID() + "\"").append(",")
                                            .append("\"deadlineTime\"").append(":").append("\"" + item.getDeadlineTime() + "\"").append("}").append(",");
                                }
                            }
                        }
                    }
                    // A length of 1 means only "[" was written, so no class qualified. The break
                    // then leaves the switch without calling the presenter.
                    if ((buffer.length()) > 1) {
                        buffer.deleteCharAt(buffer.length() - 1);
                        classJson = buffer.append("]").toString();
                    } else {
                        showToast("请选择班级");
                        submitButton.setEnabled(true);
                        break;
                    }
                    // The flag is cleared even if the hidden checkbox was somehow checked, so type
                    // 0 always sends false.
                    if(homeworkType==0){
                        //该类型作业不需要签字
                        mCkSignNature.setChecked(false);
                    }
                    presenter.arrangeHomework(homeworkId, classJson, speechAdapter.getSpeeches(),mCkSignNature.isChecked());
                } else {
                    showToast("信息不完整,无法布置作业");
                    submitButton.setEnabled(true);
                }
                break;
            case R.id.btn_mouse:
                // Only one voice comment is allowed; the check reads the list given to
                // SpeechAdapter in initViews. The recording comes back through onActivityResult
                // under request code 1003.
                if (speeches.size() >= 1) {
                    showToast("最多只能有一条评语,不能再多了");
                    return;
                }
                Intent intent = new Intent(this, RecordActivity.class);
                startActivityForResult(intent, 1003);
                break;
        }
    }

    /**
     * 布置作业
     **/
    @Override
    public void onArrangeResult(boolean success, boolean signEnabled, String id, int categoryType) {
        // The screen-view event is recorded whether or not the arrange succeeded.
        Tracker tracker = ((PsdApplication) getApplication()).getTracker();
        tracker.trackScreenView("ActionCode", "102");
        tracker.setUserId(Token.getUserId());
        if (success) {
            // The sign-sharing screen opens only when the callback reports signing enabled and
            // this is type 1 homework. It receives the id passed to this callback, not the
            // homeworkId extra, and this screen finishes.
            if(signEnabled&&homeworkType==1){
                 //允许去分享配置签名
                Intent intent=new Intent(this,ParentSignShareActivity.class);
                intent.putExtra("homeworkId",id);
                intent.putExtra("homeworkName",homeworkName);
                startIntentAndFinish(intent);
            }else{
                // In every other success case the caller gets RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        } else {
            submitButton.setEnabled(true);
        }
        // This check is independent of success, so the lottery screen also starts when this screen
        // has just finished or the arrange failed.
        if (categoryType == 1) {
            startActivity(new Intent(this, LotteryActivity.class));
        }
    }

    /**
     * 布置作业
     **/
    @Override
    public void onArrangeFailed() {
        submitButton.setEnabled(true);
    }

    /**
     * Rows of the class list. isSend "0" marks a class that can still receive this homework, and
     * "1" marks one that already has it.
     */
    class ClassSelectAdapter extends BaseListAdapter<FenpeiClassList> {
        public ClassSelectAdapter(Context context) {
            super(context, null, R.layout.item_class_select);
        }

        @Override
        public void bindItem(final int position, ViewHolder viewHolder, final FenpeiClassList item) {
            viewHolder.setText(R.id.tv_title, item.getClassName());
            final TextView tv = (TextView) viewHolder.getView(R.id.tv_time);
            // These three checks pick the deadline label. An unsent class with no deadline shows
            // the blue prompt, a sent class with a deadline shows it in grey, and an unsent class
            // with a deadline shows it in blue.
            if (StringUtils.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
                tv.setText("选择截止时间");
                tv.setTextColor(Color.parseColor("#0099ff"));
            }
            if (!StringUtils.isEmpty(item.getDeadlineTime()) && "1".equals(item.getIsSend())) {
                tv.setText(item.getDeadlineTime() + "截止");
                tv.setTextColor(Color.parseColor("#cccccc"));
            }
            if (!StringUtils.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())) {
                tv.setText(item.getDeadlineTime() + "截止");
                tv.setTextColor(Color.parseColor("#0099ff"));
            }

            // Sent classes always show the disabled icon, whatever their isSelect value.
            if ("0".equals(item.getIsSend())) {
                if (item.isSelect()) {
                    viewHolder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_ok);
                } else {
                    viewHolder.setImageResource(R.id.btn_classselect, R.drawable.icon_unchecked);
                }
            } else {
                viewHolder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_no);
            }
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is remembered so that the shared dialog's listener knows which
                    // row to update.
                    selectedPosition = position;
                    deadlineDialog.show();
                }
            });
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any row can be toggled. For sent rows this has no visible or submitted
                    // effect, because both the icon and the submit path ignore their isSelect.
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

    /**
     * Accepts a date only if it is today or later, comparing the year, then the 1-based month,
     * then the day. For example, within the current year and month an earlier day is rejected with
     * a toast, while any day of a later month is accepted. Accepted values are copied into year,
     * month and day before updateDeadline runs.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year_, int monthOfYear, int dayOfMonth) {
            Calendar cs = Calendar.getInstance();
            int yearNow = cs.get(Calendar.YEAR);
            int monthNow = cs.get(Calendar.MONTH) + 1;
            int dayNow = cs.get(Calendar.DAY_OF_MONTH);
            if (year_ >= yearNow) {
                if (year_ == yearNow) {
                    if ((monthOfYear + 1) >= monthNow) {
                        if ((monthOfYear + 1) == monthNow) {
                            if (dayOfMonth >= dayNow) {
                                year = year_;
                                month = monthOfYear;
                                day = dayOfMonth;
                              updateDeadline();
                            } else {
                                showToast("截至时间不能早于当前时间哦");
                            }
                        } else {
                            year = year_;
                            month = monthOfYear;
                            day = dayOfMonth;
                           updateDeadline();
                        }
                    } else {
                        showToast("截至时间不能早于当前时间哦");
                    }
                } else {
                    year = year_;
                    month = monthOfYear;
                    day = dayOfMonth;
                   updateDeadline();
                }
            } else {
                showToast("截至时间不能早于当前时间哦");
            }
        }

        // Formats the stored date the same way initViews does and writes it into the row that was
        // tapped last. If no row has been tapped yet, only deadlineText changes.
        private void updateDeadline() {
            deadlineText = year + "-" + (month + 1) + "-" + day;
            if (selectedPosition >= 0) {
                classSelectAdapter.getData().get(selectedPosition).setDeadlineTime(deadlineText);
                classSelectAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                // A speech is added only for result code 302 with a non-null intent, and its path
                // is taken from the "recordPath" extra. Other result codes add nothing.
                if (resultCode == 302) {
                    if (data != null) {
                        String path = data.getStringExtra("recordPath");
                        Speech speech = new Speech();
                        speech.setUrl(path);
                        speechAdapter.addSpeech(speech);
                    }
                }
                break;
        }
    }
}
