/*
 * Shows the teacher's paged list of alert messages and opens a homework's student answers when a
 * message row is tapped. The first load, pull refresh and empty-view retry ask MessageBoxPresenter
 * for page 1, while load-more asks for the next page. The shared pageIndex decides whether results
 * replace or append the rows, and whether they end the refresh or the load-more. Tapping a row of
 * type 507003 stores it in selectedMessage and asks AlertMessagePresenter for its homework.
 * showHomeWork then fetches the answers over HTTP, and showAnswers opens one of two submission
 * screens depending on the homework type.
 */
package com.fennorix.psdapp.teacher.message.receive;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.message.AlertMessagePresenter;
import com.fennorix.psdapp.cbusiness.message.AlertMessageView;
import com.fennorix.psdapp.cbusiness.message.MessageBoxPresenter;
import com.fennorix.psdapp.cbusiness.message.MessageBoxView;
import com.fennorix.psdapp.cbusiness.message.SystemMessage;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.constant.MessageTypeData;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkInfoActivity;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkZInfoActivity;

import java.util.ArrayList;
import java.util.List;

public class TAlertMessageActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AlertMessageView, MessageBoxView {
    /**
     * Page to request next: it starts at 1, is reset to 1 by onRefresh, is raised by load-more,
     * and is lowered again when a later page fails.
     */
    private int pageIndex = 1;
    private MessageBoxPresenter messageBoxPresenter = null;
    private RefreshListViewL listView = null;
    private CommonAdapter<SystemMessage> adapter = null;
    private MEmptyView emptyView;
    /**
     * Homework type string from the last showHomeWork call; in showAnswers, "1" selects
     * SubmitHomeWorkInfoActivity and any other value selects the other screen.
     */
    private String homeWorkType = "";
    private AlertMessagePresenter alertMessagePresenter = null;
    /**
     * Message whose row was last tapped with type 507003; showHomeWork and showAnswers read its
     * object id, so they rely on a tap having set it first.
     */
    private SystemMessage selectedMessage = null;
    private int pendingPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_info_teacher);
        recordFunctionStat("500100");
        initViews();
        // Presenters are built before the first loadMessages call, which needs
        // messageBoxPresenter; the listeners set in initViews only reach it later, on user action.
        messageBoxPresenter = new MessageBoxPresenter(this);
        alertMessagePresenter = new AlertMessagePresenter(this);
        loadMessages("507009");
    }

    private void initViews() {
        adapter = new SystemNoticeAdapter();
        listView = (RefreshListViewL) findViewById(R.id.listView);
        listView.setEmptyView(findViewById(R.id.rl_empty_msg));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request; showLoadFail lowers it again if this page fails.
                pageIndex++;
                loadMessages("507009");
            }
        });
        listView.setOnRefresh(this);
        listView.setAdapter(adapter);
        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(listView);
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emptyView.showLoading();
                // The empty-view button restarts from page 1 through onRefresh().
                onRefresh();
            }
        });
    }

    /**
     * Every load, whether first, refresh, retry or next page, asks for the page at pageIndex.
     */
    private void loadMessages(String messageTypes) {
        messageBoxPresenter.loadMessages(pageIndex);
    }

    /**
     * Click handler bound to one row's message; only type 507003 starts a homework lookup, and
     * other types fall to the default case and do nothing.
     */
    private class MessagePanelClick implements View.OnClickListener {
        private SystemMessage message = null;
        private int messageCategory = 0;

        public MessagePanelClick(SystemMessage message) {
            this.message = message;
        }

        @Override
        public void onClick(View src) {
            // A null message leaves messageCategory at 0, which also hits the default case.
            if (message != null) {
                messageCategory = message.getMessageType();
            }
            switch (messageCategory) {
                case 507003:
                    // Asks for the message's homework with position 0; the reply comes back
                    // through showHomeWork, which reads selectedMessage.
                    alertMessagePresenter.loadHomeWork(message.getObjectId(), 0);
                    selectedMessage = message;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void showHomeWork(HomeWorkType homeWorkType, int position) {
        // An empty type stops the flow here, so no answers are fetched and no screen opens.
        if (!TextUtils.isEmpty(homeWorkType.getGetType())) {
            this.homeWorkType = homeWorkType.getGetType();
            loadStudentAnswers(String.valueOf(selectedMessage.getObjectId()));
        }
    }

    /**
     * Fetches the students' answers to the homework; a successful answer goes to showAnswers.
     */
    private void loadStudentAnswers(String relId) {
        // Common request parameters plus relId, which is the selected message's object id as a
        // string.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(this, ResBox.getInstance().getStudentAnswerList(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse httpResponse) {
                List<StudentAnswerList> answers = httpResponse.getAsList("list", StudentAnswerList.class);
                // Copied into an ArrayList because showAnswers passes it to
                // Bundle.putParcelableArrayList, which takes an ArrayList; a null list is passed
                // on as null.
                showAnswers(answers == null ? null : new ArrayList<StudentAnswerList>(answers));
            }

            @Override
            public void onRequestFail(HttpResponse httpResponse) {
                // A failed request only shows the server message; no screen opens.
                showToast(httpResponse.getResMsg());
            }
        });
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void showRelId(String relId) {
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }

    public void showAnswers(ArrayList<StudentAnswerList> list) {
        // Returns without opening any screen when Util.isEmpty(list) holds.
        if (Util.isEmpty(list)) {
            return;
        }
        // Only type "1" goes to SubmitHomeWorkInfoActivity and also passes "type"; every other
        // type goes to SubmitHomeWorkZInfoActivity without it. Both screens get the list, the
        // first answer's user id as "headImage", and the relId.
        if ("1".equals(homeWorkType)) {
            Intent it = new Intent(this, SubmitHomeWorkInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", list);
            bundle.putString("headImage", list.get(0).getUserID());
            bundle.putString("relId", String.valueOf(selectedMessage.getObjectId()));
            bundle.putString("type", homeWorkType);
            it.putExtras(bundle);
            startActivity(it);
        } else {
            Intent it = new Intent(this, SubmitHomeWorkZInfoActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", list);
            bundle.putString("headImage", list.get(0).getUserID());
            bundle.putString("relId", String.valueOf(selectedMessage.getObjectId()));
            it.putExtras(bundle);
            startActivity(it);
        }
    }

    @Override
    public void onRefresh() {
        // Back to page 1 so showMessages replaces the rows rather than appending them.
        pageIndex = 1;
        loadMessages("507009");
    }

    /**
     * Page 1 replaces the rows and ends the refresh; later pages append and end the load-more. An
     * empty page counts as no data.
     */
    @Override
    public void showMessages(List<SystemMessage> list, int page) {
        if (Util.isEmpty(list)) {
            showLoadResult(1);
            return;
        }
        emptyView.showBindView();
        // Branches on the field pageIndex; for example, after two load-mores pageIndex is 3, so
        // the rows are appended and the load-more footer is closed.
        if (pageIndex == 1) {
            listView.stopRefresh();
            adapter.setData(list);
        } else {
            listView.onLoadMoreComplete();
            adapter.addData(list);
        }
    }

    @Override
    public void showLoadFail(int page) {
        // Called before pageIndex is lowered so that showLoadResult still sees the failing page
        // and picks the toast or the error view correctly.
        showLoadResult(0);
        // Rolls back the page raised by load-more so a retry asks for the same page; for example,
        // page 3 fails, pageIndex becomes 2, and the next load-more raises it to 3 again. Page 1
        // is never lowered.
        if (pageIndex > 1) {
            pageIndex--;
        }
    }

    /**
     * Tag 1 (no data) and every other tag (failure) are handled separately. Each then splits on
     * first page or later page, and only later pages show a toast.
     */
    private void showLoadResult(int tag) {
        if (tag == 1) {
            if (pageIndex == 1) {
                listView.stopRefresh();
                emptyView.showEmpty();
            } else {
                listView.onLoadMoreComplete();
                showToast("没有更多数据了");
            }
        } else {
            if (pageIndex == 1) {
                listView.stopRefresh();
                emptyView.showError();
            } else {
                listView.onLoadMoreComplete();
                showToast("获取更多数据失败");
            }
        }
    }

    /**
     * Row adapter for SystemMessage items; it starts with null data and is filled by setData and
     * addData in showMessages.
     */
    private class SystemNoticeAdapter extends CommonAdapter<SystemMessage> {

        private SystemNoticeAdapter() {
            super(getApplicationContext(), null, R.layout.item_sys_info);
        }

        @Override
        public void convert(int position, ViewHolder holder, final SystemMessage item) {
            View layout = holder.getView(R.id.messagePanel);
            ImageView img = (ImageView) holder.getView(R.id.img_type);
            // A new click handler is made for each bound row, so a recycled row's handler points
            // at its current item.
            layout.setOnClickListener(new MessagePanelClick(item));
            holder.setText(R.id.tv_sys_content, item.getContent());
            holder.setText(R.id.type_name, MessageTypeData.getMessageTypeName(item.getMessageType()));
            // Only 507009 rows get the icon background here; other types set no background in this
            // method.
            if (item.getMessageType() == 507009) {
                img.setBackgroundResource(R.drawable.icon_all_lianxi);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
