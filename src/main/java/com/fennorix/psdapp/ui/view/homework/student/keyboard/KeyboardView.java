/*
 * A composite input keyboard view that hosts one of three key panels (math, English, Chinese) plus
 * a matching bottom navigation bar, and forwards previous/next/hide taps to a
 * KeyboardFinishListener. The constructors inflate the shell layout, wire the navigation buttons,
 * show the math panel by default and prepare a four-entry tone popup. setKeyboardType swaps
 * panels, creating each one on first use and reusing it afterwards. While the Chinese panel is
 * active it calls back into showTonePopup/hideTonePopup, which place the tone row beside the
 * pressed vowel key and relabel its four entries. showMaxLength flashes a length banner that a
 * Handler hides again after one second.
 */
package com.fennorix.psdapp.ui.view.homework.student.keyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

/**
 * The tone callbacks only fire after setKeyboardType(1002) has registered this view with the
 * Chinese panel.
 */
public class KeyboardView extends LinearLayout implements ChineseKeyboard.KeyboardToneCallBack {

    /**
     * Root of the inflated keyboard_view layout; the other init methods look their views up inside
     * it, so initContentView must run first.
     */
    private View contentView;

    private LinearLayout layoutChange;
    private RelativeLayout layoutMaxLength;
    private LinearLayout layoutKeyboard;

    private RelativeLayout layoutLongTone;
    private LinearLayout layoutLongToneP;
    private TextView tvFirstTone;
    private TextView tvTwoTone;
    private TextView tvThreeTone;
    private TextView tvFourTone;

    /**
     * Posts hideMaxLengthRunnable on the thread that constructed the view.
     */
    private Handler handler = new Handler();

    private TextView tvMaxLength;

    private MathKeyboard mathKeyboard;
    private EnglishKeyboard englishKeyboard;
    private ChineseKeyboard chineseKeyboard;
    private KeyboardFinishListener keyboardFinishListener;

    /**
     * Keyboard size in pixels, used only to place the tone popup; the XML constructor never sets
     * them, so they stay 0 there.
     */
    private int width;
    private int height;
    /**
     * Holds 1000, 1001 or 1002, the same codes setKeyboardType accepts; it starts at 1001 because
     * initMathKeyboard sets it.
     */
    private int currentKeyboardType;

    /**
     * Shared by the three navigation buttons, the tone overlay and the max-length banner. Nothing
     * at all happens until a finish listener is set, and that includes dismissing the tone
     * overlay. The banner id has no case here, so tapping it only consumes the click.
     */
    private View.OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (keyboardFinishListener != null) {
                switch (v.getId()) {
                    case R.id.tv_last:
                        keyboardFinishListener.onLast();
                        break;
                    case R.id.tv_next:
                        keyboardFinishListener.onNext();
                        break;
                    case R.id.tv_gone_keyboard:
                        keyboardFinishListener.onHideKeyboard();
                        break;
                    // A tap on the full-size overlay around the tone row closes the popup and
                    // tells the Chinese panel, so it can clear its long-press state.
                    case R.id.layout_long_tone:
                        layoutLongTone.setVisibility(GONE);
                        if (chineseKeyboard != null) {
                            chineseKeyboard.onLongToneDismiss();
                        }
                        break;
                }
            }
        }
    };

    /**
     * Posted with a 1000 ms delay by showMaxLength.
     */
    Runnable hideMaxLengthRunnable = new Runnable() {
        @Override
        public void run() {
            layoutMaxLength.setVisibility(GONE);
        }
    };

    /**
     * Init order matters: the navigation lookup and the math panel both need contentView to be
     * added already, and initLongTone needs layoutChange filled first.
     */
    public KeyboardView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        initContentView();
        initNavigationListeners();
        initMathKeyboard();
        initLongTone();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContentView();
        initNavigationListeners();
        initMathKeyboard();
        initLongTone();
    }

    /**
     * The four tone TextViews get their ids replaced, so a click handler can tell the tones apart
     * from the view id alone. The starting set is the e tones; showTonePopup later swaps in the
     * ids for whichever vowel was pressed.
     */
    private void initLongTone() {
        layoutLongTone = (RelativeLayout) contentView.findViewById(R.id.layout_long_tone);
        layoutLongToneP = (LinearLayout) contentView.findViewById(R.id.layout_long_tone_p);
        layoutLongTone.setOnClickListener(onClickListener);
        tvFirstTone = (TextView) layoutLongToneP.findViewById(R.id.tv_first_tone);
        tvTwoTone = (TextView) layoutLongToneP.findViewById(R.id.tv_two_tone);
        tvThreeTone = (TextView) layoutLongToneP.findViewById(R.id.tv_three_tone);
        tvFourTone = (TextView) layoutLongToneP.findViewById(R.id.tv_four_tone);

        tvFirstTone.setId(R.id.tv_keyboard_tone_ē);
        tvTwoTone.setId(R.id.tv_keyboard_tone_é);
        tvThreeTone.setId(R.id.tv_keyboard_tone_ě);
        tvFourTone.setId(R.id.tv_keyboard_tone_è);
    }

    private void initContentView() {
        contentView = inflateView(R.layout.keyboard_view);
        layoutChange = (LinearLayout) contentView.findViewById(R.id.layout_change);
        layoutKeyboard = (LinearLayout) contentView.findViewById(R.id.layout_keyboard);
        layoutMaxLength = (RelativeLayout) contentView.findViewById(R.id.layout_max_length);
        layoutMaxLength.setOnClickListener(onClickListener);
        tvMaxLength = (TextView) contentView.findViewById(R.id.tv_max_length);

        addView(contentView, getKeyBoardContentParams());
    }

    /**
     * findViewById searches this view's children, so these lookups only succeed after contentView
     * has been added by initContentView.
     */
    private void initNavigationListeners() {
        findViewById(R.id.tv_last).setOnClickListener(onClickListener);
        findViewById(R.id.tv_next).setOnClickListener(onClickListener);
        findViewById(R.id.tv_gone_keyboard).setOnClickListener(onClickListener);
    }

    /**
     * Math is the panel shown by default. No finish listener is attached here;
     * setOnClickKeyFinishListener does that later, because mathKeyboard is already non-null by
     * then.
     */
    private void initMathKeyboard() {
        currentKeyboardType = 1001;// 数学
        mathKeyboard = new MathKeyboard(getContext());
        View layout = inflateView(R.layout.keyboard_navigation_math);
        layoutChange.addView(mathKeyboard, getKeyBoardContentParams());//键盘
        layoutKeyboard.addView(layout, getKeyBoardNavigationParams());//底部键盘选择
        setMathNavigationSelected(layout);
    }

    /**
     * Each call empties both containers, resets the chosen panel and inflates a fresh navigation
     * bar. Panels are created once and then reused, so their internal state survives a switch
     * apart from what reset() clears. An unknown type leaves the views and currentKeyboardType
     * unchanged.
     */
    public void setKeyboardType(int type) {
        View layout;
        switch (type) {
            case 1001:// 数学
                currentKeyboardType = 1001;
                if (mathKeyboard == null) {
                    mathKeyboard = new MathKeyboard(getContext());
                }
                layoutChange.removeAllViews();
                layoutKeyboard.removeAllViews();
                mathKeyboard.reset();
                layoutChange.addView(mathKeyboard, getKeyBoardContentParams());
                layout = inflateView(R.layout.keyboard_navigation_math);
                layoutKeyboard.addView(layout, getKeyBoardNavigationParams());
                setMathNavigationSelected(layout);
                // A panel created after the listener was set gets it here;
                // setOnClickKeyFinishListener only reaches panels that already exist.
                if (keyboardFinishListener != null) {
                    mathKeyboard.setOnClickKeyFinishListener(keyboardFinishListener);
                }
                break;
            case 1000:// 英语
                currentKeyboardType = 1000;
                if (englishKeyboard == null) {
                    englishKeyboard = new EnglishKeyboard(getContext());
                }
                layoutChange.removeAllViews();
                layoutKeyboard.removeAllViews();
                englishKeyboard.reset();
                layoutChange.addView(englishKeyboard, getKeyBoardContentParams());
                layout = inflateView(R.layout.keyboard_navigation_english);
                layoutKeyboard.addView(layout, getKeyBoardNavigationParams());
                setEnglishNavigationSelected(layout);
                if (keyboardFinishListener != null) {
                    englishKeyboard.setOnClickKeyFinishListener(keyboardFinishListener);
                }
                break;
            case 1002:// 中文
                currentKeyboardType = 1002;
                if (chineseKeyboard == null) {
                    chineseKeyboard = new ChineseKeyboard(getContext());
                }
                layoutChange.removeAllViews();
                layoutKeyboard.removeAllViews();
                chineseKeyboard.reset();
                layoutChange.addView(chineseKeyboard, getKeyBoardContentParams());
                layout = inflateView(R.layout.keyboard_navigation_chinese);
                layoutKeyboard.addView(layout, getKeyBoardNavigationParams());
                setChineseNavigationSelected(layout);
                if (keyboardFinishListener != null) {
                    chineseKeyboard.setOnClickKeyFinishListener(keyboardFinishListener);
                }
                // The tone entries only get a click listener once the Chinese panel is chosen;
                // before that, tapping them does nothing.
                tvFirstTone.setOnClickListener(chineseKeyboard.toneClickListener);
                tvTwoTone.setOnClickListener(chineseKeyboard.toneClickListener);
                tvThreeTone.setOnClickListener(chineseKeyboard.toneClickListener);
                tvFourTone.setOnClickListener(chineseKeyboard.toneClickListener);

                chineseKeyboard.setKeyBoardChineseLongToneCallBack(this);
                break;
        }
    }

    /**
     * Stores the listener for panels created later in setKeyboardType and also pushes it to every
     * panel that already exists.
     */
    public void setOnClickKeyFinishListener(KeyboardFinishListener onClickKeyFinishListener) {
        this.keyboardFinishListener = onClickKeyFinishListener;
        if (chineseKeyboard != null) {
            chineseKeyboard.setOnClickKeyFinishListener(onClickKeyFinishListener);
        }
        if (mathKeyboard != null) {
            mathKeyboard.setOnClickKeyFinishListener(onClickKeyFinishListener);
        }
        if (englishKeyboard != null) {
            englishKeyboard.setOnClickKeyFinishListener(onClickKeyFinishListener);
        }
    }

    /**
     * Inflating with a null parent drops the root's XML layout params, which is why each addView
     * call here supplies its own.
     */
    private View inflateView(int layout) {
        return LayoutInflater.from(getContext()).inflate(layout, null);
    }

    private RelativeLayout.LayoutParams getKeyBoardNavigationParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return params;
    }

    private RelativeLayout.LayoutParams getKeyBoardContentParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return params;
    }

    private void setMathNavigationSelected(View layout) {
        if (layout != null && mathKeyboard != null) {
            mathKeyboard.setNavigationSelected(layout);
        }
    }

    private void setChineseNavigationSelected(View layout) {
        if (layout != null && chineseKeyboard != null) {
            chineseKeyboard.setNavigationSelected(layout);
        }
    }

    private void setEnglishNavigationSelected(View layout) {
        if (layout != null && englishKeyboard != null) {
            englishKeyboard.setNavigationSelected(layout);
        }
    }

    public int getCurrentKeyboardType() {
        return currentKeyboardType;
    }

    /**
     * Shows the text for 1000 ms. A second call within that time posts another runnable, and the
     * earliest pending one hides the banner.
     */
    public void showMaxLength(String maxLength) {
        tvMaxLength.setText(maxLength);
        layoutMaxLength.setVisibility(View.VISIBLE);
        handler.postDelayed(hideMaxLengthRunnable, 1000);
    }

    /**
     * Sizes the tone row at WRAP_CONTENT by DIMEN_75PX and sets its margins from the keyboard
     * size, which places it over the pressed vowel. It then relabels the four entries and sets
     * their ids to that vowel's tones. An unrecognised buttonId builds params but changes nothing.
     */
    @Override
    public void showTonePopup(int buttonId) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, getDimensionPx(R.dimen.DIMEN_75PX));

        switch (buttonId) {
            case R.id.tv_math_letter_a:
                // Integer math, e.g. width 1000: 1000/10=100, *1=100, /2=50 px from the left.
                params.leftMargin = width / 10 * 1 / 2;
                // For height 500: 500/5=100, *2.5=250.0 truncated to 250, minus 100 gives 150,
                // then (150 − D75)/3 − D75 + D90, with each D being a dimension read in pixels.
                params.topMargin = ((int) (height / 5 * 2.5) - height / 5 - getDimensionPx(R.dimen.DIMEN_75PX)) / 3
                        - getDimensionPx(R.dimen.DIMEN_75PX)
                        + getDimensionPx(R.dimen.DIMEN_90PX);
                layoutLongToneP.setLayoutParams(params);
                layoutLongTone.setVisibility(VISIBLE);
                tvFirstTone.setId(R.id.tv_keyboard_tone_ā);
                tvTwoTone.setId(R.id.tv_keyboard_tone_á);
                tvThreeTone.setId(R.id.tv_keyboard_tone_ă);
                tvFourTone.setId(R.id.tv_keyboard_tone_à);
                tvFirstTone.setText(R.string.keyboard_tone_ā);
                tvTwoTone.setText(R.string.keyboard_tone_á);
                tvThreeTone.setText(R.string.keyboard_tone_ă);
                tvFourTone.setText(R.string.keyboard_tone_à);
                break;
            case R.id.tv_math_letter_e:
                // width 1000 gives 100*2=200 plus DIMEN_3PX.
                params.leftMargin = width / 10 * 2 + (int) getContext().getResources()
                        .getDimension(R.dimen.DIMEN_3PX);
                params.topMargin = getDimensionPx(R.dimen.DIMEN_12PX);
                layoutLongToneP.setLayoutParams(params);
                layoutLongTone.setVisibility(VISIBLE);
                tvFirstTone.setId(R.id.tv_keyboard_tone_ē);
                tvTwoTone.setId(R.id.tv_keyboard_tone_é);
                tvThreeTone.setId(R.id.tv_keyboard_tone_ě);
                tvFourTone.setId(R.id.tv_keyboard_tone_è);
                tvFirstTone.setText(R.string.keyboard_tone_ē);
                tvTwoTone.setText(R.string.keyboard_tone_é);
                tvThreeTone.setText(R.string.keyboard_tone_ě);
                tvFourTone.setText(R.string.keyboard_tone_è);
                break;
            case R.id.tv_math_letter_u:
                params.leftMargin = width / 10 * 6 + (int) getContext().getResources()
                        .getDimension(R.dimen.DIMEN_3PX);
                params.topMargin = (int) getContext().getResources()
                        .getDimension(R.dimen.DIMEN_12PX);
                layoutLongToneP.setLayoutParams(params);
                layoutLongTone.setVisibility(VISIBLE);
                tvFirstTone.setId(R.id.tv_keyboard_tone_ū);
                tvTwoTone.setId(R.id.tv_keyboard_tone_ú);
                tvThreeTone.setId(R.id.tv_keyboard_tone_ǔ);
                tvFourTone.setId(R.id.tv_keyboard_tone_ù);
                tvFirstTone.setText(R.string.keyboard_tone_ū);
                tvTwoTone.setText(R.string.keyboard_tone_ú);
                tvThreeTone.setText(R.string.keyboard_tone_ǔ);
                tvFourTone.setText(R.string.keyboard_tone_ù);
                break;
            case R.id.tv_math_letter_i:
                params.leftMargin = width / 10 * 7;
                params.topMargin = (int) getContext().getResources()
                        .getDimension(R.dimen.DIMEN_12PX);
                layoutLongToneP.setLayoutParams(params);
                layoutLongTone.setVisibility(VISIBLE);
                tvFirstTone.setId(R.id.tv_keyboard_tone_ī);
                tvTwoTone.setId(R.id.tv_keyboard_tone_í);
                tvThreeTone.setId(R.id.tv_keyboard_tone_ĭ);
                tvFourTone.setId(R.id.tv_keyboard_tone_ì);
                tvFirstTone.setText(R.string.keyboard_tone_ī);
                tvTwoTone.setText(R.string.keyboard_tone_í);
                tvThreeTone.setText(R.string.keyboard_tone_ĭ);
                tvFourTone.setText(R.string.keyboard_tone_ì);
                break;
            case R.id.tv_math_letter_o:
                // This row is anchored to the right edge, so the margin counts from the right:
                // width 1000 gives 100 + DIMEN_2PX.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.rightMargin = width / 10 * 1 + getDimensionPx(R.dimen.DIMEN_2PX);
                params.topMargin = (int) getContext().getResources().getDimension(R.dimen.DIMEN_12PX);
                layoutLongToneP.setLayoutParams(params);
                layoutLongTone.setVisibility(VISIBLE);
                tvFirstTone.setId(R.id.tv_keyboard_tone_ō);
                tvTwoTone.setId(R.id.tv_keyboard_tone_ó);
                tvThreeTone.setId(R.id.tv_keyboard_tone_ǒ);
                tvFourTone.setId(R.id.tv_keyboard_tone_ò);
                tvFirstTone.setText(R.string.keyboard_tone_ō);
                tvTwoTone.setText(R.string.keyboard_tone_ó);
                tvThreeTone.setText(R.string.keyboard_tone_ǒ);
                tvFourTone.setText(R.string.keyboard_tone_ò);
                break;
            case R.id.tv_math_letter_v:
                // This row is anchored to the bottom instead of the top, so bottomMargin does the
                // vertical placement.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                // width 1000: 1000/10=100, *4.5=450.0, cast to 450, minus DIMEN_12PX.
                params.leftMargin = (int) (width / 10 * 4.5) - getDimensionPx(R.dimen.DIMEN_12PX);
                params.bottomMargin = ((int) (height / 5 * 2.5) - height / 5 - getDimensionPx(R.dimen.DIMEN_75PX)) / 3
                        - getDimensionPx(R.dimen.DIMEN_12PX);
                layoutLongToneP.setLayoutParams(params);
                layoutLongTone.setVisibility(VISIBLE);
                tvFirstTone.setId(R.id.tv_keyboard_tone_ǖ);
                tvTwoTone.setId(R.id.tv_keyboard_tone_ǘ);
                tvThreeTone.setId(R.id.tv_keyboard_tone_ǚ);
                tvFourTone.setId(R.id.tv_keyboard_tone_ǜ);
                tvFirstTone.setText(R.string.keyboard_tone_ǖ);
                tvTwoTone.setText(R.string.keyboard_tone_ǘ);
                tvThreeTone.setText(R.string.keyboard_tone_ǚ);
                tvFourTone.setText(R.string.keyboard_tone_ǜ);
                break;
        }
    }

    /**
     * Resources.getDimension returns a float number of pixels; the cast truncates it, so 74.7
     * becomes 74.
     */
    public int getDimensionPx(int id) {
        return (int) getContext().getResources().getDimension(id);
    }

    /**
     * Hides the row without telling the Chinese panel, unlike the overlay-tap path in
     * onClickListener.
     */
    @Override
    public void hideTonePopup() {
        layoutLongTone.setVisibility(GONE);
    }

}
