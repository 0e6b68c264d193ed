package com.fennorix.psdapp.bus.homeWork;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.login.AppUserConstant;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher's platform homework screens of the old bus version: detail, browsing, setting it to classes. */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkScreensTest {

    /**
     * Platform homework endpoint; both the detail screen and the setting screen load from it, with
     * differently shaped answers.
     */
    private static final String PLATFORM = "/m/getHomeworkPlatformDelailInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() {
        MyInfoTestSupport.signIn();
        // The type is changed on the shared signed-in user before any screen is built, so each
        // screen reads type 1 when it starts.
        AppUserConstant.getUser().setType(1);
        // Not begun here: answers are registered first in each test, then begin is called.
        backend = new BackendStandIn();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void platformHomeworkDetailLeadsToSettingIt() throws Exception {
        backend.answer(PLATFORM, ok("{\"name\":\"分数加减\",\"chaptername\":\"第二章\",\"homeworkDescribe\":\"十道题\"}"))
                .begin();
        // The system messages open it with the message's object id.
        Intent intent = new Intent().putExtra("objectid", "P5");
        final HomeworkDetailOfTeachActivity activity =
                Robolectric.buildActivity(HomeworkDetailOfTeachActivity.class, intent).setup().get();
        // The name view is filled only after the reply arrives, so a non-empty name marks the load
        // as done.
        waitFor(() -> text(activity, R.id.tv_work_name).length() > 0);

        assertEquals("P5", backend.last(PLATFORM).params.get("homeworkPlatformId"));
        assertEquals("第二章", text(activity, R.id.tv_section));
        // Submitting is expected to pass the homework's id and name on to the setting screen.
        activity.findViewById(R.id.but_submit).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettHomeWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("P5", next.getStringExtra("homeworkId"));
        assertEquals("分数加减", next.getStringExtra("homeworkName"));
    }

    @Test
    public void settingPlatformHomeworkSendsTheChosenClassesWithTheirDeadlines() throws Exception {
        String collect = "/m/collectHomewokPlatform.se";
        backend.answer(PLATFORM, ok("{\"list\":[{\"classID\":\"C1\",\"className\":\"初一(1)班\","
                + "\"deadlineTime\":\"2026-12-20\",\"isSend\":\"0\"},{\"classID\":\"C2\",\"className\":\"初一(2)班\","
                + "\"deadlineTime\":\"2026-12-18\",\"isSend\":\"1\"}]}"))
                .answer(collect, ok("{}")).begin();
        // The setting screen is given the id, the name and isP true; the last test leaves isP out
        // and still expects it to load from the same platform endpoint.
        Intent intent = new Intent().putExtra("homeworkId", "P5").putExtra("homeworkName", "分数加减").putExtra("isP", true);
        final SettHomeWorkActivity activity = Robolectric.buildActivity(SettHomeWorkActivity.class, intent).setup().get();
        final ListView classes = (ListView) activity.findViewById(R.id.id_class);
        waitFor(() -> classes.getAdapter().getCount() == 2);

        assertEquals("当前作业:分数加减", text(activity, R.id.homework_name));
        // The deadline is shown with 截止 appended; row 1 is the class whose isSend is "1".
        assertEquals("2026-12-18截止", text(row(classes, 1), R.id.tv_time));
        // Both rows are ticked, but the class that already has it (isSend "1") is not sent again.
        row(classes, 0).performClick();
        row(classes, 1).performClick();
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(() -> backend.last(collect) != null);

        assertEquals("P5", backend.last(collect).params.get("homeworkPlatformId"));
        // classTimeList is a JSON array of the chosen classes with their deadlines, here only C1.
        assertEquals("[{\"classID\":\"C1\",\"deadlineTime\":\"2026-12-20\"}]", backend.last(collect).params.get("classTimeList"));
    }

    @Test
    public void ownHomeworkIsDistributedToTheClassesThatLackIt() throws Exception {
        // Endpoint listing the classes that do not have the homework yet.
        String classes = "/m/loadUserClassNoSendHomework2.se";
        String distribute = "/m/distributeHomework2.se";
        backend.answer(classes, ok("{\"list\":[{\"classID\":\"C3\",\"className\":\"初二(3)班\","
                + "\"deadlineTime\":\"2026-12-22\",\"isSend\":\"0\"}]}"))
                .answer(distribute, ok("{}")).begin();
        Intent intent = new Intent().putExtra("homeworkId", "H3").putExtra("homeworkName", "古诗默写");
        final SettinghomeworkActivity activity = Robolectric.buildActivity(SettinghomeworkActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.id_class);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // The own-homework screen sends homeworkId, not homeworkPlatformId.
        assertEquals("H3", backend.last(classes).params.get("homeworkId"));
        row(list, 0).performClick();
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(() -> backend.last(distribute) != null);

        // The single ticked class is sent with its listed deadline, in the same array shape as the
        // platform case.
        assertEquals("[{\"classID\":\"C3\",\"deadlineTime\":\"2026-12-22\"}]", backend.last(distribute).params.get("classTimeList"));
    }

    @Test
    public void browsingPlatformHomeworkLoadsItsAnswerCardThenTheFirstQuestion() throws Exception {
        String card = "/m/loadAnswerCradDetail.se";
        String question = "/m/queryQuesInfoHwkPlatformDetail.se";
        // Three questions in the card, two of show type 1 and one of 5; only the first is expected
        // to be fetched.
        backend.answer(card, ok("{\"homeworkQuestionList\":[{\"questionId\":\"q9\",\"showTypeId\":\"1\"},"
                + "{\"questionId\":\"q10\",\"showTypeId\":\"1\"},{\"questionId\":\"q11\",\"showTypeId\":\"5\"}]}"))
                .answer(question, ok("{\"hQuestionId\":\"q9\",\"hShowTypeId\":\"1\",\"hContent\":\"<p>题干</p>\"}")).begin();
        Intent intent = new Intent().putExtra("homeworkPlatformId", "P5").putExtra("homeworkName", "分数加减");
        final BrowseElecActivity activity = Robolectric.buildActivity(BrowseElecActivity.class, intent).setup().get();
        // The question request follows the card's reply, so waiting for it covers both loads.
        waitFor(() -> backend.last(question) != null);

        assertEquals("P5", backend.last(card).params.get("homeworkPlatformId"));
        assertEquals("q9", backend.last(question).params.get("questionId"));
        assertEquals("分数加减", text(activity, R.id.tv_homework_name));
        // The total is shown as a slash followed by the card's question count, 3.
        assertEquals("/3", text(activity, R.id.tv_total_topic));
    }

    @Test
    public void homeworkWrittenInAClassChatIsPostedWithItsUploadedPicture() throws Exception {
        String upload = "/f/uploadFile.se";
        String post = "/m/addNewHomeWork.se";
        // The upload answers with a stored path, which the post must carry as imgUrls.
        backend.answer(upload, ok("{\"path\":\"/img/hw1.jpg\"}")).answer(post, ok("{}")).begin();
        // The class chat opens it for the chat's class.
        Intent intent = new Intent().putExtra("KEY_CLASS_ID", "C1").putExtra("KEY_CLASS_NAME", "初一(1)班");
        final HomeworkAddActivity activity = Robolectric.buildActivity(HomeworkAddActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_title)).setText("预习第五课");
        ((EditText) activity.findViewById(R.id.et_content)).setText("读两遍课文");
        // An empty temporary file gives the picker result a path that exists on disk.
        File picture = File.createTempFile("homework", ".jpg");
        // The app's picker is expected to return the chosen paths as a String array under images.
        Intent picked = new Intent().putExtra("images", new String[]{picture.getPath()});
        // The "add picture" tile opens the app's picker.
        AdapterView<?> pictures = (AdapterView<?>) activity.findViewById(R.id.gv_notice_image);
        // Position 0 is the add tile while no picture has been chosen.
        pictures.performItemClick(row(pictures, 0), 0, 1);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // The picker is expected to be told a count of 6 while no picture is chosen yet.
        assertEquals(6, picker.getIntExtra("count", 0));
        // The result is delivered by hand; on submit the picked file is uploaded before the post
        // goes out.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, picked);
        activity.findViewById(R.id.but_submit).performClick();
        waitFor(() -> backend.last(post) != null);

        // The post carries the path returned by the upload, not the local file path.
        assertEquals("/img/hw1.jpg", backend.last(post).params.get("imgUrls"));
        assertEquals("预习第五课", backend.last(post).params.get("title"));
        assertEquals("读两遍课文", backend.last(post).params.get("content"));
        assertEquals("C1", backend.last(post).params.get("classId"));
        // After a successful post the screen is expected to close itself.
        waitFor(activity::isFinishing);
    }

    @Test
    public void aPictureFromTheGalleryIsAdded() throws Exception {
        Intent intent = new Intent().putExtra("KEY_CLASS_ID", "C1").putExtra("KEY_CLASS_NAME", "初一(1)班");
        HomeworkAddActivity activity = Robolectric.buildActivity(HomeworkAddActivity.class, intent).setup().get();
        File picture = File.createTempFile("homework", ".jpg");
        // but_addpic opens a gallery pick, whose result comes back as a file Uri in the intent's
        // data.
        activity.findViewById(R.id.but_addpic).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        AdapterView<?> pictures = (AdapterView<?>) activity.findViewById(R.id.gv_notice_image);
        // Two tiles: the added picture and the add tile.
        assertEquals(2, pictures.getAdapter().getCount());
    }

    @Test
    public void settingWithoutAnyClassChosenSendsNothing() throws Exception {
        backend.answer(PLATFORM, ok("{\"list\":[{\"classID\":\"C1\",\"className\":\"初一(1)班\","
                + "\"deadlineTime\":\"2026-12-20\",\"isSend\":\"0\"}]}")).begin();
        Intent intent = new Intent().putExtra("homeworkId", "P5").putExtra("homeworkName", "分数加减");
        final SettHomeWorkActivity activity = Robolectric.buildActivity(SettHomeWorkActivity.class, intent).setup().get();
        final ListView classes = (ListView) activity.findViewById(R.id.id_class);
        waitFor(() -> classes.getAdapter().getCount() == 1);
        // No row is clicked, so no class is chosen when submitting.
        activity.findViewById(R.id.but_submit).performClick();

        assertEquals("信息不完整,无法布置作业", ShadowToast.getTextOfLatestToast());
        // The button stays enabled, so the teacher can choose a class and try again.
        assertTrue(activity.findViewById(R.id.but_submit).isEnabled());
        // Only the initial class-list load reached the backend; the submit sent nothing.
        assertEquals(1, backend.received().size());
    }
}
