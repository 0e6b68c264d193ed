/*
 * Shows a teacher which parents have signed a homework item and which have not, as two tabs over
 * one list. onCreate reads relId and asks SignListPresenter for both the unsigned (0) and signed
 * (1) lists. It then styles the first tab, sizes the sliding indicator, and hooks up tab clicks
 * and retry. The presenter reports back through the SignListView callbacks, which switch the
 * PageStateView between loading, content, error and empty, and refill the one adapter from the
 * presenter's list for the reported status. The signStatus field is shared state: tab clicks set
 * it, retry reloads it, and the adapter reads it to choose each row's icon.
 */
package com.fennorix.psdapp.ui.activity.homework.teacher;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.BaseListAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.mvp.homework.view.SignListView;
import com.fennorix.psdapp.bean.homework.student.SignListInfo;
import com.fennorix.psdapp.common.util.ImageLoader2;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.homework.SignListPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.RoundImageView;
import com.fennorix.psdapp.ui.view.common.dialog.PageStateView;

import java.util.List;

/**
*类说明	：家长签字名单界面

 */
public class ParentSignListActivity extends BaseActivity implements View.OnClickListener, SignListView {
    private String relId;
    @Bind(R.id.lv_sign)
    ListView mLvSign;
    @Bind(R.id.page_state_view)
    PageStateView mStateView;
    @Bind(R.id.tv_already_sign)
    TextView mTvSign;
    @Bind(R.id.tv_unsign)
    TextView mTvUnSign;
    @Bind(R.id.main_indicator)
    View mIndicator;
    @Bind(R.id.ll_tabs)
    LinearLayout mLlTabs;
    //屏幕宽度
    private int screenWidth;
    //是否签字（1：已签字，0：未签字）
    private int signStatus = 1;
    private SignListPresenter presenter;
    private SignListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_sign_list);
        initData();
        initIndicator();
        bindListeners();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        relId = getIntent().getStringExtra("relId");
        // The adapter starts with no data; rows appear only once onSignListLoaded hands it a list
        // from the presenter.
        adapter = new SignListAdapter(this,null);
        mLvSign.setAdapter(adapter);
        presenter = new SignListPresenter(this,this);
        // Both statuses are requested up front with the flag true, whereas tab switches and retry
        // pass false.
        presenter.loadSignList(relId,0,true);
        presenter.loadSignList(relId,1,true);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        // Tab index 0 is the signed tab, matching the initial signStatus of 1; tab index 1 is the
        // unsigned tab, status 0.
        highlightTab(0);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The indicator covers half the width, one tab. On a 1080 px wide screen it is 540 px
        // wide, and selectTab moves it to x = 0 or x = 540.
        mIndicator.getLayoutParams().width = screenWidth / 2;
        mIndicator.requestLayout();
    }

    private void bindListeners() {
        mStateView.setBtnClickListener(new PageStateView.RetryClickListener(){
            @Override
            public void onRetryClick() {
                // Reloads whichever status the current tab holds, so a failed load on the unsigned
                // tab retries status 0.
                presenter.loadSignList(relId,signStatus,false);
            }
        });
        mTvSign.setOnClickListener(this);
        mTvUnSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_already_sign:
                highlightTab(0);
                // Tab index and status are inverted here: the signed tab is index 0 but status 1,
                // and the unsigned tab is index 1 but status 0.
                selectTab(1, 0);
                break;
            case R.id.tv_unsign:
                highlightTab(1);
                selectTab(0, screenWidth / 2);
                break;
        }
    }

    /**
     * Stores the status first because the retry listener and the adapter's icon choice read the
     * field. It then starts the load and moves the indicator to x at once, without animation.
     */
    private void selectTab(int status, int x) {
        signStatus = status;
        presenter.loadSignList(relId,signStatus,false);
        ViewHelper.setTranslationX(mIndicator, x);
    }

    /**
     * Styles one tab: when its index i equals the checked index, it turns theme blue and animates
     * to 1.2x scale; otherwise it is black at normal scale, so calling it for both tabs leaves one
     * highlighted.
     */
    private void applyTabStyle(int statuschecked, int i, TextView button) {
        int selectColor = getResources().getColor(R.color.theme_main_blue);
        int unselectColor = getResources().getColor(R.color.black);
        if (statuschecked == i) {
            button.setTextColor(selectColor);
            ViewPropertyAnimator.animate(button).scaleX(1.2f).scaleY(1.2f);
        } else {
            button.setTextColor(unselectColor);
            ViewPropertyAnimator.animate(button).scaleX(1f).scaleY(1f);
        }
    }

    /**
     * For example, highlightTab(1) makes mTvSign black at scale 1 and mTvUnSign blue at scale 1.2.
     */
    private void highlightTab(int i) {
        applyTabStyle(i, 0, mTvSign);
        applyTabStyle(i, 1, mTvUnSign);
    }

    @Override
    public void onSignListLoaded(int signStatus) {
        mStateView.showContent();
        if (signStatus == 0){
            adapter.setData(presenter.getUnsignedList());
        } else if (signStatus == 1){
            adapter.setData(presenter.getSignedList());
        }
        // The tabs container is disabled in showLoading and re-enabled here and in showError and
        // showEmpty.
        mLlTabs.setEnabled(true);
    }

    @Override
    public void updateSignedCount() {
        // With a count of 5 the tab reads 已签字(5).
        mTvSign.setText("已签字(" + presenter.getSignedCount()+")");
    }

    @Override
    public void updateUnsignedCount() {
        mTvUnSign.setText("未签字(" + presenter.getUnsignedCount()+")");
    }

    @Override
    public void showError() {
        mStateView.showError();
        mLlTabs.setEnabled(true);
    }

    @Override
    public void showEmpty() {
        mStateView.showEmpty();
        mLlTabs.setEnabled(true);
    }

    @Override
    public void showLoading() {
        mStateView.showLoading();
        mLlTabs.setEnabled(false);
    }

    class SignListAdapter extends BaseListAdapter<SignListInfo>{
        public SignListAdapter(Context context, List<SignListInfo> list) {
            super(context, list, R.layout.item_parent_signlist);
        }

        /**
         * The icon comes from the activity's current signStatus field, not from the item, so every
         * row on the signed tab gets the signed icon. The avatar URL is built by ResBox from the
         * user id as a string and is loaded asynchronously with the shared head display options.
         */
        @Override
        public void bindItem(int position, ViewHolder holder, SignListInfo signListInfo) {
            //头像
            RoundImageView headView = (RoundImageView) holder.getView(R.id.iv_signlist_head);
            ImageLoader.getInstance().
                    displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(signListInfo.getUserId())), headView, ImageLoader2.HEAD_OPTIONS);
            //签字状态图
            ImageView image = (ImageView) holder.getView(R.id.image);
            if (signStatus == 1){
                image.setImageResource(R.drawable.icon_parent_sign);
            } else if (signStatus == 0){
                image.setImageResource(R.drawable.icon_parent_unsign);
            }
            //姓名
            TextView name = (TextView) holder.getView(R.id.tv_signlist_name);
            name.setText(signListInfo.getTrueName());
        }
    }
}
