/*
 * Lists events for a class through ClassEventPresenter, which reports back via fillData or
 * errorData. Refresh, load-more, the empty view's retry button and a successful return from the
 * add screen all call presenter.loadData with the shared currPage. fillData reads that same page
 * to decide whether to clear the list, show the empty state or mark the end of paging. The add
 * button opens ClassEventAddActivity for a result.
 */
package com.fennorix.psdapp.bus.clazz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ClassEventAdapter;
import com.fennorix.psdapp.entity.ClassEvent;
import com.fennorix.psdapp.presenter.ClassEventPresenter;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.view.ErrorView;
import com.fennorix.psdapp.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

public class ClassEventActivity extends BanhaiActivity implements ErrorView<ClassEvent>, View.OnClickListener, AdapterView.OnItemClickListener, RefreshListView.IOnLoadMoreListener, RefreshListView.IOnRefreshListener {

    private static final String TAG = "ClassEventActivity";

    /**
     * This request code ties onActivityResult to the launch of the add screen.
     */
    private static final int TO_ADD_EVENT = 1001;

    private MEmptyView empty_view;
    private RefreshListView listView = null;
    private ClassEventAdapter adapter = null;

    private String classId = null;
    /**
     * This is a 1-based page shared by the load calls and fillData. fillData reads this field
     * instead of receiving the page, so it must still hold the requested page when results arrive.
     */
    private int currPage = 1;

    private ClassEventPresenter presenter = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_event);
        classId = this.getIntent().getStringExtra("KEY_CLASS_ID");
        // The presenter receives this activity as its view, so loaded data comes back through
        // fillData and errorData.
        presenter = new ClassEventPresenter(this);
        initView();
        presenter.loadData(classId,currPage);
    }

    private void initView(){
        listView = (RefreshListView)findViewById(R.id.listView);
        setOnClickListener(R.id.but_add, this);
        adapter = new ClassEventAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        empty_view = (MEmptyView) findViewById(R.id.empty_view);
        empty_view.setBindView(listView);
        empty_view.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry switches the empty view to its loading state and reloads from page 1.
                empty_view.loading();
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_add:
                Intent intent = new Intent(this, ClassEventAddActivity.class);
                intent.putExtra("KEY_CLASS_ID", classId);
                startActivityForResult(intent, TO_ADD_EVENT);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted by the list's header count to index into the adapter.
        ClassEvent event = (ClassEvent)adapter.getItem(position - listView.getHeaderViewsCount());
        String eventId = event.getEventID();
        Intent intent = new Intent(getApplicationContext(), ClassEventDetailsActivity.class);
        intent.putExtra("KEY_CLASS_EVENTID", eventId);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 300: 添加成功后返回的结果码
        if (requestCode == TO_ADD_EVENT && resultCode == 300) {
            // Any other request or result code, for example backing out of the add screen, leaves
            // the list unchanged.
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        presenter.loadData(classId,currPage);
    }

    @Override
    public void onLoadMore() {
        // The page is incremented before the request, so fillData treats the reply as a later page
        // and appends it.
        currPage++;
        presenter.loadData(classId,currPage);
    }

    @Override
    public void fillData(List<ClassEvent> datas) {
        listView.onRefreshComplete();
        // On page 1 the old rows are cleared first. If Util.isEmpty reports the result empty, the
        // empty state is shown and true marks the end of paging. A non-empty result shows the list
        // and passes false.
        if(currPage==1){
            adapter.clearData();
            if (Util.isEmpty(datas)) {
                empty_view.empty();
                listView.onLoadMoreComplete(true);
            } else {
                if(datas.size()==0){
                    empty_view.empty();
                }else {
                    empty_view.success();
                    listView.onLoadMoreComplete(false);
                }
            }
        }else{
            // On later pages an empty result only flags the end of paging, and the rows already
            // shown stay.
            if (Util.isEmpty(datas)) {
                listView.onLoadMoreComplete(true);
            }else{
                if(datas.size()==0){
                    listView.onLoadMoreComplete(true);
                }else {
                    empty_view.success();
                    listView.onLoadMoreComplete(false);
                }
            }
        }
        // Rows are appended after the branching, so page 1 is cleared and then refilled. addData
        // is reached with datas even when it is empty or null.
        adapter.addData(datas);
    }

    @Override
    public void errorData() {
        // An error only switches the empty view to its error state and leaves currPage and the
        // existing rows as they are.
        empty_view.error();
    }
}
