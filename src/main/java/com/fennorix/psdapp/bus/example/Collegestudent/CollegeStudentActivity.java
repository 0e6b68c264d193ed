/*
 * Shows one user's posts as a pull-to-refresh timeline grouped by year, with image thumbnails that
 * open a zoom screen. initView reads userid and username from the launching Intent, binds
 * CollegeAdapter to the shared datas list and asks CollegeStudentPresenter for page 1. The
 * presenter calls back setData to replace the list or addData to append to it. Both run
 * setNewData, which inserts year header rows before the adapter is notified. Post rows can show a
 * GridAdapter of their images, and tapping one starts ZoomImageActivity with every image URL of
 * that post.
 */
package com.fennorix.psdapp.bus.example.Collegestudent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.cbusiness.camera.ZoomImageActivity;
import com.fennorix.psdapp.service.BanhaiActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.view.NewLinearLayout;
import com.fennorix.psdapp.cbusiness.common.view.NewTagsGridView;
import com.fennorix.psdapp.common.widget.UserHeadImage;
import com.fennorix.psdapp.bus.example.exampleutil.OnRefreshListener;
import com.fennorix.psdapp.view.customlistview.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CollegeStudentActivity extends BanhaiActivity implements
		View.OnClickListener,CollegeView<CollegeStudentBean>{

	private TextView tv_username = null;
	private Button but_submit = null;
	private MCommonAdapter<CollegeStudentBean> adapter = null;
	private RefreshListView listview = null;
	private LoaderImage loaderImage = null;
	private CommonAdapter<String> gridAdapter = null;
	/**
	 * Page number sent to the presenter: reset to 1 on pull-down and incremented on load-more.
	 */
	private int currpage = 1;
	private CollegeStudentPresenter presenter = null;
	private String userid = "";
	private String username = "";
	private LayoutInflater inflater = null;
	private Context mcontext = this;
	private View headview = null;
	private TextView tv_name = null;
	private UserHeadImage userHeadImage;
	private TextView tv_schoolname = null;
	private TextView tv_schooladd = null;
	private TextView tv_grade = null;
	private TextView tv_oldschool = null;
	/**
	 * Entry [0] is used for post rows (index 1); entry [1] is used for every other row, including
	 * the year headers.
	 */
	private int[] layoutIds = {R.layout.item_classmate_user_new,
			R.layout.item_classmate_user_new_2};
	/**
	 * Backing list handed to the adapter; setNewData mutates it in place, so changes appear only
	 * after notifyDataSetChanged.
	 */
	private List<CollegeStudentBean> datas = new ArrayList<CollegeStudentBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collegestudent_user);
		initView();
	}

	private void inithead(){
	}
	private void initView() {
		inithead();
		userid = getIntent().getStringExtra("userid");
		username = getIntent().getStringExtra("username");
		loaderImage = new LoaderImage(getApplication());
		tv_username = (TextView) findViewById(R.id.tv_com_title);
		tv_username.setText(username + "的动态");

		listview = (RefreshListView) findViewById(R.id.listview);
		adapter = new CollegeAdapter(this ,datas);
		listview.setAdapter(adapter);
		listview.setHeadAndFoot(true, true);
		listview.setOnRefreshListener(new OnRefreshListener() {
					@Override
					public void onPullDownRefresh() {
						// Pull-down restarts at page 1 with SET_DATA so the response replaces the
						// list instead of appending.
						currpage = 1;
						presenter.LoadCollege(userid,
								Util.toString(currpage), SET_DATA);
						// Called right after issuing the request, not from the response callback.
						listview.onRefreshFinish();
					}

					@Override
					public void onLoadMoring() {
						// The page is advanced before the request, and ADD_DATA makes the response
						// append to the current rows.
						currpage++;
						presenter.LoadCollege(userid,
								Util.toString(currpage), ADD_DATA);
						listview.onRefreshFinish();
					}

					@Override
					public void onScrollListener(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});
		listview.setEmptyView(findViewById(R.id.rl_empty_msg));

		presenter = new CollegeStudentPresenter(this, this);
		presenter.LoadCollege(userid, Util.toString(currpage), SET_DATA);
	}
	/**
	 * These values match the presenter's literal checks: 1 calls setData, 0 calls addData.
	 */
	public static final int ADD_DATA = 0;
	public static final int SET_DATA = 1;

	@Override
	public void addData(List<CollegeStudentBean> data) {
		// No clear here, so setNewData compares the first new post with the last row already
		// shown, and a page continuing the same year gets no duplicate header.
		setNewData(data);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setData(List<CollegeStudentBean> data) {
		// Clearing first makes the first incoming post take the empty-list branch, which marks it
		// first=1 and gives it a fresh header.
		datas.clear();
		setNewData(data);
		adapter.notifyDataSetChanged();


	}

	// Inserts a year header entry whenever the year changes from the previous entry
	private void setNewData(List<CollegeStudentBean> data1){
		// A null or empty page adds nothing. Example: posts with years A, A, B added to an empty
		// list become [header A, post(first 1), post(first 2), header B, post(first 2)]; first=1
		// marks only the top post, 2 every later post and 3 headers.
		if (data1 != null && data1.size() > 0){
			for (CollegeStudentBean d : data1){
				if (datas.size() >= 1){
					CollegeStudentBean collegeStudentBean = datas.get(datas.size()-1);
					// The last row may be a header or a post; both carry the year, so either works
					// for the comparison.
					if (!collegeStudentBean.getYear().equals(d.getYear())){
						datas.add(createCollegeStudentBean(d));
					}
					d.setFirst(2);
				}else {
					d.setFirst(1);
					datas.add(createCollegeStudentBean(d));
				}
				datas.add(d);
			}
		}
	}

	/**
	 * Header row: index 2 selects the second layout, first 3 matches neither colour branch in
	 * convert, and createTime holds the year so the time field shows it.
	 */
	private CollegeStudentBean createCollegeStudentBean(CollegeStudentBean d){
		CollegeStudentBean  collegeStudentBean = new CollegeStudentBean();
		collegeStudentBean.setContext(d.getYear()+"的动态");
		collegeStudentBean.setIndex(2);
		collegeStudentBean.setFirst(3);
		collegeStudentBean.setYear(d.getYear());
		collegeStudentBean.setCreateTime(d.getYear());
		return collegeStudentBean;
	}

	@Override
	public void noMoreData() {
		listview.showNoMoreData();
	}

	@Override
	public void onClick(View v) {

	}

	public class CollegeAdapter extends MCommonAdapter<CollegeStudentBean> {

		public CollegeAdapter(Context context, List<CollegeStudentBean> datas) {
			super(context, datas, new MultiItemTypeSupport<CollegeStudentBean>() {
				@Override
				public int getLayoutId(int position,
						CollegeStudentBean collegeStudentBean) {
					// Only index 1 (posts from the presenter) gets the first layout.
					return collegeStudentBean.getIndex() == 1 ? layoutIds[0] :layoutIds[1];
				}

				@Override
				public int getViewTypeCount() {
					return 10;
				}

				@Override
				public int getItemViewType(int postion, CollegeStudentBean collegeStudentBean) {
					// Returns 1 for posts and 2 for headers, both below the count of 10 declared
					// above.
					return collegeStudentBean.getIndex() != 1 ? 2 : 1;
				}
			});
		}

		@Override
		public void convert(com.fennorix.android.adapter.MCommonViewHolder helper, CollegeStudentBean item) {

			final NewLinearLayout ll_content_bubble = (NewLinearLayout) helper.getView(R.id.ll_content_bubble);
			final View rel_content_bubble = helper.getView(R.id.rel_content_bubble);
			// When the content bubble's height changes, the vertical line beside it is resized:
			// width DIMEN_2PX, height h minus DIMEN_40PX, top margin DIMEN_60PX, centred. Example:
			// with h=300 and DIMEN_40PX resolving to 40, the line is 260 tall.
			ll_content_bubble.setListener(new NewLinearLayout.OnHeigthChangeListener() {
				@Override
				public void setHeigthChangeListener(int h) {
					 int disTop = (int) getResources().getDimension(R.dimen.DIMEN_60PX);
					 int lineW = (int) getResources().getDimension(R.dimen.DIMEN_2PX);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel_content_bubble.getLayoutParams();
					params.width = lineW;
					params.height = h - (int) getResources().getDimension(R.dimen.DIMEN_40PX);
					params.topMargin = disTop;
					params.addRule(RelativeLayout.CENTER_HORIZONTAL);
					rel_content_bubble.setLayoutParams(params);
				}
			});


			TextView tv_time = (TextView) helper.getView(R.id.tv_createTime);
			TextView tv_content = (TextView) helper.getView(R.id.exampletitle);
			tv_time.setText(item.getCreateTime());
			tv_content.setText(item.getContext());
			ImageView img_data_time = (ImageView) helper.getView(R.id.img_data_time);
			// 1 colours the top post orange and 2 colours later posts black; other values, such as
			// headers' 3, set no colour here.
			if (item.getFirst() == 1){
				img_data_time.setBackgroundResource(R.drawable.icon_point_time_orange);
				tv_content.setTextColor(Color.parseColor("#FE7C2D"));
				tv_time.setTextColor(Color.parseColor("#FE7C2D"));
			}else if (item.getFirst() == 2){
				img_data_time.setBackgroundResource(R.drawable.icon_point_time_blue);
				tv_content.setTextColor(Color.parseColor("#000000"));
				tv_time.setTextColor(Color.parseColor("#000000"));
			}

			// Only post rows have the image grid; imgRes is a comma-separated list of image paths.
			if(item.getIndex() == 1){
				NewTagsGridView gridView = (NewTagsGridView) helper.getView(R.id.gv_classmate);

				String images = item.getImgRes();
				// A null imgRes becomes an empty array, so the loop below adds nothing.
				String[] strarray = images == null ? new String[0] : images.split(",");
				List<String> lsimage = new ArrayList<String>();
				for (int i = 0; i < strarray.length; i++) {
					lsimage.add(strarray[i]);
				}
				if (images != null && !"".equals(images)) {
					gridView.setVisibility(View.VISIBLE);
					// A new adapter is made on each bind and given the row position, so a tap can
					// look up that post's full image list.
					gridAdapter = new GridAdapter(getApplicationContext(),
							lsimage, R.layout.item_image , helper.getPosition());
					gridView.setAdapter(gridAdapter);
				} else {
					gridView.setVisibility(View.GONE);
				}
			}
			
		}
	}

	/**
	 * Fills a post's image grid with square thumbnails. It builds views itself in getView, so
	 * convert stays empty.
	 */
	private class GridAdapter extends CommonAdapter<String> {

		private ArrayList<String> mdate = null;
		private int mPosition;

		public GridAdapter(Context context, List<String> mDatas,
						   int itemLayoutId, int position) {

			super(context, mDatas, itemLayoutId);

			// The cast needs the list to be an ArrayList, which is what convert passes.
			mdate = (ArrayList<String>) mDatas;
			mPosition = position;
		}

		@Override
		public void convert(int position, com.fennorix.android.adapter.ViewHolder helper, String item) {

		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A new cell inflates item_image and finds its ImageView; a recycled cell reads the
			// holder from the tag set further down.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				// 获取布局填充器
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_image, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.iv_imageContent);
			} else {
				// 复用convertView
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final int horizontalSpacing = (int) getResources().getDimension(R.dimen.DIMEN_8PX);
			GridView gv = (GridView) parent ;

			int numColumns = gv.getNumColumns();
			// Cells are square and fill the grid width. Example: width 700, 3 columns, spacing 8
			// and padding 10 on each side give (700 - 16 - 20) / 3 = 221.
			int itemWidth = (gv.getWidth() - ((numColumns - 1) * horizontalSpacing)
					- gv.getPaddingLeft() - gv.getPaddingRight())
					/ numColumns;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemWidth, itemWidth) ;
			viewHolder.imageView.setLayoutParams(params);
			String url = getItem(position);
			loaderImage.loadWithtouCache(viewHolder.imageView, ResBox.appServiceResource(url));

			// Reads the owning post's images again through the outer adapter at mPosition, so the
			// zoom screen gets every image of the post and the tapped grid position as its index.
			final String[] items = adapter.getItem(mPosition).getImgRes().split(",");
			viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(CollegeStudentActivity.this,
							ZoomImageActivity.class);
					String[] urls = new String[items.length];
					for (int i = 0; i < items.length; i++) {
						urls[i] = ResBox.appServiceResource(items[i]);
					}
					intent.putExtra("urls", urls);
					intent.putExtra("index", position);
					startActivity(intent);
				}
			});
			// The tag is set on every bind so the recycled branch above always finds a holder.
			convertView.setTag(viewHolder);

			return convertView;
		}

		class ViewHolder {
			ImageView imageView;
		}
	}
}
