/*
 * Shared delete-and-report behaviour for post screens, driven by one click listener that walks the
 * user through up to three dialogs. The report choice leads to an options dialog whose five
 * entries each send a numbered report reason, and the delete choice leads to a confirmation dialog
 * that sends a delete request. Both kinds of request go to a ReportPresenter for the post id read
 * from the information field. A successful delete calls the subclass's loadData, and destroying
 * the activity dismisses whichever dialogs exist.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.view.View;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;

/**
 * 帖子的删除和举报的公共行为
 */

public abstract class BaseReportActivity extends BaseActivity implements ReportView {
    /**
     * Null-checked before every dismiss.
     */
    private IntegralDialog        reportMenuDialog; // 举报和删除菜单对话框
    /**
     * Built on the first tv_report click and reused afterwards; its five option views all report
     * back to clickListener.
     */
    private IntegralDialog        reportOptionsDialog; // 举报选项对话框
    /**
     * Built on the first tv_delete click and reused afterwards.
     */
    private IntegralDialog        deleteDialog; // 删除确认对话框
    /**
     * Created on the first report or delete action with this activity as its view, then reused for
     * every later request.
     */
    private  ReportPresenter reportPresenter;
    private Information information;
    /**
     * One listener for the menu and both dialogs, dispatching on view id. The dialogs register
     * this same instance on their child views, so every choice returns here.
     */
    View.OnClickListener          clickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                // Report reasons map to codes: tv_content 1, tv_violence 2, tv_sensitive 3,
                // tv_gabage 4, tv_others 5. Each case closes the options dialog first, then sends
                // the post id with the "post" type.
                case R.id.tv_content:
                    // Dismissed without a null check, because this click comes from the options
                    // dialog's own view once that dialog is built.
                    reportOptionsDialog.dismiss();
                    if(reportPresenter==null){
                        reportPresenter=new ReportPresenter(BaseReportActivity.this);
                    }
                    reportPresenter.reportReply(getPostId2(),"post",1);
                    break;
                // Closes the menu before showing the options, so only one of the two dialogs is on
                // screen.
                case R.id.tv_report:
                    if(reportMenuDialog!=null){
                        reportMenuDialog.dismiss();
                    }
                    if(reportOptionsDialog==null){
                        reportOptionsDialog=new IntegralDialog(BaseReportActivity.this, 37);
                        reportOptionsDialog.findViewById(R.id.tv_content).setOnClickListener(clickListener);
                        reportOptionsDialog.findViewById(R.id.tv_violence).setOnClickListener(clickListener);
                        reportOptionsDialog.findViewById(R.id.tv_sensitive).setOnClickListener(clickListener);
                        reportOptionsDialog.findViewById(R.id.tv_gabage).setOnClickListener(clickListener);
                        reportOptionsDialog.findViewById(R.id.tv_others).setOnClickListener(clickListener);
                    }
                    reportOptionsDialog.show();
                    break;
                // Confirmation of delete; the result comes back through onDeleteSuccess.
                case R.id.tv_confirm:
                    deleteDialog.dismiss();
                    if(reportPresenter==null){
                        reportPresenter=new ReportPresenter(BaseReportActivity.this);
                    }
                    reportPresenter.deleteReply(getPostId2(),"post");
                    break;

                // Sets the confirmation title once at creation, then shows the dialog before
                // closing the menu.
                case R.id.tv_delete:
                    if(deleteDialog==null){
                        deleteDialog=new IntegralDialog(BaseReportActivity.this, 36);
                        deleteDialog.findViewById(R.id.tv_confirm).setOnClickListener(clickListener);
                        ((TextView)deleteDialog.findViewById(R.id.tv_title)).setText("删除该帖子？");
                    }
                    deleteDialog.show();
                    if(reportMenuDialog!=null){
                        reportMenuDialog.dismiss();
                    }
                    break;
                case R.id.tv_violence:
                    reportOptionsDialog.dismiss();
                    if(reportPresenter==null){
                        reportPresenter=new ReportPresenter(BaseReportActivity.this);
                    }
                    reportPresenter.reportReply(getPostId2(),"post",2);
                    break;
                case R.id.tv_sensitive:
                    reportOptionsDialog.dismiss();
                    if(reportPresenter==null){
                        reportPresenter=new ReportPresenter(BaseReportActivity.this);
                    }
                    reportPresenter.reportReply(getPostId2(),"post",3);
                    break;
                case R.id.tv_gabage:
                    reportOptionsDialog.dismiss();
                    if(reportPresenter==null){
                        reportPresenter=new ReportPresenter(BaseReportActivity.this);
                    }
                    reportPresenter.reportReply(getPostId2(),"post",4);
                    break;
                case R.id.tv_others:
                    reportOptionsDialog.dismiss();
                    if(reportPresenter==null){
                        reportPresenter=new ReportPresenter(BaseReportActivity.this);
                    }
                    reportPresenter.reportReply(getPostId2(),"post",5);
                    break;
            }
        }
    };

    /**
     * Every report and delete path reads the post id through here, so information must be non-null
     * before any choice is made.
     */
    public long getPostId2() {
        return information.getPostId();
    }


    /**
     * After a successful delete, asks the subclass to reload so the removed post disappears from
     * the screen.
     */
    @Override
    public void onDeleteSuccess() {
        loadData();
    }

    /**
     * Subclasses fetch and redisplay their content here.
     */
    abstract public void loadData();

    /**
     * Dismisses every dialog that was created, so none stays attached once the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(reportMenuDialog!=null){
            reportMenuDialog.dismiss();
        }
        if(reportOptionsDialog!=null){
            reportOptionsDialog.dismiss();
        }
        if(deleteDialog!=null){
            deleteDialog.dismiss();
        }
    }
}
