/*
 * Loads one page of the message box from the server and hands the parsed messages to a
 * TeacherMessageView. loadMessageBox builds the request from the current Token and adds a
 * messageType or mainType filter chosen by user identity before posting it. The response handler
 * turns each row map into a ChatMessage and picks the view callback from the result and the type
 * argument. Unsuccessful replies go to ErrorData and transport failures to loadtime.
 */
package com.fennorix.psdapp.bus.messageBox.teachermessage;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.bean.ChatMessage;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class TeacherMessagePresenter extends BasePresenter {
    /**
     * Kept here as well as passed to BasePresenter, because the response handler calls the
     * TeacherMessageView methods on it.
     */
    private TeacherMessageView view;

    public TeacherMessagePresenter(Context context, TeacherMessageView view) {
        super(context, view);
        this.view = view;

    }

    // type 1 appends the loaded page to the list, type 2 replaces the list
    public void loadMessageBox(final int currPage, final int messagetype,final int type){
        RequestParams requestParams=new RequestParams();
        requestParams.put("userId", Token.getUserId());
        requestParams.put("page",currPage);
        requestParams.put("type", messagetype);

        // Identities 1 and 3 send a fixed messageType and identity 0 sends a fixed mainType. Any
        // other identity sends neither filter.
        if(Token.getUserIdentity()==1 || Token.getUserIdentity()==3){
            requestParams.put("messageType","507201");
        }else if(Token.getUserIdentity()==0){
            requestParams.put("mainType","507");
        }

        requestParams.put("token", Token.getTokenJson());
        Log.d("aaaa", ResBox.loadMessageBox()+"?userId="+Token.getUserId()+"&page="+currPage+"&type="+messagetype+"&messageType="+507);
        BusinessClient.post(ResBox.loadMessageBox(), requestParams, new FastHttpResponseHandler(view) {
            // A new handler, and so a new list, is built on each call, so rows from an earlier
            // page never mix into this one.
            private List<ChatMessage> data=new ArrayList<>();
            private List<Map<String, String>> list=new ArrayList<>();
            @Override public void onResponse(Response response) {
                if(!response.isSucceed()){
                    view.ErrorData();
                }else{
                    list = response.getListData("list");
                    // Only an empty first page goes to loadnodata. An empty later page falls
                    // through and reaches addData or setData with an empty list.
                    if (list != null && list.size() < 1 && currPage == 1) {
                       view.loadnodata();
                    }else{
                            for(Map<String, String> map:list) {
                                // Rows whose messageType is 507301 are dropped, so data can be
                                // shorter than the page: a page of 10 rows with 3 such rows yields
                                // 7 messages.
                                if (Util.toInteger(map.get("messageType")) != 507301) {
                                    ChatMessage message = new ChatMessage();
                                    message.setUid(map.get("messageID"));
                                    message.setSenderId(map.get("fromUserid"));
                                    message.setSenderName(map.get("fromUserName"));
                                    message.setReceiverId(map.get("receiverUserID"));
                                    message.setReceiverName(map.get("receiverUserName"));
                                    message.setTitle(map.get("messageTiltle"));
                                    message.setContent(map.get("messageContent"));
                                    message.setObjectId(map.get("objectID"));
                                    message.setType(Util.toInteger(map.get("messageType")));
                                    message.setTime(Util.toLong(map.get("sentTime")));
                                    message.setSendNum(Util.toString(map.get("sendNum")));
                                    message.setReadNum(Util.toString(map.get("readNum")));
                                    message.setIsRead(Util.toInteger(map.get("isRead")));
                                    message.setcUrl(Util.toString(map.get("imageUrl")));
                                    // Each message records the page it came from.
                                    message.setPage(currPage);
                                    data.add(message);
                                }
                            }

                        // A type other than 1 or 2 parses the rows but calls no view method.
                        if(type==1){
                            view.addData(data);
                        }else if(type==2){
                            view.setData(data);
                        }
                    }
                }
            }

            // A network or HTTP failure goes to loadtime rather than ErrorData.
            @Override public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                view.loadtime();
            }
        });
    }
}
