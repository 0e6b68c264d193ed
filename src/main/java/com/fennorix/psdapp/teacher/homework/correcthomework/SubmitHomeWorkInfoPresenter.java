/*
 * Fetches a question's correct answer and renders it as HTML for the view, loads one student's
 * homework answers with their image list, and posts grading results. Answer display runs from
 * showAnswer, which reuses a per-iTag cache or falls back to fetchQuestionAnswer. Both paths build
 * HTML through buildAnswerHtml, which branches into single-question or child-question markup, and
 * every answer string passes through formatAnswer. Each answer callback hands the iTag back to the
 * view so it can route the result to the right item. loadHomeworkAnswers, checkAnswerOver and
 * correctAnswer are independent requests that share only the view and the current user token.
 */
package com.fennorix.psdapp.teacher.homework.correcthomework;

import com.loopj.android.http.RequestParams;
import com.fennorix.android.mvp.BasePresenter;
import com.fennorix.android.util.StringUtil;
import com.fennorix.psdapp.cbusiness.bean.ImageUrl;
import com.fennorix.psdapp.common.http.ApiHttpClient;
import com.fennorix.psdapp.common.http.BusinessClient;
import com.fennorix.psdapp.common.http.FastHttpResponseHandler;
import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.common.http.HttpResponseHandler;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.http.Response;
import com.fennorix.psdapp.common.http.Token;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.Answer;
import com.fennorix.psdapp.student.homework.bean.ChildQuestion;
import com.fennorix.psdapp.student.homework.bean.QuestionData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cz.msebera.android.httpclient.Header;

public class SubmitHomeWorkInfoPresenter extends BasePresenter {

    /**
     * Position i is the letter for option id i, so ids 0 to 10 map to A to K; a larger id throws
     * ArrayIndexOutOfBoundsException, which formatAnswer catches before returning the raw answer.
     */
    public static final String[] OPTION_LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K" };

    /**
     * Indexed by the judge digit: 0 gives the "wrong" label and 1 gives the "right" label.
     */
    public static final String[] JUDGE_LABELS = { "错误", "正确"};

    /**
     * Receives every result, progress and error callback made by this presenter.
     */
    INewHomeWorkInfoView view;

    /**
     * Filled only when a fetch succeeds and never cleared here, so entries live as long as the
     * presenter.
     */
    private Map<Integer, QuestionData> questionCache = new HashMap<Integer, QuestionData>();

    /**
     * Question id of each entry in questionCache, keyed by the same iTag.
     */
    private Map<Integer, String> questionCacheIds = new HashMap<Integer, String>();

    public SubmitHomeWorkInfoPresenter(INewHomeWorkInfoView view) {
        super(view);
        this.view = view;
    }

    /**
     * fetch question's answer
     *
     * @param questionId
     */
    public void showAnswer(final String questionId, int iTag){
        // The cache is keyed by iTag, so an entry is only used when it was fetched for the same
        // questionId.
        QuestionData questionData = questionCache.get(iTag);
        // A cached entry is reused only if both the data and the stored id match. For example, if
        // iTag 3 holds data for "q1", then showAnswer("q2", 3) refetches and overwrites it. A null
        // questionId always refetches.
        if(questionData == null || questionId == null || !questionId.equals(questionCacheIds.get(iTag))){
            // if cache have no this question,fetch question's answer from internet
            fetchQuestionAnswer(questionId,iTag);
        }else{
            view.showSubmitTip(buildAnswerHtml(questionData), iTag);
        }
    }

    /**
     * build details of question's html
     */
    private String buildAnswerHtml(QuestionData questionData) {
        // Null data yields an empty string rather than null, so callers can append to the result
        // safely.
        String questionAnswer = "";
        if (questionData == null) {
            return questionAnswer;
        }

        // 子题 或 单题答案
        List<ChildQuestion> childQuestions = questionData.getChildQuestions();
        // Only questions without children get the analysis section and the answer pictures; child
        // questions show just their text and answers.
        if (childQuestions == null || childQuestions.size() < 1) {
            questionAnswer = buildSingleAnswerHtml(questionData);
            // 答案图片
            if (questionData.getAnswerPic() != null && !"".equals(questionData.getAnswerPic())) {
                // The answer picture field is a comma-separated list, and each entry becomes its
                // own image paragraph in order.
                String[] imgs = questionData.getAnswerPic().split(",");
                questionAnswer = questionAnswer + buildImagesHtml(imgs);
            }
        } else {
            // Non-null here, because buildChildQuestionsHtml returns null only for a null or empty
            // list, which this branch excludes.
            questionAnswer = buildChildQuestionsHtml(questionData.getChildQuestions());
        }
        return questionAnswer;
    }

    /**
     * build html of answer images
     *
     */
    private String buildImagesHtml(String[] imgs) {
        StringBuffer images=new StringBuffer("");
        for (int i = 0; i < imgs.length; i++) {
            // Each URL goes through appCompressResource with 200 before it is embedded.
            images.append("<p> <img src=\"" +  ResBox.getInstance().appCompressResource(imgs[i],200) + "\"></p>");
        }
        return images.toString();
    }
    /**
     * style question details
     *
     * @param questionData
     * @return
     */
    private String buildSingleAnswerHtml(QuestionData questionData)
    {
        String bodyHtml = "";
        // add answer
        bodyHtml = bodyHtml + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>";
        // How the answer is converted depends on the question's showTypeId; see formatAnswer.
        bodyHtml = bodyHtml +
                        formatAnswer(questionData.getAnswerContent(),questionData.getShowTypeId());
        // add answer analysis
        bodyHtml = bodyHtml + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>";
        // A null or empty analysis is replaced with fixed placeholder text, so the section header
        // never stands alone.
        if (questionData.getAnalytical() != null && !"".equals(questionData.getAnalytical())) {

            bodyHtml = bodyHtml + questionData.getAnalytical();

        } else {
            bodyHtml = bodyHtml + "暂无解析";
        }
        return bodyHtml;
    }

    /**
     * style question content and question answer of child questions
     *
     * @param childQuestionList
     * @return
     */
    private String buildChildQuestionsHtml(List<ChildQuestion> childQuestionList) {
        String html = null;
        // loop through all questions,display their content and answer
        if (childQuestionList != null && childQuestionList.size() >= 1) {
            html = "";
            for (int i = 0; i < childQuestionList.size(); i++) {
                // Images are removed and then the remaining tags are stripped, so only the plain
                // text of each child question is embedded. Each child is preceded by a blank
                // paragraph that acts as a separator.
                String childQuestionContent = childQuestionList.get(i).getContent();
                // delete images
                childQuestionContent = MyWebUtils.removeImages(childQuestionContent);
                // remove html tag
                childQuestionContent = MyWebUtils.removeHtmlTags(childQuestionContent);
                html = html + newline();

                html = html + childQuestionContent;
                html = html + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>";
                html = html + formatAnswer(childQuestionList.get(i).getAnswerContent(),
                        childQuestionList.get(i).getShowTypeId());
            }
            return html;
        } else {
            return null;
        }
    }

    /**
     * blank space
     *
     * @return
     */
    private String newline() {
        return "<p style=\"background-color:#FFFFFF;\" ></p>";
    }


    /**
     * format answer ids like 0,1,2 to A, B, C
     *
     * @param answer
     * @param showTypeId
     * @return
     */
    private String formatAnswer(String answer, String showTypeId) {
        // A null or empty answer becomes a fixed placeholder before any showTypeId check. This
        // also guarantees that the charAt(0) calls below have a character to read.
        if (null == answer || "".equals(answer)) {
            return "略";
        } else if ("1".equals(showTypeId)) {// 单选题 将id 转化为A B C D
            // Single choice is converted only when the answer is exactly one character. A letter
            // is returned unchanged, and "2" becomes "C". A non-digit such as "#" makes
            // Integer.valueOf throw, and the raw answer is returned.
            if (answer.length() != 1 ) {
                return answer;
            }
            try {
                char[] data = answer.toCharArray();
                if((data[0] >= 'A' &&  data[0] <= 'Z') || (data[0] >= 'a' &&  data[0] <= 'z')){
                    return data[0] + "";
                }else{
                    // There is no early return here; the converted letter reaches the final
                    // return.
                    answer =  OPTION_LETTERS[Integer.valueOf(data[0] + "")];
                }
            } catch (Exception e) {
                e.printStackTrace();
                return answer;
            }
        } else if ("2".equals(showTypeId)) {// 多选题

            // 将id 转化为A B C D , 并且用逗号隔开
            // 判断第一个字符是否是字母
            char firstDigit = answer.charAt(0);
            // Multiple choice already in letter form is kept as is. Otherwise "0,2" becomes "A,C",
            // and the trailing comma is removed afterwards. Any bad item makes the whole raw
            // answer come back.
            if ((firstDigit >= 'A' && firstDigit <= 'Z') || (firstDigit >= 'a' && firstDigit <= 'z')) {
                return answer;
            }
            try {
                String[] answerArray = answer.split(",");
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < answerArray.length; i++) {
                    stringBuffer.append(OPTION_LETTERS[Integer.valueOf(answerArray[i])] + ",");
                }
                // For an input such as ",", the split gives no items, so deleteCharAt(-1) throws;
                // the exception is caught and the raw answer is returned.
                answer = stringBuffer.deleteCharAt(stringBuffer.length() - 1).toString();
            } catch (Exception e) {
                e.printStackTrace();
                return answer;
            }

        } else if ("9".equals(showTypeId)) {// 判断题

            // Only the first character is read, so "1xyz" still becomes the "right" label. A first
            // character other than 0 or 1 returns the answer unchanged.
            char firstDigit = answer.charAt(0);
            // 将1和0 转化为 正确和错误
            if (firstDigit == '1' || firstDigit == '0') {
                try {

                    return JUDGE_LABELS[Integer.valueOf(firstDigit + "")];
                } catch (Exception e) {
                    e.printStackTrace();
                    return answer;
                }
            }
        }
        // Other show types, and converted single-choice answers, leave through this return.
        return answer;
    }

    /**
     * fetch question's answer from internet
     *
     * @param questionId
     */
    public void fetchQuestionAnswer(final String questionId, int iTag){
        RequestParams requestParams = new RequestParams();
        // The lookup sends only the question id, with no token.
        requestParams.put("questionId", questionId);
        BusinessClient.get(
                ResBox.getInstance().getQuesFragmentV3(),
                requestParams,
                new FastHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        super.onStart();
                        // Progress is tied to the iTag so the view can mark the specific item that
                        // is loading.
                        view.showProgress(iTag);
                    }

                    @Override
                    public void onResponse(Response response) {
                        if (response.isSucceed()) {
                            // convert response to object
                            QuestionData questionData = new QuestionData();
                            questionData.setAnalytical(response.getString("analytical"));
                            questionData.setAnswerContent(response.getString("answer"));
                            questionData.setShowTypeId(response.getString("showTypeId"));
                            // The data and its id are written together, keeping showAnswer's match
                            // check consistent with the cached content.
                            questionCache.put(iTag, questionData);
                            questionCacheIds.put(iTag, questionId);
                            // display question details
                            view.showSubmitTip(buildAnswerHtml(questionData), iTag);
                        } else {
                            // An unsuccessful response reports a fixed load-failure message
                            // through showScore for the same iTag.
                            view.showScore("加载题目答案失败", iTag);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // Transport failures pass the handler's own message to the view instead of
                        // a fixed text.
                        view.showScore(getMessage(),iTag);
                    }
                });
    }



    public void loadHomeworkAnswers(final String relId,final String userId) {
        // fetch homework's answer details from internet
        RequestParams requestParams = new RequestParams();
        requestParams.put("relId", relId);
        requestParams.put("userID", userId);
        // Unlike the answer lookup, this request carries the token JSON along with the relation
        // and user ids.
        requestParams.put("token", Token.getTokenJson());
        BusinessClient.post(ResBox.getInstance().queryQuesInfoForAnswerBase(), requestParams,
                new FastHttpResponseHandler(view) {
                    // Held by the handler and rebuilt from scratch on each successful response.
                    List<Answer> answerList = null;

                    @Override
                    public void onResponse(Response response) {

                        if (response.isSucceed()) {
                            answerList = new ArrayList<Answer>();
                            // Each list item becomes one Answer, with five string fields copied
                            // straight from the map.
                            for (Map<String, String> homeworkItem : response.getListData("homeworkQuestionList")) {
                                // convert json data to list of answers
                                Answer answer = new Answer();
                                answer.setQuestionId(homeworkItem.get("questionId"));
                                answer.setShowTypeId(homeworkItem.get("showTypeId"));
                                answer.setAid(homeworkItem.get("aid"));
                                answer.setCorrectResult(homeworkItem.get("correctResult"));
                                answer.setUserAnswerOption(homeworkItem.get("userAnswerOption"));
                                answerList.add(answer);
                            }
                            // parse image url
                            String imageUrs = response.getString("imageUrls");
                          // The result may be null when there are no image URLs; the view receives
                          // it as is.
                          List<ImageUrl> list= parseImageUrls(imageUrs);

                            view.showAnswers(answerList, list,userId);
                        } else {
                            view.showMessage("数据加载失败");
                            // On failure the view receives a message first and then error code 1.
                            view.showError(1);
                        }
                    }
                });
    }

    private List<ImageUrl> parseImageUrls(String imageUrls)
    {
        // deal with image
        List<ImageUrl> list = null;
        // A null or empty string gives null. "a.jpg,b.jpg" gives two entries at positions 0 and 1,
        // and "," gives an empty split, so null is returned again.
        if (!StringUtil.isEmpty(imageUrls)) {
            list = new ArrayList<ImageUrl>();
            String[] temp = imageUrls.split(",");
            for (int i = 0; i < temp.length; i++) {
                ImageUrl image = new ImageUrl();
                image.setUrl(temp[i]);
                image.setPosition(i);
                list.add(image);
            }
            if (list.size() > 0) {
                return list;
            }
        }
        return null;
    }


    /**
     * 查询之前的作业是否批改完成
     *
     * @param homeworkAnswerID
     * @param flag
     */
    public void checkAnswerOver(String homeworkAnswerID, final String flag) {
        // The request combines the common parameters with the homework answer id and the current
        // user id.
        final RequestParams requestParams = ResBox.commonRequestParams();
        requestParams.put("homeworkAnswerID", homeworkAnswerID);
        requestParams.put("userID", Token.getUserId());
        ApiHttpClient.post(context, ResBox
                .getInstance().checkHomeworkAnswerOver(), requestParams, new HttpResponseHandler() {
            @Override
            public void onRequestSuccess(HttpResponse response) {

            }
        });
    }

    /**
     * 批改作业
     */
    public void correctAnswer(String flag, final String qcResult, String homeworkId) {
        RequestParams requestParams = ResBox.commonRequestParams();
        // The flag argument is sent as the answer id of the answer being graded.
        requestParams.put("answerId", flag);
        requestParams.put("answerRight", qcResult);
        requestParams.put("userID", Token.getUserId());
        ApiHttpClient.post(context, ResBox.getInstance().correctHomeWork(),
                requestParams, new HttpResponseHandler() {
                    @Override
                    public void onRequestSuccess(HttpResponse response) {
                       // The submitted result is echoed in both callbacks so the view knows which
                       // grade succeeded or failed.
                       view.showResult(true, qcResult);
                    }

                    @Override
                    public void onRequestFail(HttpResponse response) {
                      view.showResult(false, qcResult);
                    }
                });

    }

}
