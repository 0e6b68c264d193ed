/*
 * An EditText that rejects any insertion holding a character outside the accepted ranges, which
 * covers emoji. Before each change the current text is saved. After a change the inserted slice is
 * checked, and if it is rejected a toast is shown, the saved text is put back and the cursor moves
 * to the end. The restoringText flag keeps the restore's own text change from being saved or
 * checked.
 */
package com.fennorix.psdapp.ui.view.common;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class ContainsEmojiEditText extends EditText {

    /**
     * Set just before the restoring setText; that call's own onTextChanged clears it.
     */
    private boolean restoringText = false;
    /**
     * Text as it was before the latest change; it stays null until the first change.
     */
    private String lastText;
    private int cursorPosition = 0;

    private Context context;

    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addEmojiFilter();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        addEmojiFilter();
    }

    private void addEmojiFilter() {
        final ContainsEmojiEditText editText = this;
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // setText(lastText) below re-enters this method at once with restoringText true,
                // so that nested call only clears the flag.
                if (!restoringText) {
                    try {
                        // count is the number of inserted chars, so pure deletions (count 0) are
                        // never checked.
                        if (count >= 1) {
                            // The inserted range begins at start. If that range is out of
                            // bounds, the exception is caught and the text is kept.
                            String str = s.subSequence(start, start + count).toString();
                            if (containsEmoji(str)) {
                                restoringText = true;
                                Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();

                                // Restores the whole previous text, so the rest of a paste that
                                // held an emoji is dropped as well.
                                editText.setText(lastText);
                                CharSequence text = editText.getText();
                                if (text instanceof Spannable) {
                                    Spannable spanText = (Spannable) text;
                                    // Places the cursor after the last character; for a restored
                                    // text of length 5, the position is 5.
                                    Selection.setSelection(spanText, text.length());
                                }
                            }
                        }
                    } catch (IndexOutOfBoundsException eIndexOutOfBoundsException) {
                    } catch (Exception e) {
                    }
                } else {
                    restoringText = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!restoringText) {
                    // Skipped during a restore, so the rejected text is never saved as lastText.
                    cursorPosition = editText.getSelectionEnd();
                    lastText = s.toString();
                }
            }

            @Override
            public void afterTextChanged(Editable e) {

            }
        });
    }


    /**
     * 检测是否有emoji字符
     *
     * @param source
     * @return 含有emoji字符时返回true
     */
    public static boolean containsEmoji(String source) {
        // Checks each UTF-16 char on its own. A character outside the Basic Multilingual Plane is
        // stored as two surrogate chars in 0xD800–0xDFFF, so its first half already fails and true
        // is returned. An empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidChar(codePoint)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts NUL, tab, line feed, carriage return, 0x20–0xD7FF and 0xE000–0xFFFD; other control
     * chars such as 0x1, the surrogate range, 0xFFFE and 0xFFFF are rejected.
     */
    private static boolean isValidChar(char codePoint) {
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint == 0xD) || (codePoint >= 0x20 && codePoint <= 0xD7FF)
                || (codePoint >= 0xE000 && codePoint <= 0xFFFD)
                || (codePoint >= 0x10000 && codePoint <= 0x10FFFF);
    }
}
