/*
 * Shows the user's chat sessions in a list and opens the matching screen when a row is tapped.
 * initViews wires a SessionListAdapter into the ListView and creates a MessageListPresenter that
 * reports back through onSessionsLoaded. Each row's preview text passes through
 * buildSpannableContent, which turns tokens such as [e5] or [e12] into inline images. That method
 * reads emojiSize and expressionUtil, so both must be set in initViews before any row is bound.
 * Pressing Enter in the search field only hides the soft keyboard.
 */
package com.fennorix.psdapp.teacher;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.android.adapter.CommonAdapter;
import com.fennorix.android.adapter.ViewHolder;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.chat.ChatActivity;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.cbusiness.common.base.BaseActivity;
import com.fennorix.psdapp.cbusiness.message.MessageListPresenter;
import com.fennorix.psdapp.common.widget.RoundImageView;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.ExpressionUtil;
import com.fennorix.psdapp.common.util.LoaderImage;
import com.fennorix.psdapp.student.message.SAlertMessageActivity;
import com.fennorix.psdapp.student.message.SSchoolNoticeActivity;
import com.fennorix.psdapp.student.talkhomework.AmoyclassActivity;
import com.fennorix.psdapp.teacher.message.receive.TAlertMessageActivity;
import com.fennorix.psdapp.teacher.message.receive.TSchoolNoticeActivity;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TeacherMessageListActivity extends BaseActivity implements AdapterView.OnItemClickListener, ISimpleListView<ChatSession> {

    private CommonAdapter<ChatSession> sessionAdapter           = null;
    private MessageListPresenter       presenter                = null;
    private ListView                   listView                 = null;
    /**
     * Matches "[e" followed by one or two digits and then "]". The possessive {1,2}+ never gives
     * digits back, so "[e123]" produces no match at all.
     */
    private Pattern                    expressionPattern        = Pattern.compile("\\[[e][0-9]{1,2}+\\]");
    /**
     * Edge length in pixels of each emoji image. It stays 0 until initViews reads DIMEN_40PX, and
     * the float-to-int cast truncates, so 40.7 becomes 40.
     */
    private int                        emojiSize                = 0;
    private ExpressionUtil             expressionUtil;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        initViews();


    }

    /**
     * The adapter is created with no data, and sessions are first requested in onResume, which
     * runs after onCreate. This means the adapter and list already exist when onSessionsLoaded
     * fills them.
     */
    private void initViews() {
        setTextById(R.id.tv_title,getResources().getString(R.string.message_c));
        setVisibilityById(R.id.but_select_object, View.GONE);
        sessionAdapter = new SessionListAdapter();
        presenter = new MessageListPresenter(getApplicationContext(), this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(sessionAdapter);
        listView.setOnItemClickListener(this);
        emojiSize = (int) getResources().getDimension(R.dimen.DIMEN_40PX);
        expressionUtil=new ExpressionUtil(this);
        // OnKeyListener here is the inner class at the bottom of this activity, not
        // View.OnKeyListener.
        findViewById(R.id.et_search).setOnKeyListener( new OnKeyListener());
    }


    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.edu.action.broadcast.session");
        // Runs on every resume and pairs with presenter.unregisterReceiver() in onPause, so the list reloads
        // each time the screen returns to the front.
        presenter.registerReceiver();
        presenter.loadSessions();

    }


    @Override
    protected void onPause() {
        super.onPause();
        presenter.unregisterReceiver();

    }

    /**
     * position counts any header views, so the header count is subtracted to index into the
     * adapter data. The unread count is zeroed and saved before navigating, so the badge shows 0
     * the next time the list loads.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            ChatSession session = sessionAdapter.getData().get(position - listView.getHeaderViewsCount());
            session.setNewMsgNum(0);
            session.save();
            // Type 7 and type 1 each pick a screen by Token.getUserIdentity(). Identity 1 gets the
            // T-prefixed activity, 0 or 3 gets the S-prefixed one, and any other identity starts
            // nothing.
            if (session.getSessionType() == 7) {
                if (Token.getUserIdentity() == 1) {
                    startActivity(new Intent(this, TSchoolNoticeActivity.class));
                } else if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
                    startActivity(new Intent(this, SSchoolNoticeActivity.class));
                }

            } else if (session.getSessionType() == 1) {
                if (Token.getUserIdentity() == 1) {
                    startActivity(new Intent(this, TAlertMessageActivity.class));
                } else if (Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3) {
                    startActivity(new Intent(this, SAlertMessageActivity.class));
                }

            } else if (session.getSessionType() == 8) {
                Intent intent = new Intent(this, AmoyclassActivity.class);
                intent.putExtra("isshowback", true);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, ChatActivity.class);
                intent.putExtra("sessionId", session.getSessionId());
                intent.putExtra("sessionName", session.getSessionName());
                intent.putExtra("sessionType", session.getSessionType());
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * When Token.getIdentity() is 8, the entry at index 1 is removed from the list passed in,
     * which changes that list in place. The list is then handed to the adapter.
     */
    @Override
    public void onSessionsLoaded(List<ChatSession> list) {
        if (Token.getIdentity().intValue() == 8) {
            list.remove(1);
        }
        sessionAdapter.setData(list);

    }

    /**
     * Scans str for expression tokens and attaches an ImageSpan over each one whose id is known.
     * The underlying text is not changed, so tokens with no image still show as plain text.
     */
    private SpannableString buildSpannableContent(String str, TextView textView) {

        SpannableString spannableString = SpannableString.valueOf(str);
        Matcher matcher = expressionPattern.matcher(spannableString);
        while (matcher.find()) {
            String value = matcher.group(0);
            int start = matcher.start();
            int end = matcher.end();
            if (end - start < 8) {
                // Looks up the drawable id for the token text. -1 means there is no image for it,
                // and the token is left as text.
                int k = expressionUtil.getExpressionId(value);
                if (-1 != k) {
                    Drawable drawable = getResources().getDrawable(k);
                    // An ImageSpan draws its drawable at the drawable's bounds, so the bounds are
                    // set to a square of emojiSize. Without this the drawable has empty bounds.
                    drawable.setBounds(0, 0, emojiSize, emojiSize);
                    ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
                    spannableString.setSpan(imageSpan, start, end,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE);


                }


            }


        }
        return spannableString;
    }


    /**
     * Built with null data and filled later by onSessionsLoaded. Avatars load at 180x180.
     */
    private class SessionListAdapter extends CommonAdapter<ChatSession> {
        private LoaderImage imageLoader = null;

        private SessionListAdapter() {
            super(getApplicationContext(), null, R.layout.item_session);
            imageLoader = new LoaderImage(getApplicationContext(), 180, 180, LoaderImage.TYPE_HEAD);
        }

        @Override
        public void convert(int postion, ViewHolder h, ChatSession element) {
            TextView textViewName = (TextView) h.getView(R.id.tv_userName);
            TextView textViewMessage = (TextView) h.getView(R.id.tv_message);
            textViewName.setText(element.getSessionName());
            textViewMessage.setText(buildSpannableContent(element.getSubContent(), textViewMessage));
            h.setText(R.id.tv_time, Util.formatDateTime(element.getLastMsgTime()));
            if (element.getNewMsgNum() > 99) {
                h.setText(R.id.tv_newNum, "…");
            } else {
                h.setText(R.id.tv_newNum, "" + element.getNewMsgNum());
            }
            h.setVisibility(R.id.tv_newNum, element.getNewMsgNum() > 0 ? View.VISIBLE : View.GONE);


            RoundImageView imageView = (RoundImageView) h.getView(R.id.iv_userface);
            // Chooses the avatar by session type. Type 0 loads the user head for the sessionId, 1
            // uses the system icon, 2 to 5 share the group icon, 6 sets nothing, 8 uses the class
            // icon, and any other type uses the notice icon.
            switch (element.getSessionType()) {
                case 0:
                    imageLoader.loadImage(imageView, ResBox.getInstance().resourceUserHead(element.getSessionId()));
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.icon_message_sys);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.icon_msg_group);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.icon_msg_group);
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.icon_msg_group);
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.icon_msg_group);
                    break;
                case 6:
                    break;
                case 8:
                    imageView.setImageResource(R.drawable.icon_kh_class);
                    break;

                default:
                    imageView.setImageResource(R.drawable.icon_tongzhi_new);
                    break;
            }
        }
    }

    private class OnKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            if (i == KeyEvent.KEYCODE_ENTER){
                ABAppUtil.hideSoftInput(TeacherMessageListActivity.this);
            }
            return false;
        }
    }
}
