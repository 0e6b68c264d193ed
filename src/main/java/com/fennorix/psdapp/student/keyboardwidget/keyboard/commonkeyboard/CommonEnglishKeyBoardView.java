/*
 * Builds the English letter keyboard, holding an uppercase and a lowercase page in one container
 * and showing one at a time. The constructor loads the letter label map, inflates the shell and
 * both pages, then binds each page's letter keys to the inherited keyClickListener, along with
 * that page's own delete and shift keys. The shift keys flip between the pages inside this view.
 * The math-symbol and back buttons are passed up to commonClickListener so the owning keyboard
 * performs the switch.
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
 * 通用的英文键盘布局
 */
public class CommonEnglishKeyBoardView extends BaseKeyBoardView implements View.OnClickListener {


    private View capitalEnglishView, smallEnglishView;

    protected Map<Integer, String> keyBoardMap;

    public CommonEnglishKeyBoardView(Context context) {
        this(context, null);
    }

    public CommonEnglishKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Map setup comes before inflation, and bindKeyClicks must follow initViews because it
        // searches the two pages that initViews creates.
        keyBoardMap = KeyBoardManger.getInstance(context).getLetterLabels();
        setKeyBoardMap(keyBoardMap);
        initViews();
        bindKeyClicks();
    }


    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.common_english_symbol_view, this, false);
        addView(root);
        bindViews(root);
        RelativeLayout containerLayout = root.findViewById(R.id.rl_container);
        // Both pages are inflated without a parent and stacked in the same container, so
        // visibility alone decides which one is shown.
        capitalEnglishView = inflate(context, R.layout.common_capital_english_view, null);
        smallEnglishView = inflate(context, R.layout.english_small_english_view, null);
        containerLayout.addView(capitalEnglishView);
        containerLayout.addView(smallEnglishView);
    }

    private void bindViews(View root) {
        ImageView mathSymbol = root.findViewById(R.id.iv_math_symbol);
        ImageView backTo = root.findViewById(R.id.iv_keyboard_back);
        mathSymbol.setOnClickListener(this);
        backTo.setOnClickListener(this);

    }


    /**
     * Only the two letter cases are handled; any other type leaves the visible page unchanged.
     */
    public void switchKeyBoard(KeyBoardType keyBoardType) {
        switch (keyBoardType) {
            case CAPITAL_ENGLISH:
                showOnly(capitalEnglishView);
                break;
            case SMALL_ENGLISH:
                showOnly(smallEnglishView);
                break;
        }
    }


    private void bindKeyClicks() {

        // for capitalEnglishView
        for (int keyId : KeyBoardManger.capitalLetterIds) {
            // Each capital letter id must exist in this page, or findViewById returns null and
            // construction throws.
            capitalEnglishView.findViewById(keyId).setOnClickListener(keyClickListener);
        }

        //删除键绑定
        setDeleteViewClickListener(capitalEnglishView);

        // 换小写
        capitalEnglishView.findViewById(R.id.iv_capital_shift).setOnClickListener(this);

        // for smallEnglishView
        for (int keyId : KeyBoardManger.lowercaseLetterIds) {
            smallEnglishView.findViewById(keyId).setOnClickListener(keyClickListener);
        }

        //删除键绑定
        setDeleteViewClickListener(smallEnglishView);

        // 换大写
        smallEnglishView.findViewById(R.id.iv_small_shift).setOnClickListener(this);


    }


    private void showOnly(View view) {
        capitalEnglishView.setVisibility(GONE);
        smallEnglishView.setVisibility(GONE);
        view.setVisibility(VISIBLE);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_small_shift:
                showOnly(capitalEnglishView);
                break;
            case R.id.iv_capital_shift:
                showOnly(smallEnglishView);
                break;
            // Both routes do nothing when no commonClickListener has been set.
            case R.id.iv_math_symbol:
                //跳到二级键盘
                if (commonClickListener != null)
                    commonClickListener.onSecondaryClick();
                break;
            case R.id.iv_keyboard_back:
                //跳到主键盘
                if (commonClickListener != null)
                    commonClickListener.onPrimaryClick();
                break;
        }

    }
}
