/*
 * Callbacks the presenter uses to drive the mall screen: show the list or an error, refresh rows,
 * and read the current user and selected item. It extends LoadingView.
 */
package com.fennorix.psdapp.student.pk.mall;

import com.fennorix.psdapp.cbusiness.common.base.LoadingView;
import com.fennorix.psdapp.student.pk.home.PkUserInfoBusiness;

import java.util.List;

public interface AthleticMallPView extends LoadingView {
void showAthleticMalls(List<AthleticMall> athleticMalls);

void showAdError();

void refreshAdapter();

PkUserInfoBusiness getUserInfo();

AthleticMall getSelectedMall();
}
