/*
 * Shows a full-width symbol keyboard. Each symbol key in the symbol panel goes to the shared
 * keyClickListener, with labels from getFullSignLabels. The back key reports onChildBack(true) to
 * the ChildClickListener. In EnglishKeyBoardView that callback switches back to lowercase letters.
 * Because keyClickListener also calls onChildBack after each symbol it inputs, typing one symbol
 * returns there too.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.englishkeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;

import java.util.Map;

public class EnglishChildKeyBoardView extends BaseKeyBoardView {

    protected Map<Integer, String> keyMap5;

    private LinearLayout symbolLayout;

    public EnglishChildKeyBoardView(Context context) {
        this(context, null);
    }

    public EnglishChildKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        keyMap5 = KeyBoardManger.getInstance(context).getFullSignLabels();
        setKeyBoardMap(keyMap5);

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.english_child_key_board_view, this, false);

        addView(view);

        // The delete button is found anywhere in the inflated layout, not only inside
        // symbolLayout.
        setDeleteViewClickListener(view);
        symbolLayout = (LinearLayout) view.findViewById(R.id.ll_english_symbol);

        // The back button passes true. A symbol tap passes baseHost instead, which is false unless
        // setBaseHostKeyBoard set it.
        view.findViewById(R.id.iv_keyboard_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != childClickListener){
                    childClickListener.onChildBack(true);
                }
            }
        });
    }

    private void bindClickListeners(){
        // Every id in fullSignIds must be inside symbolLayout, or findViewById returns null and
        // construction throws.
        for (int id : KeyBoardManger.fullSignIds){
            symbolLayout.findViewById(id).setOnClickListener(keyClickListener);
        }
    }
}
