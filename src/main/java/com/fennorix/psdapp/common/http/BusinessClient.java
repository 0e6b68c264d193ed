package com.fennorix.psdapp.common.http;

import com.loopj.android.http.RequestParams;

@Deprecated
public class BusinessClient {

	/**
	* @Description: GET 请求连接带公共参数 token
	* @param url
	* @param params
	* @param responseHandler
	*/
	public static void get(String url,RequestParams params, BaseFastHttpResponseHandler responseHandler){
		// params must not be null; the token is put into the caller's own object.
		params.put("token", Token.getTokenJson());
		ApiHttpClient.get(url, params, responseHandler);
	}
	
	/**
	* @Description: POST 请求连接带公共参数  token
	* @param url
	* @param params
	* @param responseHandler
	 */
	public static void post(String url,RequestParams params, BaseFastHttpResponseHandler responseHandler){
		// Same token handling as get: params must not be null and gains the token.
		params.put("token", Token.getTokenJson());
		ApiHttpClient.post(url, params, responseHandler);
	}

	/**
	* @Description: GET 请求连接不带公共参数
	* @param url
	* @param params
	* @param responseHandler
	*/

	public static void getWithoutPublicParams(String url,RequestParams params, BaseFastHttpResponseHandler responseHandler){
		// Sends params exactly as given, with no token added.
		ApiHttpClient.get(url, params, responseHandler);
	}

}
