/*
 * Shows a teacher's view of one voice homework: one tab holds a grid of student avatars and names,
 * the other a pull-to-refresh, pageable list of submitted recordings. onCreate reads the intent
 * extras, creates the adapters and presenter and starts the student-list load, then sets up views
 * and listeners. The presenter answers through the VoiceHomeworkCorrectView callbacks, which swap
 * between grid, list and page-state views. tabState, displayMode and relId are shared by the click
 * handlers, the retry handler and the adapters. Each list row nests its own grid of recordings
 * that play through AudioPlayer, which is stopped on pause and when switching to the grid tab.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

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
import com.fennorix.android.util.ListUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.contract.homework.teacher.VoiceHomeworkCorrectView;
import com.fennorix.psdapp.bean.homework.Speech;
import com.fennorix.psdapp.bean.homework.student.StudentAnswerList;
import com.fennorix.psdapp.bean.homework.teacher.VoiceListInfo;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.common.image.ImageLoadHelper;
import com.fennorix.psdapp.common.enums.HomeworkType;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.VoiceHomeworkCorrectPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ActivityTitleLayout;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.NoScrollGridView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;
import com.fennorix.psdapp.ui.view.record.AudioPlayer;

import java.util.ArrayList;
import java.util.List;

public class VoiceHomeworkCorrectActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VoiceHomeworkCorrectView, LoadMoreListView.OnLoadMoreListener {

    @Bind(R.id.title)
    ActivityTitleLayout mTitle;
    private ImageLoadHelper imageLoader;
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

    private StudentAnswerAdapter gridAdapter;
    private VoiceInfoAdapter listAdapter;
    private VoiceHomeworkCorrectPresenter presenter;
    private String relId;
    private int homeworkType;
    private String className;
    private final int stateNotFinished = 0;
    private final int stateCorrected = 1;
    /**
     * Active tab: 0 for the student grid, 1 for the recordings list; the retry handler switches on
     * these same literals, so they must stay equal to stateNotFinished and stateCorrected.
     */
    private int tabState = 0;
    /**
     * Taken from the isUrge extra with default 2; only the value 0 shows the urge button.
     */
    private int urgeFlag = 1;
    /**
     * Chosen in onPracticeClick from homeworkType, then passed to loadVoiceList and read by both
     * recording adapters for column count and number or duration display.
     */
    private int displayMode=0;//0：表示正常显示     1：表示朗读类型     2：表示听说类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_homewqork_correct);
        initAudioManager(this);
        registerAudioFocus();
        // Must run before initView, which attaches the adapters created here and reads urgeFlag.
        onPracticeClick();
        initView();
        initListeners();
    }

    private void onPracticeClick() {
        relId = getIntent().getStringExtra("relId");
        urgeFlag = getIntent().getIntExtra("isUrge", 2);
        homeworkType = getIntent().getIntExtra("homeworkType", 2241130);
        className = getIntent().getStringExtra("classname");
        imageLoader=new ImageLoadHelper(getApplication(),ImageLoadHelper.TYPE_DEFAULT);
        // Both adapters start empty; presenter callbacks fill them through setData and addData.
        gridAdapter = new StudentAnswerAdapter(this, null);
        listAdapter = new VoiceInfoAdapter(this, null);
        presenter = new VoiceHomeworkCorrectPresenter(this, this);
        // The first load is for the grid tab, matching tabState 0; this call passes false, while
        // the tab clicks pass true.
        presenter.loadStudentList(false, relId);
        // Listening and spoken types both map to mode 2 (two columns, numbered items, no
        // durations), the read type to mode 1 (one column, durations shown); any other type keeps
        // mode 0.
        if (homeworkType == HomeworkType.ELECTRON_FINE_VOICE_HEARING.getSessionCode() || homeworkType == HomeworkType.ELECTRON_FINE_VOICE_SPOKEN.getSessionCode()) {
            displayMode = 2;
        }else if (homeworkType == HomeworkType.ELECTRON_FINE_READ.getSessionCode()) {
            displayMode = 1;
        }
    }

    private void initView() {
        // If the classname extra is missing, string concatenation puts the text null before the
        // suffix.
        mTitle.setTitle(className + "作业");
        mGvVoice.setAdapter(gridAdapter);
        mLvVoice.setAdapter(listAdapter);

        if (urgeFlag == 0) {//0表示催作业
            ivUrge.setVisibility(View.VISIBLE);
        } else {//否则不需要显示
            ivUrge.setVisibility(View.GONE);
        }
        mLvVoice.setDivider(new ColorDrawable(getResources().getColor(R.color.line_color)));
        mLvVoice.setdividerHeight(1);
    }

    /**
     * The list view reports both pull-to-refresh and load-more to this activity; the two tab
     * headers and the urge button share the one onClick.
     */
    private void initListeners() {
        mLvVoice.setOnLoadMoreListener(this);
        mLvVoice.setOnRefresh(this);
        mRlAlreadyCorret.setOnClickListener(this);
        mRlNotFinished.setOnClickListener(this);
        ivUrge.setOnClickListener(this);
        mPageState.setBtnClickListener(new PageStateView.RetryClickListener() {
            @Override
            public void onRetryClick() {
                // Retry repeats only the load for the tab now showing.
                switch (tabState) {
                    case 0:
                        presenter.loadStudentList(false, relId);
                        break;
                    case 1:
                        presenter.loadVoiceList(false, relId, "refreshdata", displayMode);
                        break;
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // A pull refresh reloads the first page of recordings and also the student list, which
        // refreshes both tab counts, and ends any load-more still marked as running.
        presenter.loadVoiceList(false, relId, "refreshdata", displayMode);
        presenter.loadStudentList(false, relId);
        mLvVoice.onLoadMoreComplete();
    }

    @Override
    public void onLoadMore() {
        // The loadmore tag, unlike refreshdata, asks the presenter for a further page to append.
        presenter.loadVoiceList(false, relId, "loadmore", displayMode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_voice_notfinish://未完成
                tabState = stateNotFinished;
                switchTab(R.drawable.homeworkinfo_pressed, R.drawable.homeworkinfo_normal,View.VISIBLE,View.GONE);
                presenter.loadStudentList(true, relId);
                // Switching to the grid tab stops any recording still playing.
                AudioPlayer.stop();
                break;
            case R.id.iv_urge:
                urgeStudent(relId,ivUrge);
                break;
            case R.id.rl_voice_alreadycorret://已完成
                tabState = stateCorrected;
                // The first two arguments give the pressed background to the selected tab; the
                // last two show the grid or the list to match.
                switchTab(R.drawable.homeworkinfo_normal, R.drawable.homeworkinfo_pressed,View.GONE,View.VISIBLE);
                presenter.loadVoiceList(true, relId, "refreshdata", displayMode);
                break;
        }
    }

    /**
     * 催学生
     *
     * @param relId
     */
    private void urgeStudent(String relId, final ImageView imageView) {
        // Sends relId along with the common request parameters to the urge endpoint.
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relId);
        ApiHttpClient.post(this, ResBox.getInstance().urgeStudentUploadHomework(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse mHttpResponse) {
                // A non-success reply is read as already urged; both branches show the reminded
                // icon, but only real success posts EventMessage 12020 on the default EventBus.
                if (!mHttpResponse.isSucceed()) {//已经催完作业
                    Toast.makeText(VoiceHomeworkCorrectActivity.this, "已经催过作业了", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                }else {
                    Toast.makeText(VoiceHomeworkCorrectActivity.this, "催作业成功", Toast.LENGTH_SHORT).show();
                    imageView.setImageResource(R.drawable.icon_homework_teacher_already_reminder);
                    EventMessage eventMessage = new EventMessage(12020);
                    EventBus.getDefault().post(eventMessage);
                }

            }

            @Override
            public void onRequestFail(HttpResponse mHttpResponse) {
                super.onRequestFail(mHttpResponse);
                // Restores the unreminded icon; the click listener stays attached, so another tap
                // sends the request again.
                Toast.makeText(VoiceHomeworkCorrectActivity.this, "催作业失败", Toast.LENGTH_SHORT).show();
                imageView.setImageResource(R.drawable.icon_homework_teacher_reminder);
            }
        });
    }


    /**
     * 切换Tab
     */
    private void switchTab(int notFinishBack, int alreadyCorrectBack, int gridViewShow,int listViewShow) {
        // Visibility values come from the caller, View.VISIBLE or View.GONE, so exactly one of
        // grid and list is shown.
        mRlNotFinished.setBackgroundResource(notFinishBack);
        mRlAlreadyCorret.setBackgroundResource(alreadyCorrectBack);
        mGvVoice.setVisibility(gridViewShow);
        mLvVoice.setVisibility(listViewShow);

    }

    @Override
    public void onVoiceListRefreshed(List<VoiceListInfo> list) {
        // Replaces the whole list with the first page and ends the refresh spinner.
        mPageState.showContent();
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.setVisibility(View.VISIBLE);
        mLvVoice.onRefreshComplete();
        listAdapter.setData(list);
    }

    @Override
    public void onVoiceListLoadedMore(List<VoiceListInfo> list) {
        // Appends the page to the current rows rather than replacing them, then ends the load-more
        // state.
        mPageState.showContent();
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.setVisibility(View.VISIBLE);
        mLvVoice.onLoadMoreComplete();
        listAdapter.addData(list);
    }

    @Override
    public void onNetworkError() {
        // Also ends the refresh spinner so the list does not stay in its loading state.
        mPageState.showNetworkError();
        mLvVoice.onRefreshComplete();
    }

    @Override
    public void onLoadError() {
        showToast("班班加载数据出错了！");
        // Forces the list visible and the grid hidden, so these messages always leave the
        // recordings tab on screen.
        mLvVoice.setVisibility(View.VISIBLE);
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.onLoadMoreComplete();
    }

    @Override
    public void onNoMoreData() {//没有新的数据
        showToast("没有新数据了呦！");
        mLvVoice.setVisibility(View.VISIBLE);
        mGvVoice.setVisibility(View.GONE);
        mLvVoice.onLoadMoreComplete();
    }

    @Override
    public void onNoData() {
        // The empty page state replaces the content; the refresh spinner is ended as well.
        mPageState.showEmpty();
        mLvVoice.onRefreshComplete();
    }

    @Override
    public void onTimeout() {
        mPageState.showTimeout();
    }

    @Override
    public void onStudentListLoaded(int totalC, int correctC, List<StudentAnswerList> studentAnswerList) {
        // Page state follows this result only on the grid tab, so a refresh made from the list tab
        // leaves the list's state alone; counts and grid data update on either tab. Example:
        // totalC 3, correctC 5 sets the labels to 3 and 5 and keeps the urge button; totalC 0
        // hides the button and leaves the unfinished label at its earlier text.
        if (tabState == stateNotFinished && ListUtils.isEmpty(studentAnswerList)) {
            mPageState.showEmpty();
        } else if (tabState == stateNotFinished) {
            mPageState.showContent();
        }
        if (tabState == stateNotFinished) {
            mLvVoice.setVisibility(View.GONE);
            mGvVoice.setVisibility(View.VISIBLE);
        }
        if (totalC == 0) {//说明都提交作业了
            ivUrge.setVisibility(View.GONE);
        } else {
            tvUnFinish.setText(String.valueOf(totalC));
        }
        tvAlreadyCorret.setText(String.valueOf(correctC));
        gridAdapter.setData(studentAnswerList);
    }

    @Override
    public void onRequestError() {
        mPageState.showNetworkError();
    }


    @Override
    public void onVoiceListLoaded(List<VoiceListInfo> list) {
        // Replaces the data without touching visibility, page state or the refresh spinner.
        listAdapter.setData(list);
    }

    private class StudentAnswerAdapter extends CommonAdapter<StudentAnswerList> {

        public StudentAnswerAdapter(Context context, ArrayList objs) {
            super(context, objs, R.layout.item_class_homework_info_new);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, StudentAnswerList studentAnswerList) {
            RoundImageView roundImageView = (RoundImageView) viewHolder.getView(R.id.ui_avatar_forum);
            // The avatar address is built from the student's user ID; the row shows no other data
            // beyond the name.
            imageLoader.displayHead(roundImageView, ResBox.getInstance().resourceUserHead(studentAnswerList.getUserID()));
            viewHolder.setText(R.id.name, studentAnswerList.getUserName());
        }
    }

    private class VoiceInfoAdapter extends CommonAdapter<VoiceListInfo> {

        public VoiceInfoAdapter(Context context, ArrayList objs) {
            super(context, objs, R.layout.item_voice_info);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, final VoiceListInfo vListInfo) {
            TextView tvPosition = (TextView) viewHolder.getView(R.id.tv_rank_position);
            // Rank shown is one-based: position 0 displays 1.
            tvPosition.setText(String.valueOf(position + 1));
            RoundImageView ivHeadPortrait = (RoundImageView) viewHolder.getView(R.id.iv_rank_head);
            imageLoader.displayHead(ivHeadPortrait,ResBox.getInstance().resourceUserHead(String.valueOf(vListInfo.getUserID())));
            TextView tvTrueName = (TextView) viewHolder.getView(R.id.tv_rank_name);
            tvTrueName.setText(vListInfo.getTrueName());
            final NoScrollGridView gvVoice = (NoScrollGridView) viewHolder.getView(R.id.gv_voice_item);
            final List<VoiceListInfo.DisVoice> disVoices = vListInfo.getDisVoiceList();
            final List<VoiceListInfo.DisVoice> temp = new ArrayList<VoiceListInfo.DisVoice>();
            // Mode 0 sets no column count, so the grid keeps whatever count the layout or a
            // recycled row left.
            if(displayMode == 2){//显示2列
                gvVoice.setNumColumns(2);
            }else if(displayMode == 1){//显示1列
                gvVoice.setNumColumns(1);
            }
            VoiceDisListAdapter adapter;
            // The nested adapter is kept in the grid's tag, so a recycled row reuses it instead of
            // creating a new one on every bind.
            if (gvVoice.getTag() == null) {
                adapter = new VoiceDisListAdapter(VoiceHomeworkCorrectActivity.this, null);
                gvVoice.setTag(adapter);
            } else {
                adapter = (VoiceDisListAdapter) gvVoice.getTag();
            }
            gvVoice.setAdapter(adapter);
            LinearLayout llMore = (LinearLayout) viewHolder.getView(R.id.ll_more);
            // Reset to visible on each bind because rows are recycled and an earlier bind may have
            // hidden it.
            llMore.setVisibility(View.VISIBLE);
            if (vListInfo.isDis()){
                adapter.setData(disVoices);
            }else {
                // Collapsed rows with more than two recordings show only the first two; with five
                // recordings, two are shown and the more control stays visible. Two or fewer are
                // shown in full and the control is made INVISIBLE, which keeps its space in the
                // layout.
                if (disVoices.size()>2){
                    temp.add(disVoices.get(0));
                    temp.add(disVoices.get(1));
                    adapter.setData(temp);
                }else {
                    adapter.setData(disVoices);
                    llMore.setVisibility(View.INVISIBLE);//隐藏点击的图标
                }
            }
            final ImageView moreIcon = (ImageView) viewHolder.getView(R.id.iv_more);
            llMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The icon is chosen from the state before the toggle, then isDis flips and
                    // notifyDataSetChanged rebinds every row, so the row redraws expanded or
                    // collapsed.
                    if (vListInfo.isDis()) {//展开的效果
                        moreIcon.setImageResource(R.drawable.icon_arrow_down_true);
                    }else {
                        moreIcon.setImageResource(R.drawable.icon_arrow_up_true);
                    }
                    vListInfo.setDis(!vListInfo.isDis());
                    listAdapter.notifyDataSetChanged();
                }
            });

        }

    }

    private class VoiceDisListAdapter extends CommonAdapter<VoiceListInfo.DisVoice> {

        public VoiceDisListAdapter(Context context, List<VoiceListInfo.DisVoice> objs) {
            super(context, objs, R.layout.item_voice_item);
        }

        @Override
        public void convert(int position, ViewHolder viewHolder, final VoiceListInfo.DisVoice disVoice) {
            TextView tvNum = (TextView) viewHolder.getView(R.id.tv_num);
            // Appending a dot to position plus one gives labels such as 1. for the first
            // recording.
            tvNum.setText(String.valueOf(position+1 + "."));
            TextView tvDuration = (TextView) viewHolder.getView(R.id.tv_voice_time);
            // Mode 2 shows the number and hides the duration; other modes hide the number and show
            // the duration only when one is present.
            if (displayMode == 2){
                tvDuration.setVisibility(View.INVISIBLE);
                tvNum.setVisibility(View.VISIBLE);
            }else {
                tvNum.setVisibility(View.INVISIBLE);
                if (!TextUtils.isEmpty(disVoice.getDuration())){
                    tvDuration.setVisibility(View.VISIBLE);
                    tvDuration.setText(disVoice.getDuration());
                }else {
                    tvDuration.setVisibility(View.INVISIBLE);
                }

            }
            LinearLayout llVoice = (LinearLayout) viewHolder.getView(R.id.ll_voice_play);
            //控制语音播放按钮状态
            final ImageView playIcon = (ImageView) viewHolder.getView(R.id.iv_speech_play);
            // Reset on every bind so a recycled cell does not keep another cell's playing icon.
            playIcon.setImageResource(R.drawable.icon_speech_play);

            // The play area is shown and clickable only when a media id exists; the tap plays the
            // audio URL built from that id, passing the cell's icon.
            if(!TextUtils.isEmpty(disVoice.getMediaId())){
                llVoice.setVisibility(View.VISIBLE);
                viewHolder.getView(R.id.ll_voice_play).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayer.play(ResBox.getInstance().getAudioUrl(disVoice.getMediaId()),playIcon,new Speech());
                    }
                });
            }else {
                llVoice.setVisibility(View.GONE);
            }


        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the activity leaves the foreground, after the base class handles its
        // own pause.
        AudioPlayer.stop();
    }

}
