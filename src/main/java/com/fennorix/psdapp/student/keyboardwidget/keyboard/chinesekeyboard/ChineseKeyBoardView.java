/*
 * Chinese keyboard that swaps its container between two cached child views: the letter view and
 * the pinyin/punctuation view, each created on first use. It starts on lowercase letters. From
 * there, the letter view's symbol and pinyin buttons call showChildKeyBoard, and the child view's
 * back key calls showEnglishKeyBoard. setChineseListener stores the listener and forwards it at
 * once to the letter view. The pinyin/punctuation view receives it each time it is shown.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.chinesekeyboard;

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

public class ChineseKeyBoardView extends BaseKeyBoardView {
    private FrameLayout keyBoardContainer;
    private ChineseChildKeyBoardView childKeyBoardView;
    private ChineseChildEnglishKeyBoardView childEnglishKeyBoardView;

    public ChineseKeyBoardView(Context context) {
        this(context, null);
    }

    public ChineseKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.chinese_key_board_view, this, false);
        addView(rootView);
        keyBoardContainer = (FrameLayout) rootView.findViewById(R.id.rl_container); //  子键盘布局容器
        // Because the constructor always shows lowercase letters, childEnglishKeyBoardView is
        // created before any setChineseListener call.
        showEnglishKeyBoard(KeyBoardType.SMALL_ENGLISH);
    }

    /**
     * 显示中文子键盘
     */
    private void showChildKeyBoard(KeyBoardType keyBoardType) {
        // Exceptions are caught and not rethrown. If a failure comes after removeAllViews, the
        // container can be left empty.
        try {
            if (childKeyBoardView == null) {
                childKeyBoardView = new ChineseChildKeyBoardView(context);
            }

            keyBoardContainer.removeAllViews();
            // The panel is chosen before the view is attached, so it appears already on the
            // requested panel.
            childKeyBoardView.showPanel(keyBoardType);
            keyBoardContainer.addView(childKeyBoardView);

            // The listener is set again on each show so that the latest one from
            // setChineseListener reaches this child.
            childKeyBoardView.setKeyBoardListener(this.keyBoardListener);
            // A new back handler replaces the previous one on every show.
            childKeyBoardView.setChildClickListener(new ChildClickListener() {
                @Override
                public void onChildBack(boolean isBack) {   //  返回字母键盘
                    // Returning always resets to lowercase. For example, a user who left from the
                    // capital panel comes back to lowercase, and the flag is ignored.
                    showEnglishKeyBoard(KeyBoardType.SMALL_ENGLISH);
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * 显示中文和英文切换键盘
     */
    private void showEnglishKeyBoard(KeyBoardType keyBoardType) {
        try {
            if (childEnglishKeyBoardView == null) {
                childEnglishKeyBoardView = new ChineseChildEnglishKeyBoardView(context);
            }

            keyBoardContainer.removeAllViews();
            // Each switch back sets the case panel explicitly. Starting from initView, that means
            // SMALL_ENGLISH.
            childEnglishKeyBoardView.showLetterKeyBoard(keyBoardType);
            keyBoardContainer.addView(childEnglishKeyBoardView);

            // The letter view only raises these events, and this handler performs the switch into
            // the Chinese child view.
            childEnglishKeyBoardView.setBritishClickListener(new BritishClickListener() {
                @Override
                public void onSymbolClick() {   //  转换成中文符号
                    showChildKeyBoard(KeyBoardType.CHINESE_SYMBOL);
                }

                @Override
                public void onPinYinClick() {   //  转换成拼音键盘
                    showChildKeyBoard(KeyBoardType.CHINESE_PIN_YIN);
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void setChineseListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
        // The letter view gets the listener only here, not on each re-show, unlike the Chinese
        // child view.
        if (childEnglishKeyBoardView != null) {
            childEnglishKeyBoardView.setKeyBoardListener(keyBoardListener);
        }
    }


}
