/*
 * Lists every teacher of the school and opens a user profile screen when a row is tapped. initView
 * installs the adapter and asks TeacherInfoPresenter for all teachers. The presenter holds this
 * fragment as its list view and delivers the result through fillData. onItemClick then reads the
 * tapped Member back from the adapter to build the profile Intent.
 */
package com.fennorix.psdapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.myinfo.more.user.UserInfoActivity;
import com.fennorix.psdapp.entity.Member;
import com.fennorix.psdapp.presenter.TeacherInfoPresenter;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.List;

/**
 * 学校老师列表页面
 */
public class TeachListFragment  extends BaseFragment implements ISimpleListView<Member>, AdapterView.OnItemClickListener {

	/**
	 * Filled only through fillData. Until the presenter answers, the list stays empty.
	 */
	private CommonAdapter<Member> adapter = null;
	private TeacherInfoPresenter  teacherInfoPresenter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.comm_fragment_list, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView(View rootView) {
		// The adapter is created and attached before the load starts, so fillData always finds it.
		adapter = new TeacherListAdapter();
		ListView listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// Unlike the class list, a new presenter is made on every view creation, and each one
		// triggers a full reload.
		teacherInfoPresenter = new TeacherInfoPresenter(this);
		teacherInfoPresenter.loadSchoolAllTeacher();
	}
	
	
	private class TeacherListAdapter extends CommonAdapter<Member> {
		private LoaderImage loaderImage = null;
		private TeacherListAdapter() {
			// Starts with null data and shares the row layout with the other member lists. Only
			// the title and avatar are filled here.
			super(getActivity(), null, R.layout.item_member);
			loaderImage = new LoaderImage(TeachListFragment.this.getActivity(),180,180,LoaderImage.userHeadImageOptions);
		}

		@Override
		public void convert(int position, ViewHolder helper, Member item) {
			helper.setText(R.id.tv_title, item.getMemberName());
			UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
			userHeadImage.setText(item.getMemberName());
			// The avatar is looked up by member id, with the name set on the head image first.
			loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getMemberId()));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter directly because this ListView has no header.
		Member member = adapter.getItem(position);
		Intent intent = new Intent(getActivity(), UserInfoActivity.class);
		// The profile activity must read the extras under these key strings.
		intent.putExtra("KEY_USER_ID",member.getMemberId());
		intent.putExtra("KEY_USER_NAME",member.getMemberName());
		startActivity(intent);
	}

	@Override
	public void  fillData(List<Member> datas) {
		// Each result is handed straight to the adapter as a whole list. There is no paging.
		adapter.setData(datas);
	}
}
