/*
 * Common base for the keyboard views. It holds a map from view id to key label, the optional
 * callback listeners, and two shared listeners that subclasses attach to their keys. On a tap,
 * keyClickListener first notifies the pinyin listener. If a KeyBoardListener is set, the delete id
 * calls onDelete. Any other id looks up its label, sends it as text input, then reports
 * onChildBack with baseHost. A long press on delete calls onDelete once. Subclasses call
 * setKeyBoardMap in their constructor before binding keys.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboardmanger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.fennorix.android.util.Log;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.BritishClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.ChildClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.CommonClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.PinYinSelectClickListener;

import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class BaseKeyBoardView extends  FrameLayout {

    /**
     * Starts as an empty HashMap until a subclass passes its own map to setKeyBoardMap.
     */
    protected Map<Integer, String> keyMap;
    protected Context context;
    protected KeyBoardListener keyBoardListener;
    protected ChildClickListener childClickListener;
    protected CommonClickListener commonClickListener;
    protected PinYinSelectClickListener pinYinSelectListener;
    protected BritishClickListener britishClickListener;
    /**
     * False unless set through setBaseHostKeyBoard. It is the value passed to onChildBack after
     * each text key.
     */
    private boolean baseHost;//基础键盘标记

    public BaseKeyBoardView(Context context) {
        this(context, null);
    }

    public BaseKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        keyMap = new HashMap<>();
    }

    public void setKeyBoardMap(Map<Integer, String> keyMap){
        // On the first call this clears the empty map from the constructor. The new map is then
        // held by reference, not copied.
        this.keyMap.clear();
        this.keyMap = keyMap;
    }

    public void setBaseHostKeyBoard(boolean boo){
        this.baseHost = boo;
    }

    public void setKeyBoardListener(KeyBoardListener listener){
        this.keyBoardListener = listener;
    }

    public void setChildClickListener(ChildClickListener listener){
        this.childClickListener = listener;
    }

    public void setCommonClickListener(CommonClickListener listener){
        this.commonClickListener = listener;
    }

    public void setBritishClickListener(BritishClickListener listener){
        this.britishClickListener = listener;
    }

    public void setPinYinListener(PinYinSelectClickListener listener){
        this.pinYinSelectListener = listener;
    }

    /**
     * 每个键盘面板都有删除按钮，所以共用此方法。传入包含删除按钮的View
     */
    protected void setDeleteViewClickListener(View view){
        // The given view must contain iv_keyboard_delete, or findViewById returns null and this
        // throws. A tap goes through keyClickListener, which maps this id to onDelete.
        view.findViewById(R.id.iv_keyboard_delete).setOnClickListener(keyClickListener);
        view.findViewById(R.id.iv_keyboard_delete).setOnLongClickListener(longClickListener);
    }

    protected OnClickListener keyClickListener = new OnClickListener(){
        @Override
        public void onClick(View view) {
            //先通知拼音选择监听
            if(null != pinYinSelectListener){
                pinYinSelectListener.onPinYinSelected();
            }

            if (null != keyBoardListener) {
                switch (view.getId()) {
                    case R.id.iv_keyboard_delete:
                        keyBoardListener.onDelete();
                        break;
                    default:
                        // An id missing from keyMap gives null, which is logged and passed to
                        // onTextInput as null.
                        String face = keyMap.get(view.getId());
                        Log.warn("keyboard", face+"   ~~~~~~");
                        keyBoardListener.onTextInput(face);

                        // This happens after each text key but not after delete. It lets a host
                        // such as EnglishKeyBoardView switch panels once a symbol is typed.
                        if (null != childClickListener){
                            childClickListener.onChildBack(baseHost);
                        }
                        break;
                }
            }
        }
    };

    protected View.OnLongClickListener longClickListener = new View.OnLongClickListener(){
        @Override
        public boolean onLongClick(View view) {
            if (null != keyBoardListener){
                keyBoardListener.onDelete();
            }

            // Returning true consumes the long press, so the release does not also fire the tap
            // handler and delete a second time.
            return true;
        }
    };
}
