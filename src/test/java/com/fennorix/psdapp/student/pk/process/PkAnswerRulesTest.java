/*
 * Tests the grading rules of a level directly on LevelModel and its PkAnswerModel, with no
 * activity involved. levelWith parses generated questions through the normal response parser and
 * loads them into the answer model. It also adds a two-level list whose states are 0 and -1.
 * answer marks one option selected and grades that question. Each test therefore fixes outcomes
 * question by question, then reads the pass flag, the star result, the score and the answer
 * content that is sent.
 */
package com.fennorix.psdapp.student.pk.process;

import com.fennorix.psdapp.common.http.HttpResponse;
import com.fennorix.psdapp.student.homework.bean.Options;
import com.fennorix.psdapp.student.homework.bean.Question;
import com.fennorix.psdapp.student.pk.PkTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** How a level's answers are graded, passed, starred and how the next level opens. */
@RunWith(RobolectricTestRunner.class)
public class PkAnswerRulesTest {

    private LevelModel levelWith(int questions) {
        LevelModel model = new LevelModel(RuntimeEnvironment.getApplication());
        List<Question> list = HttpResponse.createResponse(PkTestSupport.ok(PkTestSupport.questions(questions)))
                .getAsList("questionList", Question.class);
        model.getAnswerModel().loadQuestions(list);
        ChildLevelBean first = new ChildLevelBean();
        first.setState(0);
        ChildLevelBean second = new ChildLevelBean();
        second.setState(-1);
        // completeCurrentLevel is expected to move the first level from 0 to 1 and the second from
        // -1 to 0.
        model.setLevelList(Arrays.asList(first, second));
        return model;
    }

    /** Picks option index (0 is the right one, "aw" 1) and grades the question. */
    private void answer(PkAnswerModel model, int question, int option) {
        Question q = model.getQuestions().get(question);
        for (int i = 0; i < q.getOptionsList().size(); i++) {
            Options o = q.getOptionsList().get(i);
            o.setIselect(i == option);
        }
        model.gradeQuestion(question);
    }

    @Test
    public void fourRightOfFivePassWithTwoStarsAndOpenTheNextLevel() {
        LevelModel level = levelWith(5);
        PkAnswerModel answers = level.getAnswerModel();
        for (int i = 0; i < 5; i++) {
            // Only question index 2 gets the wrong option, which gives 4 of 5 right.
            answer(answers, i, i == 2 ? 1 : 0);
        }
        assertEquals("1", answers.getQuestions().get(2).getCorrectResult());
        assertEquals(1, level.markCurrentPass());
        assertEquals(4, answers.getCorrectCount());
        assertEquals(2, level.getResultType());
        // Streak score: 1 + 2 for the first two, 0 for the miss, 1 + 2 for the last two.
        assertEquals(6, answers.getScore());

        level.completeCurrentLevel();
        assertEquals(1, level.getLevelList().get(0).getState());
        assertEquals(0, level.getLevelList().get(1).getState());
    }

    @Test
    public void twoRightFailTheLevelAndUnansweredQuestionsAreSentAsWrong() {
        LevelModel level = levelWith(5);
        answer(level.getAnswerModel(), 0, 0);
        answer(level.getAnswerModel(), 1, 0);

        assertEquals(0, level.markCurrentPass());
        assertEquals(0, level.getResultType());
        // Questions 1 and 2 were answered right and go out with cor 3. The three that were never
        // graded go out with cor 1, which is how the test name says unanswered questions are sent
        // as wrong.
        String sent = level.fetchAnswerContent();
        assertEquals("[{\"qId\":\"1\",\"cor\":3},{\"qId\":\"2\",\"cor\":3},{\"qId\":\"3\",\"cor\":1},{\"qId\":\"4\",\"cor\":1},{\"qId\":\"5\",\"cor\":1}]", sent);
    }

    @Test
    public void aQuestionWithoutALeftArrayIsLeftOut() {
        List<Question> list = HttpResponse.createResponse(PkTestSupport.ok(PkTestSupport.questions(2)))
                .getAsList("questionList", Question.class);
        // Question 2's answer keeps a right array but has no left array, so only question 1
        // appears in the content.
        list.get(1).setJsonAnswer("{\"right\":[]}");
        LevelModel level = new LevelModel(RuntimeEnvironment.getApplication());
        level.getAnswerModel().loadQuestions(list);

        assertEquals("[{\"qId\":\"1\",\"cor\":1}]", level.fetchAnswerContent());
    }
}
