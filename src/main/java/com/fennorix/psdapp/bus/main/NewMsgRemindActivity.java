/*
 * A message settings screen that shows two switches, vibration and sound, stored as ints under
 * IS_SHOCK and IS_VOICE in the "newpresf" preferences through ABPrefsUtil. It also has two rows
 * that, after a confirm dialog, delete every stored ChatSession or every ChatMessage. A stored 0
 * is shown with handle_on and a 1 with handle_off, and each click writes the opposite value and
 * commits it.
 */
package com.fennorix.psdapp.bus.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import com.fennorix.android.util.ABPrefsUtil;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.dialog.ConfirmDailog;
import com.fennorix.psdapp.entity.ChatMessage;
import com.fennorix.psdapp.entity.ChatSession;
import com.fennorix.psdapp.service.BanhaiActivity;

import org.litepal.crud.DataSupport;

public class NewMsgRemindActivity extends BanhaiActivity implements View.OnClickListener{
	private SharedPreferences prefs;
	/**
	 * Preference keys for the two switches; the stored value is 0 or 1.
	 */
	public static final String IS_SHOCK="2001";
	public static final String IS_VOICE="2002";
	private Button btn_sett_shock,btn_sett_voice;
	private int is_shock,is_voice;
	private ABPrefsUtil util;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmsg_remind);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		initview();
	}
	private void initview(){
		setText(R.id.tv_com_title, "消息设置");
		setOnClickListener(R.id.lin_clean_list, this);
		setOnClickListener(R.id.lin_clean_record, this);
		btn_sett_voice=(Button)findViewById(R.id.btn_sett_voice);
		btn_sett_shock=(Button)findViewById(R.id.btn_sett_shock);
		btn_sett_shock.setOnClickListener(this);
		btn_sett_voice.setOnClickListener(this);
		
		getApplicationContext();
		// ABPrefsUtil must be initialised with this file name before getInstance, or util would
		// not point at "newpresf".
		ABPrefsUtil.init(this,"newpresf",0);
		util=ABPrefsUtil.getInstance();
		// A missing key reads as 0, so on first use both switches show as on.
		is_shock=util.getInt(IS_SHOCK, 0);
		is_voice=util.getInt(IS_VOICE, 0);
		
		if(is_shock==0){
			btn_sett_shock.setBackground(getResources().getDrawable(R.drawable.handle_on));
		}else{
			btn_sett_shock.setBackground(getResources().getDrawable(R.drawable.handle_off));
		}
		if(is_voice==0){
			btn_sett_voice.setBackground(getResources().getDrawable(R.drawable.handle_on));
		}else{
			btn_sett_voice.setBackground(getResources().getDrawable(R.drawable.handle_off));
		}
		
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sett_voice:  //声音
			// The stored value is read again rather than trusting the field, so the flip always
			// follows what was last committed.
			is_voice=util.getInt(IS_VOICE, 0);
			if(is_voice==0){
				util.putInt(IS_VOICE, 1 ).commit();
				btn_sett_voice.setBackground(getResources().getDrawable(R.drawable.handle_off));
				
			}else{
				util.putInt(IS_VOICE, 0).commit();
				btn_sett_voice.setBackground(getResources().getDrawable(R.drawable.handle_on));
				
			}
			break;
		case R.id.btn_sett_shock:	//震动
			is_shock=util.getInt(IS_SHOCK, 0);
			if(is_shock==0){
				util.putInt(IS_SHOCK, 1 ).commit();
				btn_sett_shock.setBackground(getResources().getDrawable(R.drawable.handle_off));
				
			}else{
				util.putInt(IS_SHOCK, 0).commit();
				btn_sett_shock.setBackground(getResources().getDrawable(R.drawable.handle_on));
				
			}
			break;
		case R.id.lin_clean_list:	//清空消息列表
			ConfirmDailog.getInstance("提示", "确定要清空所有消息列表吗?", new ConfirmDailog.OnConfirmListener(){
				@Override
				public void onConfirm() {
					//清空
					DataSupport.deleteAll(ChatSession.class, "");
					showToastMessage("已清空");
				}

				@Override
				public void onCancle() {
					
				}
			}).show(getFragmentManager(), "");
			break;
		case R.id.lin_clean_record:	//清空聊天记录
			ConfirmDailog.getInstance("提示", "确定要清空所有聊天记录吗?", new ConfirmDailog.OnConfirmListener(){
				@Override
				public void onConfirm() {
					//清空
					DataSupport.deleteAll(ChatMessage.class, "");
					showToastMessage("已清空");
				}

				@Override
				public void onCancle() {
					
				}
			}).show(getFragmentManager(), "");
			break;
		default:
			break;
		}
	}
}
