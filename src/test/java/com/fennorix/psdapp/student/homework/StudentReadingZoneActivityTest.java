/*
 * Robolectric tests for the reading-zone article screen: it loads an article by id, likes it,
 * retries after a failed load, and records and uploads a reading. Each test signs in, grants the
 * recording and storage permissions, and answers the article, like, upload and read endpoints from
 * a local backend started in setUp. Tests that need a different article answer re-answer the info
 * path before opening the screen; they rely on the later answer for a path replacing the earlier
 * one. tearDown closes the open screens before stopping the backend so no request outlives it.
 */
package com.fennorix.psdapp.student.homework;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.player.recorder.Recorder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.time.Duration;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.student.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StudentReadingZoneActivityTest {

    /**
     * Endpoint that receives the finished reading. Its parameters are checked after the upload.
     */
    private static final String READ = "/m/readarticle/article/userRead.se";
    /**
     * Endpoint the screen calls to load the article, and the one the tests re-answer to vary what
     * the screen receives.
     */
    private static final String INFO = "/m/readarticle/getArticleReadInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        HomeworkTestSupport.signIn();
        HomeworkTestSupport.playableMedia();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The upload answer carries file id f8 and duration 12, and the recording test expects
        // both to reach the read request.
        backend = new BackendStandIn()
                .answer(INFO, article("\"isLike\":0,"))
                .answer("/m/readarticle/likeArticle.se", ok("{}"))
                .answer("/m/files/upload", ok("{\"list\":[{\"id\":\"f8\",\"duration\":\"12\"}]}"))
                .answer(READ, ok("{}")).begin();
    }

    /**
     * Builds a successful article answer with a like count of 3. The like flag text goes in just
     * before likeCount, so passing an empty string leaves out the isLike key entirely.
     */
    private static String article(String likeFlag) {
        return ok("{\"audioUrl\":\"\",\"article\":{\"articleId\":8,\"articleType\":22503,"
                + "\"articleTitle\":\"小猫钓鱼\",\"articleContent\":\"<p>小猫和妈妈去钓鱼</p>\",\"mediaId\":\"r/8.mp3\","
                + "\"pushId\":8," + likeFlag + "\"likeCount\":3}}");
    }

    @After
    public void tearDown() {
        HomeworkTestSupport.closeAll();
        backend.stop();
    }

    private StudentReadingZoneActivity open() throws Exception {
        // The reading list opens an article with its id as a Long.
        StudentReadingZoneActivity activity = HomeworkTestSupport.open(StudentReadingZoneActivity.class, new Intent().putExtra("articleId", 8L));
        // A gone page-state view means the load ended in content. On a failed load the retry
        // button shows instead, which is why the failure test opens the screen without this wait.
        waitFor(() -> activity.findViewById(R.id.page_state_view).getVisibility() == View.GONE);
        return activity;
    }

    @Test
    public void showsTheArticleAndLikesIt() throws Exception {
        StudentReadingZoneActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.wv_reading_zone);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("小猫和妈妈去钓鱼"));
        final TextView likes = (TextView) activity.findViewById(R.id.tv_praise_num);
        assertEquals("3", likes.getText().toString());

        // Liking raises the shown count from 3 to 4, sends the article id 8, and disables the
        // button so the article cannot be liked twice.
        activity.findViewById(R.id.btn_spark).performClick();
        waitFor(() -> "4".equals(likes.getText().toString()));
        assertEquals("8", backend.last("/m/readarticle/likeArticle.se").params.get("articleId"));
        assertFalse(activity.findViewById(R.id.btn_spark).isEnabled());
    }

    @Test
    public void showsAnArticleSentWithoutTheLikeFlag() throws Exception {
        // Without isLike in the answer the screen must still render the article and leave liking
        // possible.
        backend.answer(INFO, article(""));
        StudentReadingZoneActivity activity = open();
        WebView web = (WebView) activity.findViewById(R.id.wv_reading_zone);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("小猫和妈妈去钓鱼"));
        assertTrue(activity.findViewById(R.id.btn_spark).isEnabled());
    }

    @Test
    public void anArticleWithNoLikeCountIsLiked() throws Exception {
        // This answer has no likeCount, so the counter starts at "0" and a like must take it to
        // "1".
        backend.answer(INFO, ok("{\"audioUrl\":\"\",\"article\":{\"articleId\":8,\"articleContent\":\"<p>小猫和妈妈去钓鱼</p>\","
                + "\"mediaId\":\"r/8.mp3\",\"isLike\":0}}"));
        StudentReadingZoneActivity activity = open();
        final TextView likes = (TextView) activity.findViewById(R.id.tv_praise_num);
        assertEquals("0", likes.getText().toString());

        activity.findViewById(R.id.btn_spark).performClick();
        waitFor(() -> "1".equals(likes.getText().toString()));
    }

    @Test
    public void aFailedLoadOffersARetry() throws Exception {
        // The first load fails, so the page-state view keeps its retry button showing.
        backend.answer(INFO, HomeworkTestSupport.fail("100001", "busy"));
        StudentReadingZoneActivity activity = HomeworkTestSupport.open(StudentReadingZoneActivity.class, new Intent().putExtra("articleId", 8L));
        View retry = activity.findViewById(R.id.btn_state);
        waitFor(retry::isShown);

        // The answer is swapped before the retry, so the count of 3 can only come from the second
        // request.
        backend.answer(INFO, article("\"isLike\":0,"));
        retry.performClick();
        TextView likes = (TextView) activity.findViewById(R.id.tv_praise_num);
        waitFor(() -> "3".equals(likes.getText().toString()));
    }

    @Test
    public void recordsAReadingAndUploadsIt() throws Exception {
        StudentReadingZoneActivity activity = open();
        // The close control is clicked first, then the record control starts a recording.
        activity.findViewById(R.id.iv_close).performClick();
        activity.findViewById(R.id.iv_before_record).performClick();
        // Writes three bytes to the recorder's output file so that a non-empty file exists for the
        // upload.
        try (FileOutputStream out = new FileOutputStream(Recorder.getInstance().getOutputPath())) {
            out.write(new byte[]{1, 2, 3});
        }
        // Sleeps for real time so that more than two seconds pass between starting and stopping
        // the recording.
        Thread.sleep(2100);
        activity.findViewById(R.id.iv_before_record).performClick();
        // Runs main-looper work posted up to two seconds ahead, which lets the upload and the read
        // request that follows it get under way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // The upload's id f8 and duration 12 come back as the read request's audioUrl and
        // duration, next to articleId 8.
        waitFor(() -> backend.last(READ) != null);
        BackendStandIn.Received sent = backend.last(READ);
        assertEquals("8", sent.params.get("articleId"));
        assertEquals("f8", sent.params.get("audioUrl"));
        assertEquals("12", sent.params.get("duration"));
    }
}
