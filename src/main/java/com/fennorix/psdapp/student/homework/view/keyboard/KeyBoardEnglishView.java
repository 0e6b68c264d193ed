/*
 * A custom keyboard view whose buttons report input through a KeyBoardCallBack. The constructor
 * inflates four panels. The letter panel holds a lowercase and an uppercase sub-panel, and it sits
 * beside a symbol panel. A click on a key looks up the key's view id in keyTextMap and passes the
 * mapped string to callBack.onInput. The delete key calls onDelete on a click and onClear on a
 * long press. tabClickListener only changes visibility and tab styling, swapping the letter and
 * symbol panels or the two letter cases. The letter and symbol tabs live in a navigation view
 * outside this class and must be wired through setNavigationSelected.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.util.HashMap;
import java.util.Map;

public class KeyBoardEnglishView extends LinearLayout {

    private LinearLayout englishLetterPanel;//字母
    private View smallLetterPanel;//小写字母
    private View capitalLetterPanel;//大写字母
    private View signPanel;//符号

    private TextView letterTab;//字母标签页
    private TextView signTab;//符号标签页

    /**
     * Symbol key ids, paired by index with signTexts. Both arrays have 21 entries and must stay
     * the same length, because loadKeyTexts reads signTexts[i] for every index of this array.
     */
    private int[] signIds = {R.id.tv_keyboard_sign_comma, R.id.tv_keyboard_sign_period, R.id.tv_keyboard_sign_question,
            R.id.tv_keyboard_sign_sigh, R.id.tv_math_number_colon, R.id.tv_keyboard_sign_semicolon,
            R.id.tv_math_number_point, R.id.tv_number_subtraction, R.id.tv_keyboard_sign_ver_single_english,
            R.id.tv_keyboard_sign_last_single, R.id.tv_math_division_less, R.id.tv_math_division_more, R.id.tv_math_division_left_bracket,
            R.id.tv_math_division_right_bracket, R.id.tv_math_division_left_line, R.id.tv_math_division_right_line,
            R.id.tv_sign_a, R.id.tv_sign_dollar, R.id.tv_math_number_percentage, R.id.tv_sign_and, R.id.tv_sign_bottom_line};


    private int[] signTexts = {R.string.keyboard_sign_comma,R.string.keyboard_sign_period,R.string.keyboard_sign_question,
            R.string.keyboard_sign_sigh,R.string.keyboard_edit_maohao,R.string.keyboard_sign_semicolon,
            R.string.keyboard_sign_point_chinese,R.string.keyboard_sign_subtraction, R.string.keyboard_sign_ver_single_english,
            R.string.keyboard_sign_ver_single,R.string.keyboard_sign_less,R.string.keyboard_sign_more,R.string.keyboard_sign_left_bracket,
            R.string.keyboard_sign_right_bracket,R.string.keyboard_sing_left_line,R.string.keyboard_sing_right_line,
            R.string.keyboard_a,R.string.keyboard_dollar,R.string.keyboard_edit_percentage,R.string.keyboard_and,R.string.keyboard_small_bottom_line};


    /**
     * Lowercase key ids, paired by index with lowerLetterTexts. The letter loops index this array
     * and upperLetterIds with a single counter, so all four letter arrays must keep 26 entries.
     */
    private int[] lowerLetterIds={R.id.tv_math_letter_a, R.id.tv_math_letter_b, R.id.tv_math_letter_c, R.id.tv_math_letter_d,
            R.id.tv_math_letter_e, R.id.tv_math_letter_f, R.id.tv_math_letter_g, R.id.tv_math_letter_h, R.id.tv_math_letter_i,
            R.id.tv_math_letter_j, R.id.tv_math_letter_k, R.id.tv_math_letter_l, R.id.tv_math_letter_m, R.id.tv_math_letter_n,
            R.id.tv_math_letter_o, R.id.tv_math_letter_p, R.id.tv_math_letter_q, R.id.tv_math_letter_r, R.id.tv_math_letter_s,
            R.id.tv_math_letter_t, R.id.tv_math_letter_u, R.id.tv_math_letter_v, R.id.tv_math_letter_w, R.id.tv_math_letter_x,
            R.id.tv_math_letter_y, R.id.tv_math_letter_z};

    private int[] lowerLetterTexts={R.string.keyboard_sign_a,R.string.keyboard_sign_b,R.string.keyboard_sign_c,R.string.keyboard_sign_d,
            R.string.keyboard_sign_e,R.string.keyboard_sign_f,R.string.keyboard_sign_g,R.string.keyboard_sign_h,
            R.string.keyboard_sign_i,R.string.keyboard_sign_j,R.string.keyboard_sign_k,R.string.keyboard_sign_l,
            R.string.keyboard_sign_m,R.string.keyboard_sign_n,R.string.keyboard_sign_o,R.string.keyboard_sign_p,
            R.string.keyboard_sign_q,R.string.keyboard_sign_r,R.string.keyboard_sign_s,R.string.keyboard_sign_t,
            R.string.keyboard_sign_u,R.string.keyboard_sign_v,R.string.keyboard_sign_w,R.string.keyboard_sign_x,
            R.string.keyboard_sign_y,R.string.keyboard_sign_z};


    private int[] upperLetterIds={R.id.tv_math_letter_A, R.id.tv_math_letter_B, R.id.tv_math_letter_C, R.id.tv_math_letter_D,
            R.id.tv_math_letter_E, R.id.tv_math_letter_F, R.id.tv_math_letter_G, R.id.tv_math_letter_H, R.id.tv_math_letter_I,
            R.id.tv_math_letter_J, R.id.tv_math_letter_K, R.id.tv_math_letter_L, R.id.tv_math_letter_M, R.id.tv_math_letter_N,
            R.id.tv_math_letter_O, R.id.tv_math_letter_P, R.id.tv_math_letter_Q, R.id.tv_math_letter_R, R.id.tv_math_letter_S,
            R.id.tv_math_letter_T, R.id.tv_math_letter_U, R.id.tv_math_letter_V, R.id.tv_math_letter_W, R.id.tv_math_letter_X,
            R.id.tv_math_letter_Y, R.id.tv_math_letter_Z};

    private int[] upperLetterTexts={R.string.keyboard_sign_capital_a,R.string.keyboard_sign_capital_b,R.string.keyboard_sign_capital_c,
            R.string.keyboard_sign_capital_d,R.string.keyboard_sign_capital_e,R.string.keyboard_sign_capital_f,
            R.string.keyboard_sign_capital_g,R.string.keyboard_sign_capital_h,R.string.keyboard_sign_capital_i,
            R.string.keyboard_sign_capital_j,R.string.keyboard_sign_capital_k,R.string.keyboard_sign_capital_l,
            R.string.keyboard_sign_capital_m,R.string.keyboard_sign_capital_n,R.string.keyboard_sign_capital_o,
            R.string.keyboard_sign_capital_p,R.string.keyboard_sign_capital_q,R.string.keyboard_sign_capital_r,
            R.string.keyboard_sign_capital_s,R.string.keyboard_sign_capital_t,R.string.keyboard_sign_capital_u,
            R.string.keyboard_sign_capital_v,R.string.keyboard_sign_capital_w,R.string.keyboard_sign_capital_x,
            R.string.keyboard_sign_capital_y,R.string.keyboard_sign_capital_z};


    /**
     * Symbol keys shown on the letter panel. Several ids also appear in signIds; for example,
     * tv_keyboard_sign_comma maps to keyboard_sign_comma in both arrays, so the shared ids get the
     * same text.
     */
    private int[] smallSignIds={R.id.tv_keyboard_sign_comma,R.id.tv_keyboard_sign_period,R.id.tv_keyboard_sign_question,
            R.id.tv_keyboard_sign_sigh,R.id.tv_math_number_colon,R.id.tv_keyboard_sign_last_quotes,R.id.tv_keyboard_sign_next_quotes,
            R.id.tv_keyboard_sign_next_single,R.id.tv_math_division_left_line,R.id.tv_number_subtraction};

    private int[] smallSignTexts={R.string.keyboard_sign_comma,R.string.keyboard_sign_period,R.string.keyboard_sign_question,R.string.keyboard_sign_sigh,
            R.string.keyboard_edit_maohao,R.string.keyboard_sign_last_quotes,R.string.keyboard_sign_next_quotes,R.string.keyboard_sign_next_single,
            R.string.keyboard_sing_left_line,R.string.keyboard_sign_subtraction};

    /**
     *  字母和符号标签点击事件
     */
    View.OnClickListener tabClickListener=new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The two case buttons swap visibility between the lowercase and uppercase panels: the
            // button bound on each panel hides that panel and shows the other. The tab cases use
            // letterTab and signTab, which stay null until setNavigationSelected runs; that method
            // is also the only place the tab listener is attached to them.
            switch (v.getId()) {
                case R.id.tv_keyboard_case://大写键盘
                    capitalLetterPanel.setVisibility(View.GONE);
                    smallLetterPanel.setVisibility(View.VISIBLE);
                    break;
                case R.id.tv_keyboard_small://小写键盘
                    smallLetterPanel.setVisibility(View.GONE);
                    capitalLetterPanel.setVisibility(View.VISIBLE);
                    break;
                // The chosen tab gets black text and the keyboard_item_navigation background. The
                // other tab gets white text and the pressed drawable.
                case R.id.tv_english_letter:
                    signPanel.setVisibility(View.GONE);
                    englishLetterPanel.setVisibility(View.VISIBLE);
                    signTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);
                    signTab.setTextColor(getResources().getColor(R.color.white));
                    letterTab.setTextColor(getResources().getColor(R.color.black));
                    letterTab.setBackgroundResource(R.drawable.keyboard_item_navigation);

                    break;
                case R.id.tv_english_sign:
                    signPanel.setVisibility(View.VISIBLE);
                    englishLetterPanel.setVisibility(View.GONE);
                    signTab.setTextColor(getResources().getColor(R.color.black));
                    letterTab.setTextColor(getResources().getColor(R.color.white));
                    signTab.setBackgroundResource(R.drawable.keyboard_item_navigation);
                    letterTab.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);

                    break;
            }
        }
    };

    View.OnClickListener keyClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // With no callback set, every key press is ignored, including delete.
            if (callBack != null) {

                switch (v.getId()) {
                    case R.id.tv_keyboard_molecular:
                        callBack.onToggleStyle();
                        break;
                    case R.id.tv_keyboard_delete://删除
                        callBack.onDelete();
                        break;
                    default://输入字母或字符
                        // Every id bound to this listener, apart from delete, has an entry from
                        // loadKeyTexts, so key is not null for those keys. Because the map is
                        // keyed by view id, a key with the same id on different panels sends the
                        // same string.
                        String key=keyTextMap.get(v.getId());
                        callBack.onInput(key);
                        break;
                }
            }
        }
    };


    View.OnLongClickListener keyLongClickListener=new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            switch (v.getId()) {
                case R.id.tv_keyboard_delete://清空
                    if (callBack != null) {
                        callBack.onClear();
                    }
                    break;

            }
            // Returning false leaves the long press unconsumed, so when the finger lifts Android
            // also runs the click listener. A long press on delete therefore calls onClear and
            // then onDelete.
            return false;
        }
    };

    /**
     * 键值与键内容的键值对
     */
    private Map<Integer, String> keyTextMap;


    /**
     * 点击按键回调监听
     */
    private KeyBoardCallBack callBack;


    /**
     * The call order matters. bindListeners looks up keys inside the panels that initViews
     * inflates, and loadKeyTexts fills the map that keyClickListener reads.
     */
    public KeyBoardEnglishView(Context context) {
        super(context);
        initViews();
        loadKeyTexts();
        bindListeners();
    }

    private void bindListeners() {

        // findViewById returns null if a layout lacks one of these ids, and the chained
        // setOnClickListener then throws during construction. Each id array must match the layout
        // it is searched in.
        for (int id : signIds) {
            signPanel.findViewById(id).setOnClickListener(keyClickListener);
        }

        // A single counter walks both case arrays, so lowerLetterIds and upperLetterIds must have
        // the same length.
        for(int i=0;i<lowerLetterIds.length;i++){
            smallLetterPanel.findViewById(lowerLetterIds[i]).setOnClickListener(keyClickListener);
            capitalLetterPanel.findViewById(upperLetterIds[i]).setOnClickListener(keyClickListener);
        }

        // The lowercase and uppercase panels were already added inside englishLetterPanel by
        // initViews, so this search also covers those nested panels.
        for(int id:smallSignIds){
            englishLetterPanel.findViewById(id).setOnClickListener(keyClickListener);
        }

        // Each panel inflates its own delete key under the same id, so the key is bound once per
        // panel. A lookup on one panel does not reach the copies in the others.
        signPanel.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);//删除
        signPanel.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);

        smallLetterPanel.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        smallLetterPanel.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
        smallLetterPanel.findViewById(R.id.tv_keyboard_small).setOnClickListener(tabClickListener);

        capitalLetterPanel.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);//删除
        capitalLetterPanel.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
        capitalLetterPanel.findViewById(R.id.tv_keyboard_case).setOnClickListener(tabClickListener);

    }

    /**
     * The map is rebuilt from scratch and filled in three passes. A later put for the same id
     * overwrites an earlier one. The ids shared by smallSignIds and signIds point to the same
     * string resources, so the pass order does not change their text.
     */
    private void loadKeyTexts() {
        keyTextMap = new HashMap<Integer, String>();

        for (int i = 0; i < signIds.length; i++) {
            keyTextMap.put(signIds[i], this.getResources().getString(signTexts[i]));
        }

        // This loop is bounded by upperLetterIds.length but also indexes lowerLetterIds, so the
        // two arrays must match in length.
        for(int i=0;i<upperLetterIds.length;i++){
            keyTextMap.put(upperLetterIds[i],this.getResources().getString(upperLetterTexts[i]));
            keyTextMap.put(lowerLetterIds[i],this.getResources().getString(lowerLetterTexts[i]));
        }

        for (int i = 0; i < smallSignIds.length; i++) {
            keyTextMap.put(smallSignIds[i], this.getResources().getString(smallSignTexts[i]));
        }
    }

    /**
     * englishLetterPanel and signPanel become direct children of this view. The two letter-case
     * panels go into the layout_letter container inside englishLetterPanel, so hiding
     * englishLetterPanel also hides both cases.
     */
    private void initViews(){
        // The cast assumes the root of keyboard_english_letter is a LinearLayout; the other three
        // panels are kept as plain Views.
        englishLetterPanel = (LinearLayout) inflateLayout(R.layout.keyboard_english_letter);
        smallLetterPanel = inflateLayout(R.layout.keyboard_math_letter_small);
        capitalLetterPanel = inflateLayout(R.layout.keyboard_math_letter_case);
        signPanel = inflateLayout(R.layout.keyboard_english_sign);

        //添加面板
        this.addView(englishLetterPanel, getKeyBoardContentParams());
        this.addView(signPanel, getKeyBoardContentParams());

        LinearLayout smallAndCase=(LinearLayout)englishLetterPanel.findViewById(R.id.layout_letter);
        smallAndCase.addView(smallLetterPanel,getKeyBoardContentParams());
        smallAndCase.addView(capitalLetterPanel,getKeyBoardContentParams());
    }

    /**
     * Passing null turns off all key reporting, since both key listeners check callBack before
     * calling it.
     */
    public void setOnClickKeyFinishListener(KeyBoardCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 设置标签选中状态
     */
    public void setNavigationSelected(View viewNavivation) {
        // The tab views are looked up in a view supplied by the caller rather than in this
        // keyboard, so the caller must pass a view that contains both tab ids.
        letterTab=(TextView)viewNavivation.findViewById(R.id.tv_english_letter);
        signTab=(TextView)viewNavivation.findViewById(R.id.tv_english_sign);

        letterTab.setOnClickListener(tabClickListener);
        signTab.setOnClickListener(tabClickListener);
    }

    /**
     * A new params object is created on every call, with both width and height set to
     * MATCH_PARENT. A fresh object is used for each addView in initViews.
     */
    public RelativeLayout.LayoutParams getKeyBoardContentParams() {
        RelativeLayout.LayoutParams rll=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        return rll;
    }

    /**
     * Inflating with a null parent drops the layout parameters declared on the XML root, which is
     * why initViews passes explicit parameters to every addView.
     */
    public View inflateLayout(int layoutId) {
        return LayoutInflater.from(this.getContext()).inflate(layoutId, null);
    }

    /**
     * 显示字母面板
     */
    public void showLetterPanel(){
        // Only panel visibility changes here: the tab colours and backgrounds are left as they
        // are, and so is the lowercase or uppercase panel that is showing.
        signPanel.setVisibility(View.GONE);
        englishLetterPanel.setVisibility(View.VISIBLE);
    }
}
