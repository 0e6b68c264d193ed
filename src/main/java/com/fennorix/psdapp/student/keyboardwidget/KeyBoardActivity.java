/*
 * Screen for trying the custom keyboard: buttons show or hide the keyboard panel and pick which
 * keyboard layout it displays. Every button goes to this activity's onClick, which forwards to
 * CustomKeyBoardView. The view fields are filled by KeyBoardActivity_ViewBinding.
 */
package com.fennorix.psdapp.student.keyboardwidget;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

public class KeyBoardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-private so the binding class in the same package can assign it.
     */
    @BindView(R.id.custom_key_board)
    CustomKeyBoardView mCustomKeyBoard;//自定义键盘
    @BindView(R.id.btn_show)
    Button btn_show;
    @BindView(R.id.btn_close)
    Button btn_close;
    @BindView(R.id.btn_number)
    Button btn_number;
    @BindView(R.id.btn_operator01)
    Button btn_operator01;
    @BindView(R.id.btn_operator02)
    Button btn_operator02;
    @BindView(R.id.btn_symbol)
    Button btn_symbol;
    @BindView(R.id.btn_specific_symbol)
    Button btn_specific_symbol;
    @BindView(R.id.btn_number_unit)
    Button btn_number_unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_key_board);
        // The button fields must already be bound here, or each setOnClickListener call throws a
        // NullPointerException.
        initListener();
    }

    /**
     * Registers this activity as the listener for all eight buttons, so onClick tells them apart
     * by view id.
     */
    private void initListener() {
        btn_show.setOnClickListener(this);
        btn_close.setOnClickListener(this);
        btn_number.setOnClickListener(this);
        btn_operator01.setOnClickListener(this);
        btn_operator02.setOnClickListener(this);
        btn_symbol.setOnClickListener(this);
        btn_specific_symbol.setOnClickListener(this);
        btn_number_unit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_show:
                // Made visible before the slide starts, so the animation plays on a shown view.
                mCustomKeyBoard.setVisibility(View.VISIBLE);
                mCustomKeyBoard.slideIn(mCustomKeyBoard);
                break;
            case R.id.btn_close:
                // Hides the panel without animation; the chosen keyboard layout and box text stay
                // as they were.
                mCustomKeyBoard.setVisibility(View.GONE);
                break;
            case R.id.btn_number:
                // The three single keyboards share SINGLE_KEY_BOARD and differ only by the second
                // type: number, operator set 01 or operator set 02.
                mCustomKeyBoard.showKeyBoard(KeyBoardType.SINGLE_KEY_BOARD, KeyBoardType.SINGLE_NUMBER);
                break;
            case R.id.btn_operator01:
                mCustomKeyBoard.showKeyBoard(KeyBoardType.SINGLE_KEY_BOARD, KeyBoardType.SINGLE_OPERATOR_01);
                break;
            case R.id.btn_operator02:
                mCustomKeyBoard.showKeyBoard(KeyBoardType.SINGLE_KEY_BOARD, KeyBoardType.SINGLE_OPERATOR_02);
                break;
            case R.id.btn_specific_symbol:
                // Chinese, English and common keyboards take no second type, so null is passed.
                mCustomKeyBoard.showKeyBoard(KeyBoardType.CHINESE_KEY_BOARD, null);
                break;
            case R.id.btn_number_unit:
                mCustomKeyBoard.showKeyBoard(KeyBoardType.ENGLISH_KEY_BOARD, null);
                break;
            case R.id.btn_symbol:
                mCustomKeyBoard.showKeyBoard(KeyBoardType.COMMON_KEY_BOARD, null);
                break;

        }
    }

}
