/*
 * Sends like requests for users and articles and keeps an in-memory record of users liked under
 * each tag type. A user like marks that record before the request and unmarks it if the request
 * fails. loadTags replaces the record from the disk cache, getTagUsers reads it and saveTags
 * writes it back for a day, so load should precede reads and save should follow changes.
 */
package com.fennorix.psdapp.common.util;

import android.content.Context;

import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.HashMap;
import java.util.Map;

/**
 * 点赞管理
 */
public class TagsUtil {

    private static TagsUtil instance;

    private TagsFunction tagsFunction;

    /**
     * 单例方法
     * @return
     */
    public static TagsUtil getInstance()
    {
        // Creates the instance lazily, checking again inside the class lock.
        if (instance == null) {
            synchronized (TagsUtil.class) {
                if (instance == null)
                    instance = new TagsUtil();
            }
        }
        return instance;
    }

    /**
     * 对用户添加那个赞标签
     * @param userId 用户ID
     * @param stlType 赞标签ID
     */
    public void praiseUser2(final Context context, final String userId, final String toUserId, final int stlType,final TagsListener listener) {
        // Empty ids end the call without notifying the listener; no network reports a message
        // rather than onFailure.
        if (Util.isEmpty(userId) || Util.isEmpty(toUserId))
            return;

        if (!ABAppUtil.isNetworkAvailable(context)) {
            listener.onMessage("点赞失败!");
            return;
        }

        //标记一下
        addLocalTag(toUserId, stlType);

        // The tag was already recorded, so getTagUsers shows the like at once; stlType only keys
        // that local record, while the request carries just the two user ids.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("userId", userId);//点赞者
        params.put("toUserId", toUserId);//被点赞者

        OkHttp3Utils.post(context, ResBox.getInstance().praiseUser(), params, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                listener.onSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                //清除标记
                removeLocalTag(toUserId, stlType);
                // Undoes the early mark before reporting the liked user's id.
                listener.onFailure(toUserId);
            }
        });
    }

    /**
     * 给文章点赞
     * @param context
     * @param articleId
     * @param listener
     */
    public void likeArticle2(final Context context, final Long articleId,final TagsListener listener){
        // Keeps no local record, so nothing is undone on failure; the article id is reported as
        // text.
        if (articleId == null)
            return;

        if (!ABAppUtil.isNetworkAvailable(context)) {
            listener.onMessage("点赞失败!");
            return;
        }

        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("articleId", articleId.toString());

        OkHttp3Utils.post(context, ResBox.getInstance().likeArticle(), params, new OkHttpDefaultHttpResponseHander(){
            @Override
            public void onRequestSuccess(HttpResponse response) {
                listener.onSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                listener.onFailure(String.valueOf(articleId));
            }
        });
     }

    /**
     * 本地添加标签
     * @param userId
     * @param stlType
     */
    private void addLocalTag(String userId, int stlType) {
        // With no record yet, a fresh map holding one type and user is built; otherwise the user
        // joins the type's inner map, created if absent. Repeat likes just rewrite true.
        if (tagsFunction == null) {
            tagsFunction = new TagsFunction();
            Map<Integer, Map<String, Boolean>> data = new HashMap<Integer, Map<String, Boolean>>();

            Map<String, Boolean> users = new HashMap<String, Boolean>();
            users.put(userId, true);
            data.put(stlType, users);

            tagsFunction.setData(data);
        } else {
            Map<Integer, Map<String, Boolean>> data = tagsFunction.getData();
            if (data == null) {
                data = new HashMap<Integer, Map<String, Boolean>>();
                tagsFunction.setData(data);
            }

            // 是否有 stlType
            if (data.containsKey(stlType)) {
                Map<String, Boolean> users = data.get(stlType);
                users.put(userId, true);
            } else {
                Map<String, Boolean> users = new HashMap<String, Boolean>();
                users.put(userId, true);
                data.put(stlType, users);
            }
        }
    }

    /**
     * 本地删除标签
     * @param userId
     * @param stlType
     */
    private void removeLocalTag(String userId, int stlType) {
        if (tagsFunction == null) {
            return;
        } else {
            Map<Integer, Map<String, Boolean>> data = tagsFunction.getData();
            if (data == null) {
                return;
            } else if (data.containsKey(stlType)) {// 是否有 stlType
                Map<String, Boolean> users = data.get(stlType);
                // 是否包含 userId
                if (users.containsKey(userId)) {
                    // An emptied inner map stays under its type, so getTagUsers can return an
                    // empty map rather than null.
                    users.remove(userId);
                }
            }
        }
    }

    public void loadTags(String cacheKey, final int stlType){
        // The cached record replaces the in-memory one asynchronously; a miss, expired entry or
        // read error gives null, which clears any tags added before the callback ran.
        SHDiskCache.getInstance().getAsync(cacheKey, TagsFunction.class, new SHDiskCache.SHCacheGetCallback<TagsFunction>() {
            @Override
            public void onResult(TagsFunction result) {
                tagsFunction = result;
            }
        });
    }


    /**
     * 获取对某标签点赞的所有用户
     * @param stlType
     * @param listener
     */
    public void getTagUsers(int stlType,LoadTagsUserMapListener listener){
        // Answers synchronously with the live inner map, not a copy, or null when there is no
        // record, no data or no entry for the type.
        if(tagsFunction != null){
            Map<Integer, Map<String, Boolean>> data2 = tagsFunction.getData();
            if (Util.isEmpty(data2)) {
                listener.onLoaded(null);
                return;
            }

            // 是否有该 stlType 标签
            if (data2.containsKey(stlType))
                listener.onLoaded(data2.get(stlType));
            else
                listener.onLoaded(null);
        }else{
            listener.onLoaded(null);
        }
    }

    public void saveTags(String cacheKey){
        if (tagsFunction != null) {
            // 24 * 60 minutes keeps the record one day (86,400,000 ms); an empty callback is
            // passed because put calls it without a null check.
            SHDiskCache.getInstance().put(tagsFunction, cacheKey, 24*60, new SHDiskCache.SHCachePutCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    public interface LoadTagsUserMapListener{
        void onLoaded(Map<String, Boolean> result);
    }

    public interface TagsListener {
        void onSuccess();
        void onFailure(String id);
        void onMessage(String message);
    }

}
