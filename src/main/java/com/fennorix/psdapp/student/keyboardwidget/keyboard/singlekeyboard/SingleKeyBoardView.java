/*
 * Stacks three panels inside one FrameLayout, a number pad and two operator sets, and shows one at
 * a time by visibility. The constructor loads labels from getBasicKeyLabels and passes them to
 * setKeyBoardMap, then inflates the panels, then binds listeners. Binding needs the panel fields
 * set by initViews. Each panel's keys go to the shared keyClickListener. Each panel's delete
 * button is bound separately, because all three use the same id.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.singlekeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.util.Map;

public class SingleKeyBoardView extends BaseKeyBoardView {
    protected Map<Integer, String> keyMap6;

    private View numberView;
    private View operator01View;
    private View operator02View;

    public SingleKeyBoardView(Context context) {
        this(context, null);
    }

    public SingleKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        keyMap6 = KeyBoardManger.getInstance(context).getBasicKeyLabels();
        setKeyBoardMap(keyMap6);

        initViews();
        bindClickListeners();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.single_key_board_view, this, false);

        addView(view);

        // Searched from this view, which works because the inflated layout was already added
        // above.
        FrameLayout container = (FrameLayout) findViewById(R.id.rl_container);
        // Panels are inflated with no parent. FrameLayout.addView then gives them default
        // FrameLayout layout params, which fill the container.
        numberView = View.inflate(context, R.layout.single_number_view, null);
        operator01View = View.inflate(context, R.layout.single_operator01_view, null);
        operator02View = View.inflate(context, R.layout.single_operator02_view, null);

        // All three panels start visible and overlapping, and remain so until showKeyBoard picks
        // one.
        container.addView(numberView);
        container.addView(operator01View);
        container.addView(operator02View);
    }

    /**
     * Any other KeyBoardType leaves the three panels' visibility as it is.
     */
    public void showKeyBoard(KeyBoardType type){
        switch (type){
            case SINGLE_NUMBER:
                showPanel(numberView);
                break;
            case SINGLE_OPERATOR_01:
                showPanel(operator01View);
                break;
            case SINGLE_OPERATOR_02:
                showPanel(operator02View);
                break;
        }
    }

    private void bindClickListeners(){
        // Every id in these arrays must exist in its panel, or findViewById returns null and
        // construction throws.
        for (int id : KeyBoardManger.numberPadIds){
            numberView.findViewById(id).setOnClickListener(keyClickListener);
        }
        setDeleteViewClickListener(numberView);

        for (int id : KeyBoardManger.comparisonIds){
            operator01View.findViewById(id).setOnClickListener(keyClickListener);
        }
        setDeleteViewClickListener(operator01View);

        for (int id : KeyBoardManger.arithmeticIds){
            operator02View.findViewById(id).setOnClickListener(keyClickListener);
        }
        setDeleteViewClickListener(operator02View);
    }

    /**
     * Hides all three, then shows the argument. Any type mapped above ends with exactly one panel
     * visible.
     */
    private void showPanel(View view){
        numberView.setVisibility(GONE);
        operator01View.setVisibility(GONE);
        operator02View.setVisibility(GONE);

        view.setVisibility(VISIBLE);
    }
}
