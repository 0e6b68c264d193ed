/*
 * Custom keyboard panel that hosts an input box layout above a key grid and routes key presses
 * into whichever box has focus. Key presses from KeyBoardView append, delete, clear or switch
 * between plain and fraction input on InputEditLayoutView. When the input layout reports a
 * finished answer, the panel passes it to the KeyBoardCallBack and hides itself. The image behind
 * banImage is shown in plain input mode and hidden in fraction mode.
 */
package com.fennorix.psdapp.student.keyboardwidget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.InputEditListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardCallBack;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardListener;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

/**
 * desc:自定键盘
 */

public class CustomKeyBoardView extends RelativeLayout {
    private InputEditLayoutView inputEditLayout;
    private KeyBoardView keyBoard;
    private ImageView banImage;
    /**
     * Receives finished answers; while it is null, submitted text is dropped and the panel stays
     * visible.
     */
    private KeyBoardCallBack callBack;

    public void setCallBack(KeyBoardCallBack callBack) {
        this.callBack = callBack;
    }

    public CustomKeyBoardView(Context context) {
        this(context,null);
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupListeners();
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // lookups below find them.
        View rootView = inflate(getContext(), R.layout.custom_key_board_view, this);
        inputEditLayout = (InputEditLayoutView)rootView. findViewById(R.id.input_edit_view);
        keyBoard =(KeyBoardView) rootView.findViewById(R.id.key_board_view);
        banImage = (ImageView)rootView.findViewById(R.id.iv_ban_ban_edit);
    }

    private void setupListeners() {
        //edittext监听事件
        inputEditLayout.setEditListener(new InputEditListener() {
            @Override
            public void onTextInput(String result) {
                // A fraction answer arrives here already wrapped, for example "$$1\frac{2}{3}$$";
                // it goes to getFractionLatText and the panel hides.
                if (callBack != null) {
                    callBack.getFractionLatText(result);
                    setVisibility(GONE);
                }
            }

            @Override
            public void onTextDelete(String result) {
                // A plain answer from the default box goes to getCommonText, despite the
                // delete-style listener name, and the panel hides.
                if (callBack != null) {
                    callBack.getCommonText(result);
                    setVisibility(GONE);
                }
            }

            @Override
            public void onInputClear() {
                // Called after a fraction is confirmed, when the input layout has switched back to
                // plain mode, so the image matches that mode.
                banImage.setVisibility(VISIBLE);
            }
        });
        //键盘的点击事件监听
        keyBoard.setPublicKeyBoardListener(new KeyBoardListener() {
            @Override
            public void onTextInput(String text) {
                // Text always lands at the end of the focused box, not at the cursor; the box's
                // own watcher then moves the cursor to the end.
                inputEditLayout.getCurrentEditText().append(text);
            }

            @Override
            public void onDelete() {
                Editable editable = inputEditLayout. getCurrentEditText().getText();
                int len = editable.length();
                // Removes only the last character, whatever the cursor position; an empty box is
                // left unchanged.
                if (len != 0) {
                    editable.delete(len - 1, len);
                }
            }

            @Override
            public void onConfirm() {
                // Wipes the focused box: first the text before the cursor, then the rest.
                Editable editable = inputEditLayout.getCurrentEditText().getText();
                int start = inputEditLayout.getCurrentEditText().getSelectionStart();
                if (editable.length() != 0) {
                    editable.delete(0, start);
                    editable.clear();
                }
            }

            @Override
            public void onClose() {
                // The close key toggles between plain and fraction input; any other keyboard type
                // leaves the mode and image unchanged.
                switch (inputEditLayout.getKeyBoardType()) {
                    case COMMON_DEFAULT_INPUT:
                        inputEditLayout.setEditInputStyle(KeyBoardType.FRACTION_INPUT);
                        banImage.setVisibility(GONE);
                        break;
                    case FRACTION_INPUT:
                        inputEditLayout.setEditInputStyle(KeyBoardType.COMMON_DEFAULT_INPUT);
                        banImage.setVisibility(VISIBLE);
                        break;
                }
            }
        });
    }
    /**
     * Both arguments are passed unchanged to KeyBoardView; KeyBoardActivity passes null as the
     * second one for the full keyboards.
     */
    public void showKeyBoard(KeyBoardType keyBoardType, KeyBoardType keyBoardType01) {
        keyBoard.showKeyBoard(keyBoardType, keyBoardType01);
    }
    public void setAnswerInputText(String text){
        inputEditLayout.setAnswerInputText(text);
    }

    /**
     * Slides the given view up from one full height below its place to its place, over 200 ms.
     */
    public void slideIn(final View view){ //键盘slide动画
        TranslateAnimation translateAnimation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(200);
        view.startAnimation(translateAnimation);
    }

}
