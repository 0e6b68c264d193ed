/*
 * Runs a student's homework detail screen: it loads the assignment and any submitted answer,
 * uploads answer photos, submits them, and lets a grader record a correction level. Each request
 * method fills RequestParams with the session token from Token, posts to a ResBox endpoint through
 * BusinessClient or FileResourceClient, and an anonymous FastHttpResponseHandler then pushes
 * fields or toasts into HomeworkDetailOfStudentView. Upload and submit are linked only through the
 * view: each upload's returned path goes to addAnswerImage, and submit later reads the collected
 * keys back with getImageKeys. studentLoads is the only state kept between calls, and lodate1 uses
 * it to drop stale replies.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.android.util.ImageUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.FileResourceClient;
import com.fennorix.psdapp.common.http.ResBox;

import java.text.SimpleDateFormat;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class HomeworkDetailOfStudentPresenter extends BasePresenter {
	
	private HomeworkDetailOfStudentView view = null;
	/**
	 * Counts lodate1 calls, starting at 0, so the first call's reply carries number 1 and is
	 * accepted only while no later call has been made.
	 */
	private int studentLoads = 0;

	public HomeworkDetailOfStudentPresenter(Context context, HomeworkDetailOfStudentView v) {
		super(context, v);
		this.view = v;
	}
	
	public void sendImageFromUri(Uri imageUri){
		// Resolves the content Uri to a file path with ImageUtil, then continues in the String
		// overload, which does the upload.
		String path = ImageUtil.getImgPath(context, imageUri);
		this.sendImageFromUri(path);
	}
	
	/*批改  作业*/
	public void checkPaperHomewokAnsewer(final String homeworkAnswerID, String userID, String correctLevel){
		RequestParams params = new RequestParams();
		params.put("homeworkAnswerID",homeworkAnswerID);
		params.put("userID",userID);
		params.put("correctLevel",correctLevel);
		params.put("token", Token.getTokenJson());
		
		BusinessClient.post(ResBox.checkPaperHomewokAnsewer(), params, new FastHttpResponseHandler(this.view){
			@Override
			public void onResponse(Response response) {
				// A failed grading only shows a toast; neither branch reloads or changes the view.
				if (!response.isSucceed()) {
					view.showToastMessage("批改作业失败");
					return;
				}
				view.showToastMessage("批改作业成功");
				
			}
		});
	}

	public void sendImageFromUri(String path) {
		// Progress callbacks are forwarded to the view as they arrive, so the view can show upload
		// progress.
		FileResourceClient.uploadToAppService(context, new FastHttpResponseHandler(view) {
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					// A failure reported by the server also closes the screen, while a transport
					// failure in onFailure leaves it open.
					view.showToastMessage("消息发送失败." + response.getResMsg());
					view.finish();
					return;
				}

				// The reply's "path" becomes the image key that submit later sends, via the view's
				// collected list.
				String imageKey = response.getString("path");
				view.addAnswerImage(imageKey);
			}
			
			public void onProgress(int progress, int total) {
				view.onProgress(progress, total);
			}
			
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				error.printStackTrace();
				// Forces the progress display to its end, 100 of 100, so it finishes even though
				// the upload failed.
				view.onProgress(100, 100);
				view.showToastMessage("图片发送失败");
			}
			
		}, path);
	}
	
	
	/*获取作业详情*/
	
	public void lodate(String homewordID){
		RequestParams params = ResBox.createRequest();
		params.put("relId", homewordID);
		// Uses the main user's id, so this loads the logged-in student's own record; lodate1 takes
		// the student id as a parameter instead.
		params.put("userId", Token.getMainUserId());
		params.put("token", Token.getTokenJson());
		
		Log.d("aaaa", ResBox.searchHomeworkByID()+"?id="+homewordID+"&userId="+Token.getMainUserId());
		BusinessClient.post(ResBox.searchHomeworkByID(),params,new FastHttpResponseHandler(view){

			@Override
			public void onResponse(Response response) {
				if (!response.isSucceed()) {
					view.showToastMessage("找不到这个作业."+response.getResMsg());
					view.finish();
				} else {
					view.setHwTitle(response.getString("name"));
					view.setSubject("科目:"+response.getString("subjectname"));
					view.setDeadlineTime("截止时间:"+response.getString("deadlineTime"));
					String hwDesc = response.getString("homeworkDescribe");
					// The description arrives as HTML; Html.fromHtml followed by toString keeps
					// only the text without tags.
					view.setDescribe(Html.fromHtml(hwDesc).toString());
					String getType = response.getString("getType");
					// A getType of "0" lists homework images in homeworkList, each added in order;
					// "1" closes the screen; any other value shows no homework images but goes on
					// to the submission status.
					if("0".equals(getType)){
						Object[] imgArg = response.getArgs("homeworkList");
						for(Object imgPath:imgArg){
							view.addHomeWorkImage(String.valueOf(imgPath));
						}
					}else if("1".equals(getType)){
						view.showToastMessage("手机暂时不支持组织的作业");
						view.finish();
						return;
					}
					String volume = response.getString("isSubmit");//是否提交试卷
					final String correctLevel = response.getString("correctLevel");//是否批改
					// Any isSubmit other than "0", null included, counts as submitted. For
					// example, isSubmit "1" and correctLevel "2" give hwOverStatus(true, answers,
					// "2").
					if(!"0".equals(volume)){//已提交试卷
						Object[] ob = response.getArgs("answerList");
						view.hwOverStatus(true,ob,correctLevel);
					}else{
						// Unlike lodate1, the not-submitted branch passes an empty level instead
						// of correctLevel.
						view.hwOverStatus(false,null,"");
					}
				}
			}
			
		});
	}
	
	/**
	 * Loads the record of the student given by userId for the homework relId; unlike lodate, it
	 * sets no title, subject, deadline or description.
	 */
	public void lodate1(String userId,String relId){
		// Only the reply to the latest call reaches the view, so the answers of a student the
		// teacher has already moved past are not added to the one now shown.
		final int load = ++studentLoads;
		RequestParams params = ResBox.createRequest();
		params.put("userId",userId);
		params.put("relId",relId);
		params.put("token", Token.getTokenJson());
		
		BusinessClient.post(ResBox.loadStudentHomeworkInfoZ(),params,new FastHttpResponseHandler(view){
			@Override
			public void onResponse(Response response) {
				if (load != studentLoads) {
					return;
				}
				if (!response.isSucceed()) {
					view.showToastMessage("找不到这个作业."+response.getResMsg());
					view.finish();
				} else {
				
					String getType = response.getString("getType");
					if("0".equals(getType)){
						
						Object[] imgArg = response.getArgs("homeworkList");
						
						for(Object imgPath:imgArg){
							view.addHomeWorkImage(String.valueOf(imgPath));
						}
					}else if("1".equals(getType)){
						view.showToastMessage("手机暂时不支持组织的作业");
						view.finish();
						return;
					}
					final String correctLevel = response.getString("correctLevel");//是否批改
					String isSubmit = response.getString("isSubmit");//是否提交试卷
					
					
					if(!"0".equals(isSubmit)){//已提交试卷
						Object[] ob = response.getArgs("answerList");
						view.hwOverStatus(true,ob,correctLevel);
					}else{
						// Here the correction level is passed even when nothing was submitted.
						view.hwOverStatus(false,null,correctLevel);
					}
				}
			}
		});
	}
	
	
/*发送作业*/	
public  void submit(String homeworkId){
		
		// Reads the keys the view collected from addAnswerImage; if they are empty, no request is
		// sent and the view is told the submit failed.
		String upResPaths = view.getImageKeys();
		if(Util.isEmpty(upResPaths)){
			view.showToastMessage("请添加要上传的照片");
			view.submitOver(false);
			return;
		}
		RequestParams params = ResBox.createRequest();
		params.put("studentID", Token.getMainUserId());
		params.put("relId", homeworkId);
		params.put("token", Token.getTokenJson());
		// The keys string is sent unchanged as "images".
		params.put("images", upResPaths);
		BusinessClient.post(ResBox.uploadHomeworkAnswerImageUrl(), params, new FastHttpResponseHandler(view) {

			@Override
			public void onResponse(Response response) {
				if(response.isSucceed()){
					view.showToastMessage("作业已经提交");
					view.submitOver(true);
				}else{
					// A failed submit shows no toast; the view learns of it only through
					// submitOver(false).
					view.submitOver(false);
				}
				
			}
		});
	}

	
	
	
	/**
	 * Parses str as epoch milliseconds and formats it as "MM月dd HH:mm" in the default locale and
	 * time zone; null or non-numeric input makes the parse throw, and the empty string is
	 * returned.
	 */
	public String toDateTime(String str){
		String ret="";
		try {
			long l=Long.valueOf(str);
			SimpleDateFormat dateformat1 = new SimpleDateFormat("MM月dd HH:mm");
			ret = dateformat1.format(Long.valueOf(l));
		} catch (Exception e) {}
		return ret;
	}
	
	/**
	 * Splits comma-separated keys into one JSON object, so "a,b" gives
	 * {"imageUrls":[{"imageUrl":"a"},{"imageUrl":"b"}]}; a null input makes split throw, which is
	 * caught, so "{}" is returned.
	 */
	private String generateAnswerJson(String upResPaths){
		JSONObject json = new JSONObject();
		JSONArray args = new JSONArray();
		int i = 0;
		try {
			String[] argArr = upResPaths.split(",");
			for(; i < argArr.length; i++){
				JSONObject arg = new JSONObject();
				arg.put("imageUrl", argArr[i]);
				args.put(i, arg);
			}
			json.put("imageUrls", args);
			Log.e("!!!!!!!!!!!!====", ""+args);
		} catch (Exception e) {
		}
		return json.toString();
	}
}
