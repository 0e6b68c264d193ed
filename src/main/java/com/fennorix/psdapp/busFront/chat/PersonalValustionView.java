/*
 * View contract for the personal evaluation screen, which receives the evaluation text.
 */
package com.fennorix.psdapp.busFront.chat;

import com.fennorix.android.mvp.IBaseView;

public interface PersonalValustionView extends IBaseView {

    void showmessage(String message);
}
