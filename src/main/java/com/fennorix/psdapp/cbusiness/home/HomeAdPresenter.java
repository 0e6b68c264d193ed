/*
 * Loads three home-screen items over HTTP: an advertisement for a place code, a gift-box discount
 * window, and a system reminder. Each request posts its result to the attached HomeAdCallBack
 * view, and does so only while a view is attached. The gift-box result is turned into two values:
 * whether the current time is inside the start–end window, and a countdown to the end, both parsed
 * with one shared date pattern.
 */
package com.fennorix.psdapp.cbusiness.home;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.home.punchclock.giftbox.GiftBoxEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class HomeAdPresenter extends BasePresenterL<HomeAdCallBack> {
    /**
     * Shared by isInPeriod and formatCountdown. The server times must match this pattern exactly,
     * or parsing fails and those methods fall back to their defaults. SimpleDateFormat is not
     * thread-safe, so this instance relies on callbacks arriving on one thread.
     */
    @SuppressLint("SimpleDateFormat")
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HomeAdPresenter(Context context) {
        this.context = context;
    }

    /**
     * The placeCode is sent as a request parameter; the parsed HomeAd, which may be null, goes to
     * showAd unchanged.
     */
    public void loadAd(String placeCode) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("placeCode", placeCode);
        OkHttp3Utils.get(context, ResBox.getInstance().getActionAd(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                HomeAd ad = hResponse.getDataAsClass(HomeAd.class);
                if(getView() != null) {
                    getView().showAd(ad);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                if(getView() != null) {
                    getView().showAdError();
                }
            }
        });
    }

    public void loadGiftBox() {
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getPrivilegeDisCount(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                GiftBoxEntity giftBoxEntity = hResponse.getAsClass("privilegeDisCount", GiftBoxEntity.class);
                // A missing "privilegeDisCount" object ends the callback silently: the view gets
                // neither a gift box nor an error.
                if(StringUtil.isEmpty(giftBoxEntity)) {
                    return;
                }
                if(getView() != null) {
                    getView().showGiftBox(formatCountdown(giftBoxEntity), isInPeriod(giftBoxEntity));
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {
                // A failed gift-box request is reported through the same showAdError callback as a
                // failed advertisement.
                if(getView() != null) {
                    getView().showAdError();
                }
            }
        });
    }

    /**
     * Passes the response's "type" as the code and "content" as the text to showReminder. Failures
     * are ignored, so the view hears nothing.
     */
    public void loadReminder() {//系统提示
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getReminder(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResponse) {
                int code = hResponse.getInt("type");
                String str = hResponse.getString("content");
                if(getView() != null) {
                    getView().showReminder(code, str);
                }
            }

            @Override
            public void onRequestFail(HttpResponse hResponse) {

            }
        });
    }

    /**
     * Returns false if either time fails to parse, because the exception is caught and the initial
     * value is kept.
     */
    private boolean isInPeriod(GiftBoxEntity giftBoxEntity) {
        boolean isInPeriod = false;
        try {
            long day1 = dateFormat.parse(giftBoxEntity.getStartTime()).getTime();
            long day2 = dateFormat.parse(giftBoxEntity.getEndTime()).getTime();
            long now = System.currentTimeMillis();
            // Exclusive at the start and inclusive at the end: exactly at the start time it is
            // false, exactly at the end it is true.
            isInPeriod = now > day1 && now <= day2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInPeriod;
    }

    /**
     * Returns five comma-separated fields: days, tens digit of hours, units digit of hours, tens
     * digit of minutes, units digit of minutes. If the end time fails to parse, every field stays
     * null and the result reads "null,null,null,null,null".
     */
    private String formatCountdown(GiftBoxEntity giftBoxEntity) {
        String day = null;
        String hour1 = null;
        String hour2 = null;
        String minute1 = null;
        String minute2 = null;
        try {
            long day2 = dateFormat.parse(giftBoxEntity.getEndTime()).getTime();
            long deadline = day2 - System.currentTimeMillis();

            long durD = 24 * 60 * 60 * 1000;
            long durH = 60 * 60 * 1000;
            long durM = 60 * 1000;

            // Whole days first, then the remainder in hours and minutes, with seconds dropped.
            // Example: 1 day 3 h 45 min 20 s left gives d = 1, h = 3, m = 45, so the result is
            // "1,0,3,4,5".
            long d = deadline / durD;
            long h = (deadline - d * durD) / durH;
            long m = (deadline - d * durD - h * durH) / durM;

            day = StringUtil.valueOf(d);
            String hour = StringUtil.valueOf(h);
            String minute = StringUtil.valueOf(m);

            // Hours here are below 24, so splitting at the first character gives two digits. Below
            // 10, a leading "0" pads the value so the view always gets two hour digits.
            if(h >= 10) {
                hour1 = hour.substring(0, 1);
                hour2 = hour.substring(1);
            } else {
                hour1 = "0";
                hour2 = hour;
            }

            if(m >= 10) {
                minute1 = minute.substring(0, 1);
                minute2 = minute.substring(1);
            } else {
                minute1 = "0";
                minute2 = minute;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return day + "," + hour1 + "," + hour2 + "," + minute1 + "," + minute2;
    }
}
