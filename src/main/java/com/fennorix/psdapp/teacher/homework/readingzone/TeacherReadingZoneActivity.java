/*
 * Shows one reading article to a teacher: its picture, its HTML text in a WebView, a like button
 * with a count, an audio player and a list of classes. onCreate binds the views, reads articleId
 * from the intent and asks the presenter to load it. The presenter answers through showLoading,
 * showEmpty or showArticle, and showArticle stores the article that the click, like and item
 * handlers later read. onPause records whether audio was playing and onResume restarts it. A
 * delayed handler message, sent after the page loads, decides whether the scroll-to-bottom button
 * appears.
 */
package com.fennorix.psdapp.teacher.homework.readingzone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.mvp.WeakRefHandler;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ListViewforScrollView;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkButton;
import com.fennorix.psdapp.cbusiness.common.view.like.SparkEventListener;
import com.fennorix.psdapp.common.widget.RotateCircleImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.player.Player;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.common.util.TagsUtil;
import com.fennorix.psdapp.student.homework.view.OverScrollView;
import com.fennorix.psdapp.student.homework.view.VoicePlayerView;
import com.fennorix.psdapp.teacher.homework.classvoicelist.ClassVoiceListActivity;

import java.util.List;

/**
 * Serves as its own click, item-click, scroll and Handler callback, and as the view that the
 * presenter drives.
 */
public class TeacherReadingZoneActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, OverScrollView.OnScrollListener, TeacherReadingZoneView {

    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.btn_back)
    Button mBtnBack;

    @Bind(R.id.scrollView)
    OverScrollView mScrollView;
    @Bind(R.id.player_view)
    VoicePlayerView mPlayer;
    @Bind(R.id.iv_reading_zone)
    RotateCircleImageView mIvZone;

    @Bind(R.id.iv_reading_zone_control)
    ImageView mIvControl;
    @Bind(R.id.iv_reading_zone_switch)
    ImageView mIvSwitch;
    @Bind(R.id.wv_reading_zone)
    WebView mWvZone;
    @Bind(R.id.btn_spark)
    SparkButton mSpark;
    @Bind(R.id.tv_praise_num)
    TextView mTvNum;
    @Bind(R.id.iv_scroll_bottom)
    ImageView ivScrollBottom;

    private TeacherReadingZonePresenter presenter;
    /**
     * Read from the intent and reused to reload the article, to like it and to open a class.
     */
    private long articleId;
    /**
     * Assigned only in showArticle, so it stays null until the presenter delivers data.
     */
    private ReadingAticleInfo article;
    private WeakRefHandler handler;
    /**
     * Kept so that onItemClick can map a row position back to a class.
     */
    private List<TeacherReadClass> classList;
    private ListViewforScrollView classListView;
    private TeacherReadingClassAdapter classAdapter;

    private RelativeLayout classListLayout;
    //标记播放器
    private boolean wasPlaying = false;
    /**
     * Set in onPause when the player is visible; onResume reads it only if playback was running.
     */
    private boolean wasPlayerVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_reading_zone);
        // Binding needs the inflated layout, so it must follow setContentView. Listeners are
        // attached last, after initViews has created the adapter and the handler.
        ButterKnife.bind(this);
        initAudioManager(this);
        initData();
        initViews();
        bindListeners();
    }

    //初始化数据
    private void initData() {
        // Falls back to 0 when the intent carries no articleId.
        articleId = this.getIntent().getLongExtra("articleId", 0);
        presenter = new TeacherReadingZonePresenter(this, this);
        presenter.loadArticle(articleId);
    }

    private void initViews() {
        //设置webview背景色透明
        mWvZone.setBackgroundColor(0);
        // Keeps the WebView from taking focus.
        mWvZone.setFocusable(false);
        classListView = (ListViewforScrollView) findViewById(R.id.lv_class);
        classAdapter = new TeacherReadingClassAdapter(this);
        classListView.setAdapter(classAdapter);
        classListView.setOnItemClickListener(this);
        classListLayout = (RelativeLayout) findViewById(R.id.rel_class_list);
        // Passes this as the callback, so messages sent on this handler arrive in handleMessage.
        handler = new WeakRefHandler(this);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mIvControl.setOnClickListener(this);
        mScrollView.setOnScrollListener(this);
        ivScrollBottom.setOnClickListener(this);

        mSpark.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView imageView, boolean b) {
                // Acts only while the article is not yet liked. On success the button is disabled,
                // which blocks a second like; on failure the checked state is rolled back and the
                // button stays enabled.
                if (!article.isLike()) {//如果还没赞过
                    mSpark.setEnabled(true);
                    TagsUtil.getInstance().likeArticle2(TeacherReadingZoneActivity.this,
                            Long.valueOf(articleId),
                            new TagsUtil.TagsListener() {
                                @Override
                                public void onMessage(String message) {

                                }

                                @Override
                                public void onFailure(String message) {
                                    showToast("点赞失败，请重试");
                                    article.setLike(false);
                                    mSpark.setChecked(false);
                                    mSpark.setEnabled(true);
                                }

                                @Override
                                public void onSuccess() {
                                    article.setLike(true);
                                    // A null count is treated as 0, so null becomes 1 and 4
                                    // becomes 5.
                                    article.setLikeCount((article.getLikeCount() == null ? 0 : article.getLikeCount()) + 1);
                                    mTvNum.setText(String.valueOf(article.getLikeCount()));
                                    mSpark.setChecked(true);
                                    mSpark.setEnabled(false);
                                    // Posts EduEvent 12067 on the default EventBus, carrying the
                                    // article id as its text.
                                    EduEvent eduEvent=new EduEvent(12067);
                                    eduEvent.setText(String.valueOf(article.getArticleId()));
                                    EventBus.getDefault().post(eduEvent);
                                }
                            });
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView imageView, boolean b) {

            }

            @Override
            public void onEventAnimationStart(ImageView imageView, boolean b) {

            }
        });
        mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // The retry button reloads the same articleId.
                presenter.loadArticle(articleId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                closePage();
                break;
            case R.id.iv_reading_zone_control://控制操作
                // Plays the loaded article, then requests audio focus through the base class.
                mPlayer.play(article);
                grabAudioFocus();
                break;
            case R.id.iv_reading_zone_switch:
                // Toggles between VISIBLE and INVISIBLE; a player that is GONE is left unchanged.
                if (mPlayer.getVisibility() == View.INVISIBLE) {
                    mPlayer.setVisibility(View.VISIBLE);
                } else if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_scroll_bottom://滚到最低
                mScrollView.scrollToBottom();
                break;
        }
    }

    //开始滚动隐藏播放器
    @Override
    public void hidePlayerOnScrollStart(int scollY) {
        // Scrolling hides a visible player at both the start and the end of a scroll, whatever the
        // offset.
        if (mPlayer.getVisibility() == View.VISIBLE) {
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    //结束滚动隐藏播放器
    @Override
    public void hidePlayerOnScrollEnd(int scollY) {
        if (mPlayer.getVisibility() == View.VISIBLE) {
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showArticle(ReadingAticleInfo article, List<TeacherReadClass> classes) {
        //获取数据完成后关闭页面状态
        mStateView.showSuccess();
        // Stored first, because the handlers and the player setup below read this field.
        this.article = article;
        //设置图片
        ImageLoader.getInstance().displayImage(ResBox.getInstance().appCompressResource(article.getImgageUrl(),200)
                , mIvZone, LoaderImage.circleImageOptions);

        //设置webview加载美文内容
        if (!TextUtils.isEmpty(article.getArticleContent())) {
            // Inserts the content, with its image paths fixed, into the speechArea.html template
            // in place of [shcontent]. With empty content, nothing is loaded and no page-finished
            // message is sent.
            String html = StringUtils.readFileAndReplace(this, "speechArea.html", "[shcontent]",
                    MyWebUtils.fixImagePaths(article.getArticleContent()));
            mWvZone.loadDataWithBaseURL(null, html, "text/html",
                    "UTF-8", null);
            mWvZone.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Measurement waits 500 ms after the page finishes, and then handleMessage
                    // compares the laid-out heights.
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            });
        }
        //设置赞个数及是否赞
        if (article.getLikeCount() != null) {
            mTvNum.setText(String.valueOf(article.getLikeCount()));
        } else {
            mTvNum.setText("0");
        }
        // The checked state mirrors the liked flag, and the button is enabled only when the
        // article is not yet liked.
        mSpark.setChecked(article.isLike());
        if (article.isLike()) {//已点赞的设置不可点击
            mSpark.setEnabled(false);
        } else {
            mSpark.setEnabled(true);
        }
        //设置音频播放器
        String url = ResBox.getInstance().getAudioUrl(article.getMediaId());
        // Sets the URL derived from mediaId and stops any current playback. The article then
        // becomes the player's interface and is given the control and circle image views.
        mPlayer.setAudioUrl(url);
        mPlayer.stopPlay();
        mPlayer.setmPlayerInterface(this.article);
        this.article.setImageView(mIvControl);
        this.article.setCircleImageView(mIvZone);
        //设置班列表
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) classListLayout.getLayoutParams();
        // 80dp per class plus 100dp, e.g. 3 classes gives 340dp; a null list counts as none.
        layoutParams.height = DisplayUtil.dip2px(this, 80 * (classes == null ? 0 : classes.size()) + 100);
        classListLayout.setLayoutParams(layoutParams);
        classList = classes;
        // The list is kept for onItemClick and handed to the adapter.
        classAdapter.setData(this.classList);
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if audio was playing when onPause ran, and reshows the player if it was
        // visible then.
        if (wasPlaying) {
            mPlayer.play(article);
            if (wasPlayerVisible) {
                mPlayer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //记录播放状态并暂停播放
        wasPlaying = Player.getInstance().isPlaying();
        mPlayer.pausePlayback();
        if (mPlayer.getVisibility() == View.VISIBLE) {
            wasPlayerVisible = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key goes through closePage so that playback stops, and returns true to consume
        // the event. Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private void closePage() {
        // The null check covers a close that happens before the views are bound.
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks when no class list has arrived or when the position is past its end.
        if (classList == null || position >= classList.size()) {
            return;
        }
        TeacherReadClass trc = classList.get(position);
        Intent intent = new Intent(this, ClassVoiceListActivity.class);
        // ClassVoiceListActivity receives the article id, the chosen class id and the article
        // title.
        intent.putExtra("articleId", articleId);
        intent.putExtra("classId", trc.getClassId());
        intent.putExtra("articleTitle", article.getArticleTitle());
        startActivity(intent);
    }

    //当高度满屏才显示回到底部按钮（内容加班级列表的高度+音频播放器高度+标题+间隔 > 设备高度 ）
    @Override
    public boolean handleMessage(Message message) {
        // The 4 px is added to 325dp of fixed height. For example, at a density of 3, a 1200 px
        // WebView plus a 500 px list plus 975 px plus 4 gives 2679, which exceeds a 2400 px
        // screen, so the button is shown.
        if (mWvZone.getHeight() + classListLayout.getHeight() +
                DisplayUtil.dip2px(this, 325.0F) + 4 > ScreenUtils.getScreenHeight(this)) {
            ivScrollBottom.setVisibility(View.VISIBLE);
        } else {
            ivScrollBottom.setVisibility(View.GONE);
        }
        // Returning false reports the message as not handled, leaving it to the Handler's own
        // handleMessage.
        return false;
    }
}
