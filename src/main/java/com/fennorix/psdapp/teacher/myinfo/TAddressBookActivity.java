/*
 * Shows a teacher's contacts in three tabs (school, class, research group) and opens contact
 * profiles, a search screen or a class chat from it. onCreate reads the screen width, then
 * initViews builds the tab icons, the class chips from locally stored ClassInfo rows, the contact
 * list, the listeners, and starts the first load. A tab or chip click sets type, cacheKey and the
 * selected class, then calls loadAddressBooks. That method shows a cached list or asks
 * AddressBookSearchPresenter, which answers through showSearchResults. That callback fills
 * addressBookCache, so each key is fetched again only while its cached list is missing or empty.
 */
package com.fennorix.psdapp.teacher.myinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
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
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.bean.ClassResearch;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBookSearchActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBookSearchPresenter;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBookSearchView;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.SideBar;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 通讯录
 */
public class TAddressBookActivity extends BaseActivity implements View.OnClickListener,
		AddressBookSearchView {

	/**
	 * 公共图片加载
	 */
	private LoaderImage imageLoader = null;

	/**
	 * 成员列表
	 */
	private List<AddressBook> addressBooks = new ArrayList<AddressBook>();
	/**
	 * Lists already loaded, keyed by the tab type ("1" or "3") or, for the class tab, by the
	 * selected class id, so each class keeps its own list.
	 */
	private Map<String, List<AddressBook>> addressBookCache = new HashMap<String, List<AddressBook>>();
	/**
	 * Key of the list being shown; loadAddressBooks does nothing while it is empty, e.g. the class
	 * tab when no class is stored.
	 */
	private String cacheKey = "";

	/**
	 * 各状态列表适配器
	 */
	private AddressBookAdapter addressBookAdapter;

	/**
	 * 获取联系人的类型
	 */
	private String type;

	/**
	 * 联系人列表
	 */
	private ListView listView;

	/**
	 * 空状态视图
	 */
	private MEmptyView emptyView;
	//获取的班级
	private List<ClassInfo> classInfos = new ArrayList<ClassInfo>();
	//科研组 班级 通讯录 班级中数据加进去  展示在界面上
	private List<ClassResearch> classResearches = new ArrayList<ClassResearch>();
	/**
	 * Id and name of the chosen class chip; they stay "" when no ClassInfo row exists, and feed
	 * the class contact load, the search screen and the chat screen.
	 */
	private String selectedClassId = "";
	private String selectedClassName = "";
	/**
	 * 设备屏幕宽度
	 */
	private int screenWidth=0;

	/**
	 * 通讯录切换显示视图
	 */
	private View classifyView; 

	//通讯录 科研组  班级 
	private GridView gridView;
	/**
	 * Adapter for the class chips, which shares the classResearches list and changes selection
	 * flags in it.
	 */
	private ClassListAdapter classListAdapter;

	// 选中的背景图标
	private int[] selectedTabIcons = { R.drawable.icon_school_inform,
			R.drawable.icon_school_class, R.drawable.icon_school_researchgroup };

	// 未选中的背景图标
	private int[] unselectedTabIcons = { R.drawable.icon_school_inform_no,
			R.drawable.icon_school_class_no, R.drawable.icon_school_researchgroup_no };
	// 三个图片对象
	private List<ImageView> tabImages = new ArrayList<ImageView>();

	/**
	 * 联系人索引
	 */
	private SideBar sideBar;

	/**
	 * 通讯录数据加载
	 */
	private AddressBookSearchPresenter searchPresenter;

	/**
	 * 选择对象的按钮
	 */
	private ImageView selectObjectButton;

	/**
	 * 选择对象的按钮弹出框
	 */
	private RelativeLayout chatLayout;

	/**
	 * Rotate-in runs when the chat popup opens and rotate-out when it closes.
	 */
	private Animation rotateInAnimation;
	private Animation rotateOutAnimation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		recordFunctionStat("300001");
		setContentView(R.layout.activity_address_book);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		//获取传过来的通讯录类型
		type = this.getIntent().getStringExtra("type");
		// screenWidth must be set before initViews, which sizes the class grid from it.
		screenWidth = dm.widthPixels;
		initViews();
	}

	private void initViews() {

		//初始化三个图片按钮
		ImageView ivInform = (ImageView) findViewById(R.id.img_school_inform);
		tabImages.add(ivInform);
		ImageView ivClass = (ImageView) findViewById(R.id.img_school_class);
		tabImages.add(ivClass);
		ImageView imageView_school_researchgroup = (ImageView) findViewById(R.id.img_school_researchgroup);
		tabImages.add(imageView_school_researchgroup);

		classInfos.clear();
		// Classes come from the local LitePal store; each becomes a ClassResearch chip with the
		// same id and name.
		classInfos =DataSupport.findAll(ClassInfo.class);
		classResearches.clear();
		for(ClassInfo classAll:classInfos){
			ClassResearch classResearch=new ClassResearch();
			classResearch.setId(classAll.getClassID());
			classResearch.setName(classAll.getName());
			classResearches.add(classResearch);
		}
		// The first class is preselected so the class tab has an id to load; with no classes the
		// selected id stays "".
		if(classResearches!=null&&classResearches.size()>0){
			classResearches.get(0).setIsSelect(true);
			selectedClassId = classResearches.get(0).getId();
			selectedClassName = classResearches.get(0).getName();
		}

		gridView = (GridView) findViewById(R.id.tgv_exam);
		classifyView = findViewById(R.id.ll_inform_classify_new);
		classListAdapter = new ClassListAdapter(this.getApplication(), classResearches,
				R.layout.item_addressbook_condition);
		//设置GridView的布局和适配器
		LinearLayout.LayoutParams params =new LinearLayout.LayoutParams((screenWidth/3+6)*classResearches.size()+30, LinearLayout.LayoutParams.MATCH_PARENT);	

		// The grid is laid out as one row with one column per class: e.g. a 1080px screen and 4
		// classes give width (360+6)*4+30 = 1494px, columns 360px wide with 6px gaps.
		gridView.setLayoutParams(params);
		gridView.setNumColumns(classResearches.size());
		gridView.setColumnWidth(screenWidth/3);
		gridView.setHorizontalSpacing(6);
		gridView.setStretchMode(GridView.NO_STRETCH);
		gridView.setAdapter(classListAdapter);
		// Class chips are shown only while the class tab is active.
		classifyView.setVisibility(View.GONE);
		

		listView = (ListView) findViewById(R.id.listView);
		addressBookAdapter = new AddressBookAdapter(this, addressBooks, R.layout.item_addressbook);
		listView.setAdapter(addressBookAdapter);

		// 设置基础参数
		imageLoader = new LoaderImage(getApplication(), LoaderImage.LOADER_TYPE_GALLERY);

		// The screen always opens on the first tab, because this replaces the type read from the
		// intent in onCreate.
		type = "1";
		this.cacheKey = type;
		updateTabSelection(type);

		searchPresenter = new AddressBookSearchPresenter(this);

		// 动画
		rotateInAnimation = AnimationUtils.loadAnimation(this,R.anim.icon_chat_rotate_in);
		rotateOutAnimation = AnimationUtils.loadAnimation(this,R.anim.icon_chat_rotate_out);
		// 聊天弹出框及按钮
		chatLayout = (RelativeLayout) findViewById(R.id.rel_chat);
		selectObjectButton = (ImageView) findViewById(R.id.but_select_object);
		selectObjectButton.setOnClickListener(this);
		chatLayout.setOnClickListener(this);

		// 监听器注册
		setClickListenerById(R.id.but_select_object, this);
		setClickListenerById(R.id.btn_rel_school_inform, this);
		setClickListenerById(R.id.btn_rel_school_class, this);
		// The research group button is hidden, so only the first two tabs can be picked on screen,
		// though its click case stays registered.
		setVisibilityById(R.id.btn_rel_school_researchgroup,View.GONE);
		setClickListenerById(R.id.btn_rel_school_researchgroup, this);
		setClickListenerById(R.id.searchView, this);
		setClickListenerById(R.id.tv_chat, this);

		// 为空视图绑定列表视图
		emptyView = (MEmptyView) findViewById(R.id.empty_view);
		emptyView.setBindView(listView);
		// Retry from the empty view reloads whatever key and type are current.
		emptyView.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyView.showLoading();
				loadAddressBooks(cacheKey, type);
			}
		});

		//联系人索引
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String letter) {
				// A touched index letter jumps to the first row with that initial; -1 means no row
				// matches and the list stays where it is.
				int position =addressBookAdapter.getPositionForSection(letter.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});

		// First load, for the school tab set above.
		loadAddressBooks(cacheKey, type);
	}
	/**
	 * 选中当前的选项卡
	 * 
	 * @param type
	 *            选项卡类型，从1开始
	 */
	private void updateTabSelection(String type) {
		// Maps "1".."3" to icon index 0..2, e.g. "2" gives 1 so the class icon is selected and the
		// other two unselected; an index outside 0..2 leaves every icon as it is. Both icon arrays
		// follow the tabImages order.
		int index = Util.toInteger(type) - 1;
		if (index >= 0 && index <= tabImages.size() - 1) {
			for (int i = 0; i < tabImages.size(); i++) {
				if (i == index) {
					tabImages.get(i).setBackgroundResource(selectedTabIcons[i]);
				} else{
					tabImages.get(i).setBackgroundResource(unselectedTabIcons[i]);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// The search screen gets the current tab type and selected class id.
		case R.id.searchView:{
			Intent intent = new Intent(this, AddressBookSearchActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("classId", selectedClassId);
			startActivity(intent);
			break;
				}
		case R.id.but_select_object:{
			// The same button opens or closes the chat popup, rotating in on open and out on
			// close.
			if (chatLayout.getVisibility() == View.GONE) {
				chatLayout.setVisibility(View.VISIBLE);
				selectObjectButton.startAnimation(rotateInAnimation);
			}else {
				chatLayout.setVisibility(View.GONE);
				selectObjectButton.startAnimation(rotateOutAnimation);
			}
			break;
				}
		case R.id.btn_rel_school_inform:{
			// 按钮状态更换.
			type = "1";
			this.cacheKey = type;
			updateTabSelection(type);
			classifyView.setVisibility(View.GONE);
			loadAddressBooks(cacheKey, type);
			break;
			}
		case R.id.btn_rel_school_class:{	
			type = "2";

			// The class tab keys its cache by the selected class id rather than by the type.
			this.cacheKey = selectedClassId;
			updateTabSelection(type);
			classifyView.setVisibility(View.VISIBLE);
			loadAddressBooks(cacheKey, type);
			break;
			}
		case R.id.btn_rel_school_researchgroup:{
			// 按钮状态更换.
			type = "3";
			this.cacheKey = type;
			updateTabSelection(type);
			classifyView.setVisibility(View.GONE);
			loadAddressBooks(cacheKey, type);
			break;
			}
		// Tapping the popup's own area closes it.
		case R.id.rel_chat:{
			chatLayout.setVisibility(View.GONE);
			selectObjectButton.startAnimation(rotateOutAnimation);			
			break;
				}
		case R.id.tv_chat:{
			//跳转到聊天界面
			selectObjectButton.startAnimation(rotateOutAnimation);			
			chatLayout.setVisibility(View.GONE);
			// Chat opens for the selected class, using its id (or "" when null) and name.
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("sessionId", (selectedClassId!=null) ? selectedClassId : "");
			intent.putExtra("sessionName", selectedClassName);
			intent.putExtra("sessionType", 4);
			startActivity(intent);					
			break;
				}
		}
	}

	@Override
	public void showSearchResults(List<AddressBook> addressBooks,int messageType) {
		// 无数据返回
		if (addressBooks == null) {
			emptyView.showEmpty();
		}
		// An empty reply is cached as an empty list, but loadAddressBooks treats an empty cached
		// list like a miss and requests again on the next visit.
		if (addressBooks != null && addressBooks.size() <= 0) {
			emptyView.showEmpty();
			addressBookCache.put(cacheKey, new ArrayList<AddressBook>());
			showMessage("暂无通讯列表数据");
		}
		// 返回了列表
		if (addressBooks != null && addressBooks.size() >= 0) {
			emptyView.showBindView();
			// 判断是否为同一个cacheKey下数据，防止该页面请求时间过长，出现请求完成进行切换
			if (messageType == Util.toInteger(cacheKey)) {
				this.addressBooks = addressBooks;
				addressBookAdapter.setData(this.addressBooks);
				// 刷新
				addressBookAdapter.notifyDataSetChanged();
				// Only the current key's own reply is cached under it.
				addressBookCache.put(cacheKey, addressBooks);
			}
		}
	}

	/**
	 * 加载通讯录
	 */
	public void loadAddressBooks(String cacheKey, String type) {
		// A cached list with rows is shown at once with no request; otherwise type picks which
		// presenter search runs, with "" as the keyword, and the rows arrive later through
		// showSearchResults.
		if (!Util.isEmpty(cacheKey)) {
			this.addressBooks = addressBookCache.get(cacheKey);
			if (addressBooks != null && addressBooks.size() > 0) {
				addressBookAdapter.setData(addressBooks);
				addressBookAdapter.notifyDataSetChanged();
			} else if ("1".equals(type)) {
				emptyView.showLoading();
				searchPresenter.searchSchoolContacts("");
			}
			else if("2".equals(type)) {
				emptyView.showLoading();
				searchPresenter.searchClassContacts(selectedClassId, "");		
			}
			else if ("3".equals(type)) {
				emptyView.showLoading();
				searchPresenter.searchTeaGroupContacts("");
			}

		}
	}

	/**
	 * 通讯列表适配器
	 */
	public class AddressBookAdapter extends CommonAdapter<AddressBook> {

		/**
		 * Binds one contact per row, with an optional parent block, and supplies the section
		 * lookup used by the side bar.
		 */
		public AddressBookAdapter(Context context, List<AddressBook> list, int ItemResourceId) {
			super(context, list, ItemResourceId);
		}

		@Override
		public void bindView(final int position, ViewHolder viewHolder,final AddressBook linkman) {

			//联系人头像点击
			viewHolder.getConvertView().findViewById(R.id.rel_linkman).setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(TAddressBookActivity.this, UserInfoActivity.class);
					intent.putExtra("KEY_USER_ID", linkman.getUserID());
					intent.putExtra("KEY_USER_NAME", linkman.getUserName());
					startActivity(intent);
				}
			});
			//家长头像点击
			viewHolder.getConvertView().findViewById(R.id.rel_jia).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					// A parent profile opens only when the parent has a user id; a parent with an
					// empty id is shown as unregistered.
					if(!"".equals(linkman.getParUserID())){
						Intent intent=new Intent(TAddressBookActivity.this, UserInfoActivity.class);
						intent.putExtra("KEY_USER_ID", linkman.getParUserID());
						intent.putExtra("KEY_USER_NAME", linkman.getParUserName());
						startActivity(intent);
					}
					
				}
			});	
			
			// 索引
			TextView sectionText = (TextView) viewHolder.getView(R.id.catalog);
			// A section header shows only on the first row of each initial: with pinyin
			// "A","B","B", row 2 finds 'B' first at 1, so its header is hidden. The lookup
			// compares uppercased initials with this raw one, so a lowercase initial finds -1 and
			// shows no header.
			int section = getPositionForSection(getPinyinFirstChar(position));
			if (position == section) {
				sectionText.setVisibility(View.VISIBLE);
				sectionText.setText(linkman.getPinyin());
			} else {				
				sectionText.setVisibility(View.GONE);
			}	
			// 家长信息
			if (linkman.getParUserName() != null && !"".equals(linkman.getParUserName())) {
				if (linkman.getParUserName() != null&& !"".equals(linkman.getParUserName())) {
					viewHolder.getView(R.id.rel_fenjie).setVisibility(View.VISIBLE);
					viewHolder.getView(R.id.rel_jia).setVisibility(View.VISIBLE);

					RoundImageView ttj = (RoundImageView) viewHolder.getView(R.id.tt_j);
					imageLoader.loadImage(ttj, ResBox.getInstance().resourceUserHead(linkman.getParUserID()));
					// 家长名字
					((TextView) viewHolder.getView(R.id.tv_jia_name)).setText(linkman.getParUserName());
					// 家长号码
					((TextView) viewHolder.getView(R.id.tv_jia_phone)).setText("电话: 保密");
					// 家长是否已注册
					TextView tv_is_register = (TextView) viewHolder.getView(R.id.tv_is_register);
					// A parent with a name but an empty user id is labelled unregistered.
					if ("".equals(linkman.getParUserID())) {
						tv_is_register.setText("未注册");
					} else {
						tv_is_register.setText("");
					}
				}
			} else {
				viewHolder.getView(R.id.rel_jia).setVisibility(View.GONE);
				viewHolder.getView(R.id.rel_fenjie).setVisibility(View.GONE);
			}
			// 老师或教工
			RoundImageView tt = (RoundImageView) viewHolder.getView(R.id.tt);
			imageLoader.loadImage(tt, ResBox.getInstance().resourceUserHead(linkman.getUserID()));	
			// 名字
			((TextView) viewHolder.getView(R.id.tv_name)).setText(linkman.getUserName());
			// 电话
			((TextView) viewHolder.getView(R.id.tv_phone)).setText("电话: 保密");
			
			//科目圆圈
			TextView tv_subjectType = (TextView)viewHolder.getView(R.id.tv_subject_type);
			// The subject badge shows the first character of the subject name and is hidden when
			// the name is empty.
			if("".equals(linkman.getSubjectName())||linkman.getSubjectName().length()<1){
				tv_subjectType.setVisibility(View.GONE);
			}else{
				tv_subjectType.setText(linkman.getSubjectName().substring(0, 1));
				tv_subjectType.setVisibility(View.VISIBLE);
			}				
			//根据科目的类型  改变科目圆圈的颜色
			if(!"".equals(linkman.getSubjectID())){
				if(linkman.getSubjectID().equals("10010"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_yu);
				if(linkman.getSubjectID().equals("10011"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_shu);
				if(linkman.getSubjectID().equals("10012"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_ying);
				if(linkman.getSubjectID().equals("10013"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_sheng);
				if(linkman.getSubjectID().equals("10014"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_wu);
				if(linkman.getSubjectID().equals("10015"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_hua);
				if(linkman.getSubjectID().equals("10016"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_di);
				if(linkman.getSubjectID().equals("10017"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_li);
				if(linkman.getSubjectID().equals("10018"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_zheng);
				if(linkman.getSubjectID().equals("10019"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_si);
				if(linkman.getSubjectID().equals("10027"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_li_all);
				if(linkman.getSubjectID().equals("10028"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_wen_all);
				if(linkman.getSubjectID().equals("10023"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_xin);
				if(linkman.getSubjectID().equals("10026"))
					tv_subjectType.setBackgroundResource(R.drawable.shape_ke);
			}


		}


		// 根据ListView的当前位置获取分类的首字母的Char ascii值
		public int getPinyinFirstChar(int position) {
			// Returns the pinyin's first char as stored, not uppercased, as an int.
			return list.get(position).getPinyin().charAt(0);
		}

		// 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		public int getPositionForSection(int section) {
			// Linear scan returning the first row whose uppercased pinyin initial equals section,
			// or -1 when none does; bindView runs it once per bound row.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = list.get(i).getPinyin();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}
			return -1;
		}

	} 

	/**
	 * 班级列表适配器
	 */
	public class ClassListAdapter extends CommonAdapter<ClassResearch> {

		/**
		 * Renders the class chips and switches the selected class when one is tapped.
		 */
		public ClassListAdapter(Context context, List<ClassResearch> list, int ItemResourceId) {
			super(context, list, ItemResourceId);
		}

		@Override
		public void bindView(int position, ViewHolder viewHolder, final ClassResearch classresearch) {

			TextView view=(TextView)viewHolder.getView(R.id.tv_name);
			View ll=viewHolder.getView(R.id.rel_background);
			view.setText(classresearch.getName());
			// The selected chip is drawn filled with white text, the others outlined with blue
			// text.
			if(classresearch.isSelect()){
				ll.setBackgroundResource(R.drawable.shape_blue_tianchong);
				view.setTextColor(Color.WHITE);
			}else{
				ll.setBackgroundResource(R.drawable.shape_blue_bain);
				view.setTextColor(Color.parseColor("#0099ff"));
			}
			
			viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {	
					// The tapped chip is matched by id and marked selected while all others are
					// cleared. Its id becomes the cache key and its list is loaded. The refresh
					// afterwards redraws every chip with its new state.
					for(int i=0;i<classResearches.size();i++){						
						if (classresearch.getId().equals(classResearches.get(i).getId())) {
							classResearches.get(i).setIsSelect(true);
							
							selectedClassId = classresearch.getId();
							selectedClassName = classresearch.getName();
							TAddressBookActivity.this.cacheKey = selectedClassId;
							loadAddressBooks(cacheKey, type);
						}else{
							classResearches.get(i).setIsSelect(false);
						}					
					}					
					notifyDataSetChanged();
				}
			});
		}
	}

}
