/*
 * Shows a paged list of school notices and opens a notice's detail screen on tap. The
 * "messagetype" argument chooses whether received or sent notices are shown. onCreate reads the
 * type, and onCreateView registers with the EventBus and calls initView, which builds the list,
 * adapter and SchoolNoticePresenter and requests the first page. The presenter answers through
 * showNotices or onLoadFail: page 1 replaces the adapter's rows and later pages append to them.
 * pageIndex is the shared page cursor; pull-to-refresh and the bus event reset it to 1, load-more
 * increments it, and onDestroy unregisters from the bus.
 */
package com.fennorix.psdapp.teacher.message.receive;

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
import de.greenrobot.event.EventBus;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.NoticeMessage;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.message.NotificationDetailActivity;
import com.fennorix.psdapp.cbusiness.message.SchoolNoticePresenter;
import com.fennorix.psdapp.cbusiness.message.SchoolNoticeView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.ArrayList;
import java.util.List;

public class TSchoolNoticeFragment extends BaseFragment implements SchoolNoticeView{

    private SchoolNoticePresenter presenter;
    private MEmptyView emptyView;
    private CommonAdapter<NoticeMessage> adapter;
    private RefreshListViewA listView;
    private LoaderImage imageLoader;
    private List<NoticeMessage> notices = new ArrayList<>();
    /**
     * Page number sent with the next request; it is set back to 1 whenever the list is reloaded
     * from the top.
     */
    private int pageIndex=1;
    /**
     * 1 requests "receive" notices and shows the sender's head and name on each row; any other
     * value requests "send" and shows the releaser icon instead.
     */
    private int messageType;      //消息的类型
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coco_inform, null);
        // The check stops a repeated onCreateView on the same instance from registering twice; the
        // single unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments() must return a bundle here; a missing "messagetype" key falls back to 1,
        // the receive list.
        messageType = bundle.getInt("messagetype", 1);
    }

    public void initView(View view) {

        imageLoader=new LoaderImage(getActivity(),LoaderImage.TYPE_USER_HEAD);
        listView = (RefreshListViewA) view.findViewById(R.id.listView);

        // Row binding reads messageType and imageLoader, so both must be set before any row is
        // drawn.
        adapter = new CocoinformAdapter(getActivity(), notices);
        listView.setAdapter(adapter);

        presenter = new SchoolNoticePresenter(getActivity(), this);
        // The first request goes out with pageIndex 1; its result arrives later in showNotices or
        // onLoadFail.
        loadNotices();

        emptyView = (MEmptyView) view.findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses the current pageIndex, so after a failed load-more it asks for that
                // same page again.
                emptyView.showLoading();
                loadNotices();
            }
        });

        listView.setRefreshAndLoadEnabled(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullRefresh() {

                // The pull indicator is closed before the request is sent, not when the data
                // arrives; showNotices calls onRefreshComplete again.
                listView.onRefreshComplete();
                // Going back to 1 makes the reply replace the rows instead of being appended.
                pageIndex=1;
                loadNotices();
            }

            @Override
            public void onLoadMore() {
                listView.onRefreshComplete();
                // Example: after pages 1 and 2 are shown, pageIndex becomes 3 and that reply is
                // appended by showMoreNotices.
                pageIndex++;
                presenter.loadNotices(pageIndex, messageType == 1 ? "receive" : "send");
            }

            @Override
            public void onListScrolled(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    private void loadNotices(){

        // Type 1 maps to "receive" and anything else to "send"; load-more and the bus event use
        // the same mapping.
        presenter.loadNotices(pageIndex, messageType == 1 ? "receive" : "send");

    }
    private class CocoinformAdapter extends CommonAdapter<NoticeMessage>
    {
        public CocoinformAdapter(Context context, List<NoticeMessage> data) {
            super(getActivity(), null, R.layout.item_coco_inform_new_1);
        }

        @Override
        public void convert(final int position, ViewHolder viewHolder, NoticeMessage messageCo) {

            ImageView imgReleaser= (ImageView) viewHolder.getView(R.id.img_icon_ellipse);
            RoundImageView imgSelder= (RoundImageView) viewHolder.getView(R.id.iv_sendhead);
            imageLoader.loadImage(imgSelder,ResBox.getInstance().resourceUserHead(String.valueOf(messageCo.getUser().getUserId())));
            if (messageType==1){
                imgReleaser.setVisibility(View.GONE);
                viewHolder.setText(R.id.tv_send_name, messageCo.getUser().getTrueName());

            }
            else {
                imgReleaser.setVisibility(View.VISIBLE);
                imgSelder.setVisibility(View.GONE);
                viewHolder.getView(R.id.tv_send_name).setVisibility(View.GONE);
            }
            LinearLayout linearLayout= (LinearLayout) viewHolder.getView(R.id.linearLayout);
            viewHolder.setText(R.id.tv_inform_name, messageCo.getTitle());
            viewHolder.setText(R.id.tv_inform_time, messageCo.getCreateTime());
            viewHolder.setText(R.id.tv_inform_content, messageCo.getContent());

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is looked up by the captured position at click time, from the
                    // adapter's current data.
                    NoticeMessage notice = adapter.getItem(position);

                    Intent intent=new Intent(getActivity(), NotificationDetailActivity.class);
                    // The detail activity receives only the notice id, under the key "noticeId".
                    intent.putExtra("noticeId", notice.getNoticeId());
                    getActivity().startActivity(intent);

                }
            });
        }
    }

    /**
     * When event 12011 arrives, resets to page 1 and reloads it with the same arguments as loadNotices.
     */
    public void onEventMainThread(EduEvent event){
        if(event.getCode() == 12011){
            pageIndex=1;
            presenter.loadNotices(pageIndex, messageType == 1 ? "receive" : "send");
        }
    }
    @Override
    public void showNotices(List<NoticeMessage> notices, int page) {
        listView.onRefreshComplete();
        if (page == 1) {
            showNewNotices(notices);
        } else {
            showMoreNotices(notices);
        }
    }

    @Override
    public void onLoadFail(int page) {
        showLoadFailed();
    }

    public void showLoadFailed() {
        listView.onRefreshComplete();
        emptyView.showError();
    }

    public void showNewNotices(List<NoticeMessage> chatMessages) {
        emptyView.showBindView();
        // An empty first page leaves the previous rows in the adapter and only marks the list as
        // having no more data.
        if (chatMessages.size()>0){
            adapter.setData(chatMessages);
            adapter.notifyDataSetChanged();
        }else{
            listView.setNoMoreData();
        }
    }

    public void showMoreNotices(List<NoticeMessage> chatMessages) {
        emptyView.showBindView();
        // An empty later page is taken as the end of the data, and the list is marked as having no
        // more.
        if(chatMessages.size()>0){
            adapter.addData(chatMessages);
            adapter.notifyDataSetChanged();
        }else{
            listView.setNoMoreData();
        }
    }

    public void showRefreshFailed() {
        listView.onRefreshComplete();
        emptyView.showError();
    }

    public void showEmptyState() {
        emptyView.showEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
