/*
 * Shows one discussion post and its replies, page by page. The main post comes from the serialized
 * ExampleDetail extra and is drawn into a list header, while replies fill a RefreshListView
 * through PostAdapter. A PostPresenter does the loading: the activity passes it the topic id, a
 * page number and SET_DATA or ADD_DATA. It implements IPostView's setData, addData, noMoreData and
 * setTopNum, which change the adapter, footer and like label. curPage is shared by the refresh
 * callbacks and the reply-result handler. The like label calls the presenter; the reply button and
 * reply rows open the reply screen for a result, after which page one reloads.
 */
package com.fennorix.psdapp.bus.example.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.ExampleDetail;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.TagsGridView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class PostActivity extends BanhaiActivity implements IPostView<PostBean.PostItem>, View.OnClickListener {

    /**
     * Mode flags passed to presenter.loadData: load-more sends ADD_DATA with the next page, while
     * the first load, pull-down and a posted reply send SET_DATA with page 1.
     */
    public static final int ADD_DATA = 0;
    public static final int SET_DATA = 1;
    private PostPresenter presenter;
    private RefreshListView listView;
    private CommonAdapter<PostBean.PostItem> adapter; //适配器
    private View headview;
    private TextView textView = null;
    /**
     * Page last requested, starting at 1; pull-down and a posted reply reset it to 1, and
     * load-more increments it before each request.
     */
    private int curPage = 1;
    private TextView username, titlesize, usercontext,tv_publish_date;
    private UserHeadImage userHeadImage;
    /**
     * Topic id taken from the ExampleDetail extra and sent with every load, like and reply.
     */
    private String topicId = "";
    /**
     * Holds the most recently built image grid adapter; the header and every reply row assign it
     * in turn.
     */
    private CommonAdapter<String> gridAdapter = null;
    /**
     * Request code for the reply screen; onActivityResult acts only when it comes back together
     * with result code 300.
     */
    public static final int TO_RESPONSE_POST = 1001;
    private LayoutInflater layoutInflater;
    private LoaderImage loaderImage = null;
    private Context mcontext = this;
    private String mainPostUsername = "";
    private String mainUserId="";
    /**
     * Replaced in initview by the intent extra; the header, the reply button and the reply count
     * all read from it.
     */
    private ExampleDetail exampleDetail=new ExampleDetail();
    private com.fennorix.psdapp.cbusiness.common.view.TagsGridView gridhead=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        // initview finds its views by id, so the content view must be set first.
        initview();
        sendActioncode("300110");
    }

    /**
     * 初始化view
     */
    private void initview() {
        // The launching intent must carry a serializable ExampleDetail under this key, or the next
        // line fails on null.
        exampleDetail=(ExampleDetail) getIntent().getSerializableExtra("ExampleDetail");
        topicId =exampleDetail.getTopicId();
        textView = (TextView) findViewById(R.id.Zambiasize);
        textView.setText("赞  "+exampleDetail.getLaudNum());
        textView.setOnClickListener(this);
        setOnClickListener(R.id.tv_response,this);
        listView = (RefreshListView) findViewById(R.id.listview);
        loaderImage = new LoaderImage(getApplication());
        // The header reads loaderImage and exampleDetail, both set above, so inithead has to run
        // after them.
        inithead();
        listView.addHeaderView(headview, null, true);
        adapter = new PostAdapter();
        listView.setAdapter(adapter);
        listView.setHeadAndFoot(true, true);
        //设置listView刷新处理
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                // Pull-down starts again at page 1 with SET_DATA, so the list is replaced rather
                // than extended.
                curPage = 1;
                presenter.loadData(topicId, Util.toString(curPage), SET_DATA);
                listView.onRefreshFinish();
            }

            @Override
            public void onLoadMoring() {
                // The page is advanced before the request, so page 1 becomes 2 and ADD_DATA
                // appends those rows.
                curPage++;
                presenter.loadData(topicId, Util.toString(curPage), ADD_DATA);
                listView.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The refresh callbacks read presenter only when they fire, so creating it after
        // registering them works; this first call loads page 1 into the still empty adapter.
        presenter = new PostPresenter(this, this);
        presenter.loadData(topicId,Util.toString(curPage),SET_DATA);
    }

    /**
     * Inflates the header row and fills it from exampleDetail: author name and avatar, content,
     * reply count, publish time and an optional image grid.
     */
    private void inithead() {
        // The inflater is fetched once and kept for later calls.
        if (layoutInflater == null) {
            layoutInflater = (LayoutInflater) mcontext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }
        headview = layoutInflater.inflate(R.layout.activity_post_head, null);
        headview.setClickable(false);
        username = (TextView) headview.findViewById(R.id.tv_username);
        titlesize = (TextView) headview.findViewById(R.id.tv_question_count);
        userHeadImage=(UserHeadImage)headview.findViewById(R.id.iv_user_headimage);
        usercontext=(TextView)headview.findViewById(R.id.tv_my_topic);
        gridhead=(com.fennorix.psdapp.cbusiness.common.view.TagsGridView)headview.findViewById(R.id.gv_post_image);//图片显示的列表
        tv_publish_date=(TextView)headview.findViewById(R.id.tv_publish_date);
        userHeadImage.setUserHeadText(exampleDetail.getCreateUserName());
        userHeadImage.setRandomUserHeadBackgroundAndTextColor();
        // Source channel "0" loads the avatar from the platform user-head address and any other
        // value from the other head address; in both cases the default picture shows while loading
        // and on failure.
        if("0".equals(exampleDetail.getSourceChannel())){
            loaderImage.loadWithtouCache(userHeadImage, ResBox.resourceUserHead(exampleDetail.getCreateUserId()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }else{
            loaderImage.loadWithtouCache(userHeadImage, ResBox.getKehaiHead(exampleDetail.getCreateUserId()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
        userHeadImage.postInvalidate();
        username.setText(exampleDetail.getCreateUserName());
        usercontext.setText(exampleDetail.getContent());
        titlesize.setText(exampleDetail.getReplyNum());
        // createTime must be a numeric string, or Long.parseLong throws.
        long time=Long.parseLong(exampleDetail.getCreateTime());
        tv_publish_date.setText(Util.formatDateTime(time));
        final String imgRes=exampleDetail.getImgRes();
        // imgRes is a comma-separated list: "a.jpg,b.jpg" gives two entries and null gives none.
        final String[] strarray=imgRes==null?new String[0]:imgRes.split(",");
        List<String>lsimage=new ArrayList<>();
        for(int i=0;i<strarray.length;i++){
            lsimage.add(strarray[i]);
        }
        // An empty string would split into one empty entry, so the grid is shown only when imgRes
        // is non-null and non-empty.
        if(imgRes!=null&&!"".equals(imgRes)){//判断有数据就显示
            gridhead.setVisibility(View.VISIBLE);
            gridAdapter=new GridAdapter(getApplicationContext(), lsimage, R.layout.item_image);
            gridhead.setAdapter(gridAdapter);
            gridhead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent=new Intent(getApplicationContext(), ZoomImageActivity.class);//点击图片进入大图显示界面
                    // Every image name becomes a full resource URL and the tapped position is
                    // passed as index, so the zoom viewer holds all images and opens at the tapped
                    // one.
                    String[] urls=new String[strarray.length];
                    for(int i=0;i<strarray.length;i++){
                        urls[i]= ResBox.appServiceResource(strarray[i]);
                    }
                    intent.putExtra("urls",urls);
                    intent.putExtra("index",position);
                    startActivity(intent);

                }
            });
        }else{
            gridhead.setVisibility(View.GONE);
        }
        setOnClickListener(R.id.but_back, this);
    }

    /**
     * View callback that appends rows to the adapter and redraws the list.
     */
    @Override
    public void addData(List<PostBean.PostItem> data) {
        adapter.addData(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * View callback that replaces every row, as after a reload from page 1.
     */
    @Override
    public void setData(List<PostBean.PostItem> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        listView.showNoMoreData();
    }

    /**
     * Updates the like label with the new count, using the same prefix as initview.
     */
    @Override
    public void setTopNum(String topNum) {
        textView.setText("赞  "+topNum);
    }

    //处理点击事件
    @Override
    public void onClick(View v) {
        // Back returns RESULT_OK to the caller; the like label sends a like for this topic with
        // the current user's id; the reply button answers the main post with target id "0".
        switch (v.getId()) {
            case R.id.but_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.Zambiasize:
                presenter.topperPost(topicId, Token.getUserId());
                sendActioncode("300111");
                break;
            case R.id.tv_response:
                responsePost("0",exampleDetail.getCreateUserName(),exampleDetail.getCreateUserId());
                break;
            default:
                break;
        }
    }

    /**
     * 跳到回复页面的方法
     *
     * @param targetId 回复目标ID
     */
    private void responsePost(String targetId,String createUserName,String createUserId) {
        Intent intent = new Intent(PostActivity.this, MewPostActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("createUserName",createUserName);
        bundle.putString("topicId", topicId);
        bundle.putString("createUserId", createUserId);
        bundle.putString("targetId", targetId);
        bundle.putBoolean("TO_NewPost", false);
        intent.putExtras(bundle);
        startActivityForResult(intent, TO_RESPONSE_POST);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 300 counts as a posted reply: the list reloads from page 1 and the
        // label shows one more than the stored count, so "5" is shown as 6.
        if (requestCode == TO_RESPONSE_POST && resultCode == 300) {
            curPage=1;
            int ReplyNum=Util.toInteger(exampleDetail.getReplyNum())+1;
            titlesize.setText( Util.toString(ReplyNum));
            presenter.loadData(topicId, curPage + "", SET_DATA);
        }
    }

    //图片的适配器
    private class GridAdapter extends CommonAdapter<String> {
        /**
         * Cell size read by convert; getView fills it just before delegating so the current cell
         * gets it.
         */
        RelativeLayout.LayoutParams params;

        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //获取Gridview对象，通过它可以获取许多参数
            GridView gv = (GridView) parent;
            int js = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int numColumns = gv.getNumColumns();
            // Width minus the gaps between columns and the side padding, shared evenly: width 700,
            // padding 20 and 20, 3 columns and a gap of 10 give (700 - 2*10 - 20 - 20) / 3 = 213.
            int width=(gv.getWidth()- ((numColumns-1)*js) - gv.getPaddingLeft()- gv.getPaddingRight()) / gv.getNumColumns();
            params=new RelativeLayout.LayoutParams(width,width);

            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            ImageView imageView = (ImageView) helper.getView(R.id.iv_imageContent);
            imageView.setLayoutParams(params);
            // Each item is an image name, turned into a full resource URL before loading.
            loaderImage.loadWithtouCache((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item));
        }
    }

    /**
     * listView适配器
     */
    class PostAdapter extends CommonAdapter<PostBean.PostItem> {
        public PostAdapter() {
            super(getApplicationContext(), null, R.layout.item_post);
        }

        @Override
        public void convert(int position, ViewHolder helper, final PostBean.PostItem item) {
            UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_user_headimage);
            LinearLayout linearLayout = (LinearLayout) helper.getView(R.id.ll_response);//回复的点击事件
            // Tapping a row's reply area answers that reply, passing its reId as target together
            // with its names and user id.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("aaaa", "--" + item.getReId() + "--" + item.getToCreateUserName() + "--" + item.getCreateUserId());
                    responsePost(item.getReId(),item.getToCreateUserName(),item.getCreateUserId());
                }
            });
            helper.setText(R.id.tv_username, item.getToCreateUserName()); //设置user的名字
            helper.setText(R.id.tv_publish_date,  item.getCreateTime());//设置发布日期
            // targetId "0" marks a direct reply, shown as plain content; any other value shows who
            // answered whom. getTargetId must not return null here.
            if (item.getTargetId().equals("0")) {
                helper.setText(R.id.tv_post_content, item.getContent());
            } else {
                String username = item.getToCreateUserName(); //设置想回复人的用户名字
                String createname = item.getCreateUserName();//为别人的回复的名字

                // The text is one name, the two characters 回复, the other name, a colon, then the
                // content; the span offsets below depend on that two-character gap.
                SpannableString sp = new SpannableString(username +"回复"+ createname +":"+ item.getContent());// 构建SpannableString组合的内容

                ForegroundColorSpan csp = new ForegroundColorSpan(getResources().getColor(R.color.theme_main_blue));//设置前景色的颜色
                // The true flag makes 15 a density-independent size.
                AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(15, true);//设置绝对大小
                sp.setSpan(csp, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色--（前景色的颜色）
                sp.setSpan(absoluteSizeSpan, 0, username.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置绝对大小

                ForegroundColorSpan csp2 = new ForegroundColorSpan(getResources().getColor(R.color.theme_main_blue));//设置前景色的颜色
                AbsoluteSizeSpan absoluteSizeSpan2 = new AbsoluteSizeSpan(15, true);//设置绝对大小
                // The second name starts after the first name and 回复: with "Ann" and "Bo",
                // "Ann回复Bo:hi" gets spans 0 to 3 and 5 to 7.
                sp.setSpan(csp2, username.length()+2, username.length()+2+createname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置颜色--（前景色的颜色）
                sp.setSpan(absoluteSizeSpan2, username.length()+2, username.length()+2+createname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置绝对大小

                ((TextView) helper.getView(R.id.tv_post_content)).setText(sp);
            }
            userHeadImage.setUserHeadText(item.getToCreateUserName());//设置用户名字
            userHeadImage.setRandomUserHeadBackgroundAndTextColor();//设置用户背景
            userHeadImage.postInvalidate();
            // The avatar source is chosen by channel as in the header, but keyed by the reply's
            // toCreateUserId.
            if("0".equals(item.getSourceChannel())){
                loaderImage.loadWithtouCache(userHeadImage, ResBox.resourceUserHead(item.getToCreateUserId()), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }else{
                loaderImage.loadWithtouCache(userHeadImage, ResBox.getKehaiHead(item.getToCreateUserId()), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                });
            }
            TagsGridView forum_aimg = (TagsGridView) helper.getView(R.id.forum_aimg);
            final String imgRes = item.getImgRes();
            // Same image handling as the header: split on commas, show the grid only for non-empty
            // imgRes, and open the zoom viewer at the tapped image.
            final String[] strarray = imgRes == null ? new String[0] : imgRes.split(",");
            List<String> lsimage = new ArrayList<String>();
            for (int i = 0; i < strarray.length; i++) {
                lsimage.add(strarray[i]);
            }
            if (imgRes!=null&&!"".equals(imgRes)) {
                forum_aimg.setVisibility(View.VISIBLE);
                gridAdapter = new GridAdapter(getApplicationContext(), lsimage, R.layout.item_image);
                forum_aimg.setAdapter(gridAdapter);
                forum_aimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(getApplicationContext(), ZoomImageActivity.class);
                        String[] urls = new String[strarray.length];
                        for (int i = 0; i < strarray.length; i++) {
                            urls[i] = ResBox.appServiceResource(strarray[i]);
                        }
                        intent.putExtra("urls", urls);
                        intent.putExtra("index", position);
                        startActivity(intent);
                    }
                });
            }else{
                forum_aimg.setVisibility(View.GONE);
            }

        }
    }

}
