/*
 * Shows a switchable on-screen keyboard. The inflated keyboard_view root holds a content area
 * (layoutChange) for one of three lazily built sub-keyboards, and a navigation strip
 * (layoutKeyboard) that is inflated again for each keyboard type. Construction inflates the root,
 * wires the previous, next and hide buttons, starts on the math keyboard (type 1001) and binds
 * four tone views. switchKeyboard swaps the sub-keyboard and its strip, and
 * setOnClickKeyFinishListener passes one callback to every sub-keyboard built so far. Long presses
 * on the Chinese keyboard come back through onLongToneStarted and onLongToneFinished, which place,
 * fill and hide a tone overlay.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

public class KeyboardView extends LinearLayout implements KeyBoardChineseView.KeyBoardChineseLongToneCallBack {
    /**
     * Receives navigation clicks and key input. It is null until setOnClickKeyFinishListener is
     * called, and while it is null clickListener ignores every click.
     */
    private KeyBoardCallBack callBack;
    private KeyBoardChineseView chineseView;
    private KeyBoardEnglishView englishView;
    private KeyBoardMathView mathView;
    private LinearLayout layoutChange;
    private LinearLayout layoutKeyboard;
    private View rootView;
    private RelativeLayout longToneLayout;
    private RelativeLayout layoutMaxLength;
    private TextView tvMaxLength;
    private LinearLayout longTonePanel;
    private TextView toneFirst, toneTwo, toneThree, toneFour;
    /**
     * Type code of the keyboard on screen (1000, 1001 or 1002, as in switchKeyboard); only a
     * recognised code changes it.
     */
    private int keyboardType;
    /**
     * Created on the constructing thread, so the delayed hide of the max-length tip runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Used only to place the tone overlay; the AttributeSet constructor leaves both at 0.
     */
    private int screenWidth, screenHeight;

    /**
     * The order matters: initRootView must add the inflated root first, because
     * bindNavigationButtons searches this view's children by id and initMathKeyboard adds into
     * layoutChange.
     */
    public KeyboardView(Context context, int width, int height) {
        super(context);
        this.screenWidth = width;
        this.screenHeight = height;
        initRootView();
        bindNavigationButtons();
        initMathKeyboard();
        bindToneViews();
    }

    /**
     * Same build sequence as the sized constructor, but with no screen size, so the overlay
     * margins that depend on it keep only their dimension offsets.
     */
    public KeyboardView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initRootView();
        bindNavigationButtons();
        initMathKeyboard();
        bindToneViews();
    }

    /**
     * The initial ids match the tone set shown for the e key. onLongToneStarted rewrites ids and
     * texts together, so each of the four views always pairs its id with its displayed text.
     */
    private void bindToneViews() {
        longToneLayout = (RelativeLayout) rootView.findViewById(R.id.layout_long_tone);
        longTonePanel = (LinearLayout) rootView.findViewById(R.id.layout_long_tone_p);
        // Tapping the area around the panel dismisses the overlay through clickListener.
        longToneLayout.setOnClickListener(clickListener);
        toneFirst = (TextView) longTonePanel.findViewById(R.id.tv_first_tone);
        toneTwo = (TextView) longTonePanel.findViewById(R.id.tv_two_tone);
        toneThree = (TextView) longTonePanel.findViewById(R.id.tv_three_tone);
        toneFour = (TextView) longTonePanel.findViewById(R.id.tv_four_tone);
        toneFirst.setId(R.id.tv_keyboard_tone_ē);
        toneTwo.setId(R.id.tv_keyboard_tone_é);
        toneThree.setId(R.id.tv_keyboard_tone_ě);
        toneFour.setId(R.id.tv_keyboard_tone_è);
    }

    /**
     * Shared handler for the navigation buttons, the tone overlay and the max-length tip,
     * dispatching on view id. Because the callBack check runs first, without a callback even the
     * tone overlay cannot be closed by tapping.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (callBack == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_last:
                    callBack.onPrevious();
                    break;
                case R.id.tv_next:
                    callBack.onNext();
                    break;
                case R.id.tv_gone_keyboard:
                    callBack.onHide();
                    break;
                // Closing the overlay also tells the Chinese keyboard to clear its selection
                // images, if that keyboard has been built.
                case R.id.layout_long_tone:
                    longToneLayout.setVisibility(GONE);
                    if (chineseView != null) {
                        chineseView.hideSelectImages();
                    }
                    break;
            }
        }
    };

    private void initRootView() {
        // Inflated without a parent, then attached to this view with match-parent params.
        rootView = inflateView(R.layout.keyboard_view);
        layoutChange = (LinearLayout) rootView.findViewById(R.id.layout_change);
        layoutKeyboard = (LinearLayout) rootView.findViewById(R.id.layout_keyboard);
        layoutMaxLength = (RelativeLayout) rootView.findViewById(R.id.layout_max_length);
        layoutMaxLength.setOnClickListener(clickListener);
        tvMaxLength = (TextView) rootView.findViewById(R.id.tv_max_length);
        addView(rootView, getKeyBoardContentParams());
    }

    private void bindNavigationButtons() {
        findViewById(R.id.tv_last).setOnClickListener(clickListener);
        findViewById(R.id.tv_next).setOnClickListener(clickListener);
        findViewById(R.id.tv_gone_keyboard).setOnClickListener(clickListener);
    }

    /**
     * Builds the default math keyboard and its navigation strip with no callback.
     * setOnClickKeyFinishListener reaches it later because mathView is then non-null.
     */
    private void initMathKeyboard() {
        keyboardType = 1001;
        mathView = new KeyBoardMathView(getContext());
        View view = inflateView(R.layout.keyboard_navigation_math);
        layoutChange.addView(mathView, getKeyBoardContentParams());
        layoutKeyboard.addView(view, getKeyBoardNavigationParams());
        selectMathNavigation(view);
    }

    /**
     * Unknown codes fall through the switch and leave the views and keyboardType unchanged. Each
     * branch reuses a cached sub-keyboard but inflates a fresh navigation strip, and resets the
     * sub-keyboard to its first panel.
     */
    public void switchKeyboard(int keyboardType) {
        RelativeLayout.LayoutParams params;
        View view;
        switch (keyboardType) {
            case 1001://字符类型设置为数字
                this.keyboardType = keyboardType;
                if (mathView == null)
                    mathView = new KeyBoardMathView(getContext());
                // Both containers are emptied before adding, so only one keyboard shows. A cached
                // view still attached to layoutChange could not be added again, since a View has
                // only one parent.
                layoutChange.removeAllViews();
                layoutKeyboard.removeAllViews();
                mathView.showDefaultPanel();
                layoutChange.addView(mathView, getKeyBoardContentParams());
                params = getKeyBoardNavigationParams();
                view = inflateView(R.layout.keyboard_navigation_math);
                layoutKeyboard.addView(view, params);
                selectMathNavigation(view);
                if (callBack != null)
                    mathView.setOnClickKeyFinishListener(callBack);
                break;
            case 1000://字符类型设置为字母
                this.keyboardType = keyboardType;
                if (englishView == null)
                    englishView = new KeyBoardEnglishView(getContext());
                layoutChange.removeAllViews();
                layoutKeyboard.removeAllViews();
                englishView.showLetterPanel();
                layoutChange.addView(englishView, getKeyBoardContentParams());
                params = getKeyBoardNavigationParams();
                view = inflateView(R.layout.keyboard_navigation_english);
                layoutKeyboard.addView(view, params);
                selectEnglishNavigation(view);
                if (callBack != null)
                    englishView.setOnClickKeyFinishListener(callBack);
                break;
            case 1002://字符类型设置为汉字
                this.keyboardType = keyboardType;
                if (chineseView == null)
                    chineseView = new KeyBoardChineseView(getContext());
                layoutChange.removeAllViews();
                layoutKeyboard.removeAllViews();
                chineseView.showSmallLetters();
                layoutChange.addView(chineseView, getKeyBoardContentParams());
                params = getKeyBoardNavigationParams();
                view = inflateView(R.layout.keyboard_navigation_chinese);
                layoutKeyboard.addView(view, params);
                selectChineseNavigation(view);
                if (callBack != null)
                    chineseView.setOnClickKeyFinishListener(callBack);
                // The tone views sit in this view's overlay, but their clicks go to the Chinese
                // keyboard's listener. They are rebound on every switch to Chinese, and
                // registering this view as the long-tone callback lets long presses open the
                // overlay.
                toneFirst.setOnClickListener(chineseView.toneClickListener);
                toneTwo.setOnClickListener(chineseView.toneClickListener);
                toneThree.setOnClickListener(chineseView.toneClickListener);
                toneFour.setOnClickListener(chineseView.toneClickListener);
                chineseView.setKeyBoardChineseLongToneCallBack(this);
                break;
        }
    }

    /**
     * Stores the callback for navigation and forwards it to each sub-keyboard already built.
     * Sub-keyboards built later receive it in switchKeyboard, so the call order does not matter.
     */
    public void setOnClickKeyFinishListener(KeyBoardCallBack callBack) {
        this.callBack = callBack;
        if (chineseView != null)
            chineseView.setOnClickKeyFinishListener(callBack);
        if (mathView != null)
            mathView.setOnClickKeyFinishListener(callBack);
        if (englishView != null)
            englishView.setOnClickKeyFinishListener(callBack);
    }

    private View inflateView(int resource) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        return layoutInflater.inflate(resource, null);
    }

    /**
     * Identical to getKeyBoardContentParams; both fill the parent.
     */
    private RelativeLayout.LayoutParams getKeyBoardNavigationParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    private RelativeLayout.LayoutParams getKeyBoardContentParams() {
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Marks the navigation strip as selected through the math view. It does nothing when either is
     * null; the Chinese and English variants below work the same way.
     */
    private void selectMathNavigation(View view) {
        if (view != null) {
            if (mathView != null)
                mathView.setNavigationSelected(view);
        }
    }

    private void selectChineseNavigation(View view) {
        if (view != null) {
            if (chineseView != null)
                chineseView.setNavigationSelected(view);
        }
    }

    private void selectEnglishNavigation(View view) {
        if (view != null) {
            if (englishView != null)
                englishView.setNavigationSelected(view);
        }
    }

    public int getCurrentKeyboardType() {
        return keyboardType;
    }

    /**
     * Shows the tip and hides it one second later. Each call posts another hide, so after calls at
     * 0 s and 0.5 s the tip disappears at 1 s.
     */
    public void showMaxLengthTip(String tip) {
        tvMaxLength.setText(tip);
        layoutMaxLength.setVisibility(VISIBLE);
        handler.postDelayed(hideMaxLengthRunnable, 1000);
    }

    Runnable hideMaxLengthRunnable = new Runnable() {
        @Override
        public void run() {
            layoutMaxLength.setVisibility(GONE);
        }
    };

    //显示长音
    @Override
    public void onLongToneStarted(int id) {
        // The Chinese keyboard calls this when a vowel key is long-pressed, passing that key's id;
        // any other id leaves the overlay hidden. Each branch sizes the panel to the DIMEN_75PX
        // height, positions it from the screen size, shows the overlay and loads that vowel's four
        // tone variants.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, getDimensionPixel(R.dimen.DIMEN_75PX));

        switch (id) {
            case R.id.tv_math_letter_e:
                // screenWidth / 10 is integer division, so with a width of 1080 the panel starts
                // at 108 * 2 = 216 px plus DIMEN_3PX.
                rlp.leftMargin = screenWidth / 10 * 2 + (int) getContext().getResources().getDimension(R.dimen.DIMEN_3PX);
                rlp.topMargin = getDimensionPixel(R.dimen.DIMEN_12PX);
                longTonePanel.setLayoutParams(rlp);
                longToneLayout.setVisibility(VISIBLE);
                toneFirst.setId(R.id.tv_keyboard_tone_ē);
                toneTwo.setId(R.id.tv_keyboard_tone_é);
                toneThree.setId(R.id.tv_keyboard_tone_ě);
                toneFour.setId(R.id.tv_keyboard_tone_è);
                toneFirst.setText(R.string.keyboard_tone_ē);
                toneTwo.setText(R.string.keyboard_tone_é);
                toneThree.setText(R.string.keyboard_tone_ě);
                toneFour.setText(R.string.keyboard_tone_è);
                break;
            case R.id.tv_math_letter_a:
                // Evaluated left to right in ints: with a width of 1080 this is 1080 / 10 = 108,
                // then * 1 = 108, then / 2 = 54 px.
                rlp.leftMargin = screenWidth / 10 * 1 / 2;
                // screenHeight / 5 is integer division, then * 2.5 is floating point. For a height
                // of 800 this is 160 * 2.5 = 400, giving (400 - 160 - h75) / 3 - h75 + h90, where
                // hN are the dimension sizes.
                rlp.topMargin = ((int) (screenHeight / 5 * 2.5) - (screenHeight / 5) - getDimensionPixel(R.dimen.DIMEN_75PX)) / 3 - getDimensionPixel(R.dimen.DIMEN_75PX) + getDimensionPixel(R.dimen.DIMEN_90PX);
                longTonePanel.setLayoutParams(rlp);
                longToneLayout.setVisibility(VISIBLE);
                toneFirst.setId(R.id.tv_keyboard_tone_ā);
                toneTwo.setId(R.id.tv_keyboard_tone_á);
                toneThree.setId(R.id.tv_keyboard_tone_ă);
                toneFour.setId(R.id.tv_keyboard_tone_à);
                toneFirst.setText(R.string.keyboard_tone_ā);
                toneTwo.setText(R.string.keyboard_tone_á);
                toneThree.setText(R.string.keyboard_tone_ă);
                toneFour.setText(R.string.keyboard_tone_à);
                break;
            case R.id.tv_math_letter_o:
                // The panel is anchored to the right edge, so rightMargin rather than leftMargin
                // sets its position.
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlp.rightMargin = screenWidth / 10 * 1 + getDimensionPixel(R.dimen.DIMEN_2PX);
                rlp.topMargin = (int) getContext().getResources().getDimension(R.dimen.DIMEN_12PX);
                longTonePanel.setLayoutParams(rlp);
                longToneLayout.setVisibility(VISIBLE);
                toneFirst.setId(R.id.tv_keyboard_tone_ō);
                toneTwo.setId(R.id.tv_keyboard_tone_ó);
                toneThree.setId(R.id.tv_keyboard_tone_ǒ);
                toneFour.setId(R.id.tv_keyboard_tone_ò);
                toneFirst.setText(R.string.keyboard_tone_ō);
                toneTwo.setText(R.string.keyboard_tone_ó);
                toneThree.setText(R.string.keyboard_tone_ǒ);
                toneFour.setText(R.string.keyboard_tone_ò);
                break;
            case R.id.tv_math_letter_i:
                rlp.leftMargin = screenWidth / 10 * 7;
                rlp.topMargin = (int) getContext().getResources().getDimension(R.dimen.DIMEN_12PX);
                longTonePanel.setLayoutParams(rlp);
                longToneLayout.setVisibility(VISIBLE);
                toneFirst.setId(R.id.tv_keyboard_tone_ī);
                toneTwo.setId(R.id.tv_keyboard_tone_í);
                toneThree.setId(R.id.tv_keyboard_tone_ĭ);
                toneFour.setId(R.id.tv_keyboard_tone_ì);
                toneFirst.setText(R.string.keyboard_tone_ī);
                toneTwo.setText(R.string.keyboard_tone_í);
                toneThree.setText(R.string.keyboard_tone_ĭ);
                toneFour.setText(R.string.keyboard_tone_ì);
                break;
            case R.id.tv_math_letter_u:
                rlp.leftMargin = screenWidth / 10 * 6 + (int) getContext().getResources().getDimension(R.dimen.DIMEN_3PX);
                rlp.topMargin = (int) getContext().getResources().getDimension(R.dimen.DIMEN_12PX);
                longTonePanel.setLayoutParams(rlp);
                longToneLayout.setVisibility(VISIBLE);
                toneFirst.setId(R.id.tv_keyboard_tone_ū);
                toneTwo.setId(R.id.tv_keyboard_tone_ú);
                toneThree.setId(R.id.tv_keyboard_tone_ǔ);
                toneFour.setId(R.id.tv_keyboard_tone_ù);
                toneFirst.setText(R.string.keyboard_tone_ū);
                toneTwo.setText(R.string.keyboard_tone_ú);
                toneThree.setText(R.string.keyboard_tone_ǔ);
                toneFour.setText(R.string.keyboard_tone_ù);
                break;
            case R.id.tv_math_letter_v:
                // The panel is anchored to the bottom. With a width of 1080 the left margin is
                // (int)(108 * 4.5) = 486 minus DIMEN_12PX, and the bottom margin reuses the height
                // formula from the a case.
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rlp.leftMargin = (int) (screenWidth / 10 * 4.5) - getDimensionPixel(R.dimen.DIMEN_12PX);
                rlp.bottomMargin = ((int) (screenHeight / 5 * 2.5) - (screenHeight / 5) - getDimensionPixel(R.dimen.DIMEN_75PX)) / 3 - getDimensionPixel(R.dimen.DIMEN_12PX);
                longTonePanel.setLayoutParams(rlp);
                longToneLayout.setVisibility(VISIBLE);
                toneFirst.setId(R.id.tv_keyboard_tone_ǖ);
                toneTwo.setId(R.id.tv_keyboard_tone_ǘ);
                toneThree.setId(R.id.tv_keyboard_tone_ǚ);
                toneFour.setId(R.id.tv_keyboard_tone_ǜ);
                toneFirst.setText(R.string.keyboard_tone_ǖ);
                toneTwo.setText(R.string.keyboard_tone_ǘ);
                toneThree.setText(R.string.keyboard_tone_ǚ);
                toneFour.setText(R.string.keyboard_tone_ǜ);
                break;
        }
    }

    /**
     * getDimension returns pixels as a float and the cast truncates, so 12.75 becomes 12.
     */
    public int getDimensionPixel(int resId) {
        return (int) (getContext().getResources().getDimension(resId));
    }

    @Override
    public void onLongToneFinished() {
        // Hides the overlay without clearing the Chinese keyboard's selection images, unlike a tap
        // on the overlay.
        longToneLayout.setVisibility(GONE);
    }
}
