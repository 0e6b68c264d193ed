/*
 * Shows one of four keyboard variants inside a container inflated from main_key_board_view.
 * showKeyBoard empties the container, creates the requested variant on first use, keeps it in a
 * field for later calls, adds it, and hands it the keyBoardListener inherited from
 * BaseKeyBoardView. setPublicKeyBoardListener only stores that listener, apart from forwarding it
 * to an already-created common keyboard. For that reason, call it before showKeyBoard so the
 * single, Chinese and English variants receive it.
 */
package com.fennorix.psdapp.student.keyboardwidget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardListener;
import com.fennorix.psdapp.student.keyboardwidget.keyboard.chinesekeyboard.ChineseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboard.commonkeyboard.HostKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboard.englishkeyboard.EnglishKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboard.singlekeyboard.SingleKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

public class KeyBoardView extends BaseKeyBoardView{

    private FrameLayout keyBoardContainer;
    private HostKeyBoardView commonKeyBoardView;
    private ChineseKeyBoardView chineseKeyBoardView;
    private EnglishKeyBoardView englishKeyBoardView;
    private SingleKeyBoardView singleKeyBoardView;

    public KeyBoardView(Context context) {
        this(context, null);
    }

    public KeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The layout is inflated with attachToRoot false and then added explicitly, so rootView is
        // the single child of this view.
        View rootView = LayoutInflater.from(context).inflate(R.layout.main_key_board_view, this, false);
        keyBoardContainer = (FrameLayout) rootView.findViewById(R.id.rl_key_board_container);
        addView(rootView);
    }

    public void showKeyBoard(KeyBoardType boardType, KeyBoardType innerKeyBoardType){
        // The container is cleared first so that only one variant is attached at a time. The
        // cached instances survive removal, so their internal state carries over to the next time
        // they are shown.
        keyBoardContainer.removeAllViews();
        // A type outside these four cases leaves the container empty. A null boardType throws
        // NullPointerException, because Java switches on enums that way.
        switch (boardType) {
            case COMMON_KEY_BOARD:
                if (commonKeyBoardView == null){
                    commonKeyBoardView = new HostKeyBoardView(context);
                }
                keyBoardContainer.addView(commonKeyBoardView);
                // The listener is set again on every show, so a listener changed after creation
                // still reaches the view.
                commonKeyBoardView.setKeyBoardListener(keyBoardListener);
                break;

            case SINGLE_KEY_BOARD:
                if (singleKeyBoardView == null){
                    singleKeyBoardView = new SingleKeyBoardView(context);
                }
                // innerKeyBoardType is used only in this case. The single keyboard is told which
                // inner layout to show before it is attached.
                singleKeyBoardView.showKeyBoard(innerKeyBoardType);
                keyBoardContainer.addView(singleKeyBoardView);
                singleKeyBoardView.setKeyBoardListener(keyBoardListener);
                break;

            case CHINESE_KEY_BOARD:
                if (chineseKeyBoardView == null){
                    chineseKeyBoardView = new ChineseKeyBoardView(context);
                }
                keyBoardContainer.addView(chineseKeyBoardView);
                // The Chinese and English variants take the listener through their own setters,
                // not setKeyBoardListener.
                chineseKeyBoardView.setChineseListener(keyBoardListener);
                break;

            case ENGLISH_KEY_BOARD:
                if (englishKeyBoardView == null){
                    englishKeyBoardView = new EnglishKeyBoardView(context);
                }
                keyBoardContainer.addView(englishKeyBoardView);
                englishKeyBoardView.setEnglishListener(keyBoardListener);
                break;
        }

    }

    public void setPublicKeyBoardListener(KeyBoardListener keyBoardListener){
        this.keyBoardListener = keyBoardListener;
        // Only the common keyboard is updated at once, and through setCommonChildListener, not the
        // setKeyBoardListener that showKeyBoard uses. The other variants pick up the new listener
        // on their next showKeyBoard.
        if (commonKeyBoardView != null){
            commonKeyBoardView.setCommonChildListener(keyBoardListener);
        }
    }
}
