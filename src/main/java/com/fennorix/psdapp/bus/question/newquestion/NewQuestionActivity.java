/*
 * Screen for posting a question with a title, body text, one subject chosen from a drop-down grid,
 * at least one recipient checkbox, and up to six photos. The photos are shown in a grid backed by
 * the shared `datas` list. While fewer than six photos are held, index 0 of `datas` is an add tile
 * of type 0. Photos arrive through onActivityResult from the camera relay, the album picker and
 * the image editor. Each path adds or removes entries and then inserts or drops the add tile to
 * keep that layout. On submit, any photos are first uploaded through AddImageUtils, and the
 * returned "path" string is passed as the image list to NewQuestionPresenter.addQuestion. The
 * presenter then calls back submitsucceed or submitfila.
 */
package com.fennorix.psdapp.bus.question.newquestion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.entity.ImageInfo;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.MCommonAdapter;
import com.fennorix.psdapp.bus.adapter.ViewHolder;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.photo.AddImageUtils;
import com.fennorix.psdapp.bus.photo.EditImageActivity;
import com.fennorix.psdapp.bus.photo.SelectImageActivity;
import com.fennorix.psdapp.data.SubjectData;
import com.fennorix.psdapp.entity.ExamSubject;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.TagsGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewQuestionActivity extends BanhaiActivity implements View.OnClickListener, AdapterView.OnItemClickListener,NewQuestionView {

    private EditText et_question_title;
    private Button but_submit;
    private Camera camera;
    private CheckBox check_alliance;
    private CheckBox check_school;
    private CheckBox check_class;
    private EditText et_messagetext;

    private LoaderImage loaderImage = null;
    /**
     * Backing list of the photo grid; each entry's type is 0 for the add tile, 1 for a local file
     * path and 3 for a server resource key, and at most 7 entries exist only transiently before
     * the tile is dropped.
     */
    private List<ImageInfo> datas = new ArrayList<ImageInfo>();
    private MCommonAdapter<ImageInfo> imgadapter;

    private static final int TO_CAMEIA = 10001;
    private String capturePath = "";
    /**
     * 上一次点击的图片的位置
     */
    private int currOnclickImage = 0;
    /**
     * 从相册选择图片
     */
    private static final int TO_PHOTO = 1002;

    /**
     * Entry opened in the editor; onActivityResult uses it to update or remove that exact item
     * when request 1001 returns.
     */
    private ImageInfo tempImageInfo;

    private TagsGridView gv_new_message;

    /**
     * Image paths returned by the upload, sent to the server as imageUris; it starts empty, which
     * is what a question without photos submits.
     */
    private String ids = "";

    private ImageView img_pull_down;
    private RelativeLayout layout_menu;
    private GridView filter_menu;
    private MCommonAdapter<ExamSubject> adapter;
    private ExamSubject subject;

    private RelativeLayout selectPicSourcePanel;

    private TextView tv_subject_name;

    private String subjectId = "";          //提问学科id
    /**
     * Recipient flags sent as 1 or 0; they are recomputed from the checkboxes on every submit.
     */
    private int sendToWorid=0;
    private int sendToSchool=0;
    private int sendToClass=0;

    private String question_title;          //题目
    private String question_content;        //内容
    private String subject_name;            //学科
    private TextView tv_com_title;

    private NewQuestionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_question);
        initview();
    }


    /**
     * 初始化视图、事件绑定
     */
    private void initview() {
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        but_submit = (Button) findViewById(R.id.but_submit);
        tv_subject_name = (TextView) findViewById(R.id.tv_subject_name);
        img_pull_down = (ImageView) findViewById(R.id.img_pull_down);
        et_question_title = (EditText) findViewById(R.id.et_question_title);
        check_alliance = (CheckBox) findViewById(R.id.check_alliance);
        check_school = (CheckBox) findViewById(R.id.check_school);
        check_class = (CheckBox) findViewById(R.id.check_class);
        et_messagetext = (EditText) findViewById(R.id.et_messagetext);
        layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);

        selectPicSourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
        selectPicSourcePanel.setOnClickListener(this);
        setOnClickListener(R.id.but_addcamera, this);
        setOnClickListener(R.id.but_addpic, this);
        setOnClickListener(R.id.but_cancel, this);

        check_alliance.setOnClickListener(this);
        check_class.setOnClickListener(this);
        check_school.setOnClickListener(this);

        gv_new_message = (TagsGridView) findViewById(R.id.gv_new_message);

        imgadapter = new ImageAdpter(this, datas);
        gv_new_message.setAdapter(imgadapter);
        gv_new_message.setOnItemClickListener(this);

        // Seeds the grid with the add tile at index 0, so the grid is never empty and the user has
        // something to tap for the first photo.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1L);
        imgadapter.addData(imageInfo);
        imgadapter.notifyDataSetChanged();

        filter_menu = (GridView) findViewById(R.id.filter_menu);
        List<ExamSubject> list = SubjectData.getList();
        adapter = new SubGridAdapter(this, list);
        filter_menu.setAdapter(adapter);
        filter_menu.setSelector(new ColorDrawable(0));

        filter_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing every other item and checking only the tapped one keeps a single
                // subject highlighted by SubGridAdapter, which draws the pressed background from
                // ischeck.
                ExamSubject sub = adapter.getItem(position);
                for (int i = 0; i < adapter.getCount(); i++) {
                    if (i == position) {
                        sub.setIscheck(true);
                    } else {
                        (adapter.getItem(i)).setIscheck(false);
                    }
                }
                subject = sub;
                layout_menu.setVisibility(View.GONE);
                img_pull_down.setBackgroundResource(R.drawable.img_pull_down);
                sub.setIscheck(true);
                tv_subject_name.setText(sub.getSubjectName());
                // subjectId is what gets submitted; tv_subject_name only feeds the empty-field
                // check on submit.
                subjectId = sub.getSubjectId();
                adapter.notifyDataSetChanged();
            }
        });
        tv_com_title.setText("提问");
        but_submit.setText("抛出");
        but_submit.setOnClickListener(this);
        but_submit.setOnClickListener(this);
        img_pull_down.setOnClickListener(this);
       loaderImage = new LoaderImage(getApplicationContext(), 256, 256 , LoaderImage.chatImageOptions);
        presenter = new NewQuestionPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPicSourcePanel:
                //点击除图片选择对话框以外区域隐藏图片选择选择对话框
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera://调用相机拍照
                Intent cameraIntent = new Intent(NewQuestionActivity.this, BufferCameraActivity.class);
                startActivityForResult(cameraIntent, TO_CAMEIA);
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addpic://调用相册选择
                Intent intent = new Intent(NewQuestionActivity.this, SelectImageActivity.class);
                // Picks are capped so the total stays at six photos; for example, the add tile
                // plus 2 photos gives a count of 3, so up to 4 more may be chosen.
                intent.putExtra("count", 7 - imgadapter.getCount());
                startActivityForResult(intent, TO_PHOTO);
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_submit:
                subject_name = tv_subject_name.getText().toString();
                question_title = et_question_title.getText().toString();
                question_content = et_messagetext.getText().toString();

                // The flags are rebuilt here from the checkbox states, which overrides whatever
                // the checkbox click cases below last stored.
                if(check_alliance.isChecked()){
                    sendToWorid = 1;
                } else {
                    sendToWorid = 0;
                };
                if(check_class.isChecked()){
                    sendToClass = 1;
                } else {
                    sendToClass = 0;
                }
                if(check_school.isChecked()){
                    sendToSchool = 1;
                } else {
                    sendToSchool = 0;
                }
                // Validation runs in order: a subject name and a title are required first, then at
                // least one recipient; the body text may be empty.
                if(Util.isEmpty(subject_name) || Util.isEmpty(question_title)){
                    showToastMessage("请将信息填写完整");
                } else if(!check_alliance.isChecked() && !check_school.isChecked() && !check_class.isChecked()){
                    showToastMessage("请选择一个接受者");
                } else {
                    // With the add tile present, a size above 1 means at least one photo; without
                    // the tile the list holds six photos, so this also passes.
                    if(datas.size() > 1){
                        String[] images;
                        // Without an add tile at index 0 every entry is sent as a photo; otherwise
                        // index 0 is the add tile and skipped.
                        if (datas.get(0).getType() != 0) {
                            images = new String[datas.size()];
                            for (int i = 0; i < images.length; i++) {
                                ImageInfo info = datas.get(i);
                                images[i] = info.getUrl();

                            }
                        } else {
                            images = new String[datas.size() - 1];
                            for (int i = 0; i < images.length; i++) {
                                ImageInfo info = datas.get(i + 1);
                                images[i] = info.getUrl();
                            }
                        }
                        // The question is only posted after the upload succeeds, because its
                        // imageUris value comes from the upload's "path" field; a failed upload
                        // leaves the form open with nothing submitted.
                        AddImageUtils.uploadpsd(new FastHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog("正在上传图片");
                            }

                            @Override
                            public void onResponse(Response res) {
                                cancelLoadingDialog();
                                if (res.isSucceed()) {
                                    ids = res.getString("path");
                                    showLoadingDialog("正在抛出疑问");
                                    presenter.addQuestion(question_title,question_content, ids,subjectId,sendToWorid,sendToSchool,sendToClass);
                                } else {
                                    showToastMessage("上传图片失败");
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // A transport failure only closes the dialog; no toast is shown
                                // and the question is not posted.
                                cancelLoadingDialog();
                            }
                        }, images);
                    } else {
                        showLoadingDialog("正在抛出疑问");
                        presenter.addQuestion(question_title,question_content, ids,subjectId,sendToWorid,sendToSchool,sendToClass);
                    }

                    // Runs as soon as the request is issued, without waiting for the upload or
                    // post to finish.
                    ABAppUtil.hideSoftInput(this);
                }
                break;
            case R.id.img_pull_down:
                // Toggles the subject menu, swapping the arrow icon to match the new state.
                if (layout_menu.getVisibility() == View.VISIBLE) {
                    layout_menu.setVisibility(View.GONE);
                    img_pull_down.setBackgroundResource(R.drawable.img_pull_down);
                } else {
                    layout_menu.setVisibility(View.VISIBLE);
                    img_pull_down.setBackgroundResource(R.drawable.img_pull);
                }
                break;
            // These only reset a flag on tap; the value actually sent is taken from isChecked when
            // submit is pressed.
            case R.id.check_alliance:
                sendToWorid = 0;
                break;
            case R.id.check_school:
                sendToSchool = 0;
                break;
            case R.id.check_class:
                sendToClass = 0;
                break;
        }
    }
    /**
     * 图片网格的Item点击事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
        // The add tile opens the camera/album chooser panel, and any other tile opens the editor
        // with request code 1001; both first hide the keyboard so the panel or editor is not
        // covered.
        ImageInfo temp = imgadapter.getItem(i);
        if (temp.getType() == 0) {//弹出选择框，选择相机或者相册
            ABAppUtil.hideSoftInput(this);
            selectPicSourcePanel.setVisibility(View.VISIBLE);
        } else {//查看大图
            ABAppUtil.hideSoftInput(this);
            tempImageInfo = temp;
            currOnclickImage = i;
            Intent intent = new Intent(getApplicationContext(),
                    EditImageActivity.class);
            intent.putExtra("url", temp.getUrl());
            startActivityForResult(intent, 1001);
        }
    }
    @Override
    public void submitfila() {
        cancelLoadingDialog();
        showToastMessage("网络错误");
    }

    /**
     * Closes the loading dialog, broadcasts action code "200004" through the base class, and
     * returns RESULT_OK (-1) to the caller before closing.
     */
    @Override
    public void submitsucceed() {
        cancelLoadingDialog();
        sendActioncode("200004");
        setResult(-1);
        finish();
    }

    @Override
    public void updatefail() {

    }

    @Override
    public void updatesucced() {

    }

    /**
     * 回传事件处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1002 is TO_PHOTO; the album returns a "images" string array of local paths, each
        // added as a type 1 entry.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {//相册选择回传
            String[] images = data.getExtras().getStringArray("images");
            for (String image : images) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(image);
                datas.add(imageInfo);
                // Reaching 7 entries means the tile plus six photos. The tile is removed and the
                // loop stops, so any further picks are dropped; for example, the tile plus 4
                // photos with 3 picks keeps only the first 2.
                if (datas.size() == 7) {//满了之后，移除第一个增加按钮
                    datas.remove(0);
                    break;
                }
            }

            imgadapter.notifyDataSetChanged();

        } else if (requestCode == 1001 && tempImageInfo != null) {
            if (Activity.RESULT_OK == resultCode) {//编辑图片
                tempImageInfo.setUrl(data.getStringExtra("url"));
                imgadapter.notifyDataSetChanged();
            } else if (301 == resultCode) {//删除
                datas.remove(tempImageInfo);
                if (datas.size() == 5) {//满了需要加回增加按钮
                    ImageInfo temp = (ImageInfo) datas.get(0);
                    if (temp.getType() != 0) {
                        addImage();
                    }
                }
                imgadapter.notifyDataSetChanged();
            }
        }

        // Camera results come through BufferCameraActivity, which forwards the camera's "path"
        // extra; the entry is added only if that path names an existing file.
        if (requestCode == TO_CAMEIA && resultCode == Activity.RESULT_OK && data != null) {//拍照回传
            capturePath = data.getStringExtra("path");
            File file = new File(capturePath);
            if (file.isFile()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(capturePath);
                datas.add(imageInfo);
                // Same full-grid rule as the album branch, but a single photo needs no loop break.
                if (datas.size() == 7) {//满了之后，移除第一个增加按钮
                    datas.remove(0);
                }
                imgadapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Puts the add tile back at the front, where the submit code and the delete logic expect to
     * find it.
     */
    private void addImage() {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1L);
        datas.add(0, imageInfo);
    }

    private class ImageAdpter extends MCommonAdapter<ImageInfo> {

        RelativeLayout.LayoutParams params;

        public ImageAdpter(Context context, List<ImageInfo> datas) {
            super(context, datas, R.layout.item_image);
        }

        /**
         * Sizes each cell as a square so the photos fill the row. Each cell's width is the grid
         * width minus the gaps between columns and the side padding, divided by the column count;
         * for example, 700 wide, 3 columns, a gap of 10 and padding of 20 each side gives (700 −
         * 20 − 40) / 3 = 213.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView grid = (GridView) parent;

            int imgGap = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int numOfColumns = grid.getNumColumns();
            int wPhoto = (grid.getWidth()
                    - (numOfColumns - 1) * imgGap - grid.getPaddingLeft() - grid
                    .getPaddingRight())
                    / numOfColumns;
            // params is assigned before super.getView so that convert, when it runs for this
            // position, applies the current cell size.
            params = new RelativeLayout.LayoutParams(wPhoto,
                    wPhoto);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(ViewHolder viewHelper, final ImageInfo item) {
            viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);
            ImageView img_circle_delete = (ImageView) viewHelper.getView(R.id.img_circle_delete);
            ImageView iv_imageContent = (ImageView) viewHelper.getView(R.id.iv_imageContent);
            if (item.getType() == 3) {//三种类型，一种加号、一种第三方地址、一种本地地址
                loaderImage.loadWithtouCache(iv_imageContent, ResBox.appServiceResource(item.getKey(), true));
                img_circle_delete.setVisibility(View.VISIBLE);
            } else if (item.getType() == 1) {
                loaderImage.loadWithtouCache(iv_imageContent, "file://" + item.getUrl());
                img_circle_delete.setVisibility(View.VISIBLE);
            } else {
                iv_imageContent.setImageResource(R.drawable.img_add);
                img_circle_delete.setVisibility(View.GONE);
            }

            img_circle_delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Same tile-restoring rule as the editor's delete result: shrinking from six
                    // photos to five puts the add tile back at index 0.
                    imgadapter.removeDatas(item);
                    if (datas.size() == 5) {
                        ImageInfo temp = datas.get(0);
                        if (temp.getType() != 0) {
                            addImage();
                        }
                    }
                    imgadapter.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * Subject menu adapter; the highlight comes entirely from each item's ischeck flag, which the
     * menu click handler sets for exactly one item.
     */
    private class SubGridAdapter extends MCommonAdapter<ExamSubject> {
        public SubGridAdapter(Context context, List<ExamSubject> datas) {
            super(context, datas, R.layout.item_subjects);
        }

        @Override
        public void convert(ViewHolder viewHelper, final ExamSubject item) {
            TextView tv_content = (TextView) viewHelper.getView(R.id.tv_content);
            RelativeLayout layout = (RelativeLayout) viewHelper.getView(R.id.background);

            if (item.ischeck()) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject_down));
            } else {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject));
            }
            tv_content.setText(item.getSubjectName());
        }
    }


}
