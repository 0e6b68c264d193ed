/*
 * Gives a fragment the same post menu as the report activity: delete for the current user's own
 * post and report for other users' posts, carried out through a ReportPresenter. showPostMenu
 * records the target post and must come before any dialog click, because getPostId2 reads that
 * post. A single listener handles the buttons of the three dialogs by id, building the report-type
 * and delete dialogs and the presenter on first use. The dialogs take getActivity() as their
 * context, so they are created only while the fragment is attached, and a confirmed delete ends in
 * the subclass's clearPosts.
 */
package com.fennorix.psdapp.teacher.teacherspeak.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingFragment;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;

public abstract class BaseReportFragment extends BaseLoadingFragment implements ReportView {

    /**
     * Built lazily with this fragment as its ReportView, so delete success returns through
     * onPostDeleted.
     */
    private ReportPresenter presenter;
    /**
     * Post chosen in the latest showPostMenu call; null until then.
     */
    private HotPosts post;
    private IntegralDialog reportTypeDialog;
    private IntegralDialog deleteDialog;
    /**
     * The menu dialog is created once and reused for every post, with its listeners set only at
     * creation.
     */
    private IntegralDialog moreDialog;

    /**
     * Only delegates to the base fragment's view creation; the dialogs here are independent of
     * that view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Must be called while the fragment is attached, because the first call builds the dialog with
     * getActivity() as its context.
     */
    public void showPostMenu(HotPosts post) {
        this.post = post;
        if (moreDialog == null) {
            moreDialog = new IntegralDialog(getActivity(), 38);
            moreDialog.findViewById(R.id.tv_report).setOnClickListener(clickListener);
            moreDialog.findViewById(R.id.tv_delete).setOnClickListener(clickListener);
        }
        // Own posts show only delete and other users' posts show only report; both branches set
        // both buttons because the dialog keeps its state from the previous post.
        if (post.getUserId() == Long.valueOf(Token.getMainUserId())) {
            //自己的帖子，显示删除
            moreDialog.findViewById(R.id.tv_delete).setVisibility(View.VISIBLE);
            moreDialog.findViewById(R.id.tv_report).setVisibility(View.GONE);
        } else {
            //别人的帖子，显示举报
            moreDialog.findViewById(R.id.tv_delete).setVisibility(View.GONE);
            moreDialog.findViewById(R.id.tv_report).setVisibility(View.VISIBLE);
        }
        moreDialog.show();
    }

    /**
     * Requires showPostMenu to have stored a post first.
     */
    public long getPostId2() {
        return post.getPostId();
    }

    /**
     * Called after the server confirms a delete; the subclass clears or refreshes its post list.
     */
    public abstract void clearPosts();

    /**
     * 已经删除
     */
    @Override
    public void onPostDeleted() {
        clearPosts();
    }

    @Override
    public void onDestroy() {
        // Dismisses only the dialogs that were created so none remains showing after the fragment
        // is gone.
        super.onDestroy();
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        if (reportTypeDialog != null) {
            reportTypeDialog.dismiss();
        }
        if (deleteDialog != null) {
            deleteDialog.dismiss();
        }
    }

    /**
     * Shared by every button of the menu, delete and report-type dialogs; dispatch is by view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm://删除确认
                    deleteDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportFragment.this);
                    }
                    // Sends the stored post id with the type "post"; the result arrives later
                    // through the presenter's callbacks.
                    presenter.deletePost(getPostId2(), "post");
                    break;
                case R.id.tv_report:
                    // Closing the menu first leaves the report-type dialog as the only one
                    // visible.
                    moreDialog.dismiss();
                    if (reportTypeDialog == null) {
                        //举报类型对话框
                        reportTypeDialog = new IntegralDialog(getActivity(), 37);
                        reportTypeDialog.findViewById(R.id.tv_content).setOnClickListener(clickListener);
                        reportTypeDialog.findViewById(R.id.tv_violence).setOnClickListener(clickListener);
                        reportTypeDialog.findViewById(R.id.tv_sensitive).setOnClickListener(clickListener);
                        reportTypeDialog.findViewById(R.id.tv_gabage).setOnClickListener(clickListener);
                        reportTypeDialog.findViewById(R.id.tv_others).setOnClickListener(clickListener);
                    }
                    reportTypeDialog.show();
                    break;
                case R.id.tv_delete:
                    if (deleteDialog == null) {
                        //删除对话框
                        deleteDialog = new IntegralDialog(getActivity(), 36);
                        deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
                        TextView tvTitle = (TextView) deleteDialog.findViewById(R.id.tv_title);
                        tvTitle.setText("删除该帖子？");
                    }
                    // The delete confirmation opens before the menu is dismissed.
                    deleteDialog.show();
                    moreDialog.dismiss();
                    break;

                //举报类型
                case R.id.tv_others://其他
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportFragment.this);
                    }
                    presenter.reportPost(getPostId2(), "post", 5);
                    break;
                case R.id.tv_gabage://广告
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportFragment.this);
                    }
                    presenter.reportPost(getPostId2(), "post", 4);
                    break;
                case R.id.tv_sensitive://敏感信息
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportFragment.this);
                    }
                    presenter.reportPost(getPostId2(), "post", 3);
                    break;
                case R.id.tv_violence://暴力色情
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportFragment.this);
                    }
                    presenter.reportPost(getPostId2(), "post", 2);
                    break;
                case R.id.tv_content://内容不实
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportFragment.this);
                    }
                    presenter.reportPost(getPostId2(), "post", 1);
                    break;
            }
        }
    };
}
