/*
 * Hosts a fill-in-the-blank answer input that switches between a fraction layout (whole-number,
 * numerator and denominator boxes) and a single text box, both inflated from one layout.
 * setFillText loads an existing answer into the matching layout. onClick validates the typed
 * values and packs them into an answer string for FillCallBack.onAnswerFilled, and
 * KeyBoardStintCallBack receives the user-facing messages. The system soft keyboard is suppressed
 * on every box, and each box is capped at 11 characters by its own watcher. currentEditText tells
 * callers which box input should go to, and it is updated by focus changes, setTextStyle and a
 * successful fraction confirm.
 */
package com.fennorix.psdapp.student.homework.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.student.homework.FillCallBack;
import com.fennorix.psdapp.student.homework.view.keyboard.KeyBoardStintCallBack;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

public class FillQuestionLayoutView extends LinearLayout implements View.OnClickListener, View.OnFocusChangeListener {
    private LinearLayout fractionLayout;
    private LinearLayout textLayout;
    private EditText integerEdit;
    private EditText molecularEdit;
    private EditText denominatorEdit;
    private EditText textEdit;
    private FillCallBack fillCallBack;

    /**
     * Layout mode chosen by the last setTextStyle call: 1 shows the fraction boxes, and any other
     * value shows the text box.
     */
    private int style;

    private TextView description;
    /**
     * Box that input should be routed to; it is moved by onFocusChange, setTextStyle and a
     * successful fraction confirm.
     */
    private EditText currentEditText;

    /**
     * Optional receiver of the length-limit and empty-part messages; every use is null-checked, so
     * leaving it unset just drops the messages.
     */
    private KeyBoardStintCallBack keyBoardStintCallBack;

    public FillQuestionLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FillQuestionLayoutView(Context context) {
        super(context);
        initView();
    }

    /**
     * 初始化填空题布局
     */
    private void initView() {
        // Inflates the children into this view itself, so every findViewById below searches that
        // layout.
        inflate(getContext(), R.layout.fraction_layout, this);
        fractionLayout = (LinearLayout) findViewById(R.id.ll_fraction);
        integerEdit = (EditText) findViewById(R.id.edit_integer);
        molecularEdit = (EditText) findViewById(R.id.edit_molecular);
        denominatorEdit = (EditText) findViewById(R.id.edit_denominator);

        findViewById(R.id.iv_confirm).setOnClickListener(this);
        integerEdit.setOnFocusChangeListener(this);
        molecularEdit.setOnFocusChangeListener(this);
        denominatorEdit.setOnFocusChangeListener(this);

        integerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the box at 11 characters, so a 13-character entry is cut back to its first
                // 11. The truncating setText fires this watcher again, but the length is then 11,
                // so the cap does not repeat.
                if (integerEdit.getText().toString().length() > 11) {
                    integerEdit.setText(integerEdit.getText().toString().substring(0, 11));
                    if (null != keyBoardStintCallBack) {
                        keyBoardStintCallBack.onKeyText("超出最长字数限制");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end after every change, including the truncating setText.
                integerEdit.setSelection(integerEdit.getText().toString().length());
            }
        });
        // The denominator, numerator and text boxes below repeat the whole-number box's
        // 11-character cap, over-length message and caret handling.
        denominatorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (denominatorEdit.getText().toString().length() > 11) {
                    denominatorEdit.setText(denominatorEdit.getText().toString().substring(0, 11));

                    if (null != keyBoardStintCallBack) {
                        keyBoardStintCallBack.onKeyText("超出最长字数限制");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                denominatorEdit.setSelection(denominatorEdit.getText().toString().length());
            }
        });
        molecularEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (molecularEdit.getText().toString().length() > 11) {
                    molecularEdit.setText(molecularEdit.getText().toString().substring(0, 11));

                    if (null != keyBoardStintCallBack) {
                        keyBoardStintCallBack.onKeyText("超出最长字数限制");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                molecularEdit.setSelection(molecularEdit.getText().toString().length());
            }
        });

        textLayout = (LinearLayout) findViewById(R.id.ll_text);
        textEdit = (EditText) findViewById(R.id.edit_text);
        textEdit.setOnFocusChangeListener(this);

        description = (TextView) findViewById(R.id.tv_description);
        findViewById(R.id.iv_confirm_text).setOnClickListener(this);

        // The text box is the target until a style or focus change says otherwise.
        currentEditText = textEdit;

        textEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (textEdit.getText().toString().length() > 11) {
                    textEdit.setText(textEdit.getText().toString().substring(0, 11));

                    if (null != keyBoardStintCallBack) {
                        keyBoardStintCallBack.onKeyText("超出最长字数限制");
                    }

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                textEdit.setSelection(textEdit.getText().toString().length());
            }
        });


        // All four boxes suppress the system soft keyboard, so focusing them does not pop it up.
        disableSoftInput(integerEdit);
        disableSoftInput(molecularEdit);
        disableSoftInput(denominatorEdit);
        disableSoftInput(textEdit);
    }

    /**
     * 设置输入文本
     */
    public void setFillText(String text) {
        // A null or empty answer resets to a blank text layout.
        if (text == null || "".equals(text))   //没有答案，重置输入组件
        {

            clearInputs();
            setTextStyle(0);
            return;
        }

        boolean isfraction;
        // Matches only a whole string of the form $$<whole>\frac{<num>}{<den>}$$ with no
        // whitespace, where the whole part may be empty; $$2\frac{3}{4}$$ matches, while 3/4 or
        // $$\frac{3 }{4}$$ fall to the text branch.
        isfraction = Pattern.matches("\\$\\$(\\S*)\\\\frac\\{(\\S+)\\}\\{(\\S+)\\}\\$\\$", text);

        // Cleared first so values from an earlier answer do not stay in boxes that the new answer
        // leaves empty.
        clearInputs();

        if (isfraction) {
            // Uses the list as whole part, numerator and denominator at indexes 0, 1 and 2.
            List<String>fractionList =FractionUtils.parseFraction(text);

            integerEdit.setText(fractionList.get(0));
            molecularEdit.setText(fractionList.get(1));
            denominatorEdit.setText(fractionList.get(2));
            setTextStyle(1);
        } else {
            setTextStyle(0);
            textEdit.setText(text);
        }

    }

    @SuppressLint("ObsoleteSdkInt")
    public void disableSoftInput(EditText editText) {
        // At API level 10 and below, TYPE_NULL gives the box no input type, so no soft keyboard is
        // shown.
        if (android.os.Build.VERSION.SDK_INT <= 10) {

            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // 通过反射禁止获取焦点时弹出系统软键盘
            try {
                // Both method names are looked up reflectively, and any exception, such as a
                // missing method, is swallowed, so the second lookup still runs. Whichever name
                // exists on the running platform turns off the keyboard on focus.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.fillInStackTrace();

            }


            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus",
                        boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

        }

    }

    /**
     * 设置题目描述
     */
    public void setDescription(String description) {
        // A null description leaves the current text unchanged.
        if (description != null) {
            this.description.setText(description);
        }
    }

    /**
     * 获取当前被聚焦的EditText
     */
    public EditText getCurrentEditText() {
        return currentEditText;
    }


    /**
     * 设置布局样式
     */
    public void setTextStyle(int style) {
        this.style = style;
        // Also resets the input target to the first box of the layout being shown, so the target
        // is never left in the hidden layout.
        if (style == 1) {
            fractionLayout.setVisibility(VISIBLE);
            currentEditText = integerEdit;
            textLayout.setVisibility(GONE);
        } else {
            currentEditText = textEdit;
            fractionLayout.setVisibility(GONE);
            textLayout.setVisibility(VISIBLE);
        }
    }

    public int getStyle() {
        return this.style;
    }

    /**
     * 清空输入框
     */
    public void clearInputs() {
        // Empties the boxes of both layouts regardless of the current style; each setText passes
        // through the box's watcher, which only moves the caret.
        denominatorEdit.setText("");
        integerEdit.setText("");
        molecularEdit.setText("");
        textEdit.setText("");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_confirm:
                if (fillCallBack != null) {
                    String integer = integerEdit.getText().toString();
                    String molecular = molecularEdit.getText().toString();
                    String denominator = denominatorEdit.getText().toString();

                    // Numerator and denominator are required and are checked in that order, one
                    // message at a time; break leaves the switch without submitting. The whole
                    // part may be empty.
                    if (molecular.equals("")){
                        if (null != keyBoardStintCallBack) {
                            keyBoardStintCallBack.onKeyText("分子不能为空");
                        }
                        break;
                    }else if (denominator.equals("")){
                        if (null != keyBoardStintCallBack) {
                            keyBoardStintCallBack.onKeyText("分母不能为空");
                        }
                        break;
                    }else {
                        // The target and the highlight return to the whole-number box for the next
                        // fraction.
                        currentEditText = integerEdit;
                        setFractionSelectedEditText(integerEdit);
                        // For example, whole 1, numerator 2 and denominator 3 give
                        // $$1\frac{2}{3}$$, and an empty whole part gives $$\frac{2}{3}$$; both
                        // forms match the pattern setFillText recognises.
                        String content = String.format("$$%s\\frac{%s}{%s}$$", integer, molecular, denominator);
                        fillCallBack.onAnswerFilled(content);
                        // After submitting, the view returns to the text layout with every box
                        // empty.
                        setTextStyle(0);
                        clearInputs();

                    }

                }
                break;

            case R.id.iv_confirm_text:
                if (fillCallBack != null) {
                    String text = textEdit.getText().toString();
                    // Empty text is ignored with no message.
                    if (!"".equals(text) && text.length() > 0) {
                        // When the text is over 11 characters and a message receiver is set, the
                        // message is sent and nothing is submitted.
                        if (text.length() > 11 && null != keyBoardStintCallBack) {
                            keyBoardStintCallBack.onKeyText("超出最长字数限制");
                            break;
                        }
                        // The typed text is passed to onAnswerFilled, then all boxes are emptied;
                        // the style is left unchanged.
                        fillCallBack.onAnswerFilled(text);
                        clearInputs();
                    }
                }
                break;
            default:
                break;
        }
    }

    public void setKeyBoardStintCallBack(KeyBoardStintCallBack mCallback) {
        this.keyBoardStintCallBack = mCallback;
    }

    /**
     * 聚焦的分子、分母添加边框
     */
    public void setFractionSelectedEditText(EditText editText) {
        // Resets all three fraction boxes to the plain border before giving the chosen one the
        // pressed border, so only that box keeps the highlight.
        integerEdit.setBackgroundResource(R.drawable.edittext_border);
        denominatorEdit.setBackgroundResource(R.drawable.edittext_border);
        molecularEdit.setBackgroundResource(R.drawable.edittext_border);
        editText.setBackgroundResource(R.drawable.edittext_border_pressed);
    }

    public void setFillCallBack(FillCallBack fillCallBack) {
        this.fillCallBack = fillCallBack;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus matters; the text box updates the target but gets no border change.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.edit_integer:
                    currentEditText = integerEdit;
                    setFractionSelectedEditText(integerEdit);
                    break;
                case R.id.edit_molecular:
                    currentEditText = molecularEdit;
                    setFractionSelectedEditText(molecularEdit);
                    break;
                case R.id.edit_denominator:
                    currentEditText = denominatorEdit;
                    setFractionSelectedEditText(denominatorEdit);
                    break;
                case R.id.edit_text:
                    currentEditText = textEdit;
                    break;
            }
        }
    }
}
