/*
 * Shows the classes of the user's school as a list and opens a class detail screen when a row is
 * tapped. onCreateView inflates the shared list layout, and initView attaches the adapter and asks
 * ClassInfoPresenter to load the classes. The presenter is built with this fragment as its view
 * and calls fillData with the result, which hands the list to the adapter. The adapter starts with
 * no data, so the list is empty and no row can be tapped until fillData has run.
 */
package com.fennorix.psdapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.clazz.ClassInfoActivity;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.presenter.ClassInfoPresenter;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

public class ClassListFragment extends BaseFragment implements ISimpleListView<ClassInfo>,AdapterView.OnItemClickListener {
	
	/**
	 * Created on demand in initView. Because fields outlive a recreated view, a later onCreateView
	 * reuses this presenter, but still asks it to load again.
	 */
	private ClassInfoPresenter classInfoPresenter = null;
	private CommonAdapter<ClassInfo> adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.comm_fragment_list, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		ListView listView = (ListView) rootView.findViewById(R.id.listView);
		// The adapter must exist before the load starts so that fillData has somewhere to put the
		// result.
		adapter = new ContactAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		if(classInfoPresenter == null)
			classInfoPresenter = new ClassInfoPresenter(this.getActivity(),this);
		// The load runs on every view creation, so returning to this fragment refetches the
		// classes.
		classInfoPresenter.loadUserSchoolAllClass();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// No header is added to this ListView, so the click position is the adapter index.
		ClassInfo userClass = adapter.getItem(position);
		Intent intent = new Intent(getActivity(),ClassInfoActivity.class);
		// The opened activity has to read the extras under these exact key strings.
		intent.putExtra("KEY_CLASS_ID",userClass.getClassID());
		intent.putExtra("KEY_CLASS_NAME",userClass.getName());
		startActivity(intent);
	}
	
	/**
	 * 填充班级列表
	 * @param datas
	 */
	@Override
	public void fillData(List<ClassInfo> datas) {
		adapter.setData(datas);
	}

	private class ContactAdapter extends CommonAdapter<ClassInfo>{
		private LoaderImage loaderImage = null;
		private ContactAdapter() {
			// Starts with null data and uses the same row layout as the member lists.
			super(ClassListFragment.this.getActivity(), null, R.layout.item_member);
			// Avatars are requested at 180 by 180 with the user head options shared by the other
			// lists.
			loaderImage = new LoaderImage(ClassListFragment.this.getActivity(),180,180,LoaderImage.userHeadImageOptions);
		}

		@Override
		public void convert(int position, ViewHolder helper, ClassInfo item) {
			TextView tv_jointime =helper.getView(R.id.tv_subtitle);
			// Made visible on every bind, so a recycled row of the shared layout always shows the
			// join year.
			tv_jointime.setVisibility(View.VISIBLE);
			// A join year of 2015 gives the text "入学年份:2015年".
			tv_jointime.setText("入学年份:"+ item.getJoinyear() + "年");
			helper.setText(R.id.tv_title, item.getName());
			UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
			userHeadImage.setText(item.getName());
			// The class id is passed to the user head resource lookup, so each class gets its own
			// picture.
			loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getClassID()));
		}
	}
}
