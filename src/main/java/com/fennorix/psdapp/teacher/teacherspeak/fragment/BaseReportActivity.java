/*
 * Gives an activity a post menu that offers delete for the signed-in user's own post and report
 * for anyone else's post, then sends the chosen action to a ReportPresenter. showPostMenu stores
 * the post that every later click acts on, so it must run before any dialog button is pressed. One
 * shared click listener routes the buttons of the menu, delete and report-type dialogs by view id.
 * The dialogs and the presenter are built on first use and then reused, onDestroy dismisses
 * whichever exist, and a successful delete comes back through onPostDeleted to the subclass's
 * reloadPosts.
 */
package com.fennorix.psdapp.teacher.teacherspeak.fragment;

import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseLoadingActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.teacherspeak.choice.HotPosts;

/**
 * 举报或删除帖子
 */
public abstract class BaseReportActivity extends BaseLoadingActivity implements ReportView {

    /**
     * Created on the first confirm or report click and kept afterwards; this activity is its
     * ReportView, so a successful delete calls back into onPostDeleted.
     */
    private ReportPresenter presenter;
    /**
     * Set by showPostMenu and read by getPostId; it stays null until the menu has been shown once.
     */
    private HotPosts post;
    private IntegralDialog reportTypeDialog;
    private IntegralDialog deleteDialog;
    /**
     * Each dialog is built once with the number passed to IntegralDialog, and listeners are
     * attached only at that moment, so reuse needs no re-wiring.
     */
    private IntegralDialog moreDialog;

    /**
     * Visibility is reset on every call because one menu dialog serves all posts: opening it on
     * another user's post right after your own hides delete and shows report again.
     */
    public void showPostMenu(HotPosts post) {
        this.post = post;
        if (moreDialog == null) {
            moreDialog = new IntegralDialog(this, 38);
            moreDialog.findViewById(R.id.tv_report).setOnClickListener(clickListener);
            moreDialog.findViewById(R.id.tv_delete).setOnClickListener(clickListener);
        }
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
     * Precondition: showPostMenu must have run first, since post starts out null.
     */
    public long getPostId() {
        return post.getPostId();
    }

    /**
     * 删除帖子后由子类处理
     */
    public abstract void reloadPosts();

    /**
     * 已经删除
     */
    @Override
    public void onPostDeleted() {
        // Reached from ReportPresenter's delete success callback; the subclass decides how to
        // refresh its list.
        reloadPosts();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any dialog already built so none stays attached to the destroyed activity's
        // window; the null checks cover dialogs that were never opened.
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
     * One listener is registered on the buttons of all three dialogs, so ids from every dialog
     * arrive here; each branch first dismisses the dialog that was tapped.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_confirm://删除确认
                    deleteDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportActivity.this);
                    }
                    // The literal "post" is sent as the type parameter; the id comes from the post
                    // stored by showPostMenu.
                    presenter.deletePost(getPostId(), "post");
                    break;
                case R.id.tv_report:
                    // The menu closes before the report-type dialog opens, so only one of them is
                    // on screen.
                    moreDialog.dismiss();
                    if (reportTypeDialog == null) {
                        //举报类型对话框
                        reportTypeDialog = new IntegralDialog(BaseReportActivity.this, 37);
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
                        deleteDialog = new IntegralDialog(BaseReportActivity.this, 36);
                        deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
                        TextView tvTitle = (TextView) deleteDialog.findViewById(R.id.tv_title);
                        tvTitle.setText("删除该帖子？");
                    }
                    // Here the delete dialog is shown first and the menu is dismissed after it,
                    // the reverse of the order in the report branch.
                    deleteDialog.show();
                    moreDialog.dismiss();
                    break;

                //举报类型
                case R.id.tv_others://其他
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportActivity.this);
                    }
                    presenter.reportPost(getPostId(), "post", 5);
                    break;
                case R.id.tv_gabage://广告
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportActivity.this);
                    }
                    presenter.reportPost(getPostId(), "post", 4);
                    break;
                case R.id.tv_sensitive://敏感信息
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportActivity.this);
                    }
                    presenter.reportPost(getPostId(), "post", 3);
                    break;
                case R.id.tv_violence://暴力色情
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportActivity.this);
                    }
                    presenter.reportPost(getPostId(), "post", 2);
                    break;
                case R.id.tv_content://内容不实
                    reportTypeDialog.dismiss();
                    if (presenter == null) {
                        presenter = new ReportPresenter(BaseReportActivity.this);
                    }
                    presenter.reportPost(getPostId(), "post", 1);
                    break;
            }
        }
    };
}
