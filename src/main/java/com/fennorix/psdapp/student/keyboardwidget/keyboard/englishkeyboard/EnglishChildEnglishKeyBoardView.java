/*
 * Shows an English letter keyboard with two panels from one layout, one for capitals and one for
 * lowercase, and only one panel is visible at a time. The constructor sets the label map first,
 * then inflates the layout and stores the panel fields, then binds listeners, because binding
 * looks keys up inside those panels. Letter and punctuation keys go to the shared keyClickListener
 * from BaseKeyBoardView. The two shift keys switch panels, and the symbol key calls the host's
 * BritishClickListener.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.englishkeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.util.Map;

public class EnglishChildEnglishKeyBoardView extends BaseKeyBoardView implements View.OnClickListener {
    /**
     * Labels from KeyBoardManger, keyed by view id, which keyClickListener uses to turn a tapped
     * key into text.
     */
    protected Map<Integer, String> keyMap4;

    private RelativeLayout capitalLayout;
    private LinearLayout smallLetterLayout;

    public EnglishChildEnglishKeyBoardView(Context context) {
        this(context, null);
    }

    public EnglishChildEnglishKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        keyMap4 = KeyBoardManger.getInstance(context).getLetterAndPunctuationLabels();
        setKeyBoardMap(keyMap4);

        // This order is required: bindClickListeners dereferences capitalLayout and
        // smallLetterLayout, which initViews sets.
        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.english_key_board_view, this, false);

        addView(view);

        capitalLayout = (RelativeLayout) view.findViewById(R.id.capital_letter);
        smallLetterLayout = (LinearLayout) view.findViewById(R.id.ll_small_letter);

        ImageView ivSymbol = (ImageView) view.findViewById(R.id.iv_english_symbol);
        ivSymbol.setOnClickListener(this);
    }

    /**
     * Any KeyBoardType other than the two English cases leaves panel visibility unchanged.
     */
    public void showKeyBoard(KeyBoardType type){
        switch (type){
            case CAPITAL_ENGLISH:
                showPanel(capitalLayout);
                break;
            case SMALL_ENGLISH:
                showPanel(smallLetterLayout);
                break;
        }
    }

    private void bindClickListeners(){
        // Punctuation ids are looked up across the whole view tree, not one panel. Every listed id
        // must exist there, or findViewById returns null and construction throws.
        for (int id: KeyBoardManger.punctuationIds ) {
            findViewById(id).setOnClickListener(keyClickListener);
        }
        for (int id: KeyBoardManger.capitalLetterIds){
            capitalLayout.findViewById(id).setOnClickListener(keyClickListener);
        }
        // Each panel has its own delete button with the same id, so the lookup is scoped to that
        // panel, once for each panel.
        setDeleteViewClickListener(capitalLayout);
        capitalLayout.findViewById(R.id.iv_capital_shift).setOnClickListener(this);

        for (int id : KeyBoardManger.lowercaseLetterIds ){
            smallLetterLayout.findViewById(id).setOnClickListener(keyClickListener);
        }
        setDeleteViewClickListener(smallLetterLayout);
        smallLetterLayout.findViewById(R.id.iv_small_shift).setOnClickListener(this);
    }

    /**
     * Hides both panels, then shows the one passed, so exactly one of them is visible afterwards.
     */
    private void showPanel(View view){
        capitalLayout.setVisibility(GONE);
        smallLetterLayout.setVisibility(GONE);

        view.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The shift on the lowercase panel shows capitals and the capital shift shows lowercase,
        // so shift toggles. A symbol tap does nothing while no BritishClickListener is set.
        switch (v.getId()){
            case R.id.iv_small_shift:
                showPanel(capitalLayout);
                break;
            case R.id.iv_capital_shift:
                showPanel(smallLetterLayout);
                break;
            case R.id.iv_english_symbol:
                if (null != britishClickListener){
                    britishClickListener.onSymbolClick();
                }
                break;
        }
    }
}
