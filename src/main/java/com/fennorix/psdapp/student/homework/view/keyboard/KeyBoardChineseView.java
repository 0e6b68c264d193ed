/*
 * Builds an on-screen Chinese input keyboard with four panels (lowercase letters, uppercase
 * letters, punctuation and pinyin tone vowels) that take turns filling one container, and turns
 * key taps into callback events. The constructor inflates the shell and both letter panels, fills
 * a map from key view id to the text that key inputs, then attaches the shared click and
 * long-click listeners. Taps are reported through a KeyBoardCallBack, and long-presses on vowel
 * keys go through KeyBoardChineseLongToneCallBack. The sign and tone panels are inflated only when
 * their navigation tab is first clicked, and those tabs only work after setNavigationSelected has
 * been called with the navigation bar.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The root is this LinearLayout, which holds the inflated keyboard_chinese shell; every panel swap
 * happens inside its changeLayout child.
 */
public class KeyBoardChineseView extends LinearLayout {

    /**
     * Null until the sign tab is first clicked; tabClickListener inflates it then and reuses it
     * afterwards.
     */
    private View signView;
    /**
     * Null until the tone tab is first clicked; it is inflated then and reused afterwards.
     */
    private View toneView;
    private LinearLayout letterCaseView;
    private RelativeLayout smallLetterView;
    /**
     * The container whose only child, after any tab switch, is the panel currently shown.
     */
    private LinearLayout changeLayout;
    /**
     * Assigned only in setNavigationSelected; the tab cases of tabClickListener dereference them,
     * so that method must run before those tabs can be clicked.
     */
    private TextView signTab,toneTab,letterTab;

    /**
     * Parallel to lowerLetterTexts: the key at index i inputs the string at the same index, so
     * both arrays must keep the same order and length.
     */
    private int[] lowerLetterIds = {
            R.id.tv_math_letter_a,R.id.tv_math_letter_b,R.id.tv_math_letter_c,
            R.id.tv_math_letter_d,R.id.tv_math_letter_e,R.id.tv_math_letter_f,
            R.id.tv_math_letter_g,R.id.tv_math_letter_h,R.id.tv_math_letter_i,
            R.id.tv_math_letter_j,R.id.tv_math_letter_k,R.id.tv_math_letter_l,
            R.id.tv_math_letter_m,R.id.tv_math_letter_n,R.id.tv_math_letter_o,
            R.id.tv_math_letter_p,R.id.tv_math_letter_q,R.id.tv_math_letter_r,
            R.id.tv_math_letter_s,R.id.tv_math_letter_t,R.id.tv_math_letter_u,
            R.id.tv_math_letter_v,R.id.tv_math_letter_w,R.id.tv_math_letter_x,
            R.id.tv_math_letter_y,R.id.tv_math_letter_z,
    };

    /**
     * Index 21 pairs the v key with keyboard_tone_yu, so tapping v inputs that string rather than
     * a plain letter, consistent with v's long-press showing the yu selection image.
     */
    private int[] lowerLetterTexts = {
            R.string.keyboard_sign_a,R.string.keyboard_sign_b,R.string.keyboard_sign_c,
            R.string.keyboard_sign_d, R.string.keyboard_sign_e, R.string.keyboard_sign_f,
            R.string.keyboard_sign_g,R.string.keyboard_sign_h,R.string.keyboard_sign_i,
            R.string.keyboard_sign_j,R.string.keyboard_sign_k,R.string.keyboard_sign_l,
            R.string.keyboard_sign_m,R.string.keyboard_sign_n,R.string.keyboard_sign_o,
            R.string.keyboard_sign_p,R.string.keyboard_sign_q,R.string.keyboard_sign_r,
            R.string.keyboard_sign_s,R.string.keyboard_sign_t,R.string.keyboard_sign_u,
            R.string.keyboard_tone_yu,R.string.keyboard_sign_w,R.string.keyboard_sign_x,
            R.string.keyboard_sign_y,R.string.keyboard_sign_z,
    };
    /**
     * Parallel to upperLetterTexts; initKeyTextMap walks these with lowerLetterIds.length, so all
     * four letter arrays must hold the same 26 entries.
     */
    private int[] upperLetterIds = {
            R.id.tv_math_letter_A,R.id.tv_math_letter_B,R.id.tv_math_letter_C,
            R.id.tv_math_letter_D,R.id.tv_math_letter_E,R.id.tv_math_letter_F,
            R.id.tv_math_letter_G,R.id.tv_math_letter_H,R.id.tv_math_letter_I,
            R.id.tv_math_letter_J,R.id.tv_math_letter_K,R.id.tv_math_letter_L,
            R.id.tv_math_letter_M,R.id.tv_math_letter_N,R.id.tv_math_letter_O,
            R.id.tv_math_letter_P,R.id.tv_math_letter_Q,R.id.tv_math_letter_R,
            R.id.tv_math_letter_S,R.id.tv_math_letter_T,R.id.tv_math_letter_U,
            R.id.tv_math_letter_V,R.id.tv_math_letter_W,R.id.tv_math_letter_X,
            R.id.tv_math_letter_Y,R.id.tv_math_letter_Z,
    };
    private int[] upperLetterTexts = {
            R.string.keyboard_sign_capital_a,R.string.keyboard_sign_capital_b,R.string.keyboard_sign_capital_c,
            R.string.keyboard_sign_capital_d,R.string.keyboard_sign_capital_e,R.string.keyboard_sign_capital_f,
            R.string.keyboard_sign_capital_g,R.string.keyboard_sign_capital_h,R.string.keyboard_sign_capital_i,
            R.string.keyboard_sign_capital_j,R.string.keyboard_sign_capital_k,R.string.keyboard_sign_capital_l,
            R.string.keyboard_sign_capital_m,R.string.keyboard_sign_capital_n,R.string.keyboard_sign_capital_o,
            R.string.keyboard_sign_capital_p,R.string.keyboard_sign_capital_q,R.string.keyboard_sign_capital_r,
            R.string.keyboard_sign_capital_s,R.string.keyboard_sign_capital_t,R.string.keyboard_sign_capital_u,
            R.string.keyboard_sign_capital_v,R.string.keyboard_sign_capital_w,R.string.keyboard_sign_capital_x,
            R.string.keyboard_sign_capital_y,R.string.keyboard_sign_capital_z,
    };

    /**
     * Parallel to signTexts (18 entries each); an entry added to one array without the other
     * shifts every later key's text.
     */
    private int[] signIds = {
            R.id.tv_keyboard_sign_comma,R.id.tv_keyboard_sign_period,
            R.id.tv_keyboard_sign_question,R.id.tv_keyboard_sign_sigh,
            R.id.tv_math_number_colon,R.id.tv_keyboard_sign_semicolon,
            R.id.tv_math_number_point,R.id.tv_math_number_ellipsis,
            R.id.tv_keyboard_sign_last_quotes,R.id.tv_keyboard_sign_next_quotes,
            R.id.tv_keyboard_sign_last_single,R.id.tv_keyboard_sign_next_single,
            R.id.tv_keyboard_sign_left_book_name,R.id.tv_keyboard_sign_right_book_name,
            R.id.tv_math_division_left_bracket,R.id.tv_math_division_right_bracket,
            R.id.tv_keyboard_sign_horizontal_line,R.id.tv_keyboard_sign_dayton,
    };
    private int[] signTexts = {
            R.string.keyboard_sign_comma_chinese, R.string.keyboard_sign_period_chinese,
            R.string.keyboard_sign_question_chinese,R.string.keyboard_sign_sigh_chinese,
            R.string.keyboard_sign_collon_chinese,R.string.keyboard_sign_semicolon_chinese,
            R.string.keyboard_sign_point_chinese,R.string.keyboard_sign_apostrophe,
            R.string.keyboard_sign_last_quotes,R.string.keyboard_sign_next_quotes,
            R.string.keyboard_sign_last_single,R.string.keyboard_sign_next_single,
            R.string.keyboard_sign_left_book_name,R.string.keyboard_sign_right_book_name,
            R.string.keyboard_sign_left_bracket_chinese,R.string.keyboard_sign_right_bracket_chinese,
            R.string.keyboard_sign_horizontal_line,R.string.keyboard_sign_dayton,
    };
    /**
     * Parallel to toneTexts, grouped four tones per vowel.
     */
    private int[] toneIds = {
            R.id.tv_keyboard_tone_ā,R.id.tv_keyboard_tone_á,R.id.tv_keyboard_tone_ă,R.id.tv_keyboard_tone_à,
            R.id.tv_keyboard_tone_ō,R.id.tv_keyboard_tone_ó,R.id.tv_keyboard_tone_ǒ,R.id.tv_keyboard_tone_ò,
            R.id.tv_keyboard_tone_ē,R.id.tv_keyboard_tone_é,R.id.tv_keyboard_tone_ě,R.id.tv_keyboard_tone_è,
            R.id.tv_keyboard_tone_ī,R.id.tv_keyboard_tone_í,R.id.tv_keyboard_tone_ĭ,R.id.tv_keyboard_tone_ì,
            R.id.tv_keyboard_tone_ū,R.id.tv_keyboard_tone_ú,R.id.tv_keyboard_tone_ǔ,R.id.tv_keyboard_tone_ù,
            R.id.tv_keyboard_tone_ǖ,R.id.tv_keyboard_tone_ǘ,R.id.tv_keyboard_tone_ǚ,R.id.tv_keyboard_tone_ǜ,
    };
    private int[] toneTexts = {
            R.string.keyboard_tone_ā,R.string.keyboard_tone_á,R.string.keyboard_tone_ă,R.string.keyboard_tone_à,
            R.string.keyboard_tone_ō,R.string.keyboard_tone_ó,R.string.keyboard_tone_ǒ,R.string.keyboard_tone_ò,
            R.string.keyboard_tone_ē,R.string.keyboard_tone_é,R.string.keyboard_tone_ě,R.string.keyboard_tone_è,
            R.string.keyboard_tone_ī,R.string.keyboard_tone_í,R.string.keyboard_tone_ĭ,R.string.keyboard_tone_ì,
            R.string.keyboard_tone_ū,R.string.keyboard_tone_ú,R.string.keyboard_tone_ǔ,R.string.keyboard_tone_ù,
            R.string.keyboard_tone_ǖ,R.string.keyboard_tone_ǘ,R.string.keyboard_tone_ǚ,R.string.keyboard_tone_ǜ,
    };

    /**
     * Looked up by keyClickListener and toneClickListener; an id that was never put here yields
     * null, which is then passed to onInput.
     */
    private Map<Integer,String> keyIdToText;

    /**
     * Order matters: initViews must create smallLetterView and letterCaseView before the bind
     * methods search them for keys, and initKeyTextMap must run before any key can be tapped.
     */
    public KeyBoardChineseView(Context context) {
        super(context);
        initViews();
        initKeyTextMap();
        bindSmallLetterKeys();
        bindCaseKeys();
        bindSelectImages();
    }

    /**
     * Marker images in the lowercase panel, made visible when a vowel key is long-pressed and
     * hidden again by hideSelectImages.
     */
    private ImageView selectE,selectU,selectI,selectO,selectA,selectYu;
    private void bindSelectImages() {
        selectE = (ImageView) smallLetterView.findViewById(R.id.img_select_e);
        selectU = (ImageView) smallLetterView.findViewById(R.id.img_select_u);
        selectI = (ImageView) smallLetterView.findViewById(R.id.img_select_i);
        selectO = (ImageView) smallLetterView.findViewById(R.id.img_select_o);
        selectA = (ImageView) smallLetterView.findViewById(R.id.img_select_a);
        selectYu = (ImageView) smallLetterView.findViewById(R.id.img_select_yu);
    }

    /**
     * Called on every switch to the tone tab; setting the same listener again simply replaces the
     * previous one.
     */
    private void bindToneKeys(){
        for (int j = 0;j < toneIds.length;j++){
            int keyId = toneIds[j];
            View key = toneView.findViewById(keyId);
            key.setOnClickListener(keyClickListener);
        }
    }

    /**
     * The delete key is bound in each panel separately because findViewById searches only this
     * panel's own subtree.
     */
    private void bindSignKeys(){
        for (int k = 0;k < signIds.length;k++){
            int keyId = signIds[k];
            View key = signView.findViewById(keyId);
            key.setOnClickListener(keyClickListener);
        }
        // A tap deletes one item, and a long-press is routed to keyLongClickListener, which calls
        // onClear.
        signView.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        signView.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
    }

    /**
     * Uppercase entries reuse index i from the lowercase loop; if two id arrays ever shared an id,
     * the later put would win, with tone entries written last.
     */
    private void initKeyTextMap(){
        keyIdToText = new HashMap<>();
        for (int i = 0;i < lowerLetterIds.length;i++){
            keyIdToText.put(lowerLetterIds[i],getResources().getString(lowerLetterTexts[i]));
            keyIdToText.put(upperLetterIds[i],getResources().getString(upperLetterTexts[i]));
        }
        for (int t = 0;t < signIds.length;t++){
            keyIdToText.put(signIds[t],getResources().getString(signTexts[t]));
        }
        for (int m = 0;m < toneIds.length;m++){
            keyIdToText.put(toneIds[m],getResources().getString(toneTexts[m]));
        }

    }

    /**
     * The letter panels are inflated with no parent and take their size from
     * getKeyBoardContentParams when added.
     */
    private void initViews() {
        View keyBoard = inflateLayout(R.layout.keyboard_chinese);
        addView(keyBoard , getKeyBoardContentParams());
        changeLayout = (LinearLayout) keyBoard.findViewById(R.id.layout_change);
        letterCaseView = (LinearLayout) inflateLayout(R.layout.keyboard_math_letter_case);
        smallLetterView = (RelativeLayout) inflateLayout(R.layout.keyboard_chinese_letter_small);
        // Both letter panels start out as children of changeLayout; the first tab switch or
        // showSmallLetters call leaves only one.
        changeLayout.addView(smallLetterView,getKeyBoardContentParams());
        changeLayout.addView(letterCaseView,getKeyBoardContentParams());
    }

    /**
     * Runs from the constructor and again on each switch back to lowercase; each run replaces the
     * listeners rather than adding to them.
     */
    private void bindSmallLetterKeys() {
        for (int i = 0;i < lowerLetterIds.length;i++){
            int keyId = lowerLetterIds[i];
            View key = smallLetterView.findViewById(keyId);
            key.setOnClickListener(keyClickListener);
        }
        smallLetterView.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        smallLetterView.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
        // tv_keyboard_small sits on the lowercase panel, and tapping it switches to the uppercase
        // panel.
        smallLetterView.findViewById(R.id.tv_keyboard_small).setOnClickListener(tabClickListener);
        // Only the six vowel keys (e, u, o, a, v, i) get long-press handling, matching the six
        // selection images found in bindSelectImages.
        smallLetterView.findViewById(R.id.tv_math_letter_e)
                .setOnLongClickListener(keyLongClickListener);
        smallLetterView.findViewById(R.id.tv_math_letter_u)
                .setOnLongClickListener(keyLongClickListener);
        smallLetterView.findViewById(R.id.tv_math_letter_o)
                .setOnLongClickListener(keyLongClickListener);
        smallLetterView.findViewById(R.id.tv_math_letter_a)
                .setOnLongClickListener(keyLongClickListener);
        smallLetterView.findViewById(R.id.tv_math_letter_v)
                .setOnLongClickListener(keyLongClickListener);
        smallLetterView.findViewById(R.id.tv_math_letter_i)
                .setOnLongClickListener(keyLongClickListener);
    }
    private void bindCaseKeys() {
        for (int i = 0;i < upperLetterIds.length;i++){
            int keyId = upperLetterIds[i];
            View key = letterCaseView.findViewById(keyId);
            key.setOnClickListener(keyClickListener);
        }
        letterCaseView.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        letterCaseView.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
        // tv_keyboard_case sits on the uppercase panel, and tapping it switches back to lowercase.
        letterCaseView.findViewById(R.id.tv_keyboard_case).setOnClickListener(tabClickListener);
    }

    /**
     * Takes a navigation view kept outside this layout and wires its three tabs; until this runs
     * the tab cases of tabClickListener are unreachable.
     */
    public void setNavigationSelected(View navigation){
        signTab = (TextView) navigation.findViewById(R.id.tv_chinese_sign);
        toneTab = (TextView) navigation.findViewById(R.id.tv_chinese_tone);
        letterTab = (TextView) navigation.findViewById(R.id.tv_chinese_letter);
        signTab.setOnClickListener(tabClickListener);
        toneTab.setOnClickListener(tabClickListener);
        letterTab.setOnClickListener(tabClickListener);
    }

    /**
     * A new MATCH_PARENT/MATCH_PARENT params object is returned on every call, so each addView
     * gets its own instance.
     */
    public RelativeLayout.LayoutParams getKeyBoardContentParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * A null root means the layout's own root layout_ attributes are not applied, which is why
     * every addView here passes explicit params.
     */
    public View inflateLayout(int layout) {
        return LayoutInflater.from(getContext()).inflate(layout, null);
    }



    /**
     * Every case empties changeLayout before adding a panel; adding a view that still has a parent
     * throws IllegalStateException in Android, so removeAllViews must come first.
     */
    View.OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Despite sharing the name "case", this button returns to the lowercase panel and
                // rebinds its keys.
                case R.id.tv_keyboard_case:// 小写字母
                    if (smallLetterView == null) {
                        smallLetterView = (RelativeLayout) inflateLayout(R.layout.keyboard_chinese_letter_small);
                    }
                    bindSmallLetterKeys();
                    changeLayout.removeAllViews();
                    changeLayout.addView(smallLetterView, getKeyBoardContentParams());
                    break;
                // Reached from the button on the lowercase panel; it shows the uppercase panel.
                case R.id.tv_keyboard_small:// 大写字母
                    if (letterCaseView == null) {
                        letterCaseView = (LinearLayout) inflateLayout(R.layout.keyboard_math_letter_case);
                    }
                    bindCaseKeys();
                    changeLayout.removeAllViews();
                    changeLayout.addView(letterCaseView, getKeyBoardContentParams());
                    break;
                // Switches to lowercase without rebinding, since the constructor already bound
                // that panel, then marks this tab as selected.
                case R.id.tv_chinese_letter:// 字母
                    if (smallLetterView ==null){
                        smallLetterView = (RelativeLayout) inflateLayout(R.layout.keyboard_chinese_letter_small);
                    }
                    changeLayout.removeAllViews();
                    changeLayout.addView(smallLetterView , getKeyBoardContentParams());
                    // The selected tab gets black text on keyboard_item_navigation, and the other
                    // two get white text on the pressed drawable; each tab case sets all three so
                    // no stale highlight remains.
                    letterTab.setTextColor(getResources().getColor(R.color.black));
                    signTab.setTextColor(getResources().getColor(R.color.white));
                    toneTab.setTextColor(getResources().getColor(R.color.white));
                    letterTab.setBackgroundResource(R.drawable.keyboard_item_navigation);
                    signTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    toneTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    break;

                // The first click inflates the sign panel, and every click rebinds its keys before
                // it is shown.
                case R.id.tv_chinese_sign:// 符号
                    if (signView ==null){
                        signView = inflateLayout(R.layout.keyboard_chinese_sign);
                    }
                    bindSignKeys();
                    changeLayout.removeAllViews();
                    changeLayout.addView(signView, getKeyBoardContentParams());
                    letterTab.setTextColor(getResources().getColor(R.color.white));
                    signTab.setTextColor(getResources().getColor(R.color.black));
                    toneTab.setTextColor(getResources().getColor(R.color.white));
                    letterTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    signTab.setBackgroundResource(R.drawable.keyboard_item_navigation);
                    toneTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    break;
                // Same lazy inflate, rebind and highlight sequence as the sign tab, for the tone
                // panel.
                case R.id.tv_chinese_tone:
                    if (toneView ==null){
                        toneView = inflateLayout(R.layout.keyboard_chinese_tone);
                    }
                    bindToneKeys();
                    changeLayout.removeAllViews();
                    changeLayout.addView(toneView, getKeyBoardContentParams());
                    letterTab.setTextColor(getResources().getColor(R.color.white));
                    signTab.setTextColor(getResources().getColor(R.color.white));
                    toneTab.setTextColor(getResources().getColor(R.color.black));
                    letterTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    signTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    toneTab.setBackgroundResource(R.drawable.keyboard_item_navigation);
                    break;

            }
        }
    };

    /**
     * May be null; keyClickListener then ignores all taps, and a delete long-press does nothing.
     */
    private KeyBoardCallBack keyCallBack;
    View.OnClickListener keyClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback set, taps are dropped, including delete.
            if (keyCallBack !=null){
                switch (v.getId()){
                    // Clicks with this id produce no input.
                    case R.id.layout_long_tone:
                        break;
                    case R.id.tv_keyboard_delete:// 删除
                        keyCallBack.onDelete();
                        break;
                    // The only key with this id that gets a listener here is a tone key or a
                    // shared delete key; it reports onToggleStyle instead of text.
                    case R.id.tv_keyboard_molecular:
                        keyCallBack.onToggleStyle();
                        break;
                    // Every other bound key inputs its mapped text; for example, tapping
                    // tv_math_letter_v sends the keyboard_tone_yu string.
                    default:
                        String text = keyIdToText.get(v.getId());
                        keyCallBack.onInput(text);
                        break;
                }
            }
        }
    };

    /**
     * Returning true marks each long-press as handled, so Android does not also deliver a click
     * for it; a long-pressed vowel therefore does not input its letter.
     */
    OnLongClickListener keyLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()){
                case R.id.tv_math_letter_o:
                    // Both the marker image and onLongToneStarted depend on longToneCallBack being
                    // set; without it a long-press changes nothing.
                    if (longToneCallBack !=null){
                        selectO.setVisibility(VISIBLE);
                        longToneCallBack.onLongToneStarted(v.getId());
                    }
                    break;
                case R.id.tv_math_letter_a:
                    if (longToneCallBack !=null){
                        selectA.setVisibility(VISIBLE);
                        longToneCallBack.onLongToneStarted(v.getId());
                    }
                    break;
                case R.id.tv_math_letter_e:
                    if (longToneCallBack !=null){
                        selectE.setVisibility(VISIBLE);
                        longToneCallBack.onLongToneStarted(v.getId());
                    }
                    break;
                case R.id.tv_math_letter_u:
                    if (longToneCallBack !=null){
                        selectU.setVisibility(VISIBLE);
                        longToneCallBack.onLongToneStarted(v.getId());
                    }
                    break;
                case R.id.tv_math_letter_i:
                    if (longToneCallBack !=null){
                        selectI.setVisibility(VISIBLE);
                        longToneCallBack.onLongToneStarted(v.getId());
                    }
                    break;
                // The v key stands for yu, so its long-press reveals the yu marker and reports v's
                // id.
                case R.id.tv_math_letter_v:
                    if (longToneCallBack !=null){
                        selectYu.setVisibility(VISIBLE);
                        longToneCallBack.onLongToneStarted(v.getId());
                    }
                    break;
                // A long-press on delete in any panel asks the callback to clear all input.
                case R.id.tv_keyboard_delete:
                    if (keyCallBack !=null){
                        keyCallBack.onClear();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Picks a toned vowel: it hides every marker first, then inputs the mapped text and ends the
     * long-tone session.
     */
    View.OnClickListener toneClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            hideSelectImages();
            v.getId();
            // Both callbacks are required; if either is missing the markers are still hidden, but
            // nothing is input and the session is not reported finished.
            if (keyCallBack !=null && longToneCallBack !=null){
                String text = keyIdToText.get(v.getId());
                keyCallBack.onInput(text);
                longToneCallBack.onLongToneFinished();
            }
        }
    };

    /**
     * Receives onInput, onDelete, onClear and onToggleStyle; passing null turns off tap handling.
     */
    public void setOnClickKeyFinishListener(KeyBoardCallBack keyCallBack) {
        this.keyCallBack = keyCallBack;
    }

    /**
     * Shows lowercase without touching the tab highlights or rebinding keys.
     */
    public void showSmallLetters() {
        if (smallLetterView == null) {
            smallLetterView = (RelativeLayout) inflateLayout(R.layout.keyboard_chinese_letter_small);
        }
        changeLayout.removeAllViews();
        changeLayout.addView(smallLetterView, getKeyBoardContentParams());
    }

    /**
     * Relies on bindSelectImages having run, which the constructor guarantees; the markers only
     * ever switch between VISIBLE and GONE.
     */
    public void hideSelectImages(){
        selectE.setVisibility(GONE);
        selectU.setVisibility(GONE);
        selectI.setVisibility(GONE);
        selectO.setVisibility(GONE);
        selectA.setVisibility(GONE);
        selectYu.setVisibility(GONE);
    }

    /**
     * Optional; when null, vowel long-presses and tone selection have no effect apart from hiding
     * markers.
     */
    private KeyBoardChineseLongToneCallBack longToneCallBack;
    public void setKeyBoardChineseLongToneCallBack(KeyBoardChineseLongToneCallBack   longToneCallBack){
        this.longToneCallBack = longToneCallBack;
    }
    /**
     * Brackets one tone-selection session: started by a vowel long-press and finished when
     * toneClickListener inputs a toned vowel.
     */
    public interface KeyBoardChineseLongToneCallBack{
        /**
         * Receives the resource id of the long-pressed vowel key, for example tv_math_letter_a.
         */
        void onLongToneStarted(int id);
        /**
         * Called only after the chosen tone's text has been passed to onInput.
         */
        void onLongToneFinished();
    }
}
