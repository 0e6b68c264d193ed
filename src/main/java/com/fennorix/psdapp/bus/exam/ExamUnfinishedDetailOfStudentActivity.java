/*
 * Shows one exam's detail to a student, using the homework detail layout, presenter and view
 * interface, and lets the student attach answer images from the gallery or the camera and then
 * hand them in. onCreate builds the presenter and asks it to load by the "HOMEWORK_ID" extra. The
 * presenter then calls back the set* methods, addHomeWorkImage, addAnswerImage and hwOverStatus to
 * fill the screen. Both grids open ImageDetailsActivity with a matching array of resource URLs, so
 * every adapter change is followed by rebuilding that array. On submit, the presenter reads the
 * answer paths back through getImageKeys and reports the outcome through submitOver.
 */
package com.fennorix.psdapp.bus.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentPresenter;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentView;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.io.File;
import java.util.List;

public class ExamUnfinishedDetailOfStudentActivity extends FatActivity implements View.OnClickListener,HomeworkDetailOfStudentView {
    private static final String TAG = "ExamUnfinishedDetailOfStudentActivity";

    private TextView tv_homework_title = null;
    private TextView tv_homework_subject = null;
    private TextView tv_homework_deadlineTime = null;
    private TextView tv_homework_describe = null;
    private GridView gv_homework_qimg = null;
    private GridView gv_homework_aimg = null;
    private Button but_submit = null;
    private Button but_addByPic = null;
    private Button but_addByCam = null;

    /**
     * Id read from the launching intent; the same value is used both to load the exam and to
     * submit it.
     */
    private String homewordID = null;
    private LoaderImage loaderImage=null;
    private HomeworkDetailOfStudentPresenter presenter = null;

    private CommonAdapter<String> homeWorkAdapter = null;
    private CommonAdapter<String> answerAdapter = null;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the gallery
     * pick, the image viewer and the camera apart.
     */
    private static final int TO_PHOTO = 1002;
    private static final int TO_OPENIMAGE = 1003;
    private static final int TO_CAMEIA = 1004;
    /**
     * Fixed file the camera writes into; every capture reuses and overwrites this same path.
     */
    private String capturePath = null;
    /**
     * Index of the answer image last opened in the viewer, so a delete result from it knows which
     * grid item to remove.
     */
    private int currOnclickImage = 0;

    /**
     * URL arrays for the viewer, kept index-aligned with the question grid and the answer grid;
     * tapping item 2 sends "postion" 2 with the whole array, so the viewer can page through every
     * image.
     */
    private String[] homeworkkeys,answerkeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofstudent);
        homewordID = getIntent().getStringExtra("HOMEWORK_ID");
        loaderImage=new LoaderImage(getApplicationContext(),90,65);
        presenter = new HomeworkDetailOfStudentPresenter(getApplicationContext(),this);
        // Computed once so the camera intent and the camera result refer to the same file.
        capturePath = ABFileUtil.getEmpDir()+"/TMP.jpg";
        initView();
        // Loading starts only after initView, because the callbacks write into the views and
        // adapters that initView creates.
        presenter.lodate(homewordID);
    }

    private void initView(){
        tv_homework_title = (TextView) findViewById(R.id.tv_homework_title);
        tv_homework_subject = (TextView) findViewById(R.id.tv_homework_subject);
        tv_homework_deadlineTime = (TextView) findViewById(R.id.tv_homework_deadlineTime);
        tv_homework_describe = (TextView) findViewById(R.id.tv_homework_describe);
        gv_homework_qimg = (GridView) findViewById(R.id.gv_homework_qimg);
        gv_homework_aimg = (GridView) findViewById(R.id.gv_homework_aimg);
        but_addByPic = (Button) findViewById(R.id.but_addByPic);
        but_addByCam = (Button) findViewById(R.id.but_addByCam);
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        but_addByPic.setOnClickListener(this);
        but_addByCam.setOnClickListener(this);
        // Starts with no data; question images arrive one at a time through addHomeWorkImage.
        homeWorkAdapter = new ImageGridViewAdapter(getApplicationContext(), null, R.layout.item_image);
        gv_homework_qimg.setAdapter(homeWorkAdapter);
        gv_homework_qimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String resPath = homeWorkAdapter.getItem(position);
                Intent intent=new Intent(ExamUnfinishedDetailOfStudentActivity.this,ImageDetailsActivity.class);
                // The viewer gets the resolved URL, not the raw path the adapter stores.
                intent.putExtra("image_path", ResBox.appServiceResource(resPath,false));
                intent.putExtra("postion",position);
                intent.putExtra("keys",homeworkkeys);
                startActivity(intent);
            }
        });
        answerAdapter = new AnswerGridAdapter(getApplicationContext(), null, R.layout.item_image);
        gv_homework_aimg.setAdapter(answerAdapter);
        gv_homework_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored before launching so that a 301 result removes exactly this item.
                currOnclickImage = position;
                String path =  answerAdapter.getItem(position);
                Intent intent=new Intent(ExamUnfinishedDetailOfStudentActivity.this, ImageDetailsActivity.class);
                intent.putExtra("image_path", ResBox.appServiceResource(path,false));
                intent.putExtra("postion",position);
                intent.putExtra("keys", answerkeys);
                // Deleting is offered only while the upload panel shows, i.e. before handing in.
                intent.putExtra("IS_EDIT", findViewById(R.id.operUploadPanel).getVisibility() == View.VISIBLE);
                // Started for a result because the viewer can report that the image was deleted.
                startActivityForResult(intent, TO_OPENIMAGE);
            }
        });
    }

    @Override
    public void addHomeWorkImage(String path) {
        homeWorkAdapter.addData(path);
        // The array is rebuilt in full after each addition so its length and order always match
        // the adapter; after three additions it holds three URLs in grid order.
        homeworkkeys=new String[homeWorkAdapter.getCount()];
        for(int i=0;i<homeWorkAdapter.getCount();i++)
        {
            homeworkkeys[i]=ResBox.appServiceResource(homeWorkAdapter.getItem(i), false);
        }


    }

    @Override
    public void addAnswerImage(String path) {
        answerAdapter.addData(path);
        resetAnswerKeys();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.but_submit:
                // The button shows a busy label and is disabled so the submission can't be sent
                // twice; submitOver restores it if sending fails.
                but_submit.setText("正在提交作业...");
                but_submit.setEnabled(false);
                presenter.submit(homewordID );
                break;
            case R.id.but_addByPic:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, TO_PHOTO);
                break;
            case R.id.but_addByCam:
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera save the full image to capturePath instead of
                // returning it in the result intent.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The image is already at capturePath, so the returned intent isn't needed here, unlike in
        // the gallery branch.
        if ((requestCode == TO_CAMEIA)&& (resultCode == Activity.RESULT_OK)) {
            presenter.sendImageFromUri(capturePath);
        }
        else if ((requestCode == TO_PHOTO)&& (resultCode == Activity.RESULT_OK )&& data != null) {
            // The gallery returns the chosen image as a content Uri in the result data.
            Uri uri = data.getData();
            presenter.sendImageFromUri(uri);
        }else if ((requestCode == TO_OPENIMAGE) && (resultCode == 301 )) {
            answerAdapter.removeData(currOnclickImage);
            resetAnswerKeys();
        }
    }

    /**
     * Entries arrive as Object and go through String.valueOf, so a null entry becomes the text
     * "null".
     */
    private void showAnswerList(Object[] imgArg) {
        for (Object an : imgArg) {
            answerAdapter.addData(String.valueOf(an));
        }
        resetAnswerKeys();
    }

    /** Rebuilds the viewer's URL array from the whole answer grid. */
    private void resetAnswerKeys() {
        // Called after every add or remove; an empty grid gives a zero-length array.
        answerkeys=new String[answerAdapter.getCount()];
        for(int i=0;i<answerAdapter.getCount();i++)
        {
            answerkeys[i]=ResBox.appServiceResource(answerAdapter.getItem(i),false);
        }
    }

    @Override
    public void setHwTitle(String title) {
        tv_homework_title.setText(title);
    }

    @Override
    public void setSubject(String subject) {
        tv_homework_subject.setText(subject);
    }

    @Override
    public void setDeadlineTime(String deadlineTime) {
        tv_homework_deadlineTime.setText(deadlineTime);
    }

    @Override
    public void setDescribe(String describe) {
        tv_homework_describe.setText(describe);
    }

    /**
     * Upload progress is not shown on this screen.
     */
    @Override
    public void onProgress(int curr, int total) {
    }

    @Override
    public String getImageKeys() {
        // Joins the raw answer paths, each followed by a comma, e.g. "a.jpg,b.jpg,"; with no
        // answers it returns the empty string.
        String keys = "";
        if(answerAdapter!=null&&answerAdapter.getCount()>=1){
            for(String key:answerAdapter.getData()){
                keys = keys+key+",";
            }
        }
        return keys;
    }

    @Override
    public void submitOver(boolean isScu) {
        if(isScu){
            // Result 300 tells the caller the submission succeeded before this screen closes.
            setResult(300);
            finish();
        }else{
            // On failure the button gets its normal label back and is enabled again for another
            // try.
            but_submit.setText("上传作业");
            but_submit.setEnabled(true);
        }
    }

    @Override
    public void hwOverStatus(boolean isOver,Object[] answerList,String correctLevel) {
        // A finished exam hides the upload panel, which also turns off deleting in the viewer, and
        // lists the answers already handed in; an unfinished one shows the panel so images can be
        // added.
        if(isOver){
            findViewById(R.id.operUploadPanel).setVisibility(View.GONE);
            showAnswerList(answerList);
        }else{
            findViewById(R.id.operUploadPanel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Question grid cell: loads the resolved URL of each stored path into the cell's ImageView
     * through the shared loaderImage.
     */
    private class ImageGridViewAdapter extends CommonAdapter<String> {
        public ImageGridViewAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }
        @Override
        public void convert(final int position, ViewHolder helper, String item) {
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item,false));



        }
    }

    /**
     * Answer grid cell, drawn the same way as a question cell.
     */
    private class AnswerGridAdapter extends CommonAdapter<String> {
        public AnswerGridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(final int position, ViewHolder helper, final String item) {
            ImageView itemImage = (ImageView) helper.getView(R.id.iv_imageContent);
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent),ResBox.appServiceResource(item,false));
        }
    }
}
