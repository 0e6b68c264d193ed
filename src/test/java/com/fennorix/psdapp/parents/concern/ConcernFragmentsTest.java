/*
 * Exercises the two fragments of ParentAttentionActivity against the backend. The report page
 * recovers from a failed answer through its retry button, and the weakness page reloads per
 * subject and opens a weak point's wrong questions. page polls the activity's fragment manager
 * until a fragment of the given type has a view, because setup can return before the fragments are
 * laid out. The REPORT answer starts as a failure and is replaced inside the first test.
 */
package com.fennorix.psdapp.parents.concern;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.student.homework.ErrorHomeWorkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The two pages of the parent's concern screen: the week's homework report and the weak points. */
@RunWith(RobolectricTestRunner.class)
public class ConcernFragmentsTest {

    private static final String REPORT = "/m/getReportBase.se";
    private static final String WEAK = "/m/getReportKidWeaks.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // The user type is set to 3 after signIn and before any screen is built, so every activity
        // in these tests sees it.
        AppUserConstant.getUser().setType(3);
        // The first report answer carries a non-ok resCode, so the report page starts in its
        // failed state.
        backend = new BackendStandIn()
                .answer(REPORT, "{\"resCode\":\"100001\",\"resMsg\":\"busy\"}")
                .answer(WEAK, ok("{\"kidWeakIds\":[{\"kid\":\"K1\",\"kidName\":\"勾股定理\",\"weakQueNum\":2,\"weakQueIds\":\"5,6\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static View page(ParentAttentionActivity activity, Class<?> type) throws Exception {
        // A one-slot array lets the lambda store the found view, since a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        waitFor(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment without a view is skipped, so the wait goes on until the page is laid
                // out. If several fragments match, the last one is used.
                if (type.isInstance(fragment) && fragment.getView() != null) {
                    found[0] = fragment.getView();
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void aFailedReportOffersARetryThatShowsTheWeek() throws Exception {
        ParentAttentionActivity activity = Robolectric.buildActivity(ParentAttentionActivity.class, new Intent()).setup().get();
        View report = page(activity, HomeworkReportFragment.class);
        waitFor(() -> report.findViewById(R.id.ll_refresh).getVisibility() == View.VISIBLE);
        // After the failure the count text is still empty.
        assertEquals("", text(report, R.id.tv_homework_count));

        // The answer is replaced before the retry, so the retry request, not the first one, gets
        // the good report.
        backend.answer(REPORT, ok("{\"homeworkNum\":4,\"wrongQuestionNum\":2,\"veryGood\":1,\"good\":1,\"medium\":1,\"bad\":1}"));
        report.findViewById(R.id.btn_refresh).performClick();
        waitFor(() -> "4".equals(text(report, R.id.tv_homework_count)));
        // rl_state being gone shows the failed state was cleared, not only that the count was
        // filled.
        assertEquals(View.GONE, report.findViewById(R.id.rl_state).getVisibility());
    }

    @Test
    public void anotherSubjectLoadsItsWeakPointsAndAWeakPointOpensItsWrongQuestions() throws Exception {
        ParentAttentionActivity activity = Robolectric.buildActivity(ParentAttentionActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.tv_main_weakness).performClick();
        View weak = page(activity, WeaknessFragment.class);
        ListView list = (ListView) weak.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The first load asks for subject 10010, and the rb_math click below must change the
        // request to 10011.
        assertEquals("10010", backend.last(WEAK).params.get("subjectId"));

        weak.findViewById(R.id.rb_math).performClick();
        // Both conditions are needed, because the subject change can be seen before the list is
        // refilled from the new answer.
        waitFor(() -> "10011".equals(backend.last(WEAK).params.get("subjectId")) && list.getAdapter().getCount() == 1);
        row(list, 0).findViewById(R.id.tv_practicesubject_check).performClick();
        Intent wrong = shadowOf(activity).getNextStartedActivity();
        assertEquals(ErrorHomeWorkActivity.class.getName(), wrong.getComponent().getClassName());
        // weakIds carries the row's weakQueIds string as given, 5,6.
        assertEquals("5,6", wrong.getStringExtra("weakIds"));
    }
}
