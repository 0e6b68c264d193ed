/*
 * Shows the signed-in user's questions as a paged, pull-to-refresh list with three tab types, and
 * opens detail, report or zoomed-image screens from a row. Loading goes through
 * MyQuestionPresenter, which answers through the MyQuestionView callbacks fillData, loadfinal and
 * loadfila. The fields currPage and questiontype are shared by the tab clicks, the refresh
 * listener and those callbacks. Together they decide which page and type is requested, and whether
 * the next result replaces or extends the questions list behind the adapter.
 */
package com.fennorix.psdapp.bus.question.myquestion;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.photo.ZoomImageActivity;
import com.fennorix.psdapp.bus.question.QuestionDetailActivity;
import com.fennorix.psdapp.bus.question.ReportActivity;
import com.fennorix.psdapp.entity.Question;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.NewTagsGridView;
import com.fennorix.psdapp.view.UserHeadImage;
import com.fennorix.psdapp.view.customlistview.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionActivity extends BanhaiActivity implements View.OnClickListener ,MyQuestionView{
    private TextView tv_subject_paper,tv_subject_score,tv_subject_evaluate,tv_com_title;
    private static final int DATA_CHANGE = 100;
    /**
     * Adapter index of the question last opened in the detail screen, after the header rows are
     * subtracted in toQuestionDetailActivity.
     */
    private int CHANGE_POSITION;
    private  ImageView img_my_question;
    private List<Question> questions = new ArrayList<>();
    private  QuestionListAdapter adapter;
    private GridAdapter gridAdapter;
    private RefreshListView listView;
    private LoaderImage loaderImage = null;

    /**
     * Every row's convert overwrites imgRes and strarray, so they only hold values for the row
     * most recently bound.
     */
    private String imgRes = "";
    private String[] strarray;
    /**
     * Page sent with each request: 1 makes the next fillData replace the list, load-more raises
     * it, and loadfila lowers it again.
     */
    private int currPage = 1;
    /**
     * Type sent to the presenter: 1, 2 or 3, set by the paper, score and evaluate tabs; type 2
     * also hides each row's report icon.
     */
    private int questiontype = 1;
    private MyQuestionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_question);
        initview();
        sendActioncode("200005");
    }

    /**
     * 初始化控件及数据
     */
    private void initview() {
        loaderImage = new LoaderImage(getApplication());
        tv_subject_paper = (TextView)findViewById(R.id.tv_subject_paper);
        tv_subject_paper.setText("我的答疑");
        tv_subject_score = (TextView)findViewById(R.id.tv_subject_score);
        tv_subject_score.setText("我的回答");
        tv_subject_evaluate = (TextView)findViewById(R.id.tv_subject_evaluate);
        tv_subject_evaluate.setText("答疑消息");
        // The evaluate tab is hidden but still gets a click listener, so type 3 is only reachable
        // if the view is shown again.
        tv_subject_evaluate.setVisibility(View.GONE);
        tv_subject_evaluate.setOnClickListener(this);
        tv_subject_paper.setOnClickListener(this);
        tv_subject_score.setOnClickListener(this);
        tv_com_title = (TextView) findViewById(R.id.tv_com_title);
        tv_com_title.setText("我的答疑");
        listView = (RefreshListView)findViewById(R.id.listView);
        adapter = new QuestionListAdapter(this,questions);
        listView.setAdapter(adapter);
        listView.setHeadAndFoot(true, true);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

            @Override
            public void onPullDownRefresh() {
                listView.onRefreshFinish();
                // Resetting to page 1 makes fillData clear the old rows before adding the fresh
                // first page.
                currPage = 1;
                presenter.loadQuestionList(currPage,questiontype);
            }

            @Override
            public void onLoadMoring() {
                listView.onRefreshFinish();
                // If this page fails, loadfila steps back; for example, page 3 failing returns
                // currPage to 2, so the next load-more asks for 3 again.
                currPage++;
                presenter.loadQuestionList(currPage,questiontype);
            }
        });
        // The presenter is created after the listener is attached, but the listener only uses it
        // when a pull or load-more gesture fires, after this first request.
        presenter = new MyQuestionPresenter(this,this);
        presenter.loadQuestionList(currPage,questiontype);
    }

    @Override
    public void onClick(View v) {
        // All three tab colours are reset first, so only the tab handled below stays highlighted.
        // Each case restarts at page 1, so the new type's first page replaces the old rows.
        clean();
        switch (v.getId()) {
            case R.id.tv_subject_evaluate:
                questiontype = 3;
                currPage = 1;
                tv_subject_evaluate.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestionList(currPage,questiontype);
                break;

            case R.id.tv_subject_paper:
                questiontype = 1;
                currPage = 1;
                tv_subject_paper.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestionList(currPage,questiontype);
                break;

            case R.id.tv_subject_score:
                questiontype = 2;
                currPage = 1;
                tv_subject_score.setTextColor(getResources().getColor(R.color.theme_main_blue));
                presenter.loadQuestionList(currPage,questiontype);
                break;
        }
    }
    /**
     * 清理帖子类型字样
     */
    private void clean() {
        tv_subject_score.setTextColor(getResources().getColor(R.color.top_color));
        tv_subject_paper.setTextColor(getResources().getColor(R.color.top_color));
        tv_subject_evaluate.setTextColor(getResources().getColor(R.color.top_color));
    }

    /**
     * Binds one Question per row. Each row gets its own image grid adapter, avatar loading, and
     * click handlers for opening the detail screen and the report screen.
     */
    private  class QuestionListAdapter extends CommonAdapter<Question>
    {
        private LoaderImage loaderImage = null;
        public QuestionListAdapter(Context context, List<Question> datas) {
            super(context, datas, R.layout.item_questions);
            loaderImage = new LoaderImage(getApplicationContext());
        }
        @Override
        public void convert(final int position, ViewHolder helper, Question item) {
            NewTagsGridView gridView = helper.getView(R.id.forum_aimg);
            imgRes = item.getImgurl();
            // The image field is a comma-separated list; for example, "a.jpg,b.jpg" gives two grid
            // cells, while null gives none.
            strarray = imgRes != null ? imgRes.split(",") : new String[0];
            List<String> lsimage = new ArrayList<>();
            for (int i = 0; i < strarray.length; i++) {
                lsimage.add(strarray[i]);
            }
            // The grid is hidden for a null or empty image string, so a recycled row does not keep
            // another question's pictures.
            if (imgRes != null && !"".equals(imgRes)) {
                gridView.setVisibility(View.VISIBLE);
                gridAdapter = new GridAdapter(getApplicationContext(), lsimage, R.layout.item_image);
                gridView.setAdapter(gridAdapter);
            } else {
                gridView.setVisibility(View.GONE);
            }
            Button btn = helper.getView(R.id.but_answer);
            btn.setVisibility(View.GONE);
            View report = helper.getView(R.id.img_report);
            // The report icon's visibility is set both ways because row views are recycled between
            // questions.
            if(questiontype==2){
                report.setVisibility(View.GONE);
            }else{
                report.setVisibility(View.VISIBLE);
            }
            UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
            helper.setText(R.id.tv_aqname, item.getAqName());
            helper.setText(R.id.tv_creatorName, item.getCreatorName());
            helper.setText(R.id.tv_createTime, dateToMillionTime( item.getCreateTime()));
            helper.setText(R.id.tv_with_question, item.getSameQueNumber()+"同问");
            helper.setText(R.id.tv_result_num, item.getResutltNumber() + "回答");
            TextView tvAqDetail=helper.getView(R.id.tv_aqdetail);
            // The detail is rendered as HTML; an empty value sets blank text so a recycled row
            // does not show the previous question's detail.
            if (!Util.isEmpty(item.getAqDetail())) {
                tvAqDetail.setText(Html.fromHtml(item.getAqDetail()));
            }else{
                tvAqDetail.setText("");
            }
            // The avatar URL is built from the creator ID; if loading fails, the default user
            // drawable is shown, and the other callbacks do nothing.
            loaderImage.loadWithtouCache(userHeadImage, ResBox.resourceUserHead(item.getCreatorID()), new ImageLoadingListener() {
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

            helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is passed plus one because toQuestionDetailActivity subtracts
                    // the list's header view count.
                    toQuestionDetailActivity(position+1);
                }
            });

            report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MyQuestionActivity.this,ReportActivity.class);
                    //我发出的问题
                    intent.putExtra("ismyquestion",true);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * Lays out one question's image URLs as square thumbnails. Tapping a thumbnail opens the zoom
     * screen on that image.
     */
    private class GridAdapter extends CommonAdapter<String> {
        RelativeLayout.LayoutParams params;
        public GridAdapter(Context context, List<String> mDatas,
                           int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell side = (grid width − gaps − horizontal padding) / columns; for example, width
            // 700, padding 10+10, 3 columns and a 10 gap give (700−20−20−20)/3 = 213.
            GridView gv = (GridView) parent;
            int w = (int) getResources().getDimension(R.dimen.DIMEN_10PX);
            int colNum = gv.getNumColumns();
            int columw = (gv.getWidth() - ((colNum - 1) * w) - gv.getPaddingLeft() - gv.getPaddingRight()) / colNum;
            params = new RelativeLayout.LayoutParams(
                    columw, columw);
            // params is assigned before delegating to the base getView, and convert reads that
            // field for the image view.
            return super.getView(position, convertView, parent);
        }
        @Override
        public void convert(final int position, ViewHolder helper, String item) {
            ImageView iv = helper.getView(R.id.iv_imageContent);
            iv.setLayoutParams(params);
            loaderImage.loadWithtouCache((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item,false));
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyQuestionActivity.this, ZoomImageActivity.class);
                    //原图地址
                    String[] urls=new String[getCount()];
                    for(int i=0;i<urls.length;i++){
                        urls[i]=ResBox.appServiceResource(getItem(i),true);
                    }
                    intent.putExtra("urls",urls);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            });

        }
    }

    /**
     * Turns epoch milliseconds into the "yyyy-MM-dd kk:mm" text shown as a row's creation time.
     */
    public static String dateToMillionTime( long millionTime) {
        String datetime = DateFormat.format("yyyy-MM-dd kk:mm", millionTime).toString();
        return datetime;
    }

    @Override
    public void loadfinal() {
        listView.showNoMoreData();

    }

    @Override
    public void loadfila() {
        // currPage never drops below 1, so a failed first page still requests page 1 next time.
        if (currPage > 1) {
            currPage--;
        }
        showToastMessage("加载失败");

    }

    @Override
    public void fillData(List<Question> questiondata) {
        // Only page 1 clears the list; later pages are appended. A null list leaves the current
        // rows and just refreshes the adapter.
        if (currPage == 1) {
            questions.clear();
        }
        if (questiondata != null) {
            questions.addAll(questiondata);
        }
        adapter.notifyDataSetChanged();
    }

    private void toQuestionDetailActivity(int position){

        // The click position includes header rows; with one header, row 0 arrives as 1 and maps
        // back to adapter index 0.
        Question question=adapter.getItem(position-listView.getHeaderViewsCount());
        boolean isself;
        // When the identity is 1, ownership is checked against the main user ID; otherwise it is
        // checked against the user ID. Either way, the result is passed to the detail screen as
        // isself.
        if(Token.getUserIdentity()==1){
            if(Token.getMainUserId().equals(question.getCreatorID())){
               isself=true;
            }else{
               isself=false;
            }
        }else{
            if(Token.getUserId().equals(question.getCreatorID())){
                isself=true;
            }else{
                isself=false;
            }
        }
        CHANGE_POSITION=position-listView.getHeaderViewsCount();
        Intent intent = new Intent(MyQuestionActivity.this, QuestionDetailActivity.class);
        intent.putExtra("QUESTION_ID",question.getApID());
        intent.putExtra("isself",isself);
        // The DATA_CHANGE request code marks the result coming back from this detail screen.
        startActivityForResult(intent,DATA_CHANGE);
    }
}
