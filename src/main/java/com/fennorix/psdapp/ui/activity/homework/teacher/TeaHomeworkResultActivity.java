/*
 * Shows a teacher the outcome of one homework assignment: a ranked list of graded students, a grid
 * of students who have not submitted, and four buttons that share a screenshot of the page.
 * onCreate binds the views, reads the intent extras and asks the HomeworkResultPresenter for the
 * rank list and the analysis list. A progress overlay stays up, and the share buttons stay
 * unclickable, until both listLoaded and unfinishLoaded are set by the rank and analysis
 * callbacks. A share click draws the scroll view into a PNG and hands it to OneKeyShare.
 * onShareFinished then clears the overlay and deletes the file, either from the share callback or
 * from onResume while sharePending is 1.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ViewUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.HomeworkResultView;
import com.fennorix.psdapp.bean.homework.teacher.Analysis;
import com.fennorix.psdapp.bean.homework.teacher.HomeworkResultRank;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.image.ImageUploader;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OneKeyShare;
import com.fennorix.psdapp.presenter.homework.HomeworkResultPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;
import com.fennorix.psdapp.ui.view.common.RoundImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as both the click listener for the share and cancel buttons and the HomeworkResultView
 * passed to the presenter, so the load callbacks land on this activity.
 */
public class TeaHomeworkResultActivity extends BaseActivity implements View.OnClickListener, HomeworkResultView {

    private ImageLoader2 imageLoader;
    private HomeworkResultPresenter presenter;

    private ListViewforScrollView homeworkResultList;
    private RankAdapter rankAdapter;
    private AnalysisAdapter analysisAdapter;
    private ScrollView scrollView;
    private TextView homeworkNameView;
    private TextView stateView;
    private NoScrollGridView unfinishedGrid;
    private TextView unfinishView;
    private TextView noResultView;

    //warn
    private LinearLayout warnLayout;

    //Progress
    private RelativeLayout progressLayout;

    private LinearLayout wechatCircleLayout;
    private LinearLayout wechatFriendLayout;
    private LinearLayout qqFriendLayout;
    private LinearLayout qqZoneLayout;


    /**
     * Starts empty and is handed to the rank adapter before any data arrives; showRankList later
     * gives the adapter the loaded list instead.
     */
    private ArrayList<HomeworkResultRank> rankList = new ArrayList<>();
    private String relId;
    private String homeworkType;
    /**
     * Written by share(), then read by shareByOneKey and by onShareFinished, which deletes the
     * file at this path.
     */
    private String screenshotPath;

    /**
     * Comes from the "deadlinetime" extra and defaults to false. It picks the state label and the
     * warn visibility, and in AnalysisAdapter it decides whether names can turn red.
     */
    private boolean deadlineExpired;
    /**
     * Set by either rank callback. Together with unfinishLoaded, it is checked so that the overlay
     * is hidden only by whichever of the two loads finishes last.
     */
    private boolean listLoaded = false;
    private boolean unfinishLoaded = false;
    //执行过分享
    private int sharePending = 0;//1:等待分享执行完，再取消遮罩

    /**
     * initViews must run before initData, because initData writes to the views it looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tea_homework_result);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        homeworkResultList = (ListViewforScrollView) findViewById(R.id.lv_homework_result);
        unfinishedGrid = (NoScrollGridView) findViewById(R.id.gv_unfinifsh);
        homeworkNameView = (TextView) findViewById(R.id.tv_name);
        noResultView = (TextView) findViewById(R.id.tv_no_result);
        unfinishView = (TextView) findViewById(R.id.tv_unfinish);
        stateView = (TextView) findViewById(R.id.tv_state);
        warnLayout = (LinearLayout) findViewById(R.id.ll_warn);
        progressLayout = (RelativeLayout) findViewById(R.id.rl_progress);
        wechatCircleLayout = (LinearLayout) findViewById(R.id.ll_wechat_circle);
        wechatFriendLayout = (LinearLayout) findViewById(R.id.ll_wechat_friend);
        qqFriendLayout = (LinearLayout) findViewById(R.id.ll_qq_friend);
        qqZoneLayout = (LinearLayout) findViewById(R.id.ll_qq_zone);
    }

    /**
     * Reads relId, type, homework name and deadline flag from the launching intent, sets the
     * header and state label, then starts both presenter loads with the overlay shown.
     */
    private void initData() {
        Intent intent = getIntent();
        relId = intent.getStringExtra("relId");
        homeworkType = intent.getStringExtra("type");
        deadlineExpired = intent.getBooleanExtra("deadlinetime", false);
        String name = intent.getStringExtra("homeworkname");
        if (!TextUtils.isEmpty(name)) {
            homeworkNameView.setVisibility(View.VISIBLE);
            homeworkNameView.setText(name);
        } else {
            homeworkNameView.setVisibility(View.GONE);
        }
        if (deadlineExpired) {
            warnLayout.setVisibility(View.VISIBLE);
            stateView.setText("未按时提交：");
        } else {
            warnLayout.setVisibility(View.INVISIBLE);
            stateView.setText("未提交：");
        }
        // The share buttons stay unclickable until both load callbacks have run, or a share
        // finishes, since only onPracticeClick turns them back on.
        disableShareButtons();
        presenter = new HomeworkResultPresenter(this, this);
        imageLoader = new ImageLoader2(getApplication(), ImageLoader2.TYPE_AVATAR);
        rankAdapter = new RankAdapter(this);
        homeworkResultList.setAdapter(rankAdapter);
        // Gives the adapter the empty rankList so the list view has data before the presenter
        // answers.
        rankAdapter.setData(rankList);
        presenter.loadRankList(relId);
        presenter.loadAnalysisList(relId);
        progressLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Registers this activity for the four share layouts and the cancel button only. The warn
     * layout and the list get no click handling here.
     */
    private void initListeners() {
        ViewUtils.setOnClickListeners(this, this, R.id.ll_wechat_circle, R.id.ll_wechat_friend, R.id.ll_qq_friend, R.id.ll_qq_zone, R.id.btn_cancel);
    }

    /**
     * Each share branch shows the overlay, sets sharePending to 1 and starts the share. It then
     * disables the buttons so a second tap cannot start another share while this one is open.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.ll_wechat_friend:
                progressLayout.setVisibility(View.VISIBLE);
                sharePending = 1;
                // The platform name is read from the ShareSDK platform object and passed to
                // OneKeyShare.setPlatform.
                share(ShareSDK.getPlatform(Wechat.NAME).getName());
                disableShareButtons();
                break;
            case R.id.ll_wechat_circle:
                progressLayout.setVisibility(View.VISIBLE);
                sharePending = 1;
                share(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                disableShareButtons();
                break;
            case R.id.ll_qq_friend:
                progressLayout.setVisibility(View.VISIBLE);
                sharePending = 1;
                share(ShareSDK.getPlatform(QQ.NAME).getName());
                disableShareButtons();
                break;
            case R.id.ll_qq_zone:
                progressLayout.setVisibility(View.VISIBLE);
                sharePending = 1;
                share(ShareSDK.getPlatform(QZone.NAME).getName());
                disableShareButtons();
                break;
            default:
                break;
        }
    }

    private void disableShareButtons() {
        wechatCircleLayout.setClickable(false);
        wechatFriendLayout.setClickable(false);
        qqFriendLayout.setClickable(false);
        qqZoneLayout.setClickable(false);
    }

    /**
     * Re-enables the four share layouts. It is called when both loads are done and again from
     * onShareFinished.
     */
    private void onPracticeClick() {
        wechatCircleLayout.setClickable(true);
        wechatFriendLayout.setClickable(true);
        qqFriendLayout.setClickable(true);
        qqZoneLayout.setClickable(true);
    }

    /**
     * 一键分享
     */
    private void share(String platformName) {

        // The screenshot is written to disk first, because shareByOneKey reads screenshotPath and
        // returns without sharing if it is empty.
        screenshotPath = saveScreenshot();
        shareByOneKey(platformName);
    }

    /**
     * Renders the whole scroll content, not only the visible part. The height is the sum of the
     * children's heights, for example children of 800 and 1200 px give a 2000 px bitmap.
     */
    public String saveScreenshot() {

        String screenshotPath = ImageUploader.createTempImagePath();
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            // RGB_565 has no alpha channel, so each child gets a white background to give
            // transparent areas a white fill in the image.
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h,
                Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        // If the view has not been laid out, its width or summed height is 0, and
        // Bitmap.createBitmap above throws instead of reaching this draw.
        scrollView.draw(canvas);
        File screenshot = new File(screenshotPath);
        FileOutputStream fos = null;
        // When the file cannot be opened, fos stays null and nothing is written, but the path is
        // still returned and used for the share.
        try {
            fos = new FileOutputStream(screenshot);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fos != null) {
            try {
                // PNG is lossless, so the quality value of 100 has no effect. Exceptions while
                // writing or closing are swallowed.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
            } catch (Exception ex) {
            }
        }
        return screenshotPath;
    }


    /**
     * 第三方分面
     */
    private void shareByOneKey(String platformName) {

        if (TextUtils.isEmpty(screenshotPath)) {
            return;
        }
        presenter.recordShare(relId);
        OneKeyShare oks = new OneKeyShare();
        if (platformName != null) {
            oks.setPlatform(platformName);
        }

        oks.disableSSOWhenAuthorize();
        oks.setImagePath(screenshotPath);
        oks.setTitle(getString(R.string.app_name));
        // Completion, error and cancel all route to onShareFinished, so the overlay and temp file
        // are cleaned up whatever the outcome.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                onShareFinished();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                onShareFinished();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                onShareFinished();
            }
        });//添加分享的监听器
        oks.show(this);


    }

    /**
     * Can run twice for one share, from a callback and from onResume. The exists() check keeps the
     * second pass from touching a file that is already deleted.
     */
    private void onShareFinished() {
        onPracticeClick();
        progressLayout.setVisibility(View.GONE);
        File file = new File(screenshotPath);
        if (file.exists()) {
            file.delete();
        }
    }


    /**
     * A null or empty list shows the "no graded homework yet" message instead of the list. Either
     * way the rank half counts as loaded, and if the analysis half is already in, this call hides
     * the overlay and enables sharing.
     */
    @Override
    public void showRankList(List<HomeworkResultRank> list) {
        if (list != null && list.size() > 0) {
            homeworkResultList.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            rankAdapter.setData(list);
        } else {
            homeworkResultList.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            noResultView.setText("还没有已批改作业的数据呦!");
        }
        listLoaded = true;
        if (unfinishLoaded) {
            progressLayout.setVisibility(View.GONE);
            onPracticeClick();
        }
    }

    /**
     * A failed rank load counts as loaded too, so an error cannot leave the overlay up forever.
     */
    @Override
    public void showRankError() {
        homeworkResultList.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
        noResultView.setText("找不到数据了！");
        listLoaded = true;
        if (unfinishLoaded) {
            progressLayout.setVisibility(View.GONE);
            onPracticeClick();
        }
    }

    @Override
    public void showAnalysisError() {
        unfinishedGrid.setVisibility(View.GONE);
        unfinishView.setVisibility(View.VISIBLE);
        unfinishView.setText("找不到数据了！");
        unfinishLoaded = true;
        if (listLoaded) {
            progressLayout.setVisibility(View.GONE);
            onPracticeClick();
        }
    }

    /**
     * Hides both the grid and its label, yet still marks the analysis half as loaded, so the
     * overlay can clear.
     */
    @Override
    public void hideAnalysis() {
        unfinishedGrid.setVisibility(View.GONE);
        unfinishView.setVisibility(View.GONE);
        unfinishLoaded = true;
        if (listLoaded) {
            progressLayout.setVisibility(View.GONE);
            onPracticeClick();
        }
    }

    /**
     * The adapter is created once and reused on later calls. A null or empty list means every
     * student submitted on time.
     */
    @Override
    public void showAnalysisList(List<Analysis> list) {
        if (list != null && list.size() > 0) {
            if (analysisAdapter == null) {
                analysisAdapter = new AnalysisAdapter(this);
            }
            unfinishedGrid.setVisibility(View.VISIBLE);
            unfinishView.setVisibility(View.GONE);
            unfinishedGrid.setAdapter(analysisAdapter);
            analysisAdapter.setData(list);
        } else {
            unfinishedGrid.setVisibility(View.GONE);
            unfinishView.setVisibility(View.VISIBLE);
            unfinishView.setText("全部按时提交");
        }
        unfinishLoaded = true;
        if (listLoaded) {
            progressLayout.setVisibility(View.GONE);
            onPracticeClick();
        }
    }

    /**
     * sharePending is checked before super.onResume. When the user comes back from the share
     * screen, this clears the overlay and deletes the screenshot even if no share callback has
     * fired.
     */
    @Override
    protected void onResume() {
        if (sharePending == 1) {
            onShareFinished();
        }
        super.onResume();
    }

    /**
     * Each row shows the rank, avatar, name, correct rate and three per-question counts for one
     * student.
     */
    private class RankAdapter extends BaseListAdapter<HomeworkResultRank> {

        public RankAdapter(Context context) {
            super(context, null, R.layout.item_homework_result);
        }

        @Override
        public void bindView(int i, ViewHolder h, HomeworkResultRank rank) {

            ImageView rankImageView = (ImageView) h.getView(R.id.img_level);
            TextView rankTextView = (TextView) h.getView(R.id.tv_level);
            // Rank is compared as a string: "1", "2" and "3" get medal images, and any other value
            // is shown as text.
            if ("1".equals(rank.getRankNum())) {
                rankImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.GONE);
                rankImageView.setBackgroundResource(R.drawable.img_medal_one);
            } else if ("2".equals(rank.getRankNum())) {
                rankImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.GONE);
                rankImageView.setBackgroundResource(R.drawable.img_medal_two);
            } else if ("3".equals(rank.getRankNum())) {
                rankImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.GONE);
                rankImageView.setBackgroundResource(R.drawable.img_medal_three);
            } else {
                rankImageView.setVisibility(View.GONE);
                rankTextView.setVisibility(View.VISIBLE);
                rankTextView.setText(rank.getRankNum() + "");
            }

            RoundImageView userHead = (RoundImageView) h.getView(R.id.ui_avatar_forum);
            // The avatar address is built by ResBox from the student's user ID and loaded with the
            // avatar-type image loader.
            imageLoader.displayAvatar(userHead, ResBox.getInstance().resourceUserHead(rank.getUserID()));

            TextView userName = (TextView) h.getView(R.id.name);
            userName.setText(rank.getUserName());

            TextView average = (TextView) h.getView(R.id.tv_proportion);
            // The rate is shown as is with a percent sign, for example 85 becomes "85%".
            average.setText(rank.getCorrectRate() + "%");

            // The list must have at least four entries. Index 3 fills the right count, 1 the wrong
            // count and 2 tv_dimidiate_num; index 0 is not shown. intValue drops any fraction, so
            // 5.0 shows as "5".
            List<Double> queCorrectTypeArray = rank.getQueCorrectTypeArray();
            TextView rightNum = (TextView) h.getView(R.id.tv_right_num);
            rightNum.setText(queCorrectTypeArray.get(3).intValue() + "");
            TextView wrongNum = (TextView) h.getView(R.id.tv_wrong_num);
            wrongNum.setText(queCorrectTypeArray.get(1).intValue() + "");
            TextView dimidiateNum = (TextView) h.getView(R.id.tv_dimidiate_num);
            dimidiateNum.setText(queCorrectTypeArray.get(2).intValue() + "");
        }
    }

    /**
     * Fills the not-submitted grid with one name per entry.
     */
    public class AnalysisAdapter extends BaseListAdapter<Analysis> {
        public AnalysisAdapter(Context context) {
            super(context, null, R.layout.item_submit_user);
        }

        @Override
        public void bindView(int i, ViewHolder h, Analysis analysis) {
            TextView userName = (TextView) h.getView(R.id.tv_userName);
            // After the deadline, "0" for getIsUploadAnswer turns the name red and "1" uses
            // color_555. Any other value leaves whatever colour the reused row view already had.
            // Before the deadline every name uses color_555.
            if (deadlineExpired) {
                if ("0".equals(analysis.getIsUploadAnswer())) {
                    userName.setTextColor(getResources().getColor(R.color.red_error));
                } else if ("1".equals(analysis.getIsUploadAnswer())) {
                    userName.setTextColor(getResources().getColor(R.color.color_555));
                }
            } else {
                userName.setTextColor(getResources().getColor(R.color.color_555));
            }
            userName.setText(analysis.getUserName());
        }
    }
}
