/*
 * Covers the unit-test flow across four screens. The list sends an open test to ExerciseActivity
 * and a done one to PracticeInfoActivity. The exercise loads a question list and then one
 * question's detail, and hands in the picked option index as JSON. The result screen shows the
 * right count, an objective answer card and the analysis. QuestionTestDetailsActivity pages
 * questions one at a time, hands in a pick, or marks a handed-in pick against the right option.
 * The screens pass ids through the QUESTION_TIME_ID and noteid extras, which reappear as
 * questionTeamID and notesID in requests.
 */
package com.fennorix.psdapp.bus.question;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.entity.AnswerUi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The unit tests of the old version: the list, a test to answer, its result and the one-by-one paper. */
@RunWith(RobolectricTestRunner.class)
public class UnitTestScreensTest {

    /**
     * The first path is for the list. The next three serve the exercise and result screens
     * (question list, one question's detail, hand-in). The last two serve the paged paper
     * (questions by page, hand-in).
     */
    private static final String LIST = "/m/loadUnitTestList.se";
    private static final String QUESTIONS = "/m/queryQuesInfoForAnswerBaseNew.se";
    private static final String DETAIL = "/m/queryQuesInfoDetailNew.se";
    private static final String SUBMIT = "/m/answerQuestionTeamNew.se";
    private static final String PAPER = "/m/testQuestion.se";
    private static final String PAPER_SUBMIT = "/m/answerQuestionTeam.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Unwraps the header adapter so counts and getView indices cover the tests only.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Builds the start intent shared by the exercise, result and paper screens: the team id goes
     * in QUESTION_TIME_ID and the note id in noteid.
     */
    private static Intent test(String teamId, String noteId) {
        return new Intent().putExtra("QUESTION_TIME_ID", teamId).putExtra("noteid", noteId);
    }

    /** The old home's 单元测试: the student's tests; an open one starts its exercise, a done one its result. */
    @Test
    public void theUnitTestsAreListedAndEachOpensByItsState() throws Exception {
        // N1/T1 is open (isAnswered 0) and N2/T2 is done (isAnswered 1). The two click checks
        // below rely on this order.
        backend.answer(LIST, ok("{\"list\":[{\"notesID\":\"N1\",\"questionTeamID\":\"T1\",\"questionTeamName\":\"一元一次方程\","
                + "\"isAnswered\":\"0\",\"createTime\":\"2026-03-02 10:00:00\"},{\"notesID\":\"N2\",\"questionTeamID\":\"T2\","
                + "\"questionTeamName\":\"有理数\",\"isAnswered\":\"1\",\"createTime\":\"2026-03-01 10:00:00\"}]}"));
        QuestionTestActivity activity = Robolectric.buildActivity(QuestionTestActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 2);

        // The list is asked for with the signed-in id 1001 as studentId, starting at page 1.
        assertEquals("1001", backend.last(LIST).params.get("studentId"));
        assertEquals("1", backend.last(LIST).params.get("currPage"));
        assertEquals("一元一次方程", text(rows(list).getView(0, null, list), R.id.tv_testName));
        // performItemClick takes the adapter position, so the header count is added to reach data
        // row 0. The last argument is the row id.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // getNextStartedActivity also removes the intent it returns, so the second call below sees
        // the next started screen.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseActivity.class.getName(), open.getComponent().getClassName());
        // The row's questionTeamID T1 becomes QUESTION_TIME_ID, and its test name becomes
        // subjectName.
        assertEquals("T1", open.getStringExtra("QUESTION_TIME_ID"));
        assertEquals("一元一次方程", open.getStringExtra("subjectName"));
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent done = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeInfoActivity.class.getName(), done.getComponent().getClassName());
        // A done test opens its result by the note id N2 and passes the name as homeworkname.
        assertEquals("N2", done.getStringExtra("noteid"));
        assertEquals("有理数", done.getStringExtra("homeworkname"));
    }

    /** An exercise of one question of the given show type, opened with its four options shown. */
    private ExerciseActivity exercise(String showTypeId) throws Exception {
        // All three replies are registered before the screen is built: the list of one question,
        // the detail of Q1, and the hand-in reply that the caller uses later.
        backend.answer(QUESTIONS, ok("{\"questionList\":[{\"questionId\":\"Q1\",\"showTypeId\":\"" + showTypeId + "\"}]}"));
        // hAnswerOptCnt 4 gives four options in the grid, which is what the wait below counts. The
        // caller's show type goes into both the list and the detail, for example 2 in the
        // multiple-choice test.
        backend.answer(DETAIL, ok("{\"hQuestionId\":\"Q1\",\"hShowTypeId\":\"" + showTypeId + "\",\"hAnswerOptCnt\":\"4\",\"hContent\":\"<p>2x=4</p>\",\"cContent\":\"\"}"));
        backend.answer(SUBMIT, ok("{}"));
        ExerciseActivity activity = Robolectric.buildActivity(ExerciseActivity.class,
                test("T1", "N1").putExtra("subjectName", "一元一次方程")).setup().get();
        GridView options = (GridView) activity.findViewById(R.id.grid);
        // Four options mean that both the question list and the detail have been handled.
        waitFor(() -> options.getAdapter().getCount() == 4);
        return activity;
    }

    /** An exercise: the picked option of its question is handed in, and its result opens. */
    @Test
    public void anExerciseHandsInThePickedOptionAndOpensItsResult() throws Exception {
        final ExerciseActivity activity = exercise("1");
        final GridView options = (GridView) activity.findViewById(R.id.grid);

        // The team id from the intent is sent as questionTeamID, and the first listed questionId
        // is used to fetch the detail.
        assertEquals("T1", backend.last(QUESTIONS).params.get("questionTeamID"));
        assertEquals("Q1", backend.last(DETAIL).params.get("questionId"));
        // The total part of the counter reads /1 for the one question in questionList.
        assertEquals("/1", text(activity, R.id.tv_total_topic));
        options.getAdapter().getView(1, null, options).performClick();
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(activity::isFinishing);

        // The option at index 1 is handed in as answerOption "1", which is the zero-based index,
        // in a JSON array with one object per question.
        assertEquals("[{\"questionId\":\"Q1\",\"answerOption\":\"1\"}]", backend.last(SUBMIT).params.get("answerJson"));
        // notesID comes from the intent's noteid N1.
        assertEquals("N1", backend.last(SUBMIT).params.get("notesID"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // After handing in, the screen closes with RESULT_OK and opens the result screen.
        assertEquals(PracticeInfoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** A done test's result: how many were right, the objective answer card, and the first question's analysis. */
    @Test
    public void aDoneTestShowsItsScoreAndTheFirstAnalysis() throws Exception {
        // Q1 is type 1 and wrong (correctResult 0). Q2 is type 4 and right (correctResult 1). So
        // one of two answers is right, and only Q1 counts as objective for the card.
        backend.answer(QUESTIONS, ok("{\"questionList\":[{\"questionId\":\"Q1\",\"showTypeId\":\"1\",\"correctResult\":\"0\"},"
                + "{\"questionId\":\"Q2\",\"showTypeId\":\"4\",\"correctResult\":\"1\"}]}"));
        // Only Q1's detail is served, because it is the first question shown. hUserAnswerOption
        // "1" is the zero-based pick and is displayed as the letter B.
        backend.answer(DETAIL, ok("{\"hQuestionId\":\"Q1\",\"hShowTypeId\":\"1\",\"hAnswerOptCnt\":\"4\",\"hContent\":\"<p>2x=4</p>\","
                + "\"cContent\":\"\",\"hUserAnswerOption\":\"1\",\"hAnswerContent\":\"2\",\"hCorrectResult\":\"0\"}"));
        final PracticeInfoActivity activity = Robolectric.buildActivity(PracticeInfoActivity.class,
                test("T2", "N2").putExtra("homeworkname", "有理数")).setup().get();
        // Waits for both the pick line and the right count, since they come from different
        // replies. The count "1" is the one correctResult of "1".
        waitFor(() -> "我的答案:B".equals(text(activity, R.id.tv_useranswer)) && "1".equals(text(activity, R.id.tv_hw_answer_num)));

        // The homework name gets the 练一练: prefix.
        assertEquals("练一练:有理数", text(activity, R.id.tv_hw_name));
        // The counter shows 道/2 道 for the two listed questions.
        assertEquals("道/2 道", text(activity, R.id.tv_question_num));
        // The answer card holds only Q1. The type 4 question is left out of the objectives grid.
        assertEquals(1, ((GridView) activity.findViewById(R.id.gv_objectives)).getAdapter().getCount());
        // Pressing the analysis button swaps the panels: the analysis becomes visible and the
        // answer panel is hidden.
        activity.findViewById(R.id.but_analysis).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.relativeLayout_analysis).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout_answer).getVisibility());
    }

    /** The paper one question at a time: its four options, and the picked one handed in. */
    @Test
    public void aPaperQuestionIsAnsweredAndHandedIn() throws Exception {
        // countSize 1 with one question. This paper hands in by the row's id 11, not by questionID
        // Q1.
        backend.answer(PAPER, ok("{\"countSize\":\"1\",\"questionList\":[{\"questionID\":\"Q1\",\"questionTeamID\":\"T1\",\"id\":\"11\","
                + "\"content\":\"<p>2x=4</p>\",\"answerContent\":\"B\",\"answerOption\":\"\",\"showTypeId\":\"1\"}]}"));
        backend.answer(PAPER_SUBMIT, ok("{}"));
        final QuestionTestDetailsActivity activity = Robolectric.buildActivity(QuestionTestDetailsActivity.class,
                test("T1", "N1").putExtra("isanswer", "0")).setup().get();
        final GridView options = (GridView) activity.findViewById(R.id.grid);
        waitFor(() -> options.getAdapter().getCount() == 4);

        // Pages start at 1, and the note id N1 is sent as notesID.
        assertEquals("1", backend.last(PAPER).params.get("currPage"));
        assertEquals("N1", backend.last(PAPER).params.get("notesID"));
        // Picks the third option, index 2.
        options.getAdapter().getView(2, null, options).performClick();
        activity.findViewById(R.id.btn_over_answer).performClick();
        waitFor(activity::isFinishing);

        // The pick at index 2 goes in as answer "2" under questionId "11". The index is sent, not
        // a letter such as the answerContent B.
        assertEquals("[{\"questionId\":\"11\",\"answer\":\"2\"}]", backend.last(PAPER_SUBMIT).params.get("answerJson"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** A paper already handed in: no hand-in button, the student's wrong pick and the right option both marked. */
    @Test
    public void aHandedInPaperMarksTheWrongPickAndTheRightOption() throws Exception {
        // stuAnswer "0" is the student's pick by index, answerContent B is the right option, and
        // isright "0" marks the pick as wrong.
        backend.answer(PAPER, ok("{\"countSize\":\"1\",\"questionList\":[{\"id\":\"11\",\"content\":\"<p>2x=4</p>\","
                + "\"answerContent\":\"B\",\"answerOption\":\"\",\"showTypeId\":\"1\",\"stuAnswer\":\"0\",\"isright\":\"0\"}]}"));
        QuestionTestDetailsActivity activity = Robolectric.buildActivity(QuestionTestDetailsActivity.class,
                test("T1", "N1").putExtra("isanswer", "1")).setup().get();
        final GridView options = (GridView) activity.findViewById(R.id.grid);
        waitFor(() -> options.getAdapter().getCount() == 4);

        // A handed-in paper hides the hand-in button.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_over_answer).getVisibility());
        // Option items are AnswerUi objects. Index 0 is the pick from stuAnswer "0", and index 1
        // is B, the right answer.
        AnswerUi picked = (AnswerUi) options.getAdapter().getItem(0);
        AnswerUi right = (AnswerUi) options.getAdapter().getItem(1);
        // The wrong pick carries color 2 and the right option color 1. Both are selected, so both
        // stay marked.
        assertEquals(2, picked.getColor());
        assertTrue(picked.isSelected());
        assertEquals(1, right.getColor());
        assertTrue(right.isSelected());
    }

    /** A multiple-choice option picked and then unpicked again is not handed in as the answer. */
    @Test
    public void anUnpickedOptionIsNotHandedIn() throws Exception {
        // Show type 2 is the multiple-choice case.
        final ExerciseActivity activity = exercise("2");
        final GridView options = (GridView) activity.findViewById(R.id.grid);

        options.getAdapter().getView(1, null, options).performClick();
        // A second click on the same option unpicks it, which leaves nothing picked.
        options.getAdapter().getView(1, null, options).performClick();
        activity.findViewById(R.id.but_submit).performClick();
        // Unlike the hand-in with a pick, which finishes without a dialog, this one waits on a
        // dialog. Its positive button goes on with the hand-in.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> backend.last(SUBMIT) != null);

        // The question is still sent, with an empty answerOption.
        assertEquals("[{\"questionId\":\"Q1\",\"answerOption\":\"\"}]", backend.last(SUBMIT).params.get("answerJson"));
    }
}
