/*
 * Shows a paged list of messages as an inbox or outbox and opens the matching screen when one is
 * tapped. MessageBoxPresenter loads a page for the current currPage and type and answers through
 * fillData or ErrorData. Refreshes come from pull-down, from the session broadcast and from
 * EduEvent 12005. Tapping an unread message marks it read and remembers it in mChatMessage, so
 * that onReload can fetch that message's page again and addData2 can splice it back into place.
 */
package com.fennorix.psdapp.bus.messageBox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.bus.exam.ExamListActivity;
import com.fennorix.psdapp.common.constant.EduEvent;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentActivity;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfTeachActivity;
import com.fennorix.psdapp.bus.homeWork.HomeworkPagerTypeActivity;
import com.fennorix.psdapp.bus.question.QuestionTestActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.teacher.message.send.NewTeacherMesageActivity;
import com.fennorix.psdapp.cbusiness.message.NewChatMessage;
import com.fennorix.psdapp.busFront.chat.PrivateLetter;
import com.fennorix.psdapp.common.constant.MessageTypeData;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MessageBoxActivity extends FatActivity implements MessageBoxView,View.OnClickListener,
					RefreshListView.IOnRefreshListener,RefreshListView.IOnLoadMoreListener{
	/**
	 * Page number sent to the presenter; fillData treats 1 as "replace the list" and any other
	 * value as "add to it".
	 */
	private int currPage=1;//当前页
	/**
	 * Also read by the adapter's convert to decide whose name and head image each row shows.
	 */
	private int type=1;//0：发件箱,1：收件箱
	private RefreshListView listView=null;
	private NoticeBoxAdapter adapter = null;
	private MessageBoxPresenter presenter = null;
	private LoaderImage userHeadLoaderImage=null;
	private NewMessageBroadcastReceiver newMessageBroadcastReceiver = null;
	/**
	 * The last unread message tapped; onReload and addData2 take its page number from here.
	 */
	private ChatMessage mChatMessage=null;
	private MEmptyView empty_view;
	/**
	 * Chooses in addData2 between splicing a reloaded page into the list (true) and appending to
	 * it (false).
	 */
	private Boolean isReload=false;
	private String homeworktype="";
	/**
	 * Request code that lets onActivityResult recognise the return from the new-notice screen.
	 */
	private final static int TO_ADDNOTICE=2003;//新建通知
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagebox);
		userHeadLoaderImage=new LoaderImage(getApplicationContext(),180,180,LoaderImage.userHeadImageOptions);
		initView();
		presenter = new MessageBoxPresenter(this);
		// The first load is page 1 of the inbox, since type starts at 1.
		presenter.loadData(currPage, type);
		newMessageBroadcastReceiver=new NewMessageBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		// The priority only affects the order of delivery when the broadcast is sent as an ordered
		// broadcast.
		filter.setPriority(100);
		filter.addAction("com.edu.action.broadcast.session");
    	registerReceiver(newMessageBroadcastReceiver, filter);//注册广播EXTRA_SESSIONMSG_OBJ
	}

	/**
	 * Code 12005 is the event onActivityResult posts after a notice is created, so it arrives here
	 * and reloads page 1.
	 */
	public void onEventMainThread(EduEvent event) {
		if (event.getCode() == 12005) {
			onRefresh();
		}
	}
	private void initView(){
		listView = (RefreshListView)findViewById(R.id.listView);
		adapter = new NoticeBoxAdapter();
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadMoreListener(this);
		listView.setEmptyView(findViewById(R.id.rl_empty_msg));
		setOnClickListener(R.id.radio_btn_send,this);
		setOnClickListener(R.id.radio_btn_receiver,this);
		setOnClickListener(R.id.btn_upload_message, this);
		empty_view=(MEmptyView)findViewById(R.id.empty_view);
		empty_view.setBindView(listView);
		// The retry button in the empty or error view asks again for the same page and box.
		empty_view.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty_view.showLoading();
				presenter.loadData(currPage, type);
			}
		});


		
	}
	@Override
	public void onClick(View v){
		int id = v.getId();
		switch(id){
			case R.id.radio_btn_send:
				// Reloads only when the tab actually changes, starting again from page 1 of the
				// other box.
				if(type!=0){
					type = 0;
					currPage = 1;
					presenter.loadData(currPage, type);
				}
				break;
			case R.id.radio_btn_receiver:
				if(type!=1){
					type = 1;
					currPage = 1;
					presenter.loadData(currPage, type);
				}
				break;
			case R.id.btn_upload_message:
				Intent intent = new Intent(this,NewTeacherMesageActivity.class);
				intent.putExtra("KEY_CLASS_ID", "");
				intent.putExtra("KEY_CLASS_NAME", "");
				startActivityForResult(intent, TO_ADDNOTICE);
				break;
			default:
				break;
		}
	}

	/**
	 * 消息广播接收器
	 * 
	 */
	public class NewMessageBroadcastReceiver extends BroadcastReceiver {
		
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        // Only messages of type 507001 trigger a refresh; other types are ignored.
	        ChatMessage chatMessage = (ChatMessage)intent.getSerializableExtra("EXTRA_SESSIONMSG_OBJ");
	        if(chatMessage.getType()==507001){//作业消息
	        	onRefresh();
	        }
	    }
	  
	 }
	
	private class MessagePanelClick implements View.OnClickListener{
		private ChatMessage chatMessage = null;
		public MessagePanelClick(ChatMessage chatMessage){
			this.chatMessage = chatMessage;
		}
		@Override
		public void onClick(View v) {
			Log.d("aaaaa",chatMessage.getType()+"-----------");
			switch(chatMessage.getType()){
				case 507001:
                    /*作业类型由接口返回(0是纸质，否则是电子)**/
					RequestParams params = new RequestParams();
					params.put("homeworkID", chatMessage.getObjectId());

					Log.d("aaaa",ResBox.homeworktype()+"?homeworkID="+chatMessage.getObjectId());
					params.put("token",Token.getTokenJson());
					// The homework type is fetched first. The screen is then picked by identity
					// and type: identity 1 with "0" opens the teacher detail, any other identity
					// with "0" opens the student detail, and any other type opens
					// HomeworkPagerTypeActivity for both.
					BusinessClient.post(ResBox.homeworktype(),params,new FastHttpResponseHandler() {
						@Override
						public void onResponse(Response response) {
							if (!response.isSucceed()) {
								Util.toastMessage(MessageBoxActivity.this, "请检查网络是否正常");
							} else {
								//存放作业类型
								homeworktype = response.getString("getType");
								Log.d("aaaa", response.getString("getType"));
								Intent intent;
								if (Token.getUserIdentity() == 1) {
									if ("0".equals(homeworktype)){//老师纸质
										intent = new Intent(MessageBoxActivity.this, HomeworkDetailOfTeachActivity.class);
										Log.d("aaaa","老师纸质");
									}else {
										intent = new Intent(MessageBoxActivity.this, HomeworkPagerTypeActivity.class);
										Log.d("aaaa","老师电子");
									}
								} else {
									if ("0".equals(homeworktype)){//学生纸质
										intent = new Intent(MessageBoxActivity.this, HomeworkDetailOfStudentActivity.class);
										Log.d("aaaa","学生纸质");

									}else {
										intent = new Intent(MessageBoxActivity.this,HomeworkPagerTypeActivity.class);
										Log.d("aaaa","学生电子");
									}
								}
								// This intent starts only once the reply arrives, while the read
								// marking below runs at once.
								intent.putExtra("HOMEWORK_ID", chatMessage.getObjectId());
								startActivity(intent);
							}
						}
					});
					break;
				case 507201:
					/*班级资源消息跳转**/
					Intent intentRes = new Intent(MessageBoxActivity.this,SchHomDetailsActivity.class);
					intentRes.putExtra("KEY_MESSAGE_ID", chatMessage.getObjectId());
					startActivity(intentRes);
					break;
				case 507205:
					Intent intentExam = new Intent(MessageBoxActivity.this,ExamListActivity.class);
					startActivity(intentExam);
					break;
				case 507301:
					Intent intentMSG = new Intent(MessageBoxActivity.this,ChatActivity.class);
					intentMSG.putExtra("sessionId", chatMessage.getSenderId());
					intentMSG.putExtra("sessionName", chatMessage.getSenderName());
					intentMSG.putExtra("sessionType", chatMessage.getSessionType());
					startActivity(intentMSG);
					break;
				case 507401:
					/*错题集消息跳转**/
					Intent intentQues = new Intent(MessageBoxActivity.this,QuestionTestActivity.class);
					startActivity(intentQues);
					break;
			}
			// The message is marked read locally and the list redrawn without waiting for the
			// server, and it is remembered for a later onReload.
			if(chatMessage.getIsRead() == 0){//0未读
				mChatMessage=chatMessage;
				presenter.readMessage(chatMessage.getUid());
				chatMessage.setIsRead(1);
				adapter.notifyDataSetChanged();
			}
		}
	}
	private class UserHeadImageOnclickListener implements View.OnClickListener{
		private String userId = null;
		private String userName = null;
		public UserHeadImageOnclickListener(String userId,String userName){
			this.userId = userId;
			this.userName = userName;
		}
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getApplicationContext(),UserInfoActivity.class);
			intent.putExtra("KEY_USER_ID", userId);
			intent.putExtra("KEY_USER_NAME", userName);
			MessageBoxActivity.this.startActivity(intent);
		}
	}
	
	private class NoticeBoxAdapter extends CommonAdapter<ChatMessage>{
		private NoticeBoxAdapter(){
			// Starts with no data; setData or addData2 fills it in later.
			super(getApplicationContext(),null,R.layout.item_messagebox);
		}
		public void addData2(List<ChatMessage> datas,Boolean isReload){
			if(datas!=null){
				if(this.datas==null){
					this.datas = datas;
				}else {
					if(isReload){
						// Assumes pages of 10 rows. For example, page 3 gives index 20: with 25
						// rows and 10 new ones, the loop removes the 5 rows at index 20 until the
						// list size reaches 20, then inserts the 10 new rows there, for 30 rows in
						// all.
						int index = (mChatMessage.getPage() - 1) * 10;
						for(int j=1;j<=datas.size() && index<this.datas.size();j++){
							this.datas.remove(index);
						}
						this.datas.addAll(index, datas);
					}else {
						this.datas.addAll(datas);
					}
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public void convert(int position, ViewHolder helper, ChatMessage item) {
			View messagePanel = helper.getView(R.id.messagePanel);
			// A new listener is made on each bind, so a click always acts on the item shown in
			// that row.
			messagePanel.setOnClickListener(new MessagePanelClick(item));
			helper.setText(R.id.tv_time, Util.formatDateTime(item.getTime()));
			helper.setText(R.id.tv_content,item.getContent());
			helper.setText(R.id.tv_msgType, MessageTypeData.getMessageTypeName(item.getType()));
			UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_userface);

			// Reset before the branches so the badge's visibility depends only on this item's read
			// state.
			helper.setVisibility(R.id.iv_isNew, View.GONE);//试图隐藏
			// Outbox rows show the current user as the sender, with the number of readers when the
			// server supplies one.
			if(type == 0){//发件箱
				if(!Util.isEmpty(item.getReadNum())){
					helper.setVisibility(R.id.tv_readNum,View.VISIBLE);//试图显示
					helper.setText(R.id.tv_readNum,"阅读人数:"+item.getReadNum());
	        	}
				helper.setText(R.id.tv_userName, Token.getTrueName());
				userHeadLoaderImage.load(userHeadImage,ResBox.resourceUserHead(Token.getUserId()));

				userHeadImage.setText(Token.getTrueName());
				userHeadImage.setOnClickListener(new UserHeadImageOnclickListener(Token.getUserId(),Token.getTrueName()));
			}else{//收件箱
				helper.setVisibility(R.id.tv_readNum,View.GONE);//试图隐藏
				if(item.getIsRead() == 0){//0未读
					helper.setVisibility(R.id.iv_isNew,View.VISIBLE);
				}
				helper.setText(R.id.tv_userName, item.getSenderName());
				userHeadLoaderImage.load(userHeadImage,ResBox.resourceUserHead(item.getSenderId()));
				userHeadImage.setText(item.getSenderName());
				userHeadImage.setOnClickListener(new UserHeadImageOnclickListener(item.getSenderId(),item.getSenderName()));
			}
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Matches the registration in onCreate.
		unregisterReceiver(newMessageBroadcastReceiver);
		EventBus.getDefault().unregister(MessageBoxActivity.this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_ADDNOTICE) {//班级通知
			// A result code of 300 from the new-notice screen posts the event that
			// onEventMainThread turns into a refresh.
			if (resultCode == 300) {
				EduEvent event = new EduEvent(12005);
				EventBus.getDefault().post(event);
			}
		}
	}

	@Override
	public void fillData(List datas) {
		listView.onRefreshComplete();
		// An empty page lowers currPage again. For example, a load-more that moved to page 4 and
		// got nothing returns currPage to 3, so the next load-more asks for page 4 again.
		if(Util.isEmpty(datas)){
			empty_view.showEmpty();
			listView.onLoadMoreComplete(true);
			currPage--;
		}else{
			if(datas.size()==0){
				empty_view.showEmpty();
			}else{
				empty_view.showBindView();
			}
			listView.onLoadMoreComplete(false);
		}
		// Page 1 replaces the whole list; later pages are appended, or spliced in when isReload is
		// set.
		if(currPage==1){
			adapter.setData(datas);
			
		}else {
			adapter.addData2(datas,isReload);
		}
	}

	@Override
	public void onLoadMore() {
		currPage++;
		isReload=false;
		presenter.loadData(currPage, type);
	}
	@Override
	public void onRefresh() {
		currPage = 1;
		isReload=false;
		presenter.loadData(currPage, type);
	}

	@Override
	public void onReload() {
		isReload=true;
		// Fetches again the page of the last tapped unread message; this relies on mChatMessage
		// having been set by such a tap.
		presenter.loadData(mChatMessage.getPage(), type);
	}

	@Override
	public void fillData1(List<NewChatMessage> list) {

	}

	@Override
	public void fillData2(List<PrivateLetter> datas) {

	}

	@Override
	public void ErrorData() {
		// Shows the error state, whose button retries through the listener set in initView.
		empty_view.showError();
	}
}
