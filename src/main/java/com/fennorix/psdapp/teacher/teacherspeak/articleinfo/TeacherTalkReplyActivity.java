/*
 * A full-screen screen where the user writes a comment on a discussion, or a reply to a named
 * person, and sends it through a presenter. onCreate reads the discussion id, type and target name
 * from the launching Intent, sets the title and hint, and then wires the send and close clicks.
 * Non-empty trimmed text goes to the presenter while a loading dialog shows. The presenter answers
 * through onCommentSuccess or onCommentError, and both dismiss the dialog. On success the posted
 * reply goes back to the caller as the activity result.
 */
package com.fennorix.psdapp.teacher.teacherspeak.articleinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.teacher.teacherspeak.articleinfo.bean.TeacherTalkPostReplyInfo;

/**
 * 评论 和 回复
 */
public class TeacherTalkReplyActivity extends BaseActivity implements  View.OnClickListener, TeacherTalkCommentView {

    /**
     * These fields are package-private so the binder in the same package can assign them.
     */
    @Bind(R.id.btn_reply_send)
    TextView btnReplySend;
    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.et_reply_comment_content)
    EditText etRelyContent;

    /**
     * All three are filled from Intent extras in initData. replyType goes to the presenter
     * unchanged, and targetName chooses between comment and reply wording.
     */
    private String replyType;
    private long discussId;
    private String targetName;
    private TeacherTalkCommentPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_talk_comment);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);//使得activity的长宽铺满屏幕
        // Order matters: initHint reads targetName, which initData sets, and onClick uses the
        // presenter created there.
        initData();
        initHint();
        bindListeners();
    }

    private void initData() {
        presenter = new TeacherTalkCommentPresenter(this, this);
        // This gives 0 when the caller passes no discussId extra.
        discussId = getIntent().getLongExtra("discussId", 0l);
        replyType = getIntent().getStringExtra("type");
        targetName = getIntent().getStringExtra("name");
    }

    private void initHint() {
        // A null or empty name means a top-level comment. Otherwise the hint addresses the person,
        // so a name X gives the hint "回复  X".
        if(TextUtils.isEmpty(targetName)) {
            tvTitle.setText("评论");
            etRelyContent.setHint("请输入评论内容");
        } else {
            tvTitle.setText("回复");
            etRelyContent.setHint("回复  " + targetName);
        }
    }

    private void bindListeners() {
        etRelyContent.requestFocus();
        btnReplySend.setOnClickListener(this);
        tvClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reply_send:
                // Trimming makes whitespace-only input count as empty, so it is never sent.
                String content = etRelyContent.getText().toString().trim();
                if(!TextUtils.isEmpty(content)) {
                    presenter.publishComment(discussId, replyType, content);
                    // The dialog stays up until one of the presenter callbacks below dismisses it.
                    showLoadingDialog(getResources().getString(R.string.adding_comment));
                } else {
                    if (TextUtils.isEmpty(targetName))
                        showToastMessage("请输入评论内容");
                     else
                        showToastMessage("请输入回复内容");
                }
                break;

            case R.id.tv_close:
                overridePendingTransition(R.anim.out_to_bottom, R.anim.out_to_bottom);
                this.finish();
                break;
        }
    }

    /**
     * The reply object is returned under the "info" extra with RESULT_OK, so the launching screen
     * can add it without reloading.
     */
    @Override
    public void onCommentSuccess(TeacherTalkPostReplyInfo info) {
        dismissLoadingDialog();
        showToastMessage("评论成功！");
        Intent intent=new Intent();
        intent.putExtra("info", info);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Only the dialog is closed; the screen stays open with the typed text, so the user can press
     * send again.
     */
    @Override
    public void onCommentError() {
        dismissLoadingDialog();
    }
}
