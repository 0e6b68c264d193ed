/*
 * Inflates a three-button identity chooser into itself and reports the tapped button as an
 * Identity value to one listener set through setOnIdentityListener. Taps made before a listener is
 * set are ignored.
 */
package com.fennorix.psdapp.ui.activity.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.fennorix.psdapp.R;

public class RegisterIdentitySelectView extends FrameLayout implements View.OnClickListener {

	private Button teacherButton;

	private Button studentButton;

	private Button parentsButton;

	private IdentitySelectListener identityListener;

	/**
	 * The (Context, AttributeSet) constructor is the one used when the view is inflated from XML.
	 * Inflation must precede initViews, because the buttons only exist afterwards.
	 */
	public RegisterIdentitySelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.framelayout_register_select_identity, this);
		initViews();
	}

	private void initViews() {
		teacherButton = (Button) findViewById(R.id.btn_teacher);
		studentButton = (Button) findViewById(R.id.btn_student);
		parentsButton = (Button) findViewById(R.id.btn_parents);
		parentsButton.setOnClickListener(this);
		studentButton.setOnClickListener(this);
		teacherButton.setOnClickListener(this);
	}

	public enum Identity {
		IDENTITY_TEACHER,// 老师

		IDENTITY_STUDENT,// 学生

		IDENTITY_PARENTS// 家长
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_teacher:// 老师
			if (identityListener != null) {
				identityListener.onIdentitySelected(Identity.IDENTITY_TEACHER);
			}
			break;
		case R.id.btn_student:// 学生
			if (identityListener != null) {
				identityListener.onIdentitySelected(Identity.IDENTITY_STUDENT);
			}
			break;
		case R.id.btn_parents:// 家长
			if (identityListener != null) {
				identityListener.onIdentitySelected(Identity.IDENTITY_PARENTS);
			}
			break;
		}
	}

	/**
	 * Replaces any earlier listener; passing null stops callbacks.
	 */
	public void setOnIdentityListener(IdentitySelectListener onIdentityListener) {
		identityListener = onIdentityListener;
	}

	/**
	 * Receives one call per tap with the chosen identity.
	 */
	public interface IdentitySelectListener {
		public void onIdentitySelected(Identity identity);
	}
}
