/*
 * Shows an address book as a list with a letter side bar, an optional strip of class tabs, and a
 * pop-up chat shortcut. The "type" intent extra picks the mode: "2" builds one tab per locally
 * stored ClassInfo row and loads the first class, "3" loads the whole address book, and "4" loads
 * the first stored class with no tabs. Results arrive through the AddressBookListener callback
 * onAddressBookLoaded, which refills the list that the row adapter shares. The classId field is
 * shared by tab clicks, the empty-view retry, the search screen and the chat launch, so all of
 * them act on the class that was chosen last.
 */
package com.fennorix.psdapp.ui.activity.more.addressbook;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBookSearchActivity;
import com.fennorix.psdapp.cbusiness.bean.ClassResearch;
import com.fennorix.psdapp.view.more.addressbook.AddressBookListener;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.more.addressbook.AddressBookPresenter;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 学生通讯录
 */
public class StudentAddressBookActivity extends BaseActivity implements OnClickListener,AddressBookListener {

	private ListView listView;
	private AddressBookAdapter adapter;
	private MEmptyView emptyView;// 占位view
	private SideBar sideBar;
	private LoaderImage imageLoader = null;
	private AddressBookPresenter presenter;
	/**
	 * This list object is never reassigned; onAddressBookLoaded clears and refills it, so the
	 * adapter built on it in initViews always sees the current rows.
	 */
	private List<AddressBook> addressBooks = new ArrayList<AddressBook>();
	/**
	 * The empty list created here is replaced in initViews by every ClassInfo row stored through
	 * LitePal.
	 */
	private List<ClassInfo> classInfos = new ArrayList<ClassInfo>();

	private GridView gridView;
	private ClassResearchAdapter conditionAdapter;
	/**
	 * One tab model per stored class; the isSelect flag marks the class whose contacts are
	 * currently loaded.
	 */
	private List<ClassResearch> classResearches = new ArrayList<ClassResearch>();
	private RelativeLayout chatLayout;
	private ImageView selectObjectButton;
	private Animation showAnimation;
	private Animation hideAnimation;

	/**
	 * Width in pixels, set in onCreate before initViews runs, because the tab grid sizes each
	 * column to a third of it.
	 */
	private int screenWidth = 0;

	/**
	 * Only "2", "3" and "4" start a load in initViews; any other value, including a missing extra
	 * (null), leaves the list empty until the user retries.
	 */
	private String type="";
	/**
	 * Empty until a class is chosen; the value is sent to the search screen and used as the chat
	 * session id.
	 */
	private String classId = "";
	private String className = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_address_book);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// This must be read before initViews, which branches on it.
		type = getIntent().getStringExtra("type");
		screenWidth = dm.widthPixels;
		initViews();
	}

	private void initViews() {

		presenter = new AddressBookPresenter(this);
		classInfos.clear();
		classInfos = DataSupport.findAll(ClassInfo.class);

		gridView = (GridView)findViewById(R.id.tgv_exam);
		chatLayout = (RelativeLayout) findViewById(R.id.rel_chat);
		selectObjectButton = (ImageView) findViewById(R.id.but_select_object);
		showAnimation = AnimationUtils.loadAnimation(this, R.anim.icon_chat_rotate_in);
		hideAnimation=AnimationUtils.loadAnimation(this, R.anim.icon_chat_rotate_out);

		setClickListenerById(R.id.searchView,this);
		setClickListenerById(R.id.tv_chat,this);

		// For user identity 3 the toggle button is hidden and never gets a listener, so the chat
		// pop-up cannot be opened from it.
		if(Token.getUserIdentity()==3)
			selectObjectButton.setVisibility(View.GONE);
		else
			selectObjectButton.setOnClickListener(this);

		chatLayout.setOnClickListener(this);
		// Class mode: the stored classes become selectable tabs, and the first one is selected and
		// loaded at once.
		if ("2".equals(type)) {
			classResearches.clear();
			for(ClassInfo classInfo : classInfos){
				ClassResearch classResearch = new ClassResearch();
				classResearch.setId(classInfo.getClassID());
				classResearch.setName(classInfo.getName());
				classResearches.add(classResearch);
			}

			// With no stored classes, no tab is selected, nothing is loaded and classId stays
			// empty.
			if (classResearches!=null && classResearches.size()>0){
				classResearches.get(0).setIsSelect(true);
				classId = classResearches.get(0).getId();
				className = classResearches.get(0).getName();
				presenter.loadClassAddressBook(classId);
			}
			conditionAdapter = new ClassResearchAdapter(getApplication(), classResearches, R.layout.item_addressbook_condition);
			// 根据班级数确定GridView宽度
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(screenWidth/3+6)*classResearches.size()+30,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// Each column takes a third of the screen plus 6 px of spacing, plus 30 px of margin;
			// with a 1080 px screen and 4 classes the grid is (360+6)*4+30 = 1494 px wide, so from
			// 3 classes on it is wider than the screen.
			gridView.setLayoutParams(params);
			// 确定列数
			gridView.setNumColumns(classResearches.size());
			// 确定列宽
			gridView.setColumnWidth(screenWidth/3);
			gridView.setHorizontalSpacing(6);
			// NO_STRETCH keeps every column at exactly screenWidth/3, so the fixed layout width
			// computed above still fits the columns.
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setAdapter(conditionAdapter);
		} else if ("3".equals(type)) {
			// Whole-book mode has no class filter, so the tab area is hidden.
			findViewById(R.id.ll_inform_classify).setVisibility(View.GONE);
			presenter.loadAddressBook();
		}else if("4".equals(type)){
			findViewById(R.id.ll_inform_classify).setVisibility(View.GONE);
			// Single-class mode uses the first stored class; when there is none, it still loads,
			// with an empty class id.
			if(classInfos!=null&&classInfos.size()>0){
				classId = classInfos.get(0).getClassID();
				className = classInfos.get(0).getName();
			}else{
				classId = "";
				className ="";
			}

			presenter.loadClassAddressBook(classId);
		}

		listView = (ListView) findViewById(R.id.listView);
		adapter = new AddressBookAdapter(this, addressBooks, R.layout.item_addressbook);
		listView.setAdapter(adapter);
		imageLoader = new LoaderImage(getApplication(), LoaderImage.USER_HEAD);
		emptyView = (MEmptyView) findViewById(R.id.empty_view);
		// The empty view is bound to the list so it can switch between the loading state, the
		// empty state and the list itself.
		emptyView.setBindView(listView);
		emptyView.setOnButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyView.showLoading();
				// Retry reloads the whole address book for type "3", otherwise the class address
				// book for the current classId.
				if ("3".equals(type))
					presenter.loadAddressBook();
				else
					presenter.loadClassAddressBook(classId);
			}
		});

		sideBar = (SideBar) this.findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The adapter compares the touched character with the upper-cased first pinyin
				// letter of each row; -1 means no contact starts with it, and the list does not
				// scroll.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}

			}
		});
	}

	/**
	 * Each row shows a contact, an optional parent sub-row, and a letter header when it is the
	 * first row of its initial.
	 */
	public class AddressBookAdapter extends CommonAdapter<AddressBook> {
		public AddressBookAdapter(Context context, List<AddressBook> list, int layoutId) {
			super(context, list, layoutId);
		}

		@Override
		public void bindView( final int position, ViewHolder holder, final AddressBook addressBook) {

			// 联系人详细信息
			holder.getView(R.id.rel_linkman).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the contact's profile, keyed by user id and name.
					Intent intent = new Intent(StudentAddressBookActivity.this, UserInfoActivity.class);
					intent.putExtra("KEY_USER_ID", addressBook.getUserID());
					intent.putExtra("KEY_USER_NAME", addressBook.getUserName());
					startActivity(intent);
				}
			});


			// 家长详细信息
			holder.getView(R.id.rel_jia).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A parent with an empty user id is treated as unregistered, so tapping that
					// sub-row does nothing.
					if (!"".equals(addressBook.getParUserID())) {
						Intent intent = new Intent(StudentAddressBookActivity.this, UserInfoActivity.class);
						intent.putExtra("KEY_USER_ID", addressBook.getParUserID());
						intent.putExtra("KEY_USER_NAME", addressBook.getParUserName());
						startActivity(intent);
					}
				}
			});

			// A header appears only on the first row whose initial matches this row's, e.g. for
			// initials L, L, W rows 0 and 2 show headers; grouping assumes the rows arrive ordered
			// by pinyin, because nothing here sorts them.
			TextView tvLetter = (TextView) holder.getView(R.id.catalog);
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				tvLetter.setVisibility(View.VISIBLE);
				tvLetter.setText(addressBook.getPinyin());
			}else{
				tvLetter.setVisibility(View.GONE);
			}

			if (addressBook.getParUserName() == null
					|| "".equals(addressBook.getParUserName()))

			{
				// With no parent name, both the parent sub-row and its divider are hidden.
				holder.getView(R.id.rel_jia).setVisibility(View.GONE);
				holder.getView(R.id.rel_fenjie).setVisibility(View.GONE);
			} else {
				if (addressBook.getParUserName() == null
						|| "".equals(addressBook.getParUserName())) {

				} else {
					// The sub-row and divider are made visible again here, because a row view may
					// have been hidden for an earlier record.
					holder.getView(R.id.rel_fenjie).setVisibility(View.VISIBLE);
					holder.getView(R.id.rel_jia).setVisibility(View.VISIBLE);

					RoundImageView ttJ = (RoundImageView) holder
							.getView(R.id.tt_j);
					imageLoader.loadImage(ttJ, ResBox.getInstance().resourceUserHead(addressBook.getParUserID()));

					TextView tv_jia_name = (TextView) holder
							.getView(R.id.tv_jia_name);
					tv_jia_name.setText(addressBook.getParUserName());
					TextView tvPhone = (TextView) holder.getView(R.id.tv_jia_phone);
					// The phone text is fixed, and no number from the record is ever displayed.
					tvPhone.setText("电话: " + "保密");

					TextView is_register = (TextView) holder
							.getView(R.id.tv_is_register);
					// A parent that has a name but an empty user id is labelled as unregistered;
					// otherwise the label is cleared for reuse.
					if ("".equals(addressBook.getParUserID())) {
						is_register.setText("未注册");
					} else {
						is_register.setText("");
					}

				}
			}

			RoundImageView tt = (RoundImageView) holder
					.getView(R.id.tt);
			// Avatars for both contact and parent are loaded from a URL that ResBox builds from
			// the user id.
			imageLoader.loadImage(tt, ResBox.getInstance().resourceUserHead(addressBook.getUserID()));
			TextView tvName = (TextView) holder.getView(R.id.tv_name);
			tvName.setText(addressBook.getUserName());
			TextView tvstudentphone = (TextView) holder.getView(R.id.tv_phone);

			tvstudentphone.setText("电话: " + "保密");


			TextView subjectTextView = (TextView) holder.getView(R.id.tv_subject_type);

			// The subject badge shows the first character of the subject name and is hidden when
			// the name is empty.
			if ("".equals(addressBook.getSubjectName())
					|| addressBook.getSubjectName().length() < 1) {
				subjectTextView.setText("");
				subjectTextView.setVisibility(View.GONE);
			} else {
				subjectTextView.setText(addressBook.getSubjectName().substring(0, 1));
				subjectTextView.setVisibility(View.VISIBLE);
			}
			// The badge colour is chosen by subject id; ids not listed leave the background
			// untouched by this method.
			if (!"".equals(addressBook.getSubjectID())) {

				if(addressBook.getSubjectID().equals("10010"))
					subjectTextView.setBackgroundResource(R.drawable.shape_yu);
				if(addressBook.getSubjectID().equals("10011"))
					subjectTextView.setBackgroundResource(R.drawable.shape_shu);
				if(addressBook.getSubjectID().equals("10012"))
					subjectTextView.setBackgroundResource(R.drawable.shape_ying);
				if(addressBook.getSubjectID().equals("10013"))
					subjectTextView.setBackgroundResource(R.drawable.shape_sheng);
				if(addressBook.getSubjectID().equals("10014"))
					subjectTextView.setBackgroundResource(R.drawable.shape_wu);
				if(addressBook.getSubjectID().equals("10015"))
					subjectTextView.setBackgroundResource(R.drawable.shape_hua);
				if(addressBook.getSubjectID().equals("10016"))
					subjectTextView.setBackgroundResource(R.drawable.shape_di);
				if(addressBook.getSubjectID().equals("10017"))
					subjectTextView.setBackgroundResource(R.drawable.shape_li);
				if(addressBook.getSubjectID().equals("10018"))
					subjectTextView.setBackgroundResource(R.drawable.shape_zheng);
				if(addressBook.getSubjectID().equals("10019"))
					subjectTextView.setBackgroundResource(R.drawable.shape_si);
				if(addressBook.getSubjectID().equals("10027"))
					subjectTextView.setBackgroundResource(R.drawable.shape_li_all);
				if(addressBook.getSubjectID().equals("10028"))
					subjectTextView.setBackgroundResource(R.drawable.shape_wen_all);
				if (addressBook.getSubjectID().equals("10023"))
					subjectTextView.setBackgroundResource(R.drawable.shape_xin);
				if (addressBook.getSubjectID().equals("10026"))
					subjectTextView.setBackgroundResource(R.drawable.shape_ke);
			}

		}

		/**
		 * The section is the raw char code of the first pinyin character, so every record needs a
		 * non-empty pinyin string.
		 */
		public int getSectionForPosition(int position) {
			return data.get(position).getPinyin()
					.charAt(0);
		}

		/**
		 * 根据首字母的Char ascii值获取其第一次出现的位置
		 */
		public int getPositionForSection(int section) {

			// This is a linear scan that runs once per bound row and once per side-bar letter,
			// returning the first match.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = data.get(i).getPinyin()
						.toUpperCase();
				if (sortStr.charAt(0) == section) {
					return i;
				}
			}

			return -1;

		}


	}

	/**
	 * Class tabs: the selected tab is drawn filled with white text, the others outlined with blue
	 * text.
	 */
	public class ClassResearchAdapter extends CommonAdapter<ClassResearch> {

		public ClassResearchAdapter(Context context, List<ClassResearch> list, int layoutId) {
			super(context, list, layoutId);
		}

		@Override
		public void bindView(final int position, ViewHolder holder, final ClassResearch classResearch) {

			TextView title = (TextView) holder.getView(R.id.tv_name);
			View background = holder.getView(R.id.rel_background);
			title.setText(classResearch.getName());
			if (classResearch.isSelect()){
				background.setBackgroundResource(R.drawable.shape_blue_tianchong);
				title.setTextColor(Color.WHITE);
			} else {
				background.setBackgroundResource(R.drawable.shape_blue_bain);
				title.setTextColor(Color.parseColor("#0099ff"));
			}

			holder.getConvertView().setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// Only the tab with the clicked id is marked selected and the rest are
					// cleared; the loading state is shown and that class is reloaded before the
					// grid redraws.
					for (int i=0;i<classResearches.size();i++){
						String id = classResearches.get(i).getId();
						if (classResearch.getId().equals(id)){
							classResearches.get(i).setIsSelect(true);
							emptyView.showLoading();
							classId = classResearch.getId();
							className = classResearch.getName();
							presenter.loadClassAddressBook(classId);
						} else {
							classResearches.get(i).setIsSelect(false);
						}
					}
					notifyDataSetChanged();
				}
			});

		}
	}

	@Override
	public void onAddressBookLoaded(List<AddressBook> list, int count) {
		// A null result shows the empty state and leaves the current rows in place.
		if (list==null){
			emptyView.showEmpty();
		}
		if (list != null && list.size() <= 0){
			emptyView.showEmpty();
			showToast("暂无通讯列表数据");
		}
		// Any non-null list, including an empty one, replaces the contents of addressBooks, and
		// the list view is shown again.
		if (list!=null && list.size()>=0){
			addressBooks.clear();
			addressBooks.addAll(list);
			adapter.notifyDataSetChanged();
			emptyView.showBindView();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){

				case R.id.searchView:	//搜索框
					// Search opens in the same mode, limited to the current class.
					Intent intent = new Intent(StudentAddressBookActivity.this,AddressBookSearchActivity.class);
					intent.putExtra("type",type);
					intent.putExtra("classId",classId);
					startActivity(intent);
					break;
				case R.id.but_select_object:	//显示或隐藏聊天框
					// The toggle plays the rotate-in animation when it opens the pop-up and the
					// rotate-out animation when it closes it.
					if (chatLayout.getVisibility()==View.GONE){
						chatLayout.setVisibility(View.VISIBLE);
						selectObjectButton.startAnimation(showAnimation);
					}else{
						chatLayout.setVisibility(View.GONE);
						selectObjectButton.startAnimation(hideAnimation);
					}
					break;
				// Tapping the pop-up's own background closes it.
				case R.id.rel_chat:	//点击聊天框消失
					chatLayout.setVisibility(View.GONE);
					selectObjectButton.startAnimation(hideAnimation);
					break;
				case R.id.tv_chat:
					selectObjectButton.startAnimation(hideAnimation);
					chatLayout.setVisibility(View.GONE);
					intent = new Intent(StudentAddressBookActivity.this, ChatActivity.class);
					// The chat is opened for the current class, with session type 4; a null
					// classId is sent as an empty string.
					intent.putExtra("sessionId",classId==null?"":classId);
					intent.putExtra("sessionName",className);
					intent.putExtra("sessionType",4);
					startActivity(intent);
					break;

				default:
					break;
		}
	}
}
