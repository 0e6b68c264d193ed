/*
 * Letter keyboard embedded in the Chinese keyboard. It has a lowercase panel and a capital panel,
 * and showCasePanel and the shift keys keep exactly one of them visible. Tone-vowel, Chinese
 * punctuation and letter keys all go to the inherited keyClickListener, with labels taken from
 * keyMap2. Long-pressing one of six lowercase keys opens a matching vowel panel, and the pinyin
 * listener registered with the base class hides every such panel. The symbol and pinyin buttons
 * only call britishClickListener, leaving the actual switch to the host, ChineseKeyBoardView.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.chinesekeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.PinYinSelectClickListener;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.util.Map;

public class ChineseChildEnglishKeyBoardView extends BaseKeyBoardView implements View.OnClickListener {
    private RelativeLayout capitalLayout, smallLayout;
    private LinearLayout letterALayout, letterOLayout, letterELayout, letterILayout, letterULayout, letterUmlautLayout;
    /**
     * Labels from getLetterAndToneLabels, handed to the base class through setKeyBoardMap before
     * any key is bound.
     */
    protected Map<Integer, String> keyMap2;

    public ChineseChildEnglishKeyBoardView(Context context) {
        this(context, null);
    }

    public ChineseChildEnglishKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        keyMap2 = KeyBoardManger.getInstance(context).getLetterAndToneLabels();
        setKeyBoardMap(keyMap2);

        // Full width and wrap-content height, as FrameLayout params because the host puts this
        // view in a FrameLayout container.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        setLayoutParams(params);

        // initView must run before bindClickListeners, because binding looks up views that only
        // exist after inflation and reads capitalLayout and smallLayout set there.
        initView();
        bindClickListeners();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.chinese_english_key_board_view, this, false);
        addView(view);
        capitalLayout = (RelativeLayout) view.findViewById(R.id.capital_letter); //  大写子键盘
        smallLayout = (RelativeLayout) view.findViewById(R.id.ll_small_letter); //  其他字母键盘
        ImageView chineseSymbolImageView = (ImageView) view.findViewById(R.id.iv_chinese_symbol); //  切换中文键盘
        ImageView pinYinImageView = (ImageView) view.findViewById(R.id.iv_to_pinyin);   //  切换到拼音键盘
        chineseSymbolImageView.setOnClickListener(this);
        pinYinImageView.setOnClickListener(this);

        bindLetterViews(view);
    }

    private void bindLetterViews(View view) {
        letterALayout = (LinearLayout) view.findViewById(R.id.ll_letter_a);
        letterOLayout = (LinearLayout) view.findViewById(R.id.ll_letter_o);
        letterELayout = (LinearLayout) view.findViewById(R.id.ll_letter_e);
        letterILayout = (LinearLayout) view.findViewById(R.id.ll_letter_i);
        letterULayout = (LinearLayout) view.findViewById(R.id.ll_letter_u);
        // The six vowel panels are kept in fields so that showLetterPanel can hide them all before
        // showing one.
        letterUmlautLayout = (LinearLayout) view.findViewById(R.id.ll_letter_ü);

        setPinYinListener(new PinYinSelectClickListener() {
            @Override
            public void onPinYinSelected() {
                // Passing null hides every vowel panel without showing another.
                showLetterPanel(null);
            }
        });
    }

    /**
     * 显示大小写字母键盘
     */
    public void showLetterKeyBoard(KeyBoardType letterKeyBoard) {
        // Only the two case values act. Any other value keeps the current panel, and null throws
        // NullPointerException.
        switch (letterKeyBoard) {
            case CAPITAL_ENGLISH:   //  大写字母
                showCasePanel(capitalLayout);
                break;
            case SMALL_ENGLISH:     //  小写字母
                showCasePanel(smallLayout);
                break;
        }
    }

    /**
     * 为按键绑定监听事件
     */
    private void bindClickListeners() {
        //  绑定声调和韵母
        int[] pinYinIds = KeyBoardManger.toneVowelIds;
        for (int id : pinYinIds) {
            // findViewById here searches this whole view. Each id in the array must exist in the
            // inflated layout, or setOnClickListener is called on null.
            findViewById(id).setOnClickListener(keyClickListener);
        }

        //  绑定拼音按键
        int[] chineseSymbolIds = KeyBoardManger.chinesePunctSubsetIds;
        for (int id : chineseSymbolIds) {
            findViewById(id).setOnClickListener(keyClickListener);
        }

        //  绑定大写字母
        int[] capitalIds = KeyBoardManger.capitalLetterIds;
        for (int id : capitalIds) {
            // Capital ids are looked up only inside capitalLayout, so they must sit in that panel.
            capitalLayout.findViewById(id).setOnClickListener(keyClickListener);
        }
        // Each case panel is passed separately, so the delete key inside each panel gets its
        // listener.
        setDeleteViewClickListener(capitalLayout);
        capitalLayout.findViewById(R.id.iv_capital_shift).setOnClickListener(this);

        //  绑定其他小写字母
        int[] smallIds = KeyBoardManger.lowercaseLetterIds;
        for (int id : smallIds) {
            smallLayout.findViewById(id).setOnClickListener(keyClickListener);
            // Every lowercase key gets the long-click listener, but only the six vowel ids open a
            // panel.
            smallLayout.findViewById(id).setOnLongClickListener(longClickListener2);
        }
        setDeleteViewClickListener(smallLayout);
        smallLayout.findViewById(R.id.iv_small_shift).setOnClickListener(this);
    }

    /**
     * Maps a long-pressed lowercase key to its vowel panel. Returning true consumes the long press
     * for every key, so Android does not also fire the click, and the letter is not typed when a
     * panel opens. For example, long-pressing tv_math_letter_a shows only letterALayout.
     */
    protected View.OnLongClickListener longClickListener2 = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.tv_math_letter_a:
                    showLetterPanel(letterALayout);
                    break;
                case R.id.tv_math_letter_o:
                    showLetterPanel(letterOLayout);
                    break;
                case R.id.tv_math_letter_e:
                    showLetterPanel(letterELayout);
                    break;
                case R.id.tv_math_letter_i:
                    showLetterPanel(letterILayout);
                    break;
                case R.id.tv_math_letter_u:
                    showLetterPanel(letterULayout);
                    break;
                // The v key opens the letterUmlautLayout panel.
                case R.id.tv_math_letter_v:
                    showLetterPanel(letterUmlautLayout);
                    break;
            }
            return true;
        }
    };

    /**
     * 显示大小写面板
     */
    private void showCasePanel(final View panel) {
        // Both case panels are hidden before one is shown, so exactly one stays visible when panel
        // is one of them.
        capitalLayout.setVisibility(GONE);
        smallLayout.setVisibility(GONE);
        panel.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chinese_symbol:
                // Until the host registers a britishClickListener, these two buttons do nothing.
                if (britishClickListener != null) {
                    britishClickListener.onSymbolClick();
                }
                break;
            case R.id.iv_to_pinyin:
                if (britishClickListener != null) {
                    britishClickListener.onPinYinClick();
                }
                break;
            // The two shift keys toggle the case. Lowercase shift shows the capital panel, and
            // capital shift shows lowercase.
            case R.id.iv_small_shift:   //  转换成大写
                showCasePanel(capitalLayout);
                break;
            case R.id.iv_capital_shift: //  转换成小写
                showCasePanel(smallLayout);
                break;
        }
    }

    /**
     * 显示拼音韵母
     */
    private void showLetterPanel(LinearLayout panel) {
        // All six panels are hidden first so that at most one vowel panel is visible. With a null
        // panel, the method stops here with all of them hidden.
        letterALayout.setVisibility(GONE);
        letterOLayout.setVisibility(GONE);
        letterELayout.setVisibility(GONE);
        letterILayout.setVisibility(GONE);
        letterULayout.setVisibility(GONE);
        letterUmlautLayout.setVisibility(GONE);

        if (panel != null) {
            panel.setVisibility(VISIBLE);
        }
    }

}
