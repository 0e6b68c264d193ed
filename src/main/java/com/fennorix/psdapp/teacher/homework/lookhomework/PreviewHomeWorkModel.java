/*
 * Turns a server Question into display-ready HTML and caches it by page number. cacheQuestion runs
 * parseQuestion, which decodes the JSON answer into left and right entries, builds selectable
 * options, numbers fill-in blanks and then assembles the HTML content with media, option tables,
 * the correct answer and the analysis. The question is changed in place, and the same object is
 * stored under the key; if its answer JSON fails to parse, null is stored instead. The questions
 * list is kept apart from the cache and is only read and replaced through its getter and setter.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Context;
import android.text.Html;

import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.student.homework.bean.Options;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.QuestionRight;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreviewHomeWorkModel {
    private Context context;
    private List<Question> questions;
    /**
     * Keyed by page number. A key mapped to null reads back the same as a missing key, so after a
     * failed parse the presenter's loadQuestion fetches that page again.
     */
    private Map<Integer,Question> questionMap;

    /**
     * Indexed by left-entry position, so entry 0 gets A; lettered labels cover at most eleven
     * entries.
     */
    public final static String[] optionLetters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};
    /**
     * Indexed by position for show type 9: entry 0 is labelled 错 and entry 1 is labelled 对.
     */
    public final static String[] judgeLabels = new String[]{"错", "对"};

    public PreviewHomeWorkModel(Context context){
        this.context = context;
        questions = new ArrayList<>();
        questionMap = new LinkedHashMap<>();
    }

    /**
     * Parsing happens before storing, so an entry holds finished HTML. parseQuestion appends to
     * the content, so each call expects content freshly set from the server, as
     * loadQuestionContent does.
     */
    public void cacheQuestion(int key,Question data){
        Question question = parseQuestion(data);
        questionMap.put(key, question);
    }
    public Question getQuestion(int key){
        return questionMap.get(key);
    }

    private Question parseQuestion(Question question){
        if (question != null) {
            String answer = question.getJsonAnswer();

            // An absent or empty answer skips all JSON work and option building, but blank
            // numbering and HTML assembly still run.
            if (answer != null && answer.length() > 0) {
                answer = MyWebUtils.decodeHtml(answer);
                question.setJsonAnswer(answer);
                List<QuestionLeft> left = new ArrayList<>();
                try {
                    // Every left item must carry both "c" and "aw". A missing key or a missing
                    // "left" array makes the whole method return null, with no left, right or
                    // options set.
                    JSONObject object = new JSONObject(answer);
                    JSONArray leftArray = object.getJSONArray("left");
                    for (int i = 0; i < leftArray.length(); i++) {
                        JSONObject item = leftArray.getJSONObject(i);
                        QuestionLeft qLeft = new QuestionLeft();
                        qLeft.setC(item.getString("c"));
                        qLeft.setAw(item.getString("aw"));
                        left.add(qLeft);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                question.setLeft(left);

                List<QuestionRight> right = new ArrayList<>();
                try {
                    // The answer is parsed a second time for "right". An answer without a "right"
                    // array also returns null, even when left parsed.
                    JSONObject object = new JSONObject(answer);
                    JSONArray rightArray = object.getJSONArray("right");
                    for (int i = 0; i < rightArray.length(); i++) {
                        JSONObject item = rightArray.getJSONObject(i);
                        QuestionRight qRight = new QuestionRight();
                        qRight.setC(item.getString("c"));
                        right.add(qRight);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
                question.setRight(right);

                buildOptions(question);
            }

            // Blanks are numbered before the HTML is built, so only the stem's markers are
            // replaced and not text in the appended tables or answer.
            numberBlanks(question);
            buildHtmlContent(question);
        }

        return question;
    }
    /**
     * Appends to the existing content in a fixed order: media markup, then an option table or a
     * two-column table depending on showTypeId, then the answer and analysis sections. Media type
     * "1" fills the audio template and "2" the video template, both with the URL from
     * getAudioUrl(mediaId); any other type adds nothing.
     */
    private void buildHtmlContent(Question question){
        String media = "";
        if (question.getMediaType().equals("1")) {
            media += StringUtils.readFileAndReplace(context, "bhaudio.html", "[bhaudio]", ResBox.getInstance().getAudioUrl(question.getMediaId()));
        } else if (question.getMediaType().equals("2")) {
            media += StringUtils.readFileAndReplace(context, "bhvedio.html", "[bhvedio]", ResBox.getInstance().getAudioUrl(question.getMediaId()));
        }

        question.setContent(MyWebUtils.fixImagePaths(question.getContent()) + media);

        if (("1".equals(question.getShowTypeId())) || ("2".equals(question.getShowTypeId()))) {
            // The lettered table is added only when the first left entry's text is non-empty. Each
            // row pairs optionLetters[i] with that entry's text after fixImagePaths.
            if (question != null && question.getLeft() != null && question.getLeft().size() > 0 && !"".equals(question.getLeft().get(0).getC().toString()) && !"".equals(Html.fromHtml(question.getLeft().get(0).getC()))) {
                StringBuilder st = new StringBuilder("");
                st.append("<table  class=\"handle\" cellspacing=\"0\" >");
                for (int i = 0; i < question.getLeft().size(); i++) {
                    st.append(MyWebUtils.buildTableRow(optionLetters[i], MyWebUtils.fixImagePaths(question.getLeft().get(i).getC())));

                }
                st.append("</table>");
                question.setContent(question.getContent() + st);
            }
        }

        if ("12".equals(question.getShowTypeId())) {
            if (question != null && question.getLeft() != null && question.getLeft().size() > 0 && question.getRight() != null && question.getRight().size() > 0) {
                StringBuilder st = new StringBuilder("");
                st.append("<table  cellpadding='0' cellspacing='0' style='table-layout:fixed;' width='100%'>");
                // Rows run to the longer list, and the shorter side is padded with an empty
                // paragraph. With 3 left and 5 right entries, rows 4 and 5 show only right
                // content.
                int maxSize = Math.max(question.getLeft().size(), question.getRight().size());
                for (int i = 0; i < maxSize; i++) {
                    String leftContent = "<p></p>";
                    String rightContent = "<p></p>";
                    if (i < question.getLeft().size()) {
                        leftContent = question.getLeft().get(i).getC();
                    }
                    if (i < question.getRight().size()) {
                        rightContent = question.getRight().get(i).getC();
                    }
                    st.append("<tr><td width='50%'><div style='max-height:100px;overflow:auto;padding:5px'>" + leftContent + "</div></td><td width='50%'> <div style='max-height:100px;overflow:auto;padding: 5px'>" + rightContent + "</div></td></tr>");
                }
                st.append("</table>");
                question.setContent(question.getContent() + st);
            }
        }

        // Added for every show type. An empty analysis prints the 暂无解析 placeholder instead of
        // decoded text.
        question.setContent(question.getContent()
                + "<p style=\"background-color:#DCDCDC;\" > 正确答案:</p>"
                + MyWebUtils.decodeHtml(question.getAnswer())
                + "<p style=\"background-color:#DCDCDC;\" > 答案解析:</p>"
                + (Util.isEmpty(question.getAnalytical()) ? "暂无解析" : MyWebUtils.decodeHtml(question.getAnalytical())));
    }
    /**
     * Replaces each "(#______#)" marker with a grey label "空1", "空2", and so on. The split keeps
     * trailing empty text. So "a(#______#)b(#______#)" splits to ["a","b",""], giving
     * "a(空1)b(空2)".
     */
    private void  numberBlanks(Question question){
        if (question.getContent().contains("(#______#)")) {
            StringBuilder st = new StringBuilder("");

            String[] str = question.getContent().split("\\(#______#\\)", -1);
            // Each piece except the last is followed by one numbered label, so the label count
            // equals the marker count.
            for (int i = 0; i < str.length - 1; i++) {
                st.append(str[i] + "(&nbsp;&nbsp;<span style='color:#ccc;'>"+"空" + (i + 1) + "</span>&nbsp;&nbsp;)");
            }

            st.append(str[str.length - 1]);

            question.setContent(st.toString());
        }
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(List<Question> questions) {
        this.questions = questions;
    }

    /**
     * Builds one Options per left entry and marks it selected when any user answer id equals the
     * entry's zero-based index as a string. For example, an answer with id "1" selects the second
     * entry, B. Show types other than 1, 2 and 9 still get one entry per left item, but with no
     * text or left set.
     */
    private void buildOptions(Question question) {
        if (question == null || question.getLeft() == null) {
            return;
        }

        List<Options> optionsList = new ArrayList<>();
        List<UserAnswer> answers = question.getUserAnswerBeans();
        int i = 0;
        while (i < question.getLeft().size()) {
            String showTypeId = question.getShowTypeId();
            Options options = new Options();
            if ("1".equals(showTypeId) || "2".equals(showTypeId)) {
                options.setText(optionLetters[i]);
                options.setLeft(question.getLeft().get(i));
            } else if ("9".equals(showTypeId)) {
                options.setText(judgeLabels[i]);
                options.setLeft(question.getLeft().get(i));
            }

            if (answers != null && answers.size() > 0) {
                int j = 0;
                while (j < answers.size()) {
                    if (("" + i).equals(answers.get(j).getId())) {
                        options.setIselect(true);
                    }
                    j++;
                }

            }
            optionsList.add(options);
            i++;
        }

        question.setOptionsList(optionsList);
    }
}
