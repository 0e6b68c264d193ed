/*
 * Shows the school notices the user has received, paged through SchoolNoticePresenter, and opens a
 * notice's detail screen when it is tapped. initViews builds the adapter and starts the first load
 * of page 1 with the argument "receive". The presenter answers through showNotices or onLoadFail
 * with the page it loaded. The page field is shared by refresh, load-more, retry and the failure
 * handler. Tapping a notice marks it read locally and posts a read request for it to the server.
 */
package com.fennorix.psdapp.student.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.NoticeMessage;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.message.NotificationDetailActivity;
import com.fennorix.psdapp.cbusiness.message.SchoolNoticePresenter;
import com.fennorix.psdapp.cbusiness.message.SchoolNoticeView;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.ArrayList;
import java.util.List;

public class SSchoolNoticeActivity extends BaseActivity implements
		SchoolNoticeView {

	private TextView titleView;
	private RefreshListViewL listView;
	private SchoolNoticePresenter presenter;
	private CommonAdapter<NoticeMessage> adapter;
	private PageStateView pageStateView;
	private LoaderImage imageLoader;
	private List<NoticeMessage> notices = new ArrayList<NoticeMessage>();
	/**
	 * 1-based page of the latest request; load-more raises it, and onLoadFail lowers it again for
	 * pages after the first.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_student_message);
		recordFunctionStat("500000");
		initViews();
	}

	private void initViews() {
		imageLoader = new LoaderImage(getApplicationContext(),
				LoaderImage.userHeadOptions);
		titleView = (TextView) findViewById(R.id.tv_com_title);
		titleView.setText("学校通知");
		listView = (RefreshListViewL) findViewById(R.id.listView);
		adapter = new CocoinformAdapter(this);
		listView.setAdapter(adapter);
		presenter = new SchoolNoticePresenter(this, this);
		presenter.loadNotices(page, "receive");
		pageStateView = (PageStateView) findViewById(R.id.page_state);
		pageStateView.setClickListener(new BtnClickListener() {

			@Override
			public void onRefresh() {
				pageStateView.showLoading();
				// Retry reloads the current page, which after a first-page failure is still 1.
				presenter.loadNotices(page, "receive");
			}

			@Override
			public void onSkip() {
			}
		});
		listView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				page = 1;
				presenter.loadNotices(page, "receive");
				// The spinner is stopped right away, and showNotices stops it again when the data
				// arrives.
				listView.stopRefresh();
			}
		});
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				listView.onLoadMoreComplete();
				// The footer is cleared before the request; the page goes up, so from page 1 the
				// request is for page 2.
				page += 1;
				presenter.loadNotices(page, "receive");
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * @ClassName CocoinformAdapter
	 * @Description 适配器
	 */
	private class CocoinformAdapter extends CommonAdapter<NoticeMessage> {

		public CocoinformAdapter(Context mContext) {
			super(mContext, null, R.layout.item_coco_inform_new);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder,
				final NoticeMessage notice) {
			RoundImageView headImage = (RoundImageView) viewHolder
					.getView(R.id.iv_sendhead);
			// The sender's head image is loaded from the address ResBox builds from the user id.
			imageLoader
					.displayImageDefault(
							headImage,
							ResBox.getInstance().resourceUserHead(
									String.valueOf(notice.getUser().getUserId())));
			viewHolder.setText(R.id.tv_send_name, notice.getUser().getTrueName());
			ImageView isLooked = (ImageView) viewHolder.getView(R.id.img_islook);

			// Read notices hide the marker but keep its space, because INVISIBLE still takes up
			// layout room.
			if (notice.isRead()) {
				isLooked.setVisibility(View.INVISIBLE);
			} else {
				isLooked.setVisibility(View.VISIBLE);
			}

			LinearLayout linearLayout = (LinearLayout) viewHolder
					.getView(R.id.linearLayout);
			viewHolder.setText(R.id.tv_inform_name, notice.getTitle());
			viewHolder.setText(R.id.tv_inform_time, Util.formatDate(
					Util.parseTime(notice.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
					"MM-dd HH:mm"));
			viewHolder.setText(R.id.tv_inform_content, notice.getContent());

			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// 跳转通知详情
					Intent intent = new Intent(SSchoolNoticeActivity.this,
							NotificationDetailActivity.class);
					intent.putExtra("noticeId",
							notice.getNoticeId());
					startActivity(intent);

					// The notice is marked read and redrawn before the server call, so the marker
					// goes away even if the post fails; the empty success handler ignores the
					// response.
					notice.setRead();
					notifyDataSetChanged();

					// The post carries the current user id and the notice id as a string.
					OKRequestParams okRequestParams = ResBox
							.commonMapRequestParams();
					okRequestParams.put("userId", Token.getUserId());
					okRequestParams.put("notice-id",
							Util.toString(Long.valueOf(notice.getNoticeId())));
					OkHttp3Utils
							.post(ResBox.getInstance().readMessage(),
									okRequestParams,
									new OkHttpDefaultHttpResponseHander() {

										@Override
										public void onRequestSuccess(
												HttpResponse httpResponse) {

										}
									});
				}
			});

		}
	}

	@Override
	public void showNotices(List<NoticeMessage> notices, int nextPage) {
		listView.stopRefresh();
		listView.onLoadMoreComplete();
		// Page 1 replaces the adapter data even when it is empty, which clears the old rows; later
		// pages append.
		if (nextPage == 1) {
			if (Util.isEmpty(notices)) {
				pageStateView.showNoMessage();
			} else {
				pageStateView.showSuccess();
			}
			adapter.setData(notices);
		} else {
			pageStateView.showSuccess();
			adapter.addData(notices);
		}
	}

	@Override
	public void onLoadFail(int nextPage) {
		listView.stopRefresh();
		listView.onLoadMoreComplete();
		if (nextPage == 1) {
			pageStateView.showError();
		} else {
			// Undoes the increment from load-more so the same page is requested next time; a
			// failed first page shows the error state instead.
			page -= 1;
		}
	}
}
