/*
 * Shows one private-message conversation. The mailbox id, receiver id and sender name come from
 * the launching intent. After the views are built, page 1 is requested from
 * PrivateMessagePresenter. The presenter calls back fillData with each loaded page, which replaces
 * the list on page 1 and appends after that. After a successful send it calls onReload with a
 * message built locally. Reaching the end of the list calls onLoadMore, which advances page and
 * requests the next page. The empty view's button requests the current page again.
 */
package com.fennorix.psdapp.busFront.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.messageBox.PrivateMessageView;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

public class PrivateMessageActivity extends BanhaiActivity implements PrivateMessageView,View.OnClickListener, RefreshListView.IOnLoadMoreListener {
	
	private String mailBoxId;  //会话id
	private String receiverId; //接收用户id
	private String senderName ="";
	private RefreshListView listView;
	private PrivateMessagePresenter presenter;
	private int page = 1;
	private MEmptyView empty_view; //页面为空情况view
	private PrivateMessageAdapter adapter = null;
	private Button btnSend;//发送按钮
	private EditText editText;
	private TextView tvComTitle;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_private_message);
		mailBoxId=getIntent().getStringExtra("mailBoxId");
		receiverId=getIntent().getStringExtra("receiverId");
		senderName=getIntent().getStringExtra("senderName");
		// init must run before the load call below, because init is what creates presenter.
		init();
		presenter.loadmailBoxList(page, Util.toInteger(mailBoxId));
	}
	
	private void init(){
		listView=(RefreshListView) findViewById(R.id.listView);
		tvComTitle=(TextView) findViewById(R.id.tv_com_title);
		tvComTitle.setText(senderName);
		listView.setOnLoadMoreListener(this);
		empty_view=(MEmptyView) findViewById(R.id.empty_view);
		empty_view.setBindView(listView);
		empty_view.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				empty_view.showLoading();
				presenter.loadmailBoxList(page, Util.toInteger(mailBoxId));
			}
		});
		btnSend = (Button) findViewById(R.id.but_send_recorder);
		btnSend.setOnClickListener(this);
		editText=(EditText) findViewById(R.id.ev_content);
		// The empty view's click listener, registered above, reads presenter only when clicked,
		// and by then this assignment has run.
		presenter = new PrivateMessagePresenter(this);
		adapter = new PrivateMessageAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.but_send_recorder:
				ABAppUtil.hideSoftInput(this);
				String content=editText.getText().toString();
				// Blank input sends nothing, but the keyboard is still hidden and the field is
				// still cleared below.
				if(content!=null&&!"".equals(content)){
					//向服务器推送信息
					presenter.senderMailBox(receiverId,content,mailBoxId);
				}
				editText.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	public void onReload(ChatContent chatContent) {
		adapter.addData(chatContent);
	}

	@Override
	public void fillData(List<ChatContent> datas) {
		// A null list reaches here when the presenter's request failed. Either way load-more is
		// marked finished, and the empty view appears only for a non-null empty first page.
		if(Util.isEmpty(datas)) {
			if(datas!=null&&page==1)
				empty_view.showEmpty();
			listView.onLoadMoreComplete(true);
		}else{
			if(datas.size()==0)
				empty_view.showEmpty();
			else
				empty_view.showBindView();
			listView.onLoadMoreComplete(false);
		}
		// On page 1 the adapter list is replaced, so a null list leaves zero rows. Later pages are
		// appended, and the adapter's addData skips a null list.
		if(page==1){
			adapter.setData(datas);
		}else{
			adapter.addData(datas);
		}
	}

	@Override
	public void onLoadMore() {
		// page advances before the request. For example, after page 1 this asks for page 2, and
		// fillData then appends it because page is no longer 1.
		page++;
		presenter.loadmailBoxList(page, Util.toInteger(mailBoxId));
	}
}
