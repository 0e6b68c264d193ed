/*
 * Checks how QuestionModel turns a list of questions into the JSON it submits. A model built on
 * the Robolectric application gets two questions of show type "10", only one of them timed, and
 * one of type "5". The test then reads back the unsupported-type flag, the built JSON and the
 * summed answer time.
 */
package com.fennorix.psdapp.student.homework;

import com.fennorix.psdapp.student.homework.bean.Question;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QuestionModelTest {

    /**
     * Every question gets main question id "0", so the three questions differ only in id, show
     * type and, for one, answer time.
     */
    private static Question question(String id, String type) {
        Question q = new Question();
        q.setQuestionId(id);
        q.setShowTypeId(type);
        q.setMainQusId("0");
        return q;
    }

    @Test
    public void onlySupportedQuestionsAreHandedInAndUntimedOnesCountAsMinusOne() {
        QuestionModel model = new QuestionModel(RuntimeEnvironment.getApplication());
        Question timed = question("1", "10");
        timed.setAnswerTime(42L);
        model.setQuestions(Arrays.asList(timed, question("2", "10"), question("3", "5")));

        assertTrue(model.hasUnsupportedType()); // type 5 is answered on paper
        String json = model.buildSubmitJson();
        assertTrue(json.contains("\"qId\":\"1\""));
        assertTrue(json.contains("\"time\":42"));
        // Question 2 never had setAnswerTime called, so its entry is expected to carry -1 rather
        // than be left out.
        assertTrue(json.contains("\"time\":-1"));
        assertFalse(json.contains("\"qId\":\"3\""));
        // The total is 42, not 41, so the -1 of the untimed question is not added into the sum.
        assertEquals(42L, (long) model.getTotalAnswerTime());
    }
}
