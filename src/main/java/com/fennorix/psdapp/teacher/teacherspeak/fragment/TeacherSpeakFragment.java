/*
 * Runs the teacher-talk home screen: three tabs whose fragments share one container, a post
 * button, and a personal menu dialog. onCreateView removes any tab fragments left from an earlier
 * view and adds a fresh ChoiceFragment. Tab clicks add a tab's fragment on the first visit and
 * afterwards only hide and show, so each tab's fragment keeps its state. The fragment is
 * registered on the default EventBus from onCreate to onDestroy, and an event with code 12075
 * switches to the channel tab. The post button loads the user's followed channels, then opens
 * PostingActivity or, when there are none, a channel picker dialog.
 */
package com.fennorix.psdapp.teacher.teacherspeak.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingFragment;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.teacher.teacherspeak.UserFocusChannel;
import com.fennorix.psdapp.teacher.teacherspeak.attention.AttentionFragment;
import com.fennorix.psdapp.teacher.teacherspeak.channel.fragment.ChannelDialogFragment;
import com.fennorix.psdapp.teacher.teacherspeak.channel.fragment.ChannelFragment;
import com.fennorix.psdapp.teacher.teacherspeak.choice.ChoiceFragment;
import com.fennorix.psdapp.teacher.teacherspeak.mine.MineCommentActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.MinePostActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.MinePraiseActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.MineRewardActivity;
import com.fennorix.psdapp.teacher.teacherspeak.mine.collection.MineCollectionActivity;
import com.fennorix.psdapp.teacher.teacherspeak.posting.activity.PostingActivity;

/**
 * 老师说
 */
public class TeacherSpeakFragment extends BaseLoadingFragment implements View.OnClickListener{
    /**
     * Indicator views under the three tab labels; each tab branch makes one of them visible and
     * hides the other two.
     */
    View choiceView;
    View attentionView;
    View channelView;
    TextView choiceText;
    TextView attentionText;
    TextView channelText;

    /**
     * The tab fragments are added lazily to R.id.ll_tab_content through the activity's fragment
     * manager; non-null means the fragment has already been added.
     */
    private ChoiceFragment choiceFragment;

    private AttentionFragment attentionFragment;

    private ChannelFragment channelFragment;

    private ImageView postButton;

    /**
     * Built on the first tap of iv_myself and reused afterwards.
     */
    private IntegralDialog myselfDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so events reach this fragment for its whole
        // lifetime.
        EventBus.getDefault().register(this);
    }

    /**
     * greenrobot EventBus delivers onEventMainThread on the main thread, which lets it change
     * views directly.
     */
    public void onEventMainThread(EduEvent event) {
        // Only code 12075 is acted on; every other EduEvent is ignored.
        if (event.getCode() == 12075) {
            // A new transaction is opened here because a FragmentTransaction can be committed only
            // once.
            showChannelTab(getActivity().getSupportFragmentManager().beginTransaction());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_teacher_speak, container, false);

        choiceView = view.findViewById(R.id.view_choice);
        postButton = (ImageView) view.findViewById(R.id.iv_post);
        postButton.setOnClickListener(this);
        attentionView = view.findViewById(R.id.view_attention);
        channelView = view.findViewById(R.id.view_channel);
        choiceText = (TextView) view.findViewById(R.id.tvChoice);
        attentionText = (TextView) view.findViewById(R.id.tvAttention);
        channelText = (TextView) view.findViewById(R.id.tvChannel);
        view.findViewById(R.id.ll_choice).setOnClickListener(this);
        view.findViewById(R.id.ll_attention).setOnClickListener(this);
        view.findViewById(R.id.ll_channel).setOnClickListener(this);
        view.findViewById(R.id.iv_myself).setOnClickListener(this);
        // When the view is recreated, the old tab fragments are removed so the container starts
        // again with one fresh ChoiceFragment. Attention and channel are also set to null, so they
        // are rebuilt on their next visit.
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        if (choiceFragment != null) {
            t.remove(choiceFragment);
        }
        if (attentionFragment != null) {
            t.remove(attentionFragment);
            attentionFragment = null;
        }
        if (channelFragment != null) {
            t.remove(channelFragment);
            channelFragment = null;
        }
        choiceFragment = new ChoiceFragment();
        t.add(R.id.ll_tab_content,choiceFragment);
        t.show(choiceFragment);
        t.commit();
        return view;
    }

    @Override
    public void onClick(View view) {
        // A transaction is begun for every click, but only the tab branches fill and commit it.
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.iv_post://点击发帖加载已关注话题
                showLoading("加载发帖列表");
                // All three outcomes dismiss the loading indicator first. Followed channels lead
                // to the posting screen, none opens the channel picker, and failure shows a toast.
                UserFocusChannel.getInstance().loadUserFocusChannels(getActivity(), new UserFocusChannel.LoadUserFocusChannelListener() {
                    @Override
                    public void onChannelsLoaded() {
                        dismissLoading();
                        openPosting();
                    }

                    @Override
                    public void onLoadFailed() {
                        dismissLoading();
                        showToast("加载发帖列表失败");
                    }

                    @Override
                    public void onChannelsEmpty() {
                        dismissLoading();
                        ChannelDialogFragment dialog = new ChannelDialogFragment();
                        // The picker is shown as a dialog fragment tagged "ChannelDialog" through
                        // this fragment's own fragment manager.
                        dialog.show(getFragmentManager(), "ChannelDialog");
                    }
                });
                break;
            case R.id.ll_channel:
                showChannelTab(t);
                break;
            //自己
            case R.id.btn_myself_post://发出的贴
                myselfDialog.dismiss();
                startActivity(new Intent(getActivity(), MinePostActivity.class));
                break;
            case R.id.btn_myself_collection://收藏帖
                myselfDialog.dismiss();
                startActivity(new Intent(getActivity(), MineCollectionActivity.class));
                break;
            case R.id.btn_myself_comment://评论
                myselfDialog.dismiss();
                startActivity(new Intent(getActivity(), MineCommentActivity.class));
                break;
            case R.id.btn_myself_like://点赞
                myselfDialog.dismiss();
                startActivity(new Intent(getActivity(), MinePraiseActivity.class));
                break;
            case R.id.btn_myself_play://打赏
                myselfDialog.dismiss();
                startActivity(new Intent(getActivity(), MineRewardActivity.class));
                break;
            case R.id.ll_choice:
                //视图变化
                choiceView.setVisibility(View.VISIBLE);
                attentionView.setVisibility(View.GONE);
                channelView.setVisibility(View.GONE);
                choiceText.setTextColor(getResources().getColor(R.color.color_555));
                attentionText.setTextColor(getResources().getColor(R.color.color_999));
                channelText.setTextColor(getResources().getColor(R.color.color_999));

                //Fragment变化
                if(choiceFragment == null){
                    choiceFragment = new ChoiceFragment();
                    t.add(R.id.ll_tab_content, choiceFragment);
                }
                if(channelFragment != null){
                    t.hide(channelFragment);
                }
                if(attentionFragment != null){
                    t.hide(attentionFragment);
                }
                t.show(choiceFragment);
                t.commit();
                break;
            case R.id.ll_attention:
                //视图变化
                choiceView.setVisibility(View.GONE);
                attentionView.setVisibility(View.VISIBLE);
                channelView.setVisibility(View.GONE);
                choiceText.setTextColor(getResources().getColor(R.color.color_999));
                attentionText.setTextColor(getResources().getColor(R.color.color_555));
                channelText.setTextColor(getResources().getColor(R.color.color_999));

                //Fragment变化
                if(attentionFragment == null){
                    attentionFragment = new AttentionFragment();
                    t.add(R.id.ll_tab_content, attentionFragment);
                }
                if(choiceFragment != null){
                    t.hide(choiceFragment);
                }
                if(channelFragment != null){
                    t.hide(channelFragment);
                }
                t.show(attentionFragment);
                t.commit();
                break;
            case R.id.iv_myself:
                if (myselfDialog == null) {
                    // Built with 0, then setContentView replaces its content with
                    // dialog_teacher_myself before the buttons are looked up.
                    myselfDialog = new IntegralDialog(getActivity(), 0);
                    myselfDialog.setContentView(R.layout.dialog_teacher_myself);
                    myselfDialog.findViewById(R.id.btn_myself_post).setOnClickListener(this);
                    myselfDialog.findViewById(R.id.btn_myself_collection).setOnClickListener(this);
                    myselfDialog.findViewById(R.id.btn_myself_like).setOnClickListener(this);
                    myselfDialog.findViewById(R.id.btn_myself_comment).setOnClickListener(this);
                    myselfDialog.findViewById(R.id.btn_myself_play).setOnClickListener(this);
                }
                myselfDialog.show();
                break;
        }
    }

    /**
     * Opens PostingActivity with an empty title and content and placeholder text from string
     * resources, all passed as Bundle extras.
     */
    private void openPosting() {
        Intent i = new Intent(getActivity(), PostingActivity.class);
        Bundle data = new Bundle();
        data.putString("TITLE_PARAM", "");
        data.putString("CONTENT_PARAM", "");
        data.putString("TITLE_PLACEHOLDER_PARAM", getString(R.string.example_post_title_placeholder));
        data.putString("CONTENT_PLACEHOLDER_PARAM", getString(R.string.example_post_content_placeholder));
        i.putExtras(data);
        startActivity(i);
    }

    /**
     * Shared by the channel tab click and the EventBus handler; the caller passes in a freshly
     * begun transaction.
     */
    private void showChannelTab(FragmentTransaction t) {
        //视图变化
        choiceView.setVisibility(View.GONE);
        attentionView.setVisibility(View.GONE);
        channelView.setVisibility(View.VISIBLE);
        choiceText.setTextColor(getResources().getColor(R.color.color_999));
        attentionText.setTextColor(getResources().getColor(R.color.color_999));
        channelText.setTextColor(getResources().getColor(R.color.color_555));

        //Fragment变化
        if(channelFragment == null){
            channelFragment = new ChannelFragment();
            t.add(R.id.ll_tab_content, channelFragment);
        }
        if(choiceFragment != null){
            t.hide(choiceFragment);
        }
        if(attentionFragment != null){
            t.hide(attentionFragment);
        }
        t.show(channelFragment);
        // commitAllowingStateLoss lets the switch go through even when an event arrives after the
        // activity has saved its state, where a plain commit would throw IllegalStateException.
        // The tab change may then be missing after a state restore.
        t.commitAllowingStateLoss();
    }
}
