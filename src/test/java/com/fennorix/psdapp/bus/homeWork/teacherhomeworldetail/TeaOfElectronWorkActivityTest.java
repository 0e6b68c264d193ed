/*
 * Tests two teacher screens for one homework, both fed by the replies set in setUp. One is the
 * electronic-homework view, which loads questions and material; the other is the detail screen,
 * which loads the homework and the classes it was sent to. All three paths are registered before
 * begin(), so either test can reach any of them. Each test builds the activity with the extras its
 * caller passes, waits for the asynchronous load to change a view, and then checks the views and
 * the request parameters.
 */
package com.fennorix.psdapp.bus.homeWork.teacherhomeworldetail;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.teacher.TeacherTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static com.fennorix.psdapp.teacher.TeacherTestSupport.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The teacher's views of one homework: its detail and, for electronic homework, its questions and material. */
@RunWith(RobolectricTestRunner.class)
public class TeaOfElectronWorkActivityTest {

    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        TeacherTestSupport.signInTeacher();
        // The questions reply is empty (countSize 0), the resource reply has a comment and one
        // material but no video, and the info reply lists one class in sendList with a deadline
        // far ahead.
        backend = new BackendStandIn()
                .answer("/m/getHomeworkQuestions.se", ok("{\"countSize\":0,\"homeworkList\":[]}"))
                .answer("/m/queryHomeworkResouce.se", ok("{\"comment\":\"已阅\",\"listVideo\":[],"
                        + "\"listMaterial\":[{\"resourceId\":\"r1\",\"resourceName\":\"勾股定理讲解\","
                        + "\"resourceType\":\"1\",\"resourceUrl\":\"v/r1.mp4\"}]}"))
                .answer("/m/getHomeworkTeaInfo.se", ok("{\"homeworkId\":\"h1\",\"name\":\"勾股定理练习\","
                        + "\"homeworkDescribe\":\"完成课后题\",\"chapterName\":\"第十七章\",\"getType\":\"1\","
                        + "\"createTime\":\"1795176000000\",\"homeworkList\":[],\"sendList\":["
                        + "{\"classID\":\"301\",\"className\":\"初二(1)班\",\"relId\":\"r1\","
                        + "\"deadlineTime\":\"2099-01-01 00:00:00\",\"noUploadAnswerNum\":\"3\"}]}"))
                .begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aHomeworkWithCommentShowsItReadOnlyAndSaysWhatMaterialIsMissing() throws Exception {
        Intent intent = new Intent().putExtra("homeworkid", "h1");
        final TeaOfElectronWorkActivity activity = Robolectric.buildActivity(TeaOfElectronWorkActivity.class, intent).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends when tv_no_data becomes visible; the checks that follow expect the
                // resource reply to have been applied by then as well.
                return activity.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE;
            }
        });
        EditText opinion = (EditText) activity.findViewById(R.id.et_opinion);
        assertEquals("已阅", opinion.getText().toString());
        // A comment from the server leaves the opinion field showing that text and disabled.
        assertFalse(opinion.isEnabled());
        // tv_no_video is expected to stay gone even though listVideo is empty.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_video).getVisibility());
        assertEquals("h1", backend.last("/m/getHomeworkQuestions.se").params.get("homeworkId"));
        // Questions are asked for with the id from the intent, starting at page 1.
        assertEquals("1", backend.last("/m/getHomeworkQuestions.se").params.get("currPage"));
    }

    @Test
    public void aHomeworksDetailShowsItsChapterAndTheClassesItWasSentTo() throws Exception {
        // HomeworkOfTeacherActivity opens it from a homework row.
        Intent intent = new Intent().putExtra("homeworkname", "勾股定理练习").putExtra("createtime", "11-20")
                .putExtra("homeworkid", "h1").putExtra("type", "1");
        TeaOfHomeWorkDetailActivity activity = Robolectric.buildActivity(TeaOfHomeWorkDetailActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Exactly one row is expected, matching the single sendList entry.
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        // The name is the same in the intent extra and in the reply, so this check cannot tell
        // which source the screen used; the chapter comes only from the reply.
        assertEquals("勾股定理练习", ((TextView) activity.findViewById(R.id.tv_work_name)).getText().toString());
        assertEquals("第十七章", ((TextView) activity.findViewById(R.id.tv_section)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("初二(1)班", ((TextView) row.findViewById(R.id.tv_className)).getText().toString());
        // The deadline has not passed yet.
        assertEquals("截止", ((TextView) row.findViewById(R.id.tv_deadlineTime)).getText().toString());
        // The homework id extra is sent as homeworkId.
        assertEquals("h1", backend.last("/m/getHomeworkTeaInfo.se").params.get("homeworkId"));
    }

}
