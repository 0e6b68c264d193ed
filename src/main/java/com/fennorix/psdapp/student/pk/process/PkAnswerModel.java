/*
 * Holds one round's questions, builds each question's options and display HTML from its answer
 * JSON and content, grades the user's input by question type, and sums the round up as a score, a
 * pass state and a JSON result list. The flow is setMode, then loadQuestions, which runs
 * parseQuestion on each question. During play, gradeQuestion runs collectUserAnswers and then
 * gradeAnswers, which writes correctResult and userAnswerOption back onto the Question. After
 * that, getPassState, getScore and buildResultJson read those results from the shared list, and
 * prepareQuestions switches to analysis mode and appends answer HTML once. Grading sets result "3"
 * when all graded parts match, "1" when the answer is wrong or unusable, and "2" for a mix.
 */
package com.fennorix.psdapp.student.pk.process;

import android.content.Context;
import android.text.Html;

import com.google.gson.Gson;
import com.fennorix.android.util.Util;
import com.fennorix.psdapp.common.constant.Constant;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.common.util.MyWebUtils;
import com.fennorix.psdapp.common.util.StringUtils;
import com.fennorix.psdapp.student.homework.bean.LContent;
import com.fennorix.psdapp.student.homework.bean.OneUserAnswer;
import com.fennorix.psdapp.student.homework.bean.Options;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.homework.bean.QuestionLeft;
import com.fennorix.psdapp.student.homework.bean.QuestionRight;
import com.fennorix.psdapp.student.homework.bean.UserAnswer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PkAnswerModel {
	private Context context;
	private List<Question> questions;
	/**
	 * Set by prepareQuestions so the analysis HTML is appended only on its first call;
	 * loadQuestions clears it so a newly loaded set gets its analysis appended again.
	 */
	private boolean prepared = false;
	private int mode = 0;// 1 解析模式 0 答题模式

	/**
	 * Holds the count from the last getPassState call; it is 0 after reset, and grading alone does
	 * not update it.
	 */
	public int getCorrectCount() {
		return correctCount;
	}

	/**
	 * Null after reset, "" when there are no questions, otherwise the JSON built by
	 * buildResultJson.
	 */
	public String getResultJson() {
		return resultJson;
	}

	private String resultJson;
	private int correctCount;// 正确的题目数量

	public PkAnswerModel(Context context) {
		super();
		this.context = context;
		questions = new ArrayList<Question>();
	}

	/**
	 * Returns 1 when at least three questions have result "3", otherwise 0, and recomputes
	 * correctCount on the way. Example: results 3,1,3,3 give correctCount 3 and a return of 1. An
	 * empty list returns 0 and leaves correctCount as it was.
	 */
	public int getPassState() {
		int passed = 0;
		if (Util.isEmpty(questions)) {
			passed = 0;
		} else {
			correctCount = 0;
			int count = questions.size();
			for (int i = 0; i < count; i++) {
				Question question = questions.get(i);
				if ("3".equals(question.getCorrectResult())) {
					correctCount++;
				}
			}
			if (correctCount >= 3) {
				passed = 1;
			}
		}
		return passed;
	}

	/**
	 * Each question with result "3" earns 1 point, or 2 points when the question before it was
	 * also "3". Example: results 3,3,1,3,3 score 1+2+0+1+2 = 6. An empty list scores 0.
	 */
	public int getScore() {
		int score = 0;
		int count = questions.size();
		for (int i = 0; i < count; i++) {
			Question question = questions.get(i);
			if ("3".equals(question.getCorrectResult())) {
				if (i == 0) {
					score++;
				} else {
					Question prevQuestion = questions.get(i - 1);
					if ("3".equals(prevQuestion.getCorrectResult())) {
						score = score + 2;
					} else {
						score++;
					}
				}

			}
		}
		return score;
	}

	/**
	 * Emits one AnswerResult per question, holding its id and its integer result. A question with
	 * no result counts as 1 and gets "1" written back. A result string that does not parse is
	 * caught and also stays 1. Example: results "3" and unset give cor values 3 and 1.
	 */
	public void buildResultJson() {
		resultJson = "";
		if (Util.isEmpty(questions)) {
			return;
		}
		// 得出结果
		int totalCount = questions.size();
		List<AnswerResult> lresults = new ArrayList<AnswerResult>();
		// 结果请求数据
		for (int i = 0; i < totalCount; i++) {
			Question question = questions.get(i);
			AnswerResult results = new AnswerResult();
			results.setqId(question.getQuestionId());
			int correctResult = 1;
			try {

				if (Util.isEmpty(question.getCorrectResult())) {
					correctResult = 1;
					question.setCorrectResult("1");
				} else {
					correctResult = Integer.parseInt(question.getCorrectResult());
				}
			} catch (Exception e) {

			}
			results.setCor(correctResult);
			lresults.add(results);

		}

		if (Util.isEmpty(lresults)) {
			resultJson = "";
			return;
		}
		Gson gson = new Gson();
		resultJson = gson.toJson(lresults);

	}

	/**
	 * Replaces all questions and numbers them from 1. Content is built during parsing using the
	 * current mode, so setMode must be called before this. A question whose answer JSON has no
	 * readable "left" or "right" array comes back from parseQuestion as null and is skipped.
	 */
	public void loadQuestions(List<Question> ls) {
		// reset also clears correctCount and resultJson, so figures from the previous set don't
		// carry over.
		reset();
		prepared = false;
		if (ls == null || ls.isEmpty()) {
			return;
		}
		int count = ls.size();
		for (int i = 0; i < count; i++) {
			Question question = ls.get(i);
			// The 1-based index is set on the incoming object before parsing, so a skipped
			// question still uses up its number: if the second of three fails, the list holds
			// indexes 1 and 3.
			question.setIndex(i + 1);
			Question parsed = parseQuestion(question);
			if (parsed != null) {
				questions.add(parsed);
			}
		}
	}

	/**
	 * Leaves mode at 1, so any later loadQuestions builds content without media or option tables
	 * unless setMode(0) is called first. Only the first question is marked as responded.
	 */
	public void prepareQuestions() {
		mode = 1;
		if (questions != null && !questions.isEmpty()) {
			int count = questions.size();
			for (int i = 0; i < count; i++) {
				Question question = questions.get(i);
				if (!prepared) {
					// mode was just set to 1, so appendAnalysis always appends here; the prepared
					// flag is what keeps repeated calls from appending twice.
					appendAnalysis(question);
				}
				if (i == 0) {
					question.setIsRespond(true);
				} else {
					question.setIsRespond(false);
				}

			}
		}
		prepared = true;
	}

	/**
	 * An out-of-range index is ignored. Collecting first makes userAnswerBeans reflect the current
	 * option state before grading reads it.
	 */
	public void gradeQuestion(int index) {
		if (questions != null && index >= 0 && index < questions.size()) {
			Question question = questions.get(index);
			collectUserAnswers(question);
			gradeAnswers(question, question.getLeft(), question.getUserAnswerBeans());
		}
	}

	/**
	 * Empty answers or an empty left list give result "1" and leave userAnswerOption unchanged. A
	 * showTypeId that is not a number makes Integer.valueOf throw out of this method.
	 */
	public void gradeAnswers(Question question, List<QuestionLeft> lContents, List<UserAnswer> lAnswers) {
		// 此处记录对错结果
		if (Util.isEmpty(lAnswers) || Util.isEmpty(lContents)) {
			question.setCorrectResult(1 + "");
			return;
		}
		int intShowType = Integer.valueOf(question.getShowTypeId());
		int answerSize = lAnswers.size();
		int contentSize = lContents.size();

		int correctResult = 0;
		switch (intShowType) {
		case 1:
		case 9: {
			try {
				// Only the first answer counts. Its id is a position in the left list, and the
				// result is 3 unless that entry's aw is "0". Example: id "2" with left[2].aw "1"
				// gives 3. A bad or out-of-range id returns early with "1" and skips storing
				// userAnswerOption.
				correctResult = 3;
				int index = Integer.parseInt(lAnswers.get(0).getId());
				QuestionLeft lctntTrue = lContents.get(index);
				String strAnsewrTrue = lctntTrue.getAw();
				if ("0".equals(strAnsewrTrue)) {
					correctResult = 1;
				}
			} catch (Exception e) {
				question.setCorrectResult(1 + "");
				return;
			}

			break;
		}
		case 2: {
			// tureSelectCount counts the entries marked "1", i.e. how many picks a fully right
			// answer needs.
			int rightCount = 0;
			int failCount = 0;
			int tureSelectCount = 0;
			for (int i = 0; i < contentSize; i++) {
				QuestionLeft ctnt = lContents.get(i);
				String strTrueAnsewr = ctnt.getAw();// 0 错误 1 正确
				if ("1".equals(strTrueAnsewr)) {
					tureSelectCount++;
				}
			}
			correctResult = 1;
			for (int j = 0; j < answerSize; j++) {
				try {
					int index = Integer.parseInt(lAnswers.get(j).getId());
					QuestionLeft lContentCorrect = lContents.get(index);
					String strAnswerW = lContentCorrect.getAw();
					if ("0".equals(strAnswerW)) {
						failCount++;
					} else {
						rightCount++;
					}
				} catch (Exception e) {
					question.setCorrectResult(1 + "");
					return;
				}
			}
			// Gives 3 only when every pick is right and the number of picks equals the number of
			// correct entries. Any wrong pick gives 1, and a subset of the right ones gives 2.
			// Example: with correct entries {0,2}, picks {0} give 2, picks {0,1} give 1, and picks
			// {0,2} give 3.
			if (tureSelectCount == rightCount && tureSelectCount == answerSize) {
				correctResult = 3;
			} else {
				if (failCount > 0) {
					correctResult = 1;
				} else {
					correctResult = 2;
				}
			}
			break;
		}
		case 10:
		{
			int rightCount = 0;
			int failCount = 0;
			// Each answer is compared with the left entry at the same position, and its cor is
			// marked "3" or "1". If the counts differ, the result is 1 and no answer is marked.
			// collectUserAnswers leaves type 10 alone, so this grades whatever beans the question
			// already holds.
			if (answerSize == contentSize) {
				for (int i = 0; i < answerSize; i++) {
					UserAnswer mUserAnswer = lAnswers.get(i);
					QuestionLeft mQuestionLeft = lContents.get(i);
					if (Util.isEmpty(mUserAnswer.getRet())) {
						mUserAnswer.setCor("1");
						failCount++;
					} else if (!mUserAnswer.getRet().equals(mQuestionLeft.getAw())) {
						mUserAnswer.setCor("1");
						failCount++;
					} else {
						rightCount++;
						mUserAnswer.setCor("3");
					}

				}

			} else {
				correctResult = 1;
				break;
			}
			// All right gives 3, all wrong gives 1, otherwise 2. Example: three blanks with two
			// matches give 2.
			if (rightCount == answerSize) {
				correctResult = 3;
			} else if (failCount == answerSize) {
				correctResult = 1;
			} else {
				correctResult = 2;
			}
			break;
		}

		case 11: {
			int rightCount = 0;
			int failCount = 0;
			// lContents 记录正确 参考的正确答案
			// lAnswers 保存用户选择答案

			List<Options> listOption = question.getOptionsList();
			// Every option is graded, so the totals compare against optionsSize rather than
			// against the number of answers.
			if (Util.isEmpty(listOption)) {
				correctResult = 1;
				break;
			}
			int optionsSize = listOption.size();
			for (int i = 0; i < optionsSize; i++) {
				Options opt = listOption.get(i);

				// An option still at index -1 has not been placed and counts as wrong without
				// looking at any answer.
				if (opt.getIndex() == -1) {
					opt.setCor("1");
					failCount++;
				} else {

					for (int j = 0; j < answerSize; j++) {
						int index = Integer.parseInt(lAnswers.get(j).getId());
						if (i == index) {
							// The placed index, as a string, must equal the aw of the left entry
							// this option wraps. The option and its matching answer get the same
							// cor. Example: four options, three placed right and one left at -1,
							// give right 3 and fail 1, so the result is 2.
							if (("" + opt.getIndex()).equals(opt.getLeft().getAw())) {
								opt.setCor("3");
								lAnswers.get(j).setCor("3");
								rightCount++;
							} else {
								opt.setCor("1");
								lAnswers.get(j).setCor("1");
								failCount++;
							}
						}
					}
				}

			}

			// 检查匹配的结果对错
			if (rightCount == optionsSize) {
				correctResult = 3;
			} else {

				if (failCount == optionsSize) {
					correctResult = 1;
				} else {
					correctResult = 2;
				}
			}
			break;
		}

		case 12:
		{
			int rightCount = 0;
			int failCount = 0;
			// More answers than left entries gives 1 at once, and no answer is marked.
			if (answerSize > contentSize) {
				correctResult = 1;
				break;
			} else {
				for (int i = 0; i < answerSize; i++) {
					UserAnswer mUserAnswer = lAnswers.get(i);
					// The answer id is a position in the left list. The answer's ret is compared
					// with that entry's aw, and an empty ret counts as wrong.
					QuestionLeft mQuestionLeft = lContents.get(Integer.parseInt(mUserAnswer.getId()));// 选中答案，对比mQuestionLeft中的正确答案
					if (!Util.isEmpty(mUserAnswer.getRet())) {
						if (mUserAnswer.getRet().equals(mQuestionLeft.getAw())) {
							mUserAnswer.setCor("3");
							rightCount++;
						} else {
							mUserAnswer.setCor("1");
							failCount++;
						}
					} else {
						mUserAnswer.setCor("1");
						failCount++;
					}
				}

				// Totals are compared with contentSize, so unanswered entries block a 3. Example:
				// four left entries with three answers all right give rightCount 3, not 4, so the
				// result is 2.
				if (rightCount == contentSize) {
					correctResult = 3;
				} else {
					if (failCount == contentSize) {
						correctResult = 1;
					} else {
						correctResult = 2;
					}
				}
			}
			break;
		}

		default:
		{
			correctResult = 1;
			break;
		}

		}

		// Copies each answer's id, ret and cor for storage. Types 1, 2 and 9 set no cor in this
		// method, so their entries carry whatever the bean already had. Gson leaves null fields
		// out by default.
		List<OneUserAnswer> lUserAnswer = new ArrayList<OneUserAnswer>();

		for (int z = 0; z < answerSize; z++) {
			UserAnswer answer = lAnswers.get(z);
			if (answer != null) {
				OneUserAnswer oneAnswer = new OneUserAnswer();
				oneAnswer.setId(answer.getId());
				oneAnswer.setResult(answer.getRet());
				oneAnswer.setCorrect(answer.getCor());
				lUserAnswer.add(oneAnswer);
			}
		}
		Gson gson = new Gson();
		String strJson = gson.toJson(lUserAnswer);
		if (strJson != null && strJson.length() > 0) {
			question.setUserAnswerOption(strJson);
		}
		// Written last, so every case that ends with break, including the early size checks, still
		// stores its result.
		question.setCorrectResult(correctResult + "");
	}

	/**
	 * Returns the list field itself; callers change Options selections and indexes on these
	 * objects, and the collect methods read them from here.
	 */
	public List<Question> getQuestions() {
		return questions;
	}

	/**
	 * Swaps in a new empty list, so a list obtained earlier from getQuestions keeps the old
	 * questions.
	 */
	public void reset() {
		if (questions != null) {
			questions = null;
			questions = new ArrayList<Question>();
		}
		correctCount = 0;
		resultJson = null;
	}

	/**
	 * Read by buildContent while loadQuestions runs and by appendAnalysis; prepareQuestions
	 * overwrites it with 1.
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * When the answer JSON is empty, no left, right or options lists are built, but the content is
	 * still processed.
	 */
	private Question parseQuestion(Question question) {
		if (question != null) {
			String strBusinessBeanJson = question.getJsonAnswer();
			if (strBusinessBeanJson != null && strBusinessBeanJson.length() > 0) {

				// The path-fixed JSON is stored back, so later readers of jsonAnswer see the fixed
				// form.
				strBusinessBeanJson = MyWebUtils.fixEscapedImagePaths(strBusinessBeanJson);
				question.setJsonAnswer(strBusinessBeanJson);

				List<QuestionLeft> listleft = new ArrayList<QuestionLeft>();
				try {
					JSONObject json = new JSONObject(strBusinessBeanJson);
					// getJSONArray throws when "left" is missing, and each entry needs both "c"
					// and "aw"; any such failure makes the whole question null.
					JSONArray arrayLeft = json.getJSONArray("left");
					for (int a = 0; a < arrayLeft.length(); a++) {
						JSONObject strLeft = arrayLeft.getJSONObject(a);
						QuestionLeft left = new QuestionLeft();
						left.setC(strLeft.getString("c"));
						left.setAw(strLeft.getString("aw"));

						listleft.add(left);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				question.setLeft(listleft);

				List<QuestionRight> listRight = new ArrayList<QuestionRight>();
				try {
					// The JSON is parsed again for "right", and right entries need only "c".
					JSONObject json = new JSONObject(strBusinessBeanJson);
					JSONArray arrayLeft = json.getJSONArray("right");
					for (int a = 0; a < arrayLeft.length(); a++) {
						JSONObject strLeft = arrayLeft.getJSONObject(a);
						QuestionRight right = new QuestionRight();
						right.setC(strLeft.getString("c"));
						listRight.add(right);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
				question.setRight(listRight);
				// Must follow setLeft, because buildOptions builds one option per left entry.
				buildOptions(question);
			}
			// c gets the content wrapped as an LContent JSON object, taken before blank markers
			// are replaced and before media or tables are appended.
			LContent mLContent = new LContent();
			mLContent.setC(MyWebUtils.fixImagePaths(question.getContent()));
			String strContent = new Gson().toJson(mLContent);
			question.setC(strContent);

			// Type 10 keeps its raw blank markers in the content.
			if (!"10".equals(question.getShowTypeId())) {
				fillBlanks(question);
			}
			buildContent(question);
		}
		return question;
	}

	/**
	 * Options are built in left-list order, so option position i matches left index i; the collect
	 * methods use that position as the answer id. Types 1 and 2 take labels from OPTION_LABELS and
	 * type 9 from JUDGE_LABELS, so the left list must not be longer than the label array. Type 11
	 * gets only the left entry, and other types get bare Options.
	 */
	private void buildOptions(Question question) {
		// 构造一些按钮进行处理
		if (question == null || question.getLeft() == null) {
			return;
		}

		List<Options> lOptions = new ArrayList<Options>();
		question.getUserAnswerBeans();
		for (int i = 0; i < question.getLeft().size(); i++) {
			String showType = question.getShowTypeId();
			Options opt = new Options();
			if ("1".equals(showType) || "2".equals(showType)) {
				opt.setText(Constant.OPTION_LABELS[i]);
				opt.setLeft(question.getLeft().get(i));
			} else if ("9".equals(showType)) {
				opt.setText(Constant.JUDGE_LABELS[i]);
				opt.setLeft(question.getLeft().get(i));
			} else if ("11".equals(showType)) {
				opt.setLeft(question.getLeft().get(i));
			}
			lOptions.add(opt);
		}
		question.setOptionsList(lOptions);

	}

	private void fillBlanks(Question question) {
		// 对题目进行替换

		if (question.getContent().contains("(#______#)")) {
			// %s becomes the 1-based blank number, so the first blank shows as 空1.
			String gap = "(&nbsp;&nbsp;<span style='color:#ccc;'>空%s</span>&nbsp;&nbsp;)";
			StringBuilder sbReplace = new StringBuilder("");

			// Example: "a(#______#)b(#______#)" splits to ["a","b",""]. The loop gives "a" plus gap
			// 1 and "b" plus gap 2, and the end case adds the empty last part. For "a(#______#)b"
			// the result is "a" plus gap 1, then "b".
			String[] split = question.getContent().split("\\(#______#\\)", -1);
			for (int i = 0; i < split.length - 1; i++) {// length-1 防止系统自动将尾部连续的split删除了
														// 防止结尾是一个括号的时候被吞
														// 最后一个__的删除在下面单独处理
				sbReplace.append(split[i] + String.format(gap, i + 1));
			}

			if (question.getContent().endsWith("(#______#)")) {// 这种情况下最后一段为空字符串
				sbReplace.append(split[split.length - 1]);
			} else {
				sbReplace.append(split[split.length - 1]);
			}
			question.setContent(sbReplace.toString());
		}

	}

	/**
	 * Builds the displayed HTML from content: media player markup in answer mode, an option table
	 * for types 1 and 2, a two-column table for type 12, and image-path fixing over the result.
	 */
	private void buildContent(Question question) {
		// 对content进行处理

		String strMedia = "";// 音视频的html代码
		if (!"10".equals(question.getShowTypeId())) {
			fillBlanks(question);
		}
		// 如果是解析 则不必加入音视频元素
		if (this.mode == 0) {

			// getMediaType must not be null here. Both media kinds take their URL from getAudioUrl
			// and differ only in the template file and the placeholder replaced.
			if (question.getMediaType().equals("1")) {
				strMedia = StringUtils.readFileAndReplace(context, "bhaudio.html", "[bhaudio]", ResBox.getInstance().getAudioUrl(question.getMediaId()));
			} else if (question.getMediaType().equals("2")) {
				strMedia = StringUtils.readFileAndReplace(context, "bhvedio.html", "[bhvedio]", ResBox.getInstance().getAudioUrl(question.getMediaId()));
			}
		}
		question.setContent(question.getContent() + strMedia);
		// 补充选项表格
		if ("1".equals(question.getShowTypeId()) || "2".equals(question.getShowTypeId())) {
			if (question != null && question.getLeft() != null && question.getLeft().size() > 0) {
				if (this.mode == 0) {

					// The option table is added only when the first option's text is not empty.
					if (!"".equals(question.getLeft().get(0).getC().toString())
							&& !"".equals(Html.fromHtml(question.getLeft().get(0).getC()))) {
						StringBuilder htmltable = new StringBuilder("");

						htmltable.append("<table  class=\"handle\" cellspacing=\"0\" >");
						// Rows pair each OPTION_LABELS entry with the option text of the same
						// position.
						for (int i = 0; i < question.getLeft().size(); i++) {
							htmltable.append(MyWebUtils.buildTableRow(Constant.OPTION_LABELS[i],
									MyWebUtils.fixImagePaths(question.getLeft().get(i).getC())));
						}
						htmltable.append("</table>");

						question.setContent(question.getContent() + htmltable);
					}
				}
			}
		}
		// 左右两列对照 增加表格
		if ("12".equals(question.getShowTypeId())) {
			if (question.getLeft() != null && question.getLeft().size() > 0 && question.getRight() != null
					&& question.getRight().size() > 0) {
				if (this.mode == 0) {
					StringBuilder htmltable = new StringBuilder("");

					htmltable.append(
							"<table  cellpadding='0' cellspacing='0' style='table-layout:fixed;' width='100%'>");
					List<QuestionLeft> lLeft = question.getLeft();
					List<QuestionRight> lRight = question.getRight();

					// Uses the longer list's length and fills the shorter side with an empty
					// paragraph. Example: three left entries and two right entries give a third
					// row with "<p></p>" on the right.
					int length = Math.max(lLeft.size(), lRight.size());
					for (int i = 0; i < length; i++) {
						String strLeft = "<p></p>";
						String strRight = "<p></p>";
						if (i < lLeft.size()) {
							QuestionLeft mLeft = lLeft.get(i);
							strLeft = mLeft.getC();
						}
						if (i < lRight.size()) {
							QuestionRight mRight = lRight.get(i);
							strRight = mRight.getC();
						}
						String row = "<tr><td width='50%'><div style='max-height:100px;overflow:auto;padding:5px'>"
								+ strLeft
								+ "</div></td><td width='50%'> <div style='max-height:100px;overflow:auto;padding: 5px'>"
								+ strRight + "</div></td></tr>";

						htmltable.append(row);
					}
					htmltable.append("</table>");

					question.setContent(question.getContent() + htmltable);
				}
			}
		}

		question.setContent(MyWebUtils.fixImagePaths(question.getContent()));

	}

	/**
	 * Outside answer mode, the content is replaced by itself followed by an inline PNG image, the
	 * answer, a label, and the analysis, or the text 暂无解析 when there is no analysis.
	 */
	private void appendAnalysis(Question question) {
		if (mode != 0) {
			String strAnalytical = question.getContent()
					+ "<p><img src = \""
					+ "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAMQAAABJCAYAAABiiIltAAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAAyZpVFh0WE1MOmNvbS5hZG9iZS54bXAAAAAAADw/eHBhY2tldCBiZWdpbj0i77u/IiBpZD0iVzVNME1wQ2VoaUh6cmVTek5UY3prYzlkIj8+IDx4OnhtcG1ldGEgeG1sbnM6eD0iYWRvYmU6bnM6bWV0YS8iIHg6eG1wdGs9IkFkb2JlIFhNUCBDb3JlIDUuNi1jMTM4IDc5LjE1OTgyNCwgMjAxNi8wOS8xNC0wMTowOTowMSAgICAgICAgIj4gPHJkZjpSREYgeG1sbnM6cmRmPSJodHRwOi8vd3d3LnczLm9yZy8xOTk5LzAyLzIyLXJkZi1zeW50YXgtbnMjIj4gPHJkZjpEZXNjcmlwdGlvbiByZGY6YWJvdXQ9IiIgeG1sbnM6eG1wPSJodHRwOi8vbnMuYWRvYmUuY29tL3hhcC8xLjAvIiB4bWxuczp4bXBNTT0iaHR0cDovL25zLmFkb2JlLmNvbS94YXAvMS4wL21tLyIgeG1sbnM6c3RSZWY9Imh0dHA6Ly9ucy5hZG9iZS5jb20veGFwLzEuMC9zVHlwZS9SZXNvdXJjZVJlZiMiIHhtcDpDcmVhdG9yVG9vbD0iQWRvYmUgUGhvdG9zaG9wIENDIDIwMTcgKFdpbmRvd3MpIiB4bXBNTTpJbnN0YW5jZUlEPSJ4bXAuaWlkOjc5QUJBRDE0MjFFMDExRTg4NzZBODM1NTQ1MTY2MzIyIiB4bXBNTTpEb2N1bWVudElEPSJ4bXAuZGlkOjc5QUJBRDE1MjFFMDExRTg4NzZBODM1NTQ1MTY2MzIyIj4gPHhtcE1NOkRlcml2ZWRGcm9tIHN0UmVmOmluc3RhbmNlSUQ9InhtcC5paWQ6NzlBQkFEMTIyMUUwMTFFODg3NkE4MzU1NDUxNjYzMjIiIHN0UmVmOmRvY3VtZW50SUQ9InhtcC5kaWQ6NzlBQkFEMTMyMUUwMTFFODg3NkE4MzU1NDUxNjYzMjIiLz4gPC9yZGY6RGVzY3JpcHRpb24+IDwvcmRmOlJERj4gPC94OnhtcG1ldGE+IDw/eHBhY2tldCBlbmQ9InIiPz6Pfjo6AAAThUlEQVR42uxdCWwcVxn+N76PxEeco05qL6FJc7S1aZoUWtpsqtLSIjWOKBKXiGkJiEPUqOIQSMQGUQ4JYQQqqKXEKZcEhbiolJa0ZF0KiBzEadI4DW2ybpyrjpO1ndjxufz/zP+8L5OZ2bl2s07fL/2yd3bmfzP7/u+9/3pvQre2JCDNNAN5MfIK/luNPAe5hDkXeRJ5FDmO/BZyD/LryF3Ih5AnIIP08jdB0duUctMktxT5DuTbkFciz3J4XRXyNYZjQ8g7kaPIL/JnRYqmBSBuQl6PHEEuCEhmMfIa5q8ib0d+Cnmv6j5F2QoImgk2Ii9P8/0WIt/D/F/kXyDvUN2oKFsAsQT5YTaLMk03Ij+KvBv5+8iHVXcqCsLh9QqkzyP/6jKBQSZq/zfIn0HOUV2qKNOAmI/8OPIns0gB89hk+znyXNWtijIFiJt5NL4+S5/nXXx/N6muVZRuQNyF3IpcluXPVIH8E3a8FSlKi1P9IeQv+/A5LocJ1QJ66LdddbOiIAGxDvkryCE/DRXlQ3FpIZQV5UFpXg4U5OZAviQzMT4Bo2MTMDI8BufOXYD+4VHfCTgC79eRR5D/qrpaURCAuAX5G37AUF4Ms5Grrq2G0usWAixBl3zOLICqmaixLHUyAaHTg1DQOwAFh07CrP09UP3acTgXH4LTyH0+QUGFGKdBz3YrUmRLIZtapqtBD6uWehFcnA8lqPgL1y6H0sgygGvmubv+9VMA0S6A7QfgHAKlZ2gUzvt4zrPIH0XudXKyqmVSM4SZDf59r2DA0X/eqkUaGOCWxRd/NzoO0HMG4CjyyJh+rBBbW1iJCJyNDXMglwBEvHwBlCIolu48DD04i5zy4Wg/AnquYlJ1uyK3gKCY/hIvAq8qh6vXrYS5779BN4sEdZ/WRnt46SBMIiiGR5ATCb2KFU2nnPxcdDOQb18KMwhItVVssy3WzSz8vPDp3ZB/Ig5HPT4rhWQ/hfyY6nZFbgARRv6EHzB89Jakf3AUPYDtaPps2wdD6A/0Dl6AODrQ46Y3kwN5vYNQ9uKrMOeu66GYgEEzBwGLZCLNbd8NcNI7KCiZ+AKoMg9FFpRTs7bZeOx7yAvdCqosgTnrV0H1x25NguGF/QA/3QaJXYfhKI7s3RfGYAgdaEuThb6jc8iZPtIL4zvegFklBRBaNBedHZS5Au9qdAxK8Lux4TFPUSgyyGqQn7U76YE1SjHermTMK7wXPGR50dQpQFu/Zu2yJBi27kKP/GUYiZ2GA2fOO3NmZTpzDnrpWpJBsjRtxruNLNf8ilpq0+MzU7b9ParrFTkBxANehFSXQ5jMG3KKif62DwBNm1H0Gw6i43zB683RtSQDfYcxkklUg21QW9Smj+feqLpeUSpArEK+wa0ANGlKr6+B0rv5ytODuvPc0weHxifNfQU3RDLQD3mNQrAkm4jaojapbY9i6W5vVN2vyA4QH/QiAB3eajKVBD33CkDXcegZGdcyxIEQyTpwDI6RbEHUJrXtQ+wHVfcrsgIEBUhvd3txXg7kzSuDmavfOWX3kyM95iNfYEko8yTJPsPpOWqT2qbIlEeRd/BzK1J0CSDeR76x24tnFkJZXU3yM4VX40ParhlpoX6UTeaYIGp7VqHn6lsC0lqlAorMABHxcnFRPpQunp/8vPMNgIFhrUwiLUSydx9JfqZMdmG+Zz8CvMyKiq58QNBI6WkZaF4uFF5Vrv/fh+bSiTiMjgboO5j5EsfOwiiZZkTUdn6OtvGAV1oF06ekXVGGAEEusaeYfk4IcmeyOp7qBxib8B5idUpUIn5qgE22Ii034WejBNoobYlSA0UyIDxvHRPSa5A0GhwGmAggzJqKsI0xNJ00KsjV7sHvCH+tUgNFMiDeGYSg0AxNOUPpvuEQJBdnhEJTh/xQrVIDRTIgFnq9eDIB40Oj+v9V6NrmznAfqXJtpmEbFSX6/0Mj2j343fc1rNRAkQyIeV4vpmWffZw9XlCp1TQVzQilz0nFqSCEbRRWV+if40OaCTXqU+xVSg0UyYDwvIvGyDgM0ToHYc/X1cCMkoL0JbuKCqBkyXzILeEQAJWW07oKn2IrlBookgFR7PVi2gxgn7QygSpR0ZxJ20ZhtD77vZIL3HVcM5sGfYotVGqgSAaE19IHOD8C51Apx3pZJSlzvLQaZtEOG2nwHXJmFsLsW3lJ6hh6DntiMDmIoFTdqChIQPhyStGOP/XifmmWWKYlzBYFfaMos/aeOgjNYA9l2z5thjqTSIDfN76MKzVQJAPCz24WlKF+6/l9MHnohP759qUAd10PBej4hgM0lSrvXAEV96/WPyMItLqp0+fgRADi1QtYFF0ECF8mB43Qbw1ANynooI/fCnDfjTB7fpm2lY0vogLCO6+Dd0Sk9OHv/g0Q64Xe0XHfESbwOyAouvIAcdKvkP4hOBPtgvhv/pU89uH3ADTcBHMXVsIisv+9yK0sgaq7b4BraIWc2Nep46C2Im/cx0YDRnpLqYEiQVR4EQO9yM0X9fTB4edfgRWlBVCwbqWWpNNmisI8qHhmD5SiaXX87Hk47UQWXlNYNRMW3FsH5TQz1PDS1IPHAaIHAI6dhf+h1RTU2yJjSg0UyIDoDkIQKeibfXDwT7tg2WQC8tfzVgVk969aBHk4g9S++CrMGxiGPlrsYyaDolOzS2H+4vlQQSvi7liR/K7rmO437DgMhwPY91UmX88fCoWysmMfeCxBPlw9cvSXnw7FfcqimuZ6lBN1cG4E/3T6bdNGfiO5lSi/NRC9TSQuMZn+F9TN0n5L3b3Q9cedcP7X/0wep03HNtwG8IOPQCECZMH88kt9iwKcFVYvgmWfvRMqvn3/xWD4x2sAf9gB8Jc9cBjNs6DXW7yW7aMWK3eqc+oNhxqQt5JyBnALpITbsY1YinugNrena9ZlsG1G/hH/n5YZ4lXQQ4+BvICRNgVAh5d2yqg51Q9zyP5/V1ivwEMnGxrQnMKZohKniKMG57mczluzVAr/jGCP7gZAU+zCiTgcCXhmIKJy9UNeLnzwcU1JGrFj0tEvTTgCyorchu042S1Knq6a+G+7mfI4Ge0NgCBqTnFeg7hfj8ruhDpAfyNtG88WjsxifN6YU0Bc4FEk0LfuoAK/uW0/xPfEoBpH/5JfbNR7i4oBJyYvzX3gzEVbXE4RggZwlpmkZaO9A3A8QJ9BJtrxaczjtWHumHRQuckxeg1xnL+rAz06KINmjWGkFlW8DzEbFfCTqCRtDhW1TjwzfrYCRasEiHKb88TzdRra3+7yN6p1cU2LAzBPAUKgLvDXUJ27AAPE4Sq49o1TUEqRItpsjIv08sl8IxMcfY4EbRZQLuW3ae00+iRdfvZ1ckAv+bg2avibaoTdwErdlEJR6o0mBypOxKCg21mhIjbKSfRjBpEs/yGXwQTZVt9kM2oTibq4DQ6V1Gzk32Jzb2GX9x5xO2gJQDzPHRX4SxTRSZ4nLzXFzxSSzX9qh/aeOhr1Q5TLoLUUa6VcA5lP+3ugHAFxMk1goBzGC14vfmKjBoSoE6daMgfiDkyVVG88qrcDIrbVyqNnB7bVZPhOjJJPO3SQm3l2EECOMCg6DCNuRALLegYh3eePOGjhxLQRs2Kb1b2xD0PP9iUnTjXfvydAnEGmLMJtQWocvSOCtsXfuFbb0GyK7sGfmHYHT3CQZmICQjk5FxvAFGU6cAwWvHQQBtLgOxC9jDwwDSODAhCdFk7tQ2xONZo45k38XZMDZWqQlLyRfZoo2+1rZLscjwkQt+Ax8X+UZdC5YQfmWZyBFk8B9L0uIkwxlhlzCwjgiESggEDfoYjWScwzKTAnIAgA5JrMS5U4kyys0HISRWkCxC6YntRgBgiOMrVJimB0+BvYpNlr8l1MVliDrBajg89AIVA1MUBIbjeeZ7TTm9m8a7ZztA0RslaLQIXsI0U9DiKuAPEP0EOwi4PqOXKUxwylczsPa9vZX+Iha1Goci1nMUVU0RpA8Z4Vkcn2++mEBFacMh4lYwaTrF2y4eskR9hIZt+1mCgQydpiouQCEOUMhs1Wdj2ZPnjOXnbG6w3AMppLTk2buiB/0wcf1/ySKd9EBkSCH+6RwAABFys+geGHz8LZ0XFzR5lWwz18L1QIUBivD5hWMw4T0wgTjRb+gzAzuoVZYTCLhFO/xTBSCzvfqMgU0oyb+SkERPyugmeczfIIjsdJdpMhKdfAvpNloo59hpDFABBlcJpGxQzntJgA2MlvKkzDFmPugZzMj4OPnThsbRQExOAFOEvJNeOGBDQTlBVDBZ5TsWpRRpSLCkKugQASk1LkR3N/XMb4vQDCLKxZz7zV6LxLTn3McBxslNTOuW+WolU/5tmpnUFXTzOHmA2cxv9TKPpecUyeZQwz4xYPYLA1mYjoZSbf41Ek8LXRXLG6aHcs+R6JqYaxb1aGp87JFK2GYDL1MZPROmhzqRFswpqkDE4y2gEAvxWSeZAmMWqzArfzd3vwMwGl2UcJRyP7SfUsc7MEYuF8rxOgNEbUXPadCBvHrN5C+lXQX9buiypKYHbDTRB+0GP66gm8zfZdEDt73teree2IImtfvCT85OItpCLsih2VYMUMWYT/NjkUeckMw7VEnZBMtsl70m4X7UozVbfBNIqwjd5hMIPCDC5bU4OB1iwBca8UebJ71n4GUKuf2iZ+/gjfg5kP0c3PRdzupi1jLZNVucZPkN8N4G89A2Wkh32sWBi2yGoHSPQiRto6ZxSym5okMIADs6fWAoBrXDivZkAQSk4zQQOHVc1oC19TxvexCc/V/BcXBYLCDAwzGGQgdEiAj7CfsoF5M17/tDDj3ALRChAU5vwaDdLgYxE+Zan/8zoMzSyEYspCj6NBtrwaYNkC8/OpovXAcb10nLaYoWtJRhoVrQj5OuT/ZkixO2yyy0IB4ybKscllO56dah6NG/iaNQYlj7Lp4uZ+nmbTRlNYlN8tjeTt0nMfsZHRz3KibOLEIZkHkU22Rr73dcwEDleOtl1BH1WBfgf5W+Bxdzx6ieKRXuh6agdUUWkGOc7F+TDr3nqYSWslZKLq2Gc7YXBoFAbI4R6fgDGn6yd80rszCAhbsnBAhSPd4kIRYz6d6lbJX9nCvkCMFXe9Cz8pzBErMdOIGisx47RLkasWSO5C38ltdPI9y450Oyv7RfVJfI7IjUQkcLgqE09V4fpX0DcE/pqfjjYo9snnXtE2WC5e+Q79AG1xj8fOv9nnrfI0AMf60Sw2l5p5JG91AYhOH6CMswNfzyZOzADYmEegN0qzTwMYiu1cjOKdkjNt1V4UnNWYuQYE0VPIlcifDqqHY/qsMe/ZvfooNDQC/el465BDorjWLMjSMg5WpvoUI7psAmkjs6GcOmxxvN6iTRFGlR3liM9HaeOIVJvBbHMbdBBEfskmF79jKChAED1GLgHylwCC2dBYA8DlA4FMFF6mSt+/w/QnUSC3AcwrTq2OOyG/pe6pRuz+FDNbuUWEqSOV2QYuNrR2syjot8h9jOR8uLLo5isEEGHJ7pdNmwjYh12dkutMsJPRn2U2pwg2tEvAKZP+EjUEtWTV7Sq55zka8Ahk567Zxzly5Ha/1lVXCLCFCdRqcESbGRBRWaHZfNqQzQ/Eod02Vn4B9E3sNIvninF2vD3TgCAix/cTyA8j3xeUCeWTKMNOJQsUQqScwmIe9clhplxDqjck0asjqxlQWU8iCWg4NmVS2BTRTRviMGqrZKq1cDZeAJrKU+q5fopAvZXzD01uykXEUmDh53gtz6A8xbeRPwUBblLgkQ7S74f8XdCXwxI4KGT8JPIXQM/qfo5Hly7+3spscvoj1qdZGcKs4FbUYWCAZFl4xzQHQoSVfA+DgfIWa01MtQiDn5R5PZtQFH06QtebbLpgZ2aKhGXY78YClACiYsAPMMpqMvjbkelGSaLnbJQceMbYwQw89a5mvplnBmE2bXXYdiuCYo1Z5Mds9JYd0xTfy7TWyhE1S+5JO2K4MRvcRo5cRXbcDACQTAbWSb6Co7IPMpWkXMdDkEwC7mVzK+p01gxipw0qrfgz8jPIdyLfz2ZKOkwpUvzdyH9kJ3jSgwz6obcxE13N4Ji275pjM6KWn63NLlIjAbIb3L9OrBvc5yFsozyGSmFXQDCAgs5t4pV1zQywOjajwSZj3SYNPLHcgJX1b8zzedagfDTtsORnrTYtMXqVTQGSHfQa66MArrfFbHxio64Y6diozMxc4hGww4EzbaZEMb62UwJCraTkTtdxtwUdZeJFRFt4tmrlNuIOImlW8uhZRRJQ+AflYJGx5n6cArlVtWuQVMwzxlJptKhm0yVkABSNDif4BmPsH3RChnfo9lLtmg22d7rWYbA9TkoVc7u+gYEc9nKthbxGlhcN4nmN1a6ZAEQqsOTyLJA129K7AYSiK4tyL3P76t0MirILEOIlJFcSNb3fEBJ6zvu1RnIjS5G/frscv72YISiE+DN2hqcrHQM972DleNo9Y6pr3chSFGy/Zeq31+5DAGILuA/BZRtRucaTNs9h94yprnUjS1Gw/Zap3167D5GpLrlCfly7t5+W+LjWrSxFwfVbJn/7YgGIzyIPTvMfdZCfw4rsnjHVtW5kKQq23zL122v3IUwmWgREhVGl0/iHpfUadlvb2z1jqmvdyFIUbL9l6rfX7uP/AgwA/IYDHXLROgMAAAAASUVORK5CYII="
					+ "\" width = '100px'></img></p>" + MyWebUtils.fixEscapedImagePaths(question.getAnswer())
					+ "<p style=\"color:black;\" > 答案解析:</p>"
					+ (Util.isEmpty(question.getAnalytical()) ? "暂无解析"
							: MyWebUtils.fixEscapedImagePaths(question.getAnalytical()));

			question.setContent(strAnalytical);
		}
	}

	/**
	 * Types 1, 2 and 9 read option selections, 11 reads placements, and 12 reloads the stored
	 * JSON. Other types, 10 among them, keep their existing beans. A non-numeric showTypeId
	 * throws.
	 */
	public void collectUserAnswers(Question question) {
		if (question != null) {
			int type = Integer.valueOf(question.getShowTypeId());
			switch (type) {
			case 1:
			case 2:
			case 9:
				collectSelectedAnswers(question);
				break;
			case 11:
				collectChoiceAnswers(question);
				break;
			case 12:
				parseSavedAnswers(question);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One answer is made per placed option (index >= 0): id is the option's position and ret its
	 * placed index. Example: indexes 2, -1, 0 give answers (0,"2") and (2,"0"). A null options
	 * list leaves the previous beans.
	 */
	private void collectChoiceAnswers(Question question) {
		// 收集答案选项信息 封装到userAnswers
		List<Options> listOfOption = question.getOptionsList();
		if (listOfOption != null) {
			List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
			for (int i = 0; i < listOfOption.size(); i++) {
				if (listOfOption.get(i).getIndex() >= 0) {
					UserAnswer answer = new UserAnswer();
					answer.setId(i + "");
					answer.setRet("" + listOfOption.get(i).getIndex());
					userAnswers.add(answer);
				}
			}
			question.setUserAnswerBeans(userAnswers);
		}
	}

	/**
	 * Only ids are set, one per selected option; ret stays unset because grading types 1, 2 and 9
	 * looks only at ids.
	 */
	private void collectSelectedAnswers(Question question) {
		// 收集答案选项信息 封装到userAnswers
		List<Options> listOfOption = question.getOptionsList();
		if (listOfOption != null) {
			List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
			for (int i = 0; i < listOfOption.size(); i++) {
				if (listOfOption.get(i).iselect()) {
					UserAnswer answer = new UserAnswer();
					answer.setId(i + "");
					userAnswers.add(answer);
				}
			}
			question.setUserAnswerBeans(userAnswers);
		}
	}

	/**
	 * Rebuilds the beans from the stored userAnswerOption, reading "id" and "result" from each
	 * entry; cor is not read back. A missing key stops parsing, and the beans read so far are
	 * still stored. A null or empty string leaves the beans unchanged.
	 */
	private void parseSavedAnswers(Question question) {
		String strAnswer = question.getUserAnswerOption();
		if (strAnswer != null && strAnswer.length() > 0) {
			List<UserAnswer> userAnswers = new ArrayList<UserAnswer>();
			JSONArray array;
			try {
				array = new JSONArray(strAnswer);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					UserAnswer answer = new UserAnswer();
					answer.setId(obj.getString("id"));
					answer.setRet(obj.getString("result"));
					userAnswers.add(answer);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			question.setUserAnswerBeans(userAnswers);
		}
	}
}
