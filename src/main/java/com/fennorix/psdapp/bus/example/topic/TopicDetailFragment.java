/*
 * Shows a paged list of topic posts for one school, loaded through ExampleDetailpresenter, which
 * reports back through the ForumView callbacks below. The fragment arguments "iscity" and
 * "schoolid" choose which presenter request is made. Reloads ask for page 1 with SET_DATA, and
 * load-more asks for the next page with ADD_DATA. Each row shows the author, time, reply and
 * praise counts, an avatar and an image grid. Tapping praise posts a request and updates the count
 * in place, and tapping a row opens PostActivity, whose OK result reloads page 1.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.ExampleDetail;
import com.fennorix.psdapp.bus.example.ExampleDetailpresenter;
import com.fennorix.psdapp.bus.example.ForumHeadView;
import com.fennorix.psdapp.bus.example.ForumView;
import com.fennorix.psdapp.bus.example.post.PostActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.common.constant.FunctionStatistics;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The presenter calls the ForumView methods to hand over pages or to report the error, empty and
 * no-more states.
 */
public class TopicDetailFragment extends BaseFragment implements ForumView<ExampleDetail> {
    private MEmptyView empty_view;
    private RefreshListView listView;
    /**
     * Created at the end of initview; every request goes through it, so nothing may call
     * presenter() before then.
     */
    private ExampleDetailpresenter detailpresenter;//获取网络数据
    private String schoolname = "";
    private CommonAdapter<ExampleDetail> adapter = null;
    private String schoolid = "";
    /**
     * Overwritten each time a row is bound, so it holds only the image names of the row bound most
     * recently.
     */
    private String[] strarray;
    private CommonAdapter<String> gridAdapter = null;
    private LoaderImage loaderImage = null;
    /**
     * The number of the last page shown. It starts at 1, every reload path sets it back to 1, and
     * only addData raises it.
     */
    private int curPage = 1;
    private static final int TO_NEWPOST = 1002;//跳转发帖页面
    private static final int TO_POST = 1003;//跳转话题详情页
    /**
     * Mode passed to the presenter with load-more requests (next page).
     */
    public static final int ADD_DATA = 0;
    /**
     * Mode passed with reload requests. presenter() always sends it with curPage already at 1.
     */
    public static final int SET_DATA = 1;
    public boolean iscity = false;//是否城市活动

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_example_details, null);
        initview(rootView);
        return rootView;
    }

    private void initview(View rootView) {
        // getArguments() must be non-null here. A missing "iscity" reads as false and a missing
        // "schoolid" reads as null.
        iscity = getArguments().getBoolean("iscity");
        schoolid = getArguments().getString("schoolid");
        // The adapter starts with no data; rows appear once setData or addData fills it.
        adapter = new ExampleDetailAdapter();
        listView = (RefreshListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setEmptyView(rootView.findViewById(R.id.rl_empty_msg));
        listView.setHeadAndFoot(true, true);
        empty_view = (MEmptyView)rootView.findViewById(R.id.empty_view);
        // Binding lets empty_view switch between its loading, error and empty states and the list
        // itself.
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button on the error or empty state shows the spinner and reloads from
                // page 1.
                empty_view.showLoading();
                curPage = 1;
                presenter();
            }
        });
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                curPage =1;
                presenter();
                // The pull indicator is closed right after the request is made, without waiting
                // for setData.
                listView.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onLoadMoring() {
                // The page after the last one shown is asked for. curPage is raised in addData once
                // that page has come, so a page that failed is asked for again.
                if (iscity) {
                    // For example, with page 2 shown, curPage is 2 and page 3 is requested; if it
                    // never arrives, the next load-more asks for 3 again.
                    detailpresenter.getmaHometopic(schoolid, Util.toString(curPage + 1), ADD_DATA);
                } else {
                    detailpresenter.loadExampleDetail(schoolid, Util.toString(curPage + 1), ADD_DATA);
                }
                listView.onRefreshFinish();
            }
        });
        // Must exist before the first presenter() call on the next line.
        detailpresenter = new ExampleDetailpresenter(getActivity(), this);
        presenter();
        loaderImage = new LoaderImage(getActivity());
    }

    /**
     * Picks the city request or the school request by iscity, always with SET_DATA so the result
     * replaces the list.
     */
    private void presenter() {
        if (iscity) {
            detailpresenter.getmaHometopic(schoolid, Util.toString(curPage), SET_DATA);
        } else {
            detailpresenter.loadExampleDetail(schoolid, Util.toString(curPage), SET_DATA);
        }
    }

    @Override
    public void addData(List<ExampleDetail> datas) {
        // setData leaves curPage alone, so after a reload it stays 1 and the first append moves it
        // to 2.
        curPage++;
        empty_view.showBindView();
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadfila() {
        // Shows the error state, whose button reloads page 1.
        empty_view.showError();
    }

    @Override
    public void noMoreData() {
        // Lets the list footer show that no further page exists.
        listView.showNoMoreData();
    }

    @Override
    public void loadfinal() {
        // Shows the empty state when there is nothing to list.
        empty_view.showEmpty();
    }

    @Override
    public void setData(List<ExampleDetail> data) {
        // Replaces all rows, so a reload drops pages appended earlier.
        empty_view.showBindView();
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fillhead(ForumHeadView view) {
    }

    /**
     * Public hook that lets outside code force a reload from page 1.
     */
    public void onresult() {
        curPage = 1;
        presenter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from PostActivity, started with TO_POST, triggers a reload; other
        // request codes are ignored.
        if (requestCode == TO_POST && resultCode == Activity.RESULT_OK) {
            curPage = 1;
            presenter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the visible rows on return so they show the adapter's current item values.
        adapter.notifyDataSetChanged();
    }

    /**
     * Binds one post per row. The list it is built with is null, and data arrives through setData
     * and addData.
     */
    private class ExampleDetailAdapter extends CommonAdapter<ExampleDetail> {

        public ExampleDetailAdapter() {
            super(getActivity(), null, R.layout.item_example_detail);
        }

        @Override
        public void convert(final int position, final com.fennorix.android.adapter.ViewHolder helper, final ExampleDetail item) {
            UserHeadImage userHeadImage = (UserHeadImage)helper.getView(R.id.ui_avatar_forum);

            //额外信息
            String createTime = item.getCreateTime();
            // createTime must be a decimal string of a long; null or any other text throws
            // NumberFormatException and stops the bind.
            long time = Long.parseLong(createTime);
            String newtime = Util.formatDateTime(time);
            helper.setText(R.id.tv_item_forum_name, item.getCreateUserName());//发帖人姓名
            helper.setText(R.id.tv_item_forum_time, newtime);//时间
            helper.setText(R.id.tv_item_forum_quesition, item.getReplyNum());//回复数
            helper.setText(R.id.tv_item_forum_praise, Util.toString(item.getLaudNum()));//赞的数量
            helper.setText(R.id.tv_item_forum_content, item.getContent());
            userHeadImage.setUserHeadText(item.getCreateUserName());
            // 设置头像
            if ("0".equals(item.getSourceChannel())) {
                // Posts whose sourceChannel is "0" take their avatar from resourceUserHead and all
                // others from getKehaiHead. Both listeners show def_user while the image loads and
                // when it fails.
                loaderImage.loadWithtouCache(userHeadImage, ResBox.resourceUserHead(item.getCreateUserId()), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((UserHeadImage)view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((UserHeadImage)view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            } else {
                loaderImage.loadWithtouCache(userHeadImage, ResBox.getKehaiHead(item.getCreateUserId()), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((UserHeadImage)view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((UserHeadImage)view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            // Asks for a redraw so the head text and image set above appear.
            userHeadImage.postInvalidate();
            // item 内的图片网格由手动填充的 GridAdapter 显示
            TagsGridView forum_aimg = (TagsGridView) helper.getView(R.id.forum_aimg);
            String imgRes = item.getImgRes();
            item.getSchoolId();

            // The split runs before the emptiness check, and a null imgRes gives no entries. For
            // example, "a.jpg,b.jpg" gives two grid entries.
            strarray = imgRes == null ? new String[0] : imgRes.split(",");
            List<String> lsimage = new ArrayList<>();
            for (int i = 0; i < strarray.length; i++) {
                lsimage.add(strarray[i]);
            }
            // An empty imgRes splits into one empty entry, but the grid is hidden, so that entry
            // is never shown.
            if (imgRes == null || "".equals(imgRes)) {
                forum_aimg.setVisibility(View.GONE);
            } else {
                forum_aimg.setVisibility(View.VISIBLE);
                // A new GridAdapter is made for each bind and given the row position, so taps in
                // the grid can find the row's full image list.
                gridAdapter = new GridAdapter(getActivity(), lsimage, R.layout.item_image,position);
                forum_aimg.setAdapter(gridAdapter);
            }

            helper.getView(R.id.lay_forum_praise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //===========点赞请求
                    RequestParams params = ResBox.createRequest();
                    // The praise URL is built from the topic id and the signed-in user's id; the
                    // response handler runs later.
                    BusinessClient.post(ResBox.takePraise(item.getTopicId(), Token.getUserId()), params, new FastHttpResponseHandler() {
                        @Override
                        public void onResponse(Response response) {
                            if (!response.isSucceed()) {
                                showToastMessage(response.getResMsg());
                            } else {

                                String laudSum = response.getString("laudSum");
                                // A non-empty laudSum updates both the visible count and the item
                                // held by the adapter, so later rebinds keep the new count;
                                // otherwise the server message is shown.
                                if(!"".equals(laudSum)&&laudSum!=null){
                                    helper.setText(R.id.tv_item_forum_praise, laudSum);//赞的数量
                                    // position is the one captured when the row was bound.
                                    adapter.getItem(position).setLaudNum(Util.toInteger(laudSum));
                                }else {
                                    Toast.makeText(getActivity(), response.getResMsg(),Toast.LENGTH_SHORT).show();
                                }

                            }
                        }

                    });
                    // Recorded on every tap, right after the request is sent and before any
                    // response.
                    FunctionStatistics.setFunctionStatistics("300111", getActivity());
                }

            });
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PostActivity.class);
                    // The extra is put as Serializable, so ExampleDetail must implement
                    // Serializable or this cast throws ClassCastException.
                    intent.putExtra("ExampleDetail", (Serializable) adapter.getItem(position));
                    // TO_POST makes onActivityResult reload the list when the activity returns OK.
                    startActivityForResult(intent, TO_POST);
                }
            });


        }

        /**
         * Overrides getView itself, so the empty convert is never used to fill cells.
         */
        private class GridAdapter extends CommonAdapter<String> {
            private ArrayList<String> mdate = null;
            private int mPosition;

            public GridAdapter(Context context, List<String> mDatas, int itemLayoutId,int mPosition) {
                super(context, mDatas, itemLayoutId);
                // The cast works because the caller passes an ArrayList.
                mdate = (ArrayList<String>) mDatas;
                this.mPosition=mPosition;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // New cells inflate item_image; reused cells get their holder back from the tag
                // set at the end of this method.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(getActivity(), R.layout.item_image, null);
                    viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_imageContent);

                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                GridView gv = (GridView) parent;
                int horizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_8PX);
                int numColumns = gv.getNumColumns();
                // Makes cells square to fit the columns. For example, a 600 px wide grid with 3
                // columns, 8 px spacing and no padding gives (600 - 16) / 3 = 194 px.
                int itemWidth = (gv.getWidth() - horizontalSpacing * (numColumns - 1) - gv.getPaddingLeft() - gv.getPaddingRight()) / numColumns;
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
                viewHolder.imageView.setLayoutParams(params);


                //加载图片
                String url = getItem(position);
                loaderImage.loadWithtouCache(viewHolder.imageView, ResBox.appServiceResource(url));
                // The row's imgRes is split again by the row position, giving the same ordered
                // list the grid was built from, so a cell's position matches its index in the
                // viewer.
                final String[] items = adapter.getItem(mPosition).getImgRes().split(",");
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                        // Each name is turned into a full resource URL for the viewer.
                        String[] urls = new String[items.length];
                        for (int i = 0; i < items.length; i++) {
                            urls[i] = ResBox.appServiceResource(items[i]);
                        }
                        intent.putExtra("urls", urls);
                        // The viewer opens at the tapped image, since grid position equals its
                        // index in urls.
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                });
                convertView.setTag(viewHolder);
                return convertView;
            }

            class ViewHolder {
                ImageView imageView;
            }

            @Override
            public void convert(int position, com.fennorix.android.adapter.ViewHolder helper, String item) {

            }
        }
    }
}
