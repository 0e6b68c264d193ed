/*
 * Callbacks through which MyInfoPresenter hands data or a load failure to its screen.
 */
package com.fennorix.psdapp.cbusiness.myinfo;

import com.fennorix.android.mvp.IBaseView;

/**
 * 描述：个人中心接口
 */
public interface MyInfoView extends IBaseView {
    void showMyInfo(MyInfo myInfo);
    void showLoadFailed2();
}
