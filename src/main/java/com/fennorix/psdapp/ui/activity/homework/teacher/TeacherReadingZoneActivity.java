/*
 * Shows one reading article to a teacher. The article id comes from the intent,
 * ReadingZonePresenter2 loads it, and showArticle receives the article and the teacher's classes.
 * showArticle fills in the cover image, the HTML body in a WebView, the like button and count, the
 * audio player and a class list sized to its entries. After the page finishes, a delayed message
 * reaches handleMessage, which compares content height with screen height to show or hide a
 * scroll-to-bottom arrow. onPause records player state and onResume uses it; a tapped class opens
 * ClassVoiceListActivity.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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
import com.fennorix.android.util.DensityUtils;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.mvp.PageLoadHandler;
import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.ReadingZoneView2;
import com.fennorix.psdapp.bean.homework.ReadingAticleInfo;
import com.fennorix.psdapp.bean.homework.teacher.reading.TeacherReadClass;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.util.HtmlUtils;
import com.fennorix.psdapp.common.util.HtmlTemplateLoader;
import com.fennorix.psdapp.common.util.LikeHelper;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.ReadingZonePresenter2;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.adapter.homework.reading.teacher.ReadingClassAdapter;
import com.fennorix.psdapp.ui.view.OverScrollView;
import com.fennorix.psdapp.ui.view.common.ListViewforScrollView;
import com.fennorix.psdapp.ui.view.common.RotateCircleImageView;
import com.fennorix.psdapp.ui.view.common.VoicePlayerView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.like.SparkButton;
import com.fennorix.psdapp.ui.view.like.SparkEventListener;

import java.util.List;

public class TeacherReadingZoneActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener, ReadingZoneView2, OverScrollView.OnScrollListener {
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
    @Bind(R.id.iv_scroll_bottom)
    ImageView ivScrollBottom;
    /**
     * Not bound by ButterKnife; initViews finds this view with findViewById.
     */
    private ListViewforScrollView listClass;
    @Bind(R.id.btn_spark)
    SparkButton mSpark;
    @Bind(R.id.tv_praise_num)
    TextView mTvNum;
    private RelativeLayout classListLayout;
    private ReadingZonePresenter2 presenter;
    /**
     * Set in onPause and read in onResume, so playback and player visibility come back after the
     * screen returns.
     */
    private boolean wasPlaying = false;
    private boolean wasPlayerVisible = false;
    /**
     * Defaults to 0 when the intent has no "articleId"; the same id is used for retry, liking and
     * the class screen.
     */
    private long articleId;
    private List<TeacherReadClass> classList;
    private PageLoadHandler handler;
    /**
     * Null until showArticle runs; the play control, like button and class item clicks all read
     * it.
     */
    private ReadingAticleInfo article;
    private ReadingClassAdapter classAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_reading_zone);
        // Has to follow setContentView, and has to run before any @Bind field is used.
        ButterKnife.bind(this);
        initAudioManager(this);
        // Loading starts before initViews, but showArticle uses classAdapter, classListLayout and
        // handler from initViews, so it needs the presenter's result to arrive after onCreate has
        // finished.
        initData();
        initViews();
        bindListeners();
    }

    private void initData() {
        articleId = getIntent().getLongExtra("articleId", 0);
        presenter = new ReadingZonePresenter2(this, this);
        presenter.loadArticle(articleId);

    }

    private void initViews() {
        // Colour 0 makes the WebView background transparent.
        mWvZone.setBackgroundColor(0);
        mWvZone.setFocusable(false);
        listClass = (ListViewforScrollView) findViewById(R.id.lv_class);
        classAdapter = new ReadingClassAdapter(this);
        listClass.setAdapter(classAdapter);
        listClass.setOnItemClickListener(this);
        classListLayout = (RelativeLayout) findViewById(R.id.rel_class_list);
        // handleMessage below is this activity's Handler.Callback, and it handles the delayed
        // message sent from onPageFinished.
        handler = new PageLoadHandler(this);

    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this);
        mIvSwitch.setOnClickListener(this);
        mIvControl.setOnClickListener(this);
        mScrollView.setOnScrollListener(this);
        ivScrollBottom.setOnClickListener(this);
        mSpark.setEventListener(new SparkEventListener() {
            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {

            }

            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                if (!article.isLike()) {
                    mSpark.setEnabled(true);
                    LikeHelper.getInstance().like(TeacherReadingZoneActivity.this, articleId, new LikeHelper.LikeCallback() {
                        @Override
                        public void onFailure(String msg) {
                            showToast("点赞失败，请重试");
                            article.setLike(false);
                            mSpark.setChecked(false);
                            mSpark.setEnabled(true);
                        }

                        @Override
                        public void onSuccess() {
                            article.setLike(true);
                            article.setLikeCount((article.getLikeCount() == null ? 0 : article.getLikeCount()) + 1);
                            mTvNum.setText(String.valueOf(article.getLikeCount()));
                            mSpark.setChecked(true);
                            mSpark.setEnabled(false);
                            EventMessage msg = new EventMessage(12067);
                            msg.setData(String.valueOf(article.getArticleId()));
                            EventBus.getDefault().post(msg);
                        }

                        @Override
                        public void onMessage(String msg) {
                        }
                    });
                }
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {

            }
        });
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry reloads the same article id read in initData.
                presenter.loadArticle(articleId);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finishPage();
                break;
            case R.id.iv_reading_zone_control:
                mPlayer.play(article);
                requestAudioFocus();
                break;
            case R.id.iv_reading_zone_switch:
                if (mPlayer.getVisibility() == View.INVISIBLE) {
                    mPlayer.setVisibility(View.VISIBLE);
                } else if (mPlayer.getVisibility() == View.VISIBLE) {
                    mPlayer.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.iv_scroll_bottom:
                mScrollView.scrollToBottom();
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollDown(int dy) {
        if (mPlayer.getVisibility() == View.VISIBLE) {
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onScrollUp(int dy) {
        if (mPlayer.getVisibility() == View.VISIBLE) {
            mPlayer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showArticle(ReadingAticleInfo article, List<TeacherReadClass> classList) {
        mStateView.showSuccess();
        this.article = article;
        ImageLoader.getInstance().displayImage(ResBox.getInstance().appCompressResource(article.getImgageUrl(), 200), mIvZone, ImageLoader2.defaultOptions);
        if (!TextUtils.isEmpty(article.getArticleContent())) {
            // The article text is turned into HTML and put in place of the [shcontent] placeholder
            // in the speechArea.html template. With empty content nothing is loaded, so no height
            // check is scheduled and the arrow keeps its current state.
            String body = HtmlTemplateLoader.load(this, "speechArea.html", "[shcontent]", HtmlUtils.toHtml(article.getArticleContent()));
            mWvZone.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
            mWvZone.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Waits 500 ms after the page finishes before handleMessage measures the
                    // WebView height.
                    handler.sendEmptyMessageDelayed(0, 500);
                }
            });
        }
        if (article.getLikeCount() != null) {
            mTvNum.setText(String.valueOf(article.getLikeCount()));
        } else {
            mTvNum.setText("0");
        }
        // An article that is already liked shows a checked, disabled button, which matches the
        // state after a successful like.
        mSpark.setChecked(article.isLike());
        if (article.isLike()) {
            mSpark.setEnabled(false);
        } else {
            mSpark.setEnabled(true);
        }
        // The player gets the new audio URL, then is released and given the article as its player
        // interface. The article then holds the control and cover views, so it can update them
        // during playback.
        String audioFileUrl = ResBox.getInstance().getAudioUrl(article.getMediaId());
        mPlayer.setAudioUrl(audioFileUrl);
        mPlayer.release();
        mPlayer.setmPlayerInterface(this.article);
        this.article.setImageView(mIvControl);
        this.article.setCircleImageView(mIvZone);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) classListLayout.getLayoutParams();
        // The class list height is 80 dp per class plus 100 dp, e.g. 3 classes give 340 dp; a null
        // list counts as none.
        ll.height = DensityUtils.dp2px(this, (classList == null ? 0 : classList.size()) * 80 + 100);
        classListLayout.setLayoutParams(ll);
        // Stored after the height is set; onItemClick reads this field to turn a tapped position
        // into a class.
        this.classList = classList;
        classAdapter.setData(this.classList);
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showError() {
        mStateView.showError();
    }

    @Override
    protected void onResume() {
        super.onResume();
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
        // Playing state is recorded before pausePlayback, because after the pause isPlaying would
        // no longer show what was happening.
        wasPlaying = mPlayer.isPlaying();
        mPlayer.pausePlayback();
        if (mPlayer.getVisibility() == View.VISIBLE) {
            wasPlayerVisible = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPage();
            consumed = true;
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }
        return consumed;
    }

    private void finishPage() {
        if (mPlayer != null) {
            mPlayer.stopPlayback();
        }
        this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (classList != null && position < classList.size()) {
            TeacherReadClass trc = classList.get(position);
            Intent intent = new Intent(this, ClassVoiceListActivity.class);
            intent.putExtra("articleId", articleId);
            intent.putExtra("classId", trc.getClassId());
            intent.putExtra("articleTitle", article.getArticleTitle());
            startActivity(intent);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (mWvZone.getHeight() + classListLayout.getHeight() + DensityUtils.dp2px(this, 325.0F) + 4 > ScreenUtils.getScreenHeight(this)) {
            ivScrollBottom.setVisibility(View.VISIBLE);
        } else {
            ivScrollBottom.setVisibility(View.GONE);
        }
        return false;
    }
}
