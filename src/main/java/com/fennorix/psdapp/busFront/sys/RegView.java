/*
 * View contract whose two methods each take and return a string.
 */
package com.fennorix.psdapp.busFront.sys;

import com.fennorix.android.mvp.IBaseView;

public interface RegView extends IBaseView {
    String regUserName(String userName);

    String regPassword(String password);

}
