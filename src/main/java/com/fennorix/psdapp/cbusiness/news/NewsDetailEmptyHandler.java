/*
 * A response handler whose success callback does nothing, leaving all other callbacks to its
 * default parent.
 */
package com.fennorix.psdapp.cbusiness.news;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;

class NewsDetailEmptyHandler extends OkHttpDefaultHttpResponseHander {

	@Override
	public void onRequestSuccess(HttpResponse response) {
		// Empty
	}
}
