/*
 * Drives the spoken-homework screen. loadHomeworkQuestions fetches the question list for relId,
 * keeps the question IDs and then calls loadQuestionFragments, which parses the fragments through
 * the model and hands them to the view. uploadAudioFiles uploads the recorded audio, and once
 * every file succeeds it calls submitHomework, which posts answers built from the stored
 * questionIds and relId. A load must therefore finish before a submit. Most async callbacks check
 * getView() because the view may be detached by the time a response arrives.
 */
package com.fennorix.psdapp.student.homework.spokenhomework;

import android.content.Context;

import com.google.gson.Gson;
import com.fennorix.android.mvp.BasePresenterL;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.MultiFileInfo;
import com.fennorix.psdapp.common.http.MultiFileUpload;
import com.fennorix.psdapp.common.http.OKRequestParams;
import com.fennorix.psdapp.common.http.OkHttp3Utils;
import com.fennorix.psdapp.common.http.OkHttpDefaultHttpResponseHander;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.student.homework.bean.Question;

import java.util.ArrayList;
import java.util.List;

public class SpokenHomeWorkPresenter extends BasePresenterL<SpokenHomeWorkView> {

    /**
     * Filled in server order by loadHomeworkQuestions and read by submitHomework, where index i is
     * paired with uploaded file i.
     */
    private String[] questionIds;
    private Context context;
    /**
     * Created lazily on the first upload and then kept, so its file list and per-file status carry
     * over between upload attempts.
     */
    private MultiFileUpload fileUploader;
    private SpokenHomeWorkModel model;
    /**
     * Stored on load because the submit request must send the same relId.
     */
    private String relId;

    SpokenHomeWorkPresenter(Context context) {
        this.context = context;
        this.model = new SpokenHomeWorkModel();
    }

    /**
     * description： 加载口语作业相关信息
     */
    public void loadHomeworkQuestions(String relId) {
        this.relId = relId;
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        OkHttp3Utils.get(context, ResBox.getInstance().getHomeworkQuesListV3(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<Question> questions = response.getAsList("homeworkQuestionList", Question.class);
                // With no view or no questions, the method returns silently: no fragment request
                // is made and no failure is shown.
                if (getView() == null || Util.isEmpty(questions)) {
                    return;
                }
                questionIds = new String[questions.size()];
                for (int i = 0; i < questions.size(); i++) {
                    questionIds[i] = questions.get(i).getQuestionId();
                }
                Gson gson = new Gson();
                // The IDs are sent as one JSON array string in the "questionIdList" parameter.
                String questionIdList = gson.toJson(questionIds);
                loadQuestionFragments(questionIdList);
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (getView() != null) {
                    getView().showLoadFailure();
                }
            }
        });
    }

    /**
     * description：上传音频文件
     */
    public void uploadAudioFiles(List<String> audios) {
        getView().showLoadingDialog("正在上传语音");
        if (fileUploader == null) {
            fileUploader = new MultiFileUpload();
        }
        // The list is built from audios only when the uploader has none yet. Later calls ignore
        // the audios argument and reuse the stored entries, whose status resetFileStatus can
        // change.
        if (Util.isEmpty(fileUploader.getMultiFileList())) {
            List<MultiFileInfo> multiFileInfos = new ArrayList<>();
            for (String audioUrl : audios) {
                MultiFileInfo multiFileInfo = new MultiFileInfo();
                multiFileInfo.setFileUploadUrl(audioUrl);
                multiFileInfos.add(multiFileInfo);
            }
            fileUploader.setMultiFileList(multiFileInfos);
        }
        // The listener is replaced on every call, so only the most recent call's callbacks are
        // active.
        fileUploader.setmMultiFileUploadListener(new MultiFileUpload.MultiFileUpLoadListener() {
            @Override
            public void allFileUploadSuccess(List<MultiFileInfo> allFiles) {
                // Submitting is chained here, so answers are posted only after every file has an
                // upload ID.
                submitHomework(allFiles);
                if (getView() != null) {
                    getView().dismissProgress();
                    getView().dismissLoadingDialog();
                }
            }

            @Override
            public void singleFileUploadFail(List<MultiFileInfo> multiFileInfoList, String message) {
                //上传失败
                if (getView() != null) {
                    getView().showToast(message);
                    getView().dismissProgress();
                    getView().dismissLoadingDialog();
                }
            }

            @Override
            public void noCanUploadFile() {
                if (getView() != null) {
                    getView().showToast("没有要上传语音");
                    getView().dismissProgress();
                    getView().dismissLoadingDialog();
                }
            }
        });
        fileUploader.startUploadFiles();
    }

    /**
     * description： 加载口语作业题目
     */
    private void loadQuestionFragments(String questionIdList) {
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("questionIdList", questionIdList);
        OkHttp3Utils.get(context, ResBox.getInstance().getPkQuestionFragmentList(), params, new OkHttpDefaultHttpResponseHander() {

            @Override
            public void onRequestSuccess(HttpResponse response) {
                List<SpokenEntity> spokenEntities = model.parseSpokenEntities(response);
                if (getView() != null) {
                    getView().showSpokenEntities(spokenEntities);
                }
            }

            // super.onStart() is kept for the base handler's behaviour before the view shows its
            // loading state.
            @Override
            public void onStart() {
                super.onStart();
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                // The base failure handling runs first, then the view switches to its failure
                // state.
                super.onRequestFail(response);
                if (getView() != null) {
                    getView().showLoadFailure();
                }
            }
        });
    }

    /**
     * description：上传作业
     */
    private void submitHomework(List<MultiFileInfo> fileInfos) {
        // answerJson is "" when questionIds is null or its length differs from the number of
        // uploaded files. It is still sent as answerList.
        String answerJson = model.buildAnswerJson(fileInfos, questionIds);
        OKRequestParams params = ResBox.commonMapRequestParams();
        params.put("relId", relId);
        params.put("studentID", Token.getMainUserId());
        // imageUrls is sent empty; the answers travel in answerList as uploaded media IDs.
        params.put("imageUrls", "");
        params.put("answerList", answerJson);
        OkHttp3Utils.post(context, ResBox.getInstance().getSubmitHomeWork(), params, new OkHttpDefaultHttpResponseHander() {
            @Override
            public void onRequestSuccess(HttpResponse response) {
                long homeworkAnswerId = response.getLong("homeworkAnswerID");
                // The success UI, including dismissing the dialogs, runs only when a view is
                // attached and the returned ID passes StringUtil.isEmpty.
                if (getView() != null && !StringUtil.isEmpty(homeworkAnswerId)) {
                    getView().onSubmitSuccess(homeworkAnswerId);
                    getView().dismissProgress();
                    getView().dismissLoadingDialog();
                    getView().showToast("上传作业成功");
                }
            }

            @Override
            public void onStart() {
                if (getView() != null) {
                    getView().showLoadingDialog("正在上传作业");
                }
            }

            @Override
            public void onRequestFail(HttpResponse response) {
                if (getView() != null) {
                    // When isRequestFail() is true a fixed message is shown; otherwise the
                    // server's own message from getResMsg() is shown.
                    if (response.isRequestFail()) {
                        getView().showToast("上传作业失败");
                    } else {
                        getView().showToast(response.getResMsg());
                    }
                    getView().dismissProgress();
                    getView().dismissLoadingDialog();
                }
            }
        });
    }


    /**
     * Returns one URL per entity in list order, so index i lines up with question i when passed to
     * uploadAudioFiles.
     */
    public List<String> collectAudioUrls(List<SpokenEntity> spokenEntities) {
        List<String> audios = new ArrayList<>();
        for (SpokenEntity entity : spokenEntities) {
            audios.add(entity.getUserAudioUrl());
        }
        return audios;
    }

    public void resetFileStatus(int position) {
        // Does nothing before the first upload creates fileUploader. Otherwise position is checked
        // against the uploader's list size before that entry's status is set to 0.
        if (fileUploader != null && position < fileUploader.getMultiFileList().size()) {
            fileUploader.getMultiFileList().get(position).setCurrentFileStatus(0);
        }
    }
}
