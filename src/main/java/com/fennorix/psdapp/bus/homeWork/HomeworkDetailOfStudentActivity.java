/*
 * Shows one homework to a student and lets them answer it. The homework id from the intent goes to
 * the presenter, which calls back into the view methods here to fill the title, subject, deadline,
 * description and question-image grid, then `hwOverStatus` picks a mode. In the finished mode, the
 * graded answer images and a rank badge are shown read-only. In the open mode, the student picks,
 * edits or deletes up to six local photos, then submits. Submitting uploads the photos through
 * `AddImageUtils`, keeps the returned path in `ImageKey` and calls `presenter.submit`;
 * `getImageKeys` exposes that path and `submitOver` gets the outcome.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABFileUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.common.http.ResBox;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.io.File;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.HttpHostConnectException;

public class HomeworkDetailOfStudentActivity extends FatActivity implements View.OnClickListener, HomeworkDetailOfStudentView , AdapterView.OnItemClickListener{
    private static final String TAG = "HomeworkDetailActivity";
    private LoaderImage loaderImage ;
    /**
     * Request code for the picker (`AddImageActivity`); its result adds type-1 items to `datas`.
     */
    private static final int TO_PHOTO = 1002 ;
    private static final int TO_OPENIMAGE = 1003 ;
    private TextView tv_homework_title = null;
    private TextView tv_homework_subject = null;
    private TextView tv_homework_deadlineTime = null;
    private TextView tv_homework_describe = null;
    private GridView gv_homework_qimg = null;
    private GridView gv_homework_aimg = null;
    private Button but_submit = null;
    private ImageView img_pipan ;
    private String homewordID = null;
    private String ImageKey ;
    private HomeworkDetailOfStudentPresenter presenter = null;
    private CommonAdapter<String> homeWorkAdapter = null;
    private CommonAdapter<ImageInfo> answerAdapter = null;
    /**
     * Request code for `EditImageActivity`, whose result replaces or removes `tempImageInfo`.
     */
    private static final int TO_CAMEIA = 1001;
    private String capturePath = null;
    private View addHome;
    /**
     * Answer item last tapped in open mode; `onActivityResult` edits or removes this exact object,
     * so it must still be in `datas`.
     */
    private ImageInfo tempImageInfo ;//临时图片信息
    private int currOnclickImage = 0;
    /**
     * Add-picture placeholder (type 0, id 1), created only in open mode and put back at index 0
     * whenever the photo count drops below six.
     */
    private ImageInfo headImageInfo ;
    /**
     * Chooses the answer grid's tap behaviour: zoom when true, pick or edit when false.
     */
    private boolean isfinish ;
    private boolean isSu = false;
    /**
     * Resolved question-image URLs, rebuilt in full on each `addHomeWorkImage` and passed as
     * "keys" to the zoom screen.
     */
    private String[] homeworkkeys  ;

    /**
     * Resolved answer-image URLs, built once in `showAnswerList`.
     */
    private String[] answerkeys ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofstudent);
        // `getStringExtra` gives null when the extra is missing, and that null is passed on to the
        // presenter.
        homewordID = getIntent().getStringExtra("HOMEWORK_ID");
        loaderImage = new LoaderImage(getApplicationContext(), 90, 65);
        presenter = new HomeworkDetailOfStudentPresenter(getApplicationContext(),this);
        // One fixed temp path under the app's temp directory.
        capturePath = ABFileUtil.getEmpDir() + "/TMP.jpg";
        initView();
        // Runs after `initView` because the presenter's callbacks write into the views and
        // adapters set up there.
        presenter.lodate(homewordID);
    }
    /**
     * Maps the grade to a badge in reverse order, e.g. level 2 shows rank3 and level 4 shows
     * rank1. Any other value leaves the badge as `hwOverStatus` set it: visible with no new
     * background.
     */
    private void showLevel(int level) {
        switch (level){
            case 1:
                img_pipan.setVisibility(View.VISIBLE);
                img_pipan.setBackgroundResource(R.drawable.rank4);
                break;
            case 2:
                img_pipan.setVisibility(View.VISIBLE);
                img_pipan.setBackgroundResource(R.drawable.rank3);
                break;
            case 3:
                img_pipan.setVisibility(View.VISIBLE);
                img_pipan.setBackgroundResource(R.drawable.rank2);

                break;
            case 4:
                img_pipan.setVisibility(View.VISIBLE);
                img_pipan.setBackgroundResource(R.drawable.rank1);
                break;
            default :

                break;
        }

    }

    /**
     * Answer items for the grid. Type 0 is the placeholder, type 1 a local photo path, type 3 a
     * server key. Open mode keeps at most seven entries with the placeholder, or six photos
     * without it.
     */
    private List<ImageInfo> datas = new ArrayList<>();

    private void initView() {
        img_pipan = (ImageView) findViewById(R.id.img_pipan);
        tv_homework_title = (TextView) findViewById(R.id.tv_homework_title);
        tv_homework_subject = (TextView) findViewById(R.id.tv_homework_subject);
        tv_homework_deadlineTime = (TextView) findViewById(R.id.tv_homework_deadlineTime);
        tv_homework_describe = (TextView) findViewById(R.id.tv_homework_describe);
        gv_homework_qimg = (GridView) findViewById(R.id.gv_homework_qimg);
        // Keeps the grid from taking focus, so it does not pull the scroll view away from the top
        // set just below.
        gv_homework_qimg.setFocusable(false);
        ScrollView scrollview = (ScrollView) findViewById(R.id.scrollView);
        scrollview.smoothScrollTo(0, 0);
        gv_homework_aimg = (GridView) findViewById(R.id.gv_homework_aimg);
        addHome = findViewById(R.id.layout_add_homework);//添加图片布局
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setOnClickListener(this);
        addHome.setOnClickListener(this);
        // Starts with no data; items arrive one by one through `addHomeWorkImage`.
        homeWorkAdapter = new ImageGridViewAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        gv_homework_qimg.setAdapter(homeWorkAdapter);
        gv_homework_qimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Resolves every item's URL on each tap, so the zoom screen gets the full set and
                // opens at the tapped `position`.
                String tempString[] = new String[homeWorkAdapter.getCount()];
                for (int i = 0; i < homeWorkAdapter.getCount(); i++) {
                    tempString[i] = ResBox.appServiceResource(homeWorkAdapter.getItem(i), false);
                }
                Intent intent = new Intent(HomeworkDetailOfStudentActivity.this, ZoomImageActivity.class);
                intent.putExtra("urls", tempString);
                intent.putExtra("index", position);
                intent.putExtra("keys",homeworkkeys);
                startActivity(intent);
            }
        });
        answerAdapter = new AnswerGridAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        gv_homework_aimg.setAdapter(answerAdapter);
        gv_homework_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Finished mode zooms over all answer images. Open mode opens the picker for the
                // placeholder and the editor for a photo.
                if(isfinish){
                    currOnclickImage = position;
                    String tempString[] = new String[datas.size()];
                    for (int i = 0; i < datas.size(); i++) {
                        tempString[i] = ResBox.appServiceResource(datas.get(i).getKey(), false);
                    }
                    Intent intent = new Intent(HomeworkDetailOfStudentActivity.this, ZoomImageActivity.class);
                    intent.putExtra("urls", tempString);
                    intent.putExtra("index", position);
                    intent.putExtra("keys",answerkeys);
                    startActivity(intent);
                }else{
                    ImageInfo imageInfo = answerAdapter.getItem(position);
                    tempImageInfo = imageInfo;
                    if (imageInfo.getId() == 1) {//如果点击的是添加图片   跳转至相册
                        Intent intent = new Intent(HomeworkDetailOfStudentActivity.this, AddImageActivity.class);
                        // Allows only enough picks to reach seven entries. With the placeholder
                        // and two photos, 7 - 3 = 4 may be picked, for six photos in all.
                        intent.putExtra("count", 7 - datas.size());
                        startActivityForResult(intent, TO_PHOTO);
                    } else {//如果点击的是 上传的 作业图片  跳转至编辑界面 删除
                        currOnclickImage = position;
                        Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                        intent.putExtra("url", imageInfo.getUrl());
                        startActivityForResult(intent, TO_CAMEIA);
                    }
                }
            }
        });
    }
    @Override
    public void addHomeWorkImage(String key)
    {
        // Rebuilds the whole key array after each add, so it always matches the adapter's order
        // and count.
        homeWorkAdapter.addData(key);
        homeworkkeys = new String[homeWorkAdapter.getCount()];
        for (int i = 0; i < homeWorkAdapter.getCount(); i++) {
            homeworkkeys[i] = ResBox.appServiceResource(homeWorkAdapter.getItem(i), false);
        }
    }

    @Override
    public void addAnswerImage(String key) {

    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.layout_add_homework:
                intent = new Intent(this, AddImageActivity.class);
                // Same limit as the placeholder tap in the grid.
                intent.putExtra("count", 7 - datas.size());
                startActivityForResult(intent, TO_PHOTO);
                break;
            case R.id.but_submit: //上传作业
                sendActioncode("100005");
                // A size of one or less means only the placeholder is there (or nothing), so there
                // is no photo to send.
                if(datas.size() <=1){
                    showToastMessage("请完善作业");
                    return ;
                }
                // Disables the button so a second tap cannot start a parallel upload.
                but_submit.setText("正在提交作业...");
                but_submit.setEnabled(false);

                // The array has one slot per item. The placeholder's slot stays null, and local
                // photos (type 1) get their file path.
                String[] images = new String[datas.size()];
                for (int i = 0; i < images.length; i++) {
                    ImageInfo imageInfo = datas.get(i);
                    if(imageInfo.getType() != 0){
                        images[i] = imageInfo.getUrl();
                    }
                }
                AddImageUtils.uploadImages(new FastHttpResponseHandler(this) {
                    @Override
                    public void onResponse(Response response) {
                        if (!response.isSucceed()) {
                            but_submit.setText("上传作业");
                            but_submit.setEnabled(true);
                        } else if (response.isSucceed()) {
                            // Keeps the upload's "path" for `getImageKeys`, then submits. The
                            // button stays disabled until `submitOver` answers.
                            ImageKey = response.getString("path");
                            but_submit.setEnabled(false);
                            presenter.submit(homewordID);
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // Checks the exception type first, then the status code; 0 means no HTTP
                        // response came back at all.
                        if (error instanceof HttpHostConnectException) {
                            showToastMessage("网络连不上服务器请检查网络");
                        } else if (error instanceof SocketTimeoutException) {
                            showToastMessage("网速不给力,超时了,请重新上传");
                        } else if (statusCode == 0) {
                            showToastMessage("手机网络不可用");
                        } else if (statusCode == 404) {
                            showToastMessage("没有找到服务");
                        } else {
                            showToastMessage("您的手机网络有点问题 ~ ");
                        }
                        but_submit.setText("上传作业");
                        but_submit.setEnabled(true);
                    }
                }, images);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is `RESULT_OK`. Each picked path becomes a type-1 item. When the list hits seven, the
        // head (the placeholder) is dropped and later picks are ignored. Example: placeholder plus
        // five photos, two picked: the first makes seven, the head goes, the second is dropped.
        if(requestCode == TO_PHOTO && resultCode == -1 && data!=null){//添加图片
            String[] result = data.getExtras().getStringArray("images");
            for (String s : result) {
                ImageInfo info = new ImageInfo();
                info.setType(1);
                info.setUrl(s);
                datas.add(info);
                if(datas.size() ==7){
                    datas.remove(0);
                    break;
                }
            }
            answerAdapter.setData(datas);
            // Once a photo is chosen, the grid with its own placeholder takes the place of the
            // separate add layout.
            addHome.setVisibility(View.GONE);
            gv_homework_aimg.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
            return ;
        }
        if (requestCode == TO_CAMEIA && tempImageInfo!=null) {//点击图片
            // Edited: the old file is deleted and the item takes the edited path returned as
            // "url". 301 means the user chose delete.
            if (-1 == resultCode) {
                new File(tempImageInfo.getUrl()).delete();
                tempImageInfo.setUrl(data.getStringExtra("url"));
                answerAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                // With six photos and no placeholder, the placeholder goes back first. Example:
                // six photos → add head (7) → remove item → head plus five.
                if(datas.size() ==6 && datas.get(0).getType() != 0){
                    datas.add(0,headImageInfo);
                }
                datas.remove(tempImageInfo);
                answerAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * Wraps each server key as a type-3 item, then resolves the keys in list order for the zoom
     * screen.
     */
    private void showAnswerList(Object[] imgArg)
    {
        for(Object an : imgArg)
        {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setType(3);
            imageInfo.setKey(String.valueOf(an));
            datas.add(imageInfo);
        }
      answerAdapter.addData(datas);
        answerkeys = new String[datas.size()];
        for (int i = 0; i < datas.size(); i++) {
            answerkeys[i] = ResBox.appServiceResource(datas.get(i).getKey(), false);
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
    public void setDescribe(String descirbe) {
        tv_homework_describe.setText(descirbe);
    }
    @Override
    public void onProgress(int curr, int total) {

    }

    @Override
    public String getImageKeys() {
        // Never returns null, so callers get "" when no upload succeeded.
        return Util.isEmpty(ImageKey) ? "" : ImageKey;
    }

    @Override
    public void submitOver(boolean isScu) {
        // Success closes the screen with `RESULT_OK`; failure makes the button usable again for a
        // retry.
        if(isScu)
        {
            setResult(-1);
            finish();
        }else {
            but_submit.setText("上传作业");
            but_submit.setEnabled(true);
        }
    }

    @Override
    public void hwOverStatus(boolean isOver ,Object[] answerList ,String correctLevel) {
        if (isOver)
        {
            showAnswerList(answerList);
            addHome.setVisibility(View.GONE);
            gv_homework_aimg.setVisibility(View.VISIBLE);
            but_submit.setVisibility(View.GONE);
            isfinish = true;
            img_pipan.setVisibility(View.VISIBLE);
            // Only finished homework shows answers and a grade; the submit button is hidden, so
            // there is no resubmitting.
            showLevel(Util.toInteger(correctLevel));
        } else
        {
            addHome.setVisibility(View.VISIBLE);
            gv_homework_aimg.setVisibility(View.GONE);
            but_submit.setVisibility(View.VISIBLE);
            headImageInfo = new ImageInfo();
            headImageInfo.setType(0);
            headImageInfo.setResource(R.drawable.icon_add_picture);
            // Id 1 is what the grid's tap handler checks to open the picker instead of the editor.
            headImageInfo.setId(1L);
            // In open mode, `datas` starts as just this placeholder, and the add layout is shown
            // until a photo is picked.
            datas.add(headImageInfo);
             isfinish = false;
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Each question item is a server key, resolved with the false flag before loading.
     */
    private class ImageGridViewAdapter extends CommonAdapter<String> {
        public ImageGridViewAdapter(Context context, List<String> mDatas, int itemLayoutID) {
            super(context, mDatas, itemLayoutID);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, false));
        }
    }

    private class AnswerGridAdapter extends CommonAdapter<ImageInfo> {
        public AnswerGridAdapter(Context context, List<ImageInfo> mDatas, int itemLayoutID) {
            super(context, mDatas, itemLayoutID);
        }
        @Override
        public void convert(final int position, ViewHolder helper, ImageInfo item) {
            ImageView view = (ImageView) helper.getView(R.id.iv_imageContent);
            ImageView img_circle_delete = (ImageView) helper.getView(R.id.img_circle_delete);
            if (item.getType() == 0) {
                ((ImageView) helper.getView(R.id.iv_imageContent)).setImageResource(item.getResource());
                img_circle_delete.setVisibility(View.GONE);
            } else
            {
                if(item.getType() == 3) {
                   loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item.getKey(), true));
                    img_circle_delete.setVisibility(View.GONE);
                }else if(item.getType() == 1){
                    loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), "file://"+item.getUrl());
                    img_circle_delete.setVisibility(View.VISIBLE);
                }
            }
            // The listener captures the `position` this row was drawn for. After removal, if six
            // or fewer remain and the head is not the placeholder, the placeholder goes back at
            // index 0.
            img_circle_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerAdapter.removeData(position);
                    if(datas.size()<=6 ){
                        if(datas.get(0).getType() != 0){
                            datas.add(0,headImageInfo);
                        }
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

}
