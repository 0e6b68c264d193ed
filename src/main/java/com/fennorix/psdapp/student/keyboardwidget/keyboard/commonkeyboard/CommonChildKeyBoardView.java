/*
 * Builds the secondary keyboard of math symbols, number units and specific symbols. It stacks the
 * three inflated pages in one container and shows only one at a time. The constructor loads the
 * symbol label map, inflates the shell and the pages, then wires every key to the inherited
 * keyClickListener, while the tab icons and the back button go through onClick. Both
 * switchKeyBoard and the tab icons change pages through showOnly, and setViewSelected keeps the
 * tab highlight in step. The back button passes the hostKeyBoard flag to childClickListener so the
 * owner decides which keyboard comes next.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.commonkeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.util.Map;

/**
 * 通用的键盘布局
 */
public class CommonChildKeyBoardView extends BaseKeyBoardView implements View.OnClickListener {


    /**
     * The three tab icons; each branch of setViewSelected selects one of them and clears the other
     * two.
     */
    private ImageView commonSymbolIcon, specificSymbolIcon, numberUnitIcon;

    /**
     * The three key pages all sit in the same container, so which one is seen depends only on the
     * visibility that showOnly sets.
     */
    private View symbolView, numberUnitView, specificSymbolView;

    protected Map<Integer, String> keyBoardMap;

    /**
     * Reported back unchanged through onChildBack, and false until setHostKeyBoard is called.
     */
    private boolean hostKeyBoard;

    public CommonChildKeyBoardView(Context context) {
        this(context, null);
    }

    /**
     * Order matters: setKeyBoardMap runs before any view exists, and bindKeyClicks must follow
     * initViews because it looks keys up inside the pages that initViews inflates; if reversed,
     * the page fields would still be null.
     */
    public CommonChildKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        keyBoardMap = KeyBoardManger.getInstance(context).getMathSymbolLabels();
        setKeyBoardMap(keyBoardMap);
        initViews();
        bindKeyClicks();
    }


    private void initViews() {
        // The shell is inflated against this for its layout params but with attachToRoot false,
        // then added explicitly.
        View root = LayoutInflater.from(context).inflate(R.layout.common_key_board_view, this, false);
        addView(root);
        bindViews(root);
        RelativeLayout containerLayout = root.findViewById(R.id.rl_container);

        // The pages are inflated without a parent, so the layout attributes on their roots are
        // ignored and the container's defaults apply when they are added.
        symbolView = inflate(context, R.layout.common_symbol_view, null);
        numberUnitView = inflate(context, R.layout.common_number_unit_view, null);
        specificSymbolView = inflate(context, R.layout.common_specific_symbol_view, null);
        containerLayout.addView(symbolView);
        containerLayout.addView(numberUnitView);
        containerLayout.addView(specificSymbolView);
    }


    private void bindViews(View root) {
        commonSymbolIcon = root.findViewById(R.id.iv_common_symbol);
        numberUnitIcon = root.findViewById(R.id.iv_number_unit);
        specificSymbolIcon = root.findViewById(R.id.iv_specific_symbol);

        // backTo is kept only as a local because onClick tells its clicks apart by id.
        ImageView backTo = root.findViewById(R.id.iv_keyboard_back);
        commonSymbolIcon.setOnClickListener(this);
        numberUnitIcon.setOnClickListener(this);
        specificSymbolIcon.setOnClickListener(this);
        backTo.setOnClickListener(this);

        //删除键绑定
        setDeleteViewClickListener(root);
    }


    /**
     * For example, COMMON_NUMBER_UNIT hides the symbol and specific pages, shows the unit page and
     * leaves only numberUnitIcon selected. Other enum values match no case and change nothing.
     */
    public void switchKeyBoard(KeyBoardType keyBoardType) {

        switch (keyBoardType) {
            case COMMON_NUMBER_UNIT:
                showOnly(numberUnitView);
                setViewSelected(KeyBoardType.COMMON_NUMBER_UNIT);
                break;

            case COMMON_SYMBOL:
                showOnly(symbolView);
                setViewSelected(KeyBoardType.COMMON_SYMBOL);
                break;

            case COMMON_SPECIFIC_SYMBOL:
                showOnly(specificSymbolView);
                break;
        }
    }


    /**
     * Every id in the three KeyBoardManger arrays must exist in its page; otherwise findViewById
     * returns null and the call throws during construction.
     */
    private void bindKeyClicks() {

        // for symbolView
        for (int keyId : KeyBoardManger.mathSymbolIds) {
            symbolView.findViewById(keyId).setOnClickListener(keyClickListener);
        }

        // for specificSymbolView
        for (int keyId : KeyBoardManger.cornerSymbolIds) {
            specificSymbolView.findViewById(keyId).setOnClickListener(keyClickListener);
        }

        // for numberUnitView
        for (int keyId : KeyBoardManger.unitIds) {
            numberUnitView.findViewById(keyId).setOnClickListener(keyClickListener);
        }
    }


    /**
     * Hiding all three first makes the result independent of which page was visible before.
     */
    private void showOnly(View view) {
        symbolView.setVisibility(GONE);
        specificSymbolView.setVisibility(GONE);
        numberUnitView.setVisibility(GONE);
        view.setVisibility(VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_symbol:
                showOnly(symbolView);
                setViewSelected(KeyBoardType.COMMON_SYMBOL);
                break;

            case R.id.iv_number_unit:
                showOnly(numberUnitView);
                setViewSelected(KeyBoardType.COMMON_NUMBER_UNIT);
                break;

            case R.id.iv_specific_symbol:
                showOnly(specificSymbolView);
                setViewSelected(KeyBoardType.COMMON_SPECIFIC_SYMBOL);
                break;

            // Nothing else happens here; removing this view and choosing what replaces it is left
            // to the listener.
            case R.id.iv_keyboard_back:
                if (childClickListener != null)
                    childClickListener.onChildBack(hostKeyBoard);
                break;
        }

    }

    /**
     * A type outside these three cases leaves the icons as they are.
     */
    private void setViewSelected(KeyBoardType keyBoardType) {
        switch (keyBoardType) {
            case COMMON_SYMBOL:
                commonSymbolIcon.setSelected(true);
                numberUnitIcon.setSelected(false);
                specificSymbolIcon.setSelected(false);

                break;
            case COMMON_NUMBER_UNIT:
                commonSymbolIcon.setSelected(false);
                numberUnitIcon.setSelected(true);
                specificSymbolIcon.setSelected(false);
                break;


            case COMMON_SPECIFIC_SYMBOL:
                commonSymbolIcon.setSelected(false);
                numberUnitIcon.setSelected(false);
                specificSymbolIcon.setSelected(true);
                break;
        }
    }

    //是否主键盘切换来的
    public void setHostKeyBoard(boolean hostKeyBoard) {
        this.hostKeyBoard = hostKeyBoard;
    }
}
