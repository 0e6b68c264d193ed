/*
 * Shows one homework item to a student and lets them photograph and submit answers. onCreate reads
 * HOMEWORK_ID and asks HomeworkDetailPresenter to load it. The presenter reports back through the
 * HomeworkDetailView methods, filling in text, question images and speeches. Through showAnswers
 * it shows either read-only answer images with a rank icon, or an editable list headed by an
 * add-picture placeholder. In editing mode, photos come from AddImageActivity (request 1002) and
 * EditImageActivity (request 1001). Submitting first runs ImageUploader; only on upload success is
 * presenter.submitHomework called, and a successful submit posts an EventBus message and finishes
 * with RESULT_OK.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtil;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.common.image.ImageDisplayer;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.constant.EventMessage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.HomeworkDetailPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.AddImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.view.record.VoicePlayer;
import com.fennorix.psdapp.view.homework.student.HomeworkDetailView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业条目详情
 */
public class HomeworkDetailOfStudentActivity extends BaseActivity implements
        View.OnClickListener, HomeworkDetailView, ImageUploader.UploadListener {
    /**
     * 展示题目标题
     */
    private TextView titleView = null;
    /**
     * 展示作业科目
     */
    private TextView subjectView = null;
    /**
     * 展示作业提交的截至时间
     */
    private TextView deadlineView = null;
    /**
     * 展示作业的描述
     */
    private TextView describeView = null;
    /**
     * 展示习题
     */
    private GridView questionGrid = null;
    /**
     * 展示答案
     */
    private GridView answerGrid = null;
    /**
     * 语音展示
     */
    private GridView voiceGrid = null;
    /**
     * 作业提交按钮
     */
    private Button submitButton = null;
    /**
     * 作业ID
     */
    private String homeworkId = null;
    private ImageDisplayer imageLoader = null;
    private HomeworkDetailPresenter presenter = null;
    private CommonAdapter<String> questionAdapter = null;
    private CommonAdapter<ImageInfo> answerAdapter = null;
    private SpeechAdapter voiceAdapter = null;
    /**
     * Backs the answer grid and is handed to the uploader; in edit mode index 0 holds the
     * placeholder until the list fills.
     */
    private List<ImageInfo> answerImages = new ArrayList<>();
    private List<Speech> speeches = null;
    private View addImageLayout;
    /**
     * Rebuilt on every addQuestionImage call, so it always holds one compressed-200 URL per
     * question image, in adapter order.
     */
    private String[] questionKeys;
    /**
     * Compressed-200 URLs for answerImages, built in addImages and sent to the zoom view in
     * read-only mode.
     */
    private String[] answerKeys;
    private ImageInfo selectedImage;
    /**
     * Created only by showAnswers in edit mode; the delete badge and the 301 result re-insert this
     * same object.
     */
    private ImageInfo addImageItem;
    /**
     * Set by showAnswers; when true, answer taps open the zoom view instead of the picker or the
     * editor.
     */
    private boolean hasAnswers;
    private ImageUploader uploader;
    /**
     * The uploader's result, stored by onUploadSuccess and returned by getUploadResult.
     */
    private String uploadedHomeworkId;
    private ImageView rankIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofstudent);
        homeworkId = getIntent().getStringExtra("HOMEWORK_ID");
        imageLoader = new ImageDisplayer(getApplicationContext(), 90, 65);
        presenter = new HomeworkDetailPresenter(getApplicationContext(), this);
        initViews();
        // Loading starts only after initViews, because the presenter's callbacks write into the
        // views and adapters created there.
        presenter.loadHomework(homeworkId);
    }
    /**
     * Maps ranks 1 to 4 onto the drawables in reverse order (1 shows rank4, 4 shows rank1); any
     * other value leaves the icon as it was, which showAnswers has already made visible.
     */
    private void showRankIcon(int rank){
        switch (rank){
            case 1:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setBackgroundResource(R.drawable.rank4);
                break;
            case 2:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setBackgroundResource(R.drawable.rank3);
                break;
            case 3:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setBackgroundResource(R.drawable.rank2);
                break;
            case 4:
                rankIcon.setVisibility(View.VISIBLE);
                rankIcon.setBackgroundResource(R.drawable.rank1);
                break;
        }
    }
    private void initViews() {
        setText(R.id.tv_title, this.getResources().getString(R.string.my_homework));
        setViewVisibility(R.id.but_select_object, View.GONE);
        uploader = new ImageUploader(this);
        // Hands answerImages to the uploader once; all later adds and removes in this class go to
        // this same list object.
        uploader.setImages(answerImages);
        rankIcon= (ImageView) findViewById(R.id.img_pipan);
        titleView = (TextView) findViewById(R.id.tv_homework_title);
        voiceGrid = (GridView) findViewById(R.id.gv_voice);
        subjectView = (TextView) findViewById(R.id.tv_homework_subject);
        deadlineView = (TextView) findViewById(R.id.tv_homework_deadlineTime);
        describeView = (TextView) findViewById(R.id.tv_homework_describe);
        questionGrid = (GridView) findViewById(R.id.gv_homework_qimg);
        // Keeps the question grid from taking focus, and the scroll view is moved back to its top.
        questionGrid.setFocusable(false);
        ((ScrollView) findViewById(R.id.scrollView))
                .smoothScrollTo(0, 0);
        answerGrid = (GridView) findViewById(R.id.gv_homework_aimg);
        addImageLayout = findViewById(R.id.layout_add_homework);
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setOnClickListener(this);
        addImageLayout.setOnClickListener(this);
        questionAdapter = new ImagePathAdapter(getApplicationContext(),
                null, R.layout.item_create_homework_img);
        questionGrid.setAdapter(questionAdapter);
        questionGrid.setOnItemClickListener(new GridView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The full views use size-800 URLs built from the adapter's keys, while keys
                // carries the size-200 list from addQuestionImage; both follow adapter order, so
                // index points at the tapped image.
                String[] originalUrls = new String[questionAdapter.getCount()];

                for (int i = 0; i < questionAdapter.getCount(); i++) {
                    originalUrls[i] = ResBox.getInstance().appCompressResource((String) questionAdapter.getItem(i), 800);
                }
                Intent intent = new Intent(HomeworkDetailOfStudentActivity.this, ZoomImageActivity.class);
                intent.putExtra("urls", originalUrls);
                intent.putExtra("index", position);
                intent.putExtra("keys", questionKeys);
                startActivity(intent);
            }
        });

        speeches = new ArrayList<Speech>();
        voiceAdapter = new SpeechAdapter(this, speeches);
        voiceGrid.setAdapter(voiceAdapter);
        answerAdapter = new HomeworkImageAdapter(getApplicationContext(),
                null, R.layout.item_create_homework_img);
        answerGrid.setAdapter(answerAdapter);
        answerGrid.setOnItemClickListener(new GridView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read-only mode: addImages filled the list with key-bearing entries, so each
                // index yields an 800 URL that lines up with answerKeys.
                if (hasAnswers) {
                    String[] originalUrls = new String[answerImages.size()];
                    for (int i = 0; i < answerImages.size(); i++) {
                        originalUrls[i] = ResBox.getInstance().appCompressResource(answerImages.get(i).getKey(), 800);
                    }
                    Intent intent = new Intent(HomeworkDetailOfStudentActivity.this, ZoomImageActivity.class);
                    intent.putExtra("urls", originalUrls);
                    intent.putExtra("index", position);
                    intent.putExtra("keys", answerKeys);
                    startActivity(intent);
                } else {
                    ImageInfo imageInfo = (ImageInfo) answerAdapter.getItem(position);
                    selectedImage = imageInfo;
                    // id 1 marks the add-picture placeholder
                    if (imageInfo.getId() == 1) {
                        Intent intent = new Intent(HomeworkDetailOfStudentActivity.this, AddImageActivity.class);
                        // Remaining slots out of 12: with only the placeholder the picker may
                        // return 12, and with the placeholder plus 5 photos it may return 7.
                        intent.putExtra("count", 13 - answerImages.size());
                        intent.putExtra("camearType", 2);
                        startActivityForResult(intent, 1002);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                        intent.putExtra("url", imageInfo.getUrl());
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });
    }

    @Override
    public void addQuestionImage(String url) {
        questionAdapter.addItem(url);
        questionKeys = new String[questionAdapter.getCount()];
        for (int i = 0; i < questionAdapter.getCount(); i++) {
            questionKeys[i] = ResBox.getInstance().appCompressResource(questionAdapter.getItem(i), 200);
        }
    }

    @Override
    public void onUploading(int imageIndex) {
        // Called by the uploader as it reaches each image; the loading dialog shows that image's
        // number.
        showLoading("正在上传第" + imageIndex + "张图片...");
    }

    @Override
    public void onUploadSuccess(String pData) {
        dismissLoading();
        // Stored before submitHomework runs so that getUploadResult already returns it; until then
        // getUploadResult gives an empty string.
        uploadedHomeworkId = pData;
        submitButton.setEnabled(false);
        presenter.submitHomework(homeworkId);
    }

    @Override
    public void onUploadFailed(String error) {
        // Restores the button label and re-enables it so the student can try again; answerImages
        // is left as it was.
        dismissLoading();
        showToast(error);
        showToast("作业上传失败");
        submitButton.setText("上传作业");
        submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_add_homework:
                Intent intent2 = new Intent(this, AddImageActivity.class);
                intent2.putExtra("count", 13 - answerImages.size());
                intent2.putExtra("camearType", 2);
                startActivityForResult(intent2, 1002);
                break;
            case R.id.but_submit:
                trackEvent("100005");
                // More than one entry is required because index 0 holds the placeholder, so at
                // least one photo must be present.
                if (answerImages.size() > 1) {
                    submitButton.setText("正在提交作业...");
                    submitButton.setEnabled(false);
                    uploader.upload();
                } else {
                    showToast("请完善作业");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent pData) {
        // Same merge as on the answer card, with a limit of 13 entries: reaching 13 drops the
        // index-0 placeholder and stops, which leaves 12 photos.
        if (requestCode == 1002 && resultCode == RESULT_OK && pData != null) {
            String[] imagesPath = pData.getExtras().getStringArray("images");
            for (String path : imagesPath) {
                ImageInfo image = new ImageInfo();
                image.setType(1);
                image.setUrl(path);
                answerImages.add(image);
                if (answerImages.size() == 13) {
                    answerImages.remove(0);
                    break;
                }
            }
            // The adapter receives answerImages here, and the answer grid replaces the add-image
            // layout.
            answerAdapter.setItems(answerImages);
            addImageLayout.setVisibility(View.GONE);
            answerGrid.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && selectedImage != null) {
            if (RESULT_OK == resultCode) {
                selectedImage.setUrl(pData.getStringExtra("url"));
                answerAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {
                // The placeholder goes back to index 0 whenever the first entry is not already the
                // placeholder, and this happens before the tapped photo is removed. For example,
                // 12 photos become 13 entries and then 12 with the placeholder first.
                if (answerImages.size() <= 13 && answerImages.get(0).getType() != 0) {
                    answerImages.add(0, addImageItem);
                }
                answerImages.remove(selectedImage);
                answerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Wraps each answer key from the presenter as a type-3 image, then rebuilds answerKeys over
     * the whole list so that both stay in the same order.
     */
    private void addImages(Object[] images) {
        for (Object url : images) {
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setType(3);
            imageInfo.setKey(String.valueOf(url));
            answerImages.add(imageInfo);
        }
        // addItems is passed the whole answerImages list, not only the entries added above.
        answerAdapter.addItems(answerImages);
        answerKeys = new String[answerImages.size()];
        for (int i = 0; i < answerImages.size(); i++) {
            answerKeys[i] = ResBox.getInstance().appCompressResource(answerImages.get(i).getKey(), 200);
        }
    }

    @Override
    public void showTitle(String text) {
        titleView.setText(text);
    }

    @Override
    public void showSubject(String text) {
        subjectView.setText(text);
    }

    @Override
    public void showDeadline(String text) {
        deadlineView.setText(text);
    }

    @Override
    public void showDescribe(String text) {
        describeView.setText(text);
    }

    @Override
    public void showSpeeches(List<Speech> speech) {
        voiceAdapter.setItems(speech);
        // An empty speech list also hides the voice label.
        if (speech.size() == 0) {
            setViewVisibility(R.id.tv_voice, View.GONE);
        }
    }

    @Override
    public void onProgress(int maxProgress, int progress) {

    }

    @Override
    public String getUploadResult() {
        // A null or empty upload result becomes an empty string.
        return StringUtil.isEmpty(uploadedHomeworkId) ? "" : uploadedHomeworkId;
    }

    @Override
    public void onSubmitResult(boolean isSuccess) {
        if (isSuccess) {
            Log.e("aaa", "执行了完成作业");
            // A successful submit posts EventMessage 12019 carrying the homework id, then returns
            // RESULT_OK to the caller and closes the screen.
            EventMessage eventMessage = new EventMessage(12019);
            eventMessage.setData(homeworkId);
            EventBus.getDefault().post(eventMessage);
            setResult(RESULT_OK);
            finish();
        } else {
            // On failure the button gets its label back and is re-enabled for another attempt.
            submitButton.setText("上传作业");
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player through VoicePlayer's static release when this screen is destroyed.
        VoicePlayer.release();
    }

    @Override
    public void showAnswers(boolean canSubmit, Object[] answerImages,String answerRank) {
        // When canSubmit is true, the stored answers are shown read-only with the rank icon and
        // without the submit button. When it is false, the screen switches to editing and a new
        // placeholder is added to answerImages.
        if (canSubmit) {
            addImages(answerImages);
            addImageLayout.setVisibility(View.GONE);
            answerGrid.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            hasAnswers = true;
            rankIcon.setVisibility(View.VISIBLE);
            showRankIcon(StringUtil.toInt(answerRank));
        } else {
            addImageLayout.setVisibility(View.VISIBLE);
            answerGrid.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            addImageItem = new ImageInfo();
            addImageItem.setType(0);
            addImageItem.setResource(R.drawable.icon_add_picture);
            addImageItem.setId(1L);
            this.answerImages.add(addImageItem);
            hasAnswers = false;
        }
    }

    @Override
    public void onFinish() {

    }

    /**
     * Renders answer cells the same way as the answer card: type 0 placeholder, type 3 server key
     * at size 200, type 1 local file; only type 1 shows the delete badge.
     */
    private class HomeworkImageAdapter extends CommonAdapter<ImageInfo> {

        public HomeworkImageAdapter(Context context, List<ImageInfo> dataList, int resourceId) {
            super(context, dataList, resourceId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, ImageInfo t) {
            ImageView deleteImageView = viewHolder.getView(R.id.img_circle_delete);
            if (t.getType() == 0) {
                ImageView img = viewHolder.getView(R.id.iv_imageContent);
                img.setImageResource(t.getResource());
                deleteImageView.setVisibility(View.GONE);
            } else if (t.getType() == 3) {
                ImageView img = viewHolder.getView(R.id.iv_imageContent);
                imageLoader.showImage(img, ResBox.getInstance().appCompressResource(t.getKey(), 200));
                deleteImageView.setVisibility(View.GONE);
            } else if (t.getType() == 1) {
                ImageView img = viewHolder.getView(R.id.iv_imageContent);
                imageLoader.showImage(img, "file://" + t.getUrl());
                deleteImageView.setVisibility(View.VISIBLE);
            }
            deleteImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerAdapter.removeItem(position);
                    // bring back the add-picture placeholder once below the limit
                    if (dataList.size() <= 13 && dataList.get(0).getType() != 0) {
                        dataList.add(0, addImageItem);
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Question images are plain key strings, and each is shown through its compressed-200 URL.
     */
    private class ImagePathAdapter extends CommonAdapter<String> {

        public ImagePathAdapter(Context context, List<String> dataList,
                                int resourceId) {
            super(context, dataList, resourceId);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, String t) {
            ImageView imageView = viewHolder.getView(R.id.iv_imageContent);
            imageLoader.showImage(imageView, ResBox.getInstance().appCompressResource(t, 200));
        }
    }

}
