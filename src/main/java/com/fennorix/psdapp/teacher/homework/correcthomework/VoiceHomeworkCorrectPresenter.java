/*
 * Loads and caches two things for a screen: pages of finished voice homework entries for a
 * relation id, and the counts and list of not-submitted answers. loadVoiceList and
 * loadAnswerStatus choose between the model's cached data and a network call. fetchVoiceList
 * requests one page, wraps each entry's URL strings into DisVoice items, and passes the page to
 * the view and the model. When auth is 1 it goes on to fetchAudioDurations, which relies on
 * buildVoiceIds both to build the request ids and to refill voiceInfoMap, the lookup the duration
 * response is matched against. currentPage is shared by all these calls and holds the last page
 * requested.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.student.homework.bean.StudentAnswerList;
import com.fennorix.psdapp.student.homework.presenter.SHAudioResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceHomeworkCorrectPresenter extends BasePresenter {

    private VoiceHomeworkCorrectView view;
    private final VoiceHomeworkCorrectModel model;
    private Context context;
    /**
     * Maps the first voice URL of each entry in the latest duration request to that entry; a new
     * map is built by each buildVoiceIds call and read by the duration response.
     */
    private Map<String, VoiceListInfo> voiceInfoMap;

    /**
     * 1-based page number sent as currPage; it moves forward before a load-more request and moves
     * back when that request returns nothing or fails.
     */
    private int currentPage = 1;

    public VoiceHomeworkCorrectPresenter(Context context, VoiceHomeworkCorrectView view) {
        super(context, view);
        this.context = context;
        this.view = view;
        model = new VoiceHomeworkCorrectModel();
    }

    /**
     * 缓存有效时优先显示缓存的语音列表,缓存为空或无效时从接口加载
     *
     * @param isCacheAvailable 缓存是否有效
     * @param relationId       关联id
     * @param loadType         加载类型
     * @param auth             为1时获取音频时长
     */
    public void loadVoiceList(boolean isCacheAvailable, String relationId, String loadType, int auth) {
        if (isCacheAvailable) {
            // The cache is used only when it is flagged valid and non-empty; a valid but empty
            // cache still falls through to a fresh first page.
            if (!Util.isEmpty(model.getVoiceList())) {
                view.showVoiceList(model.getVoiceList());
            } else {
                currentPage = 1;
                fetchVoiceList(relationId, loadType, auth);
            }
        } else {
            // Example: after pages 1 to 3 are shown, a "loadmore" asks for page 4, while any other
            // load type restarts at page 1.
            if (loadType.equals("loadmore")) {
                currentPage++;
            } else {
                currentPage = 1;
            }
            fetchVoiceList(relationId, loadType, auth);
        }
    }

    /**
     * 分页获取已完成的语音作业列表
     *
     * @param relationId 关联id
     * @param loadType   加载类型
     * @param auth       为1时获取音频时长
     */
    public void fetchVoiceList(String relationId, final String loadType, final int auth) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relationId);
        params.put("currPage", currentPage);
        ApiHttpClient.get(context, ResBox.getInstance().loadUserHomeworkAnswerAll(), params, new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse resp) {
                // Each entry's voiceList of URL strings is wrapped into DisVoice items below so a
                // duration can be attached later; each duration starts at 0.
                List<VoiceListInfo> listAll = resp.getAsList("finishedlist", VoiceListInfo.class);
                if (Util.isEmpty(listAll)) {
                    if (loadType.equals("loadmore")) {
                        view.showNoMoreData();
                        // Undoes the increment from loadVoiceList so the next load-more asks for
                        // the same page again, e.g. an empty page 4 puts currentPage back to 3.
                        currentPage --;
                    } else {
                        view.showEmpty();
                    }
                } else {
                    for (VoiceListInfo voiceListInfo : listAll) {
                        List<String> list = voiceListInfo.getVoiceList();
                        List<VoiceListInfo.DisVoice> disVoiceList = new ArrayList<>();
                        for (String url : list) {
                            VoiceListInfo.DisVoice disVoice = new VoiceListInfo.DisVoice();
                            disVoice.setUrl(url);
                            disVoiceList.add(disVoice);
                        }
                        voiceListInfo.setDisVoiceList(disVoiceList);
                    }
                    // View and model receive the same list object. Anything but "loadmore"
                    // replaces both; "loadmore" appends through the view only, because the view's
                    // list is the model's own, so the page reaches the model with it.
                    if (loadType.equals("loadmore")) {
                        view.appendVoiceList(listAll);
                    } else {
                        view.showVoiceList(listAll);
                        model.setVoiceList(listAll);
                    }
                    // Durations are requested only for the page just received, after it is already
                    // on screen; the view is refreshed again when they arrive.
                    if (auth==1) {
                        fetchAudioDurations(listAll,loadType);
                    }
                }
            }

            @Override
            public void onRequestFail(HttpResponse resp) {
                if (loadType.equals("loadmore")) {
                    view.showLoadMoreFailed();
                    // Same rollback as for an empty load-more page, so a retry requests the failed
                    // page again.
                    currentPage --;
                } else {
                    view.showLoadFailed();
                }
            }

            @Override
            public void onStart() {
                // Only a "refreshdata" load shows the loading state; other load types start
                // without it.
                if (loadType.equals("refreshdata")) {
                    view.showLoading();
                }
            }
        });
    }

    /**
     * 获取音频时长
     * @param listAll 音频信息
     * @param loadType 加载类型
     */
    public void fetchAudioDurations(final List<VoiceListInfo> listAll, final String loadType) {
        RequestParams params = ResBox.commonRequestParams();
        // Must run before the request is sent: besides returning the ids, it rebuilds
        // voiceInfoMap, which the success callback reads.
        String ids = buildVoiceIds(listAll);
        params.put("ids",ids);
        ApiHttpClient.get(context,ResBox.getInstance().getAudioDuration(),params, new HttpResponseHandler() {

            @Override
            public void onRequestSuccess(HttpResponse resp) {
                List<SHAudioResource> list =  resp.getAsList("list",SHAudioResource.class);
                if (!Util.isEmpty(list)) {
                    for (SHAudioResource resource : list) {
                        // The response id is matched against the URL used as the map key, and only
                        // the first DisVoice of an entry receives a duration; ids not found in the
                        // map are skipped.
                        VoiceListInfo listInfo = voiceInfoMap.get(resource.getId());
                        if (listInfo != null && !Util.isEmpty(listInfo.getDisVoiceList())) {
                            listInfo.getDisVoiceList().get(0).setDuration((int)resource.getDuration());
                        }
                    }
                    if (loadType.equals("loadmore")) {
                        // The page is already in the model and its entries were updated in place.
                    } else {
                        model.setVoiceList(listAll);
                    }
                    // Refreshes with the model's whole list, so after a load-more every loaded
                    // page is redrawn with its durations; nothing is refreshed when the response
                    // list is empty.
                    view.refreshVoiceList(model.getVoiceList());
                }
            }

        });
    }

    /**
     * Joins the first DisVoice URL of each entry with commas, e.g. entries whose first URLs are a
     * and b give "a,b", and skips entries without voices. It also records each URL in a new
     * voiceInfoMap, where two entries sharing a first URL leave only the later one.
     */
    public String buildVoiceIds(List<VoiceListInfo> listAll) {
        StringBuilder builder = new StringBuilder();
        voiceInfoMap = new HashMap<>();
        for (int i = 0;i < listAll.size();i ++ ) {
            List<VoiceListInfo.DisVoice> voiceList = listAll.get(i).getDisVoiceList();
            if (!Util.isEmpty(voiceList)) {
                String url = voiceList.get(0).getUrl();
                voiceInfoMap.put(url,listAll.get(i));
                if ( i ==  listAll.size()-1) {
                    builder.append(url);
                } else {
                    builder.append(url+",");
                }
            }
        }
        return builder.toString();
    }

    /**
     * 缓存有效时显示缓存的未提交和已批改作业情况,否则从接口获取
     *
     * @param isAvailable true:有效, false:无效
     * @param relationId  关联id
     */
    public void loadAnswerStatus(boolean isAvailable, String relationId) {
        // The cache is used only when flagged valid and holding at least one not-submitted answer;
        // otherwise the answers and both counts are reloaded together.
        if (isAvailable && !Util.isEmpty(model.getAnswerList())) {
            view.showAnswerStatus(model.getUnfinishedCount(),
                    model.getAlreadyCorrectCount(),
                    model.getAnswerList());
        } else {
            fetchAnswerList(relationId);
        }
    }

    /**
     * 从接口获取最新的未提交作业
     *
     * @param relationId 关联id
     */
    private void fetchAnswerList(String relationId) {
        RequestParams params = ResBox.commonRequestParams();
        params.put("relId", relationId);
        ApiHttpClient.post(context, ResBox.getInstance().getHomeworkAnswerList(), params, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse resp) {
                String noUploadAnswerListSize = resp.getString("noUploadAnswerListSize");
                String checkedAnswerListSize = resp.getString("checkedAnswerListSize");
                List<StudentAnswerList> notSubmittedList = resp.getAsList("noUploadAnswerList",
                        StudentAnswerList.class);
                // Counts arrive as strings and are converted with Util.toInteger; the view and the
                // model cache then receive the same list and numbers.
                view.showAnswerStatus(Util.toInteger(noUploadAnswerListSize), Util.toInteger(checkedAnswerListSize), notSubmittedList);
                model.setAnswerList(notSubmittedList);
                model.setUnfinishedCount(Util.toInteger(noUploadAnswerListSize));
                model.setAlreadyCorrectCount(Util.toInteger(checkedAnswerListSize));
            }

            @Override
            public void onRequestFail(HttpResponse resp) {
                view.showAnswerFailed();
            }

            @Override
            public void onStart() {
                // Unlike fetchVoiceList, this request shows the loading state for every call.
                super.onStart();
                view.showLoading();
            }
        });
    }
}
