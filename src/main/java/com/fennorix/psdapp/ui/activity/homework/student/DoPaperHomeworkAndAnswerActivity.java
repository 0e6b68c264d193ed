/*
 * Shows a student one paper homework assignment and lets them photograph and submit answer pages,
 * or view the submitted pages once it is done. onCreate asks PaperHomeworkPresenter to load the
 * homework; the presenter then calls back into the PaperHomeworkView methods here (title, subject,
 * deadline, description, question images, speeches and finally onHomeworkLoaded). imageInfos is
 * the shared answer list: a placeholder "add" tile sits at index 0 while answering, and picked
 * local images follow it. Submitting runs ImageUploader first; its success callback stores the
 * submit id and asks the presenter to submit, which reports back through onSubmitResult and may
 * end in a reward dialog.
 */
package com.fennorix.psdapp.ui.activity.homework.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.common.ImageInfo;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.business.homework.view.PaperHomeworkView;
import com.fennorix.psdapp.common.core.BusEvent;
import com.fennorix.psdapp.common.core.VipStatusChecker;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.image.ImageDisplayer;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.presenter.homework.PaperHomeworkPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.AddImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.EditImageActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.view.other.achieve.AchieveDialog;
import com.fennorix.psdapp.ui.view.record.RecordPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 纸质作业提交/完成答案
 */
public class DoPaperHomeworkAndAnswerActivity extends BaseActivity implements View.OnClickListener, PaperHomeworkView, ImageUploader.UploadListener {
    //作业标题
    private TextView titleView = null;
    //科目
    private TextView subjectView = null;
    //截止日期
    private TextView deadlineView = null;
    //作业描述
    private TextView describeView = null;
    //题目图片
    private GridView qimgGrid = null;
    //完成作业
    private View addHomeworkLayout;
    /**
     * Grid of answer images: the student's picked pages while answering, or the submitted pages
     * after submission.
     */
    private GridView aimgGrid = null;
    //语音
    private GridView voiceGrid = null;
    //作业ID
    private String homeworkId = null;
    //图片获取器
    private ImageDisplayer imageLoader = null;
    //作业主持人
    private PaperHomeworkPresenter homeworkPresenter = null;
    /**
     * Question image URLs as delivered one by one through addQuestionImage.
     */
    private CommonAdapter<String> qimgAdapter = null;
    private CommonAdapter<ImageInfo> aimgAdapter = null;
    //语音
    private SpeechAdapter voiceAdapter = null;
    // 作业操作
    private Button submitButton = null;
    //定义一个图片物理地址集合，主要作用，图片上传
    private List<ImageInfo> imageInfos = new ArrayList<>();
    //语音
    private List<Speech> speeches = null;
    /**
     * Uploads the entries of imageInfos; it is handed that list in initViews and reports through
     * the UploadListener callbacks below.
     */
    private ImageUploader homeworkSubmitter;
    /**
     * The "add picture" tile, type 0 with id 1, created only when the homework has not been
     * submitted; it is re-inserted at index 0 after a delete if it had been dropped at the image
     * limit.
     */
    private ImageInfo addPlaceholder;
    //点击的图片
    private ImageInfo selectedImage;
    //做完作业已提交,作业老师批阅图
    private boolean hasSubmittedImages;
    //提交Id
    private String submitId;
    /**
     * Thumbnail-sized (200) versions of the question and answer image keys, index-aligned with
     * their grids and passed as "keys" to ZoomImageActivity alongside the 800-sized URLs.
     */
    private String[] qimgCompressedUrls;
    private String[] aimgCompressedUrls;
    private ImageView rankIcon;
    /**
     * Views inside the reward dialog; they are only assigned in showAchieveDialog, so showReward
     * must not run before it.
     */
    private ImageView vipStarView, oneStarView, twoStarView, threeStarView, fourStarView;
    private RelativeLayout xuemiLayout, integralLayout;
    private TextView xuemiText, integralText;
    private AchieveDialog achieveDialog;


    /**
     * Loading is started only after initViews, because the presenter callbacks write into the
     * views and adapters created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofstudent);
        //初始化基本数据
        homeworkId = getIntent().getStringExtra("HOMEWORK_ID");
        imageLoader = new ImageDisplayer(getApplicationContext(), 90, 65);
        homeworkPresenter = new PaperHomeworkPresenter(getApplicationContext(), this);
        //初始化控件
        initViews();
        //加载数据
        homeworkPresenter.loadHomework(homeworkId);
    }

    //判定排名展示
    private void setRankIcon(int rankFlag) {
        // Maps the teacher's mark to a badge in reverse order: 1 shows rank4, 2 rank3, 3 rank2, 4
        // rank1. Any other value, including whatever StringUtil.toInt returns for an unparsable
        // remark, changes nothing.
        switch (rankFlag) {
            case 1:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setBackgroundResource(R.drawable.rank4);
                break;
            case 2:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setBackgroundResource(R.drawable.rank3);
                break;
            case 3:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setBackgroundResource(R.drawable.rank2);
                break;
            case 4:
                this.rankIcon.setVisibility(View.VISIBLE);
                this.rankIcon.setBackgroundResource(R.drawable.rank1);
                break;
            default:
                break;
        }
    }


    //展示奖励dialog
    public void showAchieveDialog() {
        // Builds the dialog without showing it; showReward decides whether it appears.
        achieveDialog = new AchieveDialog(this, R.style.ZZVIPDialog, 8);
        vipStarView = (ImageView) achieveDialog.findViewById(R.id.iv_vip_small_start);//会员小星星
        startFadeAnimation(vipStarView, 500);//设置闪烁
        oneStarView = (ImageView) achieveDialog.findViewById(R.id.iv_one_star);//大星星
        twoStarView = (ImageView) achieveDialog.findViewById(R.id.iv_two_star);
        threeStarView = (ImageView) achieveDialog.findViewById(R.id.iv_three_star);
        fourStarView = (ImageView) achieveDialog.findViewById(R.id.iv_four_star);
        // Each star gets a different period (1000 down to 700 ms, 500 for the small VIP star) so
        // they blink out of step with each other.
        startFadeAnimation(oneStarView, 1000);//设置闪烁
        startFadeAnimation(twoStarView, 900);
        startFadeAnimation(threeStarView, 800);
        startFadeAnimation(fourStarView, 700);
        xuemiLayout = (RelativeLayout) achieveDialog.findViewById(R.id.rel_vip_xuemi);//学米
        integralLayout = (RelativeLayout) achieveDialog.findViewById(R.id.rel_vip_integral);//积分
        integralText = (TextView) achieveDialog.findViewById(R.id.tv_vip_integral);
        xuemiText = (TextView) achieveDialog.findViewById(R.id.tv_vip_xuemi);
    }

    /**
     * Hides a reward row when its amount is zero, so showReward(0, 20) shows only the points row.
     * It then asks VipStatusChecker whether to show the dialog; in every outcome except onError
     * the activity ends up finished.
     */
    public void showReward(int xuemi, int integral) {
        if (xuemi == 0) {
            xuemiLayout.setVisibility(View.GONE);
        } else {
            xuemiLayout.setVisibility(View.VISIBLE);
            xuemiText.setText("学米 +" + xuemi);
        }
        if (integral == 0) {
            integralLayout.setVisibility(View.GONE);
        } else {
            integralLayout.setVisibility(View.VISIBLE);
            integralText.setText("积分 +" + integral);
        }

        VipStatusChecker.getInstance().check(DoPaperHomeworkAndAnswerActivity.this, Token.getMainUserId(), new VipStatusChecker.RewardCallback() {
            @Override
            public void onChecked(boolean complete, int count) {
                if (complete) {
                    achieveDialog.show();
                    // Keeps the dialog up for 2.5 seconds, then closes it and the activity; if the
                    // user already dismissed it, isShowing is false and the activity stays open.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2500);
                                if (achieveDialog.isShowing()) {
                                    achieveDialog.dismiss();
                                    finish();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    // When the check is not complete the reward dialog is skipped and the screen
                    // closes at once.
                    finish();
                }
            }

            // On a failed check nothing happens: no dialog is shown and the activity is not
            // finished.
            @Override
            public void onError() {
            }


        });
    }


    //初始化控件
    private void initViews() {
        // Reuses the shared title bar: sets its title and hides its right-hand button.
        setTextById(R.id.tv_title, getResources().getString(R.string.my_homework));
        setVisibilityById(R.id.but_select_object, View.GONE);
        //图片上传
        homeworkSubmitter = new ImageUploader(DoPaperHomeworkAndAnswerActivity.this);
        // The uploader is given the answer list while it is still empty; entries added later go
        // into this same imageInfos object.
        homeworkSubmitter.setImages(imageInfos);
        //批阅排名图
        rankIcon = (ImageView) findViewById(R.id.img_pipan);
        //标题布局
        titleView = (TextView) findViewById(R.id.tv_homework_title);
        //语音
        voiceGrid = (GridView) findViewById(R.id.gv_voice);
        //科目布局
        subjectView = (TextView) findViewById(R.id.tv_homework_subject);
        //截止时间布局
        deadlineView = (TextView) findViewById(R.id.tv_homework_deadlineTime);
        //作业描述布局
        describeView = (TextView) findViewById(R.id.tv_homework_describe);
        //题目布局
        qimgGrid = (GridView) findViewById(R.id.gv_homework_qimg);
        // The question grid is made non-focusable before scrolling the page to its top.
        qimgGrid.setFocusable(false);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        //附件
        aimgGrid = (GridView) findViewById(R.id.gv_homework_aimg);
        //答案布局
        addHomeworkLayout = findViewById(R.id.layout_add_homework);
        //提交作业
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setOnClickListener(DoPaperHomeworkAndAnswerActivity.this);
        //点击创建
        addHomeworkLayout.setOnClickListener(DoPaperHomeworkAndAnswerActivity.this);

        // Both image adapters start with a null list; their items arrive later through
        // addQuestionImage, addItems or setItems.
        qimgAdapter = new ImagePathAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        qimgGrid.setAdapter(qimgAdapter);
        qimgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                //以大图形式显示
                String[] qimgs = new String[qimgAdapter.getCount()];
                for (int i = 0; i < qimgAdapter.getCount(); i++) {
                    qimgs[i] = ResBox.getInstance().appCompressResource(qimgAdapter.getItem(i), 800);
                }

                Intent intent = new Intent(DoPaperHomeworkAndAnswerActivity.this, ZoomImageActivity.class);
                intent.putExtra("urls", qimgs);
                intent.putExtra("index", position);
                intent.putExtra("keys", qimgCompressedUrls);
                startActivity(intent);
            }
        });
        // 语音Grid
        speeches = new ArrayList<>();
        voiceAdapter = new SpeechAdapter(DoPaperHomeworkAndAnswerActivity.this, speeches);
        voiceGrid.setAdapter(voiceAdapter);
        //解读Grid
        aimgAdapter = new HomeworkImageAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        aimgGrid.setAdapter(aimgAdapter);


        aimgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // After submission a tap always opens the viewer on the submitted pages; before
                // it, a tap either adds images or edits the tapped one.
                if (hasSubmittedImages) {//作业已提交，显示老师解读图片
                    String[] aimgs = new String[imageInfos.size()];
                    for (int i = 0; i < imageInfos.size(); i++) {
                        aimgs[i] = ResBox.getInstance().appCompressResource(imageInfos.get(i).getKey(), 800);
                    }
                    Intent intent = new Intent(DoPaperHomeworkAndAnswerActivity.this, ZoomImageActivity.class);
                    intent.putExtra("urls", aimgs);
                    intent.putExtra("index", position);
                    intent.putExtra("keys", aimgCompressedUrls);
                    startActivity(intent);
                } else {//显示添加的图片
                    ImageInfo image = (ImageInfo) aimgAdapter.getItem(position);
                    selectedImage = image;
                    // Only the placeholder is given id 1, so tapping it opens the picker and
                    // tapping a picked image opens the editor.
                    if (image.getId() == 1) {
                        Intent intent = new Intent(DoPaperHomeworkAndAnswerActivity.this, AddImageActivity.class);
                        // The picker may return at most 13 minus the current list size; with the
                        // placeholder plus 4 images that is 8.
                        intent.putExtra("count", 13 - imageInfos.size());
                        intent.putExtra("camearType", 2);
                        startActivityForResult(intent, 1002);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), EditImageActivity.class);
                        intent.putExtra("url", image.getUrl());
                        startActivityForResult(intent, 1001);
                    }
                }
            }
        });

    }

    @Override
    public void addQuestionImage(String url) {
        qimgAdapter.addItem(url);
        //题目图压缩
        qimgCompressedUrls = new String[qimgAdapter.getCount()];
        for (int i = 0; i < qimgAdapter.getCount(); i++) {
            qimgCompressedUrls[i] = ResBox.getInstance().appCompressResource(qimgAdapter.getItem(i), 200);
        }
    }

    @Override
    public void onUploading(int index) {
        // Called by the uploader for each image; index is shown as the image number in the
        // progress dialog.
        showLoadingDialog("正在上传第" + index + "张图片...");
    }

    @Override
    public void onUploadSuccess(String submitId) {
        dismissLoadingDialog();
        // The id returned by the upload is stored first because the presenter reads it back
        // through getSubmitId during submitHomework.
        this.submitId = submitId;
        submitButton.setEnabled(false);
        homeworkPresenter.submitHomework(homeworkId);
    }

    @Override
    public void onUploadFailed(String ErrorCode) {
        dismissLoadingDialog();
        showToast(ErrorCode);
        showToast("作业上传失败");
        submitButton.setText("上传作业");
        submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加作业
            case R.id.layout_add_homework:
                Intent intent = new Intent(this, AddImageActivity.class);
                intent.putExtra("count", 13 - imageInfos.size());
                intent.putExtra("camearType", 2);
                startActivityForResult(intent, 1002);
                break;
            // 提交作业
            case R.id.but_submit:
                trackEvent("100005");
                // The list always holds the placeholder while answering, so more than one entry
                // means at least one page was added.
                if (imageInfos.size() > 1) {
                    submitButton.setText("正在提交作业...");
                    submitButton.setEnabled(false);
                    homeworkSubmitter.upload();
                } else {
                    showToast("请完善作业");
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1002 returns picked images as the "images" string array; request 1001 returns
        // from the editor for the image stored in selectedImage.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            String[] urls = bundle.getStringArray("images");
            // Each picked path becomes a local (type 1) entry appended after the placeholder.
            for (String url : urls) {
                ImageInfo image = new ImageInfo();
                image.setType(1);
                image.setUrl(url);
                imageInfos.add(image);
                // Thirteen entries means the placeholder plus 12 images; the placeholder at index
                // 0 is then dropped and any further picked paths are ignored, so 12 images is the
                // limit.
                if (imageInfos.size() == 13) {
                    imageInfos.remove(0);
                    break;
                }
            }
            // The first pick replaces the "add homework" prompt with the grid.
            aimgAdapter.setItems(imageInfos);
            addHomeworkLayout.setVisibility(View.GONE);
            aimgGrid.setVisibility(View.VISIBLE);
            aimgAdapter.notifyDataSetChanged();
        } else if (requestCode == 1001 && selectedImage != null) {
            if (RESULT_OK == resultCode) { //修改
                selectedImage.setUrl(data.getStringExtra("url"));
                aimgAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) { //删除
                if (imageInfos.size() <= 13 && imageInfos.get(0).getType() != 0) {
                    imageInfos.add(0, addPlaceholder);
                }
                imageInfos.remove(selectedImage);
                aimgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns the submitted image keys into remote (type 3) entries and precomputes their 200-sized
     * thumbnail keys for the zoom viewer in the same order.
     */
    private void addImagesFromKeys(Object[] keys) {
        for (Object key : keys) {
            ImageInfo image = new ImageInfo();
            image.setType(3);
            image.setKey(String.valueOf(key));
            imageInfos.add(image);
        }
        aimgAdapter.addItems(imageInfos);
        //老师批阅图压缩
        aimgCompressedUrls = new String[imageInfos.size()];
        for (int i = 0; i < imageInfos.size(); i++) {
            aimgCompressedUrls[i] = ResBox.getInstance().appCompressResource(imageInfos.get(i).getKey(), 200);
        }
    }


    @Override
    public void showTitle(String title) {
        titleView.setText(title);
    }


    @Override
    public void showSubject(String subject) {
        subjectView.setText(subject);
    }

    @Override
    public void showDeadline(String deadline) {
        deadlineView.setText(deadline);
    }

    @Override
    public void showDescribe(String describe) {
        describeView.setText(describe);
    }


    @Override
    public void showSpeeches(List<Speech> list) {
        voiceAdapter.setItems(list);
        // With no speeches the voice heading is hidden; the grid itself just stays empty.
        if (list.size() == 0) {
            setVisibilityById(R.id.tv_voice, View.GONE);
        }
    }

    @Override
    public void onUploadProgress(int total, int cur) {

    }

    @Override
    public String getSubmitId() {
        // Never returns null: an empty or unset id becomes "".
        return StringUtil.isEmpty(submitId) ? "" : submitId;
    }

    @Override
    public void onSubmitResult(boolean success, int coins) {
        // On success the reward dialog is built, other screens are notified with event 12019
        // carrying the homework id, and RESULT_OK is set before any finish.
        if (success) {
            showAchieveDialog();
            BusEvent event = new BusEvent(12019);
            event.setData(homeworkId);
            EventBus.getDefault().post(event);
            setResult(RESULT_OK);
            // More than 5 coins closes the screen without a reward dialog; otherwise a fixed
            // reward of 5 xuemi and 20 points is shown, e.g. coins 3 leads to showReward(5, 20).
            if (coins > 5) {
                finish();
            } else {
                showReward(5, 20);//5学米，20积分
            }
        } else {
            submitButton.setText("上传作业");
            submitButton.setEnabled(true);
        }
    }


    /**
     * Releases RecordPlayer after the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecordPlayer.release();
    }

    /**
     * 适配器：用于处理图片显示
     */
    private class ImagePathAdapter extends CommonAdapter<String> {

        /**
         * 构造器
         *
         * @param c    Context
         * @param list datas
         */
        public ImagePathAdapter(Context c, List<String> list, int layout) {
            super(c, list, layout);
        }

        @Override
        public void convert(int position, ViewHolder holder, String item) {

            // Question thumbnails are loaded from the item key compressed at size 200.
            imageLoader.display((ImageView) holder.getView(R.id.iv_imageContent),
                    ResBox.getInstance().appCompressResource(item, 200));
        }
    }

    /**
     * 适配器：用于处理图片显示
     */
    private class HomeworkImageAdapter extends CommonAdapter<ImageInfo> {

        /**
         * 构造器
         *
         * @param c    Context
         * @param list data
         */
        public HomeworkImageAdapter(Context c, List<ImageInfo> list, int layout) {
            super(c, list, layout);
        }

        @Override
        public void convert(final int position, ViewHolder holder, ImageInfo item) {
            ImageView deleteImg = (ImageView) holder.getView(R.id.img_circle_delete);
            // Type 0 is the placeholder drawn from a resource, type 3 a submitted image loaded
            // from its key, type 1 a picked local file loaded by path; only local files get a
            // delete button.
            if (item.getType() == 0) {//默认项
                ((ImageView) holder.getView(R.id.iv_imageContent)).setImageResource(item.getResource());
                deleteImg.setVisibility(View.GONE);
            } else if (item.getType() == 3) {
                //远程加载图片
                imageLoader.display((ImageView) holder.getView(R.id.iv_imageContent),
                        ResBox.getInstance().appCompressResource(item.getKey(), 200));
                deleteImg.setVisibility(View.GONE);
            } else if (item.getType() == 1) {//本地加载图片
                imageLoader.display((ImageView) holder.getView(R.id.iv_imageContent), "file://" + item.getUrl());
                deleteImg.setVisibility(View.VISIBLE);
            }

            // Delete removes the tapped position from the adapter's own list and then restores the
            // placeholder at the front if it was dropped at the 12-image limit.
            deleteImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //删除列表数据
                    aimgAdapter.removeItem(position);
                    //重置加号显示
                    if (dataList.size() <= 13 && ((ImageInfo) dataList.get(0)).getType() != 0) {
                        dataList.add(0, addPlaceholder);
                    }
                    aimgAdapter.notifyDataSetChanged();
                }
            });


        }
    }

    /**
     * 是否完成作业
     * @param isSubmit
     * @param sum
     * @param remark
     */
    @Override
    public void onHomeworkLoaded(boolean isSubmit, Object[] sum, String remark) {
        // A submitted homework shows the returned pages read-only with the teacher's rank badge
        // and no submit button; otherwise the add prompt and submit button are shown and the
        // placeholder is created.
        if (isSubmit) {
            addImagesFromKeys(sum);
            addHomeworkLayout.setVisibility(View.GONE);
            aimgGrid.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            hasSubmittedImages = true;
            rankIcon.setVisibility(View.VISIBLE);
            // The remark text is parsed to an integer for setRankIcon, so "2" shows the rank3
            // badge.
            setRankIcon(StringUtil.toInt(remark));
        } else {
            addHomeworkLayout.setVisibility(View.VISIBLE);
            aimgGrid.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            //默认图(加号)
            addPlaceholder = new ImageInfo();
            addPlaceholder.setType(0);
            addPlaceholder.setResource(R.drawable.icon_add_picture);
            addPlaceholder.setId(1);
            imageInfos.add(addPlaceholder);
            hasSubmittedImages = false;
        }
    }

    @Override
    public void onLoadFailed() {

    }


    /**
     * @Des 闪烁动画
     */
    private void startFadeAnimation(View view, long duration) {
        // Fades the view from fully opaque to invisible over the given duration and repeats
        // without end, attached with setAnimation.
        AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);//1-0 透明度由1变到0
        fadeAnimation.setDuration(duration);//闪烁时间间隔
        fadeAnimation.setRepeatCount(Animation.INFINITE);//一直闪烁
        fadeAnimation.setRepeatMode(Animation.INFINITE);
        fadeAnimation.setInterpolator(new AccelerateDecelerateInterpolator());//闪烁动画开始和结束时候速度变化不明显
        view.setAnimation(fadeAnimation);
    }

}
