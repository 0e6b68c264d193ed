/*
 * Shows a paged message box in one RefreshListView and switches it between four feeds: the default
 * chat list (TAB 0), inform messages filtered by a subtype code, system messages, and private
 * letters. A popup picks the category and a row of three subject tabs picks the inform subtype.
 * Each load asks MessageBoxPresenter for page currPage, and the presenter's answers arrive in
 * fillData, fillData1, fillData2 or ErrorData, which update the list footer and the empty view.
 * TAB, currPage and TAB_INFORM are shared by every load path and must agree, so that refresh and
 * load-more repeat the query the user chose. Tapping a row opens a screen chosen by its message
 * type, sometimes after a server query, and marks the message read.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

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
import com.fennorix.psdapp.bus.exam.ExamInfoActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfStudentActivity;
import com.fennorix.psdapp.bus.homeWork.HomeworkDetailOfTeachActivity;
import com.fennorix.psdapp.bus.homeWork.HomeworkPagerTypeActivity;
import com.fennorix.psdapp.bus.messageBox.MessageBoxPresenter;
import com.fennorix.psdapp.bus.messageBox.MessageBoxView;
import com.fennorix.psdapp.bus.messageBox.SchHomDetailsActivity;
import com.fennorix.psdapp.bus.question.QuestionTestActivity;
import com.fennorix.psdapp.teacher.message.send.NewTeacherMesageActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.constant.MessageTypeData;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.cbusiness.message.NewChatMessage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

public class MessageBoxofStudentActivity extends FatActivity implements
		MessageBoxView, RefreshListView.IOnRefreshListener, RefreshListView.IOnLoadMoreListener, View.OnClickListener {
	
	/**
	 * Page sent to every presenter call. Refresh and each tab switch reset it to 1, and onLoadMore
	 * increments it. The fill methods read it to choose between replacing the rows (page 1) and
	 * appending them.
	 */
	private int						currPage 				= 1;
	/**
	 * Type passed to loadData in the default tab when iscoco is false. No statement in this class
	 * reassigns it, so that tab loads type 1.
	 */
	private int						type	 				= 1;
	/**
	 * Inform subtype currently selected. onLoadMore, onRefresh and onReload reuse it so that later
	 * pages stay in the same subject tab.
	 */
	private String					TAB_INFORM				="";
	private RefreshListView 		listView 				= null;
	/**
	 * Three adapters, one per row shape. Only the one matching TAB is attached to listView at any
	 * time.
	 */
	private CommonAdapter<ChatMessage> adapter				= null;
	private CommonAdapter<NewChatMessage> newAdapter = null;
	private CommonAdapter<PrivateLetter> pAdapter	= null;
	private MessageBoxPresenter		presenter  				= null;
	private LoaderImage 			userHeadLoaderImage			= null;
	/**
	 * Read from the launching intent. It picks loadData type 0 over type, decides which of the two
	 * header buttons is visible, and suppresses the unread marker in NoticeBoxAdapter.
	 */
	private boolean					iscoco					= false;
	private Button					btnMessage				= null;
	private Button					but_add_message			= null;
	private MyPopwindow				mPopwindow				= null;		// 通知、系统消息、私信
	private String homeworktype = "";
	private String isUploadAnswer="";
	private TextView tv_evaluate,tv_score,tv_paper;
	private MEmptyView empty_view;
	/**
	 * Holds the three subject tabs in the index order that selceted expects: 0 paper, 1 score, 2
	 * evaluate.
	 */
	private TextView[] views;
	private TextView tvTitle;
	/**
	 * Request code for NewTeacherMesageActivity. onActivityResult reloads only when it sees this
	 * code together with RESULT_OK.
	 */
	private static final int TO_NEWMESSAGE = 103;
	/**
	 * These three values act both as TAB states and as the category argument to LoadMessageData
	 * (inform and system). TAB 0 means the default chat list.
	 */
	public static final int INFORM_MESSAGE=507;
	public static final int SYSTEM_MESSAGE=508;
	public static final int PRIVATE_MESSAGE=509;
	private HorizontalScrollView layoutInInform;
    /**
     * Inform subtype codes passed to LoadMessageData. 507001 and 507402 also appear as message
     * types in MessagePanelClick.
     */
    private static final String HOMEWORK_MESSAGE="507001";
    private static final String QUESTIONPAPER_MESSAGE="507404";
    private static final String EXAM_MESSAGE="507402";
    private int TAB =0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageboxofstudent);
		// One 180x180 head-image loader shared by all three adapters.
		userHeadLoaderImage=new LoaderImage(getApplicationContext(), 180, 180, LoaderImage.userHeadImageOptions);
		// initview must run first, because it reads iscoco, which presenter() needs. The presenter
		// must exist before presenter() dereferences it.
		initview();
		presenter = new MessageBoxPresenter(this);
			presenter();
	}

	/**
	 * Dispatches the first-page load for the current TAB. On the inform tab it always starts at
	 * the homework subtype and records it in TAB_INFORM, matching the selceted(0) done by the
	 * btn_inform click.
	 */
	private void presenter() {
		switch (TAB) {
		case 0:
			if (iscoco) {
				presenter.loadData(currPage, 0); // 当iscoco为真时，加载消息
			} else {
				presenter.loadData(currPage, type);
			}
			break;
			//通知消息
		case INFORM_MESSAGE:
			presenter.LoadMessageData(currPage, INFORM_MESSAGE, HOMEWORK_MESSAGE);
			TAB_INFORM=HOMEWORK_MESSAGE;
			break;
			//系统消息
		case SYSTEM_MESSAGE:
			// The fixed second argument "22" is repeated in onLoadMore, onRefresh and onReload;
			// all four places must change together.
			presenter.LoadMessageData(currPage, SYSTEM_MESSAGE, "22");
			break;
			//私信消息
		case PRIVATE_MESSAGE:
			presenter.loadmyMailBoxData(currPage);
			break;
		default:
			break;
		}
		
	}

	private void initview() {
		iscoco = getIntent().getBooleanExtra("iscoco", false); 
		listView = (RefreshListView) findViewById(R.id.listView);
		adapter = new NoticeBoxAdapter();
		newAdapter=new SystemNoticeAdapter();
		pAdapter=new PrivateLetterAdapter();
		tvTitle=(TextView)findViewById(R.id.tv_title);
		// The default chat adapter is attached first; the popup buttons swap in newAdapter or
		// pAdapter.
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.rl_empty_msg));
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);
		tv_paper=(TextView)findViewById(R.id.tv_subject_paper);
		tv_paper.setOnClickListener(this);
		tv_score=(TextView)findViewById(R.id.tv_subject_score);
		tv_score.setOnClickListener(this);
		tv_evaluate=(TextView)findViewById(R.id.tv_subject_evaluate);
		tv_evaluate.setOnClickListener(this);
		views=new TextView[]{tv_paper,tv_score,tv_evaluate};
		layoutInInform=(HorizontalScrollView)findViewById(R.id.layout_inform);
		mPopwindow = new MyPopwindow(this, R.layout.layout_popwindow, null,this); //弹出框
		empty_view = (MEmptyView)findViewById(R.id.empty_view);
		empty_view.setBindView(listView);
		// The retry button on the empty view shows the spinner and reloads page 1 of whichever tab
		// is active.
		empty_view.setOnButtonClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				empty_view.showLoading();
				onRefresh();
			}
		});
		btnMessage=(Button)findViewById(R.id.btn_message);
		but_add_message = (Button) findViewById(R.id.btn_add_message);
		but_add_message.setOnClickListener(this);
		btnMessage.setOnClickListener(this);
		// With iscoco the compose button is shown and the category button hidden, so the popup
		// cannot be opened and TAB stays 0. Otherwise the reverse holds.
		if(iscoco){
			btnMessage.setVisibility(View.GONE);
		}else {
			but_add_message.setVisibility(View.GONE);
		}
		// The subject tab row stays hidden until the inform category is chosen.
		layoutInInform.setVisibility(View.GONE);
		// Registers the popup's three buttons; their clicks come back to this activity's onClick.
		mPopwindow.setOnClick(R.id.btn_inform, R.id.btn_system_messages, R.id.btn_Inbox);
	}

	
	@Override
	public void onClick(View v) {
		// Handles the subject tabs, the two header buttons and the popup's category buttons.
		switch (v.getId()) {
		// Each subject tab resets to page 1, clears newAdapter so the previous subtype's rows
		// vanish, and stores TAB_INFORM so that paging continues within the new subtype. Here
		// evaluate is index 2 with EXAM_MESSAGE.
		case R.id.tv_subject_evaluate:
			selceted(2);
			currPage=1;
			newAdapter.clearData();
			empty_view.showLoading();
			presenter.LoadMessageData(currPage, INFORM_MESSAGE, EXAM_MESSAGE);
			TAB_INFORM = EXAM_MESSAGE;
			break;
		case R.id.tv_subject_paper:
			//试卷
			selceted(0);
			newAdapter.clearData();
			currPage=1;
			empty_view.showLoading();
			presenter.LoadMessageData(currPage, INFORM_MESSAGE, HOMEWORK_MESSAGE);
			TAB_INFORM=HOMEWORK_MESSAGE;
			break;
		case R.id.tv_subject_score:
			// 成绩查询
			selceted(1);
			currPage = 1;
			empty_view.showLoading();
			newAdapter.clearData();
			presenter.LoadMessageData(currPage, INFORM_MESSAGE, QUESTIONPAPER_MESSAGE);
			TAB_INFORM = QUESTIONPAPER_MESSAGE;
			break;
		// Opens the category popup anchored under the header button.
		case R.id.btn_message:
			mPopwindow.show(findViewById(R.id.btn_message));
			break;
		case R.id.btn_add_message:
			Intent intent = new Intent(MessageBoxofStudentActivity.this,
					NewTeacherMesageActivity.class);
			startActivityForResult(intent, TO_NEWMESSAGE);
			break;
		// TAB must be set before presenter() runs, because presenter() switches on it. presenter()
		// then loads the homework subtype and sets TAB_INFORM.
		case R.id.btn_inform:
			tvTitle.setText("通知");
			selceted(0);
			newAdapter.clearData();
			empty_view.showLoading();
			layoutInInform.setVisibility(View.VISIBLE);
			currPage = 1;
			TAB = INFORM_MESSAGE;
			listView.setAdapter(newAdapter);
			presenter();
			mPopwindow.dismiss();
			break;
		case R.id.btn_system_messages:
			//系统消息
			tvTitle.setText("系统消息");
			layoutInInform.setVisibility(View.GONE);
			empty_view.showLoading();
			currPage = 1;
			TAB = SYSTEM_MESSAGE;
			listView.setAdapter(newAdapter);
			presenter();
			mPopwindow.dismiss();
			break;
		case R.id.btn_Inbox:
			//私信
			tvTitle.setText("私信");
			layoutInInform.setVisibility(View.GONE);
			empty_view.showLoading();
			currPage = 1;
			TAB = PRIVATE_MESSAGE;
			// Private letters use their own adapter; the fill result arrives through fillData2.
			listView.setAdapter(pAdapter);
			presenter();
			mPopwindow.dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * Moves to the next page before dispatching. Example: with page 1 shown, the call requests
	 * page 2, and the fill method appends its rows.
	 */
	@Override
	public void onLoadMore() {
		currPage++;
			switch (TAB) {
				case 0:
					if (iscoco) {
						presenter.loadData(currPage, 0); // 当iscoco为真时，加载消息
					} else {
						presenter.loadData(currPage, type);
					}
					break;
				case INFORM_MESSAGE:
					presenter.LoadMessageData(currPage, INFORM_MESSAGE,TAB_INFORM);
					break;
				case SYSTEM_MESSAGE:
					presenter.LoadMessageData(currPage, SYSTEM_MESSAGE, "22");
					break;
				case PRIVATE_MESSAGE:
					presenter.loadmyMailBoxData(currPage);
					break;
				default:
					break;
			}

	}

	/**
	 * Same dispatch as onLoadMore but restarts from page 1, so the fill method replaces the rows.
	 */
	@Override
	public void onRefresh() {
		currPage=1;
			switch (TAB) {
				case 0:
					if (iscoco) {
						presenter.loadData(currPage, 0); // 当iscoco为真时，加载消息
					} else {
						presenter.loadData(currPage, type);
					}
					break;
				case INFORM_MESSAGE:
					presenter.LoadMessageData(currPage, INFORM_MESSAGE,TAB_INFORM);
					break;
				case SYSTEM_MESSAGE:
					presenter.LoadMessageData(currPage, SYSTEM_MESSAGE, "22");
					break;
				case PRIVATE_MESSAGE:
					presenter.loadmyMailBoxData(currPage);
					break;
				default:
					break;
			}

	}
	
	/**
	 * Repeats the current page without changing currPage.
	 */
	@Override
	public void onReload() {
		switch (TAB) {
			case 0:
					presenter.loadData(currPage, type);
				break;
			case INFORM_MESSAGE:
				presenter.LoadMessageData(currPage, INFORM_MESSAGE,TAB_INFORM);
				break;
			case SYSTEM_MESSAGE:
				presenter.LoadMessageData(currPage, SYSTEM_MESSAGE, "22");
				break;
			case PRIVATE_MESSAGE:
				presenter.loadmyMailBoxData(currPage);
				break;
			default:
				break;
		}
	}

	/**
	 * Fills newAdapter with NewChatMessage rows. A null list means the request failed. An empty
	 * list shows the empty view only when nothing is displayed yet, and otherwise changes nothing.
	 * A non-empty list replaces rows on page 1 or appends them on later pages.
	 */
	@Override
	public void fillData1(List<NewChatMessage> datas) {
		listView.onRefreshComplete();
		// On failure, rows already present stay visible and only the footer is stopped with a
		// toast; with nothing present the full error view is shown.
		if (datas == null) {
			if (adapter.getData() != null) {
				listView.onLoadMoreComplete(false);
				showToastMessage("网络请求错误");
			} else {
				empty_view.showError();
				showToastMessage("网络请求错误");
			}
		} else if (datas.size() == 0) {
			if (newAdapter.getCount() == 0) {
				listView.onLoadMoreComplete(false);
				empty_view.showEmpty();
			}
		} else {
			empty_view.showBindView();
			// 默认加载更多
			// 当下拉加载完成的时候，要更改加载是否出错的提示
			if (currPage == 1) {
				if (datas.size() != 0) {
					listView.onLoadMoreComplete(false);
						newAdapter.setData(datas);
				}
			} else {
					newAdapter.addData(datas);
					// A page shorter than 10 rows is taken as the last one. Example: page 3
					// returns 7 rows, they are appended, and onLoadMoreComplete(true) ends
					// loading.
					if (datas.size() < 10) {
						listView.onLoadMoreComplete(true);
					} else {
						listView.onLoadMoreComplete(false);
					}
				}
		}
		
	}
	/**
	 * Same flow as fillData1, applied to private letters and pAdapter.
	 */
	@Override
	public void fillData2(List<PrivateLetter> datas) {
		listView.onRefreshComplete();
		if (datas == null) {
			if (adapter.getData() != null) {
				listView.onLoadMoreComplete(false);
				showToastMessage("网络请求错误");
			} else {
				empty_view.showError();
				showToastMessage("网络请求错误");
			}
		} else if (datas.size() == 0) {
			if (pAdapter.getCount() == 0) {
				listView.onLoadMoreComplete(false);
				empty_view.showEmpty();
			}
		} else {
			empty_view.showBindView();
			// 默认加载更多
			// 当下拉加载完成的时候，要更改加载是否出错的提示
			if (currPage == 1) {
				if (datas.size() != 0) {
					listView.onLoadMoreComplete(false);
						pAdapter.setData(datas);
				}
			} else {
					pAdapter.addData(datas);
					if (datas.size() < 10) {
						listView.onLoadMoreComplete(true);
					} else {
						listView.onLoadMoreComplete(false);
					}
				}
		}
		
	}
	/**
	 * Shows the error view whether or not rows are present.
	 */
	@Override
	public void ErrorData() {
		empty_view.showError();
	}

	/**
	 * Same flow for the default chat list, except that page 1 also checks the end-of-list rule.
	 * Example: 4 rows on page 1 call onLoadMoreComplete(true) and then setData, so no further page
	 * is requested.
	 */
	@Override
	public void fillData(List<ChatMessage> datas) {
		listView.onRefreshComplete();
		if (datas == null) {
			if (adapter.getData() != null) {
				listView.onLoadMoreComplete(false);
				showToastMessage("网络请求错误");
			} else {
				empty_view.showError();
				showToastMessage("网络请求错误");
			}
		} else if (datas.size() == 0) {
			if (adapter.getCount() == 0) {
				listView.onLoadMoreComplete(false);
				empty_view.showEmpty();
			}
		} else {
			empty_view.showBindView();
			// 默认加载更多
			// 当下拉加载完成的时候，要更改加载是否出错的提示
			if (currPage == 1) {
				if (datas.size() != 0) {
					if (datas.size() < 10) {
						listView.onLoadMoreComplete(true);
					} else {
						listView.onLoadMoreComplete(false);
					}
						adapter.setData(datas);
				}
			} else {
					adapter.addData(datas);
					if (datas.size() < 10) {
						listView.onLoadMoreComplete(true);
					} else {
						listView.onLoadMoreComplete(false);
					}
				}
		}
		
	}
	/**
     * 处理消息数据
     */
    private class SystemNoticeAdapter extends CommonAdapter<NewChatMessage>{
    	/**
    	 * Starts with no data and uses the item layout that all three adapters share.
    	 */
    	private SystemNoticeAdapter(){
			super(MessageBoxofStudentActivity.this.getApplicationContext(), null, R.layout.item_messagebox);
		}
		/**
		 * Fields arrive as strings here: messageType and fromUserid go through Integer.valueOf, so
		 * a non-numeric value throws NumberFormatException while the row binds. isRead "0" means
		 * unread.
		 */
		@Override
		public void convert(int position, ViewHolder helper, NewChatMessage item) {
			View messagePanel = helper.getView(R.id.messagePanel);
			messagePanel.setOnClickListener(new MessagePanelClick(item));
			helper.setText(R.id.tv_time, Util.fromatDateTimeChange(item.getSentTime(), "yyyy-MM-dd hh:mm:ss"));
			helper.setText(R.id.tv_content, item.getMessageContent());
			helper.setText(R.id.tv_msgType, MessageTypeData.getMessageTypeName(Integer.valueOf(item.getMessageType())));
			UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_userface);
			// Both indicators are hidden first because row views are recycled; otherwise a reused
			// row could keep the previous row's new marker.
			helper.setVisibility(R.id.iv_isNew, View.GONE);
			helper.setVisibility(R.id.tv_readNum, View.GONE);
			if (Util.toInteger(item.getIsRead())==0){
				helper.setVisibility(R.id.iv_isNew, View.VISIBLE);
			}
			helper.setText(R.id.tv_userName, item.getSentName());
			//图像从服务器获取
			userHeadLoaderImage.load(userHeadImage,ResBox.resourceUserHead(Util.toString(Integer.valueOf(item.getFromUserid()))));
			userHeadImage.setText(item.getSentName());
			userHeadImage.setOnClickListener(new UserHeadImageOnclickListener(Util.toString(Integer.valueOf(item.getFromUserid())), item.getSentName()));
			
		}
    	
    }
    /**
     * 处理消息数据
     */
    private class NoticeBoxAdapter extends CommonAdapter<ChatMessage>{
    	private NoticeBoxAdapter(){
			super(MessageBoxofStudentActivity.this.getApplicationContext(), null, R.layout.item_messagebox);
		}
		/**
		 * Binds ChatMessage rows with numeric type and isRead fields. In iscoco mode the unread
		 * marker is never shown.
		 */
		@Override
		public void convert(int position, ViewHolder helper, ChatMessage item) {
			View messagePanel = helper.getView(R.id.messagePanel);
			messagePanel.setOnClickListener(new MessagePanelClick(item));
			helper.setText(R.id.tv_time, Util.formatDateTime(item.getTime()));
			helper.setText(R.id.tv_content, item.getContent());
			helper.setText(R.id.tv_msgType, MessageTypeData.getMessageTypeName(item.getType()));
			UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_userface);
			helper.setVisibility(R.id.iv_isNew, View.GONE);
			helper.setVisibility(R.id.tv_readNum, View.GONE);
			if (!iscoco){
				if (item.getIsRead() == 0)
					helper.setVisibility(R.id.iv_isNew, View.VISIBLE);
			}
			helper.setText(R.id.tv_userName, item.getSenderName());
			//图像从服务器获取
			userHeadLoaderImage.load(userHeadImage,ResBox.resourceUserHead(item.getSenderId()));
			userHeadImage.setText(item.getSenderName());
			userHeadImage.setOnClickListener(new UserHeadImageOnclickListener(item.getSenderId(), item.getSenderName()));
			
		}
    	
    }
    /**
     * Colors tab i blue and the other two black. Any i outside 0..2 leaves all three black.
     */
    public void selceted(int i){
    	for (int p = 0; p < 3; p++) {
			if (p == i) {
				views[p].setTextColor(Color.parseColor("#ff20bdea"));
			} else {
				views[p].setTextColor(Color.parseColor("#000000"));
			}

		}
    }
    
    /**
     * Wraps one message of either kind. tab is 1 for a ChatMessage and 2 for a NewChatMessage, and
     * the other field stays null. onClick resolves the numeric type from whichever is set.
     */
    private class MessagePanelClick implements View.OnClickListener {
    	private ChatMessage chatMessage = null;
    	private NewChatMessage newChatMessage = null;
	    /**
	     * Shadows the activity's type field; it is set on each click.
	     */
	    private int type = 0;
	    private int tab =0;
	    public MessagePanelClick(NewChatMessage item){
	    	newChatMessage=item;
	    	tab=2;
	    }
	    public MessagePanelClick(ChatMessage item){
		this.chatMessage = item;
			tab=1;
	    }
	    
        @Override
        public void onClick(View v) {
        	if(newChatMessage!=null){
        		type = Util.toInteger(newChatMessage.getMessageType());
        	}else if(chatMessage!=null){
        		type=chatMessage.getType();
        	}
		    switch (type) {// 通知消息
		        // Homework: first queries the server for the homework's type, then opens a detail
		        // screen. getType "0" picks the teacher or student detail screen by identity;
		        // anything else opens the paper-type screen with isDone.
		        case 507001:// 作业布置
		            
		            RequestParams params1 = new RequestParams();
		            if(tab==1){
		                params1.put("homeworkID", chatMessage.getObjectId());
		                Log.d("aaaa", ResBox.homeworktype()+"?homeworkID="+chatMessage.getObjectId()+"&userID="+Token.getUserId());
		            }else{
		                params1.put("homeworkID", newChatMessage.getObjectID());
		                Log.d("aaaa", ResBox.homeworktype()+"?homeworkID="+newChatMessage.getObjectID()+"&userID="+Token.getUserId());
		            }
		            params1.put("userID", Token.getUserId());
		            params1.put("token", Token.getTokenJson());
		            BusinessClient.post(ResBox.homeworktype(), params1, new FastHttpResponseHandler() {
		                
		                @Override
		                public void onResponse(Response response) {
		                    if (!response.isSucceed()) {
		                        Util.toastMessage(MessageBoxofStudentActivity.this, "请检查网络是否正常");
		                    } else {
		                    	// homeworktype and isUploadAnswer are activity fields, so each
		                    	// click overwrites them. isUploadAnswer inverts the server flag:
		                    	// "0" becomes isDone "1", and any other value, null included,
		                    	// becomes "0".
		                    	homeworktype = response.getString("getType");
		                    	if("0".equals(response.getString("isUploadAnswer"))){
		                    	    isUploadAnswer="1";
		                    	}else{
		                    	    isUploadAnswer="0";
		                    	}
		                    	Log.d("aaaa", response.getString("getType")+isUploadAnswer);
		                    	Intent i = null;
		                        // Identity 1 selects the teacher-side detail screen; every other
		                        // identity gets the student screen.
		                        if(Token.getUserIdentity()==1){
		                            if("0".equals(homeworktype)){
		                                i = new Intent(MessageBoxofStudentActivity.this,
		                                        HomeworkDetailOfTeachActivity.class);
		                            }else{
		                                i = new Intent(MessageBoxofStudentActivity.this,
		                                        HomeworkPagerTypeActivity.class);
		                                i.putExtra("isDone", isUploadAnswer);
		                            }
		                        }else{
		                            if("0".equals(homeworktype)){
		                                i = new Intent(MessageBoxofStudentActivity.this,
		                                        HomeworkDetailOfStudentActivity.class);
		                            }else{
		                                i = new Intent(MessageBoxofStudentActivity.this,
		                                        HomeworkPagerTypeActivity.class);
		                                i.putExtra("isDone", isUploadAnswer);
		                            }
		                        }
		                        if(tab==1){
		                            i.putExtra("HOMEWORK_ID", chatMessage.getObjectId());
		                        }
		                        if(tab==2){
		                            i.putExtra("HOMEWORK_ID", newChatMessage.getObjectID());
		                        }
		                        
		                        startActivity(i);
		                        
		                    }
		                }
		            });
		            
		            break;
		        case 507201:
		            Intent intent2 = new Intent(MessageBoxofStudentActivity.this, SchHomDetailsActivity.class);
		            if(tab==1){
		                intent2.putExtra("KEY_MESSAGE_ID",chatMessage.getObjectId());
		            }
		            if(tab==2){
		                intent2.putExtra("KEY_MESSAGE_ID",newChatMessage.getObjectID());
		            }
		            
		            startActivity(intent2);
		            break;
		        case 507202:
		            Intent intent21 = new Intent(MessageBoxofStudentActivity.this, PersonalValuationActivity.class);
		            if(tab==1){
		            	intent21.putExtra("content", chatMessage.getObjectId());
		            }
		            if(tab==2){
		            	intent21.putExtra("content", newChatMessage.getObjectID());
		            }
		            startActivity(intent21);
		            break;
		        // Splits the content on ASCII punctuation and uses pieces 1 and 5. Example:
		        // "a,b,c,d,e,f" gives title "b" and content "f". Content with fewer than six
		        // pieces throws ArrayIndexOutOfBoundsException.
		        case 507203:
		           Intent intent = new Intent(MessageBoxofStudentActivity.this,
		                   SubjectPingjiaActivity.class);
		           if(tab==1){
		        	   intent.putExtra("title", chatMessage.getContent().split("\\p{Punct}")[1]);
		        	   intent.putExtra("content", chatMessage.getContent().split("\\p{Punct}")[5]);
		           }
		           if(tab==2){
		        	   intent.putExtra("title", newChatMessage.getMessageContent().split("\\p{Punct}")[1]);
		               intent.putExtra("content", newChatMessage.getMessageContent().split("\\p{Punct}")[5]);
		           }
		           startActivity(intent);
		           break;
		        case 507204:// 考试评价
		            Intent intent22 = new Intent(MessageBoxofStudentActivity.this, ClassEvaluateActivity.class);
		            if(tab==1){
		            	intent22.putExtra("examid", chatMessage.getObjectId());
		            }
		            if(tab==2){
		            	intent22.putExtra("examid", newChatMessage.getObjectID());
		            }
		            
		            startActivity(intent22);
		            break;
		        // Type 507402 and type 507205 share the exam-info path.
		        case 507402:
		            toExamInfoActivity();
		            break;
		        case 507205://学情分析
		            toExamInfoActivity();
		            break;
		        case 507401://教学问卷
		            Intent intent3 = new Intent(MessageBoxofStudentActivity.this, QuestionTestActivity.class);
		            startActivity(intent3);
		            break;
		        default:
		            break;
		        }
		    	// tab is tested first, so chatMessage is non-null when dereferenced. The read flag
		    	// is cleared locally and the adapter refreshed so the marker disappears without a
		    	// reload; the navigation requests above run asynchronously and do not wait for
		    	// this step.
		    	if (tab==1&&chatMessage.getIsRead() == 0) {
					// 标记已读
					presenter.readMessage(chatMessage.getUid());
					chatMessage.setIsRead(1);
					adapter.notifyDataSetChanged();
				}
		        // NewChatMessage stores its read flag as the strings "0" and "1".
		        if(tab==2){
		        	if("0".equals(newChatMessage.getIsRead())){
		        		presenter.readMessage(Util.toString(newChatMessage.getMessageID()));
		        		newChatMessage.setIsRead(1+"");
		        		newAdapter.notifyDataSetChanged();
		        	}
		        	
		        }
		        
        }
    	/**
    	 * Posts the exam id with the user id and token, and on success opens ExamInfoActivity with
    	 * the returned totalScore and classID. The exam name is piece 1 of the punctuation split,
    	 * so content without punctuation throws before the screen opens.
    	 */
    	private void toExamInfoActivity(){
    		RequestParams params2 = new RequestParams();
    		if(tab==1){
    			params2.put("examID", chatMessage.getObjectId());
            	Log.d("aaaa", ResBox.queryExamByIdByStudent()+"?examID="+chatMessage.getObjectId()+"&userID="+Token.getUserId());
    		}else if(tab==2){
    			params2.put("examID", newChatMessage.getObjectID());
    			Log.d("aaaa", ResBox.queryExamByIdByStudent()+"?examID="+newChatMessage.getObjectID()+"&userID="+Token.getUserId());
    		}
    		
            params2.put("userID", Token.getUserId());
            params2.put("token", Token.getTokenJson());
            BusinessClient.post(ResBox.queryExamByIdByStudent(), params2, new FastHttpResponseHandler() {
                
                @Override
                public void onResponse(Response response) {
                    if (!response.isSucceed()) {
                        showToastMessage("网络错误，请检查网络是否正常！");
                    } else {
                        
                        String TotalScore =response.getString("totalScore");
                        String classID =response.getString("classID");
                        
                        Intent intent22 = new Intent(MessageBoxofStudentActivity.this, ExamInfoActivity.class);
                        if(tab==1){
                        	intent22.putExtra("Examid", chatMessage.getObjectId());
                        	intent22.putExtra("ExamName", chatMessage.getContent().split("\\p{Punct}")[1]);
                        	intent22.putExtra("TotalScore", TotalScore);
                        	intent22.putExtra("classID", classID);
                        }
                        if(tab==2){
                        	intent22.putExtra("Examid", newChatMessage.getObjectID());
                        	intent22.putExtra("ExamName", newChatMessage.getMessageContent().split("\\p{Punct}")[1]);
                        	intent22.putExtra("TotalScore", TotalScore);
                        	intent22.putExtra("classID", classID);
                        }
                        
                        startActivity(intent22);
                    }
                }
            });
    		
    	}
    }
	/**
     * 处理私信消息
     */
    private class PrivateLetterAdapter extends CommonAdapter<PrivateLetter>{
    	/**
    	 * For private letters isNoRead 1 means unread, the opposite sense of isRead.
    	 */
    	private PrivateLetterAdapter(){
			super(MessageBoxofStudentActivity.this.getApplicationContext(), null, R.layout.item_messagebox);
		}
		@Override
		public void convert(int position, ViewHolder helper, PrivateLetter item) {
			View messagePanel = helper.getView(R.id.messagePanel);
			messagePanel.setOnClickListener(new PrivateMessageClick(item));
			helper.setText(R.id.tv_time, Util.fromatDateTimeChange(item.getCreateTime(), "yyyy-MM-dd hh:mm"));
			helper.setText(R.id.tv_content, item.getContent());
			helper.setText(R.id.tv_msgType, "私信");
			UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_userface);
			helper.setVisibility(R.id.iv_isNew, View.GONE);
			helper.setVisibility(R.id.tv_readNum, View.GONE);
			if (Util.toInteger(item.getIsNoRead())==1){
				helper.setVisibility(R.id.iv_isNew, View.VISIBLE);
			}
			helper.setText(R.id.tv_userName, item.getSenderName());
			//图像从服务器获取
			userHeadLoaderImage.load(userHeadImage,ResBox.resourceUserHead(Util.toString(item.getSenderId())));
			userHeadImage.setText(item.getSenderName());
			userHeadImage.setOnClickListener(new UserHeadImageOnclickListener(Util.toString(item.getSenderId()), item.getSenderName()));
			
			
		}
    }
    private class PrivateMessageClick implements View.OnClickListener{
    	PrivateLetter item = null;
		/**
		 * Marks the letter read before opening the conversation. Here isNoRead is compared as the
		 * string "1", while the adapter converts it with Util.toInteger.
		 */
		public PrivateMessageClick(PrivateLetter item){
			this.item = item;
		}
    	@Override
    	public void onClick(View v) {
    		if ("1".equals(item.getIsNoRead())) {// 更新已读数
    			presenter.readPrivateMessage(item.getMailBoxId());
    			item.setIsNoRead("0");
    			pAdapter.notifyDataSetChanged();
    		}
			Intent personMessageIntent = new Intent(MessageBoxofStudentActivity.this,PrivateMessageActivity.class);
			personMessageIntent.putExtra("senderName", item.getSenderName());
			personMessageIntent.putExtra("mailBoxId", item.getMailBoxId());
			personMessageIntent.putExtra("receiverId", item.getReceiverId());
			startActivity(personMessageIntent);
		}
    }
	//点击头像实现跳转页面功能
    private class UserHeadImageOnclickListener implements View.OnClickListener {
  		
  		private String userId;
  		private String userName;
  		
  		/**
  		 * Carries the id and name of the head image's owner into UserInfoActivity.
  		 */
  		public UserHeadImageOnclickListener(String userId,String userName) {
  			this.userId = userId;
  			this.userName = userName;
  		}
  		@Override
  		public void onClick(View v) {
  			Intent it = new Intent(getApplicationContext(), UserInfoActivity.class);
  			it.putExtra("KEY_USER_ID", userId);
  			it.putExtra("KEY_USER_NAME", userName);
  			startActivity(it);
  		}
  		
  	}
    /**
     * After a composed message returns RESULT_OK, reloads the current page with type 0, the same
     * type iscoco mode uses. The compose button is visible only in that mode.
     */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TO_NEWMESSAGE && resultCode == RESULT_OK) {
			// 返回页面刷新的场景
			presenter.loadData(currPage, 0);
		}
	}
}
