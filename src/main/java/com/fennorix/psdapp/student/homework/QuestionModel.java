/*
 * Holds one homework paper's questions, turns each into display HTML, restores and caches a
 * student's answers, and builds the JSON sent on submission. Questions come in as a list through
 * setQuestions and are also indexed into an ordered map by display position, either through
 * putQuestion or through indexQuestions. putQuestion first parses the left/right answer JSON into
 * options, while indexQuestions only renders. Answer state exists in three forms that the methods
 * convert between: option flags (selected or chosen index), UserAnswer beans, and for show type 12
 * a raw JSON string. syncUserAnswersFromOptions turns options into beans before saving or
 * submitting, and applyAnswer turns cached strings back into beans.
 */
package com.fennorix.psdapp.student.homework;

import android.content.Context;
import android.text.Html;

import com.google.gson.Gson;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.student.homework.bean.LContent;
import com.fennorix.psdapp.student.homework.bean.Options;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionAnswerCache;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.QuestionRight;
import com.fennorix.psdapp.student.homework.bean.SubmitQuestion;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 试卷类
 */

public class QuestionModel {
    /**
     * The full question list in paper order. Submission, completion checks, type checks and
     * answer-time totals all walk this list, not the map.
     */
    private List<Question> questions = new ArrayList<Question>();
    /**
     * Questions keyed by display position. LinkedHashMap keeps insertion order, and a repeated key
     * replaces the value in its old position. saveAnswers persists only what is in this map, so a
     * question must be put here for its answer to be cached.
     */
    private Map<Integer, Question> questionMap = new LinkedHashMap<Integer, Question>();
    private Context context;

    /**
     * Read by renderContent at render time, so it must be set before putQuestion or indexQuestions
     * for the answer section to appear.
     */
    private int viewMode = 0;// 0 作答模式，非 0 时附加答案与解析
    private String homeworkId;
    private String paperId;
    /**
     * Lookup key for cached answers when setQuestions runs. While it is empty, no cached answers
     * are loaded.
     */
    private String cacheKey;
    private String subjectId;
    private String homeworkPlatformId;
    /**
     * 为 true 时，非作答模式下也显示音/视频与选项表格
     */
    private boolean forceShow = false;

    /**
     * The context is used only to read the HTML media templates in renderContent.
     */
    public QuestionModel(Context context) {
        this.context = context;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    /**
     * Keeps the given list reference. When cacheKey is set, it restores each question's cached
     * answer and marks it responded, then recomputes flags for all questions. With an empty
     * cacheKey the loop skips every question, but updateRespondFlags still runs.
     */
    public void setQuestions(List<Question> questions) {
        this.questions = questions;
        if (questions != null) {
            for (int i = 0; i < questions.size(); i++) {
                if (StringUtil.isEmpty(cacheKey)) {
                    continue;
                }
                // cacheKey is passed in as the paperId argument, which loadCachedAnswer uses as
                // the cache lookup key.
                loadCachedAnswer(cacheKey, questions.get(i));
                updateRespondState(questions.get(i));
            }
            // For types 1, 2, 9 and 11 this recomputes the flag from options whenever options
            // exist, which can clear the flag updateRespondState just set. Without options, that
            // earlier flag stays.
            updateRespondFlags();
        }
    }

    /**
     * Marks a question responded only when it holds at least one user answer and its type is 1, 2,
     * 9 or 11. Other types, including 10, are left unchanged here.
     */
    private void updateRespondState(Question question) {
        List<UserAnswer> answers = question.getUserAnswerBeans();
        if (question != null && answers != null && answers.size() > 0) {
            String st = question.getShowTypeId();
            if ("1".equals(st) || "2".equals(st) || "9".equals(st) || "11".equals(st)) {
                question.setIsRespond(true);
            }
        }
    }

    /**
     * 缓存已作答的答案
     */
    public void saveAnswers(String cacheKey) {
        // First refreshes respond flags. Then, for each responded question in the map, it rebuilds
        // beans from options and stores a cache string: type 12 keeps its raw option JSON, and the
        // others get the Gson JSON of their beans. Unresponded questions keep any cache answer
        // they already had. Nothing is written when the list is null or empty, even if the map has
        // entries.
        if (questions != null && questions.size() > 0) {
            updateRespondFlags();
            for (Map.Entry<Integer, Question> entry : questionMap.entrySet()) {
                Question tmpQuestion = entry.getValue();
                if (tmpQuestion != null && tmpQuestion.isRespond()) {
                    syncUserAnswersFromOptions(tmpQuestion);
                    if ("12".equals(tmpQuestion.getShowTypeId())) {
                        tmpQuestion.setCacheAnswer(tmpQuestion.getUserAnswerOption());
                    } else {
                        Gson gson = new Gson();
                        String ansStr = gson.toJson(tmpQuestion.getUserAnswerBeans());
                        tmpQuestion.setCacheAnswer(ansStr);
                    }
                }
            }

            // Persists the map under the given key. setQuestions can find these answers later only
            // if cacheKey is set to the same key.
            SaveQuestionAnswer.saveAnswers(questionMap, cacheKey);
        }
    }

    /**
     * 读取缓存答案
     */
    public void loadCachedAnswer(String paperId, Question question) {

        // Looks up by key plus question id. A missing cache entry yields null, which applyAnswer
        // ignores, so existing answers stay untouched.
        if (question != null) {
            QuestionAnswerCache questionAnswerCache = SaveQuestionAnswer.findAnswer(paperId, question.getQuestionId());
            String answer = questionAnswerCache == null ? null : questionAnswerCache.getAnswer();
            applyAnswer(question, answer);
        }
    }

    public void applyAnswer(Question question, String answer) {
        if (question != null) {
            // Null or empty strings leave the question as it was.
            if (answer == null || "".equals(answer)) {
                return;
            }

            // showTypeId must be a decimal integer string, or Integer.valueOf throws
            // NumberFormatException. Types 10 and 11 both read id/ret pairs. Type 13 and any other
            // type ignore the answer.
            switch (Integer.valueOf(question.getShowTypeId())) {
                case 1:
                case 2:
                case 9:
                    parseSimpleAnswers(question, answer);
                    break;
                case 10:
                    parseIdRetAnswers(question, answer);
                    break;
                case 11:
                    parseIdRetAnswersAlt(question, answer);
                    break;
                case 12:
                    // Type 12 keeps the cached string verbatim. parseOptionAnswers decodes it
                    // later when syncing.
                    question.setUserAnswerOption(answer);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Expects a JSON array of objects with an "id" key. For example, [{"id":"0"},{"id":"2"}] gives
     * two beans with ids "0" and "2". Any parse failure, including a missing "id", is logged and
     * leaves the existing beans, because setUserAnswerBeans is reached only on success.
     */
    private void parseSimpleAnswers(Question question, String answerJson) {
        try {
            List<UserAnswer> answers = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(answerJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UserAnswer answer = new UserAnswer();
                answer.setId(jsonObject.getString("id"));
                answers.add(answer);
            }
            question.setUserAnswerBeans(answers);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Like parseSimpleAnswers, but each object also needs "ret". For example,
     * [{"id":"1","ret":"3"}] gives one bean with id "1" and ret "3". On failure the beans stay as
     * they were.
     */
    private void parseIdRetAnswers(Question question, String answerJson) {
        try {

            List<UserAnswer> answers = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(answerJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UserAnswer answer = new UserAnswer();
                answer.setId(jsonObject.getString("id"));
                answer.setRet(jsonObject.getString("ret"));
                answers.add(answer);
            }
            question.setUserAnswerBeans(answers);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same parsing as parseIdRetAnswers, used for type 11. Here ret holds the chosen index for the
     * option whose position is id, and buildOptions reads it back as an int.
     */
    private void parseIdRetAnswersAlt(Question question, String answerJson) {
        try {
            List<UserAnswer> answers = new ArrayList<>();
            JSONArray jsonArray = new JSONArray(answerJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                UserAnswer answer = new UserAnswer();
                answer.setId(jsonObject.getString("id"));
                answer.setRet(jsonObject.getString("ret"));
                answers.add(answer);
            }
            question.setUserAnswerBeans(answers);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     */
    public String buildSubmitJson() {
        // Walks the list in paper order and emits only types 1, 2, 9, 10, 11, 12 and 13. Other
        // types are left out of the payload; hasUnsupportedType lets a caller detect them
        // beforehand.
        if (questionMap == null) {
            return "";
        } else {
            List<SubmitQuestion> submitQuestions = new ArrayList<>();
            for (Question question : questions) {
                String st = question.getShowTypeId();
                if ("1".equals(st) || "2".equals(st) || "9".equals(st) || "10".equals(st) || "13".equals(st) || "11".equals(st) || "12".equals(st)) {
                    SubmitQuestion submitQuestion = new SubmitQuestion();
                    submitQuestion.setqId(question.getQuestionId());
                    // A non-positive time is sent as -1, so 0 becomes -1 while 42 stays 42.
                    if (question.getAnswerTime() <= 0) {
                        submitQuestion.setTime(-1L);
                    } else {
                        submitQuestion.setTime(question.getAnswerTime());
                    }
                    submitQuestion.setMainId(question.getMainQusId());
                    // Syncs before reading the beans so the payload reflects the current option
                    // state. Types 10 and 13 have no sync case and submit their beans as they are.
                    syncUserAnswersFromOptions(question);
                    submitQuestion.setUserAnswer(question.getUserAnswerBeans());
                    submitQuestions.add(submitQuestion);
                }
            }
            Gson gson = new Gson();

            // An empty result list serializes to "[]".
            return gson.toJson(submitQuestions);
        }
    }

    /**
     * 是否全部作答？
     */
    public boolean isAllAnswered() {
        // Returns false at the first supported question not flagged responded, and an empty list
        // gives true. Flags are read as stored, so updateRespondFlags has to run first for current
        // state.
        if (questionMap != null) {
            for (Question question : questions) {
                String st = question.getShowTypeId();
                if ("1".equals(st) || "2".equals(st) || "9".equals(st) || "10".equals(st) || "13".equals(st) || "11".equals(st) || "12".equals(st)) {
                    if (!question.isRespond()) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前试卷是否包含上述题型以外的题?
     */
    public boolean hasUnsupportedType() {
        // Returns true as soon as any question's type id is outside the seven submitted types,
        // which includes a null type id.
        if (questionMap != null) {
            for (Question question : questions) {
                String st = question.getShowTypeId();
                if (!"1".equals(st) && !"2".equals(st) && !"9".equals(st) && !"10".equals(st) && !"13".equals(st) && !"11".equals(st) && !"12".equals(st)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Sums every question's answer time, and a null or empty list gives 0. Non-positive times are
     * added as they are, whereas buildSubmitJson sends -1 for them.
     */
    public Long getTotalAnswerTime() {
        Long n = 0L;
        if (!Util.isEmpty(questions)) {
            for (Question question : questions) {
                n += question.getAnswerTime();
            }
        }
        return n;
    }

    public void putQuestion(int show, Question question) {
        // When prepareQuestion cannot parse the answer JSON it returns null, and that null is
        // stored under this position.
        questionMap.put(show, prepareQuestion(question));
    }

    /**
     * Renders each question and keys it by its own index, without any option parsing. Questions
     * with null or empty content are neither rendered nor mapped. renderContent appends to
     * content, so running this twice on the same questions appends the media, tables and answer
     * HTML twice.
     */
    public void indexQuestions() {
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                String content = questions.get(i).getContent();
                if (content == null || "".equals(content)) {
                    continue;
                }
                renderContent(questions.get(i));
                questionMap.put(questions.get(i).getIndex(), questions.get(i));
            }
        }

    }

    public Question getQuestion(int show) {
        return questionMap.get(show);
    }

    /**
     * jsonAnswer is expected as {"left":[{"c":..,"aw":..}],"right":[{"c":..}]}; left becomes the
     * options and right the second column. If either array is missing or malformed, it returns
     * null instead of the question. A question with an empty jsonAnswer skips option parsing but
     * is still rendered.
     */
    private Question prepareQuestion(Question result) {
        if (result != null) {
            String answer = result.getJsonAnswer();
            if (answer != null && answer.length() > 0) {
                answer = MyWebUtils.fixEscapedImagePaths(answer);
                result.setJsonAnswer(answer);
                List<QuestionLeft> lefts = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(answer);
                    JSONArray jsonArray = jsonObject.getJSONArray("left");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        QuestionLeft left = new QuestionLeft();
                        left.setC(jsonObject1.getString("c"));
                        left.setAw(jsonObject1.getString("aw"));
                        lefts.add(left);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                result.setLeft(lefts);
                List<QuestionRight> rights = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(answer);
                    JSONArray jsonArray = jsonObject.getJSONArray("right");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        QuestionRight right = new QuestionRight();
                        right.setC(jsonObject1.getString("c"));
                        rights.add(right);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                result.setRight(rights);

                // Options are built from whatever user answers the question carries at this
                // moment. Answers applied later are not reflected in the selection flags until the
                // options are rebuilt.
                buildOptions(result);

            }
            // C holds the content as LContent JSON, taken before placeholder replacement and
            // rendering. It therefore carries the raw text, passed only through fixImagePaths.
            LContent lContent = new LContent();
            lContent.setC(MyWebUtils.fixImagePaths(result.getContent()));
            Gson gson = new Gson();
            result.setC(gson.toJson(lContent));
            // 把形如 ：xxx(#______#)yyy 的换成通俗一些的：xxx(&nbsp;&nbsp;空1&nbsp;&nbsp;)yyy
            if (!"10".equals(result.getShowTypeId())) {
                // Type 10 keeps its (#______#) markers unchanged.
                replaceBlankPlaceholders(result);
            }
            renderContent(result);
        }
        return result;
    }

    /**
     * Numbers each blank in order. The "sh" suffix stops String.split from dropping a trailing
     * empty piece. For example, "a(#______#)b(#______#)" plus "sh" splits to ["a","b","sh"]; "a"
     * and "b" each get a numbered label (1 and 2) appended, and the final two characters are cut
     * off. Without the suffix, a marker at the very end would lose its label.
     */
    private void replaceBlankPlaceholders(final Question question) {
        if (question.getContent().contains("(#______#)")) {
            StringBuilder content = new StringBuilder("");
            String tmpContent = question.getContent() + "sh";
            String[] texts = tmpContent.split("\\(#______#\\)");
            for (int i = 0; i < texts.length - 1; i++) {
                content.append(texts[i] + "(&nbsp;&nbsp;<span style='color:#ccc;'>空" + (i + 1) + "</span>&nbsp;&nbsp;)");
            }
            content.append(texts[texts.length - 1]);
            question.setContent(content.substring(0, content.length() - 2));
        }
    }

    /**
     * 生成题目显示内容
     */
    private void renderContent(Question question) {
        String begin = "";
        // Media players and option tables are added only in answering mode or when forceShow is
        // set.
        if (viewMode == 0 || forceShow) {
            // getMediaType must be non-null here. Type "1" fills the audio template and "2" the
            // video template, and both take their URL from getAudioUrl with the media id. Any
            // other value adds nothing.
            if (question.getMediaType().equals("1")) {
                String preUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());
                begin = StringUtils.readFileAndReplace(context, "bhaudio.html", "[bhaudio]", preUrl);
            } else if (question.getMediaType().equals("2")) {
                String preUrl = ResBox.getInstance().getAudioUrl(question.getMediaId());
                begin = StringUtils.readFileAndReplace(context, "bhvedio.html", "[bhvedio]", preUrl);
            }
        }

        question.setContent(question.getContent() + begin);
        // For types 1 and 2 the table is added only when the first left option's raw text is
        // non-empty. Rows are labeled from OPTION_LABELS by position, so that array must be at
        // least as long as the left list.
        if (("1".equals(question.getShowTypeId()) || "2".equals(question.getShowTypeId())) && question != null && question.getLeft() != null && question.getLeft().size() > 0 && (viewMode == 0 || forceShow) && !"".equals(question.getLeft().get(0).getC().toString()) && !"".equals(Html.fromHtml(question.getLeft().get(0).getC()))) {
            StringBuilder table = new StringBuilder("");
            table.append("<table  class=\"handle\" cellspacing=\"0\" >");
            for (int i = 0; i < question.getLeft().size(); i++) {
                table.append(MyWebUtils.buildTableRow(Constant.OPTION_LABELS[i], MyWebUtils.fixImagePaths((question.getLeft().get(i).getC()))));
            }
            table.append("</table>");
            question.setContent(question.getContent() + table);
        }

        if ("12".equals(question.getShowTypeId()) && question.getLeft() != null
                && question.getLeft().size() > 0 && question.getRight() != null
                && question.getRight().size() > 0 && (viewMode == 0 || forceShow)) {
            StringBuilder table = new StringBuilder("");
            table.append("<table  cellpadding='0' cellspacing='0' style='table-layout:fixed;' width='100%'>");
            // The row count is the longer side, and the shorter side is padded with an empty
            // paragraph. For example, 3 left and 2 right entries give 3 rows, with "<p></p>" in
            // the third right cell.
            int count = Math.max(question.getLeft().size(), question.getRight().size());
            for (int i = 0; i < count; i++) {
                String left = i < question.getLeft().size() ? question.getLeft().get(i).getC() : "<p></p>";
                String right = i < question.getRight().size() ? question.getRight().get(i).getC() : "<p></p>";

                // Cell HTML goes in as it is. The fixImagePaths call at the end of this method
                // covers it.
                table.append("<tr><td width='50%'><div style='max-height:100px;overflow:auto;padding:5px'>" + left + "</div></td><td width='50%'> <div style='max-height:100px;overflow:auto;padding: 5px'>" + right + "</div></td></tr>");
            }
            table.append("</table>");
            question.setContent(question.getContent() + table);
        }


        // 非作答模式下附加答案与解析
        if (viewMode != 0) {
            // Appends a fixed inline image, then the answer passed through fixEscapedImagePaths.
            // The analysis heading and text are added only when the analytical text is non-empty.
            question.setContent((question.getContent() + "<p><img src = \""
                    + "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMQAAABJCAYAAABiiIltAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTM4IDc5LjE1OTgyNCwgMjAxNi8wOS8xNC0wMTowOTowMSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTcgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjc5QUJBRDE0MjFFMDExRTg4NzZBODM1NTQ1MTY2MzIyIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjc5QUJBRDE1MjFFMDExRTg4NzZBODM1NTQ1MTY2MzIyIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NzlBQkFEMTIyMUUwMTFFODg3NkE4MzU1NDUxNjYzMjIiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NzlBQkFEMTMyMUUwMTFFODg3NkE4MzU1NDUxNjYzMjIiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6Pfjo6AAAThUlEQVR42uxdCWwcVxn+1773fcc+4sROHCeOcyckIUChAYpKKVUqoAURoHCVO4ICSlNQgRASiAjUSgVFpZUKFaqSgKCFRm1DKFLp0uDYcY7NsY4T7+Fjfcd7cLHXz3//mTef5/CsZzezY6f0Wfk5s+/NvPf//v+6BkVZWxJQZppBoJ94H6SV1xB3IX0AeRe5nliLNJCQQRxEOoScQNoRSD9A2kJ6Riwipoi/RPo46RCyjeqe9flu7aWUm0XejHwbch3yPoZDlch/RaKIg0hPIh8nfcCS1FoSgLiVuAnZi/yfPMrUI08G4i7kne8Dgpohvoz8HSJZgAgjtSEvQ76MfArkqylCg0haEywz7QP/d9Kl+CLLSMeR7xFBn1pGKiVAKiT/75P/ry+RIniRb0Vg7tRISylBEltvIIOkW7H6mQ5k/VWUd5FjJE+JioBYjLyedDegNiKXJ/JB5Eok/yvIDyEfIHkUNpN/JuQ0aU8RN5H+FOdnB8+XTglIs1Il/xHI3yEtnUBsRuYQ0g3IOQGJVCPXcfkQ+ZJ6XkZAl0oZPxf3SEsnEMuRx5FbJCVlE7/9EXmP6kZFaQHEEeQn+QTKNF2D/Dny77n9KyJ7m2923SdM/F1D2g5pbQ7Stkj6U9KO3rbp8o7L3JG0vQbpGqQNkNZokEawSh2kNRDg+fJ3WkFZB2m10O5VkDYyHL2AJIt8X5zSUkqQJDExIIUqSKuJ9kpKyiZ++wLy76gUFaUFEIeRXxUSKNN0LfIfkX/M7V8F2TsSdnxGTPxdQdoJae0F0p5M+lPSjt+5axa9U7anN216KJF24rooFkmjJP00rUeQmddOPZmG8l2q+xUlCYg/IL+faIBM00eQ/4tA/Cq3/1lko5S8J4cK+Fogf5W0v+MDOBFOW6RtkbTnpF0Xv/cTMh86pMOfSqcdaTv67ipJy0LpmIB0LiDdgZQce8wWfvuvlvpVVEoiEP9FfifRIJmmTyEvfZnz4Au7keJKmPej4rsLSLshrf9lm24C5KSkPf/3jr/l2ny48LgbUmYO0vaztFOmSuMuSZlsSdpONaRVkLROgjSKVeogrYMITxa/0wrKOkirhXavhrSR4egFJFnke+OUllKCJImJASlUQVpNtFdSUjbx2xeRf0elqCgtgDiM/KqQQJmma5D/iPxjbv8qyN6RsOMzYuLvCtJOSGsvkPZk0p+SdvzOXbPonbI9vWnTQ0TbiZZJUhF9JK1HkJnXTj2ZhvJdqvsVJQmIPyC/n2iATNNHkP+LQPwqt/9ZZKOUvCeHCvhaIH+VtL/jAzgRTlukbZG056RdF7/3EzIfOqTDn0qnHWk7+u4qSctC6ZiAdC4g3YGUHHvMFn77r5b6VVRKIhD/RX4n0SCZpk8hL32Z8+ALu5HiSpj3o+K7C0i7Ia3/ZZtuAuSkpD3/9469VbTJh95vKKP9SNvP0k6ZKo27JGWyJWk71ZBWQdI6CdIoVqmDtA4iPFn8TisoB/7VH7wAoQIq4q9/RP5Oom+w0dj3+y+S/wnk14J9w3vzL8fvbwAWjCXL8goQwGAr2n3Lfpjr59oWWkfrQOsLJABMbz8DiCJoAZejKLBrCDBMjNnW7LTB5QYDMI7o/rpGWBJQML1AnAD4gNB2BXbwSSG/nsJurpUDamZES0w/k2ZopYwQxcxBMSNqpxRQghT4/UI2Q0wWYQigJnlKM2AfUue+PEem6dABIQ2ZBov7BAe1DNN9yjP89TY+AdWnZQzY5kzk2S0QBVgw5y1tbZQi2MYCbCRM2BUAGOAN6AAAbr/w54a+AXvhUgHCQbgTkGfPE9DAZwCGZwGcMYAkhAfRCNgRbOIIP7sAZBCGNwJaY1GAAIV440IRogBEeLL8CrABGARACOOZolCUYoIAEJ4ALwByQpUBIAADokwkBGwAcghxUykwBQHQKwA9ABKAhADEAOQzJCoQeBgHEWIBdmCsAZsKyIiH/AwA+MkSAyAUBIjw0F1OvPwozayvBUFQEVmc+WBzufMhG2yIei2VsIhhK2IQwmLAJYzBhEy5gYjJewMhkvICJyXgBE5NxDiZm4wX/+BjvYGI23sHETPwPA7PxjvGPj/EOJubiHUzMxv8wMBvvGP/45OxgYi7eMf7xyfnQiRMvpgDiOuRDpGsQGexVEJklDUPW8iVgW1oJxoJCMNjtHPMTExAbGYJw13UYbbmGMeSfGhyEUH09hOvqgCcSofFkj8eR4vFY8vSIGGhqCtBnIGOuz5PkeAIp6QKwIwBReY4EiTyLJ30JAodGxI7AwZdgoL6O/fPrsbEYkqd+gIz5vPSvyqGBst6P7AD2KtTRe8D+ics43KO4qFBVzsEexcYDASJJzzOXLwPPq6/CME2kXD6CXOFrUTUzLdD/p6fhTEqqC/TbGD3+QXgzMmCQAOEnQEhCnMDht+dD4OTJ5MDw4e/6VaqHkR1AvII8cy8CGDPzQavXw5kfT4/Lh9NDsyjDD3tcLnCvXImpWbO4iX23dRvs1tNZO9LY5pFygIAIkJcD82bPBjeNirltbdDf0AC2cBgct25BvLOT7ZjCQhgglw9cugTX8DCEemi8/vx8SJs1C+ZVVsJy0qCrtxd6JBuK2vEQAVFOAGEhZzAV15vA6/GAa/ZsWE4GOZsG/JnT6QRHZSW4V60C98qV7LP1xImkDRP8t7ED8cTniEg4NTYGWaTQGfX18M8dO8DwxBMw5PGwbw/sdEJ++Dco4RAEvV6wUB0Na7VgILuPnDsMICmPJ75H08ACerQp0LuA69GZ2yqERwh8lqQPU3vn+fOQOjjIEuqx2aBj/3648emnwUCmkycsKYlP/Ts6+YSmrV8P0+l+EZKygz4b+0N58G94hE/c9J07wUAmFOjp4d/oaayV7lUbsStwE8AZAkRaGov+VKYXuKgbBPQbSK6xVpwDE+OR6li5Eob5Atxv3UreDw0lbUjyILFhwwV0QgoWlI9/AjwEgkHoOXw4qU+dxgnSFi1i2+nduDJ9sV0Aa1glDhCKAoTXq6TV1YEDaWUagM8HgwixpJ1aBNVYKcnBtXw5AyzI3zGboyNZI4YCds4EC+HcuRPO5uby7zREIuDcv59/A6GATZQ6oXFdjdvto7s7JUCQeXSzsVHnCjBbLPgbx0Se8fGM6sM5YwaQGlz0JfRms5DCb2IcUp8PBcEAYwrchvhYxPsPIchwMADEAlgZrVmuJgGAexYR7iegvDz+DbTx8ehH+B8cxKHV6SrXIGxPiTaO6iRZaTQvBby0m+GOhJb42TN2mYat3JgEC2JiVh9PfAKIqXpIhHBux9q9fj1YFy+GgRdfxMmG6mBoIxMP9ObksK9+zx4o/slPYKipiSd/Zyf0okXcSp9gwkSsEIlAAPdr0Wi4LxUgECq0trZWa1wutcqjQgGsYpw4QCjKEOKNhH5xG/Xt7Xzy0vQ6HaTPmwe9TU2i3xl795StGloEpY7FiedQIN/MzAS6/wp5bB67jTSsfFSIDfXwJyTcliAayVJeadJHDdxusHSK1RzXAAe1RGoqK/WB2Un5k5uXiq0f3fW2vcPhCeB/znBc0JibCwvKyiCX3hsEr1oVnLz0oj8G//5JTOqyMrChwwh6PHAWJxH5+PEaWbDg0LiC7AASQNiVAISU/m1yORQfOsQk63AySRvCskmZNilKrChdqq7k59uqKiqMPp8v1NfXF5sIhaL0HiMSWa8zm80zc3JyCoqKiuLU7aNAHK6uhg/QVli/ns9C7cGDTMK07GxIJp3UzcwVWgU7+krGRXZpklEEkTQx05Ff5ZEHtA8MwOKzZ8GREF7Sp+k6C0pcqTBEUGxNhas8gWB8Xl5egaWjA4bb2+OBYJBc8HxhzsrKyq+traWUdxBgpwAI0uqJm7Hyn/8EU1ERuWqYV7Ma0hbKQOdkBB+Bb3MKm4o9KG4aAiAHZEGGkk7b8aoqV1dXV1w/Pg7tIyMQ7ukB/8WLcDsQ6IgEg31WqzUUm5YWK1jw5+q+Xp/QF7U5oXzVKgi2tsJIdzfDnS4XFH3ykzDQ2AhjwSDEgkEgmw5GSBmvuk/auJJxUVxOEUQiv8r0E20XYZLB2rVJx3VIfjvefptXI+YNG8CBQN7c0pKkx+n55JHmZoi3tTEXO3btAktpKTDdhXyjQJqBDAORZRkMH/4AiKGBO3v2QPTmTRgkNRpqaYHB5maIVlSwc0BWuBhguz85MjJy/xQUQqSW4Gvu8UCEYjBeTcMJcGRoSLj8uobVvgsWQKi3l9+qIMvKCfZRL18OxYWFrM94WxsLTvr27eoKllMuaveSzbYA09VoT3c3XEcVufnVV6H/hRf4Z2uIWZqamiaP0WgX3CYQU6ZAWRrgwU7rdVYrWGpqIOr3Q+6774Kruhocc+dCoLERPI8/fofsSMEU6dpqv98POqK2SKkp0HfyJASCQbCSYN6/bx/4jx7lt6AokmPBApblYjdQWxAYXO4AUfwPLop8/szFi5B28iQMnTjBvqs3m0GPxbVLlrBXMQsEg0EG5DiBWL+e+dx6On2VsmWLn4Jwg1ASmUuy0kECUhxWm3cBQZkexwd9+/ZJ19IkVJSV8fU8zeEATyoUt8ImSsRmY2mFLmIMNGLE8n5/JmXAGR0dJZw5u24wkPz/MulX6rYXb0+XWyV9XAktEjnprbc+fAI0NVGOkxN4jeiUkwOjt29DhFINTyAA+SRGHA5M405gxnQdEN4cvf56EsAHBsIm9vv8IPj/pXEDwAxMryElNA44nV1wcfw4+fA9CEu+AJnt7TwhOpbosCPjYsVyYkosUqnuvH4dFr/1FsRpmuPj4CPX3OuFyJUrTFOWkwN6h4PXD9EoOcEAjJK66Hr+eX54zgsXYHF8SbuTl6yJREZ8QDPRKrAmQEQEP+eenedfUhtKCmvXgi0rC3JXrgQPnlevWZN0rIsdOySmeZTUnV72ojdAOWBJO6UVwT4HDgADEk3lNhrpJGnHcbIB8sIfdH/PAkJL+lEmnKtWga20FHJXrwb3okXg+uxnOW+eo4Yv7CdAl10AARcuJC3AdOO7+CKv8X2rVrEgkPnJT4bsYT5BkOo/fx4K9u9n7UhDadq+nTw/YCKb6MymTXXtf/nLD0CvBscvPVDs/6DVNZlaVY24AyTmovhFyueZ5xf9g+didWfhwoW2vXv3fojevU7efELLKnMatVGLdQsIQDSJ308gf5+UcUGmYvWyMthLMuNfLoevbN8+fqibW0GBBpXzDxKwoI2qK/rsDCP1qEQ8ypoDhEUCwlZXB05SJyA5yCavcVYs2qNsDXg8cJitglKzxYL/x0U+A1SMHj2fnZkJfWTMDdGot+/ll18sfOLXvz4HrCiOngh6te6AjnN1JZIAIKzCBoh2AqHiQZvw3buQigmVRHvEunFQdussy+Ik1GCf+XPm6Pr9/hhROrpYLKYjMp40Go3mWbNmGYgfDKtXRsGhQ3yyKo4cofsMKJVLV6i/Hxz9/eAYHJxATDBCCm/SaXXl5Ki2u0KxmI7MqttgM5mqsrKyUqTUoZ7iYg22gVNYEd0UCPoVxQeYnkR1x4GRy/3KF4t9Ye3aD1+nvkJAaFA6rSDswZSMh713H5ilNqHPp5ZNjIv+QZk823iqvV0riBkuEglrsI/ZbK4sLi62ouQACPJr1dChQ9BAJFWRF7MAiFKy6aKaCYh6WMZPIX8QBCuirTZuNFBK2olpkTUhIiE3j7Bljk9VVRXs3LnzzxjVHRseLiIQwGc00awAQouT0uMEoF8IAHSr/Axg2lEh9hKROEhs3bo19/r163/AlG70rbeKAoTzGcGlWQKEno3IoyAeJuFF1paUADHVDomwl7BE2dnZHpPJ5EQJARDlTzzxBGhxkipx9y2YPVuhu8ezAAgtihPccQKQLQQAulV+BjBtqRDPEpE4QGzZsiXv6tWr30N0gren6eWXDXSSdiJaZE2IRMhN4Y0WBrok76EL4msA0foKsZWIxEHiq1/9al5HR8d3GdYZ371rVzVAuF4T3BIg9CRDbgXxKAmv0Tavutq0avVqFzpJ1/Dz/ClAJJJclBxvC9XT0wO7du3649mzZ1d0dnYWEwjgF/BoRgDBz3g0gwDqZxk/h/xBEFgRbbZxo4GuPExgmpbojV+LpUSapp1Op3m6FCbvRV++ACwows49e1gEYCAJ4F6+nPvdi6JUENJiWfl7TI+jO++sWbMCJSUlloKCAgvKaGRkJHjmzJlBDPduuN3D/IMUnCoRCcXIL1S2dQDIEE8DIZc/UzxLxOMAwNAEIEAA0P6/ADD4YnsFqd3XAAAAAElFTkSuQmCC")
                    + "\" width = '100px'></img></p>" + MyWebUtils.fixEscapedImagePaths(question.getAnswer())
                    + (Util.isEmpty(question.getAnalytical()) ? ""
                    : "<p style=\"color:black;\" > 答案解析:</p>" + MyWebUtils.fixEscapedImagePaths(question.getAnalytical())));
        }
        // Runs last so every appended piece, templates and tables included, goes through
        // fixImagePaths.
        question.setContent(MyWebUtils.fixImagePaths(question.getContent()));
    }

    /**
     * Builds one Options per left entry. Types 1 and 2 take letters from OPTION_LABELS, type 9
     * takes JUDGE_LABELS, type 11 gets only the left content, and other types get a bare Options.
     * Answer bean ids are matched to zero-based option positions written as strings.
     */
    private void buildOptions(Question result) {
        if (result != null) {
            if (result.getLeft() != null) {
                List<Options> options = new ArrayList<>();
                List<UserAnswer> answers = result.getUserAnswerBeans();
                for (int i = 0; i < result.getLeft().size(); i++) {
                    final String st = result.getShowTypeId();
                    Options option = new Options();
                    if ("1".equals(st) || "2".equals(st)) {
                        // OPTION_LABELS is indexed by option position, so it must cover every left
                        // entry; the same holds for JUDGE_LABELS with type 9.
                        option.setText(Constant.OPTION_LABELS[i]);
                        option.setLeft(result.getLeft().get(i));
                    } else if ("9".equals(st)) {
                        option.setText(Constant.JUDGE_LABELS[i]);
                        option.setLeft(result.getLeft().get(i));
                    } else if ("11".equals(st)) {
                        option.setLeft(result.getLeft().get(i));
                    }

                    if (answers != null && answers.size() > 0) {
                        for (int j = 0; j < answers.size(); j++) {

                            // A bean with id "2" refers to the third option.
                            if (("" + i).equals(answers.get(j).getId())) {
                                if ("11".equals(st)) {
                                    // For type 11, ret is the chosen index: "3" gives index 3,
                                    // while "-5" or an empty ret gives -1. A non-numeric ret is
                                    // swallowed and setIndex is not called.
                                    if (!StringUtil.isEmpty(answers.get(j).getRet())) {
                                        try {
                                            int idx = Integer.parseInt(answers.get(j).getRet());
                                            if (idx >= 0) {
                                                option.setIndex(idx);
                                            } else {
                                                option.setIndex(-1);
                                            }
                                        } catch (Exception e) {

                                        }
                                    } else {
                                        option.setIndex(-1);
                                    }

                                    // The cor value is copied when present; otherwise it is set to
                                    // the empty string.
                                    if (!StringUtil.isEmpty(answers.get(j).getCor())) {
                                        option.setCor(answers.get(j).getCor());
                                    } else {
                                        option.setCor("");
                                    }
                                } else {
                                    // For every type except 11, a matching bean marks the option
                                    // selected.
                                    option.setIselect(true);
                                }
                            }
                        }
                    }
                    options.add(option);
                }
                result.setOptionsList(options);
            }
        }
    }

    /**
     * 同步
     */
    public void syncUserAnswersFromOptions(Question question) {
        if (question != null) {
            // Requires a numeric showTypeId, as applyAnswer does. Types 10 and 13 have no case
            // here, so their beans are left unchanged.
            switch (Integer.valueOf(question.getShowTypeId())) {
                case 1:
                case 2:
                case 9:
                    selectOptionsToAnswers(question);
                    break;
                case 11:
                    indexOptionsToAnswers(question);
                    break;
                case 12:
                    parseOptionAnswers(question);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Rebuilds the beans from selection flags, using position strings as ids. Selections at
     * positions 0 and 2 give ids "0" and "2". A null options list leaves the existing beans.
     */
    private void selectOptionsToAnswers(Question question) {
        List<Options> options = question.getOptionsList();
        if (options != null) {
            List<UserAnswer> answers = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).iselect()) {
                    UserAnswer answer = new UserAnswer();
                    answer.setId("" + i);
                    answers.add(answer);
                }
            }
            question.setUserAnswerBeans(answers);
        }
    }

    /**
     * Each option with a non-negative index becomes a bean with id = position and ret = index;
     * option 1 with index 3 gives ("1","3"). This is the inverse of the type 11 branch in
     * buildOptions.
     */
    private void indexOptionsToAnswers(Question question) {
        List<Options> options = question.getOptionsList();
        if (options != null) {
            List<UserAnswer> answers = new ArrayList<>();
            for (int i = 0; i < options.size(); i++) {
                if (options.get(i).getIndex() >= 0) {
                    UserAnswer answer = new UserAnswer();
                    answer.setId("" + i);
                    answer.setRet("" + options.get(i).getIndex());
                    answers.add(answer);
                }
            }
            question.setUserAnswerBeans(answers);
        }
    }


    /**
     * Type 12 stores its answer as a raw JSON array with keys "id" and "result", and result goes
     * into ret. On a JSON error, the beans parsed before the error still replace the existing
     * ones. A null or empty option string leaves the beans unchanged.
     */
    private void parseOptionAnswers(Question question) {
        String option = question.getUserAnswerOption();
        if (option != null && option.length() > 0) {
            List<UserAnswer> answers = new ArrayList<>();
            try {

                JSONArray jsonArray = new JSONArray(option);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    UserAnswer answer = new UserAnswer();
                    answer.setId(jsonObject.getString("id"));
                    answer.setRet(jsonObject.getString("result"));
                    answers.add(answer);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            question.setUserAnswerBeans(answers);
        }
    }

    /**
     * 标记是否已作答
     */
    public void updateRespondFlags() {

        // For types 1, 2, 9, 10 and 11, the flag is reset to false only when options or beans
        // exist. Otherwise it keeps its previous value.
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                Question question = questions.get(i);

                List<Options> options = question.getOptionsList();
                switch (Integer.valueOf(question.getShowTypeId())) {

                    case 1:
                    case 2:
                    case 9:
                        if (options != null && options.size() > 0) {
                            question.setIsRespond(false);
                            for (int j = 0; j < options.size(); j++) {
                                if (options.get(j).iselect()) {
                                    question.setIsRespond(true);
                                    break;
                                }
                            }
                        }
                        break;
                    case 10:
                        // Type 10 counts as responded when any bean has a non-empty ret.
                        List<UserAnswer> userAnswers = question.getUserAnswerBeans();
                        if (userAnswers != null && userAnswers.size() > 0) {
                            question.setIsRespond(false);
                            for (int j = 0; j < userAnswers.size(); j++) {
                                if (userAnswers.get(j).getRet() != null && userAnswers.get(j).getRet().length() > 0) {
                                    question.setIsRespond(true);
                                    break;
                                }
                            }
                        }

                        break;
                    case 11:
                        if (options != null && options.size() > 0) {
                            question.setIsRespond(false);
                            for (int j = 0; j < options.size(); j++) {
                                if (options.get(j).getIndex() >= 0) {
                                    question.setIsRespond(true);
                                    break;
                                }
                            }
                        }
                        break;
                    default:
                        // The default branch, which covers types 12 and 13, uses the raw option
                        // string. It counts as responded only when that string is longer than 2
                        // characters, so "[]" counts as unanswered while "[{...}]" counts as
                        // answered.
                        question.setIsRespond(false);
                        if (!StringUtil.isEmpty(question.getUserAnswerOption()) && question.getUserAnswerOption().length() > 2) {
                            question.setIsRespond(true);
                        }
                        break;
                }
            }
        }
    }


    public void setViewMode(int viewMode) {
        // Takes effect only on later renders. Content that is already rendered is not updated.
        this.viewMode = viewMode;
    }

    public void setHomeworkId(String homeworkId) {
        this.homeworkId = homeworkId;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
    }

    public void setCacheKey(String cacheKey) {
        // Read only by setQuestions, so it must be set before that call for cached answers to
        // load.
        this.cacheKey = cacheKey;
    }

    public String getHomeworkPlatformId() {
        return homeworkPlatformId;
    }

    public void setHomeworkPlatformId(String homeworkPlatformId) {
        this.homeworkPlatformId = homeworkPlatformId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }
}
