/*
 * Shows the pages of posts for one school or area, picked by intent extras, in a pull-to-refresh
 * list with a header row and a new-post button. Requests go through ExampleDetailpresenter, which
 * calls back on the ForumView methods here: setData replaces the rows, addData appends them and
 * noMoreData ends paging. The "city" extra selects getmaHometopic instead of loadExampleDetail and
 * hides the new-post button. Each row shows author, time, reply and praise counts, content, avatar
 * and an image grid; tapping an image opens a zoom viewer, the praise area posts a like to the
 * server, and the row opens the post screen. Coming back from the new-post or post screen resets
 * to page one and reloads.
 */
package com.fennorix.psdapp.bus.example;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.Member.MemberActivity;
import com.fennorix.psdapp.bus.example.post.MewPostActivity;
import com.fennorix.psdapp.bus.example.post.PostActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExampleDetailsActivity extends BanhaiActivity implements ForumView<ExampleDetail>, View.OnClickListener {


    /**
     * Flags sent with each page request: SET_DATA goes with every page-one load (first load,
     * pull-down, reload after a result) and ADD_DATA with every load-more request.
     */
    public static final int ADD_DATA = 0;
    public static final int SET_DATA = 1;
    /**
     * Request codes for startActivityForResult, matched again in onActivityResult to decide
     * whether to reload.
     */
    private static final int TO_NEWPOST = 1002;
    private static final int TO_POST = 1003;
    private RefreshListView listView;
    private String schoolname = "";
    private CommonAdapter<ExampleDetail> adapter = null;
    private String schoolid = "";
    private String schooleuserzie = "";
    private CommonAdapter<String> gridAdapter = null;
    private LoaderImage loaderImage = null;
    /**
     * One-based page number; pull-down and result reloads reset it to 1, and load-more raises it
     * before asking, so the first load-more asks for page 2.
     */
    private int curPage = 1;
    /**
     * Read from the "city" extra and defaulting to false; it picks the presenter method for every
     * load and decides whether the header and submit button respond.
     */
    public boolean iscity = false;

    private TextView tv_titlesize;
    private LinearLayout lay_headview_forum;
    private LayoutInflater mInflater;
    private View mheadview;
    private ExampleDetailpresenter detailpresenter;
    private Context mcontext = this;
    private Button imageButton = null;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_example_details);
        // Must run after setContentView, because initview looks up views in the inflated layout.
        initview();
    }

    private void initview() {
        // The extras are read before inithead runs, since inithead checks iscity to decide whether
        // the header takes clicks.
        iscity = getIntent().getBooleanExtra("city", false);
        schoolname = getIntent().getStringExtra("schoolname");
        schoolid = getIntent().getStringExtra("schoolid");
        schooleuserzie = getIntent().getStringExtra("usersize");
        // inithead builds mheadview, which addHeaderView below needs.
        inithead();
        adapter = new ExampleDetailAdapter();
        imageButton = (Button) findViewById(R.id.but_submit);
        listView = (RefreshListView) findViewById(R.id.listview);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setHeadAndFoot(true, true);
        // The listener uses detailpresenter, which is only assigned further down; it is first
        // called on a user gesture, after initview has finished.
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Rows are cleared and the page reset before the page-one request, so the SET_DATA
                // reply starts from an empty list.
                adapter.clearData();
                curPage = 1;
                if (iscity) {
                    detailpresenter.getmaHometopic(schoolid, Util.toString(curPage), SET_DATA);
                } else {
                    detailpresenter.loadExampleDetail(schoolid, Util.toString(curPage), SET_DATA);
                }

                listView.onRefreshFinish();


            }

            @Override
            public void onLoadMoring() {
                // The page is raised before the call; from page 3 a load-more asks for page 4 with
                // ADD_DATA, so the new rows are appended.
                curPage++;
                if (iscity) {
                    detailpresenter.getmaHometopic(schoolid, Util.toString(curPage), ADD_DATA);
                } else {
                    detailpresenter.loadExampleDetail(schoolid, Util.toString(curPage), ADD_DATA);
                }

                listView.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView absListView, int firstVisibleItem,
                                         int visibleItemCount, int totalItemCount) {

            }
        });
        listView.addHeaderView(mheadview, null, true);
        // The presenter gets this activity both as its context and as the ForumView that receives
        // the results.
        detailpresenter = new ExampleDetailpresenter(this, this);
        if (iscity) {
            // In city mode the new-post button is hidden, so the but_submit case in onClick is
            // only reached for a school.
            imageButton.setVisibility(View.GONE);
            detailpresenter.getmaHometopic(schoolid, Util.toString(curPage), SET_DATA);
        } else {
            detailpresenter.loadExampleDetail(schoolid, Util.toString(curPage), SET_DATA);
        }

        loaderImage = new LoaderImage(getApplication());
        textView = (TextView) findViewById(R.id.tv_com_title);
        textView.setText(schoolname);
        imageButton.setOnClickListener(this);
    }

    private void inithead() {
        // The inflater is fetched once and then reused, and it is taken from this activity through
        // mcontext.
        if (mInflater == null) {
            mInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        mheadview = mInflater.inflate(R.layout.activity_example_details_head, null);
        mheadview.setClickable(false);
        tv_titlesize = (TextView) mheadview.findViewById(R.id.tv_topic_count);
        lay_headview_forum = (LinearLayout) mheadview.findViewById(R.id.lay_headview_forum);
        lay_headview_forum.setOnClickListener(this);

        // In city mode the header view gets no click listener; its lay_headview_forum child gets
        // one in both modes.
        if (!iscity) {
            mheadview.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Both header and button clicks end up here; the header opens the member list, and the
        // button opens the new-post screen for a result under TO_NEWPOST.
        switch (view.getId()) {
            case R.id.lay_headview_forum:
                Intent intent = new Intent(this, MemberActivity.class);
                intent.putExtra("schoolname", schoolname);
                intent.putExtra("schoolId", schoolid);
                startActivity(intent);
                break;
            case R.id.but_submit:
                Intent intent1 = new Intent(this, MewPostActivity.class);
                intent1.putExtra("TO_NewPost", true);
                intent1.putExtra("schoolname", schoolname);
                startActivityForResult(intent1, TO_NEWPOST);
                break;
            default:
                break;
        }
    }

    @Override
    public void loadfila() {

    }

    @Override
    public void noMoreData() {
        // Called by the presenter when a page comes back with nothing further, so the list shows
        // its end-of-data footer.
        listView.showNoMoreData();
    }

    @Override
    public void loadfinal() {

    }

    @Override
    public void setData(List<ExampleDetail> data) {
        // setData swaps the adapter's whole list and addData appends; both tell the list to
        // redraw.
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addData(List<ExampleDetail> datas) {
        adapter.addData(datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void fillhead(ForumHeadView headView) {


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new-post screen returning result code 300 reloads page one, always through
        // loadExampleDetail.
        if (requestCode == TO_NEWPOST && resultCode == 300) {
            adapter.clearData();
            curPage = 1;
            detailpresenter.loadExampleDetail(schoolid, curPage + "", SET_DATA);
        }
        // Returning RESULT_OK from a post screen reloads page one from the same source as the
        // current mode.
        if (requestCode == TO_POST && resultCode == RESULT_OK) {
            adapter.clearData();
            curPage = 1;
            if (iscity) {
                detailpresenter.getmaHometopic(schoolid, curPage + "", SET_DATA);
            } else {
                detailpresenter.loadExampleDetail(schoolid, curPage + "", SET_DATA);
            }
        }
    }


    /**
     * Binds one ExampleDetail to each row and wires the image grid, praise and row taps.
     */
    private class ExampleDetailAdapter extends CommonAdapter<ExampleDetail> {
        public ExampleDetailAdapter() {
            // Built with no data; rows arrive later through setData or addData.
            super(ExampleDetailsActivity.this.getApplicationContext(), null, R.layout.item_example_detail);
        }

        @Override
        public void convert(final int position, final com.fennorix.android.adapter.ViewHolder helper, final ExampleDetail item) {
            UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.ui_avatar_forum);
            String createTime = item.getCreateTime();
            // createTime must be a numeric string; Long.parseLong throws on null or any other
            // text, and Util.formatDateTime formats the result for display.
            long time = Long.parseLong(createTime);
            String newtime = Util.formatDateTime(time);
            helper.setText(R.id.tv_item_forum_name, item.getCreateUserName());
            helper.setText(R.id.tv_item_forum_time, newtime);
            helper.setText(R.id.tv_item_forum_quesition, item.getReplyNum());
            helper.setText(R.id.tv_item_forum_praise, Util.toString(item.getLaudNum()));
            helper.setText(R.id.tv_item_forum_content, item.getContent());
            userHeadImage.setUserHeadText(item.getCreateUserName());
            loaderImage.load(userHeadImage, ResBox.appServiceResource(item.getCreateUserId()));
            userHeadImage.postInvalidate();

            TagsGridView forum_aimg = (TagsGridView) helper.getView(R.id.forum_aimg);
            final String imgRes = item.getImgRes();
            item.getSchoolId();
            // Image paths are comma-separated: "a.jpg,b.jpg" gives two grid cells, and null gives
            // an empty array.
            final String[] strarray = imgRes == null ? new String[0] : imgRes.split(",");
            List<String> lsimage = new ArrayList<String>();
            for (int i = 0; i < strarray.length; i++) {
                lsimage.add(strarray[i]);
            }
            // A null or empty image string hides the grid; with "" the split still yields one
            // empty entry, but that branch never shows it.
            if (null != imgRes && !"".equals(imgRes)) {
                forum_aimg.setVisibility(View.VISIBLE);
                gridAdapter = new GridAdapter(ExampleDetailsActivity.this, lsimage, R.layout.item_image);
                forum_aimg.setAdapter(gridAdapter);
                forum_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    private Intent intent;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The viewer gets the tapped image's full address, the full address list
                        // of all images and the tapped index, so it can page through them.
                        intent = new Intent(ExampleDetailsActivity.this,
                                ZoomImageActivity.class);
                        intent.putExtra("image_path",
                                ResBox.appServiceResource(strarray[position]));
                        String[] urls = new String[strarray.length];
                        for (int i = 0; i < strarray.length; i++) {
                            urls[i] = ResBox.appServiceResource(strarray[i]);
                        }

                        intent.putExtra("urls", urls);
                        intent.putExtra("index", position);

                        startActivity(intent);

                    }
                });
            } else {
                forum_aimg.setVisibility(View.GONE);
            }
            helper.getView(R.id.lay_forum_praise).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RequestParams params = ResBox.createRequest();
                    // The like request combines the topic id and the current user id from Token;
                    // the reply is handled asynchronously.
                    BusinessClient.post(ResBox.takePraise(item.getTopicId(), Token.getUserId()), params, new FastHttpResponseHandler() {
                        @Override
                        public void onResponse(Response response) {
                            if (!response.isSucceed()) {
                                showToastMessage("加载点赞信息失败:" + response.getResCode());
                            } else {
                                String laudSum = response.getString("laudSum");
                                // A success with an empty or missing laudSum shows the server's
                                // message instead; otherwise the row's praise count becomes the
                                // returned sum.
                                if ("".equals(laudSum) || null == laudSum) {
                                    showToastMessage(response.getResMsg());
                                    return;
                                } else {
                                    helper.setText(R.id.tv_item_forum_praise, laudSum);
                                }
                            }
                        }
                    });
                }
            });

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ExampleDetailsActivity.this, PostActivity.class);
                    // The item is read back from the adapter by position and passed as
                    // Serializable, so ExampleDetail has to be Serializable at runtime or the cast
                    // throws.
                    intent.putExtra("ExampleDetail", (Serializable) adapter.getItem(position));
                    startActivityForResult(intent, TO_POST);
                }
            });
        }
    }

    /**
     * This adapter does its work in an overridden getView, which is why convert stays empty.
     */
    private class GridAdapter extends CommonAdapter<String> {
        private ArrayList<String> mdate = null;

        public GridAdapter(Context context, List<String> mDatas,
                           int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
            mdate = (ArrayList<String>) mDatas;
        }

        @Override
        public void convert(int position, com.fennorix.android.adapter.ViewHolder helper, String item) {

        }

        class ViewHolder {
            ImageView imageView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new view is inflated only when none is recycled; a recycled view brings its
            // ViewHolder back through the tag set further down.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(), R.layout.item_image, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.iv_imageContent);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The parent is cast to GridView to read its column count, width and padding.
            GridView gv = (GridView) parent;

            int horizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_8PX);

            int numColumns = gv.getNumColumns();
            // square cells that fill the grid width
            int itemWidth = (gv.getWidth() - (numColumns - 1) * horizontalSpacing - gv.getPaddingLeft() - gv.getPaddingRight()) / numColumns;
            // Example: width 720, 3 columns, 8 spacing, no padding gives (720 - 2*8)/3 = 234, so
            // each image is 234 by 234.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
            viewHolder.imageView.setLayoutParams(params);
            String url = getItem(position);

            loaderImage.load(viewHolder.imageView, ResBox.appServiceResource(url));
            // The tag is set on every call, so any later reuse of this view finds its holder.
            convertView.setTag(viewHolder);
            return convertView;
        }

    }


}
