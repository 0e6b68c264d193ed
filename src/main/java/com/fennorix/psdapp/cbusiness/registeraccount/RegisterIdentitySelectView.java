/*
 * A compound view that inflates three identity buttons into itself and turns a tap on one of them
 * into a callback carrying the matching Identity value. It holds a single listener: setting a new
 * one replaces the old one, and while none is set, taps are ignored.
 */
package com.fennorix.psdapp.cbusiness.registeraccount;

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
    private OnIdentityListener identityListener;

    /**
     * This two-argument constructor lets the view be declared in XML layouts. The layout is
     * inflated before initViews runs so that the buttons can be found by id.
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

        // All three buttons share this view as their click listener, and onClick tells them apart
        // by view id.
        parentsButton.setOnClickListener(this);
        studentButton.setOnClickListener(this);
        teacherButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A view id other than the three buttons matches no case and has no effect.
        switch (view.getId()) {
            case R.id.btn_teacher:
                if (identityListener != null) {
                    identityListener.onIdentitySelected(Identity.IDENTITY_TEACHER);
                }
                break;
            case R.id.btn_student:
                if (identityListener != null) {
                    identityListener.onIdentitySelected(Identity.IDENTITY_STUDENT);
                }
                break;
            case R.id.btn_parents:
                if (identityListener != null) {
                    identityListener.onIdentitySelected(Identity.IDENTITY_PARENTS);
                }
                break;

        }
    }

    /**
     * 设置身份选择监听事件
     *
     * @param listener
     */
    public void setOnIdentityListener(OnIdentityListener listener) {
        this.identityListener = listener;
    }

    public interface OnIdentityListener {
        public void onIdentitySelected(Identity identity);
    }

    public static enum Identity {
        IDENTITY_TEACHER, IDENTITY_STUDENT, IDENTITY_PARENTS
    }
}
