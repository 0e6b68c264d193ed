/*
 * Finds the user's teaching group, lists its members, and links to group chat, the plan list and
 * the course list for that group. It first posts the user ID and token for the group list. No
 * groups shows the empty state and hides the function buttons, exactly one group is chosen at
 * once, and several open a picker dialog. Choosing a group sets tchGroupID and tchGroupName, which
 * the member load, the title and the three navigation buttons all read. Members fill the adapter,
 * and tapping one opens that member's profile.
 */
package com.fennorix.psdapp.bus.tchGroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.entity.Member;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.ListViewDialogFragment;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TchGroupFinalActivity extends FatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	
	/**
	 * Null until a group is taken from the group-list response; the retry button checks for null
	 * to decide which request to repeat.
	 */
	private String tchGroupID = null;
	private String tchGroupName = null;
	private ListView listView = null;
	private View fun_button_panel = null;
	private LinearLayout but_tchGroup_char = null;
	private LinearLayout but_tchPlan = null;
	private LinearLayout but_tchCource = null;
	private TextView tv_tchGroupMember = null;
	private MEmptyView empty_view;

	private LoaderImage loaderImage = null;
	private CommonAdapter<Member> adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tchgroup);
		// Avatars are loaded at 180 by 180 with the user-head image options.
		loaderImage = new LoaderImage(getApplicationContext(), 180, 180, LoaderImage.userHeadImageOptions);
		initView();

		loadTchGroupFromService();
	}

	private void initView() {
		// A null name makes setTitle use its default title text.
		setTitle(null);

		listView = (ListView) findViewById(R.id.listView);
		fun_button_panel = findViewById(R.id.fun_button_panel);
		but_tchGroup_char = (LinearLayout) findViewById(R.id.but_tchGroup_char);
		but_tchPlan = (LinearLayout) findViewById(R.id.but_tchPlan);
		but_tchCource = (LinearLayout) findViewById(R.id.but_tchCource);
		tv_tchGroupMember = (TextView) findViewById(R.id.tv_tchGroupMember);

		listView.setEmptyView(findViewById(R.id.rl_empty_msg));
		// The adapter starts empty and is filled only after the member list arrives.
		adapter = new CommonAdapter<Member>(this, null, R.layout.item_member) {

			@Override
			public void convert(int position, ViewHolder helper, Member item) {
				helper.setText(R.id.tv_title, item.getMemberName());
				final UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id.iv_userface);
				// The avatar view gets the member's name and, separately, an image looked up from
				// the member's ID.
				userHeadImage.setText(item.getMemberName());
				loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getMemberId()));
			}
		};
		listView.setOnItemClickListener(this);
		listView.setAdapter(adapter);
		empty_view = (MEmptyView) findViewById(R.id.empty_view);
		empty_view.setBindView(listView);
		// the retry button reloads the group list until a group is chosen, then the members
		empty_view.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tchGroupID == null) {
					loadTchGroupFromService();
				} else {
					loadtchGroupMemberDataFromNet();
				}
			}
		});
		but_tchGroup_char.setOnClickListener(this);
		but_tchPlan.setOnClickListener(this);
		but_tchCource.setOnClickListener(this);
	}

	private void setTitle(String className) {
		View commonTitle = findViewById(R.id.titleView);
		TextView tv_comm_title = (TextView) commonTitle.findViewById(R.id.tv_commonTitle);
		// The default title is used when the name is null or empty; otherwise the group name is
		// shown.
		tv_comm_title.setText(Util.isEmpty(className) ? "我的教研组" : className);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_tchGroup_char:
				toSession();
				break;
			case R.id.but_tchPlan:
				toTchPlan();
				break;
			case R.id.but_tchCource:
				toTchCource();
				break;

			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
		// Click positions count header views, so the header count is subtracted before indexing
		// the adapter.
		Member member = adapter.getItem(arg2 - listView.getHeaderViewsCount());
		Intent startnObjectIntent = new Intent(this, UserInfoActivity.class);
		startnObjectIntent.putExtra("KEY_USER_ID", member.getMemberId());
		startnObjectIntent.putExtra("KEY_USER_NAME", member.getMemberName());
		startActivity(startnObjectIntent);
	}

	public void toSession() {
		Intent intent = new Intent(this, ChatActivity.class);
		// A null group ID is sent as an empty session ID, while the name is passed on as it is.
		intent.putExtra("sessionId", tchGroupID == null ? "" : tchGroupID);
		intent.putExtra("sessionName", tchGroupName);
		intent.putExtra("sessionType", 6);
		startActivity(intent);
	}

	public void toTchPlan() {
		Intent intent = new Intent(this, TchPlanActivity.class);
		// The plan and course screens get the group ID even if no group has been chosen yet.
		intent.putExtra("KEY_TCH_GROUP_ID", tchGroupID);
		intent.putExtra("KEY_TCH_GROUP_NAME", tchGroupName);
		startActivity(intent);
	}
	public void toTchCource() {
		Intent intent = new Intent(this, TchCourseActivity.class);
		intent.putExtra("KEY_TCH_GROUP_ID", tchGroupID);
		intent.putExtra("KEY_TCH_GROUP_NAME", tchGroupName);
		startActivity(intent);
	}

	private void loadTchGroupFromService() {
		RequestParams requestParams = ResBox.createRequest();
		requestParams.put("userID", Token.getUserId());
		requestParams.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.tchGroupList(), requestParams, new FastHttpResponseHandler(this) {
			// Held by the handler and replaced by the response's list.
			List<Map<String, String>> rList = new ArrayList<Map<String, String>>();

			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					empty_view.showError();
				} else {
					rList = response.getListData("list");
					if (Util.isEmpty(rList)) {
						empty_view.showEmpty();
						fun_button_panel.setVisibility(View.GONE);
					} else {
						// With a single group the picker is skipped and that group is loaded
						// directly.
						if (rList.size() == 1) {
							Map<String, String> rItem = rList.get(0);
							tchGroupID = Util.toString(rItem.get("groupID"));
							tchGroupName = Util.toString(rItem.get("groupName"));
							loadtchGroupMemberDataFromNet();
						} else {
							// data is built in the same order as rList, so the dialog's row
							// position picks the matching group.
							final List<FunctionItem> data = new ArrayList<FunctionItem>();
							for (int i = 0; i < rList.size(); i++) {
								Map<String, String> rItem = rList.get(i);
								FunctionItem fItem = new FunctionItem();
								fItem.setTitle(Util.toString(rItem.get("groupName")));
								fItem.setDataId(Util.toString(rItem.get("groupID")));
								fItem.setDataName(Util.toString(rItem.get("groupName")));
								data.add(fItem);
							}
							ListViewDialogFragment dialogFragment = ListViewDialogFragment.getInstance("请选择教研组", new CommonAdapter<FunctionItem>(getApplicationContext(), data, R.layout.item_common_one) {

								@Override
								public void convert(int position, ViewHolder helper, FunctionItem item) {
									helper.setText(R.id.tv_title, item.getTitle());
								}
							}, new ListViewDialogFragment.onItemClickListener() {

								@Override
								public void itemClick(int position) {
									FunctionItem curItem = data.get(position);
									tchGroupID = Util.toString(curItem.getDataId());
									tchGroupName = Util.toString(curItem.getDataName());
									loadtchGroupMemberDataFromNet();
								}
							});
							// The dialog is shown with an empty tag, and the member load waits
							// until the user taps a row.
							dialogFragment.show(getFragmentManager(), "");
						}
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// The base handler's failure handling runs before the error state is shown.
				super.onFailure(statusCode, headers, responseBody, error);
				empty_view.showError();
			}
		});
	}

	/**
	 * Loads the chosen group's members; the empty view's retry button calls it too.
	 */
	private void loadtchGroupMemberDataFromNet() {
		// The title switches to the chosen group before the request is sent. The member label
		// shows a loading text until the response comes back.
		setTitle(this.tchGroupName);
		tv_tchGroupMember.setText("正在加载班级成员...");
		RequestParams requestParams = ResBox.createRequest();
		requestParams.put("groupID", tchGroupID);
		requestParams.put("token", Token.getTokenJson());
		BusinessClient.post(ResBox.tchGroupInfo(), requestParams, new FastHttpResponseHandler(this) {
			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					// A failed member response only shows a toast, leaving the list, label and
					// empty view as they were.
					Util.toastMessage(TchGroupFinalActivity.this, response.getResMsg());
				} else {
					List<Map<String, String>> memberList = response.getListData("memberList");
					if (Util.isEmpty(memberList)) {
						empty_view.showEmpty();
						tv_tchGroupMember.setText("没有成员");
					} else {
						if (memberList.size() == 0) {
							empty_view.showEmpty();
						} else {
							empty_view.showBindView();
						}
						// The label shows the member count, so 3 returned rows give 3 in the
						// brackets.
						tv_tchGroupMember.setText("教研组成员 (" + memberList.size() + "人)");
						List<Member> data = new ArrayList<Member>();
						for (Map<String, String> item : memberList) {
							Member classMaber = new Member();
							classMaber.setMemberId(Util.toString(item.get("teacherID")));
							classMaber.setMemberName(Util.toString(item.get("trueName")));
							data.add(classMaber);
						}
						// The member list is handed to the adapter in one call after every row is
						// converted.
						adapter.setData(data);
					}
				}
			}
		});
	}
}
