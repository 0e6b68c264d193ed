/*
 * Lets the user enter or paste a membership activation code and submit it. Typing or pasting runs
 * the text watcher, which enables the submit button only for non-blank text. Submitting disables
 * the button and calls the presenter; the presenter's success or failure callback re-enables it
 * and shows a result dialog. Success also posts an EventBus event, and its dialog leads back to
 * MainActivity.
 */
package com.fennorix.psdapp.cbusiness.myinfo.vipgoods.activationvipmember;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.MainActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.StatusBarUtil;

import java.util.regex.Pattern;

public class ActivationVipMemberActivity extends BaseActivity implements View.OnClickListener, ActivationVipMemberView {

    @BindView(R.id.iv_paste)
    ImageView mIvPaste;
    @BindView(R.id.et_vip_code)
    EditText mEtVipCode;
    @BindView(R.id.ll_paste)
    LinearLayout mLlPaste;
    @BindView(R.id.tv_activation)
    TextView mTvActivation;

    private ActivationVipMemberPresenter presenter;
    private IntegralDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to style the status bar is printed and ignored, so the layout and listeners
        // are still set up.
        try {
            StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
            StatusBarUtil.setStatusBarMode(this,StatusBarUtil.getStatusBarMode(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_activation_vip_member);
        initPresenter();
        initListeners();
    }

    private void initPresenter() {
        presenter = new ActivationVipMemberPresenter();
        presenter.attachView(this);
    }

    private void initListeners() {
        mLlPaste.setOnClickListener(this);
        mTvActivation.setOnClickListener(this);
        mEtVipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text is trimmed before the check, so "   " counts as empty: the button is greyed
                // out and disabled. Until the first edit, the button's state comes from the
                // layout.
                if (StringUtil.isEmpty((Object) editable.toString().trim())) {
                    mIvPaste.setImageResource(R.drawable.icon_member_activation_normal);
                    mTvActivation.setBackgroundResource(R.drawable.bg_radius_ccebff);
                    mTvActivation.setEnabled(false);
                } else {
                    mIvPaste.setImageResource(R.drawable.icon_member_activation);
                    mTvActivation.setBackgroundResource(R.drawable.bg_radius_0099ff);
                    mTvActivation.setEnabled(true);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_paste:
                // Reads only the first item of the primary clip. A clip with no text, such as a
                // copied image URI, leaves the field unchanged.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = clipboard.getPrimaryClip();
                if (!StringUtil.isEmpty(clip)) {
                    // Pasted text made up only of Chinese characters is rejected as a code
                    Pattern p = Pattern.compile("^[\u4e00-\u9fa5]*$");
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null && item.getText() != null) {
                        String content = item.getText().toString();
                        // The pattern allows zero characters, so empty text also matches and gets
                        // the format toast. "AB12" does not match, so it is put into the field,
                        // and setText fires the watcher above, which enables the button.
                        if (p.matcher(content).find()) {
                            showToast2("您输入的激活码格式不正确");
                        } else {
                            mEtVipCode.setText(content);
                        }
                    }
                }
                break;
            case R.id.tv_activation:
                String code = mEtVipCode.getText().toString().trim();
                if (!StringUtil.isEmpty((Object) code)) {
                    // The button stays disabled while the request is in flight, which blocks a
                    // second submit. Both presenter callbacks re-enable it.
                    mTvActivation.setEnabled(false);
                    presenter.activate(code);
                }
                break;

        }


    }

    @Override
    public void onActivationSuccess() {
        mTvActivation.setEnabled(true);
        // Posts an EduEvent with code 12086 on the default bus, so subscribers elsewhere learn
        // that the activation succeeded.
        EduEvent event = new EduEvent(12086);
        EventBus.getDefault().post(event);
        showSuccessDialog();
    }

    @Override
    public void onActivationFail() {
        mTvActivation.setEnabled(true);
        showFailDialog();
    }

    private void showSuccessDialog() {
        // The dialog field is replaced on each result. Its tv_go_use button dismisses the dialog,
        // opens MainActivity with index 2, and finishes this screen.
        dialog = new IntegralDialog(this, 40);
        dialog.findViewById(R.id.tv_go_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ActivationVipMemberActivity.this, MainActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
                finish();
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showFailDialog() {
        dialog = new IntegralDialog(this, 41);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // presenter is null only if onCreate failed before initPresenter ran.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
