/*
 * View contract with one callback that receives a loaded KhCollegeStudentInfo for display.
 */
package com.fennorix.psdapp.bus.question;

import com.fennorix.android.mvp.IBaseView;

public interface ICollegeStudentInfoView extends IBaseView {

    /**
     * @param mKhCollegeStudentInfo
     * 已请求完成，回调显示数据接口
     */
    void finishLoadData(KhCollegeStudentInfo mKhCollegeStudentInfo);
}
