/*
 * Shows a teacher the outcome of one homework assignment: a ranked list of students with correct
 * rate and per-type answer counts, and a grid of students who did not submit or did not submit on
 * time. On creation it reads the assignment id and deadline flag from the launching Intent and
 * asks the presenter for both lists at once. The presenter answers through the
 * TeaHomeworkResultView callbacks, and the spinner stays up and the share tiles stay disabled
 * until both the rank and the non-submitter callbacks have arrived. Tapping a share tile renders
 * the scroll content to a PNG, asks the server to announce the result, opens the one-key share
 * dialog with that image, and deletes the image when sharing ends or the activity resumes.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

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

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.UiUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.third.onekeyshare.OnekeyShare;
import com.fennorix.psdapp.common.util.AddImageUtils;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Desc: 作业结果Activity
 */
public class TeaHomeworkResultActivity extends BaseActivity implements View.OnClickListener, TeaHomeworkResultView {

    private ListViewforScrollView listView;
    private NoScrollGridView unfinishGrid;

    private TextView titleView;
    private TextView noResultView;
    private TextView unfinishView;
    private TextView stateView;
    private LinearLayout warnLayout;
    private RelativeLayout progressLayout;

    private LinearLayout wechatCircleLayout;
    private LinearLayout wechatFriendLayout;
    private LinearLayout qqFriendLayout;
    private LinearLayout qqZoneLayout;

    private MyListAdapter listAdapter;
    private GridAdapter gridAdapter;

    private TeaHomeworkResultPresenter presenter;

    private ScrollView scrollView;

    /**
     * Assignment id from the "relId" extra; every presenter request in this screen sends it.
     */
    private String relId;
    private String type;
    /**
     * From the "deadlinetime" extra, false when absent; it picks the warning banner, the label
     * text and whether the grid colors names red.
     */
    private boolean isDeadlinePassed;
    private LoaderImage imageLoader;
    /**
     * Starts empty so the list has an adapter with no rows before the rank request answers;
     * showRanks replaces the data.
     */
    private ArrayList<HomeworkResultRank> rankList = new ArrayList<>();

    /**
     * 接口请求是否完成
     */
    private boolean rankDataLoaded = false;
    /**
     * Paired with rankDataLoaded: each rank callback sets rankDataLoaded and each non-submitter
     * callback sets this one, and whichever callback finds the other flag already true hides the
     * spinner and enables sharing. The failure callbacks set the flags too, so a failed request
     * does not leave the spinner up.
     */
    private boolean analysisDataLoaded = false;

    /**
     * Path of the most recent screenshot; onShareFinished deletes the file at this path.
     */
    private String screenshotPath;
    /**
     * 0 until a share tile sets it to 1; nothing resets it, so once a share has started every
     * onResume runs onShareFinished.
     */
    private int shareState = 0;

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
        listView = (ListViewforScrollView) findViewById(R.id.lv_homework_result);
        unfinishGrid = (NoScrollGridView) findViewById(R.id.gv_unfinifsh);
        titleView = (TextView) findViewById(R.id.tv_name);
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

    private void initData() {
        Intent intent = getIntent();
        relId = intent.getStringExtra("relId");
        type = intent.getStringExtra("type");
        isDeadlinePassed = intent.getBooleanExtra("deadlinetime", false);
        String name = intent.getStringExtra("homeworkname");

        if (!TextUtils.isEmpty(name)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(name);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (isDeadlinePassed) {
            warnLayout.setVisibility(View.VISIBLE);
            stateView.setText("未按时提交：");
        } else {
            // INVISIBLE rather than GONE keeps the banner's space in the layout.
            warnLayout.setVisibility(View.INVISIBLE);
            stateView.setText("未提交：");
        }

        // Sharing stays off until both requests have reported, so a screenshot cannot be taken of
        // a half-loaded screen.
        disableShareButtons();

        presenter = new TeaHomeworkResultPresenter(this, this);
        imageLoader = new LoaderImage(getApplication(), LoaderImage.TYPE_AVATAR);
        listAdapter = new MyListAdapter(this);
        listView.setAdapter(listAdapter);
        // The presenter must exist before the two loads below, and the list adapter is bound to
        // the empty rankList first.
        listAdapter.setData(rankList);

        // 获取排行榜
        presenter.loadRanks(relId);
        // 获取未提交作业名单
        presenter.loadUnsubmittedUsers(relId);

        // Shown after both requests start; only the second of the two result callbacks hides it
        // again.
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void initListeners() {
        // Routes clicks on the four share tiles and the cancel button to onClick below.
        UiUtils.setOnClickListeners(this, this, R.id.ll_wechat_circle, R.id.ll_wechat_friend, R.id.ll_qq_friend, R.id.ll_qq_zone, R.id.btn_cancel);
    }

    @Override
    public void onClick(View v) {
        // Each share case shows the spinner, marks a share as started, takes the screenshot and
        // opens the dialog, then blocks further taps until onShareFinished re-enables them.
        switch (v.getId()) {
            case R.id.btn_cancel://取消
                finish();
                break;
            case R.id.ll_wechat_friend://微信好友
                progressLayout.setVisibility(View.VISIBLE);
                shareState = 1;
                shareToPlatform(ShareSDK.getPlatform(Wechat.NAME).getName());
                disableShareButtons();
                break;
            case R.id.ll_wechat_circle://微信朋友圈
                progressLayout.setVisibility(View.VISIBLE);
                shareState = 1;
                shareToPlatform(ShareSDK.getPlatform(WechatMoments.NAME).getName());
                disableShareButtons();
                break;
            case R.id.ll_qq_friend:// QQ好友
                progressLayout.setVisibility(View.VISIBLE);
                shareState = 1;
                shareToPlatform(ShareSDK.getPlatform(QQ.NAME).getName());
                disableShareButtons();
                break;
            case R.id.ll_qq_zone://QQ空间
                progressLayout.setVisibility(View.VISIBLE);
                shareState = 1;
                shareToPlatform(ShareSDK.getPlatform(QZone.NAME).getName());
                disableShareButtons();
                break;
        }
    }

    private void disableShareButtons() {
        wechatCircleLayout.setClickable(false);
        wechatFriendLayout.setClickable(false);
        qqFriendLayout.setClickable(false);
        qqZoneLayout.setClickable(false);
    }

    private void enableShareButtons() {
        wechatCircleLayout.setClickable(true);
        wechatFriendLayout.setClickable(true);
        qqFriendLayout.setClickable(true);
        qqZoneLayout.setClickable(true);
    }

    private void shareToPlatform(String platformName) {
        // The screenshot must be saved first because doShare does nothing when screenshotPath is
        // empty.
        screenshotPath = saveScreenshot();
        doShare(platformName);
    }

    /**
     * 保存 view 截图
     */
    public String saveScreenshot() {
        String path = AddImageUtils.newPngPath();

        // Summing the children's heights makes the bitmap cover the whole scroll content, not just
        // the visible viewport; each child is given a white background so areas without their own
        // background do not come out black in the alpha-less RGB_565 bitmap, and the white stays
        // after this method.
        int h = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            h += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // createBitmap throws IllegalArgumentException for a zero width or height, so this only
        // works after the scroll view has been laid out.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        scrollView.draw(canvas);

        File f = new File(path);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the file could not be opened nothing is written, yet the path is still returned;
        // compress and close errors are swallowed.
        if (outputStream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
            } catch (Exception ignored) {
            }
        }
        return path;
    }

    /**
     * 执行分享
     */
    private void doShare(String platformName) {
        // announceResult is posted each time a share starts, before the dialog opens, and its
        // reply is ignored.
        if (!TextUtils.isEmpty(screenshotPath)) {
            presenter.announceResult(relId);
            OnekeyShare oks = new OnekeyShare();
            if (platformName != null) {
                oks.setPlatform(platformName);
            }
            oks.disableSSOWhenAuthorize();
            oks.setImagePath(screenshotPath);
            oks.setSite(getString(R.string.app_name));
            // Complete, error and cancel all run the same cleanup, so the tiles come back and the
            // image is removed whatever the outcome.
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
            });
            oks.show(this);
        }
    }

    /**
     * 分享结束
     */
    private void onShareFinished(){
        // Also called from onResume; it needs screenshotPath set, which holds because shareState
        // only becomes 1 when a share starts.
        enableShareButtons();
        progressLayout.setVisibility(View.GONE);
        File file = new File(screenshotPath);
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public void showRanks(List<HomeworkResultRank> userRank) {
        // Null and empty both lead to the no-corrected-data message; the presenter turns an empty
        // result into null before calling here.
        if (userRank != null && userRank.size() > 0) {
            listView.setVisibility(View.VISIBLE);
            noResultView.setVisibility(View.GONE);
            listAdapter.setData(userRank);
        } else {
            listView.setVisibility(View.GONE);
            noResultView.setVisibility(View.VISIBLE);
            noResultView.setText("还没有已批改作业的数据呦!");
        }

        // 如果获取到另一个接口的数据，就停止转圈
        rankDataLoaded = true;
        if (analysisDataLoaded) {
            progressLayout.setVisibility(View.GONE);
            enableShareButtons();
        }
    }

    /**
     * Called when the rank request fails; it shows a not-found message and still marks rank
     * loading finished.
     */
    @Override
    public void showRankEmpty() {
        listView.setVisibility(View.GONE);
        noResultView.setVisibility(View.VISIBLE);
        noResultView.setText("找不到数据了！");

        // 如果获取到另一个接口的数据，就停止转圈
        rankDataLoaded = true;
        if (analysisDataLoaded) {
            progressLayout.setVisibility(View.GONE);
            enableShareButtons();
        }
    }

    /**
     * Called when the non-submitter request fails; it shows a not-found message in place of the
     * grid.
     */
    @Override
    public void showAnalysisFail() {
        unfinishGrid.setVisibility(View.GONE);
        unfinishView.setVisibility(View.VISIBLE);
        unfinishView.setText("找不到数据了！");

        // 如果获取到另一个接口的数据，就停止转圈
        analysisDataLoaded = true;
        if (rankDataLoaded) {
            progressLayout.setVisibility(View.GONE);
            enableShareButtons();
        }
    }

    @Override
    public void showAnalysisEmpty() {
        // Unlike showAnalysis with an empty list, which shows the all-submitted text, this hides
        // both the grid and the text.
        unfinishGrid.setVisibility(View.GONE);
        unfinishView.setVisibility(View.GONE);

        // 如果获取到另一个接口的数据，就停止转圈
        analysisDataLoaded = true;
        if (rankDataLoaded) {
            progressLayout.setVisibility(View.GONE);
            enableShareButtons();
        }
    }

    @Override
    public void showAnalysis(List<Analysis> analysis) {
        if (analysis != null && analysis.size() > 0) {
            // The grid adapter is created on first use and reused on later calls; setAdapter runs
            // each time.
            if (gridAdapter == null) {
                gridAdapter = new GridAdapter(this);
            }
            unfinishGrid.setVisibility(View.VISIBLE);
            unfinishView.setVisibility(View.GONE);
            unfinishGrid.setAdapter(gridAdapter);
            gridAdapter.setData(analysis);
        } else {
            unfinishGrid.setVisibility(View.GONE);
            unfinishView.setVisibility(View.VISIBLE);
            unfinishView.setText("全部按时提交");
        }

        // 如果获取到另一个接口的数据，就停止转圈
        analysisDataLoaded = true;
        if (rankDataLoaded) {
            progressLayout.setVisibility(View.GONE);
            enableShareButtons();
        }
    }

    /**
     * Rank row adapter; it starts with no data and the activity fills it through setData.
     */
    private class MyListAdapter extends CommonAdapter<HomeworkResultRank> {

        public MyListAdapter(Context context) {
            super(context, null, R.layout.item_homework_result);
        }

        @Override
        public void convert(int position, ViewHolder holder, HomeworkResultRank rank) {
            ImageView imgView = holder.getView(R.id.img_level);
            TextView textlevel = (TextView) holder.getView(R.id.tv_level);

            // Rank numbers are compared as strings: "1", "2" and "3" get medal images, and any
            // other value, e.g. "4", is shown as text.
            if ("1".equals(rank.getRankNum())) {
                imgView.setVisibility(View.VISIBLE);
                textlevel.setVisibility(View.GONE);
                imgView.setBackgroundResource(R.drawable.img_medal_one);
            } else if ("2".equals(rank.getRankNum())) {
                imgView.setVisibility(View.VISIBLE);
                textlevel.setVisibility(View.GONE);
                imgView.setBackgroundResource(R.drawable.img_medal_two);
            } else if ("3".equals(rank.getRankNum())) {
                imgView.setVisibility(View.VISIBLE);
                textlevel.setVisibility(View.GONE);
                imgView.setBackgroundResource(R.drawable.img_medal_three);
            } else {
                imgView.setVisibility(View.GONE);
                textlevel.setVisibility(View.VISIBLE);
                textlevel.setText(rank.getRankNum() + "");
            }

            RoundImageView avatar = holder.getView(R.id.ui_avatar_forum);
            imageLoader.loadImage(avatar, ResBox.getInstance().resourceUserHead(rank.getUserID()));
            TextView userName = holder.getView(R.id.name);
            userName.setText(rank.getUserName());

            TextView tv_proportion = holder.getView(R.id.tv_proportion);
            tv_proportion.setText(rank.getCorrectRate() + "%");
            // The list is read by position: index 3 is shown as the all-right count, 1 as the
            // all-wrong count and 2 as the half-right count, and index 0 is not used. It needs at
            // least four entries, or get throws IndexOutOfBoundsException, and each value is
            // truncated to int, so 2.9 shows as "2".
            List<Double> answerNumList = rank.getQueCorrectTypeArray();

            // 全对数
            TextView tv_right_num = holder.getView(R.id.tv_right_num);
            tv_right_num.setText(((int) answerNumList.get(3).doubleValue()) + "");

            // 全错数
            TextView tv_wrong_num = holder.getView(R.id.tv_wrong_num);
            tv_wrong_num.setText(((int) answerNumList.get(1).doubleValue()) + "");

            // 半对数
            TextView tv_dimidiate_num = holder.getView(R.id.tv_dimidiate_num);
            tv_dimidiate_num.setText(((int) answerNumList.get(2).doubleValue()) + "");
        }
    }

    /**
     * Non-submitter grid adapter; it reads isDeadlinePassed from the activity.
     */
    public class GridAdapter extends CommonAdapter<Analysis> {

        public GridAdapter(Context context) {
            super(context, null, R.layout.item_submit_user);
        }

        @Override
        public void convert(int position, ViewHolder holder, Analysis analysis) {
            TextView textView = (TextView) holder.getView(R.id.tv_userName);
            // After the deadline, IsUploadAnswer "0" is red and "1" is gray; any other value
            // leaves the text color unchanged. Before the deadline every name is gray.
            if (isDeadlinePassed) {
                if ("0".equals(analysis.getIsUploadAnswer())) {
                    textView.setTextColor(getResources().getColor(R.color.red_error));
                } else if ("1".equals(analysis.getIsUploadAnswer())) {
                    textView.setTextColor(getResources().getColor(R.color.color_555));
                }
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_555));
            }
            textView.setText(analysis.getUserName());
        }
    }

    /**
     * When the user comes back from the share app, the cleanup runs even if no share callback
     * fired; it runs before super.onResume.
     */
    @Override
    protected void onResume() {
        if (shareState == 1) {
            onShareFinished();
        }
        super.onResume();
    }
}
