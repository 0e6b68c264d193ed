/*
 * Full-screen comment composer for the news id passed in the "newsId" extra. Send rejects empty
 * text, otherwise asks ReplyPresenter to submit and shows a loading dialog. The ReplyView
 * callbacks dismiss that dialog and then either close the screen after a success or keep it open
 * with the text intact after a failure. Any touch that reaches the activity itself closes it with
 * a slide-out animation.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.ContainsEmojiEditText;

public class CommentWithReplyActivity extends BaseActivity implements View.OnClickListener, ReplyView {

    private ContainsEmojiEditText contentEdit;
    private Button sendButton;
    private ReplyPresenter presenter;
    private News news;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_with_reply);
        // Forces the window to fill the screen in both directions, whatever size the layout or
        // theme would otherwise give it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        initData();
        initListeners();
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.btn_reply_send);
        contentEdit = (ContainsEmojiEditText) findViewById(R.id.et_reply_comment_content);
    }

    private void initData() {
        presenter = new ReplyPresenter(this, this);
        news = new News();
        news.setNewsId(getIntent().getStringExtra("newsId"));
    }

    private void initListeners() {
        // Focuses the input as soon as the screen opens.
        contentEdit.requestFocus();
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply_send:
                String commentContent = contentEdit.getText().toString();
                // isEmpty checks only for null or zero length, so text made only of spaces is
                // still submitted.
                if (TextUtils.isEmpty(commentContent)) {
                    showToast2(getResources().getString(R.string.comment_content_empty));
                } else {
                    presenter.submitReply(news.getNewsId(), commentContent);
                    // The dialog is shown after the submit call and stays up until onReplySuccess
                    // or onReplyFail dismisses it.
                    updateLoadingDialog(getResources().getString(R.string.adding_comment));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view consumed, so touching an empty
        // area closes the composer.
        finish();
        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
        return true;
    }

    @Override
    public void onReplySuccess() {
        // Records the function statistic before the dialog closes and the screen finishes.
        recordFunctionStat("400023");
        dismissLoadingDialog();
        showToast2(getResources().getString(R.string.add_comment_succeed));
        finish();
    }

    @Override
    public void onReplyFail() {
        // The screen stays open with the typed text kept, so the user can press send again.
        dismissLoadingDialog();
        showToast2(getResources().getString(R.string.add_comment_failed));
    }
}
