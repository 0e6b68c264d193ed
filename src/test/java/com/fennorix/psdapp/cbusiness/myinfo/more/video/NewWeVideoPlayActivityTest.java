/*
 * Tests the question video screen, which the play() helper opens with question id T2. setUp starts
 * the backend with no replies, so each test registers its own question-info reply before building
 * the screen. The tests cover three cases: the question HTML loaded into a WebView with the video
 * titles in a list, the first video's address reaching the VideoView with the session token as a
 * query parameter, and the message shown when there are no videos.
 */
package com.fennorix.psdapp.cbusiness.myinfo.more.video;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.VideoView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport;
import com.fennorix.psdapp.common.http.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.ok;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.row;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.text;
import static com.fennorix.psdapp.cbusiness.myinfo.MyInfoTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewWeVideoPlayActivityTest {

    private static final String INFO = "/m/pastexampaper/queryPastExamPaperQuestionInfo.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        MyInfoTestSupport.signIn();
        backend = new BackendStandIn().begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The question list's play button opens it with the question's id. */
    private NewWeVideoPlayActivity play() {
        return Robolectric.buildActivity(NewWeVideoPlayActivity.class,
                new Intent().putExtra("questionId", "T2")).setup().get();
    }

    @Test
    public void theQuestionIsShownWithItsVideos() throws Exception {
        backend.answer(INFO, ok("{\"content\":\"<p>2+2=?</p>\",\"videoList\":[{\"id\":\"V1\",\"title\":\"讲解一\"},"
                + "{\"id\":\"V2\",\"title\":\"讲解二\"}]}"));
        NewWeVideoPlayActivity activity = play();
        final ListView videos = (ListView) activity.findViewById(R.id.listView);
        // Polling the adapter count waits for the asynchronous load; 2 matches the two entries in
        // videoList.
        waitFor(() -> videos.getAdapter().getCount() == 2);

        assertEquals("T2", backend.last(INFO).params.get("questionId"));
        // Row 1 shows the second video's title, so the list keeps the order of the reply.
        assertEquals("讲解二", text(row(videos, 1), R.id.timu));
        WebView info = (WebView) activity.findViewById(R.id.video_info);
        // The question HTML goes through loadDataWithBaseURL; the check needs only the content to
        // appear within the loaded data.
        assertTrue(shadowOf(info).getLastLoadDataWithBaseURL().data.contains("<p>2+2=?</p>"));
    }

    @Test
    public void theFirstVideoPlaysFromAnAddressThatCarriesTheSessionToken() throws Exception {
        backend.answer(INFO, ok("{\"content\":\"<p>2+2=?</p>\",\"videoList\":[{\"id\":\"V1\",\"title\":\"讲解一\"}]}"));
        VideoView video = (VideoView) play().findViewById(R.id.videoview);
        // The path stays null until the load completes and the first video is set.
        waitFor(() -> shadowOf(video).getVideoPath() != null);

        String address = shadowOf(video).getVideoPath();
        // It parses as an address: the bare JSON's quotes and braces would not.
        new URI(address);
        // Uri decodes the token query parameter, so equality with Token.getTokenJson() shows the
        // whole token was carried and correctly encoded.
        assertEquals(Token.getTokenJson(), Uri.parse(address).getQueryParameter("token"));
    }

    @Test
    public void aQuestionWithoutVideosSaysSo() throws Exception {
        backend.answer(INFO, ok("{\"content\":\"<p>2+2=?</p>\",\"videoList\":[]}"));
        final NewWeVideoPlayActivity activity = play();
        // With an empty videoList nothing plays, and the test passes only once loadViewMsg shows
        // this text.
        waitFor(() -> "不好意思，还没有上传视频".equals(text(activity, R.id.loadViewMsg)));
    }
}
