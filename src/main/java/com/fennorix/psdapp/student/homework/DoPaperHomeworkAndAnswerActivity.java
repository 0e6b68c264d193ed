/*
 * Shows one paper homework to a student and lets them photograph and submit answer pages, or view
 * the graded pages once they are submitted. onCreate reads HOMEWORK_ID, builds the views and asks
 * HomeworkDetailOfStudentPresenter for the detail. The presenter then calls back through the
 * HomeworkDetailOfStudentView methods to fill in the question images, the voice notes, and either
 * the read-only answers or an editable list. answerImages is the one answer list, used by the
 * answer grid and handed to UpLoadFileUtilNew; while editing it holds a type-0 add placeholder.
 * Submitting uploads the files first, then onUploadSuccess passes the resulting JSON to the
 * presenter, whose verdict arrives in setItemState.
 */
package com.fennorix.psdapp.student.homework;

import android.annotation.SuppressLint;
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
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ImageInfo;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.cbusiness.camera.EditImageActivity;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.UserVip;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.UpLoadFileUtilNew;
import com.fennorix.psdapp.student.homework.presenter.HomeworkDetailOfStudentPresenter;
import com.fennorix.psdapp.student.homework.viewinterface.HomeworkDetailOfStudentView;

import java.util.ArrayList;
import java.util.List;

public class DoPaperHomeworkAndAnswerActivity extends BaseActivity implements View.OnClickListener, UpLoadFileUtilNew.UpLoadImageFileListener,HomeworkDetailOfStudentView {
    private TextView titleText = null;
    private TextView subjectText = null;
    private TextView deadlineText = null;
    private TextView describeText = null;
    private GridView questionGrid = null;
    private GridView answerGrid = null;
    private GridView voiceGrid = null;
    private Button submitButton = null;
    private String homeworkId = null;
    private LoaderImage imageLoader = null;
    private HomeworkDetailOfStudentPresenter presenter = null;
    private CommonAdapter<String> questionAdapter = null;
    private CommonAdapter<ImageInfo> answerAdapter = null;
    private SpeechPlayAdapter speechAdapter = null;
    /**
     * Answer pages in display order. ImageInfo type 0 is the add placeholder, 1 a local file
     * picked on this screen, and 3 an already-submitted resource key. The same list object is
     * given to uploadUtil in initViews.
     */
    private List<ImageInfo> answerImages = new ArrayList<ImageInfo>();
    private List<Speech> speechList = null;
    private View addHomeworkLayout;
    private UpLoadFileUtilNew uploadUtil;
    /**
     * Size-200 URLs of the question images, passed as the keys extra to ZoomImageActivity
     * alongside the size-800 URLs.
     */
    private String[] questionKeys;
    private String[] answerKeys;
    /**
     * Answer entry last tapped for editing; a request-1001 result updates or removes this object.
     */
    private ImageInfo selectedImage;
    /**
     * Add placeholder created in showSubmitResult when the homework is not yet submitted; it is
     * put back at index 0 whenever a deletion leaves the list without a type-0 first entry.
     */
    private ImageInfo addItem;
    /**
     * JSON returned by the file upload, handed out through getHomeworkId.
     */
    private String answerContent;
    private ImageView rankImage;
    /**
     * True once submitted answers are shown; it switches grid taps from editing to zooming.
     */
    private boolean answerImagesLoaded;
    private IntegralDialog integralDialog;
    private ImageView vipSmallStar;
    private ImageView oneStar;
    private ImageView twoStar;
    private ImageView threeStar;
    private ImageView fourStar;
    private RelativeLayout xuemiLayout;
    private RelativeLayout integralLayout;
    private TextView integralText;
    private TextView xuemiText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homeworkdetail_ofstudent);
        homeworkId = getIntent().getStringExtra("HOMEWORK_ID");
        imageLoader = new LoaderImage(getApplicationContext(), 90, 65);
        presenter = new HomeworkDetailOfStudentPresenter(getApplicationContext(), this);
        initViews();
        // Must come after initViews, because the presenter's callbacks write into the views and
        // adapters created there.
        presenter.loadHomeworkDetail(homeworkId);
    }

    /**
     * Maps levels 1 to 4 onto the drawables in reverse order: level 1 shows rank4 and level 4
     * shows rank1. Any other value changes nothing, and the image stays visible because
     * showSubmitResult has already shown it.
     */
    private void showRank(int rankId) {
        switch (rankId) {
            case 1:
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setBackgroundResource(R.drawable.rank4);
                break;
            case 2:
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setBackgroundResource(R.drawable.rank3);
                break;
            case 3:
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setBackgroundResource(R.drawable.rank2);
                break;
            case 4:
                rankImage.setVisibility(View.VISIBLE);
                rankImage.setBackgroundResource(R.drawable.rank1);
                break;
        }
    }

    /**
     * Builds the reward dialog and looks up its stars and reward rows; it must run before
     * showReward, which writes to these fields. Each star blinks with its own period, from 1000 ms
     * down to 700 ms, so they drift out of step.
     */
    public void initDialog() {
        integralDialog = new IntegralDialog(this, R.style.ZZVIPDialog, 4);
            vipSmallStar = (ImageView) integralDialog.findViewById(R.id.iv_vip_small_start);
            startBlink(vipSmallStar, 500);
            oneStar = (ImageView) integralDialog.findViewById(R.id.iv_one_star);
            twoStar = (ImageView) integralDialog.findViewById(R.id.iv_two_star);
            threeStar = (ImageView) integralDialog.findViewById(R.id.iv_three_star);
            fourStar = (ImageView) integralDialog.findViewById(R.id.iv_four_star);
            startBlink(oneStar, 1000);
            startBlink(twoStar, 900);
            startBlink(threeStar, 800);
            startBlink(fourStar, 700);
            xuemiLayout = (RelativeLayout) integralDialog.findViewById(R.id.rel_vip_xuemi);
            integralLayout = (RelativeLayout) integralDialog.findViewById(R.id.rel_vip_integral);
            integralText = (TextView) integralDialog.findViewById(R.id.tv_vip_integral);
            xuemiText = (TextView) integralDialog.findViewById(R.id.tv_vip_xuemi);
        }

    /**
     * Hides each reward row whose amount is zero and labels the others, then branches on the
     * cached VIP status. VIP users see the dialog, which a background thread dismisses after 2500
     * ms before closing the activity; everyone else leaves the screen at once. For example,
     * showReward(5, 20) shows both rows as +5 and +20.
     */
    public void showReward(final int xuemi, int jifen) {
        if (xuemi == 0) {
            xuemiLayout.setVisibility(View.GONE);
        } else {
            xuemiLayout.setVisibility(View.VISIBLE);
            xuemiText.setText("学米 +" + xuemi);
        }
        if (jifen == 0) {
            integralLayout.setVisibility(View.GONE);
        } else {
            integralLayout.setVisibility(View.VISIBLE);
            integralText.setText("积分 +" + jifen);
        }
        UserVip.getInstance().loadVipFromCache(this, Token.getMainUserId(), new UserVip.VipInfoCallBack() {
            @Override
            @SuppressLint("NewApi")
            public void onVipStatus(boolean isVip, int vipGrade) {
                if (isVip) {
                    // Showing a dialog on a finishing or destroyed activity would fail, so VIP
                    // users on a closing screen get no dialog.
                    if (DoPaperHomeworkAndAnswerActivity.this.isFinishing() || DoPaperHomeworkAndAnswerActivity.this.isDestroyed()) {
                        return;
                    } else {
                        integralDialog.show();
                    }
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2500);
                                // Finishes only if the dialog is still up after the wait; if it
                                // was dismissed earlier, this thread leaves the activity open.
                                if (integralDialog.isShowing()) {
                                    integralDialog.dismiss();
                                    DoPaperHomeworkAndAnswerActivity.this.finish();
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    finish();
                }
            }

            // Expired or failed VIP lookups do nothing, so the activity stays open without the
            // dialog.
            @Override
            public void onVipExpired() {
            }

            @Override
            public void onVipError() {
            }
        });
    }

    private void initViews() {
        setTextById(R.id.tv_title, getResources().getString(R.string.my_homework));
        setVisibilityById(R.id.but_select_object, View.GONE);
        uploadUtil = new UpLoadFileUtilNew(this);
        uploadUtil.setImageInfoList(answerImages);
        rankImage = (ImageView) findViewById(R.id.img_pipan);
        titleText = (TextView) findViewById(R.id.tv_homework_title);
        voiceGrid = (GridView) findViewById(R.id.gv_voice);
        subjectText = (TextView) findViewById(R.id.tv_homework_subject);
        deadlineText = (TextView) findViewById(R.id.tv_homework_deadlineTime);
        describeText = (TextView) findViewById(R.id.tv_homework_describe);
        questionGrid = (GridView) findViewById(R.id.gv_homework_qimg);
        questionGrid.setFocusable(false);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 0);
        answerGrid = (GridView) findViewById(R.id.gv_homework_aimg);
        addHomeworkLayout = findViewById(R.id.layout_add_homework);
        submitButton = (Button) findViewById(R.id.but_submit);
        submitButton.setOnClickListener(this);
        addHomeworkLayout.setOnClickListener(this);
        // Both adapters start with no data; question keys arrive later through showToast.
        questionAdapter = new ImageGridViewAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        questionGrid.setAdapter(questionAdapter);
        questionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds size-800 URLs for every question image, so the zoom view can page through
                // all of them starting at the tapped one.
                String[] urls2 = new String[questionAdapter.getCount()];
                for (int i = 0; i < questionAdapter.getCount(); i++) {
                    urls2[i] = ResBox.getInstance().appCompressResource(questionAdapter.getItem(i), 800);
                }
                Intent intent = new Intent(DoPaperHomeworkAndAnswerActivity.this, ZoomImageActivity.class);
                intent.putExtra("urls", urls2);
                intent.putExtra("index", position);
                intent.putExtra("keys", questionKeys);
                startActivity(intent);
            }
        });
        speechList = new ArrayList<Speech>();
        speechAdapter = new SpeechPlayAdapter(this, speechList);
        voiceGrid.setAdapter(speechAdapter);
        answerAdapter = new AnswerGridAdapter(getApplicationContext(), null, R.layout.item_create_homework_img);
        answerGrid.setAdapter(answerAdapter);
        answerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //作业批阅后不可再次编辑
                if (answerImagesLoaded) {
                    // Submitted entries carry keys, not local paths, so their URLs come from
                    // ResBox at size 800, with answerKeys as the size-200 previews.
                    String[] urls2 = new String[answerImages.size()];
                    for (int i = 0; i < answerImages.size(); i++) {
                        urls2[i] = ResBox.getInstance().appCompressResource(answerImages.get(i).getKey(), 800);
                    }
                    Intent intent = new Intent(DoPaperHomeworkAndAnswerActivity.this, ZoomImageActivity.class);
                    intent.putExtra("urls", urls2);
                    intent.putExtra("index", position);
                    intent.putExtra("keys", answerKeys);
                    startActivity(intent);
                } else {
                    ImageInfo imageInfo = answerAdapter.getItem(position);
                    selectedImage = imageInfo;
                    // In the shown code, only the placeholder gets id 1: tapping it opens the
                    // picker, and any other tile opens the editor.
                    if (imageInfo.getId() == 1) {
                        Intent intent = new Intent(DoPaperHomeworkAndAnswerActivity.this, AddImageActivity.class);
                        // Caps new pictures so the list stays under 13 entries, placeholder
                        // included. For example, the placeholder plus 4 pictures allows 13 - 5 = 8
                        // more.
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

    /**
     * Appends one question image key, then rebuilds questionKeys from the whole list so the keys
     * keep matching the adapter order.
     */
    @Override
    public void showToast(String resourceKey) {
        questionAdapter.addItem(resourceKey);
        questionKeys = new String[questionAdapter.getCount()];
        for (int i = 0; i < questionAdapter.getCount(); i++) {
            questionKeys[i] = ResBox.getInstance().appCompressResource(questionAdapter.getItem(i), 200);
        }
    }

    @Override
    public void onUploadProgress(int index) {
        updateLoadingDialog("正在上传第" + index + "张图片...");
    }

    /**
     * Second stage of submission: stores the upload JSON where getHomeworkId returns it, then asks
     * the presenter to record the answer. The button stays disabled until setItemState reports
     * failure or an upload error arrives.
     */
    @Override
    public void onUploadSuccess(String jsonArray) {
        dismissLoadingDialog();
        answerContent = jsonArray;
        submitButton.setEnabled(false);
        presenter.uploadAnswerImages(homeworkId);

    }

    /**
     * Restores the submit button so the student can retry; answerImages is left as it was.
     */
    @Override
    public void onUploadError(String msg) {
        dismissLoadingDialog();
        showToast2(msg);
        showToast2("作业上传失败");
        submitButton.setText("上传作业");
        submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:  //提交
                recordFunctionStat("100005");
                // A size of 1 means only the placeholder is present, so at least one picture is
                // required.
                if (answerImages.size() <= 1) {
                    showToast2("请完善作业");
                } else {
                    submitButton.setText("正在提交作业...");
                    submitButton.setEnabled(false);
                    uploadUtil.startUpload();
                }
                break;
            case R.id.layout_add_homework:
                // Same picker path as the placeholder tile, used while the grid is hidden and the
                // empty add layout is shown.
                Intent intent = new Intent(this, AddImageActivity.class);
                intent.putExtra("count", 13 - answerImages.size());
                intent.putExtra("camearType", 2);
                startActivityForResult(intent, 1002);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Appends each returned path as a local (type 1) entry. Reaching 13 entries drops index 0
        // and ignores the remaining paths. For example, with the placeholder plus 10 pictures and
        // 3 new paths, the second path makes 13, the entry at index 0 is removed and the third
        // path is discarded.
        if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {  //拍照成功
            Bundle b = data.getExtras();
            String[] tempUrls = b.getStringArray("images");
            for (String s : tempUrls) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setType(1);
                imageInfo.setUrl(s);
                answerImages.add(imageInfo);
                if (answerImages.size() == 13) {
                    answerImages.remove(0);
                    break;
                }
            }
            answerAdapter.updateData(answerImages);
            addHomeworkLayout.setVisibility(View.GONE);
            answerGrid.setVisibility(View.VISIBLE);
            answerAdapter.notifyDataSetChanged();
            return;
        } else if (requestCode == 1001 && selectedImage != null) {
            // RESULT_OK replaces the entry's path with the edited file's url in place, so the list
            // order is unchanged.
            if (RESULT_OK == resultCode) {
                String url = data.getStringExtra("url");
                selectedImage.setUrl(url);
                answerAdapter.notifyDataSetChanged();
            } else if (301 == resultCode) {  // image deleted in the editor
                // Puts the placeholder back before removing, so a list that had dropped it regains
                // an add tile.
                if (answerImages.size() <= 13 && answerImages.get(0).getType() != 0) {
                    answerImages.add(0, addItem);
                }
                answerImages.remove(selectedImage);
                answerAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Turns submitted resource keys into type 3 entries through String.valueOf. It also fills
     * answerKeys at size 200 in the same order as answerImages, for the zoom view.
     */
    private void loadAnswerImages(Object[] resourceKeys) {
        for (Object key : resourceKeys) {
            ImageInfo imageInfo2 = new ImageInfo();
            imageInfo2.setType(3);
            imageInfo2.setKey(String.valueOf(key));
            answerImages.add(imageInfo2);
        }
        answerAdapter.setData(answerImages);
        answerKeys = new String[answerImages.size()];
        for (int i = 0; i < answerImages.size(); i++) {
            answerKeys[i] = ResBox.getInstance().appCompressResource(answerImages.get(i).getKey(), 200);
        }
    }

    /**
     * Presenter errors are written into the detail text views rather than a toast; each of these
     * four methods targets a different view.
     */
    @Override
    public void showUploadError(String errorMsg) {
        titleText.setText(errorMsg);
    }

    @Override
    public void showSaveError(String errorMsg) {
        subjectText.setText(errorMsg);
    }

    @Override
    public void showNetworkError(String errorMsg) {
        deadlineText.setText(errorMsg);
    }

    @Override
    public void showEmptyHint(String errorMsg) {
        describeText.setText(errorMsg);
    }

    /**
     * Hides the voice label when the list is empty; nothing in this class shows it again.
     */
    @Override
    public void showSpeeches(List<Speech> speeches) {
        speechAdapter.updateData(speeches);
        if (speeches.size() == 0) {
            setVisibilityById(R.id.tv_voice, View.GONE);
        }
    }

    @Override
    public void onStateChanged(int state, int percent) {

    }

    /**
     * Returns the upload JSON rather than homeworkId, or an empty string before any upload has
     * succeeded.
     */
    @Override
    public String getHomeworkId() {
        if (Util.isEmpty(answerContent)) {
            return "";
        }
        return answerContent;
    }

    /**
     * Result of recording the answer. On success it prepares the reward dialog, posts event 12019
     * with the homework id and sets RESULT_OK for the caller. It then closes directly when rankId
     * exceeds 5, or shows a fixed reward of 5 and 20 otherwise. On failure the button is
     * re-enabled for another try.
     */
    @Override
    public void setItemState(boolean flag, int rankId) {
        if (flag) {
            initDialog();
            EduEvent eduEvent = new EduEvent(12019);
            eduEvent.setText(DoPaperHomeworkAndAnswerActivity.this.homeworkId);
            EventBus.getDefault().post(eduEvent);
            setResult(RESULT_OK);
            if (rankId > 5) {
                finish();
            } else {
                showReward(5, 20);
            }
        } else {
            submitButton.setText("上传作业");
            submitButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the static RecordPlayer when the screen closes.
        RecordPlayer.release();
    }

    /**
     * Chooses between two modes. Submitted homework shows the returned pages read-only, with the
     * level badge and no submit button. Otherwise the add layout appears and the placeholder
     * becomes the first answer entry.
     */
    @Override
    public void showSubmitResult(boolean isSuccess, Object[] images, String level) {
        if (isSuccess) {
            loadAnswerImages(images);
            addHomeworkLayout.setVisibility(View.GONE);
            answerGrid.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            answerImagesLoaded = true;
            rankImage.setVisibility(View.VISIBLE);
            showRank(Util.toInteger(level));
        } else {
            addHomeworkLayout.setVisibility(View.VISIBLE);
            answerGrid.setVisibility(View.GONE);
            submitButton.setVisibility(View.VISIBLE);
            addItem = new ImageInfo();
            addItem.setType(0);
            addItem.setResource(R.drawable.icon_add_picture);
            addItem.setId(1L);
            answerImages.add(addItem);
            answerImagesLoaded = false;
        }
    }

    private class AnswerGridAdapter extends CommonAdapter<ImageInfo> {
        public AnswerGridAdapter(Context context, List<ImageInfo> t, int id) {
            super(context, t, id);
        }

        @Override
        public void convert(final int position, ViewHolder holder, ImageInfo t) {
            ImageView circleImage = (ImageView) holder.getView(R.id.img_circle_delete);
            if (t.getType() == 0) {
                ((ImageView) holder.getView(R.id.iv_imageContent)).setImageResource(t.getResource());
                circleImage.setVisibility(View.GONE);
            } else if (t.getType() == 3) {
                imageLoader.displayImageDefault((ImageView) holder.getView(R.id.iv_imageContent), ResBox.getInstance().appCompressResource(t.getKey(), 200));
                circleImage.setVisibility(View.GONE);
            } else if (t.getType() == 1) {
                imageLoader.displayImageDefault((ImageView) holder.getView(R.id.iv_imageContent), "file://" + t.getUrl());
                circleImage.setVisibility(View.VISIBLE);
            }
            // The listener is set on every tile, even when the badge is hidden, and captures this
            // tile's position.
            circleImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answerAdapter.removeItem(position);
                    // After a delete, puts the placeholder back at the front if it is missing, the
                    // same rule onActivityResult applies.
                    if (datas.size() <= 13 && datas.get(0).getType() != 0) {
                        datas.add(0, addItem);
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Question tiles are plain images loaded at size 200 from their resource keys.
     */
    private class ImageGridViewAdapter extends CommonAdapter<String> {
        public ImageGridViewAdapter(Context context, List<String> t, int id) {
            super(context, t, id);
        }

        @Override
        public void convert(int position, ViewHolder holder, String t) {
            imageLoader.displayImageDefault((ImageView) holder.getView(R.id.iv_imageContent), ResBox.getInstance().appCompressResource(t, 200));
        }
    }

    /**
     * Fades the view from fully opaque to transparent over time milliseconds, repeating without
     * end.
     */
    private void startBlink(View targetView, long time) {
        AlphaAnimation blinkAnim = new AlphaAnimation(1, 0);
        blinkAnim.setDuration(time);
        blinkAnim.setRepeatCount(Animation.INFINITE);
        blinkAnim.setRepeatMode(-1);
        blinkAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        targetView.setAnimation(blinkAnim);
    }
}
