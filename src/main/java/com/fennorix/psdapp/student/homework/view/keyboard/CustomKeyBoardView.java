/*
 * Stacks a fill-in answer view above an in-app keyboard and routes key presses into the answer
 * view's current text field. Editing keys change that field directly. Empty deletes, field
 * navigation, and answer confirm or cancel go out through OnKeyboardCallBack. Confirm and cancel
 * also hide the whole view, but only when a callback is set. Style codes 10010 to 10012 choose
 * both the keyboard layout and its height, which is derived from the screen size read once at
 * construction.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.FillCallBack;
import com.fennorix.psdapp.student.homework.view.FillQuestionLayoutView;

/**
 * 类名称:CustomKeyBoardView<br>
 * 类描述: 自定义键盘的布局<br>
 */
public class CustomKeyBoardView extends RelativeLayout {
    private KeyboardView keyboardView;
    private FillQuestionLayoutView questionView;
    /**
     * Set only in initView, so later size changes are not picked up.
     */
    private int screenWidth;
    private int screenHeight;
    private Context context;

    private OnKeyboardCallBack callBack;

    public CustomKeyBoardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public CustomKeyBoardView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CustomKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView(){
        screenWidth = ABAppUtil.getScreenWidth(context);
        screenHeight = ABAppUtil.getScreenHeight(context);
        questionView = new FillQuestionLayoutView(context);
        // The id lets the keyboard be placed BELOW this view.
        questionView.setId(R.id.fabButton);
        questionView.setTextStyle(0);
        questionView.setKeyBoardStintCallBack(new KeyBoardStintCallBack() {
            @Override
            public void onKeyText(String text) {
                // Reads keyboardView when the callback fires, relying on the keyboard created
                // further down in this method.
                keyboardView.showMaxLengthTip(text);
            }
        });
        RelativeLayout.LayoutParams problemLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        questionView.setLayoutParams(problemLayoutParams);
        this.addView(questionView);
        keyboardView = new KeyboardView(context, screenWidth, screenHeight);
        keyboardView.setId(R.id.layout_keyboard);
        // Integer division happens first: a 1920 px screen gives 1920/5 = 384, then 576 px;
        // setKeyboardStyle recomputes this at the end of initView.
        int keyboardViewHeight = (int)(screenHeight/5*1.5f);
        RelativeLayout.LayoutParams keyboardViewParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, keyboardViewHeight);
        keyboardViewParam.addRule(RelativeLayout.BELOW, R.id.fabButton);
        keyboardView.setLayoutParams(keyboardViewParam);
        keyboardView
                .setOnClickKeyFinishListener(new KeyBoardCallBack() {

                    @Override
                    public void onInput(String inputContent) {
                        questionView.getCurrentEditText().append(inputContent);
                    }

                    @Override
                    public void onDelete() {
                        // Always removes the last character, wherever the cursor is; an empty
                        // field is reported as onDeleteEmpty instead.
                        if (questionView.getCurrentEditText().getText()
                                .length() != 0) {
                            questionView
                                    .getCurrentEditText()
                                    .getText()
                                    .delete(
                                            questionView.getCurrentEditText()
                                                    .getText()
                                                    .length() - 1,
                                            questionView.getCurrentEditText()
                                                    .getText().length());
                        } else {
                            if(callBack!=null){
                                callBack.onDeleteEmpty();
                            }
                        }

                    }

                    @Override
                    public void onClear() {
                        int cursorpposition = questionView.getCurrentEditText()
                                .getSelectionStart();
                        if (questionView.getCurrentEditText().getText()
                                .length() != 0) {
                            // After deleting up to the cursor, the remaining text is cleared as
                            // well, so the field always ends empty; an already empty field is
                            // reported as onClearEmpty.
                            questionView.getCurrentEditText().getText()
                                    .delete(0, cursorpposition);
                            questionView.getCurrentEditText().getText()
                                    .clear();
                        } else {
                            if(callBack!=null){
                                callBack.onClearEmpty();
                            }
                        }
                    }
                    @Override
                    public void onNext() {
                        if(callBack!=null){
                            callBack.onNextField();
                        }
                    }

                    @Override
                    public void onPrevious() {
                        if(callBack!=null){
                            callBack.onPreviousField();
                        }
                    }

                    @Override
                    public void onHide() {
                        CustomKeyBoardView.this.setVisibility(View.GONE);
                    }

                    @Override
                    public void onToggleStyle() {
                        // Flips between text styles 0 and 1.
                        if(questionView.getStyle() == 0){
                            questionView.setTextStyle(1);
                        }else{
                            questionView.setTextStyle(0);
                        }
                    }
                });
        this.addView(keyboardView);

        questionView.setFillCallBack(new FillCallBack() {
            @Override
            public void onAnswerFilled(String answer) {
                if (callBack != null) {
                    callBack.onFillConfirm(answer);
                    CustomKeyBoardView.this.setVisibility(View.GONE);
                }
            }
            @Override
            public void onAnswerCleared(String answer) {
            	if(callBack!=null){
            		callBack.onFillCancel(answer);
            		CustomKeyBoardView.this.setVisibility(View.GONE);
            	}
            }
        });

        // Starts on the 10010 layout.
        setKeyboardStyle(10010);
    }

    public void setTexteditext(String text){
        questionView.setFillText(text);
    }

    public void setOnKeyboardCallBack(OnKeyboardCallBack callBackParam){
        this.callBack = callBackParam;
    }

    public void setKeyboardStyle(int keyboardStyle) {
        // Style codes map to keyboard codes in reverse order: 10010 to 1002, 10011 to 1001 and
        // 10012 to 1000; any other value leaves the layout unchanged.
        switch (keyboardStyle) {
            case 10010:
                keyboardView.switchKeyboard(1002);
                break;
            case 10011:
                keyboardView.switchKeyboard(1001);
                break;
            case 10012:
                keyboardView.switchKeyboard(1000);
                break;
        }

        setKeyboardLayoutParams(keyboardStyle);

    }

    /**
     * 设置键盘的位置及大小
     */
    private void setKeyboardLayoutParams(int style) {
        RelativeLayout.LayoutParams keyboardViewParam = (LayoutParams) keyboardView.getLayoutParams();
        // Stays 0 for an unknown style, which collapses the keyboard.
        int keyboardViewHeight = 0;
        switch (style) {
            case 10010:
                keyboardViewHeight = (int)(screenHeight/5*1.5f);
                break;
            case 10011:
                // The tall variant: a 1920 px screen gives 384·2 = 768 px, against 576 for the
                // other two styles.
                keyboardViewHeight = (int)(screenHeight/5*2f);
                break;
            case 10012:
                keyboardViewHeight = (int)(screenHeight/5*1.5f);
                break;

        }
        if(keyboardViewParam==null){
            keyboardViewParam = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, keyboardViewHeight);
        }else{
            // Reusing the existing params keeps the BELOW rule set in initView, and only the
            // height changes.
            keyboardViewParam.height = keyboardViewHeight;
        }
        keyboardView.setLayoutParams(keyboardViewParam);
    }

    public void setDescription(String  text){
        questionView.setDescription(text);
    }

    /**
     * Set by the host through setOnKeyboardCallBack; without one, empty edits and navigation are
     * ignored and confirm or cancel leave the view visible.
     */
    public interface OnKeyboardCallBack {
        void onFillConfirm(String answer);
        void onFillCancel(String answer);
        void onDeleteEmpty(); // 删除提示
        void onClearEmpty(); // 清空提示
        void onNextField();
        void onPreviousField();
    }


}
