/*
 * Implements an inline fraction entry panel with three text fields for a whole part, a numerator
 * and a denominator, plus a confirm button. Clicking a field makes it current and highlights it.
 * The current field is also what getCurrentEditText returns and what the shared length cap trims.
 * On confirm, the inputs are validated and then turned into a LaTeX mixed-fraction string for the
 * FractionInputCallBack. The panel then hides itself and clears the fields. Validation and length
 * notices go to the optional KeyBoardStintCallBack.
 */
package com.fennorix.psdapp.ui.view.homework.student;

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

/**
 * Function:分数键盘
 * [$$\frac{\square}{\square}$$]
 *
 */
public class FractionLayoutView extends LinearLayout implements View.OnClickListener {

    private EditText integerEditText;
    private EditText molecularEditText;
    private EditText denominatorEditText;
    /**
     * The field that has focus within the panel; it starts as the whole-part field and changes
     * only through clicks or confirm.
     */
    private EditText currentEditText;
    private FractionInputCallBack fractionCallBack;
    /**
     * Receives user-facing notices; when it is null, every notice is silently dropped but the
     * checks still stop the action.
     */
    private KeyBoardStintCallBack keyBoardStintCallBack;

    public FractionLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FractionLayoutView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the layout's own root params are not applied; the params
        // from getKeyBoardContentParams are used when it is added below.
        final View keyBoardLayout = LayoutInflater.from(getContext()).inflate(R.layout.fraction_layout, null);
        integerEditText = (EditText) keyBoardLayout.findViewById(R.id.edit_integer);
        molecularEditText = (EditText) keyBoardLayout.findViewById(R.id.edit_molecular);
        denominatorEditText = (EditText) keyBoardLayout.findViewById(R.id.edit_denominator);

        keyBoardLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);

        integerEditText.setOnClickListener(this);
        molecularEditText.setOnClickListener(this);
        denominatorEditText.setOnClickListener(this);
        // The same watcher instance is shared by all three fields; it is already non-null here
        // because field initializers run before the constructor calls initView.
        integerEditText.addTextChangedListener(textWatcher);
        denominatorEditText.addTextChangedListener(textWatcher);
        molecularEditText.addTextChangedListener(textWatcher);
        currentEditText = integerEditText;
        addView(keyBoardLayout, getKeyBoardContentParams());
    }

    public RelativeLayout.LayoutParams getKeyBoardContentParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return params;
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Whichever field fired, only currentEditText is measured and trimmed to 6 characters,
            // e.g. "1234567" becomes "123456"; the setText call fires the watcher again, but the
            // length is then 6, so it does not loop.
            if (currentEditText.getText().toString().length() > 6) {
                currentEditText.setText(currentEditText.getText().toString().substring(0, 6));
                if (keyBoardStintCallBack != null) {
                    keyBoardStintCallBack.onStintMessage("超出最长字数限制");
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    public EditText getCurrentEditText() {
        return currentEditText;
    }

    /**
     * Each setText also runs the watcher, which does nothing for an empty or short current field.
     */
    public void clearInputs(){
        denominatorEditText.setText("");
        integerEditText.setText("");
        molecularEditText.setText("");
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Without a fraction callback, confirm does nothing at all, not even validation
                // notices.
                if (fractionCallBack != null) {
                    String tempInteger = integerEditText.getText().toString();
                    String tempMolecular = molecularEditText.getText().toString();
                    String tempDenominator = denominatorEditText.getText().toString();
                    // Numerator is checked before denominator, so only the first empty field is
                    // reported per click.
                    if (tempMolecular.equals("")) {
                        if (keyBoardStintCallBack != null) {
                            keyBoardStintCallBack.onStintMessage("分子不能为空");
                        }
                        return;
                    } else if (tempDenominator.equals("")) {
                        if (keyBoardStintCallBack != null) {
                            keyBoardStintCallBack.onStintMessage("分母不能为空");
                        }
                        return;
                    }
                    // The whole part is optional but, if present, must be digits only, so "12"
                    // passes and "1a" or "-3" is rejected; numerator and denominator content is
                    // not checked here.
                    boolean res = tempInteger.matches("[0-9]+");
                    if (!tempInteger.equals("") && !res) {
                        if (keyBoardStintCallBack != null) {
                            keyBoardStintCallBack.onStintMessage("分数格式错误");
                        }
                        return;
                    }
                    // Focus is reset to the whole-part field before hiding, so the panel reopens
                    // ready for its first field.
                    currentEditText = integerEditText;
                    setFractionSelectedEditText(integerEditText);
                    // Example: "2", "3", "4" gives "$$2\frac{3}{4}$$"; an empty whole part gives
                    // "$$\frac{3}{4}$$".
                    String latexStr = String.format("$$%s\\frac{%s}{%s}$$", tempInteger, tempMolecular, tempDenominator);
                    fractionCallBack.onFractionInput(latexStr);
                    setVisibility(View.GONE);
                    // Clearing after the callback is harmless because the values were already
                    // copied into local strings.
                    clearInputs();
                }
                break;
            case R.id.edit_integer:
                currentEditText = integerEditText;
                setFractionSelectedEditText(integerEditText);
                break;
            case R.id.edit_molecular:
                currentEditText = molecularEditText;
                setFractionSelectedEditText(molecularEditText);
                break;
            case R.id.edit_denominator:
                currentEditText = denominatorEditText;
                setFractionSelectedEditText(denominatorEditText);
                break;
        }
    }

    public void setKeyBoardStintCallBack(KeyBoardStintCallBack keyBoardStintCallBack) {
        this.keyBoardStintCallBack = keyBoardStintCallBack;
    }

    /**
     * Resets all three fields to the normal border and then highlights only the given one, so at
     * most one appears selected.
     */
    public void setFractionSelectedEditText(EditText editText) {
        integerEditText.setBackgroundResource(R.drawable.edittext_border);
        denominatorEditText.setBackgroundResource(R.drawable.edittext_border);
        molecularEditText.setBackgroundResource(R.drawable.edittext_border);
        editText.setBackgroundResource(R.drawable.edittext_border_pressed);
    }

    public void setFractionCallBack(FractionInputCallBack fractionCallBack) {
        this.fractionCallBack = fractionCallBack;
    }
}
