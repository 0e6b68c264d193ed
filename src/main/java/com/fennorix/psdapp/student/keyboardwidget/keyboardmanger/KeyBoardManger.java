/*
 * Builds maps from keyboard key view IDs to the text each key shows, for several keyboard layouts,
 * reading the text from Android string resources. Each key set is a pair of parallel arrays: a
 * public array of R.id values and a private array of R.string values, matched by position. One
 * shared instance, created lazily by getInstance, holds the Context used to resolve the strings.
 * Each getter builds a fresh HashMap from one or more array pairs, stores it in keyLabels and
 * returns it. The same view ID can appear in several sets paired with different strings, so the
 * text a key gets depends on which getter filled the map.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboardmanger;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fennorix.psdapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * function 键盘数据统筹管理
 */
@SuppressLint({"StaticFieldLeak", "UseSparseArrays"})
public class KeyBoardManger {
    // Used for every label lookup; set once by the constructor, so it is the Context of whichever
    // caller first created the instance.
    private Context context;
    // Lazily created shared instance; stays null until the first getInstance call.
    private static KeyBoardManger instance = null;
    // Thirteen number pad keys paired by index with numberLabelResIds; the addition and
    // subtraction IDs here also appear in arithmeticIds, so getBasicKeyLabels writes those two
    // keys twice.
    public static final int[] numberPadIds = {R.id.tv_number_one, R.id.tv_number_two, R.id.tv_number_three, R.id.tv_number_four, R.id.tv_number_five, R.id.tv_number_sex, R.id.tv_number_seven, R.id.tv_number_eight, R.id.tv_number_nine, R.id.tv_number_zero, R.id.tv_math_number_addition, R.id.tv_number_subtraction, R.id.tv_math_number_point};
    // Paired by index with comparisonLabelResIds in the order more, less, equal.
    public static final int[] comparisonIds = {R.id.tv_math_division_more, R.id.tv_math_division_less, R.id.tv_number_equal};
    // Paired with arithmeticLabelResIds; shares its addition and subtraction IDs with
    // numberPadIds.
    public static final int[] arithmeticIds = {R.id.tv_math_number_addition, R.id.tv_number_subtraction, R.id.tv_number_multiplication, R.id.tv_number_division};
    // Seven keys paired with punctuationLabelResIds for getLetterAndPunctuationLabels; the colon
    // key uses an ID from the math set, so one view serves both layouts.
    public static final int[] punctuationIds = {R.id.tv_keyboard_sign_comma, R.id.tv_keyboard_sign_next_single, R.id.tv_keyboard_sign_period, R.id.tv_keyboard_sign_question, R.id.tv_keyboard_sign_sigh, R.id.tv_number_subtraction, R.id.tv_math_number_colon};
    // Twenty-one keys paired with fullSignLabelResIds; the order differs from punctuationIds
    // (colon is fifth here, seventh there), so each ID array must stay aligned with its own label
    // array.
    public static final int[] fullSignIds = {R.id.tv_keyboard_sign_comma, R.id.tv_keyboard_sign_next_single, R.id.tv_keyboard_sign_period, R.id.tv_keyboard_sign_question, R.id.tv_math_number_colon, R.id.tv_keyboard_sign_semicolon, R.id.tv_keyboard_sign_sigh, R.id.tv_number_subtraction, R.id.tv_keyboard_sign_ver_single_english, R.id.tv_keyboard_sign_point_chinese, R.id.tv_math_division_less, R.id.tv_math_division_more, R.id.tv_math_division_left_bracket, R.id.tv_math_division_right_bracket, R.id.tv_math_division_left_line, R.id.tv_math_division_right_line, R.id.tv_sign_a, R.id.tv_sign_dollar, R.id.tv_math_number_percentage, R.id.tv_sign_and, R.id.tv_sign_bottom_line};
    // Twenty-four tone vowel keys, four per vowel, paired with toneLabelResIds and used by both
    // getLetterAndToneLabels and getToneAndChinesePunctLabels.
    public static final int[] toneVowelIds = {R.id.tv_keyboard_tone_ā, R.id.tv_keyboard_tone_á, R.id.tv_keyboard_tone_ă, R.id.tv_keyboard_tone_à, R.id.tv_keyboard_tone_ō, R.id.tv_keyboard_tone_ó, R.id.tv_keyboard_tone_ǒ, R.id.tv_keyboard_tone_ò, R.id.tv_keyboard_tone_ē, R.id.tv_keyboard_tone_é, R.id.tv_keyboard_tone_ě, R.id.tv_keyboard_tone_è, R.id.tv_keyboard_tone_ī, R.id.tv_keyboard_tone_í, R.id.tv_keyboard_tone_ĭ, R.id.tv_keyboard_tone_ì, R.id.tv_keyboard_tone_ū, R.id.tv_keyboard_tone_ú, R.id.tv_keyboard_tone_ǔ, R.id.tv_keyboard_tone_ù, R.id.tv_keyboard_tone_ǖ, R.id.tv_keyboard_tone_ǘ, R.id.tv_keyboard_tone_ǚ, R.id.tv_keyboard_tone_ǜ};
    // Eighteen keys paired with chinesePunctLabelResIds; comma, period, question, colon and
    // bracket IDs also appear in other sets where they are paired with different strings.
    public static final int[] chinesePunctIds = {R.id.tv_keyboard_sign_comma, R.id.tv_keyboard_sign_period, R.id.tv_keyboard_sign_question, R.id.tv_keyboard_sign_sigh, R.id.tv_math_number_colon, R.id.tv_keyboard_sign_semicolon, R.id.tv_math_number_point, R.id.tv_math_number_ellipsis, R.id.tv_keyboard_sign_last_quotes, R.id.tv_keyboard_sign_next_quotes, R.id.tv_keyboard_sign_last_single, R.id.tv_keyboard_sign_next_single, R.id.tv_keyboard_sign_left_book_name, R.id.tv_keyboard_sign_right_book_name, R.id.tv_math_division_left_bracket, R.id.tv_math_division_right_bracket, R.id.tv_keyboard_sign_horizontal_line, R.id.tv_keyboard_sign_dayton};
    // The first six entries of chinesePunctIds in the same order, paired with
    // chinesePunctSubsetLabelResIds for getLetterAndToneLabels.
    public static final int[] chinesePunctSubsetIds = {R.id.tv_keyboard_sign_comma, R.id.tv_keyboard_sign_period, R.id.tv_keyboard_sign_question, R.id.tv_keyboard_sign_sigh, R.id.tv_math_number_colon, R.id.tv_keyboard_sign_semicolon};
    // Twelve keys (ten digits, point and pi) paired with numberWithPiLabelResIds; unlike
    // numberPadIds it holds no addition or subtraction, which getNumberKeyLabels takes from
    // operatorIds instead.
    public static final int[] numberWithPiIds = {R.id.tv_number_one, R.id.tv_number_two, R.id.tv_number_three, R.id.tv_number_four, R.id.tv_number_five, R.id.tv_number_sex, R.id.tv_number_seven, R.id.tv_number_eight, R.id.tv_number_nine, R.id.tv_number_zero, R.id.tv_math_number_point, R.id.tv_math_number_pai};
    // Ten operator and comparison keys paired with operatorLabelResIds; none of them is in
    // numberWithPiIds.
    public static final int[] operatorIds = {R.id.tv_math_number_addition, R.id.tv_number_subtraction, R.id.tv_number_multiplication, R.id.tv_number_division, R.id.tv_number_equal, R.id.tv_math_division_more, R.id.tv_math_division_less, R.id.tv_math_division_more_equal, R.id.tv_math_division_less_equal, R.id.tv_math_number_percentage};
    // Twenty-three keys paired with mathSymbolLabelResIds.
    public static final int[] mathSymbolIds = {R.id.tv_math_number_addition, R.id.tv_number_subtraction, R.id.tv_number_multiplication, R.id.tv_number_division, R.id.tv_math_division_more, R.id.tv_math_division_less, R.id.tv_number_equal, R.id.tv_math_number_approximate, R.id.tv_math_division_more_equal, R.id.tv_math_division_less_equal, R.id.tv_math_number_point, R.id.tv_math_number_colon, R.id.tv_math_division_left_bracket, R.id.tv_math_division_right_bracket, R.id.tv_math_number_percentage, R.id.tv_math_number_pai, R.id.tv_math_division_left_center_bracket, R.id.tv_math_division_right_center_bracket, R.id.tv_math_division_thousand, R.id.tv_math_number_ellipsis, R.id.tv_math_division_left_brace, R.id.tv_math_division_right_brace, R.id.tv_math_division_no_equal};
    // Twenty-two unit keys paired with unitLabelResIds.
    public static final int[] unitIds = {R.id.tv_math_cm_mm, R.id.tv_math_cm_cm, R.id.tv_math_cm_dm, R.id.tv_math_cm_m, R.id.tv_math_cm_km, R.id.tv_math_cm_mg, R.id.tv_math_cm_g, R.id.tv_math_cm_kg, R.id.tv_math_cm_s, R.id.tv_math_cm_min, R.id.tv_math_cm_h, R.id.tv_math_cm_mm2, R.id.tv_math_cm_cm2, R.id.tv_math_cm_dm2, R.id.tv_math_cm_m2, R.id.tv_math_cm_km2, R.id.tv_math_cm_mm3, R.id.tv_math_cm_cm3, R.id.tv_math_cm_dm3, R.id.tv_math_cm_m3, R.id.tv_math_cm_km3, R.id.tv_math_cm_centigrade};
    // Eleven keys paired with cornerLabelResIds.
    public static final int[] cornerSymbolIds = {R.id.tv_math_corner_zero_power, R.id.tv_math_corner_two_power, R.id.tv_math_corner_three_power, R.id.tv_math_corner_corner, R.id.tv_math_corner_vertical, R.id.tv_math_corner_resemble, R.id.tv_math_corner_congruent, R.id.tv_math_corner_triangle, R.id.tv_math_corner_prallel, R.id.tv_math_corner_because, R.id.tv_math_corner_so};
    // Twenty-six capital letter keys, A to Z, paired with capitalLetterLabelResIds.
    public static final int[] capitalLetterIds = {R.id.tv_math_letter_A, R.id.tv_math_letter_B, R.id.tv_math_letter_C, R.id.tv_math_letter_D, R.id.tv_math_letter_E, R.id.tv_math_letter_F, R.id.tv_math_letter_G, R.id.tv_math_letter_H, R.id.tv_math_letter_I, R.id.tv_math_letter_J, R.id.tv_math_letter_K, R.id.tv_math_letter_L, R.id.tv_math_letter_M, R.id.tv_math_letter_N, R.id.tv_math_letter_O, R.id.tv_math_letter_P, R.id.tv_math_letter_Q, R.id.tv_math_letter_R, R.id.tv_math_letter_S, R.id.tv_math_letter_T, R.id.tv_math_letter_U, R.id.tv_math_letter_V, R.id.tv_math_letter_W, R.id.tv_math_letter_X, R.id.tv_math_letter_Y, R.id.tv_math_letter_Z};
    // Twenty-six lowercase keys paired with lowercaseLetterLabelResIds, or with
    // lowercaseWithYuLabelResIds in getLetterAndToneLabels.
    public static final int[] lowercaseLetterIds = {R.id.tv_math_letter_a, R.id.tv_math_letter_b, R.id.tv_math_letter_c, R.id.tv_math_letter_d, R.id.tv_math_letter_e, R.id.tv_math_letter_f, R.id.tv_math_letter_g, R.id.tv_math_letter_h, R.id.tv_math_letter_i, R.id.tv_math_letter_j, R.id.tv_math_letter_k, R.id.tv_math_letter_l, R.id.tv_math_letter_m, R.id.tv_math_letter_n, R.id.tv_math_letter_o, R.id.tv_math_letter_p, R.id.tv_math_letter_q, R.id.tv_math_letter_r, R.id.tv_math_letter_s, R.id.tv_math_letter_t, R.id.tv_math_letter_u, R.id.tv_math_letter_v, R.id.tv_math_letter_w, R.id.tv_math_letter_x, R.id.tv_math_letter_y, R.id.tv_math_letter_z};
    // Each private label array must match its ID array in length and order: every getter loops to
    // the label array's length and reads the ID array with the same counter, so a shorter ID array
    // throws ArrayIndexOutOfBoundsException and a reordered one puts text on the wrong key.
    private final int[] numberLabelResIds = {R.string.keyboard_number_one, R.string.keyboard_number_two, R.string.keyboard_number_three, R.string.keyboard_number_four, R.string.keyboard_number_five, R.string.keyboard_number_sex, R.string.keyboard_number_seven, R.string.keyboard_number_eight, R.string.keyboard_number_nine, R.string.keyboard_number_zero, R.string.keyboard_sign_addition, R.string.keyboard_sign_subtraction, R.string.keyboard_sign_decimal_point};
    private final int[] comparisonLabelResIds = {R.string.keyboard_sign_more, R.string.keyboard_sign_less, R.string.keyboard_sign_equal};
    private final int[] arithmeticLabelResIds = {R.string.keyboard_sign_addition, R.string.keyboard_sign_subtraction, R.string.keyboard_sign_multiplication, R.string.keyboard_sign_division};
    // Position six holds keyboard_edit_maohao, matching the colon ID at the same position in
    // punctuationIds.
    private final int[] punctuationLabelResIds = {R.string.keyboard_sign_comma, R.string.keyboard_sign_next_single, R.string.keyboard_sign_period, R.string.keyboard_sign_question, R.string.keyboard_sign_sigh, R.string.keyboard_sign_subtraction, R.string.keyboard_edit_maohao};
    private final int[] fullSignLabelResIds = {R.string.keyboard_sign_comma, R.string.keyboard_sign_next_single, R.string.keyboard_sign_period, R.string.keyboard_sign_question, R.string.keyboard_edit_maohao, R.string.keyboard_sign_semicolon, R.string.keyboard_sign_sigh, R.string.keyboard_sign_subtraction, R.string.keyboard_sign_ver_single_english, R.string.keyboard_sign_point_chinese, R.string.keyboard_sign_less, R.string.keyboard_sign_more, R.string.keyboard_sign_left_bracket, R.string.keyboard_sign_right_bracket, R.string.keyboard_sing_left_line, R.string.keyboard_sing_right_line, R.string.keyboard_a, R.string.keyboard_dollar, R.string.keyboard_edit_percentage, R.string.keyboard_and, R.string.keyboard_small_bottom_line};
    private final int[] toneLabelResIds = {R.string.keyboard_tone_ā, R.string.keyboard_tone_á, R.string.keyboard_tone_ă, R.string.keyboard_tone_à, R.string.keyboard_tone_ō, R.string.keyboard_tone_ó, R.string.keyboard_tone_ǒ, R.string.keyboard_tone_ò, R.string.keyboard_tone_ē, R.string.keyboard_tone_é, R.string.keyboard_tone_ě, R.string.keyboard_tone_è, R.string.keyboard_tone_ī, R.string.keyboard_tone_í, R.string.keyboard_tone_ĭ, R.string.keyboard_tone_ì, R.string.keyboard_tone_ū, R.string.keyboard_tone_ú, R.string.keyboard_tone_ǔ, R.string.keyboard_tone_ù, R.string.keyboard_tone_ǖ, R.string.keyboard_tone_ǘ, R.string.keyboard_tone_ǚ, R.string.keyboard_tone_ǜ};
    // Comma through semicolon use the _chinese string variants, so those shared keys show
    // different text here than in getFullSignLabels.
    private final int[] chinesePunctLabelResIds = {R.string.keyboard_sign_comma_chinese, R.string.keyboard_sign_period_chinese, R.string.keyboard_sign_question_chinese, R.string.keyboard_sign_sigh_chinese, R.string.keyboard_sign_collon_chinese, R.string.keyboard_sign_semicolon_chinese, R.string.keyboard_sign_decimal_point, R.string.keyboard_sign_apostrophe, R.string.keyboard_sign_last_quotes, R.string.keyboard_sign_next_quotes, R.string.keyboard_sign_last_single, R.string.keyboard_sign_next_single, R.string.keyboard_sign_left_book_name, R.string.keyboard_sign_right_book_name, R.string.keyboard_sign_left_bracket_chinese, R.string.keyboard_sign_right_bracket_chinese, R.string.keyboard_sign_horizontal_line, R.string.keyboard_sign_dayton};
    private final int[] chinesePunctSubsetLabelResIds = {R.string.keyboard_sign_comma_chinese, R.string.keyboard_sign_period_chinese, R.string.keyboard_sign_question_chinese, R.string.keyboard_sign_sigh_chinese, R.string.keyboard_sign_collon_chinese, R.string.keyboard_sign_semicolon_chinese};
    private final int[] numberWithPiLabelResIds = {R.string.keyboard_number_one, R.string.keyboard_number_two, R.string.keyboard_number_three, R.string.keyboard_number_four, R.string.keyboard_number_five, R.string.keyboard_number_sex, R.string.keyboard_number_seven, R.string.keyboard_number_eight, R.string.keyboard_number_nine, R.string.keyboard_number_zero, R.string.keyboard_sign_decimal_point, R.string.keyboard_sign_pai};
    private final int[] operatorLabelResIds = {R.string.keyboard_sign_addition, R.string.keyboard_sign_subtraction, R.string.keyboard_sign_multiplication, R.string.keyboard_sign_division, R.string.keyboard_sign_equal, R.string.keyboard_sign_more, R.string.keyboard_sign_less, R.string.keyboard_sign_more_equal, R.string.keyboard_sign_less_equal, R.string.keyboard_sign_percentage};
    private final int[] mathSymbolLabelResIds = {R.string.keyboard_sign_addition, R.string.keyboard_sign_subtraction, R.string.keyboard_sign_multiplication, R.string.keyboard_sign_division, R.string.keyboard_sign_more, R.string.keyboard_sign_less, R.string.keyboard_sign_equal, R.string.keyboard_sign_approximate, R.string.keyboard_sign_more_equal, R.string.keyboard_sign_less_equal, R.string.keyboard_sign_decimal_point, R.string.keyboard_edit_maohao, R.string.keyboard_sign_left_bracket, R.string.keyboard_sign_right_bracket, R.string.keyboard_sign_percentage, R.string.keyboard_sign_pai, R.string.keyboard_sing_left_center_bracket, R.string.keyboard_sign_right_center_bracket, R.string.keyboard_sign_thousand, R.string.keyboard_edit_ellipsis_math, R.string.keyboard_sign_left_brace, R.string.keyboard_sign_right_brace, R.string.keyboard_sign_no_equal};
    private final int[] unitLabelResIds = {R.string.keyboard_unit_mm, R.string.keyboard_unit_cm, R.string.keyboard_unit_dm, R.string.keyboard_unit_m, R.string.keyboard_unit_km, R.string.keyboard_unit_mg, R.string.keyboard_unit_g, R.string.keyboard_unit_kg, R.string.keyboard_unit_s, R.string.keyboard_unit_min, R.string.keyboard_unit_h, R.string.keyboard_unit_mm2, R.string.keyboard_unit_cm2, R.string.keyboard_unit_dm2, R.string.keyboard_unit_m2, R.string.keyboard_unit_km2, R.string.keyboard_unit_mm3, R.string.keyboard_unit_cm3, R.string.keyboard_unit_dm3, R.string.keyboard_unit_m3, R.string.keyboard_unit_km3, R.string.keyboard_unit_centigrade};
    private final int[] cornerLabelResIds = {R.string.keyboard_corner_zero_power, R.string.keyboard_corner_two_power, R.string.keyboard_corner_three_power, R.string.keyboard_corner_corner, R.string.keyboard_corner_vertical, R.string.keyboard_corner_resemble, R.string.keyboard_corner_congruent, R.string.keyboard_corner_triangle, R.string.keyboard_corner_prallel, R.string.keyboard_corner_because, R.string.keyboard_corner_so};
    private final int[] capitalLetterLabelResIds = {R.string.keyboard_sign_capital_a, R.string.keyboard_sign_capital_b, R.string.keyboard_sign_capital_c, R.string.keyboard_sign_capital_d, R.string.keyboard_sign_capital_e, R.string.keyboard_sign_capital_f, R.string.keyboard_sign_capital_g, R.string.keyboard_sign_capital_h, R.string.keyboard_sign_capital_i, R.string.keyboard_sign_capital_j, R.string.keyboard_sign_capital_k, R.string.keyboard_sign_capital_l, R.string.keyboard_sign_capital_m, R.string.keyboard_sign_capital_n, R.string.keyboard_sign_capital_o, R.string.keyboard_sign_capital_p, R.string.keyboard_sign_capital_q, R.string.keyboard_sign_capital_r, R.string.keyboard_sign_capital_s, R.string.keyboard_sign_capital_t, R.string.keyboard_sign_capital_u, R.string.keyboard_sign_capital_v, R.string.keyboard_sign_capital_w, R.string.keyboard_sign_capital_x, R.string.keyboard_sign_capital_y, R.string.keyboard_sign_capital_z};
    private final int[] lowercaseLetterLabelResIds = {R.string.keyboard_sign_a, R.string.keyboard_sign_b, R.string.keyboard_sign_c, R.string.keyboard_sign_d, R.string.keyboard_sign_e, R.string.keyboard_sign_f, R.string.keyboard_sign_g, R.string.keyboard_sign_h, R.string.keyboard_sign_i, R.string.keyboard_sign_j, R.string.keyboard_sign_k, R.string.keyboard_sign_l, R.string.keyboard_sign_m, R.string.keyboard_sign_n, R.string.keyboard_sign_o, R.string.keyboard_sign_p, R.string.keyboard_sign_q, R.string.keyboard_sign_r, R.string.keyboard_sign_s, R.string.keyboard_sign_t, R.string.keyboard_sign_u, R.string.keyboard_sign_v, R.string.keyboard_sign_w, R.string.keyboard_sign_x, R.string.keyboard_sign_y, R.string.keyboard_sign_z};
    // Same as lowercaseLetterLabelResIds except at index 21, where keyboard_tone_yu replaces
    // keyboard_sign_v, so lowercaseLetterIds[21] gets that string in getLetterAndToneLabels.
    private final int[] lowercaseWithYuLabelResIds = {R.string.keyboard_sign_a, R.string.keyboard_sign_b, R.string.keyboard_sign_c, R.string.keyboard_sign_d, R.string.keyboard_sign_e, R.string.keyboard_sign_f, R.string.keyboard_sign_g, R.string.keyboard_sign_h, R.string.keyboard_sign_i, R.string.keyboard_sign_j, R.string.keyboard_sign_k, R.string.keyboard_sign_l, R.string.keyboard_sign_m, R.string.keyboard_sign_n, R.string.keyboard_sign_o, R.string.keyboard_sign_p, R.string.keyboard_sign_q, R.string.keyboard_sign_r, R.string.keyboard_sign_s, R.string.keyboard_sign_t, R.string.keyboard_sign_u, R.string.keyboard_tone_yu, R.string.keyboard_sign_w, R.string.keyboard_sign_x, R.string.keyboard_sign_y, R.string.keyboard_sign_z};
    // Holds the map from the most recent getter call; each getter assigns a new HashMap instead of
    // clearing this one, so a map returned earlier is not changed by later calls.
    private Map<Integer, String> keyLabels;

    // Returns the shared instance, creating it on the first call; later calls ignore their context
    // argument. The outer null check avoids taking the lock once the instance exists, and the
    // inner check under the class lock stops two threads that both saw null from each building
    // one.
    public static KeyBoardManger getInstance(Context context) {
        if (instance == null) {
            synchronized (KeyBoardManger.class) {
                if (instance == null) {
                    // The Context passed on this first call is the one every later label lookup
                    // uses.
                    instance = new KeyBoardManger(context);
                }
            }
        }
        return instance;
    }

    // Private so that getInstance is the only way to get an instance; it only keeps the Context,
    // and strings are read later on each getter call.
    private KeyBoardManger(Context context) {
        this.context = context;

    }

    // Numeric layout: 12 digit, point and pi labels plus 10 operator labels, giving 22 entries
    // since the two ID arrays share no value.
    public Map<Integer, String> getNumberKeyLabels() {
        // A new map on every call, kept in keyLabels and returned.
        keyLabels = new HashMap<>();
        for (int i = 0; i < numberWithPiLabelResIds.length; i++) {
            // Strings are looked up again on each call, with no caching between calls.
            keyLabels.put(numberWithPiIds[i], context.getResources().getString(numberWithPiLabelResIds[i]));
        }
        for (int j = 0; j < operatorLabelResIds.length; j++) {
            keyLabels.put(operatorIds[j], context.getResources().getString(operatorLabelResIds[j]));
        }
        // The caller gets the same object now held in keyLabels; changes made to it show there
        // until the next getter replaces the field.
        return keyLabels;
    }

    // Letter layout of 26 capital plus 26 lowercase keys, 52 entries, where lowercase v gets its
    // ordinary letter string.
    public Map<Integer, String> getLetterLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < capitalLetterLabelResIds.length; i++) {
            keyLabels.put(capitalLetterIds[i], context.getResources().getString(capitalLetterLabelResIds[i]));
        }
        for (int j = 0; j < lowercaseLetterLabelResIds.length; j++) {
            keyLabels.put(lowercaseLetterIds[j], context.getResources().getString(lowercaseLetterLabelResIds[j]));
        }
        return keyLabels;
    }

    // Math layout joining the symbol, unit and corner sets: 23 + 22 + 11 = 56 entries, with no ID
    // shared between the three arrays.
    public Map<Integer, String> getMathSymbolLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < mathSymbolLabelResIds.length; i++) {
            keyLabels.put(mathSymbolIds[i], context.getResources().getString(mathSymbolLabelResIds[i]));
        }
        for (int i = 0; i < unitLabelResIds.length; i++) {
            keyLabels.put(unitIds[i], context.getResources().getString(unitLabelResIds[i]));
        }
        for (int j = 0; j < cornerLabelResIds.length; j++) {
            keyLabels.put(cornerSymbolIds[j], context.getResources().getString(cornerLabelResIds[j]));
        }
        return keyLabels;
    }

    // Letters, tone vowels and six Chinese punctuation keys: 26 + 26 + 24 + 6 = 82 entries, none
    // overwritten.
    public Map<Integer, String> getLetterAndToneLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < capitalLetterLabelResIds.length; i++) {
            keyLabels.put(capitalLetterIds[i], context.getResources().getString(capitalLetterLabelResIds[i]));
        }
        // Uses lowercaseWithYuLabelResIds, so the v key at index 21 gets the keyboard_tone_yu
        // string instead of its letter.
        for (int j = 0; j < lowercaseWithYuLabelResIds.length; j++) {
            keyLabels.put(lowercaseLetterIds[j], context.getResources().getString(lowercaseWithYuLabelResIds[j]));
        }
        for (int i = 0; i < toneLabelResIds.length; i++) {
            keyLabels.put(toneVowelIds[i], context.getResources().getString(toneLabelResIds[i]));
        }
        // These six keys get the same _chinese strings they get in getToneAndChinesePunctLabels,
        // not the plain ones from getFullSignLabels.
        for (int i = 0; i < chinesePunctSubsetLabelResIds.length; i++) {
            keyLabels.put(chinesePunctSubsetIds[i], context.getResources().getString(chinesePunctSubsetLabelResIds[i]));
        }
        return keyLabels;
    }

    // Tone vowels plus the full Chinese punctuation set, 24 + 18 = 42 entries; the two ID arrays
    // share no value.
    public Map<Integer, String> getToneAndChinesePunctLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < toneLabelResIds.length; i++) {
            keyLabels.put(toneVowelIds[i], context.getResources().getString(toneLabelResIds[i]));
        }
        for (int i = 0; i < chinesePunctLabelResIds.length; i++) {
            keyLabels.put(chinesePunctIds[i], context.getResources().getString(chinesePunctLabelResIds[i]));
        }
        return keyLabels;
    }

    // Letters plus seven punctuation keys, 26 + 26 + 7 = 59 entries; the comma, period and colon
    // keys get plain strings here, unlike in getLetterAndToneLabels.
    public Map<Integer, String> getLetterAndPunctuationLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < capitalLetterLabelResIds.length; i++) {
            keyLabels.put(capitalLetterIds[i], context.getResources().getString(capitalLetterLabelResIds[i]));
        }
        for (int j = 0; j < lowercaseLetterLabelResIds.length; j++) {
            keyLabels.put(lowercaseLetterIds[j], context.getResources().getString(lowercaseLetterLabelResIds[j]));
        }
        for (int i = 0; i < punctuationLabelResIds.length; i++) {
            keyLabels.put(punctuationIds[i], context.getResources().getString(punctuationLabelResIds[i]));
        }
        return keyLabels;
    }

    // Single-set layout of 21 sign keys, each paired with the string at the same index of
    // fullSignLabelResIds.
    public Map<Integer, String> getFullSignLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < fullSignLabelResIds.length; i++) {
            keyLabels.put(fullSignIds[i], context.getResources().getString(fullSignLabelResIds[i]));
        }
        return keyLabels;
    }

    // Number pad, comparison and arithmetic keys: 13 + 3 + 4 puts give 18 entries, because the
    // addition and subtraction IDs appear in numberPadIds and again in arithmeticIds.
    public Map<Integer, String> getBasicKeyLabels() {
        keyLabels = new HashMap<>();
        for (int i = 0; i < numberLabelResIds.length; i++) {
            keyLabels.put(numberPadIds[i], context.getResources().getString(numberLabelResIds[i]));
        }
        for (int i = 0; i < comparisonLabelResIds.length; i++) {
            keyLabels.put(comparisonIds[i], context.getResources().getString(comparisonLabelResIds[i]));
        }
        // Overwrites the addition and subtraction keys set by the first loop; both pairings use
        // the same string resources, so the final text does not depend on loop order.
        for (int i = 0; i < arithmeticLabelResIds.length; i++) {
            keyLabels.put(arithmeticIds[i], context.getResources().getString(arithmeticLabelResIds[i]));
        }
        return keyLabels;
    }
}
