/*
 * Loads one page of class timeline entries from the server and hands them to an IMyClassView.
 * queryClassTimeEvent posts class id, event type, page and token; on success each eventList map
 * becomes a MyClass whose createTime milliseconds are also split into month, day, time and weekday
 * strings by the static helpers. Every outcome calls loadFailure and then loadSucceed, with null
 * data on any failure.
 */
package com.fennorix.psdapp.bus.clazz;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class MyClassPresenter extends BasePresenter {
    IMyClassView view;

    public MyClassPresenter(IMyClassView view) {
        super(view);
        this.view = view;
    }

    /**
     * 根据classId以及type获取当前的列表
     *
     * @param classID
     * @param eventType
     * @param currPage
     */
    public void queryClassTimeEvent(String classID, String eventType, int currPage) {

        RequestParams params = new RequestParams();
        params.put("classID", classID);//班级id
        params.put("eventType", eventType);//1.作业，2.答疑，3.班级事件
        // Page numbers start at 1 in the activity.
        params.put("currPage", currPage);
        params.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.queryClassTimeEvent(), params, new FastHttpResponseHandler() {
            List<MyClass> datas = null;

            @Override
            public void onResponse(Response response) {
                // A failed response still calls loadSucceed(null) so the view can end its refresh
                // and load-more states, then shows a toast.
                if (!response.isSucceed()) {
                    view.loadFailure(true);
                    view.loadSucceed(null);
                    view.showToastMessage("数据加载失败");
                } else {
                    datas = new ArrayList<>();
                    List<Map<String, String>> maps = response.getListData("eventList");
                    for (Map<String, String> map : maps) {
                        MyClass myClass = new MyClass();
                        myClass.setCreateTime(map.get("createTime"));
                        myClass.setEventID(map.get("eventID"));
                        myClass.setCreatorName(map.get("creatorName"));
                        myClass.setCreatorID(map.get("creatorID"));
                        myClass.setEventName(map.get("eventName"));
                        myClass.setImgUrl(map.get("url"));
                        myClass.setBriefOfEvent(map.get("briefOfEvent"));

                        // createTime is read as epoch milliseconds and feeds all four derived
                        // strings.
                        long millionTime = Util.toLong(map.get("createTime"));
                        myClass.setMonth(dateToMillionMonth(millionTime));
                        myClass.setDay(dateToMillionDay(millionTime));
                        myClass.setMintue(dateToMillionTime(millionTime));
                        myClass.setWeek(dateToMillionWeek(millionTime));
                        datas.add(myClass);
                    }
                    // loadFailure(false) comes first, then loadSucceed with the parsed list, which
                    // may be empty.
                    view.loadFailure(false);
                    view.loadSucceed(datas);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network failures take the same path as an unsuccessful response, without the
                // toast.
                super.onFailure(i, headers, bytes, throwable);
                view.loadFailure(true);
                view.loadSucceed(null);
            }
        });
    }

    /**
     * 把毫秒转化成日期
     *
     * @param millionTime(毫秒数)
     * @return
     */
    public static String dateToMillionMonth(long millionTime) {
        // A new SimpleDateFormat per call, since SimpleDateFormat is not thread-safe; it uses the
        // default locale and time zone and gives a two-digit month followed by 月.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月");
        String result = dateFormat.format(millionTime);
        return result;
    }

    public static String dateToMillionDay(long millionTime) {
        // Two-digit day of month.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
        String result = dateFormat.format(millionTime);
        return result;
    }

    public static String dateToMillionTime(long millionTime) {
        // 24-hour hours and minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String result = dateFormat.format(millionTime);
        return result;
    }

    public static String dateToMillionWeek(long millionTime) {
        Date date = new Date(millionTime);
        String result = TimeUitl.getWeekDay(date);
        // A null weekday becomes an empty string, so this method never returns null.
        if (result == null) {
            result = "";
        }
        return result;
    }
}
