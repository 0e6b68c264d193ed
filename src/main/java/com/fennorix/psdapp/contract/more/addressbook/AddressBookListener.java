/*
 * One callback carries the result of every address book load, whichever book was asked for.
 */
package com.fennorix.psdapp.contract.more.addressbook;

import com.fennorix.android.mvp.IBaseView;
import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;

import java.util.List;

/**
 * The teacher address book: gets the loaded contacts, or null when the request failed, with the
 * tag of the book they belong to (1 the school, 3 the teachers' group, a class its class id).
 */
public interface AddressBookListener extends IBaseView {

    /**
     * Check data for null before iterating, because a failed request arrives here too; tag is the
     * only way to tell apart books loaded through this one method.
     */
    void onAddressBooksLoaded(List<AddressBook> data, int tag);
}
