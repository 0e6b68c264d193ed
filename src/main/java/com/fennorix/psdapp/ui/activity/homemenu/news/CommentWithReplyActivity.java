/*
 * Takes a comment on one news item and sends it through CommentReplyPresenter, closing the screen
 * on success. The news id arrives in the intent. Sending shows a loading message until
 * onAddCommentSuccess or onAddCommentFailed dismisses it. Touches that reach the activity itself
 * also close it.
 */
package com.fennorix.psdapp.ui.activity.homemenu.news;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homemenu.news.News;
import com.fennorix.psdapp.mvp.view.news.CommentReplyView;
import com.fennorix.psdapp.presenter.homemenu.news.CommentReplyPresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.ContainsEmojiEditText;

public class CommentWithReplyActivity extends BaseActivity implements View.OnClickListener ,CommentReplyView{

    private Button sendButton;
    private News news;
    private ContainsEmojiEditText contentEdit;
    private  CommentReplyPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_with_reply);
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        getWindow().setLayout(-1, -1);
        initViews();
        initPresenter();
        bindListeners();
    }

    private void initViews() {
        sendButton = (Button) findViewById(R.id.btn_reply_send);
        contentEdit = (ContainsEmojiEditText) findViewById(R.id.et_reply_comment_content);
    }

    private void initPresenter() {
        presenter = new CommentReplyPresenter(this, this);
        news = new News();
        news.setNewsId(getIntent().getStringExtra("newsId"));
    }

    private void bindListeners() {
        // Focus goes to the text box so typing can start at once.
        contentEdit.requestFocus();
        sendButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply_send:
                String content = contentEdit.getText().toString();
                // Empty text is never sent and the user gets a message instead. For non-empty
                // text, the request starts before the loading message appears.
                if (!TextUtils.isEmpty(content)) {
                    presenter.addComment(news.getNewsId(), content);
                    showLoading(getResources().getString(R.string.adding_comment));
                } else {
                    showMessage(getResources().getString(R.string.comment_content_empty));
                }
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
        return true;
    }

    @Override
    public void onAddCommentSuccess() {
        showToast("400023");
        dismissLoading();
        showMessage(getResources().getString(R.string.add_comment_succeed));
        finish();
    }

    @Override
    public void onAddCommentFailed() {
        // The screen stays open on failure so the same text can be sent again.
        dismissLoading();
        showMessage(getResources().getString(R.string.add_comment_failed));
    }
}
