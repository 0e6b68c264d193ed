/*
 * Robolectric tests for the student's and the teacher's system message lists and for the class
 * evaluation screen. All message lists come from one paged path; message() builds a single JSON
 * entry that tests wrap in a list answer. Each test builds its screen, waits until the list holds
 * a data row, then clicks parts of the first row and checks the started intent and the recorded
 * request parameters. The teacher test answers the same path again before switching tabs, so the
 * second load can be told apart by its content while the backend and list stay the same.
 */
package com.fennorix.psdapp.busFront.sys;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.busFront.chat.ClassEvaluateActivity;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.teacher.TeacherTestSupport;
import com.fennorix.psdapp.teacher.homework.correcthomework.SubmitHomeWorkInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** System messages of the student and of the teacher, and the class evaluation they lead to. */
@RunWith(RobolectricTestRunner.class)
public class SysInfoScreensTest {

    /**
     * One path serves every message list; the messageType parameter chooses which kinds come back.
     */
    private static final String MESSAGES = "/api/v2/message/banhai-messages/page";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        // Every screen asks for storage on resume; granted, the ask starts no screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only ID, type, object and content vary; the sent time, isRead 0 and sender 7 are fixed. For
     * example, message("9", ...) gives messageID 9, the value later sent as messageId when the
     * message is marked read.
     */
    private static String message(String id, String type, String object, String content) {
        return "{\"messageID\":\"" + id + "\",\"messageType\":\"" + type + "\",\"objectID\":\"" + object
                + "\",\"messageContent\":\"" + content + "\",\"sentTime\":\"2025-06-15 10:00:00\",\"isRead\":\"0\",\"fromUserid\":\"7\"}";
    }

    /**
     * First data row, skipping the list's headers.
     */
    private static View first(ListView list) {
        return row(list, list.getHeaderViewsCount());
    }

    /** A class evaluation message opens the evaluation of its exam; ignoring one marks it read. */
    @Test
    public void aClassEvaluationMessageOpensTheEvaluation() throws Exception {
        backend.answer(MESSAGES, ok("{\"list\":[" + message("9", "507204", "E5", "期中考试班级总评") + "]}"));
        backend.answer("/api/v2/message/banhai-message/read", ok("{}"));
        SysInfoActivity activity = Robolectric.buildActivity(SysInfoActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        // Ends when the adapter holds more than its headers and footers, that is, at least one
        // message.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // The student list asks for these four types as one comma-separated parameter, in this
        // order.
        assertEquals("507003,507001,507009,507005", backend.last(MESSAGES).params.get("messageType"));
        assertEquals("班级总评", text(first(list), R.id.type_name));
        first(list).findViewById(R.id.messagePanel).performClick();
        // The evaluation screen starts at once, with the message's objectID as examid and no
        // request first.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClassEvaluateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("E5", next.getStringExtra("examid"));

        // Tapping tv_is_read changes its text at once, before the read request, which the test
        // then waits for.
        first(list).findViewById(R.id.tv_is_read).performClick();
        assertEquals("已处理", text(first(list), R.id.tv_is_read));
        waitFor(() -> backend.last("/api/v2/message/banhai-message/read") != null);
        assertEquals("9", backend.last("/api/v2/message/banhai-message/read").params.get("messageId"));
    }

    /** An exam message whose text has no ASCII punctuation opens the exam under that text. */
    @Test
    public void anExamMessageWithoutPunctuationOpensTheExam() throws Exception {
        // Content with no ASCII punctuation is passed whole as ExamName, and objectID E9 becomes
        // Examid.
        backend.answer(MESSAGES, ok("{\"list\":[" + message("3", "507205", "E9", "期中考试成绩已出") + "]}"));
        // Answered because the screen queries the exam before it starts the next screen, which is
        // why the test waits for the start.
        backend.answer("/m/queryExamByIdByStudent.se", ok("{\"totalScore\":\"100\",\"classID\":\"C1\"}"));
        SysInfoActivity activity = Robolectric.buildActivity(SysInfoActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        first(list).findViewById(R.id.messagePanel).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // These extras are spelled Examid and ExamName, unlike examid for the evaluation screen.
        assertEquals("E9", next.getStringExtra("Examid"));
        assertEquals("期中考试成绩已出", next.getStringExtra("ExamName"));
    }

    /** The class evaluation shows the three parts the server holds for the exam. */
    @Test
    public void theClassEvaluationShowsItsParts() throws Exception {
        // isHaveCEva 1 with the three texts; each text lands in its own field.
        backend.answer("/m/loadclassevalustion.se", ok("{\"isHaveCEva\":\"1\",\"learnSituation\":\"整体良好\","
                + "\"commonPro\":\"计算粗心\",\"improveAdvise\":\"多练习\"}"));
        Intent start = new Intent().putExtra("examid", "E5");
        ClassEvaluateActivity activity = Robolectric.buildActivity(ClassEvaluateActivity.class, start).setup().get();
        // The wait checks the last field to fill; the other two are asserted after it.
        waitFor(() -> "多练习".equals(text(activity, R.id.et_evaluation)));

        assertEquals("E5", backend.last("/m/loadclassevalustion.se").params.get("examID"));
        assertEquals("整体良好", text(activity, R.id.et_learnsituation));
        assertEquals("计算粗心", text(activity, R.id.et_commonpro));
    }

    /** The teacher's homework tab lists homework to correct; a tap opens the submitted answers. */
    @Test
    public void theTeachersHomeworkTabOpensTheSubmittedAnswers() throws Exception {
        // Replaces the student sign-in from setUp with a teacher.
        TeacherTestSupport.signInTeacher();
        // This first answer only lets the default tab finish its first load.
        backend.answer(MESSAGES, ok("{\"list\":[" + message("1", "507005", "P1", "平台作业") + "]}"));
        SysInfoTeacherActivity activity = Robolectric.buildActivity(SysInfoTeacherActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());

        // Answering the same path again before the tab click makes the homework tab's load return
        // a different message.
        backend.answer(MESSAGES, ok("{\"list\":[" + message("2", "507003", "H8", "数学作业待批改") + "]}"));
        // getType 1 with isUploadAnswer 1 leads to the submitted answers screen, after the answer
        // list for relId H8 is fetched.
        backend.answer("/m/getTypeByHomeworkID.se", ok("{\"getType\":\"1\",\"isUploadAnswer\":\"1\"}"));
        backend.answer("/m/getStudentAnswerList.se", ok("{\"uploadAnswerList\":[{\"userID\":\"S1\",\"userName\":\"李雷\",\"homeworkAnswerID\":\"A1\"}]}"));
        activity.findViewById(R.id.info_homework).performClick();
        // The row count alone is already met by the old list, so the wait also checks that the new
        // content is shown.
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()
                && "数学作业待批改".equals(text(first(list), R.id.tv_sys_content)));
        // The homework tab asks for only these two types.
        assertEquals("507003,507001", backend.last(MESSAGES).params.get("messageType"));

        first(list).findViewById(R.id.messagePanel).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SubmitHomeWorkInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("H8", next.getStringExtra("relId"));
        assertEquals("H8", backend.last("/m/getStudentAnswerList.se").params.get("relId"));
    }
}
