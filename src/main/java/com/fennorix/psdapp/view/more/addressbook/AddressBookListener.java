/*
 * A single callback serves both success and failure, so implementations must check the list for
 * null before using it or the count.
 */
package com.fennorix.psdapp.view.more.addressbook;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;

import java.util.List;

/**
 * The student address book: gets the loaded contacts and their count, or null when the request
 * failed.
 */
public interface AddressBookListener extends IBaseView {

    void onAddressBookLoaded(List<AddressBook> list, int count);
}
