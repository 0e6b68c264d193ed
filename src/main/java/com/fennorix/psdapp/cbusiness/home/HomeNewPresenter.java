/*
 * Backs the home screen with three flows. The first is a paged recommended-news list: page 1 can
 * come from a disk cache and is re-cached when fetched. The second is the two groups of function
 * entries: their pictures are downloaded and the rows saved per user identity. The third is daily
 * sign-in. loadActions hands the response to ActionsResponseHandler, which stores activityView or
 * commonView here before calling back into downloadAndSaveActions. loadSignStatus must succeed
 * before sign is called, since sign updates the SignMapBusiness object it creates.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.content.Context;

import com.fennorix.android.http.AsyncPictureDownload;
import com.fennorix.android.listener.FilePictureListener;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.common.base.BasePagePresenter;
import com.fennorix.psdapp.cbusiness.news.Advert;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.Information;
import com.fennorix.psdapp.cbusiness.news.information.informationlist.InformationModel;
import com.fennorix.psdapp.common.constant.DiskCacheConstant;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.PreferencesCache;
import com.fennorix.psdapp.common.util.SHDiskCache;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Drives the paged list and other home-screen requests through its base paging presenter; each
 * result is pushed to HomeNewView.
 */
public class HomeNewPresenter extends BasePagePresenter {

    private Context context;
    /**
     * Package-visible so ActionsResponseHandler can set it. The download callback later saves
     * whatever view is held here.
     */
    ActivityView activityView;
    CommonView commonView;
    private HomeNewView homeView;
    /**
     * Accumulates pages in order. Page 1 clears it first, so a refresh starts over.
     */
    public List<Information> informations = new ArrayList<>();//新闻列表
    public List<Advert> adverts = new ArrayList<>();//轮播列表
    /**
     * loadPage reads the disk cache only when this is true; refresh sets it false so a pull always
     * hits the network.
     */
    private boolean useCache = false;//使用缓存
    private InformationModel informationModel;
    private final String initialPage = "0";//第一页的页码
    private SignMapBusiness signMapBusiness;

    // 供同包的响应处理类调用私有的下载保存方法
    static void downloadActions(HomeNewPresenter presenter, ArrayList<Actions> actions, int actionType) {
        presenter.downloadAndSaveActions(actions, actionType);
    }

    public HomeNewPresenter(Context context, HomeNewView homeView) {
        super(homeView);
        this.homeView = homeView;
        this.context = context;
        informationModel = new InformationModel();
    }

    @Override
    public void refresh() {
        // Reset before delegating, because super.refresh presumably reloads the first page and
        // that request must skip the cache.
        useCache = false;
        super.refresh();
    }

    @Override
    public void loadPage(final int page) {
        // Only page 1 is ever served from cache. A cache miss, when the result is null, falls
        // through to the network request for the same page.
        if (page == 1 && useCache) { //page==1时使用缓存
            SHDiskCache.getInstance().getResponseAsync(DiskCacheConstant.homeNewsListCacheKey(), new SHDiskCache.SHCacheResponseCallBack() {
                @Override
                public void onResponse(HttpResponse result) {
                    if (result == null) {
                        loadRecommend(page);
                    } else {
                        applyInformationPage(result, page);
                    }
                }
            });
        } else {
            loadRecommend(page);
        }
    }

    /**
     * Shared by the cache and network paths, so both parse and merge in the same way before the
     * full accumulated list, not just the new page, is shown.
     */
    private void applyInformationPage(HttpResponse httpResponse, int page) { //加载列表
        List<Information> newInformations = informationModel.parseInformationList(httpResponse);
        if (page == 1) {
            informations.clear();
        }
        for (Information information : newInformations) {
            informations.add(information);
        }
        view.showPageData(page, informations);
        view.dismissLoading();
    }

    public void loadRecommend(final int page) {
        // Pages are requested ten items at a time, with the page number sent as text.
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("page", Util.toString(page));
        params.put("per-page", Util.toString(10));
        OkHttp3Utils.get(context, ResBox.getInstance().getPostRecommend(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                if (page == 1) {
                    //缓存
                    SHDiskCache.getInstance().putResponse(hResponse, DiskCacheConstant.homeNewsListCacheKey(), 60, null);
                }
                applyInformationPage(hResponse, page);
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                super.onRequestFail(hResponse);
                // On failure the view is sent back to firstPage, a value from the base presenter,
                // and the loading indicator is cleared.
                view.showPage(firstPage);
                view.dismissLoading();
            }
        });
    }


    /**
     * Asks for the home function entries newer than the given view versions; the handler
     * downloads their pictures and stores them.
     */
    public void loadActions(String activityVersion, String commonVersion) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("activityViewVersionCode", activityVersion);
        params.put("commonViewVersionCode", commonVersion);
        ActionsResponseHandler handler = new ActionsResponseHandler();
        // The handler has no constructor argument, so the presenter must be assigned before the
        // request starts, or its success callback would dereference null.
        handler.presenter = this;
        OkHttp3Utils.get(context, ResBox.getInstance().getMainView(), params, handler);
    }

    /**
     * Downloads the pictures of one entry group, replaces each picUrl with the local file, then
     * swaps the stored rows for this user and group and shows the list. Type 1 is the activity
     * group, type 2 the common group.
     */
    private void downloadAndSaveActions(final ArrayList<Actions> actions, int actionType) {
        //下载图片并保存
        String userIdentity = getIdentityName();
        String fileDir = "activity";//图片存储路径
        String fileName = "activity" + userIdentity;
        // Example: a student loading type 2 gets directory "common" and file name "commonstudent".
        // Any other type keeps "activity" and "activitystudent".
        switch (actionType) {
            case 2:
                fileName = "common" + userIdentity;
                fileDir = "common";
                break;
        }
        List<String> urlList = new ArrayList<>();
        // URLs are collected in list order, because the download callback maps results back to
        // actions by position.
        for (int i = 0; i < actions.size(); i++) {
            urlList.add(actions.get(i).getPicUrl());
        }
        final int type = actionType;
        AsyncPictureDownload asyncPictureDownload = new AsyncPictureDownload();
        asyncPictureDownload.setFileDir(fileDir);
        asyncPictureDownload.setFileName(fileName);
        asyncPictureDownload.setUrls(urlList);
        asyncPictureDownload.setListener(new FilePictureListener() {
            @Override
            public void onDownloaded(List<String> files) {
                // The i-th file is written onto the i-th action, so this relies on the downloader
                // returning files in URL order.
                for (int i = 0; i < files.size(); i++) {
                    actions.get(i).setPicUrl(files.get(i));
                    actions.get(i).setPicType("sd");
                }
                switch (type) {
                    case 1:
                        // Old rows for this identity and group are deleted before the new ones are
                        // saved, so the table holds only the latest list. The view object is saved
                        // after its entries.
                        DataSupport.deleteAll(ActivityView.class, "userIdentity = ?", Token.getUserIdentity() + "");
                        DataSupport.deleteAll(Actions.class, "actionsBeanType = ? and userIdentity = ?", "activity", Token.getUserIdentity() + "");
                        DataSupport.saveAll(actions);
                        activityView.save();
                        break;
                    case 2:
                        DataSupport.deleteAll(CommonView.class, "userIdentity = ?", Token.getUserIdentity() + "");
                        DataSupport.deleteAll(Actions.class, "actionsBeanType = ? and userIdentity = ?", "common", Token.getUserIdentity() + "");
                        DataSupport.saveAll(actions);
                        commonView.save();
                        break;
                }
                // The view sees the entries only after a successful download. On failure nothing
                // is saved or shown.
                homeView.showActions(actions);
            }

            @Override
            public void onFailed() {

            }
        });
        asyncPictureDownload.start();
    }

    /**
     * Maps identity 0 to "student", 1 to "teacher" and 3 to "parent"; any other value gives an
     * empty string, which leaves file names as just "activity" or "common".
     */
    public String getIdentityName() {
        String userIdentity = "";
        switch (Token.getUserIdentity()) {
            case 0:
                userIdentity = "student";
                break;
            case 1:
                userIdentity = "teacher";
                break;
            case 3:
                userIdentity = "parent";
                break;
        }
        return userIdentity;
    }


    /**
     * source == 1 marks a call where a failure should also be shown as a toast; every failure
     * calls onSignTimesFailed.
     */
    public void loadSignStatus(final int source) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().signTimes(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                // A new object replaces any earlier one, and it is this instance that sign later
                // updates.
                signMapBusiness = new SignMapBusiness();
                signMapBusiness.setIsSignIn(hResponse.getString("isSignIn"));
                signMapBusiness.setBeginDateTime(hResponse.getString("beginDateTime"));
                signMapBusiness.setEndDateTime(hResponse.getString("endDateTime"));
                signMapBusiness.setTotalSignDays(hResponse.getInt("totalSignDays"));
                //签到状态 0：未签到，1：已签到
                if (signMapBusiness.getIsSignIn().equals("0")) {
                    homeView.showSignInfo(signMapBusiness);
                } else { //更新状态
                    homeView.showAlreadySigned();
                    signMapBusiness.setSignTime(TimeUitl.formatDate(System.currentTimeMillis()));
                    PreferencesCache.getInstance().saveObject(Token.getMainUserId() + "lastSignTime", signMapBusiness);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                super.onRequestFail(hResponse);
                if (source == 1) {
                    homeView.showToastMessage("签到失败，请重试！");
                }
                homeView.onSignTimesFailed();
            }
        });
    }

    /**
     * Expects loadSignStatus to have succeeded first: the success path updates signMapBusiness,
     * which is null until then.
     */
    public void sign() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("token", Token.getTokenJson());
        params.put("userId", Token.getMainUserId());
        OkHttp3Utils.post(context, ResBox.getInstance().signIn(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                baseView.dismissLoading();
                // The local count is incremented instead of refetched. For example, totalSignDays
                // 4 becomes 5, and it is cached under the same key loadSignStatus uses.
                signMapBusiness.setSignTime(TimeUitl.formatDate(System.currentTimeMillis()));
                signMapBusiness.setTotalSignDays(signMapBusiness.getTotalSignDays() + 1);
                signMapBusiness.setIsSignIn("1");
                PreferencesCache.getInstance().saveObject(Token.getMainUserId() + "lastSignTime", signMapBusiness);
                homeView.onSignSuccess();
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                super.onRequestFail(hResponse);
                baseView.dismissLoading();
                homeView.onSignFailed();
            }

            @Override
            public void onStart() {
                // The loading dialog shown here is dismissed in both the success and failure
                // callbacks.
                baseView.showLoading("签到中...");
            }
        });
    }
}
