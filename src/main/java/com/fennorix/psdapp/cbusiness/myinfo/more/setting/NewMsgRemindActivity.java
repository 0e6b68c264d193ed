/*
 * Shows the message settings screen, where two toggle buttons flip a vibration flag and a sound
 * flag stored as ints in a named preferences store. Two rows clear the stored chat sessions or the
 * stored chat messages, but only after a confirmation dialog. initViews opens the store once,
 * reads both flags and paints each button. onClick rereads the stored flag before flipping it, so
 * the saved value decides the new state rather than the cached field. A counter of taps on the
 * debug button can enable a second button, which turns debug mode on in the application and opens
 * the debug type screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.fennorix.android.util.ABPrefsUtil;
import com.fennorix.psdapp.PsdApplication;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.debug.DebugTypeActivity;
import com.fennorix.psdapp.cbusiness.common.view.dialog.ConfirmDailog;

import org.litepal.crud.DataSupport;

public class NewMsgRemindActivity extends BaseActivity implements View.OnClickListener  {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newmsg_remind);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // initViews looks up views in the inflated layout, so it must run after setContentView.
        initViews();
    }

    private Button voiceButton;
    private Button shockButton; //震动
    private SharedPreferences prefs;
    private ABPrefsUtil prefsUtil;
    /**
     * Cached flag values for vibration and sound: 0 shows handle_on and any other value shows
     * handle_off. A missing key reads as 0, so both start in the on state.
     */
    private int shockState;
    private int voiceState;
    /**
     * ABPrefsUtil.init must run before getInstance, so that prefsUtil points at the "newpresf"
     * store that onClick also writes to.
     */
    private void initViews() {
        setTextById(R.id.tv_com_title, "消息设置");
        setClickListenerById(R.id.lin_clean_list, this);
        setClickListenerById(R.id.lin_clean_record, this);
        voiceButton = (Button) findViewById(R.id.btn_sett_voice);
        shockButton = (Button) findViewById(R.id.btn_sett_shock);
        shockButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        //获取消息推送设置
        ABPrefsUtil.init(this, "newpresf", getApplicationContext().MODE_PRIVATE);
        prefsUtil = ABPrefsUtil.getInstance();
        shockState = prefsUtil.getInt("2001", 0);
        voiceState = prefsUtil.getInt("2002", 0);
        if(shockState == 0){
            //震动，打开状态
            shockButton.setBackgroundResource(R.drawable.handle_on);
        }else{
            //震动 关闭状态
            shockButton.setBackgroundResource(R.drawable.handle_off);

        }
        if(voiceState == 0){
            //声音 打开状态
            voiceButton.setBackgroundResource(R.drawable.handle_on);
        }else{
            //声音 关闭状态
            voiceButton.setBackgroundResource(R.drawable.handle_off);
        }

        setClickListenerById(R.id.btn_debug, this);
        setClickListenerById(R.id.btn_debug_switch, this);

        // The switch button is enabled from the start only when debug mode is already on;
        // otherwise only the tap counter in onClick can enable it.
        if (PsdApplication.getInstance().isDebugEnabled()) {
            findViewById(R.id.btn_debug_switch).setEnabled(true);
        } else {
            findViewById(R.id.btn_debug_switch).setEnabled(false);
        }

    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId){
            case R.id.btn_sett_voice:
                // The flag alternates between 0 and 1, and commit saves it before the image
                // changes. For example, a stored 0 becomes 1 and the button then shows handle_off.
                voiceState = prefsUtil.getInt("2002", 0);
                if (voiceState == 0) {
                    prefsUtil.putInt("2002", 1).commit();
                    voiceButton.setBackgroundResource(R.drawable.handle_off);
                } else {
                    prefsUtil.putInt("2002", 0).commit();
                    voiceButton.setBackgroundResource(R.drawable.handle_on);
                }
                break;
            case R.id.btn_sett_shock:
                // Same flip as the sound flag, but on key "2001". The two flags are independent,
                // so toggling one never touches the other.
                shockState = prefsUtil.getInt("2001", 0);
                if (shockState == 0) {
                    prefsUtil.putInt("2001", 1).commit();
                    shockButton.setBackgroundResource(R.drawable.handle_off);
                } else {
                    prefsUtil.putInt("2001", 0).commit();
                    shockButton.setBackgroundResource(R.drawable.handle_on);
                }
                break;
            case R.id.lin_clean_list:
                // All ChatSession rows are deleted only in onConfirm; onCancel is empty, so
                // cancelling leaves them untouched.
                ConfirmDailog
                        .newInstance("提示", "确定要清空所有消息列表吗?",
                                new ConfirmDailog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        DataSupport.deleteAll(ChatSession.class, "");
                                        showToast2("已清空");
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).show(getFragmentManager(), "");
                break;
            case R.id.lin_clean_record:

                // Deletes ChatMessage rows rather than sessions, so clearing the records keeps the
                // session list and the reverse.
                ConfirmDailog
                        .newInstance("提示", "确定要清空所有聊天记录吗?",
                                new ConfirmDailog.OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        DataSupport.deleteAll(ChatMessage.class, "");
                                        showToast2("已清空");
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }).show(getFragmentManager(), "");
                break;
            case R.id.btn_debug:
                Boolean debugEnabled = PsdApplication.getInstance().isDebugEnabled();
                // The count grows on every tap, even while debug is already on. When debug is off,
                // the tenth tap enables the switch and restarts the count at 0.
                debugTapCount++;
                if (debugEnabled) {
                    showToast2("bugtags已经处于打开状态");
                } else {
                    if (debugTapCount == 10) {
                        debugTapCount = 0;
                        findViewById(R.id.btn_debug_switch).setEnabled(true);
                    }
                }
                break;
            case R.id.btn_debug_switch:
                // Debug mode is switched on before DebugTypeActivity opens.
                PsdApplication.getInstance().setDebugEnabled(true);
                startActivityByClass(DebugTypeActivity.class);
                break;
        }

    }

    /**
     * Taps on the debug button since the count last reset. It lives only as long as this activity
     * instance.
     */
    private int debugTapCount = 0;
}
