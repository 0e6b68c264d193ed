/*
 * Chinese child keyboard with a pinyin tone-vowel panel and a Chinese punctuation panel.
 * showPanelOnly keeps exactly one panel visible, and setViewSelected keeps the two tab buttons'
 * selected state in step with it. The host picks the panel through showPanel, and the tabs switch
 * it from inside. Keys go to the inherited keyClickListener with labels from keyMap3. The back
 * button reports to childClickListener so the host can return to letters.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.chinesekeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.util.Map;

/**
 *  中文输入子键盘，包含声母和韵母，中文符号键盘
 */

public class ChineseChildKeyBoardView extends BaseKeyBoardView implements View.OnClickListener{
    private ImageView pinYinButton, chineseSymbolButton;
    private LinearLayout pinYinLayout, chineseSymbolLayout;
    /**
     * Labels from getToneAndChinesePunctLabels, registered with the base class before the keys are
     * bound.
     */
    protected Map<Integer, String> keyMap3;

    public ChineseChildKeyBoardView(Context context) {
        this(context, null);
    }

    public ChineseChildKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        keyMap3 = KeyBoardManger.getInstance(context).getToneAndChinesePunctLabels();
        setKeyBoardMap(keyMap3);

        initView();
        // bindKeyClicks runs after initView because it searches inside pinYinLayout and
        // chineseSymbolLayout, which initView assigns.
        bindKeyClicks();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.chinese_child_key_board_view, this, false);
        addView(view);
        // bindViews only wires the buttons and the delete key on the whole root, so it does not
        // depend on the two layouts assigned after it.
        bindViews(view);
        pinYinLayout = (LinearLayout) view.findViewById(R.id.ll_pin_yin);   //  拼音布局
        chineseSymbolLayout = (LinearLayout) view.findViewById(R.id.ll_chinese_symbol); //  中文标点布局
    }

    private void bindViews(View view){
        pinYinButton = (ImageView) view.findViewById(R.id.iv_pinyin_symbol);    //  中文状态下，拼音
        chineseSymbolButton = (ImageView) view.findViewById(R.id.iv_chinese_symbol);    //  中文符号
        ImageView backButton = (ImageView) view.findViewById(R.id.iv_keyboard_back);

        pinYinButton.setOnClickListener(this);
        chineseSymbolButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        setDeleteViewClickListener(view);
    }

    /**
     * 显示中文键盘面板事件
     */
    public void showPanel(KeyBoardType keyBoardType){
        // Panel visibility and tab selection change together. For example, CHINESE_SYMBOL shows
        // chineseSymbolLayout, selects chineseSymbolButton and deselects pinYinButton. Any other
        // type changes nothing.
        switch (keyBoardType){
            case CHINESE_PIN_YIN:   //  拼音
                showPanelOnly(pinYinLayout);
                setViewSelected(KeyBoardType.CHINESE_PIN_YIN);
                break;
            case CHINESE_SYMBOL:    //  中文符号
                showPanelOnly(chineseSymbolLayout);
                setViewSelected(KeyBoardType.CHINESE_SYMBOL);
                break;
        }
    }

    /**
     * 绑定按键绑定监听事件
     */
    private void bindKeyClicks(){

        int[] pinYinIds = KeyBoardManger.toneVowelIds;
        for (int id : pinYinIds){
            // Tone-vowel ids are looked up only inside pinYinLayout, while the English child view
            // searches its whole hierarchy for the same array.
            pinYinLayout.findViewById(id).setOnClickListener(keyClickListener);
        }

        // This uses the full chinesePunctIds array, whereas the English child view binds
        // chinesePunctSubsetIds.
        int[] chineseSymbolIds = KeyBoardManger.chinesePunctIds;
        for (int id : chineseSymbolIds){
            chineseSymbolLayout.findViewById(id).setOnClickListener(keyClickListener);
        }
    }

    /**
     * 点击事件切换面板
     */
    private void showPanelOnly(View panelToBeShow) {
        // Both panels are hidden first, so only panelToBeShow remains visible.
        pinYinLayout.setVisibility(GONE);
        chineseSymbolLayout.setVisibility(GONE);

        panelToBeShow.setVisibility(VISIBLE);
    }

    //  状态切换
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_pinyin_symbol:     //  切换到拼音键盘
                showPanelOnly(pinYinLayout);
                setViewSelected(KeyBoardType.CHINESE_PIN_YIN);
                break;
            case R.id.iv_chinese_symbol:    //  切换到中文符号键盘
                showPanelOnly(chineseSymbolLayout);
                setViewSelected(KeyBoardType.CHINESE_SYMBOL);
                break;
            case R.id.iv_keyboard_back:     //  转换成字母键盘
                // The back key always reports true, and it does nothing until the host sets a
                // childClickListener.
                if (childClickListener != null){
                    childClickListener.onChildBack(true);
                }
                break;
        }
    }

    /**
     * 切换键盘背景
     */
    private void setViewSelected(KeyBoardType keyBoardType){
        // The selected flags let each button's background show which panel is active. Exactly one
        // of the two buttons is selected after either case runs.
        switch (keyBoardType){
            case CHINESE_PIN_YIN:   //  拼音键盘
                pinYinButton.setSelected(true);
                chineseSymbolButton.setSelected(false);
                break;
            case CHINESE_SYMBOL:    //  中文符号键盘
                chineseSymbolButton.setSelected(true);
                pinYinButton.setSelected(false);
                break;
        }
    }
}
