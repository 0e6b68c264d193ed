/*
 * Lists a subject's unfinished exams in a paged pull-to-refresh list and opens the matching exam
 * screen for a tapped row. The presenter loads pages and calls back fillData to replace or append
 * rows, or showNoMore when a load-more page comes back short. The position of the opened row is
 * kept so that an OK result can mark that row in place without reloading the list.
 */
package com.fennorix.psdapp.bus.exam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.adapter.ExamUnfinishedInfoAdapter;
import com.fennorix.psdapp.entity.ExamUnfinishInfo;
import com.fennorix.psdapp.entity.ExamUnfinished;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.List;

public class ExamUnfinishedInfoActivity extends BanhaiActivity implements ExamUnfinishInfoView,AdapterView.OnItemClickListener {

        private RefreshListView listView;
        private ExamUnfinishedInfoAdapter adapter;
        private TextView tv_commonTitle;
        private List<ExamUnfinished> data;
        private int tag = 0;
        /**
         * Page number sent to the presenter; pull-down resets it to 1 and each load-more adds 1.
         */
        private int curPage = 1;
        private ExamUnfinishedInfoPresenter presernter;
        public static final int DATA_CHANGE = 100;
        /**
         * Adapter index of the row last opened, read back in onActivityResult.
         */
        public int CHANGE_POSITION;
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_exam_unfinished_info);
            initView();
        }

        private void initView(){
            tv_commonTitle = (TextView) findViewById(R.id.tv_commonTitle);
            tv_commonTitle.setText(getIntent().getStringExtra("SUBJECT_NAME"));
            listView = (RefreshListView) findViewById(R.id.listView);

            listView.setDivider(getResources().getDrawable(R.color.divider_grey));
            listView.setOnItemClickListener(this);
            listView.setEmptyView(findViewById(R.id.rl_empty_msg));
            listView.setHeadAndFoot(true, true);
            listView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onPullDownRefresh() {
                    curPage = 1;
                    // Tag 0 asks for the list to be replaced; the refresh indicator is closed
                    // right away, not when the response arrives.
                    presernter.loadData(curPage+"", 0);
                    listView.onRefreshFinish();
                }
                @Override
                public void onScrollListener(AbsListView arg0, int arg1, int arg2,int arg3) {

                }

                @Override
                public void onLoadMoring() {
                    curPage++;
                    // Tag 1 asks for the next page to be appended.
                    presernter.loadData(curPage+"", 1);
                    listView.onRefreshFinish();
                }
            });

            // Created after the refresh listener that uses it is set, and just before the first
            // load of page 1.
            presernter = new ExamUnfinishedInfoPresenter(getApplication(),this);
            presernter.loadData(curPage+"", 0);
        }

        @Override
        public void fillData(List<ExamUnfinishInfo> data,int tag) {
            // Tag 0 replaces the rows: the first time it creates the adapter around the data, and
            // later it clears and swaps the contents. Any other tag appends, which needs an
            // adapter that already exists.
            if(tag==0){
                if(adapter==null){
                    adapter = new ExamUnfinishedInfoAdapter(this,data);
                    listView.setAdapter(adapter);
                }else{
                    adapter.clearData();
                    adapter.setData(data);
                    adapter.notifyDataSetChanged();
                }
            }else{
                adapter.addData(data);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void showNoMore(List<ExamUnfinishInfo> data) {
            // Appends the short last page and switches the footer to its no-more state; it does
            // nothing if no page has built the adapter yet.
            if(adapter!=null){
                adapter.addData(data);
                adapter.notifyDataSetChanged();
                listView.showNoMoreData();
            }
        }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions count header views, so the header count is subtracted before indexing the
        // adapter.
        ExamUnfinishInfo info = adapter.get(position - listView.getHeaderViewsCount());
        // Rows open only when the user identity is not "1" and the row exists; getType 1 opens
        // ExampaperActivity, any other value opens ExamDetailOfStudentActivity.
        if(!"1".equals(String.valueOf(Token.getUserIdentity())) && info!=null){
            Intent intent ;
            if(info.getGetType() == 1){
                intent = new Intent(this,ExampaperActivity.class);
            }else {
                intent = new Intent(this,ExamDetailOfStudentActivity.class);
            }
            CHANGE_POSITION = position -1;
            intent.putExtra("HOMEWORK_ID",info.getId());
            startActivityForResult(intent,DATA_CHANGE);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; the remembered row gets isDone "0" and the list is redrawn.
        if(requestCode==DATA_CHANGE && resultCode == -1){
            adapter.get(CHANGE_POSITION).setIsDone("0");
            adapter.notifyDataSetChanged();
        }

    }
}
