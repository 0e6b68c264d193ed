/*
 * Shows one class homework or exam to a student and lets them attach and submit answer photos.
 * onCreate reads the homework id, builds the views and then asks ExamDetailOfStudentPresenter to
 * load the homework. The presenter calls back through ExamDetailOfStudentView to fill the text,
 * the question grid and the answer grid, and to show or hide the upload panel. Photos picked from
 * the gallery or taken with the camera come back in onActivityResult; the presenter uploads them
 * and returns keys that are added to the answer grid. Submit sends the joined answer keys and, on
 * success, closes the screen with RESULT_OK.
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
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.busFront.ImageDetailsActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.io.File;
import java.util.List;

/**
 * @ClassName ExamDetailOfStudentActivity
 * @Description 班级作业/考试详情 学生版
 */
public class ExamDetailOfStudentActivity extends FatActivity implements View.OnClickListener, ExamDetailOfStudentView {
    /**
     * Request codes that tell onActivityResult which flow returned: camera capture, gallery pick,
     * or the image viewer opened from the answer grid.
     */
    private static final int TO_CAMEIA = 1001;
    private static final int TO_PHOTO = 1002;
    private static final int TO_OPENIMAGE = 1003;

    private TextView tv_exam_title = null;
    private TextView tv_exam_subject = null;
    private TextView tv_exam_deadlineTime = null;
    private TextView tv_exam_describe = null;

    private GridView gv_exam_qimg = null;
    private GridView gv_exam_aimg = null;

    private Button but_submit = null;
    private Button but_addByPic = null;
    private Button but_addByCam = null;

    /**
     * Homework id from the HOMEWORK_ID extra, used both to load the homework and to submit answers
     * for it.
     */
    private String homewordID = null;

    /**
     * Viewer-ready forms of the grid keys, rebuilt after every change so that the index passed as
     * postion points at the same image inside the viewer's keys array.
     */
    private String[] answerkeys;
    private String[] homeworkkeys;
    private LoaderImage loaderImage = null;
    private ExamDetailOfStudentPresenter presenter = null;

    private CommonAdapter<String> homeWorkAdapter = null;
    private CommonAdapter<String> answerAdapter = null;

    /**
     * Fixed file the camera writes to; each capture overwrites it, and this path is uploaded after
     * the camera returns OK.
     */
    private String capturePath = null;
    /**
     * Answer-grid position last opened in the viewer; onActivityResult removes this item when the
     * viewer returns result code 301.
     */
    private int currOnclickImage = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examdetail_ofstudent);

        homewordID = getIntent().getStringExtra("HOMEWORK_ID");

        loaderImage = new LoaderImage(getApplicationContext(), 90, 65);
        presenter = new ExamDetailOfStudentPresenter(getApplicationContext(), this);

        capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";

        // initView must run before lodate, because the presenter's callbacks write into the text
        // views and adapters that initView creates.
        initView();
        presenter.lodate(homewordID);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_exam_title = (TextView) findViewById(R.id.tv_exam_title);
        tv_exam_subject = (TextView) findViewById(R.id.tv_exam_subject);
        tv_exam_deadlineTime = (TextView) findViewById(R.id.tv_exam_deadlineTime);
        tv_exam_describe = (TextView) findViewById(R.id.tv_exam_describe);

        gv_exam_qimg = (GridView) findViewById(R.id.gv_exam_qimg);
        gv_exam_aimg = (GridView) findViewById(R.id.gv_exam_aimg);

        but_addByPic = (Button) findViewById(R.id.but_addByPic);
        but_addByCam = (Button) findViewById(R.id.but_addByCam);
        but_submit = (Button) findViewById(R.id.but_submit);

        // 事件
        but_submit.setOnClickListener(this);
        but_addByPic.setOnClickListener(this);
        but_addByCam.setOnClickListener(this);

        // 适配器
        homeWorkAdapter = new ImageGridViewAdapter(getApplicationContext(), null, R.layout.item_image);
        gv_exam_qimg.setAdapter(homeWorkAdapter);
        gv_exam_qimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String resPath = homeWorkAdapter.getItem(position);
                Intent intent = new Intent(ExamDetailOfStudentActivity.this, ImageDetailsActivity.class);
                intent.putExtra("image_path", ResBox.appServiceResource(resPath, false));
                intent.putExtra("postion", position);
                intent.putExtra("keys", homeworkkeys);
                startActivity(intent);
            }
        });
        answerAdapter = new AnswerGridAdapter(getApplicationContext(), null, R.layout.item_image);
        gv_exam_aimg.setAdapter(answerAdapter);
        gv_exam_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembered so that a delete result from the viewer knows which answer to drop.
                currOnclickImage = position;
                String path = answerAdapter.getItem(position);
                Intent intent =new Intent(ExamDetailOfStudentActivity.this,ImageDetailsActivity.class);
                intent.putExtra("image_path", ResBox.appServiceResource(path, false));
                intent.putExtra("postion", position);
                intent.putExtra("keys", answerkeys);
                // Deleting is offered only while the upload panel shows, i.e. before submitting.
                intent.putExtra("IS_EDIT", findViewById(R.id.operUploadPanel).getVisibility() == View.VISIBLE);
                // Started for a result so that a deletion made in the viewer comes back through
                // onActivityResult.
                startActivityForResult(intent, TO_OPENIMAGE);
            }
        });
    }

    @Override
    public void addExamImage(String path) {
        homeWorkAdapter.addData(path);
        // The whole key array is rebuilt on each added image, which keeps it the same length and
        // order as the grid.
        homeworkkeys=new String[homeWorkAdapter.getCount()];
        for (int i=0;i<homeWorkAdapter.getCount();i++){
            homeworkkeys[i] =ResBox.appServiceResource(homeWorkAdapter.getItem(i),false);
        }
    }

    @Override
    public void addAnswerImage(String path) {
        answerAdapter.addData(path);
        resetAnswerKeys();
    }

    /**
     * 按钮事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // The button stays disabled until submitOver re-enables it or the screen closes,
                // so it can't be tapped again while the request is pending.
                but_submit.setText("正在提交试卷...");
                but_submit.setEnabled(false);
                presenter.submit(homewordID);
                break;
            case R.id.but_addByPic:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, TO_PHOTO);
                break;
            case R.id.but_addByCam:
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // The camera writes the full image to capturePath instead of returning it in the
                // result Intent, which is why the TO_CAMEIA branch below ignores data.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;
        }

    }

    /**
     * 获取相册,相机 回掉的地址
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results match none of the branches and change nothing.
        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK) {
            presenter.sendImageFromUri(capturePath);
        } else if (requestCode == TO_PHOTO && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            presenter.sendImageFromUri(uri);
        } else if(requestCode == TO_OPENIMAGE && resultCode == 301){
            // Removing the item from the adapter and then rebuilding answerkeys keeps the viewer's
            // array in step with the grid.
            answerAdapter.removeData(currOnclickImage);
            resetAnswerKeys();
        }
    }

    /**
     * 填充答案图片
     *
     * @param imgArg
     */
    private void showAnswerList(Object[] imgArg) {
        // Called only for homework that is already submitted, so these keys come from the server's
        // answer list rather than from uploads.
        for (Object an : imgArg) {
            answerAdapter.addData(String.valueOf(an));
        }
        resetAnswerKeys();
    }

    /** Rebuilds the viewer's URL array from the whole answer grid. */
    private void resetAnswerKeys() {
        answerkeys=new String[answerAdapter.getCount()];
        for (int i=0;i<answerAdapter.getCount();i++){
            answerkeys[i] =ResBox.appServiceResource(answerAdapter.getItem(i),false);
        }
    }

    /**
     * 作业标题
     *
     * @param title
     */
    @Override
    public void setHwTitle(String title) {
        // An empty value leaves the layout's existing text in place; the other three setters below
        // follow the same rule.
        if (!Util.isEmpty(title))
            tv_exam_title.setText(title);
    }

    /**
     * 作业科目
     *
     * @param subject
     */
    @Override
    public void setSubject(String subject) {
        if (!Util.isEmpty(subject))
            tv_exam_subject.setText(subject);
    }

    /**
     * 作业时间
     *
     * @param deadlineTime
     */
    @Override
    public void setDeadlineTime(String deadlineTime) {
        if (!Util.isEmpty(deadlineTime))
            tv_exam_deadlineTime.setText(deadlineTime);
    }

    /**
     * 作业描述
     *
     * @param describe
     */
    @Override
    public void setDescribe(String describe) {
        if (!Util.isEmpty(describe))
            tv_exam_describe.setText(describe);
    }

    @Override
    public void onProgress(int curr, int total) {
        // TODO: http处理上传进度
    }

    /**
     * 获取上传答案图列表
     *
     * @return
     */
    @Override
    public String getImageKeys() {
        // Joins the raw answer keys, each followed by a comma: k1 and k2 give "k1,k2,". An empty
        // grid gives "", which the presenter treats as nothing to submit.
        String keys = "";
        if (answerAdapter == null || answerAdapter.getCount() < 1)
            return keys;
        for (String key : answerAdapter.getData()) {
            keys += key + ",";
        }
        return keys;
    }

    @Override
    public void submitOver(boolean isScu) {
        // On failure only the button is restored, so the student can retry; the answer grid is
        // kept as it is.
        if (isScu) {
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            but_submit.setText("上传试卷");
            but_submit.setEnabled(true);
        }
    }

    @Override
    public void hwOverStatus(boolean isOver, Object[] answerList) {
        // Submitted homework hides the upload panel, which also turns off deleting in the viewer,
        // and shows the stored answers; otherwise the panel stays available for new photos.
        if (isOver) {
            findViewById(R.id.operUploadPanel).setVisibility(View.GONE);
            showAnswerList(answerList);
        } else {
            findViewById(R.id.operUploadPanel).setVisibility(View.VISIBLE);
        }
    }

    /**
     * 试题显示适配器
     */
    private class ImageGridViewAdapter extends CommonAdapter<String> {

        public ImageGridViewAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            // Items are keys, and both adapters pass them through ResBox.appServiceResource before
            // loading, the same form used for the viewer arrays.
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false));
        }
    }

    /**
     * 学生答案图片显示适配器
     */
    private class AnswerGridAdapter extends CommonAdapter<String> {

        public AnswerGridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            ImageView view = helper.getView(R.id.iv_imageContent);
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false));
        }
    }



}
