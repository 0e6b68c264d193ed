/*
 * Loads banner adverts for one ad location in two steps: loadCachedAdverts reads them from the
 * LitePal store, and loadAdverts fetches them from the server, sending the version of the adverts
 * it already holds. Both paths fill the shared adverts list and push banner URLs to the AdvertView
 * through getBannerUrls, which also decides autoplay. Calling loadCachedAdverts first matters,
 * because the version sent is read from whatever adverts holds at that moment.
 */
package com.fennorix.psdapp.cbusiness.news;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class AdvertPresenter extends BasePresenter {
    private AdvertView view;
    /**
     * Public so the view can map a clicked banner position back to its Advert; its order matches
     * the URL list built by getBannerUrls.
     */
    public List<Advert> adverts = new ArrayList<>();
    private String advertType = "";
    private Context context;

    public AdvertPresenter(Context context, AdvertView view, String _advertType) {
        super(view);
        this.view = view;
        advertType = _advertType;
        this.context = context;
    }

    public void loadAdverts() {
        RequestParams params = ResBox.commonRequestParams();
        params.put("userId", Token.getMainUserId());
        params.put("adLocationCode", advertType);
        // Sends 0 when adverts is empty, for example when nothing has been cached for this
        // location.
        params.put("adLocationVersion", getAdvertVersion2());

        ApiHttpClient.get(context, ResBox.getInstance().getNewsAdvert(), params, new HttpResponseHandler() {
            private List<Advert> fetchedAdverts = new ArrayList<>();

            @Override
            public void onRequestSuccess(HttpResponse hresp) {
                fetchedAdverts = hresp.getAsList("list", Advert.class);
                // An empty or missing list leaves adverts and the shown banners untouched, so the
                // cached banners stay on screen.
                if (!Util.isEmpty(fetchedAdverts)) {
                    adverts.clear();
                    // Unboxing to int throws NullPointerException if getAsClass yields null.
                    int advertVersion = hresp.getAsClass("adLocationVersion", Integer.class);
                    for (Advert adv : fetchedAdverts) {
                        // Each advert is tagged with the location code and the response version,
                        // so loadCachedAdverts can filter by type and getAdvertVersion2 can read
                        // the version back on a later run.
                        adv.setAdvertType(advertType);
                        adv.setAdvertVersion(advertVersion);
                        adverts.add(adv);
                    }
                    if (adverts.size() > 1) {
                        view.setAutoPlay(true);
                    }
                    // deleteAll without conditions removes stored adverts of every location before
                    // only this location's list is saved.
                    DataSupport.deleteAll(Advert.class);
                    DataSupport.saveAll(adverts);
                    view.showBanners(getBannerUrls());
                }
            }
        });
    }

    public void loadCachedAdverts() {
        // Replaces the list object with the rows stored for this location; an empty result leads
        // to the placeholder banner in getBannerUrls.
        adverts = DataSupport.where("advertType = ?", advertType).find(Advert.class);
        view.showBanners(getBannerUrls());
    }

    // version of the current adverts, 0 when there are none
    public int getAdvertVersion2() {
        // Reads only the first element, relying on every advert from one response carrying the
        // same version.
        return adverts.size() != 0 ? adverts.get(0).getAdvertVersion() : 0;
    }

    private List<String> getBannerUrls() {
        List<String> result = new ArrayList<>();
        // With no adverts, one bundled asset image is used. For example, 0 adverts gives 1 URL and
        // autoplay off, while 3 adverts give 3 compressed URLs and autoplay on.
        if (adverts.size() == 0) {
            result.add("file:///android_asset/image/banner5.jpg");
        } else {
            for (Advert adv : adverts) {
                result.add(ResBox.getInstance().appCompressResource(adv.getAdvertPic(), 600));
            }
        }
        if (result.size() == 1) {
            view.setAutoPlay(false);
        } else {
            view.setAutoPlay(true);
        }
        return result;
    }

}
