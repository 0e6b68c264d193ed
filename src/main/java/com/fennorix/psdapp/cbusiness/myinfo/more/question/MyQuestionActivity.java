/*
 * Shows the signed-in user's question list in pages and lets the user switch between three tabs:
 * my questions, my answers and question messages. All loading goes through MyQuestionPresenter,
 * which calls back showQuestions, showEmpty or showError. Two fields carry the request state
 * between calls: currPage and typeFilter. Refresh, retry and tab taps reset the page to 1, and
 * load-more advances it. QuestionListAdapter renders each row with a nested GridAdapter for the
 * question's images. Tapping a row opens the question detail, and tapping an image opens a zoom
 * view over all of that question's images.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.Question;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的答疑列表
 *
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener, MyQuestionView {
    /**
     * Assigned by MyQuestionActivity_ViewBinding and switched between empty, error and success
     * states by the view callbacks below.
     */
    @BindView(R.id.page_state)
    PageStateView mPageState;
    private QuestionListAdapter questionAdapter;
    private TextView scoreTab;
    private TextView evaluateTab;
    private TextView paperTab;
    private TextView titleView;
    private RefreshListViewL refreshListView;
    private MyQuestionPresenter presenter;
    private List<Question> questions = new ArrayList<>();
    private LoaderImage imageLoader = null;
    /**
     * Page number sent with every request. It is reset to 1 on refresh, retry and tab change,
     * raised by load-more, and lowered again by showError when a later page fails.
     */
    private int currPage = 1;
    /**
     * Request type taken from the tab comments: 1 my questions, 2 my answers, 3 question messages.
     * convert also reads it to hide the report icon on type 2.
     */
    private int typeFilter = 1;
    /**
     * imgUrl and imageUrls are scratch values that each convert call overwrites, so they only ever
     * hold the most recently bound row's images.
     */
    private String imgUrl = "";
    private GridAdapter gridAdapter;
    private String[] imageUrls;

    /**
     * initViews must run first because initData and initListeners use the views it looks up.
     * initData already sends the first request before the listeners are attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        initViews();
        initData();
        initListeners();
        recordFunctionStat("200005");
    }

    private void initViews() {
        imageLoader = new LoaderImage(getApplication());
        this.paperTab = (TextView) findViewById(R.id.tv_subject_paper);
        this.scoreTab = (TextView) findViewById(R.id.tv_subject_score);
        this.evaluateTab = (TextView) findViewById(R.id.tv_subject_evaluate);
        titleView = (TextView) findViewById(R.id.tv_com_title);
        this.refreshListView = (RefreshListViewL) findViewById(R.id.listView);
    }

    private void initData() {
        titleView.setText("我的答疑");
        this.paperTab.setText("我的答疑");
        this.scoreTab.setText("我的回答");
        this.evaluateTab.setText("答疑消息");
        this.evaluateTab.setVisibility(View.GONE);
        this.paperTab.setClickable(true);
        // Rows are separated by a gap in the page background color, with the same 10px dimension
        // the image grid uses for column spacing.
        refreshListView.setDivider(getResources().getDrawable(R.color.pageBgColor));
        refreshListView.setdividerHeight((int) getResources().getDimension(R.dimen.DIMEN_10PX));
        questionAdapter = new QuestionListAdapter(this, questions);
        refreshListView.setAdapter(questionAdapter);
        presenter = new MyQuestionPresenter(this, this);
        // First load is page 1 of type 1, matching the my-questions tab that initData labels
        // first.
        presenter.loadQuestions(currPage, typeFilter);
    }

    private void initListeners() {
        this.evaluateTab.setOnClickListener(this);
        this.paperTab.setOnClickListener(this);
        this.scoreTab.setOnClickListener(this);
        // Retry button of the error or empty state reloads from page 1 with the current tab's
        // type.
        mPageState.setClickListener(new BtnClickListener() {
            @Override
            public void onRefresh() {
                currPage = 1;
                presenter.loadQuestions(currPage, typeFilter);
            }

            @Override
            public void onSkip() {

            }
        });

        refreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currPage = 1;
                presenter.loadQuestions(currPage, typeFilter);
            }
        });

        refreshListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request is sent. If the request fails, showError
                // undoes this step so the same page is asked for again.
                currPage += 1;
                presenter.loadQuestions(currPage, typeFilter);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three tabs are reset to the normal color first, so only the tapped tab ends up
        // highlighted.
        resetTabColors();
        switch (v.getId()) {
            case R.id.tv_subject_paper:
                // 我的答疑
                typeFilter = 1;
                currPage = 1;
                paperTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestions(currPage, typeFilter);
                break;
            case R.id.tv_subject_score:
                // 我的回答
                typeFilter = 2;
                currPage = 1;
                scoreTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestions(currPage, typeFilter);
                break;
            case R.id.tv_subject_evaluate:
                // 答疑消息
                typeFilter = 3;
                currPage = 1;
                evaluateTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestions(currPage, typeFilter);
                break;
        }
    }

    private void resetTabColors() {
        scoreTab.setTextColor(getResources().getColor(R.color.top_color));
        paperTab.setTextColor(getResources().getColor(R.color.top_color));
        evaluateTab.setTextColor(getResources().getColor(R.color.top_color));
    }

    /**
     * A callback on page 1 means a refresh found nothing, so the list and adapter are emptied and
     * the empty state is shown. On later pages the existing rows stay, and only the load-more
     * footer is stopped and a "no more data" toast is shown. currPage is left as it is here.
     */
    @Override
    public void showEmpty() {
        if (currPage == 1) {
            refreshListView.stopRefresh();
            questions.clear();
            questionAdapter.clear();
            mPageState.showEmpty();
        } else {
            refreshListView.onLoadMoreComplete();
            showToast2("没有更多数据了");
        }
    }

    /**
     * A failure could come from either a refresh or a load-more, so both indicators are stopped.
     * Example: a load-more from page 2 sets currPage to 3; if that request fails, currPage goes
     * back to 2.
     */
    @Override
    public void showError() {
        if (currPage > 1) {
            currPage--;
        }
        refreshListView.stopRefresh();
        refreshListView.onLoadMoreComplete();
        mPageState.showError();
    }

    /**
     * Page 1 replaces both the local list and the adapter's data, as after a refresh or tab
     * change. Later pages append to both.
     */
    @Override
    public void showQuestions(List<Question> data) {
        mPageState.showSuccess();
        if (currPage == 1) {
            refreshListView.stopRefresh();
            questions.clear();
            questions.addAll(data);
            questionAdapter.setData(data);
        } else {
            refreshListView.onLoadMoreComplete();
            questions.addAll(data);
            questionAdapter.addData(data);
        }
    }

    /**
     * Works out whether the current user created the question. When Token reports identity 1, the
     * main user id is compared with the creator id; otherwise the plain user id is used. The
     * question id and this flag go to QuestionDetailActivity under the request code 100.
     */
    private void openDetail(Question question) {
        boolean selfSend;
        if (Token.getUserIdentity() == 1) {
            selfSend = Token.getMainUserId().equals(question.getCreatorID());
        } else {
            selfSend = Token.getUserId().equals(question.getCreatorID());
        }

        Intent intent = new Intent(this, QuestionDetailActivity.class);
        intent.putExtra("QUESTION_ID", question.getApID());
        intent.putExtra("isself", selfSend);
        startActivityForResult(intent, 100);
    }

    /**
     * 时间格式化
     */
    public static String formatTime(long time) {
        // Turns a millisecond timestamp into a year-month-day hour:minute string for the row's
        // time label.
        return DateFormat.format("yyyy-MM-dd kk:mm", time).toString();
    }

    /**
     * Binds one Question per row from item_questions. It also builds a fresh image grid for each
     * row it binds.
     */
    private class QuestionListAdapter extends CommonAdapter<Question> {
        private LoaderImage imageLoader = null;

        public QuestionListAdapter(Context context, List<Question> datas) {
            super(context, datas, R.layout.item_questions);
            imageLoader = new LoaderImage(getApplicationContext());
        }

        @Override
        public void convert(int position, ViewHolder holder, final Question question) {
            NewTagsGridView mGridView = (NewTagsGridView) holder.getView(R.id.forum_aimg);
            // The image field is a comma-separated URL list. For example, "a,b" gives two grid
            // cells. When the field is null the array is empty, and when it is null or empty the
            // grid is hidden.
            imgUrl = question.getImgurl();
            if (imgUrl != null) {
                imageUrls = imgUrl.split(",");
            } else {
                imageUrls = new String[0];
            }
            List<String> urls = new ArrayList<>();
            for (int k = 0; k < imageUrls.length; k++) {
                urls.add(imageUrls[k]);
            }
            if (imgUrl != null && !"".equals(imgUrl)) {
                mGridView.setVisibility(View.VISIBLE);
                // A new GridAdapter is made on every bind, so a recycled row never keeps the
                // previous question's images.
                gridAdapter = new GridAdapter(getApplicationContext(), urls, R.layout.item_image);
                mGridView.setAdapter(gridAdapter);
            } else {
                mGridView.setVisibility(View.GONE);
            }
            // The answer button is hidden on every row of this screen.
            holder.getView(R.id.but_answer).setVisibility(View.GONE);
            View img_report = holder.getView(R.id.img_report);
            // The report icon is hidden on the my-answers tab (type 2) and shown on the other two
            // tabs.
            if (typeFilter == 2) {
                img_report.setVisibility(View.GONE);
            } else {
                img_report.setVisibility(View.VISIBLE);
            }
            UserHeadImage headImage = (UserHeadImage) holder.getView(R.id.iv_userface);
            holder.setText(R.id.tv_aqname, question.getAqName());
            holder.setText(R.id.tv_creatorName, question.getCreatorName());
            holder.setText(R.id.tv_createTime, formatTime(question.getCreateTime()));
            holder.setText(R.id.tv_with_question, question.getSameQueNumber() + "同问");
            holder.setText(R.id.tv_result_num, question.getResutltNumber() + "回答");
            TextView content = (TextView) holder.getView(R.id.tv_aqdetail);
            // The detail text is rendered as HTML. An empty detail explicitly clears the text, so
            // a recycled row does not keep the previous question's content.
            if (!Util.isEmpty(question.getAqDetail())) {
                content.setText(Html.fromHtml(question.getAqDetail()));
            } else {
                content.setText("");
            }
            // The avatar URL is built from the creator id. If loading fails, the default user
            // drawable is shown; the other loader callbacks do nothing.
            imageLoader.displayImageWithListener(headImage,
                    ResBox.getInstance().resourceUserHead(question.getCreatorID()),
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ((UserHeadImage) view).setImageResource(R.drawable.def_user);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
            // The listener is set again on each bind with the current question captured, so a
            // recycled row opens the question it is now showing.
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    openDetail(question);
                }
            });
        }
    }

    /**
     * Image grid for a single question. It sizes every cell as a square that fits the grid's
     * column count.
     */
    private class GridAdapter extends CommonAdapter<String> {
        RelativeLayout.LayoutParams layoutParams;
        private final List<String> gridUrls;

        public GridAdapter(Context context, List<String> datas, int layoutId) {
            super(context, datas, layoutId);
            gridUrls = datas;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView mGrid = (GridView) parent;
            int mColSpace = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int mNumCols = mGrid.getNumColumns();
            int mScreenWidth = mGrid.getWidth();
            // Cell width is the grid width minus the gaps between columns and the side padding,
            // split evenly across the columns. Example: width 700, 3 columns, 10 spacing, padding
            // 20 and 20 gives (700 - 20 - 20 - 20) / 3 = 213.
            int mItemWidth = (mScreenWidth - mColSpace * (mNumCols - 1) - mGrid.getPaddingLeft() - mGrid.getPaddingRight()) / mNumCols;
            // The size is stored in a field so that convert can apply it. It is assigned before
            // super.getView runs.
            layoutParams = new RelativeLayout.LayoutParams(mItemWidth, mItemWidth);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void convert(final int position, ViewHolder holder, String item) {
            ImageView union_Img = (ImageView) holder.getView(R.id.iv_imageContent);
            union_Img.setLayoutParams(layoutParams);
            // The cell shows the resource that appCompressResource builds from the URL with 200.
            // The zoom view below asks for it with 600 instead.
            imageLoader.displayImageDefault((ImageView) holder.getView(R.id.iv_imageContent), ResBox.getInstance().appCompressResource(item, 200));
            union_Img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyQuestionActivity.this, ZoomImageActivity.class);

                    // Every image URL of this question is passed, together with the tapped
                    // position, so the zoom screen opens on the tapped image and can move to the
                    // others.
                    String[] urls = new String[gridUrls.size()];
                    for (int k = 0; k < gridUrls.size(); k++) {
                        urls[k] = ResBox.getInstance().appCompressResource(gridUrls.get(k), 600);
                    }
                    intent.putExtra("urls", urls);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }
    }
}
