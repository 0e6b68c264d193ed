/*
 * Builds the session list for the message screen from the local LitePal database and reloads it
 * whenever a session broadcast arrives. loadSessions runs its queries on the thread pool and hands
 * the result to the view's showData on the main thread. The list always starts with the notice and
 * reminder entries. Identities 0 and 3 also get a course-recommendation entry. Next comes one
 * entry for each class that has a stored session, then the remaining stored sessions, newest
 * message first. Fixed entries with no stored row are made in memory and never saved.
 */
package com.fennorix.psdapp.presenter.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.mvp.DataListView;
import com.fennorix.psdapp.cbusiness.bean.ClassInfo;
import com.fennorix.psdapp.cbusiness.chat.ChatSession;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 会话列表业务处理
 */
public class SessionPresenter extends BasePresenter{
    private DataListView<ChatSession> view = null;
    private SessionMsgReceiver msgReceiver = null;
    private long createTime = System.currentTimeMillis();

    public SessionPresenter(Context context,DataListView view){
        super(context,view);
        this.view = view;
        msgReceiver = new SessionMsgReceiver();
    }

    public void loadSessions() {
        // executeOnExecutor with the thread-pool executor lets this load run alongside other
        // AsyncTasks instead of waiting in the default serial queue.
        new AsyncTask<String,String,List<ChatSession>>(){
            @Override
            protected List<ChatSession> doInBackground(String... arg0) {
                List<ChatSession> list = new ArrayList<>();

                //消息通知
                List<ChatSession> noticeList = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), "SESSION_TYPE_NOTICE").find(ChatSession.class);
                ChatSession model = null;
                if(noticeList!=null&&noticeList.size()>0){
                    model = noticeList.get(0);
                }else{
                    // With no stored notice row, an in-memory placeholder of type 7 with zero
                    // unread and the current time is listed instead.
                    model = new ChatSession();
                    model.setSessionType(7);
                    model.setSessionId("SESSION_TYPE_NOTICE");
                    model.setSessionName("学校通知");
                    model.setSubContent("最新通知消息");
                    model.setNewMsgNum(0);
                    model.setLastMsgTime(System.currentTimeMillis());
                }
                list.add(model);

                //系统消息/提醒消息
                List<ChatSession> sysList = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), "SESSION_TYPE_SYS").find(ChatSession.class);
                model = null;
                if(sysList!=null&&sysList.size()>0){
                    model = sysList.get(0);
                }else{
                    model = new ChatSession();
                    model.setSessionType(1);
                    model.setSessionId("SESSION_TYPE_SYS");
                    model.setSessionName("提醒消息");
                    model.setSubContent("最新消息");
                    model.setNewMsgNum(0);
                    model.setLastMsgTime(System.currentTimeMillis());
                }
                list.add(model);

                // The course-recommendation entry is added only for user identities 0 and 3.
                if(Token.getUserIdentity() == 0 || Token.getUserIdentity() == 3){
                    //课程推荐
                    List<ChatSession> coureseList = DataSupport.where("  userId = ? and sessionId = ? ", Token.getUserId(), "SESSION_TYPE_COURESE_MESSAGE").find(ChatSession.class);
                    model = null;
                    if(coureseList!=null&&coureseList.size()>0){
                        model = coureseList.get(0);
                    }else{
                        model = new ChatSession();
                        model.setSessionType(8);
                        model.setSessionId("SESSION_TYPE_COURESE_MESSAGE");
                        model.setSessionName("课程推荐");
                        model.setSubContent("最新旁听课程推荐");
                        model.setNewMsgNum(0);
                        model.setLastMsgTime(System.currentTimeMillis());
                    }
                    list.add(model);
                }

                //群聊
                List<ClassInfo> groupInfoList = DataSupport.findAll(ClassInfo.class);
                    // Each class becomes a type-4 entry named after the class, but only if a
                    // stored session exists for it; that row supplies the unread count, time and
                    // preview.
                    for(ClassInfo group : groupInfoList){
                        ChatSession session = new ChatSession();
                        session.setSessionType(4);
                        session.setSessionId(group.getClassID());
                        session.setSessionName(group.getName());
                        try {
                            List<ChatSession> sessionList = DataSupport
                                    .where("  userId = ? and sessionId = ? ",
                                            Token.getUserId(), group.getClassID()).find(ChatSession.class);
                            if (sessionList.size() > 0) {
                                ChatSession tempSession = sessionList.get(0);
                                session.setNewMsgNum(tempSession.getNewMsgNum());
                                session.setLastMsgTime(tempSession.getLastMsgTime());
                                session.setSubContent(tempSession.getSubContent());
                                list.add(session);
                            }
                        }catch (Exception e){
                            // A failed query for one class is printed and that class is skipped,
                            // while the loop goes on.
                            e.printStackTrace();
                        }
                    }

                //单聊
                list.addAll(DataSupport.where(" userId = ? and sessionId != ? and sessionType != ? and sessionType !=? and sessionType !=?", Token.getUserId(),
                        "SESSION_TYPE_NOTICE", "4", "1", "8")
                        .order("lastMsgTime desc").find(ChatSession.class));
                // The single-chat query before this return leaves out the notice session id and
                // session types 4, 1 and 8, and sorts only its own rows by lastMsgTime, newest
                // first. The earlier entries keep their fixed order at the top.
                return list;
            }

            @Override
            protected void onPostExecute(List<ChatSession> result) {
                // Runs on the main thread and passes the combined list to the view.
                view.showData(result);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "");
    }

    /**
     * 注册广播接收器
     */
    public void registerReceiver(){
        IntentFilter intentFilter = new IntentFilter();
        //设置优先级
        intentFilter.setPriority(100);
        // Uses the same action and priority 100 as the chat screen's receiver; an ordered
        // broadcast aborted by a receiver that got it first never reaches this one.
        intentFilter.addAction("com.edu.action.broadcast.session");
        context.registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * 取消注册
     */
    public void unregisterReceiver(){
        context.unregisterReceiver(msgReceiver);
    }

    /**
     * 消息接收器
     */
    private class SessionMsgReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every broadcast on the action triggers a full reload, whatever the intent carries.
            loadSessions();
        }
    }
}
