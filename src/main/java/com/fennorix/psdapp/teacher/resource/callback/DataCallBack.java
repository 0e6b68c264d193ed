/*
 * Contract that DataPresenter reports into: counts or a count error for one request, and the
 * recommendation list or a list failure for the other.
 */
package com.fennorix.psdapp.teacher.resource.callback;

import com.fennorix.psdapp.teacher.resource.bean.RecommendData;

import java.util.List;

public interface DataCallBack {
    void showCounts(int koursewareNum, int homeworkNum, int boutiqueNum, int resourceNum);//返回资源数量
    void showError(String message);//请求失败提示信息
    void showRecommendList(List<RecommendData> recommendList);//返回最新推荐列表数据
    void showLoadFailure(String message);//请求最新推荐资源列表失败
}
