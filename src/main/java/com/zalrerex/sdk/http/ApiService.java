/*
 * Wraps a set of live-streaming HTTP endpoints, declared in the nested Retrofit interface, behind
 * static helpers that each build a request, subscribe the given observer to it at once, and return
 * the request Observable. Two lazily built clients share static state. One carries the access
 * token and app id from setCredentials and picks its base address from isAuthorized. The other is
 * built without credentials and serves the raw absolute-URL requests. init must run before the
 * first client is built, because the stored application context is passed to
 * RetrofitGenerator.build. setCredentials and clearCredentials rebuild the credentialed client so
 * that later calls see the new values, and a shared CompositeDisposable is created on demand and
 * released by dispose.
 */
package com.zalrerex.sdk.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.zalrerex.sdk.module.NetWorkEntity;
import com.zalrerex.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public class ApiService {
	/**
	 * 这是一个Api调用的工具类，在本接口内了添加了一些常用的接口调用，其他接口暂不做包装
	 */
	public static String baseUrl = "https://api.example";
	/**
	 * Credentialed client, null until the first getApi call and reset to null by setCredentials
	 * and clearCredentials to force a rebuild.
	 */
	private static ZalrerexApi api = null;

	/**
	 * Client built with an empty token and app id -1; it is built once and never reset, so
	 * credential changes do not reach it.
	 */
	private static ZalrerexApi rawApi = null;
	private static String accessToken = null;
	/**
	 * Starts at 0, so isAuthorized is false until setCredentials supplies a positive id.
	 */
	private static int appId;
	private static Context appContext = null;
	private static CompositeDisposable disposables;

	/**
	 * 拉取token
	 *
	 * @param pullUrl
	 * @param observer
	 * @return
	 */
	public static Observable<ResponseBody> fetchToken(String pullUrl, Observer<ResponseBody> observer) {
		// The observer is subscribed here, so the request starts as soon as this method is called;
		// the value returned is o itself, not the chained Observable that received the
		// subscription.
		Observable<ResponseBody> o = getApi().getTokenWithAccessKey(pullUrl);
		//自动执行
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	public static Observable<ResponseBody> fetchRxRequest(String pullUrl, Observer<ResponseBody> observer) {
		// Same pattern as fetchToken on the credentialed client; the absolute URL replaces the
		// base address.
		Observable<ResponseBody> o = getApi().getRxRequest(pullUrl);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}


	public static Observable<ResponseBody> postRequest(String url, Map<String, String> params, Observer<ResponseBody> observer) {
		// Uses the credential-free client and sends params as form-encoded fields.
		Observable<ResponseBody> o = getRawApi().postRxRequest(url, params);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 不读取响应体的get请求
	 *
	 * @param url
	 * @param observer
	 * @return
	 */
	public static Observable<Response<Void>> fetchRxRequestNoBody(String url, Observer<Response<Void>> observer) {
		// Response<Void> exposes status and headers only; no body is read.
		Observable<Response<Void>> o = getRawApi().getRxRequestNoBody(url);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 设置body参数的post请求
	 *
	 * @param url
	 * @param observer
	 * @return
	 */
	public static Observable<Response<Void>> postBodyNoResponse(String url, RequestBody body, Observer<Response<Void>> observer) {
		// Resolves to the postRequestNoBody overload taking a RequestBody, which sends it with a
		// JSON Content-Type header instead of form fields.
		Observable<Response<Void>> o = getRawApi().postRequestNoBody(url, body);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 拉取直播命令集
	 *
	 * @param page
	 * @param observer
	 * @return
	 */
	public static Observable<ResponseBody> fetchCommand(String params, int page, Observer<ResponseBody> observer) {
		// The params argument is sent as the access_token query parameter and page as page.
		Observable<ResponseBody> o = getApi().getCommand(params, page);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 点播初始化
	 *
	 * @param callback
	 * @return
	 */
	public static Observable<ResponseBody> fetchPlayback(String callback, String access_token, int vodLive, Observer<ResponseBody> observer) {
		// vodLive 0 selects the overload that omits the vodLive query parameter; any other value,
		// for example 1, is sent as vodLive=1.
		Observable<ResponseBody> o = vodLive == 0 ? getApi().initPlayback(callback, access_token) : getApi().initPlayback(callback, access_token, vodLive);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 加载问答列表
	 */
	public static Observable<ResponseBody> fetchQuestionList(String access_token, Observer<ResponseBody> observer) {
		Observable<ResponseBody> o = getApi().getQuestionList(access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 提问
	 */
	@SuppressLint("CheckResult")
	public static Observable<ResponseBody> askQuestion(String access_token, String body, Observer<ResponseBody> observer) {
		// The question text travels as the content query parameter of a GET request with
		// action=question.
		Observable<ResponseBody> o = getApi().interaction("question", body, access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 投票
	 */
	public static Observable<ResponseBody> vote2(String vid, String option, String access_token, Observer<ResponseBody> observer) {
		// The action parameter is fixed to vote; vid and option come from the caller.
		Observable<ResponseBody> o = getApi().vote(vid, "vote", option, access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 签到
	 */
	public static Observable<ResponseBody> sign2(String access_token, String signId, Observer<ResponseBody> observer) {
		// The action parameter is fixed to sign, with signId passed through.
		Observable<ResponseBody> o = getApi().sign(access_token, "sign", signId);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 发花
	 */
	public static Observable<ResponseBody> sendFlower2(String access_token, Observer<ResponseBody> observer) {
		// The act parameter is fixed to send; only the token varies.
		Observable<ResponseBody> o = getApi().sendFlower("send", access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 拉取直播事件
	 */
	public static Observable<ResponseBody> fetchLiveEvent(String showTime, String access_token, int timeStamp, Observer<ResponseBody> observer) {
		// showTime is sent as the type parameter and timeStamp as st.
		Observable<ResponseBody> o = getApi().getLiveEvent(showTime, access_token, timeStamp);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 设置网络线路
	 */
	public static Observable<ResponseBody> setOperator2(String type, String name, String access_token, Observer<ResponseBody> observer) {
		// act is fixed to get, and name is sent as sourceName.
		Observable<ResponseBody> o = getApi().setOperator("get", type, name, access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 获取网络线路列表
	 */
	public static Observable<NetWorkEntity> fetchOperators(String pullUrl, String access_token, Observer<NetWorkEntity> observer) {
		// act=list and version=2 are fixed; the body is converted to NetWorkEntity, so the built
		// client needs a converter able to produce it.
		Observable<NetWorkEntity> o = getApi().getOperators("list", pullUrl, 2, access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * 直播初始化
	 */
	public static Observable<ResponseBody> initLive2(String access_token, Observer<ResponseBody> observer) {
		Observable<ResponseBody> o = getApi().initLive(access_token);
		o.b(Schedulers.a())
				.a(AndroidSchedulers.mainThread()).subscribe(observer);
		return o;
	}

	/**
	 * Retrofit 接口定义
	 */
	interface ZalrerexApi {
		@GET
		Observable<ResponseBody> getTokenWithAccessKey(@Url String url);

		@GET
		Observable<ResponseBody> getRxRequest(@Url String url);

		@GET
		Observable<ResponseBody> getRxRequest(@Url String url, @HeaderMap Map<String, String> headers);

		@GET
		Observable<Response<Void>> getRxRequestNoBody(@Url String url);

		@FormUrlEncoded
		@POST
		Observable<ResponseBody> postRxRequest(@Url String url, @FieldMap Map<String, String> params);

		@FormUrlEncoded
		@POST
		Observable<Response<Void>> postRequestNoBody(@Url String url, @FieldMap Map<String, String> params);

		@Headers({"Content-Type: application/json"})
		@POST
		Observable<Response<Void>> postRequestNoBody(@Url String url, @Body RequestBody body);

		@GET("/live/command.php")
		Observable<ResponseBody> getCommand(@Query("access_token") String accessToken, @Query("page") int page);

		@GET("/live/playback.php")
		Observable<ResponseBody> initPlayback(@Query("callback") String callback, @Query("access_token") String accessToken);

		@GET("/live/playback.php")
		Observable<ResponseBody> initPlayback(@Query("callback") String callback, @Query("access_token") String accessToken, @Query("vodLive") int vodLive);

		@GET("/live/questions.php")
		Observable<ResponseBody> getPlaybackQuestionList(@Query("callback") String callback, @Query("access_token") String accessToken, @Query("start_duration") int start_duration, @Query("end_duration") int end_duration);

		@GET("/live/questions.php")
		Observable<ResponseBody> getQuestionList(@Query("access_token") String accessToken);

		@GET("/live/init.php")
		Observable<ResponseBody> initLive(@Query("access_token") String accessToken);

		@GET("/live/sign.php")
		Observable<ResponseBody> sign(@Query("access_token") String accessToken, @Query("action") String action, @Query("signId") String signId);

		@GET("/live/interaction.php")
		Observable<ResponseBody> interaction(@Query("action") String action, @Query("content") String content, @Query("access_token") String accessToken);

		@GET("/live/vote.php")
		Observable<ResponseBody> vote(@Query("vid") String vid, @Query("action") String action, @Query("option") String option, @Query("access_token") String accessToken);

		@GET("/live/flower.php")
		Observable<ResponseBody> sendFlower(@Query("act") String opt, @Query("access_token") String accessToken);

		@GET("/live/liveEvent.php")
		Observable<ResponseBody> getLiveEvent(@Query("type") String type, @Query("access_token") String accessToken, @Query("st") int timeStamp);

		@GET("/live/network.php")
		Observable<NetWorkEntity> getOperators(@Query("act") String act, @Query("pullUrl") String url, @Query("version") int version, @Query("access_token") String accessToken);

		@GET("/live/network.php")
		Observable<ResponseBody> setOperator(@Query("act") String act, @Query("type") String type, @Query("sourceName") String sourceName, @Query("access_token") String accessToken);
	}

	public static void init(Context context) {
		// Only the first call stores a context and later calls are ignored; the application
		// context is kept so a short-lived Context is not held.
		if (appContext == null) {
			appContext = context.getApplicationContext();
		}
	}

	public static void setCredentials(String token, int appID) {
		ApiService.accessToken = token;
		ApiService.appId = appID;
		// The fields must be assigned before getApi runs, since it reads them to choose baseUrl
		// and pass the token; nulling api first makes getApi build a new client instead of
		// returning the old one.
		ApiService.api = null;
		ApiService.api = getApi();
	}

	public static void clearCredentials() {
		LogUtils.i("ApiServer", "取消代理");
		ApiService.accessToken = null;
		// -1 makes isAuthorized false, so the rebuilt client takes the unauthorized base address
		// and a null token.
		ApiService.appId = -1;
		ApiService.api = null;
		ApiService.api = getApi();
	}

	public static void dispose() {
		// Nulling the field after release lets the next getDisposables call create a fresh
		// container.
		if (disposables != null) {
			disposables.a();
			disposables = null;
		}
	}
	public static boolean isAuthorized() {
		// Needs both a non-empty token and a positive app id; for example token "abc" with appId 0
		// gives false.
		return !TextUtils.isEmpty(accessToken) && appId >0 ? true : false;
	}

	private static ZalrerexApi getApi() {
		// Double-checked creation under the class lock, so concurrent first calls build one
		// client.
		if (ApiService.api == null) {
			synchronized (ApiService.class) {
				if (ApiService.api == null) {
					// The base address is fixed by the authorization state at build time and is
					// not re-evaluated until api is reset.
					if (isAuthorized())
						baseUrl = "http://api.example";
					else
						baseUrl = "https://api.example";
					ApiService.api = RetrofitGenerator.build(appContext, baseUrl, accessToken, appId).create(ZalrerexApi.class);
				}
			}
		}
		return ApiService.api;
	}

	private static ZalrerexApi getRawApi() {
		if (ApiService.rawApi == null) {
			baseUrl = "https://api.example";
			// The credentials are always an empty token and -1, whatever setCredentials stored.
			ApiService.rawApi = RetrofitGenerator.build(appContext, baseUrl, "", -1).create(ZalrerexApi.class);
		}
		return ApiService.rawApi;
	}

	public static CompositeDisposable getDisposables() {
		if (disposables == null) {
			// Locks on CompositeDisposable.class, a different monitor from the one getApi uses.
			synchronized (CompositeDisposable.class) {
				if (disposables == null) {
					disposables = new CompositeDisposable();
				}
			}
		}
		return disposables;
	}

	/**
	 * 设置动态host
	 *
	 * @param hosts
	 */
	public static void setHostConfig(List<List<String>> hosts) {
		// A null list leaves whatever hosts RetrofitGenerator already holds.
		if (hosts != null) {
			RetrofitGenerator.setHosts(hosts);
		}
	}
}
