/*
 * Lets a teacher assign an existing homework to classes. It loads the class list through
 * HomeworkArrangePresenter and lets the teacher tick unsent classes and pick a deadline for each
 * with one shared date dialog. One voice comment can be recorded, and the choices are submitted as
 * a JSON array of class ids and deadlines; the presenter answers through showClassList,
 * enableSubmitButton and onHomeworkPublished. selectedPosition links the list adapter to the date
 * dialog: a tap on a row's deadline stores its position, and a confirmed date is written back to
 * that row.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.arrange.HomeworkClassView;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.teacher.FenpeiClassList;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.homework.HomeworkArrangePresenter;
import com.fennorix.psdapp.ui.activity.common.RecordActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;
import com.fennorix.psdapp.ui.view.record.RecordManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *  布置作业界面
 */
public class SettingHomeworkActivity extends BaseActivity implements View.OnClickListener,
        CalendarView.OnDateChangeListener, HomeworkClassView<FenpeiClassList> {
    private Button submitButton;
    private ListViewforScrollView classListView;
    private ClassSelectAdapter classAdapter;
    private DatePickerDialog datePickerDialog;
    private NoScrollGridView voiceGridView;
    private TextView homeworkNameView;

    private HomeworkArrangePresenter presenter;
    private SpeechAdapter voiceAdapter;
    private List<Speech> speechList;

    @Bind(R.id.ck_sign_nature)
    CheckBox mCkSignNature;

    private String homeworkName = "";
    private String homeworkId = "";
    /**
     * Last accepted deadline date; the month is zero-based as Calendar returns it, so the string
     * forms add one.
     */
    private int selectedYear,selectedMonth,selectedDay;
    /**
     * Deadline text in year-month-day form without zero padding, built the same way in initViews
     * and updateDeadline.
     */
    private String selectedDeadline = "";
    private String classJson = "";

    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private Date currentDate = new Date();
    /**
     * Index of the class row whose deadline text was tapped last; it is -1 until such a tap, and
     * while it is -1 a confirmed date is not stored on any row.
     */
    private int selectedPosition = -1;
    /**
     * Read from the homeworkType extra; 0 hides the sign checkbox and forces it unchecked on
     * submit, 1 shows it and allows the parent-sign screen after publishing.
     */
    private int homeworkType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settinghomework);
        // Both extras default to empty strings, so a missing id reaches loadClassList as an empty
        // string.
        if(getIntent().hasExtra("homeworkId")){
            homeworkId = getIntent().getStringExtra("homeworkId");
        }
        if(getIntent().hasExtra("homeworkName")){
            homeworkName = getIntent().getStringExtra("homeworkName");
        }
        homeworkType = getIntent().getIntExtra("homeworkType",0);
        initViews();
        // Must follow initViews, which creates the presenter.
        presenter.loadClassList(homeworkId);
    }

    private void initViews(){
        submitButton = (Button) findViewById(R.id.but_submit);
        classListView = (ListViewforScrollView) findViewById(R.id.id_class);
        classAdapter = new ClassSelectAdapter(this);
        homeworkNameView = (TextView) findViewById(R.id.homework_name);
        // Starts both the shared date dialog and the default deadline at today's date.
        calendar.setTime(currentDate);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        homeworkNameView.setText("当前作业:" + homeworkName);
        // With Calendar's zero-based month, a MONTH value of 2 becomes 3 here, so the string reads
        // year-3-day.
        selectedDeadline = selectedYear + "-" +(selectedMonth + 1)+"-"+selectedDay;
        // dateSetListener is a field initializer, so it is already set here even though it is
        // declared further down.
        datePickerDialog = new DatePickerDialog(this,dateSetListener,selectedYear,selectedMonth,selectedDay);
        datePickerDialog.setCanceledOnTouchOutside(false);
        classListView.setAdapter(classAdapter);

        presenter = new HomeworkArrangePresenter(this);
        submitButton.setOnClickListener(this);
        bindClickListener(R.id.btn_mouse,this);
        speechList = new ArrayList<>();
        voiceGridView = (NoScrollGridView) findViewById(R.id.gd_voice);
        voiceAdapter = new SpeechAdapter(this,speechList);
        voiceGridView.setAdapter(voiceAdapter);
        updateSignNatureVisibility();
    }

    public void updateSignNatureVisibility(){
        // Types other than 0 and 1 leave the checkbox at its layout visibility.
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
     * 检查选中的未布置班级是否都已填写截止时间
     */
    private boolean canSubmit(){
        // An empty or missing list counts as not submittable. Only rows that are unsent and
        // selected are checked, and any such row whose deadline is null, empty or the literal 填写时间
        // blocks submission. With no row selected the method still returns true, and onClick then
        // reports that no class was chosen.
        if(classAdapter.getData() != null && classAdapter.getData().size() > 0){
            for (FenpeiClassList list : classAdapter.getData()){
                if("0".equals(list.getIsSend())){ //未提交的班级
                    if(list.isSelect()){ //被选中
                        if(list.getDeadlineTime() == null || "".equals(list.getDeadlineTime()) ||
                                "填写时间".equals(list.getDeadlineTime())){ //未选择截止时间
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
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.but_submit:
                // Disabled first so repeated taps cannot submit twice; each local failure path
                // re-enables it, and otherwise it stays off until enableSubmitButton or a failed
                // onHomeworkPublished.
                submitButton.setEnabled(false);
                if(canSubmit()){
                    StringBuffer buff = new StringBuffer();
                    buff.append("[");
                    for (FenpeiClassList list : classAdapter.getData()){
                        // Same filter as canSubmit plus a non-empty deadline; each matching row
                        // adds one object and a comma, so two rows give
                        // [{"classID":"a","deadlineTime":"d"},{...}] once the trailing comma is
                        // removed.
                        if("0".equals(list.getIsSend()) && list.isSelect() && !StringUtils.isEmpty(list.getDeadlineTime())){
                            buff.append("{")
                                    .append("\"classID\"").append(":").append("\""+list.getClassID()+"\"").append(",")
                                    .append("\"deadlineTime\"").append(":").append("\"" +list.getDeadlineTime()+ "\"")
                                    .append("}").append(",");
                        }
                    }
                    // A length of 1 means only "[" was written, so no class qualified.
                    if(buff.length() > 1){
                        buff.deleteCharAt(buff.length() - 1);
                        classJson = buff.append("]").toString();
                        if(homeworkType == 0){
                            // For type 0 the hidden checkbox is cleared, so the sign flag passed
                            // on is false.
                            mCkSignNature.setChecked(false);
                        }

                        presenter.submitHomework(homeworkId,classJson,voiceAdapter.getSpeechData(),mCkSignNature.isChecked());
                    } else {
                        showToast("请选择班级");
                        submitButton.setEnabled(true);
                    }
                } else {
                    showToast("信息不完整,无法布置作业");
                    submitButton.setEnabled(true);
                }
                break;
            case R.id.btn_mouse:
                // Caps voice comments at one; the count is taken from speechList, the list handed
                // to SpeechAdapter.
                if(speechList.size() >= 1){
                    showToast("最多只能有一条评语,不能再多了");
                    return;
                }
                // 1003 is the request code that onActivityResult matches to add the recording.
                startActivityForResult(new Intent(this,RecordActivity.class),
                        1003);
                break;
            default:
                break;
        }
    }

    @Override
    public void showClassList(List<FenpeiClassList> list) {
        classAdapter.setData(list);
        updateButtonsVisibility(list);
    }

    public void updateButtonsVisibility(List<FenpeiClassList> list){
        // The first unsent row shows the voice area and submit button and ends the loop; if every
        // row is sent both end up hidden, and an empty list leaves them as they were.
        for (int i = 0;i < list.size();i++){
            if (list.get(i).getIsSend().equals("0")){
                setViewVisibility(R.id.voice_layout,View.VISIBLE);
                setViewVisibility(R.id.but_submit,View.VISIBLE);
                return;
            } else{
                setViewVisibility(R.id.voice_layout,View.GONE);
                setViewVisibility(R.id.but_submit,View.GONE);
            }
        }
    }

    @Override
    public void enableSubmitButton() {
        submitButton.setEnabled(true);
    }

    @Override
    public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {

    }

    /**
     * activity returns.
     * @param requestCode the requestCode
     * @param resultCode the resultCode
     * @param data the intent data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 1003){
            // Only result code 302 with data counts; its recordPath extra becomes the url of a new
            // Speech added to the voice adapter.
            if(resultCode == 302 && data != null){
                String videoPath = data.getStringExtra("recordPath");
                Speech speech1 = new Speech();
                speech1.setUrl(videoPath);
                voiceAdapter.addSpeech(speech1);
            }
        }
    }

    @Override
    public void onHomeworkPublished(boolean success,boolean isNeedSign,String shareUrl,int lotteryType) {
        if(success){
            // On success the same EventMessage object is posted with 12020, then re-tagged with
            // 12021 and posted again.
            EventMessage eventMessage = new EventMessage(12020);
            EventBus.getDefault().post(eventMessage);

            eventMessage.setWhat(12021);
            EventBus.getDefault().post(eventMessage);
            // The parent-sign share screen opens only when signing is required and homeworkType is
            // 1; otherwise the activity finishes with RESULT_OK.
            if(isNeedSign && homeworkType == 1){
                Intent intent=new Intent(this,ParentSignShareActivity.class);
                intent.putExtra("homeworkId",homeworkId);
                intent.putExtra("homeworkName",homeworkName);
                startIntentAndFinish(intent);
            }else{
                setResult(RESULT_OK);
                finish();
            }
        } else {
            submitButton.setEnabled(true);
        }
        // Checked after both branches, so a lotteryType of 1 starts LotteryActivity whether or not
        // publishing succeeded.
        if(lotteryType == 1){
            startActivity(new Intent(this,LotteryActivity.class));
        }
    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int paramInt) {
            Calendar cal = Calendar.getInstance();
            int currentYear = cal.get(Calendar.YEAR);
            int currentMonth = cal.get(Calendar.MONTH) + 1;
            int currentDay = cal.get(Calendar.DAY_OF_MONTH);
            if(year < currentYear){
                showToast("截至时间不能早于当前时间哦");
                return;
            } else if(year == currentYear){
                if(month + 1 < currentMonth){
                    showToast("截至时间不能早于当前时间哦");
                    return;
                } else if((month + 1) == currentMonth){
                    if(paramInt < currentDay){
                        showToast("截至时间不能早于当前时间哦");
                        return;
                    } else {
                        selectedYear = year;
                        selectedMonth = month;
                        selectedDay = paramInt;
                        updateDeadline();
                    }
                } else {
                    selectedYear = year;
                    selectedMonth = month;
                    selectedDay = paramInt;
                    updateDeadline();
                }
            } else {
                selectedYear = year;
                selectedMonth = month;
                selectedDay = paramInt;
                updateDeadline();
            }
        }

        private void updateDeadline(){
            // Written to the class at selectedPosition and redrawn, which is how a row's deadline
            // text changes.
            selectedDeadline = selectedYear + "-" +(selectedMonth + 1)+"-"+selectedDay;
            if(selectedPosition >= 0){
                classAdapter.getData().get(selectedPosition).setDeadlineTime(selectedDeadline);
                classAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Renders each FenpeiClassList row and edits the items in place; its data list is the one
     * canSubmit and onClick read.
     */
    class ClassSelectAdapter extends BaseListAdapter<FenpeiClassList>{
        public ClassSelectAdapter(Context context) {
            super(context, null, R.layout.item_class_select);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, final FenpeiClassList item) {
            viewHolder.setText(R.id.tv_title,item.getClassName());
            TextView tvDeadLine = (TextView) viewHolder.getView(R.id.tv_time);
            // Three text cases: unsent without a deadline shows a blue prompt, sent with a
            // deadline shows it in grey, and unsent with a deadline shows it in blue; a sent row
            // without a deadline matches none of them.
            if(StringUtils.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())){
                tvDeadLine.setText("选择截止时间");
                tvDeadLine.setTextColor(Color.parseColor("#0099ff"));
            }
            if(!StringUtils.isEmpty(item.getDeadlineTime()) && "1".equals(item.getIsSend())){
                tvDeadLine.setText(item.getDeadlineTime()+ "截止");
                tvDeadLine.setTextColor(Color.parseColor("#cccccc"));
            }
            if(!StringUtils.isEmpty(item.getDeadlineTime()) && "0".equals(item.getIsSend())){
                tvDeadLine.setText(item.getDeadlineTime()+ "截止");
                tvDeadLine.setTextColor(Color.parseColor("#0099ff"));
            }
            if("0".equals(item.getIsSend())){ //未布置
                if(item.isSelect()){ //已选中
                    viewHolder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_ok);
                } else{  //未选中
                    viewHolder.setImageResource(R.id.btn_classselect, R.drawable.icon_unchecked);
                }
            } else{ //已布置
               viewHolder.setImageResource(R.id.btn_classselect, R.drawable.icon_checked_no);
            }

            tvDeadLine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only unsent rows open the shared dialog, after recording which row the
                    // chosen date belongs to.
                    if("0".equals(item.getIsSend())){
                        selectedPosition = position;
                        datePickerDialog.show();
                    }
                }
            });
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles selection on any row, sent or not; submission ignores selection on
                    // rows whose isSend is not 0.
                    if(!item.isSelect()){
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
        RecordManager.release();
    }
}
