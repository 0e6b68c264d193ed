/*
 * Callbacks MyInfoPresenter uses to push profile fields, the class-list text and the finished head
 * image into the screen.
 */
package com.fennorix.psdapp.busFront.profile;

import android.graphics.Bitmap;

import com.fennorix.android.mvp.IBaseView;

public interface MyInfoView extends IBaseView{
    public void setHeadImageOver(Bitmap photo);

    void setPhone(String phone);

    void setEmail(String email);

    void setSchoolName(String schoolName);

    void setIdentity(String identity);

    void setClassName(String className);

    void setUserClass(String userClass);
}
