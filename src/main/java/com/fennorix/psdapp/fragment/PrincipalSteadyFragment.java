/*
 * Shows school members in a searchable list that pages forward on load-more and restarts on
 * pull-to-refresh. The currPage field is the shared state. The first load, a search submitted with
 * Enter, and a refresh all set or keep it at 1. Load-more increments it. Each of these then passes
 * the current page to SchoolInfoPresenter.loadSchoolInfo. getSearchKey exposes the search box text
 * through the ISearchListView contract. fillData gives each loaded page to the adapter and ends
 * both the refresh and load-more states of the list.
 */
package com.fennorix.psdapp.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.psdapp.cbusiness.common.base.BaseFragment;
import com.fennorix.android.mvp.ISearchListView;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.entity.Member;
import com.fennorix.psdapp.presenter.SchoolInfoPresenter;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListView;

import java.util.List;

/**
 * 学校-&gt;稳定师资页面
 */

public class PrincipalSteadyFragment extends BaseFragment implements ISearchListView<Member>,RefreshListView.IOnLoadMoreListener,RefreshListView.IOnRefreshListener{

	private CommonAdapter<Member> adapter = null;
	private EditText et_search = null;
	private RefreshListView listView = null;
	private SchoolInfoPresenter presenter = null;
	/**
	 * A 1-based page number. It is only changed by search, refresh and load-more.
	 */
	private int currPage = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.comm_fragment_search_list, container, false);
		initView(rootView);
		// The presenter is created after initView has registered the listeners and before the
		// first load. A refresh or load-more that fires before this line would find it null.
		presenter = new SchoolInfoPresenter(this);
		presenter.loadSchoolInfo(currPage);
		return rootView;
	}

	private void initView(View rootView) {
		et_search = (EditText) rootView.findViewById(R.id.et_search);
		listView = (RefreshListView) rootView.findViewById(R.id.listView);
		// This empty view is shown whenever the adapter has no rows.
		listView.setEmptyView(rootView.findViewById(R.id.tv_listIsEmpty));
		listView.setOnLoadMoreListener(this);
		listView.setOnRefreshListener(this);
		adapter = new SteadyAdapter();
		listView.setAdapter(adapter);
		et_search.setOnKeyListener(new OnKeyListener());
	}

	private class OnKeyListener implements View.OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter restarts the search from page 1 with the current text. Returning false still
			// lets the EditText handle the key itself.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				ABAppUtil.hideSoftInput(getActivity());
				currPage = 1;
				presenter.loadSchoolInfo(currPage);
			}
			return false;
		}
	}

	@Override
	public void fillData(List<Member> datas) {
		adapter.setData(datas);
		// Refresh is ended on every result, whether or not the result has rows.
		listView.onRefreshComplete();
		// An empty result passes true to onLoadMoreComplete, and any rows pass false. This is how
		// the list learns that the last page came back empty.
		if(Util.isEmpty(datas))
			listView.onLoadMoreComplete(true);
		else
			listView.onLoadMoreComplete(false);
	}

	@Override
	public String getSearchKey() {
		return et_search.getText().toString();
	}

	private class SteadyAdapter extends CommonAdapter<Member> {
		private LoaderImage loaderImage = null;
		public SteadyAdapter() {
			// Built on the application context, not the activity.
			super(getActivity().getApplicationContext(), null, R.layout.item_member);
			loaderImage = new LoaderImage(PrincipalSteadyFragment.this.getActivity(),180,180,LoaderImage.userHeadImageOptions);
		}

		@Override
		public void convert(int position, ViewHolder helper, Member item) {
			helper.setText(R.id.tv_title, item.getMemberName());
			// Unlike the class list, the subtitle here is the member's description.
			helper.setText(R.id.tv_subtitle, item.getDes());
			UserHeadImage userHeadImage = helper.getView(R.id.iv_userface);
			userHeadImage.setText(item.getMemberName());
			loaderImage.load(userHeadImage, ResBox.resourceUserHead(item.getMemberId()));
		}
	}


	@Override
	public void onLoadMore() {
		// Increments before loading, so after page 1 the next request is page 2. Nothing here
		// rolls the number back if that load fails.
		currPage++;
		presenter.loadSchoolInfo(currPage);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh discards the paging position and reloads from the first page.
		currPage = 1;
		presenter.loadSchoolInfo(currPage);
	}
}
