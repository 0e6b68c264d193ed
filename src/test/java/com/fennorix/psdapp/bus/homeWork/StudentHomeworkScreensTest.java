/*
 * Exercises the student's homework screens one at a time. Each test registers JSON answers for the
 * paths the screen calls, calls begin(), and builds the activity from the extras its caller would
 * set. It then waits for a request or a bound view before asserting on request parameters and
 * screen text. Some screens load in two steps, an answer card and then the first question's
 * detail, so those tests wait on the later request. The online-answer tests drive the screen by
 * clicks and read the JSON list that the submit sends.
 */
package com.fennorix.psdapp.bus.homeWork;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.AnswerCardActivity;
import com.fennorix.psdapp.bus.homeWork.newstudenthomework.NewStudentHomeWork;
import com.fennorix.psdapp.bus.homeWork.studenthomeworkinfo.HomeWorkFinishActivity;
import com.fennorix.psdapp.cbusiness.camera.AddImageActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.entity.HomeWorkQuestion;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The student's homework screens of the old bus version, opened with the extras their callers set. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkScreensTest {

    /**
     * Answer-card path; the finished-homework screen also reads its results from this same path.
     */
    private static final String CARD = "/m/queryQuesInfoForAnswerBase.se";
    private static final String DETAIL = "/m/queryQuesInfoDetail.se";
    private BackendStandIn backend;

    @Before
    public void setUp() {
        MyInfoTestSupport.signIn();
        // Not started here: tests that need answers register them first and then call begin()
        // themselves.
        backend = new BackendStandIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void undoneHomeworkOpensOnItsAnswerCardAndFirstQuestion() throws Exception {
        // hAnswerOption is itself JSON text inside the JSON, hence the escaped quotes; once
        // parsed, it is a list with one option whose id is "0".
        backend.answer(CARD, ok("{\"homeworkName\":\"第三单元练习\",\"homeworkQuestionList\":["
                + "{\"questionId\":\"q1\",\"showTypeId\":\"1\"},{\"questionId\":\"q2\",\"showTypeId\":\"5\"}]}"))
                .answer(DETAIL, ok("{\"hQuestionId\":\"q1\",\"hShowTypeId\":\"1\",\"hContent\":\"<p>1+1=?</p>\","
                        + "\"hAnswerOption\":\"[{\\\"id\\\":\\\"0\\\",\\\"content\\\":\\\"2\\\"}]\",\"hAnswerOptCnt\":\"1\"}"))
                .begin();
        // HomeworkActivity opens an undone homework (isDone "1") with its id and name.
        Intent intent = new Intent().putExtra("HOMEWORK_ID", "H7").putExtra("homeworkname", "练习");
        final NewStudentHomeWork activity = Robolectric.buildActivity(NewStudentHomeWork.class, intent).setup().get();
        // The detail request asks for q1, the card's first entry, so it follows the card answer;
        // waiting for it covers both requests.
        waitFor(() -> backend.last(DETAIL) != null);

        assertEquals("H7", backend.last(CARD).params.get("relId"));
        // "1001" is the user id that the sign-in in setUp provides.
        assertEquals("1001", backend.last(CARD).params.get("userID"));
        assertEquals("q1", backend.last(DETAIL).params.get("questionId"));
        // The title comes from the server's homeworkName, not from the intent's homeworkname,
        // which holds a different name.
        assertEquals("第三单元练习", text(activity, R.id.tv_topic_name));
        // The total is the size of homeworkQuestionList, two here.
        assertEquals("/2", text(activity, R.id.tv_total_topic));
        // One objective and one subjective question: each answer-card grid holds one.
        assertEquals(1, ((AdapterView<?>) activity.findViewById(R.id.gv_k_answercard)).getAdapter().getCount());
        assertEquals(1, ((AdapterView<?>) activity.findViewById(R.id.gv_z_answercard)).getAdapter().getCount());
    }

    @Test
    public void finishedHomeworkShowsHowManyAnswersWereRight() throws Exception {
        // The answer card (homeworkName) and the results come from the same address.
        backend.answer(CARD, ok("{\"homeworkName\":\"周末作业\",\"objQuesNum\":\"2\",\"resQuesNum\":\"1\",\"answerTime\":\"1700000000000\","
                + "\"imageUrls\":\"\",\"homeworkQuestionList\":["
                + "{\"questionId\":\"q1\",\"showTypeId\":\"1\",\"correctResult\":\"3\"},"
                + "{\"questionId\":\"q2\",\"showTypeId\":\"2\",\"correctResult\":\"1\"},"
                + "{\"questionId\":\"q3\",\"showTypeId\":\"5\",\"correctResult\":\"3\"}]}")).begin();
        Intent intent = new Intent().putExtra("HOMEWORK_ID", "H8").putExtra("homeworkname", "作业");
        final HomeWorkFinishActivity activity = Robolectric.buildActivity(HomeWorkFinishActivity.class, intent).setup().get();
        // The intent's name differs from the server's, so endsWith on the server's name tells
        // loaded text apart from the intent's; the question count must also be filled in.
        waitFor(() -> text(activity, R.id.tv_question_num).length() > 0 && text(activity, R.id.tv_hw_name).endsWith("周末作业"));

        assertEquals("H8", backend.last(CARD).params.get("relId"));
        assertEquals("作业名称:周末作业", text(activity, R.id.tv_hw_name));
        assertEquals("2", text(activity, R.id.tv_hw_answer_num));
        // The 3 matches the three entries of homeworkQuestionList.
        assertEquals("道/3 道", text(activity, R.id.tv_question_num));
        // No pictures were sent with the answers.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_data_tishi).getVisibility());
    }

    @Test
    public void homeworkDetailShowsWhatTheServerSays() throws Exception {
        String path = "/m/homeworknew/getHomeworkInfo.se";
        backend.answer(path, ok("{\"name\":\"作文\",\"subjectname\":\"语文\",\"deadlineTime\":\"2026-12-20\","
                + "\"homeworkDescribe\":\"写一篇日记\",\"getType\":\"2\",\"isSubmit\":\"0\"}")).begin();
        Intent intent = new Intent().putExtra("HOMEWORK_ID", "H9");
        final HomeworkDetailOfStudentActivity activity =
                Robolectric.buildActivity(HomeworkDetailOfStudentActivity.class, intent).setup().get();
        waitFor(() -> text(activity, R.id.tv_homework_title).length() > 0);

        // The intent's HOMEWORK_ID is sent as relId, as on the answer-card screens.
        assertEquals("H9", backend.last(path).params.get("relId"));
        assertEquals("作文", text(activity, R.id.tv_homework_title));
        // The subject is shown after a fixed label, while the title and description are shown
        // exactly as sent.
        assertEquals("科目:语文", text(activity, R.id.tv_homework_subject));
        assertEquals("写一篇日记", text(activity, R.id.tv_homework_describe));
    }

    @Test
    public void onlineHomeworkSendsEachQuestionsAnswer() throws Exception {
        String path = "/m/uploadHomeworkAnswer.se";
        backend.answer(path, ok("{}")).begin();
        // The first question offers two options and the second none, so the screen shows a radio
        // group and then a blank to fill.
        HomeWorkQuestion choice = new HomeWorkQuestion();
        choice.setQuestionID("c1");
        choice.setTypeId("30007");
        choice.setName("选择");
        HomeWorkQuestion.AnswerOption a = new HomeWorkQuestion.AnswerOption();
        a.id = "A";
        a.content = "3";
        HomeWorkQuestion.AnswerOption b = new HomeWorkQuestion.AnswerOption();
        b.id = "B";
        b.content = "4";
        choice.setOptionList(Arrays.asList(a, b));
        HomeWorkQuestion blank = new HomeWorkQuestion();
        blank.setQuestionID("b1");
        blank.setTypeId("30017");
        blank.setName("填空");
        Intent intent = new Intent().putExtra("HOMEWORK_ID", "H10")
                .putExtra("QUEST_LIST", new ArrayList<>(Arrays.asList(choice, blank)));
        DoHomeworkActivity activity = Robolectric.buildActivity(DoHomeworkActivity.class, intent).setup().get();

        RadioGroup options = (RadioGroup) activity.findViewById(R.id.radio_group);
        // Each option is labelled with its id, a tab, then its content.
        assertEquals("B\t4", ((RadioButton) options.getChildAt(1)).getText().toString());
        ((RadioButton) options.getChildAt(1)).setChecked(true);
        // Moving on must keep B as c1's answer; the title then shows the position of the next
        // question and its name.
        activity.findViewById(R.id.btn_next_question).performClick();
        assertEquals("第2道题  填空", text(activity, R.id.tv_question_title));
        ((EditText) activity.findViewById(R.id.answer_blank_et)).setText(" 42 ");
        // The blank holds " 42 " with spaces, but the sent answer is "42", so blank answers are
        // trimmed.
        activity.findViewById(R.id.btn_next_question).performClick();
        activity.findViewById(R.id.btn_over_answer).performClick();
        waitFor(() -> backend.last(path) != null);

        String answers = backend.last(path).params.get("answerList");
        assertEquals("H10", backend.last(path).params.get("homeworkId"));
        // These are substring checks on the JSON text, so each entry must list questionId directly
        // followed by answerOption, while other keys and the entry order are free.
        assertTrue(answers, answers.contains("\"questionId\":\"c1\",\"answerOption\":\"B\""));
        assertTrue(answers, answers.contains("\"questionId\":\"b1\",\"answerOption\":\"42\""));
    }

    @Test
    public void onlineHomeworkSendsTheAnswerOfTheQuestionShownAtSubmit() throws Exception {
        String path = "/m/uploadHomeworkAnswer.se";
        backend.answer(path, ok("{}")).begin();
        HomeWorkQuestion blank = new HomeWorkQuestion();
        blank.setQuestionID("b1");
        blank.setTypeId("30017");
        blank.setName("填空");
        Intent intent = new Intent().putExtra("HOMEWORK_ID", "H11")
                .putExtra("QUEST_LIST", new ArrayList<>(Arrays.asList(blank)));
        DoHomeworkActivity activity = Robolectric.buildActivity(DoHomeworkActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.answer_blank_et)).setText("42");
        // Submit is pressed without moving on first, so the screen must collect the answer still
        // sitting in the shown question's field.
        activity.findViewById(R.id.btn_over_answer).performClick();
        waitFor(() -> backend.last(path) != null);

        String answers = backend.last(path).params.get("answerList");
        assertTrue(answers, answers.contains("\"questionId\":\"b1\",\"answerOption\":\"42\""));
    }

    @Test
    public void answerCardAddsPicturesThroughThePicker() {
        // Built with an empty intent and no registered answers; the click alone must start the
        // picker.
        AnswerCardActivity activity = Robolectric.buildActivity(AnswerCardActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.layout_add_homework).performClick();

        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddImageActivity.class.getName(), picker.getComponent().getClassName());
    }

    @Test
    public void homeworkTabListsTheHomeworkAndOpensAnUndoneOneToDo() throws Exception {
        String path = "/m/loadstudentworklisy.se";
        backend.answer(path, ok("{\"list\":[{\"relId\":\"R1\",\"name\":\"口算\",\"subjectName\":\"数学\","
                + "\"getType\":\"1\",\"isSubmit\":\"0\"},{\"relId\":\"R2\",\"name\":\"背诵\",\"subjectName\":\"语文\","
                + "\"getType\":\"1\",\"isSubmit\":\"1\"}]}")).begin();
        final HomeworkActivity activity = Robolectric.buildActivity(HomeworkActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // The adapter count includes header and footer views, so the wait is for exactly two data
        // rows on top of them.
        waitFor(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);

        assertEquals("1001", backend.last(path).params.get("userId"));
        assertEquals("1", backend.last(path).params.get("currPage"));
        // Data rows start after the header views, so list positions are offset by the header
        // count.
        int first = list.getHeaderViewsCount();
        assertEquals("口算", text(row(list, first), R.id.tv_homework_name));
        // The second entry has isSubmit "1" and is shown with the submitted state.
        assertEquals("已提交", text(row(list, first + 1), R.id.tv_homework_state));
        // Clicking the first, unsubmitted entry must open the answer-card screen with its relId
        // and name, which are the extras the first test passes.
        list.performItemClick(row(list, first), first, 0);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewStudentHomeWork.class.getName(), next.getComponent().getClassName());
        assertEquals("R1", next.getStringExtra("HOMEWORK_ID"));
        assertEquals("口算", next.getStringExtra("homeworkname"));
    }

    @Test
    public void doneOrganisedHomeworkIsShownQuestionByQuestionWithoutSubmitting() throws Exception {
        String path = "/m/queryHomeworkInfoByIDOrgType.se";
        backend.answer(path, ok("{\"countSize\":3,\"isCheck\":\"0\",\"isUploadAnswer\":\"0\",\"questionList\":["
                + "{\"tqName\":\"选择题\",\"content\":\"<p>2+2=?</p>\",\"showTypeId\":\"1\",\"questionId\":\"q1\"}]}")).begin();
        // The message box opens it with the homework id and whether it is still to do.
        Intent intent = new Intent().putExtra("HOMEWORK_ID", "H11").putExtra("isDone", "0");
        final HomeworkPagerTypeActivity activity =
                Robolectric.buildActivity(HomeworkPagerTypeActivity.class, intent).setup().get();
        // The next button only becomes enabled once the response has been handled, so it serves as
        // the sign that loading is over.
        waitFor(() -> activity.findViewById(R.id.btn_next_homework).isEnabled());

        assertEquals("H11", backend.last(path).params.get("homeworkId"));
        assertEquals("1", backend.last(path).params.get("currPage"));
        // With isDone "0" the submit button is gone and tx_answer is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_over_answer).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tx_answer).getVisibility());
    }

    @Test
    public void homeworkTheServerDoesNotKnowClosesWithItsMessage() throws Exception {
        String path = "/m/homeworknew/getHomeworkInfo.se";
        // Answered without ok(), so the resCode and resMsg written here reach the screen. The
        // screen must finish and toast a fixed text followed by resMsg.
        backend.answer(path, "{\"resCode\":\"100001\",\"resMsg\":\"已删除\",\"data\":{}}").begin();
        final HomeworkDetailOfStudentActivity activity = Robolectric.buildActivity(HomeworkDetailOfStudentActivity.class,
                new Intent().putExtra("HOMEWORK_ID", "H0")).setup().get();
        waitFor(activity::isFinishing);

        assertEquals("找不到这个作业.已删除", ShadowToast.getTextOfLatestToast());
    }
}
