/*
 * Shows two tabs of parents for the relId passed in the intent: those who have signed and those
 * who have not, each with a count in its tab label. On create it wires the list to an adapter and
 * asks the presenter for both lists. The presenter then calls back through the view methods to
 * show the loading, error, empty or list state and to refresh the counts. Tapping a tab stores the
 * chosen status in signStatus, reloads that list and slides the half-width indicator under the
 * tab. The adapter reads signStatus to choose the icon on every row.
 */
package com.fennorix.psdapp.teacher.homework.parentsign;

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
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.PageStateView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.homework.bean.SignListInfo;

import java.util.List;

public class ParentSignListActivity extends BaseActivity implements View.OnClickListener, ParentSignListView {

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

    private String relId;
    private int screenWidth;

    private ParentSignListPresenter presenter;
    /**
     * Created with null data; rows arrive only through setData in showSignList.
     */
    private SignListAdapter adapter;
    //已签字列表为1，未签字为0
    private int signStatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_sign_list);
        initData();
        //指示线
        initIndicator();
        //设置监听器
        setupListeners();
    }

    private void initData() {
        relId = getIntent().getStringExtra("relId");
        // The adapter must exist before the presenter is asked for data, because showSignList
        // hands replies straight to adapter.setData.
        adapter = new SignListAdapter(this, null);
        mLvSign.setAdapter(adapter);
        presenter = new ParentSignListPresenter(this, this);
        // Both requests go out with isUpdate true, so only the flag 1 (signed) reply fills the
        // list. That matches the initial signStatus of 1 and the signed tab highlighted by
        // initIndicator. The flag 0 reply only updates the unsigned count and the stored list.
        presenter.loadSignList(relId, 0, true);
        presenter.loadSignList(relId, 1, true);
    }

    private void initIndicator() {
        updateTabs(0);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // The indicator spans half the screen, one tab's width. On a 1080 px wide screen it is 540
        // px, and choosing the unsigned tab translates it by that same 540.
        mIndicator.getLayoutParams().width = screenWidth / 2;
        mIndicator.requestLayout();
    }

    private void setupListeners() {
        mStateView.setBtnClickListener(new PageStateView.OnBtnClickListener() {
            @Override
            public void onBtnClick() {
                // Retry reloads whichever status is selected, with isUpdate false so the reply is
                // shown directly.
                presenter.loadSignList(relId, signStatus, false);
            }
        });
        mTvSign.setOnClickListener(this);
        mTvUnSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tab index and status run opposite ways: the signed tab is index 0 for styling but
            // status 1 for loading, and the unsigned tab is index 1 but status 0.
            case R.id.tv_already_sign:
                updateTabs(0);
                switchTab(1, 0);
                break;
            case R.id.tv_unsign:
                updateTabs(1);
                switchTab(0, screenWidth / 2);
                break;
            default:
                break;
        }
    }

    private void switchTab(int status, int translationX) {
        // signStatus is set before the request, so a later retry and the adapter's icon choice
        // both follow the newly chosen tab.
        signStatus = status;
        presenter.loadSignList(relId, signStatus, false);
        ViewHelper.setTranslationX(mIndicator, translationX);
    }

    private void styleTab(int selected, int index, TextView tab) {
        // indicatorColorId holds the resolved blue color value that setTextColor expects, not a
        // resource id.
        int indicatorColorId = getResources().getColor(R.color.theme_main_blue);
        int textColor = getResources().getColor(R.color.black);
        // The selected tab turns blue and animates to 1.2 scale; the other goes back to black at
        // 1.0, so switching shrinks the previous tab.
        if (selected == index) {
            tab.setTextColor(indicatorColorId);
            ViewPropertyAnimator.animate(tab).scaleX(1.2F).scaleY(1.2F);
        } else {
            tab.setTextColor(textColor);
            ViewPropertyAnimator.animate(tab).scaleX(1.0F).scaleY(1.0F);
        }
    }

    private void updateTabs(int selected) {
        styleTab(selected, 0, mTvSign);
        styleTab(selected, 1, mTvUnSign);
    }

    @Override
    public void showSignList(int status) {
        mStateView.showSuccess();
        // presenter.getSignedList returns the stored flag 0 list and getUnsignedList returns the
        // flag 1 list, so status 0 shows the unsigned parents and status 1 the signed ones.
        if (status == 0) {
            adapter.setData(presenter.getSignedList());
        } else if (status == 1) {
            adapter.setData(presenter.getUnsignedList());
        }
        // Tabs are re-enabled after success, error and empty alike, undoing showLoading.
        mLlTabs.setEnabled(true);
    }

    @Override
    public void updateSignedCount() {
        // The count is the listSize string from the latest flag 1 reply, or "0" until one arrives.
        mTvSign.setText("已签字(" + presenter.getSignedCount() + ")");
    }

    @Override
    public void updateUnsignedCount() {
        mTvUnSign.setText("未签字(" + presenter.getUnsignedCount() + ")");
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
        // Tabs stay disabled while a request is running, until one of the result callbacks
        // re-enables them.
        mLlTabs.setEnabled(false);
    }

    class SignListAdapter extends CommonAdapter<SignListInfo> {
        public SignListAdapter(Context context, List<SignListInfo> mDatas) {
            super(context, mDatas, R.layout.item_parent_signlist);
        }

        @Override
        public void bindItem(int position, ViewHolder holder, SignListInfo item) {
            // 设置头像
            RoundImageView iv = (RoundImageView) holder.getView(R.id.iv_signlist_head);
            // The avatar URL is built from the item's user id and loaded asynchronously into the
            // round image.
            ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(item.getUserId())), iv, LoaderImage.headImageOptions);

            // 签字已签字未签字图片
            ImageView imageView = (ImageView) holder.getView(R.id.image);
            // The icon comes from the activity's current signStatus, not from the item, so every
            // row shows the same icon: the signed icon under status 1, the unsigned icon under
            // status 0.
            if (signStatus == 1) {
                imageView.setImageResource(R.drawable.icon_parent_sign);
            } else if (signStatus == 0) {
                imageView.setImageResource(R.drawable.icon_parent_unsign);
            }

            // 设置家长姓名
            TextView tv = (TextView) holder.getView(R.id.tv_signlist_name);
            tv.setText(item.getTrueName());
        }
    }
}
