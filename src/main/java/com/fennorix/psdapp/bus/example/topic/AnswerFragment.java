/*
 * Shows a pull-to-refresh list of questions for a school or a country, loaded page by page through
 * AnswerPresenter; each row opens the question's detail screen. The fragment arguments give the id
 * and whether the scope is a city. initview wires the list, the empty view and the refresh
 * callbacks, then requests page 1. The presenter calls back into setData, addData, noMoreData,
 * loadfila and loadfinal, which switch between the list and the empty view's error and empty
 * states. The tapped row is remembered, so that a reply count returned from the detail screen can
 * be added to it.
 */
package com.fennorix.psdapp.bus.example.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.classmate.ClassMatequestion;
import com.fennorix.psdapp.bus.example.classmate.ClassmateVIew;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.question.QuestionActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.question.QuestionDetailActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.List;

public class AnswerFragment extends BaseFragment implements ClassmateVIew<ClassMatequestion> {
    private RefreshListView listview = null;
    private CommonAdapter<ClassMatequestion> questionadapter = null;
    private Activity activity = null;
    private Context context = null;
    private LoaderImage loaderImage = null;
    private CommonAdapter<String> adapter = null;
    private AnswerPresenter presenter = null;
    /**
     * 1-based page number sent as currPage. Pull-down and retry reset it to 1, and load-more
     * increments it before requesting.
     */
    private int currpage = 1;
    private String schoolid = "";
    private String username = "";
    private String studentid = "";
    /**
     * These values match AnswerPresenter's type test, where 1 replaces the list and 0 appends to
     * it.
     */
    public static final int ADD_DATA = 0;
    public static final int SET_DATA = 1;
    /**
     * Set from the "iscity" argument and turned into citytype. A city gives 1, which the presenter
     * sends under country; anything else gives 2, sent under schoolID.
     */
    private boolean iscity = Boolean.FALSE;
    private int citytype = 1;
    private MEmptyView emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classmate, null);
        initview(view);
        return view;
    }

    private void initview(View view) {
        // The arguments must be present; the schoolid value is used as the country id when iscity
        // is true.
        schoolid = getArguments().getString("schoolid");
        username = getArguments().getString("username");
        iscity = getArguments().getBoolean("iscity");
        Log.d("aaaa", iscity + "---------");
        if (iscity) {
            citytype = 1;
        } else {
            citytype = 2;
        }
        // Both fields refer to the same host activity.
        context = activity = getActivity();
        listview = (RefreshListView) view.findViewById(R.id.listView);
        loaderImage = new LoaderImage(getActivity());
        listview.setHeadAndFoot(true, true);
        emptyView = (MEmptyView) view.findViewById(R.id.empty_view);
        // Binding the list here lets showBindView in setData and addData bring the list back after
        // an error or empty state.
        emptyView.setBindView(listview);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying starts again at page 1 and replaces the list with it.
                emptyView.showLoading();
                currpage = 1;
                presenter();
            }
        });
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                currpage = 1;
                // Pull-down requests page 1 with SET_DATA. onRefreshFinish runs as soon as
                // Loadquestion returns, not when the response is handled.
                presenter.Loadquestion(schoolid, Util.toString(currpage), SET_DATA,citytype);
                listview.onRefreshFinish();
            }

            @Override
            public void onLoadMoring() {
                // The counter advances before the request, so the first load-more asks for page 2;
                // ADD_DATA appends the results below the existing rows.
                currpage++;
                presenter.Loadquestion(schoolid, Util.toString(currpage), ADD_DATA,citytype);
                listview.onRefreshFinish();
            }

            @Override
            public void onScrollListener(AbsListView absListView, int i, int i1, int i2) {

            }
        });
        questionadapter = new QuestionAdapter();
       listview.setAdapter(questionadapter);
        // The presenter is created after the listeners that call it are attached; the presenter()
        // call below is the first load.
        presenter = new AnswerPresenter(getActivity(), this);
        presenter();
    }

    /**
     * Loads currpage as a replacement list; setup and the retry button both call it with currpage
     * at 1.
     */
    private void presenter() {
        presenter.Loadquestion(schoolid, Util.toString(currpage), SET_DATA,citytype);
    }

    /**
     * Starts with no data; rows arrive through setData and addData.
     */
    public class QuestionAdapter extends CommonAdapter<ClassMatequestion> {

        public QuestionAdapter() {
            super(getActivity(), null, R.layout.item_question);
        }

        @Override
        public void convert(final int position, ViewHolder helper, ClassMatequestion item) {
            LinearLayout linearLayout = helper.getView(R.id.linearLayout);
            UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
            helper.<TextView>setText(R.id.tv_aqname, item.getAqName());
            helper.<TextView>setText(R.id.tv_creatorName, item.getCreatorName());
            // createTime is stored as a number and turned into display text by
            // QuestionActivity.dateToMillionTime.
            helper.<TextView>setText(R.id.tv_createTime, QuestionActivity.dateToMillionTime(item.getCreateTime()));
            helper.<TextView>setText(R.id.tv_result_num, "回复数:" + item.getResutltNumber());
            TextView tv_aqdetail = helper.getView(R.id.tv_aqdetail);
            // An empty detail clears the text, so a recycled row keeps nothing from an earlier
            // question; otherwise the detail is rendered as HTML.
            if (Util.isEmpty(item.getAqDetail())) {
                tv_aqdetail.setText("");
            } else {
                tv_aqdetail.setText(Html.fromHtml(item.getAqDetail()));
            }
            userHeadImage.setText(item.getCreatorName());
            loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getCreatorID()));
            // The listener captures this row's position, which toQuestionDetailActivity uses to
            // look up the question and remember the index.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toQuestionDetailActivity(position);
                }
            });
        }
    }

    private class GridAdapter extends CommonAdapter<String> {

        public GridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(int position, ViewHolder helper, String item) {
            loaderImage.load((ImageView) helper.getView(R.id.iv_imageContent), ResBox.appServiceResource(item, true));
        }
    }

    private int questionindex;
    private static final int DATA_CHANGE = 100;

    /**
     * Stores the tapped position in questionindex and starts the detail screen for a result under
     * DATA_CHANGE, so onActivityResult knows which row to update.
     */
    private void toQuestionDetailActivity(int position) {
        ClassMatequestion classMatequestion = questionadapter.getItem(position);
        questionindex = position;
        Intent intent = new Intent(getActivity(), QuestionDetailActivity.class);
        intent.putExtra("QUESTION_ID", classMatequestion.getAqID());
        startActivityForResult(intent, DATA_CHANGE);
    }

    @Override
    public void addData(List<ClassMatequestion> data) {
        emptyView.showBindView();
        questionadapter.addData(data);
        questionadapter.notifyDataSetChanged();
    }

    @Override
    public void setData(List<ClassMatequestion> data) {
        emptyView.showBindView();
        questionadapter.setData(data);
        questionadapter.notifyDataSetChanged();
    }

    @Override
    public void noMoreData() {
        listview.showNoMoreData();
    }

    /**
     * Failure path from the presenter: shows the empty view's error state, whose button retries
     * from page 1.
     */
    @Override
    public void loadfila() {
        emptyView.showError();
    }

    /**
     * Called when page 1 comes back with no questions.
     */
    @Override
    public void loadfinal() {
        emptyView.showEmpty();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result under DATA_CHANGE that carries data changes the list. The
        // returned "count" is added to the remembered row's reply number: 3 replies plus a count
        // of 2 shows 5.
        if (requestCode == DATA_CHANGE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                int resultNum = data.getExtras().getInt("count");
                int result = questionadapter.getItem(questionindex).getResutltNumber() + resultNum;
                questionadapter.getItem(questionindex).setResutltNumber(result);
                questionadapter.notifyDataSetChanged();
            }
        }
    }

}
