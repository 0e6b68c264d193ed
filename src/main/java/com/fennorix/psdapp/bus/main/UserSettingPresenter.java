/*
 * Checks the server for a newer app build and downloads it, driving a UserSettingView with the
 * results. launch posts device and session parameters to the main service. The reply first goes
 * through checkServiceChange, which compares its service addresses with those ResBox still holds,
 * and is then stored in ResBox. A changed address logs the user out; otherwise the version codes
 * are compared. downloadNewApp keeps its DownloadUtil in a field so that pauseDownloadAPP can
 * pause the same transfer later.
 */
package com.fennorix.psdapp.bus.main;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ABAppUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.busFront.downloadutil.DownloadUtil;
import com.fennorix.psdapp.entity.AppVersion;
import com.fennorix.psdapp.common.http.ResBox;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

public class UserSettingPresenter extends BasePresenter{
	/**
	 * Kept with its UserSettingView type so the update alert and progress calls can reach it; the
	 * base class also receives it.
	 */
	private UserSettingView view=null;
	private final static String TAG="UserSettingActivity";
	/**
	 * Stays null until downloadNewApp first runs, which is why pauseDownloadAPP checks it.
	 */
	private DownloadUtil mDownloadUtil;
	public UserSettingPresenter(Context context,UserSettingView view) {
		super(context,view);
		this.view=view;
	}

	

	/**
	 * 检测是否有更新
	 */
	public void launch() {
		RequestParams params=ResBox.createRequest();
		params.put("appId", Token.getAppId());
		params.put("versionCode", Token.getVersionCode());
		params.put("deviceId", Token.getDeviceId());
		params.put("osVersion", Token.getOs());
		params.put("devModel", Token.getDeviceModel());
		params.put("netType", Token.getNetType());
		params.put("token", Token.getTokenKey());
		params.put("userId", Token.getUserId());
		params.put("time", System.currentTimeMillis());
		ResBox.fload(context);
		BusinessClient.post(ResBox.accessMainService(),params, new FastHttpResponseHandler(){
			@Override
			public void onResponse(Response response){
				if(!response.isSucceed()){
					Log.i("CheckVersion", "检查新版本失败");
				}else{
					// The order matters: checkServiceChange must run before fillBox, because
					// fillBox stores this reply's values in ResBox and a comparison made
					// afterwards would always match.
					boolean isChanged = checkServiceChange(response);
					ResBox.fillBox(response, context);
					if(isChanged){
						// Returning here skips the version comparison, since the user has to log
						// in again anyway.
						Token.logout(context);
						return;
					}else{
						Map<String,Object> newVersion = response.getMap("newVersion");
						// Only an exact equals match with the server's versionCode counts as
						// current; any other value, higher or lower, leads to the update alert.
						if(Token.getVersionCode().equals(newVersion.get("versionCode"))){
							Toast.makeText(context, "已经是最新版本", Toast.LENGTH_LONG).show();
						}else{
						//判断版本号,弹出提示框,显示更新内容
							AppVersion newVersionObj=new AppVersion();
							newVersionObj.setAppName(Util.toString(newVersion.get("appName")));
							newVersionObj.setVersionCode(Util.toString(newVersion.get("versionCode")));
							newVersionObj.setVersionName(Util.toString(newVersion.get("versionName")));
							newVersionObj.setNoteTitle(Util.toString(newVersion.get("noteTitle")));
							newVersionObj.setNewFeature(Util.toString(newVersion.get("newFeature")));
							newVersionObj.setNewDowUrl(Util.toString(newVersion.get("newDowUrl")));
							newVersionObj.setIsMust(Util.toString(newVersion.get("isMust")));
							view.showUpdateAlert(newVersionObj);
						}
					}
					
					

				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
				super.onFailure(statusCode,headers,responseBody,error);
			}
		});
	}

	/**
	 * 比较是否有接口发生变化,来判断是否需要重新登录
	 */
	public boolean checkServiceChange(Response response){
		String businessUrl = response.getString("businessUrl");
		String appService = response.getString("appService");
		String fileService = response.getString("fileService");
		String videoService = response.getString("videoService");
		String xmppHost = response.getString("xmppHost");
		Integer xmppPort = response.getInteger("xmppPort");
		String xmppServiceName = response.getString("xmppServiceName");

		// True when any of the five service fields is empty or differs from the value ResBox
		// holds. For example, a reply that matches in everything but fileService still returns
		// true.
		return (Util.isEmpty(businessUrl)||!businessUrl.equals(ResBox.getBusinessUrl()))
		||(Util.isEmpty(appService)||!appService.equals(ResBox.getAppService()))
		||(Util.isEmpty(fileService)||!fileService.equals(ResBox.getFileService()))
		||(Util.isEmpty(videoService)||!videoService.equals(ResBox.getVideoService()))
		||(Util.isEmpty(xmppHost)||!xmppHost.equals(ResBox.getXmppHost()));

	}
	
	/**
	 * 连接远程服务器下载更新app
	 */
	public void downloadNewApp(AppVersion newVersion){
		ResBox.createRequest();
		String url = newVersion.getNewDowUrl();
		String reg = ".*";
		String[] extensionReg =new String[]{reg};
		// The APK goes to the external storage root plus "/local/eduPsd.apk"; downloadEnd rebuilds
		// the same path to install it, so the two must change together.
		final String saveFold = Environment.getExternalStorageDirectory().getAbsolutePath()+"/local";
		final String saveName = "eduPsd.apk";
		mDownloadUtil = new DownloadUtil(2, saveFold,saveName ,url, context);
		mDownloadUtil.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {

			@Override
			public void downloadStart(int fileSize) {
				// The second argument to showProgress tags the stage: 1 comes with the total size,
				// 2 with the amount downloaded so far, and 3 with a fixed 1 once finished.
				view.showProgress(fileSize, 1);
			}

			@Override
			public void downloadProgress(int downloadSize) {
				view.showProgress(downloadSize, 2);
				if(!ABAppUtil.isNetworkAvailable(context)){
					
				}
			}

			@Override
			public void downloadEnd() {
				view.showProgress(1, 3);
				// Installation starts only from downloadEnd, so it is handed the finished file.
				ABAppUtil.installApk(context, new File(saveFold+"/"+saveName));
			}
		});
		mDownloadUtil.start();
	}

	/**
	 * Does nothing when no download has been started yet.
	 */
	public void pauseDownloadAPP(){
		if(mDownloadUtil!=null){
			mDownloadUtil.pause();
		}
	}

}
