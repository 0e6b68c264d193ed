/*
 * Shows a fill-in-the-blank answer card as a vertical list of rows, each with a numbered label, an
 * answer EditText, a prompt text and a result icon. Five parallel lists are kept index-aligned:
 * the fields, prompts, icons and row layouts change together through addItems/removeItems, while
 * userAnswers is rebuilt on each setLayoutEditText. currentIndex marks the field that keyboard
 * input goes to and lastIndex the one drawn with the pressed border; the move methods, row taps
 * and hideResults keep the two equal. Symbols are typed into the current field with a 10-character
 * limit. Fraction formulas in the $$…\frac{…}{…}$$ form are rendered as an image span whose
 * underlying text is the formula string. showResults colours each row by the correctness code
 * stored in userAnswers.
 */
package com.fennorix.psdapp.ui.view.homework.student.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bean.homework.student.Question;
import com.fennorix.psdapp.bean.homework.student.QuestionLeft;
import com.fennorix.psdapp.bean.homework.student.UserAnswer;
import com.fennorix.psdapp.ui.view.homework.student.FractionView;
import com.fennorix.psdapp.ui.view.homework.student.KeyBoardStintCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class LayoutEditText extends LinearLayout {

    /**
     * Index i in editTexts, infoTexts, resultImages and itemLayouts always refers to the same row.
     */
    private List<EditText> editTexts;
    private List<TextView> infoTexts;
    private List<ImageView> resultImages;
    private List<UserAnswer> userAnswers;
    private List<LinearLayout> itemLayouts;

    /**
     * Target field for getCurrentEditText and the insert methods; getCurrentEditText throws if no
     * rows exist yet.
     */
    private int currentIndex = 0;
    /**
     * Index of the field currently drawn with the pressed border, so the next highlight change
     * knows which field to reset.
     */
    private int lastIndex = 0;

    private OnItemClickListener onItemClickListener;
    private KeyBoardStintCallBack keyBoardStintCallBack;

    private int itemHeight;

    /**
     * Written by insertSymbol (10) and insertFormula (50).
     */
    private int maxLength = 10;

    //公式 正则表达式
    private String formulaRegex = "\\$\\$(.*)\\$\\$";
    //分式 正则表达式
    private String fractionRegex = "\\$\\$[0-9]{0,6}\\\\frac\\{[^ ]{1,6}\\}\\{[^ ]{1,6}\\}\\$\\$";

    private FractionView fractionView;

    /**
     * height becomes the fixed pixel height of every row created by addItems.
     */
    public LayoutEditText(Context context, int height) {
        super(context);
        itemHeight = height;
        editTexts = new ArrayList<>();
        resultImages = new ArrayList<>();
        itemLayouts = new ArrayList<>();
        infoTexts = new ArrayList<>();
        userAnswers = new ArrayList<>();
        fractionView = new FractionView(context);
        setBackgroundResource(R.color.white);
    }

    /**
     * The lists start empty; rows appear only when setLayoutEditText is called.
     */
    public LayoutEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        editTexts = new ArrayList<>();
        resultImages = new ArrayList<>();
        itemLayouts = new ArrayList<>();
        infoTexts = new ArrayList<>();
        userAnswers = new ArrayList<>();
        fractionView = new FractionView(context, attrs);
    }

    public EditText getCurrentEditText() {
        return editTexts.get(currentIndex);

    }

    public int getCurrentEditPosition() {
        return currentIndex;
    }

    /**
     * Does nothing on the last field. Otherwise it moves the pressed border from lastIndex to the
     * new current field.
     */
    public void moveToNext() {
        if (currentIndex < editTexts.size() - 1) {
            currentIndex++;
            editTexts.get(lastIndex).setBackgroundResource(R.drawable.edittext_border);
            lastIndex = currentIndex;
            editTexts.get(currentIndex).setBackgroundResource(R.drawable.edittext_border_pressed);
        }

    }

    /**
     * The inner check is always true once currentIndex != 0, so the move happens for any index
     * above 0.
     */
    public void moveToPrevious() {
        if (currentIndex != 0) {
            if (currentIndex > 0) {
                currentIndex--;
                editTexts.get(lastIndex).setBackgroundResource(R.drawable.edittext_border);
                lastIndex = currentIndex;
                editTexts.get(currentIndex).setBackgroundResource(R.drawable.edittext_border_pressed);
            }
        }
    }

    /**
     * Builds new UserAnswer objects from the field text, with ids "0", "1", … by position. Only id
     * and ret are set; the stored userAnswers list is not consulted.
     */
    public List<UserAnswer> getCurrentAllText() {
        List<UserAnswer> list = new ArrayList<>();
        for (int i = 0; i < editTexts.size(); i++) {
            UserAnswer answer = new UserAnswer();
            answer.setId("" + i);
            answer.setRet(editTexts.get(i).getText().toString());
            list.add(answer);
        }
        return list;
    }

    /**
     * Appends size rows. position is read before the new field is added, so each click handler
     * keeps its own 0-based index; the label shows it 1-based.
     */
    private void addItems(int size) {
        for (int i = 0; i < size; i++) {
            LinearLayout itemLayout = (LinearLayout) inflateView(R.layout.item_question_card_fill);
            itemLayout.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));

            TextView sortView = (TextView) itemLayout.findViewById(R.id.tv_sort);
            final EditText editFillText = (EditText) itemLayout.findViewById(R.id.edit_fill);
            final ImageView resultImage = (ImageView) itemLayout.findViewById(R.id.img_result);
            TextView tvInfo = (TextView) itemLayout.findViewById(R.id.tv_info);
            sortView.setText("空" + (editTexts.size() + 1) + ":");
            final int position = editTexts.size();
            editFillText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap only moves the highlight when a listener is registered; otherwise the
                    // selection stays where it was.
                    if (onItemClickListener != null) {
                        currentIndex = position;
                        editTexts.get(lastIndex).setBackgroundResource(R.drawable.edittext_border);
                        lastIndex = currentIndex;
                        editTexts.get(currentIndex).setBackgroundResource(R.drawable.edittext_border_pressed);
                        onItemClickListener.onItemClick(currentIndex);
                    }
                }
            });
            addView(itemLayout);
            editTexts.add(editFillText);
            resultImages.add(resultImage);
            infoTexts.add(tvInfo);
            itemLayouts.add(itemLayout);
        }


    }

    /**
     * Removes rows from the end of all four view lists at once, and only if they are non-empty to
     * begin with.
     */
    private void removeItems(int size) {
        if (itemLayouts.size() != 0 && editTexts.size() != 0 && resultImages.size() != 0) {
            for (int i = 0; i < size; i++) {

                removeView(itemLayouts.get(itemLayouts.size() - 1));
                itemLayouts.remove(itemLayouts.size() - 1);
                editTexts.remove(editTexts.size() - 1);
                infoTexts.remove(infoTexts.size() - 1);
                resultImages.remove(resultImages.size() - 1);
            }
        }

    }

    /**
     * Resizes the rows to match question.getLeft(), e.g. 3 blanks with 5 existing rows calls
     * removeItems(2). It then loads saved answers or creates empty ones, fills fields and prompts,
     * and highlights the first field. Existing text is cleared before resizing, so reused rows
     * never show the previous question's answers.
     */
    public void setLayoutEditText(Question question) {
        String[] fillTextArray = new String[0];
        if (question != null) {
            if (question.getLeft() != null) {
                clearEditTexts();
                currentIndex = 0;
                if (question.getLeft().size() == editTexts.size()) {
                    if (editTexts.size() != 0) {
                        // Reset the old highlight before lastIndex is set back to 0, or two fields
                        // would keep the pressed border.
                        editTexts.get(lastIndex).setBackgroundResource(R.drawable.edittext_border);
                        lastIndex = 0;
                    }

                } else if (question.getLeft().size() > editTexts.size()) {
                    if (editTexts.size() != 0) {
                        editTexts.get(lastIndex).setBackgroundResource(R.drawable.edittext_border);
                        lastIndex = 0;
                    }
                    addItems(question.getLeft().size() - editTexts.size());
                } else if (question.getLeft().size() < editTexts.size()) {
                    if (lastIndex <= editTexts.size()) {
                        editTexts.get(lastIndex).setBackgroundResource(R.drawable.edittext_border);
                        lastIndex = 0;
                    }
                    removeItems(editTexts.size() - question.getLeft().size());
                }

                userAnswers.clear();
                String[] answerArray;
                // Blanks beyond the saved answers get an empty answer.
                if (!StringUtils.isEmpty(question.getUserAnswerBeans())) {
                    userAnswers.addAll(question.getUserAnswerBeans());
                    answerArray = new String[Math.max(userAnswers.size(), editTexts.size())];
                    for (int i = 0; i < answerArray.length; i++) {
                        answerArray[i] = i < userAnswers.size() ? userAnswers.get(i).getRet() : "";
                    }
                } else {
                    // With no saved answers, each blank gets a fresh UserAnswer with cor "1",
                    // which showResults draws with the error icon and colour.
                    answerArray = new String[editTexts.size()];
                    for (int i = 0; i < editTexts.size(); i++) {
                        UserAnswer answer = new UserAnswer();
                        answer.setCor("1");
                        userAnswers.add(answer);
                        answerArray[i] = "";
                    }
                }

                if (question.getLeft() != null) {
                    List<QuestionLeft> fillTextList = question.getLeft();
                    fillTextArray = new String[fillTextList.size()];
                    for (int i = 0; i < fillTextList.size(); i++) {
                        fillTextArray[i] = fillTextList.get(i).getC();
                    }
                }

                setEditTextListText(answerArray);
                setFillTextListText(fillTextArray);
                if (editTexts.size() != 0) {
                    editTexts.get(currentIndex).setBackgroundResource(R.drawable.edittext_border_pressed);
                }
            }

        }
    }

    /**
     * Values that fully match fractionRegex are inserted as a rendered fraction image; everything
     * else is set as plain text.
     */
    public void setEditTextListText(String[] args) {
        if (args != null && args.length > 0) {
            // args[i] is read for every field, so args must be at least as long as the field list.
            for (int i = 0; i < editTexts.size(); i++) {
                String str = args[i];
                if (Pattern.matches(fractionRegex, str)) {
                    setFormula(str, editTexts.get(i));
                } else {
                    editTexts.get(i).setText(str);
                }


            }
        }
    }

    /**
     * Prompts are read by field index, so argsFillTexts must be at least as long as infoTexts.
     */
    public void setFillTextListText(String[] argsFillTexts) {
        if (argsFillTexts != null && argsFillTexts.length > 0) {
            for (int i = 0; i < infoTexts.size(); i++) {
                infoTexts.get(i).setText(argsFillTexts[i]);
            }
        }
    }

    public void clearEditTexts() {
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText("");
        }
    }

    public View inflateView(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    public RelativeLayout.LayoutParams getKeyBoardNavigationParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.DIMEN_50PX));
        return params;
    }

    public RelativeLayout.LayoutParams getMatchParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return params;
    }

    public RelativeLayout.LayoutParams getWrapParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return params;
    }

    public RelativeLayout.LayoutParams getImgParams() {
        // RelativeLayout.LayoutParams takes raw pixels, so this is 40×40 px at every screen
        // density.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(40, 40);
        return params;
    }

    /**
     * Runs only when there is exactly one answer per icon. Codes: "0" shows the icon with nothing
     * else changed, "1" error, "2" half-correct icon only, "3" correct, and any other code a white
     * icon background.
     */
    public void showResults() {
        if (resultImages != null && userAnswers != null && resultImages.size() == userAnswers.size()) {
            for (int i = 0; i < resultImages.size(); i++) {
                resultImages.get(i).setVisibility(View.VISIBLE);
                if (userAnswers.get(i).getCor().equals("0")) {//未提交
                    continue;
                } else if (userAnswers.get(i).getCor().equals("1")) {//错
                    resultImages.get(i).setBackgroundResource(R.drawable.icon_look_homework_error);
                    editTexts.get(i).setBackgroundColor(getResources().getColor(R.color.result_error));
                } else if (userAnswers.get(i).getCor().equals("2")) {//半对
                    resultImages.get(i).setBackgroundResource(R.drawable.btn_homework_bandui);
                } else if (userAnswers.get(i).getCor().equals("3")) {//对
                    resultImages.get(i).setBackgroundResource(R.drawable.icon_look_homework_correct);
                    editTexts.get(i).setBackgroundColor(getResources().getColor(R.color.result_correct));
                } else {
                    resultImages.get(i).setBackgroundColor(getResources().getColor(R.color.white));
                }

            }
        }
    }

    /**
     * Hides the icons, puts the plain border back on every field and moves both indexes to the
     * first field, highlighting it if one exists.
     */
    public void hideResults() {
        if (resultImages != null) {
            for (int i = 0; i < resultImages.size(); i++) {
                resultImages.get(i).setVisibility(View.INVISIBLE);
            }
        }
        if (editTexts != null) {
            for (EditText editText : editTexts) {
                editText.setBackgroundResource(R.drawable.edittext_border);
            }
            lastIndex = 0;
            currentIndex = 0;
            if (editTexts.size() > 0) {
                editTexts.get(currentIndex).setBackgroundResource(R.drawable.edittext_border_pressed);
            }
        }
    }

    public void setOnItemClick(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setKeyBoardStintCallBack(KeyBoardStintCallBack keyBoardStintCallBack) {
        this.keyBoardStintCallBack = keyBoardStintCallBack;
    }

    /**
     * The span covers the whole of str, so the field holds the formula text while showing the
     * bitmap. The span is inserted at the caret, or appended when the caret is missing (-1) or at
     * the end.
     */
    public void insertImageSpan(Bitmap bitmap, String str, EditText editText) {
        ImageSpan imageSpan = new ImageSpan(getContext(), bitmap);
        String imageSpanText = str;
        SpannableString spannable = new SpannableString(imageSpanText);
        spannable.setSpan(imageSpan, 0, imageSpanText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int index = editText.getSelectionStart();
        Editable editable = editText.getEditableText();
        if (index < 0 || index >= editable.length()) {
            editable.append(spannable);
        } else {
            editable.insert(index, spannable);
        }
    }

    // 删除当前输入框中最后一个图片 Span
    public void deleteLastImageSpan() {
        // Only the entry at len − 1 of the getSpans result is acted on; its text range is deleted.
        // With no image spans the text stays unchanged and only a redraw happens.
        Spanned spanned = getCurrentEditText().getEditableText();
        ImageSpan[] textSpans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
        int len = textSpans.length;
        for (int i = len - 1; i >= 0; i--) {
            if (i == len - 1) {
                int imageStart = spanned.getSpanStart(textSpans[i]);
                int imageEnd = spanned.getSpanEnd(textSpans[i]);
                getCurrentEditText().getText().delete(imageStart, imageEnd);
            }

        }
        getCurrentEditText().invalidate();
    }

    /**
     * Any formula image in the field is removed first. A symbol longer than one character is
     * refused once the text is longer than 8, and any symbol once it is longer than 9. So text of
     * length 8 accepts "ab" (reaching 10), length 9 accepts only a single character, and length 10
     * accepts nothing.
     */
    public void insertSymbol(String symbol) {
        maxLength = 10;
        deleteLastImageSpan();
        if (getCurrentEditText().getText().toString().length() > 8 && symbol.length() > 1) {
            if (keyBoardStintCallBack != null) {
                keyBoardStintCallBack.showStintMessage("超出最长字数限制");
            }

        } else {
            if (getCurrentEditText().getText().toString().length() > 9) {
                if (keyBoardStintCallBack != null) {
                    keyBoardStintCallBack.showStintMessage("超出最长字数限制");
                }
            } else {
                // The caret is forced to the end, so symbols are always appended rather than
                // inserted at the tapped position.
                getCurrentEditText().setSelection(getCurrentEditText().getText().toString().length());
                int index = getCurrentEditText().getSelectionStart();
                getCurrentEditText().getText().insert(index, symbol);
            }

        }

    }

    /**
     * Replaces the field's content with the formula. The 50-character LengthFilter replaces the
     * field's filters and stays on that field for later input.
     */
    public void insertFormula(String formulaUrl) {
        maxLength = 50;
        getCurrentEditText().setText("");
        getCurrentEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        Bitmap bitmapMix = getFractionBitmap(formulaUrl);
        insertImageSpan(bitmapMix, formulaUrl, getCurrentEditText());
    }

    public void setFormula(String formulaUrl, EditText editText) {
        Bitmap bitmapMix = getFractionBitmap(formulaUrl);
        insertImageSpan(bitmapMix, formulaUrl, editText);
    }


    /**
     * Cuts the parts by the first and second braces, e.g. "$$2\frac{3}{4}$$": the whole part is
     * "2" (between "$$" and "\frac"), the numerator "3" (first {…}) and the denominator "4"
     * (second {…}); 20 is passed as the last argument. Input without "\frac" or both brace pairs
     * makes substring throw.
     */
    public Bitmap getFractionBitmap(String formulaUrl) {
        String convent = formulaUrl.substring(formulaUrl.indexOf("$$") + 2, formulaUrl.indexOf("\\frac"));
        String fraction = formulaUrl.substring(formulaUrl.indexOf("{") + 1, formulaUrl.indexOf("}"));
        String denominator = formulaUrl.substring(formulaUrl.indexOf("{", formulaUrl.indexOf("{") + 1) + 1, formulaUrl.indexOf("}", formulaUrl.indexOf("}") + 1));
        return fractionView.createFractionBitmap(convent, fraction, denominator, 20);
    }

    public interface OnItemClickListener {
        void onItemClick(int currentIndex);
    }
}
