/*
 * Shows a full-screen input box for writing a comment on a discussion, or a reply to a named
 * person. It reads the discussion id, type, target name and any draft from the launching Intent,
 * then sets the hint and the send button's colour. Send passes the trimmed text to
 * ArticleInfoReplyPresenter and shows a loading dialog. The presenter calls back addReply on
 * success, which returns the created reply with RESULT_OK, or clearReplies, which only closes the
 * dialog. Tapping outside the box or pressing back closes the screen, and for a plain comment it
 * hands the typed text back under "comment".
 */
package com.fennorix.psdapp.cbusiness.news.information.reply;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;

/**
 *
 * 类描述：
 * 这是一个输入评论的Activity -- 评论输入框
 */
public class ArticleInfoReplyActivity extends BaseActivity implements View.OnClickListener,ArticleInfoCommentView{
    /**
     * Bound by the generated ArticleInfoReplyActivity_ViewBinding; the root fills the whole
     * window, so taps outside the input box land here.
     */
    @BindView(R.id.root)
    RelativeLayout root;
    private ArticleInfoReplyPresenter presenter;

    /**
     * Falls back to 0 when the launching Intent has no "discussId" extra.
     */
    private long discussId;
    private String type;
    /**
     * An empty targetName means a top-level comment; only in that case is initialContent put into
     * the box.
     */
    private String targetName, initialContent;

    @BindView(R.id.btn_reply_send)
    TextView btnReplySend;
    @BindView(R.id.et_reply_comment_content)
    EditText etRelyContent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_articleinfo_reply);
        // Stretches the window to the full screen so the root layout can catch taps around the
        // input box.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Must run before updateHint, which reads targetName and initialContent.
        readExtras();
        updateHint();
        initListeners();
    }

    private void readExtras() {
        // The activity is both the Context and the callback view, so addReply and clearReplies
        // come back here.
        presenter = new ArticleInfoReplyPresenter(this, this);
        discussId = getIntent().getLongExtra("discussId", 0l);
        type = getIntent().getStringExtra("type");
        targetName = getIntent().getStringExtra("name");
        initialContent = getIntent().getStringExtra("content");
    }

    private void updateHint() {
        if(TextUtils.isEmpty(targetName)){
            etRelyContent.setHint("请输入评论内容");
            // The text watcher is added later in initListeners, so this setText does not trigger
            // it, and the send button's colour is set by hand below.
            etRelyContent.setText(initialContent);
            if (TextUtils.isEmpty(initialContent)){
                btnReplySend.setTextColor(getResources().getColor(R.color.color_999));
            }else {
                btnReplySend.setTextColor(getResources().getColor(R.color.theme_main_blue));
            }
        } else {
            etRelyContent.setHint("回复  " + targetName);
        }
    }

    private void initListeners() {
        etRelyContent.requestFocus();
        // For each edit, afterTextChanged runs last and decides the final state; for example,
        // typing "a" into an empty box turns the button grey in onTextChanged, then blue and
        // enabled in afterTextChanged.
        etRelyContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // This check uses the initial draft, not the current text, and its result is
                // replaced by afterTextChanged.
                if(TextUtils.isEmpty(initialContent)){
                    btnReplySend.setTextColor(getResources().getColor(R.color.color_999));
                    btnReplySend.setEnabled(false);
                }else {
                    btnReplySend.setTextColor(getResources().getColor(R.color.theme_main_blue));
                    btnReplySend.setEnabled(true);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                btnReplySend.setTextColor(getResources().getColor(R.color.color_999));
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty: "  " trims to length 0, so the button
                // turns grey and is disabled.
                if(etRelyContent.getText().toString().trim().length()==0){
                    btnReplySend.setTextColor(getResources().getColor(R.color.color_999));
                    btnReplySend.setEnabled(false);
                }else {
                    btnReplySend.setTextColor(getResources().getColor(R.color.theme_main_blue));
                    btnReplySend.setEnabled(true);
                }
            }
        });
        btnReplySend.setOnClickListener(this);
        root.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch(view.getId()){
            case R.id.root:
                returnResult();
                break;
            case R.id.btn_reply_send:
                String comment = etRelyContent.getText().toString().trim();
                if (!TextUtils.isEmpty(comment)) {
                    presenter.publishReply(discussId, type, comment);
                    // The dialog stays open until the presenter calls addReply or clearReplies.
                    showLoadingDialog(getResources().getString(R.string.adding_comment));
                } else {
                    if(TextUtils.isEmpty(targetName)) {
                        showToast2("请输入评论内容");
                    }else {
                        showToast2("请输入回复内容");
                    }
                }
            default:
        }
    }

    /**
     * For a reply, with targetName set, no result is set, so only a top-level draft goes back to
     * the caller.
     */
    private void returnResult(){
        String comment = etRelyContent.getText().toString().trim();
        if(TextUtils.isEmpty(targetName)) {
            Intent intent = new Intent();
            intent.putExtra("comment", comment);
            // Result code 0 is Activity.RESULT_CANCELED, which lets the caller tell a returned
            // draft apart from a published reply (RESULT_OK).
            setResult(0, intent);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // returnResult already calls finish, so the result is set before the default back handling
        // runs.
        returnResult();
        super.onBackPressed();
    }

    @Override
    public void addReply(ArticleInfoPostReplyInfo info) {
        dismissLoadingDialog();
        showToast2("评论成功！");
        Intent intent = new Intent();
        intent.putExtra("info", info);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void clearReplies() {
        dismissLoadingDialog();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

}
