/*
 * Checks the result screen, which is built only from a Practice passed as the "practice" extra, so
 * no backend takes part. Each topic holds the student's answer and the right one as option
 * indexes. The tests open a question from the grid and read what the question card shows.
 * openAtFirstQuestion settles twice: once so the grid has rows, and again so the card's fragment
 * has been added before anything is read.
 */
package com.fennorix.psdapp.student.practice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.student.StudentOtherTestSupport;
import com.fennorix.psdapp.student.homework.bean.Practice;
import com.fennorix.psdapp.student.homework.bean.PracticeTopic;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.settle;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A submitted practice's result (from the practice's submit): the score, each question's answer
 * against the right one from the question card, and the way to practise the point again.
 */
@RunWith(RobolectricTestRunner.class)
public class PracticeResultActivityTest {

    @Test
    public void theResultComparesEachAnswerAndOffersAnotherSet() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        Practice practice = new Practice();
        practice.setKid("k3");
        practice.setName("有理数练习");
        practice.setCorrectNumber("1");
        practice.setPracticeTopics(Arrays.asList(topic("0", "0"), topic("1", "0")));
        Activity screen = Robolectric.buildActivity(PracticeResultActivity.class,
                new Intent().putExtra("practice", practice)).setup().get();
        settle();
        assertEquals("练习名称：有理数练习", text(screen, R.id.tv_practice_name));
        assertEquals("1", text(screen, R.id.tv_answer_correct_num));
        // Two topics make the total read 道/2道, and the correct count of 1 sits in its own view.
        assertEquals("道/2道", text(screen, R.id.tv_question_num));

        GridView card = (GridView) screen.findViewById(R.id.gv_question_card);
        // The second topic holds answer 1 against the right answer 0, so the card reports it
        // wrong. The index is shown as a letter: 0 is A, 1 is B.
        row(card, 1).performClick();
        settle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.fragment_question_card).getVisibility());
        assertEquals("矮油，答错啦! 我的答案:B", text(screen, R.id.tv_useranswer));

        // The again button starts IndependentPracticeActivity for the same point, passing the kid
        // k3 set above under the extra that screen reads.
        screen.findViewById(R.id.btn_again_set).performClick();
        Intent again = shadowOf(screen).getNextStartedActivity();
        assertEquals(IndependentPracticeActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("k3", again.getStringExtra("kid"));
    }

    @Test
    public void anUnansweredQuestionShowsNoAnswer() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // The first topic has no answer from the student; the second has answer 0 matching the
        // right answer 0.
        Practice practice = practice(topic("", "1"), topic("0", "0"));
        Activity screen = openAtFirstQuestion(practice);
        assertEquals("矮油，答错啦! 我的答案: 无", text(screen, R.id.tv_useranswer));

        // The next, answered question shows its answer again.
        screen.findViewById(R.id.btn_next_homework).performClick();
        settle();
        // Moving on to an answered, correct question must replace the no-answer text and show the
        // answer area again.
        assertEquals("恭喜，回答正确! 我的答案:A", text(screen, R.id.tv_useranswer));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_answer).getVisibility());
    }

    @Test
    public void aQuestionWithoutAnAnswerShowsItsOwnText() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        // A topic carrying no right-answer content shows a fixed text in place of the comparison.
        PracticeTopic unmarked = topic("0", "");
        unmarked.setHtml("<p>2+2=?</p>");
        Practice practice = practice(topic("0", "0"), unmarked);
        Activity screen = openAtFirstQuestion(practice);

        screen.findViewById(R.id.btn_next_homework).performClick();
        settle();
        assertEquals("暂无答案", text(screen, R.id.tv_useranswer));
        // The web view's loaded data must hold the second topic's own question body. This proves
        // the card switched its content, not only the answer line.
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("2+2=?"));
    }

    @Test
    public void aRecreatedScreenHoldsOneResultView() throws Exception {
        StudentOtherTestSupport.signInWithPermissions();
        Practice practice = practice(topic("0", "0"), topic("1", "0"));
        Intent intent = new Intent().putExtra("practice", practice);
        Bundle saved = new Bundle();
        // Saving state before destroying puts the fragment manager's record of the result fragment
        // into the bundle.
        Robolectric.buildActivity(PracticeResultActivity.class, intent).setup().saveInstanceState(saved).pause().stop().destroy();
        // A rotation rebuilds the screen with the result fragment the fragment manager kept.
        Activity screen = Robolectric.buildActivity(PracticeResultActivity.class, intent).setup(saved).get();
        settle();
        // The restored fragment must be the container's only child; adding a fresh one beside it
        // would give two.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fragment_question_card)).getChildCount());
    }

    private static Activity openAtFirstQuestion(Practice practice) throws Exception {
        Activity screen = Robolectric.buildActivity(PracticeResultActivity.class,
                new Intent().putExtra("practice", practice)).setup().get();
        settle();
        row((GridView) screen.findViewById(R.id.gv_question_card), 0).performClick();
        settle();
        return screen;
    }

    /**
     * Sets no kid, so practices built here do not exercise the again flow.
     */
    private static Practice practice(PracticeTopic... topics) {
        Practice practice = new Practice();
        practice.setName("有理数练习");
        practice.setCorrectNumber("1");
        practice.setPracticeTopics(Arrays.asList(topics));
        return practice;
    }

    /**
     * Every topic is a show type 1 question with a fixed body unless a test overrides it.
     */
    private static PracticeTopic topic(String myAnswer, String answer) {
        PracticeTopic topic = new PracticeTopic();
        topic.setShowTypeId("1");
        topic.setHtml("<p>1+1=?</p>");
        topic.setMyAnswer(myAnswer);
        topic.setAnswerContent(answer);
        return topic;
    }
}
