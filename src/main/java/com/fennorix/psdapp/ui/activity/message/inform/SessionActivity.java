/*
 * Main-tab list of chat sessions. SessionPresenter loads the sessions in onResume and pushes them
 * to showData, which hands them to SessionAdapter. The presenter's receiver is registered in
 * onResume and unregistered in onPause, so the two calls stay paired. Each row shows the session
 * name, the last message with its emoji codes drawn as images, the time, an unread badge and an
 * icon chosen by session type. Tapping a row clears its unread count, saves the session, and opens
 * a screen chosen by session type and user identity.
 */
package com.fennorix.psdapp.ui.activity.message.inform;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.StringUtils;
import com.fennorix.android.mvp.DataListView;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.common.util.ExpressionUtil;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.presenter.message.SessionPresenter;
import com.fennorix.psdapp.student.message.SSchoolNoticeActivity;
import com.fennorix.psdapp.teacher.message.receive.TSchoolNoticeActivity;
import com.fennorix.psdapp.busFront.sys.SysInfoActivity;
import com.fennorix.psdapp.busFront.sys.SysInfoTeacherActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.common.base.MainTabActivity;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * session list view
 * 主页面消息列表
 */
public class SessionActivity extends MainTabActivity implements
		AdapterView.OnItemClickListener, DataListView<ChatSession> {
	/** session adapter */
	private CommonAdapter<ChatSession> sessionAdapter = null;
	/** session presenter */
	private SessionPresenter presenter = null;
	/** session list */
	private ListView sessionList = null;
	/** emoji code pattern, e.g. [e12] */
	private Pattern emojiPattern = Pattern.compile("\\[[e][0-9]{1,2}+\\]");
	/** emoji image size **/
	private int emojiSize = 0;
	/**
	 * Maps an emoji code to a drawable id, returning -1 when the code is unknown.
	 */
	private ExpressionUtil emojiResolver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);
		initViews();
	}

	private void initViews() {
		this.setTextById(R.id.tv_title,getResources().getString(R.string.message_c));
		this.setVisibilityById(R.id.bt_break,View.GONE);
		this.setVisibilityById(R.id.but_select_object, View.GONE);
		sessionAdapter = new SessionAdapter();
		presenter = new SessionPresenter(getApplicationContext(), this);
		//session list view
		sessionList = (ListView) findViewById(R.id.listView);
		sessionList.setAdapter(sessionAdapter);
		sessionList.setOnItemClickListener(this);
		// Side length, in pixels, of each emoji drawn inside the message preview.
		emojiSize = (int) getResources().getDimension(R.dimen.DIMEN_40PX);
		emojiResolver = new ExpressionUtil(this);
		findViewById(R.id.et_search).setOnKeyListener(new EnterKeyListener());
	}

	@Override
	protected void onResume() {
		super.onResume();
		new IntentFilter().addAction("com.edu.action.broadcast.session");
		// Sessions are reloaded on each resume, so counts cleared by a tap show up when the user
		// returns.
		presenter.loadSessions();
		presenter.registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		presenter.unregisterReceiver();
	}

	/** on item click listener */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The position is shifted by the header count so that it indexes the adapter's data
			// and not the list's rows.
			ChatSession session = sessionAdapter.getData().get(
					position - sessionList.getHeaderViewsCount());
			//reset unread count
			session.setNewMsgNum(0);
			// Saved before navigating so the cleared count persists when the list reloads in
			// onResume.
			session.save();
			// Type 7 opens a school-notice screen, type 1 a system-info screen, type 8 a class
			// screen, and any other type the chat screen.
			if (session.getSessionType() == 7) {
				// Identity 1 gets the teacher variant and identities 0 and 3 the student one; any
				// other identity opens nothing for this type.
				if (Token.getUserIdentity() == 1) {
					Intent intent_session = new Intent(SessionActivity.this,
							TSchoolNoticeActivity.class);
					startActivity(intent_session);
				} else if (Token.getUserIdentity() == 0
						|| Token.getUserIdentity() == 3) {
					Intent intent_session = new Intent(SessionActivity.this,
							SSchoolNoticeActivity.class);
					startActivity(intent_session);
				}

			} else if (session.getSessionType() == 1) {
				// system session
				if (Token.getUserIdentity() == 1) {
					Intent intent_session = new Intent(SessionActivity.this,
							SysInfoTeacherActivity.class);
					startActivity(intent_session);
				} else if (Token.getUserIdentity() == 0
						|| Token.getUserIdentity() == 3) {
					Intent intent_session = new Intent(SessionActivity.this,
							SysInfoActivity.class);
					startActivity(intent_session);
				}
			} else if (session.getSessionType() == 8) {
				Intent intent = new Intent(SessionActivity.this,
						AmoyclassActivity.class);
				// isshowback is passed as true when the class screen is opened from this list.
				intent.putExtra("isshowback", true);
				startActivity(intent);
			} else {
				Intent intent = new Intent(SessionActivity.this,
						ChatActivity.class);
				// The chat screen gets the session's id, name and type as extras.
				intent.putExtra("sessionId", session.getSessionId());
				intent.putExtra("sessionName", session.getSessionName());
				intent.putExtra("sessionType", session.getSessionType());
				startActivity(intent);
			}

		} catch (Exception e) {
			// Any failure while opening a session is printed and swallowed, so the list stays on
			// screen.
			e.printStackTrace();
		}
	}

	@Override
	public void showData(List<ChatSession> data) {
		// When Token.getIdentity() returns 8, the entry at index 1 is dropped before display; this
		// needs the list to hold at least two entries.
		if (Token.getIdentity()==8) {
			data.remove(1);
		}
		sessionAdapter.setData(data);
	}

	/** session data adapter */
	private class SessionAdapter extends CommonAdapter<ChatSession> {
		// image loader
		private LoaderImage avatarLoader = null;

		private SessionAdapter() {
			// Starts with no data; rows arrive later through setData in showData.
			super(getApplicationContext(), null, R.layout.item_session);
			avatarLoader = new LoaderImage(getApplicationContext(), 180, 180,
					LoaderImage.TYPE_AVATAR);
		}

		/** on bind data to view */
		@Override
		public void bindItem(int position, ViewHolder holder, final ChatSession data) {
			TextView name = (TextView) holder.getView(R.id.tv_userName);
			TextView subContent = (TextView) holder.getView(R.id.tv_message);
			name.setText(data.getSessionName());
			subContent.setText(replaceEmoji(data.getSubContent(), subContent));
			holder.setText(R.id.tv_time, StringUtils.formatTime(data.getLastMsgTime()));
			// Counts above 99 show "…" so the badge stays short, and a count of zero hides it.
			if (data.getNewMsgNum() > 99) {
				holder.setText(R.id.tv_newNum, "…");
			} else {
				holder.setText(R.id.tv_newNum, data.getNewMsgNum() + "");
			}
			holder.setVisibility(R.id.tv_newNum, data.getNewMsgNum() > 0 ? View.VISIBLE
					: View.GONE);
			RoundImageView faceView = (RoundImageView) holder
					.getView(R.id.iv_userface);
			// Type 0 loads the user's head image from the session id, types 2 to 5 share the group
			// icon, type 6 leaves the image view as it is, and any other type, 7 included, gets
			// the notice icon.
			switch (data.getSessionType()) {
			case 0:
				avatarLoader.displayImage(faceView, ResBox.getInstance()
						.resourceUserHead(data.getSessionId()));
				break;
			case 1:
				faceView.setImageResource(R.drawable.icon_message_sys);
				break;
			case 2:
				faceView.setImageResource(R.drawable.icon_msg_group);
				break;
			case 3:
				faceView.setImageResource(R.drawable.icon_msg_group);
				break;
			case 4:
				faceView.setImageResource(R.drawable.icon_msg_group);
				break;
			case 5:
				faceView.setImageResource(R.drawable.icon_msg_group);
				break;
			case 6:
				break;
			case 8:
				faceView.setImageResource(R.drawable.icon_kh_class);
				break;
			default:
				faceView.setImageResource(R.drawable.icon_tongzhi_new);
				break;
			}
		}
	}

	/**
	 * replace emoji codes with images
	 *
	 * @param text
	 *            the string contains emoji code
	 * @param tv
	 *            text view
	 * @return replace succeed, return a new spannable string
	 */
	private SpannableString replaceEmoji(String text, TextView tv) {
		// Example: "hi[e3]" matches "[e3]" at indexes 2 to 6, and that range is covered by an
		// image span. The text underneath stays the same, so copying or measuring the text still
		// sees the code.
		SpannableString ss = SpannableString.valueOf(text);
		//init matcher
		Matcher matcher = emojiPattern.matcher(ss);
		//match judgement
		while (matcher.find()) {
			//get a whole pattern
			String result = matcher.group(0);
			int startIndex = matcher.start();
			int endIndex = matcher.end();
			//skip over-long matches
			if (endIndex - startIndex < 8) {
				// Codes that the resolver does not know return -1 and stay as plain text.
				int resId = emojiResolver.getExpressionId(result);
				if (-1 != resId) {
					Drawable drawable = getResources().getDrawable(resId);
					//set image size
					drawable.setBounds(0, 0, emojiSize, emojiSize);
					//get image
					ImageSpan span = new ImageSpan(drawable,
							ImageSpan.ALIGN_BOTTOM);
					//set position
					ss.setSpan(span, startIndex, endIndex,
							Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				}
			}
		}
		return ss;
	}

	/** Enter key. */
	private class EnterKeyListener implements View.OnKeyListener {

		/** Key down. */
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Any Enter event, whether key down or key up, hides the soft keyboard.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				ABAppUtil.hideSoftInput(SessionActivity.this);
			}
			// Returning false leaves the event unconsumed, so the view's normal key handling still
			// runs.
			return false;
		}
	}

}
