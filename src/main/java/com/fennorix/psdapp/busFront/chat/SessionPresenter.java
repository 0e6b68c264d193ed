/*
 * Builds the chat session list for the current user and pushes it to a list view, rebuilding it
 * whenever a session broadcast arrives. loadSession runs its database queries on a background
 * thread and hands the result to view.fillData on the main thread. The list always starts with a
 * notice entry and a system entry, then a course-recommendation entry for identity 0, then one
 * entry per class, then every other stored session. The receiver must be registered with
 * startReceiverChatMessage before stopReceiverChatMessage is called. MyAsyTake reads a server's
 * Date header into internetTime.
 */
package com.fennorix.psdapp.busFront.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.ISimpleListView;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.entity.ChatSession;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/** 会话控制类  */
public class SessionPresenter extends BasePresenter {
    private ISimpleListView<ChatSession> view = null;
    private SessionMsgReceiver sessionMsgReceiver = null;

    /**
     * Starts as the local clock at construction and is replaced only when MyAsyTake completes.
     */
    private long internetTime = System.currentTimeMillis();

    public SessionPresenter(Context context, ISimpleListView view) {
        super(context, view);
        this.view = view;
        // Created once so that the same instance is both registered and unregistered.
        sessionMsgReceiver = new SessionMsgReceiver();
    }

    public void loadSession(){
        // Queries run in doInBackground off the main thread, and onPostExecute delivers the list
        // on the main thread.
        new AsyncTask<String,String,List<ChatSession>>(){
            @Override
            protected List<ChatSession> doInBackground(String... arg0) {
                List<ChatSession> data = new ArrayList<>();
                // Only the first stored row for this user and session id is used.
                List<ChatSession> sl = DataSupport.where("  userId = ? and sessionId = ? ",Token.getUserId(),"SESSION_TYPE_NOTICE").find(ChatSession.class);
                ChatSession session = null;
                if (sl != null && sl.size() > 0) {
                    session = sl.get(0);
                }else{//新建
                    // Placeholder built in memory with zero unread messages and the current time,
                    // so the notice entry shows even before any notice is stored. Nothing here
                    // saves it, so it is rebuilt on every load until a stored row exists.
                    session = new ChatSession();
                    session.setSessionType(7);
                    session.setSessionId("SESSION_TYPE_NOTICE");
                    session.setSessionName("通知");
                    session.setSubContent("最新通知消息");
                    session.setNewMsgNum(0);
                    session.setLastMsgTime(System.currentTimeMillis());

                }

                // The order of the adds fixes the display order: notice, system, course (identity
                // 0 only), classes, then the rest.
                data.add(session);
                List<ChatSession> sl1 = DataSupport.where("  userId = ? and sessionId = ? ",Token.getUserId(),"SESSION_TYPE_SYS").find(ChatSession.class);
                ChatSession session1 = null;
                if (sl1 != null && sl1.size() > 0) {
                    session1 = sl1.get(0);
                }else{//新建
                    session1 = new ChatSession();
                    session1.setSessionType(1);
                    session1.setSessionId("SESSION_TYPE_SYS");
                    session1.setSessionName("系统消息");
                    session1.setSubContent("最新系统消息");
                    session1.setNewMsgNum(0);
                    session1.setLastMsgTime(System.currentTimeMillis());

                }

                data.add(session1);
                // The course-recommendation entry is added only when the user identity is 0.
                if(Token.getUserIdentity()==0) {
                    List<ChatSession> sl2 = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), "SESSION_TYPE_COURESE_MESSAGE").find(ChatSession.class);
                    ChatSession session2 = null;
                    if (sl2 != null && sl2.size() > 0) {
                        session2 = sl2.get(0);
                    } else {//新建
                        session2 = new ChatSession();
                        session2.setSessionType(8);
                        session2.setSessionId("SESSION_TYPE_COURESE_MESSAGE");
                        session2.setSessionName("课程推荐");
                        session2.setSubContent("最新旁听课程推荐");
                        session2.setNewMsgNum(0);
                        session2.setLastMsgTime(System.currentTimeMillis());

                    }

                    data.add(session2);
                }

                // A class is listed only if a stored session with its class id exists. Its name
                // comes from ClassInfo, and its unread count, time and subtext come from the
                // stored row. An exception for one class is printed and that class is skipped, and
                // the loop goes on.
                List<ClassInfo> classInfos =  DataSupport.findAll(ClassInfo.class);
                for(ClassInfo classInfo:classInfos){
                    ChatSession classSession  = new ChatSession();
                    classSession.setSessionType(4);
                    classSession.setSessionId(classInfo.getClassID());
                    classSession.setSessionName(classInfo.getName());
                    try {
                        List<ChatSession> classList = DataSupport.where("  userId = ? and sessionId = ? ",Token.getUserId(),classInfo.getClassID()).find(ChatSession.class);
                        if(classList.size()>0){
                            ChatSession cs  = classList.get(0);
                            classSession.setNewMsgNum(cs.getNewMsgNum());
                            classSession.setLastMsgTime(cs.getLastMsgTime());
                            classSession.setSubContent(cs.getSubContent());
                            data.add(classSession);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
                // Sessions of type 1, 4 and 8 and the notice id are excluded because those entries
                // were already added above, so this adds no duplicates. Type 8 rows stay out even
                // when identity is not 0. The rest come newest first by lastMsgTime.
                List <ChatSession> list = DataSupport
                                .where(" userId = ? and sessionId != ? and sessionType != ? and sessionType !=? and sessionType !=?",Token.getUserId(), "SESSION_TYPE_NOTICE","4","1","8")
                                .order("lastMsgTime desc")
                                .find(ChatSession.class);
                        data.addAll(list);
                return data;
            }
            protected void onPostExecute(java.util.List<ChatSession> result) {
                view.fillData(result);
            }
        }.execute();
    }
    /**
     * Takes a URL in params[0] and returns the Date header of its response. If connecting throws,
     * the local time taken at the start is returned. URLConnection.getDate gives 0 when the
     * response has no Date header.
     */
    class MyAsyTake extends AsyncTask <String,Void,Long>{
        public MyAsyTake() {
        }

        @Override
        protected Long doInBackground(String... params) {
            long ld = System.currentTimeMillis();
            try {
                URL url = new URL(params[0]);
                URLConnection uc = url.openConnection();      //生成连接对象
                uc.connect();                  //发出连接
                ld = uc.getDate();            //取得网站日期时间
            } catch (Exception e) {
                e.printStackTrace();
            }

            return  ld;
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);
            // Runs on the main thread, so internetTime is written there.
            internetTime = aLong;
        }
    }
    private class SessionMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast with the session action reloads the whole list, whatever the intent
            // holds.
            loadSession();
        }
    }

    public void startReceiverChatMessage() {
        IntentFilter filter = new IntentFilter();
        // The priority only matters for ordered broadcasts, where it sets this receiver's turn.
        filter.setPriority(100);
        filter.addAction("com.edu.action.broadcast.session");
        context.registerReceiver(sessionMsgReceiver, filter);
    }

    public void stopReceiverChatMessage(){
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so each
        // call must follow a matching startReceiverChatMessage.
        context.unregisterReceiver(sessionMsgReceiver);
    }
}
