/*
 * Drives an independent practice session. It asks IndependentPracticePresenter for a random
 * practice and receives the results through the ILoadPracticenView callbacks it implements. It
 * then pushes prepared content to an IndependentPracticeView. Topics arrive as stubs and are
 * fetched one at a time; each loaded topic gets rendered HTML and answer choices and is cached by
 * its index. currentIndex records the topic the user last selected, and late callbacks are checked
 * against it so a reply to an older request does not replace the screen. Submitting counts
 * results, serialises the answered topics to JSON and posts them through the presenter.
 */
package com.fennorix.psdapp.student.practice;

import com.google.gson.Gson;
import com.fennorix.android.util.StringUtil;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.student.homework.bean.ExamSelect;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeAnswer;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;
import com.fennorix.psdapp.student.homework.bean.SelectData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 经过model层信息处理后，根据指定view进行响应，
 */

public class IndependentPracticeManager implements ILoadPracticenView {
    private String kid = "";
    IndependentPracticeView view;
    private Practice practice;
    private PracticeTopic currentTopic;
    /**
     * Created in the constructor with this object as its callback, so every presenter result comes
     * back through the overridden methods below.
     */
    private IndependentPracticePresenter presenter;
    /**
     * Index of the topic the user last selected; showTopicContent and showLoadingState ignore
     * callbacks for any other index.
     */
    private int currentIndex;

    public IndependentPracticeManager(IndependentPracticeView view) {
        this.view = view;
        initPresenter();
    }

    private void initPresenter() {
        presenter = new IndependentPracticePresenter(this);
    }

    public void loadPractice(String kid) {
        this.kid = kid;
        presenter.loadRandomPractice(kid);
    }

    /**
     * Fully loaded topics keyed by list index, filled by showTopic; a cache hit lets selectTopic
     * redisplay a topic without a new request.
     */
    private Map<Integer, PracticeTopic> topicCache = new HashMap<>();

    /**
     * 选中某道题目
     */
    public void selectTopic(final int currentIndex) {
        // Set first so that a response still in flight for the previously selected index is
        // dropped by the index checks.
        this.currentIndex = currentIndex;
        view.showLoading("正在加载", currentIndex);
        // Question numbers are one-based: index 0 is shown as 1.
        view.setQuestionNumber(currentIndex + 1);
        currentTopic = topicCache.get(currentIndex);
        // Needs showPractice to have run, since practice is dereferenced. If the topic is not
        // cached but its request is already in flight (the presenter clears isNeedLoading in
        // onStart), the else branch finds currentTopic null and shows nothing. The topic then
        // appears when showTopic arrives for this index.
        if (currentTopic == null && practice.getPracticeTopics().get(currentIndex).isNeedLoading()) {
            presenter.loadTopic(practice.getPracticeTopics().get(currentIndex), currentIndex);
        } else {
            showTopicContent(currentIndex);
        }
    }

    @Override
    public void showPractice(Practice practice) {
        this.practice = practice;
        view.showPractice(this.practice);
        view.setQuestionNumber(1);
        // The first topic is fetched immediately; the presenter only calls showPractice with a
        // non-empty topic list, so get(0) exists.
        presenter.loadTopic(practice.getPracticeTopics().get(0), 0);
        view.showLoading("正在加载", 0);
    }

    private String getTypeTitle(String showTypeId) {
        // "9" gives the true/false title and "1" the single-choice title; any other value, null
        // included, falls through to multiple choice.
        return "9".equals(showTypeId) ? "答题区(判断题)" : ("1".equals(showTypeId)) ? "答题区(单选题)" : "答题区(多选题)";
    }

    @Override
    public void showAnswerType(String content) {
        view.showToastMessage(content);
    }

    /**
     * Labels A to K cover option indices 0 to 10; both the option HTML and fillOptions index into
     * this array.
     */
    public final String[] optionLabels = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K"};

    @Override
    public void showTopic(PracticeTopic topic, int index) {
        topic.setHtml(buildTopicHtml(topic));
        initSelectData(topic);
        // Cached even when index is no longer the current selection, so returning to it later
        // skips the network.
        topicCache.put(index, topic);
        currentTopic = topic;
        showTopicContent(index);
    }

    @Override
    public void showLoadingState(String text, int index) {
        // Errors for a topic the user has already moved away from are discarded.
        if (currentIndex == index) {
            view.showTopicError(text, index);
        }
    }

    @Override
    public void onSubmitResult(boolean succeed, String message) {
        view.showSubmitResult(succeed, message);
    }


    @Override
    public void showPracticeFinished() {
        view.showNoPractice();
    }

    private void showTopicContent(int currentIndex) {
        // 题目仍在加载时不显示，等加载完成后再显示
        if (currentIndex == this.currentIndex && currentTopic != null) {
            view.setTypeTitle(getTypeTitle(currentTopic.getShowTypeId()));
            view.showTopicHtml(currentTopic.getHtml(), currentIndex);
            view.showTopic(currentTopic);
        }
    }

    private String buildTopicHtml(PracticeTopic topic) {
        // Question body with image paths fixed, wrapped as HTML, followed by one table row per
        // option; a null topic yields an empty string.
        return topic != null ? MyWebUtils.wrapHtml(MyWebUtils.fixImagePaths(topic.getContent())) + buildOptionsHtml(topic.getAnswerOption()) : "";
    }

    private String buildOptionsHtml(List<ExamSelect> answerOption) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (answerOption != null && answerOption.size() > 0) {
            for (int i = 0; i < answerOption.size(); i++) {
                // The label comes from the option's numeric id, not its list position: an option
                // with id "2" is labelled C.
                stringBuilder.append(MyWebUtils.buildTableRow(optionLabels[Integer.valueOf(answerOption.get(i).getId())], MyWebUtils.fixImagePaths(answerOption.get(i).getContent())));
            }
        }
        return stringBuilder.toString();
    }

    public void countCorrectAnswers() {
        List<PracticeTopic> practiceTopics = practice.getPracticeTopics();
        if (!Util.isEmpty(practiceTopics)) {
            int currectNum = 0;
            for (int i = 0; i < practiceTopics.size(); i++) {
                // Only topics whose correctResult is "3" are counted; with an empty or null topic
                // list correctNumber is left unchanged.
                if ("3".equals(practiceTopics.get(i).getCorrectResult())) {
                    currectNum++;
                }
            }
            practice.setCorrectNumber(currectNum + "");
        }
    }

    public void submitAnswers() {
        if (presenter != null) {
            // Counts first so the practice carries its correct number before the answers are sent.
            countCorrectAnswers();
            buildAnswersJson();
            presenter.submitAnswers2(practice.getId(), buildAnswersJson());
        }
    }

    /**
     * 组合成 json比如
     * // [{"questionId":"123","answer":"ABC","correctResult":"1"},{"questionId":"123","answer":"ABC","correctResult":"1"}]
     */
    private String buildAnswersJson() {
        String answersJson = "";
        if (practice != null) {
            List<PracticeTopic> list = practice.getPracticeTopics();
            if (list != null && list.size() > 0) {
                List<PracticeAnswer> practiceAnswers = new ArrayList<PracticeAnswer>();
                for (int i = 0; i < list.size(); i++) {
                    // Topics whose myAnswer StringUtil.isEmpty treats as empty are skipped, so
                    // only answered topics go into the list.
                    if (StringUtil.isEmpty(new String[]{list.get(i).getMyAnswer()}) == false) {
                        PracticeAnswer practiceAnswer = new PracticeAnswer();
                        practiceAnswer.setQuestionId(list.get(i).getQuestionId());
                        practiceAnswer.setAnswer(list.get(i).getMyAnswer());
                        practiceAnswer.setCorrectResult(list.get(i).getCorrectResult());
                        practiceAnswers.add(practiceAnswer);
                    }
                }
                // With topics but no answers this serialises an empty list, "[]"; with no practice
                // or no topics the method returns an empty string instead.
                answersJson = new Gson().toJson(practiceAnswers);
            }
        }
        return answersJson;
    }

    private void initSelectData(PracticeTopic data) {
        List<SelectData> selectDatas = new ArrayList<>();
        //判断题
        if ("9".equals(data.getShowTypeId())) {
            // Counts down so the list holds index 1 "正确" first and index 0 "错误" second.
            for (int i = 1; i >= 0; i--) {
                SelectData selectData = new SelectData();
                selectData.setIndex(i);
                if (i == 0) {
                    selectData.setText("错误");
                } else {
                    selectData.setText("正确");
                }
                selectDatas.add(selectData);
            }
        }
        //单选题，多选题
        else {
            //选择个数
            int optionNum = 4;
            // Option count is answerOptCnt when present and not "0", else the size of
            // answerOption, else the default 4. For example, answerOptCnt "0" with three options
            // gives A to C, and neither value present gives A to D.
            if (StringUtil.isNotEmpty(data.getAnswerOptCnt())
                    && ("0".equals(data.getAnswerOptCnt())) == false) {
                optionNum = Integer.valueOf(data.getAnswerOptCnt());
            } else {
                if (data.getAnswerOption() != null && data.getAnswerOption().size() > 0) {
                    optionNum = data.getAnswerOption().size();
                }
            }
            fillOptions(selectDatas, optionNum);
        }
        // Stored on the topic so the view gets the choices along with it through showTopic.
        data.setSelectDatas(selectDatas);
    }

    private void fillOptions(List<SelectData> selectDatas, int optionNum) {
        for (int i = 0; i < optionNum; i++) {
            SelectData selectData = new SelectData();
            selectData.setIndex(i);
            selectData.setText(optionLabels[i]);
            selectDatas.add(selectData);
        }
    }
}
