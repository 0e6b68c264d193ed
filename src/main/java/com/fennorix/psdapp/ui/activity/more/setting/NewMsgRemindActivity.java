/*
 * Settings screen for new-message alerts. It shows two on/off switches whose states live in a
 * PrefsHelper store, offers confirmed wipes of the locally stored chat sessions and chat messages,
 * and keeps a debug entry disabled until it is unlocked. initView must run before any onClick,
 * because it initialises the PrefsHelper singleton and reads the saved switch states that pick
 * each button's drawable. Each switch click rereads its stored int instead of trusting the field,
 * flips it between 0 and 1, commits it and swaps the drawable to match. The debug switch button is
 * enabled when the application's debug flag is set, or after ten taps on the debug button.
 */
package com.fennorix.psdapp.ui.activity.more.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.fennorix.android.util.PrefsHelper;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.ui.activity.common.DebugTypeActivity;
import com.fennorix.psdapp.ui.activity.common.base.BaseActivity;
import com.fennorix.psdapp.ui.view.common.dialog.ConfirmDailog;

import org.litepal.crud.DataSupport;

/**
 * <p>
 * 更多==》设置
 */
public class NewMsgRemindActivity extends BaseActivity implements
        View.OnClickListener {
    private Button voiceButton, shockButton;
    private SharedPreferences preferences;
    private PrefsHelper prefsHelper;
    /**
     * Stored switch values: 0 shows handle_on and 1 shows handle_off. An absent key reads as 0, so
     * both switches start in the on state.
     */
    private int shockState, voiceState;
    /**
     * Counts taps on the debug button. When it reaches 10 while debugging is off, it is reset to
     * 0.
     */
    private int debugTapCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmsg_remind);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        initView();
    }

    private void initView() {
        setTextById(R.id.tv_com_title, "消息设置");
        bindClickListener(R.id.lin_clean_list, this);
        bindClickListener(R.id.lin_clean_record, this);
        voiceButton = (Button) findViewById(R.id.btn_sett_voice);
        shockButton = (Button) findViewById(R.id.btn_sett_shock);
        shockButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        getApplicationContext();
        // The singleton is initialised with this store name before getInstance. That way the reads
        // below and the writes in onClick all target the same store.
        PrefsHelper.init(this, "newpresf", 0);
        prefsHelper = PrefsHelper.getInstance();
        // Key "2001" holds the shock switch and key "2002" holds the voice switch. onClick uses
        // the same keys.
        shockState = prefsHelper.getInt("2001", 0);
        voiceState = prefsHelper.getInt("2002", 0);
        if (shockState == 0) {
            shockButton.setBackgroundResource(R.drawable.handle_on);
        } else {
            shockButton.setBackgroundResource(R.drawable.handle_off);
        }

        if (voiceState == 0) {
            voiceButton.setBackgroundResource(R.drawable.handle_on);
        } else {
            voiceButton.setBackgroundResource(R.drawable.handle_off);
        }

        bindClickListener(R.id.btn_debug, this);
        bindClickListener(R.id.btn_debug_switch, this);
        // The debug switch follows the application's debug flag each time the screen opens. A
        // switch unlocked by tapping is not remembered here, so it starts disabled again on the
        // next visit unless the flag was set.
        if (PsdApplication.getInstance().isDebugEnabled()) {
            findViewById(R.id.btn_debug_switch).setEnabled(true);
        } else {
            findViewById(R.id.btn_debug_switch).setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sett_voice:
                // Rereads the stored value so the toggle follows the persisted state. For example,
                // stored 0 becomes 1 and the button shows handle_off; stored 1 becomes 0 and it
                // shows handle_on.
                voiceState = prefsHelper.getInt("2002", 0);
                if (voiceState == 0) {
                    prefsHelper.putInt("2002", 1).commit();
                    voiceButton.setBackgroundResource(R.drawable.handle_off);
                } else {
                    prefsHelper.putInt("2002", 0).commit();
                    voiceButton.setBackgroundResource(R.drawable.handle_on);
                }

                break;
            case R.id.btn_sett_shock:
                shockState = prefsHelper.getInt("2001", 0);
                if (shockState == 0) {
                    prefsHelper.putInt("2001", 1).commit();
                    shockButton.setBackgroundResource(R.drawable.handle_off);
                } else {
                    prefsHelper.putInt("2001", 0).commit();
                    shockButton.setBackgroundResource(R.drawable.handle_on);
                }

                break;
            case R.id.lin_clean_list:
                ConfirmDailog.newInstance("提示", "确定要清空所有消息列表吗?",
                        new ConfirmDailog.ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                // Runs only after the user confirms the dialog. It calls LitePal's
                                // deleteAll for the ChatSession table and then reports success;
                                // cancelling does nothing.
                                DataSupport.deleteAll(ChatSession.class, "");
                                showMessage("已清空");
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "");
                break;
            case R.id.lin_clean_record:
                ConfirmDailog.newInstance("提示", "确定要清空所有聊天记录吗?",
                        new ConfirmDailog.ConfirmCallback() {

                            @Override
                            public void onConfirm() {
                                // Same confirm-then-delete flow as the session list, here applied
                                // to the ChatMessage table.
                                DataSupport.deleteAll(ChatMessage.class, "");
                                showMessage("已清空");
                            }

                            @Override
                            public void onCancel() {
                            }
                        }).show(getFragmentManager(), "");
                break;
            case R.id.btn_debug:
                Boolean debugOpen = PsdApplication.getInstance().isDebugEnabled();
                // The counter rises on every tap, including taps made while debugging is on. Only
                // a tap that brings it to exactly 10 while debugging is off unlocks the switch and
                // restarts the count.
                debugTapCount++;
                if (debugOpen) {
                    showMessage("bugtags已经处于打开状态");
                } else {
                    if (debugTapCount == 10) {
                        debugTapCount = 0;
                        findViewById(R.id.btn_debug_switch).setEnabled(true);
                    }
                }
                break;
            case R.id.btn_debug_switch:
                // Turns the application's debug flag on before opening DebugTypeActivity. Nothing
                // on this screen turns it off again.
                PsdApplication.getInstance().setDebugEnabled(true);
                startActivityByClass(DebugTypeActivity.class);
                break;
        }

    }

}
