/*
 * Lists system alert messages page by page and sends a tapped message to the screen for its type.
 * MessageBoxPresenter loads pages and marks messages read, and it reports back through
 * showMessages and showLoadFail. AlertMessagePresenter looks up homework or weekly-test details
 * and answers through showHomeWork, showRelId or showErrorMsg. A tap stores the message in
 * selectedMessage before a lookup starts, and openHomeWork later reads that field to build the
 * target intent. currentPage is shared by pull-to-refresh, load-more and the failure handler,
 * which rolls it back.
 */
package com.fennorix.psdapp.student.message;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.bean.HomeWorkType;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.common.view.LoadMoreListView;
import com.fennorix.psdapp.cbusiness.common.view.RefreshListViewL;
import com.fennorix.psdapp.cbusiness.message.AlertMessagePresenter;
import com.fennorix.psdapp.cbusiness.message.AlertMessageView;
import com.fennorix.psdapp.cbusiness.message.MessageBoxPresenter;
import com.fennorix.psdapp.cbusiness.message.MessageBoxView;
import com.fennorix.psdapp.cbusiness.message.SystemMessage;
import com.fennorix.psdapp.cbusiness.myinfo.performanceranking.MinePerformanceActivity;
import com.fennorix.psdapp.common.constant.MessageTypeData;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.widget.pagestateview.BtnClickListener;
import com.fennorix.psdapp.common.widget.pagestateview.PageStateView;
import com.fennorix.psdapp.student.homework.AudioHomeWorkInfoActivity;
import com.fennorix.psdapp.student.homework.DoPaperHomeworkAndAnswerActivity;
import com.fennorix.psdapp.student.homework.DoVideoHomeworkActivity;
import com.fennorix.psdapp.student.homework.ElectronicHomeworkReportActivity;
import com.fennorix.psdapp.student.homework.HomeWorkInfoActivity;
import com.fennorix.psdapp.student.other.schema.SchemaUtil;
import com.fennorix.psdapp.student.weeklyexam.weeklyexamreport.WeeklyExamReportActivity;

import java.util.List;

public class SAlertMessageActivity extends BaseActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AlertMessageView, MessageBoxView {
	/**
	 * Built once in onCreate but only shown from openHomeWork when a parent account tries to open
	 * homework; it is not cancelable, so only its button closes it.
	 */
	private AlertDialog.Builder alertDialogBuilder;
	/**
	 * 1-based page of the latest request; load-more increments it before loading, and showLoadFail
	 * decrements it so a failed page is requested again.
	 */
	private int currentPage = 1;
	private MessageBoxPresenter messageBoxPresenter = null;
	private RefreshListViewL listView = null;
	private CommonAdapter<SystemMessage> adapter = null;
	private AlertMessagePresenter alertMessagePresenter = null;
	/**
	 * Message whose lookup is in flight; openHomeWork reads its object id when the presenter
	 * answers, so it must be set before loadHomeWork is called.
	 */
	private SystemMessage selectedMessage = null;
	private PageStateView pageStateView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sys_info);
		recordFunctionStat("500100");
		initViews();
		showStudentAccountDialog();

		messageBoxPresenter = new MessageBoxPresenter(this);
		alertMessagePresenter = new AlertMessagePresenter(this);

		// Runs after both presenters are built, because loadMessages calls messageBoxPresenter;
		// the first request is for page 1.
		loadMessages();
	}

	private void initViews() {
		adapter = new SystemNoticeAdapter();

		listView = (RefreshListViewL) findViewById(R.id.listView);
		// 设置没有通知时的空view
		listView.setEmptyView(findViewById(R.id.rl_empty_msg));
		listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// Advance the page first so loadMessages asks for the next one; for example, from
				// page 2 this requests page 3.
				currentPage++;
				loadMessages();
			}
		});
		listView.setOnRefreshListener(this);
		listView.setAdapter(adapter);
		pageStateView = (PageStateView) findViewById(R.id.page_state);
		pageStateView.setClickListener(new BtnClickListener() {

			@Override
			public void onRefresh() {
				// Retry from the error state shows the spinner, then reloads from page 1 through
				// the same path as pull-to-refresh.
				pageStateView.showLoading();
				SAlertMessageActivity.this.onRefresh();
			}

			@Override
			public void onSkip() {
			}
		});
	}

	/*
	 * 显示若切换到学生账号的提示
	 */
	private void showStudentAccountDialog() {

		String praiseStr = "您当前使用的是家长账号，需要使用学生账号登录后写作业\n";
		String studentStr = "学生账号:" + Token.getStudentPhoneReg();
		praiseStr += studentStr;

		alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(praiseStr).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 确定按钮
						dialog.dismiss();
						dialog.cancel();
					}
				});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Requests currentPage; the result comes back through showMessages or showLoadFail with that
	 * page number.
	 */
	private void loadMessages() {
		messageBoxPresenter.loadMessages(currentPage);
	}

	private class SystemNoticeAdapter extends
			CommonAdapter<SystemMessage> {

		/**
		 * Starts with no data; rows arrive through setData or addData from showMessages.
		 */
		private SystemNoticeAdapter() {
			super(SAlertMessageActivity.this.getApplicationContext(), null,
					R.layout.item_sys_info);
		}

		@Override
		public void convert(int position, ViewHolder viewHolder,
				final SystemMessage message) {
			View messagePanel = viewHolder.getView(R.id.messagePanel);
			ImageView typeImage = (ImageView) viewHolder.getView(R.id.img_type);
			ImageView readImage = (ImageView) viewHolder.getView(R.id.iv_read);

			messagePanel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (message != null) {
						// Unread (status 0) messages are marked read on the server and set to 1
						// locally, so the unread dot disappears without a reload.
						if (message.getStatus() == 0) {
							messageBoxPresenter
									.markRead(message.getMessageId());
							message.setStatus(1);
							adapter.notifyDataSetChanged();
						}
						// The type string is parsed as an int for the switch; a non-numeric type
						// makes Integer.valueOf throw NumberFormatException.
						int msgType = Util.toInteger(Integer.valueOf(message.getMessageType()));

						selectedMessage = message;
						switch (msgType) {
						case 507001:
							// Homework and weekly-test lookups pass 0 or 1 as the second argument,
							// which comes back as isHomeWorK in showHomeWork to pick the deletion
							// toast.
							showLoadingDialog("获取作业类型...");
							// 作业
							alertMessagePresenter.loadHomeWork(
									message.getObjectId(), 0);

							break;
						case 507009:
							// Only messages with a URL navigate; SchemaUtil.routeSchema gets the
							// first chance to fill the intent, and when it returns false the
							// intent is pointed at SysMessageWebActivity with the URL in the "url"
							// extra.
							if (!Util.isEmpty(message.getUrl())) {

								Intent intent = new Intent();
								if (!SchemaUtil.routeSchema(
										SAlertMessageActivity.this, intent,
										message.getUrl())) {
									intent.setClass(
											SAlertMessageActivity.this,
											SysMessageWebActivity.class);
									intent.putExtra("url", message.getUrl());
								}
								startActivity(intent);
							}
							break;
						case 507012:
							// 跳转到 我的业绩界面
							startActivityByClass(MinePerformanceActivity.class);
							break;

						case 507017:// 跳转到电子作业报告界面
							// Opens the report directly with the object id as homeworkAnswerID,
							// without a lookup.
							Intent intent = new Intent(
									SAlertMessageActivity.this,
									ElectronicHomeworkReportActivity.class);
							intent.putExtra("homeworkAnswerID",
									String.valueOf(message.getObjectId()));
							startActivity(intent);

							break;
						case 507021:
							// 周测
							showLoadingDialog("获取周测类型...");
							alertMessagePresenter.loadHomeWork(
									message.getObjectId(), 1);
							selectedMessage = message;
							break;
						case 507022:
							// 周测（答题卡）
							showLoadingDialog("获取周测类型...");
							// Answer-card weekly tests go through loadAnswerCard, whose result
							// arrives in showRelId rather than showHomeWork.
							alertMessagePresenter.loadAnswerCard(String
									.valueOf(message.getObjectId()));
							break;
						// Other types get only the read marking above.
						default:
							break;
						}
					} else {
						showToast2("查看作业报告失败");
					}
				}
			});
			// Reformats the stored timestamp from a full date-time to month-day hour:minute.
			viewHolder.setText(R.id.tv_time, Util.formatDate(
					Util.parseTime(message.getCreateTime(), "yyyy-MM-dd HH:mm:ss"),
					"MM-dd HH:mm"));
			viewHolder.setText(R.id.tv_sys_content, message.getContent());
			viewHolder.setText(R.id.type_name,
					MessageTypeData.getMessageTypeName(Integer.valueOf(message.getMessageType())));

			// The unread marker is shown for any status other than 1.
			if (message.getStatus() == 1) {
				readImage.setVisibility(View.GONE);
			} else {
				readImage.setVisibility(View.VISIBLE);
			}
			// Only types 507009 and 507001 get an icon set here; other types leave the image
			// background as it already is.
			if ("507009".equals(message.getMessageType())) {
				typeImage.setBackgroundResource(R.drawable.icon_all_lianxi);
			} else if ("507001".equals(message
					.getMessageType())) {
				typeImage.setBackgroundResource(R.drawable.icon_all_homework);
			}
		}

	}

	/**
	 * 跳转不同的答题界面
	 * 
	 * @param homeworkType
	 */
	private void openHomeWork(HomeWorkType homeworkType) {
		Intent intent = null;
		int homeworkTypeOfusing = homeworkType.getHomeworkType();

		// A getType of "1" routes by homework type; any other non-empty value always opens the
		// paper homework screen with the object id.
		if ("1".equals(homeworkType.getGetType())) {
			// Identity 3 only gets the prebuilt dialog asking for the student account login, and
			// nothing opens.
			if (Token.getUserIdentity() == 3) {
				// 家长账号
				alertDialogBuilder.show();

				return;
			}
			// Each case picks the target screen; for example, 2241121 opens
			// AudioHomeWorkInfoActivity with relId set to the object id as a string.
			switch (homeworkTypeOfusing) {
			case 2240100:
				intent = new Intent(SAlertMessageActivity.this,
						DoPaperHomeworkAndAnswerActivity.class);
				intent.putExtra("HOMEWORK_ID",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241000:
				intent = new Intent(SAlertMessageActivity.this,
						HomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241151:
				intent = new Intent(SAlertMessageActivity.this,
						HomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241100:
				intent = new Intent(SAlertMessageActivity.this,
						HomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241110:
				intent = new Intent(SAlertMessageActivity.this,
						HomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241111:
				intent = new Intent(SAlertMessageActivity.this,
						HomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241120:
				intent = new Intent(SAlertMessageActivity.this,
						HomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			case 2241121:
			case 2241122:
				intent = new Intent(SAlertMessageActivity.this,
						AudioHomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;

			case 2241130:
			case 2241141:
			case 2241142:
			case 2241143:
				intent = new Intent(SAlertMessageActivity.this,
						AudioHomeWorkInfoActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			// 视频作业
			case 2242100:
				// An isUploadAnswer of "0" sends isDone "1" to answer the video homework; any
				// other value sends "2" to review it.
				if ("0".equals(homeworkType.getIsUploadAnswer())) {
					// 未作答过，进入作业界面
					intent = new Intent(SAlertMessageActivity.this,
							DoVideoHomeworkActivity.class);
					intent.putExtra("relId", selectedMessage.getObjectId());
					intent.putExtra("isDone", "1");
				} else {
					intent = new Intent(SAlertMessageActivity.this,
							DoVideoHomeworkActivity.class);
					intent.putExtra("relId", selectedMessage.getObjectId());
					intent.putExtra("isDone", "2");// 作答过，进入回看页面
				}
				intent.putExtra("homeworkAnswerID",
						homeworkType.getHomeworkAnswerID());
				break;

			// 周测
			case 2248010:
				intent = new Intent(SAlertMessageActivity.this,
						WeeklyExamReportActivity.class);
				intent.putExtra("relId",
						String.valueOf(selectedMessage.getObjectId()));
				break;
			// An unlisted type leaves intent null, so nothing opens, though the stat below is
			// still recorded.
			default:
				break;
			}
			recordFunctionStat("500101");
		} else {
			intent = new Intent(SAlertMessageActivity.this,
					DoPaperHomeworkAndAnswerActivity.class);
			intent.putExtra("HOMEWORK_ID",
					String.valueOf(selectedMessage.getObjectId()));
		}
		// 未知的作业类型没有对应的界面
		if (intent != null) {
			startActivity(intent);
		}
	}

	@Override
	public void showHomeWork(HomeWorkType homeworkType, int isHomeWorK) {
		dismissLoadingDialog();
		// An empty getType is treated as a deleted item; isHomeWorK 1 means the weekly-test
		// lookup.
		if (Util.isEmpty(homeworkType.getGetType())) {
			// 作业不存在
			if (isHomeWorK == 1) {
				// 周测
				showToast2("周测被老师删除了");
			} else {
				// 作业
				showToast2("作业被老师删除了");
			}
		} else {
			openHomeWork(homeworkType);
		}
	}

	@Override
	public void showRetry() {

	}

	@Override
	public void showRelId(String relId) {
		// 周测（答题卡）
		dismissLoadingDialog();

		Intent intent = new Intent(SAlertMessageActivity.this,
				WeeklyExamReportActivity.class);
		// relId comes from the answer-card lookup, not from selectedMessage.
		intent.putExtra("relId", relId);
		startActivity(intent);
	}

	@Override
	public void showErrorMsg(String msg) {
		// Closes the loading dialog opened by the tap so an error does not leave it showing.
		dismissLoadingDialog();
		showToast2(msg);
	}

	@Override
	public void showMessages(List<SystemMessage> messages, int nextPage) {
		// Page 1 replaces the list and ends pull-to-refresh; later pages append and end the
		// load-more footer.
		if (nextPage == 1) {
			listView.stopRefresh();
			if (Util.isEmpty(messages)) {
				pageStateView.showNoMessage();
			} else {
				pageStateView.showSuccess();
				adapter.setData(messages);
			}
		} else {
			pageStateView.showSuccess();
			listView.onLoadMoreComplete();
			adapter.addData(messages);
		}
	}

	@Override
	public void showLoadFail(int nextPage) {
		// A failed first page shows the error state with its retry button; a failed later page
		// rolls currentPage back, so from page 3 it returns to 2 and the next scroll asks for 3
		// again.
		if (nextPage == 1) {
			pageStateView.showError();
		} else {
			currentPage--;
			listView.onLoadMoreComplete();
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh and the retry button both restart from page 1.
		currentPage = 1;
		loadMessages();
	}

}
