/*
 * Shows one channel: a header with name, logo, follower and post counts and a follow button, above
 * a paged post list. onCreate reads channelId and calls ChannelDetailPresenter.loadChannelDetail
 * for page 1. showChannel stores the channel and builds the header, and showPosts fills the list.
 * Refresh and load-more request pages by the stored channel's group id, so they need showChannel
 * to have run first. Follow clicks go to the presenter and come back through onFocusResult or
 * onFocusFail. Leaving by either back path posts EduEvent 12074 carrying the current channel.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.view.EmptyDataView;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.enums.LoadWay;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.teacher.teacherspeak.ChoiceTopicListAdapter;
import com.fennorix.psdapp.teacher.teacherspeak.UserFocusChannel;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.TeacherTalkArticleInfoActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkArticleInfo;
import com.fennorix.psdapp.teacher.teacherspeak.attention.AttentionView;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.fragment.ChannelDialogFragment;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;
import com.fennorix.psdapp.teacher.teacherspeak.fragment.BaseReportActivity;
import com.fennorix.psdapp.teacher.teacherspeak.posting.activity.PostingActivity;

import java.util.List;

public class ChannelDetailActivity extends BaseReportActivity implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        LoadMoreListView.OnLoadMoreListener,
        ChoiceTopicListAdapter.ChoiceTopicAdapterCallBack,
        AttentionView{
    @Bind(R.id.rl_topic)
    RefreshListViewL mRlChoice;

    //空视图
    @Bind(R.id.empty_view)
    EmptyDataView mEmptyDataView;

    private ChoiceTopicListAdapter adapter;
    private ChannelDetailPresenter presenter3;
    /**
     * Loads the channel logo into the header.
     */
    private LoaderImage imageLoader;

    /**
     * LOAD_ALL for the first load and the retry, REFRESH after a pull-to-refresh; the presenter
     * reads it through getLoadWay, and load-more leaves it unchanged.
     */
    private LoadWay loadWay = LoadWay.LOAD_ALL;
    /**
     * One-based page; 1 makes showPosts replace the adapter data, and higher values make it
     * append.
     */
    private int page = 1;
    /**
     * Read from the intent, 0 when the extra is absent; used only for the full detail load and its
     * retry, while paging uses the group id.
     */
    private long channelId;
    /**
     * Null until showChannel runs; onFocusResult changes its attention state and follower count in
     * place, and both back paths post it as an event payload.
     */
    private Channel channel;

    /**
     * Kept so refreshFocusState can redraw the button and counts without rebuilding the header.
     */
    private TextView focusView;
    private TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_detail);
        channelId = getIntent().getLongExtra("channelId", 0);
        // The post button is handled in onClick by its id.
        findViewById(R.id.iv_post).setOnClickListener(this);
        imageLoader = new LoaderImage(this);
        imageLoader.setMode(LoaderImage.MODE_DEFAULT);
        presenter3 = new ChannelDetailPresenter(this);
        adapter = new ChoiceTopicListAdapter(this, null);
        adapter.setCallBack(this);
        mRlChoice.setAdapter(adapter);
        mRlChoice.setOnRefresh(this);
        mRlChoice.setOnLoadMoreListener(this);
        setLoadingViews(mEmptyDataView, mRlChoice);
        // Retries the whole detail load, not just the post list, for the current page.
        mEmptyDataView.setEmptyBtnOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWay = LoadWay.LOAD_ALL;
                showLoading();
                presenter3.loadChannelDetail(channelId, page);
            }
        });
        showLoading();
        presenter3.loadChannelDetail(channelId, page);
    }

    @Override
    public void showPosts(List<HotPosts> posts) {
        // Null means no posts came back; this method never switches to the empty view, so the
        // header and any loaded items stay visible.
        if (posts == null) {
            mRlChoice.stopRefresh();
            mRlChoice.onLoadMoreComplete();
            showContent();
        } else {
            if (page == 1) {
                adapter.setData(posts);
            } else {
                adapter.addData(posts);
            }
            mRlChoice.stopRefresh();
            mRlChoice.onLoadMoreComplete();
            showContent();
        }
    }

    @Override
    public void back(View view) {
        // The event is posted after super.back and carries the channel as it is held now, or null
        // if showChannel never ran.
        super.back(view);

        EduEvent eduEvent = new EduEvent(12074);
        eduEvent.setPayload(channel);
        EventBus.getDefault().post(eduEvent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key posts the same event before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EduEvent eduEvent = new EduEvent(12074);
            eduEvent.setPayload(channel);
            EventBus.getDefault().post(eduEvent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void stopLoading() {
        mRlChoice.stopRefresh();
        mRlChoice.onLoadMoreComplete();
    }

    @Override
    public LoadWay getLoadWay() {
        return loadWay;
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes showPosts replace the list; the posts are requested by the
        // channel's group id.
        loadWay = LoadWay.REFRESH;
        page = 1;
        presenter3.loadPostList(page, channel.getGroupId());
    }

    /**
     * Same handling as the list fragment: events without a payload are ignored, and a
     * TeacherTalkArticleInfo payload updates or refreshes the selected item, depending on its
     * isDeleteReturn flag.
     */
    public void onEventMainThread(EduEvent eduEvent) {
        if (adapter != null && eduEvent.getPayload() != null) {
            TeacherTalkArticleInfo articleInfo = (TeacherTalkArticleInfo) eduEvent.getPayload();
            if (articleInfo.isDeleteReturn()) {
                adapter.refreshSelected();
            } else {
                adapter.updateArticleInfo(articleInfo);
            }
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request so that showPosts sees a page above 1 and
        // appends, e.g. page 1 becomes 2.
        page++;
        presenter3.loadPostList(page, channel.getGroupId());
    }

    @Override
    public void onMoreClick() {
        showPostMenu(adapter.getSelectedPost());
    }

    @Override
    public void onPostClick(HotPosts posts) {
        // 跳转到详情
        Intent intent = new Intent(this, TeacherTalkArticleInfoActivity.class);
        intent.putExtra("postId", posts.getPostId());
        startActivity(intent);
    }

    @Override
    public void onFocusResult(long groupId, String focusType) {
        // "ok" means a follow went through, so attention becomes 1 and the follower count goes up;
        // any other value is taken as an unfollow, which sets attention to 0 and lowers the count
        // before the button is redrawn.
        dismissLoadingDialog();
        if ("ok".equals(focusType)) {
            channel.setAttention(1);
            channel.addFollowerCount();
        } else {
            channel.setAttention(0);
            channel.consumeFollowerCount();
        }
        refreshFocusState();
    }

    @Override
    public void onFocusFail(String focusType) {
        dismissLoadingDialog();
        // The message passed in is shown as the toast text.
        showToast(focusType);
    }

    @Override
    public void showChannel(Channel channel) {
        this.channel = channel;
        showChannelHeader();
    }

    public void showChannelHeader() {
        // Each call inflates a new header and sets it on the list, then points focusView and
        // countView at it for later redraws.
        View view = LayoutInflater.from(this).inflate(R.layout.item_teacherspeak_channel, null);
        mRlChoice.setHeadeView(view);
        String name = channel.getName();
        focusView = (TextView) view.findViewById(R.id.tv_focus);
        countView = (TextView) view.findViewById(R.id.tv_count);
        // + 关注：表示未关注
        // 取消关注：表示已经关注
        if (channel.getAttention() == 0) {
            focusView.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            focusView.setText("+关注");
            focusView.setTextColor(Color.parseColor("#2a51ed"));
        } else if (channel.getAttention() == 1) {
            focusView.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_normal);
            focusView.setText("取消关注");
            focusView.setTextColor(Color.parseColor("#dedfdf"));
        } else {
            focusView.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            focusView.setText("+关注");
            focusView.setTextColor(Color.parseColor("#2a51ed"));
        }

        focusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action comes from the current state, not the button text: attention 0 sends
                // "ok" to follow, and any other value sends "cancel"; the loading dialog stays up
                // until onFocusResult or onFocusFail, both of which dismiss it.
                String focusType = channel.getAttention() == 0 ? "ok" : "cancel";
                if ("ok".equals(focusType)) {
                    showLoadingDialog("关注...");
                } else {
                    showLoadingDialog("取消关注...");
                }
                presenter3.toggleAttention(channel.getGroupId(), focusType);
            }
        });
        ((TextView) view.findViewById(R.id.tv_channel_name)).setText(name + " 频道");
        countView.setText(channel.getFollowerCount() + "人关注| " + channel.getPostCount() + "帖子");
        ImageView img = (ImageView) view.findViewById(R.id.iv_data_picture);
        imageLoader.loadImage(img, channel.getLogo());
    }

    /**
     * Redraws the button with the same mapping as the header and refreshes the counts; it needs
     * showChannelHeader to have set focusView and countView.
     */
    public void refreshFocusState() {
        // + 关注：表示未关注
        // 取消关注：表示已经关注
        if (channel.getAttention() == 0) {
            focusView.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            focusView.setText("+关注");
            focusView.setTextColor(Color.parseColor("#2a51ed"));
        } else if (channel.getAttention() == 1) {
            focusView.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_normal);
            focusView.setText("取消关注");
            focusView.setTextColor(Color.parseColor("#dedfdf"));
        } else {
            focusView.setBackgroundResource(R.drawable.bg_teacherspeak_channnel_list_item_highlight);
            focusView.setText("+关注");
            focusView.setTextColor(Color.parseColor("#2a51ed"));
        }
        countView.setText(channel.getFollowerCount() + "人关注| " + channel.getPostCount() + "帖子");
    }

    @Override
    public void reloadPosts() {
        adapter.refreshSelected();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_post://发帖
                showLoadingDialog("加载发帖列表");
                // Each outcome dismisses the loading dialog first: a loaded channel list opens the
                // posting screen, a failure shows a toast, and an empty list shows
                // ChannelDialogFragment instead.
                UserFocusChannel.getInstance().loadUserFocusChannels(this, new UserFocusChannel.LoadUserFocusChannelListener() {
                    @Override
                    public void onChannelsLoaded() {//加载成功
                        dismissLoadingDialog();
                        openPosting();
                    }

                    @Override
                    public void onLoadFailed() {//加载失败
                        dismissLoadingDialog();
                        showToast("加载发帖列表失败");
                    }

                    @Override
                    public void onChannelsEmpty() {//未订阅频道
                        dismissLoadingDialog();
                        new ChannelDialogFragment().show(getSupportFragmentManager(), "ChannelDialog");
                    }
                });
                break;
            default:
                break;
        }
    }


    /**
     * Opens PostingActivity with an empty title and content and with placeholder texts from string
     * resources, all passed as Bundle extras.
     */
    private void openPosting() {
        Intent intent = new Intent(this, PostingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE_PARAM", "");
        bundle.putString("CONTENT_PARAM", "");
        bundle.putString("TITLE_PLACEHOLDER_PARAM", getString(R.string.example_post_title_placeholder));
        bundle.putString("CONTENT_PLACEHOLDER_PARAM", getString(R.string.example_post_content_placeholder));
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
