/*
 * Builds an on-screen math keyboard from five inflated key panels stacked in one container,
 * showing one panel at a time. The constructor first inflates and attaches the panels, then fills
 * keyLabels from parallel id and string-resource arrays and wires the key listeners. Key taps
 * become KeyBoardCallBack calls: a label for ordinary keys, delete on tap, clear on long press,
 * and a style toggle. Tab views supplied by the host through setNavigationSelected switch panels
 * and restyle the selected tab. That method must run before showDefaultPanel or any tab tap.
 */
package com.fennorix.psdapp.student.homework.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Extends LinearLayout so the inflated keyboard_math layout becomes its child, added with
 * match-parent params.
 */
public class KeyBoardMathView extends LinearLayout {
    /**
     * The five panels are all attached to layout_change, and showPanel toggles their visibility.
     * letterView is typed LinearLayout so its weight sum can be set.
     */
    private View numberView;
    private View cornerView;
    private View cmView;
    private View divisionView;
    private LinearLayout letterView;

    /**
     * Key view ids shared by the number and division panels, paired by index with numberTexts (21
     * entries each): numberIds[i] is mapped to the string of numberTexts[i]. Reordering one array
     * without the other swaps key labels.
     */
    private int[] numberIds = {R.id.tv_number_one, R.id.tv_number_two, R.id.tv_number_three,
            R.id.tv_number_four, R.id.tv_number_five, R.id.tv_number_sex
            , R.id.tv_number_seven, R.id.tv_number_eight, R.id.tv_number_nine, R.id.tv_number_zero,
            R.id.tv_math_number_addition, R.id.tv_number_subtraction, R.id.tv_number_multiplication,
            R.id.tv_number_division, R.id.tv_number_equal, R.id.tv_math_number_percentage,
            R.id.tv_math_number_point, R.id.tv_math_number_colon, R.id.tv_math_number_ellipsis,
            R.id.tv_math_number_approximate, R.id.tv_math_number_pai
    };

    /**
     * Label resources for numberIds. buildKeyLabels loops to this array's length and indexes
     * numberIds with the same index, so numberIds must be at least as long.
     */
    private int[] numberTexts = {R.string.keyboard_number_one, R.string.keyboard_number_two, R.string.keyboard_number_three,
            R.string.keyboard_number_four, R.string.keyboard_number_five, R.string.keyboard_number_sex,
            R.string.keyboard_number_seven, R.string.keyboard_number_eight, R.string.keyboard_number_nine,
            R.string.keyboard_number_zero, R.string.keyboard_sign_addition, R.string.keyboard_sign_subtraction,
            R.string.keyboard_sign_multiplication, R.string.keyboard_sign_division, R.string.keyboard_sign_equal,
            R.string.keyboard_sign_percentage, R.string.keyboard_sign_decimal_point, R.string.keyboard_edit_maohao,
            R.string.keyboard_edit_ellipsis_math, R.string.keyboard_sign_approximate, R.string.keyboard_sign_pai
    };

    /**
     * Comparison, bracket and superscript key ids, paired by index with divisionSignTexts (15
     * entries each). The three power ids here also get two-color text in bindDivisionPanel.
     */
    private int[] divisionSignIds = {
            R.id.tv_math_division_more, R.id.tv_math_division_less,
            R.id.tv_math_division_no_equal, R.id.tv_math_division_more_equal,
            R.id.tv_math_division_less_equal, R.id.tv_math_division_left_bracket,
            R.id.tv_math_division_right_bracket, R.id.tv_math_division_left_center_bracket,
            R.id.tv_math_division_right_center_bracket,
            R.id.tv_math_division_left_brace, R.id.tv_math_division_right_brace,
            R.id.tv_math_division_zero_power, R.id.tv_math_division_two_power,
            R.id.tv_math_division_three_power, R.id.tv_math_division_thousand
    };

    /**
     * Label resources matched by position to divisionSignIds; for example, index 5 pairs
     * tv_math_division_left_bracket with keyboard_sign_left_bracket.
     */
    private int[] divisionSignTexts = {
            R.string.keyboard_sign_more, R.string.keyboard_sign_less, R.string.keyboard_sign_no_equal,
            R.string.keyboard_sign_more_equal, R.string.keyboard_sign_less_equal, R.string.keyboard_sign_left_bracket,
            R.string.keyboard_sign_right_bracket, R.string.keyboard_sing_left_center_bracket,
            R.string.keyboard_sign_right_center_bracket, R.string.keyboard_sign_left_brace, R.string.keyboard_sign_right_brace,
            R.string.keyboard_sign_zero_power, R.string.keyboard_sign_two_power, R.string.keyboard_sign_three_power,
            R.string.keyboard_sign_thousand
    };

    /**
     * Lowercase letter key ids, paired by index with lowerLetterTexts; bindLetterPanel attaches
     * the click listener to these ids.
     */
    private int[] lowerLetterIds = {
            R.id.tv_math_letter_a, R.id.tv_math_letter_b,
            R.id.tv_math_letter_c, R.id.tv_math_letter_d,
            R.id.tv_math_letter_e, R.id.tv_math_letter_f,
            R.id.tv_math_letter_g, R.id.tv_math_letter_h,
            R.id.tv_math_letter_i, R.id.tv_math_letter_j,
            R.id.tv_math_letter_k, R.id.tv_math_letter_l,
            R.id.tv_math_letter_m, R.id.tv_math_letter_n,
            R.id.tv_math_letter_o, R.id.tv_math_letter_p,
            R.id.tv_math_letter_q, R.id.tv_math_letter_r,
            R.id.tv_math_letter_s, R.id.tv_math_letter_t,
            R.id.tv_math_letter_u, R.id.tv_math_letter_v,
            R.id.tv_math_letter_w, R.id.tv_math_letter_x,
            R.id.tv_math_letter_y, R.id.tv_math_letter_z,
    };

    private int[] lowerLetterTexts = {
            R.string.keyboard_sign_a, R.string.keyboard_sign_b,
            R.string.keyboard_sign_c, R.string.keyboard_sign_d,
            R.string.keyboard_sign_e, R.string.keyboard_sign_f,
            R.string.keyboard_sign_g, R.string.keyboard_sign_h,
            R.string.keyboard_sign_i, R.string.keyboard_sign_j,
            R.string.keyboard_sign_k, R.string.keyboard_sign_l,
            R.string.keyboard_sign_m, R.string.keyboard_sign_n,
            R.string.keyboard_sign_o, R.string.keyboard_sign_p,
            R.string.keyboard_sign_q, R.string.keyboard_sign_r,
            R.string.keyboard_sign_s, R.string.keyboard_sign_t,
            R.string.keyboard_sign_u, R.string.keyboard_sign_v,
            R.string.keyboard_sign_w, R.string.keyboard_sign_x,
            R.string.keyboard_sign_y, R.string.keyboard_sign_z,
    };

    /**
     * Uppercase letter ids that buildKeyLabels maps to upperLetterTexts.
     */
    private int[] upperLetterIds = {
            R.id.tv_math_letter_A, R.id.tv_math_letter_B,
            R.id.tv_math_letter_C, R.id.tv_math_letter_D,
            R.id.tv_math_letter_E, R.id.tv_math_letter_F,
            R.id.tv_math_letter_G, R.id.tv_math_letter_H,
            R.id.tv_math_letter_I, R.id.tv_math_letter_J,
            R.id.tv_math_letter_K, R.id.tv_math_letter_L,
            R.id.tv_math_letter_M, R.id.tv_math_letter_N,
            R.id.tv_math_letter_O, R.id.tv_math_letter_P,
            R.id.tv_math_letter_Q, R.id.tv_math_letter_R,
            R.id.tv_math_letter_S, R.id.tv_math_letter_T,
            R.id.tv_math_letter_U, R.id.tv_math_letter_V,
            R.id.tv_math_letter_W, R.id.tv_math_letter_X,
            R.id.tv_math_letter_Y, R.id.tv_math_letter_Z
    };

    private int[] upperLetterTexts = {
            R.string.keyboard_sign_capital_a, R.string.keyboard_sign_capital_b,
            R.string.keyboard_sign_capital_c, R.string.keyboard_sign_capital_d,
            R.string.keyboard_sign_capital_e, R.string.keyboard_sign_capital_f,
            R.string.keyboard_sign_capital_g, R.string.keyboard_sign_capital_h,
            R.string.keyboard_sign_capital_i, R.string.keyboard_sign_capital_j,
            R.string.keyboard_sign_capital_k, R.string.keyboard_sign_capital_l,
            R.string.keyboard_sign_capital_m, R.string.keyboard_sign_capital_n,
            R.string.keyboard_sign_capital_o, R.string.keyboard_sign_capital_p,
            R.string.keyboard_sign_capital_q, R.string.keyboard_sign_capital_r,
            R.string.keyboard_sign_capital_s, R.string.keyboard_sign_capital_t,
            R.string.keyboard_sign_capital_u, R.string.keyboard_sign_capital_v,
            R.string.keyboard_sign_capital_w, R.string.keyboard_sign_capital_x,
            R.string.keyboard_sign_capital_y, R.string.keyboard_sign_capital_z,
    };

    /**
     * Unit key ids on the cm panel, paired by index with unitTexts (22 entries each).
     */
    private int[] unitIds = {
            R.id.tv_math_cm_mm,
            R.id.tv_math_cm_cm,
            R.id.tv_math_cm_dm,
            R.id.tv_math_cm_m,
            R.id.tv_math_cm_km,
            R.id.tv_math_cm_mg,
            R.id.tv_math_cm_g,
            R.id.tv_math_cm_kg,
            R.id.tv_math_cm_s,
            R.id.tv_math_cm_min,
            R.id.tv_math_cm_h,
            R.id.tv_math_cm_mm2,
            R.id.tv_math_cm_cm2,
            R.id.tv_math_cm_dm2,
            R.id.tv_math_cm_m2,
            R.id.tv_math_cm_km2,
            R.id.tv_math_cm_mm3,
            R.id.tv_math_cm_cm3,
            R.id.tv_math_cm_dm3,
            R.id.tv_math_cm_m3,
            R.id.tv_math_cm_km3,
            R.id.tv_math_cm_centigrade
    };

    private int[] unitTexts = {
            R.string.keyboard_unit_mm, R.string.keyboard_unit_cm,
            R.string.keyboard_unit_dm, R.string.keyboard_unit_m,
            R.string.keyboard_unit_km, R.string.keyboard_unit_mg, R.string.keyboard_unit_g,
            R.string.keyboard_unit_kg, R.string.keyboard_unit_s, R.string.keyboard_unit_min,
            R.string.keyboard_unit_h, R.string.keyboard_unit_mm2,
            R.string.keyboard_unit_cm2, R.string.keyboard_unit_dm2, R.string.keyboard_unit_m2,
            R.string.keyboard_unit_km2, R.string.keyboard_unit_mm3,
            R.string.keyboard_unit_cm3, R.string.keyboard_unit_dm3, R.string.keyboard_unit_m3,
            R.string.keyboard_unit_km3, R.string.keyboard_unit_centigrade
    };

    /**
     * Key ids on the corner panel, paired by index with cornerTexts (13 entries each). The first
     * three get two-color text in bindCornerPanel.
     */
    private int[] cornerIds = {
            R.id.tv_math_corner_zero_power, R.id.tv_math_corner_two_power,
            R.id.tv_math_corner_three_power, R.id.tv_math_corner_pai,
            R.id.tv_math_corner_thousand, R.id.tv_math_corner_corner,
            R.id.tv_math_corner_vertical, R.id.tv_math_corner_resemble,
            R.id.tv_math_corner_congruent, R.id.tv_math_corner_triangle,
            R.id.tv_math_corner_prallel, R.id.tv_math_corner_because,
            R.id.tv_math_corner_so
    };

    private int[] cornerTexts = {
            R.string.keyboard_corner_zero_power, R.string.keyboard_corner_two_power,
            R.string.keyboard_corner_three_power, R.string.keyboard_corner_pai,
            R.string.keyboard_corner_thousand, R.string.keyboard_corner_corner,
            R.string.keyboard_corner_vertical, R.string.keyboard_corner_resemble,
            R.string.keyboard_corner_congruent, R.string.keyboard_corner_triangle,
            R.string.keyboard_corner_prallel, R.string.keyboard_corner_because,
            R.string.keyboard_corner_so
    };

    /**
     * Tab views found in the host-supplied view by setNavigationSelected; they stay null until
     * that call.
     */
    private TextView numberNavigation;
    private TextView divisionNavigation;
    private TextView cmNavigation;
    private TextView cornerNavigation;
    private TextView letterNavigation;
    /**
     * The tab currently styled as selected. setCurrentNavigationStatus reads it to restyle the old
     * tab, so setNavigationSelected must set it first.
     */
    private TextView currentNavigation;

    /**
     * Maps a key view id to the text sent through onInput and is filled once in the constructor.
     * Because it is keyed by id, a shared number key yields the same label from either panel.
     */
    private Map<Integer, String> keyLabels;
    /**
     * Receiver of key events. It is null until setOnClickKeyFinishListener is called, and while it
     * is null, taps and long presses do nothing.
     */
    private KeyBoardCallBack callBack;

    /**
     * Order matters: inflateViews must come first, because every bind method looks up keys in the
     * panels it creates. bindDivisionPanel also searches through this view, which finds the
     * division keys only after that panel is attached.
     */
    public KeyBoardMathView(Context context) {
        super(context);
        inflateViews();
        buildKeyLabels();
        bindUnitPanel();
        bindNumberPanel();
        bindLetterPanel();
        bindCornerPanel();
        bindDivisionPanel();
    }


    private void inflateViews() {
        // keyboard_math is inflated without a parent and must contain layout_change, which is
        // looked up below through this view.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.keyboard_math, null), getKeyBoardContentParams());
        cmView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_math_cm, null);
        cornerView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_math_corner, null);
        numberView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_math_number, null);
        letterView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.keyboard_math_letter_small, null);
        // Divides the letter panel's space among its weighted children out of a total of 4.5.
        letterView.setWeightSum(4.5f);
        divisionView = LayoutInflater.from(getContext()).inflate(R.layout.keyboard_math_division, null);

        // findViewById finds layout_change here only because keyboard_math was already added to
        // this view above.
        LinearLayout layout_change = (LinearLayout) findViewById(R.id.layout_change);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        // All five panels are added with match-parent params and start visible; nothing hides them
        // until showPanel or showDefaultPanel is called.
        layout_change.addView(numberView, layoutParams);

        layout_change.addView(divisionView, layoutParams);
        layout_change.addView(letterView, layoutParams);
        layout_change.addView(cmView, layoutParams);
        layout_change.addView(cornerView, layoutParams);
    }

    /**
     * Resolves every string resource once. Each loop runs to the text array's length and indexes
     * the id array with the same i; for example, i = 0 maps tv_number_one to the
     * keyboard_number_one string. A later put with an id already present replaces the earlier
     * label.
     */
    private void buildKeyLabels() {
        keyLabels = new HashMap<Integer, String>();
        for (int i = 0; i < numberTexts.length; i++) {
            keyLabels.put(numberIds[i], getResources().getString(numberTexts[i]));
        }

        for (int i = 0; i < divisionSignTexts.length; i++) {
            keyLabels.put(divisionSignIds[i], getResources().getString(divisionSignTexts[i]));
        }

        for (int i = 0; i < lowerLetterTexts.length; i++) {
            keyLabels.put(lowerLetterIds[i], getResources().getString(lowerLetterTexts[i]));
        }
        // The bound is lowerLetterTexts.length, so the uppercase arrays are fully mapped only
        // while both letter sets hold 26 entries.
        for (int i = 0; i < lowerLetterTexts.length; i++) {
            keyLabels.put(upperLetterIds[i], getResources().getString(upperLetterTexts[i]));
        }

        for (int i = 0; i < unitTexts.length; i++) {
            keyLabels.put(unitIds[i], getResources().getString(unitTexts[i]));
        }

        for (int i = 0; i < cornerTexts.length; i++) {
            keyLabels.put(cornerIds[i], getResources().getString(cornerTexts[i]));
        }
    }

    /**
     * The number panel gets the shared digit, operator and delete keys, plus
     * tv_keyboard_molecular, whose tap calls onToggleStyle instead of onInput.
     */
    private void bindNumberPanel() {
        bindCommonKeys(numberView);
        numberView.findViewById(R.id.tv_keyboard_molecular).setOnClickListener(keyClickListener);
    }

    /**
     * Binds the sign keys by searching this whole view, which relies on divisionView already being
     * attached. The shared number keys are bound on divisionView itself.
     */
    private void bindDivisionPanel() {
        for (int signId : divisionSignIds) {
            findViewById(signId).setOnClickListener(keyClickListener);
        }
        bindCommonKeys(divisionView);
        TextView zeroTextView = (TextView) divisionView.findViewById(R.id.tv_math_division_zero_power);
        TextView twoTextView = (TextView) divisionView.findViewById(R.id.tv_math_division_two_power);
        TextView threeTextView = (TextView) divisionView.findViewById(R.id.tv_math_division_three_power);

        // Rebuilds the three power-key texts so that character 0 is drawn in the keyboard_power
        // color and character 1 in white. setSpan throws IndexOutOfBoundsException for text
        // shorter than two characters, so these key texts must keep at least two.
        SpannableStringBuilder zeroSpannableString = new SpannableStringBuilder(
                zeroTextView.getText().toString());
        SpannableStringBuilder twoSpannableString = new SpannableStringBuilder(
                twoTextView.getText().toString());
        SpannableStringBuilder threeSpannableString = new SpannableStringBuilder(
                threeTextView.getText().toString());
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
                getContext().getResources().getColor(R.color.keyboard_power));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.WHITE);
        // The range 0 to 1 covers only the first character and 1 to 2 only the second. The
        // exclusive and inclusive flags matter only if text is later inserted at a span edge.
        zeroSpannableString.setSpan(colorSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        zeroSpannableString.setSpan(colorSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        twoSpannableString.setSpan(colorSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        twoSpannableString.setSpan(colorSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        threeSpannableString.setSpan(colorSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        threeSpannableString.setSpan(colorSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        // The styled text replaces the plain layout text. The label sent on tap still comes from
        // keyLabels, not from this text.
        zeroTextView.setText(zeroSpannableString);
        twoTextView.setText(twoSpannableString);
        threeTextView.setText(threeSpannableString);
    }

    /**
     * The letter panel does not go through bindCommonKeys, so here only the lowercase keys and
     * delete are wired, and tv_keyboard_small is hidden.
     */
    private void bindLetterPanel() {
        for (int i = 0; i < lowerLetterIds.length; i++) {
            letterView.findViewById(lowerLetterIds[i]).setOnClickListener(keyClickListener);
        }
        letterView.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        letterView.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
        letterView.findViewById(R.id.tv_keyboard_small).setVisibility(GONE);
    }

    /**
     * Every unit key sends its label on tap; delete sends onDelete on tap and onClear on long
     * press.
     */
    private void bindUnitPanel() {
        for (int unitId : unitIds) {
            cmView.findViewById(unitId).setOnClickListener(keyClickListener);
        }
        cmView.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        cmView.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
    }

    /**
     * Same wiring as the unit panel, plus the same two-color treatment as bindDivisionPanel for
     * the three corner power keys, which also need at least two characters of text.
     */
    private void bindCornerPanel() {
        for (int cornerId : cornerIds) {
            cornerView.findViewById(cornerId).setOnClickListener(keyClickListener);
        }
        cornerView.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        cornerView.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);

        TextView zeroTextView = (TextView) cornerView.findViewById(R.id.tv_math_corner_zero_power);
        TextView twoTextView = (TextView) cornerView.findViewById(R.id.tv_math_corner_two_power);
        TextView threeTextView = (TextView) cornerView.findViewById(R.id.tv_math_corner_three_power);

        SpannableStringBuilder zeroSpannableString = new SpannableStringBuilder(
                zeroTextView.getText().toString());
        SpannableStringBuilder twoSpannableString = new SpannableStringBuilder(
                twoTextView.getText().toString());
        SpannableStringBuilder threeSpannableString = new SpannableStringBuilder(
                threeTextView.getText().toString());
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(
                getContext().getResources().getColor(R.color.keyboard_power));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.WHITE);
        zeroSpannableString.setSpan(colorSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        zeroSpannableString.setSpan(colorSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        twoSpannableString.setSpan(colorSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        twoSpannableString.setSpan(colorSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        threeSpannableString.setSpan(colorSpan1, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        threeSpannableString.setSpan(colorSpan2, 1, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        zeroTextView.setText(zeroSpannableString);
        twoTextView.setText(twoSpannableString);
        threeTextView.setText(threeSpannableString);
    }

    /**
     * The given panel's layout must contain every id in numberIds and tv_keyboard_delete;
     * otherwise findViewById returns null and setting the listener throws.
     */
    private void bindCommonKeys(View view) {
        for (int numberId : numberIds) {
            view.findViewById(numberId).setOnClickListener(keyClickListener);
        }
        view.findViewById(R.id.tv_keyboard_delete).setOnClickListener(keyClickListener);
        view.findViewById(R.id.tv_keyboard_delete).setOnLongClickListener(keyLongClickListener);
    }

    /**
     * One listener serves all key taps and dispatches on the tapped view's id.
     */
    View.OnClickListener keyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (callBack != null) {
                switch (v.getId()) {
                    case R.id.tv_keyboard_delete:
                        callBack.onDelete();
                        break;
                    case R.id.tv_keyboard_molecular:
                        callBack.onToggleStyle();
                        break;
                    default:
                        // Any other id is looked up in keyLabels. An id that was never mapped
                        // gives null, which is passed to onInput as is.
                        String key = keyLabels.get(v.getId());
                        callBack.onInput(key);
                        break;
                }
            }
        }
    };

    /**
     * A long press on delete calls onClear; other keys do nothing.
     */
    View.OnLongClickListener keyLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            switch (v.getId()) {
                case R.id.tv_keyboard_delete:
                    if (callBack != null) {
                        callBack.onClear();
                    }
                    break;

                default:
                    break;
            }
            // Returning false leaves the long press unconsumed, so the framework can still deliver
            // the click on release, and onDelete may follow onClear.
            return false;
        }
    };

    /**
     * Hides all five panels, then shows the one passed in, so exactly one panel is visible when
     * the argument is a panel. Passing any other view leaves all five hidden.
     */
    public void showPanel(View panel) {
        numberView.setVisibility(View.GONE);
        letterView.setVisibility(View.GONE);
        cmView.setVisibility(GONE);
        cornerView.setVisibility(View.GONE);
        divisionView.setVisibility(GONE);
        panel.setVisibility(View.VISIBLE);

    }

    /**
     * Takes a host view holding the five tab views, hooks them to navClickListener and records the
     * number tab as current without restyling it. It must precede showDefaultPanel and any tab
     * tap, because setCurrentNavigationStatus dereferences currentNavigation.
     */
    public void setNavigationSelected(View view) {
        cmNavigation = (TextView) view.findViewById(R.id.tv_math_cm);
        cornerNavigation = (TextView) view.findViewById(R.id.tv_math_corner);
        numberNavigation = (TextView) view.findViewById(R.id.tv_math_number);
        divisionNavigation = (TextView) view.findViewById(R.id.tv_math_multiplication_division);
        letterNavigation = (TextView) view.findViewById(R.id.tv_math_letter);

        cmNavigation.setOnClickListener(navClickListener);
        cornerNavigation.setOnClickListener(navClickListener);
        numberNavigation.setOnClickListener(navClickListener);
        divisionNavigation.setOnClickListener(navClickListener);
        letterNavigation.setOnClickListener(navClickListener);

        currentNavigation = numberNavigation;

    }

    /**
     * Maps each of the five tab ids to its panel and restyles the tab; other ids fall through
     * untouched.
     */
    View.OnClickListener navClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_math_number:
                    showPanel(numberView);
                    setCurrentNavigationStatus(numberNavigation);
                    break;
                case R.id.tv_math_multiplication_division:
                    showPanel(divisionView);
                    setCurrentNavigationStatus(divisionNavigation);
                    break;
                case R.id.tv_math_letter:
                    showPanel(letterView);
                    setCurrentNavigationStatus(letterNavigation);
                    break;
                case R.id.tv_math_cm:
                    showPanel(cmView);
                    setCurrentNavigationStatus(cmNavigation);
                    break;
                case R.id.tv_math_corner:
                    showPanel(cornerView);
                    setCurrentNavigationStatus(cornerNavigation);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Gives the previously current tab white text and the keyboard_item_navigation_pressed
     * background, then gives the new tab black text and keyboard_item_navigation. The new style is
     * applied last, so choosing the tab that is already current leaves it black.
     */
    private void setCurrentNavigationStatus(TextView navigation) {
        currentNavigation.setTextColor(getResources().getColor(R.color.white));
        currentNavigation.setBackgroundResource(R.drawable.keyboard_item_navigation_pressed);

        navigation.setTextColor(getResources().getColor(R.color.black));
        navigation.setBackgroundResource(R.drawable.keyboard_item_navigation);
        currentNavigation = navigation;
    }

    /**
     * Replaces any earlier callback; passing null silences all key events.
     */
    public void setOnClickKeyFinishListener(KeyBoardCallBack callBack) {
        this.callBack = callBack;
    }


    /**
     * 键盘内容的布局参数
     */
    public RelativeLayout.LayoutParams getKeyBoardContentParams() {
        // Returns a new params object on every call, so changing one result does not affect
        // others.
        return new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows the number panel and marks its tab. It needs setNavigationSelected first, because the
     * tab fields are null before that call.
     */
    public void showDefaultPanel() {
        showPanel(numberView);
        setCurrentNavigationStatus(numberNavigation);
    }

}
