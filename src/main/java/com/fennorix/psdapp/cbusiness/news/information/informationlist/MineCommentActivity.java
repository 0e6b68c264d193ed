/*
 * Screen listing the user's comments, with a header of two tabs: comments received and comments
 * sent. Each tab switch or pull-to-refresh clears the adapter and asks the presenter for a fresh
 * first load; scrolling to the end asks for more, and the presenter answers through the
 * MineCommentView callbacks. Deleting goes through two reused dialogs, a delete menu and then a
 * confirmation, that route their clicks back to this activity's onClick; the reply picked in the
 * first dialog is kept in fields until the presenter reports success. The title bar fades in and
 * out as the list header scrolls away and back.
 */
package com.fennorix.psdapp.cbusiness.news.information.informationlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fennorix.android.adapter.MCommonAdapter;
import com.fennorix.android.adapter.MCommonViewHolder;
import com.fennorix.android.util.ScreenUtils;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.IntegralDialog;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.news.information.articleinfo.ArticleInfoActivity;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoPostReplyInfo;
import com.fennorix.psdapp.cbusiness.news.information.reply.ArticleInfoReplyActivity;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.widget.NavigationTitleBar;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;

import java.util.List;

/**
 * 我的评论（回复）列表
 */
public class MineCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, LoadMoreListView.OnLoadMoreListener, MineCommentView{
	@BindView(R.id.title) NavigationTitleBar mNavigationTitleBar;
	@BindView(R.id.listview)
	RefreshListViewL mListview;
	@BindView(R.id.page_state_view)
	PageStateView mStateView;

	/**
	 * Request types passed to the presenter; as final string literals they are constants and can
	 * serve as switch labels in switchTab.
	 */
	private final String receiveType = "receive";
	private final String sendType = "send";

	/**
	 * These come from the inflated list header, not from view binding, so they exist only after
	 * initHeader has run.
	 */
	TextView receivedTab, postTab;
	private View tabLine;

	private MineCommentPresenter presenter;
	private MineCommentAdapter adapter;
	private IntegralDialog deleteDialog;
	private IntegralDialog confirmDialog;

	private String currentType = receiveType;//当前列表请求状态（收到的/发出的评论）
	/**
	 * Both are set together by showDeleteDialog and then read by the confirm click and by
	 * onDeleteSuccess.
	 */
	private long selectedReplyId = 0;//选中的回复id
	private ArticleInfoPostReplyInfo selectedReply;//选中的回复

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// activity_mine_comment is the teacher forum's screen, with another state view at the same id.
		setContentView(R.layout.activity_information_mine_comment);
		initView();
		initListeners();
	}

	/**
	 * 界面UI初始化
	 */
	private void initView() {
		mNavigationTitleBar.setTitleVisble(View.GONE);
		presenter = new MineCommentPresenter(this, this);//创建MVP
		// The first request starts before the adapter exists, so its results are only delivered to
		// the view through the presenter's callback.
		presenter.loadReplies(currentType, "refresh");//去请求数据

		// Must run before initListeners in onCreate, which attaches click listeners to the tabs
		// created here.
		initHeader();

		adapter = new MineCommentAdapter(this, null);//创建Adapter
		mListview.setAdapter(adapter);
	}

	/**
	 * 初始化列表头部视图
	 */
	private void initHeader() {
		View header = View.inflate(this, R.layout.mine_commnet_header, null);
		receivedTab = (TextView) header.findViewById(R.id.tv_received);
		postTab = (TextView) header.findViewById(R.id.tv_post);
		tabLine = header.findViewById(R.id.line);

		mListview.setHeadeView(header);
	}

	/**
	 * 监听事件
	 */
	private void initListeners() {
		postTab.setOnClickListener(this);
		receivedTab.setOnClickListener(this);

		mListview.setOnLoadMoreListener(this);
		mListview.setOnRefresh(this);

		mListview.setFirstItemStateListener(new LoadMoreListView.OnHeadInVisbleListener() {
			@Override
			public void onHeadPulled(float scrollY) {

			}

			@Override
			public void onHeadMoved(float scrollY, float headerViewheight) {
				mNavigationTitleBar.setTitleVisble(View.VISIBLE);
				// Alpha falls as the header scrolls away. With scrollY 30 and height 100 it is
				// 0.7, above 0.6, so the title is made fully opaque; at scrollY 60 it is 0.4 and
				// is used as is.
				float alpha = 1 - scrollY / headerViewheight;
				if (alpha > 0.6) {
					mNavigationTitleBar.setTitleAlpha(1);
				} else {
					mNavigationTitleBar.setTitleAlpha(alpha);
				}
			}

			@Override
			public void onHeadShown() {
				mNavigationTitleBar.setTitleAlpha(0);
				mNavigationTitleBar.setTitleVisble(View.GONE);
			}

			@Override
			public void onHeadHidden() {
				mNavigationTitleBar.setTitleVisble(View.VISIBLE);
				mNavigationTitleBar.setTitleAlpha(1);
			}

			@Override
			public void onHeadReturned(float scrollY, float headerViewheight) {
				mNavigationTitleBar.setTitleVisble(View.VISIBLE);
				// On the way back, a low alpha snaps to fully transparent; scrollY 80 of 100 gives
				// 0.2, so the title alpha is set to 0.
				float alpha = 1 - scrollY / headerViewheight;
				if (alpha < 0.4) {
					mNavigationTitleBar.setTitleAlpha(0);
				} else {
					mNavigationTitleBar.setTitleAlpha(alpha);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Besides the two tabs, this also handles the delete and confirm buttons of the dialogs,
		// which register this activity as their listener.
		switch (v.getId()) {
			case R.id.tv_received: //切换收到的评论/发出的评论
				// moveTabLine compares against the old currentType, so it must run before
				// currentType is updated.
				moveTabLine(receiveType);
				currentType = receiveType;

				switchTab();
				break;
			case R.id.tv_post:
				moveTabLine(sendType);
				currentType = sendType;

				switchTab();
				break;
			// First step of deleting: the menu closes and the confirmation dialog opens.
			case R.id.tv_delete:
				deleteDialog.dismiss();

				showConfirmDialog();
				break;
			case R.id.tv_confirm:
				confirmDialog.dismiss();
				// Uses the id saved when the delete menu was opened, with the fixed type "reply".
				deleteReply(selectedReplyId,"reply");
				break;
		}
	}

	/**
	 * 移动头部切换的小横线
	 *
	 * @param type
	 */
	private void moveTabLine(String type) {
		// Tapping the tab that is already current leaves the line in place, though switchTab below
		// still reloads the list.
		if (!currentType.equals(type)) {
			if (type.equals(receiveType)) {
				ViewHelper.setTranslationX(tabLine, ScreenUtils.dpToPx(this, 0.0F));
			} else {
				// The sent tab sits 110 dp to the right of the received tab, which is at offset 0.
				ViewHelper.setTranslationX(tabLine, ScreenUtils.dpToPx(this, 110.0F));
			}
		}
	}

	/**
	 * 切换头部状态时，切换头部字体颜色，调用presenter去请求不同类型的数据
	 */
	private void switchTab() {
		switch (currentType) {
			case receiveType:
				receivedTab.setTextColor(getResources().getColor(R.color.color_222222));
				postTab.setTextColor(getResources().getColor(R.color.color_999));
				break;
			case sendType:
				receivedTab.setTextColor(getResources().getColor(R.color.color_999));
				postTab.setTextColor(getResources().getColor(R.color.color_222222));
				break;
		}

		// Clearing first keeps the other tab's rows from showing while the new request runs.
		adapter.clear();//清空数据list

		presenter.loadReplies(currentType, "refresh");//去请求数据
	}

	@Override
	public void onRefresh() {//刷新，清空数据，调用presenter请求数据
		adapter.clear();
		presenter.loadReplies(currentType, "refresh");
	}

	@Override
	public void onLoadMore() {//加载更多时，调用presenter请求数据
		presenter.loadReplies(currentType, "load");
	}

	@Override
	public void onNoMoreData() {
	}

	@Override
	public void onDeleteSuccess() {//删除成功后
		showToast2("删除成功");
		// Only the reply chosen in the delete menu is removed locally; the list is not reloaded.
		if (selectedReply != null) {
			adapter.remove(selectedReply);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showLoading() {//数据加载中
		mStateView.showLoading();
	}

	@Override
	public void onRefreshFail() {//加载失败，结束下拉刷新
		mStateView.showSuccess();
		mListview.stopRefresh();

		showToast2("请求数据失败，请重试！");
	}

	@Override
	public void onLoadFail() {//加载失败，结束加载更多
		mStateView.showError();
		mListview.onLoadMoreComplete();

		showToast2("请求数据失败，请重试！");
	}

	@Override
	public void onNoNewData() {//没有新数据，结束下拉刷新
		mStateView.showSuccess();
		mListview.stopRefresh();

		showToast2("没有新的评论了呦！");
	}

	@Override
	public void onEmptyData() {//没有数据，显示空页面
		mStateView.showEmpty();
		mListview.onLoadMoreComplete();

		if (currentType.equals(sendType)) {
			showToast2("还没有发出评论呦！");
		} else {
			showToast2("还没有收到评论呦！");
		}
	}

	@Override
	public void onRefreshSuccess(List<ArticleInfoPostReplyInfo> replyInfos) {//更新数据，下拉刷新
		mStateView.showSuccess();
		mListview.stopRefresh();

		adapter.setData(replyInfos);
	}

	@Override
	public void onLoadMoreSuccess(List<ArticleInfoPostReplyInfo> replyInfos) {//更新数据，加载更多
		mStateView.showSuccess();
		// Unlike the other success path, this also forces the list to be visible.
		mListview.setVisibility(View.VISIBLE);
		mListview.onLoadMoreComplete();

		adapter.addData(replyInfos);
	}

	/**
	 * 回复评论（跳转ReplyActivity）
	 *
	 * @param replyId
	 * @param replyType
	 * @param userName
	 */
	public void startReplyActivity(Long replyId, String replyType, String userName) {
		Intent intent = new Intent(MineCommentActivity.this, ArticleInfoReplyActivity.class);
		intent.putExtra("discussId", replyId);
		intent.putExtra("type", replyType);
		intent.putExtra("name", userName);

		startActivity(intent);
	}

	/**
	 * 点击删除时显示删除dialog
	 *
	 * @param replyId
	 * @param replyInfo
	 */
	public void showDeleteDialog(long replyId, ArticleInfoPostReplyInfo replyInfo) {
		selectedReplyId = replyId;
		selectedReply = replyInfo;

		// Both dialogs are built once and reused, so their listener and text setup run only on
		// first use.
		if (deleteDialog == null) {
			deleteDialog = new IntegralDialog(this, 38);

			TextView report = (TextView) deleteDialog.findViewById(R.id.tv_report);
			TextView delete = (TextView) deleteDialog.findViewById(R.id.tv_delete);

			delete.setVisibility(View.VISIBLE);
			report.setVisibility(View.GONE);

			// The dialog's button reports to onClick under R.id.tv_delete.
			delete.setOnClickListener(MineCommentActivity.this);
		}

		deleteDialog.show();
	}

	/**
	 * 显示确认删除dialog
	 */
	public void showConfirmDialog() {
		if (confirmDialog == null) {
			confirmDialog = new IntegralDialog(this, 36);

			// The confirm button reports to onClick under R.id.tv_confirm.
			confirmDialog.findViewById(R.id.tv_confirm).setOnClickListener(this);

			TextView title = (TextView) confirmDialog.findViewById(R.id.tv_title);
			title.setText("删除该评论？");
		}

		confirmDialog.show();
	}

	/**
	 * 删除一条回复
	 *
	 * @param replyId
	 * @param type
	 */
	public void deleteReply(long replyId, String type) {
		// The delete menu was already closed in onClick; this call repeats that before asking the
		// presenter to delete.
		deleteDialog.dismiss();
		presenter.deleteReply(replyId, type);
	}

	/**
	 * Binds each reply row. The action button depends on the activity's currentType when the row
	 * is drawn, and its listeners are set again on every bind.
	 */
	private class MineCommentAdapter extends MCommonAdapter<ArticleInfoPostReplyInfo> {

		public MineCommentAdapter(Context context, List<ArticleInfoPostReplyInfo> list) {
			super(context, list, R.layout.item_mine_comment);
		}

		@Override
		public void convert(MCommonViewHolder holder, final ArticleInfoPostReplyInfo replyInfo) {
			View divider = holder.getView(R.id.line);

			// Only the last row hides its divider; INVISIBLE keeps the row height the same as the
			// others.
			if (getPosition() == getCount() - 1) {//判断是否是最底下的一条数据,如果是则将分割线隐藏
				divider.setVisibility(View.INVISIBLE);
			} else {
				divider.setVisibility(View.VISIBLE);
			}

			ImageLoader.getInstance().displayImage(ResBox.getInstance().resourceUserHead(String.valueOf(replyInfo.getUser().getUserId())),
					(RoundImageView) holder.getView(R.id.iv_head), LoaderImage.userHeadOptions);

			TextView replyName = (TextView) holder.getView(R.id.tv_commentor);
			replyName.setText(replyInfo.getUser().getTrueName());

			TextView replyContent = (TextView) holder.getView(R.id.tv_content);
			replyContent.setText(replyInfo.getContent());

			TextView replyTime = (TextView) holder.getView(R.id.tv_time);
			replyTime.setText(TimeUitl.formatTime(replyInfo.getCreateTime()));

			TextView reply = (TextView) holder.getView(R.id.tv_reply);
			TextView delete = (TextView) holder.getView(R.id.tv_delete);

			// Sent comments can be deleted and received comments can be answered, so only one of
			// the two buttons is shown.
			if (currentType.equals(sendType)) {//发出的评论
				reply.setVisibility(View.GONE);
				delete.setVisibility(View.VISIBLE);

				bindDeleteClick(delete, replyInfo);//删除评论
			} else {//收到的评论
				reply.setVisibility(View.VISIBLE);
				delete.setVisibility(View.GONE);

				bindReplyClick(reply, replyInfo);//回复评论
			}

			TextView postName = (TextView) holder.getView(R.id.tv_post_name);
			postName.setText(replyInfo.getPostUser().getTrueName());

			TextView postContent = (TextView) holder.getView(R.id.tv_post_content);
			postContent.setText(replyInfo.getPost().getTitle());

			TextView postTime = (TextView) holder.getView(R.id.tv_post_time);
			postTime.setText(TimeUitl.formatTime(replyInfo.getPost().getCreateTime(),"yyyy-MM-dd HH:mm"));

			// Tapping the quoted post area opens the article by the post's id.
			holder.getView(R.id.relativeLayout).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {//这是跳转到文章详情的
					Intent intent = new Intent(MineCommentAdapter.this.getContext(), ArticleInfoActivity.class);
					intent.putExtra("postId", replyInfo.getPost().getPostId());
					MineCommentActivity.this.startActivity(intent);
				}
			});
		}

		private void bindReplyClick(View reply, final ArticleInfoPostReplyInfo replyInfo) {
			reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A toReplyId of 0 marks a top-level comment ("comment"); any other value
					// means a reply to a reply ("secondComment").
					long toReplyId = replyInfo.getToReplyId();
					startReplyActivity(replyInfo.getReplyId(), toReplyId == 0 ? "comment" : "secondComment",
							replyInfo.getUser().getTrueName());
				}
			});
		}

		private void bindDeleteClick(View delete, final ArticleInfoPostReplyInfo replyInfo) {
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Passes the row's reply both as an id and as an object, so the dialog flow
					// can delete it on the server and then remove it from the list.
					showDeleteDialog(replyInfo.getReplyId(), replyInfo);
				}
			});
		}
	}
}
