/*
 * Builds the chat session list from the local LitePal database and rebuilds it whenever a session
 * broadcast arrives. loadSessions puts the list together on a background thread and delivers it to
 * the view on the main thread; SessionMsgReceiver calls it again for each broadcast.
 * registerReceiver and unregisterReceiver must be called in pairs, because both use the one
 * receiver created in the constructor. MyAsyTake reads a server's Date header into lastSyncTime.
 */
package com.fennorix.psdapp.cbusiness.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.common.http.Token;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MessageListPresenter extends BasePresenter {
    private ISimpleListView<ChatSession> view = null;
    /**
     * Starts as the local clock and is replaced only by MyAsyTake's result.
     */
    private long lastSyncTime = System.currentTimeMillis();
    private SessionMsgReceiver receiver = null;

    public MessageListPresenter(Context context,
	    ISimpleListView<ChatSession> view) {
	super(context, view);
	this.view = view;
	receiver = new SessionMsgReceiver();
    }

    /**
     * 获取会话列表--包含系统消息，群，好友
     */
    public synchronized void loadSessions() {
	// synchronized covers only the scheduling of the task, and the method returns at once. Two
	// quick calls can therefore still run two background loads in parallel on the thread pool and
	// deliver two results.
	AsyncTask<String, Long, List<ChatSession>> sessionsAsyncTask = new AsyncTask<String, Long, List<ChatSession>>() {
	    @Override
	    protected List<ChatSession> doInBackground(String... params) {
		List<ChatSession> mSessions = new ArrayList<ChatSession>();
		List<ChatSession> arr = null;
		ChatSession session0 = null;
	    // The notice session always comes first. A saved row for this user is used if there is
	    // one; otherwise an in-memory placeholder with zero new messages is built, and it is not
	    // saved.
	    List<ChatSession> savedList0 = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), "SESSION_TYPE_NOTICE").find(ChatSession.class);
	    if(savedList0 != null && savedList0.size() > 0)
        session0 = savedList0.get(0);
	    else{
        session0 = new ChatSession();
        session0.setSessionType(ChatSession.SESSION_TYPE_NOTICE);
        session0.setSessionId("SESSION_TYPE_NOTICE");
	    session0.setSessionName("学校通知");
        session0.setSubContent("最新通知消息");
        session0.setNewMsgNum(0);
        session0.setLastMsgTime(System.currentTimeMillis());
	    }
        mSessions.add(session0);

		ChatSession session = null;
		// The system reminder session always comes second, under the same rule.
		List<ChatSession> savedList = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), "SESSION_TYPE_SYS").find(ChatSession.class);
		if(savedList != null && savedList.size() > 0)
			session = savedList.get(0);
		else{
			session = new ChatSession();
		    session.setSessionType(ChatSession.SESSION_TYPE_SYS);
		    session.setSessionId("SESSION_TYPE_SYS");
			session.setSessionName("提醒消息");
		    session.setSubContent("最新消息");
		    session.setNewMsgNum(0);
		    session.setLastMsgTime(System.currentTimeMillis());
		}
		mSessions.add(session);

		arr = new ArrayList<>();
		List<ClassInfo> allClass2 = DataSupport.findAll(ClassInfo.class);
		// Adds one entry per stored class, but only for classes that already have a saved session
		// row for this user. For example, with three classes of which one has a saved row, one
		// class entry is added. Type, id and name come from the class; the counters and preview
		// come from the saved row.
		for(ClassInfo classInfo : allClass2){
		    ChatSession session1 = new ChatSession();
			session1.setSessionType(ChatSession.SESSION_TYPE_CLASS);
			session1.setSessionId(classInfo.getClassID());
			session1.setSessionName(classInfo.getName());
		    try {
				List<ChatSession> savedList1 = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), classInfo.getClassID()).find(ChatSession.class);
				if(savedList1.size() > 0){
					ChatSession chatsession = savedList1.get(0);
					session1.setNewMsgNum(chatsession.getNewMsgNum());
					session1.setLastMsgTime(chatsession.getLastMsgTime());
					session1.setSubContent(chatsession.getSubContent());
					arr.add(session1);
				}
		    } catch (Exception e) {
				e.printStackTrace();
		    }
		}
		mSessions.addAll(arr);

		// Adds the remaining saved sessions for this user, newest first, leaving out the notice
		// session and any whose sessionType is stored as 4, 1 or 8.
		arr = DataSupport.where(" userId = ? and sessionId != ? and sessionType != ? and sessionType !=? and sessionType !=?", Token.getUserId(),"SESSION_TYPE_NOTICE","4","1","8").order("lastMsgTime desc").find(ChatSession.class);
		mSessions.addAll(arr);

		return mSessions;
	    }

	    @Override
	    protected void onPostExecute(List<ChatSession> result) {
		view.onSessionsLoaded(result);
	    }
	};
	sessionsAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 注册会话广播接收器
     */
    public void registerReceiver() {
	IntentFilter sessionFilter = new IntentFilter();
	// Priority only affects ordered broadcasts; with normal broadcasts every matching receiver
	// gets the intent.
	sessionFilter.setPriority(100); // 设置优先级
	// 会话
	sessionFilter.addAction("com.edu.action.broadcast.session");
	context.registerReceiver(receiver, sessionFilter);
    }

    /**
     * 取消注册会话广播接收器
     */
    public void unregisterReceiver() {
	context.unregisterReceiver(receiver);
    }

    class MyAsyTake extends AsyncTask{

        MessageListPresenter presenter;

        /**
         * Falls back to local time if the connection fails. URLConnection.getDate returns 0 when
         * the reply has no Date header.
         */
        protected Long fetchServerTime(String... params) {
            URL url;
            URLConnection uc;
            long timestamp = System.currentTimeMillis();
            try {
                url = new URL(params[0]);
                uc = HttpInstrumentation.openConnection(url.openConnection());
                uc.connect();
                timestamp = uc.getDate();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return timestamp;
        }

        protected void onTimeFetched(Long timestamp){
            super.onPostExecute(timestamp);
            presenter.lastSyncTime = timestamp;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchServerTime((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onTimeFetched((Long)o);
        }
    }

    /**
     * 接受会话广播，刷新会话列表
     */
    private class SessionMsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	    loadSessions();
	}
    }

}
