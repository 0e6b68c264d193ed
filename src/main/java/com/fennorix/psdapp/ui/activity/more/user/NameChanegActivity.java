/*
 * Lets the user change a name: the submit button reads the text field, shows a message if it is
 * empty, and otherwise shows a loading dialog and passes the name to NameChangePresenter. The
 * presenter reports back through the NameChangeView callbacks. On success an EventMessage is
 * posted on the default EventBus and the screen closes. On failure only the loading dialog is
 * dismissed, so the entered text stays in the field for another try.
 */
package com.fennorix.psdapp.ui.activity.more.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import de.greenrobot.event.EventBus;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.event.EventMessage;
import com.fennorix.psdapp.presenter.more.user.NameChangePresenter;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.view.more.name.NameChangeView;

public class NameChanegActivity extends BaseActivity implements
        View.OnClickListener,NameChangeView {

	private EditText nameEdit;
	private Button submitButton;

	private String newName;
	private NameChangePresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_name_chaneg);
		initViews();
	}

	private void initViews() {
		nameEdit = (EditText) findViewById(R.id.et_name);
		submitButton = (Button) findViewById(R.id.btn_submit);
		submitButton.setOnClickListener(this);
		presenter = new NameChangePresenter(this);
	}

	@Override
	public void onRequestFailed() {
		dismissLoadingDialog();
	}

	@Override
	public void onNameUpdated() {
		// The event is posted before finish so subscribers learn of the new name even though this
		// screen is gone.
		EventBus.getDefault().post(new EventMessage(12016));
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			submitName();
			break;
		default:
			break;
		}
	}

	private void submitName() {
		newName = nameEdit.getText().toString();
		if(StringUtil.isEmpty(new String[] {newName})){
			showMessage("请输入姓名！");
		} else {
			showLoadingDialog("正在修改姓名...");
			presenter.updateName(newName);
		}
	}
}
