package com.fennorix.psdapp.cbusiness.myinfo.honor.grade;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GradeActivityTest {

    private static final String GRADES = "/m/medal/medal-grades.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // currentNum 5 feeds the option text, and each medalList entry becomes one list row under
        // the header.
        backend = new BackendStandIn().answer(GRADES, ok("{\"currentNum\":5,\"currentMedalName\":\"铜牌\","
                + "\"medalList\":[{\"medalName\":\"铜牌\",\"num\":5},{\"medalName\":\"银牌\",\"num\":20}]}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHomeworkGradeShowsTheStudentsFinishedHomeworkAndTheLadder() throws Exception {
        // The honour screen opens it with gradeType "homework".
        Intent intent = new Intent().putExtra("gradeType", "homework");
        final GradeActivity activity = Robolectric.buildActivity(GradeActivity.class, intent).setup().get();
        final TextView option = (TextView) activity.findViewById(R.id.tv_option);
        // The answer comes back asynchronously, so the test polls until the option text is filled.
        waitFor(() -> option.getText().length() > 0);

        // Built from currentNum: 5 gives 作业完成5份.
        assertEquals("作业完成5份", option.getText().toString());
        // the loaded ladder is no longer covered by the page state view
        assertEquals(View.GONE, activity.findViewById(R.id.load_view).getVisibility());
        // The title follows the homework grade type given in the intent.
        assertEquals("作业等级", ((TextView) activity.findViewById(R.id.tv_com_title)).getText().toString());
        // header + two levels
        assertEquals(3, ((ListView) activity.findViewById(R.id.lv_grade)).getAdapter().getCount());
        // a student's homework grade is asked for by the finished-homework rule
        assertEquals("pos-finish-work", backend.last(GRADES).params.get("rule_code"));
    }
}
