/*
 * Custom view holding an integer box plus a numerator/denominator pair that together form a mixed
 * number. Tapping a box makes it the current target, which getCurrentEditText returns, and
 * highlights it. A shared watcher caps the current box at 6 characters. The confirm button checks
 * the three strings and reports problems through KeyBoardStintCallBack. On success it hands a
 * LaTeX fraction to FractionCallBack, then hides itself and clears the boxes.
 */
package com.fennorix.psdapp.student.homework.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.homework.FractionCallBack;
import com.fennorix.psdapp.student.homework.view.keyboard.KeyBoardStintCallBack;

/**
 * 功能：整数或分数的布局
 */
public class FractionLayoutView extends LinearLayout implements View.OnClickListener {

    private EditText integerEditText;  //整数编辑框
    private EditText molecularEditText;  //分子编辑框
    private EditText denominatorEditText;  //分母编辑框
    private EditText selectedEditText;  //当前被选中的编辑框
    private FractionCallBack fractionCallBack; //回调接口
    /**
     * Optional receiver of short prompt texts: the length limit, an empty numerator or
     * denominator, or a bad integer part. Every use is null-checked.
     */
    private KeyBoardStintCallBack keyBoardStintCallBack;

    /**
     * One watcher instance is shared by all three boxes, and it always measures and trims
     * selectedEditText.
     */
    TextWatcher lengthLimitWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            // Keeps only the first 6 characters, so "1234567" becomes "123456". The setText call
            // runs this method again, but the text is then 6 long, so the nested call stops there.
            if (selectedEditText.getText().toString().length() > 6) {
                selectedEditText.setText(selectedEditText.getText().toString().substring(0, 6));
                if (keyBoardStintCallBack != null) {
                    keyBoardStintCallBack.onKeyText("超出最长字数限制");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable arg0) {

        }
    };

    public FractionLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FractionLayoutView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the fraction_layout root takes its size from the params
        // passed to addView below.
        View fractionLayout = LayoutInflater.from(getContext()).inflate(R.layout.fraction_layout, null);
        integerEditText = (EditText) fractionLayout.findViewById(R.id.edit_integer);
        molecularEditText = (EditText) fractionLayout.findViewById(R.id.edit_molecular);
        denominatorEditText = (EditText) fractionLayout.findViewById(R.id.edit_denominator);
        fractionLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);
        integerEditText.setOnClickListener(this);
        molecularEditText.setOnClickListener(this);
        denominatorEditText.setOnClickListener(this);
        integerEditText.addTextChangedListener(lengthLimitWatcher);
        denominatorEditText.addTextChangedListener(lengthLimitWatcher);
        molecularEditText.addTextChangedListener(lengthLimitWatcher);
        // The integer box is the starting target, so input that arrives before any tap goes there.
        selectedEditText = integerEditText;
        addView(fractionLayout, getKeyBoardContentParams());
    }

    public RelativeLayout.LayoutParams getKeyBoardContentParams() {
        // -1 is MATCH_PARENT for both width and height.
        return new RelativeLayout.LayoutParams(-1, -1);
    }

    public EditText getCurrentEditText() {
        return selectedEditText;
    }

    public void clearInputs() {
        denominatorEditText.setText("");
        integerEditText.setText("");
        molecularEditText.setText("");
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {
            case R.id.btn_confirm:
                //增加对内容的检验
                if (fractionCallBack != null) {
                    String integer = integerEditText.getText().toString();  //整数数值
                    String molecular = molecularEditText.getText().toString(); //分子
                    String denominator = denominatorEditText.getText().toString();  //分母
                    // Numerator and denominator are required. Each failing check breaks out of the
                    // switch, so the view stays open and keeps its input.
                    if (molecular.equals("")) {
                        if (keyBoardStintCallBack != null) {
                            keyBoardStintCallBack.onKeyText("分子不能为空");
                        }
                        break;
                    }
                    if (denominator.equals("")) {
                        if (keyBoardStintCallBack != null) {
                            keyBoardStintCallBack.onKeyText("分母不能为空");
                        }
                        break;
                    }
                    // The integer part may be empty; otherwise it must be digits only, so "12"
                    // passes while "1a" or "-1" is rejected.
                    boolean matches = integer.matches("[0-9]+");
                    if (!"".equals(integer) && !matches) {
                        if (keyBoardStintCallBack != null) {
                            keyBoardStintCallBack.onKeyText("分数格式错误");
                        }
                        break;
                    }

                    // Moves the target and the highlight back to the integer box, so the next
                    // opening starts there.
                    selectedEditText = integerEditText;
                    setFractionSelectedEditText(integerEditText);
                    //格式化分数的输出
                    String latexString = String.format("$$%s\\frac{%s}{%s}$$", integer, molecular, denominator);
                    // For example, integer "2", numerator "1" and denominator "3" give
                    // "$$2\frac{1}{3}$$"; an empty integer gives "$$\frac{1}{3}$$".
                    fractionCallBack.onFraction(latexString);
                    // The view is hidden and cleared only after the callback has received the
                    // text.
                    this.setVisibility(View.GONE);
                    clearInputs();
                }
                break;
            case R.id.edit_integer:
                // Each tap sets both the target field and the highlight, because
                // setFractionSelectedEditText only changes backgrounds.
                selectedEditText = integerEditText;
                setFractionSelectedEditText(integerEditText);
                break;
            case R.id.edit_molecular:
                selectedEditText = molecularEditText;
                setFractionSelectedEditText(molecularEditText);
                break;
            case R.id.edit_denominator:
                selectedEditText = denominatorEditText;
                setFractionSelectedEditText(denominatorEditText);
                break;
        }
    }

    public void setKeyBoardStintCallBack(KeyBoardStintCallBack keyBoardStintCallBack) {
        this.keyBoardStintCallBack = keyBoardStintCallBack;
    }

    /**
     * 功能：设置分数布局中当前被选中的编辑框
     */
    public void setFractionSelectedEditText(EditText selectedEditTexts) {
        // Resets all three boxes to the plain border before highlighting the given one, so exactly
        // one box appears selected.
        integerEditText.setBackgroundResource(R.drawable.edittext_border);
        denominatorEditText.setBackgroundResource(R.drawable.edittext_border);
        molecularEditText.setBackgroundResource(R.drawable.edittext_border);
        selectedEditTexts.setBackgroundResource(R.drawable.edittext_border_pressed);
    }

    public void setFractionCallBack(FractionCallBack fractionCallBack) {
        this.fractionCallBack = fractionCallBack;
    }
}
