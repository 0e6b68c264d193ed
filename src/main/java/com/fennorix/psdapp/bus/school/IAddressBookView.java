package com.fennorix.psdapp.bus.school;

import com.fennorix.android.mvp.IBaseView;

import java.util.List;

/**
 * View side of the contact list loading.
 */
public interface IAddressBookView extends IBaseView{

    /**
     * Delivers the loaded contacts; null means nothing was loaded.
     */
    void loadFinishData(List<AddressBook> datas, int type);

}
