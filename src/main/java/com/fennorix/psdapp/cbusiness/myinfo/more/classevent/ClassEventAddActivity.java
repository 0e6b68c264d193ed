/*
 * Lets the user create a class event with a title, content, date and images, and hands submission
 * to ClassEventAddPresenter, which reads the fields back and reports results through the
 * ClassEventAddView methods. Images come either from the camera, whose output path is kept in
 * tempImagePath between launch and result, or from SelectImageActivity, which returns an array of
 * paths. All images are held in the CameraGridView. In that grid, an entry whose id is 1 opens the
 * image source panel, and any other entry opens a preview. The date text starts at today and is
 * replaced only by picked dates that are not after today. Temporary .jpg files are deleted when
 * the screen is destroyed.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.classevent;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.camera.SelectImageActivity;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ClassEventAddActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ClassEventAddView{
    private static final int ADDINIMG_CAMERA = 1001;
    private static final int ADDINIMG_PIC = 1002;
    /**
     * onActivityResult checks this request code together with result code 301 to remove the grid
     * entry at clickedIndex.
     */
    private static final int CHANGE_HEAD_REQUEST_CODE = 1003;
    /**
     * Caps the grid size. The album picker is asked for IMG_COUNT minus the current count, so a
     * grid holding 5 entries lets the picker return up to 16 paths.
     */
    private static final int IMG_COUNT = 21;

    private CameraGridView imageGrid = null;
    private View imageSourcePanel = null;
    private ProgressBar progressBar = null;

    private EditText titleEdit = null;
    private EditText contentEdit = null ;
    private ClassEventAddPresenter presenter = null;
    /**
     * Set just before the camera is launched and read back in onActivityResult, because the
     * capture writes to this file rather than returning the image.
     */
    private String tempImagePath = null;
    /**
     * Grid position of the image most recently opened for preview.
     */
    private int clickedIndex = 0;
    private String classId = null;
    private Button submitButton = null;

    /**
     * Used only in initViews to read today's year, month and day.
     */
    private Calendar calendar = Calendar.getInstance(Locale.CHINA);
    private Date currentDate = new Date();
    /**
     * The selected date, with a 0-based month as Calendar gives it. The date listener updates it
     * only when the picked date is not in the future.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;
    private TextView timeText;
    private DatePickerDialog datePickerDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_event_add);
        // The class id comes from the launching intent and is passed to the presenter unchanged on
        // submit.
        classId = getIntent().getStringExtra("KEY_CLASS_ID");
        presenter = new ClassEventAddPresenter(getApplicationContext(),this);
        initViews();
    }

    private void initViews(){
        imageGrid = (CameraGridView)findViewById(R.id.gv_notice_image);
        imageSourcePanel = findViewById(R.id.selectPicSourcePanel);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        titleEdit = (EditText)findViewById(R.id.et_title);
        contentEdit = (EditText)findViewById(R.id.et_content);
        submitButton = (Button) findViewById(R.id.but_submit);
        timeText = (TextView)findViewById(R.id.et_time);

        setClickListenerById(R.id.et_time, this);
        setClickListenerById(R.id.selectPicSourcePanel, this);
        setClickListenerById(R.id.but_addcamera, this);
        setClickListenerById(R.id.but_addpic, this);
        setClickListenerById(R.id.but_cancel, this);
        setClickListenerById(R.id.but_submit, this);
        setClickListenerById(R.id.et_title, this);


        imageGrid.setOnItemClickListener(this);

        // The selection and the dialog both start at today, so the first time the dialog opens it
        // shows the current date.
        calendar.setTime(currentDate);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this,dateSetListener,selectedYear,selectedMonth,selectedDay);
        datePickerDialog.setCanceledOnTouchOutside(false);

        // The month is shown plus one because Calendar months are 0-based, and there is no zero
        // padding, so month index 2, day 5 of year Y displays as "Y-3-5".
        timeText.setText(selectedYear+"-"+(selectedMonth + 1) + "-"+ selectedDay);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ABAppUtil.hideSoftInput(this);
        ImageInfo infoAt = imageGrid.getDataAt(position);
        // An id of 1 marks the add entry, so tapping it shows the camera/album panel instead of a
        // preview.
        if (infoAt.getId() == 1){
            imageSourcePanel.setVisibility(View.VISIBLE);
        } else {
            clickedIndex = position;
            // The preview is started without a result, and receives only the tapped image's URL
            // plus its grid position.
            Intent it_d = new Intent(this, ZoomImageActivity.class);
            it_d.putExtra("urls", new String[]{infoAt.getUrl()});
            it_d.putExtra("index", position);
            startActivity(it_d);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_addcamera:
                // Capturing needs both storage write and camera permission. If either is denied,
                // the user sees a toast and the camera is not launched.
                AndPermission.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                imageSourcePanel.setVisibility(View.GONE);
                                // A fresh path is made for every capture, so each photo gets its
                                // own file, and onActivityResult adds whatever file this field
                                // names.
                                tempImagePath = AddImageUtils.newJpgFilePath();
                                Intent it_c = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                File outpath = new File(tempImagePath);
                                it_c.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(outpath));
                                it_c.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(it_c, ADDINIMG_CAMERA);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast2("没有拍照权限，请检查手机权限");
                            }
                        })
                        .start();


                break;
            case R.id.but_addpic:
                //选取相册
                AndPermission.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent it_p = new Intent(ClassEventAddActivity.this, SelectImageActivity.class);
                                // Only the remaining capacity is requested from the picker, so
                                // picks stay within IMG_COUNT.
                                it_p.putExtra("count", IMG_COUNT - imageGrid.getCount());
                                startActivityForResult(it_p, ADDINIMG_PIC);
                                imageSourcePanel.setVisibility(View.GONE);
                            }
                        })
                        .onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                showToast2("没有读写文件权限，请检查手机权限");
                            }
                        })
                        .start();
                break;
            case R.id.et_time:
                datePickerDialog.show();
                break;
            case R.id.but_submit:
                // Passes the whole grid list, including its first entry. The presenter validates
                // this list and skips index 0 when building upload paths.
                presenter.submitEvent(imageGrid.getDatas(), classId);
                break;
            case R.id.selectPicSourcePanel:
                imageSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                imageSourcePanel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On a successful capture, the photo is added from the path saved before launch.
        if (requestCode == ADDINIMG_CAMERA && resultCode == RESULT_OK){
            addCapturedImage(tempImagePath);
        } else if (requestCode == ADDINIMG_PIC && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String[] urlss = bundle.getStringArray("images");

            // Paths are added one by one. Once the count reaches IMG_COUNT, the first entry is
            // removed and the loop stops. For example, with 19 entries and three picks: the first
            // pick makes 20, the second makes 21 and triggers the removal, and the third is not
            // added.
            for (String url : urlss){
                ImageInfo infoSelcted = new ImageInfo();
                infoSelcted.setType(1);
                infoSelcted.setUrl(url);
                addImage(infoSelcted);
                if (imageGrid.getCount() == IMG_COUNT){
                    imageGrid.removeData(0);
                    break;
                }
            }
            // The adapter is refreshed once after the batch rather than after each add.
            imageGrid.refreshAdapter();
            return;
        } else if (requestCode == CHANGE_HEAD_REQUEST_CODE && resultCode == 301){
            imageGrid.removeData(clickedIndex);
        }
    }

    /**
     * 显示拍摄的图片
     * @param imgPath
     */
    public void addCapturedImage(String imgPath){
        ImageInfo infoSelcted = new ImageInfo();
        // A millisecond timestamp id is never 1, so onItemClick treats the captured photo as an
        // image and not as the add entry.
        infoSelcted.setId(System.currentTimeMillis());
        infoSelcted.setType(1);
        infoSelcted.setUrl(imgPath);
        addImage(infoSelcted);
        // Applies the IMG_COUNT cap and refreshes the grid.
        updateImageGrid(IMG_COUNT);
    }

    /**
     * 数量达到上限时，移除第一项。
     */
    private void updateImageGrid(int max) {
        // The check is for equality only, so the first entry is dropped exactly when the count
        // reaches max.
        if (imageGrid.getCount() == max){
            imageGrid.removeData(0);
        }
        imageGrid.refreshAdapter();
    }

    @Override
    public void onStateChanged(int bytesWritten, int totalSize) {
        int progress;
        // The bar is hidden once written bytes reach the total. The presenter's failure path
        // passes 100,100 to hide it this way.
        if (bytesWritten >= totalSize){
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Float division gives a whole percentage, so 512 of 2048 bytes yields 25.
        progress = (int)((float)bytesWritten / (float)totalSize * 100);
        progressBar.setProgress(progress);
    }

    public void addImage(ImageInfo image) {
        imageGrid.addData(image);
    }

    @Override
    public String getEventTitle() {
        String title = titleEdit.getText().toString();
        // Never returns null; empty text becomes "". The same holds for getContent and getTime.
        return Util.isEmpty(title) ? "" : title;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes temporary .jpg files, which include camera captures made on this screen.
        AddImageUtils.deleteTempFilesWithSuffix(".jpg");
    }

    @Override
    public String getContent() {
        String content = contentEdit.getText().toString();
        return Util.isEmpty(content) ? "" : content;
    }

    @Override
    public String getTime() {
        String time = timeText.getText().toString();
        return Util.isEmpty(time) ? "" : time;
    }

    @Override
    public void onSaveSuccess() {
        // Result code 300 tells the caller an event was saved, then a usage statistic is recorded.
        setResult(300);
        finish();
        recordFunctionStat("300101");
    }

    @Override
    public void resetSubmitButton() {
        // Called by the presenter after every validation or network failure so the user can submit
        // again.
        submitButton.setClickable(true);
    }

    /**
     * Rejects future dates with a toast and keeps the previous selection. It compares year first,
     * then the 1-based month, then the day. For example, if today is the 10th of the current
     * month, picking the 12th shows the toast and picking the 9th is accepted.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // A fresh Calendar is read so the comparison uses the moment of picking, not the time
            // the screen was opened.
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            int currentMonth = calendar.get(Calendar.MONTH) + 1;
            int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
            if (year > currentYear){
                showToast2("请注意您的大事记时间");
            } else if (year == currentYear){
                if (monthOfYear + 1 > currentMonth){
                    showToast2("请注意您的大事记时间");
                } else if (monthOfYear + 1 == currentMonth){
                    if (dayOfMonth > currentDay){
                        showToast2("请注意您的大事记时间");
                    } else {
                        selectedYear = year;
                        selectedMonth = monthOfYear;
                        selectedDay = dayOfMonth;
                        updateDateText();
                    }
                } else {
                    selectedYear = year;
                    selectedMonth = monthOfYear;
                    selectedDay = dayOfMonth;
                    updateDateText();
                }
            } else {
                selectedYear = year;
                selectedMonth = monthOfYear;
                selectedDay = dayOfMonth;
                updateDateText();
            }
        }

        private void updateDateText() {
            // Uses the same unpadded year-month-day format as initViews, so getTime returns one
            // consistent shape.
            timeText.setText(selectedYear+"-"+(selectedMonth + 1) + "-"+ selectedDay);
        }
    };
}
