/*
 * Shows one student's submitted answer at a time from a list passed in the Intent, and lets the
 * user grade it and attach voice comments. A horizontal strip of head images selects the student,
 * and the left and right buttons step through the same list. Each change of student updates the
 * selection flags and currentIndex, then asks StudentAnswerPresenter for the answer images and
 * HomeworkSpeechPresenter for the speeches. The presenters report back through the
 * StudentAnswerView and SpeechListener callbacks, which fill the zoomable image pager, the rank
 * image and the speech grid and badge. initViews must run before any load, because it creates both
 * presenters and picks the starting index.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvpview.speech.SpeechListener;
import com.fennorix.psdapp.mvpview.homework.teacher.StudentAnswerView;
import com.fennorix.psdapp.bean.common.ImageUrl;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.FileHttpUpload;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.presenter.speech.HomeworkSpeechPresenter;
import com.fennorix.psdapp.presenter.homework.StudentAnswerPresenter;
import com.fennorix.psdapp.ui.activity.common.RecordActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.common.SpeechAdapter;
import com.fennorix.psdapp.ui.adapter.common.ImagePagerAdapter;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.common.ZoomViewPager;
import com.fennorix.psdapp.ui.view.homework.teacher.BadgeView;
import com.fennorix.psdapp.ui.view.homework.teacher.DepthPageTransformer;
import com.fennorix.psdapp.ui.view.record.RecordManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SubmitHomeWorkZInfoActivity extends BaseActivity implements View.OnClickListener,
        SpeechListener,
        StudentAnswerView {

    /**
     * Student entries from the "list" extra; each entry's isSelect flag decides the head border
     * colour, and currentIndex points into this list.
     */
    private ArrayList<StudentAnswerList> answerList;
    /**
     * Set only in initViews; it stays null when the selected id or the list is empty, and then no
     * views, listeners or presenters are set up.
     */
    private StudentAnswerList currentAnswer;
    private String selectedUserId = "";
    private String relId = "";
    private LayoutInflater layoutInflater;
    private HorizontalScrollView headScrollView;
    private ImageView levelImage;
    private GridView gridView;
    private StudentHeadAdapter headAdapter;
    private ImageLoader2 imageLoader = null;
    private StudentAnswerPresenter studentAnswerPresenter = null;
    private ImagePagerAdapter imagePagerAdapter;
    /**
     * Index of the student being shown; every switch updates it before loading, so callbacks
     * tagged with an older index can be recognised and dropped.
     */
    private int currentIndex = 0;
    private int screenWidth = 0;
    private ZoomViewPager viewPager = null;
    private List<ImageUrl> imageUrls = new ArrayList<ImageUrl>();
    private TextView imageNumberText;
    private View imageNumberLayout;
    /**
     * Number of answer images, used by the page listener to render the "n/count" counter.
     */
    private int imageCount = 0;
    private Button speechButton;
    private GridView speechGridView;
    private SpeechAdapter speechAdapter;
    private HomeworkSpeechPresenter homeworkSpeechPresenter;
    private BadgeView speechBadge;
    /**
     * Tracks whether the speech grid is visible, so btn_speech toggles it and onSpeechAdded can
     * force it open.
     */
    private boolean speechShown = false;
    /**
     * The speech list the adapter, badge and five-comment limit all read; it starts as the first
     * student's list and is replaced in onSpeechesLoaded.
     */
    private List<Speech> speeches;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initViews because initViews uses selectedUserId and
        // answerList to choose the starting student.
        setContentView(R.layout.activity_submit_home_work_zinfo);
        answerList = getIntent().getParcelableArrayListExtra("list");
        selectedUserId = getIntent().getStringExtra("headImage");
        relId = getIntent().getStringExtra("relId");
        levelImage = (ImageView) findViewById(R.id.img_pipan);
        initViews();
        // The presenter exists only when initViews found a student, so the first answer load is
        // guarded on currentAnswer.
        if (currentAnswer != null) {
            studentAnswerPresenter.loadStudentAnswer(currentAnswer.getUserID(), relId);
        }
    }

    public void initViews() {
        // Both the id and the list must be non-empty; entry 0 is the default, and the loop
        // overrides it on an id match. Example: ids a, b, c with "b" selected give currentIndex 1
        // and flags false, true, false; if nothing matches, entry 0 is shown with no entry
        // flagged.
        if (!StringUtils.isEmpty(selectedUserId)
                && !StringUtils.isEmpty(answerList)) {
            currentAnswer = answerList.get(0);
            for (int i = 0; i < answerList.size(); i++) {
                if (selectedUserId.equals(answerList.get(i).getUserID())) {
                    currentAnswer = answerList.get(i);
                    currentIndex = i;
                    answerList.get(i).setIsSelect(true);
                } else {
                    answerList.get(i).setIsSelect(false);
                }
            }
        }
        // Without a current student only a toast appears, and none of the setup in the else branch
        // runs.
        if (currentAnswer == null) {
            showToast("加载出错");
        } else {


            bindClickListener(R.id.btn_y, this);
            bindClickListener(R.id.btn_l, this);
            bindClickListener(R.id.btn_z, this);
            bindClickListener(R.id.btn_c, this);
            bindClickListener(R.id.btn_left_rotate, this);
            bindClickListener(R.id.btn_right_rotate, this);
            bindClickListener(R.id.rel_mouse, this);
            bindClickListener(R.id.btn_speech, this);
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Screen width sizes the head columns and sets the scroll step of the move buttons.
            screenWidth = dm.widthPixels;

            layoutInflater = LayoutInflater.from(this);
            gridView = (GridView) findViewById(R.id.gallery_flow);
            headAdapter = new StudentHeadAdapter(this, answerList);
            gridView.setSelector(new ColorDrawable(0));
            // Each head takes a sixth of the screen plus 6 px of spacing, so all heads sit in one
            // row inside the scroll view. Example: a 1080 px screen with 8 students gives (180 +
            // 6) * 8 = 1488 px.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    (screenWidth / 6 + 6) * answerList.size(), ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView.setLayoutParams(layoutParams);
            gridView.setColumnWidth(screenWidth / 6);
            gridView.setHorizontalSpacing(6);
            gridView.setStretchMode(GridView.NO_STRETCH);
            // One column per student keeps the grid to a single row.
            gridView.setNumColumns(answerList.size());
            gridView.setLayoutParams(layoutParams);
            gridView.setAdapter(headAdapter);
            headScrollView = (HorizontalScrollView) findViewById(R.id.scroll_head);
            bindClickListener(R.id.btn_left_move, this);
            bindClickListener(R.id.btn_right_move, this);
            // Loader used by StudentHeadAdapter.convert to draw each student's head image.
            imageLoader = new ImageLoader2(getApplicationContext(), 90, 65);
            imageLoader.setLoadType(ImageLoader2.TYPE_HEAD);
            studentAnswerPresenter = new StudentAnswerPresenter(
                    getApplicationContext(), this);

            imageNumberText = (TextView) findViewById(R.id.tv_curr_img_number);
            imageNumberLayout = findViewById(R.id.rel_img_number);

            viewPager = (ZoomViewPager) findViewById(R.id.viewpager_student_answer);
            imagePagerAdapter = new ImagePagerAdapter(this, imageUrls);
            viewPager.setAdapter(imagePagerAdapter);
            // The density is cast to int before it is multiplied, so a density of 2.75 gives a 20
            // px margin.
            viewPager.setPageMargin((int) getResources().getDisplayMetrics().density * 10);
            viewPager.setOffscreenPageLimit(3);
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    // Page indexes are zero-based, so the first page reads "1/count".
                    imageNumberText.setText((i + 1) + "/" + imageCount);
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            this.homeworkSpeechPresenter = new HomeworkSpeechPresenter(this);
            speechGridView = (GridView) findViewById(R.id.gv_speech);
            // The adapter starts with the current student's own speech list, so the badge and the
            // limit count that list until a load replaces it.
            speeches = answerList.get(currentIndex).getSpeeches();
            speechAdapter = new SpeechAdapter(SubmitHomeWorkZInfoActivity.this, speeches);
            speechAdapter.setPresenter(homeworkSpeechPresenter);
            speechGridView.setAdapter(speechAdapter);
            speechBadge = new BadgeView(this);
            speechButton = (Button) findViewById(R.id.btn_speech);
            speechBadge.setTargetView(speechButton);
            speechBadge.setTextSize(8);
            speechBadge.setBadgeCount(0);
            // The badge is recomputed from the speeches size whenever the adapter reports a change
            // in the count.
            speechAdapter.setOnSpeechCountChangeListener(new SpeechAdapter.OnSpeechCountChangeListener() {
                @Override
                public void onCountChanged() {
                    speechBadge.setBadgeCount(speeches.size());
                }
            });
            // The index travels with the request so onSpeechesLoaded can ignore results for a
            // student who is no longer shown.
            this.homeworkSpeechPresenter.loadSpeeches(answerList.get(currentIndex).getHomeworkAnswerID(), currentIndex);

            imageNumberText = (TextView) findViewById(R.id.tv_curr_img_number);
            imageNumberLayout = findViewById(R.id.rel_img_number);
        }
    }

    @Override
    protected void onPause() {
        // Stops any speech that is still playing when the screen leaves the foreground.
        super.onPause();
        if (RecordManager.isPlaying()) {
            RecordManager.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the RecordActivity launch from rel_mouse (request 4096) when it returns 302
        // with data; every other result is ignored.
        if (requestCode == 4096 && resultCode == 302 && data != null) {
            final String recordPath = data.getStringExtra("recordPath");
            final int answerIndex = currentIndex;
            // The file is uploaded first; the speech record is added only with the path the server
            // returns, for the student selected when the recording returned.
            FileHttpUpload.uploadMp3File(this, new FastHttpResponseHandler(this) {
                @Override
                public void onResponse(Response response) {
                    /** 判断上传成功状态码并获取上传后的url */
                    if (!response.isSucceed()) {
                        // The server answered but reported failure, so nothing is added.
                        showToast("上传语音失败,重新上传");
                    } else {
                        //得到语音路径
                        String resourceID = response.getString("path");
                        //上传数据
                        homeworkSpeechPresenter.addSpeech(answerList.get(answerIndex).getHomeworkAnswerID(), resourceID, recordPath);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Transport-level failure; the base handler runs first, then the same retry
                    // toast appears.
                    super.onFailure(statusCode, headers, responseBody, error);
                    showToast("上传语音失败，重新上传");
                }
            }, recordPath);
        }
    }

    @Override
    public void onSpeechAdded(String speechId, String id, String furl) {
        // The new Speech keeps the returned furl as its url and builds its play address from the
        // player prefix plus the resource id.
        Speech speech = new Speech();
        speech.setUrl(furl);
        speech.setFurl(ResBox.getInstance().playMp3() + id);
        speech.setId(speechId);
        speechAdapter.addSpeech(speech);
        // The grid is forced visible and speechShown is set to match, so the next btn_speech press
        // hides it.
        speechGridView.setVisibility(View.VISIBLE);
        speechBadge.setBadgeCount(speeches.size());
        speechShown = true;
    }

    @Override
    public void onSpeechDeleted(String speechId) {
        // Playback stops before the list changes; the loop matches by id in the current student's
        // list and deletes through the answer entry, then refreshes the adapter and badge.
        speechAdapter.stopPlay();
        for (int i = 0; i < answerList.get(currentIndex).getSpeeches().size(); i++) {
            if (speechId.equals(answerList.get(currentIndex).getSpeeches().get(i).getId())) {
                answerList.get(currentIndex).deleteSpeech(i);
                speechAdapter.notifyDataSetChanged();
                speechBadge.setBadgeCount(speeches.size());
            }
        }
    }

    @Override
    public void onSpeechesLoaded(List<Speech> speeches, int homeworkAnswerIndex) {
        // Results for an index that is no longer current are dropped. Example: the user moves from
        // student 2 to 3 before student 2's list arrives, so that result is ignored.
        if (currentIndex == homeworkAnswerIndex) {
            // The list is stored on the answer entry and becomes the field reference, so the badge
            // and the five-comment limit read the freshly loaded list.
            answerList.get(currentIndex).setSpeeches(speeches);
            this.speeches = speeches;
            speechAdapter.setData(speeches);
            speechBadge.setBadgeCount(speeches.size());
        }
    }

    /**
     * Add, delete and load failures, and the empty-list case, leave the screen unchanged.
     */
    @Override
    public void onSpeechAddFail(String errorMsg) {

    }

    @Override
    public void onSpeechDeleteFail(String message) {

    }

    @Override
    public void onSpeechesEmpty(String homeworkAnswerID) {

    }

    @Override
    public String getHomeworkAnswerId() {
        return null;
    }

    @Override
    public void onDeleteResult(boolean isDeleteAll, int selectTabIndex) {

    }

    @Override
    public void onSpeechListLoaded(List<Speech> speeches) {

    }

    @Override
    public void onLoadFail(String errorMsg) {
    }

    @Override
    public void onSpeechLoadFail(String message) {

    }

    @Override
    public void onStudentAnswerLoaded(boolean isSuccess, Object[] contentDetail, String leve) {
        if (isSuccess) {
            // The level arrives as a string and is parsed to an int; showRank changes the image
            // only for 1 to 4.
            showRank(StringUtils.toInteger(leve).intValue());
            showImages(contentDetail);
        } else {
            // On failure the rank image is hidden, and the pager keeps whatever was cleared before
            // the load.
            levelImage.setVisibility(View.GONE);
            showToast("加载作业失败");
        }
    }

    private void showImages(Object[] contentDetail) {
        showToast("加载作业完成");
        // imageUrls is the same list the pager adapter was built with, so it is cleared and
        // refilled in place and one notify refreshes the pager.
        imageUrls.clear();
        if (contentDetail == null || contentDetail.length <= 0) {
            // An answer without images hides the counter, while the load-complete toast still
            // appears.
            imageNumberLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < contentDetail.length; i++) {
                ImageUrl imageUrl = new ImageUrl();
                imageUrl.setUrl(String.valueOf(contentDetail[i]));
                imageUrl.setPosition(i);
                imageUrls.add(imageUrl);
            }
            // Example: three URLs get positions 0, 1 and 2, imageCount 3, and the counter reads
            // "1/3".
            imageCount = imageUrls.size();
            imageNumberLayout.setVisibility(View.VISIBLE);
            imageNumberText.setText("1/" + imageCount);
        }
        imagePagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRankSubmitted() {
        // 依次发送刷新事件
        EventMessage eventMessage = new EventMessage(12020);
        // One message object is reused; its type changes after each post, so four events go out in
        // order, each with its own type.
        EventBus.getDefault().post(eventMessage);
        eventMessage.setType(12021);
        EventBus.getDefault().post(eventMessage);
        eventMessage.setType(12022);
        EventBus.getDefault().post(eventMessage);
        eventMessage.setType(12025);
        EventBus.getDefault().post(eventMessage);
    }

    /**
     * Binds each student entry to a head cell with the image, the name and a blue border when
     * isSelect is set, and white otherwise.
     */
    private class StudentHeadAdapter extends BaseListAdapter<StudentAnswerList> {

        public StudentHeadAdapter(Context mContext, List list) {
            super(mContext, list, R.layout.item_student_head);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, final StudentAnswerList item) {
            RoundImageView titleImage = (RoundImageView) viewHolder.getView(R.id.ui_avatar_forum);
            imageLoader.displayImage(titleImage,
                    ResBox.getInstance().resourceUserHead(item.getUserID()));
            viewHolder.setText(R.id.name, item.getUserName());
            if (item.isSelect()) {
                titleImage.setBorderOutsideColor("#0099ff");
            } else {
                titleImage.setBorderOutsideColor("#ffffff");
            }
            // Tapping a head switches to that student: it clears the pager, loads the answer,
            // moves the selection flags, restores the rank and reloads the speeches.
            viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The pager is emptied before the request so the previous student's images do
                    // not stay visible while the new ones load.
                    viewPager.removeAllViews();
                    imagePagerAdapter.clear();
                    studentAnswerPresenter.loadStudentAnswer(answerList.get(position).getUserID(), relId);

                    for (int i = 0; i < answerList.size(); i++) {
                        if (item.getUserID().equals(answerList.get(i).getUserID())) {
                            answerList.get(i).setIsSelect(true);
                            // The level comes from the entry's stored leve, which the grade
                            // buttons also set locally, so a level just given reappears without
                            // another request.
                            if (item.getLeve() != null && !"".equals(item.getLeve())) {
                                showRank(StringUtils.toInteger(item
                                        .getLeve()).intValue());
                            } else
                                levelImage.setVisibility(View.GONE);
                            currentIndex = i;
                            // Speeches are cleared before loading so the old student's comments do
                            // not show while the new list loads.
                            speechAdapter.clear();
                            homeworkSpeechPresenter.loadSpeeches(answerList.get(currentIndex).getHomeworkAnswerID(), currentIndex);
                        } else
                            answerList.get(i).setIsSelect(false);
                    }
                    // The strip is redrawn so the border colours follow the new flags.
                    headAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_left_move:
                // The strip scrolls by a fifth of the screen before the bound check, so at the
                // first student it still scrolls while the selection stays put.
                headScrollView.scrollBy(-(screenWidth / 5), 0);
                // Moving left repeats the head-tap sequence for the previous entry: it moves the
                // flags, restores the rank, clears and reloads the images, then clears and reloads
                // the speeches.
                if (currentIndex != 0) {
                    answerList.get(currentIndex - 1).setIsSelect(true);
                    answerList.get(currentIndex).setIsSelect(false);
                    currentIndex--;
                    if (answerList.get(currentIndex).getLeve() != null && !"".equals(answerList.get(currentIndex).getLeve())) {
                        showRank(StringUtils.toInteger(answerList.get(currentIndex).getLeve()).intValue());
                    } else {
                        levelImage.setVisibility(View.GONE);
                    }
                    headAdapter.notifyDataSetChanged();
                    viewPager.removeAllViews();
                    imagePagerAdapter.clear();
                    studentAnswerPresenter.loadStudentAnswer(answerList.get(currentIndex).getUserID(), relId);
                    speechAdapter.clear();
                    homeworkSpeechPresenter.loadSpeeches(answerList.get(currentIndex).getHomeworkAnswerID(), currentIndex);
                }
                break;
            case R.id.btn_right_move:
                headScrollView.scrollBy((screenWidth / 5), 0);
                // The last valid index is size - 1, so moving right stops there.
                if (!(currentIndex >= answerList.size() - 1)) {
                    answerList.get(currentIndex + 1).setIsSelect(true);
                    answerList.get(currentIndex).setIsSelect(false);
                    headAdapter.notifyDataSetChanged();
                    currentIndex++;
                    if (answerList.get(currentIndex).getLeve() != null && !"".equals(answerList.get(currentIndex).getLeve())) {
                        showRank(StringUtils.toInteger(answerList.get(currentIndex).getLeve()).intValue());
                    } else
                        levelImage.setVisibility(View.GONE);
                    viewPager.removeAllViews();
                    imagePagerAdapter.clear();
                    studentAnswerPresenter.loadStudentAnswer(answerList.get(currentIndex).getUserID(), relId);
                    speechAdapter.clear();
                    homeworkSpeechPresenter.loadSpeeches(answerList.get(currentIndex).getHomeworkAnswerID(), currentIndex);
                }
                break;
            case R.id.btn_left_rotate:
                // Turns the pager images by 90 degrees to the left, and the next case to the
                // right.
                imagePagerAdapter.rotate(-90);
                break;
            case R.id.btn_right_rotate:
                imagePagerAdapter.rotate(90);
                break;
            case R.id.rel_mouse:
                // At most five speeches per student, counted on the current speeches list; below
                // that, RecordActivity opens and its result comes back in onActivityResult.
                if (speeches.size() >= 5) {
                    showToast("最多只能有五条评语,不能再多了");
                    break;
                }
                Intent intent = new Intent(SubmitHomeWorkZInfoActivity.this, RecordActivity.class);
                startActivityForResult(intent, 4096);
                break;
            case R.id.btn_speech:
                // Toggles the speech grid and keeps speechShown in step with its visibility.
                if (speechShown) {
                    speechGridView.setVisibility(View.GONE);
                    speechShown = false;
                } else {
                    speechGridView.setVisibility(View.VISIBLE);
                    speechShown = true;
                }
                break;
            case R.id.btn_y:
                // The four grade buttons map btn_y to "4" with rank1, btn_l to "3" with rank2,
                // btn_z to "2" with rank3 and btn_c to "1" with rank4, the same mapping showRank
                // reverses. Each one shows the image at once, submits the level and stores it on
                // the entry.
                levelImage.setVisibility(View.VISIBLE);
                recordEvent("100011");
                levelImage.setBackgroundResource(R.drawable.rank1);
                studentAnswerPresenter.submitLevel(answerList.get(currentIndex).getHomeworkAnswerID(), answerList.get(currentIndex).getUserID(), "4");
                // Storing the level locally lets head switching and the move buttons show it
                // without reloading.
                answerList.get(currentIndex).setLeve("4");
                break;
            case R.id.btn_l:
                recordEvent("100011");
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank2);
                studentAnswerPresenter.submitLevel(answerList.get(currentIndex).getHomeworkAnswerID(), answerList.get(currentIndex).getUserID(), "3");
                answerList.get(currentIndex).setLeve("3");
                break;
            case R.id.btn_z:
                recordEvent("100011");
                levelImage.setVisibility(View.VISIBLE);
                levelImage.setBackgroundResource(R.drawable.rank3);
                studentAnswerPresenter.submitLevel(answerList.get(currentIndex).getHomeworkAnswerID(), answerList.get(currentIndex).getUserID(), "2");
                answerList.get(currentIndex).setLeve("2");
                break;
            case R.id.btn_c:
                levelImage.setVisibility(View.VISIBLE);
                recordEvent("100011");
                levelImage.setBackgroundResource(R.drawable.rank4);
                studentAnswerPresenter.submitLevel(answerList.get(currentIndex).getHomeworkAnswerID(), answerList.get(currentIndex).getUserID(), "1");
                answerList.get(currentIndex).setLeve("1");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of a back key (repeat count 0) returns RESULT_OK and finishes;
        // repeats from holding the key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back(View v) {
        // The on-screen back button also reports RESULT_OK before the base class handles it.
        setResult(RESULT_OK);
        super.back(v);
    }

    private void showRank(int rank) {
        // Maps levels 1 to 4 onto the rank4 to rank1 drawables; any other value changes neither
        // the visibility nor the image.
        switch (rank) {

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
        }
    }
}
