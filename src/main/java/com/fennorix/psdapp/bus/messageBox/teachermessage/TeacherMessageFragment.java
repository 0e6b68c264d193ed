/*
 * Lists one kind of message, chosen by the messagetype argument, with pull-to-refresh and
 * load-more. TeacherMessagePresenter fetches the pages and calls back: setData replaces the rows,
 * addData appends later pages, loadnodata shows the empty state, and ErrorData or loadtime show
 * the error state. The fragment registers with EventBus in onCreateView and unregisters in
 * onDestroy. While registered, it reloads page 1 whenever an EduEvent with code 12011 arrives.
 * messagetype also decides which sender details each row shows.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.message.NotificationDetailActivity;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TeacherMessageFragment extends BaseFragment implements TeacherMessageView{
    private static final int ADD_DATA = 1;
    private static final int SET_DATA = 2;
    private RefreshListView listView;
    private List<ChatMessage> chatMessages = new ArrayList<>();
    private CommonAdapter<ChatMessage> adapter;
    private TeacherMessagePresenter presenter;
    private int currpage = 1;
    /**
     * Read from the arguments in onCreateView. It is sent as the type of every request and picks
     * which sender views each row shows.
     */
    private int messagetype;
    private LoaderImage loaderImage;
    private MEmptyView empty_view;

    public TeacherMessageFragment() {
    }

    /**
     * messagetype is fixed for the life of the instance. TeachetmessageActivity creates one
     * fragment with 1 and one with 0. It is kept in the arguments, so a fragment the system
     * recreates through the no-arg constructor gets it back.
     */
    public TeacherMessageFragment(int messagetype) {
        Bundle args = new Bundle();
        args.putInt("messagetype", messagetype);
        setArguments(args);
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The field is refreshed here, before initView and the first load use it.
        messagetype = getArguments().getInt("messagetype");
        View rootView = inflater.inflate(R.layout.fragment_coco_inform, null);
        // onCreateView can run again for the same fragment when its view is rebuilt, so this check
        // avoids a second registration; onDestroy unregisters once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(rootView);
        return rootView;
    }


    public void initView(View rootView) {
        loaderImage = new LoaderImage(getActivity(),LoaderImage.userHeadImageOptions);
        listView = (RefreshListView) rootView.findViewById(R.id.listView);
        adapter = new CocoinformAdapter(getActivity(), chatMessages);
        listView.setAdapter(adapter);
        presenter = new TeacherMessagePresenter(getActivity(), this);
        // Initial load of page 1 for this fragment's messagetype.
        presenter();

        empty_view = (MEmptyView) rootView.findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The retry button shows loading and then reloads page 1 through presenter(),
                // which also resets currpage.
                empty_view.showLoading();
                presenter();
            }
        });
        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onPullDownRefresh() {
                // The header closes immediately; the response later replaces the rows through
                // setData.
                listView.onRefreshFinish();
                currpage = 1;
                presenter();

            }

            @Override public void onLoadMoring() {
                listView.onRefreshFinish();
                // Advances the page before the request, for example from 1 to 2; the rows arrive
                // in addData.
                currpage++;
                presenter.loadMessageBox(currpage, messagetype, ADD_DATA);
            }

            @Override
            public void onScrollListener(AbsListView absListView, int i, int i1, int i2) {

            }
        });
    }

    /**
     * Requests page 1 with SET_DATA.
     */
    private void presenter() {
        currpage = 1;
        presenter.loadMessageBox(currpage,messagetype,SET_DATA);
    }

    @Override public void ErrorData() {
        listView.onRefreshFinish();
        empty_view.showError();
    }

    /**
     * Appends a later page, or marks the footer as having no more data when the page is empty. The
     * list stays visible either way.
     */
    @Override public void addData(List<ChatMessage> data) {
        empty_view.showBindView();
        if (data.size() > 0) {
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        } else {
            listView.showNoMoreData();
        }
    }

    /**
     * Replaces the rows. An empty list here means page 1 had rows but the presenter filtered all
     * of them out, since an empty page 1 list goes to loadnodata. In that case the footer shows no
     * more data and the old rows stay.
     */
    @Override public void setData(List<ChatMessage> data) {
        empty_view.showBindView();
        if (data.size() > 0) {
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else {
            listView.showNoMoreData();
        }
    }

    @Override public void noMoreData() {
        listView.onRefreshFinish();
        listView.showNoMoreData();
    }

    /**
     * Called on an HTTP failure, with the same effect as ErrorData, so the error button retries
     * from page 1.
     */
    @Override public void loadtime() {
        listView.onRefreshFinish();
        empty_view.showError();
    }

    @Override
    public void loadnodata() {
         // Shown when page 1 comes back with no rows.
         empty_view.showEmpty();
    }

    // Reload the list after a new message has been sent
    public void onEventMainThread(EduEvent eduEvent){
        // TeachetmessageActivity posts 12011 when the new-message screen returns RESULT_OK. Both
        // of its fragments receive it, and each reloads page 1 for its own messagetype.
        if(eduEvent.getCode()==12011){
            presenter();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class CocoinformAdapter extends CommonAdapter<ChatMessage>{

        public CocoinformAdapter(Context context,List<ChatMessage> datas) {
            super(getActivity(), null, R.layout.item_coco_inform_new_1);
        }

        /**
         * With messagetype 1, the row shows the sender's head image and name and hides the ellipse
         * icon. Otherwise it shows the ellipse icon and hides both sender views. Because
         * messagetype is fixed per fragment, every row of one list takes the same branch.
         */
        @Override public void convert(final int position, ViewHolder helper, ChatMessage item) {
            ImageView imgellipse = helper.getView(R.id.img_icon_ellipse);

            RoundImageView sendHeadImag = helper.getView(R.id.iv_sendhead);
            loaderImage.loadWithtouCache(sendHeadImag,ResBox.resourceUserHead(item.getSenderId()));

            if(messagetype==1){
                imgellipse.setVisibility(View.GONE);
                helper.setText(R.id.tv_send_name, item.getSenderName());
            }else{
                imgellipse.setVisibility(View.VISIBLE);
                sendHeadImag.setVisibility(View.GONE);
                helper.getView(R.id.tv_send_name).setVisibility(View.GONE);
            }

            ImageView img_islook =  helper.getView(R.id.img_islook);
            LinearLayout linearLayout = helper.getView(R.id.linearLayout);
            helper.setText(R.id.tv_inform_name, item.getTitle());
            helper.setText(R.id.tv_inform_time, TimeUitl.getDayStr(item.getTime()));
            helper.setText(R.id.tv_inform_content, item.getContent());

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the detail screen with the tapped message; unlike the student screen,
                    // no read request is posted here.
                    ChatMessage chatMessage = adapter.getItem(position);
                    Intent intent=new Intent(getActivity(),NotificationDetailActivity.class);
                    intent.putExtra("chatMessage",chatMessage);
                    getActivity().startActivity(intent);
                }
            });
        }
    }
}
