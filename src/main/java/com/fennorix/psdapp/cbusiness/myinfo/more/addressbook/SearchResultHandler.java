/*
 * Maps a contact search response onto the presenter's view as the school search does: the parsed
 * "list" on success, null on failure, both tagged type 1. presenter must be set before any
 * response arrives.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.addressbook;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

import java.util.List;

class SearchResultHandler extends OkHttpDefaultHttpResponseHander {
    AddressBookSearchPresenter presenter;
    @Override
    public void onRequestSuccess(HttpResponse res) {
        List<AddressBook> contacts =res.getAsList("list",AddressBook.class);
        presenter.view.showSearchResults(contacts,1);
    }

    @Override
    public void onRequestFail(HttpResponse res) {
        presenter.view.showSearchResults(null,1);
    }
}
