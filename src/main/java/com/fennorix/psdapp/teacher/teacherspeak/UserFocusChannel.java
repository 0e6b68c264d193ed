/*
 * Keeps one app-wide list of posting channels fetched from the user post groups endpoint and hands
 * it to callers. A caller first runs loadUserFocusChannels, waits for one of the three listener
 * callbacks, and then reads the list through getPostingChannels, which clears every channel's
 * selection flag before returning it. Because the list lives in a single shared instance, each
 * successful load replaces what every caller sees.
 */
package com.fennorix.psdapp.teacher.teacherspeak;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.teacherspeak.posting.bean.PostingChannel;

import java.util.ArrayList;
import java.util.List;

public class UserFocusChannel {

    private List<PostingChannel> postingChannels = new ArrayList<>();

    /**
     * Holder idiom: the instance is built lazily the first time getInstance touches this class,
     * and JVM class initialisation makes that creation happen once.
     */
    private static class Holder {
        private static final UserFocusChannel instance = new UserFocusChannel();
    }

    public static UserFocusChannel getInstance() {
        return UserFocusChannel.Holder.instance;
    }

    public void loadUserFocusChannels(Context context, final LoadUserFocusChannelListener listener) {
        if (postingChannels == null) {
            postingChannels = new ArrayList<>();
        }
        RequestParams params = ResBox.commonRequestParams();
        ApiHttpClient.get(context, ResBox.getInstance().getUserPostGroups(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<PostingChannel> channels = response.getAsList("groupList", PostingChannel.class);
                // A missing groupList counts as a failure and leaves the previous list in place.
                // An empty one is stored and reported separately through onChannelsEmpty.
                if (channels == null) {
                    listener.onLoadFailed();
                } else {
                    postingChannels = channels;
                    if (postingChannels.isEmpty()) {
                        listener.onChannelsEmpty();
                    } else {
                        listener.onChannelsLoaded();
                    }
                }

            }

            @Override
            public void onRequestFail(HttpResponse response) {
                super.onRequestFail(response);
                listener.onLoadFailed();
            }
        });

    }

    /**
     * Returns the stored list itself, not a copy, so selection changes a caller makes stay visible
     * until the next call resets them. Before any successful load the list is empty.
     */
    public List<PostingChannel> getPostingChannels() {
        for (PostingChannel channel : postingChannels) {
            channel.setSelect(false);
        }
        return postingChannels;
    }

    public interface LoadUserFocusChannelListener {

        void onChannelsLoaded();

        void onLoadFailed();

        void onChannelsEmpty();
    }
}
