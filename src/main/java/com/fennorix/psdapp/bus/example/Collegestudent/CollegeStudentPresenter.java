/*
 * Fetches one page of a user's posts and hands them to a CollegeView. LoadCollege posts to the URL
 * from ResBox.getCollege. On success it turns each "rows" map into a bean with index 1, a
 * month-day createTime and a year, then calls setData for type 1, addData for type 0 and nothing
 * for any other type. A failed response only shows its message. onFinish reports noMoreData when
 * fewer than 10 rows came back.
 */
package com.fennorix.psdapp.bus.example.Collegestudent;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.TimeUitl;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollegeStudentPresenter extends BasePresenter {

	private CollegeView<CollegeStudentBean> view = null;

	public CollegeStudentPresenter(Context context,
			CollegeView<CollegeStudentBean> view) {
		super(context, view);
		this.view = view;
	}

	public void LoadCollege(String userid, final String page,
			final int type) {

		BusinessClient.post(ResBox.getCollege(userid, page),
				new RequestParams(), new FastHttpResponseHandler() {
					// Starts empty, so after a failed response onFinish sees 0 rows and still
					// calls noMoreData.
					private List<Map<String, String>> maps = new ArrayList<Map<String, String>>();
					private List<CollegeStudentBean> colleges = new ArrayList<CollegeStudentBean>();

					@Override
					public void onResponse(Response response) {
						if (!response.isSucceed()) {
							view.showToastMessage(response.getResMsg());
						} else {
							maps = response.getListData("rows");
							colleges = new ArrayList<CollegeStudentBean>();
							for (Map<String, String> map : maps) {
								CollegeStudentBean college = new CollegeStudentBean();
								college.setContext(map.get("content"));
								// The single createTime number feeds both the displayed month-day
								// text and the year used for grouping.
								long time =Util.toLong(map.get("createTime"));
								college.setCreateTime(TimeUitl.longConversionMonthDay(time));
								college.setYear(TimeUitl.longConversionYear(time));
								college.setImgRes(map.get("imgRes"));
								college.setLaud(map.get("laud"));
								college.setTrendId(map.get("trendId"));
								college.setIndex(1);
								colleges.add(college);
							}

							if (type == 1) {
								view.setData(colleges);
							} else if (type == 0) {
								view.addData(colleges);
							}
							if ("1".equals(page)) {
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// 10 is the threshold below which a page counts as the last one; a page
						// with exactly 10 rows leaves load-more enabled.
						if (maps.size() < 10) {
							view.noMoreData();
						}
					}

				});

	}
}
