/*
 * Makes an EditText single-line and installs a filter that drops whitespace from every edit.
 */
package com.fennorix.android.util.fragment;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 输入框的常用设置。
 */
public class EditTextUtil {

    private EditTextUtil() {
    }

    /**
     * 单行输入，输入的空白字符被去掉。
     */
    public static void configure(EditText editText) {
        editText.setSingleLine(true);
        // setFilters replaces any filters already set on the view, such as a length limit.
        editText.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    if (!Character.isWhitespace(source.charAt(i))) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null keeps the edit as typed, while a shorter string replaces it; e.g.
                // pasting "a b" inserts "ab".
                return kept.length() == end - start ? null : kept.toString();
            }
        }});
    }
}
