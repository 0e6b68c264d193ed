/*
 * Pairs a ranking list with the status of the request that fetched it. The status starts as
 * RequestStatus.REQUEST_FAIL, so an object whose status is never set reads as failed. The list
 * stays null until setPracticeRankPeopleInfoList is called.
 */
package com.fennorix.psdapp.bean.pk;

import com.fennorix.psdapp.common.enums.RequestStatus;

import java.util.List;

public class PracticeRankTypeInfo {
    private RequestStatus rankTypeStatus = RequestStatus.REQUEST_FAIL;
    private List<PracticeRankPeopleInfo> practiceRankPeopleInfoList;

    public RequestStatus getRankTypeStatus() {
        return rankTypeStatus;
    }

    public void setRankTypeStatus(RequestStatus rankTypeStatus) {
        this.rankTypeStatus = rankTypeStatus;
    }

    public List<PracticeRankPeopleInfo> getPracticeRankPeopleInfoList() {
        return practiceRankPeopleInfoList;
    }

    public void setPracticeRankPeopleInfoList(List<PracticeRankPeopleInfo> practiceRankPeopleInfoList) {
        this.practiceRankPeopleInfoList = practiceRankPeopleInfoList;
    }
}
