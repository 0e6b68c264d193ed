/*
 * Input box area for the custom keyboard, with two modes: one plain text box, or three boxes for
 * the integer part, numerator and denominator of a fraction. It tracks the box that has focus so
 * the keyboard can type into it, caps each box at 11 characters, and blocks the system soft
 * keyboard. An existing answer is loaded through setAnswerInputText, which picks the mode by
 * matching a "$$...\frac{..}{..}$$" pattern. Submitting reports plain text through onTextDelete or
 * a rebuilt fraction string through onTextInput, then clears every box. The fraction format built
 * on confirm is the same one the loader recognises, so a saved fraction answer reloads into the
 * three boxes.
 */
package com.fennorix.psdapp.student.keyboardwidget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.common.util.ToastUtil;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.InputEditListener;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.lang.reflect.Method;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 编辑输入框布局
 */

public class InputEditLayoutView extends LinearLayout implements View.OnClickListener,View.OnFocusChangeListener {
    private EditText defaultEditText,//默认输入框
                     integerEditText,// 分数整数部分输入框
                     molecularEditText,//分数分子输入框
                     denominatorEditText;//分数分母输入框
    private RelativeLayout  fractionLayout,//分数布局
                            commonInputLayout;//普通输入布局
    /**
     * Only COMMON_DEFAULT_INPUT and FRACTION_INPUT are stored here; CustomKeyBoardView reads it to
     * decide which mode the close key switches to.
     */
    private KeyBoardType  keyBoardType;//当前键盘的状态
    private Context context;
    public void setEditListener(InputEditListener editListener) {
        this.editListener = editListener;
    }

    private InputEditListener editListener;//输入框回调监听
    /**
     * Null until a box gains focus or setEditInputStyle runs; CustomKeyBoardView dereferences it
     * on every key press.
     */
    private EditText currentEditText;//当前获取焦点的输入框

    public InputEditLayoutView(Context context) {
      this(context,null);
    }
    public InputEditLayoutView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Starts in plain mode, so the first close key press switches to fraction input.
        keyBoardType = KeyBoardType.COMMON_DEFAULT_INPUT;
        initViews();
    }

    private void initViews() {
        // The commit button serves plain mode and the confirm button serves fraction mode; both
        // are handled in onClick.
        inflate(getContext(), R.layout.common_edit_input, this);
        findViewById(R.id.iv_commit).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        commonInputLayout = (RelativeLayout) findViewById(R.id.rl_common_input);//普通作业布局
        defaultEditText = (EditText)findViewById(R.id.edit_default_view);//默认输入框
        defaultEditText.setOnFocusChangeListener(this);
        fractionLayout = (RelativeLayout)findViewById(R.id.rl_fraction);//分数布局
        integerEditText = (EditText)findViewById(R.id.edit_integer);//分数的整数部分
        molecularEditText = (EditText)findViewById(R.id.edit_molecular);//分数的分子部分
        denominatorEditText = (EditText)findViewById(R.id.edit_denominator);//分数的分母部分
        //为每一个edittext绑定一个焦点改变的事件
        integerEditText.setOnFocusChangeListener(this);
        molecularEditText.setOnFocusChangeListener(this);
        denominatorEditText.setOnFocusChangeListener(this);

        // Watchers are attached before the soft keyboard is disabled; the order between them does
        // not matter, but both must follow the view lookups.
        addTextWatchers();

        //禁用掉系统软键盘
        disableSoftInput(defaultEditText);
        disableSoftInput(integerEditText);
        disableSoftInput(molecularEditText);
        disableSoftInput(denominatorEditText);
    }
    private void addTextWatchers(){
        defaultEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Truncates to 11 characters; setText fires this watcher again, but the second
                // pass sees length 11, so it stops. Pasting 13 characters leaves the first 11 and
                // shows one toast.
                if (defaultEditText.getText().toString().length() > 11) {
                    defaultEditText.setText(defaultEditText.getText().toString().substring(0, 11));
                    ToastUtil.showToast(context, "超出最长字数限制");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the cursor at the end after every change, including the truncation and
                // setText("") in clearInputs.
                defaultEditText.setSelection(defaultEditText.getText().toString().length());
            }
        });

        // The integer, denominator and numerator boxes use the same 11-character cap and cursor
        // rule as the default box.
        integerEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (integerEditText.getText().toString().length() > 11) {
                    integerEditText.setText(integerEditText.getText().toString().substring(0, 11));
                    ToastUtil.showToast(context, "超出最长字数限制");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                integerEditText.setSelection(integerEditText.getText().toString().length());
            }
        });
        denominatorEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (denominatorEditText.getText().toString().length() > 11) {
                    denominatorEditText.setText(denominatorEditText.getText().toString().substring(0, 11));
                    ToastUtil.showToast(context, "超出最长字数限制");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                denominatorEditText.setSelection(denominatorEditText.getText().toString().length());
            }
        });
        molecularEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (molecularEditText.getText().toString().length() > 11) {
                    molecularEditText.setText(molecularEditText.getText().toString().substring(0, 11));
                    ToastUtil.showToast(context, "超出最长字数限制");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                molecularEditText.setSelection(molecularEditText.getText().toString().length());
            }
        });
    }

    /**
     * 输入框设置答案文本
     * @param text
     */
    public void setAnswerInputText(String text) {
        boolean isFractionText ;
        // Null or empty text is treated as plain input. Otherwise the whole text must match, for
        // example "$$1\frac{2}{3}$$" or "$$\frac{2}{3}$$"; the part before \frac may be empty but
        // may not contain whitespace.
        if (text != null && !"".equals(text)) {
            //检测字符串是否符合分数格式
            isFractionText = Pattern.matches("\\$\\$(\\S*)\\\\frac\\{(\\S+)\\}\\{(\\S+)\\}\\$\\$", text);
        } else {
            isFractionText = false;
        }
        //清空输入内容
        clearInputs();
        // All four boxes are cleared first so no text from the previous answer survives in the
        // mode not being shown.
        if (isFractionText) {
            // Element 0 goes to the integer box, 1 to the numerator and 2 to the denominator, so
            // the list needs at least three entries.
            List<String> NumberList = FractionUtils.parseFraction(text);
            integerEditText.setText(NumberList.get(0));
            molecularEditText.setText(NumberList.get(1));
            denominatorEditText.setText(NumberList.get(2));
            //设置成分数输入框
            setEditInputStyle(KeyBoardType.FRACTION_INPUT);
        } else {
            // The style is set before the text so the default box is focused and current when the
            // answer is written.
            setEditInputStyle(KeyBoardType.COMMON_DEFAULT_INPUT);
            defaultEditText.setText(text);
        }


    }

    /**
     * 获取当前光标焦点所在的输入框
     * @return
     */
    public EditText getCurrentEditText() {
        // The box that key presses act on; it is updated by focus changes, by setEditInputStyle
        // and by a fraction confirm.
        return currentEditText;
    }

    public KeyBoardType getKeyBoardType() {
        return keyBoardType;
    }


    /**
     * 设置输入框的样式类型
     * @param keyBoardType
     */
    public void setEditInputStyle(KeyBoardType keyBoardType){
        // Any other type is stored but changes neither the focused box nor the visibility of the
        // two layouts.
        this.keyBoardType =keyBoardType;
        switch (keyBoardType) {
            case COMMON_DEFAULT_INPUT://普通输入框
                currentEditText = defaultEditText;
                // requestFocus also fires onFocusChange, which sets the same box as current; the
                // explicit assignment covers the case where the box already had focus.
                defaultEditText.requestFocus();
                commonInputLayout.setVisibility(VISIBLE);
                fractionLayout.setVisibility(GONE);
                break;
            case FRACTION_INPUT://分数输入框
                currentEditText = integerEditText;
                integerEditText.requestFocus();
                fractionLayout.setVisibility(VISIBLE);
                commonInputLayout.setVisibility(GONE);
                break;
        }
    }

    @Override
    public void onClick( View v) {
        switch (v.getId()) {
            case R.id.iv_commit:
                if (null != editListener) {
                    // Only non-empty default text is reported, after which all boxes are cleared;
                    // an empty box or a null listener leaves everything unchanged.
                    String editResult = defaultEditText.getText().toString();
                    if (!"".equals(editResult) && editResult.length()>0){
                        editListener.onTextDelete(editResult);
                        clearInputs();
                    }
                }
                break;
            case R.id.iv_confirm:
                // The integer part may be empty, but the numerator and denominator may not; either
                // one empty shows a toast and stops before anything is sent.
                String integer = integerEditText.getText().toString();//分数的整数部分
                String molecular = molecularEditText.getText().toString();//分数的分子部分
                String denominator = denominatorEditText.getText().toString();//分数的分母部分
                if (molecular.equals("")){
                    ToastUtil.showToast(context,"分子不能为空");
                    return;
                }
                if (denominator.equals("")){
                    ToastUtil.showToast(context,"分母不能为空");
                    return;
                }
                // Resets current box and highlight to the integer part so the next fraction starts
                // there.
                currentEditText = integerEditText;//确认之后重新获取焦点到整数部分
                setFractionSelected(KeyBoardType.INTEGER_STATUS);// 重新设置分数整数部分选择状态
                // For integer "1", numerator "2", denominator "3" this builds "$$1\frac{2}{3}$$";
                // with an empty integer it builds "$$\frac{2}{3}$$".
                String fractionResult = String.format("$$%s\\frac{%s}{%s}$$", integer, molecular, denominator);
                // The result is sent first, then onInputClear, which makes CustomKeyBoardView show
                // its image for plain mode.
                editListener.onTextInput(fractionResult);
                editListener.onInputClear();
                //点击确认后,默认输入框获得焦点
                setEditInputStyle(KeyBoardType.COMMON_DEFAULT_INPUT);
                // Clearing after the style switch leaves plain mode active with all boxes empty.
                clearInputs();//清空内容
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus updates the current box; losing focus is ignored, so the last focused
        // box stays current.
        if(hasFocus){//获取焦点处理
            switch (v.getId()) {
                case R.id.edit_default_view:
                    currentEditText = defaultEditText;
                    break;
                case R.id.edit_integer:
                    currentEditText = integerEditText;
                    setFractionSelected(KeyBoardType.INTEGER_STATUS);
                    break;
                case R.id.edit_molecular:
                    currentEditText = molecularEditText;
                    setFractionSelected(KeyBoardType.MOLECULAR_STATUS);
                    break;
                case R.id.edit_denominator:
                    currentEditText = denominatorEditText;
                    // The selected state marks which fraction part the keys now type into.
                    setFractionSelected(KeyBoardType.DENOMINATOR_STATUS);
                    break;
            }
        }
    }

    /**
     * 禁用系统软键盘
     *
     * @param editText 输入框
     */
    @SuppressLint("ObsoleteSdkInt")
    private void disableSoftInput(EditText editText) {
        // API level 10 and lower turn off input type entirely; newer levels instead call a hidden
        // focus setter by reflection.
        if (Build.VERSION.SDK_INT <= 10) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            try {
                // Both setter names are tried in turn, each in its own try, so a missing one does
                // not stop the other.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.fillInStackTrace();
            }

            try {
                Method method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }



    /**
     * 清空所有输入框内容
     */
    private void clearInputs() {
        // Each setText("") runs that box's watcher, which moves its cursor back to position 0.
        denominatorEditText.setText("");
        integerEditText.setText("");
        molecularEditText.setText("");
        defaultEditText.setText("");
    }

    /**
     * 设置分数输入状态选择样式
     *
     * @param payStatus 分数输入状态
     */
    private void setFractionSelected(KeyBoardType payStatus) {
        // Exactly one of the three fraction boxes is marked selected; any other state leaves the
        // marks unchanged.
        switch (payStatus) {
            case INTEGER_STATUS:
                integerEditText.setSelected(true);
                molecularEditText.setSelected(false);
                denominatorEditText.setSelected(false);
                break;
            case MOLECULAR_STATUS:
                integerEditText.setSelected(false);
                molecularEditText.setSelected(true);
                denominatorEditText.setSelected(false);
                break;
            case DENOMINATOR_STATUS:
                integerEditText.setSelected(false);
                molecularEditText.setSelected(false);
                denominatorEditText.setSelected(true);
                break;
        }
    }
}
