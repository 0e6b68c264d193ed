/*
 * Callbacks for the homework answer query: loadfail on a failed response, and laodsucceed with
 * counts, answer time, image addresses and answer records.
 */
package com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.student.homework.bean.HomeWorkFinish;

import java.util.List;

public interface HomeWorkFinishView extends IBaseView{
    void loadfail();
    void laodsucceed(String objQuesNum, String answerTime, String[] imageUrl, String resQuesNum,  List<HomeWorkFinish> finishs);
}
