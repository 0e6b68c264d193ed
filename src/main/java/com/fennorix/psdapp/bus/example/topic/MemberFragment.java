/*
 * Shows a school's members in a pull-to-refresh, load-more list. initview binds the list and empty
 * view, wires the refresh callbacks, creates the presenter and requests the first page. The
 * presenter then calls back through fillData, showNoMore, loadfila or loadfinal. In those
 * callbacks tag 0 means a fresh first page that replaces the list and adapter, and tag 1 means a
 * following page appended to it. curPage holds the offset sent with each request.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.Member.MemberBean;
import com.fennorix.psdapp.bus.example.Member.MemberListAdapter;
import com.fennorix.psdapp.bus.example.Member.MemberListPresenter;
import com.fennorix.psdapp.bus.example.Member.MemberListView;
import com.fennorix.psdapp.bus.example.exampleutil.MyStickyHeadersListView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.UserHeadImage;

import java.util.List;

public class MemberFragment extends BaseFragment implements MemberListView{
    private MyStickyHeadersListView stickyList=null;
    private List<String> img_urls;
    private List<MemberBean> memberlist;
    private MemberListAdapter memberAdapter;
    private  CommonAdapter<String> gridAdapter=null;
    private LoaderImage loaderImage=null;
    private Context mContext;
    private LayoutInflater mInflater;
    private MemberListPresenter presenter;
    /**
     * Offset of the next request; it grows by 10 per load-more and resets to 0 on refresh or
     * retry.
     */
    private int curPage =0;
    //空页面切换
    private MEmptyView empty_view;
    private String schoolname;
    private String schooid="";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.activity_member,null);
        initview(rootView);
        return rootView;
    }
    //初始化数据
    private void initview(View view){
        schooid=getArguments().getString("schoolid");
        stickyList = (MyStickyHeadersListView) view.findViewById(R.id.listview);
        // memberAdapter is still null here; the real adapter is set when the first page arrives in
        // fillData or showNoMore.
        stickyList.setAdapter(memberAdapter);
        stickyList.setHeadAndFoot(true, true);
        empty_view=(MEmptyView) view.findViewById(R.id.empty_view);
        // Binding lets the empty view swap between the list and its empty or error states.
        empty_view.setBindView(stickyList);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presntenr();
            }
        });
        stickyList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                curPage =0;
                presntenr();
                // Called right after the request is sent, so the pull indicator closes without
                // waiting for the data.
                stickyList.onRefreshFinish();
            }

            @Override
            public void onLoadMoring() {
                // Example: from 0, the first load-more sends "10" and the next sends "20"; tag 1
                // makes those results append.
                curPage =curPage +10;
                presenter.loadData(schooid, (curPage +""),1);
            }

            @Override
            public void onScrollListener(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        loaderImage=new LoaderImage(getActivity());
        presenter=new MemberListPresenter(getActivity(),this);
        presenter.loadData(schooid,curPage +"",0);
    }
    /**
     * Used by the retry button and by pull-down refresh. Both restart from offset 0 with tag 0, so
     * the list is replaced.
     */
    private void presntenr(){
        curPage =0;
        presenter.loadData(schooid,curPage +"",0);
    }
    @Override
    public void fillData(List data,int tag,List img_urls) {
        empty_view.showBindView();
        // memberlist is the same list object handed to the new adapter, so later pages are added
        // to that list before notifyDataSetChanged.
        if(tag==0) {
            memberlist = data;
            memberAdapter = new MemberListAdapter(getActivity(),data);
            stickyList.setAdapter(memberAdapter);
            gridAdapter = new GridAdapter(getActivity(),img_urls,R.layout.round_item_image);
        }else{
            memberlist.addAll(data);
            memberAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Works like fillData for the last page, but it also closes the load-more indicator on
     * appended pages and shows the no-more-data footer.
     */
    @Override
    public void showNoMore(List data,int tag,List img_urls) {
        empty_view.showBindView();
        if(tag==0) {
            memberlist = data;
            memberAdapter = new MemberListAdapter(getActivity(),data);
            stickyList.setAdapter(memberAdapter);
            gridAdapter = new GridAdapter(getActivity(),img_urls,R.layout.round_item_image);
        }else {
            memberlist.addAll(data);
            stickyList.onRefreshFinish();
        }
        stickyList.showNoMoreData();
        memberAdapter.notifyDataSetChanged();
    }

    @Override
    public void loadfila() {
        empty_view.showError();
    }

    @Override
    public void loadfinal() {
        empty_view.showEmpty();
    }
    private class GridAdapter extends CommonAdapter<String>{

        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            // Each item holds a display name and an avatar key separated by a comma. For example,
            // "name,key" gives the head text "name" and the avatar for "key". Empty items leave
            // the cell untouched.
            if(item!="" && !"".equals(item)){
                String []name=item.split(",");
                UserHeadImage userHeadImage=helper.getView(R.id.ui_avatar_forum);
                userHeadImage.setRandomUserHeadBackgroundAndTextColor();
                userHeadImage.setUserHeadText(name[0]);
                loaderImage.loadWithtouCache(userHeadImage, ResBox.getAvatar(name[1]));
                userHeadImage.postInvalidate();
            }
        }
    }
}
