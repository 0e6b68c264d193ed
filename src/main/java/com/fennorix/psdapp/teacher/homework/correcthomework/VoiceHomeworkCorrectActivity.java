/*
 * Shows a teacher one voice homework assignment, keyed by the relId intent extra, on two tabs: a
 * grid of students on the unfinished tab and a refreshable, pageable list of students' recordings
 * on the corrected tab. The activity passes itself as the view to VoiceHomeworkCorrectPresenter,
 * which does the loading; the view methods below put the results on screen. currentState records
 * the active tab, decides what the page-state retry button reloads, and gates which answer-status
 * results may change the visible page. Nested adapters render grid cells, list rows and each row's
 * clips, which play through PlayUtil. Playback stops on pause and when the unfinished tab is
 * chosen.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Speech;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ActivityTitleLayout;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.NoScrollGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.cbusiness.common.view.record.PlayUtil;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;

import java.util.ArrayList;
import java.util.List;

/**
 * 精批听说-teacher
 */
public class VoiceHomeworkCorrectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, LoadMoreListView.OnLoadMoreListener, VoiceHomeworkCorrectView {

    @Bind(R.id.title)
    ActivityTitleLayout mTitle;
    @Bind(R.id.page_state_view)
    PageStateView mPageState;

    @Bind(R.id.rl_voice_notfinish)
    RelativeLayout mRlNotFinished;
    @Bind(R.id.rl_voice_alreadycorret)
    RelativeLayout mRlAlreadyCorret;

    @Bind(R.id.tv_notfinish)
    TextView tvUnFinish;
    @Bind(R.id.tv_alreadycorret)
    TextView tvAlreadyCorret;
    @Bind(R.id.iv_urge)
    ImageView ivUrge;

    @Bind(R.id.gv_voice)
    GridView mGvVoice;
    @Bind(R.id.lv_voice)
    RefreshListViewL mLvVoice;

    private GalleryAdapter galleryAdapter;
    private VoiceListAdapter voiceListAdapter;
    private VoiceHomeworkCorrectPresenter presenter;
    private LoaderImage imageLoader;
    /**
     * Assignment relation id from the intent; every load and the urge request are keyed by it.
     */
    private String relId;
    private String className; // 班级
    private int homeworkType;

    /**
     * Tab codes. currentState starts on the unfinished tab and only tab clicks change it.
     */
    private final int stateUnfinished = 0;
    private final int stateAlreadyCorrected = 1;
    private int currentState = stateUnfinished;
    /**
     * Read from the intent with a default of 2. Only the value 0 shows the urge button.
     */
    private int isUrge = 1;

    /**
     * Derived from homeworkType in initData and passed to every list load; it also sets the clip
     * column count and whether clips show numbers or durations.
     */
    private int displayMode = 0; // 0 普通显示  1 精读  2 听说


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout is set before initViews uses the bound fields, and
        // initData creates the adapters and presenter that initViews and bindListeners attach.
        this.setContentView(R.layout.activity_voice_homewqork_correct);
        initAudioManager(this);
        grabAudioFocus();
        initData();
        initViews();
        bindListeners();
    }

    private void initData() {
        relId = getIntent().getStringExtra("relId");
        isUrge = getIntent().getIntExtra("isUrge", 2);
        // When the extra is missing this fixed code is used. It only affects displayMode if it
        // equals one of the session codes checked below.
        homeworkType = getIntent().getIntExtra("homeworkType", 2241130);
        className = getIntent().getStringExtra("classname");
        imageLoader = new LoaderImage(getApplication(), LoaderImage.HEAD_TYPE);
        galleryAdapter = new GalleryAdapter(this, null);
        voiceListAdapter = new VoiceListAdapter(this, null);
        presenter = new VoiceHomeworkCorrectPresenter(this, this);
        // The first answer-status load starts here, before the adapters are attached to their
        // views, with false as the first flag; the tab clicks pass true.
        presenter.loadAnswerStatus(false, relId);

        // Hearing and spoken fine voice work map to mode 2 and fine reading maps to 1; any other
        // type stays 0. For example, the fine reading session code gives 1, so each row's clips
        // use one column.
        if (homeworkType == HomeworkType.ELECTRON_FINE_VOICE_HEARING.getSessionCode()
                || homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
            displayMode = 2;
        } else if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
            displayMode = 1;
        }
    }

    private void initViews() {
        mTitle.setTitle(className + "作业");
        mGvVoice.setAdapter(galleryAdapter);
        mLvVoice.setAdapter(voiceListAdapter);

        // With the default isUrge of 2 the button stays hidden. showAnswerStatus may hide it later
        // when no student is unfinished.
        if (isUrge == 0) {
            ivUrge.setVisibility(View.VISIBLE);
        } else {
            ivUrge.setVisibility(View.GONE);
        }

        mLvVoice.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        mLvVoice.setdividerHeight(1);
    }


    private void bindListeners() {
        mLvVoice.setOnLoadMoreListener(this);
        mLvVoice.setOnRefresh(this);
        mRlAlreadyCorret.setOnClickListener(this);
        mRlNotFinished.setOnClickListener(this);
        ivUrge.setOnClickListener(this);

        mPageState.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // Retry reloads whatever the current tab shows: answer status on the unfinished
                // tab, the recording list from the start on the corrected tab.
                switch (currentState) {
                    case stateUnfinished:
                        presenter.loadAnswerStatus(false, relId);
                        break;

                    case stateAlreadyCorrected:
                        presenter.loadVoiceList(false, relId, "refreshdata", displayMode);
                        break;
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Reloads both the recording list and the tab counts, so the counts stay in step with the
        // list. It also ends any load-more in progress on the list view.
        presenter.loadVoiceList(false, relId, "refreshdata", displayMode);
        presenter.loadAnswerStatus(false, relId);
        mLvVoice.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        // Same list load as refresh, but tagged loadmore instead of refreshdata, with the same
        // relId and displayMode.
        presenter.loadVoiceList(false, relId, "loadmore", displayMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_voice_notfinish:
                // currentState is set before the load. showAnswerStatus only changes the page
                // state and visibility while this tab is active, so it needs to see the new tab.
                currentState = stateUnfinished;
                setTabState(R.drawable.homeworkinfo_pressed, R.drawable.homeworkinfo_normal, View.VISIBLE, View.GONE);
                presenter.loadAnswerStatus(true, relId);
                // The corrected list is hidden now, so any clip still playing from it is stopped.
                PlayUtil.stop();
                break;
            case R.id.rl_voice_alreadycorret:
                currentState = stateAlreadyCorrected;
                setTabState(R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_pressed, View.GONE, View.VISIBLE);
                presenter.loadVoiceList(true, relId, "refreshdata", displayMode);
                break;
            case R.id.iv_urge:
                urgeStudentHomework(relId, ivUrge);
                break;
        }
    }

    /**
     * Posts relId to the urge endpoint and reports the outcome by toast and icon. A response that
     * arrives but is not isSucceed is shown as already urged and still gets the reminded icon.
     * Only a failed request sets the un-reminded icon.
     */
    private void urgeStudentHomework(String relId, final ImageView imageView) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);
        String urge = ResBox.getInstance().urgeStudentUploadHomework();
        ApiHttpClient.post(this, urge, params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                if (response.isSucceed()) {
                    Toast.makeText(VoiceHomeworkCorrectActivity.this, "催作业成功", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    // Subscribers on the default EventBus receive an EduEvent with code 12020, and
                    // only after a successful urge.
                    EduEvent event = new EduEvent(12020);
                    EventBus.getDefault().post(event);
                } else {
                    Toast.makeText(VoiceHomeworkCorrectActivity.this, "已经催过作业了", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                Toast.makeText(VoiceHomeworkCorrectActivity.this, "催作业失败", Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.drawable.icon_homework_teacher_reminder);
            }
        });
    }

    /**
     * Arguments are applied by position whatever their names say: the first drawable goes to the
     * unfinished tab, the second to the corrected tab, the first visibility to the grid and the
     * second to the list. For example, the corrected-tab click passes normal, pressed, GONE,
     * VISIBLE, which shows the list.
     */
    private void setTabState(int pressed, int normal, int vis, int gone) {
        mRlNotFinished.setBackgroundResource(pressed);
        mRlAlreadyCorret.setBackgroundResource(normal);
        mGvVoice.setVisibility(vis);
        mLvVoice.setVisibility(gone);
    }


    @Override
    public void showVoiceList(List<VoiceListInfo> list) {
        // Replaces the list contents and forces the list visible and the grid hidden whatever
        // currentState is, unlike showAnswerStatus.
        mPageState.showSuccess();
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.setVisibility(View.VISIBLE);
        // stopRefresh ends the pull-to-refresh state on each outcome of a list reload: success,
        // failure and empty.
        mLvVoice.stopRefresh();
        voiceListAdapter.setData(list);
    }

    @Override
    public void appendVoiceList(List<VoiceListInfo> data) {
        mPageState.showSuccess();
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.setVisibility(View.VISIBLE);
        mLvVoice.onLoadMoreComplete();
        // New rows go after the ones already shown.
        voiceListAdapter.addData(data);
    }

    @Override
    public void showLoadFailed() {
        mPageState.showError();
        mLvVoice.stopRefresh();
    }

    @Override
    public void showLoadMoreFailed() {
        // Existing rows stay in place; only the load-more state is ended and a toast is shown.
        showToast("班班加载数据出错了！");
        mLvVoice.setVisibility(View.VISIBLE);
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.onLoadMoreComplete();
    }

    @Override
    public void showNoMoreData() {
        showToast("没有新数据了呦！");
        mLvVoice.setVisibility(View.VISIBLE);
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.onLoadMoreComplete();
    }

    @Override
    public void showEmpty() {
        mPageState.showEmpty();
        mLvVoice.stopRefresh();
    }

    @Override
    public void showLoading() {
        mPageState.showLoading();
    }

    @Override
    public void showAnswerStatus(int unfinished, int correctcount, List<StudentAnswerList> list) {
        // The counts are written on either tab, but the page state and grid visibility change only
        // on the unfinished tab. A late answer-status result, for example from pull-to-refresh on
        // the corrected tab, therefore leaves the list showing.
        if (currentState == stateUnfinished && Util.isEmpty(list)) {
            mPageState.showEmpty();
        } else if (currentState == stateUnfinished) {
            mPageState.showSuccess();
        }

        if (currentState == stateUnfinished) {
            mLvVoice.setVisibility(View.GONE);
            mGvVoice.setVisibility(View.VISIBLE);
        }
        // When unfinished is 0 the urge button is hidden and tvUnFinish keeps its previous text.
        // For example, (3, 5, three students) on the unfinished tab shows success, the grid, and
        // the texts 3 and 5.
        if (unfinished == 0) {
            ivUrge.setVisibility(View.GONE);
        } else {
            tvUnFinish.setText(String.valueOf(unfinished));
        }
        tvAlreadyCorret.setText(String.valueOf(correctcount));
        galleryAdapter.setData(list);
    }

    @Override
    public void showAnswerFailed() {
        mPageState.showError();
    }

    @Override
    public void refreshVoiceList(List<VoiceListInfo> voiceList) {
        // Swaps the list data only, without touching the page state, visibility or refresh state.
        voiceListAdapter.setData(voiceList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any clip still playing when the screen leaves the foreground.
        PlayUtil.stop();
    }

    /**
     * Renders one recording clip inside a student's row, using the outer displayMode.
     */
    private class VoiceItemAdapter extends CommonAdapter<VoiceListInfo.DisVoice> {
        public VoiceItemAdapter(Context context, List<VoiceListInfo.DisVoice> disVoices) {
            super(context, disVoices, R.layout.item_voice_item);
        }

        @Override
        public void convert(final int position, ViewHolder holder, final VoiceListInfo.DisVoice disVoice) {
            TextView tvNum = (TextView) holder.getView(R.id.tv_num);
            // The expression concatenates as strings, so position 0 gives "1.".
            tvNum.setText(String.valueOf(position + 1 + "."));
            TextView tvVoiceTime = (TextView) holder.getView(R.id.tv_voice_time);
            // Mode 2 shows the clip number and hides the duration. Other modes show the duration
            // only when its text is non-empty.
            if (displayMode == 2) {
                tvVoiceTime.setVisibility(View.INVISIBLE);
                tvNum.setVisibility(View.VISIBLE);
            } else {
                tvNum.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(disVoice.getDurationText())) {
                    tvVoiceTime.setVisibility(View.VISIBLE);
                    tvVoiceTime.setText(disVoice.getDurationText());
                } else {
                    tvVoiceTime.setVisibility(View.INVISIBLE);
                }
            }

            final LinearLayout llVoicePlay = (LinearLayout) holder.getView(R.id.ll_voice_play);
            final ImageView ivSpeechPlay = (ImageView) holder.getView(R.id.iv_speech_play);
            // Reset to the play icon on every bind, since the view may be reused from another
            // clip.
            ivSpeechPlay.setImageResource(R.drawable.icon_speech_play);
            if (!TextUtils.isEmpty(disVoice.getUrl())) {
                llVoicePlay.setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_voice_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clip URL is resolved to a full audio URL through ResBox when the
                        // clip is clicked.
                        String audioUrl = ResBox.getInstance().getAudioUrl(disVoice.getUrl());
                        PlayUtil.play(audioUrl, ivSpeechPlay, new Speech());//播放语音
                    }
                });
            } else {
                llVoicePlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders one student's row: rank, avatar, name and a grid of that student's clips, which can
     * be collapsed to two.
     */
    private class VoiceListAdapter extends CommonAdapter<VoiceListInfo> {
        public VoiceListAdapter(Context context, ArrayList<VoiceListInfo> newsList) {
            super(context, newsList, R.layout.item_voice_info);
        }

        @Override
        public void convert(int position, ViewHolder holder, final VoiceListInfo voiceListInfo) {
            TextView tvRankPosition = (TextView) holder.getView(R.id.tv_rank_position);
            tvRankPosition.setText(String.valueOf(position + 1));
            RoundImageView ivRankHead = (RoundImageView) holder.getView(R.id.iv_rank_head);
            imageLoader.loadHead(ivRankHead, ResBox.getInstance().resourceUserHead(String.valueOf(voiceListInfo.getUserID())));
            TextView tvRankName = (TextView) holder.getView(R.id.tv_rank_name);
            tvRankName.setText(voiceListInfo.getTrueName());
            NoScrollGridView gvVoiceItem = (NoScrollGridView) holder.getView(R.id.gv_voice_item);
            List<VoiceListInfo.DisVoice> disVoices = voiceListInfo.getDisVoiceList();
            List<VoiceListInfo.DisVoice> shortDisVoices = new ArrayList<>();

            // displayMode 0 leaves the grid's column count as it already is.
            if (displayMode == 2) {
                gvVoiceItem.setNumColumns(2);
            } else if (displayMode == 1) {
                gvVoiceItem.setNumColumns(1);
            }


            VoiceItemAdapter voiceItemAdapter;
            // The clip adapter is cached in the grid's tag, so a reused row keeps its adapter
            // instead of creating a new one on each bind.
            if (gvVoiceItem.getTag() == null) {
                voiceItemAdapter = new VoiceItemAdapter(VoiceHomeworkCorrectActivity.this, null);
                gvVoiceItem.setTag(voiceItemAdapter);
            } else {
                voiceItemAdapter = (VoiceItemAdapter) gvVoiceItem.getTag();
            }
            gvVoiceItem.setAdapter(voiceItemAdapter);

            final LinearLayout llMore = (LinearLayout) holder.getView(R.id.ll_more);
            // The more toggle is shown by default. It turns INVISIBLE only for a collapsed row
            // with two clips or fewer.
            llMore.setVisibility(View.VISIBLE);
            // An expanded row (isDis true) shows every clip; a collapsed one shows the first two.
            // For example, five clips collapsed shows clips 1 and 2 with the toggle, and two clips
            // shows both and hides the toggle.
            if (voiceListInfo.isDis()) {
                voiceItemAdapter.setData(disVoices);
            } else {
                if (disVoices.size() > 2) {
                    shortDisVoices.add(disVoices.get(0));
                    shortDisVoices.add(disVoices.get(1));
                    voiceItemAdapter.setData(shortDisVoices);

                } else {
                    voiceItemAdapter.setData(disVoices);
                    llMore.setVisibility(View.INVISIBLE);
                }
            }
            final ImageView ivMore = (ImageView) holder.getView(R.id.iv_more);
            // Flips the row's isDis flag and redraws all rows through notifyDataSetChanged, so
            // convert rebinds this row expanded or collapsed. The arrow is chosen from the state
            // before the flip: expanded gets down, collapsed gets up.
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceListInfo.isDis()) {
                        ivMore.setImageResource(R.drawable.icon_arrow_down_true);
                    } else {
                        ivMore.setImageResource(R.drawable.icon_arrow_up_true);
                    }
                    voiceListInfo.setDis(!voiceListInfo.isDis());
                    voiceListAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Renders each student in the unfinished-tab grid as an avatar and a name.
     */
    private class GalleryAdapter extends CommonAdapter<StudentAnswerList> {

        public GalleryAdapter(Context context, ArrayList<StudentAnswerList> newsList) {
            super(context, newsList, R.layout.item_class_homework_info_new);
        }

        @Override
        public void convert(int position, ViewHolder holder, final StudentAnswerList answer) {
            RoundImageView imageView = (RoundImageView) holder.getView(R.id.ui_avatar_forum);
            imageLoader.loadHead(imageView, ResBox.getInstance().resourceUserHead(answer.getUserID()));
            holder.setText(R.id.name, answer.getUserName());
        }
    }
}
