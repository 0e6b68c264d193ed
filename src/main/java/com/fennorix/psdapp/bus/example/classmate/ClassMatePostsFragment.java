/*
 * Shows one student's posts as a timeline list grouped by year, with a header row placed before
 * the first post of each year. initView reads the student id and name from the fragment arguments
 * and binds a RefreshListView to ExampleDetailAdapter over the datas list. It then asks
 * ClassmatePresenter for the first page. Results come back through the ClassmateVIew callbacks:
 * setData replaces the list and addData appends to it, and both pass incoming items through
 * setNewData. setNewData inserts the header rows and sets the first markers that the adapter reads
 * to choose layouts and colors. Tapping a post opens PostActivity, and tapping an image opens
 * ZoomImageActivity over all of that row's images.
 */
package com.fennorix.psdapp.bus.example.classmate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.psdapp.bus.example.ExampleDetail;
import com.fennorix.psdapp.bus.example.post.PostActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.NewLinearLayout;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 同班同学页面-帖子
 */
public class ClassMatePostsFragment extends BaseFragment implements ClassmateVIew<ExampleDetail> {
    private RefreshListView listview = null;
    private Activity activity = null;
    private Context context = null;
    private LoaderImage loaderImage = null;
    /**
     * Paging offset sent to the presenter as a string: 0 on the first load and on pull-down, then
     * 10 more on each load-more, so requests go 0, 10, 20 and so on.
     */
    private int currpage = 0;
    private MCommonAdapter<ExampleDetail> postsAdapter = null;
    private CommonAdapter<String> gridadapter = null;
    /**
     * Request code used when PostActivity is started from a row click.
     */
    private static final int TO_POST = 1003;
    private String[] strarray;
    private String userid = "";
    private String username = "";
    private CommonAdapter<String> gridAdapter=null;
    private ClassmatePresenter presenter;
    /**
     * Entry 0 is the layout for rows whose index is 1; entry 1 is used for every other row,
     * including the year headers built by createExampleDetail.
     */
    private int [] layoutIds={R.layout.item_classmate_user_new,R.layout.item_classmate_user_new_2};
    /**
     * Flag passed with each load request: SET_DATA on the first load and on pull-down, ADD_DATA on
     * load-more.
     */
    public static final int ADD_DATA = 0;
    public static final int SET_DATA = 1;
    /**
     * Backing list handed to postsAdapter; setData and addData change it in place and then call
     * notifyDataSetChanged.
     */
    private List<ExampleDetail> datas=new ArrayList<>();



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView=inflater.inflate(R.layout.fragment_classmate,null);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // The fragment must be created with an arguments bundle holding "studentid" and
        // "username"; if getArguments() returned null, this line would throw.
        userid = getArguments().getString("studentid");
        username = getArguments().getString("username");
        this.activity = getActivity();
        this.context = activity;
        listview = ( RefreshListView)rootView.findViewById(R.id.listView);
        loaderImage = new LoaderImage(getActivity());
        // The adapter is built over the still-empty datas list, so the list shows nothing until
        // the first reply arrives.
        postsAdapter = new ExampleDetailAdapter(getActivity(), datas);
        listview.setHeadAndFoot(true, true);
        listview.setAdapter(postsAdapter);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down goes back to offset 0 and uses SET_DATA, so the reply replaces the
                // whole list.
                currpage = 0;
                presenter.Loadclassmatetopic(userid, Util.toString(currpage),SET_DATA);
                // The refresh indicator is closed in the same call that issues the request, not
                // when the reply is delivered.
                listview.onRefreshFinish();

            }

            @Override
            public void onLoadMoring() {
                // Load-more moves the offset forward by 10 and uses ADD_DATA, so the reply is
                // appended below the current rows.
                currpage = currpage + 10;
                presenter.Loadclassmatetopic(userid, Util.toString(currpage),ADD_DATA);
                listview.onRefreshFinish();

            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        listview.setEmptyView(getActivity().findViewById(R.id.rl_empty_msg));
        // The presenter has to exist before the Loadclassmatetopic call below; the refresh
        // listener set above reads this same field when the user pulls.
        presenter = new ClassmatePresenter(getActivity(), this);
        presenter.Loadclassmatetopic(userid, Util.toString(currpage),SET_DATA);
        listview.setEmptyView(rootView.findViewById(R.id.rl_empty_msg));

    }
    @Override
    public void addData(List<ExampleDetail> datas) {
        // Appends without clearing: setNewData compares each item with the last row already in
        // datas, so a page that continues the same year adds no new header.
        setNewData(datas);
        postsAdapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        listview.showNoMoreData();
    }

    @Override
    public void loadfila() {

    }

    @Override
    public void loadfinal() {

    }

    @Override
    public void setData(List<ExampleDetail> data) {
        // Clearing first makes setNewData see an empty list, so the first incoming item gets
        // first=1 and a leading header row.
        datas.clear();
        setNewData(data);
        postsAdapter.notifyDataSetChanged();
    }

    /**
     * Copies items into datas in order, inserting a header row whenever an item's year differs
     * from the last row's year; a null or empty input changes nothing. Each incoming item needs a
     * non-null year, because equals is called on it. Example, starting empty with years 2019,
     * 2019, 2018: the result is header 2019, item (first=1), item, header 2018, item (first=2).
     */
    private  void setNewData(List<ExampleDetail> data1){
        if (data1!=null&&data1.size()>0){
            for (ExampleDetail d:data1) {
                ExampleDetail detail = null;
                // The last row is always a real item, because every header is added directly
                // before its item, so this compares against the latest item's year.
                if (datas.size()>=1){
                    detail=datas.get(datas.size()-1);
                    if (!d.getYear().equals(detail.getYear())){
                        datas.add(createExampleDetail(d));
                        // first=2 marks an item that opens a later year, and convert draws it with
                        // the blue point.
                        d.setFirst(2);
                    }
                }else{
                    // Only the very first item in the list gets first=1, which convert draws with
                    // the orange point.
                    d.setFirst(1);
                    datas.add(createExampleDetail(d));
                }
                datas.add(d);
            }
        }
    }
    /**
     * Builds a year header row: index 2 selects the second layout and blocks clicks, the year is
     * used as the time text, and the content reads "<year>的动态". first is left unset, so convert
     * applies neither the orange nor the blue styling to headers.
     */
    private ExampleDetail createExampleDetail(ExampleDetail d){
        ExampleDetail detail=new ExampleDetail();
        detail.setIndex(2);
        detail.setCreateTime(d.getYear());
        detail.setYear(d.getYear());
        detail.setContent(d.getYear()+"的动态");
        return detail;
    }


    /**
     * Binds both post rows and year headers; the row type comes only from each item's index field.
     */
    private class ExampleDetailAdapter extends MCommonAdapter<ExampleDetail>   {



        public ExampleDetailAdapter(Context context, List<ExampleDetail> datas ) {
            super(context, datas,new MCommonAdapter.MultiItemTypeSupport<ExampleDetail>(){
                @Override
                public int getLayoutId(int position, ExampleDetail exampleDetail) {
                    // Only index 1 gets the first layout; headers (index 2) and any other value
                    // fall through to the second layout.
                    if (exampleDetail.getIndex()==1){
                        return layoutIds[0];
                    }else{
                        return layoutIds[1];
                    }

                }

                @Override
                public int getViewTypeCount() {
                    return 3;
                }

                @Override
                public int getItemViewType(int postion, ExampleDetail exampleDetail) {
                    // The view types returned are 1 and 2, both below the count of 3 returned
                    // above.
                    if (exampleDetail.getIndex()==1) {
                        return 1;
                    }else{
                        return 2;
                    }
                }
            });

        }

        @Override
        public void convert(com.fennorix.android.adapter.MCommonViewHolder helper, final  ExampleDetail item) {
            final NewLinearLayout ll_content_bubble=helper.getView(R.id.ll_content_bubble);
            final View rel_content_bubble=helper.getView(R.id.rel_content_bubble);
            // Once the bubble's height is known, the line view is resized to a 2px-dimension-wide,
            // horizontally centred strip, 60px-dimension from the top. Its height is the bubble
            // height minus the 40px dimension; for example, a 300-pixel bubble with DIMEN_40PX
            // resolving to 40 gives a 260-pixel line.
            ll_content_bubble.setListener(new NewLinearLayout.OnHeigthChangeListener() {
                @Override
                public void setHeigthChangeListener(int height) {
                    int disTop = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
                    int lineW=(int) getResources().getDimension(R.dimen.DIMEN_2PX);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                            rel_content_bubble.getLayoutParams();
                    params.width=lineW;
                    params.height=height - (int) getResources().getDimension(R.dimen.DIMEN_40PX);
                    params.topMargin=disTop;
                    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    rel_content_bubble.setLayoutParams(params);
                }
            });


            TextView tv_time=helper.getView(R.id.tv_createTime);
            TextView tv_content=helper.getView(R.id.exampletitle);
            // For header rows these show the year and the "<year>的动态" text set by
            // createExampleDetail.
            tv_time.setText(item.getCreateTime());
            tv_content.setText(item.getContent());
            ImageView img_data_time=helper.getView(R.id.img_data_time);
            // Only first values 1 and 2 change the point icon and text colours; any other value
            // leaves the view as it was bound before.
            if (item.getFirst()==1){
                img_data_time.setBackgroundResource(R.drawable.icon_point_time_orange);
                tv_content.setTextColor(Color.parseColor("#FE7C2D"));
                tv_time.setTextColor(Color.parseColor("#FE7C2D"));
            }else if (item.getFirst()==2){
                img_data_time.setBackgroundResource(R.drawable.icon_point_time_blue);
                tv_content.setTextColor(Color.parseColor("#000000"));
                tv_time.setTextColor(Color.parseColor("#000000"));
            }
            // Only index-1 rows have an image grid to fill.
            if(item.getIndex()==1){
                NewTagsGridView forum_aimg = helper.getView(R.id.gv_classmate);
                String imgRes=item.getImgRes();
                // imgRes is a comma-separated list of image paths; for example, "a.jpg,b.jpg"
                // gives two cells, and null gives an empty array.
                strarray = imgRes == null ? new String[0] : imgRes.split(",");
                List<String> lsimage=new ArrayList<>();
                for (int i = 0; i <strarray.length ; i++) {
                    lsimage.add(strarray[i]);
                }
                // The grid is hidden when there are no images, so rows without pictures take no
                // grid space.
                if (imgRes == null || "".equals(imgRes)) {
                    forum_aimg.setVisibility(View.GONE);
                } else {
                    forum_aimg.setVisibility(View.VISIBLE);
                    // A new GridAdapter is made on each bind and given this row's position, so its
                    // click handler can read the row's full image list again.
                    gridAdapter = new GridAdapter(getActivity(),
                            lsimage, R.layout.item_image,helper.getPosition());
                    forum_aimg.setAdapter(gridAdapter);
                }
            }
            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(), PostActivity.class);
                    // This fragment's student id and name are written onto the row's list item
                    // itself before it is sent.
                    ExampleDetail exampleDetail=postsAdapter.getItem(helper.getPosition());
                    // Year header rows ignore taps.
                    if (exampleDetail.getIndex()==2){
                        return;
                    }
                    exampleDetail.setCreateUserName(username);
                    exampleDetail.setCreateUserId(userid);
                    intent.putExtra("ExampleDetail",exampleDetail);
                    ClassMatePostsFragment.this.startActivityForResult(intent, TO_POST);
                }
            });
        }

        /**
         * Fills one row's image grid, sizing each cell as a square that fits the grid's column
         * count.
         */
        private class GridAdapter extends CommonAdapter<String> {
            private ArrayList<String> mdate = null;
            private int mPosition;
            public GridAdapter(Context context, List<String> mDatas, int itemLayoutId,int position) {
                super(context, mDatas, itemLayoutId);
                // This cast holds because convert always passes the ArrayList it built from
                // imgRes.
                this.mdate = (ArrayList<String>) mDatas;
                this.mPosition = position;
            }

            /**
             * Left empty because getView below is overridden and does the binding itself.
             */
            @Override
            public void convert(int position, com.fennorix.android.adapter.ViewHolder helper, String item) {

            }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                class ViewHolder {
                    ImageView imageView;

                }
                ViewHolder viewHolder = null;
                // Standard holder reuse: a new view is inflated only when none is recycled;
                // otherwise the holder is read back from the view's tag.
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
                // Cell width is the grid width minus the gaps between columns and the side
                // padding, split evenly. For example, a 720-pixel grid with 3 columns, an 8-pixel
                // spacing and no padding gives (720 - 16) / 3 = 234, so each cell is 234 by 234.
                int itemWidth = (gv.getWidth() - horizontalSpacing * (numColumns - 1) - gv.getPaddingLeft() - gv.getPaddingRight()) / numColumns;
                RelativeLayout.LayoutParams params = new  RelativeLayout.LayoutParams(itemWidth, itemWidth);
                viewHolder.imageView.setLayoutParams(params);
                String url=getItem(position);
                loaderImage.loadWithtouCache(viewHolder.imageView, ResBox.appServiceResource(url));
                //获取从网络获取图片url地址
                final String[] items = postsAdapter.getItem(mPosition).getImgRes().split(",");
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ZoomImageActivity.class);
                        String[] urls = new String[items.length];
                        for (int i = 0; i < items.length; i++) {
                            urls[i] = ResBox.appServiceResource(items[i]);
                        }
                        intent.putExtra("urls", urls);
                        // The tapped cell's position tells ZoomImageActivity which of the URLs to
                        // show first.
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                });

                // The tag is set on every call, so a recycled view always carries its holder when
                // it comes back through convertView.
                convertView.setTag(viewHolder);
                return convertView;
            }

        }
    }
}
