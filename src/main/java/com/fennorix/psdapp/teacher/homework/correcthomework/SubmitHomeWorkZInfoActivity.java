/*
 * Shows a teacher one student's submitted homework at a time, with a horizontal strip of avatars
 * for moving between the students passed in the launching intent. The selected index,
 * currentIndex, is the shared state. Each switch, whether by arrow button or avatar tap, updates
 * the isSelect flags and shows the cached grade. It then clears the image pager and speech list,
 * and asks HomeworkDetailOfStudentPresenter for answer images and AudioPresenter for voice
 * comments, whose results return through showSubmitResult and showSpeeches. Grade buttons submit
 * and cache a level. The record area launches RecordActivity, uploads the returned file and saves
 * it as a speech for the selected student.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.audio.AudioPresenter;
import com.fennorix.psdapp.cbusiness.audio.IUpMp3FileView;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.RecordActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ZoomViewPager;
import com.fennorix.psdapp.cbusiness.common.view.record.RecordPlayer;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.SpeechPlayAdapter;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.student.homework.presenter.HomeworkDetailOfStudentPresenter;
import com.fennorix.psdapp.student.homework.viewinterface.HomeworkDetailOfStudentView;

import java.util.ArrayList;
import java.util.List;

import cz.msebera.android.httpclient.Header;

public class SubmitHomeWorkZInfoActivity extends BaseActivity implements View.OnClickListener, IUpMp3FileView, HomeworkDetailOfStudentView{

    /**
     * Students to page through, read from the "list" extra; each entry also caches its own level
     * string and speech list, so switching back shows the cached level without a reload.
     */
    private ArrayList<StudentAnswerList> studentAnswers;
    /**
     * User id of the student to preselect; if it is empty, initViews leaves currentAnswer null and
     * the screen is not wired up.
     */
    private String headUserId = "";
    /**
     * Passed unchanged to every loadHomeworkDetail call, together with the selected student's user
     * id.
     */
    private String relId = "";
    private Button speechButton;
    private LoaderImage imageLoader = null;
    private GridView galleryGrid;
    private SubmitHomeWorkZInfoActivity.GalleryAdapter galleryAdapter;
    private LayoutInflater inflater;
    private StudentAnswerList currentAnswer;
    private AudioPresenter audioPresenter;
    private HorizontalScrollView headScroll;
    private HomeworkDetailOfStudentPresenter presenter = null;
    private ImageView levelImage;
    /**
     * Position of the selected student in studentAnswers; the arrow buttons, avatar taps, grade
     * buttons and speech calls all read it.
     */
    private int currentIndex = 0;

    //中间大图
    private ZoomImagePageAdapter imageAdapter;
    private int screenWidth = 0;
    private ZoomViewPager imagePager = null;
    private TextView imageNumberText;
    private View imageNumberLayout;

    private List<ImageUrl> imageUrls = new ArrayList<>();
    /**
     * Page count shown after the slash in the "n/total" counter; set only when showImages receives
     * at least one url.
     */
    private int imageCount = 0;

    //语音
    private GridView speechGrid;
    /**
     * Mirrors whether speechGrid is currently visible, so btn_speech knows which way to toggle.
     */
    private boolean speechVisible = false;
    private SpeechPlayAdapter speechAdapter;
    /**
     * List the badge count is read from; showSpeeches replaces it with the list it receives for
     * the selected student.
     */
    private List<Speech> speeches;
    private BadgeView speechBadge;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews runs before the detail load because it is what creates the presenter. If no
        // student was chosen, currentAnswer stays null and the load is skipped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_home_work_zinfo);
        studentAnswers = getIntent().getParcelableArrayListExtra("list");
        headUserId = getIntent().getStringExtra("headImage");
        relId = getIntent().getStringExtra("relId");
        levelImage = (ImageView) findViewById(R.id.img_pipan);
        initViews();

        if (currentAnswer != null) {
            presenter.loadHomeworkDetail(currentAnswer.getUserID(), relId);
        }
    }
    /**
     * Picks the student, wires every button and builds the avatar strip, image pager and speech
     * grid, then starts the first speech load. The default is the first entry, replaced by the
     * entry whose user id equals headUserId. If no entry matches, index 0 is used but no entry is
     * flagged selected.
     */
    public void initViews(){
        if(!Util.isEmpty(headUserId) && !Util.isEmpty(studentAnswers)){
            currentAnswer = studentAnswers.get(0);
            for (int i = 0; i < studentAnswers.size(); i++) {
                if(headUserId.equals(studentAnswers.get(i).getUserID())){
                    currentAnswer = studentAnswers.get(i);
                    currentIndex = i;
                    studentAnswers.get(i).setIsSelect(true);
                }else {
                    studentAnswers.get(i).setIsSelect(false);
                }
            }
        }
        // Without a chosen student, a toast is shown and nothing below runs, so listeners,
        // presenters and adapters stay null.
        if (currentAnswer == null) {
            showToast("\u52a0\u8f7d\u51fa\u9519");
            return;
        }else {
            setClickListenerById(R.id.btn_y, this);
            setClickListenerById(R.id.btn_l, this);
            setClickListenerById(R.id.btn_z, this);
            setClickListenerById(R.id.btn_c, this);
            //旋转
            setClickListenerById(R.id.btn_left_rotate, this);
            setClickListenerById(R.id.btn_right_rotate, this);

            //语音
            setClickListenerById(R.id.rel_mouse, this);
            setClickListenerById(R.id.btn_speech, this);
            //获取屏幕宽度
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            //HeaderView
            inflater = LayoutInflater.from(this);
            galleryGrid = (GridView) findViewById(R.id.gallery_flow);
            galleryAdapter = new GalleryAdapter(this, studentAnswers);
            galleryGrid.setSelector(new ColorDrawable(0));
            //GridView的宽度
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(studentAnswers.size()*(screenWidth/6+6), LinearLayout.LayoutParams.WRAP_CONTENT);
            galleryGrid.setLayoutParams(params);
            //图片宽度
            galleryGrid.setColumnWidth(screenWidth/6);
            //水平间距
            galleryGrid.setHorizontalSpacing(6);
            galleryGrid.setStretchMode(GridView.NO_STRETCH);
            //Column number
            galleryGrid.setNumColumns(studentAnswers.size());
            galleryGrid.setLayoutParams(params);
            //set Adapter
            galleryGrid.setAdapter(galleryAdapter);
            //水平滚动
            headScroll = (HorizontalScrollView) findViewById(R.id.scroll_head);

            setClickListenerById(R.id.btn_left_move, this);
            setClickListenerById(R.id.btn_right_move, this);

            // Loader used by GalleryAdapter.convert for the avatar images.
            imageLoader = new LoaderImage(getApplicationContext(), 90, 65);
            imageLoader.setMode(LoaderImage.MODE_DEFAULT);
            presenter = new HomeworkDetailOfStudentPresenter(getApplicationContext(), this);

            //中间大图
            imageNumberText = (TextView) findViewById(R.id.tv_curr_img_number);
            imageNumberLayout = findViewById(R.id.rel_img_number);
            imagePager = (ZoomViewPager) findViewById(R.id.viewpager_student_answer);
            imageAdapter = new ZoomImagePageAdapter(this, imageUrls);

            imagePager.setAdapter(imageAdapter);
            // The cast applies to density before the multiplication, so a density of 2.75 gives 2
            // × 10 = 20 pixels of margin.
            imagePager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
            imagePager.setOffscreenPageLimit(3);
            //注册滑动效果
            imagePager.setPageTransformer(true, new DepthPageTransformer());
            //设置页脚滑动监听 跟踪页面上张和下张
            imagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int curr) {
                    // Positions are zero-based, so selecting page 2 of 5 shows "3/5".
                    imageNumberText.setText((curr + 1) + "/" + imageCount);
                }
            });
            //语音
            audioPresenter = new AudioPresenter(this);
            //语音grid
            speechGrid = (GridView) findViewById(R.id.gv_speech);
            // The adapter starts from the selected student's own speech list; showSpeeches later
            // swaps in the loaded list.
            speeches = studentAnswers.get(currentIndex).getSpeeches();
            speechAdapter = new SpeechPlayAdapter(this, speeches);
            speechAdapter.setAudioPresenter(audioPresenter);
            speechGrid.setAdapter(speechAdapter);

            //评语数量
            speechBadge = new BadgeView(this);
            speechButton = (Button) findViewById(R.id.btn_speech);
            speechBadge.setTargetView(speechButton);
            speechBadge.setTextSize(8);
            speechBadge.setBadgeCount(0);
            // Keeps the badge in step when the adapter removes a speech itself.
            speechAdapter.setOnNumberSpeechListener(new SpeechPlayAdapter.OnNumberSpeechListener() {
                @Override
                public void onSpeechDeleted() {
                    speechBadge.setBadgeCount(speeches.size());
                }
            });
            // currentIndex goes along with the request so showSpeeches can drop results for a
            // student the teacher has since left.
            audioPresenter.loadSpeeches(studentAnswers.get(currentIndex).getHomeworkAnswerID(), currentIndex);

            imageNumberText = (TextView) findViewById(R.id.tv_curr_img_number);
            imageNumberLayout = findViewById(R.id.rel_img_number);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice comment still playing when the screen leaves the foreground.
        if(RecordPlayer.isPlaying()){
            RecordPlayer.release();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the recording screen started from rel_mouse with request code 4096 is
        // handled, and only when it returns result code 302 with data.
        if(requestCode == 4096 && resultCode == 302 && data != null){
            final String recordPath = data.getStringExtra("recordPath");
            // Captured now so the speech is saved for the student selected when the recording
            // returned, even if the teacher switches before the upload finishes.
            final int answerIndex = currentIndex;
            FileResourceClient.uploadToMp3FileService(this, new FastHttpResponseHandler(this) {
                @Override
                public void onResponse(Response response) {
                    // A response that arrives but reports failure, and a transport failure in
                    // onFailure, both show an upload-failed toast. No speech is saved, and the
                    // teacher has to record again.
                    if(!response.isSucceed()){
                        showToast("\u4e0a\u4f20\u8bed\u97f3\u5931\u8d25,\u91cd\u65b0\u4e0a\u4f20");
                    }else{
                        String filePathName = response.getString("path");
                        // The server path is saved for the student selected when the recording
                        // returned, and the local recording path goes along so onUploadSuccess can
                        // play it from the device.
                        audioPresenter.saveSpeech(studentAnswers.get(answerIndex).getHomeworkAnswerID(), filePathName,recordPath);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    super.onFailure(i, headers, bytes, throwable);
                    showToast("\u4e0a\u4f20\u8bed\u97f3\u5931\u8d25\uff0c\u91cd\u65b0\u4e0a\u4f20");
                }
            },recordPath);
        }
    }
    @Override
    public void onUploadSuccess(String speechId, String audioUrl, String filePath){
        Speech speech = new Speech();
        speech.setUrl(filePath);
        speech.setFurl(ResBox.getInstance().playMp3()+audioUrl);
        speech.setId(speechId);
        speechAdapter.addData(speech);
        speechGrid.setVisibility(View.VISIBLE);
        speechBadge.setBadgeCount(speeches.size());
        speechVisible = true;
    }

    @Override
    public void removeSpeech(String speechId) {
        RecordPlayer.release();
        for (int i = 0; i < studentAnswers.get(currentIndex).getSpeeches().size(); i++) {
            if (speechId.equals(studentAnswers.get(currentIndex).getSpeeches().get(i).getId())) {
                studentAnswers.get(currentIndex).deleteSpeech(i);
                speechAdapter.notifyDataSetChanged();
                speechBadge.setBadgeCount(speeches.size());
            }
        }
    }

    @Override
    public void showSpeeches(List<Speech> speeches,int index) {
        if(currentIndex == index) {
            studentAnswers.get(currentIndex).setSpeeches(speeches);
            this.speeches = speeches;
            speechAdapter.setData(speeches);
            speechBadge.setBadgeCount(speeches.size());
        }
    }

    /**
     * The callbacks from here down to setItemState take no action on this screen, and
     * getHomeworkId returns null.
     */
    public void onSpeechUploadStarted(String message){}

    @Override
    public void showUploadError(String message){}

    @Override
    public void showNetworkError(String message){}

    @Override
    public void showSaveError(String message){}

    @Override
    public void showSpeeches(List<Speech> list){}

    @Override
    public void showEmptyHint(String message){}

    @Override
    public String getHomeworkId(){
        return null;
    }

    @Override
    public void setItemState(boolean success, int state) {}

    @Override
    public void showSubmitResult(boolean flag, Object[] urls, String level) {
        if(flag){
            //显示评级
            showLevel(Util.toInteger(level));
            showImages(urls);
        }else{
            levelImage.setVisibility(View.GONE);
            showToast("\u52a0\u8f7d\u4f5c\u4e1a\u5931\u8d25");
        }
    }

    @Override
    public void postEduEvents() {
        // The same event object is posted four times, and its code is changed between posts.
        EduEvent sendEvent = new EduEvent(12020);
        EventBus.getDefault().post(sendEvent);
        sendEvent.setCode(12021);
        EventBus.getDefault().post(sendEvent);
        sendEvent.setCode(12022);
        EventBus.getDefault().post(sendEvent);
        sendEvent.setCode(12025);
        EventBus.getDefault().post(sendEvent);
    }

    private void showImages(Object[] urls) {
        // The toast is shown before the list is rebuilt, whether or not any urls came back.
        showToast("\u52a0\u8f7d\u4f5c\u4e1a\u5b8c\u6210");
        imageUrls.clear();
        // With no urls, the counter is hidden and imageCount keeps its previous value. Otherwise
        // each url is stored with its zero-based position, and the counter restarts at "1/total".
        if (urls == null || urls.length <= 0) {
            imageNumberLayout.setVisibility(View.GONE);
        }else {
            for (int i = 0; i < urls.length; i++) {
                ImageUrl imageUrl = new ImageUrl();

                //页面大图
                imageUrl.setUrl(String.valueOf(urls[i]));
                imageUrl.setPosition(i);
                imageUrls.add(imageUrl);
            }
            imageCount = imageUrls.size();
            imageNumberLayout.setVisibility(View.VISIBLE);
            imageNumberText.setText("1/" + imageCount);
        }
        //数据源变化，通知viewpager更新
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_left_move:
                // The strip scrolls by a fifth of the screen width (216 pixels at 1080) even when
                // already at the first student. Only the selection is bounded by the index check.
                int scr = screenWidth/5;
                headScroll.scrollBy(-scr, 0);
                if(currentIndex != 0) {
                    // Selection flags are swapped before currentIndex moves so the avatar borders
                    // follow. The cached level is then shown, and the images and speeches of the
                    // newly selected student are cleared and reloaded.
                    studentAnswers.get(currentIndex-1).setIsSelect(true);
                    studentAnswers.get(currentIndex).setIsSelect(false);
                    currentIndex --;
                    if(studentAnswers.get(currentIndex).getLeve()!= null && !"".equals(studentAnswers.get(currentIndex).getLeve())){
                        showLevel(Util.toInteger(studentAnswers.get(currentIndex).getLeve()));
                    }else {
                        levelImage.setVisibility(View.GONE);
                    }
                    galleryAdapter.notifyDataSetChanged();
                    imagePager.removeAllViews();
                    imageAdapter.clearImages();
                    presenter.loadHomeworkDetail(studentAnswers.get(currentIndex).getUserID(), relId);
                    speechAdapter.clearData();
                    audioPresenter.loadSpeeches(studentAnswers.get(currentIndex).getHomeworkAnswerID(), currentIndex);
                }
                break;
            case R.id.btn_right_move:
                int w = screenWidth/5;
                headScroll.scrollBy(w, 0);
                // Same sequence as the left button, moving one student to the right and stopping
                // at the last one.
                if(currentIndex < studentAnswers.size()-1) {
                    studentAnswers.get(currentIndex+1).setIsSelect(true);
                    studentAnswers.get(currentIndex).setIsSelect(false);
                    galleryAdapter.notifyDataSetChanged();
                    currentIndex ++;
                    if(studentAnswers.get(currentIndex).getLeve()!= null && !"".equals(studentAnswers.get(currentIndex).getLeve())){
                        showLevel(Util.toInteger(studentAnswers.get(currentIndex).getLeve()));
                    }else {
                        levelImage.setVisibility(View.GONE);
                    }
                    imagePager.removeAllViews();
                    imageAdapter.clearImages();
                    presenter.loadHomeworkDetail(studentAnswers.get(currentIndex).getUserID(), relId);
                    speechAdapter.clearData();
                    audioPresenter.loadSpeeches(studentAnswers.get(currentIndex).getHomeworkAnswerID(), currentIndex);
                }
                break;
            case R.id.btn_left_rotate:
                // Rotation is handled by the page adapter in steps of 90 degrees, negative for
                // left and positive for right.
                imageAdapter.rotateImage(-90);
                break;
            case R.id.btn_right_rotate:
                imageAdapter.rotateImage(90);
                break;
            case R.id.rel_mouse:
                // Recording is refused once the selected student has five speeches; otherwise
                // RecordActivity starts with the request code onActivityResult checks.
                if (speeches.size() >= 5) {
                    showToast("\u6700\u591a\u53ea\u80fd\u6709\u4e94\u6761\u8bc4\u8bed,\u4e0d\u80fd\u518d\u591a\u4e86");
                } else {
                    startActivityForResult(new Intent(SubmitHomeWorkZInfoActivity.this, RecordActivity.class),
                            4096);
                }
                break;
            case R.id.btn_speech:
                // Toggles the speech list; onUploadSuccess also opens it and sets the flag to match.
                if (speechVisible) {
                    speechGrid.setVisibility(View.GONE);
                    speechVisible = false;
                } else {
                    speechGrid.setVisibility(View.VISIBLE);
                    speechVisible = true;
                }
                break;
            // Each grade button shows its badge immediately, records the same function statistic
            // and submits a level string. It then caches that string on the student so moving back
            // shows it. The mapping is y→"4"/rank1, l→"3"/rank2, z→"2"/rank3 and c→"1"/rank4,
            // matching showLevel.
            case R.id.btn_y:
                levelImage.setVisibility(View.VISIBLE);
                recordFunctionStat("100011");
                levelImage.setBackgroundResource(R.drawable.rank1);
                presenter.submitLevel(studentAnswers.get(currentIndex).getHomeworkAnswerID(),studentAnswers.get(currentIndex).getUserID(), "4");
                studentAnswers.get(currentIndex).setLeve("4");
                break;

            case R.id.btn_l:
                recordFunctionStat("100011");
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank2);
                presenter.submitLevel(studentAnswers.get(currentIndex).getHomeworkAnswerID(),studentAnswers.get(currentIndex).getUserID(), "3");
                studentAnswers.get(currentIndex).setLeve("3");
                break;

            case R.id.btn_z:
                recordFunctionStat("100011");
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank3);
                presenter.submitLevel(studentAnswers.get(currentIndex).getHomeworkAnswerID(),studentAnswers.get(currentIndex).getUserID(), "2");
                studentAnswers.get(currentIndex).setLeve("2");
                break;

            case R.id.btn_c:
                levelImage.setVisibility(View.VISIBLE);
                recordFunctionStat("100011");
                levelImage.setBackgroundResource(R.drawable.rank4);
                presenter.submitLevel(studentAnswers.get(currentIndex).getHomeworkAnswerID(),studentAnswers.get(currentIndex).getUserID(), "1");
                studentAnswers.get(currentIndex).setLeve("1");
                break;
            default:
                break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back is handled here; it sets the result code -1, which equals
        // Activity.RESULT_OK, and finishes. Repeated key events and other keys go to the base
        // class.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            setResult(-1);
            finish();
            return true;
        } else{
            return super.onKeyDown(keyCode, event);
        }

    }
    @Override
    public void back(View v) {
        setResult(-1);
        super.back(v);
    }
    /**
     * Binds each student to an avatar and name in the strip. A blue border marks the selected
     * entry and a white border the rest.
     */
    private class GalleryAdapter extends CommonAdapter<StudentAnswerList>{
        public GalleryAdapter(Context context, List list) {
            super(context, list, R.layout.item_student_head);
        }

        @Override
        public void convert(final int position, ViewHolder vh,final StudentAnswerList item) {
            final RoundImageView roundImageView = (RoundImageView)vh.getView(R.id.ui_avatar_forum);
            imageLoader.displayImage(roundImageView, ResBox.getInstance().resourceUserHead(item.getUserID()));
            vh.setText(R.id.name, item.getUserName());
            if(item.isSelect()){
                roundImageView.setBorderOutsideColor("#0099ff");
            }else {
                roundImageView.setBorderOutsideColor("#ffffff");
            }

            vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the pager, then loads the detail for the tapped position. The loop
                    // then marks entries whose user id equals the tapped one as selected, shows
                    // the cached level and reloads speeches for that index.
                    imagePager.removeAllViews();
                    imageAdapter.clearImages();
                    presenter.loadHomeworkDetail(studentAnswers.get(position).getUserID(),relId);
                    for (int i = 0; i < studentAnswers.size(); i++) {
                        if(item.getUserID().equals(studentAnswers.get(i).getUserID())){
                            studentAnswers.get(i).setIsSelect(true);
                            if(item.getLeve()!= null && !"".equals(item.getLeve())){
                                showLevel(Util.toInteger(item.getLeve()));
                            }else {
                                levelImage.setVisibility(View.GONE);
                            }
                            // The index is set before loading speeches, so the response passes the
                            // index check in showSpeeches.
                            currentIndex = i;
                            speechAdapter.clearData();
                            audioPresenter.loadSpeeches(studentAnswers.get(currentIndex).getHomeworkAnswerID(), currentIndex);
                        }else {
                            studentAnswers.get(i).setIsSelect(false);
                        }
                    }
                    galleryAdapter.notifyDataSetChanged();

                }
            });
        }
    }
    /**
     * Maps a numeric level to a rank badge in reverse order: 1 shows rank4, 2 rank3, 3 rank2 and 4
     * rank1. Any other number leaves the image untouched.
     */
    private void showLevel(int levelNo) {
        switch (levelNo) {
            case 1:
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank4);
                break;

            case 2:
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank3);
                break;

            case 3:
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank2);
                break;

            case 4:
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank1);
                break;

            default:
                break;
        }
    }

}
