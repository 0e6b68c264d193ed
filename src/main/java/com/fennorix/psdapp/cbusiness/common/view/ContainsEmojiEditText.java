/*
 * EditText that rejects input containing characters outside its allowed set. A TextWatcher saves
 * the text before each change. When the inserted chars include a disallowed one, it shows a toast,
 * puts the saved text back and moves the cursor to the end. ignoreChange makes the watcher skip
 * its own restore.
 */
package com.fennorix.psdapp.cbusiness.common.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

public class ContainsEmojiEditText extends EditText {
	private int lastSelection;
	private String lastText;
	private Context context;
	/**
	 * Set just before setText(lastText). The nested callbacks from that setText then skip saving
	 * and checking, and onTextChanged resets the flag to false.
	 */
	private boolean ignoreChange;

	public ContainsEmojiEditText(Context context) {
		super(context);
		this.context = context;
		addEmojiWatcher();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		addEmojiWatcher();
	}

	public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		addEmojiWatcher();
	}

	/**
	 * 在这里检测输入的合法性
	 */
	private void addEmojiWatcher() {
		// beforeTextChanged saves the cursor and the text. onTextChanged then checks the inserted
		// chars starting at the start index it receives.
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
			                          int count) {
				//当判断到输入字符从输入法里出现时，直接删除该输入的字符
				if (!ignoreChange) {
					try {
						if (count >= 1) { //当判断到输入字符从输入法里出现时，直接删除该输入的字符
							// The inserted chars begin at start. A slice out of
							// range throws, is swallowed below, and the text stays as typed.
							CharSequence input = s.subSequence(start, start + count);
							if (containsEmoji(input.toString())) {
								ignoreChange = true;
								Toast.makeText(context, "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
								// Restoring the whole previous text drops every char of this
								// insertion, allowed ones included; for example, pasting "ok😀"
								// leaves the field as it was.
								setText(lastText);
								CharSequence text = getText();
								if (text instanceof Spannable) {
									Spannable spanText = (Spannable) text;
									// Places the cursor after the last char of the restored text.
									Selection.setSelection(spanText, text.length());
								}
							}

						}
					} catch (IndexOutOfBoundsException e) {

					} catch (Exception e) {
					}

				} else {
					ignoreChange = false;
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
			                              int after) {
				if (!ignoreChange) {
					lastSelection = getSelectionEnd();
					lastText = s.toString();
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 检测String是否包含Emoji表情
	 *
	 * @param source String
	 * @return boolean 是否包含Emoji表情
	 */
	public static boolean containsEmoji(String source) {
		int len = source.length();
		for (int i = 0; i < len; i++) {
			char codePoint = source.charAt(i);
			// Stops at the first disallowed char; an empty string returns false.
			if (!isAllowedChar(codePoint)) { //如果不能匹配,则该字符是Emoji表情
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断字符是否允许输入
	 *
	 * @param codePoint 比较的单个字符
	 * @return boolean
	 */
	private static boolean isAllowedChar(char codePoint) {
		// Allows NUL, tab, LF, CR and chars from 0x20 to 0xD7FF and from 0xE000 to 0xFFFD. A
		// character outside the Basic Multilingual Plane arrives as two surrogate chars in 0xD800
		// to 0xDFFF, which no range accepts, so it counts as emoji. A CJK char such as 0x4E2D
		// passes.
		return (codePoint == 0x0) ||
				(codePoint == 0x9) ||
				(codePoint == 0xA) ||
				(codePoint >= 0x20 && codePoint <= 0xD7FF) ||
				(codePoint == 0xD) ||
				(codePoint >= 0x20 && codePoint <= 0xD7FF) ||
				(codePoint >= 0xE000 && codePoint <= 0xFFFD) ||
				(codePoint >= 0x10000 && codePoint <= 0x10FFFF);
	}

}
