/*
 * Hosts the default number-and-operator keyboard and swaps one container between it, the symbol
 * and unit child keyboard, and the English keyboard. The default page is inflated once, while the
 * child and English views are created on first use and then reused. Each switch clears the
 * container, adds a single view, and gives that view the current keyBoardListener and a fresh
 * navigation callback. As a result, the most recent switch decides where that view's back button
 * leads.
 */
package com.fennorix.psdapp.student.keyboardwidget.keyboard.commonkeyboard;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.ChildClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.CommonClickListener;
import com.fennorix.psdapp.student.keyboardwidget.interfaces.KeyBoardListener;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.BaseKeyBoardView;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardManger;
import com.fennorix.psdapp.student.keyboardwidget.keyboardmanger.KeyBoardType;

import java.util.Map;

public class HostKeyBoardView extends BaseKeyBoardView implements View.OnClickListener {

    /**
     * Created on first use and kept for later switches.
     */
    private CommonChildKeyBoardView childKeyBoardView;

    private CommonEnglishKeyBoardView englishKeyBoardView;

    protected Map<Integer, String> keyBoardMap;

    /**
     * Holds exactly one keyboard view at a time, because every switch clears it before adding.
     */
    private FrameLayout containerLayout;

    /**
     * Kept so back navigation can re-add the same default page instead of inflating a new one.
     */
    private View defaultView;


    public HostKeyBoardView(Context context) {
        this(context, null);
    }

    public HostKeyBoardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        keyBoardMap = KeyBoardManger.getInstance(context).getNumberKeyLabels();
        setKeyBoardMap(keyBoardMap);
        initViews();
        bindKeyClicks();
    }

    private void initViews() {
        View root = LayoutInflater.from(context).inflate(R.layout.common_default_key_board_view, this, false);
        addView(root);
        // Looked up on this after addView, so the shell must already be attached when this runs.
        containerLayout = findViewById(R.id.rl_container);
        defaultView = inflate(context, R.layout.default_key_board_view, null);
        containerLayout.addView(defaultView);
        bindViews();
    }

    private void bindViews() {
        RelativeLayout mathSymbol = defaultView.findViewById(R.id.rl_to_symbol);
        ImageView gradesIcon = defaultView.findViewById(R.id.iv_keyboard_grades);
        ImageView mathUnitIcon = defaultView.findViewById(R.id.iv_keyboard_math_unit);
        TextView abc = defaultView.findViewById(R.id.tv_key_board_abc);
        mathSymbol.setOnClickListener(this);
        gradesIcon.setOnClickListener(this);
        mathUnitIcon.setOnClickListener(this);
        abc.setOnClickListener(this);
    }


    /**
     * 键盘切换，始终只显示一种
     */
    private void switchToChild(KeyBoardType keyBoardType, boolean hostKeyBoard, boolean showEnglish) {
        // There are two call paths: the host's buttons pass (true, false), and the English
        // keyboard's symbol button passes (false, true). Back returns to lowercase English only in
        // the second case. For example, English, then symbols, then back lands on SMALL_ENGLISH,
        // while default, then units, then back restores defaultView.
        try {
            if (childKeyBoardView == null)
                childKeyBoardView = new CommonChildKeyBoardView(context);
            // Clearing first detaches the previously shown view, which matters because re-adding a
            // view that still has a parent throws IllegalStateException.
            containerLayout.removeAllViews();
            setBaseHostKeyBoard(hostKeyBoard);
            childKeyBoardView.setHostKeyBoard(hostKeyBoard);
            childKeyBoardView.switchKeyBoard(keyBoardType);
            containerLayout.addView(childKeyBoardView);
            // Set again on every switch, so a listener supplied later through
            // setCommonChildListener also reaches the child.
            childKeyBoardView.setKeyBoardListener(keyBoardListener);
            // Each call installs a new callback that captures this call's showEnglish and replaces
            // the one from any earlier switch.
            childKeyBoardView.setChildClickListener(new ChildClickListener() {
                @Override
                public void onChildBack(boolean isHostBoard) {
                    containerLayout.removeAllViews();
                    if (!isHostBoard && showEnglish) {
                        switchToEnglish(KeyBoardType.SMALL_ENGLISH);
                    } else
                        containerLayout.addView(defaultView);
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    /**
     * 切换到英文键盘
     */
    private void switchToEnglish(KeyBoardType keyBoardType) {
        // Both callers pass SMALL_ENGLISH, so this keyboard always opens on its lowercase page.
        try {
            if (englishKeyBoardView == null)
                englishKeyBoardView = new CommonEnglishKeyBoardView(context);
            containerLayout.removeAllViews();
            englishKeyBoardView.switchKeyBoard(keyBoardType);
            containerLayout.addView(englishKeyBoardView);
            englishKeyBoardView.setKeyBoardListener(keyBoardListener);
            englishKeyBoardView.setCommonClickListener(new CommonClickListener() {
                @Override
                public void onPrimaryClick() {
                    containerLayout.removeAllViews();
                    containerLayout.addView(defaultView);
                }

                @Override
                public void onSecondaryClick() {
                    // The false and true flags mark the child as opened from English, so its back
                    // button returns to the English keyboard.
                    switchToChild(KeyBoardType.COMMON_SYMBOL, false, true);
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    private void bindKeyClicks() {
        // Every id in both arrays must exist in defaultView, or construction throws.
        for (int keyId : KeyBoardManger.numberWithPiIds) {
            defaultView.findViewById(keyId).setOnClickListener(keyClickListener);
        }

        for (int keyId : KeyBoardManger.operatorIds) {
            defaultView.findViewById(keyId).setOnClickListener(keyClickListener);
        }

        //删除键绑定
        setDeleteViewClickListener(defaultView);
    }


    /**
     * 键盘切换通知
     */
    public void setCommonChildListener(KeyBoardListener listener) {
        // Writes the inherited field, which key clicks here use and which is handed to each child
        // on its next switch.
        keyBoardListener = listener;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_to_symbol:
                switchToChild(KeyBoardType.COMMON_SYMBOL, true, false);
                break;

            case R.id.iv_keyboard_math_unit:
                switchToChild(KeyBoardType.COMMON_NUMBER_UNIT, true, false);
                break;

            case R.id.tv_key_board_abc:
                switchToEnglish(KeyBoardType.SMALL_ENGLISH);
                break;
            case R.id.iv_keyboard_grades:  // 关闭键盘
                keyBoardListener.onClose();
                break;
        }
    }


}
