/*
 * Message tab that lists chat sessions. onResume asks SessionPresenter to load sessions and start
 * receiving chat messages, and onPause stops receiving. Results arrive in fillData, which fills a
 * SessionListAdapter. Each row shows the session name, a preview with emoticon codes drawn as
 * images, the time, an unread badge and an icon chosen by session type. Tapping a row clears and
 * saves its unread count. It then opens a screen chosen by session type and, for types 7 and 1, by
 * the user identity from Token.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.MainTabActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.messageBox.studentmessage.StduentMessageActivity;
import com.fennorix.psdapp.bus.messageBox.teachermessage.TeachetmessageActivity;
import com.fennorix.psdapp.bus.nep.AmoyclassActivity;
import com.fennorix.psdapp.busCoco.message.CocoMessageActivity;
import com.fennorix.psdapp.busFront.sys.SysInfoActivity;
import com.fennorix.psdapp.busFront.sys.SysInfoTeacherActivity;
import com.fennorix.psdapp.entity.ChatSession;
import com.fennorix.psdapp.manager.SystemStatusManager;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.util.ExpressionUtil;
import com.fennorix.psdapp.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 消息Activity
 */
@SuppressWarnings("deprecation")
public class SessionActivity extends MainTabActivity implements AdapterView.OnItemClickListener,
		ISimpleListView<ChatSession> {

	private CommonAdapter<ChatSession> adapter =null;
	private SessionPresenter presenter =null;
	private ListView listView =null;
	private EditText et_search =null;
	private ExpressionUtil expressionUtil; //编辑表情处理
	/**
	 * Matches codes such as "[e5]" or "[e12]": an opening bracket, the letter e, one or two
	 * digits, and a closing bracket.
	 */
	private Pattern EMOTION_URL = Pattern.compile("\\[[e][0-9]{1,2}+\\]"); //表情查找
	/**
	 * Side length in pixels of each emoticon image, read from DIMEN_40PX in initView.
	 */
	private int mWidth= 0; //自定义表情大小
	private ViewPager viewpager;
	private LinearLayout ll_points;
	private View viewTop;
	private Handler handler;
	private ArrayList<ImageView> imgs;
	private int prePointindex = 0;
	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTranslucentStatus();
		setContentView(R.layout.activity_session);
		initView();
	}

	private void initView() {
		adapter=new SessionListAdapter();
		presenter = new SessionPresenter(getApplicationContext(),this);
		listView=(ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		et_search=(EditText) findViewById(R.id.et_search);
		mWidth=(int) getResources().getDimension(R.dimen.DIMEN_40PX);
		expressionUtil = new ExpressionUtil(this);
		// This listener only hides the keyboard on Enter. It returns false, so the key event still
		// reaches the text field.
		findViewById(R.id.et_search).setOnKeyListener(new OnKeyListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter receiverFilter = new IntentFilter();
		receiverFilter.addAction("com.edu.action.broadcast.session");
		presenter.loadSession();
		// Receiving starts here and stops in onPause, so it runs only while this screen is in
		// front. Sessions are reloaded on every resume, which also shows counts cleared by a tap.
		presenter.startReceiverChatMessage();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.stopReceiverChatMessage();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The click position counts header rows too, so the header count is subtracted to
			// index the adapter's data.
			ChatSession chatSession=adapter.getData().get(position-listView.getHeaderViewsCount());
			// The unread count is cleared and saved before navigating, so the badge stays gone on
			// the next load.
			chatSession.setNewMsgNum(0);
			chatSession.save();
			Log.d("aaaa",Token.getUserIdentity()+"------");
			// Type 7 opens a message box chosen by identity: 1 opens the teacher screen, 0 or 3
			// the student screen, 8 the Coco screen. Any other identity opens nothing.
			if(chatSession.getSessionType()==7){//跳转消息盒子
				//跳转消息中心
				if(Token.getUserIdentity()==1) {
					Intent intent = new Intent(this, TeachetmessageActivity.class);
					startActivity(intent);
				}else if(Token.getUserIdentity()==0||Token.getUserIdentity()==3){
					Intent intent=new Intent(this,StduentMessageActivity.class);
					startActivity(intent);
				}
				else if(Token.getUserIdentity()==8){
					Intent intent = new Intent(this, CocoMessageActivity.class);
					 startActivity(intent);
				}
			}else if(chatSession.getSessionType()==1){ //系统消息
				if(Token.getUserIdentity()==1){
					Intent intent = new Intent(this, SysInfoTeacherActivity.class);
					startActivity(intent);
				}else if(Token.getUserIdentity()==0||Token.getUserIdentity()==3){
					Intent intent = new Intent(this, SysInfoActivity.class);
					startActivity(intent);
				}
			}else if(chatSession.getSessionType()==8){ //包班课程消息
				Intent intent=new Intent(this,AmoyclassActivity.class);
				intent.putExtra("isshowback",true);
				startActivity(intent);
			}else { //普通聊天界面
				Intent intent = new Intent(this, ChatActivity.class);
				intent.putExtra("sessionId", chatSession.getSessionId());
				intent.putExtra("sessionName", chatSession.getSessionName());
				intent.putExtra("sessionType", chatSession.getSessionType());
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void fillData(List<ChatSession> datas) {
		// For identity 8 the entry at index 1 is removed from the received list before display, so
		// the list must hold at least two entries here.
		if(Token.getIdentity().intValue()==8){
			datas.remove(1);
		}
		adapter.setData(datas);
	}

	private class OnKeyListener implements View.OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER)
				ABAppUtil.hideSoftInput(SessionActivity.this);
			return false;
		}
	}

	private class SessionListAdapter extends CommonAdapter<ChatSession>{

		private LoaderImage loaderImage =null;

		private SessionListAdapter(){
			// Starts with no data; rows use item_session until fillData sets a list.
			super(SessionActivity.this.getApplicationContext(), null, R.layout.item_session);
			loaderImage=new LoaderImage(SessionActivity.this.getApplicationContext(),180,180, LoaderImage.userHeadImageOptions);
		}

		@Override
		public void convert(int position,ViewHolder helper, ChatSession item) {
			TextView title = (TextView) helper.getView(R.id.tv_userName);
			TextView message = (TextView) helper.getView(R.id.tv_message);
			title.setText(item.getSessionName());
			// The preview text goes through the emoticon conversion, so codes such as "[e5]" show
			// as images.
			message.setText(convertNormalStringToSpannableString2(item.getSubContent(),message));
			helper.setText(R.id.tv_time,
					Util.formatDateTime(item.getLastMsgTime()));
			// 新消息数
			if(item.getNewMsgNum()>99){
				helper.setText(R.id.tv_newNum, "…"); //新消息是否超过99显示…
			}else
				helper.setText(R.id.tv_newNum, item.getNewMsgNum()+"");
			helper.setVisibility(R.id.tv_newNum, item.getNewMsgNum()>0?View.VISIBLE:View.GONE);
			RoundImageView iv_userface = (RoundImageView) helper.getView(R.id.iv_userface);
			switch (item.getSessionType()) {
			case 0: //用户
				// Only user sessions (type 0) load a remote avatar, keyed by the session id. Type
				// 6 sets no image.
				loaderImage.loadWithtouCache(iv_userface, ResBox.resourceUserHead(item.getSessionId()));
				break;
			case 1: //系统消息
				iv_userface.setImageResource(R.drawable.icon_message_sys);
				break;
			case 2: //教学班
				iv_userface.setImageResource(R.drawable.icon_msg_group);
				break;
			case 3: //作业
				iv_userface.setImageResource(R.drawable.ic_msg_other);
				break;
			case 4: //学校班
				iv_userface.setImageResource(R.drawable.icon_msg_group);
				break;
			case 5: //班群
				iv_userface.setImageResource(R.drawable.icon_msg_group);
				break;
			case 6: //个性化老师
				break;
			case 7: //消息盒子
				iv_userface.setImageResource(R.drawable.icon_tongzhi_new);
				break;
			case 8: //包班课
				iv_userface.setImageResource(R.drawable.icon_kh_class);
				break;
			// Any type not listed here gets the message-box icon.
			default:
				iv_userface.setImageResource(R.drawable.icon_tongzhi_new);
				break;
			}
		}
	}
	
	/**
	 * 将字符串转换成带图片的字符串
	 */
	@SuppressWarnings("deprecation")
	private SpannableString convertNormalStringToSpannableString2(String message,TextView tv) {
		SpannableString value = SpannableString.valueOf(message);

		Matcher localMatcher = EMOTION_URL.matcher(value);
		while (localMatcher.find()) {
			String emotion=localMatcher.group(0);
			int start = localMatcher.start();
			int end = localMatcher.end();
			// A match from EMOTION_URL is 4 or 5 characters long, for example "[e7]" spans 4, so
			// it passes this length check.
			if(end-start<8){ //处理表情太长
				int face =expressionUtil.getExpressions(emotion);
				// Codes not found in ExpressionUtil return -1 and stay as plain text.
				if (-1 != face) { // 判断是否为我们表情库里的表情
					Drawable drawable = getResources().getDrawable(face);
					drawable.setBounds(0, 0, mWidth, mWidth);
					ImageSpan span = new ImageSpan(drawable ,ImageSpan.ALIGN_BOTTOM);
					// The image is drawn over the characters from start to end. With ALIGN_BOTTOM,
					// it lines up with the bottom of the text line.
					value.setSpan(span, start, end,
							Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		return value;
	}
	/**
	 * 设置透明状态栏
	 */
	private void setTranslucentStatus() {
		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older systems skip this step.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Window win = getWindow();
			WindowManager.LayoutParams winParams = win.getAttributes();
			final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			winParams.flags |= bits;
			win.setAttributes(winParams);
		}
		// The status bar tint is set up on every version, including those that skipped the flag
		// above.
		SystemStatusManager tintManager = new SystemStatusManager(this);
		tintManager.setStatusBarTintEnabled(true);  //默认显示
		tintManager.setStatusBarTintResource(0);
	}
}
