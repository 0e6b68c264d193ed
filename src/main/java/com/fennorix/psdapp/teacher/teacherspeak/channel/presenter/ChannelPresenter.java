/*
 * Sends the channel-list and follow/unfollow requests for the current user and reports each
 * outcome to the attached ChannelLoadCallBack. loadChannels pages through results using the base
 * class's currPage. It calls beginLoad before building the request and rollbackPage when the
 * request fails. attendGroup is a single POST whose callback echoes back the group id and type it
 * was given.
 */
package com.fennorix.psdapp.teacher.teacherspeak.channel.presenter;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.teacher.teacherspeak.channel.bean.Channel;
import com.fennorix.psdapp.teacher.teacherspeak.channel.callback.ChannelLoadCallBack;

import java.util.List;

public class ChannelPresenter extends BasePresenterL<ChannelLoadCallBack> {
    public ChannelPresenter(Context context) {
        this.context = context;
    }

    /**
     * 加载频道列表
     */
    public void loadChannels(final String channelType, LoadType loadType) {
        // beginLoad runs before currPage is put into the params, so whatever it does to the page
        // counter is reflected in the request that is sent.
        beginLoad(loadType);
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        params.put("groupType", channelType);
        params.put("currPage", currPage);
        ApiHttpClient.get(context, ResBox.getInstance().getChannelList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse res) {
                Log.e("频道列表", res.getJson());
                // Items are read from the groupList key, and the view receives currPage as it
                // stands when the response arrives, since the field is read inside the callback.
                List<Channel> channels = res.getAsList("groupList", Channel.class);
                getView().onLoadSuccess(channels, currPage);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                // The page counter is rolled back before the view is notified, so onLoadFail
                // receives the page value after the rollback.
                rollbackPage();
                getView().onLoadFail(res.getResMsg(), currPage);

            }
        });

    }

    /**
     * 关注频道/取消关注
     */
    public void attendGroup(final long groupId, final String type) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getUserId());
        params.put("groupId", groupId);
        params.put("type", type);
        ApiHttpClient.post(context, ResBox.getInstance().userAttentionGroup(), params, new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse res) {
                // groupId and type are the final captured arguments, so the view learns exactly
                // which group changed and which action was requested.
                getView().onAttentionChanged(groupId, type);
            }

            @Override
            public void onRequestFail(HttpResponse res) {
                super.onRequestFail(res);
                getView().onError(res.getResMsg());

            }
        });
    }
}
