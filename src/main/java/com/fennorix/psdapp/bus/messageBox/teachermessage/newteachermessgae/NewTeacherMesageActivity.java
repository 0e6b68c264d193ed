/*
 * Lets a teacher compose a notice with a title, body, recipients and up to six attached images,
 * then sends it. The grid's list datas keeps an add placeholder (type 0) at index 0 while there is
 * room; images that are picked, taken with the camera or edited come back through onActivityResult
 * as type 1 items. On send, any images are first uploaded with AddImageUtils.uploadpsd, and the
 * returned "path" becomes ids. The presenter then posts the notice and calls back submitsucceed or
 * submitfila. capturePath is kept in the saved-state bundle so a camera result can still find its
 * file after the activity is recreated.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage.newteachermessgae;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.fennorix.psdapp.bus.messageBox.teachermessage.choicestudent.ChoiceStudentActivity;
import com.fennorix.psdapp.bus.photo.AddImageUtils;
import com.fennorix.psdapp.bus.photo.EditImageActivity;
import com.fennorix.psdapp.bus.photo.SelectImageActivity;
import com.fennorix.psdapp.bus.question.newquestion.NewQuestionView;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.TagsGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 发布通知-新建消息
 */
public class NewTeacherMesageActivity extends BanhaiActivity implements View.OnClickListener, AdapterView.OnItemClickListener,NewQuestionView {

    private LoaderImage loaderImage = null;

    private Button but_submit;
    private RelativeLayout selectPicSourcePanel;

    /**
     * Request codes used to match results in onActivityResult; the edit-image request uses the
     * literal 1001 instead of a constant.
     */
    private static final int TO_CAMEIA = 10001;// 拍照
    private static final int TO_PHOTO = 1002;
    private static final int TO_CHOICE = 1003;// 选择学生
    private MCommonAdapter<ImageInfo> imgadapter;
    private TagsGridView gv_new_message;
    /**
     * Backing list shared with imgadapter; a type 0 item is the add tile, type 1 is a local file
     * path, and type 3 is loaded from a server key.
     */
    private List<ImageInfo> datas = new ArrayList<ImageInfo>();
    private LinearLayout lin_arrow_right_blue;
    private TextView tv_com_title;
    private String capturePath = null;
    private EditText et_messagetext;
    /**
     * The grid item sent to EditImageActivity, so its result can update or remove that same item.
     */
    private ImageInfo tempImageInfo;
    private EditText et_message_title;
    private CheckBox check_patriarch;
    private CheckBox check_student;
    /**
     * Upload result passed to the presenter as url; it stays empty unless an image upload in this
     * activity succeeded.
     */
    private String ids = "";
    /**
     * Student ids and class id returned by ChoiceStudentActivity; they are sent back to it so the
     * earlier choice can be shown again.
     */
    private String students;
    private String classid;
    private String title = "";
    private String content = "";
    private int sendpatriarch;
    private int sendstudent;

    private NewTeacherMessagePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_teachermessage);
        initview();
        // Restored after initview so a camera shot taken before recreation still resolves to its
        // file.
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString("capturePath");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("capturePath", capturePath);
    }

    private void initview() {
        // Thumbnails are loaded at 256x256 using the chat image options.
        loaderImage = new LoaderImage(this.getApplicationContext(), 256, 256, LoaderImage.chatImageOptions);
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("发通知");
        but_submit = (Button) findViewById(R.id.but_submit);
        but_submit.setText("发送");
        but_submit.setVisibility(View.VISIBLE);
        lin_arrow_right_blue = (LinearLayout) findViewById(R.id.lin_arrow_right_blue);
        et_message_title = (EditText) findViewById(R.id.et_message_title);
        check_patriarch = (CheckBox) findViewById(R.id.check_patriarch);
        check_student = (CheckBox) findViewById(R.id.check_student);
        et_messagetext = (EditText) findViewById(R.id.et_messagetext);
        selectPicSourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
        selectPicSourcePanel.setOnClickListener(this);
        but_submit.setOnClickListener(this);
        lin_arrow_right_blue.setOnClickListener(this);
        this.setOnClickListener(R.id.but_addcamera, this);
        this.setOnClickListener(R.id.but_addpic, this);
        this.setOnClickListener(R.id.but_cancel, this);

        gv_new_message = (TagsGridView) findViewById(R.id.gv_new_message);

        imgadapter = new ImageAdpter(this, datas);
        gv_new_message.setAdapter(imgadapter);
        gv_new_message.setOnItemClickListener(this);

        // Seeds the add placeholder, so the grid starts with one tile that opens the picture
        // source panel.
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1L);
        imgadapter.addData(imageInfo);
        presenter = new NewTeacherMessagePresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectPicSourcePanel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;

            case R.id.but_addcamera:
                selectPicSourcePanel.setVisibility(View.GONE);
                // The path is set before the camera starts because onActivityResult reads it to
                // find the captured file.
                capturePath = AddImageUtils.getTempImagePath();
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
                getImageByCamera.putExtra("android.intent.extra.videoQuality", 1);
                this.startActivityForResult(getImageByCamera, TO_CAMEIA);
                break;

            case R.id.but_addpic:
                Intent intent = new Intent(this, SelectImageActivity.class);
                // Limits the picker to the free slots: 7 minus the grid's current item count.
                intent.putExtra("count", 7 - imgadapter.getCount());
                startActivityForResult(intent, TO_PHOTO);
                selectPicSourcePanel.setVisibility(View.GONE);
                break;

            case R.id.but_cancel:
                selectPicSourcePanel.setVisibility(View.GONE);
                break;

            case R.id.but_submit:
                title = et_message_title.getText().toString();
                content = et_messagetext.getText().toString();
                if (check_patriarch.isChecked()) {
                    sendpatriarch = 1;
                } else {
                    sendpatriarch = 0;
                }
                if (check_student.isChecked()) {
                    sendstudent = 1;
                } else {
                    sendstudent = 0;
                }
                // Checks run in this order: title and content must both be filled, then at least
                // one recipient box must be ticked, then students must be chosen. Students are
                // required even when only the parents box is ticked.
                if (!Util.isEmpty(title) && !Util.isEmpty(content)) {
                    if(!check_student.isChecked()&&!check_patriarch.isChecked()){
                        showToastMessage("请选择接收者");
                        return;
                    }
                    if(Util.isEmpty(students)){
                        showToastMessage("请选择学生");
                        return;
                    }
                    // More than one item means at least one image: either the placeholder plus
                    // images, or six images with no placeholder.
                    if (datas.size() > 1) {
                        String[] images;
                        // without the add placeholder at the head, every item is an image
                        if (datas.get(0).getType() != 0) {
                            images = new String[datas.size()];
                            for (int i = 0; i < images.length; i++) {
                                ImageInfo image = datas.get(i);
                                images[i] = image.getUrl();
                            }
                        }else {
                            // Skips the placeholder at index 0; for example, placeholder plus 3
                            // images gives size 4, and the array takes indices 1 to 3.
                            images = new String[datas.size() - 1];
                            for (int i = 0; i < images.length; i++) {
                                ImageInfo image = datas.get(i + 1);
                                images[i] = image.getUrl();
                            }
                        }
                        AddImageUtils.uploadpsd(new FastHttpResponseHandler() {
                            @Override
                            public void onStart() {
                                super.onStart();
                                showLoadingDialog("正在上传图片");
                            }

                            @Override
                            public void onResponse(Response response) {
                                cancelLoadingDialog();
                                if (response.isSucceed()) {
                                    // The notice is sent only after the upload succeeds, because
                                    // it needs the "path" value the server returns.
                                    ids = response.getString("path");
                                    presenter.sendNoticeSomePeople(title, students, sendstudent, sendpatriarch, content, classid, ids);
                                    showLoadingDialog("正在发送通知");
                                } else {
                                    showToastMessage("上传图片失败");
                                }
                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                // A transport failure only closes the dialog; nothing is sent and
                                // no message is shown.
                                cancelLoadingDialog();
                            }
                        }, images);
                    } else {
                        showLoadingDialog("正在发送通知");
                         // No images are attached, so ids is sent as it is.
                         presenter.sendNoticeSomePeople(title, students, sendstudent, sendpatriarch, content, classid, ids);
                    }
                    ABAppUtil.hideSoftInput(this);
                }else {
                    showToastMessage("请将信息填写完整");
                }
                break;

            // Opens student selection; the result is stored under TO_CHOICE.
            case R.id.lin_arrow_right_blue:
                Intent stuintent = new Intent(NewTeacherMesageActivity.this,ChoiceStudentActivity.class);
                stuintent.putExtra("studentids",students);
                stuintent.putExtra("classid",classid);
                startActivityForResult(stuintent,TO_CHOICE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageInfo imageInfo = imgadapter.getItem(position);
        // The add tile opens the source panel; any other tile opens the editor for that image.
        if (imageInfo.getType() == 0) {
            ABAppUtil.hideSoftInput(this);
            selectPicSourcePanel.setVisibility(View.VISIBLE);
        } else {
            ABAppUtil.hideSoftInput(this);
            tempImageInfo = imageInfo;
            Intent intent = new Intent(this.getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url", imageInfo.getUrl());
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * Grid adapter that sizes each cell as a square and shows either an image with a delete badge
     * or the add icon.
     */
    private class ImageAdpter extends MCommonAdapter<ImageInfo> {

        public ImageAdpter(Context context, List<ImageInfo> datas) {
            super(context, datas, R.layout.item_image);
        }

        RelativeLayout.LayoutParams params;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridView gv = (GridView) parent;
            int hspace = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int cols = gv.getNumColumns();
            // Splits the usable width into equal columns; for example, width 700, 3 columns, 10
            // spacing and 20 padding on each side gives (700 - 20 - 40) / 3 = 213.
            int width = (gv.getWidth() - (cols - 1) * hspace - gv.getPaddingLeft() - gv.getPaddingRight()) / cols;
            params = new RelativeLayout.LayoutParams(width, width);
            // params must be set before super.getView, because that call reaches convert, which
            // applies params to the image view.
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(ViewHolder viewHelper, final ImageInfo item) {
            viewHelper.getView(R.id.iv_imageContent).setLayoutParams(params);

            ImageView img_circle_delete = (ImageView) viewHelper.getView(R.id.img_circle_delete);
            final ImageView imageView = (ImageView) viewHelper.getView(R.id.iv_imageContent);
            if (item.getType() == 3) {
                loaderImage.loadWithtouCache(imageView, ResBox.appServiceResource(item.getKey(), true));
                img_circle_delete.setVisibility(View.VISIBLE);
            } else if (item.getType() == 1) {
                loaderImage.loadWithtouCache(imageView, "file://" + item.getUrl());
                img_circle_delete.setVisibility(View.VISIBLE);
            } else {
                imageView.setImageResource(R.drawable.img_add);
                img_circle_delete.setVisibility(View.GONE);
            }

            img_circle_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    imgadapter.removeDatas(item);
                    // Six images with no placeholder drop to five after a delete, so the add tile
                    // is put back at index 0 to allow adding again.
                    if (datas.size() == 5) {
                        if (datas.get(0).getType() != 0) {
                            addImage();
                        }
                    }
                    imgadapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * View callback from the presenter when the post fails or the server reports no success.
     */
    @Override
    public void submitfila() {
        cancelLoadingDialog();
        showToastMessage("发送失败");
    }

    @Override
    public void submitsucceed() {
        cancelLoadingDialog();
        // Returns RESULT_OK to the caller before closing, so the caller can tell that a notice was
        // sent.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The presenter here calls only submitfila and submitsucceed, so the update callbacks stay
     * empty.
     */
    @Override
    public void updatesucced() {
    }

    @Override
    public void updatefail() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == TO_PHOTO && RESULT_OK == resultCode && data != null) {
            String[] images = data.getExtras().getStringArray("images");
            for (String path : images) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(path);
                datas.add(imageInfo);
                // The seventh item means six images plus the placeholder, so the placeholder at
                // index 0 is dropped and any further picked paths are ignored.
                if (datas.size() == 7) {
                    datas.remove(0);
                    break;
                }
            }
            imgadapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && tempImageInfo != null) {
            // RESULT_OK means the image was edited: the old temp file is cleared and the item
            // takes the new path. A result code of 301 means the user deleted the image.
            if (RESULT_OK == resultCode) { // 修改图片
                AddImageUtils.clearTempFile(tempImageInfo.getUrl());
                tempImageInfo.setUrl(data.getStringExtra("url"));
                imgadapter.notifyDataSetChanged();
            } else if (301 == resultCode) { // 删除图片
                datas.remove(tempImageInfo);
                if (datas.size() == 5) {
                    if (datas.get(0).getType() != 0) {
                        addImage();
                    }
                }
                imgadapter.notifyDataSetChanged();
            }
        }
        // The image is added only if a file really exists at capturePath.
        if (requestCode == TO_CAMEIA && resultCode == RESULT_OK && new File(capturePath).isFile()) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setType(1);
            imageInfo.setUrl(capturePath);
            datas.add(imageInfo);
            if (datas.size() == 7) {
                datas.remove(0);
            }
            imgadapter.notifyDataSetChanged();
        }
        // Both RESULT_OK and 52100 store the chosen students and class and tick the student box.
        if(requestCode==TO_CHOICE&&resultCode==RESULT_OK){
               students = data.getStringExtra("studentids");
                classid = data.getStringExtra("classid");
                check_student.setChecked(true);
        }
        if(requestCode==TO_CHOICE&&resultCode==52100){
            students = data.getStringExtra("studentids");
            classid = data.getStringExtra("classid");
            check_student.setChecked(true);
        }
    }

    /**
     * Puts the add placeholder back at the front, with the same type and id as the one seeded in
     * initview.
     */
    private void addImage() {
        ImageInfo imageInfo = new ImageInfo();
        imageInfo.setType(0);
        imageInfo.setId(1L);
        datas.add(0, imageInfo);
    }
}
