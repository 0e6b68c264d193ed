package com.fennorix.psdapp.student.pk.score;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.pk.process.ChildLevelBean;
import com.fennorix.psdapp.student.pk.process.PKMatch;

import java.util.List;

/**
 * History loading ends in exactly one of onHistoryLoaded, onHistoryEmpty or onHistoryLoadFail.
 * Detail and revenge requests each report through their own callbacks.
 */
public interface PKHistoryView extends IBaseView {
    /** 加载失败 */
    void onHistoryLoadFail();

    /**
     * 加载成功
     */
    void onHistoryLoaded(List<PkHistoryModel> list);

    /**
     * 加载为空
     */
    void onHistoryEmpty();

    /**
     * 加载中
     */
    void onHistoryLoading();

    /**
     * 加载详情出错
     */
    void onDetailLoadFail();

    /**
     * 加载详情成功
     * @param defier 挑战者
     * @param rival  被挑战者
     * @param title  弹窗标题
     * @param levelKnowledgeId 关卡知识点ID
     * @param dialogType  弹窗的标示 1代表结果界面 其他代表战绩详情界面
     */
    void onDetailLoaded(PKHistoryDetyail defier, PKHistoryDetyail rival, String title, int levelKnowledgeId, Integer dialogType);

    /**
     * 开始复仇
     */
    void onRevengeReady(PKMatch defier, PKMatch rival, ChildLevelBean bena);

    /**
     * 复仇出错
     */
    void onRevengeFail();
}
