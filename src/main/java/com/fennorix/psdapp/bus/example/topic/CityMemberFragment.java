/*
 * Shows a pull-to-refresh list of members for a city, loaded in slices of 10 through
 * CityMemberPresenter; tapping a member opens that member's classmate screen. The city id comes
 * from the "schoolid" argument. initview wires the adapter, the empty view and the refresh
 * callbacks, then loads the first slice. Paging uses an offset rather than a page number: it
 * starts at 0 and grows by 10 on each load-more. The presenter reports back through setData,
 * addData, noMoreData, loadfila and loadfinal.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.classmate.ClassmateActivity;
import com.fennorix.psdapp.bus.example.classmate.ClassmateVIew;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.entity.Userinfo;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.List;

public class CityMemberFragment extends BaseFragment implements ClassmateVIew<Userinfo> {


    /**
     * These values are the reverse of AnswerFragment's: CityMemberPresenter treats 0 as replace
     * and 1 as append, so they must stay in step with it.
     */
    public static final int SET_DATA = 0;
    public static final int ADD_DATA = 1;
    private RefreshListView listview = null;
    private CommonAdapter<Userinfo> adapter = null;
    /**
     * Offset sent as the page value: 0 for the first slice, then 10, 20 and so on. The presenter
     * compares it with "0" to detect an empty first load.
     */
    private int page = 0;
    private String city = "";
    private MEmptyView emptyView;
    private LoaderImage loader;
    private CityMemberPresenter presenter = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_citymember, null);
        initview(rootview);
        return rootview;
    }

    private void initview(View rootview) {
        // The "schoolid" argument is the value passed as city to getMyHomeMember.
        city = getArguments().getString("schoolid");
        loader = new LoaderImage(getActivity());
        adapter = new CityMemberAdapter();
        listview = (RefreshListView) rootview.findViewById(R.id.listview);
        listview.setAdapter(adapter);
        listview.setHeadAndFoot(true,true);
        emptyView = (MEmptyView) rootview.findViewById(R.id.empty_view);
        emptyView.setBindView(listview);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyView.showLoading();
                // Retry goes back to offset 0 and replaces the list.
                page = 0;
                presnter();
            }
        });
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                page = 0;
                presnter();
                listview.onRefreshFinish();
            }

            @Override
            public void onLoadMoring() {
                // Load-more moves the offset by one slice, for example from 10 to 20, and appends.
                // onRefreshFinish runs as soon as the request call returns.
                page = page + 10;
                presenter.getMyHomeMember(city, Util.toString(page), ADD_DATA);
                listview.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        // The presenter must exist before the presnter() call below, which is the first load.
        presenter = new CityMemberPresenter(getActivity(),this);
        presnter();
    }

    /**
     * Loads the current offset as a replacement list; setup, pull-down and retry each call it with
     * page at 0.
     */
    private void presnter() {
       presenter.getMyHomeMember(city, Util.toString(page), SET_DATA);
    }

    public class CityMemberAdapter extends CommonAdapter<Userinfo> {

        public CityMemberAdapter() {
            super(getActivity(), null, R.layout.item_example_member);
        }

        @Override
        public void convert(int position, ViewHolder helper, final Userinfo item) {
            UserHeadImage userHeadImage = helper.getView(R.id.iv_user_headimage);
            TextView tv_name = helper.getView(R.id.member_tv_name);
            userHeadImage.setUserHeadText(item.getTrueName());
            // The listener puts the def_user drawable in place when loading starts and when it
            // fails. A recycled row therefore doesn't show another member's picture while loading,
            // and a failed load has a fallback. Completion and cancellation leave the view as the
            // loader set it.
            loader.loadWithtouCache(userHeadImage, ResBox.resourceUserHead(item.getUserID()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    UserHeadImage userHeadImage = (UserHeadImage) view;
                    userHeadImage.setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    UserHeadImage userHeadImage = (UserHeadImage) view;
                    userHeadImage.setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            userHeadImage.postInvalidate();
            tv_name.setText(item.getTrueName());
            helper.getView(R.id.linearLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Opens ClassmateActivity for the tapped member, with the user id passed
                        // as studentid and the name as username.
                        Intent intent = new Intent(context,ClassmateActivity.class);
                        intent.putExtra("studentid",item.getUserID());
                        intent.putExtra("username",item.getTrueName());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public void addData(List<Userinfo> data) {
        // showBindView switches back from an error or empty state before the adapter's rows
        // change.
        emptyView.showBindView();
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setData(List<Userinfo> data) {
        emptyView.showBindView();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        listview.showNoMoreData();
    }

    @Override
    public void loadfila() {
        emptyView.showError();
    }

    @Override
    public void loadfinal() {
        emptyView.showEmpty();
    }
}
