/*
 * Runs one load cycle on create, on pull-down and on the empty view's retry button. The
 * presenter's loadExample answers through fillData, which asks for the member counts, and that
 * second answer fills the list through the getmembersize callback. A failed load shows the error
 * state and loadfinish the empty state. Each of the three answers ends the pull-down refresh
 * first.
 */
package com.fennorix.psdapp.bus.example;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.exampleutil.MyStickyHeadersListView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.bus.example.topic.ExampleView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.service.BanhaiActivity;

import java.util.List;

/**
 * 榜样: the user's schools (type 1, same school) and home towns (type 2, same home town) under
 * sticky headings. The member counts of the school and of the home town come with a second
 * request, made once the list is in; the list is shown when both are in.
 */
public class exampleActivity extends BanhaiActivity implements ExampleView {

    private MyStickyHeadersListView listView;
    private MEmptyView emptyView;
    private Examplepresenter presenter;
    /**
     * Holds the first answer until the counts arrive, since the adapter is built only in the
     * second callback.
     */
    private List<Example> examples;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        ((TextView) findViewById(R.id.tv_com_title)).setText("榜样");
        listView = (MyStickyHeadersListView) findViewById(R.id.listview);
        listView.setHeadAndFoot(true, false);
        listView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPullDownRefresh() {
                presenter.loadExample();
            }

            @Override
            public void onLoadMoring() {
            }

            @Override
            public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                emptyView.showLoading();
                presenter.loadExample();
            }
        });
        // The listeners above use presenter only when the user acts, which happens after this
        // assignment.
        presenter = new Examplepresenter(this, this);
        emptyView.showLoading();
        presenter.loadExample();
    }

    @Override
    public void fillData(List<Example> result) {
        examples = result;
        // The last type "2" entry wins: for types 1, 2, 2 the third entry's school id is sent.
        // With no type "2" entry, an empty string is sent.
        String areaCode = "";
        for (Example example : result) {
            if ("2".equals(example.getType())) {
                areaCode = example.getSchoolid();
            }
        }
        presenter.getmembersize(areaCode);
    }

    @Override
    public void getmembersize(String schoolSum, String areaSum) {
        listView.onRefreshFinish();
        emptyView.showBindView();
        listView.setAdapter(new ExampleAdapter(this, examples, schoolSum, areaSum));
    }

    @Override
    public void loadfila() {
        listView.onRefreshFinish();
        emptyView.showError();
    }

    @Override
    public void loadfinish() {
        listView.onRefreshFinish();
        emptyView.showEmpty();
    }
}
