/*
 * Hosts the English keyboard in one FrameLayout container and swaps between the letter view and
 * the symbol view. Each view is created on first use and then reused. Every switch removes all
 * children before adding one, so the container never holds both. A symbol tap on the letter view
 * opens the symbol view. Back or any symbol input there returns to lowercase letters.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.englishkeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.BritishClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.ChildClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardListener;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

public class EnglishKeyBoardView extends BaseKeyBoardView {

    //子按键盘
    private EnglishChildKeyBoardView childKeyBoard;
    //英文字母键盘
    private EnglishChildEnglishKeyBoardView englishKeyBoard;
    private FrameLayout container;

    public EnglishKeyBoardView(Context context) {
        this(context, null);
    }

    public EnglishKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    private void initViews() {
        // Only the rl_container frame of this layout is used, as the slot for the swapped child
        // view.
        View view = LayoutInflater.from(context).inflate(R.layout.chinese_key_board_view, this, false);

        addView(view);

        container = (FrameLayout) view.findViewById(R.id.rl_container);
        // Starts on lowercase. keyBoardListener is still null here, which is why
        // setEnglishListener passes the listener on to englishKeyBoard afterwards.
        showEnglishKeyBoard(KeyBoardType.SMALL_ENGLISH);
    }

    private void showChildKeyBoard(){
        try {
            if (null == childKeyBoard) {
                childKeyBoard = new EnglishChildKeyBoardView(context);
            }
            container.removeAllViews();
            container.addView(childKeyBoard);

            // The listener is set again on each switch, so a listener given to setEnglishListener
            // after the symbol view was created reaches it the next time it is shown.
            childKeyBoard.setKeyBoardListener(keyBoardListener);
            // The state argument is ignored. The back button (true) and a symbol input (baseHost)
            // both lead to lowercase letters.
            childKeyBoard.setChildClickListener(new ChildClickListener() {
                @Override
                public void onChildBack(boolean state) {
                    //返回小写英文键盘
                    showEnglishKeyBoard(KeyBoardType.SMALL_ENGLISH);
                }
            });
        }catch (Exception e){
            // An exception ends the switch at the step that failed and is not rethrown.
            // fillInStackTrace only refreshes its stack trace.
            e.fillInStackTrace();
        }
    }

    private void showEnglishKeyBoard(KeyBoardType type){
        try {
            if (null == englishKeyBoard) {
                englishKeyBoard = new EnglishChildEnglishKeyBoardView(context);
            }
            container.removeAllViews();
            // The panel is chosen before the view is added, so it appears with the requested case
            // already showing.
            englishKeyBoard.showKeyBoard(type);
            container.addView(englishKeyBoard);
            // Only the symbol callback is acted on. onPinYinClick is left empty for this keyboard.
            englishKeyBoard.setBritishClickListener(new BritishClickListener() {
                @Override
                public void onSymbolClick() {
                    showChildKeyBoard();
                }

                @Override
                public void onPinYinClick() {

                }
            });
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }

    /**
     * The letter view is updated at once if it exists. The symbol view picks up the listener when
     * showChildKeyBoard next runs.
     */
    public void setEnglishListener(KeyBoardListener listener){
        this.keyBoardListener = listener;
        if (null != englishKeyBoard){
            englishKeyBoard.setKeyBoardListener(keyBoardListener);
        }
    }
}
