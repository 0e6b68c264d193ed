/*
 * Shows the members of one school in a pull-to-refresh list with sticky headers. The school id and
 * name arrive as intent extras. `init` sends the first request through `MemberListPresenter`. The
 * presenter answers through `fillData` or `showNoMore`, passing a tag: 0 replaces the list and 1
 * appends to it. Pull-down resets the row offset to 0, and load-more advances it by the
 * presenter's page size of 10. The activity and `MemberListAdapter` share one list object, so
 * appended rows reach the screen through `notifyDataSetChanged`.
 */
package com.fennorix.psdapp.bus.example.Member;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.EduActivity;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.example.exampleutil.MyStickyHeadersListView;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.widget.UserHeadImage;

import java.util.List;

public class MemberActivity extends EduActivity implements MemberListView {
	private Context mContext = this;
	private String schoolname ;
	private MyStickyHeadersListView stickyList ;
	private List<MemberBean> memberlist;
	private MemberListAdapter memberAdapter;
	private List<String> img_urls ;
	private CommonAdapter<String> gridAdapter = null;
	private LoaderImage loaderImage = null;
	private MemberListPresenter presenter;
	private LayoutInflater mInflater;
	/**
	 * Row offset sent to the server, not a page number. Loads go 0, 10, 20, ..., in step with the
	 * page size of "10" that the presenter requests.
	 */
	private int curPage = 0;
	/**
	 * Read from the "schoolId" extra in `init` and sent unchanged with every request.
	 */
	private String schooid = "";
	private TextView tv_schoolname = null ;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_member);
	}

	/**
	 * The refresh callbacks read the `presenter` field only when a gesture fires, while the first
	 * `loadData` call needs it at once. This is why the presenter is built before that call.
	 */
	@Override
	public void init() {
		schoolname = getIntent().getStringExtra("schoolname");
		schooid =  getIntent().getStringExtra("schoolId") ;
		tv_schoolname = (TextView)findViewById(R.id.tv_com_title) ;
		tv_schoolname.setText(schoolname+"成员");
		stickyList = (MyStickyHeadersListView)findViewById(R.id.listview) ;
		stickyList.setAdapter(memberAdapter);
		stickyList.setHeadAndFoot(true,true);
		stickyList.setEmptyView(findViewById(R.id.rl_empty_msg));
		stickyList.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onPullDownRefresh() {
				// The offset returns to 0 and the tag is 0, so the reply replaces the whole list
				// rather than appending to it.
				curPage = 0 ;
				presenter.loadData(schooid,""+curPage,0) ;
				stickyList.onRefreshFinish();
			}

			@Override
			public void onLoadMoring() {
				// Example: after the first load (offset 0), the first load-more sends "10" and the
				// next sends "20". Tag 1 makes the reply append.
				curPage = curPage + 10 ;
				presenter.loadData(schooid, ""+curPage, 1);
				stickyList.onRefreshFinish();
			}

			@Override
			public void onScrollListener(AbsListView view, int firstVisibleItem, int visibleItemCount,  int totalItemCount) {

			}
		});
		// Used by `GridAdapter` to load avatar images.
		loaderImage = new LoaderImage(getApplication());
		presenter = new MemberListPresenter(getApplication(), this);
		presenter.loadData(schooid,""+curPage,0) ;

	}
	/**
	 * The else branch adds to the same list object that the adapter holds, so
	 * `notifyDataSetChanged` is enough to show the new rows.
	 */
	@Override
	public void fillData(List data, int tag, List img_urls) {
		// Tag 0 (first load or pull-down) rebuilds the list and adapter. If no earlier load has
		// built them yet, an appending load builds them in the same way.
		if(tag == 0 || memberlist == null){
			memberlist = data;
			memberAdapter = new MemberListAdapter(this, data);
			stickyList.setAdapter(memberAdapter);
			gridAdapter = new GridAdapter(getApplicationContext(), img_urls,
					R.layout.round_item_image);
		}else{
			memberlist.addAll(data) ;
			memberAdapter.notifyDataSetChanged() ;
		}
	}

	/**
	 * Handles a short page the same way as `fillData`. After an append it also tells the list that
	 * nothing more is left; a tag-0 reply gives no such signal.
	 */
	@Override
	public void showNoMore(List data, int tag, List img_urls) {
		if (tag == 0 || memberlist == null) {
			memberlist = data;
			memberAdapter = new MemberListAdapter(this, data);
			stickyList.setAdapter(memberAdapter);
			gridAdapter = new GridAdapter(getApplicationContext(), img_urls,
					R.layout.round_item_image);
		} else {
			memberlist.addAll(data) ;
			memberAdapter.notifyDataSetChanged() ;
			stickyList.showNoMoreData();
		}

	}

	/**
	 * The presenter calls this when the first page has no alumni and no students; nothing is done
	 * here.
	 */
	@Override
	public void loadfinal() {

	}

	/**
	 * The presenter calls this when a request fails or the server reports no success; nothing is
	 * done here.
	 */
	@Override
	public void loadfila() {

	}


	@Override
	public void onClickEvent(View view) {
		view.getId();

	}

	/**
	 * Binds strings of the form "name,userId" to round avatar cells, using the activity's
	 * `loaderImage`.
	 */
	private class GridAdapter extends CommonAdapter<String>{
		public GridAdapter(Context context, List<String> mDatas, int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(int position, ViewHolder helper, String item) {

			// An empty item returns before any view is touched, so the cell keeps its inflated
			// look.
			if(item==""||"".equals(item)){
				return;
			}
			// item format: "name,userId"
			String[] name = item.split(",");

			UserHeadImage userHeadImage = (UserHeadImage) helper.getView(R.id
					.ui_avatar_forum);
			userHeadImage.setRandomUserHeadBackgroundAndTextColor();
			userHeadImage.setUserHeadText(name[0]);
			// The avatar URL comes from the text after the comma. An item with no comma makes
			// `name[1]` throw `ArrayIndexOutOfBoundsException`.
			loaderImage.load(userHeadImage,
					ResBox.getAvatar(name[1]));
			userHeadImage.postInvalidate();
		}
	}
}
