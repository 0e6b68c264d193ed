/*
 * Lets the user compose a question with a subject, title, body text and images, then submits it
 * through QuestionPresenter. imageList feeds the image grid, with an add tile (type 0) at index 0.
 * The gallery picker, camera, paint board and image editor all report back through
 * onActivityResult, which edits imageList and refreshes the grid. When a seventh slot is filled,
 * the tile is dropped, which leaves six images. Submitting uploads the image files with
 * ImageUploader when any are present, then passes the returned path to sendQuestion; the presenter
 * answers through onSendSuccess or onSendFailed.
 */
package com.fennorix.psdapp.ui.activity.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.NetworkUtils;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.homework.HomeworkSubject;
import com.fennorix.psdapp.common.data.SubjectProvider;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.presenter.question.QuestionPresenter;
import com.fennorix.psdapp.view.question.SendResultListener;
import com.fennorix.psdapp.ui.activity.common.PaintBoardActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.BufferCameraActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.SelectImageActivity;
import com.fennorix.psdapp.ui.view.common.TagsGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

public class NewQuestionActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SendResultListener {
    private TextView tv_menu;
    private EditText et_messagetext, et_subjectinfor;
    private TagsGridView gv_image;
    private ImageLoader2 imageLoader = null;
    /**
     * Rows shown by the image grid. onActivityResult and addAddButton edit this list directly and
     * then only notify the adapter, so the grid relies on the adapter showing this same list.
     */
    private List<ImageInfo> imageList = new ArrayList<ImageInfo>();
    private CommonAdapter<ImageInfo> adapter;
    private RelativeLayout sourcePanel;
    private TextView btnPaintboard;
    private Button btSubmit;
    /**
     * Image last opened in EditImageActivity; the request 1001 result either changes its url or
     * removes it from imageList.
     */
    private ImageInfo currentImage;
    private String cameraPath = "";
    /**
     * Grid position of currentImage, recorded in onItemClick when the editor is opened.
     */
    private int selectedIndex = 0; // 选中的位置

    private GridView gv_menu;

    private RelativeLayout layout_menu;
    private ImageView pull_down;
    private TextView subject_name;
    /**
     * Stays "" until an image upload succeeds; the no-image submit path sends whatever value it
     * holds.
     */
    private String uploadedPath = "";
    /**
     * Set only by the subject menu; submit validation checks the subject label text, not this
     * field.
     */
    private String subjectId = ""; // 学科ID
    private CommonAdapter<HomeworkSubject> subAdapter; // 学科选择的Adapter

    private String selectSubjectName;
    private String questionTitle;
    private String messagesrc;

    private QuestionPresenter questionPresenter;


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_new_question);

        initViews();
    }

    // 加载试图
    private void initViews() {

        tv_menu = (TextView) findViewById(R.id.tv_com_title);
        btnPaintboard = (TextView) findViewById(R.id.but_paintboard);
        btSubmit = (Button) findViewById(R.id.but_submit);
        subject_name = (TextView) findViewById(R.id.tv_subject_name);
        pull_down = (ImageView) findViewById(R.id.img_pull_down);
        et_subjectinfor = (EditText) findViewById(R.id.et_question_title);
        et_messagetext = (EditText) findViewById(R.id.et_messagetext);
        layout_menu = (RelativeLayout) findViewById(R.id.layout_menu);
        sourcePanel = (RelativeLayout) findViewById(R.id.selectPicSourcePanel);
        sourcePanel.setOnClickListener(this);

        bindClickListener(R.id.but_addcamera, this);
        bindClickListener(R.id.but_addpic, this);
        bindClickListener(R.id.but_cancel, this);
        bindClickListener(R.id.but_paintboard, this);

        gv_image = (TagsGridView) findViewById(R.id.gv_new_message);
        adapter = new ImageGridAdapter(this, imageList);
        gv_image.setAdapter(adapter);
        gv_image.setOnItemClickListener(this);
        // 添加默认的添加按钮
        ImageInfo addImage = new ImageInfo();
        // Type 0 marks the add tile: convert draws img_add for it and hides its delete button, and
        // onItemClick opens the source panel instead of the editor.
        addImage.setType(0);
        addImage.setId(1L);
        adapter.addItem(addImage);
        adapter.notifyDataSetChanged();

        // 学科选择菜单
        gv_menu = (GridView) findViewById(R.id.filter_menu);
        // Subjects come from SubjectProvider, and their ischeck flags drive which item is drawn as
        // selected.
        List<HomeworkSubject> subs = SubjectProvider.getSubjects();
        subAdapter = new SubjectAdapter(this, subs);


        gv_menu.setAdapter(subAdapter);
        // A transparent selector leaves the per-item background from SubjectAdapter as the only
        // sign of selection.
        gv_menu.setSelector(new ColorDrawable(0x00000000));
        gv_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeworkSubject hs = subAdapter.getItem(position);
                // Clears ischeck on every other subject so exactly one item gets the selected
                // shape after notifyDataSetChanged.
                for (int i = 0; i < subAdapter.getCount(); i++) {
                    if (i == position) {
                        hs.setIscheck(true);
                    } else {
                        subAdapter.getItem(i).setIscheck(false);
                    }
                }
                // Picking a subject also closes the menu and resets the arrow to its collapsed
                // drawable, matching the img_pull_down toggle.
                layout_menu.setVisibility(View.GONE);
                pull_down.setBackgroundResource(R.drawable.img_pull_down);
                hs.setIscheck(true);
                subject_name.setText(hs.getSubjectName());
                subjectId = hs.getSubjectId();

                subAdapter.notifyDataSetChanged();
            }
        });


        // 设置标题
        btSubmit.setText("抛出");
        tv_menu.setText("提问");

        // 绑定监听
        btSubmit.setOnClickListener(this);

        btSubmit.setOnClickListener(this);
        pull_down.setOnClickListener(this);
        btnPaintboard.setVisibility(View.VISIBLE);


        // Thumbnails for the grid are loaded at 256x256.
        imageLoader = new ImageLoader2(getApplicationContext(), 256, 256, ImageLoader2.DEFAULT_MODE);
        // This activity is both context and SendResultListener, so the presenter's result lands in
        // onSendSuccess or onSendFailed.
        questionPresenter = new QuestionPresenter(this, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the panel backdrop dismisses it, just like the cancel button.
            case R.id.selectPicSourcePanel:
                sourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_cancel:
                sourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_paintboard:
                Intent intent2 = new Intent(this, PaintBoardActivity.class);
                // Request code 11111 is matched in onActivityResult, where the returned "images"
                // array is added like a gallery pick.
                startActivityForResult(intent2, 11111);
                sourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addpic:
                Intent intent = new Intent(this, SelectImageActivity.class);
                // The picker gets the free slots under the seven-slot limit: with the tile plus
                // two images, getCount is 3, so four more may be picked.
                intent.putExtra("count", 7 - adapter.getCount());
                startActivityForResult(intent, 1002);
                sourcePanel.setVisibility(View.GONE);
                break;
            case R.id.but_addcamera:
                Intent intentCamera = new Intent(this, BufferCameraActivity.class);
                startActivityForResult(intentCamera, 10001);
                sourcePanel.setVisibility(View.GONE);
                break;

            case R.id.but_submit:
                selectSubjectName = subject_name.getText().toString();
                questionTitle = et_subjectinfor.getText().toString();
                messagesrc = et_messagetext.getText().toString();
                // The placeholder label means no subject was picked yet, so it counts as empty.
                if (StringUtils.isEmpty(selectSubjectName) || "请选择学科".equals(selectSubjectName)) {
                    showToast("请将信息填写完整");
                    return;
                }
                if (StringUtils.isEmpty(questionTitle)) {
                    showToast("请将信息填写完整");
                    return;
                }

                // The button stays disabled until a failed upload response, onFailure or
                // onSendFailed re-enables it; success finishes the activity instead.
                btSubmit.setEnabled(false);

                // With the tile present, size 1 is the tile alone, so more than one slot means at
                // least one image to upload.
                if (imageList.size() > 1) {
                    String[] imgurl;
                    // Without an add tile at index 0 every slot is copied, index 0 included.
                    if (imageList.get(0).getType() != 0) {
                        imgurl = new String[imageList.size()];
                        for (int i = 0; i < imgurl.length; i++) {
                            imgurl[i] = imageList.get(i).getUrl();
                        }
                    } else {
                        // Tile at index 0 is skipped: tile plus three images gives three paths
                        // read from indexes 1 to 3.
                        imgurl = new String[imageList.size() - 1];
                        for (int j = 0; j < imgurl.length; j++) {
                            imgurl[j] = imageList.get(j + 1).getUrl();
                        }
                    }
                    // Paths are uploaded in descending string order, not in grid order.
                    Arrays.sort(imgurl, Collections.reverseOrder());
                    // 上传图片,并获取保存地址
                    ImageUploader.upload(new FastHttpResponseHandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                            showProgressDialog("正在上传图片");
                        }

                        @Override
                        public void onResponse(Response response) {
                            dismissProgressDialog();
                            if (response.isSucceed()) {
                                // The server-side "path" replaces uploadedPath and becomes the
                                // image argument of sendQuestion.
                                uploadedPath = response.getString("path");
                                // 抛出问题
                                showProgressDialog("正在抛出疑问");
                                questionPresenter.sendQuestion(questionTitle, messagesrc, uploadedPath, subjectId);
                            } else {
                                btSubmit.setEnabled(true);
                                showToast("上传图片失败");
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                            dismissProgressDialog();
                            btSubmit.setEnabled(true);
                        }
                    }, imgurl);
                } else {
                    showProgressDialog("正在抛出疑问");
                    // No images: uploadedPath is normally still "" here, unless an earlier upload
                    // in this activity set it.
                    questionPresenter.sendQuestion(questionTitle, messagesrc, uploadedPath, subjectId);
                }
                // 隐藏输入法
                NetworkUtils.hideSoftInput(this);
                break;
            case R.id.img_pull_down:
                // Toggles the subject menu and swaps the arrow drawable so it shows the open or
                // closed state.
                if (layout_menu.getVisibility() == View.VISIBLE) {
                    layout_menu.setVisibility(View.GONE);
                    pull_down.setBackgroundResource(R.drawable.img_pull_down);
                } else {
                    layout_menu.setVisibility(View.VISIBLE);
                    pull_down.setBackgroundResource(R.drawable.img_pull);
                }
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ImageInfo ii = adapter.getItem(i);
        // The add tile opens the source panel; any other tile opens the editor for that image.
        if (ii.getType() == 0) {
            // 隐藏输入法，显示图片来源选择
            NetworkUtils.hideSoftInput(this);
            sourcePanel.setVisibility(View.VISIBLE);
        } else {
            // 隐藏输入法，开启编辑器
            NetworkUtils.hideSoftInput(this);
            currentImage = ii;
            selectedIndex = i;
            Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
            intent.putExtra("url", ii.getUrl());
            // Request code 1001 returns either an edited path (RESULT_OK) or 301 to delete the
            // image.
            startActivityForResult(intent, 1001);
        }
    }

    @Override
    public void onSendFailed() {
        dismissProgressDialog();
        btSubmit.setEnabled(true);
        showToast("网络错误");
    }

    @Override
    public void onSendSuccess() {
        dismissProgressDialog();
        // Reports the event "200004" before the activity closes.
        sendEvent("200004");
        // RESULT_OK lets the starting screen know a question was sent.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 图片组adapter
     */
    private class ImageGridAdapter extends CommonAdapter<ImageInfo> {
        RelativeLayout.LayoutParams itemLayoutParams;

        public ImageGridAdapter(Context context, List<ImageInfo> infos) {
            super(context, infos, R.layout.item_image);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // The cast assumes this adapter is only attached to a GridView such as gv_image.
            GridView gv = (GridView) parent;
            // 测量grid宽度，动态改变大小
            int padding = (int) getResources().getDimension(
                    R.dimen.DIMEN_10PX);
            int numColumns = gv.getNumColumns();
            // Square cell side is the free width per column: a 720px grid with 4 columns, 10px
            // gaps and 20px side paddings gives (720 - 30 - 40) / 4 = 162.
            int width = ((int) (gv.getWidth() - (numColumns - 1) * padding - gv.getPaddingLeft() - gv.getPaddingRight())) / numColumns;
            // Stored in a field before delegating to super.getView, because convert reads it for
            // the image view.
            itemLayoutParams = new RelativeLayout.LayoutParams(width, width);
            return super.getView(position, view, parent);
        }

        @Override
        public void convert(ViewHolder holder, final ImageInfo imageInfo) {
            holder.findView(R.id.iv_imageContent).setLayoutParams(
                    itemLayoutParams);

            ImageView imgDelBtn = (ImageView) holder.findView(R.id.img_circle_delete);
            ImageView imgImage = (ImageView) holder.findView(R.id.iv_imageContent);
            if (imageInfo.getType() == 3) {

                imageLoader.displayImage(imgImage, ResBox.getInstance().appCompressResource(imageInfo.getKey(), 200));

                imgDelBtn.setVisibility(View.VISIBLE);
            } else if (imageInfo.getType() == 1) {
                imageLoader.displayImage(imgImage, "file://" + imageInfo.getUrl());
                imgDelBtn.setVisibility(View.VISIBLE);
            } else {
                imgImage.setImageResource(R.drawable.img_add);
                imgDelBtn.setVisibility(View.GONE);
            }
            imgDelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the image that was bound to this row, not the row at the clicked
                    // position.
                    adapter.removeItem(imageInfo);

                    // 当imageList是5的时候，首行不是添加按钮就往List里面添加
                    if (imageList.size() == 5 && (imageList.get(0).getType() != 0)) {
                        addAddButton();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 学科选择的Adapter
     */
    private class SubjectAdapter extends CommonAdapter<HomeworkSubject> {

        public SubjectAdapter(Context context, List<HomeworkSubject> subs) {
            super(context, subs, R.layout.item_subjects);
        }

        @Override
        public void convert(ViewHolder holder, HomeworkSubject data) {
            TextView tv = (TextView) holder.findView(R.id.tv_content);
            RelativeLayout layout = (RelativeLayout) holder.findView(R.id.background);
            // The selected subject gets the pressed shape, and all others get the normal shape.
            if (data.ischeck()) {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject_down));
            } else {
                layout.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_item_subject));
            }
            tv.setText(data.getSubjectName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Gallery result: each returned path becomes a type 1 image appended after existing slots.
        if (requestCode == 1002 && resultCode == RESULT_OK && intent != null) {
            String[] imageUrls = intent.getExtras().getStringArray("images");
            for (String url : imageUrls) {
                ImageInfo addImage = new ImageInfo();
                addImage.setType(1);
                addImage.setUrl(url);
                imageList.add(addImage);
                // Reaching seven slots drops the tile at index 0 and stops adding. With the tile
                // plus four images and three picks, the list grows to 7 on the second pick, the
                // tile is removed, and the third pick is ignored.
                if (imageList.size() == 7) {
                    imageList.remove(0);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        }else if (requestCode == 1001 && currentImage != null) {

            // A resultCode of 301 removes currentImage; with five slots left and no tile at index
            // 0, the tile is restored as in the delete button handler.
            if (RESULT_OK == resultCode) {
                String imagePath = intent.getStringExtra("url");
                currentImage.setUrl(imagePath);
                adapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                // 从列表中删除
                imageList.remove(currentImage);
                if (imageList.size() == 5 && (imageList.get(0).getType() != 0)) {
                    addAddButton();
                }
                adapter.notifyDataSetChanged();
            }
        }if (requestCode == 11111 && resultCode == RESULT_OK && intent != null) {
            String[] imageUrls = intent.getExtras().getStringArray("images");
            for (String url : imageUrls) {
                ImageInfo addImage = new ImageInfo();
                addImage.setType(1);
                addImage.setUrl(url);
                imageList.add(addImage);
                if (imageList.size() == 7) {
                    imageList.remove(0);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
        } else if (requestCode == 10001 && resultCode == RESULT_OK && intent != null) {
            // Camera result: the returned path is added only if it names an existing file.
            cameraPath = intent.getStringExtra("path");
            File fileName = new File(cameraPath);
            if (fileName.isFile()) {

                ImageInfo addImage = new ImageInfo();
                addImage.setType(1);
                addImage.setUrl(cameraPath);
                imageList.add(addImage);

                // Here the loop has a single item, so reaching seven slots just drops the tile.
                if (imageList.size() == 7) {
                    imageList.remove(0);
                }
                adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 添加加号图片
     */
    private void addAddButton() {
        ImageInfo addImage = new ImageInfo();
        addImage.setType(0);
        addImage.setId(1L);
        // Index 0 keeps the tile first, which the submit path and the seven-slot checks depend on.
        imageList.add(0, addImage);
    }

}
