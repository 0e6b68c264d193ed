/*
 * Lets the user search contacts while typing and lists the matches. onCreate reads the "type" and
 * "classId" extras, and each text change sends the keyword to AddressBookSearchPresenter through
 * the search method for that type. The presenter answers through showSearchResults, which refills
 * the addressBooks list the adapter displays. Tapping a row opens UserInfoActivity for that
 * contact. No search is sent for an empty keyword or an unrecognised type, so the list keeps
 * whatever results it last showed.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索界面
 */

public class AddressBookSearchActivity extends BaseActivity implements View.OnClickListener,AddressBookSearchView {

	private LoaderImage imageLoader = null;
	private EditText et_search;
	private ListView listView;
	private AddressBookAdapter adapter;
	/**
	 * Passed to the adapter at creation; showSearchResults clears and refills this same instance
	 * and then notifies the adapter.
	 */
	private List<AddressBook> addressBooks = new ArrayList<>();
	private AddressBookSearchPresenter presenter;

	/**
	 * Type from the intent: "1" calls searchSchoolContacts, "2" and "4" call searchClassContacts,
	 * "3" calls searchTeaGroupContacts; null when the extra is absent, which matches no branch.
	 */
	private String searchType = "";
	private String keyword = "";
	private String classId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_book_search);
		searchType = getIntent().getStringExtra("type");
		classId = getIntent().getStringExtra("classId");
		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView);
		adapter = new AddressBookAdapter(AddressBookSearchActivity.this,addressBooks,R.layout.item_addressbook);
		listView.setAdapter(adapter);
		imageLoader = new LoaderImage(getApplication(), LoaderImage.userHeadOptions);
		presenter = new AddressBookSearchPresenter(this);
		et_search = (EditText) findViewById(R.id.et_search);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyword = s.toString();
				// Runs on every keystroke, so each non-empty edit sends a new request. Type "2"
				// also requires classId to differ from the empty string, while type "4" passes
				// classId as received.
				if("1".equals(searchType) && !"".equals(keyword)){
					presenter.searchSchoolContacts(keyword);
				}else if("2".equals(searchType) && !"".equals(keyword) && !"".equals(classId)){
					presenter.searchClassContacts(classId,keyword);
				}else if("3".equals(searchType) && !"".equals(keyword)){
					presenter.searchTeaGroupContacts(keyword);
				}else if("4".equals(searchType) && !"".equals(keyword)){
					presenter.searchClassContacts(classId,keyword);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
									   int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void showSearchResults(List<AddressBook> list, int type) {
		// A null list, which the presenter sends when a request fails, changes nothing. An empty
		// list shows a toast and empties the list. Any non-null list replaces the contents, since
		// size()>=0 holds for every non-null list.
		if(list != null &&  list.size()<=0){
			showToast2("没有查到与此相关的人");
			addressBooks.clear();
			addressBooks.addAll(list);
			adapter.notifyDataSetChanged();
		}
		if(list != null && list.size()>=0){
			addressBooks.clear();
			addressBooks.addAll(list);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 联系人adapter
	 */
	public class AddressBookAdapter extends CommonAdapter<AddressBook> {
		public AddressBookAdapter(Context context, List<AddressBook> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(int viewType, ViewHolder viewHolder, final AddressBook addressBook) {
			// Set on every bind and capturing this row's addressBook, so a tap opens the contact
			// the row currently shows.
			viewHolder.getView(R.id.rel_linkman).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AddressBookSearchActivity.this, UserInfoActivity.class);
					intent.putExtra( "KEY_USER_ID",addressBook.getUserID());
					intent.putExtra("KEY_USER_NAME",addressBook.getUserName());
					startActivity(intent);
				}
			});
			TextView catalog = (TextView) viewHolder.getView(R.id.catalog);
			// Search results have no letter grouping, so the catalog header is always hidden.
			catalog.setVisibility(View.GONE);

			RoundImageView headview = (RoundImageView) viewHolder.getView(R.id.tt);
			// The avatar URL is built from the user ID, not from headImgUrl.
			imageLoader.loadImage(headview, ResBox.getInstance().resourceUserHead(addressBook.getUserID()));

			TextView name = (TextView) viewHolder.getView(R.id.tv_name);
			name.setText(addressBook.getUserName());

			TextView tv_subject_type = (TextView) viewHolder.getView(R.id.tv_subject_type);
			// An empty subject name clears and hides the badge; otherwise a name such as "Math"
			// shows just "M".
			if ("".equals(addressBook.getSubjectName())||addressBook.getSubjectName().length()<1) {
				//是否有学科
				tv_subject_type.setText("");
				tv_subject_type.setVisibility(View.GONE);
			} else {
				tv_subject_type.setText(addressBook.getSubjectName().substring(0,1));//如果有，始终显示一个字符
				tv_subject_type.setVisibility(View.VISIBLE);
			}
			//学科颜色
			if(!"".equals(addressBook.getSubjectID())){
				// Each listed subject ID selects its own badge drawable. The checks are
				// independent, and an ID outside this set leaves the background as it was.
				if (addressBook.getSubjectID().equals("10010")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_yu);
				}
				if (addressBook.getSubjectID().equals("10011")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_shu);
				}
				if (addressBook.getSubjectID().equals("10012")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_ying);
				}
				if (addressBook.getSubjectID().equals("10013")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_sheng);
				}
				if (addressBook.getSubjectID().equals("10014")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_wu);
				}
				if (addressBook.getSubjectID().equals("10015")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_hua);
				}
				if (addressBook.getSubjectID().equals("10016")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_di);
				}
				if (addressBook.getSubjectID().equals("10017")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_li);
				}
				if (addressBook.getSubjectID().equals("10018")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_zheng);
				}
				if (addressBook.getSubjectID().equals("10019")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_si);
				}
				if (addressBook.getSubjectID().equals("10027")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_li_all);
				}
				if (addressBook.getSubjectID().equals("10028")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_wen_all);
				}
				if (addressBook.getSubjectID().equals("10023")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_xin);
				}
				if (addressBook.getSubjectID().equals("10026")) {
					tv_subject_type.setBackgroundResource(R.drawable.shape_ke);
				}
			}
		}

	}

	/**
	 * Required by View.OnClickListener; the body is empty.
	 */
	@Override
	public void onClick(View v) {

	}
}
