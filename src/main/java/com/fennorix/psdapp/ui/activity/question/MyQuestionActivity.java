/*
 * Shows a paged list of questions for a query type chosen by tabs. Loads go through
 * QuestionListPresenter with the current pageNo and queryType. The presenter answers through
 * onQuestionsLoaded, onNoData or onLoadFailed, and each of these reads pageNo to decide whether to
 * replace or append rows and which loading indicator to stop. Pull-to-refresh and tab clicks reset
 * pageNo to 1, load-more raises it before asking, and a failure lowers it again. Each row shows
 * question text, an avatar and an optional image grid that opens a zoom screen. Tapping a row
 * opens the detail screen.
 */
package com.fennorix.psdapp.ui.activity.question;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.view.question.QuestionListView;
import com.fennorix.psdapp.bean.question.Question;
import com.fennorix.psdapp.common.image.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.question.QuestionListPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.activity.common.camera.ZoomImageActivity;
import com.fennorix.psdapp.ui.view.common.LoadMoreListView;
import com.fennorix.psdapp.ui.view.common.NewTagsGridView;
import com.fennorix.psdapp.ui.view.common.RefreshListViewL;
import com.fennorix.psdapp.ui.view.common.UserHeadImage;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的答疑
 */
public class MyQuestionActivity extends BaseActivity implements View.OnClickListener, QuestionListView {
    private TextView titleView,paperTab,scoreTab,evaluateTab;
    private RefreshListViewL listView;
    /**
     * Mirrors the adapter's rows; every load updates this list and the adapter together so they
     * stay in step.
     */
    private List<Question> questions = new ArrayList<>();
    private QuestionAdapter questionAdapter;
    private QuestionListPresenter presenter;
    private ImageLoader2 imageLoader = null;
    /**
     * These two fields are overwritten by every row bind, so they only describe the row currently
     * being bound.
     */
    private String[] imageUrls;
    private String imgUrl = "";
    private ImageGridAdapter imageAdapter;
    /**
     * One-based page counter; the value 1 means the next result replaces the list instead of
     * appending to it.
     */
    private int pageNo = 1;
    /**
     * Set by the tabs: 1 for the paper tab, 2 for the score tab, 3 for the evaluate tab.
     */
    private int queryType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        initViews();
        initData();
        initListeners();
        showToast("200005");
    }

    private void initViews() {
        imageLoader = new ImageLoader2(this.getApplication());
        paperTab = (TextView) findViewById(R.id.tv_subject_paper);
        scoreTab = (TextView) findViewById(R.id.tv_subject_score);
        evaluateTab = (TextView) findViewById(R.id.tv_subject_evaluate);
        titleView = (TextView) findViewById(R.id.tv_com_title);
        listView = (RefreshListViewL) findViewById(R.id.listView);
    }

    private void initData() {
        titleView.setText("我的答疑");
        paperTab.setText("我的答疑");
        scoreTab.setText("我的回答");
        evaluateTab.setText("答疑消息");
        // The third tab is hidden, but its click listener is still registered below.
        evaluateTab.setVisibility(View.GONE);
        paperTab.setClickable(true);
        listView.setDivider(getResources().getDrawable(R.color.pageBgColor));
        listView.setdividerHeight((int) getResources().getDimension(R.dimen.DIMEN_10PX));//分割线
        questionAdapter = new QuestionAdapter(this, questions);
        listView.setAdapter(questionAdapter);
        presenter = new QuestionListPresenter(this, this);
        // First page of type 1 is requested before the listeners are attached.
        presenter.loadQuestions(pageNo, queryType);
    }

    private void initListeners() {
        evaluateTab.setOnClickListener(this);
        paperTab.setOnClickListener(this);
        scoreTab.setOnClickListener(this);
        listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                presenter.loadQuestions(pageNo, queryType);
            }
        });
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request so the handlers see which page answered;
                // onLoadFailed steps it back, e.g. a failed page 3 returns pageNo to 2 and the
                // next load-more asks for 3 again.
                pageNo += 1;
                presenter.loadQuestions(pageNo, queryType);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All tabs are reset to the default color first, so only the clicked one ends up blue.
        resetTabColors();
        switch (v.getId()) {
            case R.id.tv_subject_paper:
                queryType = 1;
                // Switching type starts again at page 1, so the result replaces the previous tab's
                // rows rather than appending to them.
                pageNo = 1;
                paperTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestions(pageNo, queryType);
                break;
            case R.id.tv_subject_score:
                queryType = 2;
                pageNo = 1;
                scoreTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestions(pageNo, queryType);
                break;
            case R.id.tv_subject_evaluate:
                queryType = 3;
                pageNo = 1;
                evaluateTab.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestions(pageNo, queryType);
                break;
        }
    }

    private void resetTabColors() {
        scoreTab.setTextColor(getResources().getColor(R.color.top_color));
        paperTab.setTextColor(getResources().getColor(R.color.top_color));
        evaluateTab.setTextColor(getResources().getColor(R.color.top_color));
    }

    @Override
    public void onNoData() {
        // An empty first page means the current query has no rows at all, so old rows are cleared;
        // an empty later page only means the end of the list was reached.
        if (pageNo == 1) {
            listView.refreshComplete();
            questions.clear();
            questionAdapter.clearData();
            showTip("没有内容呦");
        } else {
            listView.loadMoreComplete();
            showTip("没有更多数据了");
        }
    }

    @Override
    public void onLoadFailed() {
        // Both indicators are stopped because the failed request could have come from either
        // refresh or load-more.
        listView.refreshComplete();
        listView.loadMoreComplete();
        // The guard keeps pageNo at 1 or more after a failed first page.
        if (pageNo > 1) {
            pageNo -= 1;
        }
        showTip("加载失败");
    }

    @Override
    public void onQuestionsLoaded(List<Question> list) {
        if (pageNo == 1) {
            listView.refreshComplete();
            questions.clear();
            questions.addAll(list);
            questionAdapter.setData(list);
        } else {
            listView.loadMoreComplete();
            questions.addAll(list);
            questionAdapter.addData(list);
        }
    }

    /**
     * 跳转
     */
    private void openDetail(Question question) {
        boolean isSelf;
        // Identity 1 compares the creator with the main user id, other identities with the user
        // id; the result tells the detail screen whether the question is the viewer's own.
        if (Token.getUserIdentity() == 1) {
            isSelf = Token.getMainUserId().equals(question.getCreatorID());
        } else {
            isSelf = Token.getUserId().equals(question.getCreatorID());
        }
        Intent intent = new Intent(this, QuestionDetailActivity.class);
        intent.putExtra("QUESTION_ID", question.getApID());
        intent.putExtra("isself", isSelf);
        startActivityForResult(intent, 100);
    }

    private class QuestionAdapter extends BaseListAdapter<Question> {
        /**
         * Separate loader built with the application context and used for avatars; the image grid
         * uses the activity's loader instead.
         */
        private ImageLoader2 imageLoader = null;

        public QuestionAdapter(Context context, List<Question> list) {
            super(context, list, R.layout.item_questions);
            imageLoader = new ImageLoader2(MyQuestionActivity.this.getApplicationContext());
        }

        @Override
        public void bindView(int position, ViewHolder vh, final Question question) {
            //适放图片
            NewTagsGridView topicImg = (NewTagsGridView) vh.getView(R.id.forum_aimg);
            imgUrl = question.getImgurl();
            // Comma-separated URLs, e.g. "a.jpg,b.jpg" gives two entries; null gives none. An
            // empty string splits into one empty entry, but the check below hides the grid in that
            // case.
            imageUrls = imgUrl == null ? new String[0] : imgUrl.split(",");
            //设置九图之类
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < imageUrls.length; i++) {
                urls.add(imageUrls[i]);
            }
            if (imgUrl == null || "".equals(imgUrl)) {
                topicImg.setVisibility(View.GONE);
            } else {
                topicImg.setVisibility(View.VISIBLE);
                // A new grid adapter is built on every bind, and the shared field keeps only the
                // last one.
                imageAdapter = new ImageGridAdapter(getApplicationContext(), urls, R.layout.item_image);
                topicImg.setAdapter(imageAdapter);
            }
            Button answerBtn = (Button) vh.getView(R.id.but_answer);
            answerBtn.setVisibility(View.GONE);
            View reportTv = vh.getView(R.id.img_report);
            // The report icon is hidden only while the score tab (type 2) is shown.
            if (queryType == 2) {
                reportTv.setVisibility(View.GONE);
            } else {
                reportTv.setVisibility(View.VISIBLE);
            }
            UserHeadImage headImg = (UserHeadImage) vh.getView(R.id.iv_userface);
            vh.setText(R.id.tv_aqname, question.getAqName());
            vh.setText(R.id.tv_creatorName, question.getCreatorName());
            vh.setText(R.id.tv_createTime, formatTime(question.getCreateTime()));
            vh.setText(R.id.tv_with_question, question.getSameQueNumber() + "同问");
            vh.setText(R.id.tv_result_num, question.getResutltNumber() + "回答");
            TextView aqDetailTv = (TextView) vh.getView(R.id.tv_aqdetail);
            if (!StringUtils.isEmpty(question.getAqDetail())) {
                // The detail text is parsed as HTML; the empty branch clears the view so a
                // recycled row does not keep another question's text.
                aqDetailTv.setText(Html.fromHtml(question.getAqDetail()));
            } else {
                aqDetailTv.setText("");
            }

            //加载头像，失败时显示默认头像
            imageLoader.displayImage(headImg, ResBox.getInstance().resourceUserHead(question.getCreatorID()), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    UserHeadImage headImage = (UserHeadImage) view;
                    headImage.setImageResource(R.drawable.def_user);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
            // The listener is set again on every bind so a recycled row opens the question it now
            // shows, not an earlier one.
            vh.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openDetail(question);
                }
            });
        }
    }

    private class ImageGridAdapter extends BaseListAdapter<String> {
        /**
         * Recomputed on every getView call and then applied to the image in bindView.
         */
        RelativeLayout.LayoutParams itemLayoutParams;
        private final List<String> urls;

        public ImageGridAdapter(Context context, List<String> list, int item) {
            super(context, list, item);
            this.urls = list;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GridView gridView = (GridView) parent;
            int space = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int numColumns = gridView.getNumColumns();
            // Splits the grid's inner width evenly after removing the gaps, e.g. width 700,
            // padding 10+10, 3 columns, space 10: (700 - 20 - 10 - 10) / 3 = 220; the params are
            // square, 220 by 220.
            int width = (gridView.getWidth() - space * (numColumns - 1) - gridView.getPaddingLeft() - gridView.getPaddingRight()) / numColumns;
            itemLayoutParams = new RelativeLayout.LayoutParams(width, width);
            return super.getView(position, convertView, parent);
        }

        @Override
        public void bindView(final int position, ViewHolder vh, String str) {
            final ImageView imageContentView = (ImageView) vh.getView(R.id.iv_imageContent);
            imageContentView.setLayoutParams(itemLayoutParams);
            // Thumbnails ask for a 200 compressed size, while the zoom list built on click asks
            // for 600.
            imageLoader.displayImage((ImageView) vh.getView(R.id.iv_imageContent), ResBox.getInstance().appCompressResource(str, 200));
            imageContentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyQuestionActivity.this, ZoomImageActivity.class);
                    // The full URL list is converted when the image is clicked, so the zoom screen
                    // can page through every image of the question.
                    String[] list = new String[urls.size()];
                    for (int i = 0; i < urls.size(); i++) {
                        list[i] = ResBox.getInstance().appCompressResource(urls.get(i), 600);
                    }
                    intent.putExtra("urls", list);
                    // The grid position is also the index into the zoom list, since both are built
                    // in urls order.
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });
        }
    }


    //------------- 工具方法 --------------------

    public static String formatTime(long time) {
        // Takes epoch milliseconds and formats them in the device's default time zone.
        String result = DateFormat.format("yyyy-MM-dd kk:mm", time).toString();
        return result;
    }


}
