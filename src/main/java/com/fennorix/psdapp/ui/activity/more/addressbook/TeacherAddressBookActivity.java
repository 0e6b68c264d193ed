/*
 * Shows a teacher's address book with school, class and research-group tabs, and shows the
 * contacts of the chosen tab in a letter-indexed list. onCreate reads the screen width, then
 * initViews builds the tab icons and one class chip per ClassInfo row stored through LitePal, sets
 * up the list adapter and listeners, and loads the school tab. Tab clicks and chip clicks change
 * the shared fields bookType, currentKey, classId and className before they call loadAddressBooks.
 * loadAddressBooks shows a non-empty cached list for the key or asks AddressBookPresenter. Results
 * come back through onAddressBooksLoaded, which keeps a reply only when its tag matches
 * currentKey.
 */
package com.fennorix.psdapp.ui.activity.more.addressbook;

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
import com.fennorix.android.util.StringUtils;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBookSearchActivity;
import com.fennorix.psdapp.cbusiness.bean.ClassResearch;
import com.fennorix.psdapp.contract.more.addressbook.AddressBookListener;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.presenter.more.addressbook.AddressBookPresenter;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.cbusiness.common.view.MEmptyView;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.SideBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class TeacherAddressBookActivity extends BaseActivity implements View.OnClickListener,AddressBookListener {
	private RelativeLayout chatLayout;
	private ListView addressListView;
	private LoaderImage imageLoader = null;
	private AddressBookAdapter addressAdapter;
	private AddressBookPresenter presenter;
	private List<AddressBook> addressBooks = new ArrayList<AddressBook>();
	/**
	 * Lists per key: "1" or "3" for the school and research tabs, or a class id for the class tab,
	 * so each class gets its own entry.
	 */
	private Map<String, List<AddressBook>> addressBookCache = new HashMap<String, List<AddressBook>>();
	private MEmptyView emptyView;
	private ImageView selectObjectButton;
	private Animation animRotateIn;
	private Animation animRotateOut;
	private SideBar sideBar;
	// 标识打开参数
	private String bookType;
	/**
	 * The cache key for the list on screen and the value an incoming reply's tag must equal; it
	 * stays "" until initViews sets it.
	 */
	private String currentKey = "";

	private List<ClassInfo> classInfos = new ArrayList<ClassInfo>();

	/**
	 * One selectable chip per stored class, copying its id and name and adding a selection flag
	 * that drives the chip colours.
	 */
	private List<ClassResearch> classResearches = new ArrayList<ClassResearch>();
	private String classId = "";
	private String className = "";

	/**
	 * The display width in pixels, read in onCreate and used only to size the class chip grid.
	 */
	private int screenWidth = 0;
	private List<ImageView> tabIcons = new ArrayList<ImageView>();

	/**
	 * Indexed by tab position 0 to 2, in the same order the three tab icons are added to tabIcons
	 * in initViews.
	 */
	private int[] iconSelected = {
			R.drawable.icon_school_inform,
			R.drawable.icon_school_class,
			R.drawable.icon_school_researchgroup };

	private int[] iconNormal = {
			R.drawable.icon_school_inform_no,
			R.drawable.icon_school_class_no,
			R.drawable.icon_school_researchgroup_no };

	private GridView conditionGrid;
	private ClassResearchAdapter conditionAdapter;
	private View classifyLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recordFunctionStat("300001");
		setContentView(R.layout.activity_address_book);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Intent intent = getIntent();
		// initViews later sets bookType to "1", so the first tab shown is always the school tab,
		// whatever this extra held.
		bookType = intent.getStringExtra("type");
		screenWidth = dm.widthPixels;

		initViews();
	}

	@SuppressWarnings("static-access")
	private void initViews(){
		// Icons are added in tab order so that tabIcons index i lines up with iconSelected[i] and
		// iconNormal[i].
		ImageView tools1 = (ImageView) this.findViewById(R.id.img_school_inform);
		tabIcons.add(tools1);
		ImageView tools2 = (ImageView) this.findViewById(R.id.img_school_class);
		tabIcons.add(tools2);
		ImageView tools3 = (ImageView) this.findViewById(R.id.img_school_researchgroup);
		tabIcons.add(tools3);

		classInfos.clear();
		classInfos = DataSupport.findAll(ClassInfo.class);

		classResearches.clear();
		ClassResearch  classResearch = null;
		// Each stored class becomes a chip with the same id and name; with no rows the chip list
		// stays empty.
		for (ClassInfo ci : classInfos) {
			classResearch = new ClassResearch();
			classResearch.setId(ci.getClassID());
			classResearch.setName(ci.getName());
			classResearches.add(classResearch);
			classResearch = null;
		}

		// The first class is preselected so that the class tab, search and class chat start with a
		// class id; with no classes, classId and className stay "".
		if(classResearches != null && classResearches.size() > 0){
			classResearches.get(0).setIsSelect(true);
			classId = classResearches.get(0).getId();
			className = classResearches.get(0).getName();
		}

		//班级群与研修组选择布局
		conditionGrid = (GridView)this.findViewById(R.id.tgv_exam);
		classifyLayout = this.findViewById(R.id.ll_inform_classify_new);
		conditionAdapter = new ClassResearchAdapter(TeacherAddressBookActivity.this.getApplication(), classResearches, R.layout.item_addressbook_condition);
		// Sizes the grid to hold every chip in one row: for a 1080-pixel screen and 3 classes each
		// column is 360 wide and the grid is (360 + 6) * 3 + 30 = 1128 pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth/3 + 6) * classResearches.size() + 30, LinearLayout.LayoutParams.FILL_PARENT);
		conditionGrid.setLayoutParams(params);
		conditionGrid.setNumColumns(classResearches.size());
		conditionGrid.setColumnWidth(screenWidth/3);
		conditionGrid.setHorizontalSpacing(6);
		conditionGrid.setStretchMode(conditionGrid.NO_STRETCH);
		conditionGrid.setAdapter(conditionAdapter);
		// The chip row is hidden until the class tab is chosen.
		classifyLayout.setVisibility(View.GONE);

		addressListView = (ListView) findViewById(R.id.listView);
		addressAdapter = new AddressBookAdapter(TeacherAddressBookActivity.this, addressBooks, R.layout.item_addressbook);
		addressListView.setAdapter(addressAdapter);
		imageLoader = new LoaderImage(getApplication(), LoaderImage.TYPE_DEFAULT);

		// Starts on the school tab, whose cache key is the tab id itself.
		bookType = "1";
		currentKey = bookType;
		updateTabIcons(bookType);

		presenter=new AddressBookPresenter(this);
		animRotateIn = AnimationUtils.loadAnimation(this, R.anim.icon_chat_rotate_in);
		animRotateOut = AnimationUtils.loadAnimation(this, R.anim.icon_chat_rotate_out);
		chatLayout = (RelativeLayout) findViewById(R.id.rel_chat);
        selectObjectButton = (ImageView) findViewById(R.id.but_select_object);
        selectObjectButton.setOnClickListener(this);
        chatLayout.setOnClickListener(this);
        setClickListenerById(R.id.but_select_object, this);
        setClickListenerById(R.id.btn_rel_school_inform, this);
        setClickListenerById(R.id.btn_rel_school_class, this);
        setVisibilityById(R.id.btn_rel_school_researchgroup, View.GONE);
        setClickListenerById(R.id.btn_rel_school_researchgroup, this);
        setClickListenerById(R.id.searchView, this);
        setClickListenerById(R.id.tv_chat, this);

        emptyView = (MEmptyView) findViewById(R.id.empty_view);
        emptyView.setBindView(addressListView);
        // The retry button on the empty view reloads whatever key and tab are current.
        emptyView.setOnButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emptyView.showLoading();
				loadAddressBooks(currentKey, bookType);
			}
		});

        //中间部分
        sideBar = (SideBar) findViewById(R.id.sidrbar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// getPositionForSection returns the first row whose upper-cased pinyin starts with
				// the touched letter, or -1 when none does, in which case the list is left where
				// it is.
				int position = addressAdapter.getPositionForSection(s.charAt(0));
				if(position != -1) {
					addressListView.setSelection(position);
				}
			}
		});

        // Initial load for the school tab, from cache or from the presenter.
        loadAddressBooks(currentKey, bookType);

	}


	private void updateTabIcons(String tabId){
        // Tab ids "1" to "3" map to indexes 0 to 2; any id outside that range leaves the icons
        // unchanged.
        int currentIndex = StringUtils.toInteger(tabId)-1;
        if(currentIndex <0 || currentIndex > (tabIcons.size()-1)){
            return;
        }
        for(int i=0; i<tabIcons.size(); i++){
        	if(i == currentIndex){
        		tabIcons.get(i).setBackgroundResource(iconSelected[i]);
        	}else{
        		tabIcons.get(i).setBackgroundResource(iconNormal[i]);
        	}
        }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.searchView://搜索
				// The search screen gets the current tab type and the selected class id.
				Intent intents = new Intent(this, AddressBookSearchActivity.class);
				intents.putExtra("type", bookType);
				intents.putExtra("classId", classId);
				startActivity(intents);
				break;
			case R.id.but_select_object:
				// Toggles the chat overlay and turns the button with a matching rotate animation.
				if(chatLayout.getVisibility()==View.GONE){
					chatLayout.setVisibility(View.VISIBLE);
					selectObjectButton.startAnimation(animRotateIn);
				}else{
					chatLayout.setVisibility(View.GONE);
					selectObjectButton.startAnimation(animRotateOut);
				}
				break;
			case R.id.btn_rel_school_inform:
				bookType = "1";
				currentKey = bookType;
				updateTabIcons(bookType);
				classifyLayout.setVisibility(View.GONE);
				loadAddressBooks(currentKey, bookType);
				break;
			case R.id.btn_rel_school_class:
				bookType = "2";
				// The class tab caches by class id, so switching classes does not reuse another
				// class's list.
				currentKey = classId;
				updateTabIcons(bookType);
				classifyLayout.setVisibility(View.VISIBLE);
				loadAddressBooks(currentKey, bookType);
				break;
			case R.id.btn_rel_school_researchgroup:
				bookType = "3";
				currentKey = bookType;
				updateTabIcons(bookType);
				classifyLayout.setVisibility(View.GONE);
				loadAddressBooks(currentKey, bookType);
				break;
			case R.id.rel_chat:
				chatLayout.setVisibility(View.GONE);
				selectObjectButton.startAnimation(animRotateOut);
				break;
			case R.id.tv_chat:
				// Closes the overlay, then opens the group chat of the selected class, with
				// session type 4 and "" as the id when classId is null.
				selectObjectButton.startAnimation(animRotateOut);
				chatLayout.setVisibility(View.GONE);
				Intent intent = new Intent(this,ChatActivity.class);
				intent.putExtra("sessionId", (classId == null)?"":classId);
				intent.putExtra("sessionName", className);
				intent.putExtra("sessionType", 4);	// 班级聊天群
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onAddressBooksLoaded(List<AddressBook> data,
			int tag) {
		// A null reply only shows the empty state; nothing is cached or bound for it.
		if (data == null) {
			emptyView.showEmpty();
		}

		// An empty reply shows the empty state, stores an empty list under the current key and
		// shows a toast.
		if(data != null && data.size() <= 0){
			emptyView.showEmpty();
			addressBookCache.put(currentKey, new ArrayList<AddressBook>());
			showMessage("暂无通讯列表数据");
		}

		// Any non-null list, empty or not, passes this test because a size is never negative.
		if (data != null && data.size() >= 0) {
			emptyView.showBindView();
			// A reply is applied only when its tag, parsed as a number, equals currentKey: on the
			// school tab a tag of 1 is shown, while a reply for a tab or class left in the
			// meantime changes neither the list nor the cache.
			if (tag == StringUtils.toInteger(currentKey)) {
				addressBooks = data;
				addressAdapter.setData(addressBooks);
				addressAdapter.notifyDataSetChanged();
				// Only the current key's own reply is cached under it. An empty list is cached as
				// well, but loadAddressBooks treats an empty entry as a miss and asks the presenter
				// again.
				addressBookCache.put(currentKey, data);
			}
		}
	}


	/**
	 * Does nothing when the key is empty, for example on the class tab when there are no classes.
	 */
	public void loadAddressBooks(String key, String bookType){
		if (!StringUtils.isEmpty(key)) {
			// A cached non-empty list is shown at once without a request; a missing or empty entry
			// falls through to the presenter.
			addressBooks = addressBookCache.get(key);

			if (addressBooks != null && addressBooks.size() > 0) {
				addressAdapter.setData(addressBooks);
				addressAdapter.notifyDataSetChanged();
			} else {
				// The presenter call is chosen by bookType, and the class request uses the classId
				// field, not the key; any other type starts no request.
				if ("1".equals(bookType)) {
					emptyView.showLoading();
					presenter.loadSchoolContacts();
				} else if ("2".equals(bookType)) {
					emptyView.showLoading();
					presenter.loadClassContacts(classId);
				} else if ("3".equals(bookType)) {
					emptyView.showLoading();
					presenter.loadResearchGroupContacts();
				}
			}
		}
	}

//===================================通讯录家长、老师、班级群 begin========================================================
	public class AddressBookAdapter extends CommonAdapter<AddressBook> {

		public AddressBookAdapter(Context context, List<AddressBook> data, int item) {
			super(context, data, item);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder,final AddressBook addressBook) {
			viewHolder.getConvertView().findViewById(R.id.rel_linkman).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(TeacherAddressBookActivity.this, UserInfoActivity.class);
					intent.putExtra("KEY_USER_ID", addressBook.getUserID());
					intent.putExtra("KEY_USER_NAME", addressBook.getUserName());
					startActivity(intent);
				}
			});

			viewHolder.getConvertView().findViewById(R.id.rel_jia).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// A parent's profile opens only when the parent has a user id; an unregistered
					// parent has an empty id.
					if (!"".equals(addressBook.getParUserID())) {
						Intent intent = new Intent(TeacherAddressBookActivity.this, UserInfoActivity.class);
						intent.putExtra("KEY_USER_ID", addressBook.getParUserID());
						intent.putExtra("KEY_USER_NAME", addressBook.getParUserName());
						startActivity(intent);
					}
				}
			});

			TextView catalog = (TextView) viewHolder.getView(R.id.catalog);
			// The header shows only on the first row of each initial: with pinyin values "AN",
			// "AO" and "BA" it shows at rows 0 and 2 and is hidden at row 1.
			int section = getPositionForSection(getPinyinInitial(position));
			if (position == section) {
				catalog.setVisibility(View.VISIBLE);
				catalog.setText(addressBook.getPinyin());
			} else {
				catalog.setVisibility(View.GONE);
			}

			//家长信息
			if (addressBook.getParUserName() == null || "".equals(addressBook
					.getParUserName())) {//没有家长
				viewHolder.getView(R.id.rel_jia).setVisibility(View.GONE);//没有家长不显示
				viewHolder.getView(R.id.rel_fenjie).setVisibility(View.GONE);
			} else {//有家长
				if ( addressBook.getParUserName() != null && !"".equals(addressBook
						.getParUserName())) {//添加了家长
					viewHolder.getView(R.id.rel_fenjie).setVisibility(View.VISIBLE);
					viewHolder.getView(R.id.rel_jia).setVisibility(View.VISIBLE);
					//家长头像
					RoundImageView tt = (RoundImageView) viewHolder.getView(R.id.tt_j);
					imageLoader.loadImage(
							tt, ResBox.getInstance().resourceUserHead(addressBook.getParUserID()));

					((TextView) viewHolder.getView(R.id.tv_jia_name)).setText(addressBook.getParUserName());
					((TextView) viewHolder.getView(R.id.tv_jia_phone)).setText("电话: 保密");
					//========================未注册==========================
					TextView tv_is_register = (TextView) viewHolder.getView(R.id.tv_is_register);
					// An empty parent id marks the parent as not registered.
					if ("".equals(addressBook.getParUserID())){
						tv_is_register.setText("未注册");
					}else{
						tv_is_register.setText("");
					}
					//========================未注册==========================
				}
			}

			//用户头像
			RoundImageView tt = (RoundImageView) viewHolder.getView(R.id.tt);
			imageLoader.loadImage(
					tt, ResBox.getInstance().resourceUserHead(addressBook.getUserID()));

			((TextView) viewHolder.getView(R.id.tv_name)).setText(addressBook.getUserName());
			((TextView) viewHolder.getView(R.id.tv_phone)).setText("电话: 保密");

			//显示科目所用
			TextView mtext=(TextView)viewHolder.getView(R.id.tv_subject_type);
			// The badge shows the first character of the subject name and is hidden when the name
			// is empty.
			if(!"".equals(addressBook.getSubjectName()) && addressBook.getSubjectName().length()>=1){
				mtext.setText(addressBook.getSubjectName().substring(0, 1));
				mtext.setVisibility(View.VISIBLE);
			}else{
				mtext.setVisibility(View.GONE);
			}
			//显示科目色块所用
			if(!"".equals(addressBook.getSubjectID())){
				if(addressBook.getSubjectID().equals("10010")){
					mtext.setBackgroundResource(R.drawable.shape_yu);
				}
				if(addressBook.getSubjectID().equals("10011")){
					mtext.setBackgroundResource(R.drawable.shape_shu);
				}
				if(addressBook.getSubjectID().equals("10012")){
					mtext.setBackgroundResource(R.drawable.shape_ying);
				}
				if(addressBook.getSubjectID().equals("10013")){
					mtext.setBackgroundResource(R.drawable.shape_sheng);
				}
				if(addressBook.getSubjectID().equals("10014")){
					mtext.setBackgroundResource(R.drawable.shape_wu);
				}
				if(addressBook.getSubjectID().equals("10015")){
					mtext.setBackgroundResource(R.drawable.shape_hua);
				}
				if(addressBook.getSubjectID().equals("10016")){
					mtext.setBackgroundResource(R.drawable.shape_di);
				}
				if(addressBook.getSubjectID().equals("10017")){
					mtext.setBackgroundResource(R.drawable.shape_li);
				}
				if(addressBook.getSubjectID().equals("10018")){
					mtext.setBackgroundResource(R.drawable.shape_zheng);
				}
				if(addressBook.getSubjectID().equals("10019")){
					mtext.setBackgroundResource(R.drawable.shape_si);
				}
				if(addressBook.getSubjectID().equals("10027")){
					mtext.setBackgroundResource(R.drawable.shape_li_all);
				}
				if(addressBook.getSubjectID().equals("10028")){
					mtext.setBackgroundResource(R.drawable.shape_wen_all);
				}

				if(addressBook.getSubjectID().equals("10023")){
					mtext.setBackgroundResource(R.drawable.shape_xin);

				}
				if(addressBook.getSubjectID().equals("10026")){
					mtext.setBackgroundResource(R.drawable.shape_ke);
				}
			}
		}

		/**
		 * 根据ListView的当前位置获取分类的首字母的Char ascii值
		 */
		public int getPinyinInitial(int position) {
			// Returns the first pinyin character of the row as a number, so it can be passed
			// straight to getPositionForSection.
			return data.get(position).getPinyin().charAt(0);
		}

		/**
		 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
		 */
		public int getPositionForSection(int section) {
			// Linear scan from the top: the first row whose upper-cased pinyin starts with the
			// given character wins, and -1 means no row does.
			for (int i = 0; i < getCount(); i++) {
				String sortStr = data.get(i).getPinyin();
				char firstChar = sortStr.toUpperCase().charAt(0);
				if (firstChar == section) {
					return i;
				}
			}

			return -1;
		}
	}
//===================================通讯录班级群 begin========================================================
	public class ClassResearchAdapter extends CommonAdapter<ClassResearch>{

		public ClassResearchAdapter(Context context, List<ClassResearch> data,
				int item) {
			super(context, data, item);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder,
				final ClassResearch classResearch) {
			// A selected chip is drawn filled with white text; the rest get an outline with blue
			// text.
			TextView tv_name = (TextView) viewHolder.getView(R.id.tv_name);
			View view = viewHolder.getView(R.id.rel_background);
			tv_name.setText(classResearch.getName());
			if(classResearch.isSelect()){
				view.setBackgroundResource(R.drawable.shape_blue_tianchong);
				tv_name.setTextColor(0xffffffff);
			}else{
				view.setBackgroundResource(R.drawable.shape_blue_bain);
				tv_name.setTextColor(Color.parseColor("#0099ff"));
			}
			viewHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Marks the tapped chip as the only selected one, makes its class current and
					// loads its list; the chip row is visible only on the class tab, so bookType
					// is "2" here.
					for(int i=0; i<classResearches.size(); i++){
						if(classResearch.getId().equals(classResearches.get(i).getId())){
							classResearches.get(i).setIsSelect(true);
							classId = classResearch.getId();
							className = classResearch.getName();
							currentKey = classId;
							loadAddressBooks(currentKey, bookType);
						}else{
							classResearches.get(i).setIsSelect(false);
						}
					}
					// Redraws the grid so the chip colours follow the new selection.
					ClassResearchAdapter.this.notifyDataSetChanged();
				}
			});
		}
//===================================通讯录班级群 end========================================================
	}
}
