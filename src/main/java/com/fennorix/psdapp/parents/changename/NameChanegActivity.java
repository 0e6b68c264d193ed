/*
 * Lets a parent enter a new name and submit it through NameChangePresenter. submitName rejects
 * empty input with a toast; otherwise it shows a loading dialog and starts the request. The
 * presenter then calls onNameChanged and onRequestFinished back on this activity.
 */
package com.fennorix.psdapp.parents.changename;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.constant.EduEvent;

/**
 * 此类描述的是：家长修改姓名
 */
public class NameChanegActivity extends BaseActivity implements View.OnClickListener, INameChangeView {
    private EditText nameEdit;
    private Button submitButton;
    private String inputName;
    private NameChangePresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_chaneg);
        initViews();
    }
    /**
     * 试图控件初始化
     */
    private void initViews(){
        nameEdit = (EditText) findViewById(R.id.et_name);
        submitButton = (Button) findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        // The presenter keeps this activity as its INameChangeView, so the callbacks below come
        // from it.
        presenter = new NameChangePresenter(this);
    }

    @Override
    public void onRequestFinished() {
        dismissLoading();
    }

    /**
     * Posts EduEvent 12016, which OtherActivity answers by rereading the name from Token. The
     * presenter saves the name to Token before calling this, so the reader sees the new value.
     */
    @Override
    public void onNameChanged() {
        // 广播
        EventBus.getDefault().post(new EduEvent(12016));
        // 结束
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                submitName();
                break;
        }
    }

    /**
     * 提交姓名
     */
    private void submitName() {
        inputName = nameEdit.getText().toString();
        // StringUtil.isEmpty gets the input wrapped in an array; an empty result stops here before
        // any loading dialog opens, so there is nothing to dismiss.
        if (StringUtil.isEmpty(new String[]{inputName})) {
            showToast("请输入姓名！");
            return;
        }
        showLoading("正在修改姓名...");
        presenter.updateTrueName2(inputName);
    }
}
