/*
 * Collects a new class event: a title, content, a date that may not be later than today, and
 * pictures from the camera or the gallery. A tap on a grid item either opens the picture-source
 * panel or shows the picture in ZoomImageActivity. Results from those screens come back through
 * onActivityResult, which adds or removes grid items. Submit hands the grid data and classId to
 * ClassEventAddPresenter, which reads the text fields and date through the getters here and calls
 * back updateProgress, onSubmitSuccess and onSubmitFinished. On success, result code 300 tells
 * ClassEventActivity to reload.
 */
package com.fennorix.psdapp.ui.activity.more.classevent;

import android.app.Activity;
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

import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.more.classevent.ClassEventAddView;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.presenter.more.classevent.ClassEventAddPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.SelectImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.view.other.classevent.CameraGridView;

import java.io.File;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ClassEventAddActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener,ClassEventAddView {

 
    
    //日期下拉
 	private DatePickerDialog datePickerDialog;
 	/**
 	 * The picked date, with a 0-based month as Calendar and DatePickerDialog use it; it starts at
 	 * today.
 	 */
 	private int selectedYear;
 	private int selectedMonth;
 	private int selectedDay;

    private CameraGridView imageGrid = null;
    
    private View picSourcePanel = null;
   
    private ProgressBar progressBar = null;
    private TextView dateText;
    private EditText titleEdit = null;
    private EditText contentEdit = null;
     private ClassEventAddPresenter presenter = null;
     //拍照的时候缓存图片的地址
     private String cameraImagePath = null;
     
     /**
      * Grid position last opened in the viewer; it is removed if the viewer returns 301.
      */
     private int clickedImageIndex = 0;
     private String classId = null;
     private Button submitButton = null;
     private Calendar calendar = Calendar.getInstance(Locale.CHINA);
 	private Date today =new Date();
 					

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_event_add);
        classId = getIntent().getStringExtra("KEY_CLASS_ID");
        presenter = new ClassEventAddPresenter(getApplicationContext(), this);
        initViews();
    }
   
    
    private void initViews(){
        imageGrid = (CameraGridView) findViewById(R.id.gv_notice_image);
       
        picSourcePanel = findViewById(R.id.selectPicSourcePanel);
        progressBar =  (ProgressBar) findViewById(R.id.progressBar);
        titleEdit = (EditText) findViewById(R.id.et_title);
        contentEdit = (EditText) findViewById(R.id.et_content);
        submitButton = (Button)findViewById(R.id.but_submit);
        dateText = (TextView)findViewById(R.id.et_time);

        bindClickListener(R.id.et_time, this);
        bindClickListener(R.id.selectPicSourcePanel, this);
        bindClickListener(R.id.but_addcamera, this);
        bindClickListener(R.id.but_addpic, this);
        bindClickListener(R.id.but_cancel, this);
        bindClickListener(R.id.but_submit, this);
        bindClickListener(R.id.et_title,this);
        
        imageGrid.setOnItemClickListener(this);

        calendar.setTime(today);

 		selectedYear = calendar.get(Calendar.YEAR);
 		selectedMonth = calendar.get(Calendar.MONTH);
 		selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
 		
 		
 		//日期下拉
 		datePickerDialog = new DatePickerDialog(this,
 				dateSetListener, selectedYear,
 				selectedMonth, selectedDay);
 		datePickerDialog.setCanceledOnTouchOutside(false);
        
    
        // Shown as year-month-day with a 1-based month and no zero padding, so month index 2 and
        // day 5 appear as "3-5" after the year.
        dateText.setText(selectedYear+"-"+(selectedMonth+1)+"-"+selectedDay);
        

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
    	    NetworkUtils.hideSoftInput(this);
        ImageInfo image = imageGrid.getItem(position);
        // An item whose id is 1 opens the source panel instead of the viewer.
        if(image.getId() == 1) {
            picSourcePanel.setVisibility(View.VISIBLE);
        } else {
            clickedImageIndex = position;
            /* 图片浏览 */
            Intent intent = new Intent(this, ZoomImageActivity.class);
            //资源地址
            intent.putExtra("urls", new String[]{image.getUrl()});
            //要显示的位置
            intent.putExtra("index", position);
            // Request 1003, so a 301 result removes the clicked image.
            startActivityForResult(intent, 1003);
    	}
    }

    @Override
    public void onClick(View view) {
    	Intent intent = null;

    	switch(view.getId()) 
    	{
    	case R.id.et_time:
				datePickerDialog.show();
			
    	break;
    	
        case R.id.selectPicSourcePanel:
            picSourcePanel.setVisibility(View.GONE);
            break;
            
        case R.id.but_addcamera:
        	picSourcePanel.setVisibility(View.GONE);
        	// A fresh file path is made for each capture and passed to the camera through
        	// EXTRA_OUTPUT.
        	cameraImagePath = ImageUploader.createImagePath();
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
            intent.putExtra("android.intent.extra.videoQuality", 1);
            startActivityForResult(intent, 1001);
        	break;	
        	
        case R.id.but_addpic:
            intent = new Intent(this, SelectImageActivity.class);
            // The gallery picker is allowed 21 minus the current grid count; with 5 items in the
            // grid it may return 16.
            intent.putExtra("count", 21 - imageGrid.getCount());
            startActivityForResult(intent, 1002);
            picSourcePanel.setVisibility(View.GONE);
            break;
            
        case R.id.but_cancel:
            picSourcePanel.setVisibility(View.GONE);
            break;
            
        case R.id.but_submit:
            presenter.submit(imageGrid.getDatas(),classId);
            break;
    	} 	
    }

    
    
    /**
     * Rejects a date later than today with a message and keeps the previous date; otherwise it
     * stores the date and updates the text. Picker months are 0-based, hence month+1 is compared
     * against Month, which is already 1-based. For example, the same year and month with a day one
     * past today shows the message.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener= new DatePickerDialog.OnDateSetListener() {
		   @Override
		   public void onDateSet(DatePicker datePicker, int year,
                        int month, int day) {
			 final Calendar c = Calendar.getInstance();
			   int Year = c.get(Calendar.YEAR); //获取当前年份
			   int Month = c.get(Calendar.MONTH) + 1;//获取当前月份
			   int Day = c.get(Calendar.DAY_OF_MONTH);//获取当日期
			   if (year>Year) {
				   showMessage("请注意您的大事记时间");
			   }else if (year==Year) {
				   if ((month+1)>Month) {
					   showMessage("请注意您的大事记时间");
				   }else if ((month+1)==Month) {
					   if (day>Day) {
						   showMessage("请注意您的大事记时间");
					   }else {
						   selectedYear = year;
						   selectedMonth = month;
						   selectedDay = day;
						   updateDisplay();
					   }
				   }else {
					   selectedYear = year;
					   selectedMonth = month;
					   selectedDay = day;
					   updateDisplay();
				   }
			   }else {
				   selectedYear = year;
				   selectedMonth = month;
				   selectedDay = day;
				   updateDisplay();
			   }
		   }
		   
		   private void updateDisplay() {
			   dateText.setText(
						 selectedYear +"-"+ (selectedMonth + 1) +"-"+ (selectedDay));

				 }
	} ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 1001  // 拍照
                && resultCode == Activity.RESULT_OK) {
            addCameraImage(cameraImagePath);
        } else if(requestCode == 1002 // 图库选取
                && resultCode == Activity.RESULT_OK) {
            if(data == null)
                return;
            // Each gallery path becomes a type 1 item. Once the grid holds 21 items, its first
            // item is removed and any remaining paths are dropped.
            String[] paths = data.getExtras().getStringArray("images");
            for(String path : paths) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(path);
                addImage(imageInfo);

                if(imageGrid.getCount() == 21) {
                    imageGrid.removeItem(0);
                    break;
                }
            }
            imageGrid.refresh();
        } else if(requestCode == 1003 // 查看图片
                && resultCode == 301) {
            imageGrid.removeItem(clickedImageIndex);
        }
    }
    public void addCameraImage(String imagePath) {
        ImageInfo imageInfo = new ImageInfo();
        // A timestamp id keeps camera items from matching the id 1 that onItemClick checks.
        imageInfo.setId(System.currentTimeMillis());
        imageInfo.setType(1);
        imageInfo.setUrl(imagePath);
        addImage(imageInfo);
        updateImageGrid(21);
    }


    /**
     * When the grid has reached total items, its first item is removed before the grid is redrawn.
     */
    private void updateImageGrid(int total) {
        if(imageGrid.getCount() == total) {
            imageGrid.removeItem(0);
        }
        imageGrid.refresh();
    }

    /**
     * 上传进度
     * @param count 完成数
     * @param total 总数
     */
    @Override
    public void updateProgress(int count, int total) {
        if (count >= total) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        // Percentage from the counts, so 3 of 4 gives 75; the bar hides once count reaches total.
        progressBar.setProgress((int) (count / (float) total * 100));
    }

    public void addImage(ImageInfo image) {
        imageGrid.addItem(image);
    }


    @Override
    public String getEventTitle() {
        String title = titleEdit.getText().toString();
        return StringUtils.isEmpty(title) ? "": title;
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 清除用户拍照的图片
        ImageUploader.clearTempImages(".jpg");
    }

    @Override
    public String getContent() {
        String title = contentEdit.getText().toString();
        return StringUtils.isEmpty(title) ? "": title;
    }


	@Override
	public String getDate() {
        String dateE = dateText.getText().toString();
        return StringUtils.isEmpty(dateE) ? "" : dateE;

	}


	@Override
	public void onSubmitSuccess() {
        // Result 300 is what ClassEventActivity checks, for request 1001, before reloading its
        // list.
        setResult(300);
        finish();
        showToast("300101");
	}


	@Override
	public void onSubmitFinished() {
        // Lets the submit button take taps again once a submit attempt ends.
        submitButton.setClickable(true);
	}


}
