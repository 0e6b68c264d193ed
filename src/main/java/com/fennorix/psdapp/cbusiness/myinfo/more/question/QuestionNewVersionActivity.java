/*
 * Shows a paged, pull-to-refresh list of questions filtered by subject, and opens the detail, "my
 * questions" and new-question screens. Every load goes through QuestionPresenter.loadQuestions
 * with currentPage and subjectId. The result comes back through onDataLoaded, which replaces the
 * rows, appends them or rolls the page back. Pull-to-refresh, a subject pick, event code 12004, a
 * session broadcast of type 507001 and a finished new question all go through onRefresh, which
 * restarts at page 1. initViews must run before initAdapters and initListeners, because both use
 * the views it looks up. The receiver registered in initAdapters is unregistered in onDestroy.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.bean.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.bean.Question;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.constant.SubjectData;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题列表界面2
 */
public class QuestionNewVersionActivity extends MainTabActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ISearchListView<Question> {


    private RefreshListViewL questionListView = null; //问题列表
    private QuestionListAdapter questionAdapter = null; //问题列表适配器
    private NewMessageBroadcastReceiver messageReceiver = null; //广播接收
    /**
     * Loader for the grid thumbnails in GridAdapter.convert; avatars use the question adapter's
     * own loader.
     */
    private LoaderImage imageLoader = null; // 图片资源。
    /**
     * Overwritten by QuestionListAdapter.convert with each row's comma-separated image string, so
     * it holds only the value of the row bound last.
     */
    private String imageUrls = ""; //问题图片资源
    /**
     * Replaced by a new GridAdapter for every bound row that has images.
     */
    private GridAdapter gridAdapter; //图片列表适配器

    private QuestionPresenter presenter = null; //数据Presenter类
    private ImageView myQuestionIcon; //"我的问题"
    /**
     * Set when a subject is picked and cleared by onDataLoaded, which first empties the previous
     * subject's rows.
     */
    private boolean subjectChanged = false; //科目是否已被更改
    /**
     * Empty for the "全部" entry and sent to the server as subjectID in that form.
     */
    private String subjectId = ""; //科目ID
    /**
     * 1-based page sent to the presenter. Load-more raises it before the request, onRefresh resets
     * it to 1, and onDataLoaded lowers it again when a later page fails.
     */
    private int currentPage; //页数
    private FloatingActionButton writeButton; //写问题按钮
    private PageStateView pageStateView; //加载页面
    private ListView subjectListView; //选择科目
    private SubListAdapter subjectAdapter; //选择适配器
    private Button submitButton; //科目选择按钮
    /**
     * Fixed subjects plus a "全部" entry at index 0, so list positions match subjectAdapter
     * positions.
     */
    private List<HomeworkSubject> subjects = new ArrayList<HomeworkSubject>();
    private RelativeLayout visibilityLayout; //可见性
    private RelativeLayout contentLayout;
    /**
     * Row opened by openDetail; onActivityResult writes the returned answer increment back into
     * this row.
     */
    private int selectedPosition;
    /**
     * Display width in pixels, which GridAdapter uses to size each thumbnail.
     */
    private int screenWidth; //屏幕宽度
    int contentWidth;
    int contentHeight;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_new_version);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        initSubjects();
        initViews();
        initAdapters();
        initListeners();

        currentPage = 1;
        presenter = new QuestionPresenter(this);

        DisplayMetrics dm2 = this.getResources().getDisplayMetrics();
        contentWidth = dm2.widthPixels;
        contentHeight = dm2.heightPixels - 50;
        
        // First load for page 1 with the empty subjectId, so it covers all subjects.
        presenter.loadQuestions(currentPage,subjectId);
    }

    /**
     * 科目数据封装
     */
    private void initSubjects() {
        // The fixed list is copied first and the empty-id entry is then put in front, so n
        // subjects become n + 1 rows.
        subjects.addAll(SubjectData.getSubjectList());
        HomeworkSubject hs = new HomeworkSubject();
        hs.setSubjectId("");
        hs.setSubjectName("全部");
        subjects.add(0, hs);
    }

    private void initViews() {
        //我的问题
        myQuestionIcon = (ImageView) findViewById(R.id.img_my_question);
        //科目选择按钮
        submitButton = (Button) findViewById(R.id.but_submit);
        // 问题列表
        questionListView = (RefreshListViewL) findViewById(R.id.refreshListView);
        // 写问题
        writeButton = (FloatingActionButton) findViewById(R.id.but_write);
        //加载页面
        pageStateView = (PageStateView) findViewById(R.id.page_state);
        //可见性
        visibilityLayout = (RelativeLayout)findViewById(R.id.rel_vis);
        contentLayout = (RelativeLayout)findViewById(R.id.rel_content);
        //科目列表
        subjectListView = (ListView)findViewById(R.id.lv_subject);
        // Identity 3 gets no write button and no back button; onKeyDown and the presenter also
        // branch on this value.
        if (Token.getUserIdentity() == 3) {
            writeButton.setVisibility(View.GONE);
            setVisibilityById(R.id.btn_back, View.GONE);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapters() {
        questionAdapter = new QuestionListAdapter();
        questionListView.setAdapter(questionAdapter);
        questionListView.setdividerHeight(20);
        
        subjectAdapter= new SubListAdapter(this, subjects);
        subjectListView.setAdapter(subjectAdapter);
        
        imageLoader = new LoaderImage(getApplication());
        // 注册广播
        messageReceiver = new NewMessageBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(100);
        // Listens for session broadcasts on this action; the receiver reloads only for messages of
        // type 507001.
        filter.addAction("com.edu.action.broadcast.session");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(messageReceiver, filter);
    }

    /**
     * 初始化监听
     */
    private void initListeners() {
        submitButton.setOnClickListener(this);
        //我的问题
        myQuestionIcon.setOnClickListener(this);
        // 写问题
        writeButton.setOnClickListener(this);
        //加载更多
        questionListView
                .setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        // Raised before the request. If that page fails, onDataLoaded lowers it
                        // again, so the next load-more asks for the same page.
                        currentPage++;
                        presenter.loadQuestions(currentPage,subjectId);
                    }
                });
        //设置刷新监听
        questionListView.setOnRefreshListener(this);
        //条目监听
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openDetail(position);
            }
        });
        //页面监听
        pageStateView.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                // Retrying from the error view repeats the request for the current page rather
                // than resetting to 1.
                pageStateView.showLoading();
                presenter.loadQuestions(currentPage,subjectId);
            }

            @Override
            public void onSkip() {
            }
        });
        contentLayout.setOnClickListener(this);
        //可见性
        visibilityLayout.setOnClickListener(this);
        
        subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The flag makes onDataLoaded drop the previous subject's rows. For example,
                // position 0 sets subjectId to empty and the button label to "全部".
                subjectChanged = true;
                pageStateView.showLoading();
                visibilityLayout.setVisibility(View.GONE);
                HomeworkSubject subj = subjectAdapter.getItem(position);
                subjectId = subj.getSubjectId();
                submitButton.setText(subj.getSubjectName());
                // Reloads from page 1 with the new subjectId.
                onRefresh();
            }
            
        });
    }

    /**
     * 事件通知，收到指定事件时刷新列表
     *
     * @param event
     */
    public void onEventMainThread(EduEvent event) {
        // Only event code 12004 triggers a reload; any other code is ignored.
        if (event.getCode() == 12004) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(messageReceiver);
    }

    /**
     * Shared reload path for pull-to-refresh, subject picks, events, broadcasts and a finished new
     * question; it always restarts at page 1.
     */
    @Override
    public void onRefresh() {
        //重置当前页为1
        currentPage = 1;
        //获取数据
        presenter.loadQuestions(currentPage,subjectId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // Closes the subject list when the screen returns, so a list left open before leaving is
        // not shown again.
        if (visibilityLayout!= null) {
            visibilityLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * Receives the presenter's result: null means the request failed, an empty list means no rows,
     * and anything else is one page of rows.
     */
    @Override
    public void onDataLoaded(List<Question> datas) {
        // Clearing runs before any other branch, so even a failed or empty reply after a subject
        // change leaves the old subject's rows gone.
        if (subjectChanged) {
            questionAdapter.clearData();
            subjectChanged = false;
        }
        //显示加载完成
        questionListView.stopRefresh();
        if (datas == null) {
            // Non-null adapter data means an earlier load filled the list, so a failure only ends
            // load-more and shows a toast; with no data yet, the whole page shows the error view.
            // For example, load-more raises the page to 3, the request fails, and currentPage
            // returns to 2.
            if (questionAdapter.getData() != null){
                if (currentPage > 1) {
                    currentPage--;
                }
                questionListView.onLoadMoreComplete();
                showToast2("网络请求错误");
            } else {
                pageStateView.showError();
                showToast2("网络请求错误");
            }
        } else if (datas.size() == 0) {
            //如果页面内容为空，显示空页面
            questionListView.onLoadMoreComplete();
            // The empty view appears only when nothing is loaded; an empty later page just ends
            // load-more and keeps the existing rows.
            if (questionAdapter != null
                    && (questionAdapter.getData() == null
                    || questionAdapter.getData().size() == 0)) {
                pageStateView.showEmpty();
            }
        } else {
            pageStateView.showSuccess();
            // Page 1, from a first load or a refresh, replaces the rows; later pages are appended.
            if (currentPage == 1) {
                if (datas.size() != 0){
                    questionListView.onLoadMoreComplete();
                    questionAdapter.setData(datas);
                }
            } else {
                questionAdapter.addData(datas);
                questionListView.onLoadMoreComplete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout1:
                visibilityLayout.setVisibility(View.GONE);
                break;
            case R.id.img_my_question:
                //打开"我的问题"界面
                startActivity(new Intent(QuestionNewVersionActivity.this,
                        MyQuestionActivity.class));
                break;
            case R.id.but_write:
                // 点写问题
                recordFunctionStat("200003");
                Intent intent1 = new Intent(this, NewQuestionActivity.class);
                // Request code 101 makes onActivityResult reload the list when the new-question
                // screen returns RESULT_OK.
                startActivityForResult(intent1, 101);
                break;
            case R.id.but_submit:
                // The subject button toggles the subject list open and closed.
                if (visibilityLayout.getVisibility() == View.VISIBLE) {
                    visibilityLayout.setVisibility(View.GONE);
                } else {
                    visibilityLayout.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    // 把long类型的时间转换为字符串
    public static String formatDate(long createTimes) {
        // Formats the millisecond value as year-month-day with dashes, in the device's default
        // time zone.
        String aqcreateTime = DateFormat.format("yyyy-MM-dd", createTimes).toString();
        return aqcreateTime;
    }

    /**
     * 打开详情
     *
     * @param position
     */
    private void openDetail(int position) {
        Question question = questionAdapter.getItem(position);
        selectedPosition = position;
        Intent questionDetailIntent = new Intent(this, QuestionDetailActivity.class);
        boolean isSelf = false;
        // Identity 1 compares the creator with the main user id and every other identity with the
        // user id; the result goes to the detail screen as "isself".
        if (Token.getUserIdentity() == 1) {
            if (Token.getMainUserId().equals(question.getCreatorID())) {
                isSelf = true;
            }
        } else {
            if (Token.getUserId().equals(question.getCreatorID())) {
                isSelf = true;
            }
        }
        questionDetailIntent.putExtra("isself", isSelf);
        questionDetailIntent
                .putExtra("resutltNum", question.getResutltNumber());
        questionDetailIntent.putExtra("sameNum", question.getSameQueNumber());
        questionDetailIntent.putExtra("QUESTION_ID",
                question.getApID());
        questionDetailIntent.putExtra("usedNum",
                question.getUsedNum());
        // Request code 100 lets onActivityResult add the detail screen's answer increment to this
        // row.
        startActivityForResult(questionDetailIntent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //详情页返回的回答增量，累加到当前条目
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            // Adds the returned "count" to the row's string answer number; for example, "4" plus 2
            // is stored as "6".
            int addNum = data.getExtras().getInt("count");
            if (questionAdapter != null && questionAdapter.getCount() > 0 ) {
                
                int i = addNum + Integer.parseInt(questionAdapter.getItem(selectedPosition).getResutltNumber());
                questionAdapter.getItem(selectedPosition).setResutltNumber("" + i);
            }
        }
        // 提问完成的刷新数据
        if (requestCode == 101 && resultCode == RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Identity 3 and keys other than back get default key handling. For anyone else, back
        // closes the screen and the event is reported as not handled.
        if (Token.getUserIdentity() == 3 || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            finish();
            return false;
        }
    }

    /**
     * 问答列表适配器
     */
    private class QuestionListAdapter extends CommonAdapter<Question> {

        /**
         * Separate loader used only for the avatars in convert.
         */
        private LoaderImage imageLoader = null; // 图片资源。

        public QuestionListAdapter() {
            // Starts with null data, which onDataLoaded reads as nothing loaded yet.
            super(QuestionNewVersionActivity.this.getApplicationContext(), null, R.layout.item_new_questions);
            imageLoader = new LoaderImage(
                    QuestionNewVersionActivity.this.getApplicationContext());
        }

        @Override
        public void convert(int i, ViewHolder v, Question item) {


            NewTagsGridView aimg = v.getView(R.id.forum_aimg);
            imageUrls = item.getImgurl();
            // Splits the comma-separated image string, so "a,b,c" gives three grid cells and null
            // gives none.
            String[] tokens = imageUrls == null ? new String[0] : imageUrls.split(",");
            List<String> temp = new ArrayList<String>();
            for (int j = 0; j < tokens.length; j++) {
                temp.add(tokens[j]);
            }
            // The grid is hidden for a null or empty string, so the single blank token that an
            // empty string splits into is never shown.
            if (imageUrls == null || "".equals(imageUrls)) {
                aimg.setVisibility(View.GONE);
            } else {
                aimg.setVisibility(View.VISIBLE);
                gridAdapter = new GridAdapter(getApplicationContext(), temp, R.layout.item_image_dayi, tokens);
                aimg.setAdapter(gridAdapter);
            }
            UserHeadImage userFace = v.getView(R.id.iv_userface);
            v.setText(R.id.tv_aqname, item.getAqName());
            v.setText(R.id.tv_creatorName, item.getCreatorName());
            v.setText(R.id.tv_createTime, formatDate(item.getCreateTime()));
            v.setText(R.id.tv_with_question, item.getSameQueNumber());
            v.setText(R.id.tv_result_num, item.getResutltNumber());

            TextView descTv = v.getView(R.id.tv_aqdetail);
            LinearLayout linearLayout = v.getView(R.id.ll_aqdetail);
            // The detail block is shown, rendered as HTML, only when the text is non-empty;
            // otherwise its layout is hidden.
            if (!Util.isEmpty(item.getAqDetail())) {
                descTv.setText(Html.fromHtml(item.getAqDetail()));
                linearLayout.setVisibility(View.VISIBLE);
            } else if (Util.isEmpty(item.getAqDetail())) {
                linearLayout.setVisibility(View.GONE);
            }

            // The default avatar is set when loading starts and again on failure, so the row shows
            // it until its own picture arrives.
            imageLoader.displayImageWithListener(userFace, ResBox.getInstance().resourceUserHead(item.getCreatorID()), new ImageLoadingListener() {

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });
        }
    } // end of adapter

    /**
     * 图片适配器
     */
    private class GridAdapter extends CommonAdapter<String> {
        RelativeLayout.LayoutParams layoutParams;
        String[] images;

        public GridAdapter(Context context, List<String> data, int layoutId, String[] images) {
            super(context, data, layoutId);
            this.images = images;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell size is worked out on each call. Take the screen width, subtract the gaps
            // between columns and the grid padding, then divide by the column count. For example,
            // (1080 - 10 × 2 - 0) / 3 = 353 pixels for three columns, no padding and a gap of 10.
            GridView mGridView = (GridView) parent;
            int space = (int) QuestionNewVersionActivity.this.getResources().getDimension(R.dimen.DIMEN_10PX);
            int colum = mGridView.getNumColumns();
            int imgWidth = (screenWidth - space * (colum - 1) - mGridView.getPaddingLeft() - mGridView.getPaddingRight()) / colum;
            // Square cell params kept in a field because convert applies them to the image view.
            layoutParams = new RelativeLayout.LayoutParams(imgWidth, imgWidth);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, ViewHolder v, String item) {
            ImageView iv = v.getView(R.id.iv_imageContent);
            iv.setLayoutParams(layoutParams);
            // Thumbnails request size 200 from appCompressResource; tapping one passes size 600
            // versions of every image.
            imageLoader.displayImageDefaultListener(iv, ResBox.getInstance().appCompressResource(item, 200));
            iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionNewVersionActivity.this, ZoomImageActivity.class);
                    // Builds URLs for all of the row's images, so the zoom screen opens at the
                    // tapped index and can reach the rest.
                    String[] strUrls = new String[images.length];
                    for (int i = 0; i < images.length; i++) {
                        strUrls[i] = ResBox.getInstance().appCompressResource(images[i], 600);
                    }
                    intent.putExtra("urls", strUrls);
                    intent.putExtra("strarrays", images);
                    intent.putExtra("index", position);
                    startActivity(intent);

                }
            });
        }
    }


    /**
     * 选择科目adapter
     */
    private class SubListAdapter extends CommonAdapter<HomeworkSubject> {
        public SubListAdapter(Context context, List<HomeworkSubject> data) {
            super(context, data, R.layout.item_choice_subject);
        }

        @Override
        public void convert(int i, ViewHolder v, HomeworkSubject item) {
            TextView textView = v.getView(R.id.tv_subject);
            textView.setText(item.getSubjectName());
        }
    } // end of adapter
    
    /**
     * 会话消息广播接收，指定类型的消息到达时刷新列表
     */
    public class NewMessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Checks for a missing intent and a missing message before reading the type; only type
            // 507001 reloads the list.
            if (!StringUtil.isEmpty(intent)) {
                ChatMessage chatMessage = (ChatMessage) intent
                        .getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
                if (!StringUtil.isEmpty(chatMessage)) {
                    if ((chatMessage.getType() == 507001)) {
                            QuestionNewVersionActivity.this.onRefresh();
                    }

                }

            }
        }
    } // end of receiver
}
