/*
 * Drives the video detail web screen through its JavaScript bridge. open builds the activity with
 * a url and a name, and pageCalls invokes the BHWEB interface's assignHomework the way page script
 * would. A BackendStandIn answers the collect request. One test shows that a page on the KehaiWang
 * host turns the call into a collect request and starts the homework settings screen with the
 * returned id; the other shows that a call from a page on another host does nothing.
 */
package com.fennorix.psdapp.teacher.homework.videohomework;

import android.content.Intent;
import android.webkit.WebView;

import com.fennorix.psdapp.R;
import com.fennorix.psdapp.common.http.ResBox;
import com.fennorix.psdapp.teacher.homework.arrangehomework.SettingHomeworkActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendStandIn;

import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.ok;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.signInTeacher;
import static com.fennorix.psdapp.teacher.homework.HomeworkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoHomeworkWvActivityTest {

    private static final String COLLECT = "/m/collectVideoHomework.se";
    private BackendStandIn backend;

    @Before
    public void setUp() throws Exception {
        signInTeacher();
        // Granting both storage permissions up front means no permission check during the flow can
        // stop it at a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        backend = new BackendStandIn().answer(COLLECT, ok("{\"id\":503,\"name\":\"勾股定理\",\"homeworkType\":2242100}")).begin();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private VideoHomeworkWvActivity open(String url) {
        // As KnowledgePointFragment opens a video's detail page.
        Intent intent = new Intent().putExtra("url", url).putExtra("name", "视频详情");
        return Robolectric.buildActivity(VideoHomeworkWvActivity.class, intent).setup().get();
    }

    private static void pageCalls(VideoHomeworkWvActivity activity, String videoId) throws Exception {
        // The bridge is looked up by its registered name and called by reflection, so the test
        // needs no compile-time reference to its class; idling the main looper then runs whatever
        // the call posted to the UI thread.
        Object bridge = shadowOf((WebView) activity.findViewById(R.id.webview)).getJavascriptInterface("BHWEB");
        bridge.getClass().getMethod("assignHomework", String.class).invoke(bridge, videoId);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void theVideoPageAssignsItsVideoAsHomework() throws Exception {
        final VideoHomeworkWvActivity activity = open(ResBox.getInstance().getKehaiWang() + "/site/bapp/toVideoDetail.htm?videoId=403");
        pageCalls(activity, "403");
        // The test dismisses the dialog the call shows before it waits for the next screen to
        // start.
        ShadowDialog.getLatestDialog().dismiss();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);

        assertEquals("403", backend.last(COLLECT).params.get("videoId"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingHomeworkActivity.class.getName(), started.getComponent().getClassName());
        // 503 is the id field of the collect answer, passed on as the homeworkId extra.
        assertEquals("503", started.getStringExtra("homeworkId"));
    }

    @Test
    public void aPageFromAnotherSiteCannotAssignHomework() throws Exception {
        VideoHomeworkWvActivity activity = open("http://elsewhere.example/page.htm");
        pageCalls(activity, "403");
        // With a host other than KehaiWang, the call shows no dialog and sends no collect request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(backend.last(COLLECT));
    }
}
