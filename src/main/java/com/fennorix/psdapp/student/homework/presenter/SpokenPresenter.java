/*
 * Drives the spoken-exercise screen. loadQuestions fetches the homework's question list for the
 * view's spoken ID, keeps the question IDs in questionIds and passes them as JSON to
 * loadSpokenQuestions. loadSpokenQuestions turns each returned item into a Spoken with two
 * colored, aligned renderings and an audio URL. uploadAudio uploads the recordings through a
 * MultiFileUpload kept between calls, and on full success calls submitAnswers, which pairs the
 * uploaded files with questionIds through the model. So submitAnswers relies on loadQuestions
 * having filled questionIds first, and resetFileStatus lets the view mark one file for another
 * upload after a failure.
 */
package com.fennorix.psdapp.student.homework.presenter;

import android.graphics.Color;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AlignmentSpan;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.MultiFileInfo;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.SpokenModel;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.Spoken;
import com.fennorix.psdapp.student.homework.bean.SpokenBusiness;
import com.fennorix.psdapp.student.homework.viewinterface.SpokenView;

import java.util.ArrayList;
import java.util.List;

/** 
 * 功能: 口语习题
 */
public class SpokenPresenter extends BasePresenter{
	private SpokenModel model;
	private SpokenView view;
	private MultiFileUpload uploader; // 多文件上传帮助类
	/**
	 * Filled by loadQuestions in the order the server lists the questions, then handed to the
	 * model in submitAnswers; it stays null until a non-empty question list has arrived.
	 */
	private String[] questionIds; // 口语习题的题目ID
	
	public SpokenPresenter(SpokenView view) {
		super(view);
		this.view = view;
		model = new SpokenModel();
	}
	
	public void loadQuestions() {
		RequestParams parmas = ResBox.commonRequestParams();
		parmas.put("relId", view.getSpokenId());
		ApiHttpClient.get(context, ResBox.getInstance().getHomeworkQuesListV3(), parmas, new HttpResponseHandler(baseView){
			@Override
			public void onRequestSuccess(HttpResponse resp) {
				// An empty or missing list only shows the empty state and leaves questionIds as it
				// was.
				List<Question> questions = resp.getAsList("homeworkQuestionList", Question.class);
				if(Util.isEmpty(questions))
					view.showEmptyState();
				else {
					questionIds = new String[questions.size()];
					for (int i = 0; i < questions.size(); i++) {
						questionIds[i] = questions.get(i).getQuestionId();
					}
					Gson gson = new Gson();
					// Gson writes the array as a JSON string array, so IDs q1 and q2 are sent as
					// ["q1","q2"] in questionIdList.
					loadSpokenQuestions(gson.toJson(questionIds));
				}
			}
			@Override
			public void onRequestFail(HttpResponse resp) {
				view.showLoadFailed();
			}
		});
	}
	
	/**
	 * 加载口语习题
	 * @param jsoninfo 题目ID列表的JSON
	 */
	public void loadSpokenQuestions(String jsoninfo){
		RequestParams params = ResBox.commonRequestParams();
		params.put("questionIdList", jsoninfo);
		ApiHttpClient.post(context, ResBox.getInstance().getPkQuestionFragmentList(), params, new  HttpResponseHandler() {
			@Override
			public void onRequestSuccess(HttpResponse resp) {
				
				//初始化渲染器
				ForegroundColorSpan  selectColor = new ForegroundColorSpan(Color.parseColor("#737825"));
				// The select color goes on the selected rendering of each item and the normal
				// color on the normal rendering.
				ForegroundColorSpan  normalColor = new ForegroundColorSpan(Color.parseColor("#e76e52"));
				List<SpokenBusiness> questionsZh=resp.getAsList("questionList", SpokenBusiness.class);
				if(Util.isEmpty(questionsZh)) {
					view.showEmptyState();
					return;
				}
				List<Spoken> spokens = new ArrayList<Spoken>();
				for (int i = 0; i < questionsZh.size(); i++) {
					Spoken spoken = new Spoken();
					spoken.setNetAudioUrl(ResBox.getInstance().getAudioUrl(questionsZh.get(i).getMediaId()));
					//设置对齐方式
					
					SpannableString spannableString2 = new SpannableString(Html.fromHtml(questionsZh.get(i).getContent()));
					// Alignment is read from the inline style in the raw HTML content, because
					// parsing with Html.fromHtml does not keep it as a span here.
					AlignmentSpan.Standard as = new AlignmentSpan.Standard(getAlignment(questionsZh.get(i).getContent()));
					// A second copy of the same parsed HTML is needed so that the normal and
					// selected renderings can carry different color spans.
					SpannableString spannableString3 = new SpannableString(Html.fromHtml(questionsZh.get(i).getContent()));
					AlignmentSpan.Standard as2 = new AlignmentSpan.Standard(getAlignment(questionsZh.get(i).getContent()));
					
					// Each span covers the whole text, from 0 to its length; with
					// SPAN_EXCLUSIVE_EXCLUSIVE, text later inserted at either end falls outside
					// the span.
					spannableString2.setSpan(normalColor, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString2.setSpan(as, 0, spannableString2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString3.setSpan(selectColor, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					spannableString3.setSpan(as2, 0, spannableString3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					

					spoken.setSpannableStringNormal(spannableString2);
					spoken.setSpannableStringSelect(spannableString3);
					
					spoken.setSpokenNameStr(questionsZh.get(i).getContent());
					// Positions are 1-based: the first item gets 1 and the third gets 3.
					spoken.setPosition((i+1));
					// Only the first item is flagged for audio; the others keep whatever Spoken
					// starts with.
					if (i==0) {
						spoken.setAudio(true);
					}
					spokens.add(spoken);
				}
				
				view.showSpokenList(spokens);
				view.showContent();
			}
			@Override
			public void onStart() {
				super.onStart();
				// The progress view set here is replaced by the content, empty or failed state
				// once the response arrives.
				view.showProgress();
			}
			
			@Override
			public void onRequestFail(HttpResponse resp) {
				super.onRequestFail(resp);
				view.showLoadFailed();
			}
		});
	}
	/**
	 * Checks the markers in a fixed order, so content holding both center and right styles is
	 * centered. Only the exact spelling without a space matches: "text-align: left" matches
	 * nothing and falls through to ALIGN_CENTER.
	 */
	public Layout.Alignment getAlignment(String content){
		if (content.indexOf("text-align:center")!=-1 ) {
			return Layout.Alignment.ALIGN_CENTER;
		} else if(content.indexOf("text-align:left")!=-1 ) {
			return Layout.Alignment.ALIGN_NORMAL;
		} else if(content.indexOf("text-align:right")!=-1 ) {
			 return Layout.Alignment.ALIGN_OPPOSITE;
		}
		return Layout.Alignment.ALIGN_CENTER;
	}
	/**
	 * 上传学生答案
	 */
	public void submitAnswers(List<MultiFileInfo> files) {
		RequestParams params = ResBox.commonRequestParams();
		params.put("relId", view.getSpokenId());
		params.put("studentID", Token.getMainUserId());
		params.put("imageUrls", "");
		// The model pairs the uploaded files with the question IDs stored by loadQuestions.
		params.put("answerList", model.buildSubmitJson(files, questionIds));
		ApiHttpClient.post(context, ResBox.getInstance().uploadHomeworkAnswerQuestionV3(), params, new HttpResponseHandler(baseView) {
			@Override
			public void onRequestSuccess(HttpResponse resp) {
				view.showErrorMessage(resp.getString("haID"));
				// Both loading indicators are closed on success as well as on failure, so the
				// screen is not left blocked either way.
				view.hideLoading();
				view.dismissLoadingDialog();
				view.showToast("上传作业成功");
			}

			@Override
			public void onStart() {
				view.showLoading("正在上传作业");
			}
			
			@Override
			public void onRequestFail(HttpResponse resp) {
				// A request that failed outright gets a generic message; a failure reported by the
				// server shows the server's own message.
				if (resp.isRequestFail())
					view.showToast("上传作业失败");
				else
					view.showToast(resp.getResMsg());
				view.hideLoading();
				view.dismissLoadingDialog();
			}

		});
	}
	/**
	 * 上传学生的录音
	 */
	public void uploadAudio() {
		// The loading indicator is shown before the file list is built; each listener callback
		// below closes it again.
		view.showLoading("正在上传语音");
		if(uploader==null) 
			uploader = new MultiFileUpload();
		
		// The file list is built from the view only once. On a later call the existing list, with
		// its statuses from the earlier attempt, is uploaded again, with each file's current path.
		if (Util.isEmpty(uploader.getMultiFileList())) {
			List<MultiFileInfo> infos = new ArrayList<MultiFileInfo>();
			// One MultiFileInfo per selected path, in the order the view returns them.
			for (String url : view.getSelectedIds()) {
				MultiFileInfo multiinfo = new MultiFileInfo();
				multiinfo.setFileUploadUrl(url);
				infos.add(multiinfo);
			}
			uploader.setMultiFileList(infos);
		} else {
			List<String> paths = view.getSelectedIds();
			// Paths are matched by index, so the view must return at least as many paths as the
			// stored list holds, or paths.get throws IndexOutOfBoundsException.
			for (int i = 0; i < uploader.getMultiFileList().size(); i++) {
				uploader.getMultiFileList().get(i).setFileUploadUrl(paths.get(i));
			}
		}
		uploader.startUploadFiles();
		uploader.setmMultiFileUploadListener(new MultiFileUpload.MultiFileUpLoadListener() {
			@Override
			public void singleFileUploadFail(List<MultiFileInfo> multiFileInfos, String message) {
				view.hideLoading();
				view.showToast("上传语音失败");
				view.dismissLoadingDialog();
			}
			
			@Override
			public void noCanUploadFile() {
				view.hideLoading();
				view.showToast("上传语音失败");
				view.dismissLoadingDialog();
			}
			
			@Override
			public void allFileUploadSuccess(List<MultiFileInfo> multifiles) {
				// Only after every file has uploaded are the answers submitted, with the uploaded
				// file list.
				submitAnswers(multifiles);
				view.hideLoading();
				view.dismissLoadingDialog();
			}
		});
	}
	
	/**
	 * 如果上传出错  重置文件状态
	 * @param position 索引
	 */
	public void resetFileStatus(int position) {
		// Does nothing before the first uploadAudio or for a position past the end; a negative
		// position would still throw. Otherwise the file's status is set to 0.
		if(uploader!=null&&position<uploader.getMultiFileList().size())
			uploader.getMultiFileList().get(position)
				.setCurrentFileStatus(0);
	}
}
