/*
 * Drives the punch-clock screen: loadCompleteSentence fetches the current sentence with a GET, and
 * postCompleteRecord sends a finished recording with a POST, both through OkHttp3Utils using the
 * context stored by the constructor. Each request's handler calls showLoading when it starts,
 * showLoadError when it fails, and the matching success callback on the attached
 * PunchTheClockView. Each of these steps first checks getView() for null. toDailyCardDetail and
 * joinFileIds are plain helpers that do no network work.
 */
package com.fennorix.psdapp.cbusiness.home.punchclock.punchtheclock;

import android.content.Context;

import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.cbusiness.home.punchclock.dailycardDetails.DailyCardDetailEntity;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.ServiceFileInfo;

import java.util.List;

public class PunchTheClockPresenter extends BasePresenterL<PunchTheClockView> {

    /**
     * 上下文
     */
    private Context context;

    public PunchTheClockPresenter(Context context) {
        this.context = context;
    }

    /**
     * 加载当前完成的句子
     */
    public void loadCompleteSentence() {
        // Starts from the shared request parameters ResBox supplies; no extra fields are added for
        // this GET.
        OKRequestParams params = ResBox.commonMapRequestParams();
        OkHttp3Utils.get(context, ResBox.getInstance().getCompleteSentence(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResp) {
                // The payload sits under the "completeSentenceInfo" key; if it parses to null, the
                // view gets neither a success nor an error callback.
                CompleteSentenceEntity entity = hResp.getAsClass("completeSentenceInfo", CompleteSentenceEntity.class);
                if (entity != null && PunchTheClockPresenter.this.getView() != null)
                    PunchTheClockPresenter.this.getView().onSentenceLoaded(entity);
            }

            @Override
            public void onRequestFail(HttpResponse hResp) {
                super.onRequestFail(hResp);
                if (PunchTheClockPresenter.this.getView() != null)
                    PunchTheClockPresenter.this.getView().showLoadError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (PunchTheClockPresenter.this.getView() != null)
                    PunchTheClockPresenter.this.getView().showLoading();
            }
        });
    }

    /**
     * 完成纪录的提交
     *
     * @param sentenceId 句子Id
     * @param mediaId    录音文件ID
     */
    public void postCompleteRecord(long sentenceId, String mediaId) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        //拼接请求参数
        params.put("sentence-id", Util.toString(sentenceId));
        params.put("media-id", mediaId);

        OkHttp3Utils.post(context, ResBox.getInstance().getCompleteRecord(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse hResp) {
                // Unlike the sentence request, the result here is read from the
                // "targetCompleteInfo" key.
                CompleteRecordEntity entity = hResp.getAsClass("targetCompleteInfo", CompleteRecordEntity.class);
                if (!StringUtil.isEmpty(entity) && PunchTheClockPresenter.this.getView() != null)
                    PunchTheClockPresenter.this.getView().onRecordLoaded(entity);
            }

            @Override
            public void onRequestFail(HttpResponse hResp) {
                super.onRequestFail(hResp);
                if (PunchTheClockPresenter.this.getView() != null)
                    PunchTheClockPresenter.this.getView().showLoadError();
            }

            @Override
            public void onStart() {
                super.onStart();
                if (PunchTheClockPresenter.this.getView() != null)
                    PunchTheClockPresenter.this.getView().showLoading();
            }
        });
    }

    /**
     * convert complete record entity to daily card detail entity
     */
    public DailyCardDetailEntity toDailyCardDetail(CompleteRecordEntity entity) {
        // Copies recordId, userId, days and targetDays from the record, then stamps the current
        // time and sets the create flag; entity must be non-null or the first getter throws.
        DailyCardDetailEntity detail = new DailyCardDetailEntity();
        detail.setRecordId(entity.getRecordId());
        detail.setUserId(entity.getUserId());
        detail.setDays(entity.getDays());
        detail.setTargetDays(entity.getTargetDays());
        //当前时间
        detail.setCurrentTimeMillis(System.currentTimeMillis());
        //表明该数据是刚添加进去的
        detail.setCreate(true);
        return detail;
    }

    /**
     * 拼接文件ID的字符串，用逗号分隔
     */
    public String joinFileIds(List<ServiceFileInfo> fileInfoList) {
        // Appends each id with a trailing comma, then drops the last character: ids 3 and 7 give
        // "3,7," and then "3,7". The list must hold at least one item, because on an empty list
        // deleteCharAt(-1) throws StringIndexOutOfBoundsException.
        StringBuffer fileIdsBuilder = new StringBuffer();
        for (ServiceFileInfo info : fileInfoList) {
            fileIdsBuilder.append(info.getId() + ",");
        }
        fileIdsBuilder.deleteCharAt(fileIdsBuilder.length() - 1);
        return fileIdsBuilder.toString();
    }

}
