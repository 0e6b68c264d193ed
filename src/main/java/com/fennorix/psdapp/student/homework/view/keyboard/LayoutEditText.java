/*
 * Shows a question's fill-in blanks as stacked rows, each with a number label, an EditText, a
 * result image and an info text held in parallel lists by index. setLayoutEditText grows or
 * shrinks the rows to the question's left list, then writes answers and info texts.
 * currentPosition and lastPosition track the highlighted blank, moved by next, previous, row taps
 * and resets through swapped border drawables. Keys reach the current blank through insertText, or
 * as a fraction image through insertFractionText, and showResults marks rows from the stored
 * answers' cor codes. Rows must exist before getCurrentEditText or the insert methods are used.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputFilter;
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

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.FractionUtils;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;
import com.fennorix.psdapp.student.homework.view.FractionView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * @类描述：EditText的二次封装
 */
public class LayoutEditText extends LinearLayout{
    /**
     * Entry i of editTexts, resultImages, itemLayouts and infoTexts belongs to the same row, so
     * rows are only added or removed together.
     */
    private List<EditText> editTexts;
    private List<ImageView> resultImages;
    private List<LinearLayout> itemLayouts;
    private List<TextView> infoTexts;
    /**
     * Answers for the shown question, filled by setLayoutEditText and read by showResults.
     */
    private List<UserAnswer> userAnswers;
    private OnItemEditClick itemClickListener;
    /**
     * Index of the highlighted blank. lastPosition names the blank that last got the pressed
     * border, so the next move can restore that blank.
     */
    private int currentPosition = 0;
    private int lastPosition = 0;
    /**
     * Reassigned by insertText and insertFractionText; only the fraction path applies it, as an
     * InputFilter.
     */
    private int maxLength = 10;
    /**
     * Row height in pixels, given only by the sized constructor; the AttributeSet constructor
     * leaves it at 0.
     */
    private int itemHeight;
    private FractionView fractionView ;  //分式

    /**
     * Receives the over-length message from insertText; when it is null the key is dropped with no
     * message.
     */
    private KeyBoardStintCallBack stintCallBack;
    private String formulaRegex = "\\$\\$(.*)\\$\\$";//公式的表达式

    public LayoutEditText(Context context,  int height) {
        super(context);
        itemHeight = height;
        editTexts = new ArrayList<EditText>();
        resultImages = new ArrayList<ImageView>();
        itemLayouts = new ArrayList<LinearLayout>();
        infoTexts = new ArrayList<TextView>();
        userAnswers = new ArrayList<UserAnswer>();
        fractionView = new FractionView(context);
        this.setBackgroundResource(R.color.white);
    }

    public LayoutEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        editTexts = new ArrayList<EditText>();
        resultImages = new ArrayList<ImageView>();
        itemLayouts = new ArrayList<LinearLayout>();
        infoTexts = new ArrayList<TextView>();
        userAnswers = new ArrayList<UserAnswer>();
        fractionView = new FractionView(context, attributeSet);
    }

    /**
     * 得到第当前的edittext
     */
    public EditText getCurrentEditText() {
        // Throws IndexOutOfBoundsException while no rows exist, since currentPosition starts at 0.
        return editTexts.get(currentPosition);
    }

    public int getCurrentEditPosition() {
        return currentPosition;
    }

    /**
     * Stops at the last blank. A move restores the old blank's normal border and gives the new one
     * the pressed border.
     */
    public void moveToNext() {
        if (currentPosition < editTexts.size() - 1) {
            currentPosition++;
            editTexts.get(lastPosition).setBackgroundResource(R.drawable.edittext_border);
            lastPosition = currentPosition;
            editTexts.get(currentPosition).setBackgroundResource(R.drawable.edittext_border_pressed);
        }
    }

    public void moveToPrevious() {
        if (currentPosition == 0) return;
        if (currentPosition > 0) {
            currentPosition--;
            editTexts.get(lastPosition).setBackgroundResource(R.drawable.edittext_border);
            lastPosition = currentPosition;
            editTexts.get(currentPosition).setBackgroundResource(R.drawable.edittext_border_pressed);
        }
    }

    /**
     * 得到当前所有的文本
     */
    public List<UserAnswer> getCurrentAllText() {
        // Builds new answers whose ids are the blank indexes as strings ("0", "1", ...) and whose
        // ret is each blank's text. For a fraction image this is the formula text the image
        // covers.
        List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();

        for (int i = 0; i < editTexts.size(); i++) {
            UserAnswer userAnswer = new UserAnswer();
            userAnswer.setId("" + i);
            userAnswer.setRet(editTexts.get(i).getText().toString());
            userAnswers.add(userAnswer);
        }
        return userAnswers;
    }

    /**
     * 添加相应的空(包括横线)
     */
    private void addBlanks(int count) {
        for (int i = 0; i < count; i++) {
            LinearLayout item = (LinearLayout) inflateItem(R.layout.item_question_card_fill);
            item.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
            TextView tv_sort = (TextView) item.findViewById(R.id.tv_sort);
            EditText edit_fill = (EditText) item.findViewById(R.id.edit_fill);
            ImageView img_result = (ImageView) item.findViewById(R.id.img_result);
            TextView tv_info = (TextView) item.findViewById(R.id.tv_info);
            // Labels count from 1, so the third row added reads "空3:".
            tv_sort.setText("空" + (editTexts.size() + 1) + ":");
            // Captured before this row is appended, so it equals the row's index in editTexts.
            final int index = editTexts.size();

            edit_fill.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A tap moves the highlight only when a listener is set; otherwise the blank
                    // keeps its state.
                    if (itemClickListener != null) {
                        //这里应该跳到相应的edittext那里
                        currentPosition = index;
                        editTexts.get(lastPosition).setBackgroundResource(R.drawable.edittext_border);
                        lastPosition = currentPosition;
                        editTexts.get(currentPosition).setBackgroundResource(R.drawable.edittext_border_pressed);
                        itemClickListener.onItemClick(currentPosition);
                    }
                }
            });
            //动态添加item并记录他们
            addView(item);
            editTexts.add(edit_fill);
            resultImages.add(img_result);
            infoTexts.add(tv_info);
            itemLayouts.add(item);
        }
    }

    /**
     * 减少对应的空及中间的横线;
     */
    private void removeBlanks(int count) {
        // Removes from the end so the parallel lists stay aligned; count must not exceed the
        // number of rows.
        if (itemLayouts.size() == 0 || editTexts.size() == 0 || resultImages.size() == 0) return;
        for (int i = 0; i < count; i++) {
            removeView(itemLayouts.get(itemLayouts.size() - 1));
            itemLayouts.remove(itemLayouts.size() - 1);
            editTexts.remove(editTexts.size() - 1);
            infoTexts.remove(infoTexts.size() - 1);
            resultImages.remove(resultImages.size() - 1);
        }
    }

    /**
     * A null question or left list is ignored. The row count is matched to the left list first: 2
     * rows and 5 entries adds 3 rows, and 5 rows and 2 entries removes the last 3. The highlight
     * then returns to blank 0 before answers and info texts are written.
     */
    public void setLayoutEditText(Question question) {
        if (question == null || question.getLeft() == null) return;
        String[] answer;
        String[] fillInfo = new String[0];
        clearAllTexts();
        currentPosition = 0;
        if (question.getLeft().size() == editTexts.size()) {
            if (editTexts.size() != 0) {
                editTexts.get(lastPosition).setBackgroundResource(R.drawable.edittext_border);
                lastPosition = 0;
            }
        } else if (question.getLeft().size() > editTexts.size()) {
            if (editTexts.size() != 0) {
                editTexts.get(lastPosition).setBackgroundResource(R.drawable.edittext_border);
                lastPosition = 0;
            }
            addBlanks(question.getLeft().size() - editTexts.size());
        } else if (question.getLeft().size() < editTexts.size()) {
            if (lastPosition <= editTexts.size()) {
                editTexts.get(lastPosition).setBackgroundResource(R.drawable.edittext_border);
                lastPosition = 0;
            }
            removeBlanks(editTexts.size() - question.getLeft().size());
        }
        userAnswers.clear();
        // Stored answers are copied, and the answer array is padded with "" up to the row count,
        // so 1 answer for 3 blanks gives [ret, "", ""].
        if (!Util.isEmpty(question.getUserAnswerBeans())) {

            userAnswers.addAll(question.getUserAnswerBeans());
            answer = new String[Math.max(userAnswers.size(), editTexts.size())];
            for (int i = 0; i < answer.length; i++) {
                answer[i] = i < userAnswers.size() ? userAnswers.get(i).getRet() : "";
            }
        } else {
            // Without stored answers, each blank gets an empty text and a placeholder answer with
            // cor "1", which showResults draws with the error resources.
            answer = new String[editTexts.size()];
            for (int i = 0; i < editTexts.size(); i++) {
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setCor("1");
                userAnswers.add(userAnswer);
                answer[i] = "";
            }
        }
        if (question.getLeft() != null) {
            List<QuestionLeft> questionLeft = question.getLeft();
            fillInfo = new String[questionLeft.size()];
            for (int i = 0; i < questionLeft.size(); i++) {
                fillInfo[i] = questionLeft.get(i).getC();
            }
        }
        setEditTextListText(answer);
        setFillTextListText(fillInfo);
        if (editTexts.size() != 0) {
            editTexts.get(currentPosition).setBackgroundResource(R.drawable.edittext_border_pressed);
        }
    }


    /**
     * 设置当前所有editText的文本
     */
    public void setEditTextListText(String[] stringList) {
        // Indexes stringList by row, so it needs at least as many entries as rows. Text matching
        // the pattern, such as "$$\frac{1}{2}$$", is shown as a fraction image instead of raw
        // text.
        if (stringList != null && stringList.length > 0) {
            for (int i = 0; i < editTexts.size(); i++) {
                if (Pattern.matches("\\$\\$(\\S*)\\\\frac\\{(\\S+)\\}\\{(\\S+)\\}\\$\\$", stringList[i])) {
                    insertFraction(stringList[i], editTexts.get(i));
                } else {
                    editTexts.get(i).setText(stringList[i]);
                }

            }
        }
    }

    /**
     * 设置当前所有edittext中文本后面的横线里的文本
     */
    public void setFillTextListText(String[] stringList) {
        if (stringList != null && stringList.length > 0) {
            // Like the answer texts, this needs at least one entry per row.
            for (int i = 0; i < infoTexts.size(); i++) {
                infoTexts.get(i).setText(stringList[i]);
            }
        }
    }

    /**
     * 清除所有填空内容
     */
    public void clearAllTexts() {
        for (int i = 0; i < editTexts.size(); i++) {
            editTexts.get(i).setText("");
        }
    }

    /**
     * 获取对应的布局
     */
    public View inflateItem(int resource) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        return layoutInflater.inflate(resource, null);
    }

    public RelativeLayout.LayoutParams getKeyBoardNavigationParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.DIMEN_50PX));
    }

    public RelativeLayout.LayoutParams getMatchParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public RelativeLayout.LayoutParams getWrapParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public RelativeLayout.LayoutParams getImgParams() {
        return new RelativeLayout.LayoutParams(40, 40);
    }

    /**
     * 设置对错的答案展示
     */
    public void showResults() {
        // Runs only when there is one answer per row. Cor "0" shows the image unchanged; "1" uses
        // the error icon and color, "2" the bandui drawable, "3" the correct icon and color, and
        // any other code a white image background.
        if (resultImages != null && userAnswers != null && resultImages.size() == userAnswers.size()) {
            for (int i = 0; i < resultImages.size(); i++) {
                resultImages.get(i).setVisibility(View.VISIBLE);
                if (!userAnswers.get(i).getCor().equals("0")) {
                    if (userAnswers.get(i).getCor().equals("1")) {
                        resultImages.get(i).setBackgroundResource(R.drawable.icon_look_homework_error);
                        editTexts.get(i).setBackgroundColor(this.getResources().getColor(R.color.result_error));
                    } else if (userAnswers.get(i).getCor().equals("2")) {
                        resultImages.get(i).setBackgroundResource(R.drawable.btn_homework_bandui);
                    } else if (userAnswers.get(i).getCor().equals("3")) {
                        resultImages.get(i).setBackgroundResource(R.drawable.icon_look_homework_correct);
                        editTexts.get(i).setBackgroundColor(this.getResources().getColor(R.color.result_correct));
                    } else {
                        resultImages.get(i).setBackgroundColor(this.getResources().getColor(R.color.white));
                    }
                }
            }
        }
    }

    /**
     * 重置答案
     */
    public void resetResults() {
        // Hides the result images, restores every border, then highlights blank 0 again.
        if (resultImages != null) {
            for (int i = 0; i < resultImages.size(); i++) {
                resultImages.get(i).setVisibility(View.INVISIBLE);
            }
        }
        if (editTexts != null) {
            for (EditText e : editTexts) {
                e.setBackgroundResource(R.drawable.edittext_border);
            }
            lastPosition = 0;
            currentPosition = 0;
            if (editTexts.size() > 0)
                editTexts.get(currentPosition).setBackgroundResource(R.drawable.edittext_border_pressed);
        }
    }

    public void setOnItemClick(OnItemEditClick listener) {
        this.itemClickListener = listener;
    }
    public void setKeyBoardStintCallBack(KeyBoardStintCallBack stintCallBack) {
        this.stintCallBack = stintCallBack;
    }

    /**
     * 插入分式。这里直接插入字符串，需要转化成bitmap，然后切图文表达
     */
    public void insertImageSpan(Bitmap bitmap, String text, EditText dstPeople) {
        //先生成ImageSpan，在spannableString中替换才有效
        ImageSpan imageSpan = new ImageSpan(getContext(),bitmap);
        // The span covers the whole text, so the EditText keeps the formula text but draws the
        // bitmap in its place.
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //将图片插入到输入框中
        int index = dstPeople.getSelectionStart();//获取光标所在位置
        Editable edit = dstPeople.getEditableText();//获取EditText的文字
        // With no cursor (-1) or the cursor at the end, the span is appended; otherwise it goes in
        // at the cursor.
        if (index < 0 || index >= edit.length()) {
            edit.append(spannableString);
        } else {
            edit.insert(index, spannableString);//开始添加
        }
    }

    /**
     * 用于删除一个完整的分式
     */
    public void deleteImageSpans() {
        // Removes at most one span per call: only the last entry that getSpans returns is deleted,
        // with the text it covers.
        Spanned spanned = getCurrentEditText().getEditableText();  //输入框正文内容
        ImageSpan[] sp = spanned.getSpans(0, spanned.length(), ImageSpan.class);  //获取这段文本中图框的数量
        for (int i = sp.length -1 ; i >= 0; i--) {  //仅校验出一个公式
            if (i == sp.length - 1) {
                int start = spanned.getSpanStart(sp[i]);
                int end = spanned.getSpanEnd(sp[i]);
                getCurrentEditText().getText().delete(start, end);
            }
        }
        getCurrentEditText().invalidate();  //刷新显示
    }

    /**
     * 在末尾插入字符，超出长度限制时提示
     */
    public void insertText(String mathkey){
        maxLength = 11;
        // Any fraction image in the blank is removed before the key is added.
        deleteImageSpans();
        // A key longer than one character is refused once the text has 10 or more characters, and
        // a single character once it has 11 or more. With 10 characters, "5" is appended to make
        // 11, but a two-character key is refused.
        if (getCurrentEditText().getText().toString().length() > 9 && mathkey.length() > 1){
                if (stintCallBack != null){
                    stintCallBack.onKeyText("超出最长字数限制");
                }
        }
        else if (getCurrentEditText().getText().toString().length() > 10) {  //超过字数终止
            if (stintCallBack != null){
                stintCallBack.onKeyText("超出最长字数限制");
            }
        }
        else {
            // The cursor moves to the end first, so keys always append wherever the user tapped.
            getCurrentEditText().setSelection(getCurrentEditText().getText().toString().length());
            int start = getCurrentEditText().getSelectionStart();  //获取游标
            getCurrentEditText().getText().insert(start, mathkey);  //插入字符
        }
    }

    public void insertFractionText(String text){
        maxLength = 50;
        // Replaces the blank's whole content with one fraction, and raises the length filter to 50
        // so the formula text fits.
        getCurrentEditText().setText("");
        getCurrentEditText().setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) }); //设置最大长度
        //将text转化为带格式图片
        insertImageSpan(FractionUtils.toBitmap(text), text, getCurrentEditText());
    }

    /**
     * Used by setEditTextListText when loading answers; it leaves the input filters unchanged.
     */
    public void insertFraction(String text, EditText edit){
        insertImageSpan(FractionUtils.toBitmap(text), text, edit);
    }

    /**
     * Implemented by the owner to learn which blank was tapped; addBlanks calls it after moving
     * the highlight.
     */
    public interface OnItemEditClick {
        void onItemClick(int position);
    }
}
