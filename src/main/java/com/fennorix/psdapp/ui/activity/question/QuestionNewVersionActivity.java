/*
 * Shows a paged, pull-to-refresh list of questions that can be filtered by subject, each row with
 * thumbnails, avatar and answer count. onCreate fills the subject picker with a leading "全部"
 * entry, wires views and listeners, creates QuestionPresenter and requests page 1; the presenter
 * answers through onDataLoaded, which replaces or appends rows. pageIndex and subjectId are the
 * shared paging state: refresh resets the page to 1, load-more advances it, and a failed load
 * steps it back. Event type 12004, session broadcasts of type 507001 and a successful new question
 * also trigger a refresh, and the detail screen's result adds new answers to its row's count.
 */
package com.fennorix.psdapp.ui.activity.question;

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
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ListDataView;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.HomeworkSubject;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.bean.question.Question;
import com.fennorix.psdapp.common.data.EventMessage;
import com.fennorix.psdapp.common.data.SubjectProvider;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.question.QuestionPresenter;
import com.fennorix.psdapp.ui.activity.common.base.MainTabActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.MEmptyView;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.UserHeadImage;
import com.shamanland.fab.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 答疑
 *
 */
public class QuestionNewVersionActivity extends MainTabActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ListDataView<Question> {
    int viewWidth;
    int viewHeight;
    /* 主页面的列表 */
    private RefreshListViewL questionListView = null;
    /* 答疑列表的适配器 */
    private QuestionAdapter questionAdapter = null;
    /**
     * Registered in initAdapters and unregistered in onDestroy; its broadcasts can only trigger a
     * page-1 reload.
     */
    private NewMessageBroadcastReceiver messageReceiver = null;
    /**
     * Created in initAdapters; grid thumbnails load through it, while avatars use
     * QuestionAdapter's own helper.
     */
    private ImageLoader2 imageHelper = null;// 图像获取工具
    /**
     * Rewritten by QuestionAdapter.bindView for every row it binds, so it holds only the most
     * recently bound row's comma-separated list; each ImageGridAdapter keeps its own array for
     * clicks.
     */
    private String imageUrls = "";// 图片url字符串
    /* 逻辑层的业务接口 */
    private QuestionPresenter questionPresenter = null;
    /* 分页相关的属性 */
    private int pageIndex;
    private FloatingActionButton writeButton;
    /* 没有内容时候的空view */
    private MEmptyView emptyView;
    private ImageView myQuestionButton;//跳转我的答疑的按钮
    /**
     * Set when a row is opened and read back in onActivityResult to find the row whose answer
     * count should grow.
     */
    private int selectedPosition;//被选中的答疑项位置
    /**
     * Replaced with a new adapter each time a row with pictures is bound.
     */
    private ImageGridAdapter imageAdapter;//图片GridView的适配器
    // 学科
    private ListView subjectList;
    // 筛选学科
    private Button submitButton;
    // 学科布局
    private RelativeLayout subjectPanel;

    /**
     * Index 0 is the "全部" entry added by loadSubjects; the rest come from SubjectProvider in its
     * order.
     */
    private List<HomeworkSubject> subjects = new ArrayList<HomeworkSubject>();
    // 学科适配器
    private SubjectAdapter subjectAdapter;
    // 内容布局
    private RelativeLayout contentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_new_version);
        //获取手机屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        // screenWidth is set first because ImageGridAdapter sizes its cells from it. Subjects must
        // be loaded before initAdapters hands this list to SubjectAdapter, and findViews must run
        // before initAdapters and setListeners, which use the views it looks up.
        loadSubjects();
        findViews();
        initAdapters();
        setListeners();
        pageIndex = 1;
        // The listeners reach the presenter only on later user events, so creating it after
        // setListeners still precedes any use.
        questionPresenter = new QuestionPresenter(this);
		DisplayMetrics dm1 = this.getResources().getDisplayMetrics();
		viewWidth = dm1.widthPixels;
		viewHeight = dm1.heightPixels - 50;

        // The first request is page 1 with the empty subjectId that the "全部" entry also carries.
        questionPresenter.loadQuestions(pageIndex, subjectId);
    }

    private void loadSubjects() {
        // 从静态数据中获取学科数据
        subjects.addAll(SubjectProvider.getSubjects());
        // The extra entry with an empty id goes to index 0, so the picker lists "全部" first and
        // choosing it sets subjectId back to "", the field's starting value.
        HomeworkSubject homeworkSubject = new HomeworkSubject();
        homeworkSubject.setSubjectId("");
        homeworkSubject.setSubjectName("全部");
        subjects.add(0, homeworkSubject);
    }

    private void findViews() {
        myQuestionButton = (ImageView) findViewById(R.id.img_my_question);
        submitButton = (Button) findViewById(R.id.but_submit);
        this.questionListView = (RefreshListViewL) this
                .findViewById(R.id.refreshListView);
        this.writeButton = (FloatingActionButton) this
                .findViewById(R.id.but_write);
        this.emptyView = (MEmptyView) this.findViewById(R.id.empty_view);
        subjectPanel = (RelativeLayout) findViewById(R.id.rel_vis);
        contentLayout = (RelativeLayout) findViewById(R.id.rel_content);
        subjectList = (ListView) findViewById(R.id.lv_subject);
        // 身份为3时隐藏提问按钮和返回按钮
        if (Token.getUserIdentity() == 3) {
            writeButton.setVisibility(View.GONE);
            setViewVisibility(R.id.btn_back,View.GONE);
        }
    }

    private void initAdapters() {
        questionAdapter = new QuestionAdapter();
        questionListView.setAdapter(questionAdapter);
        questionListView.setdividerHeight(20);
        // 学科数据
        subjectAdapter = new SubjectAdapter(this, subjects);
        subjectList.setAdapter(subjectAdapter);
        emptyView.setBindView(questionListView);

        imageHelper = new ImageLoader2(this.getApplication());
        this.messageReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Priority 100 orders this receiver among ordered-broadcast receivers of the same action;
        // higher values run earlier.
        intentFilter.setPriority(100);
        // Only this session action is received; onReceive reloads page 1 just for messages of type
        // 507001.
        intentFilter.addAction("com.edu.action.broadcast.session");
        this.registerReceiver(messageReceiver, intentFilter);

    }

    private void setListeners() {
        submitButton.setOnClickListener(this);
        myQuestionButton.setOnClickListener(this);
        writeButton.setOnClickListener(this);
        questionListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more asks for the next page with the current subject; onDataLoaded
                // appends it because pageIndex is then above 1, and steps pageIndex back if the
                // result is null. Example: after pages 1 and 2, a failed page-3 load leaves
                // pageIndex at 2.
                QuestionNewVersionActivity.this.pageIndex += 1;
                QuestionNewVersionActivity.this.questionPresenter.loadQuestions(
                        pageIndex, subjectId);
            }
        });
        questionListView.setOnRefreshListener(this);
        questionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                openQuestionDetail(position);
            }
        });
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the empty view reloads the current pageIndex rather than resetting
                // it.
                emptyView.showLoading();
                questionPresenter.loadQuestions(pageIndex, subjectId);
            }
        });
        contentLayout.setOnClickListener(this);
        subjectPanel.setOnClickListener(this);
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Set before onRefresh so onDataLoaded empties the old subject's rows first; when
                // the new subject returns no rows, the adapter is then empty and the empty view is
                // shown instead of stale rows.
                subjectChanged = true;
                emptyView.showLoading();
                subjectPanel.setVisibility(View.GONE);
                HomeworkSubject subject = subjectAdapter
                        .getItem(position);
                subjectId = subject.getSubjectId();
                submitButton.setText(subject.getSubjectName());
                onRefresh();
            }
        });

    }

    /**
     * Events of type 12004 reload page 1; any other type is ignored.
     */
    public void onEventMainThread(EventMessage event) {
        if (event.getType() == 12004) {
            onRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initAdapters, so the receiver stays active until the
        // activity is destroyed.
        unregisterReceiver(messageReceiver);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes onDataLoaded replace the rows with setData instead of appending.
        this.pageIndex = 1;
        questionPresenter.loadQuestions(pageIndex, subjectId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden each time the screen comes back, so a picker left open before leaving is closed
        // on return.
        if (subjectPanel != null) {
            subjectPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataLoaded(List<Question> data) {

        // The clear runs before any branch below, so the previous subject's rows are gone before
        // the new result is applied.
        if (subjectChanged) {
            questionAdapter.clear();
            subjectChanged = false;
        }
        // Ends the pull-to-refresh indicator for every outcome, failures included.
        this.questionListView.stopRefreshing();
        // A null list means the request failed; rows already shown are kept, the load-more
        // state ends and the page number steps back, otherwise the error view is shown.
        if (data == null) {
            if (this.questionAdapter.getData() != null) {
                if (this.pageIndex > 1) {
                    this.pageIndex -= 1;
                }
                questionListView.onLoadComplete();
                this.showTip("网络请求错误");
            } else {
                emptyView.showError();
                this.showTip("网络请求错误");
            }
        } else if (data.size() == 0) {
            // An empty page ends loading; the empty view appears only when the adapter also has no
            // rows, so an empty later page keeps earlier rows visible.
            questionListView.onLoadComplete();
            if (questionAdapter != null && (questionAdapter.getData() == null
                    || questionAdapter.getData().size() == 0)) {
                emptyView.showEmpty();
            }
        } else {
            emptyView.showContent();
            // Page 1 replaces all rows; later pages are appended.
            if (this.pageIndex == 1) {
                if (data.size() != 0) {
                    questionListView.onLoadComplete();
                    questionAdapter.setData(data);
                }
            } else {
                questionAdapter.addData(data);
                questionListView.onLoadComplete();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_submit:
                // The subject button toggles the picker panel open and closed.
                if (subjectPanel.getVisibility() == View.VISIBLE) {
                    subjectPanel.setVisibility(View.GONE);
                } else {
                    subjectPanel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.relativeLayout1:
                subjectPanel.setVisibility(View.GONE);
                break;
            case R.id.but_write:
                showToast("200003");
                Intent build = new Intent(this, NewQuestionActivity.class);
                // Request code 101 makes onActivityResult reload page 1 when the new-question
                // screen finishes with RESULT_OK.
                startActivityForResult(build, 101);
                break;
            case R.id.img_my_question:// 我的答疑按钮
                Intent intent = new Intent(this, MyQuestionActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Formats a millisecond timestamp as year-month-day in the device's default time zone; e.g. 0
     * gives 1970-01-01 on a device set to UTC.
     */
    public static String formatDate(long times) {
        return DateFormat.format("yyyy-MM-dd", times).toString();
    }

    private void openQuestionDetail(int position) {
        // The list position is used directly as the adapter index and stored so onActivityResult
        // can update the same row.
        Question question = questionAdapter.getItem(position);
        selectedPosition = position;
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        // Identity 1 compares the creator with the main user id and every other identity with the
        // current user id; the result tells the detail screen whether the question is the viewer's
        // own.
        if (Token.getUserIdentity() == 1) {
            intent.putExtra("isself", Token.getMainUserId().equals(
                    question.getCreatorID()));// 是否是本人创建
        } else {
            intent.putExtra("isself", Token.getUserId().equals(
                    question.getCreatorID()));// 是否是本人创建

        }

        intent.putExtra("resutltNum", question.getResutltNumber());// 传值,答案个数
        intent.putExtra("sameNum", question.getSameQueNumber()); // 传值,相同问题的个数
        intent.putExtra("QUESTION_ID", question.getApID());
        intent.putExtra("usedNum", question.getUsedNum());
        // Request code 100 routes the detail screen's result to the answer-count update in
        // onActivityResult.
        this.startActivityForResult(intent, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    Bundle b = data.getExtras(); // data为详情页回传的Intent
                    int count = b.getInt("count");// 答案条数
                    if (questionAdapter != null && questionAdapter.getCount() > 0) {
                        Question item = questionAdapter.getItem(selectedPosition);
                        // The detail screen returns how many answers were added; the row's count
                        // string is parsed, increased and written back, e.g. "3" with count 2
                        // becomes "5".
                        int num = Integer.parseInt(item.getResutltNumber());
                        num += count;
                        item.setResutltNumber("" + num);

                    }
                }
            }
        }
        if (requestCode == 101) {
            if (resultCode == RESULT_OK) {
                onRefresh();
            }
        }
    }

    public class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ChatMessage newMessage = (ChatMessage) intent
                    .getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
            // Only session messages of type 507001 reload the list; other types are ignored.
            if (newMessage.getType() == 507001) {
                onRefresh();

            }
        }
    }

    // 返回键：身份为3时交由父类处理，否则直接结束页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Token.getUserIdentity() == 3 || keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        } else {
            finish();
            return false;
        }
    }

    /**
     * 答疑主页面列表的适配器
     *
     */
    private class QuestionAdapter extends BaseListAdapter<Question> {

        /**
         * A loader separate from the activity's, built on the application context and used here
         * only for avatars.
         */
        private ImageLoader2 imageHelper = null;// 图像获取工具

        public QuestionAdapter() {
            super(QuestionNewVersionActivity.this.getApplicationContext(), null,
                    R.layout.item_new_questions);
            this.imageHelper = new ImageLoader2(QuestionNewVersionActivity.this
                    .getApplicationContext());
        }

        @Override
        public void bindView(int position, ViewHolder viewHolder, Question data) {
            // 照片
            NewTagsGridView imagegridView = (NewTagsGridView) viewHolder.getView(R.id.forum_aimg);
            //图片url字符串
            imageUrls = data.getImgurl();
            // A null url string yields no images; otherwise it is split on commas, e.g.
            // "a.jpg,b.jpg" gives two entries. The grid is shown only for a non-empty string.
            final String[] strarray = imageUrls != null ? imageUrls.split(",") : new String[0];
            List<String> list = new ArrayList<>();
            for (int i = 0; i < strarray.length; i++) {
                list.add(strarray[i]);
            }
            if (imageUrls != null && !"".equals(imageUrls)) {
                imagegridView.setVisibility(View.VISIBLE);
                // Each row gets a fresh grid adapter holding this row's own array, so tapping a
                // picture opens that row's pictures.
                imageAdapter = new ImageGridAdapter(getApplicationContext(),list, R.layout.item_image_dayi, strarray);
                imagegridView.setAdapter(imageAdapter);
            } else {
                imagegridView.setVisibility(View.GONE);
            }

            UserHeadImage headImageView = viewHolder.getView(R.id.iv_userface);

            viewHolder
                    .setText(R.id.tv_aqname, data.getAqName());

            viewHolder.setText(R.id.tv_creatorName, data.getCreatorName());
            viewHolder.setText(R.id.tv_createTime,
                    formatDate(data.getCreateTime()));
            viewHolder.setText(R.id.tv_with_question,
                    data.getSameQueNumber());
            viewHolder.setText(R.id.tv_result_num, data.getResutltNumber());
            //设置答疑内容
            TextView aqDetail = viewHolder.getView(R.id.tv_aqdetail);
            LinearLayout llAqDetail =(LinearLayout) viewHolder.getView(R.id.ll_aqdetail);
			// HTML in the detail text is rendered, and an empty detail hides its whole container.
			if (!StringUtils.isEmpty(data.getAqDetail())) {
				aqDetail.setText(Html.fromHtml(data.getAqDetail()));
                llAqDetail.setVisibility(View.VISIBLE);

			} else if (StringUtils.isEmpty(data.getAqDetail())) {
                llAqDetail.setVisibility(View.GONE);
			}

            // 加载用户头像
            this.imageHelper.displayHeadImage(headImageView,
                    ResBox.getInstance().resourceUserHead(
                            data.getCreatorID()),
                    new ImageLoadingListener() {

                        // The default avatar is shown while loading and kept if loading fails; a
                        // completed load leaves the loaded image in place.
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            UserHeadImage imageView = (UserHeadImage) view;
                            imageView.setImageResource(R.drawable.def_user);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            UserHeadImage imageView = (UserHeadImage) view;
                            imageView.setImageResource(R.drawable.def_user);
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
    }

    /**
     * 答疑扩展图片显示GridView自定义Adapter
     *
     */
    private class ImageGridAdapter extends BaseListAdapter<String> {
        /**
         * Square cell size, rebuilt in getView and applied to the image in bindView.
         */
        RelativeLayout.LayoutParams layoutParams;
        /**
         * The row's full url list, used to open all its pictures in the zoom view.
         */
        String[] imageUrls;

        public ImageGridAdapter(Context context, List<String> list, int resource, String[] imageUrls) {
            super(context, list, resource);
            this.imageUrls = imageUrls;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each cell is square, sized from screenWidth less the gaps and paddings; e.g. width
            // 1080, 3 columns, spacing 10 and padding 20 per side give (1080 - 20 - 40) / 3 = 340.
            GridView grid = (GridView) parent;
            //列之间的距离
            int horizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            //求得列的个数
            int columnCount = grid.getNumColumns();
            //根据列数、列间距，填充的屏幕宽度和gridview的左右padding求得列宽
            int columnWidth = (screenWidth - (columnCount - 1) * horizontalSpacing - grid
                    .getPaddingLeft() - grid.getPaddingRight()) / columnCount;
            //item的布局为RelativeLayout，没有宽高的属性，需用LayoutParams布置其宽高
            layoutParams = new RelativeLayout.LayoutParams(columnWidth, columnWidth);
            // The params built above are stored in the field that bindView applies to the image.
            return super.getView(position, convertView, parent);
        }


        @Override
        public void bindView(final int position, ViewHolder viewHolder,
                      String data) {
            ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_imageContent);
            imageView.setLayoutParams(layoutParams);
            // Thumbnails request size 200; a tap sends size-600 urls for every picture of the row
            // plus the tapped position.
            imageHelper.displayImage(imageView,
                    ResBox.getInstance().appCompressResource(data,200));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(QuestionNewVersionActivity.this, ZoomImageActivity.class);
                    String[] strUrls = new String[imageUrls.length];
                    for (int i = 0; i < imageUrls.length; i++) {
                        strUrls[i] = ResBox.getInstance().appCompressResource(imageUrls[i],600);
                    }
                    // 相册浏览
                    intent.putExtra("urls", strUrls);
                    intent.putExtra("strarrays", imageUrls);
                    intent.putExtra("index", position);
                    QuestionNewVersionActivity.this.startActivity(intent);
                }
            });
        }
    }



    /**
     * 学科适配器
     *
     */
    private class SubjectAdapter extends BaseListAdapter<HomeworkSubject> {
        /**
         * Binds the shared subjects list, so the "全部" entry shows first.
         */
        public SubjectAdapter(Context context, List<HomeworkSubject> listData) {
            super(context, listData, R.layout.item_choice_subject);
        }

        @Override
        public void bindView(int position, ViewHolder viewHolder,
                      HomeworkSubject data) {
            TextView tv = viewHolder.getView(R.id.tv_subject);
            tv.setText(data.getSubjectName());
        }

    }

    /**
     * An empty id is the starting filter and the one carried by the "全部" entry.
     */
    private String subjectId = "";// 选择的学科
    /**
     * Filled in onCreate from the display width and used by ImageGridAdapter to size cells.
     */
    private int screenWidth;
    /**
     * Set by a subject pick and cleared by the next onDataLoaded once the rows are emptied.
     */
    private boolean subjectChanged = false; // 学科是否改变
}
