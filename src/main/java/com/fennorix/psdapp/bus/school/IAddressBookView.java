/*
 * Extends AddressBookListener with loadFinishData, which hands a view a loaded contact list and an
 * int type.
 */
package com.fennorix.psdapp.bus.school;

import com.fennorix.psdapp.cbusiness.myinfo.more.addressbook.AddressBook;
import com.fennorix.psdapp.contract.more.addressbook.AddressBookListener;

import java.util.List;

public interface IAddressBookView extends AddressBookListener{

    void loadFinishData(List<AddressBook> datas, int type);

}
