/*
 * Shows the members of one class in an expandable list, grouped into teachers, students and
 * parents, and links to class chat, class events and school notices. If the launching intent
 * carries a class id, those members load at once. Otherwise the presenter fetches the user's
 * classes and either loads the only one or calls showClassSelectList so the user can pick one. The
 * presenter reports back through setTitle and addClassMemberGroup, one call per group. initView
 * has to run before presenter(), because it reads the intent extras and creates the presenter.
 */
package com.fennorix.psdapp.bus.clazz;

import com.fennorix.psdapp.cbusiness.myinfo.more.classevent.ClassEventActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.FatActivity;
import com.fennorix.psdapp.bus.adapter.ClassMemberListAdapter;
import com.fennorix.psdapp.student.message.SSchoolNoticeActivity;
import com.fennorix.psdapp.teacher.message.receive.TSchoolNoticeActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.entity.ClassMemberGroup;
import com.fennorix.psdapp.cbusiness.bean.FunctionItem;
import com.fennorix.psdapp.entity.Member;
import com.fennorix.psdapp.view.ListViewDialogFragment;

import java.util.List;

public class ClassInfoActivity  extends  FatActivity implements View.OnClickListener,ClassInfoView{
	private final static int TO_CLASSANN = 1001;
	/**
	 * Request code passed when the class-event screen is started for a result.
	 */
	private final static int TO_CLASSEVENT = 1002;
	private final static int TO_MY_HOMEWORK =1003;

	private ExpandableListView listView = null;
	private ClassMemberListAdapter adapter = null;
	private ClassInfoPresenter presenter = null;
	/**
	 * Both fields are filled from intent extras in initView and are used only to choose the first
	 * load in presenter().
	 */
	private String classId = "";//班级Id
	private String className = "";//班级名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class);
		// The order matters: initView reads classId and className and creates the presenter, and
		// presenter() needs all three.
		this.initView();
		this.presenter();
	}

	private void presenter() {
		// With no class id the user's class list is loaded instead, and that path may open the
		// class picker dialog.
		if(Util.isEmpty(classId)){
			presenter.locaUserClassList();
		}else{
			presenter.loadMemberData(classId,className);
		}
	}

	private void initView() {
		classId = this.getIntent().getStringExtra("KEY_CLASS_ID");
		className = this.getIntent().getStringExtra("KEY_CLASS_NAME");
		this.findViewById(R.id.but_class_char).setOnClickListener(this);
		this.findViewById(R.id.but_class_event).setOnClickListener(this);
		this.findViewById(R.id.but_class_notice).setOnClickListener(this);
		listView = (ExpandableListView)findViewById(R.id.listView);
		// The adapter starts with no groups; groups are appended later, each time a member request
		// returns to addClassMemberGroup.
		adapter = new ClassMemberListAdapter(this.getApplicationContext(), null);
		listView.setAdapter(adapter);
		listView.setEmptyView(findViewById(R.id.rl_empty_msg));
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,int groupPosition, int childPosition, long id) {
				// The tapped child is a Member, whose id and name are passed to the user-info
				// screen under the KEY_USER_ID and KEY_USER_NAME extras.
				Member classMaber = adapter.getChild(groupPosition, childPosition);
				Intent intent = new Intent(ClassInfoActivity.this, UserInfoActivity.class);
				intent.putExtra("KEY_USER_ID", classMaber.getMemberId());
				intent.putExtra("KEY_USER_NAME", classMaber.getMemberName());
				startActivity(intent);
				// Returning false reports the click as not consumed.
				return false;
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The adapter is marked busy only while the list flings; idle and finger-held
				// scrolling both clear the flag.
				switch (scrollState) {
					// 当不滚动时
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						adapter.setBusy(false);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						// 当屏幕滚动且用户手指仍在屏幕上
						adapter.setBusy(false);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
						// 由于用户的操作，屏幕产生惯性滑动
						adapter.setBusy(true);
						break;
					default:
						break;
				}
			}
		});
		// The presenter is created last and keeps this activity as its ClassInfoView for every
		// callback.
		presenter = new ClassInfoPresenter(getApplicationContext(),this);
	}

	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.but_class_char:
				toClassChar();
				break;
			case R.id.but_class_event:
				toClassEvent();
				break;
			case R.id.but_class_notice:
				toClassAnn();
				break;
			default:
				break;
		}
	}
	
	public void toClassChar() {
		Intent it = new Intent(this, ChatActivity.class);
		// The session id comes from the presenter's last loaded class and falls back to an empty
		// string before any class is loaded; the session type is always 4.
		it.putExtra("sessionId", presenter.getClassId()==null?"":presenter.getClassId());
		it.putExtra("sessionName", presenter.getClassName());
		it.putExtra("sessionType", 4);
		startActivity(it);
	}

	private void toClassEvent() {
		Intent it = new Intent(this.getApplicationContext(),ClassEventActivity.class);
		it.putExtra("KEY_CLASS_ID",presenter.getClassId());
		// The class id can still be null here if no class has been loaded yet.
		startActivityForResult(it, TO_CLASSEVENT);
	}
	
	private void toClassAnn () {
		Intent it;
		// User identities 0, 2 and 3 open the student notice screen, 1 opens the teacher one, and
		// any other value opens nothing; neither screen receives the class id.
		if(0 == Token.getUserIdentity() || 2 == Token.getUserIdentity() || 3 == Token.getUserIdentity())
		{
			it = new Intent(this, SSchoolNoticeActivity.class);
			startActivity(it);
		}
		else if(1 == Token.getUserIdentity())
		{
			it = new Intent(this, TSchoolNoticeActivity.class);
			startActivity(it);
		}
	}

	@Override
	public void setTitle(String title) {
		// A null title is ignored, so the current title stays on screen.
		if(title != null){
			this.setText(R.id.tv_commonTitle,title);
		}
	}

	@Override
	public void showClassSelectList(final List<FunctionItem> data) {
		ListViewDialogFragment dialogFragment = ListViewDialogFragment.getInstance("请选择班级",
				new CommonAdapter<FunctionItem>(this.getApplicationContext(),data,R.layout.item_common_one) {
					@Override
					public void convert(int position, ViewHolder helper,FunctionItem item) {
						helper.setText(R.id.tv_title,item.getTitle());
					}
                }, new ListViewDialogFragment.onItemClickListener() {
					@Override
					public void itemClick(int position) {
						// The position indexes the same list the dialog adapter shows;
						// loadMemberData then sets the title and appends that class's groups.
						FunctionItem item = data.get(position);
						String classId = item.getDataId();
						String className = item.getDataName();
						presenter.loadMemberData(classId,className);
					}
                });
		// The dialog cannot be cancelled, so the user has to choose a class.
		dialogFragment.isCancelable(false);
		dialogFragment.show(this.getFragmentManager(),"");
	}

	@Override
	public void addClassMemberGroup(ClassMemberGroup classMemberGroup) {
		adapter.addMemberGroups(classMemberGroup);
		// Every group is expanded again after each addition, because groups arrive in separate
		// callbacks; once the teacher, student and parent groups are in, indices 0 to 2 are all
		// expanded.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}
	}
}
