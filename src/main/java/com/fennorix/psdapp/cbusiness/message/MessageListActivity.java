package com.fennorix.psdapp.cbusiness.message;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.DisplayUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.NoticeMessage;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.ExpressionUtil;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.message.SAlertMessageActivity;
import com.fennorix.psdapp.student.message.SSchoolNoticeActivity;
import com.fennorix.psdapp.student.receiver.BhMsgUnreadDbUtil;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.litepal.crud.DataSupport;

public class MessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ISimpleListView<ChatSession>, MessageBoxView, SchoolNoticeView {
    private ExpressionUtil expressionUtil;
    private SchoolNoticePresenter schoolNoticePresenter;
    private CommonAdapter<ChatSession> adapter = null;
    private MessageListPresenter listPresenter = null;
    private ListView listView = null;
    private Pattern emojiPattern = Pattern.compile("\\[[e][0-9]{1,2}+\\]");
    private int itemHeight = 0;
    private MessageBoxPresenter messageBoxPresenter = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_session);
    	initView();
    }

    private void initView() {
    	setTextById(R.id.tv_title, getResources().getString(R.string.message_c));
    	setVisibilityById(R.id.but_select_object, View.GONE);
    	adapter = new SessionListAdapter();
    	listPresenter = new MessageListPresenter(getApplicationContext(), this);
    	listView = (ListView)findViewById(R.id.listView);
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	itemHeight = (int) getResources().getDimension(R.dimen.DIMEN_40PX);
    	expressionUtil = new ExpressionUtil(this);
        findViewById(R.id.et_search).setOnKeyListener(new OnKeyListener());
        messageBoxPresenter = new MessageBoxPresenter(this);
        messageBoxPresenter.loadMessages(1);

        //获取学校通知
        schoolNoticePresenter = new SchoolNoticePresenter(this,this);
        schoolNoticePresenter.loadNotices(1, "receive");
    }

    @Override
    protected void onResume() {
    	super.onResume();
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction("com.edu.action.broadcast.session");
	listPresenter.loadSessions();
	listPresenter.registerReceiver();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	listPresenter.unregisterReceiver();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
		    long id) {
		try {
			ChatSession session = adapter.getData().get(position - listView.getHeaderViewsCount());
			if(session.getSessionType() == ChatSession.SESSION_TYPE_NOTICE){//学校通知
			    BhMsgUnreadDbUtil.clearUnreadByType(BhMsgUnreadDbUtil.TYPE_NOTICE);
			    if(Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3)
			    startActivity(new Intent(this, SSchoolNoticeActivity.class));
            }else if(session.getSessionType() == ChatSession.SESSION_TYPE_SYS){//系统消息
                BhMsgUnreadDbUtil.clearUnreadByType(BhMsgUnreadDbUtil.TYPE_SYS);
                if(Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3)
			    startActivity(new Intent(this, SAlertMessageActivity.class));
			}else if(session.getSessionType() == ChatSession.SESSION_TYPE_COURESE_MESSAGE){
				Intent intent = new Intent(this, AmoyclassActivity.class);
				intent.putExtra("isshowback", true);
				startActivity(intent);
			}else{
				BhMsgUnreadDbUtil.clearUnreadBySender(BhMsgUnreadDbUtil.TYPE_CHAT,Long.valueOf(session.getSessionId()));
			    Intent intent = new Intent(this, ChatActivity.class);
			    intent.putExtra("sessionId", session.getSessionId());
			    intent.putExtra("sessionName", session.getSessionName());
			    intent.putExtra("sessionType", session.getSessionType());
			    startActivity(intent);
			}

			session.setNewMsgNum(0);
		    session.save();
		} catch (Exception e) {
		    e.printStackTrace();
		}

	}

    @Override
    public void onSessionsLoaded(List<ChatSession> sessionList) {
    	if(Token.getIdentity().intValue()==8){
			sessionList.remove(1); // 去掉消息提醒
		}
    	adapter.setData(sessionList);
    }

    @Override
		public void onLoadFail(int page) {

		}

    /**
     * 会话列表adapter
     */
    private class SessionListAdapter extends
		    CommonAdapter<ChatSession> {
		private LoaderImage imageLoader = null;

		private SessionListAdapter() {
		    super(MessageListActivity.this.getApplicationContext(), null, R.layout.item_session);
		    imageLoader = new LoaderImage(getApplicationContext(), 180, 180, LoaderImage.userHeadOptions);
		}

		@Override
		public void convert(int position, ViewHolder holder,
			ChatSession item) {
		    // 用户昵称
		    TextView userNameView = holder.getView(R.id.tv_userName);
		    // 消息内容
		    TextView messageView = holder.getView(R.id.tv_message);
		    TextView newNumView = holder.getView(R.id.tv_newNum);

		    // 昵称
		    userNameView.setText(item.getSessionName());
		    // 消息内容
		    messageView.setText(buildEmojiText(item.getSubContent(), messageView));
		    holder.setText(R.id.tv_time, Util.formatDateTime(item.getLastMsgTime()));
		    //显示消息数
			if (item.getNewMsgNum() > 99)
				holder.setText(R.id.tv_newNum, "…");
			else
				holder.setText(R.id.tv_newNum, "" + item.getNewMsgNum());

		    // 过滤空消息或没有消息
		    holder.setVisibility(R.id.tv_newNum, item.getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);

		    //如果是学校通知，则设置小红点样式
		    if(item.getSessionType() == ChatSession.SESSION_TYPE_NOTICE){
			    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newNumView.getLayoutParams();
			    if(params != null){
				    params.width = DisplayUtil.dip2px(context,7f);
				    params.height = DisplayUtil.dip2px(context,7f);
			    }
			    newNumView.setText("");
		    }else if(item.getSessionType() == ChatSession.SESSION_TYPE_SYS){
			    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newNumView.getLayoutParams();
			    if(params != null){
				    params.width = DisplayUtil.dip2px(context, 7f);
				    params.height = DisplayUtil.dip2px(context,7f);
			    }
			    newNumView.setText("");
		    } else {
			    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)newNumView.getLayoutParams();
			    if(params != null){
				    params.width = DisplayUtil.dip2px(context,15f);
				    params.height = DisplayUtil.dip2px(context,15f);
			    }
			    if (item.getNewMsgNum() > 99)
				    newNumView.setText("…");
			    else
				    newNumView.setText("" + item.getNewMsgNum());
		    }

			RoundImageView userFaceView = holder.getView(R.id.iv_userface);
			switch (item.getSessionType()) {
				case 0:
					imageLoader.displayImageDefault(userFaceView, ResBox.getInstance().resourceUserHead(item.getSessionId()));
					break;
				case 1:
					userFaceView.setImageResource(R.drawable.icon_message_sys);
					break;
				case 2:
					userFaceView.setImageResource(R.drawable.icon_msg_group);
					break;
				case 3:
					userFaceView.setImageResource(R.drawable.icon_msg_group);
					break;
				case 4:
					userFaceView.setImageResource(R.drawable.icon_msg_group);
					break;
                case 5:
                    userFaceView.setImageResource(R.drawable.icon_msg_group);
                    break;
                default:
                    userFaceView.setImageResource(R.drawable.icon_tongzhi_new);
                    break;
			}

		}
    }
    
    private class OnKeyListener implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_ENTER://回车按钮
				ABAppUtil.hideSoftInput(MessageListActivity.this);
				break;

			default:
				break;
			}
			return false;
		}
    }

    private SpannableString buildEmojiText(String content, final TextView t) {

        SpannableString spannableString = SpannableString.valueOf(content);
        Matcher matcher = emojiPattern.matcher(spannableString);
        while (matcher.find()) {
            String res = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            int count = end - start;
            if (count >= 8)
                continue;
            int resId = expressionUtil.getExpressionId(res);
            if (-1 == resId)
                continue; // 表情匹配失败

            Drawable d = getResources().getDrawable(resId);
            d.setBounds(0, 0, itemHeight, itemHeight);
            spannableString.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM),
                    start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

	@Override
	public void showMessages(List<SystemMessage> mCurrentMessages, int page) {
		if(!Util.isEmpty(mCurrentMessages)){
			SystemMessage message = mCurrentMessages.get(0);
			saveSessionMessage(message.getMessageType(), message.getObjectId(), message.getContent());
			listPresenter.loadSessions();
		}
	}

    @Override
    public void showNotices(List<NoticeMessage> mCurrentMessages, int page) {
	    if(!Util.isEmpty(mCurrentMessages)){
		    NoticeMessage message = mCurrentMessages.get(0);
		    saveSessionMessage(507201, message.getNoticeId(),  message.getContent());
		    listPresenter.loadSessions();
	    }
    }

	private void saveSessionMessage(int type, long objectId, String content) {
		String sessionId = null;
		switch(type){
			case 507001:
			case 507009:
			case 507012:
			case 507017:
			case 507021:
			case 507022:
				sessionId = "SESSION_TYPE_SYS";
				break;
			case 507201:
				sessionId = "SESSION_TYPE_NOTICE";
				break;
			default :
				break;
		}
		List<ChatSession> mCurrentChatSessions = DataSupport.where(" sessionId = ? and userId = ? ", sessionId, Token.getUserId()).limit(1).offset(0).find(ChatSession.class);
		ChatSession message = null;
		if(mCurrentChatSessions == null || mCurrentChatSessions.size() <= 0){
			message = new ChatSession();
			message.setUserId(Token.getUserId());
			switch(type){
				case 507001:
				case 507009:
				case 507012:
				case 507017:
				case 507021:
				case 507022:
					message.setSessionType(ChatSession.SESSION_TYPE_SYS);
					message.setSessionId("SESSION_TYPE_SYS");
					message.setSessionName("提醒消息");
					message.setSubContent(content);
					break;
				case 507201:
					message.setSessionType(ChatSession.SESSION_TYPE_NOTICE);
					message.setSessionId("SESSION_TYPE_NOTICE");
					message.setSessionName("学校通知");
					message.setSubContent(content);
					break;
				default :
					break;
			}
		} else {
			message = mCurrentChatSessions.get(0);
			if(message.getObjectId() == objectId && message.getSubContent().equals(content))
				return ;
		}
		message.setObjectId(objectId);
		message.setSubContent(content);
		message.setNewMsgNum(message.getNewMsgNum() +1);
		message.setLastMsgTime(new Date().getTime());
		message.update(message.getId());
		message.save();
		notifyUnread(Long.valueOf(Token.getUserId()),type);
	}

	public void notifyUnread(long bignId, int type) {
		boolean visible4Alert = ABAppUtil.isTopActivity(this, "com.fennorix.psdapp.student.message.SAlertMessageActivity");
		if(visible4Alert){
			if(507009 != type &&
				507001 != type &&
				507012 != type &&
				507021 != type &&
				507022 != type) {

				BhMsgUnreadDbUtil.addUnreadByType(bignId, type);

			}
		} else {
			boolean visible4Notice = ABAppUtil.isTopActivity(this, "com.fennorix.psdapp.student.message.SSchoolNoticeActivity");
			if(visible4Notice){
				if(507201 == type ){
				} else {
					BhMsgUnreadDbUtil.addUnreadByType(bignId, type);
				}
			} else {
				BhMsgUnreadDbUtil.addUnreadByType(bignId, type);
			}
		}
	}


    @Override
    public void showLoadFail(int page) {
        
    }
    
}
