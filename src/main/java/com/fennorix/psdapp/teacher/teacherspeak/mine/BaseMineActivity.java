/*
 * Base screen with a received tab and a sent tab over a pull-to-refresh list; subclasses supply
 * the type strings, labels, adapter, presenter and the actual loading through the abstract
 * methods. onCreate sets the layout, then initData reads the type strings and labels, initViews
 * sets up the presenter, starts the first load and attaches the adapter, and bindListeners wires
 * clicks, refresh and load-more. Tab clicks change currentType, recolor the tabs and reload, and
 * subclasses read the selection through getCurrentType. The show methods are view callbacks that
 * switch the page state view and end the list's refresh or load-more animation.
 */
package com.fennorix.psdapp.teacher.teacherspeak.mine;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.common.view.dialog.StudentPageStateView;

public abstract class BaseMineActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, MineView {

    @Bind(R.id.btn_back)
    ImageView mBtnBack;
    @Bind(R.id.listview)
    RefreshListViewL mListview;
    @Bind(R.id.page_state_view)
    StudentPageStateView mStateView;
    @Bind(R.id.tv_received)
    TextView tvReceived;
    @Bind(R.id.tv_post)
    TextView tvPost;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    //收到和发出两种类型，以及当前选中的类型
    private String receiveType;
    private String postType;
    /**
     * receiveType is still null when this initializer runs, so currentType only gets its starting
     * value in initData.
     */
    private String currentType = receiveType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_mine);

        // initData writes to tvTitle and both tabs, so it must run after setContentView.
        initData();

        initViews();

        bindListeners();
    }

    private void initData() {
        receiveType = getReceiveType();
        postType = getPostType();
        //默认选中收到的类型
        currentType = receiveType;

        tvTitle.setText(getTitleText());
        tvReceived.setText(getReceivedTabText());
        tvPost.setText(getPostTabText());
    }

    private void initViews() {
        initPresenter();
        // initPresenter comes first so that a loadData implementation reached through onRefresh
        // can rely on whatever it sets up.
        onRefresh();

        mListview.setdividerHeight(20);
        MCommonAdapter adapter = createAdapter();
        mListview.setAdapter(adapter);
    }

    private void bindListeners() {
        mBtnBack.setOnClickListener(this);
        tvPost.setOnClickListener(this);
        tvReceived.setOnClickListener(this);
        mListview.setOnLoadMoreListener(this);
        mListview.setOnRefresh(this);
        mStateView.setBtnClickListener(new StudentPageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                //重新加载
                onRefresh();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_received:
                currentType = receiveType;
                updateTabColors();
                break;
            case R.id.tv_post:
                currentType = postType;
                updateTabColors();
                break;

        }
    }

    private void updateTabColors() {
        // receiveType is checked first, so if both type strings were equal the received tab wins;
        // a currentType matching neither leaves the colors unchanged but still reloads.
        if (receiveType.equals(currentType)) {
            tvReceived.setTextColor(getResources().getColor(R.color.teacher_talk_mine_blue));
            tvPost.setTextColor(getResources().getColor(R.color.teacher_talk_mine_gray));
        } else if (postType.equals(currentType)) {
            tvReceived.setTextColor(getResources().getColor(R.color.teacher_talk_mine_gray));
            tvPost.setTextColor(getResources().getColor(R.color.teacher_talk_mine_blue));
        }
        //重新加载数据
        loadData();
    }


    @Override
    public void onRefresh() {

        loadData();
    }


    @Override
    public void onLoadMore() {
        loadMoreData();
    }

    public abstract String getReceiveType();

    public abstract String getPostType();


    /**
     * 加载数据
     */
    public abstract void loadData();

    /**
     * 加载更多
     */
    public abstract void loadMoreData();

    public abstract String getTitleText();

    public abstract String getReceivedTabText();

    public abstract String getPostTabText();

    public abstract MCommonAdapter createAdapter();

    public abstract void initPresenter();

    @Override
    public void showLoading() {
        mStateView.showLoading();
    }

    @Override
    public void showLoadMoreFailed() {
        // Keeps the state view on success so rows already shown stay visible, and only ends the
        // load-more footer.
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void showRefreshFailed() {
        mStateView.showError();
        // Hides the list behind the error page; the retry button wired in bindListeners calls
        // onRefresh again.
        mListview.setVisibility(View.GONE);
        mListview.stopRefresh();
        showToast("请求数据失败，请重试！");
    }

    @Override
    public void showNoMoreData() {
        mStateView.showSuccess();
        mListview.onLoadMoreComplete();
        showToast("没有新的数据了呦！");
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
        mListview.setVisibility(View.GONE);
        mListview.stopRefresh();
        showToast("没有数据呦！");
    }

    public String getCurrentType(){
        return currentType;
    }
}
