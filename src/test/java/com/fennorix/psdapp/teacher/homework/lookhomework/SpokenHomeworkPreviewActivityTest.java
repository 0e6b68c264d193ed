/*
 * Robolectric test of the spoken homework preview for a platform homework. Given only
 * homeworkPlatformId, the screen requests the platform question list. It then sends all of that
 * list's question ids in one batch request for fragments, and lists what comes back. The test
 * checks which endpoint is used, how the ids are serialized and how a fragment's HTML becomes
 * plain title text.
 */
package com.fennorix.psdapp.teacher.homework.lookhomework;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class SpokenHomeworkPreviewActivityTest {

    private static final String PLATFORM = "/m/getPaltformHwkQuesListV3.se";
    private static final String ARRANGED = "/m/getHwkQuesListByhwkIdV3.se";
    private static final String QUESTIONS = "/m/ques/getQuesFragmentList.se";
    private BackendStandIn backend;

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aFineSpokenHomeworksQuestionsArePreviewed() throws Exception {
        signInTeacher();
        // The platform list names two ids, but the batch answer returns only question 11, so the
        // list settles at one row.
        backend = new BackendStandIn().answer(PLATFORM, ok("{\"name\":\"英语口语一\",\"homeworkQuestionList\":"
                + "[{\"questionId\":\"11\"},{\"questionId\":\"12\"}]}"))
                .answer(QUESTIONS, ok("{\"questionList\":[{\"questionId\":\"11\",\"content\":\"<p>Read: apple</p>\",\"mediaId\":\"m1\"}]}")).begin();
        // As FineHomeworkDetailActivity opens the preview of a spoken fine homework.
        SpokenHomeworkPreviewActivity activity = Robolectric.buildActivity(SpokenHomeworkPreviewActivity.class,
                new Intent().putExtra("homeworkPlatformId", "88")).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_spoken_homework_preview);
        waitFor(() -> list.getAdapter().getCount() == 1);

        assertEquals("英语口语一", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        // The name shown above is taken from this platform answer.
        assertEquals("88", backend.last(PLATFORM).params.get("homeworkPlatformId"));
        // A platform id alone never reaches the arranged-homework endpoint, and last gives null
        // for a path that no request hit.
        assertNull(backend.last(ARRANGED));
        // The ids are sent as one JSON array string in list order, here ["11","12"].
        assertEquals("[\"11\",\"12\"]", backend.last(QUESTIONS).params.get("questionIdList"));
        // The <p> markup is gone from the title, and trim drops any whitespace the conversion
        // leaves at the ends.
        assertEquals("Read: apple", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_title_name)).getText().toString().trim());
    }
}
